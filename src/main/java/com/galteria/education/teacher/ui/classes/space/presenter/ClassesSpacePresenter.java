/*
 * Loads one page of class-space items through ClassModel and keeps the accumulated list in data,
 * which is handed to the view after each successful list response. A request shows the loading
 * indicator. Every callback dismisses it, and the list and error callbacks also stop the
 * pull-to-refresh and load-more states. onDestroy cancels requests that are still pending.
 */
package com.galteria.education.teacher.ui.classes.space.presenter;

import com.galteria.education.teacher.bean.ClassesSpcItem;
import com.galteria.education.teacher.ui.classes.space.ClassesSpaceActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesSpacePresenter extends PresenterImpl<ClassesSpaceActivity> {

    private ClassModel model = new ClassModel();
    /**
     * Shared across pages: a load with ifClear true replaces the contents and one with false
     * appends. For example, page 1 cleared and then page 2 appended leaves both pages in order.
     */
    public ArrayList<ClassesSpcItem> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getClassedSpace(int classesId, int page, int pageSize, boolean ifClear) {
        ClassedSpaceFromServer(classesId, page, pageSize, ifClear);
    }

    private void ClassedSpaceFromServer(int classesId, int page, int pageSize, final boolean ifclear) {
        mView.showLoading();
        Callback<ClassesSpcItem> callback = new Callback<ClassesSpcItem>() {
            @Override
            public void onSuccess(ClassesSpcItem classesSpace) {
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<ClassesSpcItem> result) {
                mView.dismissLoading();
                stopLoading(true);
                if (ifclear) {
                    data.clear();
                    data.addAll(result);
                } else {
                    data.addAll(result);
                }
                mView.updateAdapter(data);
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                // false tells stopRefresh that the refresh failed, and data is left as it was.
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
        model.getClassesSpace(classesId, page, pageSize, callback);
    }

    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

}
