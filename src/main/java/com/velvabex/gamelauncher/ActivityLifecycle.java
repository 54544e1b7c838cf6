/*
 * Lifecycle callbacks registered on the Application that forward activity resumes and pauses to
 * MobclickAgent. Both are dropped until startAutoReport sets the flag. Dropped events are never
 * replayed, so an activity resumed before the call reports only its later pause. All other
 * callbacks do nothing.
 */
package com.velvabex.gamelauncher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports each activity's resume and pause to UMeng, the analytics session report, once
 * startAutoReport has run.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * False at construction; set by startAutoReport and never cleared.
     */
    private boolean autoReport;

    public void startAutoReport() {
        autoReport = true;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (autoReport) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (autoReport) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * The remaining callbacks are required by the interface and left empty.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
