// Stand-in for Tencent TUIKit TUIConversation (com.tencent.qcloud.tuikit.tuiconversation), the
// conversation list UI of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuiconversation.commonutil;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/** IM conversations to list items. */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    /** Same order as given; a null list gives an empty one. */
    public static List<ConversationInfo> convertV2TIMConversationList(List<V2TIMConversation> conversationList) {
        List<ConversationInfo> infos = new ArrayList<>();
        if (conversationList == null) return infos;
        for (V2TIMConversation conversation : conversationList) {
            if (conversation == null) continue;
            ConversationInfo info = new ConversationInfo();
            info.setConversationId(conversation.getConversationID());
            info.setId(conversation.getUserID());
            String name = conversation.getShowName();
            info.setTitle(name == null || name.isEmpty() ? conversation.getUserID() : name);
            info.setIconPath(conversation.getFaceUrl());
            info.setLastMessage(conversation.getLastMessage());
            infos.add(info);
        }
        return infos;
    }
}
