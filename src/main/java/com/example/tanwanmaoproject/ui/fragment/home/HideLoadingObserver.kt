/*
 * A nullable String observer that only hides the loading dialog and ignores its value.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.yechaoa.yutilskt.YUtils

/**
 * 隐藏Loading观察者
 */
object HideLoadingObserver : Function1<String?, Unit> {
    override fun invoke(its: String?) {
        YUtils.hideLoading()
    }
}
