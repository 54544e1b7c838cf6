// Stand-in for the Xiaomi ad SDK (not available here): an ad error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = "error " + errorCode;
    }
}
