/*
 * Loads a class's life sketches page by page for the list screen, wrapped in a blocking loading
 * indicator. getLifesketch shows the indicator before the request. Each of the four callback
 * methods dismisses it, so it closes whether the result is a list, a single item, a server error
 * or a network failure. A list result ends the pull states, replaces or extends the shared data
 * list, and asks the view to update its load-more footer. onDestroy cancels the model's pending
 * requests.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch.presenter;

import com.galteria.education.teacher.bean.Lifesketch;
import com.galteria.education.teacher.ui.mymessage.lifesketch.LifesketchActivity;
import com.galteria.education.teacher.ui.mymessage.lifesketch.model.LifeModel;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;

import java.util.ArrayList;
import java.util.List;

public class LifesketchPresenter extends PresenterImpl<LifesketchActivity> {

    LifeModel model = new LifeModel();

    /**
     * Shared with the view for reading rows. The object is never replaced, only cleared and
     * refilled.
     */
    public List<Lifesketch> data = new ArrayList();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * When ifClear is true the request is the first page: the list is emptied and the adapter is
     * rebuilt. When it is false, the new page is appended to the rows already shown.
     */
    public void getLifesketch(int classesId, int page, int pageSize, final boolean ifClear) {
        mView.showLoading();
        Callback<Lifesketch> callback = new Callback<Lifesketch>() {
            @Override
            public void onSuccess(List<Lifesketch> t) {
                mView.dismissLoading();
                stopLoading(true);
                if (ifClear) {
                    data.clear();
                    data.addAll(t);
                    mView.bindAdapter(data);
                } else {
                    data.addAll(t);
                }
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int errCode, String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String http) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast("网络错误");
            }

            @Override
            public void onSuccess(Lifesketch t) {
                mView.dismissLoading();
            }
        };
        model.getLifesketchList(pageSize, page, classesId, callback);
    }

    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }
}
