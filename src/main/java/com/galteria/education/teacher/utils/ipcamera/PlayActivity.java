package com.galteria.education.teacher.utils.ipcamera;

import android.os.Bundle;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.ipcamera.utils.SystemValue;
import com.galteria.education.teacher.widget.HeaderView;

import vstc2.nativecaller.NativeCaller;

/**
 * Live view of the camera CameraListActivity connected to (SystemValue.deviceId), titled with the
 * "devName" extra. Leaving the screen stops that camera's live stream.
 */
public class PlayActivity extends BaseActivity {

    private HeaderView headerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_play);
        headerview = (HeaderView) findViewById(R.id.headerview);
        initData();
    }

    @Override
    protected void initData() {
        headerview.setTitle(getIntent().getStringExtra("devName"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeCaller.StopPPPPLivestream(SystemValue.deviceId);
    }
}
