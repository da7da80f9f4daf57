/*
 * Checks how the micro-course tab narrows its list. The tab opens the filter screen
 * SearchActivity, one filter is tapped (with a picker value when it offers one), and its result is
 * fed back to Home, which reloads the list. Public courses are filtered with type 0 and the
 * teacher's own resources with type 1. Keyword search runs in SearchCourseActivity, started from
 * the filter screen, which shows an empty view when nothing matches.
 */
package com.galteria.education.teacher.ui.microcourse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.microcourse.activity.SearchActivity;
import com.galteria.education.teacher.ui.microcourse.activity.SearchCourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.adapter;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.names;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.pick;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: narrow the list by teacher, category, hot courses and publishing time; search by a keyword. */
@RunWith(RobolectricTestRunner.class)
public class CourseFilterTest {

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

    /** The tab's "筛选" opens the filter screen, as the fragment starts it. */
    private SearchActivity openFilters(int common) {
        // tv_search starts SearchActivity for a result; its type extra says which list is
        // filtered, 0 for public courses and 1 for my resources.
        home.findViewById(R.id.tv_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(common, started.intent.getIntExtra("type", -1));
        // The request is kept so filter can return the result under the same intent.
        lastStarted = started;
        return Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
    }

    /**
     * Set by openFilters and read by filter; it refers to the filter screen opened last.
     */
    private ShadowActivity.IntentForResult lastStarted;

    /** Taps a filter and, when it offers a picker, picks label; the tab then shows the narrowed list. */
    private List<String> filter(int common, int filterId, String label, final int rows) throws Exception {
        final SearchActivity search = openFilters(common);
        search.findViewById(filterId).performClick();
        // label is null for a filter without a picker, such as tv_hot, where the click alone ends
        // the screen.
        if (label != null) {
            StandInSupport.await(() -> shown(search, label) != null);
            pick(search, label);
        }
        // The filter screen must finish itself with RESULT_OK; its result intent carries the
        // choice.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The screen's result is replayed into Home, which reloads the list until it holds rows
        // entries.
        shadowOf(home).receiveResult(lastStarted.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        StandInSupport.await(() -> adapter(home).getCount() == rows);
        return names(home);
    }

    @Test
    public void eachFilterNarrowsThePublicList() throws Exception {
        assertEquals(Arrays.asList("中秋节的由来", "手工折纸", "拍手歌", "安全过马路", "认识形状", "小兔子乖乖儿歌", "认识颜色"),
                filter(0, R.id.tv_publish_teacher, "张老师", 7));
        // 音频 keeps the three public audio courses.
        assertEquals(Arrays.asList("拍手歌", "数字歌", "小兔子乖乖儿歌"),
                filter(0, R.id.tv_course_sort, "音频", 3));
        // tv_hot needs no picker; seven courses come back, in the order listed here.
        assertEquals(Arrays.asList("小兔子乖乖儿歌", "洗手七步法", "拍手歌", "认识颜色", "数字歌", "安全过马路", "垃圾分类"),
                filter(0, R.id.tv_hot, null, 7));
        // 2024-04 keeps the courses published that month, such as 认识形状 dated 2024-04-15.
        assertEquals(Arrays.asList("安全过马路", "认识形状", "洗手七步法", "数字歌"),
                filter(0, R.id.tv_publish_time, "2024-04", 4));
    }

    @Test
    public void myResourcesAreNarrowedByTheirOwnKindsAndMonths() throws Exception {
        // My resources are shown first; their five courses are the base for the type 1 filters.
        home.findViewById(R.id.tv_myresource).performClick();
        StandInSupport.await(() -> adapter(home).getCount() == 5);
        assertEquals(Arrays.asList("户外活动记录", "数字歌"), filter(1, R.id.tv_course_sort, "音频", 2));
        // The months offered are those of my own courses: 2024-05 holds only 好习惯养成.
        assertEquals(Arrays.asList("好习惯养成"), filter(1, R.id.tv_publish_time, "2024-05", 1));
        // All five of my resources belong to the logged-in 李老师, so the teacher filter keeps them
        // all.
        assertEquals(5, filter(1, R.id.tv_publish_teacher, "李老师", 5).size());
    }

    @Test
    public void aKeywordFindsTheCoursesNamedWithIt() throws Exception {
        SearchActivity filters = openFilters(0);
        // iv_search starts SearchCourseActivity and finishes the filter screen.
        filters.findViewById(R.id.iv_search).performClick();
        android.content.Intent started = shadowOf(filters).getNextStartedActivity();
        assertEquals(SearchCourseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(filters.isFinishing());

        final SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class, started).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.list);
        // With no keyword yet, the search screen lists all twelve public courses.
        StandInSupport.await(() -> search.mAdapter != null && search.mAdapter.getCount() == 12);

        ((EditText) search.findViewById(R.id.et_key_word)).setText("歌");
        search.findViewById(R.id.iv_search).performClick();
        // 歌 matches the three courses whose names contain it.
        StandInSupport.await(() -> search.mAdapter.getCount() == 3);
        assertEquals(Arrays.asList("拍手歌", "数字歌", "小兔子乖乖儿歌"), names(list, search.mAdapter));

        ((EditText) search.findViewById(R.id.et_key_word)).setText("恐龙");
        search.findViewById(R.id.iv_search).performClick();
        // With no match, the list is hidden and sv_no_content is shown instead.
        StandInSupport.await(() -> search.findViewById(R.id.sv_no_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
