/*
 * Wraps the item_tequanmenu layout, whose ConstraintLayout root holds a plain text view and a bold
 * title view. Inflating and binding follow one path: inflate builds the view tree and optionally
 * adds it to the parent. Bind then resolves both children or throws, naming the one that is
 * missing.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;

public final class ItemTequanmenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final MediumBoldTextView tvTitle;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ItemTequanmenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvContext,
      @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
    this.tvContext = tvContext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTequanmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTequanmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tequanmenu, parent, false);
    // Adding is done here rather than by the inflater; a null parent with attachToParent true
    // fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTequanmenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // tvContext is looked up before tvTitle, so if both are absent the exception names tvContext.
    missingId: {
      id = R.id.tvContext;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemTequanmenuBinding((ConstraintLayout) rootView, tvContext, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
