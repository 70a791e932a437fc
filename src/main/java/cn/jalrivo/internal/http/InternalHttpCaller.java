/*
 * Sends one JSON POST over HttpURLConnection on the calling thread and reports through
 * HttpCallback: the status code chooses onResponse or onError, the matching stream supplies the
 * body, and the response headers are flattened to one value per name. The constructor keeps
 * nothing, so instances hold no state.
 */
package cn.jalrivo.internal.http;

import android.content.Context;

import cn.jalrivo.communication.HttpCallback;
import cn.jalrivo.internal.basic.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在调用线程上发送HTTP请求
 */
public final class InternalHttpCaller {
    /**
     * Used for both connecting and reading, so a stalled server fails the call after about 15
     * seconds in either phase.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public InternalHttpCaller(Context context) {
    }

    /**
     * POST JSON数据; 2xx回调onResponse, 其他状态或无法连接回调onError
     */
    public void postSync(String url, byte[] body, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            // Closing the output finishes the request body before getResponseCode reads the reply.
            out.close();

            int status = conn.getResponseCode();
            boolean success = status >= 200 && status < 300;
            // For a non-2xx status the body comes from getErrorStream, which can be null; that
            // case yields an empty array.
            InputStream in = success ? conn.getInputStream() : conn.getErrorStream();
            byte[] response = in != null ? FileUtils.readAll(in) : new byte[0];
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // The status line is listed under a null key, so it is skipped.
                if (header.getKey() != null) {
                    // getHeaderField returns only the last value of a repeated header.
                    headers.put(header.getKey(), conn.getHeaderField(header.getKey()));
                }
            }
            if (success) {
                callback.onResponse(response, status, headers);
            } else {
                callback.onError(response, status, headers);
            }
        } catch (IOException e) {
            // Any IOException, such as a refused connection or a timeout, reports status -1, a
            // null body and empty headers.
            callback.onError(null, -1, new HashMap<String, String>());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
