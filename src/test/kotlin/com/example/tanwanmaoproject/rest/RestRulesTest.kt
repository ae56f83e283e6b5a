/*
 * Tests the update check, the publish entry on the sell tab, the new-message popup and the daily
 * reminder against the test server's `server.state`. Each test seeds that state, for example
 * adding releases with `publish`, then starts the app with `startApp`. It waits with `idleUntil`
 * and inspects the popup on top of the content view through `popup`. Some tests change a seeded
 * release after the app has already shown it, so those edits must come before the next screen's
 * check or before the download tap.
 */
package com.example.tanwanmaoproject.rest

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.VersionCheckVerBean
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.server.UpdateRoutes
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeAllGamesActivity
import com.example.tanwanmaoproject.ui.pup.ProgressBarPopupView
import com.example.tanwanmaoproject.ui.pup.SalesNumberPopupView
import com.example.tanwanmaoproject.ui.pup.UpdatePopupView
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The rules the update, publish entry, new-message popup and daily reminder rest on, and their error paths. */
class RestRulesTest : RestTest() {

    /**
     * Posts the reported version to the version-check endpoint and blocks until it answers; the
     * `!!` makes a response without a result fail the test with a NullPointerException rather than
     * an assertion.
     */
    private fun check(version: String): VersionCheckVerBean = runBlocking {
        RetrofitClient.apiService.postVersionCheckVer(hashMapOf("version" to version)).result()!!
    }

    @Test
    fun theServerComparesTheReportedVersionWithTheReleases() {
        // Three releases, appended in this order, with only 1.1.0 forced, so `releases.last()` is
        // 1.10.0.
        publish("1.1.0", force = true)
        publish("1.2.0")
        publish("1.10.0")
        // older than a forced release: must update, to the latest (compared part by part: 1.10 > 1.2)
        check("1.0.0").let { assertEquals(2 to "1.10.0", it.forceUpdate to it.version) }
        // At the forced version itself nothing forces, so the update is optional (1), still
        // pointing at 1.10.0.
        check("1.1.0").let { assertEquals(1 to "1.10.0", it.forceUpdate to it.version) }
        val latest = check("1.1.0").downloadUrl!!
        // The bytes served at the download URL must equal the package the route builds for the
        // last release.
        assertArrayEquals(UpdateRoutes.apk(UpdateRoutes.data(server.state).releases.last()), URL(latest).readBytes())
        // Reporting the newest version gives 0, no update at all.
        assertEquals(0, check("1.10.0").forceUpdate)
        // An unknown package name answers 404, the same answer the withdrawn-package test relies
        // on.
        assertEquals(404, (URL(server.baseUrl + "download/nothing.apk").openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun aForcedUpdateStaysAnOptionalOneCanWait() {
        publish("1.1.0", force = true)
        val forced = startApp()
        idleUntil { popup(forced) is UpdatePopupView }
        val up = popup(forced)!!
        // A forced update hides the cancel button, and the back key below must not dismiss the
        // popup either.
        assertEquals(View.GONE, up.findViewById<View>(R.id.tvCancel).visibility)
        up.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(up.isShow)
        // the same release made optional: "以后再说" closes it and nothing is downloaded
        UpdateRoutes.data(server.state).releases.last().force = false
        val from = host()
        MainActivity.startIntent(from)
        // A second main screen checks the version again, this time seeing the release as optional.
        val main = startedBy(from)
        idleUntil { popup(main) is UpdatePopupView }
        popup(main)!!.findViewById<View>(R.id.tvCancel).performClick()
        assertNull(popup(main))
        // Cancelling starts no activity, so no installer is opened.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aFailedDownloadClosesTheProgressAndInstallsNothing() {
        publish("1.1.0")
        val app = RuntimeEnvironment.getApplication()
        // External storage, storage access and install permission are granted so the tap reaches
        // the download rather than a permission request.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = startApp()
        idleUntil { popup(main) is UpdatePopupView }
        // the package is withdrawn before the download
        UpdateRoutes.data(server.state).releases.last().file = "withdrawn.apk"
        popup(main)!!.findViewById<View>(R.id.tvUpSylste).performClick()
        // The tap swaps the update popup for the progress popup before the download answers.
        assertTrue(popup(main) is ProgressBarPopupView)
        // The request for the renamed file gets a 404, after which the progress popup must close
        // by itself.
        idleUntil { popup(main) == null }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun publishingNeedsSignInAndAnOpenedBusinessGoesToTheGames() {
        val out = startApp()
        // Signed out, the sell tab opens the login screen instead of the publish choices.
        out.mBinding.tvTabSell.performClick()
        assertEquals(LoginActivity::class.java.name, next(out).component!!.className)
        assertNull(popup(out))
        // 100001 has a permanent-cover store and the big composite business
        signIn("13800000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.mBinding.tvTabSell.performClick()
        (popup(main) as SalesNumberPopupView).findViewById<View>(R.id.clDirectSales).performClick()
        // Direct sales passes "0" as `stSelectPer` to the next screen.
        assertEquals("0", next(main).getStringExtra("stSelectPer"))
        main.mBinding.tvTabSell.performClick()
        (popup(main) as SalesNumberPopupView).findViewById<View>(R.id.clSelfDrawnBusinessMajorMerchants).performClick()
        var started: android.content.Intent? = null
        // The composite-business screen starts asynchronously, so the test polls for the started
        // intent instead of reading it once.
        idleUntil { started = shadowOf(main).nextStartedActivity; started != null }
        assertEquals(HomeAllGamesActivity::class.java.name, started!!.component!!.className)
        assertEquals("5", started!!.getStringExtra("itemType"))
    }

    @Test
    fun noNewMessagePopupWhileAnotherScreenIsInFront() {
        // another screen opened on top of the main screen
        startApp("13800000001")
        // Pausing the main screen makes it as if another screen is in front.
        mainController.pause()
        val before = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val msg = V2TIMManager.getMessageManager().createTextMessage("在吗")
        // A text message to the signed-in user 100001 from user 100003.
        V2TIMManager.getConversationManager().deliverC2CMessage("100003", "晴天小猪", "", "100001", msg)
        idleFor(300)
        // Identity comparison: the latest popup window is still the one seen before the message,
        // so no new one was shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow === before)
    }

    @Test
    fun noNotificationReminderOnTheFirstLaunchNorTwiceADay() {
        val main = startApp()
        // 1,100 ms on the main looper gives any delayed reminder time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertNull(popup(main))
        // The first launch still stores its launch time, which the second launch below is checked
        // against.
        assertTrue(SpUtil.readLong("OpenAppLastTime", 0) > 0)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // A second launch right after the first shows no reminder either.
        assertNull(popup(again))
    }
}
