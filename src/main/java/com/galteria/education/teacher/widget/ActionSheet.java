/*
 * Builds and shows a bottom-anchored dialog with a column of option buttons and then a cancel
 * button, and reports how it was closed. Builder.show puts the titles and the outside-touch flag
 * into the arguments bundle, hands over the listener directly and shows the fragment.
 * onCreateDialog then sets up the window, and createView builds the buttons from those arguments
 * and the theme style. The shared isCancel flag is written by the button clicks and onCancel and
 * read by onDismiss, so each click sets it before calling dismiss.
 */
package com.galteria.education.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galteria.education.teacher.R;

/**
 * 从底部弹出的菜单：若干按钮加一个取消按钮。
 * <pre>
 * ActionSheet.createBuilder(context, fragmentManager)
 *         .setCancelButtonTitle("取消")
 *         .setOtherButtonTitles("拍照", "从相册中选取")
 *         .setCancelableOnTouchOutside(true)
 *         .setListener(listener).show();
 * </pre>
 * 点其它按钮回调 onOtherButtonClick（index 按标题顺序从 0 开始），然后关闭；
 * 关闭时回调 onDismiss，取消按钮、点外面、返回键关闭时 isCancel 为 true。
 * 外观取自主题属性 actionSheetStyle 指定的样式，主题没有时用 widget_action_sheet 样式。
 */
public class ActionSheet extends DialogFragment {

    private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String TAG = "actionSheet";

    /**
     * Assigned by Builder.show rather than through the arguments bundle; when it is null both
     * callbacks are skipped.
     */
    private ActionSheetListener mListener;
    /**
     * Starts true, so any close that does not go through an option button is reported as a cancel;
     * only an option click sets it false.
     */
    private boolean isCancel = true;

    /**
     * Empty public constructor for fragment instantiation; the sheet expects an arguments bundle,
     * as Builder.show sets, because onCreateDialog and createView read it without a null check.
     */
    public ActionSheet() {
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context, R.style.widget_action_sheet_dialog);
        // The title feature has to be requested before setContentView, since Android rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView(context));
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the panel span the screen
            // edge to edge and grow with its button count.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private View createView(Context context) {
        // The TypedArray stays open to the end of this method because getOtherButtonBackground
        // reads the per-position backgrounds from it inside the loop; it is recycled only after
        // the last button.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet,
                R.attr.actionSheetStyle, R.style.widget_action_sheet);
        Drawable background = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
        Drawable cancelBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
        int cancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, 0xFF1E82FF);
        int otherTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, 0xFF1E82FF);
        int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, 0);
        int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0);
        int cancelMarginTop = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, 0);
        // The size is read as whole pixels; 0, the default when unset, keeps the Button's own text
        // size, because createButton applies it only when positive.
        float textSize = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize, 0);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        // A missing background falls back to a fully transparent ColorDrawable.
        panel.setBackgroundDrawable(background != null ? background : new ColorDrawable(0));

        // A null titles array skips the loop, which leaves a sheet holding only the cancel button.
        String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                Button bt = createButton(context, titles[i], otherTextColor, textSize);
                bt.setBackgroundDrawable(getOtherButtonBackground(a, i, titles.length));
                // Copied into a final local so each listener keeps its own position; the index
                // passed on matches the title order.
                final int index = i;
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss so that onDismiss reports this close as a
                        // non-cancel.
                        isCancel = false;
                        dismiss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacing goes only between option buttons: with three titles and a spacing of 8px
                // the top margins are 0, 8 and 8.
                if (i > 0) {
                    lp.topMargin = spacing;
                }
                panel.addView(bt, lp);
            }
        }

        Button cancel = createButton(context, getArguments().getString(ARG_CANCEL_BUTTON_TITLE),
                cancelTextColor, textSize);
        cancel.setBackgroundDrawable(cancelBackground);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so onDismiss reports a cancel; this button produces no
                // onOtherButtonClick callback.
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel button always gets this top margin, even when there are no option buttons
        // above it.
        lp.topMargin = cancelMarginTop;
        panel.addView(cancel, lp);

        a.recycle();
        return panel;
    }

    private Button createButton(Context context, String title, int textColor, float textSize) {
        Button bt = new Button(context);
        bt.setText(title);
        bt.setTextColor(textColor);
        if (textSize > 0) {
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return bt;
    }

    /** 只有一个按钮用 single 背景；多个时首尾用 top、bottom，中间用 middle */
    private Drawable getOtherButtonBackground(TypedArray a, int index, int count) {
        // With two titles the result is top then bottom, so the middle background appears only
        // from three titles up.
        if (count == 1) {
            return a.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
        }
        if (index == 0) {
            return a.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
        }
        if (index == count - 1) {
            return a.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
        }
        return a.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back-key and outside-touch closes arrive here rather than through a button, so they are
        // marked as cancels.
        isCancel = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call creates a new ActionSheet from the current builder values and shows it under
         * the fixed tag actionSheet; the returned instance can be dismissed directly.
         */
        public ActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(bundle);
            actionSheet.mListener = mListener;
            actionSheet.show(mFragmentManager, TAG);
            return actionSheet;
        }
    }
}
