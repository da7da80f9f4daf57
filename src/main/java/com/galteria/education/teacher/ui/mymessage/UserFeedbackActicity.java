/*
 * Feedback form that sends a title and body to a remote service. ButterKnife binds the views in
 * onCreate, and a submit tap runs click. If both fields are filled, click shows a loading dialog
 * and calls addSuggestionLog with the session user's name and id, the text and the current date.
 * The shared callback listener then reads the reply, closes the dialog on every branch and either
 * finishes the activity or shows an error.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

import org.json.JSONObject;

public class UserFeedbackActicity extends BaseActivity {

    @Bind(R.id.title_et) EditText titleText;
    @Bind(R.id.content_et) EditText contentEtEditText;
    @Bind(R.id.bt_submit) Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initData() {

    }

    /**
     * The fields are checked in order, so an empty title is reported before an empty body. No
     * request is sent unless both are non-empty.
     */
    @OnClick(R.id.bt_submit)
    public void click(View v) {
            int userId = Session.getUser().getUserId();
            String title = titleText.getText().toString();
            String content = contentEtEditText.getText().toString();
            String createTime = DateUtil.getCurrentDate();

            if (Tools.isEmpty(title)) {
                showCustomToast("反馈标题不能为空");
            } else if (Tools.isEmpty(content)) {
                showCustomToast("反馈信息不能为空");
            } else {
                showLoadingDialog("正在验证中...");
                // The argument array is positional: user name, user id, title, content, creation
                // time. The service receives them in this order.
                requestWebService("SuggestionServiceImpl", "addSuggestionLog", new Object[] { Session.getUser().getUserName(), userId, title, content, createTime },
                        onUserFeedbackListener);
            }
    }

    /**
     * The outcome is signalled by state: 1 carries a reply to parse, 0 and -1 both show the same
     * network-failure toast, and any other value only closes the dialog.
     */
    private BaseWebservice.OnCallbackListener onUserFeedbackListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            switch (state) {
                case 1:
                    try {
                        // A null result and the literal text "null" are both treated as failure
                        // without parsing.
                        if (null != result && !result.equals("null")) {
                            JSONObject json = new JSONObject(result.toString());
                            if (json.getBoolean("isSuccess")) {
                                dismissLoadingDialog();
                                showCustomToast("反馈信息成功！");
                                finish();
                            } else {
                                dismissLoadingDialog();
                                showCustomToast("反馈信息失败！");
                                // On a refused submission only the body is cleared, so the user
                                // can retry with the same title.
                                clearEditText(contentEtEditText);
                            }
                        } else {
                            dismissLoadingDialog();
                            showCustomToast("反馈信息失败！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }

                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };


}
