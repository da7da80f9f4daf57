/*
 * Records a clip while the shutter button is held down. Pressing starts MovieRecorderView
 * recording. On release, a clip whose getTimeCount is 2 or less is stopped, reset and deleted with
 * a toast; a longer clip is stopped and the send/cancel bar is shown. The view's own finish
 * callback also shows that bar. Send returns the file path as the "videofile" extra with
 * RESULT_OK, while cancel deletes the file and goes back to recording. onDestroy stops any
 * recording and the camera.
 */
package com.galteria.education.teacher.utils.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galteria.education.teacher.R;

public class RecoderViewActivity extends Activity {
	private MovieRecorderView mRecorderView;
	private Button mShutter;
	private LinearLayout videoSendLayout;
	private Button sendButton, sendCancleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recoder);
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShutter = (Button) findViewById(R.id.shoot_button);
		videoSendLayout = (LinearLayout) findViewById(R.id.videoSendLayout);
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(onClickListener);
		sendCancleButton = (Button) findViewById(R.id.sendCancleButton);
		sendCancleButton.setOnClickListener(onClickListener);
		mShutter.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mRecorderView.startRecording();
					mShutter.setBackgroundResource(R.drawable.recording_shutter_hl);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Counts of 0, 1 or 2 are too short: the recording is stopped only if it is
					// still running, the progress is reset, and any file already written is
					// deleted.
					if (mRecorderView.getTimeCount() <= 2) {
						if (mRecorderView.mIsRecording) {
							mRecorderView.stopRecording();
						}
						mShutter.setBackgroundResource(R.drawable.recording_shutter);
						mRecorderView.resetProgress();
						if (mRecorderView.getmVecordFile() != null) {
							mRecorderView.getmVecordFile().delete();
						}
						Toast.makeText(RecoderViewActivity.this, "视频录制时间太短~", Toast.LENGTH_SHORT).show();
					} else {
						mRecorderView.stopRecording();
						mShutter.setBackgroundResource(R.drawable.recording_shutter);
						showSendView();
					}
				}
				// Consuming every event keeps the touch stream coming after ACTION_DOWN, so
				// ACTION_UP reaches this listener.
				return true;
			}
		});
		// Covers recordings that the view ends by itself rather than by a shutter release.
		mRecorderView.setOnRecordFinishListener(new MovieRecorderView.OnRecordFinishListener() {
			@Override
			public void onRecordFinish() {
				mShutter.setBackgroundResource(R.drawable.recording_shutter);
				showSendView();
			}
		});
	}

	private void showSendView() {
		videoSendLayout.setVisibility(View.VISIBLE);
		mShutter.setVisibility(View.GONE);
		// Switches from the shutter to the send/cancel bar and hides the recorder view.
		mRecorderView.setRecoderViewInVisiable();
	}

	private void showRecodeView() {
		videoSendLayout.setVisibility(View.GONE);
		mShutter.setVisibility(View.VISIBLE);
		mRecorderView.setRecoderViewVisiable();
		// Resets the progress so a new recording starts from zero.
		mRecorderView.resetProgress();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.sendButton://-------------------------------确定
					Log.e("tag","----------------------over");
					Intent data=new Intent();
					// Returns the recorded file's path to the caller under the "videofile" key.
					data.putExtra("videofile",mRecorderView.getmVecordFile().getPath());
					setResult(Activity.RESULT_OK,data);
					finish();
					break;
				case R.id.sendCancleButton://-------------------------------取消，重新录制
					showRecodeView();
					// The discarded clip is deleted after the view has returned to recording mode.
					if (mRecorderView.getmVecordFile() != null) {
						mRecorderView.getmVecordFile().delete();
					}
					break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a recording still in progress before releasing the camera.
		if (mRecorderView.mIsRecording) {
			mRecorderView.stopRecording();
		}
		mRecorderView.stopCamera();
	}

	/**
	 * Has the public void (View) shape that a layout's android:onClick attribute needs, and simply
	 * closes the activity.
	 */
	public void finish(View v) {
		finish();
	}
}
