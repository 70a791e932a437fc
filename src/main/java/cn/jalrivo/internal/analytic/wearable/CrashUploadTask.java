/*
 * Collects every crash log file, parses each one into a CrashInfosRequest and sends them together
 * to the phone on CRASH_PATH. The file list goes to CrashUploadListener so the same files can be
 * deleted once the send succeeds.
 */
package cn.jalrivo.internal.analytic.wearable;

import cn.jalrivo.communication.OpenWatchSender;
import cn.jalrivo.internal.analytic.AnalyticPaths;

import java.io.File;
import java.util.ArrayList;

class CrashUploadTask implements Runnable {
    final CrashHandler crashHandler;
    CrashUploadTask(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        // 防止多线程并发
        synchronized (CrashHandler.class) {
            // 保存当前上传的日志文件
            File[] files = new File(crashHandler.getLogDir()).listFiles();
            // listFiles returns null when the directory is missing or unreadable; with no files,
            // nothing is sent.
            if (files == null || files.length == 0) {
                return;
            }
            // 构造一个数据请求对象
            ArrayList<CrashInfosRequest> requests = new ArrayList<CrashInfosRequest>();
            for (File f : files) {
                // Other files in the directory are skipped here and are also left alone by the
                // listener.
                if (crashHandler.isCrashFile(f)) {
                    requests.add(crashHandler.parseCrashFile(f));
                }
            }
            // 构建数据上传
            OpenWatchSender.sendData(crashHandler.context, AnalyticPaths.CRASH_PATH,
                    CrashHandler.buildCrashJson(requests), new CrashUploadListener(this,
                            files));
        }
    }
}
