/*
 * Base for analytic records that are serialized as JSON through JsonBean. Subclasses supply their
 * server path and cache key. The watch calls fillWatchInfos while building a record, and the phone
 * calls fillCommonJson on each received entry before upload. The public fields are therefore
 * filled on two different devices.
 */
package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;

import cn.jalrivo.analytic.OpenWatchAnalytic;
import cn.jalrivo.internal.analytic.AnalyticConstants;
import cn.jalrivo.internal.basic.JsonBean;
import cn.jalrivo.internal.basic.PrefsManager;
import cn.jalrivo.internal.basic.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析相关的数据基类
 * 
 */

public abstract class AnalyticData extends JsonBean
{
    public String  sdk_version;         // SDK版本号
    public String  channel;             // 应用渠道
    
    

    public String  appkey;              // 当前应用appkey
    public String  mobile_udid;         // 手机设备号
    
    public String  watch_udid;          // 当前设备udid
    public long    client_date;         // 发生时间
    public int     watch_app_version_code; // 当前应用版本号
    public String  watch_app_version_name; // 当前应用版本名称
    public int platform = 0; // 平台标识
    
    /**
     * 上传语句
     * @return 上传语句
     */
    protected abstract String getUploadPath();
    
    /**
     * 缓存名称
     * @return 缓存名称
     */
    protected abstract String getCacheName();
    
    /**
     * 填充WearInfos
     * @param ctx
     */
    protected void fillWatchInfos(Context ctx)
    {
        // watch_udid here and mobile_udid in fillCommonJson both come from PrefsManager.getUDID,
        // each read on whichever device runs the method.
        watch_udid = PrefsManager.getUDID(ctx);// 当前设备udid
        watch_app_version_code = AppUtils.getVersionCode(ctx); // 当前应用版本号
        watch_app_version_name = AppUtils.getVersionName(ctx); // 当前应用版本名称
        client_date = System.currentTimeMillis();// 发生时间
    }
    
    /**
     * 填充公共Json对象
     * @param ctx
     * @param obj
     */
    protected void fillCommonJson(Context ctx, JSONObject obj) throws JSONException {
        // Each value is stored in a field and also written into obj; putOpt skips a null value, so
        // an absent appkey or channel leaves that key out.
        appkey = OpenWatchAnalytic.getAppKey(ctx);
        obj.putOpt("appkey", appkey);
        sdk_version = AnalyticConstants.SDK_VERSION;
        obj.putOpt("sdk_version", sdk_version);
        channel = OpenWatchAnalytic.getChannelName(ctx);
        obj.putOpt("channel", channel);
        
        this.mobile_udid = PrefsManager.getUDID(ctx);
        obj.putOpt("mobile_udid", mobile_udid);
    }

}
