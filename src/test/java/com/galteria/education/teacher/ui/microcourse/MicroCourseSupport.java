package com.galteria.education.teacher.ui.microcourse;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.adapter.CourseAdapter;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.ui.HomeActivity;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTaskManager;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.record.ShareData;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The Micro-course tests' set-up: the server stand-in, teacher 2 (李老师) logged in and saved as LoginActivity
 * does, Home opened on its third tab; and the look-ups of what the screen shows (rows, pop-ups).
 */
final class MicroCourseSupport {

    private MicroCourseSupport() {
    }

    static StandInServer startAndLogIn() throws Exception {
        // The download manager and the course database are singletons: a new test gets new ones.
        reset(DBManager.class);
        reset(DownloadTaskManager.class);
        // ButterKnife takes one click per frame; a frame an earlier test left unrun must not swallow ours.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // The phone's storage stays where the app's Constant first found it, as in one run of the app.
        File storage = new File(Constant.SDCARD_EDU).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        StandInServer server = StandInSupport.startServer();
        final Recorder<TeacherInfo> login = new Recorder<TeacherInfo>() {
        };
        new ManagerModel().login("13800000002", LoginActivity.md5("123456"), login);
        StandInSupport.await(login::answered);
        ShareData.setToken(login.object);
        ShareData.setSigncode(login.object);
        ShareData.saveUserAccount("13800000002");
        ShareData.saveUserInformation(login.object);
        return server;
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Home with its third tab shown, once the tab's first list has come. */
    static HomeActivity openTab() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        StandInSupport.await(() -> fragment(home) != null && adapter(home) != null);
        return home;
    }

    static MicroCourseFragment fragment(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MicroCourseFragment && fragment.getView() != null) {
                return (MicroCourseFragment) fragment;
            }
        }
        return null;
    }

    static ListView list(HomeActivity home) {
        return (ListView) fragment(home).getView().findViewById(R.id.list);
    }

    static CourseAdapter adapter(HomeActivity home) {
        ListAdapter adapter = list(home).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (CourseAdapter) adapter;
    }

    /** The rows' names as the list draws them. */
    static List<String> names(ListView list, ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(text(adapter.getView(i, null, list), R.id.tv_name));
        }
        return names;
    }

    static List<String> names(HomeActivity home) {
        return names(list(home), adapter(home));
    }

    /** One row's texts (name, date, state, download mark) as drawn. */
    static String row(HomeActivity home, int index) {
        View row = adapter(home).getView(index, null, list(home));
        return text(row, R.id.tv_name) + "|" + text(row, R.id.tv_date) + "|" + text(row, R.id.tv_state)
                + "|" + text(row, R.id.tv_ifdownload);
    }

    static int indexOf(HomeActivity home, String name) {
        return names(home).indexOf(name);
    }

    static Course course(HomeActivity home, int index) {
        return (Course) adapter(home).getItem(index);
    }

    /** Taps a row of the tab's list (the list's first position is its pull-to-refresh header). */
    static void tapRow(HomeActivity home, int index) {
        ListView list = list(home);
        list.performItemClick(null, index + 1, index + 1);
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? String.valueOf(view.getText()) : "";
    }

    /** A shown view with this text in one of the pop-up windows or dialogs over the activity, or null. */
    static View shown(Activity activity, String text) {
        ShadowWindowManagerImpl windows = Shadow.extract((WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            View found = root == activity.getWindow().getDecorView() ? null : find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        View view = shown(activity, text);
        if (view == null) {
            throw new AssertionError("nothing shown reads " + text);
        }
        view.performClick();
    }

    /** Picks a label in the shown picker (OptionsPopupWindow) and confirms it. */
    static void pick(Activity activity, String label) {
        View row = shown(activity, label);
        if (row == null) {
            throw new AssertionError("the picker shows no " + label);
        }
        ListView wheel = (ListView) row.getParent();
        int position = wheel.getPositionForView(row);
        wheel.performItemClick(row, position, position);
        click(activity, "确定");
    }
}
