/*
 * Holds the Volley request queue and the appid header value that HttpUtils reads; init must run
 * before any request is sent.
 */
package com.velvabex.netutils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetUtils {
    protected static RequestQueue requestQueue;
    protected static String appid;

    public static void init(Application application, String appId) {
        requestQueue = Volley.newRequestQueue(application);
        appid = appId;
    }
}
