/*
 * Shows one class message with its replies and lets the user post a reply to it. initData takes
 * the LeaveMessage from the intent extra "message" and hides the reply area when a permission
 * check fails. It then marks the message read and requests the replies. The reply callback stores
 * the list in replyList_ and redraws messageDetailView. A successful send triggers the same reply
 * load again and empties the input. In all three callbacks, action -1 or 0 means the request
 * failed, 1 delivers a JSON string, and any other value only closes the loading dialog.
 */
package com.galteria.education.teacher.ui.classes;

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
import com.galteria.education.teacher.model.LeaveMessage;
import com.galteria.education.teacher.model.Reply;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 班级留言详情
 */
public class ClassesMessageDetailActivity extends BaseActivity {
    @Bind({R.id.headerview})
    HeaderView HeaderView;
    @Bind({R.id.common_message_detail_page})
    ClassesMessageDetailView messageDetailView;
    @Bind({R.id.et_classes_message_content_input})
    EditText et_classes_message_content_input;
    @Bind({R.id.bottom_fly})
    FrameLayout bottomFly;


    /**
     * Parses the reply response into Result<Reply>, and adopts the data only when the response's
     * "isSuccess" flag is true.
     */
    private BaseWebservice.OnCallbackListener onLoadReplyListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object o, int action) {
            switch (action) {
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
                        //判断返回的是否出错
                        if (o != null && !o.equals("null")) {
                            JSONObject jo = new JSONObject(o.toString());
                            // The anonymous TypeToken subclass keeps the generic List<Reply> type,
                            // which erasure would otherwise drop, so the converter can build Reply
                            // elements.
                            Type typeOfDest = new TypeToken<List<Reply>>() {
                            }.getType();
                            Result<Reply> replyList = WebserviceTools.getBeanList(jo, typeOfDest, false);

                            //先判断返回后台状态是否成功
                            if (jo.getBoolean("isSuccess")) {
                                // The list is replaced, not appended, and fillReplyView clears old
                                // rows, so reloading after a reply shows each reply once.
                                replyList_ = replyList.getData();
                                fillReplyView();
                                dismissLoadingDialog();
                            } else {
                                dismissLoadingDialog();
                                showCustomToast("留言失败");
                            }
                        }
                    } catch (Exception e1) {
                        // Any JSON or conversion error is logged and only closes the dialog, with
                        // no toast.
                        e1.printStackTrace();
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
     * Set in initData; every request takes its message id, so nothing here may run before
     * initData.
     */
    LeaveMessage lm = null;//留言

    List<Reply> replyList_ = new ArrayList<>();//回复


    /**
     * Closes the loading dialog on every outcome; the read-state result only produces a toast when
     * its "success" flag is false.
     */
    private BaseWebservice.OnCallbackListener onReadCountAddListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object o, int action) {
            dismissLoadingDialog();
            switch (action) {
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
                        //判断返回的是否出错
                        if (o != null && !o.equals("null")) {
                            final JSONObject json = new JSONObject(o.toString());
                            // A missing "success" key throws and lands in the catch below.
                            if (!json.getBoolean("success")) {
                                showCustomToast("获取数据失败");
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_message_details);
        // bind must come before initData, which reads bottomFly.
        ButterKnife.bind(this);

        initData();
    }

    @OnClick({R.id.tv_classes_message_reply_send})
    protected void click(View view) {
        reply();
    }


    /**
     * Sends the message id to findReplyMessage; the result reaches onLoadReplyListener. It runs on
     * first load and again after each successful reply.
     */
    protected void loadMessageReply() {
        requestWebService("MessageServiceImpl", "findReplyMessage", new Object[]{lm.getMessageId()}, onLoadReplyListener);
    }

    /**
     * clear comes first because setValue only appends reply rows.
     */
    protected void fillReplyView() {
        messageDetailView.clear();
        messageDetailView.setValue(lm, replyList_);
    }

    private BaseWebservice.OnCallbackListener onAddReplyListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object o, int action) {
            dismissLoadingDialog();
            switch (action) {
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
                        //判断返回的是否出错
                        if (o != null && !o.equals("null")) {
                            final JSONObject json = new JSONObject(o.toString());
                            if (json.getBoolean("isSuccess")) {
                                // Reloading fetches the replies from the server again, including
                                // the one just sent, instead of adding it locally.
                                loadMessageReply();
                                showCustomToast("留言成功");
                                et_classes_message_content_input.setText("");
                            } else {
                                showCustomToast("留言失败，请重试！");
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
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
     * When Tools.isEmpty rejects the input, a toast is shown and no request is sent.
     */
    public void reply() {
        String replyContent = et_classes_message_content_input.getText().toString();

        if (Tools.isEmpty(replyContent)) {
            showCustomToast("留言不能为空");
        } else {
            // The reply goes to the original message's receiver. parentId is the message id, the
            // same id loadMessageReply queries.
            int receiveId = lm.getReceiveId();
            int sendId = Session.getUser().getUserId();
            String title = "";
            int parentId = lm.getMessageId();

            // Argument order: user id, user name, receiveId, sendId, the empty title, content,
            // parentId. The user id appears twice because sendId holds it too.
            requestWebService("MessageServiceImpl", "addMessageLog", new Object[]{Session.getUser().getUserId(), Session.getUser().getUserName(), receiveId, sendId, title, replyContent, parentId}, onAddReplyListener);
        }
    }

    @Override
    protected void initData() {

        // When checkMunuOperate denies MESSAGE_BOARD/INSERT, bottomFly is hidden, but the message
        // and replies still load.
        if(!checkMunuOperate("MESSAGE_BOARD","INSERT")){
            bottomFly.setVisibility(View.GONE);
        }

        // Both requests below share this one dialog, and whichever callback runs first closes it.
        showLoadingDialog();
        lm = (LeaveMessage) getIntent().getSerializableExtra("message");

        // The read-state update and the reply load are sent one after the other, without waiting
        // for the first to return.
        requestWebService("MessageServiceImpl", "updateMessageReadState", new Object[]{lm.getMessageId()}, onReadCountAddListener);

        loadMessageReply();
    }
}
