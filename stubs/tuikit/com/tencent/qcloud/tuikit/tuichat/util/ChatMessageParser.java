// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

/** Turns IM messages into chat beans. */
public final class ChatMessageParser {
    private ChatMessageParser() {
    }

    /** A custom message the kit has no own bean for: shown by its summary (description), else as "[自定义消息]". */
    public static TUIMessageBean parseCustomMessage(V2TIMMessage message) {
        TUIMessageBean bean = new CustomMessageBean();
        bean.onProcessMessage(message);
        return bean;
    }

    private static final class CustomMessageBean extends TUIMessageBean {
        @Override
        public String onGetDisplayString() {
            String description = getV2TIMMessage().getCustomElem().getDescription();
            return description == null || description.isEmpty() ? "[自定义消息]" : description;
        }
    }
}
