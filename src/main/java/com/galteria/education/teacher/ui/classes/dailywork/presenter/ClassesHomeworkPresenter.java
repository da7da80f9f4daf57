/*
 * Loads a class's homework page by page through ClassModel and pushes the results to
 * ClassesHomeworkActivity. With ifClear set, the shared data list is replaced and rebound to the
 * adapter; otherwise the page is appended. Every outcome dismisses the loading view. List results
 * and errors also end the list's refresh and load-more states, passing success or failure to the
 * refresh indicator.
 */
package com.galteria.education.teacher.ui.classes.dailywork.presenter;

import com.galteria.education.teacher.bean.Homework;
import com.galteria.education.teacher.ui.classes.dailywork.ClassesHomeworkActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesHomeworkPresenter extends PresenterImpl<ClassesHomeworkActivity> {

    private ClassModel model = new ClassModel();
    /**
     * Kept across calls, so later pages append to the same list instance that was passed to
     * bindAdapter on the last refresh.
     */
    public List<Homework> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getClassesHomework(int classesId, int page, int pageSize, boolean ifClear) {
        ClassesHomeworkFromServer(classesId, page, pageSize, ifClear);
    }

    private void ClassesHomeworkFromServer(int classesId, int page, int pageSize, final boolean ifClear) {
        mView.showLoading();
        Callback<Homework> callback = new Callback<Homework>() {
            @Override
            public void onSuccess(Homework object) {
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<Homework> result) {
                mView.dismissLoading();
                stopLoading(true);
                // A refresh replaces the contents and rebinds. A next page only appends to the
                // same list, without calling bindAdapter again.
                if (ifClear) {
                    data.clear();
                    data.addAll(result);
                    mView.bindAdapter(data);
                } else {
                    data.addAll(result);
                }
                // 设置底部加载布局显示
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int stateCode, String msg) {
                mView.dismissLoading();
                // Failures report false to stopRefresh and successes report true; both stop
                // load-more.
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
        model.getClassesHomework(classesId, page, pageSize, callback);
    }

    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }
}
