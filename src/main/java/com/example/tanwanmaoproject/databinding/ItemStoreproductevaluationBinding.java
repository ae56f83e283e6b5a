/*
 * Wraps the store product evaluation item layout, a ConstraintLayout root holding twelve required
 * child views, so callers can reach each one as a typed field. These include the goods block, the
 * price and user rows, the rating stars and several text views. Either inflate overload leads into
 * bind, which looks each child up by id in a fixed order. It then either builds the holder or
 * throws, naming the first absent id. The fields are final and set once, so a holder stays tied to
 * the one view tree it was bound to.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;
import com.example.tanwanmaoproject.view.ratingstarview.RatingStarView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemStoreproductevaluationBinding implements ViewBinding {
  /**
   * The top view of the inflated layout is kept private and is exposed only through getRoot, so
   * callers attach or recycle the whole item rather than one child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGoods;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final RoundedImageView ivHeaderImage;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RatingStarView myRatingBar;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final MediumBoldTextView tvGoodsName;

  @NonNull
  public final MediumBoldTextView tvNickName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * that every view is non-null; each argument is stored as it is.
   */
  private ItemStoreproductevaluationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGoods, @NonNull RoundedImageView goodsImage,
      @NonNull RoundedImageView ivHeaderImage, @NonNull LinearLayout llPrice,
      @NonNull LinearLayout llUser, @NonNull RatingStarView myRatingBar, @NonNull TextView tvContext,
      @NonNull TextView tvDes, @NonNull MediumBoldTextView tvGoodsName,
      @NonNull MediumBoldTextView tvNickName, @NonNull TextView tvPrice, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clGoods = clGoods;
    this.goodsImage = goodsImage;
    this.ivHeaderImage = ivHeaderImage;
    this.llPrice = llPrice;
    this.llUser = llUser;
    this.myRatingBar = myRatingBar;
    this.tvContext = tvContext;
    this.tvDes = tvDes;
    this.tvGoodsName = tvGoodsName;
    this.tvNickName = tvNickName;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means root layout attributes that depend on a parent are not
   * turned into layout params.
   */
  @NonNull
  public static ItemStoreproductevaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreproductevaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent's type without adding the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_storeproductevaluation, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout; its root must be a ConstraintLayout, or the
   * cast at the end throws a ClassCastException.
   */
  @NonNull
  public static ItemStoreproductevaluationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block with id still holding the missing view's id,
    // which skips the constructor. For example, if llUser is absent, the four views before it were
    // found, the seven after it are never looked up, and the error names llUser.
    missingId: {
      id = R.id.clGoods;
      ConstraintLayout clGoods = ViewBindings.findChildViewById(rootView, id);
      if (clGoods == null) {
        break missingId;
      }

      id = R.id.goodsImage;
      RoundedImageView goodsImage = ViewBindings.findChildViewById(rootView, id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.ivHeaderImage;
      RoundedImageView ivHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderImage == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = ViewBindings.findChildViewById(rootView, id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.myRatingBar;
      RatingStarView myRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (myRatingBar == null) {
        break missingId;
      }

      id = R.id.tvContext;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvGoodsName;
      MediumBoldTextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      MediumBoldTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemStoreproductevaluationBinding((ConstraintLayout) rootView, clGoods, goodsImage,
          ivHeaderImage, llPrice, llUser, myRatingBar, tvContext, tvDes, tvGoodsName, tvNickName,
          tvPrice, tvTime);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing tvTime gives
    // a message ending in id/tvTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
