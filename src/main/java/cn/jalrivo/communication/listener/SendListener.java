/*
 * Receives OpenWatchSender.sendData's result on the sending thread.
 */
package cn.jalrivo.communication.listener;

import cn.jalrivo.communication.ErrorStatus;

/**
 * 数据发送结果
 */
public interface SendListener {
    /** 对端已收到 */
    void onSuccess();

    void onError(ErrorStatus content);
}
