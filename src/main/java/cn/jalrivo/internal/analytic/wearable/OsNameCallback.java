/*
 * Receives the asynchronously fetched OS name, stores it in the watch DeviceInfos, then tells the
 * optional RequestCallback that the device infos are complete.
 */
package cn.jalrivo.internal.analytic.wearable;

import cn.jalrivo.communication.OpenWatchCommunication.FetchWearableCallback;

class OsNameCallback implements FetchWearableCallback {
    final DeviceInfos infos;
    final RequestCallback listener;

    OsNameCallback(DeviceInfos parent, RequestCallback listener) {
        this.infos = parent;
        this.listener = listener;
    }

    @Override
    public void onFetchOsName(String osName) {
        infos.os_type = osName;
        if (listener != null) {
            listener.onInfosReady();
        }
    }

}
