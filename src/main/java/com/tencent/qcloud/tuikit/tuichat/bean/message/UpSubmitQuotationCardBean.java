package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 401：回收商修改报价
 */
public class UpSubmitQuotationCardBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[修改报价]";
    }
}
