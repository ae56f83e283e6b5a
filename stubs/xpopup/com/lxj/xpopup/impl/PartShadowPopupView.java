// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Drops down under the anchor given by XPopup.Builder.atView(): full width, with the shadow only
 * below the anchor, so the screen above it stays as it is.
 */
public class PartShadowPopupView extends BasePopupView {
    private View shadow;

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(ViewGroup host) {
        int top = 0;
        View anchor = popupInfo.atView;
        if (anchor != null) {
            int[] anchorXY = new int[2];
            int[] hostXY = new int[2];
            anchor.getLocationInWindow(anchorXY);
            host.getLocationInWindow(hostXY);
            top = Math.max(0, anchorXY[1] - hostXY[1] + anchor.getHeight());
        }
        if (shadow == null) {
            shadow = new View(getContext());
            shadow.setBackgroundColor(SHADOW_COLOR);
            addView(shadow, 0);
        }
        FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shadowParams.topMargin = top;
        shadow.setLayoutParams(shadowParams);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = top;
        contentFrame.setLayoutParams(params);
    }
}
