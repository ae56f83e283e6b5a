/*
 * Drives each job of the message area from where a user reaches it, then checks what the screen
 * lists, which screen a tap starts and what server.state records. Tests switch accounts with
 * signInAll or signIn before opening screens, so the order of sign-ins inside a test decides whose
 * lists and conversations load. A started screen is read from the activity that started it (next,
 * startedBy) or from the application for starts routed by the chat kit (startedFromApp).
 * drainStarted empties the application's queue so that a later read sees only the newest start.
 * The file-level clickItem taps list rows and is shared with the rules test.
 */
package com.example.tanwanmaoproject.msg

import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ChatSelectProductListAdapter
import com.example.tanwanmaoproject.adapter.OnlineServiceAdapter
import com.example.tanwanmaoproject.adapter.OnlineServiceTitleAdapter
import com.example.tanwanmaoproject.adapter.SystemNotificationsAdapter
import com.example.tanwanmaoproject.adapter.TransactionMessageAdapter
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.databinding.ViewNlineservicesearchNodataBinding
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.EvaluationDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.message.ChatSearchSelectProductListActivity
import com.example.tanwanmaoproject.ui.fragment.message.ChatSelectProductListActivity
import com.example.tanwanmaoproject.ui.fragment.message.MessageFragment
import com.example.tanwanmaoproject.ui.fragment.message.SystemActivity
import com.example.tanwanmaoproject.ui.fragment.message.SystemNotificationsActivity
import com.example.tanwanmaoproject.ui.fragment.message.SystemNotificationsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.message.TransactionMessageActivity
import com.example.tanwanmaoproject.ui.fragment.my.ConfirmAccountSecretActivity
import com.example.tanwanmaoproject.ui.fragment.my.OnlineServiceActivity
import com.example.tanwanmaoproject.ui.fragment.my.OnlineServiceSearchActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.pup.MessagePushPop
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** One test per job of the message area, each from its entry point with the server stand-in up. */
class MessageJobsTest : MsgTest() {

    @Test
    fun messageTabListsConversationsAndOpensTheMessageLists() {
        // a buyer asks seller 100001 about goods 20004 (the goods page's chat sends the goods card)
        signInAll("13800000003")
        // Opening a chat as the buyer, with goods id 20004, seeds the conversation and goods card
        // that the seller's tab must list below.
        ContactStartChatUtils.startChatActivity("100001", 1, "星辰游戏", "", "20004")
        // The chat screen started above is not wanted, so it is cleared from the application's
        // queue before the seller signs in.
        drainStarted()
        signInAll("13800000001")
        // The "index" extra of "2" opens the tab that is found next under the tag "tab2".
        val main = open(MainActivity::class.java) { putExtra("index", "2") }
        val tab = main.supportFragmentManager.findFragmentByTag("tab2") as MessageFragment
        // The conversation list fills in only after the IM answers, so its texts are polled for
        // the buyer's nickname before anything else is checked.
        idleUntil { texts(tab.mBinding.conversationLayout).contains("晴天小猪") }
        // The custom-message preview is the goods card sent when the chat was started, shown as
        // the conversation's last message.
        assertTrue(texts(tab.mBinding.root).containsAll(listOf("消息", "系统消息", "交易消息", "[自定义消息]")))
        // The permission bar stays hidden here; the rules test turns notifications off to see it
        // shown.
        assertEquals(View.GONE, tab.mBinding.myPermission.visibility)
        screenshot(main.window.decorView, "msg_tab")
        // Clears the application's queue again so that nothing from loading the tab is left over
        // when the taps below are checked.
        drainStarted()
        tab.mBinding.root.findViewById<View>(R.id.clSystemMessage).performClick()
        // Each tap is checked before the next one, so each assertion reads the screen started by
        // its own tap.
        assertEquals(SystemNotificationsActivity::class.java.name, next(main).component!!.className)
        tab.mBinding.root.findViewById<View>(R.id.clTransactionMessage).performClick()
        assertEquals(TransactionMessageActivity::class.java.name, next(main).component!!.className)
        // a tap on the conversation opens its chat
        val list = tab.mBinding.conversationLayout.getChildAt(0) as ListView
        list.performItemClick(list.getChildAt(0), 0, 0)
        val chat = next(main)
        assertEquals(TUIC2CChatActivity::class.java.name, chat.component!!.className)
        // The chat is keyed by the other party's uid, which is the buyer's and not the signed-in
        // seller's.
        assertEquals("100003", chat.getStringExtra("chatId"))
    }

    @Test
    fun systemMessagesListAndOpenByType() {
        signInAll("13800000001")
        val act = open(SystemNotificationsActivity::class.java)
        val rv = act.mBinding.myRecyclerView
        val adapter = rv.adapter as SystemNotificationsAdapter
        // The first page comes from the server after the screen opens, so the titles are read only
        // once rows exist.
        idleUntil { adapter.data.isNotEmpty() }
        val titles = adapter.data.map { it.title }
        assertTrue(titles.containsAll(listOf("平台服务升级公告", "商品发布规则更新", "真人认证已通过", "您收到一条5星评价", "您收到一条4星评价")))
        screenshot(act.window.decorView, "msg_system")
        // A 5-star evaluation notice routes to the evaluation screen and passes the order's payId
        // in the "id" extra.
        clickItem(rv, titles.indexOf("您收到一条5星评价"))
        val eva = next(act)
        assertEquals(EvaluationDetailsActivity::class.java.name, eva.component!!.className)
        assertEquals("P202405010001", eva.getStringExtra("id"))
        // An announcement row opens a details screen that is filled from the row itself, so its
        // text must equal that row's content and title.
        val i = titles.indexOf("平台服务升级公告")
        clickItem(rv, i)
        val details = startedBy(act) as SystemNotificationsDetailsActivity
        assertEquals(adapter.data[i].content, details.mBinding.tvContexTitle.text.toString())
        assertEquals("平台服务升级公告", details.mBinding.tvStatus.text.toString())
    }

    @Test
    fun transactionMessagesFollowTheOrdersAndOpenTheirScreens() {
        signInAll("13800000003")
        val act = open(TransactionMessageActivity::class.java)
        val rv = act.mBinding.myRecyclerView
        val adapter = rv.adapter as TransactionMessageAdapter
        idleUntil { adapter.data.isNotEmpty() }
        val titles = adapter.data.map { it.title }
        // Five rows in server order, which is fewer than a page of ten, so the first load is also
        // the last.
        assertEquals(listOf("租号成功", "下单成功", "订单已取消", "订单已完成", "评价已发布"), titles)
        // Gives the refresh layout time to settle after the load before its no-more-data state is
        // read.
        idleFor(400)
        assertTrue(noMoreData(act.mBinding.mySmartRefreshLayout))
        screenshot(act.window.decorView, "msg_trade")
        // Row 1 is a plain notice, so it opens SystemActivity with that message's title and text.
        clickItem(rv, 1)
        val plain = startedBy(act) as SystemActivity
        assertEquals("下单成功", plain.mBinding.tvTopTitle.text.toString())
        assertTrue(plain.mBinding.tvContext.text.contains("等待卖家交付"))
        clickItem(rv, 3)
        // Only the simple class name is compared, so the order details screen is matched by name
        // alone.
        assertEquals("BuyCommodityOrderChildDetailsActivity", next(act).component!!.shortClassName.substringAfterLast('.'))
        clickItem(rv, 4)
        assertEquals(StoreProductEvaluationActivity::class.java.name, next(act).component!!.className)
    }

    @Test
    fun sellerSendsGoodsCardsFromTheChat() {
        signInAll("13800000001")
        // Opening the chat as the seller goes through the chat kit, which starts the screen from
        // the application, so startedFromApp reads it.
        ContactStartChatUtils.startChatActivity("100003", 1, "晴天小猪", "", "")
        val chat = startedFromApp() as TUIC2CChatActivity
        texts(chat.window.decorView).let { assertTrue(it.contains("晴天小猪")) }
        (chat.window.decorView.findViewWithText("发送商品") as Button).performClick()
        val picker = startedFromApp() as ChatSelectProductListActivity
        val rv = picker.mBinding.myRecyclerView
        val adapter = rv.adapter as ChatSelectProductListAdapter
        // The picker's first page holds ten goods.
        idleUntil { adapter.data.size == 10 }
        clickItem(rv, 0)
        clickItem(rv, 2)
        screenshot(picker.window.decorView, "msg_pick_goods")
        // Ids are taken in row order, 0 then 2, and the sent message must carry them in that same
        // order.
        val picked = listOf(adapter.data[0].orderId.toLong(), adapter.data[2].orderId.toLong())
        picker.mBinding.tvCommit.performClick()
        idleUntil { picker.isFinishing }
        assertEquals("商品发送成功", toast())
        // single() fails unless exactly one chat message was recorded by the commit.
        val sent = server.state.chatMessages.single()
        assertEquals("100001" to "100003", sent.fromUid to sent.toUid)
        assertEquals(picked, sent.goodsIds)

        // the search variant: sends, then closes the picker that opened it
        val picker2 = Robolectric.buildActivity(ChatSelectProductListActivity::class.java, chatIntent("100003")).setup().get()
        picker2.mBinding.myTitleBar.ivRight.performClick()
        // The search intent is kept both to build the search screen and to act as the request that
        // receiveResult answers.
        val searchIntent = next(picker2)
        val search = Robolectric.buildActivity(ChatSearchSelectProductListActivity::class.java, searchIntent).setup().get()
        val sAdapter = search.mBinding.myRecyclerView.adapter as ChatSelectProductListAdapter
        // The keyword is typed only after the unfiltered list has shown, so the single match below
        // replaces that list instead of racing it.
        idleUntil { sAdapter.data.isNotEmpty() } // the screen's first list (no keyword) is shown
        search.mBinding.etInput.setText("租号")
        idleUntil { sAdapter.data.size == 1 }
        clickItem(search.mBinding.myRecyclerView, 0)
        search.mBinding.tvCommit.performClick()
        idleUntil { search.isFinishing }
        // Result code 102 is what the picker that opened the search waits for in order to close
        // itself.
        assertEquals(102, shadowOf(search).resultCode)
        assertEquals(listOf(20021L), server.state.chatMessages.last().goodsIds)
        // Hands the 102 result back to the first picker, which must then finish.
        shadowOf(picker2).receiveResult(searchIntent, 102, null)
        assertTrue(picker2.isFinishing)

        // the cards reach the buyer through the IM: the conversation list, then the chat
        signInAll("13800000003")
        val tab = messageTab()
        // Three cards are expected: the two picked goods and 20021 from the search, each previewed
        // as "[商品] " followed by the goods title.
        val cards = (picked + 20021L).map { "[商品] " + server.state.goods(it)!!.title }
        // The conversation row shows the seller's nickname and, as the latest message, the last
        // card sent.
        idleUntil { texts(tab.mBinding.conversationLayout).containsAll(listOf("星辰游戏", cards.last())) }
        val list = tab.mBinding.conversationLayout.getChildAt(0) as ListView
        list.performItemClick(list.getChildAt(0), 0, 0)
        val buyerChat = startedFromApp() as TUIC2CChatActivity
        idleUntil { texts(buyerChat.window.decorView).containsAll(cards) }
        screenshot(buyerChat.window.decorView, "msg_chat_goods_cards")
    }

    @Test
    fun sellerHandsOverTheAccountFromTheCardOfAPaidOrder() {
        // the seller's listing (100002's 20007, with its account); the buyer pays it from money put on the server
        server.state.goods(20007L)!!.apply { gameAcc = "hjzs_0088"; gamePwd = "Hj@8800" }
        val buyer = signIn("13800000003")
        // The balance is set high enough for balancePay to cover the goods.
        server.state.user(buyer.uid)!!.balance = "100.00"
        // Pays through the app's own API call, with no payment screens; runBlocking is needed
        // because the call suspends. The !! fails the test if no payId comes back.
        val payId = runBlocking {
            RetrofitClient.apiService.postOrderPay(hashMapOf("goodsId" to "20007", "payType" to "1", "paySubType" to "11", "balancePay" to "true"))
        }.result()!!.payId!!
        // the app's start registers its chat card handler; the seller's message tab lists the card
        MyApplication.getInstance()!!.initSDK()
        // The seller of 20007 signs in to receive the card.
        signInAll("13800000002")
        val tab = messageTab()
        val card = "[确认账密] 苹果微信 荣耀皇冠 萌新入门号"
        idleUntil { texts(tab.mBinding.conversationLayout).containsAll(listOf("晴天小猪", card)) }
        val list = tab.mBinding.conversationLayout.getChildAt(0) as ListView
        list.performItemClick(list.getChildAt(0), 0, 0)
        val chat = startedFromApp() as TUIC2CChatActivity
        idleUntil { texts(chat.window.decorView).contains(card) }
        screenshot(chat.window.decorView, "msg_chat_confirm_card")
        // Tapping the card's text opens the confirm screen from the chat activity.
        chat.window.decorView.findViewWithText(card).performClick()
        val confirm = startedBy(chat) as ConfirmAccountSecretActivity
        // The confirm screen must show the account and password set on the goods at the start.
        assertEquals(listOf("hjzs_0088", "Hj@8800"), listOf(confirm.mBinding.tvZhangHao.text.toString(), confirm.mBinding.tvMiMa.text.toString()))
        confirm.mBinding.edPhone.setText("13800000002")
        confirm.mBinding.tvCommit.performClick()
        idleUntil { confirm.isFinishing }
        assertEquals("确认成功", toast())
        // After the confirm, the paid order's state on the server must be 2.
        assertEquals(2, server.state.order(payId)!!.state)
        // the buyer's order: 待收货, with the account
        signIn("13800000003")
        val details = open(BuyCommodityOrderChildDetailsActivity::class.java) { putExtra("payId", payId) }
        idleUntil { details.mBinding.tvStatus.text == "待收货" }
        assertEquals("游戏账号：hjzs_0088", details.mBinding.tvGameAccount.text.toString())
    }

    @Test
    fun newMessagePopupPreviewsTheFirstConversationAndOpensIt() {
        signInAll("13800000001")
        val main = open(MainActivity::class.java)
        // a buyer's goods card reaches the seller (delivered by the IM service)
        val card = V2TIMManager.getMessageManager().createCustomMessage("""{"msgType":"300","goodsId":"20001"}""".toByteArray())
        // Delivers the message from the buyer to the signed-in seller so that it becomes the first
        // conversation.
        V2TIMManager.getConversationManager().deliverC2CMessage("100003", "晴天小猪", "", "100001", card)
        idleFor(50)
        val pop = MessagePushPop(main)
        pop.showAtLocation(main.window.decorView, Gravity.TOP, 0, 0)
        val title = pop.contentView.findViewById<TextView>(R.id.tvTittle)
        // The popup fills its texts after it opens, so the title is polled until it is set.
        idleUntil { title.text.isNotEmpty() }
        assertEquals("晴天小猪", title.text.toString())
        // A goods custom message is previewed only as "[商品]".
        assertEquals("[商品]", pop.contentView.findViewById<TextView>(R.id.tvContent).text.toString())
        drainStarted()
        val row = pop.contentView.findViewById<View>(R.id.llNewPush)
        // A lone ACTION_UP is enough to open the chat, so the row acts on the up event.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("100003", next(main).getStringExtra("chatId"))
        // it closes by itself after five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(pop.isShowing)
    }

    @Test
    fun onlineServiceShowsTheFaqAndReachesAnAgent() {
        val act = open(OnlineServiceActivity::class.java)
        val titles = act.mBinding.myTitleRecyclerView.adapter as OnlineServiceTitleAdapter
        val problems = act.mBinding.myRecyclerView.adapter as OnlineServiceAdapter
        // Three question tabs and the first tab's three questions.
        idleUntil { titles.data.size == 3 && problems.data.size == 3 }
        // The first tab starts out selected.
        assertTrue(titles.data[0].status)
        // Questions are listed with their number and two spaces in front of the title.
        assertTrue(texts(act.mBinding.root).containsAll(listOf("买家问题", "1  购买账号后多久能收到账号密码？")))
        screenshot(act.window.decorView, "msg_online_service")
        clickItem(act.mBinding.myTitleRecyclerView, 1)
        idleUntil { problems.data.map { it.title } == listOf("如何发布账号？", "卖出的钱什么时候到账？") }
        // Only the tapped second tab keeps status true.
        assertEquals(listOf(false, true, false), titles.data.map { it.status })
        clickItem(act.mBinding.myRecyclerView, 0)
        val web = next(act)
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The web URL is fetched, and its page must contain the tapped question's title.
        assertTrue(java.net.URL(web.getStringExtra("webUrl")).readText().contains("如何发布账号？"))
        // an agent: signed out first to login, then the IM chat with customer service
        act.mBinding.tvCommit.performClick()
        assertEquals(LoginActivity::class.java.name, next(act).component!!.className)
        signInAll("13800000003")
        // Once signed in, the same button opens the IM chat titled for customer service.
        act.mBinding.tvCommit.performClick()
        val chat = startedFromApp() as TUIC2CChatActivity
        assertTrue(texts(chat.window.decorView).contains("在线客服"))
    }

    @Test
    fun faqSearchFiltersPagesAndOffersAnAgentWhenNothingMatches() {
        val act = open(OnlineServiceSearchActivity::class.java)
        val adapter = act.mBinding.myRecyclerView.adapter as OnlineServiceAdapter
        // With no keyword, all seven questions show.
        idleUntil { adapter.data.size == 7 }
        act.mBinding.edSearch.setText("售后")
        idleUntil { adapter.data.size == 2 }
        assertEquals(listOf("如何申请售后？", "账号被找回怎么办？"), adapter.data.map { it.title })
        idleFor(400)
        assertTrue(noMoreData(act.mBinding.mySmartRefreshLayout))
        act.mBinding.edSearch.setText("没有这个问题")
        // A keyword that matches nothing empties the list and shows the adapter's empty view.
        idleUntil { adapter.data.isEmpty() && adapter.hasEmptyView() }
        screenshot(act.window.decorView, "msg_faq_search_empty")
        // The empty layout's first child is bound so that its customer service link can be
        // reached.
        val empty = ViewNlineservicesearchNodataBinding.bind(adapter.emptyLayout!!.getChildAt(0))
        empty.llKeFu.performClick()
        assertEquals(LoginActivity::class.java.name, next(act).component!!.className)
    }

    // ------------------------------------------------------------------------------------------------

    /** The main screen opened on its message tab. */
    private fun messageTab(): MessageFragment =
        open(MainActivity::class.java) { putExtra("index", "2") }.supportFragmentManager.findFragmentByTag("tab2") as MessageFragment

    /**
     * Carries the chat partner in "chatInfoId", which is the extra the picker reads.
     */
    private fun chatIntent(chatId: String) =
        android.content.Intent(app, ChatSelectProductListActivity::class.java).putExtra("chatInfoId", chatId)

    /** Starts what was started last through the application (the IM kit's router), the way Android would. */
    private fun startedFromApp(): android.app.Activity {
        // Reads the application's queue, because the chat kit starts its screens from the
        // application.
        val intent = shadowOf(app).nextStartedActivity ?: error("nothing started")
        // asSubclass fails the test if the started component is not an Activity.
        val cls = Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java)
        // setup() takes the screen through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun drainStarted() {
        // Pulls started intents until none are left.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /**
     * first() throws when no view shows the text.
     */
    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
}

/** Clicks the row at [pos] of a list (scrolled into view first). */
fun com.example.tanwanmaoproject.AppTest.clickItem(rv: RecyclerView, pos: Int) {
    // Scrolling first lets the row be laid out; the !! fails the test if no holder exists at pos.
    rv.scrollToPosition(pos)
    idleFor(30)
    rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    idleFor(30)
}
