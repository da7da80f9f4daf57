/*
 * Shows a reminder passed as the "remind" extra as the head message, together with its reply
 * thread, and lets the user post a reply. initData copies the reminder into emailBox, requests
 * findReplyRemind by its id, and onLoadReplyListener turns the returned reminders into Reply items
 * for messageDetailView. reply() fills the shared reply field before sending, so
 * onAddReplyListener can append that same object once the server reports success. The reply input
 * area shows only when checkMunuOperate("HEALTH_REMIND", "INSERT") passes.
 */
package com.galteria.education.teacher.ui.growup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.EmailBox;
import com.galteria.education.teacher.model.Remind;
import com.galteria.education.teacher.model.Reply;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.ui.classes.ClassesMessageDetailView;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthRemindDetailActivity extends BaseActivity {
	@Bind(R.id.headerview)
	HeaderView HeaderView;
	@Bind(R.id.common_message_detail_page)
	ClassesMessageDetailView messageDetailView;
	@Bind(R.id.et_classes_message_content_input)
	EditText et_classes_message_content_input;
	@Bind(R.id.bottom_fly)
	FrameLayout bottomFly;

	/**
	 * Set by initData from the intent. reply() reads its receiver, student and record ids from it.
	 */
	private Remind remind;
	private EmailBox emailBox = new EmailBox();
	/**
	 * A single object is reused for each send. It is refilled in reply() and appended to the view
	 * on success.
	 */
	private Reply reply = new Reply();
	private List<Remind> remindList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_message_details);
		ButterKnife.bind(this);
		HeaderView.setTitle("提醒正文：回复");
		et_classes_message_content_input.setHint("请输入回复");

		initData();
	}

	@OnClick(R.id.tv_classes_message_reply_send)
	protected void click(View view) {
		reply();
	}

	/**
	 * Rebuilds the thread from remindList, copying sender, creation time and content. The view is
	 * cleared before setValue so it shows only this list.
	 */
	protected void fillReplyView() {
		List<Reply> data = new ArrayList<>();
		for (int i = 0; i < remindList.size(); i++) {
			Reply reply = new Reply();
			reply.setSender(remindList.get(i).getSender());
			reply.setCreateTime(remindList.get(i).getCreTime());
			reply.setContent(remindList.get(i).getContent());
			data.add(reply);
		}
		messageDetailView.clear();
		messageDetailView.setValue(emailBox, data);
	}

	/**
	 * 回复
	 */
	public void reply() {
		String replyContent = et_classes_message_content_input.getText().toString();
		if (Tools.isEmpty(replyContent)) {
			showCustomToast("请输入回复");
		} else {
			int sendId = Session.getUser().getUserId();
			reply.setSender(Session.getUser().getUserName());
			reply.setCreateTime(DateUtil.getNowDate());
			reply.setContent(replyContent);
			showLoadingDialog("正在回复...");
			// The arguments are positional. Unlike the add screen, this call passes the reminder's
			// hrId as the record id rather than "-1", linking the reply to the original reminder.
			requestWebService("IHealthRemindService", "addHealthRemindLog",
					new Object[] { Session.getUser().getUserId(),
							Session.getUser().getUserName(),
							"" + remind.getReceiveId(),
							"" + sendId,
							"" + remind.getStudentId(),
							"" + remind.getHrId(),
							replyContent }, onAddReplyListener);
		}
	}

	@Override
	protected void initData() {
		// Hides the whole reply area when the user lacks the insert permission for health
		// reminders.
		if (checkMunuOperate("HEALTH_REMIND", "INSERT")) {
			bottomFly.setVisibility(View.VISIBLE);
		} else {
			bottomFly.setVisibility(View.GONE);
		}

		remind = getIntent().getParcelableExtra("remind");
		// 消息对象
		emailBox.setContent(remind.getContent());
		emailBox.setCreTime(remind.getCreTime());
		// The reminder's hrId serves as the email id, which is the key sent to findReplyRemind.
		emailBox.setEmailId(remind.getHrId());
		emailBox.setSender(remind.getSender());
		emailBox.setReceiver(remind.getReceiver());

		showLoadingDialog("正在加载...");
		requestWebService("IHealthRemindService", "findReplyRemind",
				new Object[] { emailBox.getEmailId() }, onLoadReplyListener);

	}

	private BaseWebservice.OnCallbackListener onLoadReplyListener = new BaseWebservice.OnCallbackListener() {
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
							Type typeOfDest = new TypeToken<List<Remind>>() {
							}.getType();
							Result<Remind> replyList = WebserviceTools.getBeanList(jo, typeOfDest, false);
							// Success is read from the raw JSON's isSuccess, while the list itself
							// comes from the parsed Result.
							if (jo.getBoolean("isSuccess")) {
								remindList = replyList.getData();
								fillReplyView();
							} else {
								showCustomToast("留言失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse exception shows a load-failure toast and leaves the thread
						// unfilled.
						showCustomToast("加载失败");
					}
					break;
				default:
			}
		}
	};

	/**
	 * 回复监听
	 */
	private BaseWebservice.OnCallbackListener onAddReplyListener = new BaseWebservice.OnCallbackListener() {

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
							// On success only the locally built reply is appended; the thread is
							// not reloaded. The reply therefore shows the device time set in
							// reply().
							if (jo.getBoolean("isSuccess")) {
								showCustomToast("回复成功");
								et_classes_message_content_input.setText("");
								messageDetailView.addItem(reply);
							} else {
								showCustomToast("回复失败，请重试");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						showCustomToast("回复失败，请重试");
					}
					break;
				default:
			}
		}
	};

}
