// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.util;

import android.content.Context;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /** Width of the app's window area in pixels. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
