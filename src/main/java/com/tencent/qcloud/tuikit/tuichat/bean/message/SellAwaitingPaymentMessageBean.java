package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 403：卖家等待回收商付款
 */
public class SellAwaitingPaymentMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[等待回收商付款]";
    }
}
