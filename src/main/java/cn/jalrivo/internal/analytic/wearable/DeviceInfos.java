package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;

import cn.jalrivo.communication.OpenWatchCommunication;
import cn.jalrivo.internal.basic.JsonBean;
import cn.jalrivo.internal.basic.PrefsManager;
import cn.jalrivo.internal.basic.utils.AppUtils;
import cn.jalrivo.internal.basic.utils.DeviceUtils;

import org.json.JSONObject;

/**
 * 设备信息子类(公用)
 * 
 */
public final class DeviceInfos extends JsonBean {
    /**
     * Stays -1 while the shape is unknown. Watch values come from the caller, and phones always
     * report 1.
     */
    public int shape = -1;// 0为圆形 1为矩形
    
    public String os_version;               // 系统版本
    /**
     * On the watch this is filled later by OsNameCallback, so it can still be null when
     * initForWearable returns.
     */
    public String os_type;                  // 系统类型

    public String network;                  // 联网方式
    
    public String screen_size;              // 屏幕尺寸
    public String resolution;               // 屏幕分辨率
    
    public String device_type;              // 设备型号
    public String device_brand;             // 设备品牌

    public String udid;                     // 设备udid，用作客户端id使用
    public long client_date;                // 发生时间
    public int app_version_code;            // 当前应用的版本号
    public String app_version_name;         // 当前应用的版本名称
    public String app_name;                 // 当前应用的名字
    public String package_name;             // 当前应用的包名
    
    /**
     * 初始化手表端数据
     * 
     * @param appCtx {@link Context}
     * @param shape -1为未知,0为圆形,1为方形
     * @param listener {@link RequestCallback}
     * @return {@link DeviceInfos}
     */
    protected DeviceInfos initForWearable(Context appCtx, int shape,
            RequestCallback listener) {
        // 设备信息
        fillDeviceInfo(appCtx);
        // 手表状态
        this.shape = shape;
        // 异步的操作系统名称
        OpenWatchCommunication.getWearableOsName(appCtx,
                new OsNameCallback(this, listener));
        // 返回
        return this;
    }
    
    /**
     * 初始化普通Android手机设备
     * @param appCtx {@link Context}
     * @return {@link DeviceInfos}
     */
    private DeviceInfos initAndroidDefaults(Context appCtx) {
        // Phone-side defaults: a phone is always reported as shape 1 running android.
        shape = 1;
        os_type = "android";
        return fillDeviceInfo(appCtx);
    }

    protected void fillJson(Context appCtx, JSONObject obj) {
        // Overwrites the fields with the current device's values before serialising, so earlier
        // contents are replaced.
        initAndroidDefaults(appCtx);
        JsonBean.fillJsonObj(this, obj);        
    }
    /**
     * 填充设备信息
     * @param appCtx {@link Context}
     */
    private DeviceInfos fillDeviceInfo(Context appCtx){
        app_version_code = AppUtils.getVersionCode(appCtx); // 当前应用的版本号
        app_version_name = AppUtils.getVersionName(appCtx); // 当前应用的版本名称
        device_type = DeviceUtils.getModel();               // 设备型号
        device_brand = DeviceUtils.getBrand();                // 设备品牌
        os_version = DeviceUtils.getOsVersion();            // 当前系统版本号
        int[] resolution = DeviceUtils.getScreenSize(appCtx); // 分辨率
        // The two array values are joined with "*"; for example {320, 290} becomes "320*290".
        this.resolution = resolution[0] + "*" + resolution[1];
        udid = PrefsManager.getUDID(appCtx);                // 设备udid，用作客户端id使用
        // The toString form of the network type is what gets sent.
        network = DeviceUtils.getNetworkType(appCtx).toString();// 网络类型
        client_date = System.currentTimeMillis();           // 发生时间
        app_name = AppUtils.getAppName(appCtx);             // 当前应用的名字
        package_name = appCtx.getPackageName();                           // 当前应用的包名
        return this;
    }
}
