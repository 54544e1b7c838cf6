// Stand-in for the Xiaomi ad SDK (not available here): a video reward.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public boolean isValid;
}
