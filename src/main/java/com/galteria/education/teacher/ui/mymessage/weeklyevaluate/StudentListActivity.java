/*
 * Lets a teacher pick one student of a class and return that student to the calling screen.
 * onCreate reads the class id from the intent and asks the presenter for the first page.
 * bindAdapter fills the list with the students it is given. Tapping a row stores its index, and
 * the confirm button sends the presenter's item at that index back as the result. Pull-to-refresh
 * repeats the same request, and stopRefresh hides the spinner.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.StudentsWorkAdapter;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter.StudentListPresenter;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.util.List;

/**
 * 周评语中的选择学生页面
 */

public class StudentListActivity extends JcBaseActivity<StudentListPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.tv_ensure)
    TextView tv_ensure;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;

    @Bind(R.id.list)
    AutoLoadListView list;

    private int classesId;//班级id
    private StudentsWorkAdapter mAdapter;//列表适配器
    /**
     * Index of the selected row. It starts at 0, so confirming without tapping a row returns the
     * first student.
     */
    public int position = 0;
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        // If the caller supplied no class id, -1 is passed on to the presenter.
        classesId = getIntent().getIntExtra("classesId", -1);//拿到班级id  跳转获取班级id
        mPersenter.getWeeklyEva(classesId, page, pageSize, true);
        //获取当前班级的学生的名字列表
        setListener();
    }

    private void setListener() {
        swipe_container.setOnRefreshListener(this);
        list.setOnItemClickListener(listener);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long ID) {
            //点击列表对条目进行选中操作
            StudentListActivity.this.position = position;
            mAdapter.changeSelected(StudentListActivity.this.position);//更改选择的id
            Log.e("stu position:", position + "");
        }
    };

    @OnClick({R.id.tv_ensure})
    public void ensureClick(View v) {
        // With no loaded data there is nothing to return, so the screen closes without setting a
        // result.
        if (mPersenter.data == null || mPersenter.data.size() <= 0) {
            finish();
        } else {
            Intent intent = new Intent();
            // The item is read from the presenter's data, not from the list passed to bindAdapter.
            intent.putExtra("student", mPersenter.data.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void bindAdapter(List<WeeklyEva> studentList) {
        if (studentList == null || studentList.size() == 0) {
            showToast("没有未评价过的学生");
        } else {
            mAdapter = new StudentsWorkAdapter(this, studentList);
            list.setAdapter(mAdapter);
            // page never changes in this class, so the test is size < 10. A class with 7 students
            // marks the footer as finished, while 10 students leave it open.
            if (studentList.size() < page * pageSize) {
                list.setState(LoadingFooter.State.TheEnd);
            }
        }
    }

    @Override
    public void onRefresh() {
        swipe_container.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mPersenter.getWeeklyEva(classesId,page,pageSize,true);

    }

    public void stopRefresh() {
        swipe_container.setRefreshing(false);
    }


}
