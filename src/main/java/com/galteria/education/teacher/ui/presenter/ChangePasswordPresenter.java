/*
 * Handles the change-password screen. resetPassword reads the old, new and confirm fields from the
 * view and validates them in order. Only when every check passes does it send MD5 hashes of the
 * old and new passwords through SettingModle. The callback hides the loading indicator, toasts the
 * result and, on success, sends the view to login. The model lives as long as the presenter, so
 * onDestroy can cancel its pending requests.
 */
package com.galteria.education.teacher.ui.presenter;

import com.galteria.education.teacher.ui.mymessage.ChangePasswordActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.StrUtil;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.SettingModle;

import java.util.List;

public class ChangePasswordPresenter extends PresenterImpl<ChangePasswordActivity> {

    private SettingModle model = new SettingModle();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel pending requests once the view is destroyed, because the callbacks call straight
        // into mView.
        model.cancelAllRequest();
    }

    public void resetPassword() {
        String password = mView.getOldPassword();
        String newPassword = mView.getNewPassword();
        String confirmPassword = mView.getConfirmPassword();
        if (verify(password,newPassword,confirmPassword)) {
            // Both passwords are hashed before sending; the confirm field is only compared locally
            // and is never sent.
            String pwdMd5 = AppUtil.md5(password);
            String nPwdMd5 = AppUtil.md5(newPassword);
            resetPasswordToServer(pwdMd5,nPwdMd5);
        }
    }

    private void resetPasswordToServer(String password,String newpassword){
        mView.showLoading();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("密码修改成功！");
                // After a successful change the view is told to go to login.
                mView.toLogin();
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }
        };
        model.updataPassword(password,newpassword,callback);
    }

    /**
     * Stops at the first failing rule and shows one toast for it: emptiness then length for old,
     * new and confirm in turn, then new-versus-confirm equality. For example, an empty old
     * password gives only the empty-password toast, even if new and confirm differ.
     */
    private boolean verify(String password, String newpassword, String confirmPassword) {
        boolean result = false;
        if (StrUtil.isEmpty(password)) {
            mView.showToast("密码不能为空");
        } else if (!StrUtil.validLengthPwd(password)) {
            mView.showToast("密码长度不对,6-16位");
        } else if (StrUtil.isEmpty(newpassword)) {
            mView.showToast("新密码不能为空");
        } else if (!StrUtil.validLengthPwd(newpassword)) {
            mView.showToast("新密码长度不对,6-16位");
        } else if (StrUtil.isEmpty(confirmPassword)) {
            mView.showToast("确认密码不能为空");
        } else if (!StrUtil.validLengthPwd(confirmPassword)) {
            mView.showToast("确认密码差长度不对,6-16位");
        } else if (!newpassword.equals(confirmPassword)) {
            mView.showToast("新密码与确定密码不一致");
        } else {
            result = true;
        }
        return result;
    }
}
