// Stand-in for the Xiaomi ad SDK (not available here): SDK init callback.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onFailed(int errCode);

    void onSuccess();
}
