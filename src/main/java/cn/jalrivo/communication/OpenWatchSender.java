/*
 * Encodes a string as UTF-8 bytes, sends it through WearableLink and reports the outcome to a
 * SendListener on the calling thread.
 */
package cn.jalrivo.communication;

import android.content.Context;

import cn.jalrivo.communication.listener.SendListener;
import cn.jalrivo.stub.WearableLink;

import java.nio.charset.Charset;

/**
 * 向配对设备发送数据
 */
public final class OpenWatchSender {
    private OpenWatchSender() {
    }

    public static void sendData(Context ctx, String path, String data, SendListener listener) {
        if (WearableLink.send(path, data.getBytes(Charset.forName("UTF-8")))) {
            listener.onSuccess();
        } else {
            // Every false result from send is reported as NOT_CONNECTED.
            listener.onError(ErrorStatus.NOT_CONNECTED);
        }
    }
}
