/*
 * onCreate binds the VideoView, then initData links a MediaController to it and starts streaming
 * the address. onPause pauses the video. onDestroy stops playback before super.onDestroy, while
 * the view still exists.
 */
package com.galteria.education.teacher.ui.school;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;

/**
 * Plays the mp4 whose address comes in the "videoUrl" extra, with the standard media controls.
 */
public class MP4Activity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp4);
        videoView = (VideoView) findViewById(R.id.vv_mp4);
        initData();
    }

    @Override
    protected void initData() {
        String videoUrl = getIntent().getStringExtra("videoUrl");
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        // Linked in both directions so the controls drive this view and the view can show them.
        controller.setMediaPlayer(videoView);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No onResume restarts the video, so after returning the user presses play again.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
