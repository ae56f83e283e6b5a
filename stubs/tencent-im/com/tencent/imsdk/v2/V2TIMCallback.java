// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** Result of an IM call without a value. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
