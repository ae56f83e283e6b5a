/*
 * Preview text is constant; it matches the label of the 300 card.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 302：商品卡片（302）
 */
public class GoodsMessage302Bean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[商品]";
    }
}
