/*
 * Holds typed references to the views of the dialog_bingding_phone layout: a RelativeLayout root,
 * two EditTexts, a LinearLayout, a nested RelativeLayout and four TextViews. Both inflate
 * overloads end in bind, which can also be called on a view that is already inflated. bind
 * resolves all eight children before the private constructor runs, so every public field is set
 * once and is non-null. A layout that lacks any of the ids fails in bind rather than on first use.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;

public final class DialogBingdingPhoneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clPhone;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvMsgCode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private DialogBingdingPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clPhone, @NonNull EditText edCode, @NonNull EditText edPhone,
      @NonNull LinearLayout llPhone, @NonNull TextView tvCommit, @NonNull TextView tvContext,
      @NonNull TextView tvMsgCode, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clPhone = clPhone;
    this.edCode = edCode;
    this.edPhone = edPhone;
    this.llPhone = llPhone;
    this.tvCommit = tvCommit;
    this.tvContext = tvContext;
    this.tvMsgCode = tvMsgCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBingdingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBingdingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the returned
    // view is the layout's own root, which bind needs; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_bingding_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBingdingPhoneBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      // Ids are checked in this order and the first missing one is reported, so with both edCode
      // and tvTitle absent the message names edCode.
      id = R.id.clPhone;
      RelativeLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.edCode;
      EditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.edPhone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.llPhone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvContext;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tvMsgCode;
      TextView tvMsgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogBingdingPhoneBinding((RelativeLayout) rootView, clPhone, edCode, edPhone,
          llPhone, tvCommit, tvContext, tvMsgCode, tvTitle);
    }
    // id still holds the value from the lookup that broke out, and getResourceName expands it to a
    // full name such as com.example.tanwanmaoproject:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
