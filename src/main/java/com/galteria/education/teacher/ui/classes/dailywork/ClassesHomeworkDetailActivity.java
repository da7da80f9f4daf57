/*
 * Shows one homework item passed as the serializable "Homework" extra, filling three text views
 * with its class name, title and content. With no extra, the views keep the layout's own text.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Homework;

/**
 * 班级作业详情
 */
public class ClassesHomeworkDetailActivity extends Activity {

    @Bind(R.id.tv_classes)
    TextView tv_classes;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_homework_detail);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        Homework item = (Homework) getIntent().getSerializableExtra("Homework");
        if(item != null) {
            // The "" + prefix turns a null field into the text "null" instead of passing null to
            // setText.
            tv_classes.setText("" + item.classesName);
            tv_title.setText(""+item.title);
            tv_content.setText(""+item.content);
        }
    }
}
