/*
 * Opens goods details through openGoods and checks what the chat, buy and rent buttons do in
 * different cases. These are a signed-out user, a user without a real name, a device without a
 * bound phone, and an account already rented. It also covers the guarantee sheet and the shop
 * list. Users are made with signInNew and read back from the server with serverUser, so each test
 * checks both the screen and what the server stored. Popups come from popupView or ShadowDialog,
 * and started screens from nextStarted.
 */
package com.example.tanwanmaoproject.goods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.server.userWants
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.qcloud.tuicore.util.MySPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The checks the ask/buy/rent paths of goods details rest on, and the slips mended on the screen. */
class GoodsDetailsChecksTest : GoodsTestBase() {

    @Test
    fun signedOutTapsOpenLogin() {
        val a = openGoods("20002")
        // Each of the three buttons, when tapped signed out, must start the login screen; each tap
        // is checked in turn.
        for (v in listOf(a.mBinding.tvChat, a.mBinding.tvBuyNow, a.mBinding.tvJinDian)) {
            v.performClick()
            assertEquals(LoginActivity::class.java.name, nextStarted(a)!!.component!!.className)
        }
    }

    @Test
    fun realNameMissingAsksForItOnceBeforeTheChatOrBuying() {
        val u = signInNew("13900005011", false)
        val a = openGoods("20002")
        a.mBinding.tvChat.performClick()
        a.popupView<EditText>(R.id.edRealName).setText("李雷")
        a.popupView<EditText>(R.id.edIDNumber).setText("110101199202021235")
        a.popupView<TextView>(R.id.tvCommit).performClick()
        // postRealCheck, then the profile refresh writes the certified state into the stored user
        idleUntil { MySPUtils.getInstance().myUserInfo.realState == 1 }
        assertEquals("110101199202021235", serverUser(u).certNo)
        // Passing the real-name check does not add the user to the goods' wantUsers.
        assertFalse(u.uid in server.state.goods(20002L)!!.wantUsers)
        // checked once: the next tap goes straight on to the confirm screen, without signing in again
        a.mBinding.tvBuyNow.performClick()
        assertTrue(nextStarted(a)!!.component!!.className.endsWith("PurchaseNumberConfirmOrderActivity"))
    }

    @Test
    fun unboundPhoneIsBoundWithAnSmsCodeBeforeRenting() {
        val u = signInNew("13900005012", true)
        // The device-side flag is reset after sign-in, so the rent button must ask for a phone.
        SpUtil.writeInt("isBindPhone", 0) // this device has not bound a phone yet
        val a = openGoods("20020")
        a.mBinding.tvRentNo.performClick()
        // No screen is started; the binding dialog is shown instead.
        assertNull(nextStarted(a))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val phone = "13900005013"
        dialog.findViewById<EditText>(R.id.edPhone).setText(phone)
        dialog.findViewById<TextView>(R.id.tvMsgCode).performClick()
        idleUntil { server.state.lastSmsCode(phone) != null }
        dialog.findViewById<EditText>(R.id.edCode).setText(server.state.lastSmsCode(phone))
        dialog.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals(phone, serverUser(u).phone)
        assertEquals(1, SpUtil.readInt("isBindPhone", 0))
    }

    @Test
    fun rentedAccountCannotBeRentedAgain() {
        signInNew("13900005014", true)
        SpUtil.writeInt("isBindPhone", 1)
        val a = openGoods("20018")
        // A selected rent button marks the account as already rented, and tapping it starts
        // nothing.
        assertTrue(a.mBinding.tvRentNo.isSelected)
        a.mBinding.tvRentNo.performClick()
        assertNull(nextStarted(a))
        // the shop is a rent big seller: its badge stays although the goods has no rent-to-sell
        assertEquals(View.VISIBLE, a.mBinding.llRent.visibility)
    }

    @Test
    fun guaranteeSheetShowsPermanentCoverForAnInsurableAccount() {
        val g = server.state.goods(20003L)!!
        // This changes goods shared through the server state, so the finally block restores 0 for
        // the other tests.
        g.buyPerm = 1
        try {
            val a = openGoods("20003")
            a.mBinding.clEnsure.performClick()
            assertEquals("永久包赔", a.popupView<TextView>(R.id.tvTodayCompensation).text.toString())
        } finally {
            g.buyPerm = 0
        }
    }

    @Test
    fun shopGoodsOpenWithTheirOwnWants() {
        val a = openGoods("20001")
        val shops = a.mBinding.reSelectedShops
        // The shop list fills asynchronously, so the test waits for a first item before tapping
        // it.
        idleUntil { shops.childCount > 0 }
        shops.getChildAt(0).performClick()
        val next = nextStarted(a)!!
        assertEquals(GoodsDetailsActivity::class.java.name, next.component!!.className)
        val g = server.state.goods(next.getStringExtra("goodsId"))!!
        assertEquals("100001", g.merId)
        // The new screen receives the server's userWants for that goods as its string form, not
        // the wants of the goods first opened.
        assertEquals(server.state.userWants(g).toString(), next.getStringExtra("userWants"))
    }
}
