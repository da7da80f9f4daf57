/*
 * Test helpers that put the app into the state the push, JPush and update tests need, and that
 * imitate the JPush service. logIn runs both login requests against the StandInServer and stores
 * the results where the app's screens read them; logOut clears the static Session user. push sends
 * the proxied-notification broadcast and idles the main looper so the receiver handles it at once,
 * and the four-argument push builds the message JSON with a fresh msg_id. notifications,
 * latestNotification and tapLatest then read the NotificationManager and follow the newest
 * notification's tap to the activity it starts.
 */
package com.galteria.education.teacher.receiver;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.galteria.education.teacher.Recorder;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.TeacherInfo;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.SharedPreferencesHelper;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.net.model.ManagerModel;
import com.galteria.education.teacher.utils.net.request.LoginParam;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the push, JPush and update tests: the logged-in teacher, and pushes as the JPush service
 * delivers them.
 */
public final class PushSupport {

    /** The service's message ids: long numbers counting up, so that their first 8 digits stay the same. */
    private static long pushes = System.currentTimeMillis() * 1000;

    private PushSupport() {
    }

    /** Logs in as LoginActivity (REST, ShareData) and then WelcomeActivity (SOAP, Session) do. */
    public static void logIn(String account, String password) throws Exception {
        final Recorder<TeacherInfo> rest = new Recorder<TeacherInfo>() {
        };
        // The REST login takes the password through LoginActivity.md5, and its answer lands in
        // rest.object.
        new ManagerModel().login(account, LoginActivity.md5(password), rest);
        StandInSupport.await(rest::answered);
        LoginParam param = new LoginParam();
        param.account = account;
        param.password = password;
        // The flag and the five ShareData calls record the login; the ShareData calls that take a
        // TeacherInfo read rest.object from the REST answer.
        SharedPreferencesHelper.get().edit().putBoolean("login_success", true).commit();
        ShareData.setUser(param);
        ShareData.setToken(rest.object);
        ShareData.setSigncode(rest.object);
        ShareData.saveUserAccount(account);
        ShareData.saveUserInformation(rest.object);

        // A two-slot array lets the anonymous listener hand back both the result and the state;
        // the state is boxed into slot 1 on every callback, so slot 1 alone marks that the call
        // returned.
        final Object[] soap = new Object[2];
        BaseWebservice.requestWebService("LoginServiceImpl", "userLogin", new String[]{account, password},
                new BaseWebservice.OnCallbackListener() {
                    @Override
                    public void onCallback(Object result, int state) {
                        soap[0] = result;
                        soap[1] = state;
                    }
                });
        StandInSupport.await(() -> soap[1] != null);
        // The SOAP result is JSON text; its data list is parsed as SysUser and the first user is
        // kept, with the plain password set back on it before Session stores it together with the
        // raw JSON.
        JSONObject jo = new JSONObject(soap[0].toString());
        Result<SysUser> user = WebserviceTools.getBeanList(jo, new TypeToken<List<SysUser>>() {
        }.getType(), true);
        SysUser sysUser = user.getData().get(0);
        sysUser.setPassword(password);
        Session.setUser(sysUser, jo.toString());
    }

    /** Forgets the Session user, which outlives a test (Session keeps it in a static field). */
    public static void logOut() throws Exception {
        Session.setUser(null, null);
    }

    /** A push as the JPush service delivers it: the proxied-notification broadcast with the message JSON. */
    public static void push(String msgId, String message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED_PROXY);
        // Category and package are both set to the app's package, addressing the broadcast to the
        // app's own receiver.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra("msg_id", msgId);
        intent.putExtra("message", message);
        app.sendBroadcast(intent);
        // Idling runs the receiver now, so the notification already exists when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void push(String type, String extras, String title, String text) throws Exception {
        // Builds m_content from the title, the text and the extras, with type added to the extras;
        // for example, type InCar with extras {"id":2} gives n_extras {"id":2,"type":"InCar"}.
        JSONObject content = new JSONObject().put("n_title", title).put("n_content", text)
                .put("n_extras", new JSONObject(extras).put("type", type));
        // The pre-increment gives each push a new id one above the last, and the same id goes into
        // the JSON's msg_id.
        String msgId = String.valueOf(++pushes);
        push(msgId, new JSONObject().put("msg_id", msgId).put("m_content", content).toString());
    }

    public static StatusBarNotification[] notifications() {
        return ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    public static StatusBarNotification latestNotification() {
        StatusBarNotification latest = null;
        for (StatusBarNotification shown : notifications()) {
            // Using >= lets a later array entry win a tie on when, so equal times pick the last
            // one listed.
            if (latest == null || shown.getNotification().when >= latest.getNotification().when) {
                latest = shown;
            }
        }
        return latest;
    }

    /** Taps the newest notification: the phone sends its content intent. Gives the activity that started. */
    public static Intent tapLatest() throws Exception {
        // Sending the content intent is what a tap does; idling lets the activity start be
        // recorded.
        latestNotification().getNotification().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each tap's check sees only that
        // tap's activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
