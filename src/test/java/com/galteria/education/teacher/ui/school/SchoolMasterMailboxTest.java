/*
 * Tests the principal's mailbox, which talks SOAP, with Robolectric against a test server started
 * before and stopped after each test. openMailbox logs in through SchoolTestSupport.soapLogin,
 * builds SchoolMasterEmailActivity and waits for a given row count. Each test then builds the
 * write or detail activity from the intent the mailbox started and checks views, toasts and the
 * server's mailbox table. repliesTo gathers rows whose parentId matches a letter id, so replies
 * and cascaded deletions can be checked in the store.
 */
package com.galteria.education.teacher.ui.school;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.model.EmailBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.school.SchoolTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The principal's mailbox (SOAP): the letters, writing one, reading one with its replies, replying, deleting. */
@RunWith(RobolectricTestRunner.class)
public class SchoolMasterMailboxTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the School tab's mailbox row opens it, for the user logged in. */
    private SchoolMasterEmailActivity openMailbox(String account, int rows) throws Exception {
        // The login comes first so the Session user exists when the activity is created and loads
        // its list.
        SchoolTestSupport.soapLogin(account);
        final SchoolMasterEmailActivity mailbox = Robolectric.buildActivity(SchoolMasterEmailActivity.class).setup().get();
        // The count is awaited rather than read once because the list fills after the screen is
        // set up.
        StandInSupport.await(() -> mailbox.mAdapter.getCount() == rows);
        return mailbox;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans the whole mailbox table; getIntValue reads a missing parentId as 0, so only ids other
     * than 0 give meaningful results.
     */
    private List<JSONObject> repliesTo(int emailId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : server.store.table("mailbox")) {
            if (row.getIntValue("parentId") == emailId) {
                result.add(row);
            }
        }
        return result;
    }

    @Test
    public void aTeacherSeesHisLettersAndWritesToThePrincipal() throws Exception {
        final SchoolMasterEmailActivity mailbox = openMailbox("13800000002", 1);
        View row = mailbox.list.getChildAt(0);
        assertEquals("关于午睡时间的建议", text(row, R.id.tv_school_news_title));
        assertEquals("王园长", text(row, R.id.tv_school_news_user));
        assertEquals("已回复", text(row, R.id.tv_school_message_status));
        // For a teacher, the row's action icon stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.iv_school_news_action).getVisibility());

        click(mailbox.findViewById(R.id.widget_header_add));
        // The started intent is kept so the same request can later be answered through
        // receiveResult, which makes the mailbox reload.
        ShadowActivity.IntentForResult started = shadowOf(mailbox).getNextStartedActivityForResult();
        final SchoolMasterWriteActivity write = Robolectric.buildActivity(SchoolMasterWriteActivity.class, started.intent).setup().get();
        // The spinner's adapter arrives after loading; position 0 counts as no principal chosen,
        // which the first refused send confirms.
        StandInSupport.await(() -> write.sp_choose_teacher.getAdapter() != null);
        assertEquals("王园长", write.sp_choose_teacher.getAdapter().getItem(1));
        View send = write.findViewById(R.id.widget_header_submit);
        click(send);
        assertEquals("请选择校长", ShadowToast.getTextOfLatestToast());
        write.sp_choose_teacher.setSelection(1);
        // Idling the main looper lets the spinner's selection reach the screen before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        click(send);
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        write.et_classes_leavemessage_write_title.setText("秋游建议");
        click(send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        write.et_classes_leavemessage_write_content.setText("建议秋游去植物园。");
        // Checks run in the order principal, title, content; only a complete letter is sent, and
        // it is stored with presidentId 1 and sendId 2.
        click(send);
        StandInSupport.await(write::isFinishing);
        assertEquals("发信成功", ShadowToast.getTextOfLatestToast());
        JSONObject letter = server.store.find("mailbox", "title", "秋游建议");
        assertEquals(1, letter.getIntValue("presidentId"));
        assertEquals(2, letter.getIntValue("sendId"));

        shadowOf(mailbox).receiveResult(started.intent, Activity.RESULT_OK, null);
        // After the result, the reload is expected to put the new letter first, giving two rows.
        StandInSupport.await(() -> mailbox.mAdapter.getCount() == 2);
        assertEquals("秋游建议", ((EmailBox) mailbox.mAdapter.getItem(0)).getTitle());
    }

    @Test
    public void aLetterOpensWithItsRepliesAndTakesANewOne() throws Exception {
        SchoolMasterEmailActivity mailbox = openMailbox("13800000002", 1);
        mailbox.list.performItemClick(mailbox.list.getChildAt(0), 0, 0);
        final SchoolMasterDetailActivity detail = Robolectric.buildActivity(SchoolMasterDetailActivity.class,
                shadowOf(mailbox).getNextStartedActivity()).setup().get();
        final View replies = detail.findViewById(R.id.reply_common_list);
        // Replies are drawn as children of reply_common_list, so the child count tracks how many
        // have loaded.
        StandInSupport.await(() -> ((android.view.ViewGroup) replies).getChildCount() == 1);
        assertEquals("建议冬季午睡时间推迟半小时。", text(detail.messageDetailView, R.id.tv_class_message_content));
        assertEquals("好的，下周起调整。", text(replies, R.id.tv_class_message_reply_content));
        assertEquals("王园长", text(replies, R.id.tv_class_message_reply_user));

        click(detail.findViewById(R.id.tv_classes_message_reply_send));
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        detail.et_classes_message_content_input.setText("谢谢园长！");
        click(detail.findViewById(R.id.tv_classes_message_reply_send));
        StandInSupport.await(() -> ((android.view.ViewGroup) replies).getChildCount() == 2);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        // A successful reply clears the input, and the store then holds two replies to letter 1,
        // the newer one from sendId 2.
        assertEquals("", detail.et_classes_message_content_input.getText().toString());
        assertEquals(2, repliesTo(1).size());
        assertEquals(2, repliesTo(1).get(1).getIntValue("sendId"));
    }

    @Test
    public void thePrincipalReadsAnswersAndDeletesLettersToHim() throws Exception {
        // The principal sees two letters addressed to him and no add button.
        final SchoolMasterEmailActivity mailbox = openMailbox("13800000001", 2);
        assertEquals(View.GONE, mailbox.findViewById(R.id.widget_header_add).getVisibility());
        View row = mailbox.list.getChildAt(0);
        assertEquals("申请购买体育器材", text(row, R.id.tv_school_news_title));
        assertEquals("张老师", text(row, R.id.tv_school_news_user));
        assertEquals("未回复", text(row, R.id.tv_school_message_status));

        mailbox.list.performItemClick(row, 0, 0);
        final SchoolMasterDetailActivity detail = Robolectric.buildActivity(SchoolMasterDetailActivity.class,
                shadowOf(mailbox).getNextStartedActivity()).setup().get();
        // Opening a letter as principal marks it read in the store; this is awaited because the
        // update happens after the screen opens.
        StandInSupport.await(() -> server.store.find("mailbox", "emailId", 3).getIntValue("isReaded") == 1);
        // The reply bar is shown to the principal.
        assertEquals(View.VISIBLE, detail.bottomFly.getVisibility());
        detail.et_classes_message_content_input.setText("同意，下周采购。");
        click(detail.findViewById(R.id.tv_classes_message_reply_send));
        // isReply is compared as the string "1", which is how the stored row is read here.
        StandInSupport.await(() -> "1".equals(server.store.find("mailbox", "emailId", 3).getString("isReply")));

        // row is still the first row's view from before the detail opened; its action icon opens a
        // dialog whose delete entry is found by its text.
        click(row.findViewById(R.id.iv_school_news_action));
        View delete = SchoolTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        click(delete);
        StandInSupport.await(() -> mailbox.mAdapter.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("mailbox", "emailId", 3));
        // Deleting a letter also removes every reply whose parentId points at it.
        assertEquals(0, repliesTo(3).size());
        assertEquals("关于午睡时间的建议", ((EmailBox) mailbox.mAdapter.getItem(0)).getTitle());
    }

    @Test
    public void thePrincipalDeletesALetterAndScrollingDownStillShowsEveryOtherOne() throws Exception {
        // Ten more top-level letters (parentId -1) to the principal, ids 10 to 19; with the two
        // already addressed to him, twelve exist while the first page is expected to show ten. The
        // id doubles as a two-digit day.
        for (int id = 10; id < 20; id++) {
            JSONObject row = new JSONObject();
            row.put("emailId", id);
            row.put("parentId", -1);
            row.put("presidentId", 1);
            row.put("sendId", 2);
            row.put("title", "来信" + id);
            row.put("creTime", "2016-11-" + id + " 08:00:00");
            server.store.table("mailbox").add(row);
        }
        final SchoolMasterEmailActivity mailbox = openMailbox("13800000001", 10);
        click(mailbox.list.getChildAt(0).findViewById(R.id.iv_school_news_action));
        click(SchoolTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        StandInSupport.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // Scrolling down to the list's footer loads the next page.
        for (int i = 0; i < 20 && mailbox.list.getLastVisiblePosition() < mailbox.list.getCount() - 1; i++) {
            // Each pass scrolls one list height; at most 20 passes, so a list that never reaches
            // its end fails on the await below instead of looping forever.
            mailbox.list.scrollListBy(mailbox.list.getHeight());
        }
        // The second page has loaded once the oldest letter ends the list; item 9 and a total of
        // 11 (twelve minus the deleted one) show that loading after a deletion neither skips nor
        // repeats a letter.
        StandInSupport.await(() -> "关于午睡时间的建议".equals(
                ((EmailBox) mailbox.mAdapter.getItem(mailbox.mAdapter.getCount() - 1)).getTitle()));
        assertEquals("申请购买体育器材", ((EmailBox) mailbox.mAdapter.getItem(9)).getTitle());
        assertEquals(11, mailbox.mAdapter.getCount());
    }
}
