/*
 * Sends message-board, contacts, health-record and weekly-evaluation requests for the teacher app.
 * Every method copies its arguments field by field into a dedicated parameter object and passes
 * it, with the caller's Callback and the inherited TAG, to a post helper. List reads use
 * postCallbackList; single reads, creates, edits and deletes use postCallbackObject. No state is
 * kept between calls, so the methods may be called in any order, and paging depends entirely on
 * the page and pageSize the caller supplies.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.ContactInformation;
import com.galteria.education.teacher.bean.DetailMessage;
import com.galteria.education.teacher.bean.HealthRecord;
import com.galteria.education.teacher.bean.MessageTeacher;
import com.galteria.education.teacher.bean.MsgBorad;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.contacts.request.UpdateContactParam;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.request.DelEvaParam;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.request.UpdateEvaParam;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.AddMessageParam;
import com.galteria.education.teacher.utils.net.request.ContactParam;
import com.galteria.education.teacher.utils.net.request.DeleteHealthParam;
import com.galteria.education.teacher.utils.net.request.DeleteMessageParam;
import com.galteria.education.teacher.utils.net.request.DeleteReplyMessageParam;
import com.galteria.education.teacher.utils.net.request.DetailMessageParam;
import com.galteria.education.teacher.utils.net.request.HealthRecordParam;
import com.galteria.education.teacher.utils.net.request.MessageBoardParam;
import com.galteria.education.teacher.utils.net.request.ModifyHealthParam;
import com.galteria.education.teacher.utils.net.request.PublishHealthParam;
import com.galteria.education.teacher.utils.net.request.ReleaseWeeklyEvaParam;
import com.galteria.education.teacher.utils.net.request.ReplyMessageParam;
import com.galteria.education.teacher.utils.net.request.StuListParam;
import com.galteria.education.teacher.utils.net.request.TeacherParam;
import com.galteria.education.teacher.utils.net.request.WeeklyEvaParam;

public class MessageModel extends BaseModle {

    /**
     * 获取留言板列表
     * @param page
     * @param callback
     */
    public void getMessageList(int page, int pageSize,Callback<MsgBorad> callback){
        // page and pageSize pass through unchanged; this class does no paging arithmetic or bounds
        // checks.
        MessageBoardParam param = new MessageBoardParam();
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取老师列表
     * @param callback
     */
    public void getTeacherList(Callback<MessageTeacher> callback){
        // No fields are set on TeacherParam, so the request carries only its type. The result is
        // typed MessageTeacher, which differs from the Teacher type used by
        // CourseModel.getTeacherList.
        TeacherParam param = new TeacherParam();
        postCallbackList(param, callback, TAG);
    }

    /**
     * 添加留言板内容
     * @param receivedId
     * @param content
     * @param title
     * @param callback
     */
    public void addMessage(int receivedId, String content, String title, Callback callback){
        // The receivedId argument is written to the receiveId field. Unlike replyMessage, this
        // method sets no parentId.
        AddMessageParam param = new AddMessageParam();
        param.receiveId = receivedId;
        param.content = content;
        param.title = title;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 删除留言内容
     * @param messageId
     * @param callback
     */
    public void deleteMessage(int messageId, Callback callback){
        // Deletes by messageId using DeleteMessageParam.
        DeleteMessageParam param = new DeleteMessageParam();
        param.messageId = messageId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 删除对话
     * @param messageId
     * @param callback
     */
    public void deleteReplyMessage(int messageId, Callback callback){
        // This takes the same int id as deleteMessage but builds DeleteReplyMessageParam instead,
        // so the two methods are not interchangeable.
        DeleteReplyMessageParam param = new DeleteReplyMessageParam();
        param.messageId = messageId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 获取留言详情
     * @param messageId
     * @param callback
     */
    public void getMessageDetail(int messageId, Callback<DetailMessage> callback){
        // This reads a single detail, so it goes through postCallbackObject rather than the list
        // helper used by getMessageList.
        DetailMessageParam param = new DetailMessageParam();
        param.messageId = messageId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 回复留言
     * @param receivedId
     * @param content
     * @param title
     * @param parentId
     * @param callback
     */
    public void replyMessage(int receivedId, String content, String title, int parentId,Callback callback){
        // Fills the same fields as addMessage plus parentId. The argument order is receiver,
        // content, title, parentId, and callers must keep to it.
        ReplyMessageParam param = new ReplyMessageParam();
        param.receiveId = receivedId;
        param.content = content;
        param.title = title;
        param.parentId = parentId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 获取通讯录列表
     * @param search
     * @param page
     * @param callback
     */
    public void getContactList(int classesId, String search, int page, int pageSize, Callback<ContactInformation> callback){
        // search and classesId are forwarded unchanged, with no null or empty handling here.
        ContactParam param = new ContactParam();
        param.search = search;
        param.classesId = classesId;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     *获取健康记录列表
     * @param classId
     * @param beginTime
     * @param endTime
     * @param studentName
     * @param page
     * @param callback
     */
    public void getHealthRecord(int classId,String beginTime,String endTime,String studentName,int page,int pageSize,Callback<HealthRecord> callback){
        HealthRecordParam param = new HealthRecordParam();
        // classId, the two time bounds and studentName are copied unchanged; the time strings are
        // not parsed or checked for order here.
        param.classId = classId;
        param.beginTime=beginTime;
        param.endTime=endTime;
        param.studentName=studentName;
        param.page=page;
        param.pageSize =pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取每周一评
     * @param classesId
     * @param studentName
     * @param beginTime
     * @param endTime
     * @param page
     * @param callback
     */
    public void getWeeklyEvaluation(int classesId,String studentName,String beginTime,String endTime,int page,int pageSize,Callback<WeeklyEva> callback){
        // The argument order differs from getHealthRecord: here studentName comes before the time
        // bounds, so callers switching between the two must reorder their arguments.
        WeeklyEvaParam param = new WeeklyEvaParam();
        param.classesId = classesId;
        param.studentName=studentName;
        param.beginTime=beginTime;
        param.endTime=endTime;
        param.page = page;
        param.pageSize =pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 发布周一评
     * @param content
     * @param classesId
     * @param studentId
     * @param callback
     */
    public void releaseWeeklyEvaluation(String content,int classesId,String studentId,Callback callback){
        // studentId is a String here, while publishHealthRecord takes an int student id.
        ReleaseWeeklyEvaParam param = new ReleaseWeeklyEvaParam();
        param.content = content;
        param.classesId=classesId;
        param.studentId=studentId;
        postCallbackObject(param, callback, TAG);

    }

    /**
     * 删除周一评
     * @param newId
     * @param callback
     */
    public void delEva(String newId,Callback callback){
        // newId is a String here but an int in updateEva, so callers must convert between the two
        // forms.
        DelEvaParam param =new DelEvaParam();
        param.newId=newId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 获取学生列表
     * @param classesId
     * @param callback
     */
    public void getStuList(int classesId,Callback<Student> callback) {
        // Fetches the students of one class through postCallbackList, with a Callback typed to
        // Student.
        StuListParam param = new StuListParam();
        param.classesId=classesId;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 发布孩子的健康记录
     * @param  studentId
     * @param  drink
     * @param  emotion
     * @param  description
     * @param  temperature
     * @param  foodRice
     * @param  excrete
     */
    public void publishHealthRecord(int studentId, String temperature,String foodRice, String excrete, String drink,
                                    String emotion, String description, Callback callback){
        // The order in the signature is temperature, foodRice, excrete, drink, emotion,
        // description; every one is a String sent unchanged.
        PublishHealthParam param =new PublishHealthParam();
        param.studentId=studentId;
        param.temperature=temperature;
        param. foodRice=foodRice;
        param.excrete =excrete;
        param.drink=drink;
        param. emotion=emotion;
        param.description=description;
        postCallbackObject(param, callback, TAG);

    }

    /**
     * 删除孩子的健康记录
     * @param hId
     */
    public void deleteHealthRecord(int hId, Callback callback){
        // The record is identified only by the hid field.
        DeleteHealthParam param =new DeleteHealthParam();
        param.hid=hId;
        postCallbackObject(param, callback, TAG);

    }

    /**
     * 修改孩子的健康记录
     *
     * @param hId
     * @param  drink
     * @param  emotion
     * @param  description
     * @param  foodRice
     * @param  excrete
     * @param temperature
     */
    public void updateHealth(int hId, String temperature, String foodRice, String excrete, String drink,
                             String emotion, String description, Callback callback){
        // Takes the same value fields, in the same order, as publishHealthRecord, but the record
        // is identified by hid instead of a student id.
        ModifyHealthParam param =new ModifyHealthParam();
        param.hid=hId;
        param.temperature=temperature;
        param.foodRice = foodRice;
        param.excrete = excrete;
        param.drink=drink;
        param.emotion = emotion;
        param.description=description;
        postCallbackObject(param, callback, TAG);

    }

    /**
     * 更新通讯录
     * @param userId
     * @param mobile
     * @param name
     * @param callback
     */
    public void updateContact(int userId,String mobile,String name,Callback callback){
        // userId, mobile and name are sent as given. The Callback is raw, so no result type is
        // fixed here.
        UpdateContactParam param = new UpdateContactParam();
        param.userId = userId;
        param.mobile = mobile;
        param.name = name;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 更新每周一评
     * @param newId
     * @param content
     */
    public void updateEva(int newId, String content, Callback callback){
        // Sends new content for the weekly evaluation identified by an int newId.
        UpdateEvaParam param = new UpdateEvaParam();
        param.newId = newId;
        param.content = content;
        postCallbackObject(param, callback, TAG);
    }
}
