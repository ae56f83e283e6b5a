// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

/** The options an XPopup.Builder collects and hands to the popup it shows. */
public class PopupInfo {
    public View atView;
    public PopupPosition popupPosition = PopupPosition.Bottom;
    public PopupAnimation popupAnimation;
    public boolean hasStatusBarShadow = false;
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean autoFocusEditText = true;
    public boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
    /** 0 = none set. */
    public int maxWidth = 0;
}
