/*
 * Screen for resetting a password with an SMS code. Button clicks go to the presenter, mPersenter,
 * which reads the inputs through the getters. Focus changes on the password fields install a
 * layout listener that scrolls the root so the next view stays above the soft keyboard.
 * startTimeOut runs a countdown on a Timer thread that posts ticks to a main-thread Handler; the
 * handler updates the SMS button and restores it at the end. onDestroy cancels both.
 */
package com.galteria.education.teacher.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.presenter.CodeActivityPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class CodeActivity<T> extends JcBaseActivity<CodeActivityPresenter> {

	@Bind(R.id.username_tv)
	EditText username;
	@Bind(R.id.auth_code_tv)
	EditText auth_code;
	@Bind(R.id.new_password_tv)
	EditText new_password;
	@Bind(R.id.ensure_password_tv)
	EditText ensure_password;
	@Bind(R.id.btn_send_sms)
	TextView btn_send_sms;
	@Bind(R.id.submit_bt)
	Button submit;
	@Bind(R.id.scrollView)
	ScrollView scrollView;
	@Bind(R.id.root)
	LinearLayout root;
	/**
	 * Used by the layout listener to decide whether the keyboard counts as shown.
	 */
	InputMethodManager manager;
	/**
	 * At most one layout listener is attached at a time; each focus change replaces it.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	Timer timer;
	int smsTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendemail_activity);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		ButterKnife.bind(this);
		new_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus on the new password keeps the confirm field visible, so the next field to
				// fill is on screen.
				controlKeyboardLayout(root, ensure_password);
			}
		});
		ensure_password
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focus on the confirm field keeps the submit button visible below it.
						controlKeyboardLayout(root, submit);
					}
				});
	}

	/**
	 **弹起软键盘时，编辑框随着滑动，不被软键盘遮挡
	 * 
	 * @param (root)->the root layout of activity.
	 * @param (scrollToView)->the view that could not be block indeed.
	 */
	private void controlKeyboardLayout(
			View root, View scrollToView) {
		// Removing the old listener first stops listeners from piling up and fighting over the
		// scroll position.
		if (layoutListener != null) {
			root.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		layoutListener =
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView().getHeight()
								- rect.bottom;
						// 输入法处于活动状态时，认为键盘显示
						if (manager.isActive()) {
							// 获取scrollToView在窗体的坐标
							int[] location = new int[2];
							// The view's bottom edge is compared with the visible frame's bottom,
							// both in window coordinates.
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							// For example, a bottom edge at 1500 with the visible area ending at
							// 1200 scrolls by 300; a view already visible gives a negative value,
							// clamped to 0.
							srollHeight = Math.max(0, srollHeight);
							root.scrollTo(0, srollHeight);
						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);
						}
					}
				};
		// The listener runs on each later layout pass, such as when the keyboard opens or closes.
		root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@OnClick(R.id.btn_send_sms)
	public void smsOnClick(View view) {
		// A code is requested only when the presenter accepts the phone number.
		if (mPersenter.verifyPhone()) {
			mPersenter.findPassword();
		}
	}

	@OnClick(R.id.submit_bt)
	public void submitOnClick(View view) {
		mPersenter.submitPassword();
	}

	public String getPhone() {
		return username.getText().toString();
	}

	public String getCode() {
		return auth_code.getText().toString();
	}

	public String getNewPassword() {
		return new_password.getText().toString();
	}

	public String getEnsurePassword() {
		return ensure_password.getText().toString();
	}

	public void startTimeOut() {
		// Each call makes a new Timer and replaces the field; the handler cancels whichever timer
		// the field holds then.
		timer = new Timer();
		smsTime = 60;
		TextView btn_send_sms = (TextView) findViewById(R.id.btn_send_sms);
		// The button stays unclickable until the handler's final message restores it.
		btn_send_sms.setClickable(false);
		btn_send_sms.setText(smsTime + "(s)");
		TimerTask timerTask = new TimerTask() {
			public void run() {
				Message msg = new Message();
				// The first tick runs at once and turns 60 into 59. Ticks keep counting down to 1,
				// and the tick after that sends 0, about 59 seconds after the start.
				if (smsTime > 1) {
					msg.what = 1;
					smsTime--;
				} else {
					msg.what = 0;
				}
				// TimerTask runs on the Timer's own thread, so view updates are passed to the
				// handler instead of being made here.
				handler.sendMessage(msg);
			}

		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Created when the activity is constructed, so it delivers messages on that thread, where the
	 * views can be changed.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			TextView codetText = (TextView) findViewById(R.id.btn_send_sms);
			if (msg.what == 1) {
				codetText.setText(smsTime + "(s)");
			} else if (msg.what == 0) {
				codetText.setClickable(true);
				codetText.setText("获取验证码");
				// Stops further ticks; without this the timer would keep sending 0 every second.
				timer.cancel();
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued ticks so none reach the views after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
