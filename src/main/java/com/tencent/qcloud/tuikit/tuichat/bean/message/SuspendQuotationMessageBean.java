package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 404：暂停报价
 */
public class SuspendQuotationMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[暂停报价]";
    }
}
