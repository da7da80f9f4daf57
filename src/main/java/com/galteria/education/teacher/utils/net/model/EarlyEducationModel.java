/*
 * Issues three parameterless list requests, and each Callback is typed to ChildBook. Each method
 * only creates its fixed parameter object and hands it, with the inherited TAG, to
 * postCallbackList.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.ChildBook;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.ChildBookParam;
import com.galteria.education.teacher.utils.net.request.JinchengPlayParam;
import com.galteria.education.teacher.utils.net.request.StoriesParam;

public class EarlyEducationModel extends BaseModle {
    /**
     * 获取儿歌列表
     * @param callback
     */
    public void  getChildBook(Callback<ChildBook> callback) {//获取儿歌
        // No fields are set on ChildBookParam, so the request depends only on its type.
        ChildBookParam param = new ChildBookParam();
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取锦程乐园
     * @param callback
     */
    public void getJinchengPlayGround(Callback<ChildBook> callback){
        JinchengPlayParam param = new JinchengPlayParam();
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取故事会
     * @param callback
     */
    public void getStories(Callback<ChildBook> callback){
        StoriesParam param = new StoriesParam();
        postCallbackList(param, callback, TAG);
    }
}
