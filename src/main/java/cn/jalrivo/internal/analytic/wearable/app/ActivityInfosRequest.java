/*
 * Holds one activity visit: its start and end times, the activity's class name and whether leaving
 * it sent the app to the background. populate fills these fields and the inherited watch fields,
 * and the two overrides choose this record's cache name and upload path.
 */
package cn.jalrivo.internal.analytic.wearable.app;

import android.app.Activity;

import cn.jalrivo.internal.analytic.wearable.AnalyticData;

/**
 * Activity 信息请求
 *
 */
public final class ActivityInfosRequest extends AnalyticData {

    public long start_millis;
    public long end_millis;

    public String activity;
    public boolean is_app_exit_from;

    protected void populate(Activity context, long start_millis, long end_millis, boolean is_app_exit_from) {
        this.start_millis = start_millis;
        this.end_millis = end_millis;
        // The runtime class name is stored, so every instance of one activity class reports the
        // same value.
        activity = context.getClass().getName();
        // AppUsageTracker passes true here when the app is no longer in the foreground at the
        // stop.
        this.is_app_exit_from = is_app_exit_from;

        fillWatchInfos(context);
    }

    @Override
    protected String getCacheName() {
        return "activity_infos_request_cache";
    }

    @Override
    protected String getUploadPath() {
        return "/ums/logactivitydata";
    }
}
