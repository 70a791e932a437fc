package cn.jalrivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.jalrivo.internal.basic.ThreadsManager;
import cn.jalrivo.internal.communication.event.AbsEventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The host app's and the device's part under Robolectric, for the example and the tests. */
public final class HostApp {
    private HostApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device is a watch when its package manager has FEATURE_WATCH. */
    public static void setWatch(boolean watch) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, watch);
    }

    /** What the app declares as meta-data in its manifest; null values are left out. */
    public static void setMetaData(String appKey, String channel, String server) {
        Bundle metaData = new Bundle();
        metaData.putString("cn.jalrivo.APPKEY", appKey);
        metaData.putString("cn.jalrivo.CHANNEL", channel);
        metaData.putString("cn.jalrivo.SERVER", server);
        // Replaces the whole bundle, so no key from an earlier call survives.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** The user leaves the app: its process goes to the background. */
    public static void leaveApp() {
        // Reports only this app's process, so isMyAppInForeground answers from it.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        // Any importance other than FOREGROUND would do; CACHED is a background value.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    /** Waits, ten seconds at most, until the SDK's background tasks queued so far have run. */
    public static void awaitBackground() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // The executor has one thread, so this task runs only after every task queued before it.
        ThreadsManager.execute(new CountDownTask(latch));
        // Fails the test instead of hanging when a queued task blocks.
        if (!latch.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("background tasks still running");
        }
    }

    /**
     * Plays the phone's side of the link in a watch test: takes every message the watch sent,
     * keeping its path and its JSON body.
     */
    public static final class LinkRecorder extends AbsEventHandler {
        public final List<String> paths = new ArrayList<String>();
        public final List<JSONObject> bodies = new ArrayList<JSONObject>();

        @Override
        public boolean handleDataChanged(String path, byte[] data) {
            try {
                // Parsed as UTF-8, the charset OpenWatchSender encodes with.
                bodies.add(new JSONObject(new String(data, "UTF-8")));
                // The path is added only after a successful parse, so paths and bodies stay
                // index-aligned.
                paths.add(path);
            } catch (Exception e) {
                // Malformed data fails the test instead of being refused.
                throw new AssertionError(e);
            }
            // Always takes the data, so a handler registered after this one never sees it.
            return true;
        }

        /** @return the first record of the first message taken on the path */
        public JSONObject firstRecord(String path) throws JSONException {
            // indexOf gives -1 for a path never taken, and get then throws.
            return bodies.get(paths.indexOf(path)).getJSONArray("content").getJSONObject(0);
        }
    }

    static final class CountDownTask implements Runnable {
        final CountDownLatch latch;

        CountDownTask(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            latch.countDown();
        }
    }
}
