// Stand-in for Tencent TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat), the chat UI of an IM
// service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.config;

/** General chat switches: read receipts, typing status, audio and video calls. */
public class GeneralConfig {
    private boolean showRead;
    private boolean enableMessageTyping = true;
    private boolean enableVideoCall = true;
    private boolean enableVoiceCall = true;

    public boolean isShowRead() {
        return showRead;
    }

    public void setShowRead(boolean showRead) {
        this.showRead = showRead;
    }

    public void setEnableMessageTyping(boolean enableMessageTyping) {
        this.enableMessageTyping = enableMessageTyping;
    }

    public void setEnableVideoCall(boolean enableVideoCall) {
        this.enableVideoCall = enableVideoCall;
    }

    public void setEnableVoiceCall(boolean enableVoiceCall) {
        this.enableVoiceCall = enableVoiceCall;
    }
}
