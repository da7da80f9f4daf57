/*
 * Loads pages of school news through a SchoolModel and passes them to the SchoolNewsActivity held
 * in mView. getNews shows the loading indicator and starts the request. The anonymous Callback
 * dismisses that indicator on every outcome and ends pull and refresh through stopLoading. On
 * success it either replaces or extends the shared data list. onDestroy cancels the model's
 * outstanding requests when the presenter is torn down.
 */
package com.galteria.education.teacher.ui.school.schoolnotice.presenter;

import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.SchoolModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolNewsPresenter extends PresenterImpl<SchoolNewsActivity> {
    private SchoolModel model = new SchoolModel();

    /**
     * On a clearing load, this same list instance goes to bindAdapter. Later non-clearing loads
     * append to it in place without rebinding.
     */
    public ArrayList<SchoolNews> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }
    /**
     * ifClear decides whether the results replace the current list (true) or are appended to it
     * (false).
     */
    public  void  getNews(int page, int pageSize, boolean ifClear)
    {
        newsFromServer(page,pageSize,ifClear);
    }
    private void newsFromServer(int page, int pageSize, final boolean ifClear) {
        mView.showLoading();
        Callback<SchoolNews > callback = new Callback<SchoolNews>() {
            @Override
            public void onSuccess(SchoolNews schoolNews) {
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<SchoolNews> result) {
                mView.dismissLoading();
                // Success ends both indicators with true before the list changes. The failure
                // paths pass false.
                stopLoading(true);
                if(ifClear)
                {
                    data.clear();
                    data.addAll(result);
                    mView.bindAdapter(data);
                }else
                {
                    data.addAll(result);
                }
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                stopLoading(false);
                // HTTP failures show a fixed network-error message. Server errors instead show the
                // message the server returned.
                mView.showToast("网络错误");
            }
        };
        model.getSchoolNews(page,pageSize,callback);

    }
    /**
     * Ends the load-more and pull-to-refresh indicators together. ifSuccess is passed through to
     * stopRefresh.
     */
    private void stopLoading(boolean ifSuccess)
    {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);

    }
}
