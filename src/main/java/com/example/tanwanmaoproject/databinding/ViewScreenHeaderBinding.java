/*
 * Binds view_screen_header, a LinearLayout root holding two LinearLayout groups and four
 * MediumBoldTextView children that callers reach through public final fields. The one-argument
 * inflate delegates with no parent, and the three-argument form inflates and optionally attaches;
 * both end in bind. bind checks all six children in a fixed order and constructs the holder only
 * when every one is present, so no partly bound header is ever returned.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;

/**
 * 筛选HeaderView
 */
public final class ViewScreenHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBPBZ;

  @NonNull
  public final LinearLayout llSHFS;

  @NonNull
  public final MediumBoldTextView tvBBP;

  @NonNull
  public final MediumBoldTextView tvHZXZ;

  @NonNull
  public final MediumBoldTextView tvYJBP;

  @NonNull
  public final MediumBoldTextView tvZDSH;

  private ViewScreenHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBPBZ,
      @NonNull LinearLayout llSHFS, @NonNull MediumBoldTextView tvBBP,
      @NonNull MediumBoldTextView tvHZXZ, @NonNull MediumBoldTextView tvYJBP,
      @NonNull MediumBoldTextView tvZDSH) {
    this.rootView = rootView;
    this.llBPBZ = llBPBZ;
    this.llSHFS = llSHFS;
    this.tvBBP = tvBBP;
    this.tvHZXZ = tvHZXZ;
    this.tvYJBP = tvYJBP;
    this.tvZDSH = tvZDSH;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the inflated header as the view bind
    // receives; with a non-null parent the inflater still derives the header's layout params from
    // it.
    View root = inflater.inflate(R.layout.view_screen_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScreenHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // The six lookups stop at the first miss: if tvBBP and tvZDSH are both absent, the break
    // happens with id at R.id.tvBBP, so only that name appears in the error and the later children
    // are never searched.
    missingId: {
      id = R.id.llBPBZ;
      LinearLayout llBPBZ = ViewBindings.findChildViewById(rootView, id);
      if (llBPBZ == null) {
        break missingId;
      }

      id = R.id.llSHFS;
      LinearLayout llSHFS = ViewBindings.findChildViewById(rootView, id);
      if (llSHFS == null) {
        break missingId;
      }

      id = R.id.tvBBP;
      MediumBoldTextView tvBBP = ViewBindings.findChildViewById(rootView, id);
      if (tvBBP == null) {
        break missingId;
      }

      id = R.id.tvHZXZ;
      MediumBoldTextView tvHZXZ = ViewBindings.findChildViewById(rootView, id);
      if (tvHZXZ == null) {
        break missingId;
      }

      id = R.id.tvYJBP;
      MediumBoldTextView tvYJBP = ViewBindings.findChildViewById(rootView, id);
      if (tvYJBP == null) {
        break missingId;
      }

      id = R.id.tvZDSH;
      MediumBoldTextView tvZDSH = ViewBindings.findChildViewById(rootView, id);
      if (tvZDSH == null) {
        break missingId;
      }

      return new ViewScreenHeaderBinding((LinearLayout) rootView, llBPBZ, llSHFS, tvBBP, tvHZXZ,
          tvYJBP, tvZDSH);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
