/*
 * Builds the request parameter for one page of life sketches and passes it to postCallbackList
 * with the model's TAG, which hands the list result to the given callback. getLifesketchList pages
 * by class id and getLifesketch pages by student id.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch.model;

import com.galteria.education.teacher.bean.Lifesketch;
import com.galteria.education.teacher.ui.mymessage.lifesketch.request.DetailsketchParam;
import com.galteria.education.teacher.ui.mymessage.lifesketch.request.LifesketchParam;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;

public class LifeModel extends BaseModle {
    /**
     * The arguments come in the order pageSize, pageNow, classesId, and pageNow fills the param's
     * page field.
     */
    public void getLifesketchList(int pageSize, int pageNow, int classesId, Callback<Lifesketch> cb) {
        LifesketchParam requestParam = new LifesketchParam();
        requestParam.pageSize = pageSize;
        requestParam.page = pageNow;
        requestParam.classesId = classesId;
        postCallbackList(requestParam, cb, TAG);
    }

    /**
     * Here the order is pageNow, pageSize, studentId, which differs from getLifesketchList, so
     * each call must follow its own signature.
     */
    public void getLifesketch(int pageNow, int pageSize, int studentId, Callback<Lifesketch> cb) {
        DetailsketchParam requestParam = new DetailsketchParam();
        requestParam.studentId = studentId;
        requestParam.page = pageNow;
        requestParam.pageSize = pageSize;
        postCallbackList(requestParam, cb, TAG);
    }
}
