/*
 * Shows one weekly comment passed in through the intent and lets the teacher write or edit it.
 * getdata fills in the photo, name, time and description from the WeeklyEva and labels the button
 * according to its flag. The button then works in two taps: the first makes the description
 * editable and relabels the button, and the second sends the text to the presenter as a new
 * comment or as an update.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter.DetailEvaPresenter;

public class WeeklyEvaDetailActivity extends JcBaseActivity<DetailEvaPresenter> {
    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.tv_name_weekly)
    TextView tv_name_weekly;
    @Bind(R.id.tv_time_weekly)
    TextView tv_time_weekly;
    @Bind(R.id.tv_descrption)
    EditText tv_descrption;
    @Bind(R.id.tv_update)
    TextView update;

    private WeeklyEva data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_eva_detail);
        getdata();
    }

    public void getdata() {
        data = (WeeklyEva) getIntent().getSerializableExtra("weeklyEva");
        if (data.flag == 1) { //未评论
            update.setText("评价");
            tv_descrption.setHint("请输入评价内容");
        } else {
            update.setText("修改");
        }
        Glide.with(this).load(data.photo)
                .error(getResources().getDrawable(R.mipmap.testphoto))
                .into(iv_photo);
        tv_name_weekly.setText(data.studentName);
        tv_time_weekly.setText(data.createTime);
        if (data.content != null) {
            // Longer content is cut to its first 255 characters. A 300-character comment therefore
            // shows, and can be edited, only up to character 254, and the WeeklyEva object itself
            // is changed as well.
            if (data.content.length() > 255) {
                data.content = data.content.substring(0, 255);
            }
        }
        tv_descrption.setText(data.content);
    }

    @OnClick({R.id.tv_update})
    public void updateClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update://update
                // The button label holds the state. 修改 or 评价 means editing has not started yet;
                // any other label (发布 after the first tap) means submit.
                if (update.getText().equals("修改") || update.getText().equals("评价")) {
                    toUpdate();
                    update.setText("发布");
                } else {
                    Log.e("tag", data.newsId + "");
                    if (data.flag == 1) { //未评论
                        // A student without a comment gets a new one released for the student and
                        // class. Otherwise the existing comment is updated by its newsId.
                        mPersenter.releaseDayWordEva(data.studentId, tv_descrption.getText() + "", data.classesId);
                    } else {
                        mPersenter.updateEva(data.newsId, tv_descrption.getText() + "");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void toUpdate() {
        if (!TextUtils.isEmpty(data.content)) {
            tv_descrption.requestFocus();
            // Moves the cursor after the last character. This relies on the field still holding
            // data.content, as set by getdata.
            tv_descrption.setSelection(data.content.length());//转到光标位置方法
        }
        tv_descrption.setEnabled(true);
    }
}
