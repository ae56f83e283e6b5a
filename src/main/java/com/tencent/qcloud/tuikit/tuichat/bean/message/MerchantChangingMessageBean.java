/*
 * Overrides only the display string, with one constant label for every instance.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 408：更换商家
 */
public class MerchantChangingMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[更换商家]";
    }
}
