// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.config;

/** The chat settings and the app's chat event listener. */
public final class TUIChatConfigs {
    private static final TUIChatConfigs CONFIGS = new TUIChatConfigs();
    private static final ChatEventConfig CHAT_EVENT_CONFIG = new ChatEventConfig();
    private final GeneralConfig generalConfig = new GeneralConfig();

    private TUIChatConfigs() {
    }

    public static TUIChatConfigs getConfigs() {
        return CONFIGS;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /** Where the app registers what a tapped message does. */
    public static ChatEventConfig getChatEventConfig() {
        return CHAT_EVENT_CONFIG;
    }
}
