/*
 * Runs the whole course-release flow under Robolectric against a server that is started and logged
 * in before each test and stopped after it. openRelease taps the tab's upload view and builds
 * ReleaseCourseActivity from the intent the home activity started for result. It keeps that
 * request in releaseRequest so the release screen's result can later be handed back to home.
 * chooseType waits for the presenter's type list, picks a type and a file source, and returns the
 * chooser request. Each test returns a picked file through receiveResult before publish types a
 * title and taps publish. The tests then check the toasts, whether the screen finished with a
 * result, and the row the server stored.
 */
package com.galteria.education.teacher.ui.microcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.galteria.afilechooser.FileChooserActivity3;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.microcourse.activity.ReleaseCourseActivity;
import com.galteria.education.teacher.ui.microcourse.presenter.ReleaseCoursePresenter;
import com.galteria.education.teacher.ui.mymessage.myresource.MyDownloadListActivity;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.adapter;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.click;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.course;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.indexOf;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.pick;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.row;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.shown;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: release a course: its type, a file (a local one or one of my downloads), its title. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCourseTest {

    /**
     * Set in setUp; tests read its store to check what was uploaded, and tearDown stops it.
     */
    private StandInServer server;
    private HomeActivity home;
    /**
     * Set by openRelease; the first test replays it to home together with the release's result
     * intent, so openRelease must run before that replay.
     */
    private ShadowActivity.IntentForResult releaseRequest;

    @Before
    public void setUp() throws Exception {
        server = MicroCourseSupport.startAndLogIn();
        home = MicroCourseSupport.openTab();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The tab's "上传" opens the release screen as the fragment starts it. */
    private ReleaseCourseActivity openRelease() {
        home.findViewById(R.id.tv_upload).performClick();
        // This takes the intent that the upload click started for result; if the click started
        // nothing it is null, and the next line fails with a NullPointerException rather than an
        // assertion.
        releaseRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ReleaseCourseActivity.class.getName(), releaseRequest.intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity, so its views exist and its presenter
        // starts loading the course types.
        return Robolectric.buildActivity(ReleaseCourseActivity.class, releaseRequest.intent).setup().get();
    }

    /** Picks the type once course/catagory has answered, then the file source offered for it. */
    private ShadowActivity.IntentForResult chooseType(final ReleaseCourseActivity release, final String type, String source)
            throws Exception {
        // Waits until the presenter's mStringList holds the types; the second test shows that
        // tapping the type chooser while the list is empty raises a toast and opens no picker.
        StandInSupport.await(() -> !presenter(release).mStringList.isEmpty());
        release.findViewById(R.id.tv_choose_type).performClick();
        // The picker's labels appear only after the click, so this waits until shown finds the
        // requested type before picking it.
        StandInSupport.await(() -> shown(release, type) != null);
        pick(release, type);
        click(release, source);
        // The source click starts the chooser for result; callers check its component and later
        // deliver its answer with this same request.
        return shadowOf(release).getNextStartedActivityForResult();
    }

    private static ReleaseCoursePresenter presenter(ReleaseCourseActivity release) throws Exception {
        // mPersenter is declared on JcBaseActivity, and getDeclaredField only finds fields of the
        // class it is called on, so the lookup starts there rather than at ReleaseCourseActivity.
        Field field = JcBaseActivity.class.getDeclaredField("mPersenter");
        field.setAccessible(true);
        // The cast throws a ClassCastException if the activity holds a presenter of another type.
        return (ReleaseCoursePresenter) field.get(release);
    }

    private void publish(ReleaseCourseActivity release, String title) {
        // ButterKnife takes one click per frame: the frame before is let run first.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) release.findViewById(R.id.et_content)).setText(title);
        // The title is set before the click so that the publish handler reads it.
        release.findViewById(R.id.tv_publish).performClick();
    }

    @Test
    public void aLocalDocumentIsReleasedAndShownAmongMyResources() throws Exception {
        // The chooser is walked by its labels, so the file must sit in a folder listed as
        // "Documents/" and be named exactly "lesson.docx".
        File document = new File(Environment.getExternalStorageDirectory(), "Documents/lesson.docx");
        // mkdirs creates the folder, because Files.write fails if the parent folder is missing.
        document.getParentFile().mkdirs();
        Files.write(document.toPath(), "一节课的教案".getBytes(StandardCharsets.UTF_8));

        ReleaseCourseActivity release = openRelease();
        ShadowActivity.IntentForResult choose = chooseType(release, "文档", "本地文档");
        assertEquals(FileChooserActivity3.class.getName(), choose.intent.getComponent().getClassName());
        // The -1 default makes a missing fileType extra fail the check; the document type asks for
        // 10.
        assertEquals(10, choose.intent.getIntExtra("fileType", -1));

        // The chooser lists folders and documents only; a folder opens, a file is the answer.
        FileChooserActivity3 chooser = Robolectric.buildActivity(FileChooserActivity3.class, choose.intent).setup().get();
        ListView files = (ListView) chooser.findViewById(R.id.file_chooser_list);
        // Tapping the folder replaces the listing with its contents, so the second tap finds the
        // file.
        tapItem(files, "Documents/");
        tapItem(files, "lesson.docx");
        // Tapping a file finishes the chooser with its result intent.
        assertTrue(chooser.isFinishing());
        // Robolectric does not carry results between activities, so the chooser's result is handed
        // to the release screen with the original request, just as a real return would be.
        shadowOf(release).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("已选取！", ShadowToast.getTextOfLatestToast());

        publish(release, "亲子阅读教案");
        // The upload is asynchronous, so the test waits until the release screen finishes itself.
        StandInSupport.await(release::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        // The stored row is found by the published title; the document type is stored as type "3",
        // and the audio test stores "2".
        JSONObject row = server.store.find("courses", "name", "亲子阅读教案");
        assertEquals("4", row.getString("resType"));
        assertEquals(2, row.getIntValue("teacherId"));
        assertEquals("3", row.getString("type"));
        // The bytes the server stored under the row's file name must equal the local document byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(document.toPath()), Files.readAllBytes(server.store.file(row.getString("file")).toPath()));

        // Back on the tab, my resources are shown with the new course first, waiting for my confirmation.
        shadowOf(home).receiveResult(releaseRequest.intent, Activity.RESULT_OK, shadowOf(release).getResultIntent());
        // The removal test counts 5 rows in my resources after the same setup, so 6 means those 5
        // plus the new course.
        StandInSupport.await(() -> adapter(home).getCount() == 6);
        // The row helper joins a row's texts with '|', so the title comes first and the review
        // status and download label come last.
        assertTrue(row(home, 0).startsWith("亲子阅读教案|"));
        assertTrue(row(home, 0).endsWith("|等待老师确认|(未下载)下载"));
    }

    /**
     * Compares each adapter item with the label using equals, so the items must be those exact
     * strings; it clicks the first match, using i as both position and id.
     */
    private static void tapItem(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test by name when no item matches, instead of clicking nothing.
        throw new AssertionError("no " + label + " in the list");
    }

    @Test
    public void aDownloadedAudioIsReleasedOnlyUnderATitleTheServerDoesNotHold() throws Exception {
        // The course is read before the tap so that its id can be used to check the download
        // record.
        final Course song = course(home, indexOf(home, "拍手歌"));
        tapRow(home, indexOf(home, "拍手歌"));
        click(home, "下载");
        // Waits until the local database has a record for the downloaded course; "我的下载" later
        // lists exactly this one entry.
        StandInSupport.await(() -> DBManager.getInstance(home).queryCourseList(song.id) != null);

        // Offline, course/catagory fails: the type chooser then asks again instead of failing, and
        // once online again a tap gets the types.
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored; setting null makes the
        // connectivity manager report no network.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ReleaseCourseActivity release = openRelease();
        // Opening the release screen while offline makes the type request fail with this network
        // error toast.
        assertEquals("访问数据失败，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        release.findViewById(R.id.tv_choose_type).performClick();
        // With no types loaded, the tap adds exactly one toast and opens no picker.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        shadowOf(network).setActiveNetworkInfo(online);
        // Runs the tasks still queued on the main looper after the network comes back.
        shadowOf(Looper.getMainLooper()).idle();
        // This tap asks for the types again, and chooseType's wait below depends on that request
        // being answered.
        release.findViewById(R.id.tv_choose_type).performClick();
        publish(release, "儿歌");
        // Publishing before any file is picked is refused with a toast asking for an attachment.
        assertEquals("请先选择需要上传的附件", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult choose = chooseType(release, "音频", "我的下载");
        assertEquals(MyDownloadListActivity.class.getName(), choose.intent.getComponent().getClassName());
        MyDownloadListActivity downloads = Robolectric.buildActivity(MyDownloadListActivity.class, choose.intent).setup().get();
        ListView list = (ListView) downloads.findViewById(R.id.list);
        // Header and footer views also count in the adapter, so they are subtracted; only the song
        // downloaded above remains.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row sits after the header views, so its position equals the header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent picked = shadowOf(downloads).getResultIntent();
        // ShadowMediaPlayer only knows sources registered with addMediaInfo, so the picked file's
        // path is registered with a duration of 1000 ms and no preparation delay before the result
        // is delivered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picked.getData().getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(release).receiveResult(choose.intent, Activity.RESULT_OK, picked);
        assertEquals("已选取！", ShadowToast.getTextOfLatestToast());

        publish(release, "  ");
        // A title made only of spaces is refused like an empty one.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // The course count is taken before the publish, so the check below can show that the
        // refused title stored nothing.
        int courses = server.store.table("courses").size();
        publish(release, "数字歌");
        // The server already holds a course with this title, so it refuses the upload and the
        // screen stays open.
        StandInSupport.await(() -> "资源标题已存在,请修改标题重新上传".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());
        assertEquals(courses, server.store.table("courses").size());

        // A title the server does not hold is accepted on the same screen, with the same picked
        // file.
        publish(release, "拍手歌（大班）");
        StandInSupport.await(release::isFinishing);
        JSONObject row = server.store.find("courses", "name", "拍手歌（大班）");
        assertEquals("2", row.getString("type"));
        // The audio type is stored as type "2"; resType is "4", the same as for the document.
        assertEquals("4", row.getString("resType"));
    }
}
