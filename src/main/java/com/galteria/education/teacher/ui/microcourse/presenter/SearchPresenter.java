/*
 * Backs the search screen's filter pickers: it loads teachers, course types and publish times
 * through CourseModel and gives string lists to the activity's setPopupWindow, anchored on the
 * tapped TextView. mStringList is shared by the teacher and course-type loads, each clearing it
 * first, while publish times use their own timeList. It also builds a per-course action sheet and
 * a date picker, and onDestroy cancels pending requests on the model.
 */
package com.galteria.education.teacher.ui.microcourse.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.microcourse.activity.SearchActivity;
import com.galteria.education.teacher.ui.microcourse.bean.Teacher;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.CourseModel;
import com.pickerview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchPresenter extends PresenterImpl<SearchActivity>{

    CourseModel model = new CourseModel();
    /**
     * Kept in step with mStringList after a teacher load, so popup position i maps to
     * mTeacherList.get(i).
     */
    public List<Teacher> mTeacherList = new ArrayList<>();
    public List<String> mStringList = new ArrayList<>();
    public List<String> timeList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * Errors and empty results are ignored without a message; the earlier lists remain as they
     * were.
     */
    public void getTeacherList(final TextView textView){
        Callback<Teacher> callback = new Callback<Teacher>() {
            @Override
            public void onSuccess(Teacher s) {
            }

            @Override
            public void onSuccess(List<Teacher> result) {
                if(result != null && result.size() > 0){
                    mStringList.clear();
                    mTeacherList.clear();
                    mTeacherList.addAll(result);
                    // Runs i from 0 through size-1, adding each teacher's realname in list order.
                    for(int i = 0;i<=mTeacherList.size()-1;i++){
                        mStringList.add(mTeacherList.get(i).realname);
                    }
                    mView.setPopupWindow(textView,mStringList);

                }
            }

            @Override
            public void onServerError(int code, String msg) {
            }

            @Override
            public void onHttpError(String msg) {
            }
        };
        model.getTeacherList(callback);
    }

    /**
     * @Description 获取课程分类
     * @param textView
     */
    public void getCourseList(final TextView textView){
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onSuccess(List<String> result) {
                // Only checks that the server list is non-empty; the popup always offers the same
                // three labels (video, audio, document).
                if(result != null && result.size() > 0){
                    mStringList.clear();
                    mStringList.add("视频");
                    mStringList.add("音频");
                    mStringList.add("文档");
                    mView.setPopupWindow(textView,mStringList);
                }else {
                    mView.showToast("未获取到课程分类");
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast("网络错误");
            }
        };
        model.getCourseType(callback);
    }

    /**
     * The first action reads play when course.ifDownload is true and download otherwise; every
     * button only dismisses the sheet.
     */
    public void showPopwindow(TextView parent,Course course){
        View view = ((LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlayout,null);
        final PopupWindow window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        TextView tv_normal = (TextView)view.findViewById(R.id.tv_normal);
        tv_normal.setText(course.ifDownload?"播放":"下载");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        TextView tv_abnormal = (TextView)view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("删除");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM,0,0);
    }

    private TimePopupWindow timePop;
    /**
     * Each call replaces timePop with a new year-month-day picker.
     */
    public void shwoTimePop(){
        timePop = new TimePopupWindow(mView, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePop.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
            }
        });
    }

    /**
     * common is passed to the model unchanged; results go into timeList, so the teacher and
     * course-type lists are not disturbed.
     */
    public void getPublishTime(final TextView parent,int common){
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onSuccess(List<String> result) {
                if (result!=null&& result.size()>0){
                    timeList.clear();
                    timeList.addAll(result);
                    mView.setPopupWindow(parent,timeList);
                }else {
                    mView.showToast("未获取到发布时间");
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast("网络错误");
            }
        };
        model.getPublishTime(common,callback);

    }
}
