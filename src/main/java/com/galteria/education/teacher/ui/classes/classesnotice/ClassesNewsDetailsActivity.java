/*
 * Shows one evaluate item, passed in the intent, as a read-only title and content, and lets the
 * user switch to edit mode and send changes to a web service. initData fills the fields and
 * remembers the original text. The header's add button turns editing on, and its submit button
 * runs submit, which checks the input and calls modifyHomeWorkByNewIdAndUserIdLog on
 * HomeWorkServiceImpl. The reply arrives in onModifyEvaluateListener, which on success stores the
 * new text as the baseline and closes the screen.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.content.Intent;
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

public class ClassesNewsDetailsActivity extends BaseActivity {

    @Bind(R.id.headerview)
    protected HeaderView headerView;
    @Bind(R.id.tv_school_news_details_title)
    protected EditText title;
    @Bind(R.id.tv_school_news_details_content)
    protected EditText contentEt;
    @Bind(R.id.tv_school_news_details_time)
    protected TextView time;
    /**
     * The code i picks the outcome: -1 and 0 both show a network error, 1 carries the reply body,
     * and any other value only closes the loading dialog.
     */
    private BaseWebservice.OnCallbackListener onModifyEvaluateListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object o, int i) {
            dismissLoadingDialog();
            switch (i) {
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
                        // An empty reply or the text "null" returns without any toast.
                        if (o == null || o.equals("null"))
                            return;
                        JSONObject object = new JSONObject(o.toString());
                        boolean isSuccess = object.getBoolean("isSuccess");
                        if (isSuccess) {
                            // The trimmed current text becomes the new baseline that submit
                            // compares against.
                            contentString = contentEt.getText().toString().trim();
                            titleString = title.getText().toString().trim();
                            showCustomToast("修改成功");
                            headerView.setShowAdd(true);
                            headerView.setSubmit(false);
                            setEditTextStatus(contentEt, false);
                            finish();
                        } else showCustomToast("修改失败，请重试");
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showCustomToast("修改失败，请重试");
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };
    private String titleString;
    private String contentString;
    private String evaluateId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_news_details);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initData() {
        setListener();
        Intent i = getIntent();
        Evaluate evaluate = i.getParcelableExtra("evaluate");
        // The "evaluate" extra must be present, since its fields are read straight away.
        title.setText(evaluate.getTitle());
        contentEt.setText(evaluate.getContent());
        time.setText(evaluate.getCreateTime());
        evaluateId = evaluate.getNewsId();
        // The original title and content are kept so that submit can refuse an unchanged save.
        contentString = evaluate.getContent();
        titleString = evaluate.getTitle();
        // This sender check can show the edit button, but the "modify" extra below sets it again,
        // so the extra decides in the end.
        if (Session.getUser().getUserId() == evaluate.getSendId())
            headerView.setShowAdd(true);
        setEditTextStatus(title, false);
        setEditTextStatus(contentEt, false);
        boolean modify = i.getBooleanExtra("modify", false);
        headerView.setShowAdd(modify);
    }

    private void setListener() {
        headerView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode hides the add button, shows submit and makes both fields
                // focusable.
                headerView.setShowAdd(false);
                headerView.setSubmit(true);
                setEditTextStatus(title, true);
                setEditTextStatus(contentEt, true);
            }
        });
        headerView.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            showCustomToast("作业标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            showCustomToast("作业内容不能为空");
            return;
        }
        // Example: if only spaces were added to the content, the trimmed text still equals
        // contentString and nothing is sent.
        if (title.getText().toString().trim().equals(titleString) && contentEt.getText().
                toString().trim().equals(contentString)) {
            showCustomToast("请修改标题或内容");
            return;
        }
        // Request arguments are the user name, the item id, the user id as a string, the new title
        // and the new content.
        Object[] array = new Object[]{Session.getUser().getUserName(), evaluateId, Session.getUser().getUserId() + "", title
                .getText().toString().trim(), contentEt.getText().toString().trim()};
        //修改作业
        showLoadingDialog("正在修改");
        requestWebService("HomeWorkServiceImpl", "modifyHomeWorkByNewIdAndUserIdLog",
                array, onModifyEvaluateListener);
    }

    /**
     * Editability is switched through focus only; the text itself stays set either way.
     */
    private void setEditTextStatus(EditText et, boolean enable) {
        et.setFocusable(enable);
        et.setFocusableInTouchMode(enable);
    }
}
