/*
 * Holds the five child views of the view_bgwhite_title_bar layout beneath its ConstraintLayout
 * root. Either inflate overload builds the tree and hands it to bind, or callers pass an existing
 * view to bind directly. bind fetches every child by id in field order and returns the holder only
 * when none is missing; otherwise it throws a NullPointerException naming the missing id.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;

public final class ViewBgwhiteTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared with the project's MediumBoldTextView type, so a view of another type with this id
   * makes the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final MediumBoldTextView tvTitleRight;

  private ViewBgwhiteTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout clTitleBar, @NonNull ImageView ivBack, @NonNull ImageView ivRight,
      @NonNull TextView tvTitle, @NonNull MediumBoldTextView tvTitleRight) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBgwhiteTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBgwhiteTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater build layout params for that
    // parent without adding the view. The add happens below only on request.
    View root = inflater.inflate(R.layout.view_bgwhite_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBgwhiteTitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so only one missing id is reported
      // even if several are absent.
      id = R.id.clTitleBar;
      RelativeLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleRight;
      MediumBoldTextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every child is found, so a root of the
      // wrong type fails here with a ClassCastException.
      return new ViewBgwhiteTitleBarBinding((ConstraintLayout) rootView, clTitleBar, ivBack, ivRight,
          tvTitle, tvTitleRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
