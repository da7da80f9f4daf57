package com.galteria.education.teacher.ui.classes;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNewsActivity;
import com.galteria.education.teacher.ui.classes.classesphoto.ClassPhotoActivity;
import com.galteria.education.teacher.ui.classes.dailywork.ClassesHomeworkActivity;
import com.galteria.education.teacher.ui.classes.lesson.ClassesWorkActivity;
import com.galteria.education.teacher.ui.classes.space.ClassesSpaceActivity;
import com.galteria.education.teacher.ui.classes.student.ClassesSyncCourseActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.ClassesFindMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's second tab: its grid opens the six class screens; job 7: the message-board row and the share button. */
@RunWith(RobolectricTestRunner.class)
public class ClassesFragmentTest {

    /**
     * Started in setUp before logIn, which needs it, and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        ClassesTestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTabsGridRowAndShareButtonOpenTheirScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The grid's adapter is set asynchronously after the tab opens, so the test waits for it
        // before reading items.
        final GridView grid = (GridView) home.findViewById(R.id.gv_classes);
        StandInSupport.await(() -> grid.getAdapter() != null);

        // The order matters: grid position i must start screens[i].
        Class<?>[] screens = {ClassesSyncCourseActivity.class, ClassPhotoActivity.class, ClassesSpaceActivity.class,
                ClassesNewsActivity.class, ClassesWorkActivity.class, ClassesHomeworkActivity.class};
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // A null view is enough here; position and id are both i.
            grid.performItemClick(null, i, i);
            // Each call removes the intent it returns, so every iteration sees only the screen its
            // own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        ClassesTestSupport.click(home.findViewById(R.id.rltt_classes_talk));
        assertEquals(ClassesFindMessageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ClassesTestSupport.click(shareButton(home));
        AlertDialog share = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicks the dialog's second item; the toast is awaited because it comes only after the
        // share completes.
        shadowOf(share).clickOnItem(1);
        StandInSupport.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The share button of the Classes tab's header (each tab has its own header). */
    private static View shareButton(HomeActivity home) {
        // Starting from the grid's parent keeps the lookup inside the Classes page, since the
        // activity-wide findViewById returns the first matching id in the tree.
        View tab = (View) home.findViewById(R.id.gv_classes).getParent();
        return tab.findViewById(R.id.widget_header_share);
    }
}
