/*
 * Reads isScreenRound from the Activity's configuration and returns a shape code that PrefsManager
 * caches, so detection normally runs once.
 */
package cn.jalrivo.internal.basic;

import android.app.Activity;

/**
 * 手表屏幕形状检测
 */
public final class ShapeDetector {
    private ShapeDetector() {
    }

    /**
     * @return 0为圆形 1为矩形
     */
    static int detect(Activity activity) {
        return activity.getResources().getConfiguration().isScreenRound() ? 0 : 1;
    }

    public interface ShapeDetectCallback {
        void onShapeDetected(int shape);
    }
}
