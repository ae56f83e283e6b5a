/*
 * Only the preview text is overridden, with a fixed label.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

/**
 * 自定义消息 300：商品卡片
 */
public class GoodsMessageBean extends TUIMessageBean {

    @Override
    public String onGetDisplayString() {
        return "[商品]";
    }
}
