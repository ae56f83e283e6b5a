// Stand-in for Tencent TUIKit TUIOfflinePush (com.tencent.qcloud.tim.tuiofflinepush), the push part
// of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tim.tuiofflinepush.utils;

import android.util.Log;

/** The module's log. */
public final class TUIOfflinePushLog {
    private TUIOfflinePushLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
