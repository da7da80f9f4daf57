/*
 * Validates the login form and sends phone and password to ManagerModel.login. A list result is
 * only logged as JSON, and errors are shown as toasts. No loading indicator is used, and onDestroy
 * cancels pending requests.
 */
package com.galteria.education.teacher.ui.presenter;

import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.JsonUtil;
import com.galteria.education.teacher.utils.Logger;
import com.galteria.education.teacher.utils.StrUtil;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ManagerModel;

import java.util.List;

public class LoginActivityPresenter extends PresenterImpl<LoginActivity> {

    private ManagerModel model = new ManagerModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }


    public void login() {
        String phone = mView.getPhone();
        String password = mView.getPassword();
        // The password goes to the model as typed; unlike the reset flows, no MD5 is applied here.
        if (verify(phone, password)) {
            loginToServer(phone,password);
        }
    }

    private void loginToServer(String phone,String password) {
        Callback<TeacherInfo> callback = new Callback<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo teacherInfo) {

            }

            @Override
            public void onSuccess(List<TeacherInfo> result) {
                Logger.d(JsonUtil.toJson(result));
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast(msg);

            }
        };
        model.login(phone,password,callback);
    }

    /**
     * An empty phone or empty password shows a toast and returns false. Otherwise the result is
     * true only when the password contains no Chinese characters, and a password that does contain
     * them returns false with no toast.
     */
    public boolean verify(String phone,String password){
        boolean result = false;
        if (StrUtil.isEmpty(phone)) {
            mView.showToast("用户名不能为空");
        }else if (StrUtil.isEmpty(password)) {
            mView.showToast("请输入6-16位密码");
        }else if (!StrUtil.isContainChinese(password)){
            result = true;
        }
        return result;
    }

}
