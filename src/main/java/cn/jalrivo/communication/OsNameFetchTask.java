/*
 * Carries a context and a callback onto the background thread, where run reads the OS name
 * synchronously and hands it to the callback.
 */
package cn.jalrivo.communication;

import android.content.Context;

class OsNameFetchTask implements Runnable {
    final Context ctx;
    final OpenWatchCommunication.FetchWearableCallback callback;

    OsNameFetchTask(Context ctx, OpenWatchCommunication.FetchWearableCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onFetchOsName(OpenWatchCommunication.getWearableOsNameSync(ctx));
    }
}
