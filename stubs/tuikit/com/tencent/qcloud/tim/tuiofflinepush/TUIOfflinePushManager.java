// Stand-in for Tencent TUIKit TUIOfflinePush (com.tencent.qcloud.tim.tuiofflinepush), the push part
// of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tim.tuiofflinepush;

/** The offline-push module; the app only uses its log tag. */
public class TUIOfflinePushManager {
    public static final String TAG = "TUIOfflinePushManager";
}
