/*
 * Shows the settings menu. onCreate asks the presenter to check for a new version, and action
 * routes taps. Profile, password and about open their screens, and the version entry opens a
 * dialog chosen by the presenter's isNeedUpgrade; any other id goes to the presenter's showPop.
 * The upgrade button in that dialog dismisses it and runs the Umeng and UpgradeUtil update checks.
 * toLogin clears the stored user, opens the login screen with the saved account and calls the
 * application exit.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.ui.presenter.SettingPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.UpgradeUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

public class SettingActivity extends JcBaseActivity<SettingPresenter> {
    /**
     * Dialog last built by showDialog; the close and upgrade listeners dismiss whatever it holds
     * when they run.
     */
    private AlertDialog dia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mPersenter.upgradeVersion();
    }

    @OnClick({R.id.personal_information, R.id.updata_password, R.id.about, R.id.version_updata,R.id.tv_unbind})
    public void action(View v) {
        switch (v.getId()) {
            case R.id.personal_information:
                Intent intent = new Intent(SettingActivity.this, PerInformationActivity.class);
                SettingActivity.this.startActivity(intent);
                break;
            case R.id.updata_password:
                toActivity(ChangePasswordActivity.class);
                break;
            case R.id.about:
                toActivity(AboutActivity.class);
                break;
            case R.id.version_updata:
                // isNeedUpgrade is read at tap time, so the dialog reflects whatever the presenter
                // has set since onCreate.
                showDialog(mPersenter.isNeedUpgrade);
                break;
            default:
        	mPersenter.showPop();
            	break;
        }
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showDialog(boolean isNeedUpgrade) {
	    AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.MyDialogStyle);
	    LayoutInflater inflater= getLayoutInflater();
	    if (isNeedUpgrade) {
		    View view=inflater.inflate(R.layout.upgrade_dialog, null);
		    //升到最新版本
		    TextView tv_latest_version=(TextView) view.findViewById(R.id.tv_latest_version);
		    //当前版本号
		    TextView tv_now_version=(TextView) view.findViewById(R.id.tv_now_version);
		    //立即刷新
		    TextView tv_upgrade=(TextView) view.findViewById(R.id.tv_upgrade);
		    tv_latest_version.setText(mPersenter.data.version);
		    // Shows only the numeric version part, e.g. "1.2.3-beta" shows "1.2.3".
		    tv_now_version.setText(AppUtil.getVersionNumber(this));
		    tv_upgrade.setOnClickListener(mListener);
		    builder.setView(view);
	    }else {
	    	View view=inflater.inflate(R.layout.version_latest_dialog, null);
		    builder.setView(view);
		}
	
	    // The dialog is shown before its window content is replaced below, and that replacement
	    // discards the view given to the builder. This is why the labels and the upgrade listener
	    // are filled in a second time.
	    dia=builder.create();
	    dia.show();
	    
	    if (isNeedUpgrade) {
	    Window window=dia.getWindow();
	    //自定义xml布局
	    View windowView=inflater.inflate(R.layout.upgrade_dialog, null);
	    window.setContentView(windowView);
	    
	    //设置Dialog关闭
	    View iv_cancel=window.findViewById(R.id.iv_cancel);
	    View.OnClickListener cancel=new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            dia.dismiss();
	        }
	    };
	    iv_cancel.setOnClickListener(cancel);
	    //获取控件
	    
	    
	    //升到最新版本
	    TextView tv_latest_version=(TextView) window.findViewById(R.id.tv_latest_version);
	    //当前版本号
	    TextView tv_now_version=(TextView) window.findViewById(R.id.tv_now_version);
	    //立即刷新
	    TextView tv_upgrade=(TextView) window.findViewById(R.id.tv_upgrade);
	    // mPersenter.data must be set whenever isNeedUpgrade is true, since its version is read
	    // here without a check.
	    tv_latest_version.setText(mPersenter.data.version);
	    tv_now_version.setText(AppUtil.getVersionNumber(this));
	    tv_upgrade.setOnClickListener(mListener);
	    }else {
	    	Window window=dia.getWindow();
	    	View windowView=inflater.inflate(R.layout.version_latest_dialog, null);
	    	window.setContentView(windowView);
	    	// iv_cancel is also looked up in version_latest_dialog, so that layout must contain
	    	// it.
	    	View iv_cancel=window.findViewById(R.id.iv_cancel);
	    	View.OnClickListener cancel=new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			dia.dismiss();
	    		}
	    	};
			iv_cancel.setOnClickListener(cancel);
		}
    }
    
    /**
     * Shared by both upgrade buttons; it dismisses the dialog before starting the update.
     */
    View.OnClickListener mListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dia.dismiss();
			UpdateAgent();
		}
	};
	
    private void UpdateAgent() {
        // Umeng update gets debug output and default settings before update is called, and the
        // Wi-Fi-only setting is applied after that call; UpgradeUtil then runs its own check.
        UpdateConfig.setDebug(true);
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.update(SettingActivity.this);
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UpgradeUtil.check(this, false);
       
    }

    /**
     * Starts the screen for the given class on top of this one.
     */
    private void toActivity(Class<?> clss) {
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, clss);
        SettingActivity.this.startActivity(intent);
    }
    
    public void toLogin(){
    	Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
        //清空本地登录者信息
        ShareData.removeUser();
        // Stored user data is cleared before the account is read and the login screen is started;
        // exit is called last.
        ShareData.RemoveUserInformation();
        //保存用户名
        intent.putExtra("usercount", ShareData.getUserAccount());
        SettingActivity.this.startActivity(intent);
        ExitApplication.getInstance().exit();
    }
}
