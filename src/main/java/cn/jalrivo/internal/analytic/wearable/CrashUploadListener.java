/*
 * Send result listener for a crash upload. On success it deletes the crash files from the listing
 * taken before sending. On error the files stay, so a later CrashUploadTask picks them up again.
 */
package cn.jalrivo.internal.analytic.wearable;

import cn.jalrivo.communication.ErrorStatus;
import cn.jalrivo.communication.listener.SendListener;

import java.io.File;

class CrashUploadListener implements SendListener {
    final CrashUploadTask task;
    final File[] files;

    CrashUploadListener(CrashUploadTask task, File[] files) {
        this.task = task;
        this.files = files;
    }

    @Override
    public void onSuccess() {
        for (File f : files) {
            if (task.crashHandler.isCrashFile(f)) {
                // 如果上传成功，将发送过的日志文件删除
                f.delete();
            }
        }
    }

    @Override
    public void onError(ErrorStatus content) {
    }
}
