package com.example.tanwanmaoproject

import android.view.View
import com.example.tanwanmaoproject.ui.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * "Starts the app" under Robolectric, its host here: the server stand-in is up (AppTestRunner), SplashActivity
 * (the launcher) starts, the first-run privacy popup shows; "agree" leads to MainActivity. Prints the view tree
 * of each screen reached and writes target/screenshots/start_app_*.png.
 * Not a *Test, so plain `mvn test` skips it: run it with `mvn -q test -Dtest=StartApp`.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        println("server stand-in: ${server.baseUrl}")
        val splash = launch(SplashActivity::class.java).get()
        idleFor(300)
        val splashRoot = splash.window.decorView
        println("== SplashActivity ==\n" + viewTree(splashRoot))
        println("screenshot: " + screenshot(splashRoot, "start_app_splash"))

        splash.findViewById<View>(R.id.tvAgree).performClick()
        val main = startedBy(splash)
        idleFor(2_000)
        val mainRoot = main.window.decorView
        println("== ${main.javaClass.simpleName} ==\n" + viewTree(mainRoot))
        println("screenshot: " + screenshot(mainRoot, "start_app_main"))
    }

    companion object {
        /** Runs [StartApp] with JUnit outside surefire (any JVM with the test class path). */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
