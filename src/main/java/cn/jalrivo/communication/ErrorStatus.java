package cn.jalrivo.communication;

/**
 * 发送失败的原因
 */
public enum ErrorStatus {
    /** 未连接配对设备 */
    NOT_CONNECTED
}
