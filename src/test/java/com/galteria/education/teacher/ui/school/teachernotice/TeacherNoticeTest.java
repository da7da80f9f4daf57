/*
 * Runs the teacher notice screens against the server from setUp. It covers the list with its
 * received and sent tabs, and the add screen with its validation, group picker, pictures, voice
 * and video. It also covers the camera path for pictures, the edit screen, and deletion, including
 * a refused delete. setUp logs in, calls phoneMedia and puts two pictures in the gallery under
 * dir, where the video helper also writes its clips. Results travel back to the list by handing
 * one activity's result intent to it through receiveResult. The checks read the notices and
 * attachments tables, whose attachment rows point to their notice by otherId.
 */
package com.galteria.education.teacher.ui.school.teachernotice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.school.SchoolTestSupport;
import com.galteria.education.teacher.ui.school.TeacherNoticeEditActivity;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsDetailsActivity;
import com.galteria.education.teacher.utils.net.model.NoticeModel;
import com.galteria.education.teacher.utils.play.RecoderViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.start.Gallery;

import static com.galteria.education.teacher.ui.school.SchoolTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher notices: both tabs, sending one with pictures, voice and video, editing, deleting and opening one. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoticeTest {

    private StandInServer server;
    /**
     * A cache subfolder shared by the gallery pictures from setUp and the video clips the tests
     * create.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        SchoolTestSupport.login("13800000002");
        SchoolTestSupport.phoneMedia();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "phone");
        SchoolTestSupport.gallery(SchoolTestSupport.picture(dir, "a.png"), SchoolTestSupport.picture(dir, "b.png"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the School grid's last cell opens it; the tab "收到的通知" first. */
    private TeacherNoticeActivity openNotices(int rows) throws Exception {
        // Builds the list, which opens on the received tab, and polls until its adapter exists and
        // holds rows items.
        final TeacherNoticeActivity notices = Robolectric.buildActivity(TeacherNoticeActivity.class).setup().get();
        StandInSupport.await(() -> notices.adapter != null && notices.adapter.getCount() == rows);
        return notices;
    }

    /** The tab "发出的通知", once its first row (the user's latest notice) is in. */
    private static void sentTab(final TeacherNoticeActivity notices, String first) throws Exception {
        // Right after the tab switch, the adapter may still hold the received tab's rows. The poll
        // therefore waits for the expected title in row 0, not just for a non-empty adapter.
        notices.findViewById(R.id.teacher_notice_typ2).performClick();
        StandInSupport.await(() -> notices.adapter.getCount() > 0 && first.equals(row(notices, 0).newsTitle));
    }

    private static Notice row(TeacherNoticeActivity notices, int position) {
        return (Notice) notices.adapter.getItem(position);
    }

    /** Picks the group in the group picker's row, as a tap on the row and on 确定 do. */
    private static void pickGroup(Activity screen, View range, int row) {
        range.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picker wheel is the first ListView found in the popup's content.
        ListView wheel = (ListView) find(popup.getContentView(), ListView.class);
        // performItemClick with a null view still reaches the item click listener for that
        // position. Picks build up, so two calls select two groups, in the order of the calls.
        wheel.performItemClick(null, row, row);
        SchoolTestSupport.withText(popup.getContentView(), "确定").performClick();
    }

    /**
     * Searches depth-first in child order, the root included, and returns the first view of the
     * given type; it returns null when the tree has none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Holding the record key for two seconds. */
    private static void recordVoice(View key) {
        // ACTION_DOWN starts the recording. The two-second idle runs whatever the key posted to
        // the main looper in that time, and ACTION_UP ends the recording.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Keeps the attachment rows whose otherId equals the notice id, in table order; the tests
     * index into that order.
     */
    private List<JSONObject> attachmentsOf(int noticeId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : server.store.table("attachments")) {
            if (row.getIntValue("otherId") == noticeId) {
                result.add(row);
            }
        }
        return result;
    }

    @Test
    public void bothTabsListTheirNoticesAndARowOpensItsDetail() throws Exception {
        final TeacherNoticeActivity notices = openNotices(1);
        assertEquals("小班组教研安排", row(notices, 0).newsTitle);
        assertEquals("张老师", row(notices, 0).creatorName);
        // List child 1 holds adapter item 0. On the received tab, that row's edit controls are
        // hidden.
        assertEquals(View.GONE, notices.listview.getChildAt(1).findViewById(R.id.teacher_notice_editrange).getVisibility());

        sentTab(notices, "教师节活动");
        assertEquals(1, notices.adapter.getCount());
        assertEquals("全体教师", row(notices, 0).groupNames);
        // On the sent tab, the same child shows its edit controls.
        assertEquals(View.VISIBLE, notices.listview.getChildAt(1).findViewById(R.id.teacher_notice_editrange).getVisibility());

        // Position 1 is item 0, so the detail opens notice 4 and then polls until its content text
        // is filled.
        notices.listview.performItemClick(notices.listview.getChildAt(1), 1, 1);
        Intent started = shadowOf(notices).getNextStartedActivity();
        assertEquals("4", ((SchoolNews) started.getSerializableExtra("newsDetail")).noticeId);
        final SchoolNewsDetailsActivity detail = Robolectric.buildActivity(SchoolNewsDetailsActivity.class, started).setup().get();
        final TextView content = (TextView) detail.findViewById(R.id.tv_school_news_details_content);
        StandInSupport.await(() -> content.getText().length() > 0);
        assertEquals("请各位老师周五前上交节目单。", content.getText().toString());
    }

    @Test
    public void aNoticeGoesToTheChosenGroupsWithPicturesAVoiceAndARecordedVideo() throws Exception {
        final TeacherNoticeActivity notices = openNotices(1);
        click(notices.findViewById(R.id.tna_addTv));
        ShadowActivity.IntentForResult started = shadowOf(notices).getNextStartedActivityForResult();
        // The add screen opens for a result with request code 1001. Its groups load
        // asynchronously, so the test waits until groupList is set.
        assertEquals(1001, started.requestCode);
        final TeacherNoticeAddActivity add = Robolectric.buildActivity(TeacherNoticeAddActivity.class, started.intent).setup().get();
        StandInSupport.await(() -> add.groupList != null);

        // Validation runs in this order: group, empty title, title over 255 characters, empty
        // content. Each failure only shows a toast.
        click(add.submit);
        assertEquals("请选择分组", ShadowToast.getTextOfLatestToast());
        pickGroup(add, add.groupRange, 1);
        // Picking row 1 and then row 0 joins the names with a comma in pick order; the stored
        // groupIds come out as "2,1" in the same order.
        pickGroup(add, add.groupRange, 0);
        assertEquals("小班组,全体教师", add.group.getText().toString());
        click(add.submit);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // Builds 256 copies of one character, one more than the limit allows.
        add.tv_school_news_details_title.setText(new String(new char[256]).replace('\0', '字'));
        click(add.submit);
        assertEquals("标题超过255个字符", ShadowToast.getTextOfLatestToast());
        add.tv_school_news_details_title.setText("家长会");
        click(add.submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        add.tv_school_news_details_content.setText("周五下午两点召开家长会。");

        click(add.addpicIv);
        SchoolTestSupport.choosePictures(add, 2);
        assertEquals(2, add.picPaths.size());
        // Recording a voice makes the play key visible.
        recordVoice(add.recodeKey);
        assertEquals(View.VISIBLE, add.playKey.getVisibility());

        // A picked video over ten seconds is refused; the one recorded next is taken.
        click(add.addbt);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 12000 ms clip from the content picker is refused for its length. The 6000 ms clip from
        // the recorder comes back as a file path under videofile and is accepted.
        File longClip = SchoolTestSupport.video(dir, "long.mp4", 12000);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(longClip)));
        assertEquals("视频长度超过10秒，无法上传", ShadowToast.getTextOfLatestToast());
        click(add.rectv);
        ShadowActivity.IntentForResult record = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(RecoderViewActivity.class.getName(), record.intent.getComponent().getClassName());
        File recorded = SchoolTestSupport.video(dir, "recorded.mp4", 6000);
        shadowOf(add).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("videofile", recorded.getPath()));

        click(add.submit);
        // The add screen finishes after a successful send, so the test waits for that before
        // reading the store.
        StandInSupport.await(add::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.store.find("notices", "newsTitle", "家长会");
        // The notice is stored with typeId 2 and four attachments in this order: two pictures, the
        // voice, then the video, which also gets a shortpicFile.
        assertEquals(2, sent.getIntValue("typeId"));
        assertEquals("2,1", sent.getString("groupIds"));
        List<JSONObject> attachments = attachmentsOf(sent.getIntValue("noticeId"));
        assertEquals(4, attachments.size());
        assertEquals("IMAGE", attachments.get(0).getString("attachmentType"));
        assertEquals("AUDIO", attachments.get(2).getString("attachmentType"));
        assertEquals("VIDEO", attachments.get(3).getString("attachmentType"));
        assertNotNull(attachments.get(3).getString("shortpicFile"));

        // Back on the list, the sent tab shows it.
        shadowOf(notices).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Handing the add screen's result to the list switches it to type "1", the sent tab, with
        // two rows and the new notice first.
        StandInSupport.await(() -> "1".equals(notices.type) && notices.adapter.getCount() == 2);
        assertEquals("家长会", row(notices, 0).newsTitle);
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheNoticesPictures() throws Exception {
        // Built without an intent; the first cell of its picture grid is the control that adds a
        // picture.
        TeacherNoticeAddActivity add = Robolectric.buildActivity(TeacherNoticeAddActivity.class).setup().get();
        click(add.imageRv.getChildAt(0).findViewById(R.id.iv_item_news_image));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(SchoolTestSupport.withText(popup.getContentView(), "拍照"));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent asks the camera to write into a media store row ending in /3.
        // Gallery.path maps that Uri to the file the test creates before delivering the result.
        Uri row = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/3"), row);
        File photo = new File(Gallery.path(row));
        SchoolTestSupport.picture(photo.getParentFile(), photo.getName());

        // The result carries null data, so the picture comes from that row. picPaths gets one
        // entry, and the grid shows it plus the add cell.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, add.picPaths.size());
        assertEquals(2, add.imageRv.getAdapter().getItemCount());
    }

    @Test
    public void aSentNoticeIsEditedItsPictureReplacedAndAVoiceAdded() throws Exception {
        final TeacherNoticeActivity notices = openNotices(1);
        sentTab(notices, "教师节活动");
        notices.listview.getChildAt(1).findViewById(R.id.teacher_notice_edit).performClick();
        ShadowActivity.IntentForResult started = shadowOf(notices).getNextStartedActivityForResult();
        // The edit screen receives noticeId as a String extra. The group range gets its click
        // listener only after the notice has loaded, so the test waits for it.
        assertEquals("4", started.intent.getStringExtra("noticeId"));
        final TeacherNoticeEditActivity edit = Robolectric.buildActivity(TeacherNoticeEditActivity.class, started.intent).setup().get();
        final View groups = edit.findViewById(R.id.tv_school_news_details_group_range);
        StandInSupport.await(groups::hasOnClickListeners);
        EditText title = (EditText) edit.findViewById(R.id.tv_school_news_details_title);
        assertEquals("教师节活动", title.getText().toString());
        assertEquals("全体教师", ((TextView) edit.findViewById(R.id.tv_school_news_details_group)).getText().toString());

        title.setText("教师节联欢会");
        RecyclerView pictures = (RecyclerView) edit.findViewById(R.id.rv_school_news_details_images);
        // The two grid items are the notice's one picture and the add cell. Deleting the picture
        // removes attachment 5 on submit, and one new picture and a voice take its place.
        assertEquals(2, pictures.getAdapter().getItemCount());
        pictures.getChildAt(0).findViewById(R.id.iv_item_del).performClick();
        click(edit.findViewById(R.id.sna_addpic));
        SchoolTestSupport.choosePictures(edit, 1);
        recordVoice(edit.findViewById(R.id.sna_recode));

        click(edit.findViewById(R.id.sna_submit));
        StandInSupport.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject notice = server.store.find("notices", "noticeId", 4);
        assertEquals("教师节联欢会", notice.getString("newsTitle"));
        // The groups were not changed, so groupIds stays "1".
        assertEquals("1", notice.getString("groupIds"));
        assertNull(server.store.find("attachments", "attachmentId", 5));
        List<JSONObject> attachments = attachmentsOf(4);
        // Two attachments remain, in order: the new picture, then the new voice.
        assertEquals(2, attachments.size());
        assertEquals("IMAGE", attachments.get(0).getString("attachmentType"));
        assertEquals("AUDIO", attachments.get(1).getString("attachmentType"));

        shadowOf(notices).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The list reloads after the edit result and shows the new title.
        StandInSupport.await(() -> "教师节联欢会".equals(row(notices, 0).newsTitle));
    }

    @Test
    public void aSentNoticeIsDeletedButNotOneSentByAnother() throws Exception {
        final TeacherNoticeActivity notices = openNotices(1);
        sentTab(notices, "教师节活动");
        // Delete asks for confirmation. On confirm, the row, the stored notice and all its
        // attachments are removed.
        notices.listview.getChildAt(1).findViewById(R.id.teacher_notice_delete).performClick();
        assertEquals("确定删除吗？", ((TextView) SchoolTestSupport.inDialog(R.id.del_dialog_title)).getText().toString());
        SchoolTestSupport.inDialog(R.id.tv_ensure).performClick();
        StandInSupport.await(() -> notices.adapter.getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("notices", "noticeId", 4));
        assertTrue(attachmentsOf(4).isEmpty());

        Recorder<Notice> others = new Recorder<Notice>() {
        };
        // Calling NoticeModel directly for notice 3, which this user did not send, answers 401 and
        // leaves the notice in place.
        new NoticeModel().deleteNotice("3", others);
        StandInSupport.await(others::answered);
        assertEquals(Integer.valueOf(401), others.code);
        assertNotNull(server.store.find("notices", "noticeId", 3));
    }
}
