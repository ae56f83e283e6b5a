/*
 * Supplies a fixed preview label for this message; its payload is never read here.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 402：回收商待付款
 */
public class BuyAwaitingPaymentMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[待付款]";
    }
}
