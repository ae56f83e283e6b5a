// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** Builds messages (they are sent by opening a conversation with them, see V2TIMConversationManager). */
public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, new V2TIMCustomElem(data));
    }
}
