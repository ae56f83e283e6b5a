package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 411：卖家确认报价超时
 */
public class QuotationSellerTimeoutMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[卖家确认超时]";
    }
}
