// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** Content pinned to the bottom edge, full width, over a shadow. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(ViewGroup host) {
        setBackgroundColor(SHADOW_COLOR);
        contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
