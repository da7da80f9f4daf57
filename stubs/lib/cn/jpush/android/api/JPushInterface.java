/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api, not served here): the push client as
 * seen from an app whose push service is always reachable and accepts every alias and tag. The
 * intent actions and extras are the SDK's names, as the app's receiver checks them.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_RECEIVED_PROXY = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Result code of an accepted alias/tag request. */
    private static final int RESULT_OK = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The tags the push service holds for this device (the service's side, which the SDK does not read back). */
    private static Set<String> boundTags = new LinkedHashSet<String>();

    private JPushInterface() {
    }

    /**
     * Starts the client for the application. The stand-in's service needs no connection, so
     * alias and tag requests are answered whether or not this ran.
     */
    public static void init(Context context) {
    }

    /**
     * Marks an activity as shown, for the SDK's usage statistics; there is no statistics service
     * behind this stand-in, so nothing is counted.
     */
    public static void onResume(Context context) {
    }

    /** See onResume. */
    public static void onPause(Context context) {
    }

    /**
     * Binds alias and tags to this device; the callback gets result 0 on the main thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        answer(alias, tags, callback);
    }

    /**
     * Binds tags to this device; the callback gets result 0 (and a null alias) on the main thread.
     */
    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        answer(null, tags, callback);
    }

    /** The tags last bound to this device, as the push service holds them (not part of the SDK: read by the start and tests). */
    public static Set<String> getBoundTags() {
        return Collections.unmodifiableSet(boundTags);
    }

    private static void answer(final String alias, final Set<String> tags, final TagAliasCallback callback) {
        // null tags leave the bound ones as they are; a set replaces them.
        if (tags != null) {
            boundTags = new LinkedHashSet<String>(tags);
        }
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(RESULT_OK, alias, tags);
            }
        });
    }
}
