package cn.jalrivo.internal.analytic.wearable.app;

import android.content.Context;

import cn.jalrivo.internal.analytic.wearable.AnalyticData;

/**
 * 使用数据请求
 *
 */
public final class AppUseRequest extends AnalyticData {
    public long start_millis;
    public long end_millis;

    /**
     * Sets the session span and the watch fields, from the first tracked start to the stop that sent the
     * app to the background.
     */
    protected void populate(Context context, long start_millis, long end_millis) {
        this.start_millis = start_millis;
        this.end_millis = end_millis;

        fillWatchInfos(context);
    }

    @Override
    protected String getCacheName() {
        return "app_use_request_cache";
    }

    @Override
    protected String getUploadPath() {
        return "/ums/logusingdata";
    }
}
