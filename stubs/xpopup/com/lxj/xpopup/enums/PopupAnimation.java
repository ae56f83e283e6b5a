// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.enums;

/** Kept for the builder calls; the stand-in shows popups without animation. */
public enum PopupAnimation {
    ScrollAlphaFromRight
}
