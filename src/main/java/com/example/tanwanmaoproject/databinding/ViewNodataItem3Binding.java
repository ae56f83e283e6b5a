/*
 * Holds typed references into view_nodata_item3: the ConstraintLayout root plus the ivNoData image
 * and the tvNotTitle text view. Callers either inflate the layout, optionally adding it to a
 * parent, or pass an already inflated root to bind. bind is the one place that checks the tree, so
 * a successful return means both children were found.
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

public final class ViewNodataItem3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNoData;

  @NonNull
  public final TextView tvNotTitle;

  private ViewNodataItem3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNoData,
      @NonNull TextView tvNotTitle) {
    this.rootView = rootView;
    this.ivNoData = ivNoData;
    this.tvNotTitle = tvNotTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNodataItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNodataItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards means bind always receives this
    // layout's own root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.view_nodata_item3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNodataItem3Binding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    missingId: {
      // id is updated before each lookup: if tvNotTitle is the absent one, the break leaves id at
      // R.id.tvNotTitle and the exception text ends with that resource's full name.
      id = R.id.ivNoData;
      ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
      if (ivNoData == null) {
        break missingId;
      }

      id = R.id.tvNotTitle;
      TextView tvNotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotTitle == null) {
        break missingId;
      }

      return new ViewNodataItem3Binding((ConstraintLayout) rootView, ivNoData, tvNotTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
