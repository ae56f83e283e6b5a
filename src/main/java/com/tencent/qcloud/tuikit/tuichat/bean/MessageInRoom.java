/*
 * Immutable event value: the flag is fixed at construction and can only be read afterwards.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

/**
 * EventBus 事件：是否正在进入聊天
 */
public class MessageInRoom {

    private final boolean inRoom;

    public MessageInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public boolean isInRoom() {
        return inRoom;
    }
}
