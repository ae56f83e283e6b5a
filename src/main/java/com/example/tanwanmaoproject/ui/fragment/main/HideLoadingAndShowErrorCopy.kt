/*
 * Same as HideLoadingAndShowError: hides the loading indicator, then shows the message as a toast.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

internal object HideLoadingAndShowErrorCopy : (String) -> kotlin.Unit{
    override fun invoke(message: String) {
        YUtils.hideLoading()
        ToastUtil.show(message)
    }
}
