/*
 * Drives the life-sketch and weekly-evaluation screens end to end against the test server, using
 * helpers inherited from MyMessageSupport to open activities, wait for list rows, tap, type and
 * read toasts. Each test starts on a list screen and follows the intent it starts into the next
 * activity. It then checks both what the screens show and the rows written into server.store.
 * openEvaluations is shared by three tests and returns only once the evaluations list has loaded
 * its four rows, so later row indexes never race the first load.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.content.Intent;
import android.widget.ListView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.mymessage.lifesketch.DetailsketchActivity;
import com.galteria.education.teacher.ui.mymessage.lifesketch.LifesketchActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.ReleaseWeekevaluateActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.SearchWeeklyEvalActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.StudentListActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaDetailActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaluationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 6 and 7: life sketches and weekly evaluations. */
public class SketchAndEvaluationTest extends MyMessageSupport {

    @Test
    public void aClassesSketchesAndOneStudentsTimelineAreShown() throws Exception {
        // Eight more sketches for the same class and student are stored before the screen opens,
        // so more than one page exists: the first load is expected to show ten rows and the next
        // page to add the earliest of these.
        for (int i = 1; i <= 8; i++) {
            // The day in createTime is built as "0" followed by i, which only forms a valid
            // two-digit day while i stays at 9 or below.
            add("lifesketches", "{newId: " + (100 + i) + ", classesId: 1, studentId: 2, sendId: 2, content: '小红的第" + i
                    + "条', createTime: '2016-03-0" + i + " 10:00:00'}");
        }
        LifesketchActivity sketches = open(LifesketchActivity.class);
        ListView list = list(sketches);
        await(() -> rows(list) == 10);
        assertEquals("小明", rowText(list, 0, R.id.tv_contact_name));
        assertEquals("小明午餐吃得很干净。", rowText(list, 0, R.id.tv_content));
        // A load-more attempt made offline comes first; the online call after it must still fetch
        // exactly one more row, so the failed attempt must leave the paging where it was.
        StandInSupport.offline(sketches::onLoadMore);
        sketches.onLoadMore();
        await(() -> rows(list) == 11);
        assertEquals("小红的第1条", rowText(list, 10, R.id.tv_content));

        // Picking the other class narrows the list to one row; switching back restores ten rows
        // before row 0 is opened, so the timeline belongs to that row's student.
        clickText(sketches, "中二班");
        await(() -> rows(list) == 1);
        assertEquals("小刚", rowText(list, 0, R.id.tv_contact_name));
        clickText(sketches, "小一班");
        await(() -> rows(list) == 10);
        tapRow(list, 0);
        DetailsketchActivity timeline = follow(sketches, DetailsketchActivity.class);
        await(() -> rows(list(timeline)) == 2);
        assertEquals("2016-04-12", rowText(list(timeline), 0, R.id.tv_date));
        assertEquals("小明今天自己穿好了鞋子。", rowText(list(timeline), 1, R.id.tv_content));
    }

    /**
     * The tests below index rows 0 to 3 on the strength of this four-row wait.
     */
    private WeeklyEvaluationActivity openEvaluations() throws Exception {
        WeeklyEvaluationActivity evaluations = open(WeeklyEvaluationActivity.class);
        await(() -> rows(list(evaluations)) == 4);
        return evaluations;
    }

    @Test
    public void evaluationsAreListedEvaluatedChangedAndDeleted() throws Exception {
        WeeklyEvaluationActivity evaluations = openEvaluations();
        ListView list = list(evaluations);
        // Row states decide the detail screen's button label later: an unevaluated row opens with
        // the evaluate label, an evaluated one with the change label.
        assertEquals("未评价", rowText(list, 0, R.id.tv_state));
        assertEquals("小红", rowText(list, 2, R.id.tv_name_weekly));
        assertEquals("已评价", rowText(list, 2, R.id.tv_state));

        tapRow(list, 0);
        // The request is captured before follow builds the detail screen, so returnTo can hand the
        // result back under the matching request.
        Intent evaluating = request(evaluations);
        WeeklyEvaDetailActivity evaluate = follow(evaluations, WeeklyEvaDetailActivity.class);
        assertEquals("评价", text(evaluate, R.id.tv_update));
        // As in the change case below, one tap comes before typing; the second tap, with nothing
        // typed, must be refused with the empty-content toast.
        click(evaluate, R.id.tv_update);
        click(evaluate, R.id.tv_update);
        assertEquals("评价内容未填写", toast());
        type(evaluate, R.id.tv_descrption, "小明本周很有礼貌。");
        click(evaluate, R.id.tv_update);
        awaitToast("评价成功");
        // The new record is looked up by its content and must carry studentId 1, the student of
        // the tapped row.
        assertEquals(1, server.store.find("weekEvaluations", "content", "小明本周很有礼貌。").getIntValue("studentId"));
        returnTo(evaluations, evaluating, evaluate);
        // The wait reads row 1 rather than row 0 because the reloaded list is expected to show the
        // newly evaluated entry there.
        await(() -> "已评价".equals(rowText(list, 1, R.id.tv_state)));

        tapRow(list, 2);
        WeeklyEvaDetailActivity change = follow(evaluations, WeeklyEvaDetailActivity.class);
        assertEquals("修改", text(change, R.id.tv_update));
        click(change, R.id.tv_update);
        type(change, R.id.tv_descrption, "小红本周进步很大。");
        click(change, R.id.tv_update);
        awaitToast("修改成功");
        // Changing updates the existing record with newsId 2 in place instead of adding another
        // one.
        assertEquals("小红本周进步很大。", server.store.find("weekEvaluations", "newsId", 2).getString("content"));

        // Row 3's own delete icon opens a confirm dialog; after confirming, the list drops to
        // three rows and the record with newsId 1 is gone from the store.
        row(list, 3).findViewById(R.id.iv_del).performClick();
        clickInDialog(R.id.tv_ensure);
        await(() -> rows(list) == 3);
        assertNull(server.store.find("weekEvaluations", "newsId", 1));
    }

    @Test
    public void evaluationsAreSearchedByStudentAndDates() throws Exception {
        WeeklyEvaluationActivity evaluations = openEvaluations();
        click(evaluations, R.id.tv_search);
        SearchWeeklyEvalActivity search = follow(evaluations, SearchWeeklyEvalActivity.class);
        ListView list = list(search);
        // The search screen starts unfiltered with the same four rows; filtering by name leaves
        // two.
        await(() -> rows(list) == 4);
        type(search, R.id.et_search_name, "小红");
        click(search, R.id.iv_search);
        await(() -> rows(list) == 2);
        assertEquals("小红", rowText(list, 1, R.id.tv_name_weekly));

        click(search, R.id.et_start_time);
        pickDate(2016, 4, 1);
        click(search, R.id.iv_search);
        // A start date without an end date is refused with a toast and runs no search.
        assertEquals("请选择结束时间", toast());
        click(search, R.id.et_end_time);
        pickDate(2016, 4, 30);
        // The name is cleared so only the date range filters; the wait also checks row 0's state
        // because the previous result already had two rows, and a count check alone would pass at
        // once.
        type(search, R.id.et_search_name, "");
        click(search, R.id.iv_search);
        await(() -> rows(list) == 2 && "已评价".equals(rowText(list, 0, R.id.tv_state)));
        assertEquals("小红", rowText(list, 0, R.id.tv_name_weekly));

        // Back on the search screen resets to the unfiltered four rows instead of closing it.
        search.onBackPressed();
        await(() -> rows(list) == 4);
        assertFalse(search.isFinishing());
    }

    @Test
    public void anEvaluationIsPublishedForAStudentAndAFailureLeavesPublishUsable() throws Exception {
        WeeklyEvaluationActivity evaluations = openEvaluations();
        click(evaluations, R.id.tv_publish);
        ReleaseWeekevaluateActivity release = follow(evaluations, ReleaseWeekevaluateActivity.class);
        // Publishing before any student is chosen is refused.
        click(release, R.id.tv_ensure_publish);
        assertEquals("请先选择学生", toast());

        click(release, R.id.tv_choose_student);
        // As with evaluating, the request is kept so the chosen student comes back to the release
        // screen through returnTo.
        Intent choosing = request(release);
        StudentListActivity students = follow(release, StudentListActivity.class);
        await(() -> rows(list(students)) == 2);
        tapRow(list(students), 1);
        click(students, R.id.tv_ensure);
        returnTo(release, choosing, students);
        assertEquals("小红", text(release, R.id.tv_choose_student));

        click(release, R.id.tv_ensure_publish);
        assertEquals("必须添加评价内容", toast());
        // A refusal for missing content must leave the publish button clickable.
        assertTrue(release.findViewById(R.id.tv_ensure_publish).isClickable());
        type(release, R.id.et_content, "小红本周很勇敢。");
        // With the server stopped, publishing fails with the network-error toast and the button
        // must stay clickable for a retry.
        server.stop();
        click(release, R.id.tv_ensure_publish);
        awaitToast("网络错误");
        assertTrue(release.findViewById(R.id.tv_ensure_publish).isClickable());

        // The new server replaces the field so the later store lookup reads from it, and the
        // teacher signs in again before the retry.
        server = StandInSupport.startServer();
        signIn("13800000002", "123456");
        click(release, R.id.tv_ensure_publish);
        awaitToast("评价成功");
        assertEquals(2, server.store.find("weekEvaluations", "content", "小红本周很勇敢。").getIntValue("studentId"));
        // Only a successful publish finishes the release screen.
        assertTrue(release.isFinishing());
    }
}
