/*
 * Sends install activation, registration, purchase and key-action events to a reporting server as
 * GET requests and, once a reply yields 0, starts the ByteDance AppLog SDK (for activation) or
 * forwards the event to it (for registration and purchase). initSDK must run first: it stores the
 * application and configuration in static fields that every report reads. reportInit starts a
 * chain: after the activation reply it starts AppLog when the result is 0, then reports
 * registration. Every request goes through reportToServer, which turns the JSON reply into one int
 * for a ReportListener.
 */
package com.velvabex.adtracking;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.Uri;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.velvabex.logutils.KLog;
import com.velvabex.netutils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTracking {
    private final static String TAG = "AdTracking";
    /**
     * The application and configuration saved by initSDK and read by every later report; both stay
     * null until initSDK runs.
     */
    private static Application mApplication;
    private static ConfigBuilder config;
    /**
     * Set only by initSDK; every public report method returns without a request while it is false.
     */
    private static boolean sdkInitAlready;
    /**
     * Set once AppLog.init has run; registration and purchase are forwarded to AppLog only when it
     * is true.
     */
    private static boolean hasInitOceanEngine;

    /**
     * 初始化配置信息
     */
    public static void initSDK(Application application, ConfigBuilder configBuilder) {
        // Calling again replaces the stored application and configuration but does not clear
        // hasInitOceanEngine.
        mApplication = application;
        config = configBuilder;
        sdkInitAlready = true;
    }

    public static String readChannel(Application application) {
        return HumeSDK.getChannel(application);
    }

    /**
     * 上报游戏激活数据
     */
    public static void reportInit() {
        if (!sdkInitAlready) {
            return;
        }
        // errCode is the reply's data value when its code is 0, -1 for any other code, and -2 when
        // the request fails.
        reportToServer(1, (errCode) -> {
            KLog.d(TAG, "上报激活：" + errCode);
            // 激活成功
            if (errCode == 0) {
                // 上报数据到巨量引擎
                reportInitToOceanEngine();
            }
            // Registration is reported after every activation reply that reaches this listener,
            // whatever errCode was, so it follows activation.
            reportRegister("Android", true);
        });
    }

    private static void reportInitToOceanEngine() {
        // An empty app id, which is the ConfigBuilder default, skips AppLog entirely, so later
        // register and purchase forwards are skipped too.
        if (sdkInitAlready && !config.oceanEngineAppId.equals("")) {
            String channel = readChannel(mApplication);
            if (channel.equals("")) {
                // An empty channel from HumeSDK is replaced by the label 官方 before AppLog starts.
                channel = "官方";
            }
            InitConfig initConfig = new InitConfig(config.oceanEngineAppId, channel);
            initConfig.setUriConfig(0);
            initConfig.setEnablePlay(true);
            initConfig.setAutoStart(true);
            AppLog.init(mApplication, initConfig);

            hasInitOceanEngine = true;
            KLog.d(TAG, "上报激活：巨量引擎SDK (appid:" + config.oceanEngineAppId + " channel:"+channel+")");
        }
    }

    /**
     * 关键节点上报
     */
    public static void reportKeyAction(String key_action) {
        if (!sdkInitAlready) {
            return;
        }
        // A null action becomes an empty string, which reportToServer leaves out of the URL.
        reportToServer(25, key_action == null ? "" : key_action, (errCode) -> {
            KLog.d(TAG, "上报关键行为：" + errCode);
        });
    }

    /**
     * 付费上报
     */
    public static void reportPurchase(String product_id, boolean success) {
        if (!sdkInitAlready) {
            return;
        }
        // The server sees only event type 3; product_id and success go to AppLog alone.
        reportToServer(3, (errCode) -> {
            KLog.d(TAG, "上报付费：" + errCode);
            // 上报成功
            if (errCode == 0) {
                // 上报数据到巨量引擎
                reportPurchaseToOceanEngine(product_id, success);
            }
        });
    }

    private static void reportPurchaseToOceanEngine(String product_id, boolean success) {
        if (hasInitOceanEngine) {
            KLog.d(TAG, "上报付费：巨量引擎SDK");
            GameReportHelper.onEventPurchase("AWARD", product_id, "1", 1, "Video", "Video", success, 1);
        }
    }


    /**
     * 注册上报
     */
    public static void reportRegister(String method, boolean success) {
        if (!sdkInitAlready) {
            return;
        }
        reportToServer(2, (errCode) -> {
            KLog.d(TAG, "上报注册：" + errCode);
            // 上报成功
            if (errCode == 0) {
                // 上报数据到巨量引擎
                reportRegisterToOceanEngine(method, success);
            }
        });
    }

    private static void reportRegisterToOceanEngine(String method, boolean success) {
        if (hasInitOceanEngine) {
            GameReportHelper.onEventRegister(method, success);
            KLog.d(TAG, "上报注册：巨量引擎SDK");
        }
    }

    protected interface ReportListener {
        void onSuccess(int code);
    }

    protected static void reportToServer(int event_type, ReportListener listener) {
        reportToServer(event_type, "", listener);
    }

    @SuppressLint("DefaultLocale")
    protected static void reportToServer(int event_type, String key_action, ReportListener listener) {
        // event_type: 激活:1, 注册:2, 付费:3, 关键节点:25
        StringBuilder urlBuilder = new StringBuilder();
        // The ids and key_action are URL-encoded. For example, config with deviceId "a", userId
        // "u" and event 2 gives "...?oaid=a&uid=u&event_type=2".
        urlBuilder.append(String.format("https://game.report.example/default/put/reportAndroid?oaid=%s&uid=%s&event_type=%d", Uri.encode(config.deviceId), Uri.encode(config.userId), event_type));
        // Null and empty actions give the same URL, with no key_action parameter.
        if (key_action != null && !key_action.equals("")) {
            urlBuilder.append("&key_action=");
            urlBuilder.append(Uri.encode(key_action));
        }
        KLog.d(TAG, "上报链接:" + urlBuilder.toString());
        HttpUtils.httpGetWithAppid(urlBuilder.toString(), new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                KLog.d(TAG, "上报结果："+jsonObject.toString());
                try {
                    // A reply {"code":0,"data":0} gives the listener 0, which triggers the AppLog
                    // forwards; a reply {"code":5} gives -1.
                    if (jsonObject.getInt("code") == 0) {
                        listener.onSuccess(jsonObject.getInt("data"));
                    } else {
                        listener.onSuccess(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                try {
                    // Any request failure maps to -2; exceptions thrown by the listener are
                    // swallowed.
                    listener.onSuccess(-2);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * build returns the same instance, so setters called after initSDK still change the
     * configuration that AdTracking reads.
     */
    public static class ConfigBuilder {
        private String oceanEngineAppId = "";
        private String deviceId = "";
        private String userId = "";

        public ConfigBuilder setOceanEngineAppId(String oceanEngineAppId) {
            this.oceanEngineAppId = oceanEngineAppId;
            return this;
        }

        public ConfigBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ConfigBuilder build() {
            return this;
        }
    }
}
