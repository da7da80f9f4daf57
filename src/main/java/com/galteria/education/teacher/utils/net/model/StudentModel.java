/*
 * Fetches one student's information by a String id. It also uploads edited student information
 * built from a StudentInfoBean, attaching files only when there are any.
 */
package com.galteria.education.teacher.utils.net.model;

import android.util.Log;

import com.galteria.education.teacher.bean.StudentInfoBean;
import com.galteria.education.teacher.ui.classes.student.request.StudentInfoParam;
import com.galteria.education.teacher.ui.classes.student.request.StudentInfoUploadParam;
import com.galteria.education.teacher.utils.net.Callback;

import java.io.File;
import java.util.List;

public class StudentModel extends BaseModle {
    /**
     * 根据学生id获取学生信息
     * @param studentId
     * @param callback
     */
    public void getStudentInfoById(String studentId,  Callback callback){
        StudentInfoParam param = new StudentInfoParam(studentId);
        postCallbackObject(param, callback, TAG);
    }

    public void upStuInfo(StudentInfoBean bean, List<File> files, Callback callback){
        StudentInfoUploadParam param = new StudentInfoUploadParam(bean);
        Log.e(TAG, "upStuInfo: "+param.toString() );
        // A null or empty file list falls back to the overload without files, so callers may pass
        // null when there is nothing to upload. For example, two files go through the file
        // overload, and zero files go through the plain one.
        if (files != null && files.size()>0){
            postCallbackObject(param, files, callback, TAG);
        }else {
            postCallbackObject(param, callback, TAG);
        }
    }
}
