package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;

import cn.jalrivo.communication.ErrorStatus;
import cn.jalrivo.communication.listener.SendListener;

/**
 * Watch-side send result listener. On success it clears the record type's cache. On error the full
 * JSON just sent, which already merged the old cache, replaces the cache, so old entries are kept
 * once rather than appended twice.
 */
final class AnalyticSendListener implements SendListener {
    final Context ctx;
    final AnalyticData data;
    final String jsonData;

    AnalyticSendListener(Context appCtx, AnalyticData data, String jsonData) {
        this.ctx = appCtx;
        this.data = data;
        this.jsonData = jsonData;
    }

    @Override
    public void onSuccess() {
        WearableUploader.clearCache(ctx, data.getCacheName());
    }

    @Override
    public void onError(ErrorStatus content) {
        WearableUploader.saveCache(ctx, jsonData, data.getCacheName());
    }
}
