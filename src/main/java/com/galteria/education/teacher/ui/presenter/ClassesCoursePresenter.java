/*
 * Presenter for the class course detail screen, holding a ClassModel and a public list of
 * ChildBook items. classesCourseFromServer shows loading and builds a callback. Its list result
 * replaces data and binds it to the view. Its errors stop the refresh, hide loading and toast the
 * server or HTTP message.
 */
package com.galteria.education.teacher.ui.presenter;

import com.galteria.education.teacher.bean.ChildBook;
import com.galteria.education.teacher.ui.classes.ClassesCourseDetailActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesCoursePresenter extends PresenterImpl<ClassesCourseDetailActivity> {

    private ClassModel model = new ClassModel();

    public List<ChildBook> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel any pending ClassModel requests together with the view.
        model.cancelAllRequest();
    }

    public void getClassesCourse(int type) {
        classesCourseFromServer(type);
    }

    private void classesCourseFromServer(int type) {
        mView.showLoading();
        Callback callback = new Callback<ChildBook>() {
            @Override
            public void onSuccess(ChildBook classesCourse) {

            }

            @Override
            public void onSuccess(List<ChildBook> result) {
                mView.dismissLoading();
                mView.stopRefresh();
                // Refilling in place keeps data the same object that bindAdapter receives on every
                // load.
                data.clear();
                data.addAll(result);
                mView.bindAdapter(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
                mView.showToast(msg);
            }
        };
    }

}
