/*
 * Writes debug logs tagged with the given class's simple name, such as "Config".
 */
package cn.jalrivo.internal.basic.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }
}
