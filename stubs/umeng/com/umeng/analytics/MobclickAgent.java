// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common), analytics: only the members the app calls.
package com.umeng.analytics;

import android.content.Context;

/** Events are dropped: there is no analytics service. */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
