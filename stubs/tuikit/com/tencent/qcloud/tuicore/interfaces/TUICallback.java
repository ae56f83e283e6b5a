// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore.interfaces;

/** Result of a kit call. */
public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
