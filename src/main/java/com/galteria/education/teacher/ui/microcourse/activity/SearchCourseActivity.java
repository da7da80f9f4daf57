/*
 * A keyword course search. On creation, on each search click and on each pull-to-refresh, it asks
 * the presenter for courses using the typed keyword, the common mode received from SearchActivity,
 * page 1 and a page size of 1000. bindAdapter, refreshList and stopRefresh are public entry points
 * that update the list and the refresh spinner. Tapping a row passes the matching course from the
 * presenter's courseList to its popup.
 */
package com.galteria.education.teacher.ui.microcourse.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.CourseAdapter;
import com.galteria.education.teacher.ui.microcourse.presenter.SearchCoursePresenter;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.widget.AutoLoadListView;

import java.util.List;

public class SearchCourseActivity extends JcBaseActivity<SearchCoursePresenter>
        implements SwipeRefreshLayout.OnRefreshListener  {

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @Bind(R.id.et_key_word)
    EditText key_word;
    @Bind(R.id.list)
    AutoLoadListView listView;
    @Bind(R.id.sv_no_content)
    LinearLayout sv_no_content;

    /**
     * Stays null until bindAdapter receives a non-empty list, so refreshList depends on an earlier
     * non-empty bind.
     */
    public CourseAdapter mAdapter;
    public int position;
    public int common;
    /**
     * page never changes in this class, so every request asks for page 1 with up to 1000 rows.
     */
    private int page = 1;
    private int pageSize = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        setListener();
        common = getIntent().getIntExtra("common", 0);
        // The first load sends an empty keyword; the -1, 0 and "" arguments are the same on every
        // call in this class.
        mPersenter.getCourseList("",-1,0,"",common,page, pageSize);
    }

    private void setListener() {
        swipe_container.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter's courseList is indexed with the tapped row's position, so its
                // order must match the adapter's.
                SearchCourseActivity.this.position = position;
                mPersenter.showPopwindow(key_word,mPersenter.courseList.get(position));
            }
        });


    }

    public void bindAdapter(List<Course> courseList){
        // A null or empty result hides the list, shows the empty-state view and keeps the previous
        // adapter.
        if (courseList == null || courseList.size() == 0){
            listView.setVisibility(View.GONE);
            sv_no_content.setVisibility(View.VISIBLE);
            return;
        }else {
            sv_no_content.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Each non-empty result builds a fresh adapter rather than updating the old one.
        mAdapter = new CourseAdapter(courseList, this);
        listView.setAdapter(mAdapter);
    }

    public void refreshList(){
        mAdapter.notifyDataSetChanged();
    }
    @OnClick({R.id.iv_search})
    public void searchClick(View v){
        switch (v.getId()){
            case R.id.iv_search:
                // Concatenating with "" turns the EditText content into a String, and the same
                // page and pageSize are reused.
                mPersenter.getCourseList(key_word.getText() + "",-1,0,"",common,page, pageSize);
                break;
        }

    }

    @Override
    public void onRefresh() {
        // 顶部刷新的样式
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // A pull repeats the current keyword search, and the spinner keeps showing until
        // stopRefresh is called.
        mPersenter.getCourseList(key_word.getText() + "",-1,0,"",common,page, pageSize);
    }

    public void stopRefresh() {
        swipe_container.setRefreshing(false);
    }
}
