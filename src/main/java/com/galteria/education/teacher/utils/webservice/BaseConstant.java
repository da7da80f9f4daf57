/*
 * String names of SOAP web services and their operations, plus a page size and an image root path.
 * Service-name values are of the kind WebServiceAsyncTask appends to the endpoint URL, and
 * operation values of the kind it uses as the SOAP method name and, after the namespace, as the
 * SOAP action.
 */
package com.galteria.education.teacher.utils.webservice;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * changing a value needs those classes recompiled too.
 */
public class BaseConstant {
    /**
     * 分页的每页大小
     */
    public static final int PAGESIZE = 10;
    /**
     * 图片根目录
     */
    public static final String BASEROOT = "/haoxiaotong/upload/image/";
    /**
     * The two 2-suffixed names hold I-prefixed values, unlike SUBJECTSERVICE and TERMSERVICE
     * below, which hold SubjectServiceImpl and TermServiceImpl.
     */
    public static final String SUBJECTSERVICE2 = "ISubjectService";//超媒体教室的网络访问服务名称
    public static final String TERMSERVICE2 = "ITermService";//超媒体教室的网络访问服务名称
    public static final String IBODYCHECKSERVICE = "IBodyCheckService";//健康管理服务
    /**
     * Holds IHealthCareService, a different value from HEALTHCARESERVICE, which holds
     * HealthCareServiceImpl; the two are not interchangeable.
     */
    public static final String IHEALTHCARESERVICE = "IHealthCareService";
    public static final String LESSIONSERVICE = "LessonServiceImpl";
    public static final String NOTICESERVICEIMPL = "NoticeServiceImpl";
    /**
     * Same value as SUGGESTIONSERVICE below, so either constant names the same service.
     */
    public static final String SUGGESTIONSERVICEIMPL = "SuggestionServiceImpl";
    /**
     * Same value as USERSERVICE below.
     */
    public static final String USERSERVICEIMPL = "UserServiceImpl";
    public static final String WEEKEVALUATESERVICEIMPL = "WeekEvaluateServiceImpl";
    public static final String ALBUMSERVICEIMPL = "AlbumServiceImpl";
    public static final String PHOTOSERVICEIMPL = "PhotoServiceImpl";
    public static final String LIFESKETCHSERVICEIMPL = "LifeSketchServiceImpl";
    public static final String VIDEOSERVICEIMPL = "VideoServiceImpl";
    public static final String GROUPSERVICEIMPL = "GroupServiceImpl";
    public static final String MASTERMAILBOXSERVICEIMPL = "MasterMailboxServiceImpl";
    public static final String RETRIEVEPWDSERVICEIMPL = "RetrievePwdServiceImpl";
    /**
     * The value lacks the Service suffix most neighbouring values carry; the string stands exactly
     * as written.
     */
    public static final String CLOCKRECEPTIONIMPL = "ClockReceptionImpl";
    public static final String HEALTHCARESERVICE = "HealthCareServiceImpl";
    public static final String IHEALTHKNOWLEDGESERVICE = "IHealthKnowledgeService";
    public static final String DAILYFOODSERVICE = "DailyFoodServiceImpl";
    public static final String IHEALTHREMINDSERVICE = "IHealthRemindService";
    public static final String HOMEWORKSERVICEIMPL = "HomeWorkServiceImpl";
    public static final String FOOTPRINTSERVICEIMPL = "FootprintServiceImpl";
    public static final String TERMSERVICE = "TermServiceImpl";
    public static final String USERSERVICE = "UserServiceImpl";
    public static final String SCHOOLSERVICE = "SchoolServiceImpl";
    public static final String MESSAGESERVICE = "MessageServiceImpl";
    public static final String SUGGESTIONSERVICE = "SuggestionServiceImpl";//意见反馈
    public static final String SUBJECTSERVICE = "SubjectServiceImpl";//考试科目
    /**
     * These two, like IBODYCHECKSERVICE and the health knowledge and health remind services, hold
     * I-prefixed values.
     */
    public static final String SCORESERVICE = "IScoreService";//成绩的
    public static final String CLASSWEBSERVICE = "IClassesWebService";//班级的
    /**
     * 根据学校Id查询学期
     */
    public static final String FINDTERMBYSCHOOLID = "findTermBySchoolId";
    /**
     * 根据学校Id查询园长
     */
    public static final String FINDMASTER = "findSchoolMasterBySchoolId";
    /**
     * 查询老师的相关信息
     */
    public static final String FINDTEACHER = "findTeacherByParent";
    /**
     * Most write operations end in Log, but several, such as addReadCount, praisePhoto,
     * unPraisePhoto, updateMessageReadState and deleteHealthKnowledge, do not, so the suffix
     * cannot be derived from the kind of operation.
     */
    public static final String FINDMESSAGE = "findMessage";//查询消息
    /**
     * Differs from FINDREPLYMESSAGEID further down, which holds findReplyByMessageId.
     */
    public static final String FINDREPLYMESSAGE = "findReplyMessage";
    public static final String ADDMESSAGE = "addMessageLog";//发送消息
    public static final String UPDATEPASSWORD = "updatePasswordLog";//修改密码
    public static final String FINDSCHOOLINFO = "findSchoolInfo";
    public static final String FINDSCHOOLNOTICE = "findSchoolNotice";//园长端发送的通知
    /**
     * DELMAIL below holds the same deleteMessageLog value, and ADDMAIL and ADDMAILMESSAGE share
     * addMailboxMessageLog.
     */
    public static final String DELETEMESSAGE = "deleteMessageLog";//删除消息
    /**
     * 园长端添加消息
     */
    public static final String ADDMAIL = "addMailboxMessageLog";
    /**
     * 园长端添加信件
     */
    public static final String ADDMAILMESSAGE = "addMailboxMessageLog";
    /**
     * 园长端删除信箱信件
     */
    public static final String DELMAIL = "deleteMessageLog";
    /**
     * 查询回复信件
     */
    public static final String FINDREPLYMESSAGEID = "findReplyByMessageId";
    /**
     * 查询信箱信件
     */
    public static final String FINDMAILBOXMESSAGE = "findMailboxMessage";
    /**
     * 拉取学校相册
     */
    public static final String FINDSCHOOLABLUM = "findSchoolAblum";
    /**
     * 拉取家校contracts
     */
    public static final String FINDCONTRACTS = "findContracts";
    /**
     * 拉取家庭回复提醒
     */
    public static final String FINDREPLYREMIND = "findReplyRemind";
    /**
     * 健康管理，拉取保健
     */
    public static final String FINDHEALCARE = "findHealCare";
    /**
     * 健康管理，拉取医疗信息
     */
    public static final String FINDHEALMEDICAL = "findHealMedical";
    /**
     * 健康管理，拉取体检信息
     */
    public static final String FINDBODYCHECK = "findBodyCheck";
    /**
     * Several values keep spellings that differ from their constant names or from usual words,
     * such as findClassesAblum and findClassesLesson under FINDCLASSESLESSION; the string, not the
     * constant name, identifies the operation.
     */
    public static final String FINDSCHOOLSUBJECT = "findSchoolSubject";//校科目
    public static final String ADDDAILYFOOD = "addDailyFoodLog";//添加每日食谱
    public static final String UPDATEMESSAGEREADSTATE = "updateMessageReadState";//修改消息为已读
    public static final String FINDDAILYFOOD = "findDailyFood";//查询每日食谱
    public static final String DELETEDAILYFOOD = "deleteDailyFoodLog";//删除每日食谱
    public static final String MODIFYDAILYFOOD = "modifyDailyFoodLog";//修改本地食谱服务
    public static final String FINDHEALTHKNOWLEDGE = "findHealthKnowledge";//查询健康管理知识
    public static final String QUERYHEALTHREMIND = "queryHealthRemind";//查询健康提醒
    public static final String ADDHEALTHREMIND = "addHealthRemindLog";//添加健康提醒
    public static final String ADDSUGGESTION = "addSuggestionLog";//添加意见反馈
    public static final String FINDHOMEWORK = "findHomeWork";//查询作业
    public static final String ADDHOMEWORK = "addHomeWorkLog";//添加作业
    public static final String MODIFYHOMEWORKBYNEWIDANDUSERID = "modifyHomeWorkByNewIdAndUserIdLog";//修改作业
    public static final String UPDATEALBUM = "updateAlbumLog";//修改班级相册
    public static final String PRAISEPHOTO = "praisePhoto";//点赞图片
    public static final String UNPRAISEPHOTO = "unPraisePhoto";//取消点赞
    public static final String DELETEPHOTO = "deletePhotoLog";//删除图片
    public static final String ADDREADCOUNT = "addReadCount";//修改通知消息为已读
    public static final String FINDFOOTPRINTLISTBYSTUDENTID = "findFootprintListByStudentId";//根据学生Id查询足迹
    public static final String FINDFOOTPRINTBYSTUDENTIDANDTIME = "findFootprintByStudentIdAndTime";//根据学生Id和时间查询足迹
    public static final String FINDLIFESKETCHLISTBYCLASSESID = "findLifeSketchListByClassesId";//根据班级Id查询生活
    public static final String FINDLIFESKETCHLISTBYSTUDENTID = "findLifeSketchListByStudentId";
    public static final String FINDLIFESKETCHDETAILBYNEWID = "findLifeSketchDetailByNewId";
    public static final String SENDEVALUATETOSTUDENT = "sendEvaluateToStudentLog";//老师点评
    public static final String SENDLIFESKETCHFORSTUDENT = "sendLifeSketchForStudentLog";
    public static final String MODIFYEVALUATEBYNEWIDANDUSERID = "modifyEvaluateByNewIdAndUserIdLog";//生活速写修改点评
    public static final String DELETELIFESKETCHBYNEWIDANDUSERID = "deleteLifeSketchByNewIdAndUserIdLog"; //删除
    public static final String DELETEEVALUATEBYNEWIDANDUSERID = "deleteEvaluateByNewIdAndUserIdLog";//老师删除点评
    public static final String MODIFYLIFESKETCHBYNEWIDANDUSERID = "modifyLifeSketchByNewIdAndUserIdLog";//老师修改生活速写
    public static final String QUERYCLASS = "queryClassByCondition";//按条件查询班级
    public static final String FINDSTUDENTLISTBYCLASSESID = "findStudentListByClassesId";//根据签名码和班级ID查询签过到的班级所有学生
    public static final String ADDHEALTHKNOWLEDGE = "addHealthKnowledgeLog";
    public static final String UPDATEHEALTHKNOWLEDGE = "updateHealthKnowledgeLog";
    public static final String DELETEHEALTHKNOWLEDGE = "deleteHealthKnowledge";
    public static final String FINDTEACHERBYCLASSESID = "findTeacherByClassesId";//根据班级id获取老师
    /**
     * These values spell Recption while CLOCKRECEPTIONIMPL spells Reception, so each string must
     * be kept exactly as written.
     */
    public static final String FINDCLOCKRECPTIONBYID = "findClockRecptionById";//根据班级的Id查询学生的考勤信息
    public static final String FINDCLOCKRECPTION = "findClockRecption";//园长获取学生考勤信息
    public static final String FINDSTUDENTTEACHER = "findStudentTeacher";
    public static final String QUERYNOTICEDETAILBYID = "queryNoticeDetailById"; //查询班级通知
    public static final String FINDWEEKEVALUATE = "findWeekEvaluate";//拉取班级评星
    public static final String ADDSCORE = "addScoreLog";//老师添加成绩
    public static final String UPDATESCORE = "updateScoreLog";//老师修改成绩
    public static final String DELETESCORE = "deleteScoreLog";//删除学生的成绩
    public static final String FINDSCORE = "findScore";//根据科目,学期,班级Id,考试类型查询成绩
    public static final String GETGROUPBYSCHOOLID = "getGroupBySchoolId";//根据学校ID
    public static final String FINDTEACHERNOTICE = "findTeacherNotice";//拉取学校的通知2
    public static final String FINDVIDEOLIST = "findVideoList";//拉取学校视频
    public static final String FINDCLASSESLESSION = "findClassesLesson";//拉取班级课程
    public static final String ADDCLASSESLESSION = "addClassesLessonLog";//添加班级课程
    /**
     * Despite the constant name, the value is a batch save-or-update operation, not a single
     * update.
     */
    public static final String UPDATELESSION = "batchSaveOrUpdateLessonLog";//老师上传班级的课程
    public static final String FINDCLASSESNOTICE = "findClassesNotice";//老师拉取班级通知
    /**
     * The JOB part of the value is upper case, and that exact casing is part of the operation
     * name.
     */
    public static final String ADDJOBNOTICE = "addJOBNoticeLog";//老师发布班级通知
    public static final String UPDATENOTICE = "updateNoticeLog";//老师修改班级通知
    public static final String DELETENOTICE = "deleteNoticeLog";//老师删除班级通知
    public static final String DELETEALBUM = "deleteAlbumLog";//老师删除班级相册
    public static final String ADDALBUM = "addAlbumLog";//老师上传班级相册
    public static final String FINDCLASSESABLUM = "findClassesAblum";//老师拉取班级相册
    /**
     * FINDCLASSESABLUM and FINDALBUMPHOTO spell album differently in their values; each must stay
     * as written.
     */
    public static final String FINDALBUMPHOTO = "findAlbumPhoto";//老师拉取相册图片
    /**
     * 忘记密码
     */
    public static final String RETRIEVEPASSWORD = "retrievePassword";
}
