// Stand-in for the MSA OAID SDK (a device service, not served): what a device answers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
