/*
 * Builds the request parameter objects for the mother-helper list and release endpoints, then
 * hands them to the inherited post helpers, which report back through the caller's Callback.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper.model;

import com.galteria.education.teacher.bean.MotherHelper;
import com.galteria.education.teacher.ui.mymessage.motherhelper.request.MotherHelperParam;
import com.galteria.education.teacher.ui.mymessage.motherhelper.request.ReleaseMotherhelperParam;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;

public class MotherHelperModel extends BaseModle {

    /**
     * Copies the paging and filter arguments into a MotherHelperParam. The name argument becomes
     * search, and bt/et become beginTime/endTime; the list presenter passes both times as null.
     * Results are read by the list presenter in its List onSuccess.
     */
    public void getMotherHelperList(int pageSize, int page, String name, String bt, String et, Callback<MotherHelper> callback) {
        MotherHelperParam param = new MotherHelperParam();
        param.pageSize = pageSize;
        param.page = page;
        param.search = name;
        param.beginTime = bt;
        param.endTime = et;
        postCallbackList(param, callback, TAG);
    }

    /**
     * Sends the title and description through the single-object post. The add presenter treats its
     * Object onSuccess as a successful release.
     */
    public void releaseMotherHelper(String title, String description, Callback callback){
        ReleaseMotherhelperParam param = new ReleaseMotherhelperParam();
        param.title = title;
        param.description = description;
        postCallbackObject(param,callback,TAG);

    }
}
