/*
 * Binds the item_selfdrawnbusinessyewutequan layout to typed fields: a LinearLayout root holding
 * an ImageView, a TextView and a MediumBoldTextView. Both inflate overloads end in bind, which
 * looks up the three children once and either returns a binding whose fields never change or
 * throws. The binding keeps no other state.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;

public final class ItemSelfdrawnbusinessyewutequanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImageSrc;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final MediumBoldTextView tvTitle;

  private ItemSelfdrawnbusinessyewutequanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImageSrc, @NonNull TextView tvContext,
      @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
    this.ivImageSrc = ivImageSrc;
    this.tvContext = tvContext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelfdrawnbusinessyewutequanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to take layout params from for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelfdrawnbusinessyewutequanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root rather than the
    // parent. Any parent passed in is still used for layout params. If attachToParent is true,
    // parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_selfdrawnbusinessyewutequan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelfdrawnbusinessyewutequanBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.ivImageSrc;
      ImageView ivImageSrc = ViewBindings.findChildViewById(rootView, id);
      if (ivImageSrc == null) {
        break missingId;
      }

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

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemSelfdrawnbusinessyewutequanBinding((LinearLayout) rootView, ivImageSrc,
          tvContext, tvTitle);
    }
    // id still holds the failed lookup's id. getResourceName gives package:type/entry, e.g.
    // com.example.tanwanmaoproject:id/tvTitle when tvTitle is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
