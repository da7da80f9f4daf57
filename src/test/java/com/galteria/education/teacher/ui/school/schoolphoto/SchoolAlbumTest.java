/*
 * Drives the school album screens against the server from setUp. It covers the album grid with its
 * ten-album pages and footer, and the dialogs that create, rename and delete albums. Inside one
 * album it covers gallery and camera uploads, multi-select delete, an upload with no network, and
 * the like toggle in the full-screen viewer. The grid's adapter holds one footer item after the
 * albums, so each count awaited on it is the number of albums plus one. Helpers open each screen
 * as a tap would, handing the started intent to a newly built activity, and read the store's
 * tables to check what reached the server.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.adapter.PicAdapter;
import com.galteria.education.teacher.bean.PhotoDetail;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.school.SchoolTestSupport;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galteria.education.teacher.ui.school.SchoolTestSupport.click;
import static org.robolectric.Shadows.shadowOf;

/** School albums: the paged list, create / rename / delete, and inside an album upload, delete, view and like. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAlbumTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        SchoolTestSupport.login("13800000002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the School grid's second cell opens it. */
    private SchoolPhotoActivity openAlbums(int rows) throws Exception {
        // Polls until the grid holds rows albums plus the footer; for example, openAlbums(10)
        // waits for 11 items.
        final SchoolPhotoActivity albums = Robolectric.buildActivity(SchoolPhotoActivity.class).setup().get();
        StandInSupport.await(() -> adapter(albums).getItemCount() == rows + 1);
        return albums;
    }

    private static PicAdapter adapter(SchoolPhotoActivity albums) {
        return (PicAdapter) albums.gridview.getAdapter();
    }

    /** As a tap on an album opens it. */
    private SchoolPhotoDetailActivity openAlbum(SchoolPhotoActivity albums, int position, int photos) throws Exception {
        // A tap opens the album through startActivityForResult with request code 1. The intent it
        // built goes to a newly built detail activity, and the helper polls until that activity's
        // grid holds photos items.
        albums.gridview.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        final SchoolPhotoDetailActivity album = Robolectric.buildActivity(SchoolPhotoDetailActivity.class, started.intent).setup().get();
        StandInSupport.await(() -> album.gridview.getAdapter().getCount() == photos);
        return album;
    }

    /**
     * Scans the whole photos table and keeps the rows whose albumId matches, in table order; an
     * unknown id gives an empty list.
     */
    private List<JSONObject> photosOfAlbum(int albumId) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject photo : server.store.table("photos")) {
            if (photo.getIntValue("albumId") == albumId) {
                result.add(photo);
            }
        }
        return result;
    }

    /** A fling to the list's end that comes to rest there, which loads the next page. */
    private static void scrollToTheEnd(SchoolPhotoActivity albums) {
        // scrollToPosition jumps without going through a scroll state. The 300 ms idle lets the
        // layout settle. smoothScrollBy then starts a settling scroll, and stopScroll drops the
        // state to idle, which a scroll listener sees as the list coming to rest.
        albums.gridview.scrollToPosition(adapter(albums).getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        albums.gridview.smoothScrollBy(0, 1);
        albums.gridview.stopScroll();
    }

    private static View popupView(int id) {
        // Popups are tracked on the application's shadow, so this returns whichever popup the last
        // tap showed; the id is looked up in that popup's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theSchoolsAlbumsComeTenAPageNewestFirstAndLoadingMoreAddsTheRest() throws Exception {
        // Adds ids 4 to 12. Album 12 has a classesId and stays out of the school list, so eight
        // added albums join the three the store holds. That makes eleven albums: a first page of
        // 10 and a second page of 1.
        for (int id = 4; id <= 12; id++) {
            JSONObject row = new JSONObject();
            row.put("albumId", id);
            row.put("schoolId", 1);
            row.put("classesId", id == 12 ? 1 : 0);
            row.put("userId", 2);
            row.put("albumDesc", "相册" + id);
            server.store.table("albums").add(row);
        }
        SchoolPhotoActivity albums = openAlbums(10);
        // Album 11 comes first because the list is newest first and album 12 is not shown.
        assertEquals("相册11", adapter(albums).getItem(0).albumDesc);

        scrollToTheEnd(albums);
        // The 11 albums plus the footer make 12 items.
        StandInSupport.await(() -> adapter(albums).getItemCount() == 12);
        SchoolPhoto opening = adapter(albums).getItem(10);
        assertEquals("开学典礼", opening.albumDesc);
        // The album row also carries its picture count and its creator's name.
        assertEquals(2, opening.picCount);
        assertEquals("王园长", opening.userName);

        // A short page is the last one: the footer says so.
        albums.gridview.scrollToPosition(11);
        // Idling after the jump lets the RecyclerView lay out and bind position 11, so
        // findViewHolderForAdapterPosition can find the footer's holder.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多数据了", ((TextView) albums.gridview.findViewHolderForAdapterPosition(11)
                .itemView.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void anAlbumIsCreatedRenamedAndDeletedAndEmptyOrOverlongNamesAreRefused() throws Exception {
        final SchoolPhotoActivity albums = openAlbums(3);
        click(albums.findViewById(R.id.tv_add_album));
        EditText name = SchoolTestSupport.inDialog(R.id.et_album_name);
        View ensure = SchoolTestSupport.inDialog(R.id.tv_ensure);
        ensure.performClick();
        // An empty name is refused with a toast before any request is sent.
        assertEquals("请先输入相册名称", ShadowToast.getTextOfLatestToast());
        // This name has 41 characters, four runs of ten plus one more. It is refused as too long,
        // and the store still holds its three albums.
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        ensure.performClick();
        assertEquals("相册名字过长", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.store.table("albums").size());
        name.setText("毕业照");
        ensure.performClick();
        // The three albums, the new one and the footer make five items, and the new album comes
        // first.
        StandInSupport.await(() -> adapter(albums).getItemCount() == 5);
        assertEquals("毕业照", adapter(albums).getItem(0).albumDesc);
        assertEquals(2, server.store.find("albums", "albumDesc", "毕业照").getIntValue("userId"));

        // A long press offers rename and delete, and does not open the album.
        albums.gridview.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // A long press must not start the detail activity; null means no activity was started.
        assertNull(shadowOf(albums).getNextStartedActivity());
        popupView(R.id.tv_normal).performClick();
        EditText rename = SchoolTestSupport.inDialog(R.id.et_album_name);
        // tv_normal opens the rename dialog, filled with the album's current name.
        assertEquals("毕业照", rename.getText().toString());
        // A name made only of blanks counts as empty, and the rename dialog refuses it with its
        // own message.
        rename.setText("  ");
        SchoolTestSupport.inDialog(R.id.tv_ensure).performClick();
        assertEquals("必须输入相册名称", ShadowToast.getTextOfLatestToast());
        rename.setText("毕业典礼");
        SchoolTestSupport.inDialog(R.id.tv_ensure).performClick();
        StandInSupport.await(() -> "毕业典礼".equals(adapter(albums).getItem(0).albumDesc));
        // The rename changes the row in place, so the count stays at five.
        assertEquals(5, adapter(albums).getItemCount());

        albums.gridview.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // tv_abnormal asks for confirmation in a dialog before the album at position 1 is deleted.
        popupView(R.id.tv_abnormal).performClick();
        assertEquals("你将删除此相册？", ((TextView) SchoolTestSupport.inDialog(R.id.del_dialog_title)).getText().toString());
        SchoolTestSupport.inDialog(R.id.tv_ensure).performClick();
        StandInSupport.await(() -> adapter(albums).getItemCount() == 4);
        assertNull(server.store.find("albums", "albumDesc", "秋季运动会"));
        // The next album moves up into position 1 and the count drops to four.
        assertEquals("中秋游园会", adapter(albums).getItem(1).albumDesc);
    }

    @Test
    public void photosAreUploadedFromTheGalleryAndTheCameraAndChosenOnesDeleted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        // Puts two pictures in the gallery that choosePictures picks from.
        SchoolTestSupport.gallery(SchoolTestSupport.picture(dir, "a.png"), SchoolTestSupport.picture(dir, "b.png"));
        SchoolPhotoActivity albums = openAlbums(3);
        // Position 2 of the grid is album 1, which has two photos.
        final SchoolPhotoDetailActivity album = openAlbum(albums, 2, 2);
        assertEquals("开学典礼", album.headView.getText().toString());

        click(album.findViewById(R.id.iv_add_pic));
        popupView(R.id.tv_choose_pic).performClick();
        SchoolTestSupport.choosePictures(album, 2);
        // Both chosen pictures are uploaded, so the grid and the store each reach four photos.
        StandInSupport.await(() -> album.gridview.getAdapter().getCount() == 4);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, photosOfAlbum(1).size());

        click(album.findViewById(R.id.iv_add_pic));
        popupView(R.id.tv_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture is written under educationpic before the result arrives with an empty
        // Intent. The upload therefore takes the file from that path, not from the result data.
        SchoolTestSupport.picture(new File(Environment.getExternalStorageDirectory(), "educationpic"), "photo.jpg");
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        StandInSupport.await(() -> album.gridview.getAdapter().getCount() == 5);
        assertEquals(5, photosOfAlbum(1).size());

        // Edit mode shows the checkboxes; pressing delete with none checked only gives a toast.
        click(album.findViewById(R.id.tv_edit));
        click(album.findViewById(R.id.delete_ensure));
        assertEquals("请选择图片之后再删除", ShadowToast.getTextOfLatestToast());
        // Checks the first and fourth photos; the store check below shows that photo 1 is one of
        // them.
        album.gridview.getChildAt(0).findViewById(R.id.cb_choose).performClick();
        album.gridview.getChildAt(3).findViewById(R.id.cb_choose).performClick();
        click(album.findViewById(R.id.delete_ensure));
        SchoolTestSupport.inDialog(R.id.tv_ensure).performClick();
        // Five photos minus two leaves three. The edit button text returns to its normal label,
        // and the result intent carries the new count of 3 under data for the album list.
        StandInSupport.await(() -> album.gridview.getAdapter().getCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", ((TextView) album.findViewById(R.id.tv_edit)).getText().toString());
        assertNull(server.store.find("photos", "photoId", 1));
        assertEquals(3, photosOfAlbum(1).size());
        assertEquals(3, shadowOf(album).getResultIntent().getIntExtra("data", 0));
    }

    @Test
    public void anUploadWithoutANetworkSaysSoAndTakesDownTheProgressDialog() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        SchoolTestSupport.gallery(SchoolTestSupport.picture(dir, "a.png"));
        SchoolPhotoActivity albums = openAlbums(3);
        SchoolPhotoDetailActivity album = openAlbum(albums, 2, 2);

        ConnectivityManager network = (ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the upload fail before it reaches the server. The
        // failure toast is shown, the ProgressDialog is dismissed, and the album keeps its two
        // photos.
        shadowOf(network).setActiveNetworkInfo(null);
        click(album.findViewById(R.id.iv_add_pic));
        popupView(R.id.tv_choose_pic).performClick();
        SchoolTestSupport.choosePictures(album, 1);
        // Runs the callbacks posted by the failed upload, so the toast and the dismissal have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("访问数据失败，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse("the upload's progress dialog is still up", progress.isShowing());
        assertEquals(2, photosOfAlbum(1).size());
    }

    @Test
    public void aPhotoIsViewedFullScreenAndLikedThenUnliked() throws Exception {
        SchoolPhotoActivity albums = openAlbums(3);
        SchoolPhotoDetailActivity album = openAlbum(albums, 2, 2);
        // A tap on the first photo opens the viewer for a result. Its pager holds both photos, and
        // the like count starts at 1.
        album.gridview.performItemClick(album.gridview.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult view = shadowOf(album).getNextStartedActivityForResult();
        final SchoolViewPhotoActivity viewer = Robolectric.buildActivity(SchoolViewPhotoActivity.class, view.intent).setup().get();
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals("1", viewer.tv_num_like.getText().toString());

        // Liking adds a row to photoLikes, which takes the table to two rows and the shown count
        // to 2.
        click(viewer.findViewById(R.id.iv_like));
        StandInSupport.await(() -> "2".equals(viewer.tv_num_like.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store.table("photoLikes").size());

        // likell toggles the like back off: the row is removed and the count returns to 1.
        click(viewer.findViewById(R.id.likell));
        StandInSupport.await(() -> "1".equals(viewer.tv_num_like.getText().toString()));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("photoLikes").size());

        // Delivering the viewer's result intent to the album updates its first item to not liked,
        // with a praise count of 1.
        shadowOf(album).receiveResult(view.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals(0, ((PhotoDetail) album.gridview.getAdapter().getItem(0)).isLike);
        assertEquals(1, ((PhotoDetail) album.gridview.getAdapter().getItem(0)).praisecount);
    }
}
