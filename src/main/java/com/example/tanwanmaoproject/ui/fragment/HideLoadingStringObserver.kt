/*
 * Observes nullable strings only to hide the YUtils loading indicator, ignoring each value.
 */
package com.example.tanwanmaoproject.ui.fragment

import androidx.lifecycle.Observer
import com.yechaoa.yutilskt.YUtils

internal object HideLoadingStringObserver : Observer<String?> {
    override fun onChanged(value: String?) {
        YUtils.hideLoading()
    }
}
