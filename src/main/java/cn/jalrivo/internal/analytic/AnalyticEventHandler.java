/*
 * Routes incoming data messages by path to an analytic record class and hands matching payloads to
 * a background task for server upload. handleDataChanged looks the path up in a map built on first
 * use. A match queues a DataSendTask on ThreadsManager and reports the message as handled. Any
 * other path returns false and queues nothing.
 */
package cn.jalrivo.internal.analytic;

import cn.jalrivo.internal.analytic.wearable.AnalyticData;
import cn.jalrivo.internal.analytic.wearable.CrashInfosRequest;
import cn.jalrivo.internal.analytic.wearable.DeviceInfosRequest;
import cn.jalrivo.internal.analytic.wearable.app.ActivityInfosRequest;
import cn.jalrivo.internal.analytic.wearable.app.AppUseRequest;
import cn.jalrivo.internal.analytic.wearable.app.EventDataRequest;
import cn.jalrivo.internal.basic.ThreadsManager;
import cn.jalrivo.internal.communication.event.AbsEventHandler;

import java.util.HashMap;

/**
 * 嵌入方App使用的数据分析,数据消息与Wear端对应
 * 
 */

public final class AnalyticEventHandler extends AbsEventHandler {
    /** 消息path与类映射 */
    private HashMap<String, Class<? extends AnalyticData>> dataClassMap;

    // ======================================【分发Wear端发来的数据】======================================
    @Override
    public boolean handleDataChanged(String path, byte[] data) {
        // getDataClass is synchronized, so the map is built only once even when messages arrive on
        // several threads.
        Class<? extends AnalyticData> wearData = getDataClass(path);
        if (wearData != null) {
            ThreadsManager.execute(new DataSendTask(this, data, wearData));
            return true;
        }
        // Unknown paths, null included, fall through here because HashMap.get returns null for
        // them.
        return false;
    }

    /**
     * 一次性初始化，根据path、value映射回Bean类
     * @param path 消息path
     * @return {@link AnalyticData}子类
     */
    private synchronized Class<? extends AnalyticData> getDataClass(String path) {
        // The map is filled on the first lookup rather than in a constructor, and the
        // check-and-build runs under the method lock.
        if (dataClassMap == null) {
            dataClassMap = new HashMap<String, Class<? extends AnalyticData>>();
            
            dataClassMap.put(AnalyticPaths.ACTIVITY_STATE_PATH,
                    ActivityInfosRequest.class);
            dataClassMap.put(AnalyticPaths.APP_USE_PATH, AppUseRequest.class);
            dataClassMap.put(AnalyticPaths.APP_START_PATH,
                    DeviceInfosRequest.class);
            dataClassMap.put(AnalyticPaths.EVENT_PATH, EventDataRequest.class);
            dataClassMap.put(AnalyticPaths.CRASH_PATH, CrashInfosRequest.class);
        }
        
        // Returns null for any path outside the five registered ones.
        return dataClassMap.get(path);
    }
    
}
