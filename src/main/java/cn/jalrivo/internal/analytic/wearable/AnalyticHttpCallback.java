package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;

import cn.jalrivo.communication.HttpCallback;

import java.util.Map;

/**
 * HTTP result callback for a phone-side upload. On success it clears this record type's cache
 * slot. On error it stores the whole posted JSON, cached entries included, in that slot, and the
 * next buildUploadPayload for the type merges it back in.
 */
final class AnalyticHttpCallback implements HttpCallback {
    final Context ctx ; // 上下文
    final String cacheName;
    final String jsonData;
    AnalyticHttpCallback(Context appCtx , String cacheName, String jsonData) {
        this.ctx = appCtx;
        this.cacheName = cacheName;
        this.jsonData = jsonData;
    }

    @Override
    public void onResponse(byte[] body, int statusCode, Map<String, String> headers) {
        WearableUploader.clearCache(ctx, cacheName);
    }

    @Override
    public void onError(byte[] body, int statusCode, Map<String, String> headers) {
        WearableUploader.saveCache(ctx, jsonData, cacheName);
    }
}
