/*
 * Handles account and school-profile requests: logging in with an account and password, fetching
 * the school introduction, asking for a password reset for a phone number, and resetting the
 * password with an SMS code. Each call fills a parameter object and sends it through
 * postCallbackObject with the caller's Callback and the inherited TAG.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.SchoolIntroduce;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.school.schoolinfo.request.SchoolParm;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.ForgetPasswordParam;
import com.galteria.education.teacher.utils.net.request.LoginParam;
import com.galteria.education.teacher.utils.net.request.ResetPasswordParam;

public class ManagerModel extends BaseModle {

    /**
     * Sends the account and password unchanged, with no null or empty checks, and expects a
     * TeacherInfo result on the Callback.
     */
    public void login(String account, String password,
                      Callback<TeacherInfo> callback) {
        LoginParam params = new LoginParam();
        params.account = account;
        params.password = password;
        postCallbackObject(params, callback, TAG);
    }


    /**
     * 获取园所介绍
     * @param callback
     */
    public void getSchoolInfo(Callback<SchoolIntroduce> callback) {
        SchoolParm params = new SchoolParm();
        postCallbackObject(params, callback, TAG);
    }

    /**
     * 忘记密码
     * @param callback
     */
    public void findPassword(String account,Callback<String> callback){
        ForgetPasswordParam param = new ForgetPasswordParam();
        // The account argument is sent in the cellphone field, so callers should pass the phone
        // number here.
        param.cellphone = account;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 重置密码
     * @param cellphoneNum
     * @param newpassword
     * @param smscode
     * @param callback
     */
    public void resetPassword(String cellphoneNum,String newpassword,String smscode,Callback callback){
        ResetPasswordParam param = new ResetPasswordParam();
        param.cellphone = cellphoneNum;
        param.password = newpassword;
        param.smscode = smscode;
        postCallbackObject(param, callback, TAG);
    }
}
