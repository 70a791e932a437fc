/*
 * Stand-in, not the SDK's code: a small working replacement of the analytics server, which
 * these machines lack. It binds to loopback, takes the SDK's POSTs on /ums/log...data, keeps
 * each record of the body's "content" array under its path and prints one line for it.
 */
package cn.jalrivo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsServer implements HttpHandler {
    private static final List<String> PATHS = Arrays.asList("/ums/logclientdata",
            "/ums/logactivitydata", "/ums/logusingdata", "/ums/logeventdata", "/ums/logerrordata");

    private final Map<String, List<JSONObject>> records = new LinkedHashMap<String, List<JSONObject>>();
    private final HttpServer server;

    /** @param port 0 for any free one */
    public AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** @return the address to post to, such as http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** @return a copy of the records kept under the path */
    public synchronized List<JSONObject> records(String path) {
        List<JSONObject> kept = records.get(path);
        return kept == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(kept);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod()) && PATHS.contains(path)) {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            status = keep(path, body.hasNext() ? body.next() : "") ? 200 : 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private synchronized boolean keep(String path, String body) {
        try {
            JSONArray content = new JSONObject(body).getJSONArray("content");
            List<JSONObject> parsed = new ArrayList<JSONObject>();
            for (int i = 0; i < content.length(); i++) {
                parsed.add(content.getJSONObject(i));
            }
            if (!records.containsKey(path)) {
                records.put(path, new ArrayList<JSONObject>());
            }
            for (JSONObject record : parsed) {
                records.get(path).add(record);
                System.out.println(path + " " + record);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
