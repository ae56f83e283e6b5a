/*
 * Binds the fragment_goods_list layout to typed fields: a LinearLayout root, four LinearLayouts, a
 * RecyclerView and three TextViews. inflate produces the view tree, and bind resolves all eight
 * children by id before the private constructor stores them. Every public field is therefore
 * non-null once an instance exists. A layout missing any of the ids makes bind throw a
 * NullPointerException that names the first missing resource.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;

public final class FragmentGoodsListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAllRegionalServices;

  @NonNull
  public final LinearLayout llComprehensiveSorting;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final LinearLayout llTitleMenu2;

  @NonNull
  public final RecyclerView myHomeRecyclerView;

  @NonNull
  public final TextView tvAllRegionalServices;

  @NonNull
  public final TextView tvComprehensiveSorting;

  @NonNull
  public final TextView tvPrice;

  /**
   * Called only from bind, once all eight views have been resolved.
   */
  private FragmentGoodsListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAllRegionalServices, @NonNull LinearLayout llComprehensiveSorting,
      @NonNull LinearLayout llPrice, @NonNull LinearLayout llTitleMenu2,
      @NonNull RecyclerView myHomeRecyclerView, @NonNull TextView tvAllRegionalServices,
      @NonNull TextView tvComprehensiveSorting, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.llAllRegionalServices = llAllRegionalServices;
    this.llComprehensiveSorting = llComprehensiveSorting;
    this.llPrice = llPrice;
    this.llTitleMenu2 = llTitleMenu2;
    this.myHomeRecyclerView = myHomeRecyclerView;
    this.tvAllRegionalServices = tvAllRegionalServices;
    this.tvComprehensiveSorting = tvComprehensiveSorting;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root has no container-derived layout params
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the returned view is the layout root
    // that bind needs; parent only supplies layout params, and attachToParent true requires it to
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_goods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoodsListBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups follow this order, and the break leaves id at the first failure, so with llPrice
      // and tvPrice both missing the message names llPrice.
      id = R.id.llAllRegionalServices;
      LinearLayout llAllRegionalServices = ViewBindings.findChildViewById(rootView, id);
      if (llAllRegionalServices == null) {
        break missingId;
      }

      id = R.id.llComprehensiveSorting;
      LinearLayout llComprehensiveSorting = ViewBindings.findChildViewById(rootView, id);
      if (llComprehensiveSorting == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.llTitleMenu2;
      LinearLayout llTitleMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (llTitleMenu2 == null) {
        break missingId;
      }

      id = R.id.myHomeRecyclerView;
      // A view with this id that is not a RecyclerView throws ClassCastException on assignment
      // rather than taking the missing-id path.
      RecyclerView myHomeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myHomeRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvAllRegionalServices;
      TextView tvAllRegionalServices = ViewBindings.findChildViewById(rootView, id);
      if (tvAllRegionalServices == null) {
        break missingId;
      }

      id = R.id.tvComprehensiveSorting;
      TextView tvComprehensiveSorting = ViewBindings.findChildViewById(rootView, id);
      if (tvComprehensiveSorting == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentGoodsListBinding((LinearLayout) rootView, llAllRegionalServices,
          llComprehensiveSorting, llPrice, llTitleMenu2, myHomeRecyclerView, tvAllRegionalServices,
          tvComprehensiveSorting, tvPrice);
    }
    // getResourceName turns the failed id into a name such as
    // com.example.tanwanmaoproject:id/tvComprehensiveSorting for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
