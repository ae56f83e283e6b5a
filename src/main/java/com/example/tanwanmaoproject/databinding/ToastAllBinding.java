/*
 * Wraps the toast_all layout: both inflate overloads build the view tree and pass it to bind,
 * which finds each required child by id and builds the holder, or throws naming the first id it
 * could not find. The root LinearLayout is exposed both through getRoot and as llyToast.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ToastAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final LinearLayout llyToast;

  @NonNull
  public final TextView tvUserMessage;

  @NonNull
  public final TextView tvUserName;

  private ToastAllBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivUserIcon,
      @NonNull LinearLayout llyToast, @NonNull TextView tvUserMessage,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.llyToast = llyToast;
    this.tvUserMessage = tvUserMessage;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself. With attachToParent true, a null parent makes
    // the addView call below throw a NullPointerException.
    View root = inflater.inflate(R.layout.toast_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the missing view.
      // Checks run in order, so if ivUserIcon exists but tvUserMessage does not, the error names
      // tvUserMessage.
      id = R.id.ivUserIcon;
      CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      // A ClassCastException follows here if rootView is not a LinearLayout.
      LinearLayout llyToast = (LinearLayout) rootView;

      id = R.id.tvUserMessage;
      TextView tvUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvUserMessage == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new ToastAllBinding((LinearLayout) rootView, ivUserIcon, llyToast, tvUserMessage,
          tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
