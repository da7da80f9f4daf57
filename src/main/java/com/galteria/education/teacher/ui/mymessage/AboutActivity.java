package com.galteria.education.teacher.ui.mymessage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.AppUtil;

/**
 * About screen opened from the settings list; it shows the app name and the installed version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText(getString(R.string.app_name) + " " + AppUtil.getVersionName(this));
    }
}
