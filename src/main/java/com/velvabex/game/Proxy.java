/*
 * Exposes static entry points that the game engine calls to reach Android features: screen and
 * system info, login data from KConfig, ads through AdManager, clipboard, vibration, dialogs,
 * toasts and event reporting through AdTracking. Results go back as return values, as Unity
 * messages through sendUnityMessage(object, method, text), or as JavaScript built by
 * callJSCallback and run with runJSCode. Most methods fetch the current game activity from
 * GameEngineHelper on each call, so they rely on it being available. setUserId starts tracking: it
 * stores the id and, after a configurable delay, configures AdTracking and reports activation,
 * which the other reporting calls here depend on.
 */
package com.velvabex.game;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.adtracking.AdTracking;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {
    /**
     * Reads the live display metrics and sends them to the named Unity object and method as JSON
     * with height and width keys, for example height 2340 and width 1080 for a 1080x2340 screen.
     */
    public static void getScreenSize(String gameObjectName, String methodName) {
        JSONObject jsonObject = new JSONObject();
        try {
            DisplayMetrics dm = GameEngineHelper.getGameActivity().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            jsonObject.put("height", height);
            jsonObject.put("width", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameEngineHelper.sendUnityMessage(gameObjectName, methodName, jsonObject.toString());
    }

    /**
     * Builds a JS call of the form velvabex_android_proxy.callCallback("id",arg1,...). Strings are
     * wrapped in quotes without escaping, so a quote inside an argument breaks the script. Other
     * objects, such as a JSONObject, are inserted through toString. A null element throws.
     */
    public static void callJSCallback(String callbackId, Object[] args) {
        StringBuilder params = new StringBuilder();
        // With null args the script carries only the id, as callCallback("id").
        if (args != null)
            for (Object arg : args) {
                // The comma goes before each argument so the id stays first: id "7" with {true,
                // false} gives callCallback("7",true,false).
                params.append(",");
                if (arg instanceof String) {
                    params.append("\"");
                    params.append(arg);
                    params.append("\"");
                } else if (arg instanceof Number) {
                    params.append(arg);
                } else if (arg instanceof Boolean) {
                    params.append(((Boolean) arg) ? "true" : "false");
                } else {
                    params.append(arg.toString());
                }
            }
        String script = "velvabex_android_proxy.callCallback(\"" + callbackId + "\"" + params + ")";
        GameEngineHelper.runJSCode(script);
    }

    /**
     * Builds the info object on the calling thread and returns it as a string; pixelRatio and
     * statusBarHeight are fixed at 1 and 0, the window size equals the screen size, and version is
     * the numeric SDK level.
     */
    public static String getSystemInfoSync() {
        JSONObject jsonObject = new JSONObject();
        try {
            DisplayMetrics dm = GameEngineHelper.getGameActivity().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            jsonObject.put("SDKVersion", "1.0.0");
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("pixelRatio", 1);
            jsonObject.put("platform", "Android");
            jsonObject.put("screenHeight", height);
            jsonObject.put("screenWidth", width);
            jsonObject.put("statusBarHeight", 0);
            jsonObject.put("system", "Android");
            jsonObject.put("version", Build.VERSION.SDK_INT);
            jsonObject.put("windowHeight", height);
            jsonObject.put("windowWidth", width);
            jsonObject.put("appName", KConfig.getString("AppName", ""));
            jsonObject.put("distributionChannel", KConfig.getString("DistributionChannel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String getLaunchOptionsSync() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject query = new JSONObject();
            // The channel's key name comes from the config entry GameChannelKey, so the query
            // holds Channel under whatever name that entry gives.
            query.put(KConfig.getString("GameChannelKey", ""), KConfig.getString("Channel", ""));
            query.put("appId", KConfig.getAppId());
            query.put("distributionChannel", KConfig.getString("DistributionChannel", ""));
            jsonObject.put("query", query);
            jsonObject.put("scene", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * JS login: passes the stored OpenId as the code field to the success callback, then calls the
     * completion callback with no arguments, in that order.
     */
    public static void login(String callbackId, String callbackKey, String completeId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", KConfig.getString("OpenId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJSCallback(callbackId, new Object[]{jsonObject});
        callJSCallback(completeId, new Object[]{});
    }

    public static void login(String methodObject, String methodName) {
        KLog.d("Proxy", "unity login %s %s", methodObject, methodName);
        // Unity login: answers at once when the splash has been shown; otherwise the same message
        // is sent from the splash listener when it fires.
        if (KApplication.isSplashShown()) {
            GameEngineHelper.sendUnityMessage(methodObject, methodName, KConfig.getString("OpenId", ""));
        } else {
            KApplication.setSplashListener(() -> GameEngineHelper.sendUnityMessage(methodObject, methodName, KConfig.getString("OpenId", "")));
        }
    }

    public static void getWeChatOpenId(String object) {

    }

    public static void getWeChatOpenId(String object, String method) {

    }

    public static void setUserId(String userId) {
        KLog.d("Proxy", "setUserId:" + userId);
        // The id is stored and sent to MobclickAgent immediately; only the tracking setup waits
        // for the delay.
        KConfig.setString("UserId", userId);
        MobclickAgent.onProfileSignIn(userId);
        // 在获取到用户id之后上报激活
        int delaySeconds = KConfig.getMMKV().getInt("ReportDelayTime", 10);
        KLog.d("Proxy", "上报激活 延迟" + delaySeconds + "秒");
        // Runs on the main looper; every call to setUserId posts its own task, so two calls
        // configure AdTracking and report activation twice.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // 上报激活
            AdTracking.initSDK(GameEngineHelper.getGameActivity().getApplication(), new AdTracking.ConfigBuilder()
                    .setOceanEngineAppId(KConfig.getString("OceanEngineAppId", ""))
                    .setDeviceId(KConfig.getString("OpenId", ""))
                    .setUserId(userId)
                    .build());
            // initSDK must come first because reportInit returns without a request until it has
            // run; OpenId serves as the device id.
            AdTracking.reportInit();
        }, delaySeconds * 1000);
    }

    public static void reportKeyAction(String action) {
        AdTracking.reportKeyAction(action);
    }

    public static void reportKeyAction() {
        // An empty action sends the key-action event without a key_action parameter.
        AdTracking.reportKeyAction("");
    }

    public static void hideSplashLoading() {
        KLog.d("Proxy", "hideSplashLoading");
        KApplication.setUnityGameLoaded(true);
    }

    public static void jumpLeisureSubject() {
        KLog.d("Proxy", "jumpLeisureSubject");
        KApplication.jumpLeisureSubject();
    }

    /****************************** 广告相关 ******************************/
    public static void showFullScreenVideoAd(String object, String method) {
        // Unity variant: only onClose answers, sending the ad's price as ecpm to the named object
        // and method.
        AdManager.getInstance().showFullScreenVideoAd(GameEngineHelper.getGameActivity(), new BaseFullScreenVideoAd.AdListener() {
            @Override
            public void onShow(int price) {

            }

            @Override
            public void onClick() {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onClose(int price) {
                // -9999 表示没有有效的价格
                if (price != -9999) {
                    // A price of 120 sends {"ecpm":120}; %d keeps the value as a bare JSON number.
                    String output = String.format("{\"ecpm\":%d}", price);
                    GameEngineHelper.sendUnityMessage(object, method, output);
                }
            }

            @Override
            public void onSkipped() {

            }
        });
    }

    public static void showFullScreenVideoAd() {
        // JS variant: reports the price when the ad is shown and ignores close, click and skip.
        AdManager.getInstance().showFullScreenVideoAd(GameEngineHelper.getGameActivity(), new BaseFullScreenVideoAd.AdListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onShow(int price) {
                // The if guard lets the script run without error when GA has no
                // invokeFullScreenVideoAdPlayCallback.
                String script = String.format("if(GA.invokeFullScreenVideoAdPlayCallback){GA.invokeFullScreenVideoAdPlayCallback(%d)}", price);
                GameEngineHelper.runJSCode(script);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose(int price) {

            }

            @Override
            public void onSkipped() {

            }
        });
    }

    public static void showNativeAd(String param) {
        KLog.d("Proxy", "try to show native ad %s", param);
        try {
            // param must hold integer offsetX, offsetY, width and height, such as
            // {"offsetX":0,"offsetY":100,"width":720,"height":200}; invalid JSON or a missing key
            // is swallowed and no ad is shown.
            JSONObject rect = new JSONObject(param);
            AdManager.getInstance().showNativeAd(GameEngineHelper.getGameActivity(), rect.getInt("offsetX"), rect.getInt("offsetY"), rect.getInt("width"), rect.getInt("height"));
        } catch (Exception ignored) {
        }
    }

    public static void showNativeAd(int x, int y, int width, int height) {
        KLog.d("Proxy", "show native ad x:%d y:%d width:%d height:%d", x, y, width, height);
        AdManager.getInstance().showNativeAd(GameEngineHelper.getGameActivity(), x, y, width, height);
    }

    public static void hideNativeAd() {
        KLog.d("Proxy", "try to hide native ad");
        AdManager.getInstance().hideNativeAd();
    }

    public static void showBanner(String param) {
        KLog.d("Proxy", "show banner ad : " + param);
        try {
            JSONObject rect = new JSONObject(param);
            // Same rectangle format and silent failure as showNativeAd(String).
            AdManager.getInstance().showBanner(GameEngineHelper.getGameActivity(), rect.getInt("offsetX"), rect.getInt("offsetY"), rect.getInt("width"), rect.getInt("height"));
        } catch (Exception ignored) {
        }
    }

    public static void showBanner(int x, int y, int width, int height) {
        KLog.d("Proxy", "show banner ad x:%d y:%d width:%d height:%d", x, y, width, height);
        AdManager.getInstance().showBanner(GameEngineHelper.getGameActivity(), x, y, width, height);
    }

    /**
     * Identical to showBanner(int, int, int, int); both names reach the same AdManager call.
     */
    public static void showBannerAd(int x, int y, int width, int height) {
        KLog.d("Proxy", "show banner ad x:%d y:%d width:%d height:%d", x, y, width, height);
        AdManager.getInstance().showBanner(GameEngineHelper.getGameActivity(), x, y, width, height);
    }

    public static void hideBanner() {
        AdManager.getInstance().hideBanner();
    }

    public static void setClipboardData(String text) {
        ClipboardManager cmb = (ClipboardManager) GameEngineHelper.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard with a plain-text clip labelled simple text.
        ClipData clipData = ClipData.newPlainText("simple text", text);
        cmb.setPrimaryClip(clipData);
    }

    public static String getClipboardData() {
        ClipboardManager cmb = (ClipboardManager) GameEngineHelper.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        // An empty clipboard, no primary clip, or a first item without text all give an empty
        // string rather than null.
        if (clipData == null || clipData.getItemCount() <= 0) {
            return "";
        }
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence text = item.getText();
        return text == null ? "" : text.toString();
    }

    public static void vibrate(int milliseconds) {
        Vibrator vib = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // milliseconds is the vibration length; vibrateShort and vibrateLong use fixed lengths of
        // 15 and 400.
        vib.vibrate(milliseconds);
    }

    public static void vibrateShort() {
        Vibrator vib = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(15);
    }

    public static void vibrateLong() {
        Vibrator vib = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(400);
    }

    public static void showLoading(String text) {
        WaitDialog.show(text);
    }

    public static void hideLoading() {
        WaitDialog.dismiss();
    }

    public static void showToast(String param) {
        try {
            // param is JSON whose title becomes the toast text, e.g. {"title":"hi"}; a missing
            // title or bad JSON prints the exception and shows nothing.
            JSONObject json = new JSONObject(param);
            String title = json.getString("title");
            // Posted to the UI thread so the toast is created there whatever thread calls
            // showToast.
            GameEngineHelper.getGameActivity().runOnUiThread(() -> Toast.makeText(GameEngineHelper.getGameActivity(), title, Toast.LENGTH_SHORT).show());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitialAd() {
        AdManager.getInstance().showInterstitialAd(GameEngineHelper.getGameActivity());
    }

    public static void exitApplication() {
        // Without a game activity no dialog is shown and the app keeps running.
        if (GameEngineHelper.getGameActivity() != null) {
            MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("退出游戏？")
                    .setOkButton("退出游戏")
                    .setCancelButton("继续游戏")
                    .setOkButtonClickListener((dialog, v) -> {
                        // finishAffinity closes the activity stack, then System.exit(0) ends the
                        // process, so the return value is never used.
                        GameEngineHelper.getGameActivity().finishAffinity();
                        System.exit(0);
                        return false;
                    })
                    .setCancelButtonClickListener((dialog, v) -> false)
                    .show();
        }
    }

    /**
     * JS modal: the callback id gets (true, false) on confirm and (false, true) on cancel; an
     * empty cancelTitle makes the dialog non-cancelable.
     */
    public static void showModal(String title, String content, String confirmTitle, String cancelTitle, String id) {
        KLog.d("Proxy", "showModal " + content);
        MessageDialog.build()
                .setTitle(title)
                .setMessage(content)
                .setOkButton(confirmTitle)
                .setCancelButton(cancelTitle)
                .setOkButtonClickListener((dialog, v) -> {
                    callJSCallback(id, new Object[]{true, false});
                    return false;
                })
                .setCancelButtonClickListener((dialog, v) -> {
                    callJSCallback(id, new Object[]{false, true});
                    return false;
                })
                .setCancelable(!cancelTitle.equals(""))
                .show();
    }

    public static void showRewardVideoAd(String object, String method) {
        KLog.d("Proxy", "try to show reward video ad.");
        // Each result goes out twice, as a JS callback whose id is method and as a Unity message
        // to object and method, so one name serves both engines.
        AdManager.getInstance().showRewardVideoAd(GameEngineHelper.getGameActivity(), new BaseRewardVideoAd.AdListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // onError answers with errorCode 1 and the SDK message, then shows a fixed
                    // toast.
                    jsonObject.put("errorCode", 1);
                    jsonObject.put("errorMsg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callJSCallback(method, new Object[]{jsonObject});
                GameEngineHelper.sendUnityMessage(object, method, jsonObject.toString());

                showToast("{\"title\":\"暂时没有合适的广告，请稍后再试\"}");
            }

            @Override
            public void onClose(boolean isShowed, boolean isRewardValid, int errorCode, String errorMsg, int price) {
                // On close the reply gives whether the ad was shown, whether the reward is valid,
                // the SDK error and the price as ecpm.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("shown", isShowed);
                    jsonObject.put("reward", isRewardValid);
                    jsonObject.put("errorCode", errorCode);
                    jsonObject.put("errorMsg", errorMsg);
                    jsonObject.put("ecpm", price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJSCallback(method, new Object[]{jsonObject});
                GameEngineHelper.sendUnityMessage(object, method, jsonObject.toString());
                if (isRewardValid) {
                    // A valid reward is reported as a successful purchase of product Video;
                    // AdTracking drops it until the delayed setup from setUserId has run.
                    AdTracking.reportPurchase("Video", true);
                }
                if (!isShowed) {
                    // A close without showing also gets a toast, after the callbacks have been
                    // sent.
                    showToast("{\"title\":\"暂无合适的广告，请稍后再试\"}");
                }
            }
        });
    }

    public static boolean isRewardVideoAdReady() {
        return AdManager.getInstance().isRewardVideoAdReady();
    }

    public static void loadOppoNative(String callback) {
        KLog.d("Proxy", "load oppo native ad " + callback);
        // Acts only when an Oppo SDK is registered with AdManager; otherwise the call does nothing
        // and no callback runs.
        BaseAdSdk sdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (sdk != null) {
            sdk.invokeCustomMethod("createNativeAd", null, result -> {
                // The SDK result becomes the single argument of the JS callback, formatted by the
                // type rules of callJSCallback.
                callJSCallback(callback, new Object[]{result});
            });
        }
    }

    public static void reportOppoNativeAdShow(String adId) {
        KLog.d("Proxy", "report oppo native ad show " + adId);
        // The ad id is wrapped as {"id":adId}, the argument shape the Oppo custom methods receive
        // here.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAdSdk sdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (sdk != null) {
            // No result listener is passed, so the JS side gets no answer for this report.
            sdk.invokeCustomMethod("reportNativeAdShow", obj, null);
        }
    }

    public static void reportOppoNativeAdClick(String adId) {
        KLog.d("Proxy", "report oppo native ad click" + adId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAdSdk sdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (sdk != null) {
            sdk.invokeCustomMethod("reportNativeAdClick", obj, null);
        }
    }

    public static void closeOppoNativeAd(String adId) {
        KLog.d("Proxy", "close oppo native ad " + adId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseAdSdk sdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
        if (sdk != null) {
            // Destroys the ad by id, with the same wrapping and no result listener as the report
            // methods.
            sdk.invokeCustomMethod("destroyNativeAd", obj, null);
        }
    }
}
