/*
 * Drives WelcomeActivity, the launcher screen, under Robolectric against a server started for each
 * test, after StartSupport.freshInstall. The start helper builds the welcome screen, waits for it
 * to start the next screen and finish, and returns the intent. On a first start that intent opens
 * the login screen after at least three seconds. After an earlier login it signs in again through
 * Session and opens Home. If the stored password no longer matches the server, Home opens with
 * isChangePass set, asks for a new login and clears the login and remember-me flags.
 */
package com.galteria.education.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 5: the welcome screen on a first start and on a start after a login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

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

    /** Starts the app from its launcher and returns what the welcome screen opens. */
    private Intent start() throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(welcome.findViewById(R.id.welcome_image));
        // The next screen starts some time after creation, so the test waits for it. peek leaves
        // the intent in place to be taken below.
        StandInSupport.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void aFirstStartShowsTheWelcomeScreenThenTheLoginScreen() throws Exception {
        long started = System.currentTimeMillis();
        Intent next = start();
        // Wall-clock time around start() must be at least 3000 ms, so the welcome screen stays up
        // that long before the login screen.
        assertTrue(System.currentTimeMillis() - started >= 3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStartAfterALoginSignsInAgainThroughSoapAndOpensHome() throws Exception {
        StartSupport.logIn("13800000002", "123456", false);
        // Only stored data survives this point, so the welcome screen must sign in again from it
        // before it opens Home.
        StartSupport.newProcess();

        Intent next = start();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Passing true as the default makes a missing extra fail the check; isChangePass must be
        // present and false.
        assertFalse(next.getBooleanExtra("isChangePass", true));
        assertEquals("李老师", Session.getUser().getRealname());
        // The new sign-in must also have loaded this user's menu, which includes MAILBOX.
        assertTrue(Session.checkMenu("MAILBOX"));
    }

    @Test
    public void aPasswordChangedElsewhereAsksForANewLoginOnTheNextStart() throws Exception {
        StartSupport.logIn("13800000002", "123456", true);
        // Replaces the stored hash on the server after the login, so the remembered password fails
        // at the next start.
        server.store.find("users", "userName", "13800000002").put("password", LoginActivity.md5("654321"));
        StartSupport.newProcess();

        Intent next = start();
        assertTrue(next.getBooleanExtra("isChangePass", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home shows the password-changed dialog some time after it starts, so the test waits for
        // it to appear.
        StandInSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("密码已经修改，请重新登陆", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSupport.await(home::isFinishing);

        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Passing true as the default makes a missing key fail the check. Both the login flag and
        // the remember-me setting must be cleared.
        assertFalse(SharedPreferencesHelper.get().getBoolean("login_success", true));
        assertFalse(Settings.getSettingDb().getBoolean("rememberme", false));
        // The login screen stays up for the new password instead of going straight back to Home.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }
}
