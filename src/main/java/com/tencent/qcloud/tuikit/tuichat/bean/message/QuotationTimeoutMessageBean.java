package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 410：报价超时
 */
public class QuotationTimeoutMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[报价超时]";
    }
}
