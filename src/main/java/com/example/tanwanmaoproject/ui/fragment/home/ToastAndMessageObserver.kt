/*
 * Shows the received text as a toast and posts MessageInRoom(false) to the default EventBus, so
 * every subscriber of that event gets notified.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.tencent.qcloud.tuikit.tuichat.bean.MessageInRoom
import com.yechaoa.yutilskt.ToastUtil

import org.greenrobot.eventbus.EventBus

/**
 * Toast和消息观察者（不需要Activity引用）
 */
object ToastAndMessageObserver : Function1<String, Unit> {
    override fun invoke(its: String) {
        ToastUtil.show(its)
        EventBus.getDefault().post(MessageInRoom(false))
    }
}
