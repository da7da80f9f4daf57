/*
 * Tests the app-upgrade flow against a StandInServer started for each test. PushApi.release
 * publishes a version, and the version check in SettingActivity shows a dialog; the offer's
 * positive button then starts DownLoadService. Robolectric only records started services, so
 * startDownload builds the service from that intent. The download must land at
 * Constant.SD_DOWNLOAD_CACHE/teacher_upgrade.apk with the server's bytes, start the package
 * installer and leave a notification. A failed download must leave no file and start nothing.
 * tearDown also logs PushSupport out, since one test logs in.
 */
package com.galteria.education.teacher.utils.update;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.receiver.PushSupport;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.mymessage.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.PushApi;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a newer version on the server is offered, downloaded into the download folder and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fixed download target, compared byte for byte with the server's file and deleted first
     * in the failure test.
     */
    private final File apk = new File(Constant.SD_DOWNLOAD_CACHE, "teacher_upgrade.apk");

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PushSupport.logOut();
    }

    private SettingActivity settingsChecked() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits until the dialog shown while the activity is set up is gone before tapping the
        // version check.
        final Dialog loading = ShadowDialog.getLatestDialog();
        StandInSupport.await(() -> !loading.isShowing());
        settings.findViewById(R.id.version_updata).performClick();
        return settings;
    }

    /** The offer UpgradeUtil shows once the server has answered. */
    private AlertDialog offer() throws Exception {
        // Matches the title because other alert dialogs may be the latest one; the null check
        // comes first so getting the shadow is never given null.
        StandInSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ServiceController<DownLoadService> startDownload(Intent started) {
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and startId 1, after asserting that the intent targets
        // DownLoadService.
        return Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void settingsOffersANewerVersionThatIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Releasing 1.1.0 before the check makes the server report a version other than the app's.
        PushApi.release(server, "1.1.0");
        settingsChecked();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((android.widget.TextView) upgrade.findViewById(R.id.tv_latest_version)).getText().toString());
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The service starts only after the server has answered, so the test waits for its intent.
        StandInSupport.await(() -> shadowOf(app).peekNextStartedService() != null);
        final ServiceController<DownLoadService> download = startDownload(shadowOf(app).getNextStartedService());
        // The installer activity is started only once the download has finished.
        StandInSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(server.store.file("teacher-1.1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The service stops itself after handing the file to the installer.
        assertTrue(shadowOf(download.get()).isStoppedBySelf());
        // The notice left behind opens the installer too.
        Notification notice = PushSupport.latestNotification().getNotification();
        assertEquals("版本更新", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's content intent carries the same file URI as the installer intent.
        assertEquals(install.getData(), shadowOf(notice.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void onlyAVersionOtherThanTheAppsIsOffered() throws Exception {
        // With nothing released, the dialog offers only a cancel button and no upgrade button.
        settingsChecked();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertNotNull(latest.findViewById(R.id.iv_cancel));
        assertNull(latest.findViewById(R.id.tv_upgrade));

        PushApi.release(server, "1.1.0");
        // After a release and a login, building HomeActivity shows the offer without opening the
        // settings screen.
        PushSupport.logIn("13800000002", "123456");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("有新版本，是否更新？", shadowOf(offer()).getMessage().toString());
    }

    @Test
    public void aFailedDownloadInstallsNothing() throws Exception {
        // Deleting the apk first means any file left afterwards could only come from this
        // download.
        apk.delete();
        // Points at a file this test never released, so the download fails.
        Intent started = new Intent(app, DownLoadService.class).putExtra("download_url", server.fileUrl("teacher-9.9.9.apk"));
        startDownload(started);
        StandInSupport.await(() -> {
            StatusBarNotification shown = PushSupport.latestNotification();
            return shown != null && "下载失败".equals(String.valueOf(shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        // A failure must start no installer activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(apk.exists());
    }
}
