// Stand-in for DialogX (needs AppCompat's resources, which this build doesn't merge): a dialog button's listener.
package com.kongzue.dialogx.interfaces;

import android.view.View;

public interface OnDialogButtonClickListener<D> {
    /**
     * Returns true to keep the dialog open, false to close it.
     */
    boolean onClick(D dialog, View v);
}
