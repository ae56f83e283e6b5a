// Stand-in for Tencent TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation), the
// conversation list UI of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

/** One conversation as the list shows it. */
public class ConversationInfo {
    private String conversationId;
    private String id;
    private String title;
    private String iconPath;
    private V2TIMMessage lastMessage;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The peer's user id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /** Null while nothing has been sent. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
