// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import java.util.List;

/** Told when the signed-in user's conversation list changes (on the main thread). */
public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onConversationDeleted(List<String> conversationIDList) {
    }
}
