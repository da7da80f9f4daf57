/*
 * Drives ClassPhotoActivity's album grid under Robolectric against a server started for each test,
 * after ClassesTestSupport.logIn. The albums helper adds album rows for class 1 and one photo to
 * the last of them. grid, shown and cell read the grid's PicAdapter and lay a cell out so it can
 * be clicked. The tests cover listing and an empty class, creating with a refused empty name,
 * renaming after a second page, deleting, and opening an album and taking back its new photo
 * count.
 */
package com.galteria.education.teacher.ui.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.adapter.PicAdapter;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.classes.classesphoto.ClassPhotoActivity;
import com.galteria.education.teacher.ui.school.schoolphoto.SchoolPhotoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a class's albums (list, create, rename, delete, open) from ClassPhotoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        ClassesTestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Albums 101.. of 小一班, the last one holding a photo. */
    private void albums(int count) {
        // Album i gets id 100 + i and the name 相册 followed by i. All belong to school 1, class 1
        // and user 2.
        for (int i = 1; i <= count; i++) {
            JSONObject album = new JSONObject();
            album.put("albumId", 100 + i);
            album.put("schoolId", 1);
            album.put("classesId", 1);
            album.put("userId", 2);
            album.put("albumDesc", "相册" + i);
            server.store.table("albums").add(album);
        }
        // Only the album with the highest id, 100 + count, receives photo 100. With count 2 that
        // is album 102, which the grid shows first with a count of one.
        JSONObject photo = new JSONObject();
        photo.put("photoId", 100);
        photo.put("albumId", 100 + count);
        photo.put("file", "class-photo.jpg");
        server.store.table("photos").add(photo);
    }

    private static PicAdapter grid(ClassPhotoActivity activity) {
        return (PicAdapter) ((RecyclerView) activity.findViewById(R.id.content_view)).getAdapter();
    }

    /** The shown albums (the grid's last cell is its footer). */
    private static int shown(ClassPhotoActivity activity) {
        // The adapter counts one footer cell after the albums, so two albums give an item count of
        // 3 and this returns 2. An empty grid returns 0.
        return grid(activity).getItemCount() - 1;
    }

    private static View cell(ClassPhotoActivity activity, int n) {
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.content_view);
        // A holder exists only for positions that are laid out, so the test scrolls to n and lays
        // the grid out before the lookup.
        view.scrollToPosition(n);
        ClassesTestSupport.layout(view);
        return view.findViewHolderForAdapterPosition(n).itemView;
    }

    @Test
    public void aClassesAlbumsAreListedAndAnEmptyClassSaysSo() throws Exception {
        albums(2);
        final ClassPhotoActivity activity = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        StandInSupport.await(() -> shown(activity) == 2);
        View newest = cell(activity, 0);
        assertEquals("相册2", ((TextView) newest.findViewById(R.id.school_pic_grid_item_title_tv)).getText().toString());
        assertEquals("1张", ((TextView) newest.findViewById(R.id.tv_pic_count)).getText().toString());

        // Class 中二班 has no albums, so the reload empties the grid and shows the no-more-data
        // toast.
        ClassesTestSupport.tap(activity.findViewById(R.id.itemRv), "中二班");
        StandInSupport.await(() -> shown(activity) == 0);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewAlbumIsAddedToTheClass() throws Exception {
        final ClassPhotoActivity activity = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        // Waiting for the first, empty load to finish means the count of 1 checked below can only
        // be the new album.
        StandInSupport.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        ClassesTestSupport.click(activity.findViewById(R.id.tv_add_album));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty name is refused with a toast and sends nothing; the name is
        // typed afterwards.
        ClassesTestSupport.click(dialog.findViewById(R.id.tv_ensure));
        assertEquals("请先输入相册名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_album_name)).setText("春游");
        ClassesTestSupport.click(dialog.findViewById(R.id.tv_ensure));
        StandInSupport.await(() -> shown(activity) == 1);
        assertEquals("春游", grid(activity).getItem(0).albumDesc);
        JSONObject row = server.store.find("albums", "albumDesc", "春游");
        // The new album is saved under class 1, the class selected when the screen opens.
        assertEquals(1, row.getIntValue("classesId"));
    }

    /** The rename acts on the pressed album also once a second page has come in. */
    @Test
    public void aPressedAlbumIsRenamedAfterTheSecondPage() throws Exception {
        // Twelve albums load as a first page of ten, and dragging the grid to its end brings in
        // the last two.
        albums(12);
        final ClassPhotoActivity activity = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        StandInSupport.await(() -> shown(activity) == 10);
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.content_view);
        ClassesTestSupport.layout(view);
        // Lets pending main-thread work run for 300 ms of looper time before the drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The finger drags the grid to its end, rests, and lifts.
        long down = SystemClock.uptimeMillis();
        // A DOWN at y 700 followed by nine MOVE events, each 300 px higher and ending at y -2000,
        // with 50 ms of looper time between them.
        for (int i = 0; i < 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 700 - 300 * i, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 700 - 300 * 9, 0));
        StandInSupport.await(() -> shown(activity) == 12);

        // The albums are listed from the highest id, 112 at position 0, so position 1 is album
        // 111. The rename dialog opens with its current name, 相册11.
        cell(activity, 1).performLongClick();
        ClassesTestSupport.tap("修改相册名称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_album_name);
        assertEquals("相册11", name.getText().toString());
        name.setText("六一儿童节");
        ClassesTestSupport.click(dialog.findViewById(R.id.tv_ensure));
        StandInSupport.await(() -> "六一儿童节".equals(server.store.find("albums", "albumId", 111).getString("albumDesc")));
        // After the rename the grid is back to a first page of ten, and album 111 still holds
        // position 1 with its new name.
        StandInSupport.await(() -> shown(activity) == 10 && "六一儿童节".equals(grid(activity).getItem(1).albumDesc));
    }

    @Test
    public void aPressedAlbumIsDeleted() throws Exception {
        albums(2);
        final ClassPhotoActivity activity = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        StandInSupport.await(() -> shown(activity) == 2);
        // Cell 0 is album 102, so once it is deleted the server loses row 102 and 相册1 moves to
        // position 0.
        cell(activity, 0).performLongClick();
        ClassesTestSupport.tap("删除相册");
        ClassesTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure));
        StandInSupport.await(() -> shown(activity) == 1);
        assertNull(server.store.find("albums", "albumId", 102));
        assertEquals("相册1", grid(activity).getItem(0).albumDesc);
    }

    @Test
    public void aTappedAlbumOpensTheSchoolTabsPhotosAndComesBackWithItsCount() throws Exception {
        albums(1);
        final ClassPhotoActivity activity = Robolectric.buildActivity(ClassPhotoActivity.class).setup().get();
        StandInSupport.await(() -> shown(activity) == 1);
        cell(activity, 0).performClick();
        // The album opens SchoolPhotoDetailActivity for a result. The album goes along as a
        // SchoolPhoto with albumId 101, and sharing is allowed.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SchoolPhotoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(101, ((SchoolPhoto) open.getSerializableExtra("photo")).albumId);
        assertTrue(open.getBooleanExtra("isCanShare", false));

        // The server still holds one photo for this album, so the 3 shown afterwards can only come
        // from the result's data extra.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("data", 3));
        assertEquals("3张", ((TextView) cell(activity, 0).findViewById(R.id.tv_pic_count)).getText().toString());
    }
}
