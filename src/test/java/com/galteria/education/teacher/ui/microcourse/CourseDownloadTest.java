/*
 * Exercises the micro-course tab's downloads on HomeActivity: a course file is fetched from the
 * server into education/ under external storage and recorded in the course database, then played,
 * opened or deleted. MicroCourseSupport resets the download and database singletons, logs the
 * teacher in and opens the tab in setUp. Rows are found by the name drawn in them, and tapping one
 * shows a pop-up whose buttons are clicked by their text. A download counts as finished once
 * DBManager.queryCourseList(id) returns non-null, after which the local bytes are compared with
 * the server's file.
 */
package com.galteria.education.teacher.ui.microcourse;

import android.content.Intent;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.PlayAudioActivity;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.click;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.course;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.indexOf;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.row;
import static com.galteria.education.teacher.ui.microcourse.MicroCourseSupport.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: download a course to the phone, play or open it, delete the local copy. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {

    private StandInServer server;
    /**
     * Home opened on the course tab; every row and pop-up lookup goes through it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = MicroCourseSupport.startAndLogIn();
        home = MicroCourseSupport.openTab();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the course's row, "下载", and waits until it is kept in the course database. */
    private File download(String name) throws Exception {
        // The Course is read before tapping, since its id and url are needed once the download
        // ends.
        final Course course = course(home, indexOf(home, name));
        tapRow(home, indexOf(home, name));
        click(home, "下载");
        // The test takes the course's database entry as the sign that the download has finished.
        StandInSupport.await(() -> DBManager.getInstance(home).queryCourseList(course.id) != null);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The local name is the url's last path segment: a url ending /files/a.mp4 gives a.mp4,
        // kept as education/a.mp4.
        String fileName = course.url.substring(course.url.lastIndexOf('/') + 1);
        File local = new File(Environment.getExternalStorageDirectory(), "education/" + fileName);
        // Byte-for-byte equality with the server's file shows the whole body was written.
        assertArrayEquals(Files.readAllBytes(server.store.file(fileName).toPath()), Files.readAllBytes(local.toPath()));
        return local;
    }

    @Test
    public void coursesAreDownloadedPlayedOrOpenedAndTheirLocalCopyDeleted() throws Exception {
        // Another row is tapped while the download runs: still the downloaded course is the one kept.
        final Course origami = course(home, indexOf(home, "手工折纸"));
        tapRow(home, indexOf(home, "手工折纸"));
        click(home, "下载");
        tapRow(home, indexOf(home, "中秋节的由来"));
        click(home, "取消");
        // The progress dialog counts up to 100%, one message at a time.
        List<String> progress = new ArrayList<String>();
        // Polls for up to ten seconds, running the main looper one task at a time so each progress
        // message is seen before the next replaces it.
        long end = System.currentTimeMillis() + 10000;
        while (DBManager.getInstance(home).queryCourseList(origami.id) == null && System.currentTimeMillis() < end) {
            // With nothing queued on the main looper, the loop waits 5 ms for background work to
            // post more.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog may not exist yet, or may have an empty message; such moments are
            // skipped.
            TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.widget_dialog_message_tv);
            // Only new texts are recorded, so a percentage shown several times is kept once.
            if (text != null && text.length() > 0 && !progress.contains(text.getText().toString())) {
                progress.add(text.getText().toString());
            }
        }
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("100%", progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
        // Each recorded percentage must exceed the one before: 10%, 45%, 100% passes, while 45%,
        // 30% fails.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), Integer.parseInt(progress.get(i).replace("%", ""))
                    > Integer.parseInt(progress.get(i - 1).replace("%", "")));
        }
        File video = new File(Environment.getExternalStorageDirectory(), "education/" + origami.url.substring(origami.url.lastIndexOf('/') + 1));
        assertTrue(video.isFile());
        // A row reads name|date|state|download mark; public courses show no state, so that field
        // is empty.
        assertEquals("手工折纸|2024-05-25||(已下载)删除", row(home, indexOf(home, "手工折纸")));
        assertEquals("中秋节的由来|2024-06-03||(未下载)下载", row(home, indexOf(home, "中秋节的由来")));
        // Only one course is stored, so the row opened and cancelled during the download started
        // nothing.
        assertEquals(1, DBManager.getInstance(home).queryCourseList().size());

        tapRow(home, indexOf(home, "手工折纸"));
        // A downloaded video plays from its local path, passed as videoUrl.
        click(home, "播放");
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("videoUrl"));

        // An audio course plays in PlayAudioActivity with the local path as playPath.
        File audio = download("拍手歌");
        tapRow(home, indexOf(home, "拍手歌"));
        click(home, "播放");
        play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(audio.getPath(), play.getStringExtra("playPath"));

        File document = download("中秋节的由来");
        tapRow(home, indexOf(home, "中秋节的由来"));
        // A document is opened with ACTION_VIEW on the local file and the type application/msword.
        click(home, "打开");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(document.getPath(), open.getData().getPath());
        assertEquals("application/msword", open.getType());

        tapRow(home, indexOf(home, "拍手歌"));
        // Deleting removes this course's file and database entry; the video downloaded earlier
        // keeps both.
        click(home, "删除已下载的微课");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(audio.exists());
        assertNull(DBManager.getInstance(home).queryCourseList(course(home, indexOf(home, "拍手歌")).id));
        assertEquals("拍手歌|2024-05-10||(未下载)下载", row(home, indexOf(home, "拍手歌")));
        assertTrue(video.exists());
        assertNotNull(DBManager.getInstance(home).queryCourseList(course(home, indexOf(home, "手工折纸")).id));
    }

    @Test
    public void aFileTheServerNoLongerServesIsReportedAndNotMarkedDownloaded() throws Exception {
        Course course = course(home, indexOf(home, "认识形状"));
        String fileName = course.url.substring(course.url.lastIndexOf('/') + 1);
        // With the server's file removed, the download must fail.
        assertTrue(server.store.file(fileName).delete());
        tapRow(home, indexOf(home, "认识形状"));
        click(home, "下载");
        StandInSupport.await(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DBManager.getInstance(home).queryCourseList(course.id));
        // The failed download leaves no local file and no database entry, so the row still offers
        // 下载.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "education/" + fileName).exists());
        assertEquals("认识形状|2024-04-15||(未下载)下载", row(home, indexOf(home, "认识形状")));
    }
}
