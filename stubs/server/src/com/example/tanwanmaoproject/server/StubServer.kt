// Backend server stand-in (the real marketplace backend can't be had): a small HTTP server on loopback that
// answers the app's API (POST /cat/v1/<name>, JSON envelope {code, message, result}), serves uploaded files,
// placeholder images and the web pages the app opens. State lives in memory (State), seeded from
// stubs/server/data/seed.json.
package com.example.tanwanmaoproject.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer private constructor(
    initial: State,
    private val http: HttpServer,
    private val pool: ExecutorService,
) {
    /** 当前状态（[reset] 换成新的） */
    @Volatile
    var state: State = initial
        private set

    val port: Int get() = http.address.port

    /** http://127.0.0.1:PORT/ (SpConstant.BASE_URL / BASE_URL_Web point here) */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    val routes = Routes()

    /** 打印每个请求（stub.server.quiet=true 时不打印） */
    var verbose = System.getProperty("stub.server.quiet") != "true"

    init {
        Areas.all.forEach { it.register(routes) }
    }

    /** 丢弃所有改动，从种子重新载入状态（已签发的令牌随之失效） */
    fun reset(seed: java.io.File? = null) {
        state = if (seed != null) State.load(seed) else State.load()
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    private fun log(s: String) {
        if (verbose) println("[stub-server] $s")
    }

    private fun handle(ex: HttpExchange) {
        try {
            val uri = ex.requestURI
            val path = uri.rawPath.let { java.net.URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.toList() }
            val bytes = ex.requestBody.readBytes()
            val isApi = path.startsWith(API_PREFIX)
            val st = state
            val req = Request(
                st, ex.requestMethod.uppercase(), path, if (isApi) path.removePrefix(API_PREFIX).trim('/') else "",
                Request.parseQuery(uri.rawQuery), headers, bytes, baseUrl,
            )
            if (isApi) answerApi(ex, req) else answerRaw(ex, req)
        } catch (t: Throwable) {
            t.printStackTrace()
            try { send(ex, RawResponse.text("stub server error: $t", 500)) } catch (ignored: Exception) {}
        } finally {
            ex.close()
        }
    }

    private fun answerApi(ex: HttpExchange, req: Request) {
        var code = 200
        var message = "成功"
        var result: Any? = null
        val handler = routes.handlers[req.name]
        if (req.method != "POST") {
            code = 405; message = "请求方式错误，仅支持 POST"
        } else if (handler == null) {
            code = 404; message = "接口不存在：${req.path}"
        } else {
            try {
                when (val r = synchronized(req.state) { handler(req) }) {
                    is Answer -> { result = r.result; message = r.message }
                    else -> result = r
                }
            } catch (e: ApiError) {
                code = e.code; message = e.message ?: "操作失败"
            } catch (e: Exception) {
                e.printStackTrace()
                code = 500; message = "服务器内部错误"
            }
        }
        val envelope = linkedMapOf<String, Any?>("code" to code, "message" to message)
        if (result != null) envelope["result"] = result
        val json = Json.gson.toJson(envelope)
        log("${req.method} ${req.path} ${shorten(req.bytes.toString(Charsets.UTF_8), req.contentType)} -> $code $message")
        send(ex, RawResponse(200, "application/json; charset=utf-8", json.toByteArray(Charsets.UTF_8)))
    }

    private fun answerRaw(ex: HttpExchange, req: Request) {
        val prefix = routes.rawHandlers.keys.filter { req.path.startsWith(it) }.maxByOrNull { it.length }
        val resp = if (prefix == null) RawResponse.text("not found", 404)
        else try {
            synchronized(req.state) { routes.rawHandlers.getValue(prefix)(req) }
        } catch (e: ApiError) {
            RawResponse.text(e.message ?: "error", if (e.code in 400..599) e.code else 400)
        }
        log("${req.method} ${req.path} -> ${resp.status} ${resp.contentType.substringBefore(';')} ${resp.body.size}B")
        send(ex, resp, head = req.method == "HEAD")
    }

    private fun send(ex: HttpExchange, resp: RawResponse, head: Boolean = false) {
        ex.responseHeaders.set("Content-Type", resp.contentType)
        resp.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
        if (head || resp.body.isEmpty()) {
            if (head) ex.responseHeaders.set("Content-Length", resp.body.size.toString())
            ex.sendResponseHeaders(resp.status, -1)
        } else {
            ex.sendResponseHeaders(resp.status, resp.body.size.toLong())
            ex.responseBody.use { it.write(resp.body) }
        }
    }

    private fun shorten(body: String, contentType: String): String = when {
        body.isEmpty() -> ""
        !contentType.startsWith("application/json") && !body.trimStart().startsWith("{") -> "<${body.length} bytes>"
        body.length > 300 -> body.take(300) + "…"
        else -> body
    }

    companion object {
        const val API_PREFIX = "/cat/v1/"

        /**
         * Starts a server on 127.0.0.1 (port 0 = a free port) with a fresh state loaded from the seed. With
         * [daemon] (the default) its threads don't keep the JVM alive.
         */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, state: State = State.load(), daemon: Boolean = true): StubServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").also { it.isDaemon = daemon } }
            http.executor = pool
            val server = StubServer(state, http, pool)
            http.createContext("/") { ex -> server.handle(ex) }
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            val starter = Thread { http.start() }
            starter.isDaemon = daemon
            starter.start()
            starter.join()
            server.log("up at ${server.baseUrl} (${state.games.size} games, ${state.goods.size} goods, ${state.users.size} users)")
            return server
        }

        /** 单独运行：参数为端口（默认 8080） */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: 8080
            val server = start(port, daemon = false)
            println(server.baseUrl)
        }
    }
}
