/*
 * Drives HomeActivity under Robolectric against a server started for each test, after
 * StartSupport.freshInstall has cleared what the app keeps in static fields and its cache. Each
 * test logs in through the real login screen and then checks one area. These are switching tabs by
 * tap and by swipe, comparing the classes in ShareData with the server's classes table, and
 * keeping the selected tab when the activity is recreated. The last two are a refused session on
 * the next start, and leaving through the back key or logging out from settings. The tests share
 * only the server field, which setUp creates and tearDown stops.
 */
package com.galteria.education.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.mymessage.SettingActivity;
import com.galteria.education.teacher.ui.school.schoolinfo.SchoolIntroduceActivity;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.record.ShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 6 and 7: Home's tabs and classes, a session the server ends, the back key and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Holds the server for one test only; setUp replaces it and tearDown stops it, so rows a test
     * adds never reach the next test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        StartSupport.freshInstall();
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failing test as well, so each server started in setUp is
        // stopped.
        server.stop();
    }

    /**
     * Sends the pager a drag at half its height: one DOWN at fromX, ten MOVE events 20 ms apart,
     * then UP at toX after 220 ms. A rightward drag lowers getCurrentItem by one and a leftward
     * drag raises it.
     */
    private static void swipe(ViewPager pager, float fromX, float toX) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i lies i tenths of the way from fromX to toX. For a width of 100, fromX 20 and
            // toX 90, the moves fall at 27, 34 and so on up to 90.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
        // The condition already holds, so nothing is awaited except whatever StandInSupport.await
        // does before it checks; the caller reads the page only after this.
        StandInSupport.await(() -> true);
    }

    @Test
    public void theFourTabsSwitchByTapAndBySwipeAndTheClassesAreKept() throws Exception {
        // The class filter below relies on this account being the teacher whose id is 2 on the
        // server.
        HomeActivity home = StartSupport.logInToHome("13800000002", "123456");
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.fade_tab_indicator);
        // The indicator must hold four tab views, with page 0 selected at the start.
        assertEquals(4, tabs.getChildCount());
        assertEquals(0, pager.getCurrentItem());

        // Tapping tab child n selects page n directly, so the pager jumps to 2 and then to 3
        // without passing the pages in between.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // A drag from 20% to 90% of the width moves back one page, from 3 to 2.
        swipe(pager, pager.getWidth() * 0.2f, pager.getWidth() * 0.9f);
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        GridView school = (GridView) home.findViewById(R.id.gv_school);
        // The school grid fills from the server, so the test waits until it has five cells before
        // tapping the first one.
        StandInSupport.await(() -> school.getCount() == 5);
        school.performItemClick(school.getChildAt(0), 0, 0);
        assertEquals(SchoolIntroduceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A drag from 90% to 20% of the width moves forward one page, from 0 to 1.
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.2f);
        assertEquals(1, pager.getCurrentItem());

        // ShareData's teacher classes arrive after Home has started, so the test waits for them
        // before reading.
        StandInSupport.await(() -> ShareData.getTeacherClasses() != null);
        List<String> names = new ArrayList<String>();
        for (Classes classes : ShareData.getTeacherClasses().classesList) {
            names.add(classes.classesName);
        }
        // The expected names are the classesName of each classes row whose teacherIds contains 2,
        // in table order. List equality also compares order, so the app must keep the server's
        // order and drop no class.
        List<String> served = new ArrayList<String>();
        for (com.alibaba.fastjson.JSONObject row : server.store.table("classes")) {
            if (row.getJSONArray("teacherIds").contains(2)) {
                served.add(row.getString("classesName"));
            }
        }
        assertEquals(served, names);
    }

    @Test
    public void homeComesBackWithItsTabsWhenTheSystemRecreatesIt() throws Exception {
        // recreate() destroys the activity and builds it again, as the system does after a
        // configuration change. The pager must come back on tab 3, and the setting view on that
        // tab must be shown.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                StartSupport.logIn("13800000002", "123456", false)).setup();
        ((ViewGroup) controller.get().findViewById(R.id.fade_tab_indicator)).getChildAt(3).performClick();
        StandInSupport.await(() -> true);
        HomeActivity home = controller.recreate().get();
        StandInSupport.await(() -> true);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.setting).isShown());
    }

    /** Opens Home as the next start does, and returns the login screen its refused request opened. */
    private LoginActivity refusedOnTheNextStart(String message) throws Exception {
        // newProcess clears only Session's in-memory user. The stored login stays, so Home built
        // without an intent starts from that stored login, and the server now refuses it.
        StartSupport.newProcess();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it on the next line.
        StandInSupport.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The refused start must leave a login screen that stays open, shows the given toast and
        // has the account filled in. ShareData's user and the login_success flag must both be
        // cleared.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertFalse(login.isFinishing());
        assertNull(ShareData.getUserInformation());
        assertFalse(SharedPreferencesHelper.get().getBoolean("login_success", false));
        return login;
    }

    @Test
    public void anExpiredOrTakenOverSessionSendsThePersonBackToTheLoginScreen() throws Exception {
        StartSupport.logInToHome("13800000002", "123456");
        // Invalidates the session that the login above received, so the next start is refused with
        // the first message.
        server.store.expireSessions();
        refusedOnTheNextStart("您的token已失效，请重新登陆");

        StartSupport.logInToHome("13800000002", "123456");
        Recorder<TeacherInfo> otherPhone = new Recorder<TeacherInfo>() {
        };
        // A second login of the same account, sent through ManagerModel with no screen involved,
        // takes over the session. The password is hashed with LoginActivity.md5, the same form in
        // which the server's users rows store it.
        new ManagerModel().login("13800000002", LoginActivity.md5("123456"), otherPhone);
        // Home starts again only after the second login has been answered, so by then the server
        // has already replaced the first session.
        StandInSupport.await(otherPhone::answered);
        refusedOnTheNextStart("您的账号在其他设备登陆，请重新登陆");
    }

    @Test
    public void theBackKeyLeavesTheAppAndLoggingOutFromSettingsComesBackToTheLoginScreen() throws Exception {
        HomeActivity home = StartSupport.logInToHome("13800000002", "123456");
        // The back key must finish Home without starting anything, so the app is left rather than
        // sent to another screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home = StartSupport.logInToHome("13800000002", "123456");
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(3).performClick();
        StandInSupport.await(() -> true);
        home.findViewById(R.id.setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // SettingActivity is built from the intent Home started, so the logout can be driven on
        // the same flow.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.tv_unbind).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认注销？", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog logs out, and Home finishes some time later, hence the wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSupport.await(home::isFinishing);

        // The settings screen, not Home, starts the login screen. It passes the account under
        // usercount so that screen can fill it in.
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000002", login.getStringExtra("usercount"));
        // Every screen of the logged-out teacher closes: back on the login screen leaves the app.
        assertTrue(home.isFinishing());
        assertTrue(setting.isFinishing());
        assertFalse(SharedPreferencesHelper.get().getBoolean("login_success", false));
    }
}
