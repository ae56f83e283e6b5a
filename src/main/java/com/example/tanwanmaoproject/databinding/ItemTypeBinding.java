/*
 * Wraps the item_type layout, whose root is itself a single TextView, so no child lookup is needed
 * and bind only checks and casts the given view.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.tanwanmaoproject.R;

public final class ItemTypeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView type;

  /**
   * bind passes the same TextView instance as rootView and as type, so getRoot and the type field
   * refer to one view.
   */
  private ItemTypeBinding(@NonNull TextView rootView, @NonNull TextView type) {
    this.rootView = rootView;
    this.type = type;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeBinding bind(@NonNull View rootView) {
    // This path has no id lookup that would fail on null, so the check is explicit; the message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the view is not a TextView.
    TextView type = (TextView) rootView;

    return new ItemTypeBinding((TextView) rootView, type);
  }
}
