package com.galteria.education.teacher.ui.classes;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ClassesInfo;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.net.model.ClassModel;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.record.ShareData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.start.Gallery;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the Classes tab's tests: the teacher logs in against the server stand-in and
 * the app keeps what LoginActivity.saveInformation and HomeActivity keep (token, user, classes);
 * the pop-ups the screens show are found among the windows.
 */
final class ClassesTestSupport {

    private ClassesTestSupport() {
    }

    /** Logs 13800000002 (李老师, classes 小一班 and 中二班) in and saves the classes as HomeActivity does. */
    static TeacherInfo logIn() throws Exception {
        Recorder<TeacherInfo> login = new Recorder<TeacherInfo>() {
        };
        new ManagerModel().login("13800000002", LoginActivity.md5("123456"), login);
        StandInSupport.await(login::answered);
        ShareData.setToken(login.object);
        ShareData.setSigncode(login.object);
        ShareData.saveUserInformation(login.object);
        Recorder<Classes> classes = new Recorder<Classes>() {
        };
        new ClassModel().getClaeesList(login.object.teacher.userId, classes);
        StandInSupport.await(classes::answered);
        ClassesInfo info = new ClassesInfo();
        info.classesList = new ArrayList<Classes>(classes.list);
        ShareData.saveTeacherClasses(info);
        return login.object;
    }

    /** Writes a small picture to file, as a camera or gallery would leave it. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The phone plays any sound (3 s long). */
    static void phoneMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** An mp4 file of this length (in ms) with a first frame, as the phone's video store holds it. */
    static File video(int millis) throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Gallery.video(file.getPath(), millis);
        return file;
    }

    /** Lays out a view (a list or grid the test reads children of) at a phone's size. */
    static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** The rows of a screen's list (an XListView, which wraps them with its header and footer). */
    static Adapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The root view of the newest window: a pop-up shown over the screen. */
    static View popup() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** Taps the view with this text in the newest window. */
    static void tap(String text) {
        tap(popup(), text);
    }

    /** Taps the view with this text under root (a class in a screen's class strip, a button). */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        click(view);
    }

    /** A tap once the app has handled the previous one (ButterKnife drops a tap that comes sooner). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks row n of the option picker shown last and confirms it. */
    static void pick(int row) {
        ListView wheel = firstList(popup());
        wheel.setItemChecked(row, true);
        tap("确定");
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
