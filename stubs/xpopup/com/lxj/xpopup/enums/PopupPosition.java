// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.enums;

/** Where an attached popup (atView) opens relative to its anchor. */
public enum PopupPosition {
    Bottom
}
