package com.example.tanwanmaoproject.goods

import android.app.Activity
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.server.UserData
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.utils.SpUtil
import com.tencent.qcloud.tuicore.util.User
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Helpers of the goods-details tests: open the screen the way the app does, find popup views, read started intents. */
abstract class GoodsTestBase : AppTest() {

    /** SpUtil keeps its SharedPreferences across tests of one sandbox: leave the phone flag as a fresh install has it. */
    @After
    fun phoneNotBound() {
        SpUtil.writeInt("isBindPhone", 0)
    }

    /** A plain screen to start others from (the callers of startIntent are screens). */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** GoodsDetailsActivity.startIntent(...) from a screen, then idle until the detail is shown. */
    fun openGoods(goodsId: String, userWants: String = ""): GoodsDetailsActivity {
        val from = host()
        GoodsDetailsActivity.startIntent(from, goodsId, userWants)
        val a = startedBy(from) as GoodsDetailsActivity
        idleUntil { a.mBinding.tvGoodName.text.isNotEmpty() }
        idleFor(100)
        return a
    }

    /** A user signed in through the app's Api; with [realName] the server already holds a real-name check for them. */
    fun signInNew(phone: String, realName: Boolean): User {
        if (realName && server.state.userByPhone(phone) == null) {
            server.state.createUser(phone).apply { this.realName = "测试"; certNo = "4403011990" + phone.takeLast(8) }
        }
        return signIn(phone)
    }

    fun serverUser(u: User): UserData = server.state.user(u.uid)!!

    fun <T : View> Activity.popupView(id: Int): T = window.decorView.findViewById<T>(id) ?: error("popup view not shown")

    fun nextStarted(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    fun clickAfterDebounce(v: View) {
        // ClickUtil lets one click through per 800 ms
        Thread.sleep(850)
        v.performClick()
    }
}
