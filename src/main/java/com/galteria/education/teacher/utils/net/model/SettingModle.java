/*
 * Sends user-settings requests: reading user information, updating profile fields together with a
 * file list, and changing the password. Each method fills a parameter object and calls
 * postCallbackObject with the Callback and the inherited TAG. Only the profile update uses the
 * overload that also takes files.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.UpdataUser;
import com.galteria.education.teacher.bean.UserInformation;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.UpdataPasswordParam;
import com.galteria.education.teacher.utils.net.request.UpdataUserInformationParam;
import com.galteria.education.teacher.utils.net.request.UserInformationParam;

import java.io.File;
import java.util.List;

public class SettingModle extends BaseModle {

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public void getUserInformation(Callback<UserInformation> callback) {
        UserInformationParam param=new UserInformationParam();
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 修改用户信息
     * @param portraitUri
     * @param username
     * @param phoneNum
     * @param realName
     * @param birthday
     * @param sex
     * @param email
     * @param signature
     * @param files
     * @param callback
     */
    public void updataUserInformation(String portraitUri,String username,String phoneNum,String realName,String birthday,
    String sex,String email,String signature,List<File> files,Callback<UpdataUser> callback){
        // Copies seven profile strings onto the request and sends them with the file list; none of
        // them is checked for null or empty here.
        UpdataUserInformationParam params = new UpdataUserInformationParam();
        params.username = username;
        params.phoneNum = phoneNum;
        params.realName = realName;
        params.birthday = birthday;
        params.sex = sex;
        params.email = email;
        params.signature = signature;
        postCallbackObject(params, files, callback, TAG);
    }

    /**
     * 修改密码
     * @param password
     * @param newpassword
     * @param callback
     */
    public void updataPassword(String password,String newpassword,Callback callback){
        UpdataPasswordParam params = new UpdataPasswordParam();
        // The old and new passwords are sent together in one request, with no checks here.
        params.password = password;
        params.newpassword = newpassword;
        postCallbackObject(params, callback, TAG);
    }
}
