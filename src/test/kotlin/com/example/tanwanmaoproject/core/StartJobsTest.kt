/*
 * Runs the splash screen under Robolectric and checks the exits these tests reach. The user can
 * agree to the privacy notice, refuse it, or skip it when AGREEMENT_KEY is already stored. Stored
 * consent is read back from PreferencesUtil by agreementStored. With consent stored, a user signed
 * in through signIn either signs into the IM or, when the server has dropped the token, is signed
 * out with a toast. Both of those paths start MainActivity.
 */
package com.example.tanwanmaoproject.core

import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.SplashActivity
import com.example.tanwanmaoproject.utils.PreferencesUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.util.MySPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The start path: SplashActivity -> privacy consent / fast login -> MainActivity. */
class StartJobsTest : CoreTest() {

    /**
     * The default is false, so a missing key counts as not agreed.
     */
    private fun agreementStored() = PreferencesUtil.getInstance().getAppStatusBoolean("AGREEMENT_KEY", false)

    @Test
    fun firstRunAgreeOpensTheHomeTab() {
        val splash = launch(SplashActivity::class.java).get()
        splash.findViewById<View>(R.id.tvAgree).performClick()
        assertTrue(agreementStored())
        assertTrue(splash.isFinishing)
        val main = startedBy(splash) as MainActivity
        // 300 ms lets the fragment transactions commit before fragments are looked up by tag.
        idleFor(300)
        assertTrue(main.mBinding.tvTabHome.isSelected)
        assertFalse(main.supportFragmentManager.findFragmentByTag("tab0")!!.isHidden)
        // tabs switch by show/hide: the home fragment stays, hidden
        main.mBinding.tvTabMy.performClick()
        idleFor(300)
        // "tab0" belongs to the home tab and "tab3" to the My tab. Switching hides one and shows
        // the other, without removing either.
        assertTrue(main.supportFragmentManager.findFragmentByTag("tab0")!!.isHidden)
        assertFalse(main.supportFragmentManager.findFragmentByTag("tab3")!!.isHidden)
        assertTrue(main.mBinding.tvTabMy.isSelected)
    }

    @Test
    fun refusingEndsTheAppAndAsksAgainNextTime() {
        val splash = launch(SplashActivity::class.java).get()
        splash.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(agreementStored())
        // Refusing starts no other screen, so no started activity is pending.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun storedUserSignsInFastThenMain() {
        PreferencesUtil.getInstance().putAppStatusBoolean("AGREEMENT_KEY", true)
        val user = signIn("13700001001")
        val splash = launch(SplashActivity::class.java).get()
        // The fast sign-in runs asynchronously, and the splash closes only when it ends.
        idleUntil { splash.isFinishing }
        assertStarted(splash, MainActivity::class.java.name)
        assertEquals(user.uid, V2TIMManager.getInstance().loginUser)
        assertEquals(user.uid, MySPUtils.getInstance().myUserInfo.uid)
    }

    @Test
    fun storedUserWithALapsedTokenIsSignedOut() {
        PreferencesUtil.getInstance().putAppStatusBoolean("AGREEMENT_KEY", true)
        val user = signIn("13700001002")
        // Removing the token from the server's token set makes the stored token lapse while the
        // stored user stays on the device.
        server.state.tokens.remove(user.token)
        val splash = launch(SplashActivity::class.java).get()
        idleUntil { splash.isFinishing }
        assertStarted(splash, MainActivity::class.java.name)
        assertNull(MySPUtils.getInstance().myUserInfo)
        assertEquals("账号异常", toast())
    }
}
