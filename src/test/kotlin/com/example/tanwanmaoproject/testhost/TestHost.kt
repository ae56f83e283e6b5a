package com.example.tanwanmaoproject.testhost

import com.example.tanwanmaoproject.server.StubServer

/**
 * The one backend server stand-in of the test JVM. It lives outside Robolectric's sandbox (AppTestRunner
 * doesn't let the sandbox load this package or the server's), so tests read the same state the app talks to.
 */
object TestHost {
    val server: StubServer by lazy {
        System.setProperty("stub.server.quiet", "true")
        StubServer.start().also { System.setProperty("tanwanmao.base.url", it.baseUrl) }
    }
}
