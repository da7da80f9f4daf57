/*
 * Covers the health record screens through helpers inherited from MyMessageSupport, with each test
 * first opening the records screen through openRecords. The screens are reached by tapping the UI,
 * and each child screen is built from the intent its parent started. After a change, returnTo
 * hands the child's result back so that the list reloads. Results are checked in two places: the
 * server's healthRecords table and the rows the list shows. The tests cover paging, a record with
 * a missing emotion, viewing, changing and deleting, search by class, dates and name, and
 * publishing a record for a chosen student.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.mymessage.healthrecord.DetailHealthActivity;
import com.galteria.education.teacher.ui.mymessage.healthrecord.HealthRecordActivity;
import com.galteria.education.teacher.ui.mymessage.healthrecord.PublishHealthRecordActivity;
import com.galteria.education.teacher.ui.mymessage.healthrecord.SearchHealthRecordActivity;
import com.galteria.education.teacher.ui.mymessage.healthrecord.StudentListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 8: health records. */
public class HealthRecordTest extends MyMessageSupport {

    private HealthRecordActivity openRecords() throws Exception {
        HealthRecordActivity records = open(HealthRecordActivity.class);
        // Waits for the first page, so callers can read rows straight away.
        await(() -> rows(list(records)) > 0);
        return records;
    }

    @Test
    public void aClassesRecordsAreListedPageByPage() throws Exception {
        HealthRecordActivity records = openRecords();
        ListView list = list(records);
        // The first class starts with two records.
        assertEquals(2, rows(list));
        assertEquals("小红", rowText(list, 0, R.id.tv_health_name));
        assertEquals("37.2℃", rowText(list, 0, R.id.tv_tem));
        assertEquals("异常", rowText(list, 0, R.id.tv_food));
        assertEquals("正常", rowText(list, 1, R.id.tv_emotion));

        for (int i = 1; i <= 9; i++) {
            // Adds nine records with ids 101 to 109 to class 1, so together with the two it starts
            // with, the class has eleven.
            add("healthRecords", "{id: " + (100 + i) + ", classesId: 1, studentId: 1, temperature: '36.6', foodRice: '0',"
                    + " excrete: '0', drink: '0', emotion: '0', description: '记录" + i + "', time: '2016-03-0" + i + " 09:00'}");
        }
        records.onRefresh();
        // After the refresh only 10 of the 11 records show, so a page holds 10.
        await(() -> rows(list) == 10);
        // A load-more attempt run through StandInSupport.offline comes first; the plain call after
        // it must still bring the total to 11.
        StandInSupport.offline(records::onLoadMore);
        records.onLoadMore();
        await(() -> rows(list) == 11);
        // The list shows the latest time first, so the added record with the earliest time, "记录1",
        // is the eleventh row.
        assertEquals("记录1", rowText(list, 10, R.id.tv_descrption));
    }

    @Test
    public void aRecordWithoutAnEmotionIsListedWithAnEmptyEmotion() throws Exception {
        // This record has no emotion field, while foodRice '0' is shown as "正常".
        add("healthRecords", "{id: 4, classesId: 1, studentId: 1, temperature: '36.6', foodRice: '0', excrete: '0',"
                + " drink: '0', description: '没填情绪', time: '2016-04-13 09:00:00'}");
        HealthRecordActivity records = openRecords();
        ListView list = list(records);
        // The new record is listed first, ahead of the two records the class starts with.
        assertEquals(3, rows(list));
        assertEquals("没填情绪", rowText(list, 0, R.id.tv_descrption));
        assertEquals("", rowText(list, 0, R.id.tv_emotion));
        assertEquals("正常", rowText(list, 0, R.id.tv_food));
    }

    @Test
    public void aRecordIsViewedChangedAndDeleted() throws Exception {
        HealthRecordActivity records = openRecords();
        ListView list = list(records);
        tapRow(list, 0);
        clickInPopup("查看");
        // The request is kept so that the detail screen's result can be returned to the list
        // later.
        Intent viewing = request(records);
        DetailHealthActivity detail = follow(records, DetailHealthActivity.class);
        assertEquals("小红", text(detail, R.id.tv_health_name));
        assertEquals("37.2℃", text(detail, R.id.tv_tem));
        assertEquals("异常", text(detail, R.id.tv_food));

        // tv_action is tapped once before the fields are edited and again to submit, and the
        // second tap brings "修改成功".
        click(detail, R.id.tv_action);
        click(detail, R.id.temRl);
        pick("38.0");
        click(detail, R.id.foodRl);
        clickInPopup("正常");
        type(detail, R.id.et_descrption, "下午好多了");
        click(detail, R.id.tv_action);
        awaitToast("修改成功");
        // The changed record is read back by id; the food choice "正常" is stored as "0".
        JSONObject changed = server.store.find("healthRecords", "id", 2);
        assertEquals("38.0", changed.getString("temperature"));
        assertEquals("0", changed.getString("foodRice"));
        assertEquals("1", changed.getString("emotion"));
        assertEquals("下午好多了", changed.getString("description"));
        returnTo(records, viewing, detail);
        // The list only shows the new temperature after the detail screen's result comes back and
        // the list reloads.
        await(() -> "38.0℃".equals(rowText(list, 0, R.id.tv_tem)));

        tapRow(list, 1);
        clickInPopup("删除");
        // The delete is sent only after it is confirmed in the dialog; afterwards one row and no
        // record with id 1 remain.
        clickInDialog(R.id.tv_ensure);
        await(() -> rows(list) == 1);
        assertNull(server.store.find("healthRecords", "id", 1));
    }

    @Test
    public void searchOpensTheChosenClassAndFiltersByNameAndDates() throws Exception {
        HealthRecordActivity records = openRecords();
        clickText(records, "中二班");
        // Switching the class on the records screen fills the list with that class's records;
        // search then opens with that class.
        await(() -> "小刚".equals(rowText(list(records), 0, R.id.tv_health_name)));
        click(records, R.id.iv_search);
        SearchHealthRecordActivity search = follow(records, SearchHealthRecordActivity.class);
        ListView list = list(search);
        await(() -> rows(list) == 1);
        assertEquals("小刚", rowText(list, 0, R.id.tv_health_name));

        clickText(search, "小一班");
        await(() -> rows(list) == 2);
        click(search, R.id.et_start_time);
        // Giving a start date with no end date makes search refuse with a toast, before any
        // request is sent.
        pickDate(2016, 4, 12);
        click(search, R.id.iv_search);
        assertEquals("请选择结束时间", toast());
        click(search, R.id.et_end_time);
        pickDate(2016, 4, 12);
        click(search, R.id.iv_search);
        // With the start and end on the same day, one of the class's two records is left.
        await(() -> rows(list) == 1);
        assertEquals("小红", rowText(list, 0, R.id.tv_health_name));

        // The date filter is cleared before the name search, so only the name decides the result.
        click(search, R.id.tv_clear_search);
        type(search, R.id.et_search_name, "小明");
        click(search, R.id.iv_search);
        await(() -> "小明".equals(rowText(list, 0, R.id.tv_health_name)));
        assertEquals(1, rows(list));
    }

    @Test
    public void aRecordIsPublishedForAStudent() throws Exception {
        HealthRecordActivity records = openRecords();
        click(records, R.id.tv_publish);
        Intent publishing = request(records);
        PublishHealthRecordActivity publish = follow(records, PublishHealthRecordActivity.class);
        click(publish, R.id.tv_ensure_publish);
        // Publishing before a student is chosen is refused with a toast.
        assertEquals("请先选择学生", toast());

        click(publish, R.id.tv_choose_student);
        Intent choosing = request(publish);
        StudentListActivity students = follow(publish, StudentListActivity.class);
        await(() -> rows(list(students)) == 2);
        // The second student is chosen; the test later checks that the record is stored with
        // studentId 2.
        tapRow(list(students), 1);
        click(students, R.id.tv_ensure);
        returnTo(publish, choosing, students);
        // The chosen student's name is shown in place of the chooser's label.
        assertEquals("小红", text(publish, R.id.tv_choose_student));

        click(publish, R.id.temRl);
        pick("37");
        click(publish, R.id.drinkRl);
        clickInPopup("异常");
        type(publish, R.id.et_descrption, "喝水少");
        click(publish, R.id.tv_ensure_publish);
        awaitToast("发布成功");
        JSONObject published = server.store.find("healthRecords", "description", "喝水少");
        assertEquals(2, published.getIntValue("studentId"));
        assertEquals(1, published.getIntValue("classesId"));
        assertEquals("37.8", published.getString("temperature"));
        assertEquals("0", published.getString("foodRice"));
        // The drink choice "异常" is stored as "1"; the food left at its default is stored as "0".
        assertEquals("1", published.getString("drink"));
        returnTo(records, publishing, publish);
        // After the result comes back, the list reloads with three records: the two the class
        // starts with and the new one.
        await(() -> rows(list(records)) == 3);
    }
}
