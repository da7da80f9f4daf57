/*
 * Tests the teacher's resource screens: the paged list of uploads from the server, and the
 * downloads tab built from local files and the phone's database. It also covers the audio player's
 * early and odd events, renaming an upload, deciding whether it is shared and deleting it, and
 * publishing from a picked file or from a download. Helpers seed courses on the server and
 * downloads on the phone. Actions finish asynchronously, so many steps wait on the list's rows, a
 * toast or the server's stored JSON.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.ui.PlayAudioActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.MyDownloadListActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.MyResourceActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.ReleaseResourceActivity;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: my resources (uploads, downloads, publishing); the micourse/course paths are the micro-course part's. */
public class MyResourceTest extends MyMessageSupport {

    /** The data row showing this name, or -1. */
    private static int rowOf(ListView list, String name) {
        // rows(list) is re-read on each pass, so the scan follows the list as it is when called.
        for (int n = 0; n < rows(list); n++) {
            if (name.equals(rowText(list, n, R.id.tv_name))) {
                return n;
            }
        }
        return -1;
    }

    private JSONObject addCourse(int id, String name, String file, String type, String resType) {
        // Each added course has teacherId 2, the signed-in teacher, so it appears among that
        // teacher's uploads; hits start at 0 and the description is empty.
        return add("courses", "{id: " + id + ", name: '" + name + "', file: '" + file + "', type: '" + type
                + "', resType: '" + resType + "', teacherId: 2, hits: 0, created: '2016-01-01 10:00:00', description: ''}");
    }

    /** A file downloaded earlier: kept under Constant.SDCARD_EDU and in the phone's database. */
    private static File downloaded(long id, String name, String fileName, String type) throws Exception {
        // The file's contents are the name's UTF-8 bytes; missing parent folders are created
        // first.
        File file = new File(Constant.SDCARD_EDU + fileName);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // The downloads tab lists this database record, and opening it is expected to use the file
        // written above.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).insertCursor(
                new Course(id, name, "http://files.example/" + fileName, "2016-04-01 10:00:00", "0", type, "", true));
        return file;
    }

    private MyResourceActivity openResources() throws Exception {
        MyResourceActivity resources = open(MyResourceActivity.class);
        // Waits for the first uploads, because the list fills only after the server answers.
        await(() -> rows(list(resources)) > 0);
        return resources;
    }

    @Test
    public void myUploadsArePagedAndMyDownloadsAreOpenedAndDeleted() throws Exception {
        // Counts the uploads that teacher 2 already has, so that the loop below brings the total
        // to exactly 11. With 4 existing, ids 904 to 910 are added (7 more), giving 11.
        int mine = 0;
        for (JSONObject course : server.store.table("courses")) {
            mine += course.getIntValue("teacherId") == 2 ? 1 : 0;
        }
        for (int i = mine; i < 11; i++) {
            addCourse(900 + i, "旧资源" + i, "old-" + i + ".mp3", "2", "1");
        }
        MyResourceActivity resources = openResources();
        ListView list = list(resources);
        // The first page shows 10 of the 11 uploads; loading more adds the 11th.
        assertEquals(10, rows(list));
        StandInSupport.offline(resources::onLoadMore);
        resources.onLoadMore();
        await(() -> rows(list) == 11);

        // Written after the uploads list has loaded; the downloads tab is expected to show it at
        // once, so its rows are counted without waiting.
        File song = downloaded(2L, "小兔子乖乖儿歌", "rabbit-song.mp3", "2");
        clickText(resources, "我的下载");
        assertEquals(1, rows(list));
        tapRow(list, 0);
        clickInPopup("打开");
        // Opening an audio download starts the player with the file's path in the playPath extra.
        Intent play = shadowOf(resources).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(song.getPath(), play.getStringExtra("playPath"));
        // A second tap on the same row shows the pop-up again; deleting after confirmation removes
        // the file, the database record and the row.
        tapRow(list, 0);
        clickInPopup("删除");
        confirm();
        assertEquals("删除成功", toast());
        assertEquals(0, rows(list));
        assertFalse(song.exists());
        assertTrue(DBManager.getInstance(RuntimeEnvironment.getApplication()).queryCourseList().isEmpty());
    }

    @Test
    public void theAudioPlayerTakesATapBeforeItHasAPlayerAndABufferUpdateBeforeALength() throws Exception {
        // Opening the player with only a name and no path, then tapping its button, must not fail
        // before any MediaPlayer exists.
        click(open(PlayAudioActivity.class, new Intent().putExtra("playName", "没有文件")), R.id.button);

        String song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "live.mp3").getPath();
        // Registers this path with ShadowMediaPlayer with a duration of 0 and a preparation delay
        // of 0, so it can be prepared and its playback completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(0, 0));
        PlayAudioActivity play = open(PlayAudioActivity.class, new Intent().putExtra("playPath", song));
        Field player = PlayAudioActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // The private mediaPlayer field is read by reflection; the wait ends once a player exists
        // and has reached PLAYBACK_COMPLETED.
        await(() -> player.get(play) != null
                && shadowOf((MediaPlayer) player.get(play)).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        // A buffering update of 50 arriving with a length of 0 sets the secondary progress to 500,
        // so the percent is shown on the seek bar multiplied by 10.
        play.onBufferingUpdate(null, 50);
        assertEquals(500, ((SeekBar) play.findViewById(R.id.sb_progress)).getSecondaryProgress());
    }

    @Test
    public void anUploadIsRenamedItsSharingDecidedAndItIsDeleted() throws Exception {
        // Both documents have resType 4, awaiting a share decision; below, agreeing sets it to "0"
        // and refusing sets it to "1".
        JSONObject asked = addCourse(901, "待共享课件", "asked.pptx", "3", "4");
        JSONObject refused = addCourse(902, "不共享课件", "refused.pptx", "3", "4");
        JSONObject renamed = addCourse(903, "旧名字", "renamed.mp3", "2", "1");
        ListView list = list(openResources());
        tapRow(list, rowOf(list, "旧名字"));
        clickInPopup("修改名称");
        ((EditText) findIn(latestAlert().getWindow().getDecorView(), EditText.class)).setText("新名字");
        confirm();
        awaitToast("修改成功");
        await(() -> rowOf(list, "新名字") >= 0);
        // The server changed the stored JSON object in place, which is why the object returned by
        // addCourse shows the new name.
        assertEquals("新名字", renamed.getString("name"));

        // Each decision reloads the list; the next step waits for it, so that no earlier reload lands after a later one.
        tapRow(list, rowOf(list, "待共享课件"));
        clickInPopup("审核共享");
        // A reload installs a new adapter, so the adapter taken before confirming tells the wait
        // when the reload has landed.
        ListAdapter beforeAgreeing = list.getAdapter();
        confirm();
        await(() -> "0".equals(asked.getString("resType")) && list.getAdapter() != beforeAgreeing);
        tapRow(list, rowOf(list, "不共享课件"));
        clickInPopup("审核共享");
        ListAdapter beforeRefusing = list.getAdapter();
        // The negative button of the share dialog refuses sharing.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        await(() -> "1".equals(refused.getString("resType")) && list.getAdapter() != beforeRefusing);

        tapRow(list, rowOf(list, "新名字"));
        clickInPopup("删除");
        confirm();
        awaitToast("删除成功");
        await(() -> rowOf(list, "新名字") < 0);
        // Deleting removes the course from the server as well as from the list.
        assertNull(server.store.find("courses", "id", 903));
    }

    @Test
    public void resourcesArePublishedFromAFileAndFromADownloadAndAnUploadIsOpened() throws Exception {
        MyResourceActivity resources = openResources();
        click(resources, R.id.tv_publish);
        ReleaseResourceActivity release = follow(resources, ReleaseResourceActivity.class);
        // Publishing with no attachment is refused at once with a toast.
        click(release, R.id.tv_publish);
        assertEquals("请先选择需要上传的附件", toast());
        // Choosing the Word type and its local source starts a picker for a result; the same
        // request intent is answered twice below.
        click(release, R.id.iv_word);
        click(release, R.id.tv_choose_word);
        clickInPopup("本地WORD");
        Intent choose = shadowOf(release).getNextStartedActivityForResult().intent;
        File notes = File.createTempFile("notes", ".txt");
        // A .txt file is refused with a format error; the .docx file that follows is accepted.
        shadowOf(release).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("格式错误！", toast());
        File plan = File.createTempFile("plan", ".docx");
        // The plan gets known contents so that the copy opened at the end can be compared with
        // them.
        Files.write(plan.toPath(), "本周计划".getBytes(StandardCharsets.UTF_8));
        shadowOf(release).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        assertEquals("已选取！", toast());
        click(release, R.id.tv_publish);
        // With the file chosen, an empty title is still refused.
        assertEquals("标题不能为空", toast());
        type(release, R.id.et_content, "本周教学计划");
        click(release, R.id.tv_publish);
        awaitToast("上传成功");
        // A successful upload closes the publish screen, and the stored course has type "3".
        assertTrue(release.isFinishing());
        JSONObject document = server.store.find("courses", "name", "本周教学计划");
        assertEquals("3", document.getString("type"));
        ListView list = list(resources);
        // The resources screen reloads its list after the publish.
        await(() -> rowOf(list, "本周教学计划") >= 0);

        // A video download, type "1", written before the second publish screen opens, so its
        // downloads list can show it.
        downloaded(7L, "安全过马路", "road-safety.mp4", "1");
        ReleaseResourceActivity again = open(ReleaseResourceActivity.class);
        click(again, R.id.iv_video);
        click(again, R.id.tv_choose_video);
        clickInPopup("我的下载");
        // request() only peeks, so follow can open the same downloads screen; the peeked intent is
        // later used to deliver the result.
        Intent pick = request(again);
        MyDownloadListActivity downloads = follow(again, MyDownloadListActivity.class);
        assertEquals(1, rows(list(downloads)));
        tapRow(list(downloads), 0);
        // Tapping the download sets the downloads screen's result, and returnTo passes that result
        // to the publish screen as the chosen file.
        returnTo(again, pick, downloads);
        type(again, R.id.et_content, "过马路视频");
        click(again, R.id.tv_publish);
        awaitToast("上传成功");
        assertEquals("1", server.store.find("courses", "name", "过马路视频").getString("type"));
        await(() -> rowOf(list, "过马路视频") >= 0);

        // With the picked file gone, opening has to read a copy under external storage; its
        // contents must still match.
        assertTrue(plan.delete());
        tapRow(list, rowOf(list, "本周教学计划"));
        clickInPopup("打开");
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        // Waits until the stored description holds a path under external storage; the VIEW intent
        // must open exactly that path.
        await(() -> document.getString("description").startsWith(sdcard));
        Intent view = shadowOf(resources).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(document.getString("description"), view.getData().getPath());
        assertEquals("本周计划", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()),
                StandardCharsets.UTF_8));
    }
}
