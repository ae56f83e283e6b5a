// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Builds messages (they are sent by opening a conversation with them, see V2TIMConversationManager). */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Tells the new-message listeners (on the main thread) that message reached the signed-in user. */
    void notifyNewMessage(final V2TIMMessage message) {
        for (final V2TIMAdvancedMsgListener l : listeners) {
            V2TIMManager.post(() -> l.onRecvNewMessage(message));
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, new V2TIMCustomElem(data));
    }
}
