package com.galteria.education.teacher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galteria.education.teacher.config.Settings;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port and points the app's settings at it; runs the main looper
 * until an answer has come back.
 */
public final class StandInSupport {

    private StandInSupport() {
    }

    public static StandInServer startServer() throws Exception {
        // ButterKnife takes one click a frame: the frame that would allow the next one may have been dropped with
        // the last test's looper.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        StandInServer server = new StandInServer();
        int port = server.start(0);
        Settings.getSettingDb().edit().putString("server_url", server.restUrl())
                .putString("ws_server", "127.0.0.1").putString("ws_port", String.valueOf(port)).commit();
        return server;
    }

    /** Takes the step with no network, which refuses the app's requests at once; then the network is back. */
    public static void offline(Runnable step) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        step.run();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(network).setActiveNetworkInfo(active);
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
