/*
 * Binds the item_spec layout to typed fields: a ConstraintLayout root with a RoundedImageView, a
 * LinearLayout, four TextViews and a MediumBoldTextView. Callers reach the children only through
 * the fields of one binding. The binding is built by bind, either directly on an existing view or
 * through inflate, which inflates the layout, optionally attaches it to the parent and then calls
 * bind. Because the constructor is private, every instance has all seven children resolved and
 * non-null.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemSpecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById is generic, so assigning its result to RoundedImageView in bind casts it. If
   * the element with this id has another class, bind throws ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final RoundedImageView ivGoodsImg;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final TextView tvBianJi;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvKuCun;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final MediumBoldTextView tvTitle;

  private ItemSpecBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivGoodsImg, @NonNull LinearLayout llPrice,
      @NonNull TextView tvBianJi, @NonNull TextView tvDelete, @NonNull TextView tvKuCun,
      @NonNull TextView tvPrice, @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
    this.ivGoodsImg = ivGoodsImg;
    this.llPrice = llPrice;
    this.tvBianJi = tvBianJi;
    this.tvDelete = tvDelete;
    this.tvKuCun = tvKuCun;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, so the root gets
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the root is returned and the parent is used only for layout
    // params. Attaching happens separately, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Seven lookups run in field order, from ivGoodsImg to tvTitle. The first null stops the
      // block, so with tvDelete and tvPrice both absent only tvDelete is named.
      id = R.id.ivGoodsImg;
      RoundedImageView ivGoodsImg = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodsImg == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tvBianJi;
      TextView tvBianJi = ViewBindings.findChildViewById(rootView, id);
      if (tvBianJi == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvKuCun;
      TextView tvKuCun = ViewBindings.findChildViewById(rootView, id);
      if (tvKuCun == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast requires the layout's top
      // element to be a ConstraintLayout, otherwise ClassCastException.
      return new ItemSpecBinding((ConstraintLayout) rootView, ivGoodsImg, llPrice, tvBianJi,
          tvDelete, tvKuCun, tvPrice, tvTitle);
    }
    // id was set just before the failed lookup, so getResourceName resolves that view's id, e.g.
    // com.example.tanwanmaoproject:id/tvKuCun.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
