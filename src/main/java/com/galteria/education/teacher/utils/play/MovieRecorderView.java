package com.galteria.education.teacher.utils.play;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galteria.education.teacher.config.Constant;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera preview with a progress bar that records a short video (at most MAX_TIME seconds) into
 * Constant.SD_CACHE/video. The progress bar advances once a second while recording; when the
 * time is up, recording stops and OnRecordFinishListener is called on the main thread.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    /** 最长录制时间（秒） */
    public static final int MAX_TIME = 10;

    public boolean mIsRecording;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ProgressBar mProgressBar;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private Timer mTimer;
    private volatile int mTimeCount;
    private File mVecordFile;
    private OnRecordFinishListener mOnRecordFinishListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(MAX_TIME);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        mOnRecordFinishListener = listener;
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
        if (mIsRecording) {
            stopRecording();
        }
        stopCamera();
    }

    /**
     * Opens the back camera in portrait and shows its preview.
     */
    private void initCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            stopCamera();
        }
    }

    /**
     * Starts a new recording into a new file. Does nothing while already recording.
     */
    public void startRecording() {
        if (mIsRecording) {
            return;
        }
        initCamera();
        if (mCamera == null) {
            return;
        }
        try {
            mVecordFile = createRecordFile();
            mMediaRecorder = new MediaRecorder();
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setProfile(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
                    : CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        mIsRecording = true;
        mTimeCount = 0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimeCount++;
                mProgressBar.setProgress(mTimeCount);
                if (mTimeCount >= MAX_TIME) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsRecording) {
                                stopRecording();
                                if (mOnRecordFinishListener != null) {
                                    mOnRecordFinishListener.onRecordFinish();
                                }
                            }
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Stops the timer and the recorder; the file keeps what was recorded so far. The camera
     * stays open for the next take.
     */
    public void stopRecording() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() has no data to write
                e.printStackTrace();
            }
        }
        releaseRecorder();
        mIsRecording = false;
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the camera.
     */
    public void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private File createRecordFile() throws IOException {
        File dir = new File(Constant.SD_CACHE + File.separator + "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        file.createNewFile();
        return file;
    }

    public void resetProgress() {
        mTimeCount = 0;
        mProgressBar.setProgress(0);
    }

    /**
     * Hides the progress bar (while the take is offered for sending).
     */
    public void setRecoderViewInVisiable() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void setRecoderViewVisiable() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Whole seconds recorded in the current take.
     */
    public int getTimeCount() {
        return mTimeCount;
    }

    /**
     * The file of the last take, null before the first.
     */
    public File getmVecordFile() {
        return mVecordFile;
    }
}
