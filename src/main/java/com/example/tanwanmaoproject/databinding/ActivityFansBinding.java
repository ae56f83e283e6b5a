/*
 * Wraps the activity_fans layout with typed references to its RecyclerView, its SmartRefreshLayout
 * and a nested title bar binding. inflate produces the root view and bind resolves the three
 * children by id before calling the private constructor. If a lookup returns null, bind throws
 * with that id's resource name instead.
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

public final class ActivityFansBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final SmartRefreshLayout mySmartRefreshLayout;

  /**
   * A binding for the title bar rather than a bare view, built from the child found under
   * R.id.myTitleBar.
   */
  @NonNull
  public final ViewBgwhiteTitleBarBinding myTitleBar;

  private ActivityFansBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView myRecyclerView, @NonNull SmartRefreshLayout mySmartRefreshLayout,
      @NonNull ViewBgwhiteTitleBarBinding myTitleBar) {
    this.rootView = rootView;
    this.myRecyclerView = myRecyclerView;
    this.mySmartRefreshLayout = mySmartRefreshLayout;
    this.myTitleBar = myTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without a parent for layout parameters; the caller adds
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so if both myRecyclerView and
    // mySmartRefreshLayout are absent only myRecyclerView is named.
    missingId: {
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

      id = R.id.myTitleBar;
      View myTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (myTitleBar == null) {
        break missingId;
      }
      ViewBgwhiteTitleBarBinding binding_myTitleBar = ViewBgwhiteTitleBarBinding.bind(myTitleBar);

      // Reached only when all three lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityFansBinding((ConstraintLayout) rootView, myRecyclerView,
          mySmartRefreshLayout, binding_myTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
