/*
 * Shows the back camera's preview in a SurfaceView that fills the height above a horizontal
 * progress bar. The surface callbacks drive the camera: surfaceCreated opens it and
 * surfaceDestroyed ends any take and releases it. startRecording unlocks the open camera, hands it
 * to a MediaRecorder, and starts a Timer whose ticks are posted to the UI thread, where they
 * advance mTimeCount and the bar and end the take at the limit. stopRecording and onError tear the
 * recorder down and lock the camera back, so the preview keeps running for the next take.
 */
package com.galteria.education.teacher.utils.play;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galteria.education.teacher.config.Constant;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera preview (a SurfaceView) with a progress bar under it that records a short mp4 with
 * MediaRecorder. A take stops by itself after RECORD_MAX_TIME seconds and then reports
 * onRecordFinish; getTimeCount() is the number of whole seconds recorded so far.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback, MediaRecorder.OnErrorListener {

    private static final String TAG = "MovieRecorderView";
    /**
     * Longest take in seconds; the screens that receive the file refuse videos over 10 s.
     */
    public static final int RECORD_MAX_TIME = 10;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProgressBar mProgressBar;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private Timer mTimer;
    /**
     * File of the latest take. Each startRecording replaces it with a new name; no file is deleted
     * here.
     */
    private File mVecordFile;
    /**
     * Ticks counted since the take began. stopRecording does not clear it, so getTimeCount still
     * gives the length after the take ends; startRecording and resetProgress set it to 0.
     */
    private int mTimeCount;
    /**
     * Set true only after MediaRecorder.start() succeeded. The posted tick runnable reads it to
     * drop ticks that arrive after a stop.
     */
    public boolean mIsRecording;
    private OnRecordFinishListener mOnRecordFinishListener;

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // Height 0 with weight 1 lets the preview take all space the progress bar leaves.
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar's max is the limit in seconds, so each tick is one step: after 4 ticks it shows
        // 4 of 10.
        mProgressBar.setMax(RECORD_MAX_TIME);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // The push-buffers type is needed by old platform versions to show a camera preview; newer
        // ones ignore it.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is stopped before the camera it uses is released.
        if (mIsRecording) {
            stopRecording();
        }
        stopCamera();
    }

    /**
     * Opens the back camera and shows its preview in portrait. Failures (no camera, no
     * permission) leave mCamera null.
     */
    private void initCamera() {
        // Camera.open fails while the camera is already held, so an open camera is kept.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Turns the landscape sensor image upright on a portrait screen, matching
            // setOrientationHint(90) on the recording.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters params = mCamera.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous video focus is set only where it is listed, because setParameters rejects
            // unsupported values.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                mCamera.setParameters(params);
            }
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera open failed", e);
            // Releases a camera that opened but failed later and leaves mCamera null, which
            // startRecording checks.
            stopCamera();
        }
    }

    /**
     * Starts a new take into a new file under Constant.SD_CACHE/video.
     */
    public void startRecording() {
        if (mIsRecording) {
            return;
        }
        // Opens the camera again if an earlier attempt failed; if it still fails, no take starts.
        initCamera();
        if (mCamera == null) {
            return;
        }
        File dir = new File(Constant.SD_CACHE + File.separator + "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mVecordFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            // The camera must be unlocked before setCamera so MediaRecorder can use it;
            // releaseRecorder locks it again.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            // Both sources are set before setProfile, which then sets the output format and
            // encoders from the profile.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            } else {
                mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            }
            mMediaRecorder.setOrientationHint(90);
            // 10 500 ms, half a second past the tenth tick, so the timer normally ends the take
            // before the recorder's own limit.
            mMediaRecorder.setMaxDuration(RECORD_MAX_TIME * 1000 + 500);
            mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording failed", e);
            // Frees the half-built recorder and relocks the camera; mIsRecording stays false and
            // no timer runs.
            releaseRecorder();
            return;
        }
        mIsRecording = true;
        mTimeCount = 0;
        mProgressBar.setProgress(0);
        mTimer = new Timer();
        // Timer tasks run on a background thread, so each tick is posted to the view's UI thread
        // before the views are touched; the first tick comes after one second.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsRecording) {
                            return;
                        }
                        mTimeCount++;
                        mProgressBar.setProgress(mTimeCount);
                        // The tenth tick, at about 10 s, fills the bar, ends the take and only
                        // then calls the listener.
                        if (mTimeCount >= RECORD_MAX_TIME) {
                            stopRecording();
                            if (mOnRecordFinishListener != null) {
                                mOnRecordFinishListener.onRecordFinish();
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Ends the take; the file stays in getmVecordFile().
     */
    public void stopRecording() {
        // Cleared first so ticks already queued on the UI thread do nothing.
        mIsRecording = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaRecorder != null) {
            // Removed so an error during stop does not re-enter stopRecording through onError.
            mMediaRecorder.setOnErrorListener(null);
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() has no data to write and throws.
                Log.e(TAG, "stop failed", e);
            }
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Gives the camera back to this view for the preview; a lock failure is only
                // logged.
                mCamera.lock();
            } catch (RuntimeException e) {
                Log.e(TAG, "camera lock failed", e);
            }
        }
    }

    /**
     * Stops the preview and frees the camera; safe to call more than once.
     */
    public void stopCamera() {
        if (mCamera != null) {
            // The preview is stopped before release; mCamera is nulled so a second call does
            // nothing.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e(TAG, "recorder error " + what + "," + extra);
        // Ends the take without calling the finish listener; mTimeCount keeps the ticks counted.
        stopRecording();
    }

    public int getTimeCount() {
        return mTimeCount;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    /**
     * Only the counter and bar are reset; the recorded file stays.
     */
    public void resetProgress() {
        mTimeCount = 0;
        mProgressBar.setProgress(0);
    }

    /**
     * Hides the progress bar while a finished take waits to be sent.
     */
    public void setRecoderViewInVisiable() {
        mProgressBar.setVisibility(INVISIBLE);
    }

    public void setRecoderViewVisiable() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void setOnRecordFinishListener(OnRecordFinishListener onRecordFinishListener) {
        this.mOnRecordFinishListener = onRecordFinishListener;
    }
}
