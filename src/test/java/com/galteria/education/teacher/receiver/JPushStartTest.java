/*
 * Checks that opening HomeActivity for a logged-in teacher makes the app bind JPush tags for the
 * school, the teacher, each class and each group. setUp starts the StandInServer and points the
 * app at it; tearDown stops it and clears the static Session user, so that the next test starts
 * logged out.
 */
package com.galteria.education.teacher.receiver;

import android.os.Looper;

import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: Home starts JPush and binds the teacher's tags, so that pushes to the school, classes and groups reach the phone. */
@RunWith(RobolectricTestRunner.class)
public class JPushStartTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PushSupport.logOut();
    }

    @Test
    public void homeBindsTheTeachersSchoolClassesAndGroupsAsTags() throws Exception {
        // Home needs a logged-in teacher to have ids to build tags from.
        PushSupport.logIn("13800000002", "123456");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the work Home posted to the main looper during setup, so that tags bound from
        // posted work are in place before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected value is a Set, so order is not checked, but a missing or extra tag fails.
        assertEquals(new LinkedHashSet<String>(Arrays.asList("schoolId_1", "teacherId_2", "classesId_1", "classesId_2",
                "teacherGroudId_1", "teacherGroudId_2")), JPushInterface.getBoundTags());
    }
}
