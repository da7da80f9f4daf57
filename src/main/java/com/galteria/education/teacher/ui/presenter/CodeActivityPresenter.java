/*
 * Drives password recovery in two steps. findPassword asks the server to send a verification code
 * to the phone and, on success, calls the view's startTimeOut. submitPassword validates phone,
 * code and both password fields, then sends phone, code and an MD5 of the new password. After a
 * successful reset it calls BaseApplication's exit() and starts LoginActivity. The callbacks hide
 * the loading indicator before toasting, and onDestroy cancels ManagerModel's pending requests.
 */
package com.galteria.education.teacher.ui.presenter;

import android.content.Intent;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.ui.CodeActivity;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.StrUtil;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ManagerModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeActivityPresenter extends PresenterImpl<CodeActivity> {

    private ManagerModel model = new ManagerModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * Checks only the phone field through the one-argument verify, which shows its own toast on
     * failure.
     */
    public boolean verifyPhone() {
        String phone = mView.getPhone();
        return verify(phone);
    }

    /**
     * Does no checking of its own, so an empty or malformed phone reaches the server unless
     * verifyPhone is called first.
     */
    public void findPassword() {
        String phone = mView.getPhone();
        findPasswordToServer(phone);
    }

    public void submitPassword() {
        String phone = mView.getPhone();
        String code = mView.getCode();
        String newPassword = mView.getNewPassword();
        String ensurePassword = mView.getEnsurePassword();
        // Watch the argument order: verifyForm takes phone, password, code, confirm, while
        // submitPasswordToServer takes phone, code, password.
        if (verifyForm(phone,newPassword,code,ensurePassword)) {
            submitPasswordToServer(phone,code,newPassword);
        }
    }

    private void submitPasswordToServer(String phone,String code,String password) {
        mView.showLoading();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("重置密码成功");
                toLoginActivity();
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                // Server code 4002 gets a fixed message about an expired or wrong verification
                // code; any other code shows msg as sent.
                if(code == 4002) {
                    mView.showToast("验证码已过期或验证码错误");
                }else {
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }
        };
        model.resetPassword(phone, AppUtil.md5(password), code, callback);
    }

    private void toLoginActivity() {
        // exit() runs first, then LoginActivity is started with this activity as the context.
        BaseApplication.getInstance().exit();
        Intent intent = new Intent(mView, LoginActivity.class);
        mView.startActivity(intent);
    }

    private void findPasswordToServer(String phone) {
        mView.showLoading();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                mView.dismissLoading();
                mView.showToast("验证码发送成功！");
                mView.startTimeOut();
            }

            @Override
            public void onSuccess(List<String> result) {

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
        model.findPassword(phone, callback);
    }

    public boolean verify(String phone) {
        boolean result = false;
        if (StrUtil.isEmpty(phone)) {
            mView.showToast("手机号不能为空");
        }else if(!StrUtil.isMobileNo(phone)) {
            mView.showToast("手机格式不正确");
        }else {
            result = true;
        }
        return result;
    }

    /**
     * Checks only that no field is null and that the two passwords are equal, so empty strings get
     * past the null test.
     */
    public boolean verify(String phone,String code,String newPassword,String ensurePassword) {
        boolean result = true;
        if(phone == null || code == null || newPassword == null || ensurePassword == null) {
            mView.showToast("信息没有填完哦！");
            result = false;
        }else if (!newPassword.equals(ensurePassword)) {
            mView.showToast("两次输入的密码不一致！请重新输入");
            result = false;
        }
        return result;
    }

    /**
     * The first failing rule shows one toast: phone empty or not a mobile number, then code empty,
     * then emptiness, length and isRegisterPass for the new and then the confirm password, and
     * finally equality. For example, "abc 123" fails isRegisterPass because of the space, if it
     * passes the length check.
     */
    private boolean verifyForm(String phone, String pwd, String code, String passAgin) {
        boolean result = false;
        if (StrUtil.isEmpty(phone)) {
            mView.showToast("手机号不能为空");
        } else if (!StrUtil.isMobileNo(phone)) {
            mView.showToast("请输入11位手机号");
        }  else if (StrUtil.isEmpty(code)) {
            mView.showToast("验证码不能为空");
        } else if (StrUtil.isEmpty(pwd)) {
            mView.showToast("新密码不能为空");
        } else if (!StrUtil.validLengthPwd(pwd)) {
            mView.showToast("密码长度不对,6-16位");
        } else if (!isRegisterPass(pwd)) {
            mView.showToast("新密码格式不正确");
        } else if (StrUtil.isEmpty(passAgin)) {
            mView.showToast("确认密码不能为空");
        } else if (!StrUtil.validLengthPwd(passAgin)) {
            mView.showToast("密码长度不对,6-16位");
        } else if (!isRegisterPass(passAgin)) {
            mView.showToast("确认密码格式不正确");
        } else if (!passAgin.equals(pwd)) {
            mView.showToast("新密码与确定密码不一致");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * True when the string has at least one character and none is whitespace or an ideograph in
     * U+4E00 to U+9FA5. An empty string fails because of the +, while "abc123!" passes. The
     * pattern is compiled again on each call.
     */
    public static boolean isRegisterPass(String strPass) {
        String strPattern = "^[^\\s\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strPass);
        return m.matches();
    }


}
