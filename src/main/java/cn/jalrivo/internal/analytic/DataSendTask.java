/*
 * Runnable queued by AnalyticEventHandler that turns a received byte payload into a string and
 * passes it, with the record class, to WearableUploader.uploadToServer.
 */
package cn.jalrivo.internal.analytic;

import cn.jalrivo.internal.analytic.wearable.AnalyticData;
import cn.jalrivo.internal.analytic.wearable.WearableUploader;

class DataSendTask implements Runnable {
    final byte[] data;
    final Class<? extends AnalyticData> dataClass;
    final AnalyticEventHandler handler;
    DataSendTask(AnalyticEventHandler handler, byte[] data, Class<? extends AnalyticData> dataClass) {
        this.handler = handler;
        this.data = data;
        this.dataClass = dataClass;
    }

    @Override
    public void run() {
        // new String(byte[]) decodes with the platform default charset; a null payload is passed
        // on as null.
        String jsonStr = data != null ? new String(data) : null;
        WearableUploader.uploadToServer(handler.getContext(), jsonStr, dataClass);
    }
}
