package com.galteria.education.teacher.ui.classes;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Homework;
import com.galteria.education.teacher.ui.classes.dailywork.ClassesHomeworkActivity;
import com.galteria.education.teacher.ui.classes.dailywork.ClassesHomeworkDetailActivity;
import com.galteria.education.teacher.ui.classes.dailywork.PublishDailyworkActivity;
import com.galteria.education.teacher.ui.classes.lesson.ClassesWorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.classes.ClassesTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a class's week timetable (ClassesWorkActivity); job 6: daily homework (list, detail, publish). */
@RunWith(RobolectricTestRunner.class)
public class LessonsAndHomeworkTest {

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

    /**
     * Reads the text of the TextView with this id under row; it throws if the view is missing or
     * is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theWeekTimetableOfTheChosenClassIsShown() throws Exception {
        ClassesWorkActivity activity = Robolectric.buildActivity(ClassesWorkActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The null-adapter check must come first, because rows() casts and unwraps the adapter;
        // the default class's week has four day rows.
        StandInSupport.await(() -> list.getAdapter() != null && rows(list).getCount() == 4);
        View monday = rows(list).getView(0, null, list);
        // With Monday as the first day of the week, setting DAY_OF_WEEK gives this week's Monday;
        // on a Sunday that is six days earlier, not the next day.
        Calendar date = Calendar.getInstance();
        date.setFirstDayOfWeek(Calendar.MONDAY);
        date.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals("时间：" + new SimpleDateFormat("yyyy-MM-dd").format(date.getTime()), text(monday, R.id.tv_classes_work_date));
        assertEquals("星期一", text(monday, R.id.tv_classes_work_week));
        GridView lessons = (GridView) monday.findViewById(R.id.classes_list1);
        // Monday's lesson grid has two cells; the first is checked for its name and time.
        assertEquals(2, lessons.getAdapter().getCount());
        View first = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("语言", text(first, R.id.tv_lesson_name));
        assertEquals("08:30-09:00", text(first, R.id.tv_lesson_time));
        assertEquals("星期五", text(rows(list).getView(3, null, list), R.id.tv_classes_work_week));

        ClassesTestSupport.tap(activity.findViewById(R.id.itemRv), "中二班");
        // After the switch to the other class, its week has a single day row, a Tuesday.
        StandInSupport.await(() -> rows(list).getCount() == 1);
        assertEquals("星期二", text(rows(list).getView(0, null, list), R.id.tv_classes_work_week));

        // A class without lessons shows the empty view, not the last class's week.
        List<JSONObject> table = server.store.table("lessons");
        // Deletes class 1's lessons from the server store, so switching back to that class returns
        // no days.
        table.removeIf(row -> row.getIntValue("classesId") == 1);
        ClassesTestSupport.tap(activity.findViewById(R.id.itemRv), "小一班");
        // A count of 0 proves the old rows were cleared, and the empty view must show.
        StandInSupport.await(() -> rows(list).getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sv_no_content).getVisibility());
    }

    @Test
    public void homeworkIsListedPageByPageAndOpens() throws Exception {
        // Adds ten homework rows for class 1, newsIds 100 to 109, so the first page is full and a
        // second page exists.
        for (int i = 0; i < 10; i++) {
            JSONObject work = new JSONObject();
            work.put("newsId", 100 + i);
            work.put("classesId", 1);
            work.put("title", "作业" + i);
            work.put("content", "内容" + i);
            work.put("sendId", 2);
            server.store.table("dailyworks").add(work);
        }
        ClassesHomeworkActivity activity = Robolectric.buildActivity(ClassesHomeworkActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.classes_list);
        // The first page holds 10 rows.
        StandInSupport.await(() -> list.getAdapter() != null && rows(list).getCount() == 10);
        StandInSupport.offline(activity::onLoadMore);
        activity.onLoadMore();
        // list.getCount() includes the XListView header and footer, so 12 data rows means two more
        // came from the load-more.
        StandInSupport.await(() -> list.getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The list is laid out at 480 px wide before its row views are read.
        ClassesTestSupport.layout(list);
        View last = rows(list).getView(11, null, list);
        assertEquals("认识颜色", text(last, R.id.tv_content));
        assertEquals("李老师", text(last, R.id.tv_name));

        // Position 1 + 10 skips the one header view and reaches data row 10, whose detail must
        // show the class, title and content checked below.
        list.performItemClick(null, 1 + 10, 10);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassesHomeworkDetailActivity.class.getName(), open.getComponent().getClassName());
        ClassesHomeworkDetailActivity detail = Robolectric.buildActivity(ClassesHomeworkDetailActivity.class, open).setup().get();
        // The detail fields are read through the decor view.
        assertEquals("小一班", text(detail.getWindow().getDecorView(), R.id.tv_classes));
        assertEquals("讲故事", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("睡前给孩子讲一个小故事，第二天请孩子复述。", text(detail.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void homeworkIsPublishedToTheChosenClassWhichTheListThenShows() throws Exception {
        ClassesHomeworkActivity activity = Robolectric.buildActivity(ClassesHomeworkActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.classes_list);
        // The current class starts with two homework rows.
        StandInSupport.await(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        ClassesTestSupport.click(activity.findViewById(R.id.create_dailywork));
        Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The publish form receives the current class's name in the className extra.
        assertEquals("小一班", publish.getStringExtra("className"));

        PublishDailyworkActivity form = Robolectric.buildActivity(PublishDailyworkActivity.class, publish).setup().get();
        assertEquals("小一班", text(form.getWindow().getDecorView(), R.id.tv_classes));
        // With the title empty, the form refuses to send.
        ClassesTestSupport.click(form.findViewById(R.id.tv_ensure));
        assertEquals("必须输入标题", ShadowToast.getTextOfLatestToast());
        ClassesTestSupport.click(form.findViewById(R.id.tv_classes));
        // Picks the second class, which the stored row must carry as classesId 2.
        ClassesTestSupport.pick(1);
        ((EditText) form.findViewById(R.id.tv_title)).setText("画一画");
        ClassesTestSupport.click(form.findViewById(R.id.tv_ensure));
        // With a title but no content, the form refuses again.
        assertEquals("必须输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tv_content)).setText("画一幅全家福。");
        ClassesTestSupport.click(form.findViewById(R.id.tv_ensure));
        // The form finishes only after the publish succeeds; the toast is read after that.
        StandInSupport.await(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = server.store.find("dailyworks", "title", "画一画");
        assertEquals(2, row.getIntValue("classesId"));
        assertEquals(2, row.getIntValue("sendId"));

        // Returns the form's result to the list through the original request, which makes the list
        // reload.
        shadowOf(activity).receiveResult(publish, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The reloaded list keeps two rows, with the new homework in row 0.
        StandInSupport.await(() -> rows(list).getCount() == 2 && "画一画".equals(((Homework) rows(list).getItem(0)).title));
    }
}
