/*
 * Binds the item_specialpriceselfsampling layout, whose root is a ConstraintLayout, to 25 typed
 * child fields: images, rounded images, linear layouts, a HorizontalScrollView, a RelativeLayout
 * and text views. inflate inflates the layout without attaching it, optionally adds the root to
 * the given parent, then passes the root to bind. bind looks up every child in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. The private
 * constructor keeps bind as the only way to create a binding, so no field is null once one exists.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSpecialpriceselfsamplingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout even though its name starts with cl. The lookup in bind casts to this
   * type, so the layout element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout clPrice;

  @NonNull
  public final ImageView ivCXM;

  @NonNull
  public final ImageView ivFXG;

  @NonNull
  public final RoundedImageView ivGoodsImg;

  @NonNull
  public final ImageView ivKTB;

  @NonNull
  public final ImageView ivMerStatus;

  @NonNull
  public final ImageView ivXDTM;

  @NonNull
  public final ImageView ivYJBP;

  @NonNull
  public final ImageView ivYJBPSJ;

  @NonNull
  public final LinearLayout llBusiness;

  @NonNull
  public final LinearLayout llPrice;

  /**
   * Typed as HorizontalScrollView, not a LinearLayout. Code that adds children to it must respect
   * that type.
   */
  @NonNull
  public final HorizontalScrollView llStatus;

  @NonNull
  public final RoundedImageView myHeader;

  /**
   * Bound from the id rl_QZSC. The field name drops the underscore, so the id in bind and the
   * field name differ.
   */
  @NonNull
  public final RelativeLayout rlQZSC;

  @NonNull
  public final TextView tvGameLabels;

  @NonNull
  public final TextView tvHr;

  @NonNull
  public final TextView tvLineState;

  @NonNull
  public final TextView tvMerName;

  @NonNull
  public final MediumBoldTextView tvPrice;

  @NonNull
  public final TextView tvQZSC;

  @NonNull
  public final TextView tvSHFS;

  @NonNull
  public final TextView tvShowMerSend;

  @NonNull
  public final TextView tvTimeDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserWants;

  /**
   * The parameter order must match the argument order in bind's constructor call. Swapping two
   * parameters of the same type, such as two ImageViews, would compile but bind the wrong views.
   */
  private ItemSpecialpriceselfsamplingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clPrice, @NonNull ImageView ivCXM, @NonNull ImageView ivFXG,
      @NonNull RoundedImageView ivGoodsImg, @NonNull ImageView ivKTB,
      @NonNull ImageView ivMerStatus, @NonNull ImageView ivXDTM, @NonNull ImageView ivYJBP,
      @NonNull ImageView ivYJBPSJ, @NonNull LinearLayout llBusiness, @NonNull LinearLayout llPrice,
      @NonNull HorizontalScrollView llStatus, @NonNull RoundedImageView myHeader,
      @NonNull RelativeLayout rlQZSC, @NonNull TextView tvGameLabels, @NonNull TextView tvHr,
      @NonNull TextView tvLineState, @NonNull TextView tvMerName,
      @NonNull MediumBoldTextView tvPrice, @NonNull TextView tvQZSC, @NonNull TextView tvSHFS,
      @NonNull TextView tvShowMerSend, @NonNull TextView tvTimeDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvUserWants) {
    this.rootView = rootView;
    this.clPrice = clPrice;
    this.ivCXM = ivCXM;
    this.ivFXG = ivFXG;
    this.ivGoodsImg = ivGoodsImg;
    this.ivKTB = ivKTB;
    this.ivMerStatus = ivMerStatus;
    this.ivXDTM = ivXDTM;
    this.ivYJBP = ivYJBP;
    this.ivYJBPSJ = ivYJBPSJ;
    this.llBusiness = llBusiness;
    this.llPrice = llPrice;
    this.llStatus = llStatus;
    this.myHeader = myHeader;
    this.rlQZSC = rlQZSC;
    this.tvGameLabels = tvGameLabels;
    this.tvHr = tvHr;
    this.tvLineState = tvLineState;
    this.tvMerName = tvMerName;
    this.tvPrice = tvPrice;
    this.tvQZSC = tvQZSC;
    this.tvSHFS = tvSHFS;
    this.tvShowMerSend = tvShowMerSend;
    this.tvTimeDesc = tvTimeDesc;
    this.tvTitle = tvTitle;
    this.tvUserWants = tvUserWants;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialpriceselfsamplingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching mean the root has no parent layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialpriceselfsamplingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned rather than the parent. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_specialpriceselfsampling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialpriceselfsamplingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // 25 lookups run in field order, from clPrice to tvUserWants. Each sets id before searching,
      // so a break leaves id at the view that was missing. When several are absent, only the
      // earliest in this order is reported.
      id = R.id.clPrice;
      LinearLayout clPrice = ViewBindings.findChildViewById(rootView, id);
      if (clPrice == null) {
        break missingId;
      }

      id = R.id.ivCXM;
      ImageView ivCXM = ViewBindings.findChildViewById(rootView, id);
      if (ivCXM == null) {
        break missingId;
      }

      id = R.id.ivFXG;
      ImageView ivFXG = ViewBindings.findChildViewById(rootView, id);
      if (ivFXG == null) {
        break missingId;
      }

      id = R.id.ivGoodsImg;
      RoundedImageView ivGoodsImg = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodsImg == null) {
        break missingId;
      }

      id = R.id.ivKTB;
      ImageView ivKTB = ViewBindings.findChildViewById(rootView, id);
      if (ivKTB == null) {
        break missingId;
      }

      id = R.id.ivMerStatus;
      ImageView ivMerStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMerStatus == null) {
        break missingId;
      }

      id = R.id.ivXDTM;
      ImageView ivXDTM = ViewBindings.findChildViewById(rootView, id);
      if (ivXDTM == null) {
        break missingId;
      }

      id = R.id.ivYJBP;
      ImageView ivYJBP = ViewBindings.findChildViewById(rootView, id);
      if (ivYJBP == null) {
        break missingId;
      }

      id = R.id.ivYJBPSJ;
      ImageView ivYJBPSJ = ViewBindings.findChildViewById(rootView, id);
      if (ivYJBPSJ == null) {
        break missingId;
      }

      id = R.id.llBusiness;
      LinearLayout llBusiness = ViewBindings.findChildViewById(rootView, id);
      if (llBusiness == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.llStatus;
      // The generic result is cast to HorizontalScrollView. A different element class under this
      // id throws ClassCastException, not the missing-view exception.
      HorizontalScrollView llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.myHeader;
      RoundedImageView myHeader = ViewBindings.findChildViewById(rootView, id);
      if (myHeader == null) {
        break missingId;
      }

      // This is the only id here that is spelled differently from its field. Renaming rl_QZSC in
      // the layout means changing this constant too.
      id = R.id.rl_QZSC;
      RelativeLayout rlQZSC = ViewBindings.findChildViewById(rootView, id);
      if (rlQZSC == null) {
        break missingId;
      }

      id = R.id.tvGameLabels;
      TextView tvGameLabels = ViewBindings.findChildViewById(rootView, id);
      if (tvGameLabels == null) {
        break missingId;
      }

      id = R.id.tvHr;
      TextView tvHr = ViewBindings.findChildViewById(rootView, id);
      if (tvHr == null) {
        break missingId;
      }

      id = R.id.tvLineState;
      TextView tvLineState = ViewBindings.findChildViewById(rootView, id);
      if (tvLineState == null) {
        break missingId;
      }

      id = R.id.tvMerName;
      TextView tvMerName = ViewBindings.findChildViewById(rootView, id);
      if (tvMerName == null) {
        break missingId;
      }

      // Unlike tvTitle, this lookup expects a MediumBoldTextView, so the element with this id in
      // the layout must be of that class.
      id = R.id.tvPrice;
      MediumBoldTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvQZSC;
      TextView tvQZSC = ViewBindings.findChildViewById(rootView, id);
      if (tvQZSC == null) {
        break missingId;
      }

      id = R.id.tvSHFS;
      TextView tvSHFS = ViewBindings.findChildViewById(rootView, id);
      if (tvSHFS == null) {
        break missingId;
      }

      id = R.id.tvShowMerSend;
      TextView tvShowMerSend = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMerSend == null) {
        break missingId;
      }

      id = R.id.tvTimeDesc;
      TextView tvTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvUserWants is the last lookup, so passing this check means all 25 children were found.
      id = R.id.tvUserWants;
      TextView tvUserWants = ViewBindings.findChildViewById(rootView, id);
      if (tvUserWants == null) {
        break missingId;
      }

      // The argument order mirrors the constructor parameters. The root cast needs a
      // ConstraintLayout top element, otherwise ClassCastException.
      return new ItemSpecialpriceselfsamplingBinding((ConstraintLayout) rootView, clPrice, ivCXM,
          ivFXG, ivGoodsImg, ivKTB, ivMerStatus, ivXDTM, ivYJBP, ivYJBPSJ, llBusiness, llPrice,
          llStatus, myHeader, rlQZSC, tvGameLabels, tvHr, tvLineState, tvMerName, tvPrice, tvQZSC,
          tvSHFS, tvShowMerSend, tvTimeDesc, tvTitle, tvUserWants);
    }
    // Only reached through a break. With ivKTB absent, the message ends with
    // com.example.tanwanmaoproject:id/ivKTB.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
