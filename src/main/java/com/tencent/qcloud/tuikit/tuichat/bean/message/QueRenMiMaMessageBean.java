package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 200：确认密码
 */
public class QueRenMiMaMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[确认密码]";
    }
}
