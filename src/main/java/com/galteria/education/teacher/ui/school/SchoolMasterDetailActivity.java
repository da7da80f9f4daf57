/*
 * Shows one principal-mailbox message with its replies and lets the user post a reply. onCreate
 * binds views and calls initData, which reads the EmailBox passed in the intent, sends a
 * read-state update and calls loadMessageReply. onLoadReplyListener stores the parsed reply list
 * in replyList_ and redraws through fillReplyView. Sending a reply goes through
 * onAddReplyListener, which calls loadMessageReply again on success, so the view refreshes after
 * each post. emailBox is shared by every request and must be set by initData before reply or
 * loadMessageReply run.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.EmailBox;
import com.galteria.education.teacher.model.Reply;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.ui.classes.ClassesMessageDetailView;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolMasterDetailActivity extends BaseActivity{

    @Bind(R.id.headerview)
    HeaderView HeaderView;
    @Bind(R.id.common_message_detail_page)
    ClassesMessageDetailView messageDetailView;

    @Bind(R.id.et_classes_message_content_input)
    EditText et_classes_message_content_input;

    @Bind(R.id.bottom_fly)
    protected FrameLayout bottomFly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_message_details);
        // Binding must happen before initData, because initData reads bottomFly to hide the reply
        // bar.
        ButterKnife.bind(this);

        initData();
    }

    @OnClick(R.id.tv_classes_message_reply_send)
    protected void click(View view){
        reply();
    }

    /**
     * Handles the reply-list response: it replaces replyList_ and redraws only when the JSON
     * reports isSuccess, and it dismisses the loading dialog on every path.
     */
    private BaseWebservice.OnCallbackListener onLoadReplyListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
            // States -1 and 0 are handled identically.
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
                        // A response that is the literal text "null" counts as no data, just like
                        // a Java null.
                        if (result == null || result.equals("null")) {
                            dismissLoadingDialog();
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        Type type;
                        Result<Reply> replayList = null;
                        // The anonymous TypeToken subclass keeps the generic List<Reply> type so
                        // getBeanList can build typed Reply objects.
                        type = new TypeToken<List<Reply>>() {
                        }.getType();

                        // Parsing happens before isSuccess is checked; if it throws, the catch
                        // block still dismisses the dialog.
                        replayList = WebserviceTools.getBeanList(jo, type, false);

                        // Success is read from the raw JSON's isSuccess field, not from the parsed
                        // Result.
                        if (jo.getBoolean("isSuccess")) {
                            replyList_ = replayList.getData();
                            fillReplyView();
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            showCustomToast("留言失败");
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
     * Null until initData reads it from the intent; loadMessageReply and reply both dereference
     * it.
     */
    EmailBox emailBox = null;
    /**
     * Replaced as a whole by each successful load rather than appended to.
     */
    List<Reply> replyList_ = new ArrayList<Reply>();
    /**
     * Requests the replies for the current message by its email id and hands the response to
     * onLoadReplyListener.
     */
    protected void loadMessageReply() {
        //加载消息回复信息
        requestWebService("MasterMailboxServiceImpl", "findReplyByMessageId", new Object[]{emailBox.getEmailId()},
                onLoadReplyListener);

    }

    protected void fillReplyView(){
        // The view is cleared first, then given the message and the latest reply list.
        messageDetailView.clear();
        messageDetailView.setValue(emailBox, replyList_);
    }

    /**
     * 回复
     */
    public void reply() {
        String replyContent = et_classes_message_content_input.getText().toString();

        // When Tools.isEmpty reports the text empty, a toast is shown and no request is sent.
        if (Tools.isEmpty(replyContent)) {
            showCustomToast("留言不能为空");
        } else {

            int receiveId ;
            // The reply goes to the message's president id and is sent by the current session
            // user.
            receiveId = emailBox.getPresidentId();
            int sendId = Session.getUser().getUserId();

            String title = "";
            // The message's own email id is passed as parentId, which links this reply to the
            // message being shown.
            int parentId = emailBox.getEmailId();

            // The user id is sent twice: first as a string in the leading argument, and again as
            // the int sendId.
            requestWebService("MasterMailboxServiceImpl", "addMailboxMessageLog", new Object[]{"" + Session.getUser().getUserId(), Session.getUser().getUserName(),
                    receiveId, sendId, title, replyContent, parentId}, onAddReplyListener);
        }
    }

    /**
     * Handles the add-reply response; on isSuccess it reloads the reply list and empties the input
     * box.
     */
    private BaseWebservice.OnCallbackListener onAddReplyListener = new BaseWebservice.OnCallbackListener() {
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
                        if (result == null || result.equals("null")) {
                            return;
                        }
                        JSONObject jo = new JSONObject(result.toString());
                        boolean flag = jo.getBoolean("isSuccess");
                        if (flag) {
                            // The reload uses the same emailBox, so the new reply shows up once
                            // onLoadReplyListener fills the view.
                            loadMessageReply();
                            showCustomToast("留言成功");
                            et_classes_message_content_input.setText("");
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            showCustomToast("网络连接失败");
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

    @Override
    protected void initData() {
        // When checkMunuOperate("MAILBOX", "INSERT") returns false, the bottom reply bar is hidden
        // and the user cannot send replies.
        if (!checkMunuOperate("MAILBOX", "INSERT")) {
            bottomFly.setVisibility(View.GONE);
        }

        // The dialog shown here is dismissed by onLoadReplyListener when the reply list arrives.
        showLoadingDialog();

        // The key "emailBox" matches the one SchoolMasterEmailActivity puts in the bundle; both
        // requests below need it.
        emailBox = getIntent().getParcelableExtra("emailBox");

        // The read-state update is sent with a null callback, so its result is not handled here.
        requestWebService("MessageServiceImpl", "updateMessageReadState", new Object[]{Session.getUser().getUserId(), Session.getUser().getUserName(), emailBox.getEmailId()}, null);

        loadMessageReply();
    }


}
