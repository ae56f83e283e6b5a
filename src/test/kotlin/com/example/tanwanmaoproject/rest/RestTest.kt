package com.example.tanwanmaoproject.rest

import android.app.Activity
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.core.CoreTest
import com.example.tanwanmaoproject.server.ReleaseData
import com.example.tanwanmaoproject.server.UpdateRoutes
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.SplashActivity
import com.lxj.xpopup.core.BasePopupView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Helpers of the tests of the update, publish entry, new-message popup and daily reminder: a fresh server and IM. */
abstract class RestTest : CoreTest() {

    /** A release published on the server (newer than the installed 1.0.0 when [version] is). */
    fun publish(version: String, force: Boolean = false) {
        UpdateRoutes.data(server.state).releases += ReleaseData(version, "修复已知问题 $version", force, "tanwanmao-$version.apk")
    }

    /** The main screen's controller, once [startApp] reached it. */
    lateinit var mainController: ActivityController<MainActivity>

    /** The app started from SplashActivity: first run agrees to the terms; with [phone] a stored user signs in fast. */
    fun startApp(phone: String? = null): MainActivity {
        if (phone != null) {
            agreed()
            signIn(phone)
        }
        val splash = launch(SplashActivity::class.java).get()
        if (phone == null) splash.findViewById<View>(R.id.tvAgree).performClick() else idleUntil { splash.isFinishing }
        mainController = Robolectric.buildActivity(MainActivity::class.java, next(splash)).setup()
        return mainController.get()
    }

    /** The XPopup shown last on [a] (popups are added to the content view). */
    fun popup(a: Activity): BasePopupView? {
        val content = a.findViewById<android.view.ViewGroup>(android.R.id.content)
        return (content.childCount - 1 downTo 0).map { content.getChildAt(it) }.firstOrNull { it is BasePopupView } as BasePopupView?
    }

    fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
}
