/*
 * Presenter for the add screen. It checks the form, shows a loading indicator and asks the model
 * to release the entry. Each callback outcome hides the indicator and tells the view what to show,
 * and the screen goes back after a successful release.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper.presenter;

import com.galteria.education.teacher.ui.mymessage.motherhelper.AddMotherHelperActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.model.MotherHelperModel;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;

import java.util.List;

public class AddMotherHelperPresenter extends PresenterImpl<AddMotherHelperActivity> {

    MotherHelperModel model = new MotherHelperModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the model's outstanding requests when the presenter is destroyed, after the
        // superclass teardown.
        model.cancelAllRequest();
    }

    public void releaseMotherHelper(String title, String description){
        // Both arguments must be non-null. Only exactly empty strings are rejected with a toast
        // and no request, so whitespace-only text is still sent.
        if (title.equals("") || description.equals("")){
            mView.showToast("信息没有填完");
            return;
        }
        mView.showLoading();
        // Every branch dismisses the loading shown above. Only the Object success also toasts and
        // returns to the previous screen.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("发布成功");
                mView.back();
            }

            @Override
            public void onSuccess(List result) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast("网络错误");
            }
        };
        model.releaseMotherHelper(title,description,callback);
    }

}
