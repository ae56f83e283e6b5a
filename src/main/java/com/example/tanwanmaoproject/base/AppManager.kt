/*
 * Tracks live activities in a list inside one instance created eagerly. BaseVmActivity adds and
 * removes itself, and the finish methods close activities by exact class or all of them.
 */
package com.example.tanwanmaoproject.base

import android.app.Activity

/**
 * Activity 栈管理：BaseVmActivity 在 onCreate 入栈、onDestroy 出栈
 */
class AppManager private constructor() {

    private val activityStack = mutableListOf<Activity>()

    companion object {
        private val manager = AppManager()

        // The property and the function return the same object; the JVM name keeps the property
        // getter from clashing with getInstance.
        @get:JvmName("instanceOrNull")
        val instance: AppManager?
            get() = manager

        fun getInstance(): AppManager? = manager
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /** 结束指定类的 Activity */
    fun finishActivity(cls: Class<*>) {
        // Matches the exact runtime class, so subclasses of cls are left open; filter builds a new
        // list before finish runs.
        activityStack.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    /** 结束除指定类以外的所有 Activity */
    fun finishOtherActivity(cls: Class<*>) {
        activityStack.filter { it.javaClass != cls }.forEach { it.finish() }
    }

    /** 结束所有 Activity */
    fun finishAllActivity() {
        activityStack.toList().forEach { it.finish() }
    }
}
