package com.galteria.education.teacher.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Json解析、对象转json工具类
 */

public class JsonUtil {
    /**
     *  将对象转成json
     * @param src 要转换的对象
     * @return json字符串
     */
   public static String toJson(Object src){
        String json=null;
        try{
            json= JSON.toJSONString(src);
        }catch (Exception e){
            Logger.e(e);
        }
        return json;
    }
    /**
     *  将对象转成json
     * @param list 要转换的对象
     * @return json字符串
     */
   public static String toJson(List<?> list){
        String json=null;
        try{
            json= JSON.toJSONString(list);
        }catch (Exception e){
            Logger.e(e);
        }
        return json;
    }
    /**
     * 将json转换成对象
     * @param json json字符串
     * @param clazz 要转换的对象类型
     * @return 对象
     */
    public static <T> T parseObject(String json,Class<T> clazz){
        T bean=null;
        try {
            bean=  JSON.parseObject(json,clazz);
        } catch (Exception e) {
            Logger.e(e);
        }
        return  bean;
    }
    /**
     * 将json转换成List<>对象
     * @param clazz 要转换的对象类型
     * @param json json字符串
     * @return List容器
     */
    public static <T> List<T> parseArray(String json,Class<T> clazz){
        List<T> list =null;
        try {
            list=  JSON.parseArray(json, clazz);
        } catch (Exception e) {
            Log.e("ramon", "parseArray: "+e.toString() );
            Logger.e(e);
        }
        return  list;
    }
}
