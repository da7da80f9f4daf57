/*
 * Checks removing a course from the home tab's course list, against a server that is started and
 * logged in for each test. The public list's row menu offers no removal. After switching to my
 * resources, a row's delete entry asks for confirmation, and its positive button removes the
 * course from the list and from the server's courses table. The second test calls the fragment's
 * removeCourse directly with the id of a course that is not the teacher's and expects a refusal.
 */
package com.galteria.education.teacher.ui.microcourse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.adapter;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.click;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.fragment;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.indexOf;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.names;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.shown;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 4: remove one of my courses from the server. */
@RunWith(RobolectricTestRunner.class)
public class RemoveCourseTest {

    private StandInServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = MicroCourseSupport.startAndLogIn();
        home = MicroCourseSupport.openTab();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCourseOfMineIsRemovedAfterConfirming() throws Exception {
        // The public list offers no removal.
        tapRow(home, 0);
        assertNull(shown(home, "删除我的资源"));
        click(home, "取消");

        home.findViewById(R.id.tv_myresource).performClick();
        // My resources show 5 courses before the removal, and 4 after it.
        StandInSupport.await(() -> adapter(home).getCount() == 5);
        tapRow(home, indexOf(home, "我的绘本课"));
        click(home, "删除我的资源");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除吗？", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // Only the positive button sends the removal request; the list and the server are checked
        // after it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSupport.await(() -> adapter(home).getCount() == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(names(home).contains("我的绘本课"));
        // The server no longer holds the course with id 13, the one removed through the list.
        assertNull(server.store.find("courses", "id", 13));
    }

    @Test
    public void anotherTeachersCourseIsNotRemoved() throws Exception {
        // The call bypasses the list and asks the server to remove course 16; the server answers
        // with the "未获得授权" toast and keeps the course.
        fragment(home).removeCourse(16L);
        StandInSupport.await(() -> "未获得授权".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store.find("courses", "id", 16));
    }
}
