/*
 * Writes one crash text to a new log file through CrashHandler and logs whether the write
 * succeeded; CrashHandler runs it inline during a crash.
 */
package cn.jalrivo.internal.analytic.wearable;

import cn.jalrivo.internal.basic.utils.LogUtils;

class CrashLogTask implements Runnable {
    final CrashHandler crashHandler;
    final String log;

    CrashLogTask(CrashHandler crashHandler, String log) {
        this.crashHandler = crashHandler;
        this.log = log;
    }

    @Override
    public void run() {
        boolean isSuccess = crashHandler.writeLog(log);
        LogUtils.d(CrashHandler.class, "saveLog2File isSuccess:" + isSuccess);
    }
}
