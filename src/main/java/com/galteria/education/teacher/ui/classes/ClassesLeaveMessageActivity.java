/*
 * Lets the signed-in user write a message to a teacher picked from a spinner. initData asks the
 * web service for the teachers tied to the user. The reply fills userList_, and loadTeacher puts
 * their names into the spinner after a placeholder at position 0. The spinner listener records the
 * chosen position in index_. The header's submit button calls writeMessage, which maps that
 * position back into userList_ and sends title, content and ids. A successful send returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.galteria.education.teacher.ui.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 留言
 *
 */
public class ClassesLeaveMessageActivity extends BaseActivity implements ActionSheet.ActionSheetListener{
    @Bind(R.id.headerview)
    HeaderView headerView;
    @Bind(R.id.sp_choose_teacher)
    Spinner sp_choose_teacher;//选择老师
    @Bind(R.id.et_classes_leavemessage_write_title)
    EditText et_classes_leavemessage_write_title;
    @Bind(R.id.et_classes_leavemessage_write_content)
    EditText et_classes_leavemessage_write_content;
    @Bind(R.id.iv_classes_leavemessage_write_add_photo)
    ImageView iv_classes_leavemessage_write_add_photo;
    /**
     * Set only by the teacher-list callback; it stays null until a non-empty list arrives.
     */
    private List<SysUser> userList_;
    /**
     * Spinner position, where 0 is the placeholder and position n means userList_ entry n - 1.
     */
    private int index_ = 0;
    private int receivedId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_leavemessage_write);

        ButterKnife.bind(this);
        setListener();
        initData();
    }

    protected void setListener() {
        headerView.setOnSubmitClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                writeMessage();
            }
        });
        //选择老师
        sp_choose_teacher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                index_ = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * 写留言
     */
    protected void writeMessage() {
        String title = this.getEditTextText(et_classes_leavemessage_write_title);
        String content = this.getEditTextText(et_classes_leavemessage_write_content);
        int sendId = Session.getUser().getUserId();
         // Position 0 is the placeholder and is rejected. With no teachers loaded the spinner has
         // no entries, index_ stays 0, and the method stops here before userList_ is read.
         if (index_ <= 0) {
            showCustomToast("请选择老师");
            return;
        } else {
             // Example: with teachers A, B, C the spinner shows placeholder, A, B, C; choosing B
             // gives index_ 2 and the id of userList_.get(1).
             receivedId = userList_.get(index_ - 1).getUserId();
         }
        // The user id appears twice, first from Session and again as sendId in the fourth slot;
        // the argument order must match what addMessageLog expects.
        requestWebService("MessageServiceImpl", "addMessageLog", new Object[]{Session.getUser().getUserId() ,Session.getUser().getUserName() ,
                receivedId,sendId,title,content,-1}, onSendMessageListener);

    }
    @OnClick(R.id.iv_classes_leavemessage_write_add_photo)
    public void addPhoto(View v){
        showActionSheet();
    }
    @Override
    protected void initData() {
        //获取老师来初始化Spinner
        requestTeacher();
    }

    private void requestTeacher() {
        SysUser user = Session.getUser();
        int sendId = user.getUserId();
        int userTypeId = user.getUserTypeId();
        // Both ids are sent as strings built by concatenation, so user id 12 becomes "12".
        requestWebService("MessageServiceImpl", "findTeacherByParent", new Object[]{sendId + "", userTypeId + ""}, onLoadTeacherListener);
    }

    /** 发送留言回调函数 */
    private BaseWebservice.OnCallbackListener onSendMessageListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int errorCode) {
            // Every branch closes the loading dialog, including the default for unknown codes; -1
            // and 0 show the same network-failure toast.
            switch (errorCode) {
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
                            if (jo.getBoolean("isSuccess")) {
                                dismissLoadingDialog();
                                showCustomToast("留言成功");
                                // setResult before finish lets the activity that started this
                                // screen learn the message was stored.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                dismissLoadingDialog();
                                showCustomToast("留言失败");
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
     * 查询教师Spinner回调函数
     */
    private BaseWebservice.OnCallbackListener onLoadTeacherListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int errorCode) {

            dismissLoadingDialog();
            switch (errorCode) {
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
                            // The anonymous TypeToken subclass keeps the generic List<SysUser>
                            // type, so getBeanList can build SysUser objects.
                            Type typeOfDest = new TypeToken<List<SysUser>>() {
                            }.getType();
                            Result<SysUser> schoolInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                            ArrayList<SysUser> userList = schoolInfo.getData();
                            // An empty or missing list leaves userList_ and the spinner untouched,
                            // so no teacher can be chosen.
                            if (userList == null || userList.size() == 0) {
                                showCustomToast("无教师信息");
                                return;
                            }
                            userList_ = userList;
                            loadTeacher();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 加载老师信息，初始化Spinner
     */

    protected void loadTeacher() {
        // The array is one longer than the list so the placeholder can sit at index 0. With 3
        // teachers, arr has 4 slots and arr[i] holds the name of userList_ entry i - 1.
        int lenth = userList_.size();
        //使用数组存放老师的信息,为了初始化Spinner
        String[] arr = new String[lenth + 1];
        arr[0] = "请选择老师";
        for (int i = 1; i < lenth + 1; i++) {
            //arr[i] 获取Spinner老师的name
            arr[i] = userList_.get(i - 1).getRealname();
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, arr);
        sp_choose_teacher.setAdapter(arrayAdapter);
    }
    public void showActionSheet() {
        // The activity itself is the listener, so button taps come back to onOtherButtonClick and
        // onDismiss.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册中选取")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index counts only the two other buttons: 0 for the camera entry and 1 for the album
        // entry. Each one just shows a toast.
        if (index == 0) {
            showCustomToast("修改");
        } else if (index == 1) {
            showCustomToast("删除");
        }
    }
}
