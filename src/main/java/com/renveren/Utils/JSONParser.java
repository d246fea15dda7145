package com.renveren.Utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the backend and parses the JSON answer. GET puts the parameters in the
 * query string, POST sends them as a form body. When the system property "renveren.server" holds
 * an origin (for example http://127.0.0.1:8080), the request goes there with the URL's own path
 * and query. A failed request or an answer that is not JSON gives an empty object, so callers
 * reading "success" get a JSONException.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            String query = encode(params);
            boolean post = "POST".equals(method);
            conn = (HttpURLConnection) new URL(serverUrl(post || query.isEmpty() ? url : url + "?" + query)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            }
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; is != null && (n = is.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            return new JSONObject();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Points the URL at the origin in the "renveren.server" setting, keeping its path and query.
     */
    private static String serverUrl(String url) throws IOException {
        String server = System.getProperty("renveren.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URL u = new URL(url);
        return server.replaceAll("/+$", "") + u.getFile();
    }

    private static String encode(List<NameValuePair> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
