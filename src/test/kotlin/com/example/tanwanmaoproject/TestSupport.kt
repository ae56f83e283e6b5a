package com.example.tanwanmaoproject

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.server.StubServer
import com.example.tanwanmaoproject.testhost.TestHost
import com.example.tanwanmaoproject.utils.ClickUtil
import com.example.tanwanmaoproject.utils.ClickUtils
import com.example.tanwanmaoproject.utils.MyTeUtils
import com.example.tanwanmaoproject.utils.NoDoubleClickUtils
import com.example.tanwanmaoproject.utils.PreferencesUtil
import com.example.tanwanmaoproject.utils.SpUtil
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversationManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessageManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import java.io.File
import java.lang.reflect.Proxy

/**
 * Starts the server stand-in before any application is created (SpConstant reads its address from the
 * "tanwanmao.base.url" property once), and keeps the server's classes out of the sandbox so that tests see
 * the server's own state.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        TestHost.server
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.example.tanwanmaoproject.server")
            .doNotAcquirePackage("com.example.tanwanmaoproject.testhost")
            .build()
}

/** Base of the app's tests: a fresh server state, signed-out app and EventBus for each test. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    val server: StubServer get() = TestHost.server

    /** Threads alive when the test began: the ones it starts itself are waited for when it ends. */
    private lateinit var threadsBefore: Set<Thread>

    @Before
    fun signedOutApp() {
        threadsBefore = Thread.getAllStackTraces().keys
        server.reset()
        MySPUtils.getInstance().clear()
        // the app's static helpers outlive Robolectric's per-test application: start them afresh
        MyTeUtils.init(RuntimeEnvironment.getApplication())
        PreferencesUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        PreferencesUtil.init(RuntimeEnvironment.getApplication())
        SpUtil::class.java.getDeclaredField("sp").apply { isAccessible = true }.set(null, null)
        for (cls in listOf(ClickUtil::class.java, ClickUtils::class.java, NoDoubleClickUtils::class.java)) {
            cls.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        }
        // the IM stand-in keeps conversations in static memory, and main screens of earlier tests (never
        // destroyed) still listen for new messages: none of either at the start of a test
        val byUser = V2TIMConversationManager::class.java.getDeclaredField("byUser").apply { isAccessible = true }
        (byUser.get(V2TIMManager.getConversationManager()) as MutableMap<*, *>).clear()
        val listeners = V2TIMMessageManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        (listeners.get(V2TIMManager.getMessageManager()) as MutableList<*>).clear()
        TUILogin.logout(null)
        // FileProvider keeps each authority's folders statically; each test has its own temporary folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Ends what the test left running, so that none of it reaches the next test's start (Robolectric clears the
     * main looper between tests, but an answer posted back later, or a frame of a screen still up, would run there):
     * answers on their way land first, then the screens still up are destroyed (their requests, loads and
     * subscriptions end with them) and every window is closed, and what that posts runs here.
     */
    @After
    fun endWhatTheTestStarted() {
        waitForWhatIsRunning()
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for (stage in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED)) {
            for (activity in monitor.getActivitiesInStage(stage)) {
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(activity)
                instrumentation.callActivityOnDestroy(activity)
            }
        }
        WindowManagerGlobal.getInstance().closeAll(null, null, null)
        waitForWhatIsRunning()
        // EventBus.getDefault() is static: screens of earlier tests stay registered unless dropped here
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Idles the main looper until the app's requests and the threads the test started are done, and nothing is due. */
    private fun waitForWhatIsRunning(timeoutMs: Long = 10_000) {
        val handler = Proxy.getInvocationHandler(RetrofitClient.apiService)
        val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as Retrofit
        val calls = (retrofit.callFactory() as OkHttpClient).dispatcher
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMs
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            looper.idle()
            Thread.sleep(10)
            val busy = calls.runningCallsCount() > 0 || !looper.isIdle ||
                Thread.getAllStackTraces().keys.any { it !in threadsBefore && it.name.matches(Regex("Thread-\\d+")) }
            quiet = if (busy) 0 else quiet + 1
        }
    }

    /** Idles the main looper until [done] holds: lets answers posted back from other threads arrive. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Texts of the toasts shown in this test, oldest first. */
    private fun toastsShown(): List<String> {
        val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        return shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { text.get(Shadow.extract(it)) as String? ?: "" }
    }

    /** Runs [step], then idles until a toast [text] is shown, looked for among all toasts since the step (a later one may cover it). */
    fun showsToast(text: String, step: () -> Unit) {
        val before = toastsShown().size
        step()
        idleUntil { text in toastsShown().drop(before) }
    }

    /** Idles the main looper for a while (answers that change nothing a test can wait for). */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Starts the activity [from] asked for last, the way Android would. */
    fun startedBy(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Signs in through the app's Api (SMS code from the server stand-in) and stores the user as the app does. */
    fun signIn(phone: String): User = runBlocking {
        val api = RetrofitClient.apiService
        check(api.postSendSms(hashMapOf("phone" to phone, "type" to "1")).code == 200)
        val code = server.state.lastSmsCode(phone)!!
        val user = api.postLogin(hashMapOf("mobile" to phone, "smsCode" to code)).result()!!
        MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(user))
        user
    }

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id) ?: error("no view ${resources.getResourceEntryName(id)}")

    /** All texts shown under [root], in order (for assertions on what a screen shows). */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}

/** Draws a laid-out view into target/screenshots/NAME.png (needs GraphicsMode NATIVE). */
fun screenshot(view: View, name: String): File {
    check(view.width > 0 && view.height > 0) { "view not laid out: ${view.width}x${view.height}" }
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screenshots/$name.png").absoluteFile
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** The view tree under [view], one line per view: class, id, size, text. */
fun viewTree(view: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
    val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
    val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
    val hidden = if (view.visibility != View.VISIBLE) " (hidden)" else ""
    out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id?.let { " #$it" } ?: "")
        .append(" ${view.width}x${view.height}").append(text).append(hidden).append('\n')
    if (view is ViewGroup && view.visibility == View.VISIBLE) for (i in 0 until view.childCount) viewTree(view.getChildAt(i), depth + 1, out)
    return out.toString()
}
