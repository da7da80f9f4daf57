package com.galteria.education.teacher.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验工具类（登录、修改密码、找回密码、联系人）
 */
public class StrUtil {

    /** 中国大陆手机号：1开头，第二位3-9，共11位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static final int PWD_MIN_LENGTH = 6;
    public static final int PWD_MAX_LENGTH = 16;

    /**
     * null, "" and white space only count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 密码长度 6-16 位
     */
    public static boolean validLengthPwd(String pwd) {
        return pwd != null && pwd.length() >= PWD_MIN_LENGTH && pwd.length() <= PWD_MAX_LENGTH;
    }

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }
}
