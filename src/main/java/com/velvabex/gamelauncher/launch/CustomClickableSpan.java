package com.velvabex.gamelauncher.launch;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * A link in a dialog's text: drawn in its own colour, without underline; subclasses give onClick.
 */
public abstract class CustomClickableSpan extends ClickableSpan {
    private static final int LINK_COLOR = 0xFF1A73E8;

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so neither the TextView's link colour nor its underline applies.
        ds.setColor(LINK_COLOR);
        ds.setUnderlineText(false);
    }
}
