/*
 * Tests the settings screen and the screens it leads to: the My tab's entries, the version check
 * with and without a newer version on the server, about and log out, password changes, and the
 * personal information shown and saved with a gallery or camera photo. It also checks the age
 * shown from the birthday. A password change is confirmed by logging in again directly through
 * ManagerModel, with the old and the new password. Photos are tiny PNG files made in the temp
 * directory.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.ui.mymessage.contacts.AddressListActivity;
import com.galteria.education.teacher.ui.mymessage.healthrecord.HealthRecordActivity;
import com.galteria.education.teacher.ui.mymessage.lifesketch.LifesketchActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.ClassesFindMessageActivity;
import com.galteria.education.teacher.ui.mymessage.motherhelper.MotherHelperActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.MyResourceActivity;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaluationActivity;
import com.galteria.education.teacher.ui.presenter.SettingPresenter;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.utils.update.DownLoadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3: settings (version check, log out, about), the password, the personal information. */
public class SettingsTest extends MyMessageSupport {

    @Test
    public void theMyTabOpensEachOfItsScreens() throws Exception {
        // Page 3 of the home pager is the My tab; switching there without scrolling and then
        // idling lets its entry views exist before they are clicked.
        HomeActivity home = open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idle();
        // entries and screens are read in parallel: the i-th entry must start the i-th screen.
        // Each getNextStartedActivity removes the intent it reads, so each click is checked
        // against its own intent.
        int[] entries = {R.id.setting, R.id.my_resource, R.id.message_board, R.id.life_sketch, R.id.weekly_evaluation,
                R.id.health_record, R.id.mothers_helper, R.id.contact_list};
        Class<?>[] screens = {SettingActivity.class, MyResourceActivity.class, ClassesFindMessageActivity.class,
                LifesketchActivity.class, WeeklyEvaluationActivity.class, HealthRecordActivity.class,
                MotherHelperActivity.class, AddressListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private SettingActivity openSettings() throws Exception {
        SettingActivity settings = open(SettingActivity.class);
        SettingPresenter presenter = presenter(settings);
        // The version info loaded into presenter.data must be present before the version button is
        // tapped.
        await(() -> presenter.data != null);
        return settings;
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        // A version 1.0.1 for client type 3 on the server is newer than the installed 1.0.0, so
        // the dialog offers an upgrade.
        add("versions", "{id: 2, version: '1.0.1', clientType: '3', remark: '修复', file: 'teacher-1.0.1.apk'}");
        SettingActivity settings = openSettings();
        click(settings, R.id.version_updata);
        AlertDialog offer = latestAlert();
        assertEquals("1.0.1", dialogText(R.id.tv_latest_version));
        assertEquals("1.0.0", dialogText(R.id.tv_now_version));
        // Upgrading opens a second dialog; the wait looks for a dialog other than the offer that
        // is showing, and confirming it starts DownLoadService with the file's URL from the
        // server.
        clickInDialog(R.id.tv_upgrade);
        await(() -> latestAlert() != offer && latestAlert().isShowing());
        confirm();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.fileUrl("teacher-1.0.1.apk"), download.getStringExtra("download_url"));
    }

    @Test
    public void theSameVersionSaysItIsTheLatest() throws Exception {
        click(openSettings(), R.id.version_updata);
        AlertDialog dialog = latestAlert();
        // When the versions are the same, the dialog has no upgrade button and its cancel button
        // closes it.
        assertNull(dialog.getWindow().findViewById(R.id.tv_upgrade));
        clickInDialog(R.id.iv_cancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logOutGoesBackToTheLoginScreenSignedOutAndAboutShowsTheVersion() throws Exception {
        SettingActivity settings = openSettings();
        click(settings, R.id.about);
        // The about screen's version text ends with the installed version, 1.0.0.
        assertTrue(text(follow(settings, AboutActivity.class), R.id.tv_version).endsWith("1.0.0"));

        // Logging out after confirmation starts the login screen with the account filled in, and
        // clears the user and their information from ShareData.
        click(settings, R.id.tv_unbind);
        confirm();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000002", login.getStringExtra("usercount"));
        assertNull(ShareData.getUserInformation());
        assertNull(ShareData.getUser());
    }

    @Test
    public void aChangedPasswordReplacesTheOldOneAndBadInputIsRefused() throws Exception {
        SettingActivity settings = openSettings();
        click(settings, R.id.updata_password);
        ChangePasswordActivity change = follow(settings, ChangePasswordActivity.class);
        // The stored password is kept so that the failed attempt below can be shown to leave it
        // unchanged.
        String stored = server.store.find("users", "userId", 2).getString("password");
        // A 3-character password breaks the 6 to 16 length rule, and the next attempt has a
        // mismatched confirmation. Both are refused with a toast as soon as the tap is made; the
        // wrong old password needs the server's answer and is awaited.
        changePassword(change, "123456", "123", "123");
        assertEquals("新密码长度不对,6-16位", toast());
        changePassword(change, "123456", "654321", "654320");
        assertEquals("新密码与确定密码不一致", toast());
        changePassword(change, "111111", "654321", "654321");
        awaitToast("原始密码错误");
        assertEquals(stored, server.store.find("users", "userId", 2).getString("password"));

        changePassword(change, "123456", "654321", "654321");
        awaitToast("密码修改成功！");
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Logging in again shows the change took effect: the old password gets code 3003 and no
        // teacher, and the new one gets a teacher.
        assertEquals(Integer.valueOf(3003), login("123456").code);
        assertNotNull(login("654321").object);
    }

    private void changePassword(ChangePasswordActivity change, String old, String password, String again) {
        type(change, R.id.et_old_password, old);
        type(change, R.id.et_new_password, password);
        type(change, R.id.et_new_confirm_password, again);
        click(change, R.id.bt_changepassword);
    }

    private Recorder<TeacherInfo> login(String password) throws Exception {
        // Same anonymous Recorder subclass as signIn uses, kept separate so that each login gets
        // its own answer.
        Recorder<TeacherInfo> login = new Recorder<TeacherInfo>() {
        };
        new ManagerModel().login("13800000002", LoginActivity.md5(password), login);
        await(login::answered);
        return login;
    }

    private PerInformationActivity openInformation() throws Exception {
        SettingActivity settings = openSettings();
        click(settings, R.id.personal_information);
        PerInformationActivity information = follow(settings, PerInformationActivity.class);
        // The user name is filled only after the server answers, so a non-empty name marks the
        // information as loaded.
        await(() -> text(information, R.id.et_username).length() > 0);
        return information;
    }

    @Test
    public void personalInformationIsShownAndSavedWithAPhotoFromTheGallery() throws Exception {
        PerInformationActivity information = openInformation();
        assertEquals("女", text(information, R.id.et_user_gender));
        assertEquals("li@example.org", text(information, R.id.et_user_mail));
        assertEquals("13800000002", text(information, R.id.et_user_phone));
        // The exact age depends on today's date, so only the unit at the end is checked.
        assertTrue(text(information, R.id.et_userage_information).endsWith("岁"));

        // The first tap on updata_information turns on editing; the next tap saves, and afterwards
        // its text is back to the edit label.
        click(information, R.id.updata_information);
        type(information, R.id.et_user_mail, "li.new@example.org");
        click(information, R.id.iv_user);
        clickInPopup("从手机相册选择");
        File photo = picture();
        // The gallery picker's answer is a list of paths under select_result; here it holds only
        // the temp photo.
        shadowOf(information).receiveResult(shadowOf(information).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                        new ArrayList<String>(Collections.singletonList(photo.getPath()))));
        click(information, R.id.updata_information);
        confirm();
        awaitToast("保存成功");
        JSONObject user = server.store.find("users", "userId", 2);
        assertEquals("li.new@example.org", user.getString("email"));
        assertEquals("女", user.getString("sex"));
        // Fields that were not edited, such as sex and birthday, are saved with their shown
        // values.
        assertEquals("1990-06-15", user.getString("birthday"));
        // The uploaded photo stored on the server is the same length as the local file.
        assertEquals(photo.length(), server.store.file(user.getString("userPhoto")).length());
        assertEquals("修改", text(information, R.id.updata_information));
    }

    @Test
    public void theAgeCountsOnlyABirthdayThatHasComeThisYear() throws Exception {
        // A birthday 30 years ago plus one day has not yet come this year, so the age shown is 29,
        // not 30.
        server.store.find("users", "userId", 2).put("birthday", LocalDate.now().minusYears(30).plusDays(1).toString());
        assertEquals("29岁", text(openInformation(), R.id.et_userage_information));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndSaved() throws Exception {
        phoneMediaStore();
        PerInformationActivity information = openInformation();
        click(information, R.id.updata_information);
        click(information, R.id.iv_user);
        clickInPopup("拍一张");
        Intent capture = shadowOf(information).getNextStartedActivityForResult().intent;
        // The camera writes to the EXTRA_OUTPUT uri, so the test puts its PNG at that path and
        // returns RESULT_OK with an empty intent. The app then asks to crop, with the standard
        // crop action, and the crop returns an empty intent as well.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(picture().renameTo(new File(output.getPath())));
        shadowOf(information).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(information).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(information).receiveResult(crop, Activity.RESULT_OK, new Intent());
        click(information, R.id.updata_information);
        confirm();
        awaitToast("保存成功");
        assertNotNull(server.store.file(server.store.find("users", "userId", 2).getString("userPhoto")));
    }

    @Test
    public void withoutABirthdayTheSaveAsksForTheMissingInformation() throws Exception {
        // With no birthday the age field is empty; saving is refused until a date is picked.
        server.store.find("users", "userId", 2).remove("birthday");
        PerInformationActivity information = openInformation();
        assertEquals("", text(information, R.id.et_userage_information));
        // Two taps: the first turns on editing and the second asks to save, which is confirmed
        // below.
        click(information, R.id.updata_information);
        click(information, R.id.updata_information);
        confirm();
        assertEquals("信息没有填完哦！", toast());
        click(information, R.id.et_userage_information);
        pickDate(1991, 3, 8);
        click(information, R.id.updata_information);
        confirm();
        awaitToast("保存成功");
        // The stored birthday starts with the picked date; anything after it is not checked.
        assertTrue(server.store.find("users", "userId", 2).getString("birthday").startsWith("1991-03-08"));
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 ARGB bitmap saved as PNG; PNG is lossless, so the quality of 100 does not
            // change it, and the try block closes the stream before the file is used.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
