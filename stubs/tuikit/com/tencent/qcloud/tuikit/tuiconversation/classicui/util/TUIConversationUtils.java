// Stand-in for Tencent TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation), the
// conversation list UI of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.util;

import android.os.Bundle;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

/** Opens the chat of a listed conversation. */
public final class TUIConversationUtils {
    private TUIConversationUtils() {
    }

    /**
     * Brings the conversation to the top of the list and routes to the kit's chat screen
     * ("TUIC2CChatActivity"), which only starts when the app declares one.
     */
    public static void startChatActivity(ConversationInfo conversationInfo) {
        if (conversationInfo == null || conversationInfo.getId() == null) {
            Log.w("TUIConversationUtils", "startChatActivity: no conversation");
            return;
        }
        V2TIMManager.getConversationManager().openC2CConversation(
                conversationInfo.getId(), conversationInfo.getTitle(), conversationInfo.getIconPath(), null);
        Bundle param = new Bundle();
        param.putString("chatId", conversationInfo.getId());
        param.putInt("chatType", 1);
        param.putString("chatName", conversationInfo.getTitle());
        param.putString("faceUrl", conversationInfo.getIconPath());
        TUICore.startActivity("TUIC2CChatActivity", param);
    }
}
