/*
 * Shows one school entry or exit record: student name, time, a movement label and a photo.
 * onCreate fills the views straight from a Clock parcelable under the "inorout" extra. When the
 * intent carries a "content" JSON string, onResume instead asks the web service for the record by
 * its id, and the callback fills the same views. onNewIntent swaps in the new intent so the
 * following onResume reads its extras.
 */
package com.galteria.education.teacher.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.Clock;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

import org.json.JSONObject;

public class ClassesInOrOutDetailActivity extends BaseActivity{

	@Bind(R.id.tv_classes_in_out_studentName)
	TextView classes_tv_studentName;//学生名字
	@Bind(R.id.tv_classes_in_out_time)
	TextView classes_time;//时间
	@Bind(R.id.tv_classes_in_out_type)
	TextView inOutType;//类型
	@Bind(R.id.iv_classes_in_out)
	ImageView classes_iv;//图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_in_out_details);
		ButterKnife.bind(this);
		initData();
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		// The key check keeps an intent without the parcelable from reaching the lines that read
		// content.
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("inorout")) {
			Clock content = intent.getParcelableExtra("inorout");

			classes_tv_studentName.setText(content.getStudentName());
			classes_time.setText(content.getTime());
			// Codes 1 to 4 pick the label; any other code leaves the text the layout set.
			if(content.getMarking().equals("1")) {
				inOutType.setText("入校");
			}else if(content.getMarking().equals("2")) {
				inOutType.setText("离校");
			}else if(content.getMarking().equals("3")) {
				inOutType.setText("上车");
			}else if (content.getMarking().equals("4")) {
				inOutType.setText("下车");
			}
			// The photo URL joins the endpoint prefix with the path from getTemperature, each
			// backslash turned into a slash, so upload\a.jpg becomes upload/a.jpg.
			BaseApplication.getInstance().iamgeViewLoader(classes_iv,Settings.getWSEndPointPro()+content.getTemperature().replaceAll("\\\\","/"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("content")) {
			String content = intent.getStringExtra("content");
			try {
				// The dialog opens before parsing, so the catch must close it when content is not
				// JSON or has no integer id.
				showLoadingDialog();
				JSONObject object = new JSONObject(content);
				// 根据id获取进出记录
				requestWebService("ClockReceptionImpl", "findClockRecptionById", new Object[] { object.getInt("id") + "" },
						onFindSchoolNewsListener);
			} catch (Exception e) {
				dismissLoadingDialog();
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String content = intent.getStringExtra("content");
		// onResume runs after this and calls getIntent, so setIntent makes it load the new record
		// instead of the old one.
		setIntent(intent);
	}

	private BaseWebservice.OnCallbackListener onFindSchoolNewsListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object result, int errorCode) {
			dismissLoadingDialog();
			// Codes -1 and 0 give the same toast; codes other than -1, 0 and 1 only close the
			// dialog.
			switch (errorCode) {
			case -1:
				showCustomToast("网络连接失败");
				break;
			case 0:
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
				if (result != null && !result.equals("null")) {
					JSONObject jo = new JSONObject(result + "");
					// Views change only when message is exactly "success"; any other reply is
					// ignored without a toast.
					if (jo.getString("message").equals("success")) {
						JSONObject jsonObject = jo.getJSONObject("data");
						classes_tv_studentName.setText(jsonObject.getString("studentName"));
						classes_time.setText(jsonObject.getString("time"));
						// Unlike initData, any marking outside 1 to 3 gets the fourth label.
						if(jsonObject.getString("marking").equals("1")) {
							inOutType.setText("入校");
						}else if(jsonObject.getString("marking").equals("2")) {
							inOutType.setText("离校");
						}else if(jsonObject.getString("marking").equals("3")) {
							inOutType.setText("上车");
						}else {
							inOutType.setText("下车");
						}
						BaseApplication.getInstance().iamgeViewLoader(classes_iv,Settings.getWSEndPointPro()+jsonObject.getString("photoStr").replaceAll("\\\\","/"));
					}


				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};



}
