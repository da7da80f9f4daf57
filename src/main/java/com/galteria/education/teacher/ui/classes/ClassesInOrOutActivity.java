/*
 * An activity that inflates activity_classes_in_out and binds seven views with ButterKnife. It
 * adds no data loading, listeners or refresh handling to them.
 */
package com.galteria.education.teacher.ui.classes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;

/**
 * 伴学管理的进入或离开
 */

public class ClassesInOrOutActivity extends Activity{

    @Bind(R.id.classes_in_out_list)
    AutoLoadListView list;
    @Bind(R.id.swipe_classes_in_container)
    SwipeRefreshLayout swipe;
    @Bind(R.id.sv_no_content)
    LinearLayout sv_no_content;
    @Bind(R.id.headerview)
    HeaderView headerview;

    /**
     * The spinner and both time fields are protected, unlike the other bound fields, so subclasses
     * in other packages can reach them.
     */
    @Bind(R.id.class_in_out_spin)
    protected Spinner spinner;

    @Bind(R.id.class_in_out_start_time_et)
    protected EditText startTime;

    @Bind(R.id.class_in_out_end_time_et)
    protected EditText endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_in_out);
        // Binding has to follow setContentView, because the lookups search the views that call
        // inflated.
        ButterKnife.bind(this);

    }



}
