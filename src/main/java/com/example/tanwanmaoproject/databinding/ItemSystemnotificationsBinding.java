/*
 * Wraps the system notification item layout, a ConstraintLayout root with a title block and three
 * text views for status, time and title. Both inflate overloads end in bind, which finds the four
 * children by id in order and throws, naming the first absent one, if any is missing.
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

public final class ItemSystemnotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, so every stored view has been null-checked first.
   */
  private ItemSystemnotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull TextView tvStatus, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemnotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemnotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params. Attaching happens below, and a true
    // attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_systemnotifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemnotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A null lookup breaks here with id set to that view's id. With clTitle and tvStatus present
    // but tvTime absent, tvTitle is never searched and the message names tvTime.
    missingId: {
      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout, else it throws a
      // ClassCastException.
      return new ItemSystemnotificationsBinding((ConstraintLayout) rootView, clTitle, tvStatus,
          tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
