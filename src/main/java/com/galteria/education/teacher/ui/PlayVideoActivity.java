/*
 * Plays the video named by the "playPath" extra in CustomVideoView with the platform media
 * controls, starting from the beginning as soon as the screen opens. A non-empty "justPlay" extra
 * hides the share area.
 */
package com.galteria.education.teacher.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.CustomVideoView;

public class PlayVideoActivity extends Activity{

    @Bind(R.id.video_view)
    CustomVideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.bind(this);

        final String path = getIntent().getStringExtra("playPath");
        setVideo(path);
        final String justPlay = getIntent().getStringExtra("justPlay");
        if (!TextUtils.isEmpty(justPlay)){
            findViewById(R.id.shareLl).setVisibility(View.GONE);
        }

    }

    /**
     * Attaches a new MediaController, seeks to 0 and gives the view focus before starting playback
     * at once.
     */
    private void setVideo(String path){
        video_view.setVideoPath(path);
        video_view.setMediaController(new MediaController(this));
        video_view.seekTo(0);
        video_view.requestFocus();
        video_view.start();
    }


}
