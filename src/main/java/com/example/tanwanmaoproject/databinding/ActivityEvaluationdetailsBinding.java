/*
 * Wraps the activity_evaluationdetails layout, giving typed final references to its required
 * children: two ConstraintLayout sections, two RoundedImageViews, two LinearLayouts, a
 * RecyclerView, text views and a nested title bar binding. The inflate overloads inflate the
 * layout and forward its root to bind. bind looks each child up by id in a fixed order and, when
 * all are present, hands them to the private constructor. The first absent child aborts binding
 * with an exception naming its id, and the root itself must be a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityEvaluationdetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGoods;

  @NonNull
  public final ConstraintLayout clGoodsTop;

  @NonNull
  public final RoundedImageView goodsImage;

  @NonNull
  public final RoundedImageView ivHeaderImage;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RecyclerView myRecyclerView;

  /**
   * Stores the title bar's binding, not its view, so the title bar's own children are reached
   * through it.
   */
  @NonNull
  public final ViewBgwhiteTitleBarBinding myTitleBar;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final MediumBoldTextView tvGoodsName;

  @NonNull
  public final MediumBoldTextView tvNickName;

  @NonNull
  public final TextView tvPrice;

  /**
   * Reached only from bind once every lookup has returned a view, so no field is ever null.
   */
  private ActivityEvaluationdetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGoods, @NonNull ConstraintLayout clGoodsTop,
      @NonNull RoundedImageView goodsImage, @NonNull RoundedImageView ivHeaderImage,
      @NonNull LinearLayout llPrice, @NonNull LinearLayout llUser,
      @NonNull RecyclerView myRecyclerView, @NonNull ViewBgwhiteTitleBarBinding myTitleBar,
      @NonNull TextView tvDes, @NonNull MediumBoldTextView tvGoodsName,
      @NonNull MediumBoldTextView tvNickName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.clGoods = clGoods;
    this.clGoodsTop = clGoodsTop;
    this.goodsImage = goodsImage;
    this.ivHeaderImage = ivHeaderImage;
    this.llPrice = llPrice;
    this.llUser = llUser;
    this.myRecyclerView = myRecyclerView;
    this.myTitleBar = myTitleBar;
    this.tvDes = tvDes;
    this.tvGoodsName = tvGoodsName;
    this.tvNickName = tvNickName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaluationdetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root is returned detached and its layout_
    // attributes are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaluationdetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment never happens inside inflate. It is done by the addView call below, so
    // attachToParent set to true with a null parent ends in a NullPointerException.
    View root = inflater.inflate(R.layout.activity_evaluationdetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluationdetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    // The return sits inside this block, so leaving it by break means id names the first missing
    // child. If clGoods is present but clGoodsTop is absent, the lookups stop there and id is
    // R.id.clGoodsTop.
    missingId: {
      id = R.id.clGoods;
      ConstraintLayout clGoods = ViewBindings.findChildViewById(rootView, id);
      if (clGoods == null) {
        break missingId;
      }

      id = R.id.clGoodsTop;
      ConstraintLayout clGoodsTop = ViewBindings.findChildViewById(rootView, id);
      if (clGoodsTop == null) {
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

      id = R.id.myRecyclerView;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.myTitleBar;
      View myTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (myTitleBar == null) {
        break missingId;
      }
      // Converts the title bar view into its own binding so the field type matches
      // ViewBgwhiteTitleBarBinding.
      ViewBgwhiteTitleBarBinding binding_myTitleBar = ViewBgwhiteTitleBarBinding.bind(myTitleBar);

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

      // The root is cast only after all twelve children resolved; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ActivityEvaluationdetailsBinding((ConstraintLayout) rootView, clGoods, clGoodsTop,
          goodsImage, ivHeaderImage, llPrice, llUser, myRecyclerView, binding_myTitleBar, tvDes,
          tvGoodsName, tvNickName, tvPrice);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message reads for
    // example "Missing required view with ID: com.example.tanwanmaoproject:id/clGoodsTop".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
