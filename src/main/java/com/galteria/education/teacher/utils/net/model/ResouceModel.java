/*
 * Manages a teacher's own resources: paging them by type, uploading new ones with files, removing
 * them, editing their name or description, and changing their sharing state. The two upload
 * methods use the postCallbackObject overload that also takes a file list. The other methods pass
 * only the parameter object, the Callback and the inherited TAG.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.ui.mymessage.myresource.request.EditCourseParam;
import com.galteria.education.teacher.ui.mymessage.myresource.request.MicroCourseParam;
import com.galteria.education.teacher.ui.mymessage.myresource.request.ReleaseResourceParam;
import com.galteria.education.teacher.ui.mymessage.myresource.request.UpdateResTypeParam;
import com.galteria.education.teacher.ui.mymessage.myresource.request.removeCourseParam;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.net.Callback;

import java.io.File;
import java.util.List;

public class ResouceModel extends BaseModle {
    /**
     * 获取资源列表
     * @param type
     * @param page
     * @param callback
     */
    public void getResource(int type,int pageSize, int page, Callback<Course> callback){
        MicroCourseParam param = new MicroCourseParam();
        // The argument order here is type, pageSize, page, unlike the other paged calls in this
        // package, which take page before pageSize.
        param.type=type;
        param.pageSize = pageSize;
        param.page = page;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 微课发布
     * @param name 资源名称
     * @param type  资源类型（1-视频，2-音频，3-文档）
     * @param files 副本list
     * @param callback 回调
     */
    public void releaseResource(String name, int type, List<File> files, Callback callback){
        ReleaseResourceParam param = new ReleaseResourceParam();
        param.name =name;
        // type is not range-checked, so a value outside 1 to 3 is sent as is.
        param.type=type;
        postCallbackObject(param, files, callback, TAG);
    }

    /**
     * 微课发布(带视频路径)
     * @param name
     * @param type
     * @param files
     * @param localPath
     * @param callback
     */
    public void releaseResourceWithLocalPath(String name, int type, List<File> files,String localPath, Callback callback){
        ReleaseResourceParam param = new ReleaseResourceParam();
        param.name = name;
        param.type = type;
        // The local path is carried in the description field, so for this upload description holds
        // a path rather than free text.
        param.description = localPath;
        postCallbackObject(param, files, callback, TAG);
    }

    /**
     * 删除微课
     * @param id
     * @param callBack
     */
    public void removeCourse(Long id, Callback callBack){
        removeCourseParam param = new removeCourseParam();
        param.id = id;
        // Builds the same request as CourseModel.removeCourse: a removeCourseParam holding only
        // the id.
        postCallbackObject(param, callBack, TAG);
    }

    /**
     * 编辑微课标题（简介）
     * @param id
     * @param name
     * @param callback
     */
    public void editCourse(Long id, String name, Callback callback){
        EditCourseParam param = new EditCourseParam();
        // Only id and name are set; the description field is left unset on the parameter object.
        param.id = id;
        param.name = name;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * This overload sets the id and the description on the request.
     */
    public void editCourse(Long id, String name, String describle, Callback callback){
        EditCourseParam param = new EditCourseParam();
        param.id = id;
        param.description = describle;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 更新微课共享状态
     * @param id
     * @param agree
     * @param callback
     */
    public void updateResType(Long id, int agree, Callback callback){
        UpdateResTypeParam param = new UpdateResTypeParam();
        param.id = id;
        // agree is an int sent unchanged; this class defines no meaning for its values.
        param.agree = agree;
        postCallbackObject(param, callback, TAG);
    }
}
