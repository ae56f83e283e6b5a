/*
 * Holds typed references to the views of the identity card authentication layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up fifteen child views by id in a fixed order and calls the private constructor only after
 * every lookup has succeeded, so any returned binding has all fields set. If a lookup returns
 * null, bind throws a NullPointerException naming that view's resource and returns no partial
 * binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentIdentitycardauthenticationBinding implements ViewBinding {
  /**
   * Private and read only through getRoot, which returns it typed as NestedScrollView instead of a
   * plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clAvatarFace;

  @NonNull
  public final ConstraintLayout clAvatarFaceClick;

  @NonNull
  public final ConstraintLayout clNationalEmblemFace;

  @NonNull
  public final ConstraintLayout clNumber;

  /**
   * Typed as RoundedImageView, so the view with this id must be that class; findChildViewById's
   * result is cast on assignment in bind, and another type fails there with a ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivAvatarFace;

  @NonNull
  public final ImageView ivAvatarFaceCarme;

  @NonNull
  public final ImageView ivNationalEmblemFace;

  @NonNull
  public final ImageView ivNationalEmblemFaceCarme;

  @NonNull
  public final TextView tvAvatarContext;

  @NonNull
  public final TextView tvAvatarTitle;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvIDNumberContext;

  @NonNull
  public final TextView tvIDNumberTitle;

  @NonNull
  public final TextView tvIDTitle;

  @NonNull
  public final TextView tvNumberTitle;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this call only after
   * all fifteen lookups were non-null.
   */
  private FragmentIdentitycardauthenticationBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clAvatarFace, @NonNull ConstraintLayout clAvatarFaceClick,
      @NonNull ConstraintLayout clNationalEmblemFace, @NonNull ConstraintLayout clNumber,
      @NonNull RoundedImageView ivAvatarFace, @NonNull ImageView ivAvatarFaceCarme,
      @NonNull ImageView ivNationalEmblemFace, @NonNull ImageView ivNationalEmblemFaceCarme,
      @NonNull TextView tvAvatarContext, @NonNull TextView tvAvatarTitle, @NonNull TextView tvCommit,
      @NonNull TextView tvIDNumberContext, @NonNull TextView tvIDNumberTitle,
      @NonNull TextView tvIDTitle, @NonNull TextView tvNumberTitle) {
    this.rootView = rootView;
    this.clAvatarFace = clAvatarFace;
    this.clAvatarFaceClick = clAvatarFaceClick;
    this.clNationalEmblemFace = clNationalEmblemFace;
    this.clNumber = clNumber;
    this.ivAvatarFace = ivAvatarFace;
    this.ivAvatarFaceCarme = ivAvatarFaceCarme;
    this.ivNationalEmblemFace = ivNationalEmblemFace;
    this.ivNationalEmblemFaceCarme = ivNationalEmblemFaceCarme;
    this.tvAvatarContext = tvAvatarContext;
    this.tvAvatarTitle = tvAvatarTitle;
    this.tvCommit = tvCommit;
    this.tvIDNumberContext = tvIDNumberContext;
    this.tvIDNumberTitle = tvIDNumberTitle;
    this.tvIDTitle = tvIDTitle;
    this.tvNumberTitle = tvNumberTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentitycardauthenticationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's own layout_ attributes are not resolved
    // against any container until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentitycardauthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so that root is the layout's own root view, which bind can cast;
    // inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_identitycardauthentication, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentitycardauthenticationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in "id".
    int id;
    // Labeled block: every failed lookup jumps past the return to the throw below, keeping one
    // error path for all fifteen ids.
    missingId: {
      // Lookups run in this order, so only the first missing id is reported; if clAvatarFace and
      // clNumber were both absent, only clAvatarFace would be named.
      id = R.id.clAvatarFace;
      ConstraintLayout clAvatarFace = ViewBindings.findChildViewById(rootView, id);
      if (clAvatarFace == null) {
        break missingId;
      }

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

      id = R.id.clNumber;
      ConstraintLayout clNumber = ViewBindings.findChildViewById(rootView, id);
      if (clNumber == null) {
        break missingId;
      }

      id = R.id.ivAvatarFace;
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

      id = R.id.tvAvatarContext;
      TextView tvAvatarContext = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarContext == null) {
        break missingId;
      }

      id = R.id.tvAvatarTitle;
      TextView tvAvatarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarTitle == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tvIDNumberContext;
      TextView tvIDNumberContext = ViewBindings.findChildViewById(rootView, id);
      if (tvIDNumberContext == null) {
        break missingId;
      }

      id = R.id.tvIDNumberTitle;
      TextView tvIDNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIDNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvIDTitle;
      TextView tvIDTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIDTitle == null) {
        break missingId;
      }

      id = R.id.tvNumberTitle;
      TextView tvNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberTitle == null) {
        break missingId;
      }

      // rootView must be the layout's NestedScrollView root; any other root type fails this cast
      // with a ClassCastException.
      return new FragmentIdentitycardauthenticationBinding((NestedScrollView) rootView,
          clAvatarFace, clAvatarFaceClick, clNationalEmblemFace, clNumber, ivAvatarFace,
          ivAvatarFaceCarme, ivNationalEmblemFace, ivNationalEmblemFaceCarme, tvAvatarContext,
          tvAvatarTitle, tvCommit, tvIDNumberContext, tvIDNumberTitle, tvIDTitle, tvNumberTitle);
    }
    // Example: with clNumber absent, the three earlier lookups succeed, id still holds
    // R.id.clNumber, and the message ends in a name of the form package:id/clNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
