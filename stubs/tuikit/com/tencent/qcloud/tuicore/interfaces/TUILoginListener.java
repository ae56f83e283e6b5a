// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore.interfaces;

/** Told when the IM session ends from the server side. */
public abstract class TUILoginListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
