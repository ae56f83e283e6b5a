/*
 * Binds view_title_bar, made of an outer ConstraintLayout root, an inner ConstraintLayout
 * clTitleBar, the ImageView ivBack and two text views, tvTitle and tvTitleRight. Callers inflate
 * the layout or hand an existing root to bind. Either way, bind resolves the four children by id
 * in field order and builds the holder only when all of them are found. The resulting fields are
 * final and non-null, so code that uses them needs no null checks after binding.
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
import com.example.tanwanmaoproject.view.MediumBoldTextView;

/**
 * 标题栏
 */
public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MediumBoldTextView tvTitle;

  @NonNull
  public final TextView tvTitleRight;

  private ViewTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitleBar, @NonNull ImageView ivBack,
      @NonNull MediumBoldTextView tvTitle, @NonNull TextView tvTitleRight) {
    this.rootView = rootView;
    this.clTitleBar = clTitleBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView keeps the value passed to bind equal to the
    // title bar's own root.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the one that was not found.
    int id;
    // Lookups follow field order: if clTitleBar is missing, the method breaks out at once and
    // names clTitleBar, without checking ivBack or either text view.
    missingId: {
      id = R.id.clTitleBar;
      ConstraintLayout clTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleRight;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      return new ViewTitleBarBinding((ConstraintLayout) rootView, clTitleBar, ivBack, tvTitle,
          tvTitleRight);
    }
    // The thrown message is the fixed prefix joined with that resource name, for example naming
    // tvTitleRight when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
