/*
 * Sends JSON GET and POST requests through the Volley queue held by NetUtils and reports each
 * outcome to an HttpListener. Every request gets a Content-Type of application/json plus any
 * caller headers, and the WithAppid variants add an appid header taken from NetUtils. Failures
 * reach onFail as a JSONObject carrying the error message.
 */
package com.velvabex.netutils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    public interface HttpListener {
        void onSuccess(JSONObject response);

        void onFail(JSONObject response);
    }

    public static void httpGet(String url, HttpListener listener) {
        httpGet(url, null, listener);
    }

    public static void httpGet(String url, Map<String, String> header, HttpListener listener) {
        // Volley parses the response body as a JSONObject and it is passed on unchanged; Volley
        // delivers both callbacks on the main thread.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, res -> {
            if (listener != null) {
                listener.onSuccess(res);
            }
        }, err -> {
            if (listener != null) {
                JSONObject res = new JSONObject();
                try {
                    // getMessage may be null, and org.json's put removes the key for a null value,
                    // so onFail can receive an empty object.
                    res.put("errMsg", err.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onFail(res);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Base headers are copied into a mutable map first and caller headers are applied
                // last, so a caller-supplied Content-Type replaces the default.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                headers.put("Content-Type", "application/json");
                if (header != null) {
                    for (String key : header.keySet()) {
                        headers.put(key, header.get(key));
                    }
                }
                return headers;
            }
        };
        NetUtils.requestQueue.add(request);
    }

    public static void httpGetWithAppid(String url, HttpListener listener) {
        Map<String, String> header = new HashMap<>();
        // The value is whatever NetUtils.init stored, so before init this header value is null.
        header.put("appid", NetUtils.appid);
        httpGet(url, header, listener);
    }

    public static void httpPost(String url, JSONObject data, HttpListener listener) {
        httpPost(url, data, null, listener);
    }

    public static void httpPost(String url, JSONObject data, Map<String, String> header, HttpListener listener) {
        // Without NetUtils.init the queue is null and the request is silently dropped; the
        // listener is never called.
        if (NetUtils.requestQueue == null) return;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, data, res -> {
            if (listener != null) {
                listener.onSuccess(res);
            }
        }, err -> {
            if (listener != null) {
                JSONObject res = new JSONObject();
                try {
                    res.put("errMsg", err.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onFail(res);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                headers.put("Content-Type", "application/json");
                if (header != null) {
                    for (String key : header.keySet()) {
                        headers.put(key, header.get(key));
                    }
                }
                return headers;
            }
        };
        NetUtils.requestQueue.add(request);
    }

    public static void httpPostWithAppid(String url, JSONObject data, HttpListener listener) {
        Map<String, String> header = new HashMap<>();
        header.put("appid", NetUtils.appid);
        httpPost(url, data, header, listener);
    }
}
