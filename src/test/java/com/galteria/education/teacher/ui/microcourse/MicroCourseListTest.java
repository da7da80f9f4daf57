/*
 * Checks the micro-course tab's paged lists on HomeActivity. The public list loads ten courses and
 * onLoadMore adds the remaining two. My resources show each course's review state in the row.
 * onRefresh reads page 1 again and replaces the rows instead of appending to them.
 */
package com.galteria.education.teacher.ui.microcourse;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.adapter;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.fragment;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.names;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.row;
import static org.junit.Assert.assertEquals;

/** Job 1: the public course list and "my resources", paged, with pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class MicroCourseListTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MicroCourseSupport.startAndLogIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePublicListPagesOnAndMyResourcesShowTheirStates() throws Exception {
        final HomeActivity home = MicroCourseSupport.openTab();
        // Page one holds ten of the twelve public courses.
        assertEquals(10, adapter(home).getCount());
        assertEquals("中秋节的由来|2024-06-03||(未下载)下载", row(home, 0));
        assertEquals("春天的故事", names(home).get(9));

        // Pulling up fetches page 2: the last two public courses; nobody's private ones.
        fragment(home).onLoadMore();
        StandInSupport.await(() -> adapter(home).getCount() == 12);
        assertEquals(Arrays.asList("小兔子乖乖儿歌", "认识颜色"), names(home).subList(10, 12));

        home.findViewById(R.id.tv_myresource).performClick();
        StandInSupport.await(() -> adapter(home).getCount() == 5);
        assertEquals(Arrays.asList("家长会课件", "户外活动记录", "我的绘本课", "好习惯养成", "数字歌"), names(home));
        // In my resources the state column is filled, and each course shows the label of its own
        // status.
        assertEquals("家长会课件|2024-06-15|等待老师确认|(未下载)下载", row(home, 0));
        assertEquals("户外活动记录|2024-06-12|审核中|(未下载)下载", row(home, 1));
        assertEquals("我的绘本课|2024-06-10|私人资源|(未下载)下载", row(home, 2));
        assertEquals("数字歌|2024-04-02|微课程资源|(未下载)下载", row(home, 4));

        // Pull to refresh reads page 1 again and shows what the server now holds.
        server.store.find("courses", "id", 13).put("name", "我的绘本课（新）");
        fragment(home).onRefresh();
        StandInSupport.await(() -> names(home).contains("我的绘本课（新）"));
        assertEquals(5, adapter(home).getCount());
    }
}
