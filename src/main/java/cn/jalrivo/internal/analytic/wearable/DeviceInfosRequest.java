/*
 * Device record sent at app start. On the watch, buildOnWearable fills the common watch fields and
 * starts a watch DeviceInfos whose listener fires once the OS name arrives asynchronously. On the
 * phone, fillCommonJson adds the phone's own DeviceInfos under mobile_infos for each received
 * entry.
 */
package cn.jalrivo.internal.analytic.wearable;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息请求
 * 
 */
public final class DeviceInfosRequest extends AnalyticData {

    public DeviceInfos watch_infos;
    public DeviceInfos mobile_infos;

    public void buildOnWearable(Context context, int shape,
            RequestCallback listener) {
        super.fillWatchInfos(context);
        // 手表端信息
        this.watch_infos = new DeviceInfos();
        this.watch_infos.initForWearable(context, shape, listener);
    }

    
    @Override
    protected void fillCommonJson(Context ctx, JSONObject obj) throws JSONException {
        super.fillCommonJson(ctx, obj);
        
        // 手机端信息
        this.mobile_infos = new DeviceInfos();
        JSONObject mobile_json = new JSONObject();
        // DeviceInfos.fillJson first sets shape to 1 and os_type to android, then copies its
        // fields into mobile_json.
        this.mobile_infos.fillJson(ctx, mobile_json);
        obj.putOpt("mobile_infos", mobile_json);
    }

    /**
     * Restores only the two nested device objects; a missing key leaves that field null.
     */
    @Override
    public void fromJsonObj(JSONObject obj) {
        // 手表信息
        JSONObject watch_json = obj.optJSONObject("watch_infos");
        if (watch_json != null) {
            this.watch_infos = new DeviceInfos();
            this.watch_infos.fromJsonObj(watch_json);
        }
        
        // 手机信息
        JSONObject mobile_json = obj.optJSONObject("mobile_infos");
        if (mobile_json != null) {
            this.mobile_infos = new DeviceInfos();
            this.mobile_infos.fromJsonObj(mobile_json);
        }
    }

    @Override
    protected String getCacheName() {
        return "device_infos_request_cache";
    }

    @Override
    protected String getUploadPath() {
        return "/ums/logclientdata";
    }
}
