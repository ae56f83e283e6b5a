package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 500：等待客服接入
 */
public class WaitingForCustomerServiceMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[等待客服接入]";
    }
}
