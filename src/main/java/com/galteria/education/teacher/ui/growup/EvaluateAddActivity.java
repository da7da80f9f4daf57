/*
 * Lets a teacher write an evaluation for one student by picking a class, picking a student from
 * it, typing text and submitting. The class spinner is filled from the session user, and each
 * selected class triggers a web service lookup whose reply rebuilds the student spinner. Submit
 * checks both spinners and the text before sending, and a successful reply returns RESULT_OK to
 * the caller.
 */
package com.galteria.education.teacher.ui.growup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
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

public class EvaluateAddActivity extends BaseActivity {

	@Bind(R.id.headerView)
	protected HeaderView headerView;
	@Bind(R.id.evalute_add_class_spin)
	protected Spinner classSpin;
	@Bind(R.id.evalute_add_student_spin)
	protected Spinner studentSpin;
	@Bind(R.id.evalute_add_content)
	protected EditText contentEt;
	
	/**
	 * True only after a student list loaded for the class in classId. It is reset at the start of
	 * every lookup reply, so a failed reply forces the next selection to fetch again.
	 */
	private boolean getDataSuccess = false;
	private String classId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalute_add);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	protected void initData() {
		initSpinner();
		initListener();
	}

	private void initSpinner() {

		SysUser user = Session.getUser();

		List<Classes> classes = user.getClassesList();

		// With no classes, neither spinner gets an adapter, so submitData stops at its first
		// check.
		if(classes == null || classes.size() == 0){
			showCustomToast("获取班级信息出错，请重试");
		}else{
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();

			for(Classes cla : classes){
				SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
				items.add(item);
			}

			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, items);
			classSpin.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Passing false selects the first class without animation; classId is read right away
			// so the first lookup has an id.
			classSpin.setSelection(0, false);

			classId = getSelSpinnerVal(classSpin);

			getStudentByClassId();

			classSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					getStudentByClassId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					System.out.println("sdfsdf");
				}
			});
		}
	}

	private void initListener() {
		headerView.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitData();
			}
		});
	}

	/**
	 * find the students by classes ID.
	 */
	private void getStudentByClassId(){
		// Fetches when the last load failed, no id is stored yet, or the spinner now shows a
		// different class. For example, with class A loaded, reselecting A skips the request,
		// while switching to B refetches.
		if(!getDataSuccess || TextUtils.isEmpty(classId) || !classId.equals(getSelSpinnerVal(classSpin))){
			classId = getSelSpinnerVal(classSpin);
			if(!TextUtils.isEmpty(classId)){
				showLoadingDialog("正在查找...");
				requestWebService("WeekEvaluateServiceImpl", "findStudentListByClassesId", new Object[] { classId },onFindEvaluateListener);
			}
		}
	}

	private void cleanStudent(){
		// An empty adapter, not a null one, so submitData's count check reports that there are no
		// students.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, new ArrayList<String>());
		studentSpin.setAdapter(adapter);
	}


	private void initStudentSpinner(ArrayList<Student> students){

		// A null or empty list leaves the spinner as it is; the reply handler has already emptied
		// it.
		if(students != null && students.size() != 0){
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();

			for(Student student : students){
				SpinnerItem item = new SpinnerItem(student.getStudentId() + "", student.getStudentName());
				items.add(item);
			}

			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text, items);
			studentSpin.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			studentSpin.setSelection(0, false);
		}

	}

	private void submitData(){
		// Checks run in order (class, student, content), and the first failure shows its toast and
		// returns without sending.
		if(classSpin.getAdapter() == null || classSpin.getAdapter().getCount() == 0){
			showCustomToast("无班级信息");
			return;
		}

		if(studentSpin.getAdapter() == null || studentSpin.getAdapter().getCount() == 0){
			showCustomToast("无学生信息");
			return;
		}

		String content = contentEt.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			showCustomToast("请输入评价内容");
			return;
		}else{

			// Arguments are passed in this order: user name, the value "2", user id as text,
			// selected class id, selected student id and the trimmed content.
			requestWebService("WeekEvaluateServiceImpl", "sendEvaluateToStudentLog", new Object[]{Session.getUser().getUserName(), "2", Session.getUser().getUserId() + "", getSelSpinnerVal(classSpin), getSelSpinnerVal(studentSpin), contentEt.getText().toString().trim()},onSubmitListener);
		}
	}

	private BaseWebservice.OnCallbackListener onFindEvaluateListener = new BaseWebservice.OnCallbackListener() {

		@SuppressWarnings({"rawtypes", "unchecked" })
		@Override
		public void onCallback(Object result, int state) {

			// The spinner is emptied before the state is examined, so every outcome other than a
			// successful non-empty list leaves no student selectable.
			getDataSuccess = false;
			dismissLoadingDialog();
			cleanStudent();

			// States -1 and 0 are both reported as a network failure; 1 carries a reply to parse;
			// any other state changes nothing further.
			switch (state) {
			case -1:
			case 0:
				showCustomToast("网络连接失败");
				break;

			case 1:

				try {
					if (result != null && !result.equals("null")) {

						JSONObject jo = new JSONObject(result.toString());
						Type typeOfDest = new TypeToken<List<Student>>() {
						}.getType();

						// The reply is parsed as a Result holding a list of Student. When it is
						// not successful, the server's message is shown if present, otherwise a
						// generic one.
						Result<Student> studentResult = WebserviceTools.getBeanList(jo, typeOfDest, false);

						if(studentResult.isSuccess()){
							ArrayList<Student> studentList = studentResult.getData();

							if(studentList == null || studentList.size() == 0){
								cleanStudent();
								showCustomToast("无该班级学生信息");
								return;
							}

							getDataSuccess = true;
							initStudentSpinner(studentList);
						}else{
							if(Tools.isEmpty(studentResult.getMessage())){
								showCustomToast("加载学生信息出错，请稍后再试");
							}else{
								showCustomToast(studentResult.getMessage());
							}
						}
					} else {
						cleanStudent();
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
							showCustomToast("评价成功");
							contentEt.setText("");

							//评价成功后，把结果返回给上一个Activity
							Intent intent = new Intent();
							// Before this screen closes, the caller gets RESULT_OK and an extra
							// under the key "true".
							intent.putExtra("true", true);
							setResult(Activity.RESULT_OK, intent);

							finish();
						} else {
							showCustomToast("评价失败，请重试");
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
}
