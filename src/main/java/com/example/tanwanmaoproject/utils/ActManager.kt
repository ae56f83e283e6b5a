/*
 * Tracks the activity currently in front so code without an Activity reference can still reach
 * one. AppLifecycleCallback writes into the single ForegroundActivityManager on create and resume
 * and clears it on destroy, and the manager holds the activity only through a weak reference.
 */
package com.example.tanwanmaoproject.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 前台 Activity 管理：AppLifecycleCallback 在 MyApplication.initSDK 里注册，
 * 把每次 onResume 的页面记到 ForegroundActivityManager（弱引用，页面销毁时清掉）
 */
object ActManager {

    class AppLifecycleCallback : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Set on create as well as on resume, so an activity is reachable even before its
            // first onResume.
            ForegroundActivityManager.getInstance().currentActivity = activity
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            ForegroundActivityManager.getInstance().currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            val manager = ForegroundActivityManager.getInstance()
            // Identity check: when A opens B, B is already current by the time A is destroyed, so
            // clearing only on a match keeps B in place.
            if (manager.currentActivity === activity) {
                manager.currentActivity = null
            }
        }
    }

    class ForegroundActivityManager private constructor() {

        /**
         * Weak, so the manager never keeps a finished activity from being garbage collected; get()
         * can therefore return null even without onActivityDestroyed.
         */
        private var current: WeakReference<Activity>? = null

        /**
         * 最近一次进入前台（创建或 onResume）且还没销毁的页面；没有时为 null
         */
        var currentActivity: Activity?
            get() = current?.get()
            set(value) {
                current = if (value == null) null else WeakReference(value)
            }

        companion object {
            /**
             * Created eagerly with the companion, giving one shared instance for the lifecycle
             * callback and every caller.
             */
            private val instance = ForegroundActivityManager()

            @JvmStatic
            fun getInstance(): ForegroundActivityManager = instance
        }
    }
}
