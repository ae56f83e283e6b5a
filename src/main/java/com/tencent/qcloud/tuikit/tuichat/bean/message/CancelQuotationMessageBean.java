/*
 * The conversation preview for this message is a constant label, independent of content.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 406：取消报价
 */
public class CancelQuotationMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[取消报价]";
    }
}
