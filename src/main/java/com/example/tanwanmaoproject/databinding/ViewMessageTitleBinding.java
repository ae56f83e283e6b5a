/*
 * Gives typed access to the views of the view_message_title layout under a ConstraintLayout root.
 * Both inflate overloads build the tree and hand it to bind, which resolves each child by id in a
 * fixed order. bind builds the holder when all are present and otherwise throws a
 * NullPointerException carrying the resource name of the first missing id.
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

public final class ViewMessageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  /**
   * Bound from the id iv_clean_allMessage, whose spelling differs from this field name. Search the
   * layout for that id when tracing this view.
   */
  @NonNull
  public final ImageView ivCleanAllMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MediumBoldTextView tvTitleRight;

  private ViewMessageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivCleanAllMessage, @NonNull TextView tvTitle,
      @NonNull MediumBoldTextView tvTitleRight) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.ivCleanAllMessage = ivCleanAllMessage;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMessageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMessageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_message_title, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMessageTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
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

      // If this lookup fails, id keeps this value and the message names it, ending in
      // id/iv_clean_allMessage rather than the field name.
      id = R.id.iv_clean_allMessage;
      ImageView ivCleanAllMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanAllMessage == null) {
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

      // Reached only when all five lookups returned non-null, so every field of the holder is set.
      return new ViewMessageTitleBinding((ConstraintLayout) rootView, clTitleBar, ivBack,
          ivCleanAllMessage, tvTitle, tvTitleRight);
    }
    // getResourceName turns the numeric id into the package:type/entry form used in the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
