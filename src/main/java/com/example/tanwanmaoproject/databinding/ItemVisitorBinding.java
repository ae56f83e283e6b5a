/*
 * Wraps the visitor item layout: a ConstraintLayout root with a rounded header image, a bold
 * nickname and text views for date, number and details. The inflate overloads feed bind, which
 * resolves the five children by id in declaration order. It either returns the holder or throws,
 * naming the first id it could not find. The fields are final and set once, so one holder stays
 * tied to one inflated view.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemVisitorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView myHeader;

  @NonNull
  public final TextView tvAccDate;

  @NonNull
  public final TextView tvAccNumber;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final MediumBoldTextView tvNickName;

  /**
   * Called only from bind, after each of the five views was found.
   */
  private ItemVisitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView myHeader, @NonNull TextView tvAccDate,
      @NonNull TextView tvAccNumber, @NonNull TextView tvDetails,
      @NonNull MediumBoldTextView tvNickName) {
    this.rootView = rootView;
    this.myHeader = myHeader;
    this.tvAccDate = tvAccDate;
    this.tvAccNumber = tvAccNumber;
    this.tvDetails = tvDetails;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, root layout attributes that depend on a parent are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here and done by hand below, so layout params come from the parent
    // while the adding step stays in this method. An attachToParent of true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVisitorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Any null result jumps past the return with id naming the failed view. For example, a missing
    // tvAccNumber stops the search after myHeader and tvAccDate, so tvDetails and tvNickName are
    // never searched.
    missingId: {
      id = R.id.myHeader;
      RoundedImageView myHeader = ViewBindings.findChildViewById(rootView, id);
      if (myHeader == null) {
        break missingId;
      }

      id = R.id.tvAccDate;
      TextView tvAccDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAccDate == null) {
        break missingId;
      }

      id = R.id.tvAccNumber;
      TextView tvAccNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAccNumber == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      MediumBoldTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws a ClassCastException here.
      return new ItemVisitorBinding((ConstraintLayout) rootView, myHeader, tvAccDate, tvAccNumber,
          tvDetails, tvNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
