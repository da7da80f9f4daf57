/*
 * Shows one reminder read-only when the launching intent carries a "remind" extra; otherwise it
 * lets the user pick a student, pick a teacher from that student's class, type content and submit.
 * In compose mode initListener runs before initSpinner, so the student selection listener is
 * registered before the student adapter is set. A selection updates studentId and calls
 * getTeacherByStudentId, which requests the class's teachers; onFindTeacherListener then fills the
 * teacher spinner. The fields classId, studentId and getDataSuccess are shared by these steps and
 * decide whether a new teacher lookup is needed. submitData sends the chosen teacher and student
 * through addHealthRemindLog and closes the screen on success.
 */
package com.galteria.education.teacher.ui.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Remind;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthRemindAddActivity extends BaseActivity {
	/**
	 * These fields are filled when ButterKnife.bind runs in onCreate.
	 */
	@Bind(R.id.remind_add_student_spin)
	protected Spinner studentSpin;
	@Bind(R.id.remind_add_teacher_spin)
	protected Spinner teacherSpin;
	@Bind(R.id.remind_add_content)
	protected EditText contentEt;
	@Bind(R.id.headerView)
	protected HeaderView headerView;
	@Bind(R.id.remind_time)
	protected TextView timeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before ButterKnife.bind, which looks the views up in it.
		// initData comes last because it uses the bound fields.
		setContentView(R.layout.activity_remind_add);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Read-only branch: it shows the passed reminder, hides both spinners, turns off submit
		// and makes the content field non-focusable. No listeners are registered in this branch.
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras().containsKey("remind")) {
			Remind healthModel = intent.getParcelableExtra("remind");
			headerView.setTitle("提醒详情");
			contentEt.setText(healthModel.getContent());
			timeTv.setText(healthModel.getCreTime());
			headerView.setSubmit(false);
			studentSpin.setVisibility(View.GONE);
			teacherSpin.setVisibility(View.GONE);
			setEditTextStatus(contentEt, false);
		} else {
			// Listeners first, so the selection listener already exists when initSpinner sets the
			// student adapter.
			initListener();
			initSpinner();
		}
	}

	/**
	 * 当前选中学生的班级ID
	 */
	private String classId;

	/**
	 * Student id sent as the child id on submit. The selection listener keeps it matched to the
	 * selected spinner position.
	 */
	private String studentId;

	/**
	 * Each item's value is the student's class id and its label is the name, so
	 * getSelSpinnerVal(studentSpin) yields a class id. The student id is read from the same list
	 * position instead. Example: students [A in class 3, B in class 5] give items "3" and "5", so
	 * classId becomes "3" and studentId becomes A's id.
	 */
	private void initSpinner() {
		SysUser user = Session.getUser();
		List<Student> students = user.getStudentList();
		if (students != null && students.size() != 0) {
			ArrayList<SpinnerItem> items = new ArrayList<>();
			for (Student stu : students) {
				SpinnerItem item = new SpinnerItem("" + stu.getClassesId(),
						stu.getStudentName());
				items.add(item);
			}
			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
					BaseApplication.getInstance(), R.layout.spinner_item,
					R.id.spinner_text, items);
			studentSpin.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Records the class of the first student as the class currently in view.
			// getTeacherByStudentId compares later selections against it.
			classId = getSelSpinnerVal(studentSpin);
			studentId = "" + students.get(0).getStudentId();
			// Selects the first student without animation.
			studentSpin.setSelection(0, false);
		} else {
			// With no students, no adapter is set and classId stays unset. submitData then stops
			// at its first check.
			showCustomToast("获取学生信息出错，请重试");
		}
	}

	private void initListener() {
		headerView.setOnSubmitClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitData();
			}
		});
		studentSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				SysUser user = Session.getUser();
				List<Student> students = user.getStudentList();
				studentId = "" + students.get(arg2).getStudentId();
				getTeacherByStudentId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				System.out.println("sdfsdf");
			}
		});
	}

	/**
	 * The checks run in order: student adapter, teacher adapter, then trimmed content. The first
	 * one that fails shows a toast and returns before any request is sent.
	 */
	private void submitData() {
		if (studentSpin.getAdapter() == null
				|| studentSpin.getAdapter().getCount() == 0) {
			showCustomToast("无小孩信息");
			return;
		}
		if (teacherSpin.getAdapter() == null
				|| teacherSpin.getAdapter().getCount() == 0) {
			showCustomToast("无老师信息");
			return;
		}
		if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
			showCustomToast("请输入内容");
			return;
		}
		showLoadingDialog("正在添加...");
		// getSelSpinnerVal(teacherSpin) gives the teacher's user id, because initStudentSpinner
		// stores user ids as the teacher item values.
		requestWebService("IHealthRemindService", "addHealthRemindLog",
				new Object[] { Session.getUser().getUserName(),// 发件人
						getSelSpinnerVal(teacherSpin),// 收件人ID
						"" + Session.getUser().getUserId(),// 发件人ID
						studentId,// 小孩id
						"-1",// 记录id
						contentEt.getText().toString().trim() },
				onSubmitListener);
	}

	/**
	 * States -1 and 0 both mean network failure, 1 carries a reply to parse, and other states are
	 * ignored. Only isSuccess true clears the input and finishes. A "null" result or a parse
	 * exception produces no toast.
	 */
	private BaseWebservice.OnCallbackListener onSubmitListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			switch (state) {
			case -1:
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						if (jo.getBoolean("isSuccess")) {
							showCustomToast("发送成功");
							contentEt.setText("");
							finish();
						} else
							showCustomToast("发布失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * True only after a lookup returned at least one teacher. Every lookup callback resets it to
	 * false first.
	 */
	private boolean getDataSuccess = false;

	/**
	 * A request is made only if the last load did not succeed or the selected class differs from
	 * classId, and studentId is non-empty. Example: after a successful load for class 3, moving to
	 * another class-3 student sends nothing and keeps the teachers; moving to a class-5 student
	 * fetches again.
	 */
	private void getTeacherByStudentId() {
		if (!getDataSuccess
				|| TextUtils.isEmpty(studentId)
				|| !classId
						.equals(getSelSpinnerVal(HealthRemindAddActivity.this.studentSpin))) {
			if (!TextUtils.isEmpty(studentId)) {
				showLoadingDialog("正在查找...");
				// Dropping the old teacher adapter makes submitData refuse to send until the new
				// list arrives.
				teacherSpin.setAdapter(null);
				classId = getSelSpinnerVal(HealthRemindAddActivity.this.studentSpin);
				requestWebService("UserServiceImpl",
						"findTeacherByClassesId", new Object[] { Integer
								.valueOf(classId) }, onFindTeacherListener);
			}
		}
	}

	private BaseWebservice.OnCallbackListener onFindTeacherListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object result, int state) {
			// Resetting before any branch means every failure path leaves the flag false, so the
			// next selection fetches again.
			getDataSuccess = false;
			dismissLoadingDialog();
			switch (state) {
			case -1:
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						Type typeOfDest = new TypeToken<List<SysUser>>() {
						}.getType();
						Result<SysUser> studentResult = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						// Success here is judged from the parsed Result object, not from the raw
						// JSON.
						if (studentResult.isSuccess()) {
							ArrayList<SysUser> teacherList = studentResult
									.getData();
							if (teacherList != null
									&& teacherList.size() != 0) {
								getDataSuccess = true;
								initStudentSpinner(teacherList);
							} else {
								showCustomToast("无相关教师信息");
							}
						} else {
							// The server's message is shown when present, otherwise a generic
							// error.
							if (Tools.isEmpty(studentResult.getMessage())) {
								showCustomToast("加载教师信息出错，请稍后再试");
							} else {
								showCustomToast(studentResult.getMessage());
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the teacher spinner. Each item's value is the teacher's user id and its label is the
	 * real name.
	 */
	private void initStudentSpinner(ArrayList<SysUser> teacherList) {
		if (teacherList != null && teacherList.size() != 0) {
			ArrayList<SpinnerItem> items = new ArrayList<>();
			for (SysUser user : teacherList) {
				SpinnerItem item = new SpinnerItem("" + user.getUserId(),
						user.getRealname());
				items.add(item);
			}
			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(
					BaseApplication.getInstance(), R.layout.spinner_item,
					R.id.spinner_text, items);
			teacherSpin.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The first teacher is preselected, so submitData always has a receiver once this list
			// is set.
			teacherSpin.setSelection(0, false);
		}
	}
	/**
	 * 设置EditText的可编辑状态
	 * 
	 * @param editText
	 *            要设置的EditText
	 * @param editing
	 *            ture为可编辑，false反之
	 */
	private void setEditTextStatus(EditText editText, boolean editing) {
		// Both flags are set because focus in touch mode is tracked apart from plain focusability.
		editText.setFocusable(editing);
		editText.setFocusableInTouchMode(editing);
	}

}
