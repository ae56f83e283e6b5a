/*
 * Wraps the activity_evaluate layout in an object whose final fields hold typed references to its
 * required child views, among them an EditText, a RatingStarView, two RoundedImageViews and a
 * nested title bar. Both inflate overloads inflate the layout and hand the root to bind. bind
 * looks each child up by id and passes them all to the private constructor, so a returned instance
 * never holds a missing view. A lookup that finds nothing stops binding with an exception naming
 * that id, and the root must be a ConstraintLayout because bind casts it.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.example.tanwanmaoproject.view.MediumBoldTextView;
import com.example.tanwanmaoproject.view.ratingstarview.RatingStarView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivityEvaluateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGoodsUi;

  @NonNull
  public final EditText edContext;

  @NonNull
  public final RoundedImageView itemImg;

  @NonNull
  public final LinearLayout llPrice;

  @NonNull
  public final RoundedImageView myHeader;

  @NonNull
  public final RatingStarView myRatingBar;

  /**
   * Holds the nested title bar's own binding rather than its root view, so the title bar's
   * children are reached through this object.
   */
  @NonNull
  public final ViewBgwhiteTitleBarBinding myTitleBar;

  @NonNull
  public final TextView tvCXPF;

  @NonNull
  public final MediumBoldTextView tvCommitTitle;

  @NonNull
  public final TextView tvCoomit;

  @NonNull
  public final TextView tvGoodsTitle;

  @NonNull
  public final MediumBoldTextView tvNickName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvShuoMin;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null and every
   * field is set exactly once.
   */
  private ActivityEvaluateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGoodsUi, @NonNull EditText edContext,
      @NonNull RoundedImageView itemImg, @NonNull LinearLayout llPrice,
      @NonNull RoundedImageView myHeader, @NonNull RatingStarView myRatingBar,
      @NonNull ViewBgwhiteTitleBarBinding myTitleBar, @NonNull TextView tvCXPF,
      @NonNull MediumBoldTextView tvCommitTitle, @NonNull TextView tvCoomit,
      @NonNull TextView tvGoodsTitle, @NonNull MediumBoldTextView tvNickName,
      @NonNull TextView tvPrice, @NonNull TextView tvShuoMin) {
    this.rootView = rootView;
    this.clGoodsUi = clGoodsUi;
    this.edContext = edContext;
    this.itemImg = itemImg;
    this.llPrice = llPrice;
    this.myHeader = myHeader;
    this.myRatingBar = myRatingBar;
    this.myTitleBar = myTitleBar;
    this.tvCXPF = tvCXPF;
    this.tvCommitTitle = tvCommitTitle;
    this.tvCoomit = tvCoomit;
    this.tvGoodsTitle = tvGoodsTitle;
    this.tvNickName = tvNickName;
    this.tvPrice = tvPrice;
    this.tvShuoMin = tvShuoMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root's layout_ attributes are not resolved
    // against a container and the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so parent
    // must be non-null whenever attachToParent is true or addView throws a NullPointerException. A
    // non-null parent is still used to build the root's layout parameters even when it is not
    // attached.
    View root = inflater.inflate(R.layout.activity_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be named in the exception.
    int id;
    // Every successful path returns from inside this labelled block, so reaching the code after it
    // means id holds the first child not found and later lookups were skipped. For example, if
    // clGoodsUi is found but edContext is not, id is R.id.edContext at the throw.
    missingId: {
      id = R.id.clGoodsUi;
      ConstraintLayout clGoodsUi = ViewBindings.findChildViewById(rootView, id);
      if (clGoodsUi == null) {
        break missingId;
      }

      id = R.id.edContext;
      EditText edContext = ViewBindings.findChildViewById(rootView, id);
      if (edContext == null) {
        break missingId;
      }

      id = R.id.itemImg;
      RoundedImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.myHeader;
      RoundedImageView myHeader = ViewBindings.findChildViewById(rootView, id);
      if (myHeader == null) {
        break missingId;
      }

      id = R.id.myRatingBar;
      RatingStarView myRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (myRatingBar == null) {
        break missingId;
      }

      id = R.id.myTitleBar;
      View myTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (myTitleBar == null) {
        break missingId;
      }
      // The title bar is found as a plain View and handed to the title bar binding's bind, so this
      // binding stores a ViewBgwhiteTitleBarBinding.
      ViewBgwhiteTitleBarBinding binding_myTitleBar = ViewBgwhiteTitleBarBinding.bind(myTitleBar);

      id = R.id.tvCXPF;
      TextView tvCXPF = ViewBindings.findChildViewById(rootView, id);
      if (tvCXPF == null) {
        break missingId;
      }

      id = R.id.tvCommitTitle;
      MediumBoldTextView tvCommitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitTitle == null) {
        break missingId;
      }

      id = R.id.tvCoomit;
      TextView tvCoomit = ViewBindings.findChildViewById(rootView, id);
      if (tvCoomit == null) {
        break missingId;
      }

      id = R.id.tvGoodsTitle;
      TextView tvGoodsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsTitle == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      MediumBoldTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvShuoMin;
      TextView tvShuoMin = ViewBindings.findChildViewById(rootView, id);
      if (tvShuoMin == null) {
        break missingId;
      }

      // The cast runs only after all children were found, so a layout with a different root type
      // fails here with a ClassCastException.
      return new ActivityEvaluateBinding((ConstraintLayout) rootView, clGoodsUi, edContext, itemImg,
          llPrice, myHeader, myRatingBar, binding_myTitleBar, tvCXPF, tvCommitTitle, tvCoomit,
          tvGoodsTitle, tvNickName, tvPrice, tvShuoMin);
    }
    // getResourceName returns the id's full package:type/entry name, giving a message such as
    // "Missing required view with ID: com.example.tanwanmaoproject:id/edContext".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
