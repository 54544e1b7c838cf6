// Stand-in for DialogX (needs AppCompat's resources, which this build doesn't merge): told when a dialog closes.
package com.kongzue.dialogx.interfaces;

public abstract class DialogLifecycleCallback<D> {
    public void onDismiss(D dialog) {
    }
}
