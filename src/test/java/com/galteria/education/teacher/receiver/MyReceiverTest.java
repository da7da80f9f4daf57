/*
 * Drives the app's push receiver with broadcasts built by PushSupport, then checks the
 * notification it shows, the screen a tap opens and what that screen loads from the StandInServer.
 * setUp starts the server; tearDown stops it and clears the Session user. Most tests push, call
 * tapLatest to get the started intent, build that activity from the intent, and then await its
 * text, toast or dialog, because the data arrive asynchronously. The last test instead opens the
 * notice-writing screen directly and follows a new notice with a picture through to the server's
 * tables.
 */
package com.galteria.education.teacher.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.classes.ClassesInOrOutActivity;
import com.galteria.education.teacher.ui.classes.ClassesInOrOutDetailActivity;
import com.galteria.education.teacher.ui.school.SchoolNewsWriteActivity;
import com.galteria.education.teacher.widget.AccessoryView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: a push is shown as a notification, and tapping it opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBusPushOpensTheRecordOfTheNewestPush() throws Exception {
        PushSupport.push("InCar", "{\"id\":2}", "上车提醒", "小红已上车");
        PushSupport.push("OutCar", "{\"id\":3}", "下车提醒", "小刚已下车");
        // The service's ids share their first 8 digits: the newer notification replaces the older one.
        assertEquals(1, PushSupport.notifications().length);
        // latestNotification picks the one with the largest when; with one notification left it is
        // the OutCar push, so its title and text come from that push's n_title and n_content.
        Notification shown = PushSupport.latestNotification().getNotification();
        assertEquals("下车提醒", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("小刚已下车", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The OutCar type routes the tap to the in/out detail screen.
        Intent opened = PushSupport.tapLatest();
        assertEquals(ClassesInOrOutDetailActivity.class.getName(), opened.getComponent().getClassName());
        final Activity detail = Robolectric.buildActivity(ClassesInOrOutDetailActivity.class, opened).setup().get();
        // The name field is empty until the record arrives from the server, so waiting on it lets
        // the asserts below see loaded data instead of the blank layout.
        StandInSupport.await(() -> !text(detail, R.id.tv_classes_in_out_studentName).isEmpty());
        assertEquals("小刚", text(detail, R.id.tv_classes_in_out_studentName));
        // The time and the type label are not in the push, so they can only have come from the
        // record the screen fetched.
        assertEquals("2016-10-10 17:05:48", text(detail, R.id.tv_classes_in_out_time));
        assertEquals("下车", text(detail, R.id.tv_classes_in_out_type));
    }

    @Test
    public void theTypeNamesTheScreenAndAMessageWithoutContentShowsNothing() throws Exception {
        // The school entry and exit types open the same list screen; each tapLatest takes the next
        // started activity, so an earlier tap cannot satisfy a later check.
        PushSupport.push("InSchool", "{\"id\":1}", "入园", "小明已入园");
        assertEquals(ClassesInOrOutActivity.class.getName(), PushSupport.tapLatest().getComponent().getClassName());
        PushSupport.push("OutSchool", "{\"id\":1}", "离园", "小明已离园");
        assertEquals(ClassesInOrOutActivity.class.getName(), PushSupport.tapLatest().getComponent().getClassName());
        PushSupport.push("TeacherNotification", "{\"id\":2,\"newsType\":2}", "教师通知", "教研会议");
        Intent notice = PushSupport.tapLatest();
        assertEquals(SchoolNewsWriteActivity.class.getName(), notice.getComponent().getClassName());
        // The extras, including newsType, reach the notice screen as a JSON string under content,
        // so the string is parsed back to read the number.
        assertEquals(2, new org.json.JSONObject(notice.getStringExtra("content")).getInt("newsType"));

        // Without a (numeric) msg_id the notification takes id 1; without m_content nothing is shown.
        PushSupport.push(null, "{\"m_content\":{\"n_title\":\"t\",\"n_content\":\"c\",\"n_extras\":{\"type\":\"InCar\",\"id\":1}}}");
        assertEquals(1, PushSupport.latestNotification().getId());
        // The count is taken before the push without m_content, so an unchanged count shows that
        // this push added no notification.
        int shown = PushSupport.notifications().length;
        PushSupport.push("1234567", "{\"msg_id\":\"1234567\"}");
        assertEquals(shown, PushSupport.notifications().length);
    }

    @Test
    public void aNoticePushShowsTheNoticeAndUnknownRecordsShowNoData() throws Exception {
        PushSupport.push("TeacherNotification", "{\"id\":2,\"newsType\":2}", "教师通知", "教研会议");
        // The title field stays empty until notice 2 has been fetched, which is what the await
        // waits for.
        final Activity notice = Robolectric.buildActivity(SchoolNewsWriteActivity.class, PushSupport.tapLatest()).setup().get();
        StandInSupport.await(() -> !text(notice, R.id.et_school_news_write_title).isEmpty());
        assertEquals("教研会议", text(notice, R.id.et_school_news_write_title));
        assertEquals("周三下午三点在会议室开教研会，请全体老师参加。", text(notice, R.id.et_school_news_write_content));
        // When opened from a push, the screen acts as a read-only detail view: the header title
        // changes and the submit button is hidden.
        assertEquals("通知详情", text(notice, R.id.widget_header_title));
        assertEquals(View.GONE, notice.findViewById(R.id.widget_header_submit).getVisibility());

        // The server returns no notice 99, so the screen reports a load failure as a toast instead
        // of filling the form.
        PushSupport.push("TeacherNotification", "{\"id\":99,\"newsType\":2}", "教师通知", "已删除");
        Robolectric.buildActivity(SchoolNewsWriteActivity.class, PushSupport.tapLatest()).setup();
        // The toast appears only after the failed request returns, so the test waits for it before
        // reading its text.
        StandInSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取数据失败，请重试", ShadowToast.getTextOfLatestToast());

        PushSupport.push("InCar", "{\"id\":99}", "上车提醒", "?");
        Activity record = Robolectric.buildActivity(ClassesInOrOutDetailActivity.class, PushSupport.tapLatest()).setup().get();
        // The loading dialog is captured right after setup, while the request for record 99 is
        // still running; it closing marks the answer, since no field gets text to wait on.
        final Dialog loading = ShadowDialog.getLatestDialog();
        StandInSupport.await(() -> !loading.isShowing());
        // An unknown record leaves the name field blank.
        assertEquals("", text(record, R.id.tv_classes_in_out_studentName));
    }

    /**
     * Searches a view tree depth-first for the first TextView whose text equals the given string;
     * a Button is a TextView, so this finds the sheet's buttons. It returns null when nothing
     * matches, which makes the caller's click throw.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The notice screen as the teacher-notice list opens it (type 2): groups, an uploaded picture, the new notice. */
    @Test
    public void theNoticeScreenSendsANoticeWithItsUploadedPicture() throws Exception {
        // The login gives the screen a teacher whose groups it loads and whose id it sends as
        // senderId.
        PushSupport.logIn("13800000002", "123456");
        // Extra type 2 opens the screen in teacher-notice mode, which the stored notice later
        // shows as newsType 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolNewsWriteActivity.class).putExtra("type", 2);
        final Activity write = Robolectric.buildActivity(SchoolNewsWriteActivity.class, intent).setup().get();
        final Spinner groups = (Spinner) write.findViewById(R.id.class_photo_spin);
        // The spinner gets an adapter only once the groups have come back from the server, so the
        // default selection is checked after that.
        StandInSupport.await(() -> groups.getAdapter() != null);
        assertEquals("全体教师", groups.getSelectedItem().toString());

        // An empty title is refused on the spot: the toast is already there right after the click,
        // with no await.
        write.findViewById(R.id.widget_header_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.et_school_news_write_title)).setText("家长会");
        ((EditText) write.findViewById(R.id.et_school_news_write_content)).setText("周五下午开家长会。");
        ((AccessoryView) write.findViewById(R.id.school_news_write_av)).add();
        StandInSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Button) withText(sheet.getWindow().getDecorView(), "从相册中选取")).performClick();
        // The gallery pick is answered by hand: an 8 by 8 PNG is written to a temp file, its bytes
        // are kept, and its file Uri goes back as the RESULT_OK data for the recorded request.
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        File picture = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These bytes are compared later with the file the server stored, to show that the upload
        // carried the picture unchanged.
        byte[] bytes = Files.readAllBytes(picture.toPath());
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        write.findViewById(R.id.widget_header_submit).performClick();
        final List<JSONObject> notices = server.store.table("jobNotices");
        // Waiting for the screen to finish lets the asynchronous send complete before the server's
        // tables are read.
        StandInSupport.await(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        // The sent notice is taken as the last row of the table.
        JSONObject sent = notices.get(notices.size() - 1);
        assertEquals("家长会", sent.getString("newsTitle"));
        assertEquals("周五下午开家长会。", sent.getString("content"));
        assertEquals(2, sent.getIntValue("newsType"));
        // The default first group is sent as groupId 1, and the logged-in teacher's id 2 as
        // senderId.
        assertEquals("1", sent.getString("groupId"));
        assertEquals(2, sent.getIntValue("senderId"));
        // The attachment is linked to the notice through otherId equal to noticeId, and its file
        // field names the stored upload.
        JSONObject attachment = server.store.find("jobNoticeAttachments", "otherId", sent.get("noticeId"));
        assertEquals("IMAGE", attachment.getString("attachmentType"));
        assertArrayEquals(bytes, Files.readAllBytes(server.store.file(attachment.getString("file")).toPath()));
    }
}
