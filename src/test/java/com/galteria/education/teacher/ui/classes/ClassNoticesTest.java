/*
 * Drives ClassesNewsActivity's notice list under Robolectric against a server started for each
 * test, after ClassesTestSupport.logIn. setUp adds notice 101 by user 2 and notice 102 by user 3,
 * both for class 1, and one image attached to 101. The tests check that the list marks the
 * teacher's own notice and opens a notice for reading. Adding, editing and deleting each go
 * through a form started for a result, whose result is then fed back to the list. The server's
 * notices and attachments tables are checked after each change.
 */
package com.galteria.education.teacher.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNewsActivity;
import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNoticeEditActivity;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsDetailsActivity;
import com.galteria.education.teacher.ui.school.teachernotice.TeacherNoticeAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.classes.ClassesTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a class's notices (list, read, add, edit, delete) from ClassesNewsActivity. */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        ClassesTestSupport.logIn();
        // Notice 101 belongs to user 2, the account logIn uses in these tests, and 102 to another
        // teacher. Both go to class 1, whose receiveClasses value is "1".
        notice(101, 2, "小一班春游通知", "1");
        notice(102, 3, "小一班体检安排", "1");
        // The seeded image is tied to notice 101 through otherId. The edit test adds a second one,
        // for two in all.
        JSONObject picture = new JSONObject();
        picture.put("attachmentId", 101);
        picture.put("otherId", 101);
        picture.put("otherTypeId", 3);
        picture.put("attachmentType", "IMAGE");
        picture.put("file", "park.jpg");
        server.store.table("attachments").add(picture);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void notice(int id, int userId, String title, String classes) {
        JSONObject notice = new JSONObject();
        notice.put("noticeId", id);
        notice.put("typeId", 3);
        notice.put("userId", userId);
        notice.put("schoolId", 1);
        notice.put("newsTitle", title);
        // The content is the title with a suffix appended, which the detail test reads back.
        notice.put("content", title + "的内容");
        notice.put("groupIds", "");
        notice.put("receiveClasses", classes);
        // The day of the release time is id minus 100, so notice 102 is released one day after
        // 101.
        notice.put("releaseTime", "2016-10-0" + (id - 100) + " 08:00:00");
        server.store.table("notices").add(notice);
    }

    private static ListView open(ClassesNewsActivity activity, final int notices) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Rows are counted through ClassesTestSupport.rows, and only once the list has an adapter.
        StandInSupport.await(() -> list.getAdapter() != null && rows(list).getCount() == notices);
        return list;
    }

    private static String title(ListView list, int n) {
        return ((Notice) rows(list).getItem(n)).newsTitle;
    }

    @Test
    public void aClassesNoticesAreListedWithActionsOnlyOnTheTeachersOwnAndOpen() throws Exception {
        ClassesNewsActivity activity = Robolectric.buildActivity(ClassesNewsActivity.class).setup().get();
        ListView list = open(activity, 2);
        // Row 0 is notice 102 and row 1 is notice 101, so the newer notice comes first. Only row
        // 1, the teacher's own notice, shows the edit and delete controls.
        View theirs = rows(list).getView(0, null, list);
        View own = rows(list).getView(1, null, list);
        assertEquals("小一班体检安排", ((TextView) theirs.findViewById(R.id.tv_school_news_title)).getText().toString());
        assertEquals("张老师", ((TextView) theirs.findViewById(R.id.tv_school_news_user)).getText().toString());
        assertEquals(View.GONE, theirs.findViewById(R.id.teacher_notice_editrange).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.teacher_notice_editrange).getVisibility());

        // The list position passed is one past row index 1, and it opens notice 101, whose
        // noticeId the intent carries as a string.
        list.performItemClick(null, 1 + 1, 1);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolNewsDetailsActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("101", ((SchoolNews) read.getSerializableExtra("newsDetail")).noticeId);
        SchoolNewsDetailsActivity detail = Robolectric.buildActivity(SchoolNewsDetailsActivity.class, read).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_school_news_details_content);
        // The detail screen fills its content some time after it starts, so the test waits for the
        // text.
        StandInSupport.await(() -> "小一班春游通知的内容".equals(content.getText().toString()));

        ClassesTestSupport.tap(activity.findViewById(R.id.classes_list), "中二班");
        // Both seeded notices belong to class 1, so switching to 中二班 empties the list.
        StandInSupport.await(() -> rows(list).getCount() == 0);
    }

    @Test
    public void aNoticeAddedForAClassIsListedUnderIt() throws Exception {
        ClassesNewsActivity activity = Robolectric.buildActivity(ClassesNewsActivity.class).setup().get();
        ListView list = open(activity, 2);
        ClassesTestSupport.click(activity.findViewById(R.id.add_notice));
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TeacherNoticeAddActivity.class.getName(), add.getComponent().getClassName());
        // The add form is started for a result with type 3, the typeId the seeded class notices
        // use.
        assertEquals(3, add.getIntExtra("type", -1));

        TeacherNoticeAddActivity form = Robolectric.buildActivity(TeacherNoticeAddActivity.class, add).setup().get();
        ClassesTestSupport.click(form.findViewById(R.id.tv_school_news_details_group_range));
        // Picking entry 1 in the range chooser saves the notice with receiveClasses "2".
        ClassesTestSupport.pick(1);
        ((EditText) form.findViewById(R.id.title)).setText("中二班家长会");
        ((EditText) form.findViewById(R.id.content)).setText("周五下午三点开家长会。");
        ClassesTestSupport.click(form.findViewById(R.id.sna_submit));
        StandInSupport.await(form::isFinishing);
        JSONObject row = server.store.find("notices", "newsTitle", "中二班家长会");
        assertEquals("2", row.getString("receiveClasses"));
        assertEquals(3, row.getIntValue("typeId"));

        // Handing the form's result back reloads the list. The new notice is then its only row, as
        // the list now shows the class the notice went to.
        shadowOf(activity).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StandInSupport.await(() -> rows(list).getCount() == 1 && "中二班家长会".equals(title(list, 0)));
    }

    /** 修改: title, class and a new picture are saved; the list shows the notice's new class. */
    @Test
    public void anOwnNoticeIsEditedAndMovesToItsNewClass() throws Exception {
        ClassesNewsActivity activity = Robolectric.buildActivity(ClassesNewsActivity.class).setup().get();
        ListView list = open(activity, 2);
        ClassesTestSupport.click(rows(list).getView(1, null, list).findViewById(R.id.teacher_notice_edit));
        // The edit form is started for a result and receives the noticeId as the string "101".
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("101", edit.getStringExtra("noticeId"));

        ClassesNoticeEditActivity form = Robolectric.buildActivity(ClassesNoticeEditActivity.class, edit).setup().get();
        final EditText title = (EditText) form.findViewById(R.id.tv_school_news_details_title);
        // The form fills from the server some time after it starts, so the title is awaited before
        // the class label is read.
        StandInSupport.await(() -> "小一班春游通知".equals(title.getText().toString()));
        assertEquals("小一班", ((TextView) form.findViewById(R.id.tv_classes)).getText().toString());
        title.setText("中二班春游通知");
        ClassesTestSupport.click(form.findViewById(R.id.tv_classes));
        ClassesTestSupport.pick(1);

        RecyclerView pictures = (RecyclerView) form.findViewById(R.id.rv_school_news_details_images);
        ClassesTestSupport.layout(pictures);
        // Child 1 of the picture row is the cell after the existing image. Choosing the album
        // option starts a picker for a result, and the chosen paths come back under select_result.
        ClassesTestSupport.click(pictures.getChildAt(1).findViewById(R.id.iv_item_news_image));
        ClassesTestSupport.tap("从相册选择");
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(ClassesTestSupport.picture(File.createTempFile("map", ".png")).getPath());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        ClassesTestSupport.click(form.findViewById(R.id.tv_ensure));
        StandInSupport.await(form::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = server.store.find("notices", "noticeId", 101);
        assertEquals("中二班春游通知", row.getString("newsTitle"));
        assertEquals("2", row.getString("receiveClasses"));
        // Counts attachments whose otherId is 101 without looking at their type. The seeded image
        // plus the one just picked make 2.
        int pictureCount = 0;
        for (JSONObject attachment : server.store.table("attachments")) {
            pictureCount += attachment.getIntValue("otherId") == 101 ? 1 : 0;
        }
        assertEquals(2, pictureCount);

        shadowOf(activity).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // With the notice moved to class 2, the reloaded list shows only that notice, under its
        // new title.
        StandInSupport.await(() -> rows(list).getCount() == 1 && "中二班春游通知".equals(title(list, 0)));
    }

    @Test
    public void anOwnNoticeIsDeleted() throws Exception {
        ClassesNewsActivity activity = Robolectric.buildActivity(ClassesNewsActivity.class).setup().get();
        ListView list = open(activity, 2);
        // The delete control is on row 1, the teacher's own notice 101, and the confirm dialog
        // must be accepted. Afterwards notice 102 is the only row left.
        ClassesTestSupport.click(rows(list).getView(1, null, list).findViewById(R.id.teacher_notice_delete));
        ClassesTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        StandInSupport.await(() -> rows(list).getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("notices", "noticeId", 101));
        assertEquals("小一班体检安排", title(list, 0));
    }
}
