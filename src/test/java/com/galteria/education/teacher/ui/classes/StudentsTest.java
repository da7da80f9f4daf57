/*
 * Drives the class screens under Robolectric against a local StandInServer whose store is seeded
 * with students, checking paging, class switching, read-only viewing, editing with a gallery or
 * camera photo, and deletion. setUp gives each test a started server and a logged-in session. Each
 * test then builds an activity and waits with StandInSupport.await, because lists fill
 * asynchronously from the server. Intents the app starts are taken from the activity's shadow and
 * answered with receiveResult, which replays the started screen's result. Finally the server's
 * store is read back to check what the app sent.
 */
package com.galteria.education.teacher.ui.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.classes.student.ClassesSyncCourseActivity;
import com.galteria.education.teacher.ui.classes.student.StudentInfoActivity;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;

import standin.StandInServer;
import standin.start.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the students of a class (list, view, edit, delete) from ClassesSyncCourseActivity. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    /**
     * Started in setUp and stopped in tearDown; tests change its store directly to arrange data
     * and read it afterwards to check saves and deletes.
     */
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

    /**
     * The student list of whatever activity is given; the helpers below read its data rows through
     * ClassesTestSupport.rows rather than through the ListView.
     */
    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Counts data rows only; the ListView's own count also includes its header and footer views,
     * as the check after onLoadMore shows.
     */
    private static int rows(ListView list) {
        return ClassesTestSupport.rows(list).getCount();
    }

    /**
     * n is a 0-based data index, not a ListView position; the clicks below add 1 to get past the
     * header and reach the same student.
     */
    private static Student row(ListView list, int n) {
        return (Student) ClassesTestSupport.rows(list).getItem(n);
    }

    @Test
    public void theListPagesThroughAClassAndTheStripSwitchesClass() throws Exception {
        // Ten more students go into class 1; with the two already stored that makes twelve, so the
        // first page shows ten and a second page is needed for the last two.
        for (int i = 0; i < 10; i++) {
            JSONObject student = new JSONObject();
            student.put("studentId", 100 + i);
            student.put("classesId", 1);
            student.put("studentName", "新生" + i);
            server.store.table("students").add(student);
        }
        final ClassesSyncCourseActivity activity = Robolectric.buildActivity(ClassesSyncCourseActivity.class).setup().get();
        final ListView list = list(activity);
        // The first page holds ten rows and the seeded 小明 stays first, so the students added here
        // come after the existing ones.
        StandInSupport.await(() -> list.getAdapter() != null && rows(list) == 10);
        assertEquals("小明", row(list, 0).studentName);

        // Rule checked here: the load-more made through StandInSupport.offline must leave paging
        // able to fetch page two, because the plain call that follows must still bring exactly
        // twelve rows.
        StandInSupport.offline(activity::onLoadMore);
        activity.onLoadMore();
        // This compares the ListView's own count, so the header and footer views are added: 12
        // data rows plus the list's header and footer count.
        StandInSupport.await(() -> list.getCount() == 12 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Index 11 is the last of the twelve, 新生9, the student added last with studentId 109.
        assertEquals("新生9", row(list, 11).studentName);
        ClassesTestSupport.layout(list);

        // Tapping 中二班 in the class strip reloads the list for that class, which holds one student.
        ClassesTestSupport.tap(activity.findViewById(R.id.classes_list), "中二班");
        StandInSupport.await(() -> rows(list) == 1);
        assertEquals("小刚", row(list, 0).studentName);
    }

    @Test
    public void aTappedStudentOpensReadOnlyWithClassAndParents() throws Exception {
        // The birthday is four years ago plus one day, so the fourth birthday is tomorrow and the
        // screen must show 3岁, not 4岁; a 00:00:00 time is appended to match the stored date-time
        // form.
        server.store.find("students", "studentId", 1).put("birthday", LocalDate.now().minusYears(4).plusDays(1) + " 00:00:00");
        ClassesSyncCourseActivity list = Robolectric.buildActivity(ClassesSyncCourseActivity.class).setup().get();
        final ListView view = list(list);
        StandInSupport.await(() -> view.getAdapter() != null && rows(view) == 2);
        // Position 1 + 0: the list's first position is its header, so data row 0 (小明, studentId 1)
        // sits at position 1.
        view.performItemClick(null, 1 + 0, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("stuId", -1));

        // The info screen is built from the captured intent, so it gets stuId 1 and no type extra.
        final StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, started).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.et_student_info_name);
        StandInSupport.await(() -> "小明".equals(name.getText().toString()));
        assertEquals("男", ((TextView) info.findViewById(R.id.et_student_info_sex)).getText().toString());
        assertEquals("3岁", ((TextView) info.findViewById(R.id.et_student_info_age)).getText().toString());
        assertEquals("小一班", ((TextView) info.findViewById(R.id.et_student_info_class)).getText().toString());
        // Two parents are shown joined by a newline, one per line.
        assertEquals("小明爸爸\n小明妈妈", ((TextView) info.findViewById(R.id.et_student_info_parent)).getText().toString());
        // Opened without type true, the screen is read-only: the name is disabled and the save
        // option is hidden.
        assertFalse(name.isEnabled());
        assertFalse(info.findViewById(R.id.student_info_option).isShown());
    }

    /** Long-press, 编辑: name, sex, birthday, class and a gallery photo are saved; the list reloads. */
    @Test
    public void anEditedStudentIsSavedWithItsPhotoAndTheListReloads() throws Exception {
        ClassesSyncCourseActivity activity = Robolectric.buildActivity(ClassesSyncCourseActivity.class).setup().get();
        final ListView list = list(activity);
        StandInSupport.await(() -> list.getAdapter() != null && rows(list) == 2);
        // Long-press at position 1 + 1 hits data row 1, studentId 2 (小红), past the header.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1 + 1, 0);
        ClassesTestSupport.tap("编辑");
        // 编辑 starts the info screen for a result, and the type extra true makes it editable.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(started.getBooleanExtra("type", false));

        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, started).setup().get();
        final TextView sex = (TextView) info.findViewById(R.id.et_student_info_sex);
        // The student has loaded once her sex shows as 女.
        StandInSupport.await(() -> "女".equals(sex.getText().toString()));
        EditText name = (EditText) info.findViewById(R.id.et_student_info_name);
        // A name made only of a space is rejected with a toast, so whitespace-only names count as
        // empty and nothing is sent.
        name.setText(" ");
        ClassesTestSupport.click(info.findViewById(R.id.student_info_option));
        assertEquals("学生名字不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("小红红");
        ClassesTestSupport.click(info.findViewById(R.id.et_student_info_class));
        // pick(1) chooses the second entry of the class picker; the save below expects classesId
        // 2.
        ClassesTestSupport.pick(1);
        // Opening the birthday picker and confirming with 确定 sets a birthday, which is saved in
        // the form yyyy-MM-dd HH:mm:ss.
        ClassesTestSupport.click(info.findViewById(R.id.et_student_info_age));
        ClassesTestSupport.tap("确定");

        ClassesTestSupport.click(info.findViewById(R.id.iv_student_info_head));
        ClassesTestSupport.tap("从相册选择");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A real picture file is written so its length can be compared with the file the server
        // stores.
        File photo = ClassesTestSupport.picture(File.createTempFile("head", ".jpg"));
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getPath());
        // The gallery's answer is a list under select_result holding the one chosen path.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        ClassesTestSupport.click(info.findViewById(R.id.student_info_option));
        // Saving first asks for confirmation; the positive button sends the update, and the screen
        // finishes once it has gone through.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSupport.await(info::isFinishing);

        JSONObject saved = server.store.find("students", "studentId", 2);
        assertEquals("小红红", saved.getString("studentName"));
        // 0 is the stored value behind 女 (the camera test stores 0 and expects 女 shown), so the
        // untouched sex goes back as 0.
        assertEquals("0", saved.getString("sex"));
        assertEquals(2, saved.getIntValue("classesId"));
        assertTrue(saved.getString("birthday").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The uploaded photo must match the picked file's length; the photo field names the file
        // the store kept.
        assertEquals(photo.length(), server.store.file(saved.getString("photo")).length());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The info screen's result is handed back to the list, which reloads; only 小明 remains
        // because 小红红 now belongs to class 2.
        shadowOf(activity).receiveResult(started, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        StandInSupport.await(() -> rows(list) == 1);
        assertEquals("小明", row(list, 0).studentName);
    }

    /** 拍照: the camera's picture is cropped and sent as the photo; an unedited sex goes back unchanged. */
    @Test
    public void aCameraPhotoIsCroppedAndSent() throws Exception {
        Gallery.install();
        // Sex is stored as 0 so the screen shows 女; nothing edits it, and it must be saved back as
        // 0.
        server.store.find("students", "studentId", 2).put("sex", "0");
        // Opens the edit screen directly with type true and stuId 2, without going through the
        // list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StudentInfoActivity.class)
                .putExtra("type", true).putExtra("stuId", 2);
        StudentInfoActivity info = Robolectric.buildActivity(StudentInfoActivity.class, open).setup().get();
        final TextView sex = (TextView) info.findViewById(R.id.et_student_info_sex);
        StandInSupport.await(() -> "女".equals(sex.getText().toString()));

        ClassesTestSupport.click(info.findViewById(R.id.iv_student_info_head));
        ClassesTestSupport.tap("拍照");
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A picture is written at the path the camera intent gave in EXTRA_OUTPUT, before the
        // camera's RESULT_OK is returned.
        ClassesTestSupport.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The camera's result leads to a crop request, and the crop's RESULT_OK is what the save
        // below depends on.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        ClassesTestSupport.click(info.findViewById(R.id.student_info_option));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSupport.await(info::isFinishing);
        JSONObject saved = server.store.find("students", "studentId", 2);
        assertEquals("0", saved.getString("sex"));
        // The cropped photo reaches the server under a name ending temp.jpg.
        assertTrue(saved.getString("photo").endsWith("temp.jpg"));
    }

    @Test
    public void aDeletedStudentLeavesTheServerAndTheList() throws Exception {
        ClassesSyncCourseActivity activity = Robolectric.buildActivity(ClassesSyncCourseActivity.class).setup().get();
        final ListView list = list(activity);
        StandInSupport.await(() -> list.getAdapter() != null && rows(list) == 2);
        // Long-press at position 1 hits data row 0, studentId 1 (小明).
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ClassesTestSupport.tap("删除");
        // 删除 first shows a confirm pop-up; the student is deleted only after 确定.
        assertEquals("确定删除此学生？", ((TextView) ClassesTestSupport.popup().findViewById(R.id.del_dialog_title)).getText().toString());
        ClassesTestSupport.tap("确定");
        StandInSupport.await(() -> rows(list) == 1);
        // find returns null once the student's row has left the store.
        assertNull(server.store.find("students", "studentId", 1));
        assertEquals("小红", row(list, 0).studentName);
    }
}
