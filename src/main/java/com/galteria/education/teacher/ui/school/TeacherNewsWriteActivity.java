/*
 * Lets a teacher write a notice with a title and content and publish it. The header's send button
 * calls writeTeacherNews, which passes the current user and both text fields to the notice
 * service; onWriteNewsListener then reads isSuccess from the reply and either finishes with
 * RESULT_OK or shows an error toast. Tapping the photo view opens an action sheet with two
 * options, whose clicks only show toasts.
 */
package com.galteria.education.teacher.ui.school;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.HeaderView;

import org.json.JSONObject;

public class TeacherNewsWriteActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

	@Bind(R.id.et_teacher_news_write_content)
	EditText et_teacher_news_write_content;
	@Bind(R.id.et_teacher_news_write_title)
	EditText et_teacher_news_write_title;
	@Bind(R.id.iv_teacher_news_write_add_photo)
	ImageView iv_teacher_news_write_add_photo;
	@Bind(R.id.headerview)
	HeaderView headview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_news_write);
		// Binding comes first because setListener uses the bound headview.
		ButterKnife.bind(this);
		setListener();
		initData();
	}

	private void setListener(){
		headview.setOnSendClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				writeTeacherNews();
			}
		});
	}

	/**
	 * Reached through the binder's click listener on the photo view; nothing else in this class
	 * calls it.
	 */
	@OnClick(R.id.iv_teacher_news_write_add_photo)
	public void addPhoto(View view){
		showActionSheet();
	}

	@Override
	protected void initData() {
	}
	
	private void writeTeacherNews(){
		SysUser user = Session.getUser();
		// The returned date is discarded, so this call has no effect on the request.
		DateUtil.getNowDate();
		// Arguments are passed positionally: user name, 2, user id, an empty string, title,
		// content, 1, 1 and two empty strings. Title and content are sent as typed, even when
		// empty.
		requestWebService("NoticeServiceImpl", "addJOBNoticeLog",
				new Object[]{user.getUserName(),2,user.getUserId(),"",et_teacher_news_write_title.getText().toString(),et_teacher_news_write_content.getText().toString(),
				1,1,"","" },onWriteNewsListener);
	}
	
	private BaseWebservice.OnCallbackListener onWriteNewsListener = new BaseWebservice.OnCallbackListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onCallback(Object ret, int status) {
			// Every branch dismisses the loading dialog, including a null or "null" reply, which
			// returns early.
			switch (status) {
			case -1:
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
				break;
			case 0:
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
				break;
			case 1:
				try{
					// A null reply or the string "null" ends handling with no toast.
					if(ret==null || ret.equals("null")) {
						dismissLoadingDialog();
						return;
					}
					JSONObject jo2 = new JSONObject(ret.toString());
					boolean isSuccess = jo2.getBoolean("isSuccess");
					if(isSuccess){
						dismissLoadingDialog();
						showCustomToast("发布成功");
						setResult(RESULT_OK);
						finish();
					}else{
						dismissLoadingDialog();
						showCustomToast("发布出错，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
					showCustomToast("发布出错，请重试");
				}
				break;
			default:
				dismissLoadingDialog();
				break;
			}

		}
	};
	
	/**
	 * The sheet reports its clicks back to this activity, which implements ActionSheetListener.
	 */
	public void showActionSheet(){
		 ActionSheet.createBuilder(this, getSupportFragmentManager())  
		 .setCancelButtonTitle("取消")  	
		 .setOtherButtonTitles("拍照", "从相册中选取")  	
		 .setCancelableOnTouchOutside(true)  	
		 .setListener(this).show(); 
	}
	
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if(index == 0){
			showCustomToast("修改");
		}else if(index == 1){
			showCustomToast("删除");
		}
	}
	
	
	
}
