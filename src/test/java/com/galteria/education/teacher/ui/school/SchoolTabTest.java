/*
 * Opens HomeActivity after a REST login and tests the School page: its header, the first grid cell
 * leading to the school introduction, and the share dialog. setUp waits until the school grid has
 * an adapter and keeps the grid's parent as school, so header lookups stay inside the School page
 * rather than matching the same ids on Home's other pages.
 */
package com.galteria.education.teacher.ui.school;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.school.schoolinfo.SchoolIntroduceActivity;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The School tab itself (HomeActivity's first page): its header, the introduction cell and the share button. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTabTest {

    private StandInServer server;
    private HomeActivity home;
    /** The School page of Home's pager (the other pages have their own headers). */
    private View school;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        // The login must precede building HomeActivity, so the saved user is there when the tab
        // loads.
        SchoolTestSupport.login("13800000002");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandInSupport.await(() -> ((GridView) home.findViewById(R.id.gv_school)).getAdapter() != null);
        school = (View) home.findViewById(R.id.gv_school).getParent();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFirstCellOpensTheSchoolIntroductionWhichShowsTheSchoolsArticle() throws Exception {
        assertEquals("学校", ((TextView) school.findViewById(R.id.widget_header_title)).getText().toString());
        // As a top-level tab, the School page hides the back button.
        assertFalse(school.findViewById(R.id.widget_header_back).isShown());

        GridView grid = (GridView) school.findViewById(R.id.gv_school);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The grid cell only starts an intent; the test checks its target, then builds the
        // introduction activity from that intent itself.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolIntroduceActivity.class.getName(), started.getComponent().getClassName());

        final SchoolIntroduceActivity intro = Robolectric.buildActivity(SchoolIntroduceActivity.class, started).setup().get();
        final TextView title = (TextView) intro.findViewById(R.id.tv_school_introduce_title);
        // The title is filled after loading, so the wait is for any text before comparing.
        StandInSupport.await(() -> title.getText().length() > 0);
        assertEquals("阳光幼儿园简介", title.getText().toString());
        assertEquals("阅读 13", ((TextView) intro.findViewById(R.id.tv_school_introduce_read)).getText().toString());
        // The read count shown on screen must equal the stored readCount after this visit.
        assertEquals(13, server.store.find("schoolInfos", "schoolId", 1).getIntValue("readCount"));
    }

    @Test
    public void theShareButtonOffersThePlatformsAndSharesToThePickedOne() throws Exception {
        school.findViewById(R.id.widget_header_share).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // The share button opens a list dialog with two platforms; tapping the second must end
        // with the share-success toast.
        assertEquals(2, platforms.getListView().getAdapter().getCount());
        assertEquals("新浪微博", platforms.getListView().getAdapter().getItem(0).toString());

        shadowOf(platforms).clickOnItem(1);
        StandInSupport.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
