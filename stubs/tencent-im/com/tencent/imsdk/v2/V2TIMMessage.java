// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** A message: a text or a custom element. Built through {@link V2TIMMessageManager}. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;

    private final int elemType;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;

    V2TIMMessage(int elemType, V2TIMTextElem textElem, V2TIMCustomElem customElem) {
        this.elemType = elemType;
        this.textElem = textElem;
        this.customElem = customElem;
    }

    public int getElemType() {
        return elemType;
    }

    /** Null unless the message is a text message. */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Null unless the message is a custom message. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
