/*
 * Wraps the activity_webview layout in typed references: inflate builds the view tree and hands it
 * to bind, which looks up the close button and the web frame by ID and fails at once if either is
 * absent. The root view is cast to FrameLayout, so the layout's top element must be one.
 */
package com.velvabex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvabex.gamelauncher.R;

public final class ActivityWebviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final FrameLayout webFrame;

  private ActivityWebviewBinding(@NonNull FrameLayout rootView, @NonNull TextView buttonClose,
      @NonNull FrameLayout webFrame) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.webFrame = webFrame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards, so passing
    // attachToParent as true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming the view not found, so the exception
    // message names, for example, web_frame when only the button exists.
    missingId: {
      id = R.id.button_close;
      TextView buttonClose = rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.web_frame;
      FrameLayout webFrame = rootView.findViewById(id);
      if (webFrame == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((FrameLayout) rootView, buttonClose, webFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
