// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Builds messages (they are sent by opening a conversation with them, see V2TIMConversationManager) and reads a chat's messages. */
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
        return createCustomMessage(data, null, null);
    }

    /** A custom message with its summary (description); the extension is not kept. */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, null, new V2TIMCustomElem(data, description));
    }

    /** The signed-in user's messages with userID, newest first, at most count (lastMsg: only null, from the newest). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getConversationManager().history(userID, count, callback);
    }
}
