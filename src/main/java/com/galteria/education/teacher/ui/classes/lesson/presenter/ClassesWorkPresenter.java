/*
 * Fetches a class's weekly schedule through a ClassModel and feeds the rows to
 * ClassesWorkActivity. getClassesWork shows a loading indicator and sends the request. The
 * callback dismisses the indicator, ends the refresh and load-more states, and then either
 * replaces or extends the shared data list. On errors it shows a toast. onDestroy cancels the
 * model's outstanding requests.
 */
package com.galteria.education.teacher.ui.classes.lesson.presenter;

import com.galteria.education.teacher.bean.ClassesWork;
import com.galteria.education.teacher.bean.Week;
import com.galteria.education.teacher.ui.classes.lesson.ClassesWorkActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：班级作息时间
 */
public class ClassesWorkPresenter extends PresenterImpl<ClassesWorkActivity> {

    private ClassModel model;

    /**
     * The adapter is bound to this same list instance, so rows appended later reach the adapter
     * without another bindAdapter call.
     */
    public ArrayList<Week> data;

    public ClassesWorkPresenter() {
        model = new ClassModel();
        data = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * 获取班级作息时间
     */
    public void getClassesWork(int classesId, int week,boolean ifClear) {
        ClassesWorkFromServer(classesId, week,ifClear);
    }


    /**
     * 从网络获取获取班级作息时间
     */
    private void ClassesWorkFromServer(int classesId, final int week,final boolean ifClear) {
        mView.showLoading();
        Callback<ClassesWork> callback = new Callback<ClassesWork>() {
            @Override
            public void onSuccess(ClassesWork item) {
                mView.dismissLoading();
                stopLoading(true);
                if (item.weekItem != null) {
                    // With ifClear the list is emptied and rebound. Without it the week rows are
                    // appended, so 7 existing rows plus 7 new ones give 14.
                    if (ifClear){
                        data.clear();
                        data.addAll(item.weekItem.weeks);
                        mView.bindAdapter(data);
                    }else{
                        data.addAll(item.weekItem.weeks);
                    }
                    mView.showData();
                } else {
                    // A reply without weekItem means there is nothing more to show. The spinners
                    // have already been stopped above; a newly chosen class drops the old rows.
                    if (ifClear) { data.clear(); mView.bindAdapter(data); }
                    mView.noMoreData();
                }

            }

            // The list overload only dismisses the indicator and leaves the refresh and load-more
            // states untouched.
            @Override
            public void onSuccess(List<ClassesWork> list) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int errorCode, String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast("网络错误");
            }
        };
        model.getClassesWork(classesId, week, callback);
    }


    /**
     * stopLoad runs in every case, and suc tells stopRefresh whether the request succeeded.
     */
    private void stopLoading(boolean suc) {
        mView.stopLoad();
        mView.stopRefresh(suc);
    }
}
