/*
 * Binds the fragment_commoditymanagement layout, whose root is a ConstraintLayout, to a
 * RecyclerView and a SmartRefreshLayout. inflate creates the view tree and bind looks up both
 * children by id. The instance is built only when both are present; otherwise bind throws a
 * NullPointerException that names the missing id.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentCommoditymanagementBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout mySmartRefreshLayout;

  private FragmentCommoditymanagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView myRecyclerView,
      @NonNull SmartRefreshLayout mySmartRefreshLayout) {
    this.rootView = rootView;
    this.myRecyclerView = myRecyclerView;
    this.mySmartRefreshLayout = mySmartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommoditymanagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommoditymanagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the layout's root; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_commoditymanagement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommoditymanagementBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookups run in this order, so if both children are missing, myRecyclerView is the id
      // that gets reported.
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

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentCommoditymanagementBinding((ConstraintLayout) rootView, myRecyclerView,
          mySmartRefreshLayout);
    }
    // Expands the failed id into its full resource name, for example
    // com.example.tanwanmaoproject:id/myRecyclerView, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
