/*
 * Tests the tamauth SDK as the app uses it to start a rented game. startAuth checks that the game
 * is installed and that no blocked app is present. It then opens the consent screen for screen
 * capture and starts TamAuthScreenService, which logs the order in through OpenApi and sends
 * heartbeats carrying a screenshot. The tests install packages in the shadow package manager,
 * answer the system's capture request with a proxy projection token, and run the started service
 * by hand. They then check the sessions TamauthRoutes keeps in server.state. ShadowScreenMirror
 * draws the app's windows into the virtual display, so the heartbeat's image is a real frame.
 */
package com.example.tanwanmaoproject.tamauth

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.hardware.display.VirtualDisplay
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.Surface
import android.view.WindowManagerGlobal
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.orders.OrdersTestBase
import com.example.tanwanmaoproject.server.TamauthRoutes
import com.solnonia.tamauth.api.OpenApi
import com.solnonia.tamauth.api.excp.ApiException
import com.solnonia.tamauth.sdk.MyOpenSDK
import com.solnonia.tamauth.utils.ScreenCaptureActivity
import com.solnonia.tamauth.utils.TamAuthScreenService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.lang.reflect.Proxy

/** The tamauth SDK: init, startAuth's checks, the screen capture consent, the screen service's login and heartbeat. */
@Config(shadows = [ShadowScreenMirror::class])
class TamauthTest : OrdersTestBase() {
    private val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication
    private val game = "com.tencent.tmgp.sgame"

    /**
     * Registers a package with a label. With launcher set, it also gets a MAIN/LAUNCHER activity
     * named pkg.Launcher, which the game start is later seen to open.
     */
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
        // pay.message is shown as the failure text if the code isn't 200.
        assertEquals(pay.message, 200, pay.code)
        pay.result()!!.payId!!
    }

    /** The renter taps 启动游戏 on the rented order's details and confirms (the game is given by the order). */
    private fun startGameOfTheRentedOrder() {
        ShadowSettings.setCanDrawOverlays(true)
        signIn("13800000003")
        val a = openDetails("P202405010004")
        // The order must load as 租用中 before 启动游戏 is tapped; the wait covers the details request.
        idleUntil { a.mBinding.tvStatus.text == "租用中" }
        a.mBinding.tvStartGame.performClick()
        popup(a)
    }

    /**
     * Opens the SDK's consent screen that startAuth asked for; the system's screen-capture consent (the phone's part)
     * answers it: agreed, with the projection token the system would hand back (here one that allows everything).
     */
    private fun consent(agreed: Boolean): ScreenCaptureActivity {
        // startAuth started the consent screen from the application, so its intent is taken from
        // the application's queue.
        val intent = shadowOf(app).nextStartedActivity ?: error("no consent screen")
        val consent = Robolectric.buildActivity(ScreenCaptureActivity::class.java, intent).setup().get()
        // The consent screen asks the system for capture with a result request, and the next lines
        // answer that request.
        val ask = shadowOf(consent).nextStartedActivityForResult ?: error("no screen capture asked")
        // The proxy answers every IMediaProjection call: true for boolean methods, 0 for int
        // methods, null for anything else.
        val token = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, m, _ ->
            if (m.returnType == Boolean::class.javaPrimitiveType) true else if (m.returnType == Int::class.javaPrimitiveType) 0 else null
        } as IMediaProjection
        val data = Intent().putExtras(Bundle().apply {
            // The token is attached to a Binder so it can travel in the extras under
            // EXTRA_MEDIA_PROJECTION, where the projection manager reads it.
            putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, Binder().apply { attachInterface(token, IMediaProjection.Stub.DESCRIPTOR) })
        })
        // A refusal returns RESULT_CANCELED with no data.
        shadowOf(consent).receiveResult(ask.intent, if (agreed) Activity.RESULT_OK else Activity.RESULT_CANCELED, data.takeIf { agreed })
        return consent
    }

    /** Runs the service startAuth asked for, as Android would. */
    private fun runStartedService(): ServiceController<TamAuthScreenService> {
        val intent = shadowOf(app).nextStartedService ?: error("no service started")
        assertEquals(TamAuthScreenService::class.java.name, intent.component!!.className)
        // Robolectric doesn't run started services on its own, so the service is built from the
        // intent, created and given onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(TamAuthScreenService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun initRegistersTheForegroundChannel() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(MyOpenSDK.isChannelRegistered("com_solnonia_sdk_channel_id", app))
        // The SDK's channel must exist after app init and have low importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("com_solnonia_sdk_channel_id").importance)
    }

    @Test
    fun gameNotInstalledOnlyToasts() {
        // Without the game installed, startAuth stops at a toast and starts no service.
        MyOpenSDK.startAuth(app, game, "P1", signIn("13800000003").token!!)
        assertEquals("您还未安装游戏", toast())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun cheatingAppBlocksTheStart() {
        install(game, "王者荣耀", launcher = true)
        install("com.huluxia.gametools", "葫芦侠")
        MyOpenSDK.startAuth(app, game, "P1", signIn("13800000003").token!!)
        // The game is present, but the other installed package stops the start, and the toast
        // names it by its label.
        assertEquals("检测到非法应用：葫芦侠", toast())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun rentedOrderLogsInOpensTheGameAndBeatsWithAScreenshot() {
        install(game, "王者荣耀", launcher = true)
        val payId = "P202405010004"
        startGameOfTheRentedOrder()
        consent(agreed = true)
        val service = runStartedService()
        val sessions = TamauthRoutes.sessions(server.state)
        // sessions is read live from server.state, so this waits until the service's first
        // heartbeat for the order has arrived.
        idleUntil { sessions.values.any { it.payId == payId && it.beats.isNotEmpty() } }
        val session = sessions.values.single { it.payId == payId }
        assertEquals(TamAuthScreenService.HEART_TYPE_PLAYING, session.beats[0].type)
        // 心跳带着截图：屏幕（订单详情）的 JPEG，base64
        val jpeg = Base64.decode(session.beats[0].imgs.single(), Base64.DEFAULT)
        val picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(app.resources.displayMetrics.widthPixels, picture.width)
        assertEquals(app.resources.displayMetrics.heightPixels, picture.height)
        // 不是空白帧：屏幕中线上的颜色不止一种
        assertTrue((0 until picture.height step 40).map { picture.getPixel(picture.width / 2, it) }.toSet().size > 1)
        // After login the service opens the game through its launcher activity.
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
        consent(agreed = true)
        val service = runStartedService().get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertEquals("上号失败：无权操作该订单", toast())
    }

    @Test
    fun refusedScreenCaptureOnlyToasts() {
        install(game, "王者荣耀", launcher = true)
        startGameOfTheRentedOrder()
        // A refusal finishes the consent screen and toasts, and no service is started.
        assertTrue(consent(agreed = false).isFinishing)
        assertEquals("未授权录屏，无法启动游戏", toast())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun nonSuccessCodeBecomesApiException() {
        OpenApi.updateUserToken(signIn("13800000003").token!!)
        // An unknown authCode gets code 500 from the server, and OpenApi turns that answer into an
        // ApiException that carries the code and the message.
        val e = assertThrows { runBlocking { OpenApi.hireHeart("unknown", "", 1) } }
        assertEquals(500, e.code)
        assertEquals("鉴权已失效，请重新上号", e.message)
    }

    @Test
    fun emptyTokenKeepsTheOldOne() {
        val token = signIn("13800000003").token!!
        val payId = rentedOrder()
        OpenApi.updateUserToken(token)
        // The empty token leaves the earlier one in use, so the auto-login below still succeeds
        // and opens a session for the order.
        OpenApi.updateUserToken("")
        // The first argument is a minimal intent URI string.
        val login = runBlocking { OpenApi.hireOrderAutoLogin("intent:#Intent;end", payId) }
        assertEquals(payId, TamauthRoutes.sessions(server.state)[login.authCode]!!.payId)
    }

    /**
     * Returns the ApiException the block throws. Any other exception passes through, and no
     * exception at all fails the test.
     */
    private fun assertThrows(block: () -> Unit): ApiException =
        try { block(); error("no ApiException") } catch (e: ApiException) { e }
}

/**
 * The phone's part of screen capture: a virtual display of a media projection shows what is on screen. Under
 * Robolectric nothing composes the screen, so this draws the app's windows, in order, into the display's surface
 * once the (real) virtual display is made (on a hardware canvas: Robolectric's image readers get no software frames).
 */
@Implements(MediaProjection::class)
class ShadowScreenMirror {
    /**
     * The MediaProjection this shadow stands in place of; the real method is called on it.
     */
    @RealObject
    private lateinit var real: MediaProjection

    /**
     * Builds the virtual display with the real code, then draws each window's root view into the
     * given surface, in the order WindowManagerGlobal lists them.
     */
    @Implementation
    fun createVirtualDisplay(name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?, callback: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay {
        val display = reflector(Real::class.java, real).createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler)
        val canvas = surface!!.lockHardwareCanvas()
        // Only one frame is drawn, when the display is made; later changes to the windows aren't
        // mirrored.
        for (window in WindowManagerGlobal.getInstance().windowViews) window.draw(canvas)
        surface.unlockCanvasAndPost(canvas)
        return display
    }

    @ForType(MediaProjection::class)
    interface Real {
        @Direct
        fun createVirtualDisplay(name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?, callback: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay
    }
}
