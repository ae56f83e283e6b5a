/*
 * Binds the fragment_authentication layout to typed fields: a LinearLayout root, two
 * ConstraintLayouts, an EditText, a RoundedImageView, three ImageViews and a TextView. inflate
 * creates the view tree and passes its root to bind. bind looks up each of the eight children by
 * id and builds the instance only if all of them are found, so the fields never hold null. If any
 * id is missing, bind throws a NullPointerException that names the resource instead of returning a
 * partly filled binding.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentAuthenticationBinding implements ViewBinding {
  /**
   * Private so callers reach it through getRoot, which is typed as LinearLayout to match the
   * layout's root element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAvatarFaceClick;

  @NonNull
  public final ConstraintLayout clNationalEmblemFace;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final RoundedImageView ivAvatarFace;

  @NonNull
  public final ImageView ivAvatarFaceCarme;

  @NonNull
  public final ImageView ivNationalEmblemFace;

  @NonNull
  public final ImageView ivNationalEmblemFaceCarme;

  @NonNull
  public final TextView tvCommit;

  /**
   * Reached only from bind, after all eight views have been found.
   */
  private FragmentAuthenticationBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAvatarFaceClick,
      @NonNull ConstraintLayout clNationalEmblemFace, @NonNull EditText edPhone,
      @NonNull RoundedImageView ivAvatarFace, @NonNull ImageView ivAvatarFaceCarme,
      @NonNull ImageView ivNationalEmblemFace, @NonNull ImageView ivNationalEmblemFaceCarme,
      @NonNull TextView tvCommit) {
    this.rootView = rootView;
    this.clAvatarFaceClick = clAvatarFaceClick;
    this.clNationalEmblemFace = clNationalEmblemFace;
    this.edPhone = edPhone;
    this.ivAvatarFace = ivAvatarFace;
    this.ivAvatarFaceCarme = ivAvatarFaceCarme;
    this.ivNationalEmblemFace = ivNationalEmblemFace;
    this.ivNationalEmblemFaceCarme = ivNationalEmblemFaceCarme;
    this.tvCommit = tvCommit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving it to the caller to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent size the root's layout
    // params, while the returned view stays the root that bind expects; addView then attaches it
    // only on request.
    View root = inflater.inflate(R.layout.fragment_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with its id.
    int id;
    missingId: {
      // The first id in this order that has no matching view is the one reported, so with
      // clAvatarFaceClick and tvCommit both absent the message names clAvatarFaceClick.
      id = R.id.clAvatarFaceClick;
      ConstraintLayout clAvatarFaceClick = ViewBindings.findChildViewById(rootView, id);
      if (clAvatarFaceClick == null) {
        break missingId;
      }

      id = R.id.clNationalEmblemFace;
      ConstraintLayout clNationalEmblemFace = ViewBindings.findChildViewById(rootView, id);
      if (clNationalEmblemFace == null) {
        break missingId;
      }

      id = R.id.edPhone;
      EditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ivAvatarFace;
      // The target type comes from the variable, so a view with this id that is not a
      // RoundedImageView throws ClassCastException instead of reaching the missing-id branch.
      RoundedImageView ivAvatarFace = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarFace == null) {
        break missingId;
      }

      id = R.id.ivAvatarFaceCarme;
      ImageView ivAvatarFaceCarme = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarFaceCarme == null) {
        break missingId;
      }

      id = R.id.ivNationalEmblemFace;
      ImageView ivNationalEmblemFace = ViewBindings.findChildViewById(rootView, id);
      if (ivNationalEmblemFace == null) {
        break missingId;
      }

      id = R.id.ivNationalEmblemFaceCarme;
      ImageView ivNationalEmblemFaceCarme = ViewBindings.findChildViewById(rootView, id);
      if (ivNationalEmblemFaceCarme == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      // Succeeds only when the inflated root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentAuthenticationBinding((LinearLayout) rootView, clAvatarFaceClick,
          clNationalEmblemFace, edPhone, ivAvatarFace, ivAvatarFaceCarme, ivNationalEmblemFace,
          ivNationalEmblemFaceCarme, tvCommit);
    }
    // Uses the id from the failed lookup to build a readable name, for example
    // com.example.tanwanmaoproject:id/edPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
