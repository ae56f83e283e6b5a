// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** Told (on the main thread) when a message from another user reaches the signed-in user. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
