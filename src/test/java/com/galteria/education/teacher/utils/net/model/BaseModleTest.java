/*
 * Tests the response handling shared by the network models against a StandInServer started for
 * each test. login() and classesOf() run ManagerModel.login and ClassModel.getClaeesList with a
 * Recorder and wait until it has answered. One test checks that a list reply lands in the
 * Recorder's list. The other invalidates the session in two ways and checks the error code, the
 * login screen started from the current activity with its message, and the cleared user data.
 */
package com.galteria.education.teacher.utils.net.model;

import android.app.Activity;
import android.content.Intent;

import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.ActivityManager;
import com.galteria.education.teacher.utils.record.ShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseModleTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TeacherInfo login() throws Exception {
        // The empty body makes an anonymous subclass whose superclass keeps TeacherInfo as a type
        // argument readable at runtime.
        final Recorder<TeacherInfo> callback = new Recorder<TeacherInfo>() {
        };
        // The password goes through LoginActivity.md5 before it is sent.
        new ManagerModel().login("13800000002", LoginActivity.md5("123456"), callback);
        StandInSupport.await(callback::answered);
        return callback.object;
    }

    private Recorder<Classes> classesOf(int teacherId) throws Exception {
        final Recorder<Classes> callback = new Recorder<Classes>() {
        };
        new ClassModel().getClaeesList(teacherId, callback);
        StandInSupport.await(callback::answered);
        return callback;
    }

    @Test
    public void aListReplyIsParsedIntoTheCallbacksType() throws Exception {
        // The class list request needs the token from a fresh login to be stored first.
        ShareData.setToken(login());
        Recorder<Classes> classes = classesOf(2);
        // A null code means no error was reported.
        assertNull(classes.code);
        assertEquals(2, classes.list.size());
        assertEquals("小一班", classes.list.get(0).classesName);
        assertEquals(2, classes.list.get(1).classesId);
    }

    @Test
    public void anExpiredOrTakenOverSessionSendsThePersonBackToLogin() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A started activity is registered as current so the redirect to login has a screen to
        // start from, and shadowOf(screen) can read the intent it started.
        ActivityManager.getInstance().setCurrentActivity(screen);

        TeacherInfo first = login();
        ShareData.setToken(first);
        // Invalidates the session whose token was just stored, so the next request gets 2000.
        server.store.expireSessions();
        Recorder<Classes> expired = classesOf(2);
        assertEquals(Integer.valueOf(2000), expired.code);
        Intent toLogin = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("您的token已失效，请重新登陆", toLogin.getStringExtra("accountError"));

        // Two logins where only the first token is stored: the second login takes over the
        // account, so the stored token now gets 2002.
        ShareData.setToken(login());
        login();
        Recorder<Classes> takenOver = classesOf(2);
        assertEquals(Integer.valueOf(2002), takenOver.code);
        assertEquals("您的账号在其他设备登陆，请重新登陆",
                shadowOf(screen).getNextStartedActivity().getStringExtra("accountError"));
        assertNull(ShareData.getUserInformation());
    }
}
