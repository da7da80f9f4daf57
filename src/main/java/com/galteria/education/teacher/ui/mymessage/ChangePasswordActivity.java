/*
 * Password change screen: it inflates the form, binds its inputs and hands button taps to the
 * presenter's resetPassword, with the three entered strings exposed through getters. toLogin
 * clears the stored user data and the remember-me flag, then returns to the login screen.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.ui.presenter.ChangePasswordPresenter;
import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.record.ShareData;

public class ChangePasswordActivity extends JcBaseActivity<ChangePasswordPresenter>{
    @Bind(R.id.et_old_password)
    EditText oldPassword;
    @Bind(R.id.et_new_password)
    EditText newPassword;
    @Bind(R.id.et_new_confirm_password)
    EditText confirmPassword;

    @Bind(R.id.bt_changepassword)
    TextView changePasswordOclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitychange_password);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // it inflates.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_changepassword)
    public void setChangePasswordOclick() {
        mPersenter.resetPassword();
    }

    /**
     * Each getter reads the field's live text; an empty input yields an empty string.
     */
    public String getOldPassword() {
        return oldPassword.getText().toString();
    }

    public String getNewPassword() {
        return newPassword.getText().toString();
    }

    public String getConfirmPassword() {
        return confirmPassword.getText().toString();
    }

    public void toLogin() {
        ShareData.RemoveUserInformation();
        // apply updates the in-memory value at once and writes to disk in the background, so later
        // reads see remember-me as false.
        Settings.getSettingDb().edit().putBoolean("rememberme", false).apply();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP drops activities above an existing LoginActivity in the task; the type extra
        // of 1 travels with the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 1);
        startActivity(intent);
        ExitApplication.getInstance().exit();
    }
}
