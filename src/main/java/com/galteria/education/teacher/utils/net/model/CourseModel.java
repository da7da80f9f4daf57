/*
 * Sends micro-course requests: listing courses with filters, listing teachers, listing course
 * types and publish times, publishing a course with attached files, and removing a course. Each
 * method builds its own request parameter object and hands it to a BaseModle post helper, together
 * with the Callback and the inherited TAG. getCourseList is the only method that transforms its
 * input, turning the bean's category label into a numeric type code.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.CourseBean;
import com.galteria.education.teacher.ui.microcourse.bean.Teacher;
import com.galteria.education.teacher.ui.microcourse.request.CourseListParam;
import com.galteria.education.teacher.ui.microcourse.request.CourseTypeParam;
import com.galteria.education.teacher.ui.microcourse.request.PublishTimeParam;
import com.galteria.education.teacher.ui.microcourse.request.ReleaseCourseParam;
import com.galteria.education.teacher.ui.microcourse.request.TeacherListParam;
import com.galteria.education.teacher.ui.mymessage.myresource.request.removeCourseParam;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.net.Callback;

import java.io.File;
import java.util.List;

public class CourseModel extends BaseModle {
    /**
     * 获取微课列表
     * @param bean
     * @param callBack
     */
    public void getCourseList(CourseBean bean, Callback<Course> callBack){
        CourseListParam param = new CourseListParam();
        param.name = bean.name;
        param.teacherId = bean.teacherId;
        param.hot = bean.hot;
        // The request's catagory field is always sent as null, so the bean's category reaches the
        // request only as the numeric type set below.
        param.catagory = null;
        param.common = bean.common;
        param.time = bean.releaseTime;
        param.page = bean.page;
        param.pageSize = bean.pageSize;
        // Maps the category label to a type code: the video label gives 1, audio gives 2 and
        // document gives 3. Any other label, or a null category, gives -1. For example, a bean
        // whose catagory is "音频" yields type 2.
        if (bean.catagory!=null){
            // The null check must come before this switch, because a switch on a null String
            // throws NullPointerException.
            switch (bean.catagory){
                case "视频":
                    param.type = 1;
                    break;
                case "音频":
                    param.type = 2;
                    break;
                case "文档":
                    param.type = 3;
                    break;
                    default:
                        param.type = -1;
                        break;
            }
        }else {
            param.type = -1;
        }
        postCallbackList(param, callBack, TAG);
    }

    /**
     * 获取老师列表
     * @param callBack
     */
    public void getTeacherList(Callback<Teacher> callBack){
        TeacherListParam param = new TeacherListParam();
        postCallbackList(param, callBack, TAG);
    }

    /**
     * 获取微课类型
     * @param callBack
     */
    public void getCourseType(Callback<String> callBack){
        CourseTypeParam param = new CourseTypeParam();
        postCallbackList(param, callBack, TAG);
    }

    /**
     * 发布微课
     * @param title
     * @param files
     * @param callBack
     */
    public void releaseCourse(String title, List<File> files, Callback<String> callBack){
        ReleaseCourseParam param = new ReleaseCourseParam();
        param.title = title;
        // This uses the postCallbackObject overload that also takes the file list, so the files
        // are passed alongside the title parameter.
        postCallbackObject(param, files, callBack, TAG);
    }

    /**
     * 删除微课
     * @param id
     * @param callback
     */
    public void removeCourse(Long id, Callback callback){
        removeCourseParam param = new removeCourseParam();
        param.id = id;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 获取一传值获取的发表时间列表
     * @param id
     * @param callback
     */
    public void getPublishTime(int id, Callback<String> callback){
        PublishTimeParam param = new PublishTimeParam();
        // The id argument is stored in the request's common field.
        param.common = id;
        postCallbackList(param, callback, TAG);
    }
}
