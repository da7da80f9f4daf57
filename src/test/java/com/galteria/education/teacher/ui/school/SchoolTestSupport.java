package com.galteria.education.teacher.ui.school;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelectorActivity;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.net.request.LoginParam;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.start.Gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The School tab tests' set-up: the logged-in teacher (REST, as LoginActivity keeps it; SOAP, as WelcomeActivity
 * keeps it in Session), the phone's media player, and finding views in a dialog.
 */
public final class SchoolTestSupport {

    private SchoolTestSupport() {
    }

    /** Logs in over REST and keeps the answer as LoginActivity.saveInformation does. */
    public static TeacherInfo login(String account) throws Exception {
        final Recorder<TeacherInfo> callback = new Recorder<TeacherInfo>() {
        };
        new ManagerModel().login(account, LoginActivity.md5("123456"), callback);
        StandInSupport.await(callback::answered);
        assertNotNull(callback.message, callback.object);
        LoginParam param = new LoginParam();
        param.account = account;
        param.password = "123456";
        SharedPreferencesHelper.get().edit().putBoolean("login_success", true).commit();
        ShareData.setUser(param);
        ShareData.setToken(callback.object);
        ShareData.setSigncode(callback.object);
        ShareData.saveUserAccount(account);
        ShareData.saveUserInformation(callback.object);
        return callback.object;
    }

    /** Logs in over SOAP and keeps the user in Session, as WelcomeActivity does. */
    public static SysUser soapLogin(String account) throws Exception {
        final Object[] answer = new Object[2];
        BaseWebservice.requestWebService("LoginServiceImpl", "userLogin", new String[]{account, "123456"},
                new BaseWebservice.OnCallbackListener() {
                    @Override
                    public void onCallback(Object result, int state) {
                        answer[0] = result;
                        answer[1] = state;
                    }
                });
        StandInSupport.await(() -> answer[1] != null);
        JSONObject jo = new JSONObject(answer[0].toString());
        Result<SysUser> result = WebserviceTools.getBeanList(jo, new TypeToken<List<SysUser>>() {
        }.getType(), true);
        SysUser user = result.getData().get(0);
        user.setPassword("123456");
        Session.setUser(user, jo.toString());
        return user;
    }

    /** The phone plays any sound (3 s long) and knows every video's length (5 s unless told). */
    public static void phoneMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** A video file on the phone, as long as told, whose frames the phone can read. */
    public static File video(File dir, String name, int millis) throws Exception {
        File file = picture(dir, name);
        Gallery.video(file.getAbsolutePath(), millis);
        return file;
    }

    /**
     * Answers the screen's request to MultiImageSelector: the picker opens on the gallery, the first count
     * pictures not yet chosen are tapped, and its result goes back to the screen.
     */
    public static void choosePictures(Activity screen, int count) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        final GridView images = (GridView) picker.findViewById(R.id.grid);
        StandInSupport.await(() -> images.getAdapter().getCount() == Gallery.files.size());
        ArrayList<String> origin = pick.intent.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST);
        for (int i = 0, tapped = 0; tapped < count; i++) {
            if (origin == null || !origin.contains(images.getAdapter().getItem(i))) {
                images.performItemClick(null, i, i);
                tapped++;
            }
        }
        click(picker.findViewById(R.id.btn_commit));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * The phone's gallery (MediaStore's images, as MultiImageSelectorActivity reads them) holds these files; it
     * also takes in the files handed to the camera (Android turns a file:// camera output into a content:// one).
     */
    public static void gallery(File... images) {
        Gallery.install(images);
    }

    /** Writes a small PNG, as a photo on the phone. */
    public static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(60, 140, 220));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }


    /** The latest dialog's view with that id (dialogs that replace their window's content included). */
    public static <T extends View> T inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        T view = (T) dialog.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view in the dialog", view);
        return view;
    }

    /** A tap, then the main looper runs (ButterKnife's click listeners take one tap per pass of it). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
