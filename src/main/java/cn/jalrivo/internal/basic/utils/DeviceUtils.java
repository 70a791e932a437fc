/*
 * Collects device facts: whether the device is a watch, its cache directory, the Build model,
 * brand and OS release, the screen size in pixels, and the active network mapped to a NetworkType.
 * Each call reads the system again; nothing is cached.
 */
package cn.jalrivo.internal.basic.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public final class DeviceUtils {
    /** 联网方式 */
    public enum NetworkType {
        NONE, WIFI, MOBILE, OTHER
    }

    private DeviceUtils() {
    }

    public static boolean isWearableDevice(Context ctx) {
        // HostApp.setWatch flips exactly this feature to make a test device a watch or a phone.
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    public static String getCacheDir(Context ctx) {
        return ctx.getCacheDir().getAbsolutePath();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return {宽, 高} 像素
     */
    public static int[] getScreenSize(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // The pixel sizes follow the current orientation, so width and height swap when the screen
        // rotates.
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static NetworkType getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both report NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                // Any other transport, such as Ethernet or Bluetooth, is OTHER.
                return NetworkType.OTHER;
        }
    }
}
