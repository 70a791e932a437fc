/*
 * Moves analytic records in two stages. On the watch, sendOnWearable merges a record into that
 * type's pending cache and sends the JSON to the phone. On the phone, uploadToServer adds
 * phone-side fields to each received entry, appends the phone's own cached entries and posts the
 * result to the analytics server. Both sides keep a per-type cache in PrefsManager keyed by
 * getCacheName; the send listener or HTTP callback clears it on success and overwrites it with the
 * full sent payload on failure. Each public method returns early on the wrong device type.
 */
package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;
import android.text.TextUtils;

import cn.jalrivo.analytic.OpenWatchAnalytic;
import cn.jalrivo.communication.OpenWatchSender;
import cn.jalrivo.internal.basic.PrefsManager;
import cn.jalrivo.internal.basic.utils.DeviceUtils;
import cn.jalrivo.internal.http.InternalHttpCaller;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手表数据上传组件
 * 
 * <li>如果属于手表端,则将数据发送给手机端;
 * <li>如果属于手机端,则将数据上传到服务器;
 * 
 */

public final class WearableUploader {
    private WearableUploader() {
    }

    // ======================================【Wear端调用】======================================

    /**
     * [手表端public]将数据发送到手机端
     * 
     * @param appCtx {@link Context}
     * @param data {@link AnalyticData}
     * @param uploadPath 上传路径
     */
    public static void sendOnWearable(Context appCtx, AnalyticData data,
            String uploadPath) {
        // 上下文转换，防止内存泄漏
        appCtx = appCtx.getApplicationContext();
        // 防止手机端误调用
        if (!DeviceUtils.isWearableDevice(appCtx)) {
            // Only a wearable continues; a call on the phone does nothing.
            return;
        }
        // 构建Json，合并缓存数据
        String jsonData = buildCachedPayload(appCtx, data);
        // 发送数据到手机端
        OpenWatchSender.sendData(appCtx, uploadPath, jsonData,
                new AnalyticSendListener(appCtx, data, jsonData));
    }

    // ======================================【手机端调用】======================================

    /**
     * [手机端public]将数据直接上传到服务器
     * 
     * @param appCtx {@link Context}
     * @param jsonContent 分析数据JSON
     * @param bean_class 手表端的数据类
     */
    public static void uploadToServer(Context appCtx, String jsonContent,
            Class<? extends AnalyticData> bean_class) {
        // 防止错误调用
        if (bean_class == null) {
            // A null class means the path was not recognised, so nothing is uploaded.
            return;
        }
        // 防止没有调用OpenWatchAnalytic.init()
        if (TextUtils.isEmpty(OpenWatchAnalytic.getAppKey(appCtx))) {
            // An empty app key from OpenWatchAnalytic stops the upload before any other work.
            return;
        }
        // 上下文转换，防止内存泄漏
        appCtx = appCtx.getApplicationContext();
        // 防止手表端调用
        if (DeviceUtils.isWearableDevice(appCtx)) {
            return;
        }

        // 构造Json数据
        String[] result = buildUploadPayload(appCtx, jsonContent, bean_class);
        // result holds the payload, the relative upload path and the cache name; any slot whose
        // step failed stays null.
        String jsonData = result[0];

        // 获取返回的数据上传路径
        String uploadPath = OpenWatchAnalytic.getServerUrl(appCtx,
                "https://www.analytics-server.example") + result[1];
        // An empty payload, for example after a parse failure, stops here, so nothing is posted
        // and the cache is untouched.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        // 发送到服务器
        InternalHttpCaller caller = new InternalHttpCaller(appCtx);
        // On the phone this method is reached from DataSendTask, which runs on a ThreadsManager
        // thread rather than the caller's.
        try {
            // The callback receives result[2] as the cache slot to clear on success or refill on
            // error.
            caller.postSync(uploadPath, jsonData.getBytes("utf-8"),
                    new AnalyticHttpCallback(appCtx, result[2],
                            jsonData));
        } catch (UnsupportedEncodingException e1) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            e1.printStackTrace();
        }
    }
    
    // ======================================【Cache】======================================

    static void saveCache(Context appCtx, String jsonData, String cacheName) {
        // Overwrites the whole slot with the given payload; nothing is appended here.
        PrefsManager.saveData(appCtx, cacheName, jsonData);
    }

    static void clearCache(Context appCtx, String cacheName) {
        // Empties the slot after a confirmed send or upload.
        PrefsManager.clearData(appCtx, cacheName);
    }

    private static String loadCache(Context appCtx, String cacheName) {
        return PrefsManager.getData(appCtx, cacheName);
    }

    // ======================================【JSON构建】======================================
    
    /**
     * 构建上传数据，该方法不产生任何异常
     * @param appCtx {@link Context}
     * @param uploadContent 原始内容
     * @param data_class 类
     * @return new String[]{upload_info,upload_url,cache_name}
     */
    private static String[] buildUploadPayload(Context appCtx, String uploadContent, Class<? extends AnalyticData> data_class){
        // Slots are, in order, the payload, the upload path and the cache name.
        String[] result = new String[3];
        // A malformed uploadContent or any later exception is swallowed, leaving unset slots null
        // instead of throwing.
        try {
            // 解析外部获取的Json
            JSONObject public_obj = new JSONObject(uploadContent);
            // 获取内部列表
            JSONArray array = public_obj.optJSONArray("content");
            if(array == null){
                array = new JSONArray();
            }
            // 轮询填充
            int size = array.length();
            JSONObject common_obj;
            AnalyticData data;
            // Each entry gets a fresh instance of the record class, which supplies the path and
            // cache name; newInstance needs a public no-argument constructor.
            for (int i = 0; i < size; i++) {
                common_obj = array.optJSONObject(i);
                data = data_class.newInstance();
                data.fillCommonJson(appCtx, common_obj);
                // 获取上传路径
                result[1] = data.getUploadPath();
                // 获取缓存路径
                result[2] = data.getCacheName();
                // 替换填充的数据
                array.put(i, common_obj);
            }
            // 获取该数据缓存,添加到数据列表
            String cache = loadCache(appCtx, result[2]);
            // Cached entries from earlier failed uploads are appended after the new ones. Example:
            // two new entries plus three cached entries give five.
            if(!TextUtils.isEmpty(cache)){
                JSONObject cached_public_obj = new JSONObject(cache);
                JSONArray cached_array = cached_public_obj.optJSONArray("content");
                if(cached_array != null){
                    size = cached_array.length();
                    for (int i = 0; i < size; i++) {
                        array.put(cached_array.optJSONObject(i));
                    }
                }
            }
            // 填充内部
            public_obj.putOpt("content", array);
            // Set last, so result[0] stays null if any earlier step threw.
            result[0] = public_obj.toString();
        
        } catch (Exception e) {
            // not handle.
        }
        
        return result;
    }
    
    /**
     * 构建缓存数据
     * @param ctx {@link Context}
     * @param data {@link AnalyticData}
     * @return JSON字符串
     */
    private static String buildCachedPayload(Context ctx, AnalyticData data) {
        // 获取该数据缓存
        String cache = loadCache(ctx, data.getCacheName());
        // On the watch the new record goes after the entries already waiting in the cache; any
        // failure returns an empty string.
        try {
            JSONObject public_obj;
            JSONArray array = null;
            // 初始化内容
            if (TextUtils.isEmpty(cache)) {
                public_obj = new JSONObject();
            } else {
                // Other keys in the cached object are kept in public_obj alongside the content
                // array.
                public_obj = new JSONObject(cache);
                array = public_obj.optJSONArray("content");
            }

            if (array == null) {
                array = new JSONArray();
            }

            // Example: a cache holding two entries yields a content array of three.
            array.put(new JSONObject(data.toJson()));

            // 填充内部
            public_obj.putOpt("content", array);
            return public_obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
