// Stand-in for the MSA OAID SDK (a device service, not served): receives the device's answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, IdSupplier supplier);
}
