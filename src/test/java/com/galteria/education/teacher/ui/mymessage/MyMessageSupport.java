/*
 * Gives the My-tab tests a test server and a signed-in teacher for each test, plus helpers that
 * act on screens the way a user does. Activities are built through Robolectric's full setup. Later
 * screens are opened from the intents the app started, and results are handed back by hand. Each
 * helper that taps something then runs the main looper's pending tasks, so the work a click posts
 * has run before the next check; answers from the server come later and are waited for with await.
 * List helpers count and index data rows only, skipping header and footer views.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ClassesInfo;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.net.model.ClassModel;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.net.request.LoginParam;
import com.galteria.education.teacher.utils.record.ShareData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import standin.start.Gallery;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the My tab's tests: starts the server stand-in and signs teacher 13800000002 in as LoginActivity and
 * HomeActivity do; opens screens as the app does and taps through their lists, dialogs and pop-ups.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MyMessageSupport {

    /**
     * Set anew before each test and stopped after it; subclasses seed and inspect its data through
     * server.store.
     */
    protected StandInServer server;

    @Before
    public void startServerAndSignIn() throws Exception {
        server = StandInSupport.startServer();
        // Sign-in finishes before any screen is opened, because screens read the user, token and
        // classes that signIn saves into ShareData.
        signIn("13800000002", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in and saves what LoginActivity.saveInformation saves, then the classes as HomeActivity does. */
    static void signIn(String account, String password) throws Exception {
        LoginParam loginParam = new LoginParam();
        loginParam.account = account;
        // The password is sent as LoginActivity.md5 of the plain text, the same form the app
        // sends.
        loginParam.password = LoginActivity.md5(password);
        // The empty braces make an anonymous subclass, which keeps TeacherInfo in its generic
        // superclass at run time; a plain new Recorder<TeacherInfo>() would not keep it.
        Recorder<TeacherInfo> login = new Recorder<TeacherInfo>() {
        };
        new ManagerModel().login(loginParam.account, loginParam.password, login);
        // login.object is read only after the answer has arrived; all the saves below depend on
        // it.
        StandInSupport.await(login::answered);
        SharedPreferencesHelper.get().edit().putBoolean("login_success", true).commit();
        ShareData.setUser(loginParam);
        ShareData.setToken(login.object);
        ShareData.setSigncode(login.object);
        ShareData.saveUserAccount(loginParam.account);
        ShareData.saveUserInformation(login.object);
        Recorder<Classes> classes = new Recorder<Classes>() {
        };
        // The class list is requested for the userId taken from the login answer, so this request
        // has to come after the login.
        new ClassModel().getClaeesList(login.object.teacher.userId, classes);
        StandInSupport.await(classes::answered);
        ClassesInfo classesInfo = new ClassesInfo();
        // The answered classes are copied into a new ArrayList, which becomes the list that
        // ClassesInfo saves.
        classesInfo.classesList = new ArrayList<Classes>(classes.list);
        ShareData.saveTeacherClasses(classesInfo);
    }

    /** Adds a row, given as JSON, to a table of the server stand-in. */
    JSONObject add(String table, String row) {
        JSONObject added = JSON.parseObject(row);
        server.store.table(table).add(added);
        return added;
    }

    static <A extends Activity> A open(Class<A> screen) {
        // Uses an explicit intent for the class itself, with no extras, as when the screen is
        // launched on its own.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup() runs the activity through create, start, post-create and resume, and makes it
        // visible, so its views exist and any loading started in those steps has begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the given activity started last, with that intent. */
    static <A extends Activity> A follow(Activity from, Class<A> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once; a second call sees the next intent or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails with the actual intent when nothing was started or a different screen was started.
        if (started == null || !started.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, was " + started);
        }
        return open(screen, started);
    }

    /** Hands what a finished screen returns to the screen that started it with the request. */
    static void returnTo(Activity asker, Intent request, Activity finished) {
        // The finished screen's result code and intent reach the asker's onActivityResult for that
        // request; idle() then runs whatever that handler posts.
        shadowOf(asker).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static Intent request(Activity asker) {
        // The peek leaves the intent queued, so follow can still open the same screen afterwards;
        // MyResourceTest does request and then follow.
        return shadowOf(asker).peekNextStartedActivityForResult().intent;
    }

    static void await(Callable<Boolean> done) throws Exception {
        StandInSupport.await(done);
    }

    static void awaitToast(final String text) throws Exception {
        // Polls the text of the latest toast until it matches, for toasts that appear only after a
        // server answer.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the latest toast without waiting, so use it only where the tap itself shows the toast.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    static <P> P presenter(JcBaseActivity<?> activity) throws Exception {
        // The presenter is read by reflection from JcBaseActivity's private field mPersenter.
        // Because the cast is unchecked, a wrong P only fails with a ClassCastException where the
        // caller uses the result.
        Field field = JcBaseActivity.class.getDeclaredField("mPersenter");
        field.setAccessible(true);
        return (P) field.get(activity);
    }

    static void idle() {
        // Runs the main looper's tasks that are due now; delayed tasks and background answers are
        // not awaited here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * No idle is needed: setText takes effect at once, and the typed text is read when a later
     * click handles it.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text on the screen (a class chip, a tab). */
    static void clickText(Activity activity, String text) {
        // Searches the whole decor view depth first and taps the first visible TextView whose text
        // equals the given text exactly.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        idle();
    }

    static AlertDialog latestAlert() {
        // This is the most recently created dialog, even if it has since been dismissed;
        // SettingsTest checks isShowing where that matters.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static void confirm() {
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a view of the latest dialog (one with a layout of its own). */
    static void clickInDialog(int id) {
        // Dialogs with a layout of their own are searched through their window, because their
        // views are not reachable from the activity.
        latestAlert().getWindow().findViewById(id).performClick();
        idle();
    }

    static String dialogText(int id) {
        return ((TextView) latestAlert().getWindow().findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The latest pop-up of the application must still be showing, so that a dismissed pop-up
        // from an earlier step is never used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no pop-up is showing");
        }
        return popup;
    }

    /** Taps the item with this text in the pop-up that is showing. */
    static void clickInPopup(String text) {
        View item = find(popup().getContentView(), text);
        if (item == null) {
            throw new AssertionError("no \"" + text + "\" in the pop-up");
        }
        item.performClick();
        idle();
    }

    /** In the picker that is showing, chooses the item with this text in its first column, then confirms. */
    static void pick(String item) {
        // Takes the first visible ListView in the pop-up. Items are compared through
        // String.valueOf, so items that are not strings match on their toString().
        ListView column = (ListView) findIn(popup().getContentView(), ListView.class);
        for (int i = 0; i < column.getCount(); i++) {
            if (item.equals(String.valueOf(column.getItemAtPosition(i)))) {
                // Passes no view and uses the position as the id; the item-click listener receives
                // only these.
                column.performItemClick(null, i, i);
                // After choosing, the pop-up's confirm item applies the choice.
                clickInPopup("确定");
                return;
            }
        }
        throw new AssertionError("no " + item + " in the picker");
    }

    /** In the date picker that is showing, sets the year, month and day, then confirms. */
    static void pickDate(int year, int month, int day) {
        // The first three visible NumberPickers in traversal order are taken as year, month and
        // day, and the values are set as given. Fewer than three pickers ends in an
        // IndexOutOfBoundsException.
        List<View> pickers = new ArrayList<View>();
        collect(popup().getContentView(), NumberPicker.class, pickers);
        ((NumberPicker) pickers.get(0)).setValue(year);
        ((NumberPicker) pickers.get(1)).setValue(month);
        ((NumberPicker) pickers.get(2)).setValue(day);
        clickInPopup("确定");
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /** The view of data row n (0-based, after the list's header rows). */
    static View row(ListView list, int n) {
        // Each call has the adapter build a fresh row view, with no recycled view, so the row
        // reflects the adapter's current data whether or not the list has laid itself out. Taps on
        // its children run whatever listeners getView attached.
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }

    static String rowText(ListView list, int n, int id) {
        return ((TextView) row(list, n).findViewById(id)).getText().toString();
    }

    /** How many data rows the list shows: the count it was told of (it learns of changes only when notified). */
    static int rows(ListView list) {
        // Returns 0 while the list has no adapter, for example before the first answer. With two
        // header views and one footer view, a count of 13 gives 10 data rows.
        return list.getAdapter() == null ? 0
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps data row n, as a person does. */
    static void tapRow(ListView list, int n) {
        // The data row index is offset by the header count; for example, row 0 under one header is
        // position 1. The item id is taken from the adapter, so the item-click listener gets what
        // a real tap would pass.
        int position = list.getHeaderViewsCount() + n;
        list.performItemClick(row(list, n), position, list.getItemIdAtPosition(position));
        idle();
    }

    /**
     * Returns the first visible match in depth-first order, or null when there is none.
     */
    static View findIn(View view, Class<?> type) {
        List<View> found = new ArrayList<View>();
        collect(view, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        // A visible match is not searched further down. A view of the type that is not visible is
        // skipped, but if it is a ViewGroup its children are still searched, as are the children
        // of any hidden parent.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static View find(View view, String text) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // can still be found; the text must match exactly.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString())) {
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

    static void phoneMediaStore() {
        // Called by the camera photo test before it opens the screen.
        Gallery.install();
    }
}
