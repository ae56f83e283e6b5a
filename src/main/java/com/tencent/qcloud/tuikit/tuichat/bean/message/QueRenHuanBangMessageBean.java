package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 201：确认换绑
 */
public class QueRenHuanBangMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[确认换绑]";
    }
}
