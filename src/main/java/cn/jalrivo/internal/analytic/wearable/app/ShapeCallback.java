package cn.jalrivo.internal.analytic.wearable.app;

import android.content.Context;

import cn.jalrivo.internal.basic.ShapeDetector.ShapeDetectCallback;

/**
 * Connects screen-shape detection to session tracking by passing the detected shape and the stored
 * context on to startAppSession.
 */
final class ShapeCallback implements ShapeDetectCallback {

    final Context context;

    ShapeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onShapeDetected(int shape) {
        AppUsageTracker.startAppSession(context, shape);
    }
}
