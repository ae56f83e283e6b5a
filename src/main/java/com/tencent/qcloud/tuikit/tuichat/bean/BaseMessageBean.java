/*
 * Minimal holder with a single msgType field, plus its getter and setter.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

/**
 * 自定义消息的公共部分：msgType 决定是哪种消息卡片
 */
public class BaseMessageBean {

    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
