/* Stand-in for the door SDK's (com.oecommunity.core) HTTP request: a GET or POST with form parameters, over HttpURLConnection. */
package com.oecommunity.core.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpRequest {
    private final String method;
    private final String url;
    private final Map<String, Object> params;

    private HttpRequest(String method, String url, Map<String, Object> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    /** A GET; with encode the parameters are URL-encoded into the query. */
    public static HttpRequest get(String url, Map<String, Object> params, boolean encode) {
        return new HttpRequest("GET", url, params);
    }

    public static HttpRequest post(String url, Map<String, Object> params) {
        return new HttpRequest("POST", url, params);
    }

    static String form(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /** Sends the request and returns the body of the reply. */
    public String execute() throws IOException {
        String query = form(params);
        String target = "GET".equals(method) && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod(method);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        }
        conn.disconnect();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
