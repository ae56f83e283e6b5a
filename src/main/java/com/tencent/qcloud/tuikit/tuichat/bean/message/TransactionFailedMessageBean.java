package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 409：交易失败
 */
public class TransactionFailedMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[交易失败]";
    }
}
