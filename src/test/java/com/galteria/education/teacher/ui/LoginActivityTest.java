/*
 * Drives the login screen under Robolectric against a server started for each test, after
 * StartSupport.freshInstall has cleared the app's kept state. A correct password must start Home,
 * fill ShareData and set the login_success preference, and after a simulated new process Session
 * must still hold the user, the plain password and the classes. Empty fields are refused on the
 * click itself, while a wrong password and an unknown account are refused by the server, with the
 * screen left open and nothing stored. The remember-me box's state carries over to the next login
 * screen.
 */
package com.galteria.education.teacher.ui;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.record.ShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: logging in from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Replaced in each setUp and stopped in tearDown, so each test starts with the server's
     * initial data.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        StartSupport.freshInstall();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRightPasswordOpensHomeAndSignsInForEveryScreen() throws Exception {
        final LoginActivity login = StartSupport.typeAndLogIn("13800000002", "123456", false);
        // The login screen finishes only after the server has answered, so the started intent is
        // read after this wait.
        StandInSupport.await(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李老师", ShareData.getUserInformation().teacher.realname);
        assertEquals("13800000002", ShareData.getUserAccount());
        assertTrue(SharedPreferencesHelper.get().getBoolean("login_success", false));
        // The SOAP-era screens (and the next start) read the signed-in user from Session.
        StartSupport.newProcess();
        assertEquals("13800000002", Session.getUser().getUserName());
        assertEquals("123456", Session.getUser().getPassword());
        assertEquals(2, Session.getUser().getClassesList().size());
    }

    @Test
    public void anEmptyFieldAWrongPasswordAndAnUnknownAccountAreRefused() throws Exception {
        // The two empty-field cases read their toasts at once without waiting, so they are refused
        // on the click before any request. An empty account with a valid password gives the
        // account message, and an empty password gives the 6 to 16 character rule.
        LoginActivity login = StartSupport.typeAndLogIn("", "123456", false);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login = StartSupport.typeAndLogIn("13800000002", "", false);
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());

        login = StartSupport.typeAndLogIn("13800000002", "654321", false);
        // The server's answer brings the toast, so the test waits for it. A wrong password and an
        // unknown account produce different messages.
        StandInSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        login = StartSupport.typeAndLogIn("13899999999", "123456", false);
        StandInSupport.await(() -> "账户不存在或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Only the last screen is checked for a started activity. Together with the two asserts
        // that follow, it shows a failed login stores no user and sets no flag.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShareData.getUserInformation());
        assertFalse(SharedPreferencesHelper.get().getBoolean("login_success", false));
    }

    @Test
    public void rememberMeIsKeptForTheNextLoginScreen() throws Exception {
        // Logs in with remember-me ticked and then drops the stored teacher, keeping the stored
        // account, which the next screen receives under usercount.
        StartSupport.logIn("13800000002", "123456", true);
        // The next login screen, as a logout opens it after dropping the stored teacher.
        ShareData.RemoveUserInformation();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("usercount", ShareData.getUserAccount())).setup().get();
        // The new screen must stay open, with the box ticked and the account filled in.
        assertFalse(next.isFinishing());
        assertTrue(((CheckBox) next.findViewById(R.id.cb_remeberme)).isChecked());
        assertEquals("13800000002", ((EditText) next.findViewById(R.id.et_username)).getText().toString());

        ((CheckBox) next.findViewById(R.id.cb_remeberme)).setChecked(false);
        // Built with no intent and with no login in between, this screen still shows the box
        // unticked. So unticking is saved as soon as the box changes.
        LoginActivity after = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(((CheckBox) after.findViewById(R.id.cb_remeberme)).isChecked());
    }
}
