/*
 * Wraps view_storeproductevaluation_nodata, whose binding holds only its ConstraintLayout root and
 * no child references. Both inflate overloads end in bind, which needs no id lookups, so it fails
 * only on a null root or on a root of another type at the cast.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.tanwanmaoproject.R;

public final class ViewStoreproductevaluationNodataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewStoreproductevaluationNodataBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStoreproductevaluationNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStoreproductevaluationNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_storeproductevaluation_nodata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStoreproductevaluationNodataBinding bind(@NonNull View rootView) {
    // With no child ids to report, a null root is rejected before the cast, using the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewStoreproductevaluationNodataBinding((ConstraintLayout) rootView);
  }
}
