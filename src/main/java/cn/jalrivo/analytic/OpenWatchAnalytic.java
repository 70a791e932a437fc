package cn.jalrivo.analytic;

import android.app.Activity;
import android.content.Context;

import cn.jalrivo.internal.analytic.AnalyticEventHandler;
import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.internal.analytic.wearable.CrashHandler;
import cn.jalrivo.internal.analytic.wearable.WearableUploader;
import cn.jalrivo.internal.analytic.wearable.app.AppUsageTracker;
import cn.jalrivo.internal.analytic.wearable.app.EventDataRequest;
import cn.jalrivo.internal.basic.Config;
import cn.jalrivo.internal.basic.utils.DeviceUtils;
import cn.jalrivo.internal.communication.CommunicationConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OpenWatch SDK      <br>
 *          <p>             <br>
 *          使用可穿戴设备数据分析的说明                              <br>
 *          1.请在Application#onCreate()中调用 {@link OpenWatchAnalytic#init(Context)}
 *          来初始化数据分析
 *          <br>
 *          2.在{@link Activity#onStart()}中调用
 *          {@link #onStartForWearable(Activity)}静态方法,记录界面启动.
 *          3.在{@link Activity#onStop()}中调用
 *          {@link #onStopForWearable(Activity)}静态方法,记录界面关闭.
 *          4.使用
 *          {@link #onEventForWearable(Context, String, String)}或
 *          {@link #onEventForWearable(Context, String, String, int)},
 *          记录交互数据
 *          </p>
 */

public final class OpenWatchAnalytic extends Config {
    /**
     * Set by the first init call and never reset, so initialisation runs at most once per process.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private OpenWatchAnalytic() {
    }

    /**
     * 初始化 OpenWatch Sdk <br>
     * 在每个App中只允许调用本方法一次(已内置逻辑控制,即使多次调用,代码也不生效) <br>
     * 
     * @param context 应用程序上下文
     * @return 首次调用返回true,重复调用返回false
     */
    public static boolean init(Context context) {
        // getAndSet makes the check and the flag update one atomic step, so two concurrent callers
        // cannot both initialise.
        if (!initialized.getAndSet(true)) {
            // 初始化Client
            CommunicationConfig.initIfNeed(context, new AnalyticEventHandler().setContext(context));
            
            // 如果可穿戴设备，安装CrashHandler
            if (DeviceUtils.isWearableDevice(context)) {
                // Crash capture is installed only on the watch; on a phone, init only sets up
                // communication.
                new CrashHandler().install(context);
            }
            return true;
        }
        return false;
    }


    /**
     * 可穿戴设备用的onStart 
     * @param activity {@link Activity}
     */
    public static void onStartForWearable(Activity activity) {
        // 非可穿戴设备直接返回
        if (!DeviceUtils.isWearableDevice(activity)) {
            // Phones record nothing here; screen usage is collected only on the watch.
            return;
        }
        // 交给App使用情况统计组件处理
        AppUsageTracker.onActivityStarted(activity);
    }


    /**
     * 可穿戴设备用的onStop 
     * @param activity {@link Activity}
     */
    public static void onStopForWearable(Activity activity) {
        // 非可穿戴设备直接返回
        if (!DeviceUtils.isWearableDevice(activity)) {
            return;
        }
        // 交给App使用情况统计组件处理
        AppUsageTracker.onActivityStopped(activity);
    }
    
    /**
     * 可穿戴设备用的onEvent
     * @param appCtx {@link Context}
     * @param event_id 事件id
     * @param event_name 事件名称
     * @param amount 次数
     */
    public static void onEventForWearable(Context appCtx, String event_id,
            String event_name, int amount) {
        // The request is built on any device, but sendOnWearable drops it unless it runs on a
        // watch.
        EventDataRequest request = new EventDataRequest();
        request.buildOnWearable(appCtx, event_id, event_name, amount);
        WearableUploader.sendOnWearable(
                appCtx, request, AnalyticPaths.EVENT_PATH);
    }
    
    /**
     * 可穿戴设备用的onEvent 
     * @param appCtx {@link Context}
     * @param event_id 事件id
     * @param event_name 事件名称
     */
    public static void onEventForWearable(Context appCtx, String event_id,
            String event_name) {
        // An event without an amount counts as one occurrence.
        onEventForWearable(appCtx, event_id, event_name, 1);
    }
    
}
