/*
 * Part of the start (see Phone), and the tests' phone too: the player under Android's VideoView, a stand-in for the
 * phone's (Robolectric's VideoView keeps the address and never prepares it).
 */
package standin.start;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Once a VideoView has a video and a prepared listener, the video is read: one the phone has registered
 * (Gallery.video) keeps its length and frame size, any other readable one (a file on the phone, an address that
 * answers) lasts 5 s with a frame; the prepared listener then gets a player that knows the size. A started video
 * plays on the phone's clock and calls the completion listener once its length has passed. A video that can't be
 * read goes to the error listener.
 */
@Implements(VideoView.class)
public class VideoPlayer extends ShadowVideoView {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = this::complete;
    private MediaPlayer player;
    private int length;
    /** The position when the video last paused or moved, and the phone's time it has played from since (-1: not playing). */
    private int at;
    private long since = -1;

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        prepareWhenReady();
    }

    @Implementation
    @Override
    protected void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(listener);
        prepareWhenReady();
    }

    private void prepareWhenReady() {
        if (getVideoURIString() != null && getOnPreparedListener() != null) {
            main.post(this::prepare);
        }
    }

    private void prepare() {
        Uri uri = Uri.parse(getVideoURIString());
        String source = "content".equals(uri.getScheme()) ? Gallery.path(uri)
                : "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(source);
        if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) == null && readable(source)) {
            Gallery.video(source);
        }
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration == null) {
            if (getOnErrorListener() != null) {
                getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return;
        }
        length = Integer.parseInt(duration);
        at = 0;
        final Bitmap frame = retriever.getFrameAtTime(0);
        player = new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return frame.getWidth();
            }

            @Override
            public int getVideoHeight() {
                return frame.getHeight();
            }
        };
        getOnPreparedListener().onPrepared(player);
    }

    private static boolean readable(String source) {
        if (!source.startsWith("http")) {
            return new File(source).isFile();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            boolean found = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
            return found;
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        if (player != null && since < 0) {
            since = SystemClock.uptimeMillis();
            main.postDelayed(end, length - at);
        }
    }

    @Implementation
    @Override
    protected void pause() {
        at = getCurrentPosition();
        since = -1;
        main.removeCallbacks(end);
        super.pause();
    }

    @Implementation
    @Override
    protected void seekTo(int msec) {
        at = msec;
        if (since >= 0) {
            since = SystemClock.uptimeMillis();
            main.removeCallbacks(end);
            main.postDelayed(end, length - at);
        }
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return since < 0 ? at : (int) Math.min(length, at + SystemClock.uptimeMillis() - since);
    }

    @Implementation
    @Override
    protected int getDuration() {
        return player == null ? -1 : length;
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        main.removeCallbacks(end);
        since = -1;
        player = null;
        super.stopPlayback();
    }

    private void complete() {
        at = length;
        since = -1;
        super.pause();
        if (getOnCompletionListener() != null) {
            getOnCompletionListener().onCompletion(player);
        }
    }
}
