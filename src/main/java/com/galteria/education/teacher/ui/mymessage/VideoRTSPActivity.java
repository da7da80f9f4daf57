/*
 * Plays one fixed RTSP camera stream in a video view. onCreate inflates the layout, binds
 * videoRtsp through ButterKnife, then calls initData, which hands the URL to the view and starts
 * playback. The later lifecycle callbacks pause or stop the view only while it is still playing.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.os.Bundle;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;

public class VideoRTSPActivity extends BaseActivity {

    @Bind(R.id.mymyssage_video_rtsp_vv)
    protected VideoView videoRtsp;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessge_video_rtsp);
        // Binding has to happen before initData, because playRtspStream dereferences videoRtsp.
        ButterKnife.bind(this);
        initData();

    }

    /**
     * 初始化
     */
    @Override protected void initData() {
        playRtspStream("rtsp://camera.example:554/cam1/h264");
    }

    /**
     * 播放RTSP流
     */
    private void playRtspStream(String rtspUrl) {
        videoRtsp.setVideoPath(rtspUrl);
        // Playback starts as soon as the path is set; the view prepares the stream itself.
        videoRtsp.start();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        if (videoRtsp.isPlaying()) {
            videoRtsp.pause();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (videoRtsp.isPlaying()) {
            // stopPlayback releases the player, and onResume only calls super, so returning after
            // onStop does not restart the stream.
            videoRtsp.stopPlayback();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (videoRtsp.isPlaying()) {
            videoRtsp.destroyDrawingCache();
        }
    }
}
