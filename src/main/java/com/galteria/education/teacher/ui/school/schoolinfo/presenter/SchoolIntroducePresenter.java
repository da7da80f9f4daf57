/*
 * Fetches the school introduction through ManagerModel and hands it to SchoolIntroduceActivity.
 * getSchoolInfo goes through loginToServer, which builds the callback, sends the request and then
 * shows loading. The single-object success callback and both error callbacks dismiss loading.
 * onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.school.schoolinfo.presenter;

import com.galteria.education.teacher.bean.SchoolIntroduce;
import com.galteria.education.teacher.ui.school.schoolinfo.SchoolIntroduceActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ManagerModel;

import java.util.List;

public class SchoolIntroducePresenter extends PresenterImpl<SchoolIntroduceActivity> {
    private ManagerModel model = new ManagerModel();
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getSchoolInfo() {
        loginToServer();
    }

    /**
     * 从服务器获取学校信息
     */
    private void loginToServer(){
        Callback<SchoolIntroduce> callback = new Callback<SchoolIntroduce>() {
            @Override
            public void onSuccess(SchoolIntroduce schoolIntroduce) {
                mView.dismissLoading();
                // A successful reply with no body shows a toast instead of loading the view.
                if (schoolIntroduce != null){
                    mView.loadSchoolInfo(schoolIntroduce);
                } else {
                    mView.showToast("没有获取到学校信息");
                }
            }

            // A list result leaves the view unchanged.
            @Override
            public void onSuccess(List<SchoolIntroduce> result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                // Server and network errors alike only show the message.
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }

        };
        model.getSchoolInfo(callback);
        mView.showLoading();
    }
}
