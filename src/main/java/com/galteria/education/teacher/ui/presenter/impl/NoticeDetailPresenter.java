/*
 * Fetches one notice's detail by id and hands it to the notice detail screen. A loading indicator
 * is shown before the request and each of the four callbacks hides it; only the single-object
 * success updates the UI, while the others just log.
 */
package com.galteria.education.teacher.ui.presenter.impl;

import android.util.Log;

import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.model.impl.SchoolNewsDetailModle;
import com.galteria.education.teacher.ui.school.TeacherNoticeDetailActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;

import java.util.List;

public class NoticeDetailPresenter extends PresenterImpl<TeacherNoticeDetailActivity> {

    private SchoolNewsDetailModle model = new SchoolNewsDetailModle();

    public void getNewsDetailsById(final String id) {
        mView.showLoading();

        Callback<SchoolNewsDetailBean> callback = new Callback<SchoolNewsDetailBean>() {
            @Override
            public void onSuccess(SchoolNewsDetailBean bean) {
                Log.e("devlog", bean.toString());
                mView.dismissLoading();
                mView.updateUI(bean);
            }

            // A list-shaped reply is not displayed; it only ends the loading state.
            @Override
            public void onSuccess(List<SchoolNewsDetailBean> result) {
                mView.dismissLoading();
                Log.e("devlog", "list result.......................");
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                Log.e("devlog", "SE: " + code + " " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                Log.e("devlog", "HE: " + msg);
            }
        };
        Log.i("devlog", "request send");
        // The result arrives later through the callback, not as a return value.
        model.getDateById(id, callback);
    }

}
