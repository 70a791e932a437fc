/*
 * Reads facts about the running app from PackageManager and ActivityManager: version code and
 * name, display label, and whether its process is in the foreground. Lookup failures yield 0 or
 * null instead of exceptions.
 */
package cn.jalrivo.internal.basic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 当前应用的信息
 */
public final class AppUtils {
    private AppUtils() {
    }

    private static PackageInfo getPackageInfo(Context ctx) throws PackageManager.NameNotFoundException {
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    }

    public static int getVersionCode(Context ctx) {
        try {
            return getPackageInfo(ctx).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context ctx) {
        try {
            return getPackageInfo(ctx).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context ctx) {
        // loadLabel falls back to the package name when the app declares no label.
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /**
     * @return 本应用进程是否处于前台
     */
    public static boolean isMyAppInForeground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is taken as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The match is by process name equal to the package name, so a separately named
            // process such as pkg:remote is never counted.
            if (ctx.getPackageName().equals(process.processName)) {
                // Any importance other than IMPORTANCE_FOREGROUND, including visible, counts as
                // not in the foreground.
                return process.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
