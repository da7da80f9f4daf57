/*
 * Shows one weekly evaluation taken from the launching Intent in a read-only form, and lets its
 * sender with update rights edit and resubmit the text. onCreate sets the layout, binds the views
 * and calls initData, which fills the fields and decides whether the header's add button is shown.
 * Tapping add switches the header to submit mode and unlocks the text field. Submitting checks the
 * text and sends a modify request, and the callback then shows the result. On success it stores
 * the new text as the saved version and locks the field again.
 */
package com.galteria.education.teacher.ui.growup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Evaluate;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import org.json.JSONObject;

public class EvaluateDetailActivity extends BaseActivity {

    /**
     * These fields are set by the generated view binder, so they are null until ButterKnife.bind
     * has run.
     */
    @Bind(R.id.headerView)
    protected HeaderView headerView;

    @Bind(R.id.evalute_add_content)
    protected EditText contentEt;

    @Bind(R.id.evaluate_class_name)
    protected TextView className;

    @Bind(R.id.evaluate_student_name)
    protected TextView studentName;

    @Bind(R.id.tv_school_news_details_time)
    protected TextView time;

    /**
     * Identifier of the evaluation being edited, filled from getNewsId and sent with every modify
     * request.
     */
    private String evaluateId;

    /**
     * Last saved text; submit rejects input whose trimmed value equals it, and a successful save
     * replaces it.
     */
    private String contentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalute_detail);
        // Binding has to follow setContentView so the views exist, and initData needs the bound
        // fields.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initData() {
        initListener();
        // The launching Intent must carry an Evaluate under the "evaluate" key; every later line
        // reads from it.
        Evaluate evaluate = getIntent().getParcelableExtra("evaluate");
        contentEt.setText(evaluate.getContent());
        className.setText(evaluate.getClassesName());
        studentName.setText(evaluate.getStudentName());
        time.setText(evaluate.getCreateTime());
        // The add button appears only when the logged-in user's id equals the evaluation's sender
        // id.
        if (Session.getUser().getUserId() == evaluate.getSendId()) {
            headerView.setShowAdd(true);
        }
        evaluateId = evaluate.getNewsId();
        contentString = evaluate.getContent();
        // Starts read-only: the text is visible but the field cannot take focus.
        setEditTextStatus(contentEt,false);
        // This check runs after the sender check and can only hide the button, so editing needs
        // both ownership and the WEEK_EVALUATE update right.
        if (!checkMunuOperate("WEEK_EVALUATE", "UPDATE")) {
            headerView.setShowAdd(false);
        }
    }

    private void initListener() {
        headerView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerView.setShowAdd(false);
                headerView.setSubmit(true);
                setEditTextStatus(contentEt,true);
            }
        });

        headerView.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Input is trimmed before both checks, so "  good  " is compared as "good" against the
        // saved text.
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            showCustomToast("评价内容不能为空");
        } else if (contentEt.getText().toString().trim().equals(contentString)) {
            showCustomToast("请修改评价内容");
        } else {
            showLoadingDialog("正在修改");
            // Arguments are sent in this order: user name, evaluation id, user id turned into a
            // string by the empty-string concatenation, and the trimmed content.
            requestWebService("WeekEvaluateServiceImpl", "modifyEvaluateByNewIdAndUserIdLog",
                    new Object[]{
                            Session.getUser().getUserName(),evaluateId,""
                            +Session.getUser().getUserId(),contentEt.getText().toString().trim()
                    }, onModifyEvaluateListener);
        }
    }

    private BaseWebservice.OnCallbackListener onModifyEvaluateListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object object, int state) {
            // The loading dialog is closed first, whatever the state.
            dismissLoadingDialog();
            switch (state) {
                case 1:
                    try {
                        // Only a non-null reply that is not the literal text "null" is parsed; any
                        // other reply leaves the screen unchanged with no message.
                        if (object != null && !object.equals("null")) {
                            JSONObject o = new JSONObject(object.toString());
                            if (o.getBoolean("isSuccess")) {
                                // The trimmed text becomes the new baseline before the field is
                                // locked again, so an unchanged resubmit is rejected.
                                contentString = contentEt.getText().toString().trim();
                                showCustomToast("修改成功");
                                headerView.setShowAdd(true);
                                headerView.setSubmit(false);
                                setEditTextStatus(contentEt,false);
                            } else {
                                showCustomToast("修改失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                // States -1 and 0 both show the same connection-failure message.
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;

                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * Setting both flags together makes the field unable to take focus from either keys or touch
     * when b is false.
     */
    private void setEditTextStatus(EditText editText,boolean b) {
        editText.setFocusable(b);
        editText.setFocusableInTouchMode(b);
    }
}
