// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

/** What the app does with the chat's events (registered through TUIChatConfigs.getChatEventConfig()). */
public abstract class ChatEventListener {
    /** A message of the chat was tapped; true when the app handled it. */
    public boolean onMessageClicked(View view, TUIMessageBean messageBean) {
        return false;
    }
}
