/*
 * Records a single app event, with a category, a name and an int value, plus the inherited watch
 * fields. The overrides give its cache name and upload path.
 */
package cn.jalrivo.internal.analytic.wearable.app;

import android.content.Context;

import cn.jalrivo.internal.analytic.wearable.AnalyticData;

/**
 * 事件数据请求
 *
 */
public final class EventDataRequest extends AnalyticData {

    public String event_category;
    public String event_name;
    public int event_aac;

    /**
     * Sets the event fields and the watch fields before any upload.
     */
    public void buildOnWearable(Context context, String event_category, String event_name, int event_aac) {
        this.event_category = event_category;
        this.event_name = event_name;
        this.event_aac = event_aac;

        fillWatchInfos(context);
    }

    @Override
    protected String getCacheName() {
        return "event_data_cache";
    }

    @Override
    protected String getUploadPath() {
        return "/ums/logeventdata";
    }
}
