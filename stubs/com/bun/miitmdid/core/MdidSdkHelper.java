// Stand-in for the MSA OAID SDK (a device service, not served): answers as a device without OAID support.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk: OAID not supported on this device");
        listener.onSupport(false, null);
        return 0;
    }
}
