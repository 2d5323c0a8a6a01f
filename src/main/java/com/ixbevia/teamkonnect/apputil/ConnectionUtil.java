package com.ixbevia.teamkonnect.apputil;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Calls the prospector service. Each call returns the reply body as text, "INA" when the device
 * has no network, "UH" when the host can't be resolved, and null on any other failure (an error
 * status or an I/O error).
 */
public class ConnectionUtil {
    public static final String MODULE = "ConnectionUtil";
    public static String TAG = "";

    private static final int TIMEOUT_MS = 60000;

    /**
     * GET (method 1) with the pairs as the query string; POST (method 2) with them as a form body.
     */
    public String makeServiceCall(String url, int method, List<Pair<String, String>> params, Context context) {
        TAG = "makeServiceCall";
        Log.d(MODULE, TAG);
        if (method == 2) {
            return postServiceCall(context, url, params);
        }
        return call(context, withQuery(url, params), null, null);
    }

    /**
     * POST with the pairs as an application/x-www-form-urlencoded body.
     */
    public String postServiceCall(Context context, String url, List<Pair<String, String>> params) {
        TAG = "postServiceCall";
        Log.d(MODULE, TAG);
        return call(context, url, "application/x-www-form-urlencoded", encode(params));
    }

    /**
     * POST with the object as a JSON body (callers pass method 2); the pairs, if any, go into the
     * query string.
     */
    public String postServiceCallJSONObject(Context context, String url, int method,
                                            List<Pair<String, String>> params, JSONObject json) {
        TAG = "postServiceCallJSONObject";
        Log.d(MODULE, TAG);
        return call(context, withQuery(url, params), "application/json; charset=utf-8",
                json == null ? "{}" : json.toString());
    }

    private String call(Context context, String url, String contentType, String body) {
        if (!AppUtils.isNetworkAvail(context)) {
            return "INA";
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                Log.e(MODULE, TAG + " HTTP " + status + " from " + url);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } catch (UnknownHostException e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            return "UH";
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Appends the pairs to the URL, after its own "?" when it already has one
     * (e.g. ".../ListAllCountry?").
     */
    private static String withQuery(String url, List<Pair<String, String>> params) {
        String query = encode(params);
        if (query.isEmpty()) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(List<Pair<String, String>> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Pair<String, String> p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.first, "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.second == null ? "" : p.second, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return sb.toString();
    }
}
