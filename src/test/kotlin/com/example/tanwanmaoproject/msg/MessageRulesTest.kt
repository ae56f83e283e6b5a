/*
 * Checks the rules the message screens rest on by feeding them chosen data: how trade messages
 * route by type and subtype, the camera permission step before the video-certification center,
 * paging in tens, the picker's tick state, and the message tab's sign-in, notification and
 * clear-all behaviour. Each test signs in and seeds or edits server.state before opening its
 * screen, and it reads started screens from the activity's queue. The routing test replaces the
 * server's rows with made-up ones so that every case is on screen at once.
 */
package com.example.tanwanmaoproject.msg

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.ListView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ChatSelectProductListAdapter
import com.example.tanwanmaoproject.adapter.SystemNotificationsAdapter
import com.example.tanwanmaoproject.adapter.TransactionMessageAdapter
import com.example.tanwanmaoproject.bean.UserQryMsgListRecordBean
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.message.ChatSelectProductListActivity
import com.example.tanwanmaoproject.ui.fragment.message.MessageFragment
import com.example.tanwanmaoproject.ui.fragment.message.SystemActivity
import com.example.tanwanmaoproject.ui.fragment.message.SystemNotificationsActivity
import com.example.tanwanmaoproject.ui.fragment.message.TransactionMessageActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.fragment.my.VideoCertificationCenterActivity
import com.example.tanwanmaoproject.server.OrderData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the message jobs rest on: routing by message type, paging end, the picker's selection, the tab's checks. */
class MessageRulesTest : MsgTest() {

    /**
     * Makes a trade message row with a fixed time. Its title and content carry the subtype,
     * thirdId defaults to "T1" and payId to null.
     */
    private fun item(msgType: Int, sub: Int, thirdId: String = "T1", payId: String? = null) =
        UserQryMsgListRecordBean(msgType, sub, thirdId, "标题$sub", "2024-05-01 10:00:00", "内容$sub", payId)

    @Test
    fun tradeMessagesRouteByTypeAndSubtype() {
        signInAll("13800000003")
        val act = open(TransactionMessageActivity::class.java)
        val adapter = act.mBinding.myRecyclerView.adapter as TransactionMessageAdapter
        idleUntil { adapter.data.isNotEmpty() }
        // Type 1 opens SystemActivity. Type 2 routes by subtype, and subtype 24 splits on payId:
        // with none it opens the confirm order page, with one the order details. Subtype 99 starts
        // nothing.
        val expected = listOf(
            item(1, 20) to SystemActivity::class.java.simpleName,
            item(2, 20) to "SalesRentOrderChildDetailsActivity",
            item(2, 22) to "AfterSalesInformationActivity",
            item(2, 24, "20001") to PurchaseNumberConfirmOrderActivity::class.java.simpleName,
            item(2, 24, "20001", "P9") to "BuyCommodityOrderChildDetailsActivity",
            item(2, 28) to "BuyCommodityOrderChildDetailsActivity",
            item(2, 26) to StoreProductEvaluationActivity::class.java.simpleName,
            item(2, 99) to null,
        )
        // Replaces the loaded rows with the cases above, so row i is case i.
        adapter.setList(expected.map { it.first })
        expected.forEachIndexed { i, (_, screen) ->
            clickItem(act.mBinding.myRecyclerView, i)
            // Compares simple class names; null is expected when a row starts no screen.
            assertEquals("row $i", screen, shadowOf(act).nextStartedActivity?.component?.className?.substringAfterLast('.'))
        }
    }

    @Test
    fun failedVideoCertificationAsksForTheCameraThenOpensTheCenter() {
        signInAll("13800000001")
        // Marks the user's video certification as failed, with a reason and failed step 4, which
        // the center must receive.
        server.state.user("100001")!!.apply { videoState = 3; videoAuthFail = "视频模糊"; failSteps = mutableListOf(4) }
        val act = open(SystemNotificationsActivity::class.java)
        val adapter = act.mBinding.myRecyclerView.adapter as SystemNotificationsAdapter
        idleUntil { adapter.data.isNotEmpty() }
        // Taps the notice whose subtype is 16.
        clickItem(act.mBinding.myRecyclerView, adapter.data.indexOfFirst { it.msgSubType == 16 })
        // All three permissions are requested together, in this order.
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        idleUntil { shadowOf(act).lastRequestedPermission != null }
        assertEquals(perms.toList(), shadowOf(act).lastRequestedPermission.requestedPermissions.toList())
        // refused: the prompt to open the settings
        act.onRequestPermissionsResult(2, perms, IntArray(3) { PackageManager.PERMISSION_DENIED })
        idleFor(100)
        assertTrue(texts(act.window.decorView).contains("请去设置页面开启相机权限？"))
        // tapped again after the refusal: asked again, the center stays closed
        val first = shadowOf(act).lastRequestedPermission
        shadowOf(act.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        shadowOf(act).clearNextStartedActivities()
        clickItem(act.mBinding.myRecyclerView, adapter.data.indexOfFirst { it.msgSubType == 16 })
        idleUntil { shadowOf(act).lastRequestedPermission !== first }
        // Drains every started intent and checks that none is the certification center.
        assertTrue(generateSequence { shadowOf(act).nextStartedActivity }.none { it.component?.className == VideoCertificationCenterActivity::class.java.name })
        // granted: the certification center with the failure
        act.onRequestPermissionsResult(2, perms, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        val center = next(act)
        assertEquals(VideoCertificationCenterActivity::class.java.name, center.component!!.className)
        assertEquals(3, center.getIntExtra("videoState", 0))
        // The failed steps list arrives as its string form, "[4]".
        assertEquals("[4]", center.getStringExtra("failSteps"))
        assertEquals("视频模糊", center.getStringExtra("videoAuthFail"))
    }

    @Test
    fun listsPageByTenUntilTheLastPage() {
        signInAll("13800000004")
        // Six more completed orders for this buyer add trade messages, making twelve in all.
        repeat(6) { server.state.orders += OrderData(payId = "PX$it", goodsId = 20001, buyerUid = "100004", merId = "100001", state = 3, orderTime = server.state.nowStr()) }
        val act = open(TransactionMessageActivity::class.java)
        val srl = act.mBinding.mySmartRefreshLayout
        val adapter = act.mBinding.myRecyclerView.adapter as TransactionMessageAdapter
        // The first page stops at ten rows.
        idleUntil { adapter.data.size == 10 }
        idleFor(400)
        assertTrue(!noMoreData(srl))
        // The private load-more listener is read by reflection and called, which stands in for a
        // swipe up.
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (loadMore.get(srl) as OnLoadMoreListener).onLoadMore(srl)
        // The second page adds two rows; fewer than ten means the end is reached.
        idleUntil { adapter.data.size == 12 }
        idleFor(400)
        assertTrue(noMoreData(srl))
    }

    @Test
    fun pickerSendsOnlyTickedGoods() {
        signInAll("13800000001")
        val picker = open(ChatSelectProductListActivity::class.java) { putExtra("chatInfoId", "100003") }
        val adapter = picker.mBinding.myRecyclerView.adapter as ChatSelectProductListAdapter
        idleUntil { adapter.data.isNotEmpty() }
        picker.mBinding.tvCommit.performClick()
        // Committing with nothing ticked shows a prompt to pick a goods item.
        assertEquals("请选择一个商品", toast())
        // a second tap unticks
        clickItem(picker.mBinding.myRecyclerView, 0)
        assertTrue(adapter.data[0].choseStatus)
        // A second tap on the same row unticks it.
        clickItem(picker.mBinding.myRecyclerView, 0)
        // Committing again with nothing ticked sends no message and leaves the picker open.
        picker.mBinding.tvCommit.performClick()
        idleFor(200)
        assertTrue(server.state.chatMessages.isEmpty())
        assertTrue(!picker.isFinishing)
    }

    @Test
    fun messageTabChecksSignInNotificationsAndClearsConversations() {
        // signed out: the message lists ask for login
        val out = open(MainActivity::class.java) { putExtra("index", "2") }
        val outTab = out.supportFragmentManager.findFragmentByTag("tab2") as MessageFragment
        // While signed out, the transaction message entry leads to login.
        outTab.mBinding.root.findViewById<View>(R.id.clTransactionMessage).performClick()
        assertEquals(LoginActivity::class.java.name, next(out).component!!.className)

        signInAll("13800000001")
        ContactStartChatUtils.startChatActivity("100003", 1, "晴天小猪", "", "20001")
        // With notifications off, the tab must show its permission bar.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = open(MainActivity::class.java) { putExtra("index", "2") }
        val tab = main.supportFragmentManager.findFragmentByTag("tab2") as MessageFragment
        val list = tab.mBinding.conversationLayout.getChildAt(0) as ListView
        idleUntil { list.adapter.count == 1 }
        assertEquals(View.VISIBLE, tab.mBinding.myPermission.visibility)
        // Clears earlier starts, so the next read is the settings screen.
        while (shadowOf(app).nextStartedActivity != null) Unit
        tab.mBinding.myToOpen.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(main).action)
        // Clearing asks for confirmation; tvCenter is the dialog's confirm button.
        tab.mBinding.myTitleBar.ivCleanAllMessage.performClick()
        idleFor(200)
        main.window.decorView.findViewById<View>(R.id.tvCenter).performClick()
        idleUntil { list.adapter.count == 0 }
        // An empty list shows the no-conversation placeholder.
        assertTrue(texts(tab.mBinding.conversationLayout).contains("暂无会话"))
        // Clearing conversations starts no screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
