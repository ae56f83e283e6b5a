/*
 * Overrides only the display string, returning the same label for every instance.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 301：防骗提醒
 */
public class FraudPreventionTipsBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[防骗提醒]";
    }
}
