/*
 * Class-related API calls. Each method fills one request parameter object and hands it to a
 * BaseModle helper, which checks connectivity, posts the request and decodes the reply. List
 * endpoints (albums, class space, homework, classes, groups, students) use list decoding, while
 * work, deletion, attachments, notices, publishing, space posts and album edits use single-object
 * decoding. Every call passes the inherited TAG, so cancelAllRequest cancels all pending requests
 * from an instance.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ClassesSpcItem;
import com.galteria.education.teacher.bean.ClassesWork;
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.Homework;
import com.galteria.education.teacher.bean.NoticeUpLoadBean;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.classes.classesphoto.request.AddClassesAlbumParam;
import com.galteria.education.teacher.ui.classes.classesphoto.request.UpdateClassesAlbumParam;
import com.galteria.education.teacher.ui.classes.dailywork.request.PublishDailyworkParam;
import com.galteria.education.teacher.ui.classes.space.request.SpaceReleaseParam;
import com.galteria.education.teacher.ui.classes.student.request.ClassesListParam;
import com.galteria.education.teacher.ui.classes.student.request.StudentDeleteParam;
import com.galteria.education.teacher.ui.classes.student.request.StudentListParam;
import com.galteria.education.teacher.ui.school.schoolphoto.request.RemoveAlbumParam;
import com.galteria.education.teacher.ui.school.teachernotice.request.AttachUploadParam;
import com.galteria.education.teacher.ui.school.teachernotice.request.GroupListParam;
import com.galteria.education.teacher.ui.school.teachernotice.request.NoticeAddParam;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.ClassPhotoParam;
import com.galteria.education.teacher.utils.net.request.ClassesHomeworkParam;
import com.galteria.education.teacher.utils.net.request.ClassesSpaceParam;
import com.galteria.education.teacher.utils.net.request.ClassesWorkParam;

import java.io.File;
import java.util.List;

public class ClassModel extends BaseModle {

    /**
     * 班级相册列表
     *
     * @param classesId
     * @param callback
     */
    public void getClassPhoto(int classesId, int page, int pageSize, Callback<SchoolPhoto> callback){
        // Page and pageSize are passed through unchanged; the reply's data is decoded as a list of
        // callback.getClazz() elements.
        ClassPhotoParam param = new ClassPhotoParam();
        param.classesId = classesId;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param,callback,TAG);
    }

    /**
     * 班级圈列表
     *
     * @param classesId
     * @param callback
     */
    public void getClassesSpace(int classesId, int page, int pageSize, Callback<ClassesSpcItem> callback){
        // Same paging shape as the album list; the reply is decoded as a list.
        ClassesSpaceParam param = new ClassesSpaceParam();
        param.classesId = classesId;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param,callback,TAG);
    }

    /**
     * 班级工作列表
     *
     * @param classesId
     * @param callback
     */
    public void getClassesWork(int classesId, int week, Callback<ClassesWork> callback){
        // Fetches work for the given week value; unlike the other getters here, the reply is
        // decoded as a single object, not a list.
        ClassesWorkParam param = new ClassesWorkParam();
        param.classesId = classesId;
        param.week = week;
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 班级作业列表
     *
     * @param classesId
     * @param callback
     */
    public void getClassesHomework(int classesId, int page, int pageSize, Callback<Homework> callback){
        // Paged like the album and space lists, and decoded as a list.
        ClassesHomeworkParam param = new ClassesHomeworkParam();
        param.classesId = classesId;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param,callback,TAG);
    }

    /**
     * 获取班级列表(包括所属班级和其他班级)
     *
     * @param teacherId
     * @param callback
     */
    public void getClaeesList(int teacherId, Callback<Classes> callback){
        // Only the teacher id is sent; the reply is decoded as a list.
        ClassesListParam param = new ClassesListParam();
        param.teacherId = teacherId;
        postCallbackList(param,callback,TAG);
    }

    /**
     * 获取通知分组列表
     *
     * @param callback
     */
    public void getGroupList(Callback<GroupBean> callback){
        // Sends a parameter object with no fields set here.
        GroupListParam param = new GroupListParam();
        postCallbackList(param,callback,TAG);
    }

    /**
     * 获取指定班级的学生列表
     *
     * @param classesId
     * @param callback
     */
    public void getStudentsById(int classesId, int page, int pageSize, Callback<Student> callback){
        // Paged student list for one class, decoded as a list.
        StudentListParam param = new StudentListParam();
        param.classesId = classesId;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param,callback,TAG);
    }

    /**
     * 删除班级成员
     *
     * @param stuId
     * @param callback
     */
    public void deleteStudent(String stuId, Callback callback){
        // Because the Callback is raw, the decoded object's type is whatever the caller's callback
        // reports.
        StudentDeleteParam param = new StudentDeleteParam(stuId);
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 上传附件
     *
     * @param type
     * @param file
     * @param callback
     */
    public void upLoadAttachment(String type, List<File> file, Callback callback){
        // Multipart upload: type goes in the parameters and each file travels in the files field,
        // and progress reaches the callback through the upload path.
        AttachUploadParam param = new AttachUploadParam(type);
        postCallbackObject(param,file,callback,TAG);
    }

    /**
     * 上传通知
     *
     * @param callback
     */
    public void upLoadNotice(NoticeUpLoadBean bean, Callback callback){
        // No files here; the notice bean is carried only inside the parameter object.
        NoticeAddParam param = new NoticeAddParam(bean);
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 发布新班级工作
     *
     * @param content
     * @param classesId
     * @param title
     * @param callback
     */
    public void publishDailywork(String content, int classesId, String title, Callback callback){
        // Copies the three fields as given and posts without files.
        PublishDailyworkParam param = new PublishDailyworkParam();
        param.content = content;
        param.classesId = classesId;
        param.title = title;
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 发-班级圈朋友圈
     *
     * @param classesId
     * @param text
     * @param type
     * @param callback
     */
    public void releaseSpace(int classesId, String text, String type, List<File> file, String timeLength, Callback callback){
        SpaceReleaseParam param = new SpaceReleaseParam();
        param.classesId = classesId;
        param.text = text;
        // timeLength must not be null because equals is called on it; the value "0" is stored as
        // null.
        param.timeLength = timeLength.equals("0")? null:timeLength;
        // A null or "-1" type means a text-only post: type stays unset and any files are ignored.
        // Otherwise, for example with type "2", the type is set and the files go out through the
        // multipart path.
        if ("-1".equals(type) || type == null) {
            postCallbackObject(param,callback,TAG);
        }else {
            param.type = type.equals("-1")? null:type;
            postCallbackObject(param,file,callback,TAG);
        }
    }

    /**
     * 修改班级相册
     *
     * @param albumName
     * @param albumId
     * @param classesId
     * @param callback
     */
    public void updateClassesAlbum(String albumName, int albumId, int classesId, Callback callback){
        // Sends the new name together with both the album id and the class id.
        UpdateClassesAlbumParam param = new UpdateClassesAlbumParam();
        param.albumName = albumName;
        param.albumId = albumId;
        param.classesId = classesId;
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 删除班级相册
     *
     * @param albumId
     * @param callback
     */
    public void removeClassesAlbum(int albumId, Callback callback){
        // Only the album id is sent; the reply is decoded as a single object.
        RemoveAlbumParam param = new RemoveAlbumParam();
        param.albumId = albumId;
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 新建班级相册
     *
     * @param albumName
     * @param classesId
     * @param callback
     */
    public void addAlbum(String albumName, int classesId, Callback callback){
        // Creates an album from a name and a class id; no album id is sent.
        AddClassesAlbumParam param = new AddClassesAlbumParam();
        param.albumName = albumName;
        param.classesId = classesId;
        postCallbackObject(param,callback,TAG);
    }
}
