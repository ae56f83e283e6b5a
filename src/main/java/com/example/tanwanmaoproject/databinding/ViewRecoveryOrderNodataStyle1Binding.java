/*
 * Binds view_recovery_order_nodata_style1, whose only required child is the ivNodata image view
 * under a ConstraintLayout root. inflate produces the view tree, optionally adds it to a parent,
 * and passes the root to bind. bind either wraps the root and the image in a new holder or throws
 * when the image is absent.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;

public final class ViewRecoveryOrderNodataStyle1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNodata;

  private ViewRecoveryOrderNodataStyle1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNodata) {
    this.rootView = rootView;
    this.ivNodata = ivNodata;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecoveryOrderNodataStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecoveryOrderNodataStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the value handed to bind is always the
    // inflated root itself.
    View root = inflater.inflate(R.layout.view_recovery_order_nodata_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecoveryOrderNodataStyle1Binding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.ivNodata;
      ImageView ivNodata = ViewBindings.findChildViewById(rootView, id);
      if (ivNodata == null) {
        break missingId;
      }

      // Only reached when ivNodata was found; with a single child, any lookup failure reports
      // R.id.ivNodata.
      return new ViewRecoveryOrderNodataStyle1Binding((ConstraintLayout) rootView, ivNodata);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
