/*
 * Loads one student's life sketches a page at a time for the detail screen. getLifesketch hands
 * the request to a LifeModel with a callback. When a list arrives, the callback ends the view's
 * loading state, then either replaces the shared data list and rebinds the adapter or appends to
 * it, and finally lets the view update its load-more footer. Both failure paths end loading as
 * unsuccessful and show a toast. onDestroy cancels the model's outstanding requests.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch.presenter;

import com.galteria.education.teacher.bean.Lifesketch;
import com.galteria.education.teacher.ui.mymessage.lifesketch.DetailsketchActivity;
import com.galteria.education.teacher.ui.mymessage.lifesketch.model.LifeModel;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;

import java.util.ArrayList;
import java.util.List;

public class DetailsketchPresenter extends PresenterImpl<DetailsketchActivity> {

    LifeModel model = new LifeModel();

    /**
     * Public so the view can read the rows. The same list object is kept for the presenter's
     * lifetime and is only cleared and refilled.
     */
    public List<Lifesketch> data = new ArrayList();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getLifesketch(int studentId, final int page, int pageSize, final boolean ifClear) {
        Callback<Lifesketch> callback = new Callback<Lifesketch>() {
            @Override
            public void onSuccess(List<Lifesketch> t) {
                // Loading is stopped as successful before the rows change, so the view's refresh
                // state is settled before the footer check.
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
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String http) {
                stopLoading(false);
                mView.showToast("网络错误");
            }

            @Override
            public void onSuccess(Lifesketch t) {

            }
        };
        model.getLifesketch(page, pageSize, studentId, callback);
    }

    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }
}
