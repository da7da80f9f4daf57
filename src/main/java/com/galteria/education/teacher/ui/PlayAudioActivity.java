/*
 * Plays one audio file or URL passed as the "playPath" extra and shows the "playName" extra as its
 * title. onCreate starts a background thread that builds and prepares the MediaPlayer. onPrepared
 * then starts playback and schedules timerTask once a second; timerTask posts to handler, which
 * updates the seek bar and time text on the main thread. The seek bar uses a 0 to 1000 scale: user
 * drags seek the player, isChanging pauses the periodic refresh during a drag, and buffering is
 * drawn as secondary progress. onDestroy calls stopPlayer, which releases the player and cancels
 * the timer.
 */
package com.galteria.education.teacher.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlayAudioActivity extends Activity implements
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @Bind(R.id.sb_progress)
    SeekBar seekBar;
    @Bind(R.id.tv_name)
    TextView textView;
    @Bind(R.id.button)
    Button button;
    @Bind(R.id.timeTv)
    TextView timeTv;

    private MediaPlayer mediaPlayer;
    private Timer mTimer = new Timer();
    private boolean isChanging;

    StringBuilder mFormatBuilder;
    Formatter mFormatter;


    @TargetApi(10)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        ButterKnife.bind(this);
        // 转换成字符串的时间
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        final String playName = getIntent().getStringExtra("playName");
        final String path = getIntent().getStringExtra("playPath");
        final String url = path;
        // With an empty path no player is created, so the button does nothing and the bar stays at
        // 0.
        if(!TextUtils.isEmpty(path))
        {
            String tmpName = path.substring(path.lastIndexOf("/") + 1);
            if (tmpName.lastIndexOf(".") != -1) {
                String fileName = tmpName.substring(0, tmpName.lastIndexOf("."));
            }
            try {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(path);
                String title = retr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                retr.release();
            } catch (Exception e) {

            }
            textView.setText(playName);
            // initPlayer runs off the main thread because prepare() blocks until the source is
            // ready, which for a network URL can take a while.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initPlayer(url);
                }
            }).start();
        }

        // 1000 steps give 0.1% resolution whatever the track length; the progress math below
        // multiplies or divides by this scale.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isChanging = false;
                setProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isChanging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags seek. Changes made by handler or setProgress arrive with
                // fromUser false and are ignored, so they do not loop back into seekTo.
                if (mediaPlayer == null || !fromUser) {
                    return;
                }
                long duration = mediaPlayer.getDuration();
                // Example: a duration of 200000 ms and progress 250 give 50000 ms, shown as
                // "00:50".
                long newposition = (duration * progress) / 1000;
                mediaPlayer.seekTo((int) newposition);
                if (timeTv != null){
                    timeTv.setText(stringForTime((int) newposition));
                }
            }
        });
    }


    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss from one hour on: 125000 ms gives "02:05", and
     * 3725000 ms gives 3725 s and "1:02:05". setLength(0) is needed because mFormatter appends to
     * the shared mFormatBuilder.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Runs on the Timer thread, so it touches no views itself. It only posts a message while
     * playing, when the user is neither dragging nor pressing the bar.
     */
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            if (mediaPlayer == null || isChanging) {
                return;
            }
            if (mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views; position 30000 of 120000 ms gives progress 250.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
                timeTv.setText(stringForTime(position));
            }
        };
    };

    @Override
    protected void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @OnClick(R.id.button)
    public void playClick(){
        // No player yet: no path was passed, or the worker thread has not created it.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            button.setBackgroundResource(R.drawable.ic_a_play);
            // The timer only posts while playing, so this one refresh shows the exact paused
            // position.
            handler.sendEmptyMessage(0);
        } else {
            mediaPlayer.start();
            button.setBackgroundResource(R.drawable.ic_a_pause);
        }
    }

        /* 初始化MediaPlayer */
    public void initPlayer(String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

    }

    public void playPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

    }

    public void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Both fields are nulled after release and cancel, so a second call does nothing.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Called when a drag ends, after isChanging is cleared, to resync the bar and time text with
     * the player. Returns the position in ms, or 0 without a player.
     */
    private int setProgress() {
        if (mediaPlayer == null || isChanging) {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        if (seekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
        }
        if (timeTv != null){
            timeTv.setText(stringForTime(position));
        }
        return position;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100, so multiplying by 10 matches the 1000-step bar: 45% becomes
        // 450.
        seekBar.setSecondaryProgress(percent * 10);
        if (mediaPlayer.getDuration() > 0) {
            int currentProgress = seekBar.getMax()
                    * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        }


    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        button.setBackgroundResource(R.drawable.ic_a_pause);
        mp.start();
        // The first refresh runs with no delay, and later ones follow every 1000 ms.
        mTimer.schedule(timerTask, 0, 1000);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A last refresh shows the end position before the button switches back to the play icon.
        handler.sendEmptyMessage(0);
        button.setBackgroundResource(R.drawable.ic_a_play);
    }
}
