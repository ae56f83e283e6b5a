/*
 * Supplies a fixed preview label, whatever the account data in the message.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 100：卖家确认账号密码
 */
public class MaiJiaQueRenZhangMiMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[确认账密]";
    }
}
