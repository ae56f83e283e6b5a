// Backend server stand-in (the real marketplace backend can't be had): the endpoint registry, the request
// wrapper handlers read, errors, paging and filtering helpers.
package com.example.tanwanmaoproject.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLDecoder

/** 一个业务区域的接口：每个区域一个文件，一个 object 实现它，再在 Areas.kt 的列表里加一行 */
fun interface Area {
    fun register(r: Routes)
}

/**
 * The registry of one server. Areas add to it in [Area.register]; handlers read the state from `req.state`
 * (never keep a State captured at registration: [StubServer.reset] replaces it):
 * - `r.api("sendSms") { req -> ... }` answers POST /cat/v1/sendSms; the value returned is the envelope's
 *   `result` (wrap it in [ok] to set the message); `throw ApiError(code, msg)` (or [fail]) answers an error.
 * - `r.raw("/files/") { req -> RawResponse(...) }` answers any other path starting with that prefix (the
 *   longest prefix wins; "/" is the web-page fallback).
 */
class Routes {
    val handlers = LinkedHashMap<String, (Request) -> Any?>()
    val rawHandlers = LinkedHashMap<String, (Request) -> RawResponse>()

    fun api(name: String, handler: (Request) -> Any?) {
        require(name !in handlers) { "endpoint $name registered twice" }
        handlers[name] = handler
    }

    fun raw(prefix: String, handler: (Request) -> RawResponse) {
        require(prefix !in rawHandlers) { "path prefix $prefix registered twice" }
        rawHandlers[prefix] = handler
    }
}

/** 业务错误：信封里 code/message 即此处的值（HTTP 状态仍为 200） */
class ApiError(val code: Int, message: String) : RuntimeException(message)

/** 抛出业务错误 */
fun fail(message: String, code: Int = 500): Nothing = throw ApiError(code, message)

/** 带提示语的成功结果 */
class Answer(val result: Any?, val message: String)
fun ok(result: Any?, message: String = "操作成功") = Answer(result, message)

/** 非接口路径的回答（文件、图片、网页） */
class RawResponse(
    val status: Int,
    val contentType: String,
    val body: ByteArray,
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun html(html: String, status: Int = 200) = RawResponse(status, "text/html; charset=utf-8", html.toByteArray(Charsets.UTF_8))
        fun text(text: String, status: Int) = RawResponse(status, "text/plain; charset=utf-8", text.toByteArray(Charsets.UTF_8))
    }
}

object Json {
    /** numbers in request bodies come out as Long (whole) or Double */
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create()
    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type
    fun toMap(json: String): Map<String, Any?> = gson.fromJson(json, mapType) ?: emptyMap()
}

/**
 * One request. For API calls [body] is the JSON object posted; the typed readers treat a missing key, JSON
 * null, "" and the text "null" (the app sends `x.toString()` of nulls) alike as absent.
 */
class Request(
    val state: State,
    val method: String,
    /** 路径（不含查询串），如 /cat/v1/login */
    val path: String,
    /** 接口名（/cat/v1/ 之后的部分）；非接口请求为 "" */
    val name: String,
    val query: Map<String, String>,
    /** 请求头，键为小写 */
    val headers: Map<String, List<String>>,
    val bytes: ByteArray,
    /** http://127.0.0.1:PORT/ */
    val baseUrl: String,
) {
    val contentType: String get() = header("content-type") ?: ""

    /** JSON 请求体（表单或空体时为空 map；非 JSON 对象时 400） */
    val body: Map<String, Any?> by lazy {
        val text = bytes.toString(Charsets.UTF_8).trim()
        when {
            text.isEmpty() -> emptyMap()
            text.startsWith("{") -> try { Json.toMap(text) } catch (e: Exception) { throw ApiError(400, "请求格式错误") }
            contentType.startsWith("application/x-www-form-urlencoded") -> parseQuery(text)
            contentType.startsWith("application/json") -> throw ApiError(400, "请求格式错误")
            else -> emptyMap()
        }
    }

    fun header(name: String): String? = headers[name.lowercase()]?.firstOrNull()

    /** 登录令牌：Authorization 头（可带 "Bearer "），否则请求体的 token */
    val token: String?
        get() = (header("authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() })
            ?: opt("token")

    /** 当前用户（无令牌、令牌未知时为 null） */
    fun user(): UserData? = state.userByToken(token)

    /** 当前用户；未登录 401，封禁 401 */
    fun requireUser(): UserData {
        val u = user() ?: throw ApiError(401, "登录已失效，请重新登录")
        if (state.isDisabled(u)) throw ApiError(401, "账号已被封禁至${u.disabledUntil}")
        return u
    }

    private fun raw(key: String): Any? = body[key] ?: query[key]

    fun has(key: String): Boolean = opt(key) != null

    /** 文本值；缺失为 null */
    fun opt(key: String): String? {
        val v = raw(key) ?: return null
        val s = when (v) {
            is Double -> if (v % 1.0 == 0.0 && !v.isInfinite()) v.toLong().toString() else v.toString()
            is String -> v.trim()
            is List<*>, is Map<*, *> -> Json.gson.toJson(v)
            else -> v.toString()
        }
        return s.takeUnless { it.isEmpty() || it == "null" }
    }

    fun str(key: String, def: String = ""): String = opt(key) ?: def
    fun int(key: String, def: Int = 0): Int = opt(key)?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: def
    fun long(key: String, def: Long = 0L): Long = opt(key)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: def
    fun double(key: String, def: Double = 0.0): Double = opt(key)?.toDoubleOrNull() ?: def
    fun bool(key: String, def: Boolean = false): Boolean = when (opt(key)?.lowercase()) {
        null -> def; "1", "true", "yes" -> true; else -> false
    }

    /** 数组值：JSON 数组、JSON 数组文本或逗号分隔文本 */
    fun list(key: String): List<Any?> = when (val v = raw(key)) {
        null -> emptyList()
        is List<*> -> v
        is String -> {
            val t = v.trim()
            when {
                t.isEmpty() || t == "null" -> emptyList()
                t.startsWith("[") -> try { Json.gson.fromJson(t, List::class.java) ?: emptyList<Any?>() } catch (e: Exception) { emptyList<Any?>() }
                else -> t.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            }
        }
        else -> listOf(v)
    }

    fun strList(key: String): List<String> = list(key).mapNotNull { v ->
        when (v) {
            null -> null
            is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
            is Map<*, *>, is List<*> -> Json.gson.toJson(v)
            else -> v.toString()
        }
    }

    /** 对象值（JSON 对象或 JSON 对象文本） */
    @Suppress("UNCHECKED_CAST")
    fun obj(key: String): Map<String, Any?> = when (val v = raw(key)) {
        is Map<*, *> -> v as Map<String, Any?>
        is String -> if (v.trim().startsWith("{")) Json.toMap(v) else emptyMap()
        else -> emptyMap()
    }

    /** 页码（current，从 1 起）与每页条数（size） */
    fun current(): Int = int("current", 1).coerceAtLeast(1)
    fun size(def: Int = 10): Int = int("size", def).let { if (it <= 0) def else it.coerceAtMost(100) }

    /** 相对路径（种子里的 img/... 等）-> 本服务器上的绝对地址；已是绝对地址则原样 */
    fun url(path: String): String = when {
        path.isEmpty() -> ""
        path.startsWith("http://") || path.startsWith("https://") -> path
        else -> baseUrl + path.trimStart('/')
    }

    /** 按当前页码与条数分页 */
    fun <T> page(list: List<T>, defSize: Int = 10, map: (T) -> Any?): Map<String, Any?> = page(list, current(), size(defSize), map)

    companion object {
        fun parseQuery(q: String?): Map<String, String> {
            if (q.isNullOrEmpty()) return emptyMap()
            return q.split("&").filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                val k = if (i < 0) it else it.substring(0, i)
                val v = if (i < 0) "" else it.substring(i + 1)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
        }
    }
}

// ------------------------------------------------------------------------------------------------ 分页

/**
 * The page object the app reads (bean QryIndexOrderBean / BasePageResult / UserQry...Bean):
 * `{record: [...], total: <all items>, size, current, pages: <page count>}`.
 */
fun <T> page(list: List<T>, current: Int, size: Int, map: (T) -> Any? = { it }): Map<String, Any?> {
    val c = current.coerceAtLeast(1)
    val s = if (size <= 0) 10 else size
    val from = ((c - 1).toLong() * s).coerceAtMost(list.size.toLong()).toInt()
    val to = (from + s).coerceAtMost(list.size)
    return linkedMapOf(
        "record" to list.subList(from, to).map(map),
        "total" to list.size,
        "size" to s,
        "current" to c,
        "pages" to (list.size + s - 1) / s,
    )
}

// ------------------------------------------------------------------------------------------------ 过滤

/** filter 为 null（请求未给）时不过滤，否则按文本相等保留 */
fun <T> List<T>.whereEq(filter: String?, sel: (T) -> Any?): List<T> =
    if (filter == null) this else filter { sel(it)?.toString() == filter }

/** filters 为空时不过滤，否则保留值在其中的 */
fun <T> List<T>.whereIn(filters: Collection<String>?, sel: (T) -> Any?): List<T> =
    if (filters.isNullOrEmpty()) this else filter { sel(it)?.toString() in filters }

/** 关键词为 null/空时不过滤，否则任一字段包含关键词（不区分大小写）即保留 */
fun <T> List<T>.whereKeyword(keyword: String?, vararg fields: (T) -> String?): List<T> {
    val k = keyword?.trim()?.lowercase()
    if (k.isNullOrEmpty()) return this
    return filter { t -> fields.any { f -> f(t)?.lowercase()?.contains(k) == true } }
}

/** 价格区间：min/max 为 null 或 <= 0 表示不限 */
fun <T> List<T>.wherePrice(min: Double?, max: Double?, sel: (T) -> String?): List<T> = filter {
    val p = sel(it)?.toDoubleOrNull() ?: 0.0
    (min == null || min <= 0 || p >= min) && (max == null || max <= 0 || p <= max)
}

/** 金额文本，保留两位小数 */
fun money(v: Any?): String = try {
    BigDecimal(v?.toString()?.takeIf { it.isNotBlank() } ?: "0").setScale(2, RoundingMode.HALF_UP).toPlainString()
} catch (e: NumberFormatException) { "0.00" }

/** 文本是否像手机号 */
fun isMobile(s: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(s)

/** 138****0001 */
fun maskPhone(s: String): String = if (s.length == 11) s.take(3) + "****" + s.takeLast(4) else s
