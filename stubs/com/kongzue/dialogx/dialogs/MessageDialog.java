// Stand-in for DialogX (needs AppCompat's resources, which this build doesn't merge): a message dialog on android.app.AlertDialog.
package com.kongzue.dialogx.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public class MessageDialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence okText;
    private CharSequence cancelText;
    private boolean cancelable = true;
    private OnDialogButtonClickListener<MessageDialog> okListener;
    private OnDialogButtonClickListener<MessageDialog> cancelListener;
    private DialogLifecycleCallback<MessageDialog> lifecycleCallback;
    private AlertDialog dialog;

    public static MessageDialog build() {
        return new MessageDialog();
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOkButton(CharSequence text) {
        okText = text;
        return this;
    }

    public MessageDialog setCancelButton(CharSequence text) {
        cancelText = text;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setOkButtonClickListener(OnDialogButtonClickListener<MessageDialog> listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setCancelButtonClickListener(OnDialogButtonClickListener<MessageDialog> listener) {
        cancelListener = listener;
        return this;
    }

    public MessageDialog setDialogLifecycleCallback(DialogLifecycleCallback<MessageDialog> callback) {
        lifecycleCallback = callback;
        return this;
    }

    public MessageDialog show() {
        Activity activity = DialogX.getTopActivity();
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable);
            // A button without text is left out
            if (!TextUtils.isEmpty(okText)) {
                builder.setPositiveButton(okText, null);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                builder.setNegativeButton(cancelText, null);
            }
            dialog = builder.create();
            dialog.setOnDismissListener(d -> {
                if (lifecycleCallback != null) {
                    lifecycleCallback.onDismiss(this);
                }
            });
            dialog.show();
            bindButton(dialog.getButton(AlertDialog.BUTTON_POSITIVE), okListener);
            bindButton(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), cancelListener);
            // Lets the clickable spans in the message react to a tap
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        });
        return this;
    }

    private void bindButton(Button button, OnDialogButtonClickListener<MessageDialog> listener) {
        button.setOnClickListener(v -> {
            if (listener == null || !listener.onClick(this, v)) {
                dialog.dismiss();
            }
        });
    }
}
