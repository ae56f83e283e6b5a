package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 405：回收商已付款
 */
public class TheRecipientHasPaidMessage extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[回收商已付款]";
    }
}
