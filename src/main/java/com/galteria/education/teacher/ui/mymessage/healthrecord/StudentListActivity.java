/*
 * Lets the user pick one student from a class and return that student to the caller. onCreate
 * reads the class id, asks the presenter for the class's students and sets up listeners. The
 * presenter is expected to call bindAdapter with the list and stopRefresh when done. Row taps
 * update position and the adapter's highlight. The confirm label puts
 * mPersenter.data.get(position) into a RESULT_OK intent and closes the screen. Pull-to-refresh
 * reloads the whole list, and each rebind resets the selection to the first student.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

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
import com.galteria.education.teacher.adapter.StudentsAdapter;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.presenter.messagepresenter.StudentListPresenter;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.util.List;

public class StudentListActivity extends JcBaseActivity<StudentListPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    private int classesId;
    @Bind(R.id.tv_ensure)
    TextView tv_ensure;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @Bind(R.id.list)
    AutoLoadListView list;
    private StudentsAdapter mAdapter;
    /**
     * Index of the chosen student in mPersenter.data; it starts at 0, so confirming without a tap
     * returns the first student.
     */
    public int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        // -1 is passed on unchanged when the caller supplied no "classesId".
        classesId = getIntent().getIntExtra("classesId", -1);
        mPersenter.getStuList(classesId);
        setListener();
    }

    private void setListener() {
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        list.setOnItemClickListener(listener);
    }

    @OnClick(R.id.tv_ensure)
    public void ensureClick(View v) {
        // With no students the screen closes without calling setResult, so the caller gets the
        // default RESULT_CANCELED and no student.
        if (mPersenter.data != null && mPersenter.data.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("student", mPersenter.data.get(position));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }


    public void bindAdapter(List<Student> data) {
        // A new list may be shorter than the old one, so the selection goes back to the first
        // student.
        position = 0;
        mAdapter = new StudentsAdapter(this, data, true);
        list.setAdapter(mAdapter);
        // The whole class arrives in one load, so the footer is set to its end state and no
        // further pages are requested.
        list.setState(LoadingFooter.State.TheEnd);
    }


    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long ID) {
            // The tapped position is used directly as the index into mPersenter.data and as the
            // highlighted row.
            position = i;
            mAdapter.changeSelected(position);
            Log.e("stu position:", position + "");
        }
    };

    @Override
    public void onRefresh() {
        // Reloads the same class from the start; stopRefresh is what hides the spinner afterwards.
        mPersenter.getStuList(classesId);
    }

    public void stopRefresh() {
        swipe_container.setRefreshing(false);
    }
}
