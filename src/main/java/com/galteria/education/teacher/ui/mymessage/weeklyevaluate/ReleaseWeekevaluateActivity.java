/*
 * Screen where a teacher picks a class, then a student from that class, writes an evaluation and
 * publishes it. The classes come from the shared teacher data and fill a horizontal strip. Tapping
 * a class stores its index in position, and the choose-student step uses that index to start
 * StudentListActivity. The student that screen returns sets both student and classesId. Publish
 * hands these to the presenter and leaves the button unclickable until enablePublish runs. back()
 * ends the screen with a success result.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter.ReleaseWeekevaluatePresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布本周评价
 */
public class ReleaseWeekevaluateActivity extends JcBaseActivity<ReleaseWeekevaluatePresenter> {

    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.tv_choose_student)
    TextView tv_choose_student;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_ensure_publish)
    TextView tv_ensure_publish;

    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index of the last tapped class in mClassesList; it starts at 0, so choosing a student before
     * any tap uses the first class.
     */
    private int position = 0;
    private List<Classes> mClassesList = new ArrayList<Classes>();
    /**
     * Request code that onActivityResult matches to recognise the student list's result.
     */
    private final int  REQUEST_STULIST = 3001;
    /**
     * Set only from the student list's result; publish refuses to run while it is null.
     */
    private WeeklyEva student;
    /**
     * Taken from the chosen student, not from the tapped class, so it stays tied to the student
     * even if the strip selection changes later.
     */
    private int classesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_weekevaluate);
        ensureStudent(ShareData.getTeacherClasses().classesList);

    }

    private void ensureStudent(List<Classes> classesList) {
        // Clears the list first so the local copy holds exactly the shared list; when that list is
        // null or empty, no adapter is attached and only a toast is shown.
        mClassesList.clear();
        if(classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);

        // Items sit in a horizontal row; 15 dp, converted to pixels, is passed as the first and
        // third of the four spacing values.
        int spacingInPixels=(int)(AppUtil.dip2px(this,15));
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(spacingInPixels,0,spacingInPixels,0));

        // listenr is a field initializer, so it already exists when onCreate reaches this call.
        mClssesListAdapter=new ClssesListAdapter(this,classesList,listenr);
        itemRv.setAdapter(mClssesListAdapter);

    }

    ClssesListAdapter.OnClassesClickListener listenr=new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
            // Only records the index; nothing is loaded until a student is chosen.
            position = mClassesList.indexOf(classes);
            Log.e("position:",""+position);
        }
    };

    @OnClick({R.id.tv_ensure_publish,R.id.tv_choose_student})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure_publish:
                if(student == null)
                {
                    showToast("请先选择学生");
                    break;
                }
                // Made unclickable before the request so repeated taps cannot send it again.
                tv_ensure_publish.setClickable(false);
                mPersenter.releaseWeeklyEvaluation(classesId,
                        student.studentId+"");
                break;
            case R.id.tv_choose_student:
                toStudentList();
                break;
            default:
                break;
        }

    }

    private void toStudentList() {
        if(mClassesList.isEmpty()) {
            showToast("无班级信息");
            return;
        }
        Intent intent=new Intent(this,StudentListActivity.class);
        // Passes the id of the class at position, so the student list belongs to the last tapped
        // class.
        intent.putExtra("classesId",mClassesList.get(position).classesId);
        startActivityForResult(intent,REQUEST_STULIST);
    }

    public String getContent()
    {
        // Concatenating with an empty string turns the editable text into a plain String.
        return et_content.getText()+"";
    }

    /**
     * Lets the publish button be tapped again after an attempt that did not publish.
     */
    public void enablePublish() {
        tv_ensure_publish.setClickable(true);
    }

    /**
     * Finishes with RESULT_OK and an extra named flag set to 1, which the caller's
     * onActivityResult can read.
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("flag",1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_STULIST:
                // A cancelled pick, or any other non-OK result, keeps the previous student and
                // label.
                if(resultCode ==RESULT_OK){
                   student = (WeeklyEva) data.getSerializableExtra("student");
                    if(student != null) {
                        classesId = student.classesId;
                        tv_choose_student.setText(student.studentName);
                    }
                }
                break;
            default:
                break;
        }
    }
}
