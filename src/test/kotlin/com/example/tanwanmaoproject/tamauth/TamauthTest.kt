package com.example.tanwanmaoproject.tamauth

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.server.TamauthRoutes
import com.solnonia.tamauth.api.OpenApi
import com.solnonia.tamauth.api.excp.ApiException
import com.solnonia.tamauth.sdk.MyOpenSDK
import com.solnonia.tamauth.utils.TamAuthScreenService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The tamauth SDK (issue 15): init, startAuth's checks, the screen service's login and heartbeat. */
class TamauthTest : AppTest() {
    private val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication
    private val game = "com.tencent.tmgp.sgame"

    @Before
    fun sdkUp() {
        app.initSDK()
    }

    private fun install(pkg: String, label: String, launcher: Boolean = false) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        if (launcher) {
            val main = ComponentName(pkg, "$pkg.Launcher")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Buyer 100003 rents goods 20021 for 2 hours, paid from the balance, through the app's Api: the order's payId. */
    private fun rentedOrder(): String = runBlocking {
        // balances start at 0 on the server stand-in: the test puts the rent there
        server.state.userByPhone("13800000003")!!.balance = "52.30"
        val pay = RetrofitClient.apiService.postOrderHirePay(
            hashMapOf("goodsId" to "20021", "hireType" to "1", "hireHour" to "2", "balancePay" to "true")
        )
        assertEquals(pay.message, 200, pay.code)
        pay.result()!!.payId!!
    }

    /** Runs the service startAuth asked for, as Android would. */
    private fun runStartedService(): ServiceController<TamAuthScreenService> {
        val intent = shadowOf(app).nextStartedService ?: error("no service started")
        assertEquals(TamAuthScreenService::class.java.name, intent.component!!.className)
        return Robolectric.buildService(TamAuthScreenService::class.java, intent).create().startCommand(0, 1)
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun initRegistersTheForegroundChannel() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(MyOpenSDK.isChannelRegistered("com_solnonia_sdk_channel_id", app))
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("com_solnonia_sdk_channel_id").importance)
    }

    @Test
    fun gameNotInstalledOnlyToasts() {
        MyOpenSDK.startAuth(app, game, "P1", signIn("13800000003").token!!)
        assertEquals("您还未安装游戏", toast())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun cheatingAppBlocksTheStart() {
        install(game, "王者荣耀", launcher = true)
        install("com.huluxia.gametools", "葫芦侠")
        MyOpenSDK.startAuth(app, game, "P1", signIn("13800000003").token!!)
        assertEquals("检测到非法应用：葫芦侠", toast())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun rentedOrderLogsInOpensTheGameAndBeats() {
        install(game, "王者荣耀", launcher = true)
        val token = signIn("13800000003").token!!
        val payId = rentedOrder()
        MyOpenSDK.startAuth(app, game, payId, token)
        val service = runStartedService()
        val sessions = TamauthRoutes.sessions(server.state)
        idleUntil { sessions.values.any { it.payId == payId && it.beats.isNotEmpty() } }
        val session = sessions.values.single { it.payId == payId }
        assertEquals(TamAuthScreenService.HEART_TYPE_PLAYING, session.beats[0].type)
        assertEquals("$game.Launcher", shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(service.get()).isForegroundStopped.not())
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("租用中", shadowOf(nm).allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        // 租期一到，下一次心跳被拒，服务停止
        server.state.order(payId)!!.hireHour = 0
        assertEquals("租期已结束", assertThrows { runBlocking { OpenApi.hireHeart(session.authCode, "", 1) } }.message)
        assertTrue(session.authCode !in sessions)
        service.destroy()
    }

    @Test
    fun orderNotRentedByMeIsRefusedAndTheServiceStops() {
        install(game, "王者荣耀", launcher = true)
        // 种子订单 P202405010004 由 100003 租用，100004 不能上号
        MyOpenSDK.startAuth(app, game, "P202405010004", signIn("13800000004").token!!)
        val service = runStartedService().get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertEquals("上号失败：无权操作该订单", toast())
    }

    @Test
    fun nonSuccessCodeBecomesApiException() {
        OpenApi.updateUserToken(signIn("13800000003").token!!)
        val e = assertThrows { runBlocking { OpenApi.hireHeart("unknown", "", 1) } }
        assertEquals(500, e.code)
        assertEquals("鉴权已失效，请重新上号", e.message)
    }

    @Test
    fun emptyTokenKeepsTheOldOne() {
        val token = signIn("13800000003").token!!
        val payId = rentedOrder()
        OpenApi.updateUserToken(token)
        OpenApi.updateUserToken("")
        val login = runBlocking { OpenApi.hireOrderAutoLogin("intent:#Intent;end", payId) }
        assertEquals(payId, TamauthRoutes.sessions(server.state)[login.authCode]!!.payId)
    }

    private fun assertThrows(block: () -> Unit): ApiException =
        try { block(); error("no ApiException") } catch (e: ApiException) { e }
}
