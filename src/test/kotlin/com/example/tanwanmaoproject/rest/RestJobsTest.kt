/*
 * Starts the app with RestTest's startApp and checks four jobs: the update offer and install, the
 * sell tab's publish choices, the popup for an incoming chat message, and the daily
 * notification-permission prompt. Each test first prepares server data, permissions or stored
 * timestamps. It then drives the main screen, using popup(main) for the top popup and
 * nextStartedActivity or next(main) for the screen started.
 */
package com.example.tanwanmaoproject.rest

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.UpdateRoutes
import com.example.tanwanmaoproject.ui.NewWebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity
import com.example.tanwanmaoproject.ui.fragment.main.HireAllGamesActivity
import com.example.tanwanmaoproject.ui.pup.CompositeSellerPopupView
import com.example.tanwanmaoproject.ui.pup.MessagePushPop
import com.example.tanwanmaoproject.ui.pup.PermissionRequestPopupView
import com.example.tanwanmaoproject.ui.pup.ProgressBarPopupView
import com.example.tanwanmaoproject.ui.pup.SalesNumberPopupView
import com.example.tanwanmaoproject.ui.pup.UpdatePopupView
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.util.SpConstant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** One test per job of the update, publish entry, new-message popup and daily reminder, each from the app's start (SplashActivity) with the server stand-in up. */
class RestJobsTest : RestTest() {

    @Test
    fun updateAtStartDownloadsAndInstallsTheNewPackage() {
        // Publishing version 1.1.0 on the server makes the start-up check offer an update.
        publish("1.1.0")
        val app = RuntimeEnvironment.getApplication()
        // the user allows file access (on a phone with shared storage) and installing
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = startApp()
        idleUntil { popup(main) is UpdatePopupView }
        val update = popup(main)!!
        assertTrue(texts(update).containsAll(listOf("1.1.0", "修复已知问题 1.1.0", "以后再说", "立即更新")))
        screenshot(main.window.decorView, "rest_update")
        // tvUpSylste is the update-now button. Tapping it swaps the update popup for the progress
        // popup.
        update.findViewById<View>(R.id.tvUpSylste).performClick()
        assertTrue(popup(main) is ProgressBarPopupView)
        var install: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept in install for the checks that
        // follow.
        idleUntil { install = shadowOf(main).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        val release = UpdateRoutes.data(server.state).releases.last()
        // The downloaded file must match, byte for byte, the package served for the latest
        // release.
        assertArrayEquals(UpdateRoutes.apk(release), File(install!!.data!!.path!!).readBytes())
        assertNull(popup(main))
        assertEquals("正在安装程序", toast())
    }

    @Test
    fun publishEntryOpensWhatToPublish() {
        val main = startApp("13800000003")
        // Drains the intents started during start-up, so next(main) later sees only those the
        // publish choices start.
        while (shadowOf(main).nextStartedActivity != null) Unit
        fun choose(id: Int) {
            main.mBinding.tvTabSell.performClick()
            (popup(main) as SalesNumberPopupView).findViewById<View>(id).performClick()
        }
        main.mBinding.tvTabSell.performClick()
        screenshot(main.window.decorView, "rest_publish")
        // This first tap only shows the chooser for the screenshot, then dismisses it.
        popup(main)!!.dismiss()
        choose(R.id.clAccountRecovery)
        next(main).let { assertEquals(NewWebViewActivity::class.java.name, it.component!!.className); assertEquals(SpConstant.Account_Recovery_URL, it.getStringExtra("webUrl")) }
        choose(R.id.clDirectSales)
        next(main).let { assertEquals(HomeAllGamesActivity::class.java.name, it.component!!.className); assertEquals("2", it.getStringExtra("itemType")) }
        choose(R.id.clRentAccount)
        next(main).let { assertEquals(HireAllGamesActivity::class.java.name, it.component!!.className); assertEquals("2", it.getStringExtra("itemType")) }
        // big composite seller: this user hasn't opened the business, so first the prompt, then the business page
        choose(R.id.clSelfDrawnBusinessMajorMerchants)
        // This user hasn't opened the business, and the prompt appears asynchronously, so the test
        // waits for it.
        idleUntil { popup(main) is CompositeSellerPopupView }
        popup(main)!!.findViewById<View>(R.id.tvAuthenticateNow).performClick()
        next(main).let {
            assertEquals(SelfDrawnBusinessMajorMerchantsActivity::class.java.name, it.component!!.className)
            assertEquals("4", it.getStringExtra("mealType"))
        }
    }

    @Test
    fun newMessageShowsThePopupOnTheMainScreen() {
        val main = startApp("13800000001")
        val msg = V2TIMManager.getMessageManager().createTextMessage("这个号还在吗？")
        // Delivers a chat message from 100003 to the signed-in 100001, which must raise
        // MessagePushPop as the application's latest popup window.
        V2TIMManager.getConversationManager().deliverC2CMessage("100003", "晴天小猪", "", "100001", msg)
        val app = RuntimeEnvironment.getApplication()
        idleUntil { shadowOf(app).latestPopupWindow is MessagePushPop }
        val pop = shadowOf(app).latestPopupWindow as MessagePushPop
        val title = pop.contentView.findViewById<TextView>(R.id.tvTittle)
        idleUntil { title.text.isNotEmpty() }
        assertEquals("晴天小猪", title.text.toString())
        assertEquals("这个号还在吗？", pop.contentView.findViewById<TextView>(R.id.tvContent).text.toString())
        assertTrue(pop.isShowing)
        // Six seconds on the main looper later, the popup has hidden itself and the home tab is
        // still selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(pop.isShowing)
        assertTrue(main.mBinding.tvTabHome.isSelected)
    }

    @Test
    fun notificationReminderOnTheFirstOpenOfADay() {
        // A last open time one day back makes this start the first of a new day.
        val yesterday = System.currentTimeMillis() - 24 * 3600_000L
        SpUtil.writeLong("OpenAppLastTime", yesterday)
        val main = startApp()
        // Runs the main looper for 1100 ms before checking for the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(popup(main) is PermissionRequestPopupView)
        // The start has stored a newer open time.
        assertTrue(SpUtil.readLong("OpenAppLastTime", 0) > yesterday)
    }
}
