/*
 * Screen for writing a notice, or for viewing and then editing an existing one. It holds a title,
 * a body, attachments kept by AccessoryView, and a spinner that picks either a class or a teacher
 * group. initData and onResume read the launching intent to choose between a new notice and one
 * loaded with queryNoticeDetailById. On submit, uploadFile sends any new attachment files first,
 * stores the returned ids in picIds and lets the handler call writeSchoolNews or modifySchoolNews,
 * depending on add. Every web service reply reaches an OnCallbackListener, where states -1 and 0
 * show a network-failure toast and state 1 carries JSON with an isSuccess flag.
 */
package com.galteria.education.teacher.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.Accessory;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.News;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.model.TeacherGroup;
import com.galteria.education.teacher.model.TeacherNews;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.UploadUtil;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.AccessoryView;
import com.galteria.education.teacher.widget.HeaderView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园动态发布界面
 */
public class SchoolNewsWriteActivity extends BaseActivity {

    private static final int TO_UPLOAD_FILE = 1;

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate.
     * They are nulled again by its unbind.
     */
    @Bind(R.id.et_school_news_write_content)
    EditText et_school_news_write_content;
    @Bind(R.id.et_school_news_write_title)
    EditText et_school_news_write_title;
    @Bind(R.id.school_news_write_av)
    AccessoryView aView;
    @Bind(R.id.headerview)
    HeaderView headview;
    @Bind(R.id.class_photo_spin)
    Spinner classSpin;

    /**
     * These are the message codes that the upload callbacks post to handler. UPLOAD_SUCC continues
     * with sending the notice, and UPLOAD_ERR ends the attempt with a toast.
     */
    protected static final int UPLOAD_ERR = -1;
    protected static final int UPLOAD_SUCC = 2;
    /**
     * This is the notice category. The code branches on 2 (the spinner lists teacher groups), on 3
     * (the spinner lists classes) and on 1 (only principals may edit). It is read from the "type"
     * extra, or from newsType in a "content" extra.
     */
    private int noticeType;
    /**
     * Holds the attachment ids returned by the last successful upload. Each upload clears the list
     * before adding, and the request sends it as one comma-joined string.
     */
    private List<String> picIds = new ArrayList<String>();
    /**
     * array, fileKey and paramsList are the inputs of UploadThread. uploadFile sets only fileKey
     * and builds its own local parameter list.
     */
    private String[] array;
    private String fileKey;
    private List<Map<String, String>> paramsList;
    /**
     * Stays true while creating a notice. initData sets it false when an existing notice arrives
     * in "news", and both send paths use it to choose between addJOBNoticeLog and updateNoticeLog.
     */
    private boolean add = true;
    /**
     * The receiving class id, kept as text. "-1" means no class. It is parsed with Integer.valueOf
     * when sent, with an empty value sent as -1.
     */
    private String classId;
    /**
     * Stays 0 until it is set. initClassAddSchool replaces 0 with the session user's school before
     * any request that needs it.
     */
    private int schoolId;
    /**
     * Set from the spinner only for a new type 2 notice. Otherwise the empty string is passed as
     * is to addJOBNoticeLog.
     */
    private String groupId = "";
    /**
     * True when an existing notice is shown. It keeps initClassAddSchool and parts of initSpinner
     * from overwriting classId and groupId with the spinner choice.
     */
    private boolean modify = false;
    private String noticeId;
    /**
     * Fills the form from the queryNoticeDetailById reply. data.content and data.newsTitle go to
     * the text fields. Each attachList entry becomes an Accessory marked INVARIANT and not new,
     * with its URL prefixed by the server endpoint and a slash.
     */
    private BaseWebservice.OnCallbackListener onNewsDetailListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();
            switch (state) {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        // A null result or the literal text "null" is ignored. The loading dialog
                        // has already been closed at the top of the callback.
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            boolean isSuccess = jo.getBoolean("isSuccess");
                            if (isSuccess) {
                                et_school_news_write_content.setText(jo.getJSONObject("data").getString("content"));
                                et_school_news_write_title.setText(jo.getJSONObject("data").getString("newsTitle"));

                                // There is one music object and one video object. If attachList
                                // holds two AUDIO entries, the second overwrites the first's id
                                // and URL. Every IMAGE entry gets its own Accessory in the list.
                                Accessory music = new Accessory();
                                Accessory video = new Accessory();
                                ArrayList<Accessory> accessories = new ArrayList<>();

                                JSONArray array = jo.getJSONObject("data").getJSONArray("attachList");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject file = array.getJSONObject(i);

                                    if (file.getString("attachmentType").equals("AUDIO")) {
                                        music.setType(Accessory.Type.MUSIC);
                                        music.setoType(Accessory.OperationType.INVARIANT);
                                        music.setNewFile(false);
                                        music.setId(file.getInt("attachmentId") + "");
                                        music.setUrl(Settings.getWSEndPointPro() + "/" + file.getString("attachmentUrl"));
                                    } else if (file.getString("attachmentType").equals("VIDEO")) {
                                        video.setType(Accessory.Type.VIDEO);
                                        video.setoType(Accessory.OperationType.INVARIANT);
                                        video.setNewFile(false);
                                        video.setId(file.getInt("attachmentId") + "");
                                        video.setUrl(Settings.getWSEndPointPro() + "/" + file.getString("attachmentUrl"));
                                    } else if (file.getString("attachmentType").equals("IMAGE")) {
                                        Accessory picAccessory = new Accessory();
                                        picAccessory.setType(Accessory.Type.PICTURE);
                                        picAccessory.setoType(Accessory.OperationType.INVARIANT);
                                        picAccessory.setNewFile(false);
                                        picAccessory.setId(file.getInt("attachmentId") + "");
                                        picAccessory.setUrl(Settings.getWSEndPointPro() + "/" + file.getString("attachmentUrl"));
                                        accessories.add(picAccessory);
                                    }
                                }
                                // music and video are passed even when no AUDIO or VIDEO entry
                                // matched, in which case they are unset, freshly built objects.
                                aView.setData(music, video, accessories, false);
                            } else {
                                showCustomToast("获取数据失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
            }
        }
    };
    /**
     * Handles the addJOBNoticeLog reply. On isSuccess it returns RESULT_OK to the caller and
     * closes. Otherwise the screen stays open so the user can submit again.
     */
    private BaseWebservice.OnCallbackListener onWriteNewsListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            switch (state) {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            boolean isSuccess = jo.getBoolean("isSuccess");
                            if (isSuccess) {
                                dismissLoadingDialog();
                                showCustomToast("发布成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                dismissLoadingDialog();
                                showCustomToast("发布出错，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                // Any state other than -1, 0 or 1 closes the dialog without a message.
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
    /**
     * Handles updateNoticeLog the same way onWriteNewsListener handles adding; only the success
     * toast differs.
     */
    private BaseWebservice.OnCallbackListener onModifyListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            switch (state) {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            boolean isSuccess = jo.getBoolean("isSuccess");
                            if (isSuccess) {
                                dismissLoadingDialog();
                                showCustomToast("修改成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                dismissLoadingDialog();
                                showCustomToast("发布出错，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
    /**
     * This Handler is created with the activity, so it is tied to the main thread's looper, and UI
     * work and the follow-up request run there. UPLOAD_SUCC makes the same add-or-modify choice
     * that uploadFile makes when there are no files to send.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_ERR:
                    dismissLoadingDialog();
                    showCustomToast("操作失败,请重试");
                    break;
                case UPLOAD_SUCC:
                    if (add) {
                        writeSchoolNews();
                    } else {
                        modifySchoolNews();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created in onCreate as a single-thread executor, so at most one submitted task runs at a
     * time.
     */
    ExecutorService cachedThreadPool;
    /**
     * Handles getGroupBySchoolId. The JSON is mapped by WebserviceTools.getBeanList into a Result
     * of TeacherGroup. A failed result or an empty group list closes the screen, because a type 2
     * notice has no receiver without a group; otherwise the groups fill the spinner.
     */
    private BaseWebservice.OnCallbackListener groupBackListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();
            switch (state) {
                case -1:
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            // The anonymous TypeToken subclass keeps the generic
                            // List<TeacherGroup> type, which the plain class object would lose at
                            // runtime.
                            Type typeOfDest = new TypeToken<List<TeacherGroup>>() {
                            }.getType();
                            Result<TeacherGroup> groupInfo = WebserviceTools.getBeanList(jo,
                                    typeOfDest, false);
                            if (!groupInfo.isSuccess()) {
                                showCustomToast("获取分组信息失败");
                                finish();
                                return;
                            }
                            ArrayList<TeacherGroup> groups = groupInfo.getData();
                            if (groups == null || groups.size() == 0) {
                                showCustomToast("无分组信息");
                                finish();
                                return;
                            }
                            initTeacherSpinner(groups);
                        }
                    } catch (Exception e) {
                        // Errors are only logged here. The spinner then stays hidden, as
                        // initSpinner left it for type 2.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The order matters. Views must be bound before setListener and initData use them. initData
     * must run before initSpinner so that noticeType and modify already hold their final values
     * when the spinner is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_news_write);
        ButterKnife.bind(this);
        cachedThreadPool = Executors.newSingleThreadExecutor();
        setListener();
        initData();
        initSpinner();
        setEditTextOnTouch();

    }

    /**
     * Submit always goes through uploadFile. The add button turns a locked, existing notice into
     * an editable one. It hides itself, shows submit, calls aView.setAdd(true, false) in place of
     * initData's setAdd(false, false), and makes both text fields focusable again.
     */
    private void setListener() {
        headview.setSubmit(true);
        headview.setOnSubmitClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                uploadFile();
            }
        });
        headview.setOnAddClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                headview.setShowAdd(false);
                headview.setSubmit(true);
                aView.setAdd(true, false);
                et_school_news_write_content.setFocusable(true);
                et_school_news_write_content.setFocusableInTouchMode(true);
                et_school_news_write_title.setFocusable(true);
                et_school_news_write_title.setFocusableInTouchMode(true);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent stores the new intent so that the onResume that follows reads its extras. The
        // value read from "content" here is discarded.
        super.onNewIntent(intent);
        intent.getStringExtra("content");
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) return;
        if (intent.getExtras().containsKey("content")) {
            try {
                final JSONObject object = new JSONObject(intent.getStringExtra("content"));
                modify = true;
                noticeId = object.getInt("id") + "";
                noticeType = object.getInt("newsType");
                requestWebService("NoticeServiceImpl", "queryNoticeDetailById",
                        new Object[]{Integer.valueOf(noticeId)},
                        onNewsDetailListener);
                headview.setSubmit(false);
                headview.setTitle("通知详情");
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) return;
        if (intent.getExtras().containsKey("type")) {
            noticeType = intent.getIntExtra("type", 1);
        }

        if (intent.getExtras().containsKey("content")) {
            return;
        }

        if (!intent.getExtras().containsKey("news")) {
            initTeacherGroup();
            return;
        }

        modify = true;
        headview.setTitle("通知详情");
        // A "modify" extra hides the add button. The type checks below can still show it again, or
        // set it explicitly.
        if (intent.getExtras().containsKey("modify")) {
            headview.setShowAdd(false);
        }
        // A type 2 notice arrives as a TeacherNews, and every other type as a News whose school is
        // text. Principals and teachers may edit types 2 and 3; only principals may edit type 1.
        if (noticeType == 2) {
            if (Session.getUser().getUserTypeId() == Session.USER_TYPE_PRINCIPAL ||
                    Session.getUser().getUserTypeId() == Session.USER_TYPE_TEACHER) {
                headview.setShowAdd(true);
            }
            TeacherNews tNews = (TeacherNews) intent.getSerializableExtra("news");
            classSpin.setVisibility(View.GONE);
            // "-1" stands for no class. initClassAddSchool leaves it unchanged because it is not
            // empty and modify is true.
            classId = "-1";
            schoolId = tNews.getReceiveSchool();
            headview.setSubmit(false);
            aView.setAdd(false, false);
            add = false;
            et_school_news_write_title.setText(tNews.getNewsTitle());
            et_school_news_write_content.setText(tNews.getContent());
            et_school_news_write_title.setFocusable(false);
            et_school_news_write_title.setFocusableInTouchMode(false);
            et_school_news_write_content.setFocusable(false);
            et_school_news_write_content.setFocusableInTouchMode(false);
            noticeId = tNews.getNoticeId();
            showLoadingDialog("正在加载数据...");

            requestWebService("NoticeServiceImpl", "queryNoticeDetailById",
                    new Object[]{Integer.valueOf(noticeId)},
                    onNewsDetailListener);
        } else {
            News news = (News) intent.getSerializableExtra("news");
            classSpin.setVisibility(View.GONE);
            // The class comes from the notice itself. If it is empty, initClassAddSchool turns it
            // into "-1" before sending.
            classId = news.getReceiveClasses();
            schoolId = Integer.valueOf(news.getReceiveSchool());

            if (noticeType == 1 && Session.getUser().getUserTypeId() == Session.USER_TYPE_PRINCIPAL) {
                headview.setShowAdd(true);
            } else if (noticeType == 3 &&
                    (Session.getUser().getUserTypeId() == Session.USER_TYPE_PRINCIPAL ||
                            Session.getUser().getUserTypeId() == Session.USER_TYPE_TEACHER)) {
                headview.setShowAdd(true);
            } else {
                headview.setShowAdd(false);
            }
            headview.setSubmit(false);
            aView.setAdd(false, false);
            add = false;
            et_school_news_write_title.setText(news.getNewsTitle());
            et_school_news_write_content.setText(news.getContent());
            et_school_news_write_title.setFocusable(false);
            et_school_news_write_title.setFocusableInTouchMode(false);
            et_school_news_write_content.setFocusable(false);
            et_school_news_write_content.setFocusableInTouchMode(false);
            noticeId = news.getNoticeId();
            showLoadingDialog("正在加载数据...");

            requestWebService("NoticeServiceImpl", "queryNoticeDetailById",
                    new Object[]{Integer.valueOf(news.getNoticeId())},
                    onNewsDetailListener);
        }
    }



    /**
     * 发布校园动态
     */
    private void writeSchoolNews() {
        // Builds the addJOBNoticeLog call. initClassAddSchool runs first so that classId, groupId
        // and schoolId hold their final values. picIds is joined with commas and no trailing
        // separator: ids 7 and 9 give "7,9", and an empty list gives "".
        SysUser user = Session.getUser();
        int userId = user.getUserId();
        String titleImage = "";
        String newsTitle = et_school_news_write_title.getText().toString();
        String content = et_school_news_write_content.getText().toString();
        initClassAddSchool();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < picIds.size(); i++) {
            sb.append(picIds.get(i));
            if (i + 1 != picIds.size()) {
                sb.append(",");
            }
        }

        // Arguments are passed by position in an Object array. Their order is user name, type,
        // user id, empty title image, title, content, class id (-1 when empty), school id,
        // attachment ids and group id.
        requestWebService("NoticeServiceImpl", "addJOBNoticeLog", new Object[]{Session.getUser().getUserName(), noticeType, userId, titleImage, newsTitle, content, Integer.valueOf(TextUtils.isEmpty(classId)?"-1":classId), schoolId, sb.toString(), groupId}, onWriteNewsListener);
    }

    /**
     * Settles the receiver fields before a request. An empty classId becomes "-1". Otherwise, for
     * a new type 3 notice, the spinner choice replaces it: "" becomes "-1", but "12" may become
     * the selected class. For a new type 2 notice the spinner holds groups, so its choice goes to
     * groupId. initTeacherGroup also calls this method before the groups load, for the schoolId
     * fallback.
     */
    private void initClassAddSchool() {
        if (TextUtils.isEmpty(classId)) {
            classId = "-1";
        } else if (noticeType == 3 && !modify) {
            classId = getSelSpinnerVal(classSpin);
        }

        if (noticeType == 2 && !modify) {
            groupId = getSelSpinnerVal(classSpin);
        }
        if (schoolId == 0) {
            schoolId = Session.getUser().getSchoolId();
        }
    }

    /**
     * 修改校园动态
     */
    private void modifySchoolNews() {
        // Sends updateNoticeLog with, in order: type, user id, user name, an empty string, title,
        // the numeric noticeId, content, class id, school id, the new attachment ids, and the ids
        // AccessoryView reports as deleted. noticeId must hold digits, or Integer.valueOf throws.
        SysUser user = Session.getUser();
        String newsTitle = et_school_news_write_title.getText().toString();
        String content = et_school_news_write_content.getText().toString();
        initClassAddSchool();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < picIds.size(); i++) {
            sb.append(picIds.get(i));
            if (i + 1 != picIds.size()) {
                sb.append(",");
            }
        }
        StringBuffer sbBuffer = new StringBuffer("");
        // Deleted ids are joined the same way as picIds: a delete list of 3 and 5 gives "3,5".
        for (int i = 0; i < aView.getDeleteId().size(); i++) {
            sbBuffer.append(aView.getDeleteId().get(i));
            if (aView.getDeleteId().size() != i + 1) {
                sbBuffer.append(",");
            }
        }
        requestWebService("NoticeServiceImpl", "updateNoticeLog",
                new Object[]{
                        noticeType,
                        user.getUserId(),
                        user.getUserName(),
                        "",
                        newsTitle,
                        Integer.valueOf(noticeId),
                        content,
                        Integer.valueOf(TextUtils.isEmpty(classId)?"-1":classId),
                        schoolId,
                        sb.toString(),
                        sbBuffer.toString()
                }, onModifyListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks AccessoryView to stop its music once the screen is destroyed.
        aView.stopmusic();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to AccessoryView. super.onActivityResult
        // is not called.
        aView.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadFile() {
        // This is the submit path. Title and content must be non-blank after trimming; otherwise a
        // toast is shown and nothing is sent. Only the files AccessoryView reports go up, in the
        // order audio, video, images. With no files the notice is sent at once; otherwise the
        // files are posted together and the handler continues.
        if (TextUtils.isEmpty(et_school_news_write_title.getText().toString().trim())) {
            showCustomToast("请输入标题");
        } else if (TextUtils.isEmpty(et_school_news_write_content.getText().toString().trim())) {
            showCustomToast("请输入内容");
        } else {
            // These are parallel lists: entry i of paramsList describes file i. For example, one
            // voice clip and two pictures give three files and three maps tagged AUDIO, IMAGE and
            // IMAGE. Each map carries otherId -1 and the notice type.
            List<Map<String, String>> paramsList = new ArrayList<Map<String, String>>();
            List<File> fileList = new ArrayList<File>();
            List<String> voiceList = aView.getVoice();
            if (voiceList.size() != 0) {
                for (String path : voiceList) {
                    fileList.add(new File(path));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("otherId", "-1");
                    params.put("otherTypeId", "" + noticeType);
                    params.put("attachType", "AUDIO");
                    paramsList.add(params);
                }
            }
            List<String> videoList = aView.getVideo();
            if (videoList.size() != 0) {
                for (String path : videoList) {
                    fileList.add(new File(path));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("otherId", "-1");
                    params.put("otherTypeId", "" + noticeType);
                    params.put("attachType", "VIDEO");
                    paramsList.add(params);
                }
            }
            List<String> picList = aView.getpicsFile();
            if (picList.size() != 0) {
                for (String path : picList) {
                    fileList.add(new File(path));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("otherId", "-1");
                    params.put("otherTypeId", "" + noticeType);
                    params.put("attachType", "IMAGE");
                    paramsList.add(params);
                }
            }
            // The dialog stays up until a reply listener or the UPLOAD_ERR branch of handler
            // dismisses it.
            showLoadingDialog("正在操作...");
            if (fileList.size() == 0) {
                //当没有任何图片之类的时候，直接发送
                if (add) {
                    writeSchoolNews();
                } else {
                    modifySchoolNews();
                }
            } else {
                fileKey = "pic";
                // Neither outcome touches views directly. Failures post UPLOAD_ERR to handler, and
                // success posts UPLOAD_SUCC after the ids are stored.
                StringCallback callback = new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        handler.sendEmptyMessage(UPLOAD_ERR);
                    }

                    // The returned ids in "objBean" replace picIds, in response order. A
                    // JSONException is reported as an upload error.
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply without an isSuccess key counts as a failure.
                            if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                                JSONArray array = object.getJSONArray("objBean");
                                picIds.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    picIds.add(array.getString(i));
                                }
                                handler.sendEmptyMessage(UPLOAD_SUCC);
                            } else {
                                handler.sendEmptyMessage(UPLOAD_ERR);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(UPLOAD_ERR);
                        }
                    }
                };

                //上传文件
                UploadUtil.posts(Settings.getWSEndPointPro() + "/servlet/FileUploadServlet", callback, fileList, paramsList, "TAG");

            }
        }
    }

    // 处理返回的信息
    private void initPicId(List<String> list) {
        // Parses list.toString() as a JSON array. The list prints as "[a, b]", which is valid JSON
        // when each element is a JSON object string. Each object with isSuccess true adds its
        // objBean to picIds. The list is cleared first, so a failure partway through leaves only
        // the ids read so far.
        try {
            if (picIds != null) {
                picIds.clear();
            }
            JSONArray jArray = new JSONArray(list.toString());
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                if (jObject.getBoolean("isSuccess")) {
                    picIds.add(jObject.getString("objBean"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化下啦菜单
     */
    private void initSpinner() {
        // Only type 3 shows classes. Every other type hides the spinner and sets classId to "-1".
        // For type 2 this runs before the group reply arrives, and initTeacherSpinner shows the
        // spinner again later.
        if (noticeType != 3) {
            classSpin.setVisibility(View.GONE);
            classId = "-1";
        } else {
            List<Classes> classes = Session.getUser().getClassesList();
            if (classes == null || classes.size() == 0) {
                SysUser user = Session.getUser();
                // For a parent with no classes, each child becomes an item holding the child's
                // class id and the child's name. Users of other types read the class list again
                // and are sent away if it is still empty.
                if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
                    List<Student> students = user.getStudentList();
                    ArrayList<SpinnerItem> items = new ArrayList<>();
                    if (students == null || students.size() == 0) {
                        showCustomToast("获取小孩信息出错，请重试");
                    } else {
                        for (Student stu : students) {
                            SpinnerItem item = new SpinnerItem(stu.getClassesId(), stu.getStudentName());
                            items.add(item);
                        }
                        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
                                BaseApplication.getInstance(),
                                R.layout.spinner_item, R.id.spinner_text, items);
                        classSpin.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // setSelection(0, false) selects the first item without animating the
                        // change.
                        classSpin.setSelection(0, false);
                        if (!modify) {
                            classId = getSelSpinnerVal(classSpin);
                        }
                    }
                } else {
                    List<Classes> classes2 = user.getClassesList();
                    if (classes2 == null || classes2.size() == 0) {
                        showCustomToast("获取班级信息出错，请重试");
                        finish();
                    } else {
                        ArrayList<SpinnerItem> items = new ArrayList<>();
                        for (Classes cla : classes) {
                            SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
                            items.add(item);
                        }
                        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
                                this, R.layout.spinner_item, R.id.spinner_text, items);
                        classSpin.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        classSpin.setSelection(0, false);
                        // The first class is taken even when modify is true, unlike the other two
                        // branches.
                        classId = getSelSpinnerVal(classSpin);
                    }
                }
            } else {
                // A new notice defaults to the first class. An existing one keeps the class from
                // its "news" extra.
                if (!modify) {
                    classId = classes.get(0).getClassesId() + "";
                }
                ArrayList<SpinnerItem> items = new ArrayList<>();
                for (Classes cla : classes) {
                    SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
                        this, R.layout.spinner_item, R.id.spinner_text, items);
                classSpin.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                classSpin.setSelection(0, false);
            }
        }
    }

    /**
     * 发送网络请求，获取分组信息
     */
    private void initTeacherGroup() {
        // Only type 2 loads groups. initClassAddSchool fills schoolId from the session when it is
        // still 0, and the id is sent as text. groupBackListener closes the dialog shown here.
        if (noticeType != 2) return;
        showLoadingDialog("正在加载数据...");
        initClassAddSchool();
        requestWebService("GroupServiceImpl", "getGroupBySchoolId", new Object[]{schoolId + ""}, groupBackListener);
    }

    /**
     * Shows one spinner item per group, holding its id and name, with the first one selected.
     * initClassAddSchool reads that choice into groupId at send time. An empty list closes the
     * screen.
     */
    private void initTeacherSpinner(ArrayList<TeacherGroup> groups) {
        if (groups == null || groups.size() == 0) {
            showCustomToast("获取教师分组信息出错，请重试");
            finish();
        } else {
            classSpin.setVisibility(View.VISIBLE);
            ArrayList<SpinnerItem> items = new ArrayList<>();
            for (TeacherGroup tGroup : groups) {
                SpinnerItem item = new SpinnerItem(tGroup.getGroupId(), tGroup.getGroupName());
                items.add(item);
            }
            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
                    this, R.layout.spinner_item, R.id.spinner_text, items);
            classSpin.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            classSpin.setSelection(0, false);
        }
    }

    private void setEditTextOnTouch() {
        // While a finger is down on the content field, the parent is told not to intercept
        // touches, so scrolling inside the field is not taken over. ACTION_UP hands control back.
        // Returning false lets the EditText still handle every event itself.
        et_school_news_write_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_school_news_write_content) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK strips the pointer index bits, so multi-touch events still
                    // compare equal to ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Uploads the paths in array under fileKey with the paramsList field and reports through
     * handler. onResponse posts UPLOAD_SUCC for any reply and leaves picIds unchanged.
     */
    class UploadThread implements Runnable {

        @Override
        public void run() {
            UploadUtil uploadUtil = UploadUtil.getInstance();
            StringBuffer sbBuffer = new StringBuffer();
            for (int i = 0; i < aView.getDeleteId().size(); i++) {
                sbBuffer.append(aView.getDeleteId().get(i));
                if (aView.getDeleteId().size() != i + 1) {
                    sbBuffer.append(",");
                }
            }
            // The upload target is the same servlet under the server endpoint that uploadFile
            // uses.
            uploadUtil.uploadFiles(array, fileKey, Settings.getWSEndPointPro() + "/servlet/FileUploadServlet", paramsList,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            handler.sendEmptyMessage(UPLOAD_ERR);
                        }

                        @Override
                        public void onResponse(String response) {
                            handler.sendEmptyMessage(UPLOAD_SUCC);

                        }
                    });
        }
    }
}
