package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 407：回收商撤回报价
 */
public class RecyclerRevocationMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[回收商撤回报价]";
    }
}
