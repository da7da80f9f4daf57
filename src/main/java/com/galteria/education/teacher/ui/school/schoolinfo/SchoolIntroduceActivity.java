/*
 * onCreate binds the five views and then asks the presenter for the introduction. The presenter
 * answers through loadSchoolInfo, which fills those views. The views must therefore be bound
 * before the request is made.
 */
package com.galteria.education.teacher.ui.school.schoolinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.SchoolIntroduce;
import com.galteria.education.teacher.ui.school.schoolinfo.presenter.SchoolIntroducePresenter;
import com.galteria.education.teacher.widget.HeaderView;

/**
 * 学校介绍: the school's introduction article (top image, title, author and time, read count,
 * content), loaded once when the screen opens.
 */
public class SchoolIntroduceActivity extends JcBaseActivity<SchoolIntroducePresenter> {

    private ImageView titleImage;
    private TextView title;
    private TextView info;
    private TextView readCount;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_introduce);
        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setTitle("学校介绍");
        titleImage = (ImageView) findViewById(R.id.iv_school_introduce_image);
        title = (TextView) findViewById(R.id.tv_school_introduce_title);
        info = (TextView) findViewById(R.id.tv_school_introduce_info);
        readCount = (TextView) findViewById(R.id.tv_school_introduce_read);
        content = (TextView) findViewById(R.id.tv_school_introduce_content);
        // Requested last so every field exists when the result arrives.
        mPersenter.getSchoolInfo();
    }

    /**
     * Called by the presenter with a non-null introduction. Without a top image the image area is
     * hidden.
     */
    public void loadSchoolInfo(SchoolIntroduce bean) {
        // A null or empty image address hides the image area; when a load fails, the test image is
        // shown instead.
        if (bean.titleImage != null && bean.titleImage.length() > 0) {
            titleImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.titleImage).error(R.mipmap.test).into(titleImage);
        } else {
            titleImage.setVisibility(View.GONE);
        }
        title.setText(bean.newsTitle);
        // For example, schoolName "一中" and releaseTime "2016-05-12" give "一中  2016-05-12". A
        // missing school gives just the time, and both missing give "".
        info.setText((bean.schoolName == null ? "" : bean.schoolName + "  ")
                + (bean.releaseTime == null ? "" : bean.releaseTime));
        // A null count shows "阅读 0"; "12" shows "阅读 12".
        readCount.setText("阅读 " + (bean.readCount == null ? "0" : bean.readCount));
        content.setText(bean.newsContent);
    }
}
