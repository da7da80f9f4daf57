/*
 * Lets a teacher pick a class and enter a title and content for a daily work post. onCreate
 * preselects the class named in the "className" extra, then builds the class options and the
 * picker. The confirm button hands the chosen class id to the presenter. The presenter reads the
 * title and content back through getTitla and getContent, and on success calls back.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.ui.classes.dailywork.presenter.PublishDailyworkPresenter;
import com.galteria.education.teacher.utils.record.ShareData;
import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PublishDailyworkActivity extends JcBaseActivity<PublishDailyworkPresenter> {

    @Bind(R.id.tv_classes)
    TextView tv_classes;
    @Bind(R.id.tv_title)
    EditText tv_title;
    @Bind(R.id.tv_content)
    EditText tv_content;
    private OptionsPopupWindow mPopupWindow;
    private String className;

    /**
     * mClassesList and optionList stay in step: index i of each names the same class, so a picker
     * index can be used directly on mClassesList.
     */
    private List<Classes> mClassesList = new ArrayList<>();

    private ArrayList<String> optionList = new ArrayList<>();
    /**
     * -1 means no class is chosen yet. getData or the picker set it to an index into mClassesList.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dailywork);

        String defalutClass = getIntent().getStringExtra("className");
        tv_classes.setText(defalutClass);

        getData(defalutClass);
        setPopwindow();
    }

    private void setPopwindow() {
        mPopupWindow = new OptionsPopupWindow(PublishDailyworkActivity.this);
        mPopupWindow.setPicker(optionList);
        mPopupWindow.setSelectOptions(0);
        mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                position = options1;
                tv_classes.setText(optionList.get(options1));
            }
        });
    }

    public String getTitla() {
        // Appending "" turns the field's Editable into a String.
        return tv_title.getText() + "";
    }

    public String getContent() {
        return tv_content.getText() + "";
    }

    @OnClick({R.id.tv_classes, R.id.tv_ensure})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_classes:
                mPopupWindow.showAtLocation(tv_classes, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_ensure:
                // Publishing is blocked until getData has matched the default class or the user
                // has picked one from the popup.
                if (position == -1) {
                    showToast("请先选择班级");
                } else {
                    mPersenter.publishDailywork(mClassesList.get(position).classesId);
                }
                break;
        }
    }

    private void getData(String defaultClass) {
        mClassesList.clear();
        mClassesList.addAll(ShareData.getTeacherClasses().classesList);

        optionList.clear();
        for (int i = 0; i < mClassesList.size(); i++) {
            optionList.add(mClassesList.get(i).classesName);
            // Each match overwrites position, so with two classes of the same name the later index
            // wins. With no match, position stays -1 as set at construction.
            if (defaultClass.equals(mClassesList.get(i).classesName)) {
                position = i;
            }
        }
    }

    public void back() {
        Intent intent = new Intent();
        // The result carries the chosen class index under "ifpublish", not a true or false flag.
        intent.putExtra("ifpublish", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
