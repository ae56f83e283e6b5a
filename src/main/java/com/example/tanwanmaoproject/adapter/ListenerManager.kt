/*
 * Keeps one process-wide list of IListener callbacks behind a lazily created instance.
 * Registration skips duplicates, and sendBroadCast passes type, status and msg to each registered
 * listener in registration order.
 */
package com.example.tanwanmaoproject.adapter

/**
 * App 内消息广播：页面注册 IListener，sendBroadCast 通知所有已注册的页面
 */
class ListenerManager private constructor() {

    private val iListenerList: MutableList<IListener> = ArrayList()

    /** 注册监听 */
    fun registerListtener(iListener: IListener) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and it is notified once.
        if (!iListenerList.contains(iListener)) {
            iListenerList.add(iListener)
        }
    }

    /** 注销监听 */
    fun unRegisterListener(iListener: IListener) {
        // Removing a listener that was never registered has no effect.
        iListenerList.remove(iListener)
    }

    /** 发送广播 */
    fun sendBroadCast(type: Int, status: String, msg: String) {
        // 复制一份再通知，回调里注销也不影响遍历
        for (iListener in ArrayList(iListenerList)) {
            iListener.notifyAllActivity(type, status, msg)
        }
    }

    companion object {
        private var listenerManager: ListenerManager? = null

        @JvmStatic
        fun getInstance(): ListenerManager? {
            if (listenerManager == null) {
                listenerManager = ListenerManager()
            }
            return listenerManager
        }
    }
}
