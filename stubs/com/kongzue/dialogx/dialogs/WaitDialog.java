// Stand-in for DialogX (needs AppCompat's resources, which this build doesn't merge): one waiting dialog at a time, on android.app.ProgressDialog.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

import com.kongzue.dialogx.DialogX;

public class WaitDialog {
    private static WaitDialog current;
    private final Activity activity;
    private ProgressDialog dialog;

    private WaitDialog(Activity activity) {
        this.activity = activity;
    }

    public static WaitDialog show(CharSequence message) {
        dismiss();
        WaitDialog waitDialog = new WaitDialog(DialogX.getTopActivity());
        waitDialog.activity.runOnUiThread(() -> {
            waitDialog.dialog = new ProgressDialog(waitDialog.activity);
            waitDialog.dialog.setMessage(message);
            waitDialog.dialog.setCancelable(false);
            waitDialog.dialog.show();
        });
        current = waitDialog;
        return waitDialog;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
        }
    }

    public void doDismiss() {
        if (current == this) {
            current = null;
        }
        activity.runOnUiThread(() -> dialog.dismiss());
    }
}
