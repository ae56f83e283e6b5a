// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** A one-to-one conversation of the signed-in user. */
public class V2TIMConversation {
    private final String conversationID;
    private final String userID;
    private String showName;
    private String faceUrl;
    private V2TIMMessage lastMessage;
    /** Every message of the conversation, oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();
    /** Larger for a conversation moved to the front later (see V2TIMConversationManager). */
    long orderKey;

    V2TIMConversation(String userID) {
        this.userID = userID;
        this.conversationID = "c2c_" + userID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Null while nothing has been sent in the conversation. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    void setShowName(String showName) {
        this.showName = showName;
    }

    void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
        messages.add(lastMessage);
    }
}
