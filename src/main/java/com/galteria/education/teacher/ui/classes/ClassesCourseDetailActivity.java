/*
 * Shows a list of course entries whose header title depends on an integer "type" extra, and plays
 * the video of the tapped entry. onCreate reads the type, sets the title, wires the listeners and
 * asks the presenter to load courses for that type. bindAdapter and stopRefresh are the public
 * hooks that fill the list and end the pull-to-refresh spinner. A swipe repeats the same presenter
 * request with the stored type.
 */
package com.galteria.education.teacher.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.EarlyEduAdapter;
import com.galteria.education.teacher.bean.ChildBook;
import com.galteria.education.teacher.ui.PlayVideoActivity;
import com.galteria.education.teacher.ui.presenter.ClassesCoursePresenter;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.List;

/**
 * 主题课程、特色课程详情
 */

public class ClassesCourseDetailActivity extends JcBaseActivity<ClassesCoursePresenter> implements SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.headerview)
    HeaderView headerview;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @Bind(R.id.list)
    AutoLoadListView listView;

    private EarlyEduAdapter mAdapter;
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_course_detail);

        // A missing extra falls back to 62, the same value that selects the first title below.
        type = getIntent().getIntExtra("type",62);
        setHeaderView(type);
        setListener();
        mPersenter.getClassesCourse(type);
    }

    private void setHeaderView(int type) {
        // Only 62 and 63 set a title; any other type leaves the header's existing title unchanged.
        if(type == 62){
            headerview.setTitle("主题课程");
        }else if(type == 63){
            headerview.setTitle("特色课程");
        }
    }

    private void setListener() {
        swipe_container.setOnRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long ID) {
                Intent intent = new Intent(ClassesCourseDetailActivity.this,PlayVideoActivity.class);
                // The position indexes the presenter's data list, so the list given to bindAdapter
                // must hold the same entries in the same order.
                intent.putExtra("playPath",mPersenter.data.get(position).url);
                startActivity(intent);
            }
        });
    }


    public void bindAdapter(List<ChildBook> data){

        // Each call builds a new adapter, so it replaces what was shown rather than appending to
        // it.
        mAdapter = new EarlyEduAdapter(this,data);

        listView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        swipe_container.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mPersenter.getClassesCourse(type);
    }

    public void stopRefresh(){
        // The refresh indicator stays visible after a swipe until this is called.
        swipe_container.setRefreshing(false);
    }
}
