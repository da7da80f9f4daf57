/*
 * Exercises RecoderViewActivity and PlayVideoActivity under Robolectric, with VideoRecorder and
 * VideoPlayer installed as shadows through @Config. The first test holds the shoot button until
 * the recorder's time count reaches 3, then releases and sends. It checks that the result intent
 * names a file at least 3000 ms long. The second test writes a 2000 ms clip with Gallery.video,
 * opens the player on it, waits for playback, then runs the main looper past the end.
 */
package com.galteria.education.teacher.utils.play;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import standin.start.Gallery;
import standin.start.VideoPlayer;
import standin.start.VideoRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video recorder's take and the video player, on the start's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoRecorder.class, VideoPlayer.class})
public class RecordAndPlayTest {

    @Test
    public void aTakeHeldForThreeSecondsIsHandedBackAsItsFile() throws Exception {
        VideoRecorder.camera();
        RecoderViewActivity recorder = Robolectric.buildActivity(RecoderViewActivity.class).setup().get();
        View shutter = recorder.findViewById(R.id.shoot_button);
        final MovieRecorderView take = (MovieRecorderView) recorder.findViewById(R.id.movieRecorderView);
        long down = SystemClock.uptimeMillis();
        // The down and up events share the same downTime, so they form one gesture at point (1,1)
        // with no meta state.
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The release may only come once the count reaches 3, which the duration check below turns
        // into at least 3000 ms.
        StandInSupport.await(() -> take.getTimeCount() == 3);
        shutter.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // The send layout appears only after the release ends the take.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.videoSendLayout).getVisibility());

        recorder.findViewById(R.id.sendButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The path of the take comes back in the "videofile" extra.
        String file = shadowOf(recorder).getResultIntent().getStringExtra("videofile");
        assertTrue(new File(file).isFile());
        MediaMetadataRetriever video = new MediaMetadataRetriever();
        video.setDataSource(file);
        assertTrue(Integer.parseInt(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) >= 3000);
    }

    @Test
    public void aVideoPlaysOnceItIsPreparedAndOffersToPlayAgainWhenItEnds() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Writes a clip 2000 ms long; the looper advance below is sized to it.
        Gallery.video(clip.getPath(), 2000);
        Intent play = new Intent().putExtra("videoUrl", clip.getPath());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        final VideoView video = (VideoView) player.findViewById(R.id.videoView);
        // Playback begins only after the clip is prepared, so the test waits before checking that
        // the tip and play button are hidden.
        StandInSupport.await(video::isPlaying);
        assertEquals(View.GONE, player.findViewById(R.id.tipLayout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.btn_paly).getVisibility());

        // 2000 ms of clip plus an 800 ms margin lets the completion run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 + 800));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_paly).getVisibility());
        // After completion the position is back at 0 and the play button is shown again, ready for
        // a replay.
        assertEquals(0, video.getCurrentPosition());
    }
}
