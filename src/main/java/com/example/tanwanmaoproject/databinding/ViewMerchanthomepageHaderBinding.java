/*
 * Collects the views of the view_merchanthomepage_hader layout into one holder with a public field
 * per view: containers, image views, text views and a RecyclerView under a ConstraintLayout root.
 * Callers get it from either inflate overload, which inflate the layout and may add it to a
 * parent, or from bind on an existing tree. bind looks up each child by id in field declaration
 * order and stops at the first id that yields null, throwing a NullPointerException that names it;
 * otherwise it passes all references to the private constructor. clHeader is the root itself, not
 * a looked-up child.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ViewMerchanthomepageHaderBinding implements ViewBinding {
  /**
   * Same object as clHeader, kept so getRoot can return it under the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContextView;

  @NonNull
  public final ConstraintLayout clEvaluateRate;

  /**
   * Not found by id: bind fills it with the root view, so anything applied to clHeader applies to
   * the whole inflated header.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ConstraintLayout clMenu1;

  @NonNull
  public final ConstraintLayout clMenu2;

  @NonNull
  public final ConstraintLayout clShop;

  @NonNull
  public final ConstraintLayout clStoreInformation;

  @NonNull
  public final ConstraintLayout clStoreOwnerInformation;

  @NonNull
  public final LinearLayout llChat;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llMenuTitle;

  @NonNull
  public final LinearLayout llShowNew;

  /**
   * Only the view reference is stored. This holder sets no adapter or layout manager, so whoever
   * uses it has to supply both before items can show.
   */
  @NonNull
  public final RecyclerView merchatGameRecyclerView;

  @NonNull
  public final RoundedImageView myHeader;

  /**
   * Typed as plain View, so a widget of any class carrying the topView id satisfies the lookup.
   */
  @NonNull
  public final View topView;

  /**
   * An ImageView despite the tv prefix, so it takes drawables, not text.
   */
  @NonNull
  public final ImageView tvBianJi;

  @NonNull
  public final TextView tvCareStatus;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvChenPinHao;

  /**
   * Uses the project's MediumBoldTextView type, as do tvSaleOrderNums and tvSaleRate. The layout
   * must declare that class for these ids, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final MediumBoldTextView tvEvaluateRate;

  /**
   * Also an ImageView rather than a TextView, whatever its prefix suggests.
   */
  @NonNull
  public final ImageView tvIdentity;

  @NonNull
  public final TextView tvLineState;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final MediumBoldTextView tvSaleOrderNums;

  @NonNull
  public final MediumBoldTextView tvSaleRate;

  @NonNull
  public final TextView tvShopTitle;

  @NonNull
  public final TextView tvStoreInformationDes;

  @NonNull
  public final TextView tvStoreInformationTitle;

  @NonNull
  public final TextView tvStoreOwnerInformationDes;

  @NonNull
  public final TextView tvStoreOwnerInformationTitle;

  @NonNull
  public final TextView tvTimeDesc;

  @NonNull
  public final TextView tvZongHeShangPin;

  @NonNull
  public final TextView tvZuHao;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ViewMerchanthomepageHaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContextView, @NonNull ConstraintLayout clEvaluateRate,
      @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout clMenu1,
      @NonNull ConstraintLayout clMenu2, @NonNull ConstraintLayout clShop,
      @NonNull ConstraintLayout clStoreInformation,
      @NonNull ConstraintLayout clStoreOwnerInformation, @NonNull LinearLayout llChat,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout llMenuTitle,
      @NonNull LinearLayout llShowNew, @NonNull RecyclerView merchatGameRecyclerView,
      @NonNull RoundedImageView myHeader, @NonNull View topView, @NonNull ImageView tvBianJi,
      @NonNull TextView tvCareStatus, @NonNull TextView tvChat, @NonNull TextView tvChenPinHao,
      @NonNull MediumBoldTextView tvEvaluateRate, @NonNull ImageView tvIdentity,
      @NonNull TextView tvLineState, @NonNull TextView tvNickName,
      @NonNull MediumBoldTextView tvSaleOrderNums, @NonNull MediumBoldTextView tvSaleRate,
      @NonNull TextView tvShopTitle, @NonNull TextView tvStoreInformationDes,
      @NonNull TextView tvStoreInformationTitle, @NonNull TextView tvStoreOwnerInformationDes,
      @NonNull TextView tvStoreOwnerInformationTitle, @NonNull TextView tvTimeDesc,
      @NonNull TextView tvZongHeShangPin, @NonNull TextView tvZuHao) {
    this.rootView = rootView;
    this.clContextView = clContextView;
    this.clEvaluateRate = clEvaluateRate;
    this.clHeader = clHeader;
    this.clMenu1 = clMenu1;
    this.clMenu2 = clMenu2;
    this.clShop = clShop;
    this.clStoreInformation = clStoreInformation;
    this.clStoreOwnerInformation = clStoreOwnerInformation;
    this.llChat = llChat;
    this.llMenu = llMenu;
    this.llMenuTitle = llMenuTitle;
    this.llShowNew = llShowNew;
    this.merchatGameRecyclerView = merchatGameRecyclerView;
    this.myHeader = myHeader;
    this.topView = topView;
    this.tvBianJi = tvBianJi;
    this.tvCareStatus = tvCareStatus;
    this.tvChat = tvChat;
    this.tvChenPinHao = tvChenPinHao;
    this.tvEvaluateRate = tvEvaluateRate;
    this.tvIdentity = tvIdentity;
    this.tvLineState = tvLineState;
    this.tvNickName = tvNickName;
    this.tvSaleOrderNums = tvSaleOrderNums;
    this.tvSaleRate = tvSaleRate;
    this.tvShopTitle = tvShopTitle;
    this.tvStoreInformationDes = tvStoreInformationDes;
    this.tvStoreInformationTitle = tvStoreInformationTitle;
    this.tvStoreOwnerInformationDes = tvStoreOwnerInformationDes;
    this.tvStoreOwnerInformationTitle = tvStoreOwnerInformationTitle;
    this.tvTimeDesc = tvTimeDesc;
    this.tvZongHeShangPin = tvZongHeShangPin;
    this.tvZuHao = tvZuHao;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction, the same instance as clHeader.
    return rootView;
  }

  @NonNull
  public static ViewMerchanthomepageHaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMerchanthomepageHaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attaching is requested, it is done next through
    // addView, which needs parent to be non-null or throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_merchanthomepage_hader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMerchanthomepageHaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: any failed check breaks to the code after it, skipping the constructor call
    // and reaching the throw.
    missingId: {
      // id is assigned before every lookup so that, after a break, it names the view that was
      // missing.
      id = R.id.clContextView;
      ConstraintLayout clContextView = ViewBindings.findChildViewById(rootView, id);
      if (clContextView == null) {
        break missingId;
      }

      id = R.id.clEvaluateRate;
      ConstraintLayout clEvaluateRate = ViewBindings.findChildViewById(rootView, id);
      if (clEvaluateRate == null) {
        break missingId;
      }

      // A cast, not a lookup. It throws a ClassCastException if rootView is not a
      // ConstraintLayout, after clContextView and clEvaluateRate have been found but before the
      // remaining children are checked.
      ConstraintLayout clHeader = (ConstraintLayout) rootView;

      id = R.id.clMenu1;
      ConstraintLayout clMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (clMenu1 == null) {
        break missingId;
      }

      id = R.id.clMenu2;
      ConstraintLayout clMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (clMenu2 == null) {
        break missingId;
      }

      id = R.id.clShop;
      ConstraintLayout clShop = ViewBindings.findChildViewById(rootView, id);
      if (clShop == null) {
        break missingId;
      }

      id = R.id.clStoreInformation;
      ConstraintLayout clStoreInformation = ViewBindings.findChildViewById(rootView, id);
      if (clStoreInformation == null) {
        break missingId;
      }

      id = R.id.clStoreOwnerInformation;
      ConstraintLayout clStoreOwnerInformation = ViewBindings.findChildViewById(rootView, id);
      if (clStoreOwnerInformation == null) {
        break missingId;
      }

      id = R.id.llChat;
      LinearLayout llChat = ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.llMenu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.llMenuTitle;
      LinearLayout llMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (llMenuTitle == null) {
        break missingId;
      }

      id = R.id.llShowNew;
      LinearLayout llShowNew = ViewBindings.findChildViewById(rootView, id);
      if (llShowNew == null) {
        break missingId;
      }

      id = R.id.merchatGameRecyclerView;
      RecyclerView merchatGameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (merchatGameRecyclerView == null) {
        break missingId;
      }

      id = R.id.myHeader;
      RoundedImageView myHeader = ViewBindings.findChildViewById(rootView, id);
      if (myHeader == null) {
        break missingId;
      }

      id = R.id.topView;
      // Read as View, so this check only tests that some view with the id exists, not its class.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvBianJi;
      // Assigned to ImageView, so the element with id tvBianJi must be an ImageView or a subclass
      // of it.
      ImageView tvBianJi = ViewBindings.findChildViewById(rootView, id);
      if (tvBianJi == null) {
        break missingId;
      }

      id = R.id.tvCareStatus;
      TextView tvCareStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCareStatus == null) {
        break missingId;
      }

      id = R.id.tvChat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tvChenPinHao;
      TextView tvChenPinHao = ViewBindings.findChildViewById(rootView, id);
      if (tvChenPinHao == null) {
        break missingId;
      }

      id = R.id.tvEvaluateRate;
      MediumBoldTextView tvEvaluateRate = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluateRate == null) {
        break missingId;
      }

      id = R.id.tvIdentity;
      ImageView tvIdentity = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentity == null) {
        break missingId;
      }

      id = R.id.tvLineState;
      TextView tvLineState = ViewBindings.findChildViewById(rootView, id);
      if (tvLineState == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvSaleOrderNums;
      MediumBoldTextView tvSaleOrderNums = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleOrderNums == null) {
        break missingId;
      }

      id = R.id.tvSaleRate;
      MediumBoldTextView tvSaleRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleRate == null) {
        break missingId;
      }

      id = R.id.tvShopTitle;
      TextView tvShopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTitle == null) {
        break missingId;
      }

      id = R.id.tvStoreInformationDes;
      TextView tvStoreInformationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreInformationDes == null) {
        break missingId;
      }

      id = R.id.tvStoreInformationTitle;
      TextView tvStoreInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreInformationTitle == null) {
        break missingId;
      }

      id = R.id.tvStoreOwnerInformationDes;
      TextView tvStoreOwnerInformationDes = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreOwnerInformationDes == null) {
        break missingId;
      }

      id = R.id.tvStoreOwnerInformationTitle;
      TextView tvStoreOwnerInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreOwnerInformationTitle == null) {
        break missingId;
      }

      id = R.id.tvTimeDesc;
      TextView tvTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDesc == null) {
        break missingId;
      }

      id = R.id.tvZongHeShangPin;
      TextView tvZongHeShangPin = ViewBindings.findChildViewById(rootView, id);
      if (tvZongHeShangPin == null) {
        break missingId;
      }

      // Last lookup. Getting past it means all 32 looked-up children were found.
      id = R.id.tvZuHao;
      TextView tvZuHao = ViewBindings.findChildViewById(rootView, id);
      if (tvZuHao == null) {
        break missingId;
      }

      // rootView is cast again for the root field. It already passed the same cast when clHeader
      // was filled, so this cast cannot fail here.
      return new ViewMerchanthomepageHaderBinding((ConstraintLayout) rootView, clContextView,
          clEvaluateRate, clHeader, clMenu1, clMenu2, clShop, clStoreInformation,
          clStoreOwnerInformation, llChat, llMenu, llMenuTitle, llShowNew, merchatGameRecyclerView,
          myHeader, topView, tvBianJi, tvCareStatus, tvChat, tvChenPinHao, tvEvaluateRate,
          tvIdentity, tvLineState, tvNickName, tvSaleOrderNums, tvSaleRate, tvShopTitle,
          tvStoreInformationDes, tvStoreInformationTitle, tvStoreOwnerInformationDes,
          tvStoreOwnerInformationTitle, tvTimeDesc, tvZongHeShangPin, tvZuHao);
    }
    // Example: if llChat is absent, id still holds R.id.llChat and the message ends with
    // id/llChat. Views found before it are dropped with the failed call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
