// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.config;

/** The chat settings. */
public final class TUIChatConfigs {
    private static final TUIChatConfigs CONFIGS = new TUIChatConfigs();
    private final GeneralConfig generalConfig = new GeneralConfig();

    private TUIChatConfigs() {
    }

    public static TUIChatConfigs getConfigs() {
        return CONFIGS;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }
}
