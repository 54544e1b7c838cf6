/*
 * Drives the startup of a game hosted in an engine activity. onCreate runs once and sets up
 * storage, config, networking, a device id, dialogs and analytics pre-init, then registers
 * callbacks on the game activity. When that activity is created, a launch overlay is added and the
 * server config is fetched, retrying until it succeeds. Success leads to the user-agreement step,
 * then to game-center login, full analytics init and a permission request. The permission result
 * starts optional plugins found by reflection, then shows a splash ad or goes straight to
 * afterSplash, which removes the overlay. All state is static and shared by these steps.
 */
package com.velvabex.gamelauncher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.adtracking.AdTracking;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.gamelauncher.launch.CustomClickableSpan;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.velvabex.netutils.NetUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class KApplication {
    /**
     * Set by afterSplash; volatile because setUnityGameLoaded reads it and may run on the engine's
     * thread.
     */
    private static volatile boolean splashIsShown;
    /**
     * True when the agreement had not been accepted at this launch; the permission callback then
     * skips the splash ad.
     */
    private static boolean isFirstGame;
    /**
     * Kept so the ad SDK constructor receives the same debug-log flag given to onCreate.
     */
    private static boolean enableLog;
    /**
     * Stays Invalid until onCreate; only Unity changes how afterSplash hides the overlay.
     */
    private static EngineType engineType = EngineType.Invalid;
    /**
     * Shown by afterSplash while Unity is still loading, and dismissed by hideSplashView.
     */
    private static WaitDialog unityLoading;
    private static @SuppressLint("StaticFieldLeak")
    View launchView;
    /**
     * One-shot callback run by afterSplash.
     */
    private static Runnable splashAfterListener;
    private static volatile boolean unityGameLoaded = false;
    /**
     * Guards onCreate so a second call returns at once.
     */
    private static boolean initAlready = false;

    public enum EngineType {
        Invalid,
        CocosCreator2,
        CocosCreator3,
        LayaAir,
        Unity
    }

    /**
     * Takes the game activity from GameEngineHelper for the agreement dialog rather than using the
     * given application.
     */
    private static void afterServerConfigLoaded(Application application) {
        showUserAgreement(GameEngineHelper.getGameActivity());
    }

    /**
     * Splash end handler, used both as the splash-ad callback and directly on a first run. The
     * flag is set before the listener runs, so isSplashShown is already true inside it. Under
     * Unity the overlay stays up until the game reports loaded: if it has, the overlay hides now;
     * otherwise a loading dialog appears and setUnityGameLoaded later hides both.
     */
    private static void afterSplash() {
        GameEngineHelper.runJSCode("velvabex_android_proxy.setSplashAdEnd()");
        splashIsShown = true;
        if (splashAfterListener != null) {
            splashAfterListener.run();
            // Clearing makes the listener fire once; a later afterSplash needs a new
            // setSplashListener call.
            splashAfterListener = null;
        }
        if (engineType == EngineType.Unity) {
            if (unityGameLoaded) {
                hideSplashView();
            } else {
                unityLoading = WaitDialog.show("loading...");
            }
        } else {
            if (launchView != null) {
                launchView.setVisibility(View.GONE);
            }
        }
    }

    public interface OAIDListener {
        void onResult(String oaid);
    }

    /**
     * Starts a 3000 ms fallback timer, then asks the OAID SDK. If the SDK supports OAID, its id is
     * passed on and the timer is cancelled. If not, the stored OpenId is used, or a random UUID
     * when that is empty. Example: an answer after 800 ms delivers the SDK id and logs "spent 800
     * ms"; no answer by 3000 ms delivers a random UUID from the timer.
     */
    public static void getOAID(Application application, OAIDListener listener) {
        // Falls back to a random id if the OAID SDK does not answer within 3 seconds
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onResult(UUID.randomUUID().toString());
                timer.cancel();
            }
        }, 3000);
        // Start time for the elapsed-time log in the callback.
        long start = System.currentTimeMillis();
        try {
            MdidSdkHelper.InitSdk(application, true, (boolean isSupport, IdSupplier supplier) -> {
                String oaid;
                if (supplier != null && supplier.isSupported()) {
                    oaid = supplier.getOAID();
                } else {
                    KLog.d("KApplication", "OAID is not supported");
                    oaid = KConfig.getString("OpenId", "");
                    if (oaid.equals("")) {
                        oaid = UUID.randomUUID().toString();
                    }
                }
                listener.onResult(oaid);
                timer.cancel();
                long end = System.currentTimeMillis();
                long spent = end - start;
                KLog.d("KApplication", "get oaid spent " + spent + " ms");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the Unity game has reported loaded. The view change and the dismissal
     * are posted to the UI thread because this may be called from the engine's thread, and there
     * they run after afterSplash has shown the loading dialog.
     */
    private static void hideSplashView() {
        if (unityGameLoaded) {
            GameEngineHelper.getGameActivity().runOnUiThread(() -> {
                if (launchView != null) {
                    launchView.setVisibility(View.GONE);
                }
                if (unityLoading != null) {
                    unityLoading.doDismiss();
                }
            });
        }
    }

    /**
     * Builds AppAdInfo from the AdAppId and AdAppKey config values; an empty app id logs an error
     * and sets up no ads. The AdPlatform value picks a class name, an enum value and a
     * distribution channel. An unmatched value leaves className empty, so nothing is initialized.
     * The SDK class is loaded by reflection and must have an (Application, AppAdInfo, boolean)
     * constructor and extend BaseAdSdk. A missing class or constructor is logged, not thrown.
     */
    private static void initAd(Application application) {
        AppAdInfo appAdInfo = new AppAdInfo();
        appAdInfo.appId = KConfig.getString("AdAppId", "");
        appAdInfo.appKey = KConfig.getString("AdAppKey", "");
        if (appAdInfo.appId.equals("")) {
            KLog.e("KApplication", "未配置广告");
        } else {
            String className = "";
            AdPlatform platform = AdPlatform.Invalid;
            String distributionChannel = null;
            // Each case sets all three values together, e.g. "M233" gives
            // com.velvabex.m233.M233AdSdk, AdPlatform.M233 and channel "M233".
            switch (KConfig.getString("AdPlatform", "")) {
                case "XiaoMi":
                    className = "com.velvabex.xiaomiad.XiaomiAdSdk";
                    platform = AdPlatform.XiaoMi;
                    distributionChannel = "XiaoMi";
                    break;
                case "GroMore":
                    className = "com.velvabex.gromore.GroMoreAdSdk";
                    platform = AdPlatform.GroMore;
                    distributionChannel = "AndroidOfficial";
                    break;
                case "M233":
                    className = "com.velvabex.m233.M233AdSdk";
                    platform = AdPlatform.M233;
                    distributionChannel = "M233";
                    break;

                case "oppo":
                    className = "com.velvabex.oppoad.OppoAdSdk";
                    platform = AdPlatform.Oppo;
                    distributionChannel = "OPPO";
                    break;

            }
            KLog.d("KApplication", "当前广告类：" + className);
            try {
                if (!className.equals("")) {
                    // AdManager is initialized before the SDK is registered with it.
                    AdManager.getInstance().init(application);
                    Class<?> sdkClass = Class.forName(className);
                    Constructor<?> constructor = sdkClass.getConstructor(Application.class, AppAdInfo.class, boolean.class);
                    // Stored before the SDK is constructed, so the channel is recorded even if
                    // construction then throws.
                    KConfig.setString("DistributionChannel", distributionChannel);
                    BaseAdSdk sdk = (BaseAdSdk) constructor.newInstance(application, appAdInfo, enableLog);
                    AdManager.getInstance().addAdSdk(platform, sdk);
                    // Preloads each ad type except splash; the splash ad is prepared separately in
                    // the permission callback.
                    AdManager.getInstance().initNextAd(AdType.RewardVideoAd, GameEngineHelper.getGameActivity());
                    AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, GameEngineHelper.getGameActivity());
                    AdManager.getInstance().initNextAd(AdType.BannerAd, GameEngineHelper.getGameActivity());
                    AdManager.getInstance().initNextAd(AdType.InterstitialAd, GameEngineHelper.getGameActivity());
                    AdManager.getInstance().initNextAd(AdType.NativeAd, GameEngineHelper.getGameActivity());
                }
            } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                e.printStackTrace();
                KLog.e("KApplication", "广告初始化失败");
            }
        }
    }

    /**
     * Calls the static init(Application, String) of an optional game-center plugin, passing the
     * OppoAppSecret config value. The channel is set only after init returns, so an absent plugin
     * leaves it unchanged. This runs before initAd, so a configured ad platform overwrites the
     * channel afterwards.
     */
    private static void initOppoGameCenter(Application application) {
        try {
            // 初始化oppo gamecenter plugin
            String appSecret = KConfig.getString("OppoAppSecret", "");
            Class<?> gameCenterClass = Class.forName("com.velvabex.oppogamecenter.GameCenter");
            Method init = gameCenterClass.getMethod("init", Application.class, String.class);
            init.invoke(null, application, appSecret);
            KConfig.setString("DistributionChannel", "OPPO");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSplashShown() {
        return splashIsShown;
    }

    /**
     * Calls the plugin's static no-argument jumpLeisureSubject by reflection; when the plugin is
     * absent, only a stack trace is printed.
     */
    public static void jumpLeisureSubject() {
        try {
            Class<?> gameCenterClass = Class.forName("com.velvabex.oppogamecenter.GameCenter");
            Method jumpLeisureSubject = gameCenterClass.getMethod("jumpLeisureSubject");
            jumpLeisureSubject.invoke(null);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a wait dialog and loads the server config. On failure, a non-cancelable dialog with
     * the reason offers a reconnect button that calls this method again, so startup cannot
     * continue until a load succeeds. Each retry shows a new wait dialog.
     */
    private static void loadServerConfig(Activity activity) {
        WaitDialog.show("连接游戏服务器");
        KConfig.loadServerConfig(activity, new KConfig.Callback() {
            @Override
            public void onFail(String desc) {
                WaitDialog.dismiss();
                MessageDialog.build()
                        .setTitle("提示")
                        .setMessage(desc)
                        .setOkButton("重新连接")
                        .setCancelable(false)
                        .setOkButtonClickListener((dialog, v) -> {
                            loadServerConfig(activity);
                            return false;
                        })
                        .show();
            }

            @Override
            public void onSuccess() {
                WaitDialog.dismiss();
                // Success continues to the user-agreement step.
                afterServerConfigLoaded(activity.getApplication());
            }
        });
    }

    /**
     * One-time setup with a fixed order. MMKV is initialized first because KConfig is read and
     * written right after and exposes an MMKV instance. NetUtils needs the app id, so it follows
     * KConfig.init.
     */
    public static void onCreate(Application application, EngineType type, boolean enableDebugLog) {
        if (initAlready) {
            KLog.d("KApplication", "init already.");
            return;
        }
        initAlready = true;
        enableLog = enableDebugLog;
        engineType = type;
        String rootDir = MMKV.initialize(application);
        KLog.enableLog(enableDebugLog);
        KLog.d("KApplication", "MMKV rootDir is " + rootDir);

        KConfig.init(application);
        KLog.d("KApplication", "Appid is " + KConfig.getAppId());
        NetUtils.init(application, KConfig.getAppId());

        String channel = AdTracking.readChannel(application);
        // Stored before UMConfigure.preInit reads "Channel" back.
        KConfig.setString("Channel", channel);
        // The id arrives asynchronously, from the SDK callback or the timer, and is stored as
        // OpenId. getOAID reads that key as its fallback when the SDK reports no support.
        getOAID(application, oaid -> {
            KLog.d("KApplication", "OAID(OpenId) is " + oaid);
            KConfig.setString("OpenId", oaid);
        });
        DialogX.init(application);
        // Pre-init only; the full analytics init waits until switchToGame, after the agreement.
        UMConfigure.preInit(application, KConfig.getString("UMengAppKey", ""), KConfig.getString("Channel", ""));
        UMConfigure.setLogEnabled(enableDebugLog);

        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // Resolves the app label from its resource id; any failure here is printed and AppName
            // is left unset.
            KConfig.setString("AppName", application.getResources().getString(packageInfo.applicationInfo.labelRes));
        } catch (Exception e) {
            e.printStackTrace();
        }

        GameEngineHelper.setGameActivityListener(new GameEngineHelper.ActivityListener() {
            @Override
            public void onBackPressed(Activity activity) {
                try {
                    Class<?> gameCenterClass = Class.forName("com.velvabex.oppogamecenter.GameCenter");
                    Method exitGame = gameCenterClass.getMethod("exitGame", Activity.class);
                    exitGame.invoke(null, activity);

                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();

                    try {
                        Class<?> gameCenterClass = Class.forName("com.velvabex.xiaomigamecenter.XiaomiGameCenter");
                        Method exitApp = gameCenterClass.getMethod("exitApp", Activity.class);
                        exitApp.invoke(null, activity);
                    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @SuppressLint({"ResourceType", "InflateParams"})
            @Override
            public void onCreate(Activity activity) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                launchView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.launcher_view, null);
                TextView gameAdvice = launchView.findViewById(R.id.game_advice);
                gameAdvice.setText(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? R.string.game_advice_portrait : R.string.game_advice_landscape);
                activity.addContentView(launchView, layoutParams);
                launchView.bringToFront();
                loadServerConfig(activity);
            }

            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onResume(Activity activity) {

            }

            // Continues startup whatever the request code or grant results are. Game center and
            // ads start here, after consent and the permission prompt. A first run skips the
            // splash ad and calls afterSplash directly.
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                KLog.d("KApplication", "授权结果：" + requestCode);
                Application application = GameEngineHelper.getGameActivity().getApplication();
                initOppoGameCenter(application);
                initAd(application);
                if (isFirstGame) {
                    afterSplash();
                } else {
                    AdManager.getInstance().initNextAd(AdType.SplashAd, GameEngineHelper.getGameActivity());
                    // afterSplash is passed as the completion callback, so the overlay hides when
                    // the splash ad ends.
                    AdManager.getInstance().showSplashAd(GameEngineHelper.getGameActivity(), KApplication::afterSplash);
                }
            }
        });

        ActivityLifecycle lifecycle = new ActivityLifecycle();
        lifecycle.startAutoReport();
        application.registerActivityLifecycleCallbacks(lifecycle);

    }

    /**
     * Logs an analytics event, then requests the whole list with request code 100, with no check
     * for permissions already granted. REQUEST_INSTALL_PACKAGES is added only on API 23 and above.
     * Startup continues in the listener's onRequestPermissionsResult.
     */
    private static void requestPermissionIfNecessary(Activity activity) {
        MobclickAgent.onEvent(activity, "申请权限");
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.VIBRATE);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.WAKE_LOCK);
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }

        KLog.d("GameLauncher", "**** 申请如下权限 ****");
        for (String p : permissions) {
            KLog.d("GameLauncher", p);
        }
        KLog.d("GameLauncher", "********************");
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 100);
    }

    /**
     * Replaces any pending listener; if set after afterSplash has already run, it is not called
     * until afterSplash runs again.
     */
    public static void setSplashListener(Runnable splashAfterListener) {
        KApplication.splashAfterListener = splashAfterListener;
    }

    /**
     * Either order works. If the splash has already ended, the overlay and loading dialog are
     * hidden now. Otherwise afterSplash sees unityGameLoaded true and hides the overlay itself.
     */
    public static void setUnityGameLoaded(boolean unityGameLoaded) {
        KApplication.unityGameLoaded = unityGameLoaded;
        if (splashIsShown) {
            hideSplashView();
        }
    }

    /**
     * Runs on the UI thread. A stored UserAgreement flag marks a returning user, who goes straight
     * to switchToGame. Otherwise it builds the agreement message, with the two bracketed titles
     * made clickable and highlighted. Each one opens WebViewActivity with a "URL" extra.
     */
    private static void showUserAgreement(Activity activity) {
        activity.runOnUiThread(() -> {
            if (KConfig.getMMKV().getBoolean("UserAgreement", false)) {
                isFirstGame = false;
                switchToGame();
            } else {
                isFirstGame = true;

                String content = activity.getResources().getString(R.string.user_agreement);
                SpannableString spannableString = new SpannableString(content);
                CustomClickableSpan spanUserAgreement = new CustomClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Bundle b = new Bundle();
                        b.putString("URL", "https://legal.example:6081/yhxy.html");
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(b);
                        activity.startActivity(intent, b);
                    }

                };

                // The span range comes from finding the bracketed title in the resource text and
                // covers exactly its length.
                int s = content.indexOf("《用户协议》");
                spannableString.setSpan(spanUserAgreement, s, s + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), s, s + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CustomClickableSpan spanPrivacyAgreement = new CustomClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Bundle b = new Bundle();
                        b.putString("URL", "https://legal.example:6081/yszc.html");
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtras(b);
                        activity.startActivity(intent, b);
                    }
                };

                s = content.indexOf("《隐私政策》");
                spannableString.setSpan(spanPrivacyAgreement, s, s + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.WHITE), s, s + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Forces normal alignment across the whole message.
                spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                MessageDialog.build()
                        .setTitle("用户协议与隐私政策")
                        .setMessage(spannableString)
                        .setOkButton("同意并继续")
                        .setCancelButton("退出游戏")
                        .setDialogLifecycleCallback(new DialogLifecycleCallback<MessageDialog>() {
                            // The outcome is decided here on dismissal, not in the button
                            // handlers. Because the OK handler has already stored the flag,
                            // agreeing leads to switchToGame. Declining, or any dismissal without
                            // the flag, closes all activities and exits the process.
                            @Override
                            public void onDismiss(MessageDialog dialog) {
                                super.onDismiss(dialog);
                                KLog.d("KApplication", "用户协议已结束");
                                if (KConfig.getMMKV().getBoolean("UserAgreement", false)) {
                                    switchToGame();
                                } else {
                                    activity.finishAffinity();
                                    System.exit(0);
                                }
                            }
                        })
                        .setOkButtonClickListener((dialog, v) -> {
                            KLog.d("LaunchActivity", "同意用户协议");
                            MobclickAgent.onEvent(activity, "同意用户协议");
                            // Persisted before the dialog dismisses so onDismiss sees it. The
                            // optional game-center plugin is then told about the consent.
                            KConfig.getMMKV().putBoolean("UserAgreement", true);
                            try {
                                Class<?> gameCenterClass = Class.forName("com.velvabex.xiaomigamecenter.XiaomiGameCenter");
                                Method onUserAgreed = gameCenterClass.getMethod("onUserAgreed", Activity.class);
                                onUserAgreed.invoke(null, activity);

                            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            return false;
                        })
                        .setCancelButtonClickListener((dialog, v) -> {
                            KLog.d("LaunchActivity", "拒绝用户协议");
                            MobclickAgent.onEvent(activity, "拒绝用户协议");
                            return false;
                        })
                        .show();
            }
        });
    }

    /**
     * Shared by returning users and fresh consent. It logs in through the optional game-center
     * plugin, fully initializes analytics with automatic page collection, then requests
     * permissions, whose result starts ads and the splash.
     */
    private static void switchToGame() {
        try {
            Class<?> gameCenterClass = Class.forName("com.velvabex.xiaomigamecenter.XiaomiGameCenter");
            Method login = gameCenterClass.getMethod("login", Activity.class);
            login.invoke(null, GameEngineHelper.getGameActivity());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        UMConfigure.init(GameEngineHelper.getGameActivity(), KConfig.getString("UMengAppKey", ""), KConfig.getString("Channel", ""), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        requestPermissionIfNecessary(GameEngineHelper.getGameActivity());
    }
}
