/*
 * Static accessors for login session data, split across two stores: token, signcode, account and
 * apk name are strings kept through SharedUtil, while login parameters, teacher info and class
 * info are whole objects cached in ACache under fixed keys. Getters for token, signcode and
 * account fall back to this class's test defaults when nothing was stored. Apart from the apk name
 * pair, which uses the current activity, context comes from the BaseApplication instance.
 */
package com.galteria.education.teacher.utils.record;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.bean.ClassesInfo;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.utils.ActivityManager;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.SharedUtil;
import com.galteria.education.teacher.utils.net.request.LoginParam;

public class ShareData {
    /**
     * Fallbacks returned by getToken and getSigncode when no value has been stored yet.
     */
    private static String test_accesstoken = "YOUR_TEST_ACCESS_TOKEN";// 测试token
    private static String test_signcode = "YOUR_TEST_SIGNCODE";// 测试signcode
    private static String test_account = "";// 测试账号

    public static void setToken(TeacherInfo manger) {
        SharedUtil.putString(BaseApplication.getInstance(), "token", manger.token);

    }

    public static String getToken() {
        return SharedUtil.getString(BaseApplication.getInstance(), "token", test_accesstoken);
    }

    public static void setSigncode(TeacherInfo manger) {
        // Requires manger and manger.teacher to be non-null; concatenating with an empty string
        // turns signCode into text, so a null signCode reference is stored as "null".
        SharedUtil.putString(BaseApplication.getInstance(), "signcode", manger.teacher.signCode + "");

    }

    public static String getSigncode() {
        return SharedUtil.getString(BaseApplication.getInstance(), "signcode", test_signcode);
    }

    public static void setUser(LoginParam loginParam) {
        ACache.get(BaseApplication.getInstance()).put("loginparam", loginParam);
    }

    public static LoginParam getUser() {
        // The key is shared with setUser and removeUser; the cast expects the LoginParam that
        // setUser stored.
        return (LoginParam) ACache.get(BaseApplication.getInstance()).getAsObject("loginparam");
    }

    public static void removeUser() {
        ACache.get(BaseApplication.getInstance()).remove("loginparam");
    }


    /**
     * 存储用户信息
     */

    public static void saveUserInformation(TeacherInfo teacher) {
        ACache.get(BaseApplication.getInstance()).put("teacherinformation", teacher);

    }

    public static TeacherInfo getUserInformation() {
        return (TeacherInfo) ACache.get(BaseApplication.getInstance()).getAsObject("teacherinformation");
    }

    public static void RemoveUserInformation() {
        ACache.get(BaseApplication.getInstance()).remove("teacherinformation");
        // Also resets the login_success flag, so dropping the cached teacher info and marking the
        // user logged out happen in one call.
        SharedPreferencesHelper.get().edit().putBoolean("login_success", false).commit();
    }

    /**
     * 存储班级信息
     */
    public static void saveTeacherClasses(ClassesInfo classesInfo) {
        ACache.get(BaseApplication.getInstance()).put("classesinfo", classesInfo);
    }

    public static ClassesInfo getTeacherClasses() {
        return (ClassesInfo) ACache.get(BaseApplication.getInstance()).getAsObject("classesinfo");
    }

    /**
     * 移除班级信息
     */
    public static void removeClassesList() {
        // Removes class info only; the cached teacher info and login parameters remain.
        ACache.get(BaseApplication.getInstance()).remove("classesinfo");
    }

    /**
     * 保存用户的账号
     */
    public static void saveUserAccount(String account) {
        SharedUtil.putString(BaseApplication.getInstance(), "account", account);
    }

    public static String getUserAccount() {
        return SharedUtil.getString(BaseApplication.getInstance(), "account", test_account);
    }
    public static void  saveApkName(String apkName) {
        // Uses the current activity as context, so this pair depends on ActivityManager tracking
        // one; getApkName returns null when nothing was saved.
        SharedUtil.putString(ActivityManager.getInstance().getCurrentActivity(), "apkName", apkName);
    }

    public static String getApkName() {
        return SharedUtil.getString(ActivityManager.getInstance().getCurrentActivity(), "apkName",null);
    }
}
