package cn.jalrivo.communication;

import java.util.Map;

/**
 * HTTP请求结果
 */
public interface HttpCallback {
    /** 2xx响应 */
    void onResponse(byte[] body, int statusCode, Map<String, String> headers);

    /** 其他响应或无法连接 */
    void onError(byte[] body, int statusCode, Map<String, String> headers);
}
