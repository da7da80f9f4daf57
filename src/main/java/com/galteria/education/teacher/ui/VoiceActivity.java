/*
 * Lets the user hold a button to record, then hands back the resulting MP3. The touch listener
 * drives the recorder: pressing starts it, and releasing stops it and converts the raw capture. A
 * recording that reaches full length ends through the recorder's own callback instead. Both
 * endings meet in returnVoice, which builds the result intent and finishes. onDestroy closes the
 * recorder whichever way the screen ends.
 */
package com.galteria.education.teacher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.DateUtil;
import com.record2mp3.AudioRecorder2Mp3Util;

import java.io.File;

/**
 * Records a voice clip while record_btn is held and returns it to the caller: RESULT_OK with the
 * MP3 file as the result's data, or RESULT_CANCELED when the screen is left without a recording.
 */
public class VoiceActivity extends BaseActivity {

    /**
     * Both paths are fixed once, when the activity instance is created. The raw capture is written
     * to the first path and converted into the second.
     */
    private String FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "voice.raw";
    private String MP3_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "voice.mp3";

    private AudioRecorder2Mp3Util audioRecorder2Mp3Util;
    private Button recordBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        recordBtn = (Button) findViewById(R.id.record_btn);
        initData();
    }

    @Override
    protected void initData() {
        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(this);
        audioRecorder2Mp3Util.setRawPath(FILE_NAME);
        audioRecorder2Mp3Util.setMp3Path(MP3_NAME);
        // Reaching the longest recording ends it by itself; the clip is returned as on release.
        audioRecorder2Mp3Util.setOnFullTimeListener(new AudioRecorder2Mp3Util.OnFullTimeListener() {
            @Override
            public void timeover() {
                returnVoice();
            }
        });
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the gesture, so ACTION_UP keeps coming to this listener
                // after ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The label changes only when the recorder reports that it started.
                        if (audioRecorder2Mp3Util.startRecording()) {
                            recordBtn.setText("松开 结束");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The clip is returned only when stopping and converting succeed.
                        // Otherwise the screen stays open for another try.
                        if (audioRecorder2Mp3Util.stopRecordingAndConvertFile()) {
                            returnVoice();
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void returnVoice() {
        audioRecorder2Mp3Util.cleanFile(1);
        Intent data = new Intent();
        // The caller gets a file: Uri that points at MP3_NAME.
        data.setData(Uri.fromFile(new File(MP3_NAME)));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        audioRecorder2Mp3Util.close();
        super.onDestroy();
    }
}
