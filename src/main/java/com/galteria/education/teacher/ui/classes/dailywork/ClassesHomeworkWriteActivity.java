/*
 * A form for adding a homework entry. The spinner is filled with the session user's classes. The
 * header's submit button checks that the title and content are not blank, then calls
 * HomeWorkServiceImpl.addHomeWorkLog with the user name, "1", the user id, the selected class, the
 * title and the content. onAddListener handles the reply: network failures show a toast, and a
 * JSON reply with isSuccess true clears the form, returns RESULT_OK and closes the screen.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassesHomeworkWriteActivity extends BaseActivity {
    @Bind(R.id.headerview)
    protected HeaderView headerView;
    @Bind(R.id.tv_home_word_wirte_title)
    protected EditText title;
    @Bind(R.id.tv_home_word_wirte_content)
    protected EditText content;
    @Bind(R.id.evaluate_spin)
    protected Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_home_work_write);
        ButterKnife.bind(this);

        setListener();
        initData();
    }

    private void setListener() {
        headerView.setOnSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        initSpinner();
    }

    /**
     * 填充班级列表
     */
    private void initSpinner() {
        // Session.getUser() must return a user here, since getClassesList is called on it without
        // a check.
        SysUser user = Session.getUser();
        List<Classes> classes = user.getClassesList();

        if(classes != null && classes.size() != 0) {

            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            for(Classes cla : classes) {
                // Each entry pairs a class id with its name.
                SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName() );
                items.add(item);
            }

            // ArrayAdapter puts each item's toString into spinner_text inside the spinner_item
            // layout; it is given the application context.
            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, items);
            spinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Selects the first class without animation.
            spinner.setSelection(0, false);
        } else {
            showCustomToast("获取班级信息出错，请重试");
        }
    }

    /**
     * 增加作业
     */
    private void submit() {
        // trim makes a whitespace-only title count as empty. The title is checked first, so when
        // both fields are blank only the title message is shown.
        if(TextUtils.isEmpty(title.getText().toString().trim())) {
            showCustomToast("请输入标题");
        } else if(TextUtils.isEmpty(content.getText().toString().trim())) {
            showCustomToast("请输入作业内容");
        } else {
            showLoadingDialog("正在添加...");
            // The arguments are positional, so their order must match the service method's
            // parameters. The title and content are sent trimmed.
            requestWebService("HomeWorkServiceImpl", "addHomeWorkLog",
                    new Object[]{
                            Session.getUser().getUserName(),
                            "1",
                            Session.getUser().getUserId()+"",
                            getSelSpinnerVal(spinner),
                            title.getText().toString().trim(),
                            content.getText().toString().trim()
                    }, onAddListener);
        }
    }

    private BaseWebservice.OnCallbackListener onAddListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object object, int status) {
            // The loading dialog is dismissed for every status. A status other than -1, 0 or 1
            // then does nothing more.
            dismissLoadingDialog();
            switch (status) {
                case -1:
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        // A null result or the literal string "null" is ignored with no message.
                        // Parse errors are printed and reported to the user.
                        if(object != null && !object.equals("null")) {
                            JSONObject result = new JSONObject(object.toString());
                            // getBoolean throws if isSuccess is missing or not a boolean; the
                            // catch below then reports a failure.
                            if(result.getBoolean("isSuccess")) {
                                showCustomToast("添加成功");
                                //清除数据
                                title.setText("");
                                content.setText("");
                                Intent intent = new Intent();
                                // The caller receives RESULT_OK with a boolean extra named "true"
                                // set to true.
                                intent.putExtra("true",true);
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                showCustomToast("添加失败，请重试");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showCustomToast("添加失败，请重试");
                    }
                    break;
            }
        }
    };

}
