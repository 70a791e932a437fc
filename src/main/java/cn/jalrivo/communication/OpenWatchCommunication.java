/*
 * Reads the paired device's OS name from WearableLink, either synchronously or by queueing an
 * OsNameFetchTask on ThreadsManager's single background thread, which passes the name to a
 * FetchWearableCallback.
 */
package cn.jalrivo.communication;

import android.content.Context;

import cn.jalrivo.internal.basic.ThreadsManager;
import cn.jalrivo.stub.WearableLink;

/**
 * 可穿戴设备信息
 */
public final class OpenWatchCommunication {
    private OpenWatchCommunication() {
    }

    /**
     * @return 连接报告的可穿戴设备操作系统名称
     */
    public static String getWearableOsNameSync(Context ctx) {
        return WearableLink.getOsName();
    }

    /**
     * 在后台线程获取操作系统名称并回调
     */
    public static void getWearableOsName(Context ctx, FetchWearableCallback callback) {
        // The callback runs on the background thread, not on the caller's thread.
        ThreadsManager.execute(new OsNameFetchTask(ctx, callback));
    }

    public interface FetchWearableCallback {
        void onFetchOsName(String osName);
    }
}
