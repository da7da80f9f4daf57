/*
 * Screen for adding a health tip for a class, or for viewing and editing a tip passed in the
 * launch intent. In add mode the class spinner is filled from the session user's classes. Submit
 * validates the title and content and sends them, with the chosen class, to addHealthKnowledgeLog.
 * When the intent carries a "healthModel" extra, the fields are filled read-only and the spinner
 * is hidden. Only the tip's owner then gets an add button that unlocks editing, and submit calls
 * updateHealthKnowledgeLog. Both requests answer through callbacks that close the screen when the
 * JSON reply has isSuccess true.
 */
package com.galteria.education.teacher.ui.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.HealthModel;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthCommonSenseAddActivity extends BaseActivity {

	@Bind(R.id.headerView)
	protected HeaderView headerView;
	@Bind(R.id.health_add_class_spin)
	protected Spinner classSpin;
	@Bind(R.id.health_add_title)
	protected EditText titleEt;
	@Bind(R.id.health_add_content)
	protected EditText contentEt;
	@Bind(R.id.health_time)
	protected TextView timeTv;

	boolean flag;
	/**
	 * Set only in detail mode from the intent; updateHealth reads its receiving classes.
	 */
	HealthModel healthModel;
	/**
	 * Id of the tip being edited. It is assigned only when the session user owns the tip, and
	 * updateHealth sends it.
	 */
	String healthId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_common_sense_add);
		// Views must be bound before initData, because it writes to them straight away.
		ButterKnife.bind(this);
		initData();
	}

	@Override
	protected void initData() {
		// The submitData listener is registered first for both modes; detail mode registers its
		// own submit listener later in this method.
		initListener();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null
				&& intent.getExtras().containsKey("healthModel")) {
			healthModel = intent.getParcelableExtra("healthModel");
			headerView.setTitle("常识详情");
			titleEt.setText(healthModel.getTitle());
			contentEt.setText(healthModel.getContent());
			timeTv.setText(healthModel.getCreTime());
			// Detail mode starts read-only: submit is off and both text fields are not focusable.
			headerView.setSubmit(false);
			classSpin.setVisibility(View.GONE);

			setEditTextStatus(titleEt, false);
			setEditTextStatus(contentEt, false);
			// Only the tip's author gets the add button, which works as an edit toggle. Clicking
			// it hides itself, turns submit on and makes both fields focusable again.
			if (Session.getUser().getUserId() == healthModel.getUserId()) {
				healthId = healthModel.getHkId();
				headerView.setShowAdd(true);
				headerView.setOnAddClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						headerView.setShowAdd(false);
						headerView.setSubmit(true);
						setEditTextStatus(titleEt, true);
						setEditTextStatus(contentEt, true);
					}
				});
			}
			// Registered after the submitData listener from initListener, and only in detail mode.
			headerView.setOnSubmitClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					updateHealth();
				}
			});
		} else {
			initSpinner();
		}
	}

	/**
	 * 初始化Spinner
	 */
	private void initSpinner() {
		SysUser user = Session.getUser();
		List<Classes> classes = user.getClassesList();
		// Without classes the spinner gets no adapter, so submitData later rejects a submission
		// with a toast.
		if (classes == null || classes.size() == 0) {
			showCustomToast("获取班级信息出错，请重试");
		} else {
			SpinnerItem spinnerItem = null;
			ArrayList<SpinnerItem> datas = new ArrayList<>();
			for (Classes cla : classes) {
				// Each class becomes a SpinnerItem holding its id as an Integer and its name.
				spinnerItem = new SpinnerItem(Integer.valueOf(cla.getClassesId()),
						cla.getClassesName());
				datas.add(spinnerItem);
			}
			ArrayAdapter<SpinnerItem> adapter1 = new ArrayAdapter<SpinnerItem>(
					BaseApplication.getInstance(), R.layout.spinner_item,
					R.id.spinner_text, datas);
			classSpin.setAdapter(adapter1);
			adapter1.notifyDataSetChanged();
			// Preselects the first class without animation.
			classSpin.setSelection(0, false);
		}

	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		headerView.setOnSubmitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitData();
			}
		});
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		// Checks run in order and stop at the first failure. The adapter check also catches detail
		// mode, where initSpinner never ran. Title and content are trimmed, so a title of three
		// spaces counts as empty.
		if (classSpin.getAdapter() == null
				|| classSpin.getAdapter().getCount() == 0) {
			showCustomToast("无班级信息");
		} else if (TextUtils.isEmpty(titleEt.getText().toString().trim())) {
			showCustomToast("请输入标题");
		} else if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
			showCustomToast("请输入内容");
		} else {
			showLoadingDialog("正在添加...");
			// Arguments: user id and user name as strings, the trimmed title and content, and the
			// selected class value.
			requestWebService(
					"IHealthKnowledgeService",
					"addHealthKnowledgeLog",
					new Object[] {
							"" + Session.getUser().getUserId(),
							"" + Session.getUser().getUserName(),
							titleEt.getText().toString().trim(),
							contentEt.getText().toString().trim(),
							getSelSpinnerVal(classSpin)}, onSubmitListener);
		}
	}

	private BaseWebservice.OnCallbackListener onSubmitListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			// State 1 is the only one that reads the reply. States -1 and 0 both show the network
			// failure toast, and other states do nothing.
			switch (state) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:

				try {
					// A null reply or the text "null" ends without any toast. A reply that is not
					// JSON, or that lacks a boolean isSuccess, throws into the catch and shows the
					// failure toast.
					if (null != result && !result.equals("null")) {

						JSONObject object = new JSONObject(result.toString());
						if (object.getBoolean("isSuccess")) {
							showCustomToast("发布成功");
							titleEt.setText("");
							contentEt.setText("");
							HealthCommonSenseAddActivity.this.finish();
						} else {
							showCustomToast("发布失败，请重试");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("发布失败，请重试");
				}
				break;
			default:
				break;
			}
		}
	};

	public void updateHealth() {
		// Sends healthId with the edited title and content, plus the tip's original receiving
		// classes, because the spinner is hidden in this mode.
		requestWebService(
				"IHealthKnowledgeService",
				"updateHealthKnowledgeLog",
				new Object[] { "" + Session.getUser().getUserId(),
						Session.getUser().getUserName(),
						healthId,
						titleEt.getText().toString().trim(),
						contentEt.getText().toString().trim(),
						healthModel.getReceiveClasses() + "" },
				updateListener);
	}

	private BaseWebservice.OnCallbackListener updateListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			// Reply handling matches onSubmitListener; on success the header and content field are
			// reset before the screen closes.
			switch (state) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:

				try {
					if (null != result && !result.equals("null")) {

						JSONObject object = new JSONObject(result.toString());
						if (object.getBoolean("isSuccess")) {
							showCustomToast("修改成功！");
							headerView.setShowAdd(true);
							headerView.setSubmit(false);
							setEditTextStatus(contentEt, false);
							HealthCommonSenseAddActivity.this.finish();
						} else {
							showCustomToast("发布失败，请重试");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showCustomToast("发布失败，请重试");
				}
				break;
			default:
				break;
			}
		}
	};

	private void setEditTextStatus(EditText editText, boolean editing) {
		// Both flags are switched together. Focusable alone does not let a touch focus the field,
		// and clearing both keeps the text shown but not editable.
		editText.setFocusable(editing);
		editText.setFocusableInTouchMode(editing);
	}
}
