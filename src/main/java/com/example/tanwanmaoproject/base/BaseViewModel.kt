/*
 * Base ViewModel whose launch helper runs suspend work in viewModelScope and passes failures or
 * cancellation to callbacks.
 */
package com.example.tanwanmaoproject.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 所有 ViewModel 的基类，也可直接使用（不需要请求的页面）
 */
open class BaseViewModel : ViewModel() {

    /**
     * 在 viewModelScope 里执行请求：
     * block 正常结束后不再回调；抛出异常时在主线程回调 error；请求被取消（页面销毁）时在主线程回调 complete。
     */
    fun launch(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(Throwable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // NonCancellable lets complete run on the main thread after the scope is
                // cancelled; without it this withContext would be cancelled at once too.
                withContext(NonCancellable + Dispatchers.Main) { complete() }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any other throwable is printed and passed to error, and is not thrown again.
                withContext(Dispatchers.Main) { error(e) }
            }
        }
    }
}
