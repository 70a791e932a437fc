/*
 * Tracks app sessions and activity visits on the watch and sends each finished record through
 * WearableUploader. Each activity start asks for the screen shape, and ShapeCallback then calls
 * startAppSession. When no session is open (start time 0), that call records the start time and
 * sends device info once it is ready. Each stop sends the visit, and a stop that leaves the app in
 * the background also sends the whole session span and clears all state.
 */
package cn.jalrivo.internal.analytic.wearable.app;

import android.app.Activity;
import android.content.Context;

import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.internal.analytic.wearable.DeviceInfosRequest;
import cn.jalrivo.internal.analytic.wearable.WearableUploader;
import cn.jalrivo.internal.basic.PrefsManager;
import cn.jalrivo.internal.basic.utils.AppUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 启动追踪管理
 *
 */
public final class AppUsageTracker {

    /**
     * Keyed by activity class name, so a second start of the same class overwrites the first start
     * time.
     */
    private static ConcurrentHashMap<String, Long> activityStartTimes = new ConcurrentHashMap<String, Long>();
    private static AtomicLong appStartMillis = new AtomicLong(0);

    private AppUsageTracker() {
    }

    static void startAppSession(Context context, int shape) {
        // Zero means no session is open, so later shape results within the same session do
        // nothing.
        if (appStartMillis.get() == 0) {
            appStartMillis.getAndSet(System.currentTimeMillis());

            requestDeviceInfos(context, shape);
        }
    }

    private static void requestDeviceInfos(Context context, int shape) {
        final Context applicationContext = context.getApplicationContext();

        final DeviceInfosRequest request = new DeviceInfosRequest();
        request.buildOnWearable(context, shape, new DeviceInfosCallback(applicationContext, request));
    }

    public static void onActivityStarted(Activity activity) {
        Context applicationContext = activity.getApplicationContext();

        // The application context goes to the callback so that an activity is not held after it
        // ends.
        PrefsManager.getScreenShape(activity, new ShapeCallback(applicationContext));

        String name = activity.getClass().getName();
        activityStartTimes.put(name, System.currentTimeMillis());
    }

    public static void onActivityStopped(Activity activity) {
        String name = activity.getClass().getName();
        // Removing the entry means a stop with no matching start sends no visit; for example, a
        // start at 1000 and a stop at 4000 send the span 1000..4000.
        Long startTime = activityStartTimes.remove(name);
        boolean myAppInForeground = AppUtils.isMyAppInForeground(activity);
        if (startTime != null) {
            long endTime = System.currentTimeMillis();
            ActivityInfosRequest request = new ActivityInfosRequest();
            request.populate(activity, startTime, endTime, !myAppInForeground);
            WearableUploader.sendOnWearable(activity, request, AnalyticPaths.ACTIVITY_STATE_PATH);

        }
        // The session ends at the first stop that finds the app out of the foreground.
        if (!myAppInForeground) {
            AppUseRequest appUseRequest = new AppUseRequest();
            appUseRequest.populate(activity, appStartMillis.get(), System.currentTimeMillis());
            WearableUploader.sendOnWearable(activity, appUseRequest, AnalyticPaths.APP_USE_PATH);

            // Resetting both values lets the next activity start open a new session and send
            // device info again.
            appStartMillis.getAndSet(0);
            activityStartTimes.clear();
        }
    }

}
