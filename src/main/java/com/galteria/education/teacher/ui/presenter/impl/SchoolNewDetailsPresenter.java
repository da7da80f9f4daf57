/*
 * Re-requests a school news item by id and passes it to the news details screen for display.
 */
package com.galteria.education.teacher.ui.presenter.impl;

import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.model.impl.SchoolNewsDetailModle;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsDetailsActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;

import java.util.List;

public class SchoolNewDetailsPresenter extends PresenterImpl<SchoolNewsDetailsActivity> {
    private SchoolNewsDetailModle model = new SchoolNewsDetailModle();


    /*重新请求数据，更新UI*/
    public void getNewsDetailsById(String id) {
        // No loading indicator is started here; the list and error callbacks call dismissLoading,
        // while the single-object success only updates the UI.
        Callback<SchoolNewsDetailBean> callback = new Callback<SchoolNewsDetailBean>() {
            @Override
            public void onSuccess(SchoolNewsDetailBean bean) {
                mView.updateUI(bean);
            }

            @Override
            public void onSuccess(List<SchoolNewsDetailBean> result) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
            }
        };
        model.getDateById(id,callback);
    }
}
