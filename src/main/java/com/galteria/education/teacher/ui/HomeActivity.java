/*
 * Main screen after login. It hosts four tab fragments in a ViewPager with a fading tab indicator,
 * runs update checks through Umeng and UpgradeUtil, fetches the teacher's class list into
 * ShareData, and registers JPush tags. JPush tag and alias calls and the password-changed dialog
 * go through mHandler messages, which also lets timeout retries be posted with a delay. The
 * dialog's confirm button clears the saved login and returns to LoginActivity.
 */
package com.galteria.education.teacher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.HomeFragmentPagerAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ClassesInfo;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.ui.classes.ClassesFragment;
import com.galteria.education.teacher.ui.microcourse.MicroCourseFragment;
import com.galteria.education.teacher.ui.mymessage.MyMessageFragment;
import com.galteria.education.teacher.ui.school.SchoolFragment;
import com.galteria.education.teacher.utils.ActivityManager;
import com.galteria.education.teacher.utils.ExampleUtil;
import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.UpgradeUtil;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.FadeTabIndicator;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HomeActivity extends BaseActivity {

    private FadeTabIndicator fadeTabIndicator;
    private ViewPager viewPager;
    private FadeTabFragmentPagerAdapter fadeTabFragmentPagerAdapter;
    private Fragment[] fragments;
    private boolean isAutoLoad;
    /**
     * Clears the login flag, the stored user name, password and user data, and the remember-me
     * setting, then opens LoginActivity and finishes, so the user must sign in again.
     */
    DialogInterface.OnClickListener positiveClick=new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			// 修改状态，跳转
			SharedPreferencesHelper.get().edit().putBoolean("login_success", false).remove("userName").remove("password")
			.remove("userAllMessage").commit();
			// Remember-me lives in a separate settings store from the other login data, so it is
			// cleared on its own.
			Settings.getSettingDb().edit().remove("rememberme").commit();
			startActivity(LoginActivity.class);
			finish();
		}
	};
    private ClassModel model=new ClassModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ExitApplication.getInstance().addActivity(this);
        ActivityManager.getInstance().setCurrentActivity(this);
        // True when the caller passes the "isChangePass" extra, which means the password was just
        // changed.
        isAutoLoad=getIntent().getBooleanExtra("isChangePass",false);
        if(isAutoLoad){
        	// Posting a message instead of showing the dialog here defers it until onCreate has
        	// returned and the layout is set up.
        	Message message=Message.obtain();
        	message.what=MSG_SET_ALERTDIALOG;
        	mHandler.sendMessage(message);
        }

        fadeTabIndicator = (FadeTabIndicator) findViewById(R.id.fade_tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The order here must match the four icon arrays in the adapter, because both are indexed
        // by tab position.
        fragments = new Fragment[]{
                new SchoolFragment(BaseApplication.getInstance(), this, this),
                new ClassesFragment(BaseApplication.getInstance(), this, this),
                new MicroCourseFragment(BaseApplication.getInstance(), this, this),
                new MyMessageFragment(BaseApplication.getInstance(), this, this)
        };

        fadeTabFragmentPagerAdapter = new FadeTabFragmentPagerAdapter(this,
                getSupportFragmentManager(), fragments);

        viewPager.setAdapter(fadeTabFragmentPagerAdapter);
        viewPager.setCurrentItem(0);
        fadeTabIndicator.setViewPager(viewPager);
        UpdateAgent();
        // Requires the user information to have been saved before this screen opens, since its
        // teacher id is read without a check.
        classesListFromServer(ShareData.getUserInformation().teacher.userId);
        initData();
    }
    
    private void classesListFromServer(int teacherId){
		// Only a list result is stored. A single-object result and both error callbacks do
		// nothing, so ShareData keeps whatever classes it held before.
		Callback<Classes> callback=new Callback<Classes>() {
			@Override
			public void onSuccess(List<Classes> result) {
				ClassesInfo classesInfo=new ClassesInfo();
				classesInfo.classesList=new ArrayList<Classes>();
				classesInfo.classesList.clear();
				classesInfo.classesList.addAll(result);
				ShareData.saveTeacherClasses(classesInfo);
			}
			
			@Override
			public void onSuccess(Classes classes) {}
			
			@Override
			public void onServerError(int code, String resultDesc) {
				
			}
			
			@Override
			public void onHttpError(String resultDesc) {
				
			}
		};
		model.getClaeesList(teacherId,callback);
    }

    private void UpdateAgent() {
        UpdateConfig.setDebug(true);
        UmengUpdateAgent.setDefault();
        // Umeng's check is followed by the app's own UpgradeUtil check in the same call.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(true);

        UpgradeUtil.check(this, false);
    }

    private class FadeTabFragmentPagerAdapter extends HomeFragmentPagerAdapter implements FadeTabIndicator.FadingTab {

        /**
         * Each array has four entries, one per fragment, so a position of 4 or more would throw.
         */
        private int[] noSelectIcon = {R.mipmap.ic_xuexiao_normal,
                R.mipmap.ic_banji_normal, R.mipmap.ic_weike_normal, R.mipmap.ic_my_normal};
        private int[] selectIcon = {R.mipmap.ic_xuexiao_selected,
                R.mipmap.ic_banji_selected, R.mipmap.ic_weike_selected, R.mipmap.ic_my_selected};

        public FadeTabFragmentPagerAdapter(Context context, FragmentManager fm,Fragment[] fragments) {
            super(context, fm, fragments);
        }

        @Override
        public int getTabNormalIconResId(int position) {
            return noSelectIcon[position];
        }

        @Override
        public int getTabSelectIconResId(int position) {
            return selectIcon[position];
        }

        @Override
        public int getTabNormalTextColorResId(int position) {
            // The text colours are the same for every tab; only the icons differ by position.
            return R.color.text_normal;
        }

        @Override
        public int getTabSelectTextColorResId(int position) {
            return R.color.theme_orange;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped, so the default back action does not run and exit() decides what
            // happens.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    	/**
    	 * Message codes handled by mHandler; the alias and tags codes are also used for delayed
    	 * retries.
    	 */
    	private static final int MSG_SET_ALIAS = 1001;
	    private static final int MSG_SET_TAGS = 1002;
	    private static final int MSG_SET_ALERTDIALOG = 1003;

        @Override
        protected void initData() {
            try {
                // Any exception from JPush init or the tags is only printed, so the screen still opens.
                JPushInterface.init(getApplicationContext());
                setTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		// 这里给jpush设置tag
		private void setTag() {
			// Builds the tag set, for example {"schoolId_5", "teacherId_12", "classesId_3",
			// "classesId_4"} for a teacher at school 5 with classes 3 and 4. The LinkedHashSet
			// drops duplicates and keeps insertion order.
			SysUser sysUser = Session.getUser();
			Set<String> tagSet = new LinkedHashSet<String>();
			tagSet.add("schoolId_" + sysUser.getSchoolId());
			if (sysUser.getUserTypeId() == Session.USER_TYPE_TEACHER) {
				tagSet.add("teacherId_" + sysUser.getUserId());
				// The classes list is read without a null check; if it throws, initData's catch
				// prints the exception and no tags are sent.
				for (int i = 0; i < sysUser.getClassesList().size(); i++) {
					tagSet.add("classesId_" + sysUser.getClassesList().get(i).getClassesId());
				}
				if (sysUser.getGroupList() != null) {
					for (int i = 0; i < sysUser.getGroupList().size(); i++) {
						tagSet.add("teacherGroudId_" + sysUser.getGroupList().get(i).getGroupId());
					}
				}

			}
			if (sysUser.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
				// Two children in the same class give one classesId tag, because the set drops the
				// duplicate.
				for (int i = 0; i < sysUser.getStudentList().size(); i++) {
					tagSet.add("classesId_" + sysUser.getStudentList().get(i).getClassesId());
					tagSet.add("studentId_" + sysUser.getStudentList().get(i).getStudentId());
				}
			}
			// Tags are sent through the handler so this first request takes the same path as a
			// timed retry.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		}
		/**
		 * Every result shows a toast. On timeout, and only while connected, the alias is sent
		 * again after 60000 ms.
		 */
		private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				String logs;
				switch (code) {
				case 0:
					logs = "Set tag and alias success";
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					if (ExampleUtil.isConnected(getApplicationContext())) {
						// Each retry that times out schedules another, so retries repeat as long
						// as timeouts continue and the device stays connected.
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(MSG_SET_ALIAS, alias),
								1000 * 60);
					}
					break;
				default:
					logs = "Failed with errorCode = " + code;
					break;
				}
				ExampleUtil.showToast(logs, getApplicationContext());
			}

		};
		private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Only a timeout gets any handling here; success and other errors pass without a
				// message.
				switch (code) {
				case 6002:
					// On timeout the tags from the failed call are retried once after 60 s, only when
					// connected, as the alias is.
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(MSG_SET_TAGS, tags),
								1000 * 60);
					}
					break;

				default:
					break;
				}
			} 

		};

		private final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SET_ALIAS:
					// The retry sends the alias with null tags, since only the alias travels in
					// the message.
					JPushInterface.setAliasAndTags(getApplicationContext(),
							(String) msg.obj, null, mAliasCallback);
					break;

				case MSG_SET_TAGS:
					JPushInterface.setTags(getApplicationContext(),
							(Set<String>) msg.obj, mTagsCallback);
					break;
				case MSG_SET_ALERTDIALOG:
					// Shows the password-changed notice; its confirm button runs positiveClick.
					showAlertDialog("提示","密码已经修改，请重新登陆", "确认",positiveClick);
				}
			}
		};
}
