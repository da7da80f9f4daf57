package com.galteria.education.teacher.utils.play;

import android.content.Context;

/**
 * The platform MediaController that also remembers whether the user paused with its button:
 * getIsClick() is true until the pause button is pressed and again after play is pressed, so
 * buffering events do not restart a video the user paused.
 */
public class MediaController extends android.widget.MediaController {

    private boolean isClick = true;

    public MediaController(Context context) {
        super(context);
    }

    @Override
    public void setMediaPlayer(final MediaPlayerControl player) {
        super.setMediaPlayer(player == null ? null : new MediaPlayerControl() {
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
     * Brings the play/pause button in line with the player after the video was started or
     * paused from code; a hidden controller is refreshed when it is next shown.
     */
    public void updatePausePlay() {
        if (isShowing()) {
            show();
        }
    }
}
