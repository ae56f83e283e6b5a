/*
 * Binds the item_setmeal layout to typed fields: a ConstraintLayout root, kept again as itemView,
 * plus one LinearLayout and three MediumBoldTextView children. inflate inflates the layout without
 * attaching it, optionally adds the root to the parent, and then passes it to bind. bind resolves
 * the children in a fixed order and either builds the binding or throws, naming the first id it
 * could not find.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;

public final class ItemSetmealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root itself instead of searching for a
   * child, so itemView and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final LinearLayout ll12YueTitlePrice;

  @NonNull
  public final MediumBoldTextView tv12YueTitle;

  @NonNull
  public final MediumBoldTextView tvAmt;

  @NonNull
  public final MediumBoldTextView tvFuHao;

  private ItemSetmealBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemView, @NonNull LinearLayout ll12YueTitlePrice,
      @NonNull MediumBoldTextView tv12YueTitle, @NonNull MediumBoldTextView tvAmt,
      @NonNull MediumBoldTextView tvFuHao) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.ll12YueTitlePrice = ll12YueTitlePrice;
    this.tv12YueTitle = tv12YueTitle;
    this.tvAmt = tvAmt;
    this.tvFuHao = tvFuHao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetmealBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetmealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root comes back itself; parent only supplies layout
    // params. Passing attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.item_setmeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetmealBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Taken from the root with no lookup, so it can never be reported missing. A root that is
      // not a ConstraintLayout throws ClassCastException here, before any child is searched.
      ConstraintLayout itemView = (ConstraintLayout) rootView;

      // The lookups run ll12YueTitlePrice, tv12YueTitle, tvAmt, tvFuHao. If both tvAmt and tvFuHao
      // are absent, only tvAmt is reported, because the first break ends the block.
      id = R.id.ll12YueTitlePrice;
      LinearLayout ll12YueTitlePrice = ViewBindings.findChildViewById(rootView, id);
      if (ll12YueTitlePrice == null) {
        break missingId;
      }

      id = R.id.tv12YueTitle;
      MediumBoldTextView tv12YueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tv12YueTitle == null) {
        break missingId;
      }

      id = R.id.tvAmt;
      MediumBoldTextView tvAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvAmt == null) {
        break missingId;
      }

      id = R.id.tvFuHao;
      MediumBoldTextView tvFuHao = ViewBindings.findChildViewById(rootView, id);
      if (tvFuHao == null) {
        break missingId;
      }

      return new ItemSetmealBinding((ConstraintLayout) rootView, itemView, ll12YueTitlePrice,
          tv12YueTitle, tvAmt, tvFuHao);
    }
    // Only reached by a break, when id equals the last id tried. A missing tvFuHao gives the
    // message ending in :id/tvFuHao.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
