/*
 * Seeds the server's foods table, opens the daily food screen and checks how it pages: a first
 * page of twenty rows, the text drawn in a row, a second load that brings the count to 26, and a
 * third load that finds nothing and only shows a toast. Each test gets a fresh server and login
 * from setUp, and tearDown stops that server.
 */
package com.galteria.education.teacher.ui.school.schoolfood;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.school.SchoolTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** Daily food: the days of the school's menu with their dishes, twenty a page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolDailyFoodTest {

    /**
     * Created in setUp and stopped in tearDown; the test adds rows to its store before the screen
     * opens.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        SchoolTestSupport.login("13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of a TextView inside a row view that the adapter built; it throws
     * ClassCastException if the id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysAreListedWithTheirDishesAndLoadingMoreAddsTheNextPage() throws Exception {
        // Adds twenty-one rows, days 10 to 30. Together with the rows the store already holds
        // there are 26, so paging by twenty gives 20 and then 6.
        for (int day = 10; day <= 30; day++) {
            JSONObject row = new JSONObject();
            row.put("foodId", day);
            row.put("schoolId", 1);
            row.put("foodDate", "2016-09-" + day + " 00:00:00");
            row.put("weekday", "星期日");
            row.put("foodDetail", "午餐：菜" + day);
            server.store.table("foods").add(row);
        }
        final SchoolDailyFoodActivity food = Robolectric.buildActivity(SchoolDailyFoodActivity.class).setup().get();
        StandInSupport.await(() -> food.mAdapter != null && food.mAdapter.getCount() == 20);
        // Row 0 is none of the rows added above, so rows the store already held come ahead of
        // them.
        View monday = food.mAdapter.getView(0, null, food.list);
        assertEquals("2016-09-05", text(monday, R.id.tv_meal_time));
        assertEquals("星期一", text(monday, R.id.tv_meal_weekday));
        assertEquals("● 早餐：牛奶、鸡蛋饼\r\n● 午餐：米饭、番茄炒蛋、青菜豆腐汤\r\n● 午点：苹果\r\n",
                text(monday, R.id.tv_meal_content));

        StandInSupport.offline(food::onLoadMore);
        food.onLoadMore();
        // The second page holds the remaining six rows, and the last of them is the newest day
        // added.
        StandInSupport.await(() -> food.mAdapter.getCount() == 26);
        assertEquals("2016-09-30", text(food.mAdapter.getView(25, null, food.list), R.id.tv_meal_time));
        // The list was told of the rows added to its adapter.
        assertEquals(food.list.getAdapter().getCount(), food.list.getCount());

        food.onLoadMore();
        // The third load returns no rows, so the count cannot signal that it is done. The
        // empty-data toast serves as the signal instead, and the count stays at 26.
        StandInSupport.await(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26, food.mAdapter.getCount());
    }
}
