/*
 * Holds typed references to the views of the new purchase layout, whose root is a
 * ConstraintLayout. It binds a search row, a RecyclerView inside a SmartRefreshLayout, a
 * VerticalBannerView and a SideBarSortView. inflate builds the tree and passes its root to bind,
 * which finds all seven views by id before the private constructor runs. A missing view makes bind
 * throw a NullPointerException that names its resource.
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
import com.example.tanwanmaoproject.view.verticalbannerview.VerticalBannerView;
import com.lzj.sidebar.SideBarSortView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentNewPurchaseNoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite the cl prefix, this is typed as LinearLayout, and bind casts the view with id clSearch
   * to that class.
   */
  @NonNull
  public final LinearLayout clSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout mySmartRefreshLayout;

  @NonNull
  public final VerticalBannerView myVerticalBannerView;

  @NonNull
  public final SideBarSortView sortView;

  @NonNull
  public final TextView tvSouSuo;

  /**
   * Private: only bind creates instances, after checking that each of the seven views is non-null.
   */
  private FragmentNewPurchaseNoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clSearch, @NonNull ImageView ivSearch,
      @NonNull RecyclerView myRecyclerView, @NonNull SmartRefreshLayout mySmartRefreshLayout,
      @NonNull VerticalBannerView myVerticalBannerView, @NonNull SideBarSortView sortView,
      @NonNull TextView tvSouSuo) {
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.ivSearch = ivSearch;
    this.myRecyclerView = myRecyclerView;
    this.mySmartRefreshLayout = mySmartRefreshLayout;
    this.myVerticalBannerView = myVerticalBannerView;
    this.sortView = sortView;
    this.tvSouSuo = tvSouSuo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPurchaseNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false is the only combination the two-argument
    // path allows without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPurchaseNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so root stays the layout's own root; the manual addView below
    // does the attaching, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_purchase_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPurchaseNoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in "id".
    int id;
    // Each failed lookup breaks out of this block with id still set to the view being sought,
    // skipping the return.
    missingId: {
      id = R.id.clSearch;
      LinearLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.myRecyclerView;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.mySmartRefreshLayout;
      // Looked up as a SmartRefreshLayout from the refresh library; a view of another class under
      // this id fails with a ClassCastException instead of the missing-view error.
      SmartRefreshLayout mySmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySmartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.myVerticalBannerView;
      VerticalBannerView myVerticalBannerView = ViewBindings.findChildViewById(rootView, id);
      if (myVerticalBannerView == null) {
        break missingId;
      }

      id = R.id.sortView;
      SideBarSortView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
        break missingId;
      }

      // Last lookup: if only tvSouSuo is absent, the six earlier views are found first and id
      // holds R.id.tvSouSuo when the break fires.
      id = R.id.tvSouSuo;
      TextView tvSouSuo = ViewBindings.findChildViewById(rootView, id);
      if (tvSouSuo == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // seven lookups have passed.
      return new FragmentNewPurchaseNoBinding((ConstraintLayout) rootView, clSearch, ivSearch,
          myRecyclerView, mySmartRefreshLayout, myVerticalBannerView, sortView, tvSouSuo);
    }
    // The resource name in the message has a package:id/entry form, for example ending in
    // id/tvSouSuo in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
