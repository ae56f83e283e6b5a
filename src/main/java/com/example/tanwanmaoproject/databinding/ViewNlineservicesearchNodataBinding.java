/*
 * Wraps the view_nlineservicesearch_nodata layout so callers reach its image view and the llKeFu
 * container through fields instead of repeated id lookups. Both inflate overloads end in bind,
 * which resolves each required child under the root and either builds the holder or throws. The
 * constructor is private, so every instance comes out of bind, and every field is non-null once an
 * instance exists.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;

public final class ViewNlineservicesearchNodataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNodataImage;

  @NonNull
  public final LinearLayout llKeFu;

  private ViewNlineservicesearchNodataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNodataImage, @NonNull LinearLayout llKeFu) {
    this.rootView = rootView;
    this.ivNodataImage = ivNodataImage;
    this.llKeFu = llKeFu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNlineservicesearchNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNlineservicesearchNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching is done by hand below so that bind sees
    // the layout's own root, while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.view_nlineservicesearch_nodata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNlineservicesearchNodataBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // Lookups run in field order, so when both children are absent the message names
    // ivNodataImage, the first one checked.
    missingId: {
      id = R.id.ivNodataImage;
      ImageView ivNodataImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNodataImage == null) {
        break missingId;
      }

      id = R.id.llKeFu;
      LinearLayout llKeFu = ViewBindings.findChildViewById(rootView, id);
      if (llKeFu == null) {
        break missingId;
      }

      return new ViewNlineservicesearchNodataBinding((ConstraintLayout) rootView, ivNodataImage,
          llKeFu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
