/*
 * Builds an untitled dialog fragment that the user cannot dismiss; its view is a spinning image
 * above a line of text. newInstance puts the drawable id and the message into the arguments, and
 * onCreateView reads them back from there. A fragment recreated by the system therefore shows the
 * same content.
 */
package com.galteria.education.teacher.utils.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.education.teacher.R;

/**
 * A waiting dialog: the given ring drawable turning, with a message below it. It cannot be
 * cancelled by the user; its owner removes it (see utils.record.DialogUtils).
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_DRAWABLE = "drawable";
    private static final String ARG_MESSAGE = "message";

    /**
     * @param drawable resource id of the ring that turns
     * @param message  text shown under it
     */
    public static ProgressDialogFragment newInstance(int drawable, String message) {
        // The values go in arguments, not constructor parameters, because the framework recreates
        // fragments through the no-argument constructor and restores only their arguments.
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWABLE, drawable);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created; theme 0 keeps the default theme for
        // that style.
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress_fragment, container, false);
        ImageView progress = (ImageView) view.findViewById(R.id.iv_progress);
        TextView message = (TextView) view.findViewById(R.id.tv_progress_message);
        progress.setImageResource(getArguments().getInt(ARG_DRAWABLE));
        message.setText(getArguments().getString(ARG_MESSAGE));

        // The pivot is half of the view's own width and height, so the ring spins about its
        // centre.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per second at constant speed, repeated without end.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        progress.startAnimation(rotate);
        return view;
    }
}
