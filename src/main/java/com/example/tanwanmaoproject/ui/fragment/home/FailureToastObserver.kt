/*
 * A String observer that hides any loading dialog first, then shows the received message as a
 * toast.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * Toast观察者 - 隐藏Loading并显示提示信息
 */
object FailureToastObserver : Function1<String, Unit> {
    override fun invoke(its: String) {
        YUtils.hideLoading()
        ToastUtil.show(its)
    }
}
