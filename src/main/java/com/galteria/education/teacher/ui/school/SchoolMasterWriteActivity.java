/*
 * Lets the signed-in user write a letter to a school principal. onCreate binds the views,
 * registers listeners and asks the web service for the principals of the user's school; the reply
 * fills userList_ and the spinner, with a prompt entry at position 0. The header's submit button
 * checks the choice, title and content, then sends them with the chosen principal's user id, and a
 * reply with isSuccess true closes the screen with RESULT_OK.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 给校长写信
 */
public class SchoolMasterWriteActivity extends BaseActivity {
	@Bind(R.id.et_classes_leavemessage_write_title)
	EditText et_classes_leavemessage_write_title;
	@Bind(R.id.et_classes_leavemessage_write_content)
	EditText et_classes_leavemessage_write_content;
	@Bind(R.id.headerview)
	HeaderView headerView;
	@Bind(R.id.sp_choose_teacher)
	Spinner sp_choose_teacher;
	@Bind(R.id.llyt_classes_spinner)
	LinearLayout llyt_classes_spinner;
	/**
	 * Principals from the last successful lookup; entry i is shown at spinner position i + 1.
	 */
	private List<SysUser> userList_;
	/**
	 * Current spinner position; 0 is the prompt entry, so only values above 0 map to
	 * userList_.get(index_ - 1).
	 */
	private int index_ = 0;
	private int receivedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_leavemessage_write);
		// Binding must come before setListener, which dereferences the bound headerView and
		// spinner.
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

	protected void writeMessage() {
		String title = getEditTextText(et_classes_leavemessage_write_title);
		String content = getEditTextText(et_classes_leavemessage_write_content);
		SysUser user = Session.getUser();
		int sendId = user.getUserId();

		// Checks run in order and stop at the first failure: principal, then title, then content.
		// If the lookup returned no principals, no adapter is set, index_ stays 0 and every submit
		// stops here.
		if(index_ <= 0) {
			showCustomToast("请选择校长");
		}else if(TextUtils.isEmpty(title)){
			showCustomToast("请输入主题");
		}else if(TextUtils.isEmpty(content)){
			showCustomToast("请输入内容");
		}else {
			showLoadingDialog();
			// Example: spinner position 2 sets index_ to 2, so receivedId comes from
			// userList_.get(1), the second principal.
			receivedId = userList_.get(index_ - 1).getUserId();

			// Arguments are passed positionally: sender id as a string, sender name, receiver id,
			// sender id as an int, title, content and -1.
			requestWebService("MasterMailboxServiceImpl", "addMailboxMessageLog",
					new Object[]{ ""+Session.getUser().getUserId() ,Session.getUser().getUserName(),receivedId,sendId,title,content,-1},
					onSendMailListener);
		}
	}

	private BaseWebservice.OnCallbackListener onSendMailListener = new BaseWebservice.OnCallbackListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onCallback(Object ret, int status) {
			dismissLoadingDialog();
			// Status -1 and 0 show the same connection-failure toast; any status other than -1, 0
			// or 1 only dismisses the dialog.
			switch (status) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try{
					// A null reply or the literal string "null" ends the callback with no toast,
					// leaving the screen open.
					if (null == ret || ret.equals("null")) {
						return;
					}
					JSONObject jo2 = new JSONObject(ret.toString());
					boolean isSuccess = jo2.getBoolean("isSuccess");
					if(isSuccess){
						showCustomToast("发信成功");
						setResult(RESULT_OK);
						finish();
					}else{
						showCustomToast("发信失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("发信失败");
				}
				break;
			}

		}
	};

	@Override
	protected void initData() {
		requestMaster();
	}

	private void requestMaster() {
		SysUser user = Session.getUser();
		StringBuffer sb = new StringBuffer();
		// The school id comes from the first linked student for the parent type and from the
		// user's own record for the teacher type; any other type sends an empty string.
		if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) { // 家长
			sb.append(user.getStudentList().get(0).getSchoolId());
		} else if (user.getUserTypeId() == Session.USER_TYPE_TEACHER) {// 老师或校长
			sb.append(user.getSchoolId());
		}
		requestWebService("MasterMailboxServiceImpl", "findSchoolMasterBySchoolId", new Object[]{sb.toString()}, onLoadMasterListener);
	}

	private BaseWebservice.OnCallbackListener onLoadMasterListener = new BaseWebservice.OnCallbackListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onCallback(Object ret, int status) {
			dismissLoadingDialog();
			switch (status) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try{
					if (null == ret || ret.equals("null")) {
						return;
					}
					JSONObject jo2 = new JSONObject(ret.toString());
					Type typeOfObjectsList = new TypeToken<List<SysUser>>() {
					}.getType();
					Result<SysUser> schoolInfo = WebserviceTools.getBeanList(jo2, typeOfObjectsList, false);
					ArrayList<SysUser> userList = schoolInfo.getData();
					if (null == userList || userList.size() == 0) {
						return;
					}
					userList_ = userList;
					loadTeacher();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};

	protected void loadTeacher() {
		int lenth = userList_.size();
		// The array is one longer than the list because slot 0 holds the prompt; with 3 principals
		// it holds 4 strings.
		String[] arr = new String[lenth + 1];
		arr[0] = "请选择校长";
		for (int i = 1; i < lenth + 1; i++) {
			arr[i] = userList_.get(i - 1).getRealname();
		}
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);
		sp_choose_teacher.setAdapter(arrayAdapter);
	}
}
