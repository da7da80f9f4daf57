/*
 * Turns a server JSON reply into a Result holding a list, a message and a success flag. Gson reads
 * the "data" part into the list type given by the caller. getBeanList handles a JSONObject whose
 * data is one object or an array. getDictList handles an array and picks one named list out of the
 * first element's data object.
 */
package com.galteria.education.teacher.utils;

import com.google.gson.Gson;
import com.galteria.education.teacher.model.Result;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明
 * discription: 网络服务工具类
 */
public class WebserviceTools {


    /**
     * 单个对象解析 true    集合 false
     * @param ja
     * @param type
     * @param <T>
     * @return
     */
    public  static <T> Result<T>  getBeanList(JSONObject ja,Type type,boolean isSingle){
        ArrayList<T> list = new ArrayList<T>();
        Result<T> result=new Result<T>();
        try {
            Gson gson = new Gson();

            JSONObject jsonString = ja ;
            // In single mode the data text is wrapped in brackets so Gson reads a one-element
            // list. For example, {"id":1} becomes [{"id":1}].
            if(isSingle){
                list = gson.fromJson("[" + jsonString.getString("data") + "]", type);
            }else{
                list = gson.fromJson(jsonString.getString("data") ,type);
            }

            // Fields are set in order: data, message, then success. If a later key is missing, the
            // exception leaves the earlier fields set and the rest at their defaults.
            result.setData(list);
            result.setMessage(jsonString.getString("message"));
            result.setSuccess(jsonString.getBoolean("isSuccess"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public  static <T> Result<T>  getDictList(JSONArray ja,Type type,String dictTypeName){
        ArrayList<T> list = new ArrayList<T>();
        Result<T> result=new Result<T>();
        try {
            Gson gson = new Gson();

            // Only the first array element is read, and its data object must contain the key
            // dictTypeName.
            JSONObject jsonString = (JSONObject)ja .get(0);
            list = gson.fromJson(  jsonString.getJSONObject("data").getString(dictTypeName) ,type);

            result.setData(list);
            result.setMessage(jsonString.getString("message"));
            result.setSuccess(jsonString.getBoolean("isSuccess"));
        } catch (Exception e) {
        }
        return result;

    }


}
