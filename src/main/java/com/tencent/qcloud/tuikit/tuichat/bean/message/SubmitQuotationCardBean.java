package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 400：回收商提交报价
 */
public class SubmitQuotationCardBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[报价单]";
    }
}
