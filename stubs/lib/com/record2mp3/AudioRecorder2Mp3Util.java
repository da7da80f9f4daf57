/*
 * Stand-in for the record2mp3 library (com.record2mp3, not served here: a microphone recorder
 * with a native LAME encoder). This build has no microphone to read, so a recording is silence:
 * startRecording starts the clock and opens the raw file, and stopRecordingAndConvertFile writes
 * an MP3 of silence as long as the recording lasted (MPEG-1 Layer III, 32 kHz mono, 32 kbit/s),
 * a file any player accepts.
 */
package com.record2mp3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder2Mp3Util {

    /** Called on the main thread once a recording reached the full time and was converted. */
    public interface OnFullTimeListener {
        void timeover();
    }

    private static final String TAG = "AudioRecorder2Mp3Util";

    /** cleanFile flags. */
    private static final int RAW = 1;
    private static final int MP3 = 2;

    /** Longest recording; reaching it stops and converts the recording by itself. */
    private static final long FULL_TIME_MS = 60 * 1000;

    /** One frame: 1152 samples at 32 kHz last 36 ms and take 144 bytes at 32 kbit/s. */
    private static final long FRAME_MS = 36;
    private static final int FRAME_BYTES = 144;
    /** Frame header: sync, MPEG-1, Layer III, no CRC; 32 kbit/s; 32 kHz; no padding; mono. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x18, (byte) 0xC0};

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fullTime = new Runnable() {
        @Override
        public void run() {
            if (stopRecordingAndConvertFile() && onFullTimeListener != null) {
                onFullTimeListener.timeover();
            }
        }
    };

    private String rawPath;
    private String mp3Path;
    private boolean recording;
    private long startedAt;
    private OnFullTimeListener onFullTimeListener;

    public AudioRecorder2Mp3Util(Activity activity) {
        this.activity = activity;
    }

    public void setRawPath(String rawPath) {
        this.rawPath = rawPath;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setOnFullTimeListener(OnFullTimeListener onFullTimeListener) {
        this.onFullTimeListener = onFullTimeListener;
    }

    /**
     * Starts a recording into the raw file (emptied first). False when one is already running or
     * the raw file cannot be written.
     */
    public boolean startRecording() {
        if (recording) {
            return false;
        }
        try {
            writeFile(rawPath, new byte[0]);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + rawPath, e);
            return false;
        }
        recording = true;
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(fullTime, FULL_TIME_MS);
        return true;
    }

    /**
     * Ends the recording and writes the MP3 file. False when nothing was recording or the file
     * cannot be written.
     */
    public boolean stopRecordingAndConvertFile() {
        if (!recording) {
            return false;
        }
        recording = false;
        handler.removeCallbacks(fullTime);
        long duration = Math.min(FULL_TIME_MS, SystemClock.elapsedRealtime() - startedAt);
        int frames = (int) Math.max(1, (duration + FRAME_MS - 1) / FRAME_MS);
        byte[] mp3 = new byte[frames * FRAME_BYTES];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(FRAME_HEADER, 0, mp3, i * FRAME_BYTES, FRAME_HEADER.length);
        }
        try {
            writeFile(mp3Path, mp3);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + mp3Path, e);
            return false;
        }
    }

    /**
     * Deletes the files named by flag: 1 the raw file, 2 the MP3 file, 3 both.
     */
    public void cleanFile(int cleanFlag) {
        if ((cleanFlag & RAW) != 0 && rawPath != null) {
            new File(rawPath).delete();
        }
        if ((cleanFlag & MP3) != 0 && mp3Path != null) {
            new File(mp3Path).delete();
        }
    }

    /**
     * Releases the recorder; a recording still running is dropped without conversion.
     */
    public void close() {
        recording = false;
        handler.removeCallbacks(fullTime);
        Log.d(TAG, "closed for " + activity.getClass().getSimpleName());
    }

    private static void writeFile(String path, byte[] data) throws IOException {
        if (path == null) {
            throw new IOException("no file path set");
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
