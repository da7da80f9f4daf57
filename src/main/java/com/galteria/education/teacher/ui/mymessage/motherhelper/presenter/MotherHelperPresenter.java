/*
 * Loads pages of mother-helper entries for the list screen. It reads the search name from the
 * view, requests a page from the model with no time range, and merges the result into a shared
 * data list that the view's adapter is bound to. A refresh clears and rebinds that list, while a
 * load-more appends to it. Every list, server-error or network-error outcome first stops the
 * view's loading and refresh indicators.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper.presenter;

import com.galteria.education.teacher.bean.MotherHelper;
import com.galteria.education.teacher.ui.mymessage.motherhelper.MotherHelperActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.model.MotherHelperModel;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;

import java.util.ArrayList;
import java.util.List;

public class MotherHelperPresenter extends PresenterImpl<MotherHelperActivity> {

    MotherHelperModel model = new MotherHelperModel();
    /**
     * Handed to the view through bindAdapter on refresh. Load-more pages are appended to this same
     * instance, so the adapter sees them without a rebind.
     */
    public List<MotherHelper> data = new ArrayList<MotherHelper>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * The search text is read from the view on every call, so a refresh or load-more always uses
     * what is currently typed.
     */
    public void getMotherHelperList(int pageSize,int page,boolean ifClear){
        String name = mView.getName();
        getMotherHelperFromServer(pageSize,page,name,ifClear);
    }

    private void getMotherHelperFromServer(int pageSize,int page,String name,boolean ifClear) {
        Callback<MotherHelper> callback = new Callback<MotherHelper>() {
            @Override
            public void onSuccess(MotherHelper motherHelper) {

            }

            @Override
            public void onSuccess(List<MotherHelper> result) {
                stopLoading(true);
                // On refresh (ifClear true) the list is replaced and rebound. On load-more, items
                // are only appended, which relies on an earlier refresh having bound this list.
                if (ifClear){
                    data.clear();
                    data.addAll(result);
                    mView.bindAdapter(data);
                }else {
                    data.addAll(result);
                }
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                // A server error is treated as the end of the data: loading stops as failed, the
                // view is told there is no more, and the server message is shown.
                stopLoading(false);
                mView.noMoreData();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                stopLoading(false);
                mView.showToast("网络错误");
            }
        };

        // Begin and end time are passed as null, so this screen applies no time filter.
        model.getMotherHelperList(pageSize,page,name,null,null,callback);
    }

    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

}
