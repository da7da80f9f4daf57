package com.galteria.education.teacher.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.classes.space.ClassesSpaceActivity;
import com.galteria.education.teacher.ui.classes.space.DetailPicActivity;
import com.galteria.education.teacher.ui.classes.space.PushNewsActivity;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.classes.ClassesTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the class space (feed, picture viewer and share, video, posts with pictures, voice or video). */
@RunWith(RobolectricTestRunner.class)
public class ClassSpaceTest {

    /**
     * Set in setUp and stopped in tearDown; tests read and edit its store directly to find or seed
     * rows.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server must run first, because logIn sends its login and class-list requests to it
        // and waits for both answers.
        server = StandInSupport.startServer();
        ClassesTestSupport.logIn();
        // Gives every loaded sound a length of 3000 ms, which the voice test's expected timeLength
        // matches.
        ClassesTestSupport.phoneMedia();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The feed loads asynchronously, so this waits until the wrapped adapter holds exactly posts
     * rows; rows() skips the XListView header and footer, so openFeed(space, 3) means the three
     * seed posts alone.
     */
    private static ListView openFeed(ClassesSpaceActivity space, final int posts) throws Exception {
        final ListView list = (ListView) space.findViewById(R.id.list);
        StandInSupport.await(() -> rows(list).getCount() == posts);
        return list;
    }

    @Test
    public void theFeedShowsPicturesVoiceAndVideoAndOpensThem() throws Exception {
        // setup() runs create, start and resume, which is when the feed sends its first request.
        ClassesSpaceActivity space = Robolectric.buildActivity(ClassesSpaceActivity.class).setup().get();
        ListView list = openFeed(space, 3);

        // Row 0 is seed post 3, as the expected videoUrl taken from that post's attachment at
        // index 1 shows; a null convert view makes the adapter build a fresh row.
        View video = rows(list).getView(0, null, list);
        assertEquals("手工课：折纸飞机", ((TextView) video.findViewById(R.id.tv_school_news_title)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video).getVisibility());
        ClassesTestSupport.click(video.findViewById(R.id.iv_video));
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent play = shadowOf(space).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.fileUrl(seedFile(3, 1)), play.getStringExtra("videoUrl"));

        View voice = rows(list).getView(1, null, list);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voiceLl).getVisibility());
        // The voice length appears as whole seconds in parentheses, here 12.
        assertEquals("(12s)", ((TextView) voice.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("张老师", ((TextView) voice.findViewById(R.id.tv_school_news_user)).getText().toString());

        View pictures = rows(list).getView(2, null, list);
        ViewGroup grid = (ViewGroup) pictures.findViewById(R.id.imageRv);
        // The picture post has two thumbnails; tapping the second (index 1) must open the viewer
        // on page 1.
        assertEquals(2, grid.getChildCount());
        ClassesTestSupport.click(grid.getChildAt(1));
        Intent viewer = shadowOf(space).getNextStartedActivity();
        assertEquals(DetailPicActivity.class.getName(), viewer.getComponent().getClassName());

        // The viewer is built from the exact intent the feed started, so its extras decide the
        // first page.
        DetailPicActivity detail = Robolectric.buildActivity(DetailPicActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        ClassesTestSupport.click(detail.findViewById(R.id.iv_share));
        // iv_share shows a pop-up window; popup() returns the newest window's root, which holds
        // sina_share.
        ClassesTestSupport.click(ClassesTestSupport.popup().findViewById(R.id.sina_share));
        boolean shared = false;
        // Sharing is checked through the ShareSDK log: at least one message must end with the URL
        // of post 1's attachment at index 1, the picture opened above, and |= keeps shared true
        // once any message matches.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
            shared |= item.msg.endsWith("imageUrl=" + server.fileUrl(seedFile(1, 1)));
        }
        assertTrue(shared);
    }

    /** The file that the server keeps for a seed post's attachment. */
    private String seedFile(int csId, int index) {
        // index is zero-based, so seedFile(3, 1) is the file of the second entry in post 3's
        // attachList.
        return server.store.find("spaces", "csId", csId).getJSONArray("attachList").getJSONObject(index).getString("file");
    }

    /** The feed's request that opened the post screen. */
    private Intent postRequest;

    /** Opens the post screen from the feed, for class 中二班 with a text. */
    private PushNewsActivity openPost(ClassesSpaceActivity space, String text) {
        ClassesTestSupport.click(space.findViewById(R.id.tv_push_information));
        // The request is kept in postRequest because receiveResult matches on this intent when a
        // test later hands the post screen's result back to the feed.
        Intent intent = postRequest = shadowOf(space).getNextStartedActivityForResult().intent;
        PushNewsActivity post = Robolectric.buildActivity(PushNewsActivity.class, intent).setup().get();
        ClassesTestSupport.click(post.findViewById(R.id.tv_choose));
        // Checks the picker's second row, which send later expects to be stored as classesid 2.
        ClassesTestSupport.pick(1);
        EditText content = (EditText) post.findViewById(R.id.et_content);
        content.setText(text);
        // The field typed in has the focus (Robolectric keeps the activity's focus apart).
        shadowOf(post).setCurrentFocus(content);
        return post;
    }

    /**
     * Returns the last row of the server's spaces table as the post just sent; the classesid 2
     * check ties it to the row openPost picked.
     */
    private JSONObject send(PushNewsActivity post) throws Exception {
        ClassesTestSupport.click(post.findViewById(R.id.tv_ensure));
        // Finishing shows the upload was answered, so the toast is read only after it.
        StandInSupport.await(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> spaces = server.store.table("spaces");
        JSONObject row = spaces.get(spaces.size() - 1);
        assertEquals(2, row.getIntValue("classesid"));
        return row;
    }

    @Test
    public void aPostWithPicturesGoesToTheChosenClassAndItsFeed() throws Exception {
        ClassesSpaceActivity space = Robolectric.buildActivity(ClassesSpaceActivity.class).setup().get();
        ListView list = openFeed(space, 3);
        PushNewsActivity post = openPost(space, "看我们的画");
        ClassesTestSupport.click(post.findViewById(R.id.iv_picadd));
        RecyclerView pictures = (RecyclerView) post.findViewById(R.id.pic_Rv);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt(0)
        // would return null without this.
        ClassesTestSupport.layout(pictures);
        ClassesTestSupport.click(pictures.getChildAt(0).findViewById(R.id.iv_item_news_image));
        ClassesTestSupport.tap("从相册选择");
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(ClassesTestSupport.picture(File.createTempFile("drawing", ".png")).getPath());
        chosen.add(ClassesTestSupport.picture(File.createTempFile("drawing", ".png")).getPath());
        // Hands the gallery result back under select_result with two 4x4 PNG paths; createTempFile
        // gives each file its own name.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        JSONObject row = send(post);
        assertEquals("看我们的画", row.getString("text"));
        JSONArray attachments = row.getJSONArray("attachList");
        assertEquals(2, attachments.size());
        // Type "0" marks a picture here, against "1" for the voice and "2" for the video in the
        // tests below.
        assertEquals("0", attachments.getJSONObject(1).getString("type"));
        // Equal byte lengths of the chosen file and the stored upload show the whole file arrived.
        assertEquals(new File(chosen.get(1)).length(), server.store.file(attachments.getJSONObject(1).getString("file")).length());

        // Passes the post screen's result code and data to the feed through the saved request,
        // which makes the feed reload.
        shadowOf(space).receiveResult(postRequest, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        StandInSupport.await(() -> rows(list).getCount() == 2);
        assertEquals("看我们的画", ((TextView) rows(list).getView(0, null, list)
                .findViewById(R.id.tv_school_news_title)).getText().toString());
    }

    @Test
    public void aRecordedVoiceIsPostedWithItsLength() throws Exception {
        ClassesSpaceActivity space = Robolectric.buildActivity(ClassesSpaceActivity.class).setup().get();
        openFeed(space, 3);
        PushNewsActivity post = openPost(space, "听我们唱歌");
        ClassesTestSupport.click(post.findViewById(R.id.iv_voiceadd));
        View record = post.findViewById(R.id.tv_record);
        // A press and a release 500 ms apart; the expected timeLength of "3" matches the 3000 ms
        // that phoneMedia gives every sound, not the hold time.
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));

        JSONObject attach = send(post).getJSONArray("attachList").getJSONObject(0);
        assertEquals("1", attach.getString("type"));
        assertEquals("3", attach.getString("timeLength"));
        assertTrue(attach.getString("file").endsWith("record.mp3"));
    }

    /** Opens the post's video chooser and returns its request. */
    private static Intent openVideoChooser(PushNewsActivity post) {
        ClassesTestSupport.click(post.findViewById(R.id.iv_shipinadd));
        ClassesTestSupport.click(post.findViewById(R.id.tv_add_video));
        ClassesTestSupport.tap("选择视频");
        // Returns the request the chooser started for a result, so a test can answer it with a
        // chosen file.
        return shadowOf(post).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aChosenVideoIsPostedAfterItsThumbnail() throws Exception {
        ClassesSpaceActivity space = Robolectric.buildActivity(ClassesSpaceActivity.class).setup().get();
        openFeed(space, 3);
        PushNewsActivity post = openPost(space, "看我们跳舞");
        Intent choose = openVideoChooser(post);
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        // 8000 ms is under the 10 s limit named in the refusal toast of the last test.
        File clip = ClassesTestSupport.video(8000);
        shadowOf(post).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // A visible playLayout shows the screen accepted the video.
        assertEquals(View.VISIBLE, post.findViewById(R.id.playLayout).getVisibility());

        JSONArray attachments = send(post).getJSONArray("attachList");
        // Two attachments: first the thumbnail, bitmap.png, then the video with type "2".
        assertEquals(2, attachments.size());
        assertTrue(attachments.getJSONObject(0).getString("file").endsWith("bitmap.png"));
        assertEquals("2", attachments.getJSONObject(1).getString("type"));
        assertEquals(clip.length(), server.store.file(attachments.getJSONObject(1).getString("file")).length());
    }

    @Test
    public void aChosenVideoWithoutALengthIsStillTaken() throws Exception {
        ClassesSpaceActivity space = Robolectric.buildActivity(ClassesSpaceActivity.class).setup().get();
        openFeed(space, 3);
        PushNewsActivity post = openPost(space, "看我们跳舞");
        Intent choose = openVideoChooser(post);
        // An mp4 the phone's video store knows nothing of: no length and no first frame.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(post).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The video is taken even though its length is unknown.
        assertEquals(View.VISIBLE, post.findViewById(R.id.playLayout).getVisibility());
    }

    @Test
    public void aTooLongVideoIsRefusedAndAPostNeedsAClass() throws Exception {
        ClassesSpaceActivity space = Robolectric.buildActivity(ClassesSpaceActivity.class).setup().get();
        openFeed(space, 3);
        // Opened directly rather than through openPost, so no class is chosen before the first
        // send.
        ClassesTestSupport.click(space.findViewById(R.id.tv_push_information));
        PushNewsActivity post = Robolectric.buildActivity(PushNewsActivity.class,
                shadowOf(space).getNextStartedActivityForResult().intent).setup().get();
        // Sending without a class must be refused with the toast checked below.
        ClassesTestSupport.click(post.findViewById(R.id.tv_ensure));
        assertEquals("请先选择班级", ShadowToast.getTextOfLatestToast());

        // The focus is set as openPost does before the video chooser is used.
        shadowOf(post).setCurrentFocus(post.findViewById(R.id.et_content));
        Intent choose = openVideoChooser(post);
        // 12000 ms exceeds the 10 s limit, so the video is refused.
        shadowOf(post).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ClassesTestSupport.video(12000))));
        assertEquals("视频长度超过10秒，无法上传", ShadowToast.getTextOfLatestToast());
        // playLayout stays GONE because the refused video is never shown.
        assertEquals(View.GONE, post.findViewById(R.id.playLayout).getVisibility());
    }
}
