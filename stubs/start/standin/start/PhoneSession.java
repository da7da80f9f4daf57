/*
 * Part of the start (see Phone): the Robolectric session that holds the app's screens and carries out the steps.
 */
package standin.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.config.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

import cn.jpush.android.api.JPushInterface;
import standin.PushApi;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {VideoRecorder.class, VideoPlayer.class})
public class PhoneSession {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** A request to another app on the phone (pick a picture, take a photo), waiting for an answer. */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideAsker;
    private StandInServer server;
    private String lastToast;
    /** The JPush service's message ids: long numbers counting up, as the service's are. */
    private long pushes = System.currentTimeMillis() * 1000;

    @Test
    public void run() throws Exception {
        Gallery.install();
        VideoRecorder.camera();
        // Any sound (a MediaPlayer's source) plays for 3 s.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        server = new StandInServer();
        int port = server.start(Integer.parseInt(System.getProperty("standin.port", "8080")));
        Settings.getSettingDb().edit().putString("server_url", server.restUrl())
                .putString("ws_server", "127.0.0.1").putString("ws_port", String.valueOf(port)).commit();
        System.out.println("server stand-in on " + server.restUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent first;
        String steps = System.getProperty("standin.steps");
        if (System.getProperty("standin.activity") != null) {
            first = new Intent().setClassName(app, System.getProperty("standin.activity"));
        } else {
            first = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        for (String extra : System.getProperty("standin.extras", "").split("\n")) {
            if (extra.isEmpty()) {
                continue;
            }
            int eq = extra.indexOf('=');
            first.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        open(first, -1);
        settle();
        BufferedReader in = new BufferedReader(steps != null ? new FileReader(steps)
                : new InputStreamReader(System.in));
        String line;
        if (steps == null) {
            System.out.println("steps: type <view> <text> | click <view|text> | longclick <view|text> | row <list> <n> | back"
                    + " | wait <ms> | screen | png <file> | answer <file> | push <type> [key=value ...] | notification"
                    + " | release <version> | put <file> | hold <view> <ms> | swipe <view> left|right|up|down | expire | takeover <account> | quit");
        }
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                step(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
        }
        server.stop();
    }

    private void step(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String command = words[0];
        String rest = line.length() > command.length() ? line.substring(command.length() + 1) : "";
        Activity top = top();
        if (command.equals("type")) {
            // Typing goes into the field that a tap has focused.
            View view = find(top, words[1]);
            view.requestFocus();
            if (view.getRootView() == top.getWindow().getDecorView()) {
                // Robolectric's Activity.getCurrentFocus() answers what the phone's window says only when told.
                shadowOf(top).setCurrentFocus(view);
            }
            ((EditText) view).setText(words.length > 2 ? words[2] : "");
        } else if (command.equals("click")) {
            View view = find(top, rest);
            if (!clickRow(view)) {
                // A tap on a label lands on the nearest view around it that takes taps (a CheckBox takes its own).
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
        } else if (command.equals("longclick")) {
            // A long press lands on the nearest view around it that takes one; in a list, on the row.
            View view = find(top, rest);
            while (!view.isLongClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isLongClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
            } else {
                view.performLongClick();
            }
        } else if (command.equals("row")) {
            AdapterView<?> list = (AdapterView<?>) find(top, words[1]);
            int position = Integer.parseInt(words[2]);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
        } else if (command.equals("back")) {
            View window = root(top);
            if (window == top.getWindow().getDecorView()) {
                // The activity's onBackPressed is called directly. On Android, the back key first
                // goes through dispatchKeyEvent and onKeyDown/onKeyUp, so an activity that
                // overrides those sees the key here only through the "key 4" step, not through
                // "back".
                top.onBackPressed();
            } else {
                // An open dialog or pop-up takes the key first.
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (command.equals("key")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(rest)));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(rest)));
        } else if (command.equals("wait")) {
            long end = System.currentTimeMillis() + Long.parseLong(rest);
            while (System.currentTimeMillis() < end) {
                // The phone's clock goes on too, so that animations and delayed work run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                settle();
                Thread.sleep(20);
            }
        } else if (command.equals("screen")) {
            print(top);
            String toast = newToast();
            if (toast != null) {
                System.out.println("toast: " + toast);
            }
        } else if (command.equals("png")) {
            png(top, new File(rest));
        } else if (command.equals("hold")) {
            View view = find(top, words[1]);
            long downAt = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(downAt, downAt, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            step("wait " + words[2]);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(downAt, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        } else if (command.equals("put")) {
            File source = new File(rest);
            File target = new File(android.os.Environment.getExternalStorageDirectory(), source.getName());
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Gallery.files.add(target.getAbsolutePath());
            Gallery.video(target.getAbsolutePath());
            System.out.println("= on the phone: " + target);
        } else if (command.equals("answer")) {
            answer(new File(rest));
        } else if (command.equals("push")) {
            push(rest.trim().split("\\s+"));
        } else if (command.equals("notification")) {
            tapNotification();
        } else if (command.equals("swipe")) {
            View view = find(top, words[1]);
            String way = words.length < 3 ? "left" : words[2];
            boolean across = way.equals("left") || way.equals("right");
            boolean back = way.equals("left") || way.equals("up");
            float size = across ? view.getWidth() : view.getHeight();
            float from = size * (back ? 0.8f : 0.2f);
            float to = size * (back ? 0.2f : 0.8f);
            float middle = (across ? view.getHeight() : view.getWidth()) / 2f;
            long downAt = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                float at = from + (to - from) * Math.min(i, 10) / 10;
                int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                        : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(downAt, downAt + i * 10, action,
                        across ? at : middle, across ? middle : at, 0));
            }
            // A scroll moves on as the screen is drawn: draw frames while the phone's clock goes on.
            View parent = (View) view.getParent();
            Bitmap frame = Bitmap.createBitmap(Math.max(1, parent.getWidth()), Math.max(1, parent.getHeight()),
                    Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                parent.draw(new Canvas(frame));
            }
        } else if (command.equals("expire")) {
            server.store.expireSessions();
            System.out.println("= the server has ended every session");
        } else if (command.equals("takeover")) {
            server.store.login(server.store.find("users", "userName", rest.trim()).getIntValue("userId"));
            System.out.println("= " + rest.trim() + " has logged in on another phone");
        } else if (command.equals("release")) {
            System.out.println("= the server offers version " + PushApi.release(server, rest.trim()).getString("version"));
        } else {
            System.out.println("! unknown step: " + command);
        }
    }

    /** The latest toast, if it has not been printed yet. */
    private String newToast() {
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        String fresh = toast == null || toast.equals(lastToast) ? null : toast;
        lastToast = toast;
        return fresh;
    }

    /** A click on a list row goes to the list's item listener, as a tap on the phone does. */
    private boolean clickRow(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!(row.getParent() instanceof AdapterView) || view.hasOnClickListeners()) {
            return false;
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        return list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private Activity top() {
        return screens.peek().get();
    }

    private void open(Intent intent, int requestCode) {
        ActivityController<? extends Activity> controller;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!screens.isEmpty()) {
            // Each screen below a new one is paused and then stopped, even when the new screen is
            // a dialog or a see-through activity. On Android, a screen that stays visible under
            // such an activity is only paused.
            screens.peek().pause().stop();
        }
        screens.push(controller);
        controller.setup();
        System.out.println("= " + controller.get().getClass().getSimpleName());
    }

    /** Runs the app's main looper and follows what it started or finished, until nothing changes. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult started = screens.isEmpty() ? null
                    : shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                ComponentName component = started.intent.resolveActivity(app.getPackageManager());
                if (started.intent.getComponent() != null || (component != null
                        && component.getPackageName().equals(app.getPackageName()))) {
                    if (started.intent.getComponent() == null) {
                        started.intent.setComponent(component);
                    }
                    open(started.intent, started.requestCode);
                } else {
                    outside = started;
                    outsideAsker = top();
                    System.out.println("= the app asks another app: " + started.intent
                            + " (answer <file> to reply)");
                }
                changed = true;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Each start of a service builds a new instance, which runs onCreate and then
                // onStartCommand with start id 1. Android keeps one running service instead:
                // onCreate runs once, and each later start reaches the same instance with a start
                // id that counts up. The service built here is never destroyed.
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
                System.out.println("= service " + cls.getSimpleName());
                changed = true;
            }
            // A screen below the top that has finished leaves quietly.
            for (java.util.Iterator<ActivityController<? extends Activity>> below = screens.iterator(); below.hasNext(); ) {
                ActivityController<? extends Activity> screen = below.next();
                if (screen != screens.peek() && screen.get().isFinishing()) {
                    screen.destroy();
                    below.remove();
                }
            }
            while (!screens.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = screens.pop();
                ShadowActivity shadow = shadowOf(done.get());
                // The finished screen is stopped and destroyed before the screen below restarts.
                // Android does it the other way round: it resumes the screen below (onRestart,
                // onStart, onResume) before the finished one gets onStop and onDestroy.
                done.pause().stop().destroy();
                if (screens.isEmpty()) {
                    // A screen that finishes as it opens the next one (from another thread) leaves it queued.
                    ShadowActivity.IntentForResult next = null;
                    for (int wait = 0; wait < 50 && next == null; wait++) {
                        Thread.sleep(10);
                        next = shadow.getNextStartedActivityForResult();
                    }
                    if (next == null) {
                        String toast = newToast();
                        System.out.println("= the app has closed" + (toast == null ? "" : " (toast: " + toast + ")"));
                        return;
                    }
                    open(next.intent, next.requestCode);
                    changed = true;
                    break;
                }
                Activity below = top();
                screens.peek().restart().resume();
                // A result reaches the screen below only when the finished screen set data or a
                // code other than RESULT_CANCELED. Android still calls onActivityResult with
                // RESULT_CANCELED and null data for a request that comes back with no result. Here
                // the result also arrives after the screen below has resumed. On Android,
                // onActivityResult comes just before onResume.
                if (shadow.getResultIntent() != null || shadow.getResultCode() != Activity.RESULT_CANCELED) {
                    Intent asked = done.getIntent();
                    shadowOf(below).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
                }
                System.out.println("= back to " + below.getClass().getSimpleName());
                changed = true;
            }
            if (!changed) {
                return;
            }
        }
    }

    private void answer(File file) throws Exception {
        if (outside == null) {
            System.out.println("! no request from the app is waiting");
            return;
        }
        Intent data = new Intent();
        Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // The camera writes into the file it was given, or into the media store's row.
            File target = new File("content".equals(output.getScheme()) ? Gallery.path(output) : output.getPath());
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            data.setData(output);
            Gallery.video(target.getPath());
        } else {
            data.setData(Uri.fromFile(file.getAbsoluteFile()));
            Gallery.video(file.getAbsolutePath());
        }
        // The request gets its answer right away, on the asking screen as it stands, and that
        // screen is not paused or resumed around it. On Android, the asking activity is stopped
        // while the other app runs, and it gets onActivityResult just before it resumes.
        shadowOf(outsideAsker).receiveResult(outside.intent, Activity.RESULT_OK, data);
        outside = null;
    }

    /**
     * A push as the JPush service delivers it to the app: the proxied-notification broadcast with the message
     * JSON (m_content: n_title, n_content, n_extras) under "message". n_extras holds "type" and the key=value
     * pairs (whole numbers as numbers); title= and text= give the title and text shown.
     */
    private void push(String[] words) {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject extras = new JSONObject(true);
        extras.put("type", words[0]);
        String title = "新消息";
        String text = words[0];
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            String key = words[i].substring(0, eq);
            String value = words[i].substring(eq + 1);
            if (key.equals("title")) {
                title = value;
            } else if (key.equals("text")) {
                text = value;
            } else {
                extras.put(key, value.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(value) : value);
            }
        }
        String msgId = String.valueOf(++pushes);
        JSONObject content = new JSONObject(true);
        content.put("n_title", title);
        content.put("n_content", text);
        content.put("n_extras", extras);
        JSONObject message = new JSONObject(true);
        message.put("msg_id", msgId);
        message.put("m_content", content);
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED_PROXY);
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra("msg_id", msgId);
        intent.putExtra("message", message.toJSONString());
        System.out.println("= push to the device (tags " + JPushInterface.getBoundTags() + "): " + message.toJSONString());
        // The broadcast is sent only to the app's own package, and no JPush service code runs. The
        // message JSON is built here, in the shape the push step above describes.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        StatusBarNotification latest = latestNotification();
        System.out.println(latest == null ? "= no notification shown" : "= notification " + describe(latest));
    }

    /** Taps the newest notification in the status bar: the phone sends its content intent (and clears it when auto-cancel). */
    private void tapNotification() throws Exception {
        StatusBarNotification latest = latestNotification();
        if (latest == null) {
            System.out.println("! no notification is shown");
            return;
        }
        System.out.println("= tap notification " + describe(latest));
        Notification notification = latest.getNotification();
        // The auto-cancel flag is checked and the notification cleared before the content intent
        // is sent, as a tap on the phone would do.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notificationManager().cancel(latest.getTag(), latest.getId());
        }
        if (notification.contentIntent == null) {
            System.out.println("= the notification opens nothing");
            return;
        }
        notification.contentIntent.send();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private StatusBarNotification latestNotification() {
        StatusBarNotification latest = null;
        for (StatusBarNotification shown : notificationManager().getActiveNotifications()) {
            // The newest notification is the one with the latest "when" time. When two
            // notifications share a time, the one the manager lists later wins.
            if (latest == null || shown.getNotification().when >= latest.getNotification().when) {
                latest = shown;
            }
        }
        return latest;
    }

    private static String describe(StatusBarNotification shown) {
        android.os.Bundle extras = shown.getNotification().extras;
        return shown.getId() + ": " + extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The top window of the screen: a dialog or pop-up that shows over the activity, else the activity's. */
    private View root(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        String[] names = android.view.WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View view = android.view.WindowManagerGlobal.getInstance().getRootView(names[i]);
            if (view == decor) {
                break;
            }
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return decor;
    }

    private View find(Activity activity, String name) {
        View root = root(activity);
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        View byText = findText(root, name);
        if (byText == null) {
            throw new IllegalArgumentException("no view with id or text " + name);
        }
        return byText;
    }

    private View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(Activity activity) {
        View root = root(activity);
        System.out.println("[" + activity.getClass().getName() + "]"
                + (root == activity.getWindow().getDecorView() ? "" : " (a dialog or pop-up over it)"));
        print(root, "");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id the app made in code
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.widget.VideoView) {
            line.append(((android.widget.VideoView) view).isPlaying() ? " (playing)" : " (not playing)");
        }
        if (view.getId() > 0 || view instanceof TextView || view instanceof AdapterView) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void png(Activity activity, File file) throws Exception {
        View root = root(activity);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("= saved " + file.getAbsolutePath());
    }
}
