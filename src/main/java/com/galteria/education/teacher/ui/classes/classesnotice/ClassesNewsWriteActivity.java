/*
 * Screen for writing a class news entry, with a content editor and an add-photo image that opens
 * an action sheet offering a cancel button and two other choices. onCreate sets the layout, binds
 * the views, then calls the hooks findViewById, setListener and initData, which are empty here.
 * The sheet reports the chosen button to onOtherButtonClick, where each choice only shows a toast;
 * onDismiss does nothing.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.ActionSheet;

public class ClassesNewsWriteActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @Bind(R.id.iv_classes_news_write_add_photo)
    ImageView iv_classes_news_write_add_photo;
    @Bind(R.id.et_classes_news_write_content)
    EditText et_classes_news_write_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_news_write);
        ButterKnife.bind(this);
        // The three hooks run after ButterKnife.bind, so the bound views are already set when they
        // are called.
        findViewById();
        setListener();
        initData();
    }

    protected void findViewById() {

    }

    protected void setListener() {

    }

    @OnClick(R.id.iv_classes_news_write_add_photo)
    public void addPhoto(View v) {
        showActionSheet();
    }

    @Override
    protected void initData() {

    }

    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选取")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            showCustomToast("修改");
        }

        if (index == 1) {
            showCustomToast("删除");
        }
    }
}
