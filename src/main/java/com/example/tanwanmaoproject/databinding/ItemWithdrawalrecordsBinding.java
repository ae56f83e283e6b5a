/*
 * Wraps the withdrawal record item layout, a ConstraintLayout root with thirteen required
 * children: four inner ConstraintLayouts, one ImageView and eight text views. Both inflate
 * overloads converge on bind, which checks the children in declaration order. It builds the holder
 * only when every one is present, and otherwise throws with the first missing id. The holder keeps
 * no state beyond these final view references and the root.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;

/**
 * getRoot is narrowed to ConstraintLayout, so callers get the root's real type without a cast.
 */
public final class ItemWithdrawalrecordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clApplyAmt;

  @NonNull
  public final ConstraintLayout clHandFee;

  @NonNull
  public final ConstraintLayout clRecvAmt;

  @NonNull
  public final ConstraintLayout clZFBlayout;

  @NonNull
  public final ImageView ivZhiFU1;

  @NonNull
  public final TextView tvHandFee;

  @NonNull
  public final TextView tvOderPrice;

  @NonNull
  public final TextView tvOderTitle;

  @NonNull
  public final TextView tvRecvAliAcc;

  @NonNull
  public final TextView tvRecvAliName;

  @NonNull
  public final TextView tvRecvAmt;

  @NonNull
  public final TextView tvWithdrawDate;

  @NonNull
  public final TextView tvWithdrawState;

  /**
   * The constructor is private; bind is its only caller and passes views already checked for null,
   * in the same order as the fields.
   */
  private ItemWithdrawalrecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clApplyAmt, @NonNull ConstraintLayout clHandFee,
      @NonNull ConstraintLayout clRecvAmt, @NonNull ConstraintLayout clZFBlayout,
      @NonNull ImageView ivZhiFU1, @NonNull TextView tvHandFee, @NonNull TextView tvOderPrice,
      @NonNull TextView tvOderTitle, @NonNull TextView tvRecvAliAcc,
      @NonNull TextView tvRecvAliName, @NonNull TextView tvRecvAmt,
      @NonNull TextView tvWithdrawDate, @NonNull TextView tvWithdrawState) {
    this.rootView = rootView;
    this.clApplyAmt = clApplyAmt;
    this.clHandFee = clHandFee;
    this.clRecvAmt = clRecvAmt;
    this.clZFBlayout = clZFBlayout;
    this.ivZhiFU1 = ivZhiFU1;
    this.tvHandFee = tvHandFee;
    this.tvOderPrice = tvOderPrice;
    this.tvOderTitle = tvOderTitle;
    this.tvRecvAliAcc = tvRecvAliAcc;
    this.tvRecvAliName = tvRecvAliName;
    this.tvRecvAmt = tvRecvAmt;
    this.tvWithdrawDate = tvWithdrawDate;
    this.tvWithdrawState = tvWithdrawState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWithdrawalrecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWithdrawalrecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, even when attachToParent is true, keeps layout params
    // from the parent but defers adding; the view is added by hand just after, before bind runs.
    View root = inflater.inflate(R.layout.item_withdrawalrecords, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithdrawalrecordsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // The block is left either by the return, when all thirteen lookups succeed, or by a break
    // with id set to the view that was not found. For example, if clZFBlayout is absent, only the
    // three ConstraintLayouts before it were found and the message names clZFBlayout.
    missingId: {
      id = R.id.clApplyAmt;
      ConstraintLayout clApplyAmt = ViewBindings.findChildViewById(rootView, id);
      if (clApplyAmt == null) {
        break missingId;
      }

      id = R.id.clHandFee;
      ConstraintLayout clHandFee = ViewBindings.findChildViewById(rootView, id);
      if (clHandFee == null) {
        break missingId;
      }

      id = R.id.clRecvAmt;
      ConstraintLayout clRecvAmt = ViewBindings.findChildViewById(rootView, id);
      if (clRecvAmt == null) {
        break missingId;
      }

      id = R.id.clZFBlayout;
      ConstraintLayout clZFBlayout = ViewBindings.findChildViewById(rootView, id);
      if (clZFBlayout == null) {
        break missingId;
      }

      id = R.id.ivZhiFU1;
      ImageView ivZhiFU1 = ViewBindings.findChildViewById(rootView, id);
      if (ivZhiFU1 == null) {
        break missingId;
      }

      id = R.id.tvHandFee;
      TextView tvHandFee = ViewBindings.findChildViewById(rootView, id);
      if (tvHandFee == null) {
        break missingId;
      }

      id = R.id.tvOderPrice;
      TextView tvOderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOderPrice == null) {
        break missingId;
      }

      id = R.id.tvOderTitle;
      TextView tvOderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOderTitle == null) {
        break missingId;
      }

      id = R.id.tvRecvAliAcc;
      TextView tvRecvAliAcc = ViewBindings.findChildViewById(rootView, id);
      if (tvRecvAliAcc == null) {
        break missingId;
      }

      id = R.id.tvRecvAliName;
      TextView tvRecvAliName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecvAliName == null) {
        break missingId;
      }

      id = R.id.tvRecvAmt;
      TextView tvRecvAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvRecvAmt == null) {
        break missingId;
      }

      id = R.id.tvWithdrawDate;
      TextView tvWithdrawDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawDate == null) {
        break missingId;
      }

      id = R.id.tvWithdrawState;
      TextView tvWithdrawState = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawState == null) {
        break missingId;
      }

      return new ItemWithdrawalrecordsBinding((ConstraintLayout) rootView, clApplyAmt, clHandFee,
          clRecvAmt, clZFBlayout, ivZhiFU1, tvHandFee, tvOderPrice, tvOderTitle, tvRecvAliAcc,
          tvRecvAliName, tvRecvAmt, tvWithdrawDate, tvWithdrawState);
    }
    // Resolves the numeric id to its full resource name so the message is readable; for example,
    // it ends in id/tvWithdrawState when that last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
