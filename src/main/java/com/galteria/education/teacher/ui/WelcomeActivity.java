/*
 * Splash screen that either logs a previously successful user back in or, after three seconds,
 * opens the login screen. When the stored login flag is set, the saved user name and password go
 * to the userLogin web service. onLoginListener then routes to the home screen or back to login
 * depending on the reply. The home screen receives an isChangePass extra saying whether the
 * password must be changed.
 */
package com.galteria.education.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements
		Animation.AnimationListener {

	/**
	 * Kept so the user object from the reply, which is saved into the session, carries the
	 * password that was sent.
	 */
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_welcome);

		ImageView iv = (ImageView) findViewById(R.id.welcome_image);
		Animation scaleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.anim_welcome);
		scaleAnimation.setAnimationListener(this);
		iv.setAnimation(scaleAnimation);

		// The flag comes from shared preferences, and Session must then hold the last user, whose
		// credentials are reused.
		if (SharedPreferencesHelper.get()
				.getBoolean("login_success", false)) {
			String username = Session.getUser().getUserName();
			this.password = Session.getUser().getPassword();
			requestWebService("LoginServiceImpl", "userLogin", new String[] {
					username, this.password },
					this.onLoginListener);
		} else {
			// A plain background thread waits 3000 ms, then finishes this activity and starts the
			// login screen.
			new Thread() {
				public void run() {
					super.run();
					try {
						sleep(3000);
						WelcomeActivity.this.finish();
						WelcomeActivity.this.startActivity(LoginActivity.class);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	private BaseWebservice.OnCallbackListener onLoginListener = new BaseWebservice.OnCallbackListener() {
		@SuppressWarnings("unchecked")
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			Intent intent = new Intent(WelcomeActivity.this,
					HomeActivity.class);
			switch (state) {
			// 登陆成功
			case 1: {
				try {
					// A null result or the text "null" sends the user to the login screen. So does
					// any exception while parsing below.
					if ((result != null) && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						Type listType = new TypeToken<List<SysUser>>() {
						}.getType();
						Result<SysUser> userinfo = WebserviceTools.getBeanList(
								jo, listType, true);
						// An unsuccessful result still opens the home screen, but with
						// isChangePass set to true.
						if (!userinfo.isSuccess()) {
							// 登录密码需要重新修改
							intent.putExtra("isChangePass", true);
							WelcomeActivity.this.startActivity(intent);
							WelcomeActivity.this.finish();
						} else {
							// The first user in the returned list becomes the session user, stored
							// together with the raw JSON reply.
							SysUser sysUser = userinfo.getData().get(0);
							sysUser.setPassword(password);
							Session.setUser(sysUser, jo.toString());
							intent.putExtra("isChangePass", false);
							WelcomeActivity.this.startActivity(intent);
							WelcomeActivity.this.finish();
						}
					} else {
						WelcomeActivity.this.startActivity(LoginActivity.class);
						WelcomeActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					WelcomeActivity.this.startActivity(LoginActivity.class);
					WelcomeActivity.this.finish();
				}
			}
				break;
			// 网络链接失败
			case -1: {
				// Even with no reply, the home screen opens with isChangePass false, and a toast
				// reports the failure.
				intent.putExtra("isChangePass", false);
				WelcomeActivity.this.startActivity(intent);
				WelcomeActivity.this.finish();
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
			}
				break;
			// Any other state also opens the home screen without asking for a password change.
			default: {
				intent.putExtra("isChangePass", false);
				WelcomeActivity.this.startActivity(intent);
				WelcomeActivity.this.finish();
				dismissLoadingDialog();
			}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Push SDK resume and pause hooks are paired with the activity lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void initData() {

	}
}
