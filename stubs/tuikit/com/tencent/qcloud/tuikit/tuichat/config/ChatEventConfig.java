// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.config;

import com.tencent.qcloud.tuikit.tuichat.interfaces.ChatEventListener;

/** The app's listener of chat events (null until the app sets one). */
public class ChatEventConfig {
    private ChatEventListener chatEventListener;

    public ChatEventListener getChatEventListener() {
        return chatEventListener;
    }

    public void setChatEventListener(ChatEventListener chatEventListener) {
        this.chatEventListener = chatEventListener;
    }
}
