/*
 * Binds the fragment_buycommodityorderchild layout, whose root is the project's
 * RefreshSlideLayout, to its RecyclerView and SmartRefreshLayout children. inflate hands the
 * inflated root to bind, which finds both children by id before building the instance. If either
 * child is absent, bind throws a NullPointerException that names the id.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.RefreshSlideLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentBuycommodityorderchildBinding implements ViewBinding {
  /**
   * Typed as the project's RefreshSlideLayout so getRoot returns that class without a cast.
   */
  @NonNull
  private final RefreshSlideLayout rootView;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout mySmartRefreshLayout;

  private FragmentBuycommodityorderchildBinding(@NonNull RefreshSlideLayout rootView,
      @NonNull RecyclerView myRecyclerView,
      @NonNull SmartRefreshLayout mySmartRefreshLayout) {
    this.rootView = rootView;
    this.myRecyclerView = myRecyclerView;
    this.mySmartRefreshLayout = mySmartRefreshLayout;
  }

  @Override
  @NonNull
  public RefreshSlideLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuycommodityorderchildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuycommodityorderchildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is always the layout root; parent, when given,
    // only shapes its layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_buycommodityorderchild, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuycommodityorderchildBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      // myRecyclerView is checked first, so if both children are missing the error names
      // myRecyclerView.
      id = R.id.myRecyclerView;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.mySmartRefreshLayout;
      SmartRefreshLayout mySmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mySmartRefreshLayout == null) {
        break missingId;
      }

      // Requires the inflated root to be a RefreshSlideLayout, or this cast throws
      // ClassCastException.
      return new FragmentBuycommodityorderchildBinding((RefreshSlideLayout) rootView, myRecyclerView,
          mySmartRefreshLayout);
    }
    // id holds the lookup that failed, and getResourceName turns it into a name such as
    // com.example.tanwanmaoproject:id/mySmartRefreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
