package com.galteria.education.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galteria.education.teacher.BaseApplication;

/**
 * 数据共享工具类
 *
 */
public final class SharedPreferencesHelper {

    private static final String _default_shared_preferences_name = "carservice.sdb";

    /**
     * 返回默认配置文件的SharedPreferences
     * @return SharedPreferences
     */
    public static SharedPreferences get(){
        return get(_default_shared_preferences_name);
    }
    /**
     * 返回指定文件名的SharedPreferences
     * @param name 配置文件名
     * @return SharedPreferences
     */
    public static SharedPreferences get(String name){
        return get(name, Context.MODE_PRIVATE);
    }
    /**
     * 获得SharedPreferences对象,以私有的权限,共享的数据,
     * @param name SharedPreferences的名字
     * @param mode SharedPreferences的权限
     * @return SharedPreferences
     */
    public static SharedPreferences get(String name, int mode) {
        return get(BaseApplication.getInstance(), name, mode);
    }
    /**
     * 获得SharedPreferences对象
     * @param ctx Context
     * @param name SharedPreferences的名字
     * @param mode SharedPreferences的权限
     * @return SharedPreferences
     */
    public static SharedPreferences get(Context ctx,String name,int mode){
        return ctx.getSharedPreferences(name, mode);
    }
}
