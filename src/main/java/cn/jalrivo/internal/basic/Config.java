/*
 * Reads the appkey, channel and server URL that the host app declares as manifest meta-data,
 * looking the app up in PackageManager by its own package name. A value comes back as a String, or
 * null when the key is undeclared or the lookup fails; getServerUrl substitutes the caller's
 * default for null.
 */
package cn.jalrivo.internal.basic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取宿主App在AndroidManifest中声明的meta-data配置
 */
public class Config {
    private static final String APPKEY_KEY = "cn.jalrivo.APPKEY";
    private static final String CHANNEL_KEY = "cn.jalrivo.CHANNEL";
    private static final String SERVER_KEY = "cn.jalrivo.SERVER";

    protected Config() {
    }

    /**
     * @return 应用appkey, 未声明时为null
     */
    public static String getAppKey(Context ctx) {
        return getMetaData(ctx, APPKEY_KEY);
    }

    /**
     * @return 应用渠道, 未声明时为null
     */
    public static String getChannelName(Context ctx) {
        return getMetaData(ctx, CHANNEL_KEY);
    }

    /**
     * @return 服务器地址, 未声明时为defaultUrl
     */
    public static String getServerUrl(Context ctx, String defaultUrl) {
        String url = getMetaData(ctx, SERVER_KEY);
        // A declared value always wins over defaultUrl.
        return url != null ? url : defaultUrl;
    }

    private static String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric value is declared as an Integer, so it is read as an Object.
            Object value = info.metaData != null ? info.metaData.get(key) : null;
            // toString turns a numeric value such as 123 into "123", so callers always get a
            // String.
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is treated the same as an undeclared key.
            return null;
        }
    }
}
