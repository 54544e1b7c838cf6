/*
 * Hands its creation, pause, resume, back press and permission results to GameEngineHelper's
 * static methods. The framework's own handling runs first, except for back, which skips it.
 * Whatever listener is registered on the helper decides what each event does.
 */
package com.velvabex.android.WoChiJiTeNiu.mi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.velvabex.gameenginehelper.GameEngineHelper;

/**
 * Stands where the engine's game activity would be and hands its lifecycle to GameEngineHelper.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and also records this activity as the one getGameActivity
        // returns.
        GameEngineHelper.onCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEngineHelper.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEngineHelper.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; the helper's listener
        // decides.
        GameEngineHelper.onBackPressed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The framework handles the result first, then the helper's listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameEngineHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
