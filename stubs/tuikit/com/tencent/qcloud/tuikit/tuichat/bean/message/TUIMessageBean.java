// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/** A chat message as the chat UI shows it; each kind says how it reads in one line. */
public abstract class TUIMessageBean {
    private V2TIMMessage v2TIMMessage;

    /** The one-line text for the conversation list and notifications. */
    public abstract String onGetDisplayString();

    /** Takes the IM message this bean shows; kinds with a payload read it here. */
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }
}
