/*
 * Shows the title and description of one MotherHelper passed in the starting Intent under the
 * "motherhelper" key; MotherHelperActivity sends it when a list row is tapped.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.MotherHelper;

public class DetailMotherHelperActivity extends Activity {
    private MotherHelper motherHelper;

    TextView tv_title, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_mother_helper);
        getdata();
    }

    /**
     * 显示传入的详情
     */
    public void getdata() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The key must match the putExtra call in MotherHelperActivity's item click handler.
        motherHelper = (MotherHelper) getIntent().getSerializableExtra("motherhelper");
        tv_title.setText(motherHelper.title);
        tv_content.setText(motherHelper.desciption);
    }
}
