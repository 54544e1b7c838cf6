/*
 * Keeps app settings in the default MMKV store: init copies manifest meta-data values into it,
 * loadServerConfig posts to a config endpoint and merges each returned key into the same store,
 * and the getters read it back. init must run first, since every accessor uses the static kv it
 * sets. The banner ad reads values such as AdRetryInterval from this store through getMMKV.
 */
package com.velvabex.kutils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvabex.logutils.KLog;
import com.velvabex.netutils.HttpUtils;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KConfig {
    public interface Callback {
        void onSuccess();

        void onFail(String errMsg);
    }

    /**
     * Set by init; every other method here dereferences it without a check.
     */
    private static MMKV kv;

    public static void init(Application application) {
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            kv = MMKV.defaultMMKV();
            if (kv != null) {
                kv.putString("UMengAppKey", applicationInfo.metaData.getString("UMengAppKey"));
                // An absent key is stored as an empty string, so the empty check below catches it.
                kv.putString("GameAppId", Objects.toString(applicationInfo.metaData.get("GAME_APP_ID"), ""));
                // When the string form is empty, the value is read again as an int; Bundle.getInt
                // yields 0 for a missing or non-int entry, so the stored id then becomes "0".
                if (Objects.equals(kv.getString("GameAppId", ""), "")) {
                    kv.putString("GameAppId", String.valueOf(applicationInfo.metaData.getInt("GAME_APP_ID")));
                }
                kv.putString("GameChannelKey", applicationInfo.metaData.getString("GAME_CHANNEL_KEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getAppId() {
        return kv.getString("GameAppId", "");
    }

    public static String getString(String key, String defValue) {
        return kv.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        kv.putString(key, value);
    }

    public static MMKV getMMKV() {
        return kv;
    }

    /**
     * Results arrive through callback: onSuccess after the store is updated, onFail with one fixed
     * message for any failure; if NetUtils.init has not run, httpPost drops the request and
     * neither fires.
     */
    public static void loadServerConfig(final Activity launcherActivity, final Callback callback) {
        String url = "https://config.example/default/extra/getAppConfigs";
        HttpUtils.httpPostWithAppid(url, null, new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only a response whose code is present and equals 0 counts; anything else is
                    // thrown as a JSONException so it reaches the same onFail path.
                    if (response.has("code") && response.getInt("code") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // An empty data object is treated as a failure too.
                        if (data.length() <= 0) {
                            throw new JSONException(response.toString());
                        }
                        KLog.d("KConfig", "*************** Server Config ***************");
                        Iterator<String> it = data.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // A value of the wrong type skips only its own key.
                            try {
                                KLog.d("KConfig", "%s : %s", key, data.get(key));
                                // Only the first AdConfig entry is used, split into AdAppId and
                                // AdPlatform; the array itself still falls through to the else
                                // branch and is stored as its JSON text under AdConfig.
                                if (key.equals("AdConfig")) {
                                    JSONArray adConfig = data.getJSONArray(key);
                                    if (adConfig.length() > 0) {
                                        JSONObject adIds = adConfig.getJSONObject(0);
                                        kv.putString("AdAppId", adIds.getString("appid"));
                                        kv.putString("AdPlatform", adIds.getString("platform"));
                                    }
                                }
                                if (key.equals("ReportDelayTime") || key.equals("AdRetryInterval")) {
                                    kv.putInt(key, data.getInt(key));
                                } else if (key.equals("ReloadAdBaseTime")) {
                                    kv.putInt("AdRetryInterval", data.getInt(key));
                                } else {
                                    kv.putString(key, data.getString(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        kv.commit();
                        KLog.d("KConfig", "*********************************************");
                        callback.onSuccess();
                    } else {
                        throw new JSONException(response.toString());
                    }
                } catch (JSONException e) {
                    callback.onFail("游戏服务器配置获取失败，请检查网络后重试");
                }
            }

            @Override
            public void onFail(JSONObject response) {
                callback.onFail("游戏服务器配置获取失败，请检查网络后重试");
            }
        });
    }

}
