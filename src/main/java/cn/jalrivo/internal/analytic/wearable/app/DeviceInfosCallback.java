/*
 * Sends a finished DeviceInfosRequest on the app-start path once its info is ready. It keeps the
 * context and the request it was built with, so the upload can wait for the request to fill.
 */
package cn.jalrivo.internal.analytic.wearable.app;

import android.content.Context;

import cn.jalrivo.internal.analytic.AnalyticPaths;
import cn.jalrivo.internal.analytic.wearable.DeviceInfosRequest;
import cn.jalrivo.internal.analytic.wearable.RequestCallback;
import cn.jalrivo.internal.analytic.wearable.WearableUploader;

final class DeviceInfosCallback implements RequestCallback {

    final Context context;
    final DeviceInfosRequest request;

    DeviceInfosCallback(Context context, DeviceInfosRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void onInfosReady() {
        // The same request object that signalled ready is the one uploaded.
        WearableUploader.sendOnWearable(context, request, AnalyticPaths.APP_START_PATH);
    }
}
