/*
 * Holds typed references to the views of the message screen layout, whose root is a
 * ConstraintLayout. inflate builds the view tree and passes its root to bind, which finds five
 * child views by id and stores an included title bar as its own ViewMessageTitleBinding. The first
 * null lookup ends bind with a NullPointerException that names the missing resource.
 */
package com.example.tanwanmaoproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.tanwanmaoproject.R;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConversationLayout conversationLayout;

  @NonNull
  public final ConstraintLayout myMsgContent;

  @NonNull
  public final LinearLayout myPermission;

  /**
   * A nested binding object, not a View, built in bind from the view found under the myTitleBar
   * id.
   */
  @NonNull
  public final ViewMessageTitleBinding myTitleBar;

  @NonNull
  public final TextView myToOpen;

  private FragmentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConversationLayout conversationLayout, @NonNull ConstraintLayout myMsgContent,
      @NonNull LinearLayout myPermission, @NonNull ViewMessageTitleBinding myTitleBar,
      @NonNull TextView myToOpen) {
    this.rootView = rootView;
    this.conversationLayout = conversationLayout;
    this.myMsgContent = myMsgContent;
    this.myPermission = myPermission;
    this.myTitleBar = myTitleBar;
    this.myToOpen = myToOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is this layout's ConstraintLayout; if attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The resource id is conversation_layout, unlike the camelCase field name, so the error
      // message would show conversation_layout.
      id = R.id.conversation_layout;
      ConversationLayout conversationLayout = ViewBindings.findChildViewById(rootView, id);
      if (conversationLayout == null) {
        break missingId;
      }

      id = R.id.myMsgContent;
      ConstraintLayout myMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (myMsgContent == null) {
        break missingId;
      }

      id = R.id.myPermission;
      LinearLayout myPermission = ViewBindings.findChildViewById(rootView, id);
      if (myPermission == null) {
        break missingId;
      }

      id = R.id.myTitleBar;
      View myTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (myTitleBar == null) {
        break missingId;
      }
      // Runs only once the myTitleBar view is known to be non-null, and its result is what the
      // constructor receives.
      ViewMessageTitleBinding binding_myTitleBar = ViewMessageTitleBinding.bind(myTitleBar);

      id = R.id.myToOpen;
      TextView myToOpen = ViewBindings.findChildViewById(rootView, id);
      if (myToOpen == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentMessageBinding((ConstraintLayout) rootView, conversationLayout,
          myMsgContent, myPermission, binding_myTitleBar, myToOpen);
    }
    // getResourceName turns the int id held at the failing step into a readable name, such as a
    // package:id/myToOpen form when only myToOpen is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
