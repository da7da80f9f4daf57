/*
 * Shows a teacher's classes as a horizontal strip above a paged, pull-to-refresh student list.
 * Classes come from ShareData once in onCreate; position, page and pageSize are shared state that
 * pick the selected class in mClassesList and the slice of students asked for. Choosing a
 * different class, refreshing, or coming back from a successful student edit resets page to 1 and
 * asks the presenter for that class, while load-more steps page up. The fetched students are read
 * back from the presenter's stulist, whose indexes sit one below the list's row positions.
 */
package com.galteria.education.teacher.ui.classes.student;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.StudentsAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.classes.student.presenter.ClassesSyncPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DPUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesSyncCourseActivity extends JcBaseActivity<ClassesSyncPresenter> implements XListView.IXListViewListener{

    /**
     * Own copy of the teacher's classes; position indexes into it, so it must stay in the same
     * order as the adapter shown in itemRv.
     */
    public List<Classes> mClassesList = new ArrayList<Classes>();

    @Bind(R.id.list)XListView listView;

    @Bind(R.id.classes_list)RecyclerView itemRv;

    private StudentsAdapter mAdapter;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Starts at 0 to match ensureStudent, which always loads the first class.
     */
    public int position = 0;//记录当前选中班级的下标
    /**
     * Page numbers start at 1; with pageSize 10, page 3 covers students 21 to 30.
     */
    public int page = 1;
    public int pageSize = 10;

    /**
     * Request code for StudentInfoActivity; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    public static final int UPDATA_SUTDENT_INFO = 1001;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_sync_course);
        setListener();
        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    /**
     * With a null or empty list nothing is requested and no class strip is set up, leaving
     * mClassesList empty, which onRefresh checks for.
     */
    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        if(classesList!=null&&classesList.size()>0){
            mClassesList.addAll(classesList);
            // Every first-page request passes true; only onLoadMore passes false.
            mPersenter.getStudentListById(mClassesList.get(0).classesId,page,pageSize,true);
            this.setRecyclerView(mClassesList);
        }
    }

    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(linearLayoutManager);
        // 15dp turned into pixels and used as both the left and right item gap.
        int dp = (int)(AppUtil.dip2px(this,15));
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(dp,0,dp,0));

        // listenr is a field initializer, so it already exists when onCreate runs.
        mClssesListAdapter = new ClssesListAdapter(this,classesList,listenr);
        itemRv.setAdapter(mClssesListAdapter);

    }

    private void setListener() {
        listView.setXListViewListener(this);

        //给每个student添加事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClassesSyncCourseActivity.this, StudentInfoActivity.class);
                intent.putExtra("type",false);
                // Row 1 of the list is stulist index 0, so each row position is shifted down by
                // one here and below.
                intent.putExtra("position", position - 1);
                intent.putExtra("stuId",mPersenter.stulist.get(position - 1).studentId);
                startActivityForResult(intent,UPDATA_SUTDENT_INFO);
                mAdapter.changeSelected(position - 1);

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showPopupwindow(position-1);

                // Returning true consumes the long press, so the ordinary item click does not also
                // open the student page.
                return true;
            }
        });
    }


    /*
        *更改学生数据成功后刷新界面
        */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==UPDATA_SUTDENT_INFO && resultCode == RESULT_OK){
            page = 1;
            // Reloads the first page of the class still selected, so the edited student shows its
            // new data.
            mPersenter.getStudentListById(mClassesList.get(position).classesId,page,pageSize,true);
        }

    }

    /****
     * 长按的时候弹出窗口
     */
    public void  showPopupwindow(final int position){
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.custom_popupwindow, null);
        TextView option_edit = (TextView) contentView.findViewById(R.id.option_edit);
        TextView option_delete = (TextView) contentView.findViewById(R.id.option_delete);
        TextView option_cancel = (TextView) contentView.findViewById(R.id.option_cancel);

        int xPos;
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display =windowManager.getDefaultDisplay();//获得屏幕的宽

        // The popup spans the full screen width and is 200dp tall.
        xPos =display.getWidth();

        final PopupWindow popupWindow = new PopupWindow(contentView,xPos, DPUtil.dip2px(ClassesSyncCourseActivity.this,200));
        //编辑单个学生的信息
        option_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(ClassesSyncCourseActivity.this,StudentInfoActivity.class);
                // The edit option sends type true, while a plain row click sends false.
                intent.putExtra("type",true);
                intent.putExtra("stuId",mPersenter.stulist.get(position).studentId);
                startActivityForResult(intent,UPDATA_SUTDENT_INFO);

            }
        });

        //删除单个学生信息
        option_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student id is turned into a String by concatenating an empty string.
                mPersenter.showDeleteAlubmDialog(mPersenter.stulist.get(position).studentId + "");
                popupWindow.dismiss();
            }
        });
        //取消选择
        option_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 如果希望点击PopupWindow外部窗口取消显示
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景色
        backgroundAlpha(this,0.5f);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // itemRv only supplies the window; the popup sits at the bottom of the screen.
        popupWindow.showAtLocation(itemRv, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ClassesSyncCourseActivity.this,1.0f);
            }
        });
    }

    /***
     * 给学生列表绑定网络数据
     * @param list
     */
    public void bindAdapter(List<Student> list) {
        // A fresh adapter replaces any earlier one, so mAdapter always matches what listView
        // shows.
        mAdapter = new StudentsAdapter(this, list, false);
        listView.setAdapter(mAdapter);
    }
    /**
     * 设置页脚加载效果
     */
    public void setPullLoadFooter() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // A short last page means there is no more: for page 2 with pageSize 10, 17 students
        // disables load-more, while 20 keeps it on.
        if (mPersenter.stulist.size() < page * pageSize) {
            // No students at all uses the other footer call.
            if (mPersenter.stulist.size() < 1) {//列表为空

                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        // Without classes there is nothing for position to index, so the refresh is just ended as
        // successful.
        if (mClassesList.isEmpty()) {
            stopRefresh(true);
            return;
        }
        page = 1;
        mPersenter.getStudentListById(mClassesList.get(position).classesId,page,pageSize,true);
    }

    @Override
    public void onLoadMore() {

        // page goes up before the request, and stopRefresh(false) takes it back down again.
        page++;
        mPersenter.getStudentListById(mClassesList.get(position).classesId,page,pageSize,false);
    }

    /**
     * 没有更多数据了
     */
    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad(){
            listView.stopLoadMore("加载完成");

    }

    public void stopRefresh(boolean result){
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!result && page > 1) {
            page--;
        }
        listView.stopRefresh(result);
    }



    /**
     * indexOf finds the tapped class, so tapping the class already selected sends no request; a
     * new class restarts at page 1.
     */
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
            if(position!=mClassesList.indexOf(classes)){
                position = mClassesList.indexOf(classes);
                page = 1;
                mPersenter.getStudentListById(classes.classesId,page,pageSize,true);
            }
        }
    };


}
