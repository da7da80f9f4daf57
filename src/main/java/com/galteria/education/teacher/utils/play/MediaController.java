package com.galteria.education.teacher.utils.play;

import android.content.Context;

/**
 * Player controls that remember whether the user left the video playing: getIsClick() is false
 * after the user paused it with the controller's button and true again after they resumed it,
 * so buffering events do not restart a video the user paused.
 */
public class MediaController extends android.widget.MediaController {

    private boolean isClick = true;

    public MediaController(Context context) {
        super(context);
    }

    /**
     * Wraps the player so the pause/play button presses are seen here.
     */
    @Override
    public void setMediaPlayer(final MediaPlayerControl player) {
        if (player == null) {
            super.setMediaPlayer(null);
            return;
        }
        super.setMediaPlayer(new MediaPlayerControl() {
            @Override
            public void start() {
                isClick = true;
                player.start();
            }

            @Override
            public void pause() {
                isClick = false;
                player.pause();
            }

            @Override
            public int getDuration() {
                return player.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return player.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                player.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return player.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                return player.getBufferPercentage();
            }

            @Override
            public boolean canPause() {
                return player.canPause();
            }

            @Override
            public boolean canSeekBackward() {
                return player.canSeekBackward();
            }

            @Override
            public boolean canSeekForward() {
                return player.canSeekForward();
            }

            @Override
            public int getAudioSessionId() {
                return player.getAudioSessionId();
            }
        });
    }

    public boolean getIsClick() {
        return isClick;
    }

    /**
     * Redraws the play/pause button after the video was paused or resumed from code.
     */
    public void updatePausePlay() {
        if (isShowing()) {
            show();
        }
    }
}
