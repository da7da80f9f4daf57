package com.galteria.education.teacher.utils.play;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;

/**
 * The platform VideoView, except that setVideoURI may be called from any thread: PlayVideoActivity
 * sets the address from a worker thread, and the player is then opened on the main thread.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoURI(final Uri uri) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setVideoURI(uri);
        } else {
            // Runs once the view is attached if it is not yet.
            post(new Runnable() {
                @Override
                public void run() {
                    VideoView.super.setVideoURI(uri);
                }
            });
        }
    }
}
