/*
 * Login screen for teachers: it reads optional extras, goes straight to HomeActivity when
 * remember-me is on and user information is stored, and otherwise fills the form from stored data.
 * login checks the input through the presenter and sends the account with an MD5 hex of the
 * password through ManagerModel. On success it stores the returned TeacherInfo in ShareData, then
 * signInSession repeats the sign-in against the web service with the plain password. Only when
 * that second reply parses does toHome open HomeActivity and close this screen. The remember-me
 * flag is kept under "rememberme" in the settings store, written by rememberMe and read by
 * ifAutoLogin and initData.
 */
package com.galteria.education.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.ui.presenter.LoginActivityPresenter;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.net.request.LoginParam;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends JcBaseActivity<LoginActivityPresenter> {

    public static int currentSelectedPosition = -1;

    @Bind(R.id.et_username)
    EditText et_username;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.cb_remeberme)
    CheckBox cb_remeberme;
    @Bind(R.id.iv_username_bottom_bg)
    ImageView iv_username_bottom_bg;
    @Bind(R.id.iv_password_bottom_bg)
    ImageView iv_password_bottom_bg;
    @Bind(R.id.iv_login_pwd)
    ImageView iv_login_pwd;
    @Bind(R.id.iv_del)
    ImageView iv_del;
    @Bind(R.id.iv_login_username)
    ImageView iv_login_username;

    ImageView listIndicatorButton = null;
    ImageView deleteButtonOfEdit = null;

    /**
     * Set from the "type" extra in onCreate; 1 makes initData empty the password field after
     * restoring remembered credentials.
     */
    private int type = 0;

    /**
     * Shows iv_del while et_username holds any text and hides it once the field is empty, so the
     * clear icon only appears when there is something to delete.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (Tools.isEmpty(et_username.getText())) {
                iv_del.setVisibility(View.GONE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * login fills loginParam before the request and saveInformation stores it later, so it holds
     * the account and password as typed in the last attempt.
     */
    private ManagerModel model = new ManagerModel();
    private LoginParam loginParam = new LoginParam();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            String accountError = getIntent().getStringExtra("accountError");
            if (accountError != null && !accountError.equals("")) {
                showToast(accountError);
            }
        }
        // Order matters: ifhasCount runs after initData, so an account from the "usercount" extra
        // or ShareData overwrites the username that initData restored.
        ifAutoLogin();
        initData();
        ifhasCount();
    }

    /**
     * Needs both the remember flag and stored user information; if either is missing the form
     * stays on screen. toHome calls finish, but onCreate still runs initData and ifhasCount
     * afterwards.
     */
    private void ifAutoLogin(){
        boolean isRememberMe = Settings.getSettingDb().getBoolean("rememberme", false);
        boolean isHaveInformation = false;
        if (ShareData.getUserInformation() != null){
            isHaveInformation = true;
        }
        if (isRememberMe && isHaveInformation){
            toHome();
        }
    }

    /**
     * A non-null "usercount" extra, even an empty one, is stored as the saved account first; the
     * stored account then fills the username only when it is non-empty.
     */
    private void ifhasCount(){
        String count = getIntent().getStringExtra("usercount");
        if (count != null){
            ShareData.saveUserAccount(count);
        }
        String acconut = ShareData.getUserAccount();
        if (acconut != null && !acconut.equals("")){
            et_username.setText(acconut);
        }
    }

    protected void initData() {

        listIndicatorButton = (ImageView) findViewById(R.id.qqListIndicator);
        et_username.addTextChangedListener(textWatcher);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires textWatcher, which hides iv_del as well.
                et_username.setText("");
                currentSelectedPosition = -1;
                iv_del.setVisibility(View.GONE);
            }
        });
        et_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_username.getText().toString().equals("")) {
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });
        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setUIStatus();
            }
        });
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setUIStatus();
            }
        });

        boolean isRememberMe = Settings.getSettingDb().getBoolean("rememberme",false);
        if (isRememberMe){
            cb_remeberme.setChecked(true);
            // With remember-me on but no stored user, initData returns here and the type check
            // below is skipped.
            if(ShareData.getUser() == null){
                return;
            }
            et_username.setText(ShareData.getUser().account);
            et_password.setText(ShareData.getUser().password);
            et_username.setSelection(ShareData.getUser().account.length());
        }

        // With type 1 the password that was just restored is cleared, so only the account stays
        // filled.
        if (type == 1){
            et_password.setText("");
        }

    }

    @OnClick(R.id.btn_login)
    public void login() {
        final String account = et_username.getText().toString();

        String password = et_password.getText().toString();

        // loginParam gets the raw values before validation, so saveInformation stores the typed
        // password even though the request carries its hash.
        loginParam.account = account;
        loginParam.password = password;

        // When the presenter rejects the input nothing else happens; the loading dialog is shown
        // only for a request that is actually sent.
        if (mPersenter.verify(account, password)) {

            showLoadingDialog();
            Callback<TeacherInfo> callback = new Callback<TeacherInfo>() {

                @Override
                public void onSuccess(List<TeacherInfo> result) {

                }

                @Override
                public void onSuccess(TeacherInfo manager) {
                    // A null TeacherInfo counts as failure. A non-null one is saved, and
                    // HomeActivity still waits on the second sign-in in signInSession, so the
                    // dialog is closed before that call.
                    if (manager != null) {
                        Log.d("manager", manager.teacher.realname);
                        LoginActivity.this.dismissLoadingDialog();
                        saveInformation(manager);
                        signInSession(account, password);
                    } else {
                        LoginActivity.this.dismissLoading();
                        LoginActivity.this.showToast("用户信息错误");
                    }
                }

                @Override
                public void onServerError(int error, String msg) {
                    LoginActivity.this.dismissLoadingDialog();
                    Log.d("error", error + msg.toString());
                    // Server code 2001 gets a fixed message; any other code shows the server's own
                    // msg.
                    if (error == 2001){
                        LoginActivity.this.showToast("账户不存在或密码错误");
                    }else {
                        LoginActivity.this.showToast(msg);
                    }
                }

                @Override
                public void onHttpError(String msg) {

                    LoginActivity.this.dismissLoadingDialog();
                    LoginActivity.this.showToast("网络错误");
                }
            };
            // The model receives the 32-character lower-case hex MD5 of the password, while
            // signInSession later sends the password itself.
            model.login(account, LoginActivity.md5(password), callback);
        }
    }
    private void saveInformation(TeacherInfo manager){
        SharedPreferencesHelper.get().edit().putBoolean("login_success", true).commit();
        ShareData.setUser(loginParam);
        ShareData.setToken(manager);
        ShareData.setSigncode(manager);
        ShareData.saveUserAccount(loginParam.account);
        ShareData.saveUserInformation(manager);
    }

    /**
     * The SOAP-era screens and WelcomeActivity read the signed-in user from Session: sign in there too, as
     * WelcomeActivity does, then open Home.
     */
    private void signInSession(String account, final String password) {
        BaseWebservice.requestWebService("LoginServiceImpl", "userLogin", new String[]{account, password},
                new BaseWebservice.OnCallbackListener() {
                    @Override
                    public void onCallback(Object result, int state) {
                        try {
                            // Any failure here skips HomeActivity, shows a failure toast and
                            // returns: a reply that is not JSON, a missing data list, or an empty
                            // one where get(0) throws. The data written by saveInformation stays
                            // stored.
                            JSONObject jo = new JSONObject(String.valueOf(result));
                            Result<SysUser> userinfo = WebserviceTools.getBeanList(jo,
                                    new TypeToken<List<SysUser>>() {
                                    }.getType(), true);
                            SysUser sysUser = userinfo.getData().get(0);
                            // The password comes from the argument, not the reply, and Session
                            // then keeps the user together with the reply's JSON text.
                            sysUser.setPassword(password);
                            Session.setUser(sysUser, jo.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoginActivity.this.showToast("登录失败");
                            return;
                        }
                        toHome();
                    }
                });
    }

    private void toHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @OnCheckedChanged(R.id.cb_remeberme)
    void rememberMe(CompoundButton buttonView, boolean isChecked) {
        // commit writes the choice at once under "rememberme", the key that ifAutoLogin and
        // initData read on the next start.
        Settings.getSettingDb().edit().putBoolean("rememberme", isChecked).commit();
        SysUser user = Session.getUser();
        if (user != null) {
            user.setUserName(user.getUserName());
            user.setPassword(user.getPassword());
        }
    }

    @OnClick(R.id.tv_forgetpassworld)
    public void forget() {
        Intent forgetIntent = new Intent(this, CodeActivity.class);
        startActivity(forgetIntent);
    }

    /**
     * Highlights the underline of whichever field has focus. When neither has focus the last
     * highlight stays as it was; both branches set the same two icons.
     */
    private void setUIStatus() {
        if (et_username.hasFocus()){
            iv_username_bottom_bg.setBackgroundResource(R.drawable.login_bottom_bg_selected);
            iv_password_bottom_bg.setBackgroundResource(R.drawable.login_bottom_bg);
            iv_login_pwd.setImageResource(R.drawable.password);
            iv_login_username.setImageResource(R.drawable.id);
        }else if (et_password.hasFocus()){
            iv_username_bottom_bg.setBackgroundResource(R.drawable.login_bottom_bg);
            iv_password_bottom_bg.setBackgroundResource(R.drawable.login_bottom_bg_selected);
            iv_login_pwd.setImageResource(R.drawable.password);
            iv_login_username.setImageResource(R.drawable.id);
        }
    }

    public String getPhone() {
        return et_username.getText().toString();
    }

    /**
     * Returns the MD5 hex of the password field, the same form login sends to the model; getPhone
     * returns the username text unchanged.
     */
    public String getPassword() {
        return md5(et_password.getText().toString());
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two lower-case hex
     * digits, giving 32 characters. A null string throws NullPointerException, and missing MD5 or
     * UTF-8 support becomes a RuntimeException.
     */
    public static String md5(final String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF turns the signed byte into 0..255, and values below 0x10 get a leading 0
            // because toHexString drops it: byte 0x0A gives "0a", byte -1 gives 255 and "ff".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
