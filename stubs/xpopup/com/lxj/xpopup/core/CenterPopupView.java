// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

/** Content centred over a shadow; at most 80% of the app width unless popupInfo.maxWidth is set. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0
                ? (int) (XPopupUtils.getAppWidth(getContext()) * .8f) : popupInfo.maxWidth;
    }

    @Override
    protected void placeContent(ViewGroup host) {
        setBackgroundColor(SHADOW_COLOR);
        contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
