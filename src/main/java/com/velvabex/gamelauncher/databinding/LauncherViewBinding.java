/*
 * Wraps the launcher_view layout in typed references: inflate builds the views and bind looks up
 * the advice text and the logo image by ID, throwing if either is missing. The root is cast to
 * FrameLayout, which the layout's top element must be.
 */
package com.velvabex.gamelauncher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvabex.gamelauncher.R;

public final class LauncherViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView gameAdvice;

  @NonNull
  public final ImageView velvabexLogo;

  private LauncherViewBinding(@NonNull FrameLayout rootView, @NonNull TextView gameAdvice,
      @NonNull ImageView velvabexLogo) {
    this.rootView = rootView;
    this.gameAdvice = gameAdvice;
    this.velvabexLogo = velvabexLogo;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LauncherViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LauncherViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation through addView, so parent may be null only when
    // it is false.
    View root = inflater.inflate(R.layout.launcher_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LauncherViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first missing one ends the block, and its ID, such as
    // game_advice, is turned into a resource name for the error message.
    missingId: {
      id = R.id.game_advice;
      TextView gameAdvice = rootView.findViewById(id);
      if (gameAdvice == null) {
        break missingId;
      }

      id = R.id.velvabex_logo;
      ImageView velvabexLogo = rootView.findViewById(id);
      if (velvabexLogo == null) {
        break missingId;
      }

      return new LauncherViewBinding((FrameLayout) rootView, gameAdvice, velvabexLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
