/*
 * Keeps the SDK's persisted values in one private SharedPreferences file reached through the
 * application context: a UUID generated once as the device udid, the screen shape cached from
 * ShapeDetector, and string entries under caller keys. Every write uses commit, so it is stored
 * before the method returns.
 */
package cn.jalrivo.internal.basic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SDK的持久化数据: 设备udid, 屏幕形状, 数据缓存
 */
public final class PrefsManager {
    private static final String PREFS_NAME = "cn_jalrivo_analytic";
    private static final String UDID_KEY = "udid";
    private static final String SHAPE_KEY = "screen_shape";

    private PrefsManager() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 首次调用时生成并保存的设备udid
     */
    public static synchronized String getUDID(Context ctx) {
        // synchronized, so two threads calling first cannot each generate and store a different
        // UUID.
        String udid = prefs(ctx).getString(UDID_KEY, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs(ctx).edit().putString(UDID_KEY, udid).commit();
        }
        return udid;
    }

    public static void saveData(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).commit();
    }

    public static String getData(Context ctx, String key) {
        return prefs(ctx).getString(key, null);
    }

    public static void clearData(Context ctx, String key) {
        prefs(ctx).edit().remove(key).commit();
    }

    /**
     * 回调保存的屏幕形状, 未保存时先检测并保存
     */
    public static void getScreenShape(Activity activity, ShapeDetector.ShapeDetectCallback callback) {
        int shape = prefs(activity).getInt(SHAPE_KEY, -1);
        // -1 marks nothing stored, since detect only returns 0 or 1; the first call detects and
        // saves, and later calls reuse the saved code.
        if (shape == -1) {
            shape = ShapeDetector.detect(activity);
            prefs(activity).edit().putInt(SHAPE_KEY, shape).commit();
        }
        callback.onShapeDetected(shape);
    }
}
