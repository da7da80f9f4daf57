/*
 * Publishes a daily work post for one class. publishDailywork reads the title and content from the
 * activity, and verify stops with a toast if either is empty. Otherwise the post is sent through
 * ClassModel. A single-object success shows a toast, then calls back(), so the activity finishes
 * with the class index.
 */
package com.galteria.education.teacher.ui.classes.dailywork.presenter;

import com.galteria.education.teacher.ui.classes.dailywork.PublishDailyworkActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.List;

public class PublishDailyworkPresenter extends PresenterImpl<PublishDailyworkActivity> {

    ClassModel model = new ClassModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void publishDailywork(int classesId) {
        final String title = mView.getTitla();
        final String content = mView.getContent();

        // The loading view appears only after validation passes, so an invalid form shows just a
        // toast.
        if (verify(title, content)) {
            mView.showLoading();
            Callback callback = new Callback() {
                @Override
                public void onSuccess(Object object) {
                    mView.dismissLoading();
                    mView.showToast("发布成功");
                    // Only this success branch ends the screen. Errors leave it open and show a
                    // toast.
                    mView.back();
                }

                @Override
                public void onSuccess(List result) {
                    mView.dismissLoading();
                }

                @Override
                public void onServerError(int stateCode, String msg) {
                    mView.dismissLoading();
                    mView.showToast(msg);
                }

                @Override
                public void onHttpError(String msg) {
                    mView.dismissLoading();
                    mView.showToast("网络错误");
                }
            };

            model.publishDailywork(content, classesId, title, callback);
        }
    }

    private boolean verify(String title, String content) {
        // Only the exact empty string fails. The title is checked first, so when both are empty
        // only the title toast appears.
        if (title.equals("")) {
            mView.showToast("必须输入标题");
            return false;
        }

        if (content.equals("")) {
            mView.showToast("必须输入内容");
            return false;
        }
        return true;
    }
}
