package com.galteria.education.teacher.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.record.ShareData;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's shared set-up: logging in from the login screen as a person does, and what a new start of the
 * process forgets.
 */
public final class StartSupport {

    private StartSupport() {
    }

    /** What the app keeps across tests in static fields and its cache: a fresh install. */
    public static void freshInstall() throws Exception {
        ShareData.removeUser();
        ShareData.RemoveUserInformation();
        ShareData.removeClassesList();
        ExitApplication.getInstance().exit();
        newProcess();
    }

    /** A new process: the signed-in user kept in memory by Session is gone, what is stored stays. */
    public static void newProcess() throws Exception {
        Field user = Session.class.getDeclaredField("_user");
        user.setAccessible(true);
        user.set(null, null);
    }

    /** Opens the login screen, types the account and password, ticks "remember me" if asked and taps login. */
    public static LoginActivity typeAndLogIn(String account, String password, boolean rememberMe) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        if (rememberMe) {
            ((CheckBox) login.findViewById(R.id.cb_remeberme)).setChecked(true);
        }
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in from the login screen and returns what the login started (Home). */
    public static Intent logIn(String account, String password, boolean rememberMe) throws Exception {
        final LoginActivity login = typeAndLogIn(account, password, rememberMe);
        StandInSupport.await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in from the login screen and opens the Home screen the login started. */
    public static HomeActivity logInToHome(String account, String password) throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, logIn(account, password, false)).setup().get();
    }
}
