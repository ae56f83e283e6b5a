/*
 * Checks the input rules and masking of the "my" screens without running their whole jobs. Each
 * test starts a screen from a host activity, drives its binding's views, and reads the latest
 * toast or the text shown. The SMS test reads the code the server recorded for a number, so it can
 * type a code that is sure to be wrong. It then types the right code for a number another account
 * already holds, and checks on the server that the user's phone never changed. Tests that end at a
 * failed check also assert that no further screen was started.
 */
package com.example.tanwanmaoproject.my

import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.ui.fragment.my.BalanceRechargeActivity
import com.example.tanwanmaoproject.ui.fragment.my.ModifyMobilePhoneNumberActivity
import com.example.tanwanmaoproject.ui.fragment.my.RealNameAuthenticationActivity
import com.example.tanwanmaoproject.ui.fragment.my.VerificationCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the "my" jobs rest on: input checks, a wrong or taken SMS code, name and ID masking. */
class MyChecksTest : MyTestBase() {

    @Test
    fun newPhoneMustBeElevenDigitsStartingWith13To19() {
        // The screen is started from a host activity and then taken from what the host started, so
        // it runs the way the app opens it.
        val from = host()
        ModifyMobilePhoneNumberActivity.startIntent(from)
        val a = startedBy(from) as ModifyMobilePhoneNumberActivity
        // With the field empty, the commit gives the empty-number toast before any format check.
        a.mBinding.tvCommit.performClick()
        assertEquals("请输入手机号", toast())
        // The first number starts with 12, outside 13 to 19, and the second has only ten digits;
        // both must give the same format toast.
        for (bad in listOf("12812345678", "1381234567")) {
            a.mBinding.tvPhone.setText(bad)
            a.mBinding.tvCommit.performClick()
            assertEquals(bad, "手机号格式错误", toast())
        }
        // A number that fails a check never moves on to the code screen.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun wrongOrTakenCodeLeavesThePhoneAsItWas() {
        val u = signIn("13900007101")
        val from = host()
        // The new number is passed in so that the screen sends its code to that number; the
        // signed-in user still has the old one.
        VerificationCodeActivity.startIntent(from, "2", null, "13900007102")
        val a = startedBy(from) as VerificationCodeActivity
        // The tip comes from the existing comment: the disabled timer is taken as the sign that
        // sending succeeded.
        idleUntil { !a.mBinding.tvTimer.isEnabled } // the code is sent: its countdown runs
        val right = server.state.lastSmsCode("13900007102")!!
        // If the right code is all zeros, the test types all ones, and otherwise all zeros, so the
        // six digits always differ from the code sent. Filling the code view submits it, with no
        // button press.
        showsToast("验证码错误") { firstEditText(a.mBinding.vcivCode)!!.setText(if (right == "000000") "111111" else "000000") }
        assertFalse(a.isFinishing)
        // The server's record is the proof that a wrong code changed nothing.
        assertEquals("13900007101", server.state.user(u.uid)!!.phone)
        // a number another account already uses
        VerificationCodeActivity.startIntent(from, "2", null, "13800000002")
        val taken = startedBy(from) as VerificationCodeActivity
        idleUntil { !taken.mBinding.tvTimer.isEnabled }
        // Here the code is right, so only the server's check that the number is taken can refuse
        // it.
        showsToast("该手机号已绑定其他账号") { firstEditText(taken.mBinding.vcivCode)!!.setText(server.state.lastSmsCode("13800000002")) }
        assertFalse(taken.isFinishing)
        assertEquals("13900007101", server.state.user(u.uid)!!.phone)
    }

    @Test
    fun realNameShowsTheFirstCharacterAndTheIdNumbersEnds() {
        val from = host()
        // Only the first character is kept, followed by a single star, whatever the length: two
        // characters give one star, and four characters also give one star.
        for ((name, shown) in listOf("张张" to "张*", "欧阳娜娜" to "欧*")) {
            RealNameAuthenticationActivity.startIntent(from, UserQryMyProfileBean(realName = name, certNo = "440301199512250048", certState = 1))
            val a = startedBy(from) as RealNameAuthenticationActivity
            assertEquals(shown, a.mBinding.tvRealName.text.toString())
            // Of the 18 digits, the first four and the last four stay, and the 10 between become
            // stars (18 − 8 = 10).
            assertEquals("4403**********0048", a.mBinding.tviDNumber.text.toString())
        }
    }

    @Test
    fun rechargeNeedsAnAmountAboveZeroAndAChannel() {
        signIn("13900007201")
        val from = host()
        BalanceRechargeActivity.startIntent(from)
        val a = startedBy(from) as BalanceRechargeActivity
        a.mBinding.tvCommit.performClick()
        assertEquals("请输入充值金额", toast())
        // A zero amount passes the empty check and is refused as zero.
        a.mBinding.edRechargeAmountMoney.setText("0")
        a.mBinding.tvCommit.performClick()
        assertEquals("充值金额不能为零", toast())
        // A lone decimal point is treated as zero, not as a format error.
        a.mBinding.edRechargeAmountMoney.setText(".")
        a.mBinding.tvCommit.performClick()
        assertEquals("充值金额不能为零", toast())
        // A valid amount reaches the next check: no payment channel has been chosen yet.
        a.mBinding.edRechargeAmountMoney.setText("10")
        a.mBinding.tvCommit.performClick()
        assertEquals("请选择支付方式", toast())
        assertNull(shadowOf(a).nextStartedActivity)
    }
}
