// Backend server stand-in (the real marketplace backend can't be had): the in-memory state and the seed it
// starts from (stubs/server/data/seed.json). Every answer of the stand-in is computed from the request and this
// state; what the app posts changes it.
package com.example.tanwanmaoproject.server

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

// ------------------------------------------------------------------------------------------------ 数据行
// Gson fills these from seed.json. Every constructor parameter has a default, so Kotlin generates the
// no-arg constructor Gson uses and the defaults hold for keys the seed leaves out. `ext` keeps extra
// attributes an area may need without changing these classes (seed: "ext": {...}).

/** 游戏 */
data class GameData(
    var id: Int = 0,
    var name: String = "",
    var icon: String = "",
    /** 拼音首字母（全部游戏按字母分组） */
    var letter: String = "",
    var hot: Int = 0,
    var sort: Int = 0,
    /** 租号上号方式 */
    var autoLoginType: Int = 0,
    /** 区服 */
    var areas: MutableList<AreaData> = mutableListOf(),
    /** 发布/筛选用的配置项定义 */
    var confs: MutableList<ConfDef> = mutableListOf(),
    var ext: MutableMap<String, Any?> = mutableMapOf(),
)

data class AreaData(var srvId: Int = 0, var srvName: String = "")

/** 配置项定义：type = select / multiselect / input */
data class ConfDef(
    var cnName: String = "",
    var enName: String = "",
    var type: String = "select",
    var options: MutableList<String> = mutableListOf(),
    var require: Boolean = false,
    var placeHolder: String = "",
)

/** 综合商品的库存规格 */
data class SpecData(var id: Int = 0, var title: String = "", var price: String = "0.00", var stock: Int = 0, var img: String = "")

/** 商品上的配置值 */
data class ConfVal(var cnName: String = "", var enName: String = "", var value: MutableList<String> = mutableListOf())

/**
 * 商品（账号）。goodsType: 1 成品号、2 包赔成品号、3 租号、4..10 综合商品（代练、点券等）。
 * state: 0 已下架、1 已上架、2 已售出；deleted 1 = 卖家已删除。
 */
data class GoodsData(
    var id: Long = 0,
    var gameId: Int = 0,
    var areaId: Int = 0,
    var goodsType: Int = 1,
    var title: String = "",
    var desc: String = "",
    var price: String = "0.00",
    var imgs: MutableList<String> = mutableListOf(),
    var merId: String = "",
    var state: Int = 1,
    var offSubState: Int = 0,
    var deleted: Int = 0,
    var labels: MutableList<String> = mutableListOf(),
    var confVals: MutableList<ConfVal> = mutableListOf(),
    /** 综合商品（4..10）的规格与库存 */
    var spec: MutableList<SpecData> = mutableListOf(),
    /** "yyyy-MM-dd HH:mm:ss"，或相对当前的 "-15m" / "-3h" / "-2d"（载入时换算） */
    var createTime: String = "",
    /** 1 = 新购买流程 */
    var newFlow: Int = 0,
    var sincereSell: Int = 0,
    /** 0 = 平台精品 */
    var source: Int = 1,
    /** 永久包赔 */
    var buyPerm: Int = 0,
    var easeBuy: Int = 0,
    var restSale: Int = 0,
    var canPerm: Int = 0,
    var merSend: Int = 0,
    var openMerPerm: Int = 0,
    var openHireSell: Int = 0,
    /** 租号：上号方式、起租时长、累计出租时长、各档价格 */
    var loginType: Int = 0,
    var startHireLen: Int = 0,
    var allHireLen: Int = 0,
    var hourPrice: String = "",
    var tenHourPrice: String = "",
    var dayHirePrice: String = "",
    var weekHirePrice: String = "",
    var eveningHirePrice: String = "",
    var tradeStartTime: String = "",
    var tradeEndTime: String = "",
    var gameAcc: String = "",
    var gamePwd: String = "",
    var connectMobile: String = "",
    var connectQq: String = "",
    var connectWx: String = "",
    /** 种子里的“想要”人数，加上 wantUsers 的人数才是展示值 */
    var wantBase: Int = 0,
    var wantUsers: MutableSet<String> = linkedSetOf(),
    var views: Int = 0,
    var ext: MutableMap<String, Any?> = mutableMapOf(),
)

/** 店铺（merId = 店主的 uid） */
data class StoreData(
    var merId: String = "",
    var name: String = "",
    var intro: String = "",
    var accBigSeller: Int = 0,
    var hireBigSeller: Int = 0,
    var permCoverMer: Int = 0,
    var compositeSeller: Int = 0,
    /** 1 = 在线 */
    var online: Int = 0,
    var createTime: String = "",
    var evaluateRate: String = "5.0",
    var evaluateCount: Int = 0,
    var ext: MutableMap<String, Any?> = mutableMapOf(),
)

/** 用户 */
data class UserData(
    var uid: String = "",
    var phone: String = "",
    var nickName: String = "",
    var headImg: String = "",
    var realName: String = "",
    var certNo: String = "",
    /** 视频认证：0 未提交、1 审核中、2 已通过、3 未通过（failSteps 为未通过的步骤，videoAuthFail 为原因） */
    var videoState: Int = 0,
    var videoAuthFail: String = "",
    var failSteps: MutableList<Int> = mutableListOf(),
    /** 绑定的微信身份（微信替身交回的授权 code 即身份） */
    var wxOpenId: String = "",
    var balance: String = "0.00",
    var freezeAmt: String = "0.00",
    /** 非空且晚于当前时间 = 封禁中 */
    var disabledUntil: String = "",
    var imSign: String = "",
    var createTime: String = "",
    var ext: MutableMap<String, Any?> = mutableMapOf(),
) {
    val realCheck: Int get() = if (certNo.isNotEmpty()) 1 else 0
    val videoCheck: Int get() = if (videoState == 2) 1 else 0
}

/**
 * 订单。state: 0 已取消、1 待发货、2 待收货、3 已完成、4 租用中、5 待付款。orderType = 商品的 goodsType。
 * payState: 0 未支付、1 已支付（替身不收款，新订单总是未支付）。
 */
data class OrderData(
    var payId: String = "",
    var goodsId: Long = 0,
    var buyerUid: String = "",
    var merId: String = "",
    var orderType: Int = 1,
    var state: Int = 5,
    var payState: Int = 0,
    var goodsAmt: String = "0.00",
    var orderAmt: String = "0.00",
    var profitAmt: String = "0.00",
    var orderTime: String = "",
    var hireHour: Int = 0,
    var hasAfSale: Int = 0,
    var hasEvaluate: Int = 0,
    var gameAccount: String = "",
    var gamePwd: String = "",
    var phone: String = "",
    var ext: MutableMap<String, Any?> = mutableMapOf(),
)

/** 轮播图。place: "0" 首页、"1" 我的。jumpType: "1" 打开网页 jumpTarget、"2" 切到第 2 个页签 */
data class BannerData(
    var id: Int = 0,
    var place: String = "0",
    var bannerImg: String = "",
    var jumpType: String = "1",
    var jumpTarget: String = "",
    var navBar: Int = 1,
    var sort: Int = 0,
)

/** 首页/店铺标签 */
data class LabelData(var id: Int = 0, var gameId: Int = 0, var labelType: String = "", var labelName: String = "", var value: String = "")

/** 成交播报 */
data class BroadcastData(var nickName: String = "", var headImg: String = "", var goodsTitle: String = "", var amt: String = "0.00", var time: String = "")

data class FollowData(var uid: String = "", var merId: String = "", var time: String = "")
data class CollectData(var uid: String = "", var goodsId: Long = 0, var time: String = "")
data class FootprintData(var uid: String = "", var goodsId: Long = 0, var time: String = "")
/** 订单评价（买家评价、追评）：star 1..5 */
data class EvaluateData(var payId: String = "", var uid: String = "", var star: Int = 5, var desc: String = "", var time: String = "")
data class ChatMsgData(var id: Long = 0, var fromUid: String = "", var toUid: String = "", var goodsIds: List<Long> = listOf(), var time: String = "")
data class SmsCode(val phone: String, val code: String, val type: String, val sentAt: Long)
data class StoredFile(val name: String, val contentType: String, val bytes: ByteArray, val time: Long)

/** seed.json 的形状 */
class Seed(
    var games: MutableList<GameData> = mutableListOf(),
    var goods: MutableList<GoodsData> = mutableListOf(),
    var stores: MutableList<StoreData> = mutableListOf(),
    var users: MutableList<UserData> = mutableListOf(),
    var orders: MutableList<OrderData> = mutableListOf(),
    var banners: MutableList<BannerData> = mutableListOf(),
    var labels: MutableList<LabelData> = mutableListOf(),
    var hotWords: MutableList<String> = mutableListOf(),
    var broadcasts: MutableList<BroadcastData> = mutableListOf(),
    var follows: MutableList<FollowData> = mutableListOf(),
    var collects: MutableList<CollectData> = mutableListOf(),
    var evaluations: MutableList<EvaluateData> = mutableListOf(),
)

// ------------------------------------------------------------------------------------------------ 状态

/**
 * Everything the stand-in knows. Handlers run one at a time (the server holds this object's lock while a
 * handler runs), so plain collections are enough.
 */
class State(seed: Seed, val dataDir: File?) {
    val games: MutableList<GameData> = seed.games
    val goods: MutableList<GoodsData> = seed.goods
    val stores: MutableList<StoreData> = seed.stores
    val users: MutableList<UserData> = seed.users
    val orders: MutableList<OrderData> = seed.orders
    val banners: MutableList<BannerData> = seed.banners
    val labels: MutableList<LabelData> = seed.labels
    val hotWords: MutableList<String> = seed.hotWords
    val broadcasts: MutableList<BroadcastData> = seed.broadcasts
    val follows: MutableList<FollowData> = seed.follows
    val collects: MutableList<CollectData> = seed.collects
    val evaluations: MutableList<EvaluateData> = seed.evaluations
    val footprints = mutableListOf<FootprintData>()
    val chatMessages = mutableListOf<ChatMsgData>()

    /** 登录令牌 -> uid */
    val tokens = LinkedHashMap<String, String>()
    /** 手机号 -> 最近一次下发的验证码 */
    val smsCodes = LinkedHashMap<String, SmsCode>()
    /** 第三方（微信）待绑定令牌 -> 微信身份 */
    val thirdTokens = LinkedHashMap<String, String>()
    /** 已签发的 STS securityToken -> 过期时间 */
    val stsTokens = LinkedHashMap<String, Long>()
    /** 上传的文件：名称（可含 /）-> 内容 */
    val files = LinkedHashMap<String, StoredFile>()

    /** OSS 替身的 bucket 名 */
    val bucketName = BUCKET

    private val bags = HashMap<String, Any>()
    private val seq = AtomicLong(System.currentTimeMillis() % 100000 * 10)
    private val random = SecureRandom()

    /** 当前时间（毫秒）；测试可替换 */
    var clock: () -> Long = { System.currentTimeMillis() }

    init {
        // 相对时间 "-3h" 等换算为绝对时间
        val now = clock()
        goods.forEach { it.createTime = absTime(it.createTime, now) }
        stores.forEach { it.createTime = absTime(it.createTime, now) }
        users.forEach { it.createTime = absTime(it.createTime, now); it.disabledUntil = absTime(it.disabledUntil, now, keepEmpty = true) }
        orders.forEach { it.orderTime = absTime(it.orderTime, now) }
        broadcasts.forEach { it.time = absTime(it.time, now) }
        follows.forEach { it.time = absTime(it.time, now) }
        collects.forEach { it.time = absTime(it.time, now) }
        evaluations.forEach { it.time = absTime(it.time, now) }
        users.filter { it.imSign.isEmpty() }.forEach { it.imSign = randomHex(48) }
    }

    fun now(): Long = clock()
    fun nowStr(): String = fmtTime(now())
    fun nextId(): Long = seq.incrementAndGet()
    fun randomHex(len: Int): String {
        val b = ByteArray((len + 1) / 2); random.nextBytes(b)
        return b.joinToString("") { "%02x".format(it) }.take(len)
    }
    fun randomDigits(len: Int): String = (1..len).map { random.nextInt(10) }.joinToString("")

    /**
     * A named table an area keeps for itself without touching this class, e.g.
     * `req.state.bag("follows2") { mutableListOf<Foo>() }`. Created on first use, then the same object.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> bag(name: String, init: () -> T): T = bags.getOrPut(name, init) as T

    /** Reads another JSON file from the data folder (stubs/server/data/NAME), e.g. an area's own seed. */
    fun data(name: String): JsonElement? {
        val f = File(dataDir ?: return null, name)
        return if (f.isFile) JsonParser.parseString(f.readText(Charsets.UTF_8)) else null
    }

    // -------------------------------------------------------------------------------------------- 查找
    fun game(id: Int): GameData? = games.firstOrNull { it.id == id }
    fun area(gameId: Int, srvId: Int): AreaData? = game(gameId)?.areas?.firstOrNull { it.srvId == srvId }
    fun goods(id: Long): GoodsData? = goods.firstOrNull { it.id == id && it.deleted == 0 }
    fun goods(id: String?): GoodsData? = id?.trim()?.toLongOrNull()?.let { goods(it) }
    fun user(uid: String?): UserData? = users.firstOrNull { it.uid == uid }
    fun userByPhone(phone: String): UserData? = users.firstOrNull { it.phone == phone && phone.isNotEmpty() }
    fun store(merId: String?): StoreData? = stores.firstOrNull { it.merId == merId }
    fun order(payId: String?): OrderData? = orders.firstOrNull { it.payId == payId }
    fun userByToken(token: String?): UserData? = token?.let { tokens[it] }?.let { user(it) }

    /** 最近下发给该手机号、尚未用掉的验证码（测试里代替“看短信”） */
    fun lastSmsCode(phone: String): String? = smsCodes[phone]?.code

    /** 封禁中 */
    fun isDisabled(u: UserData): Boolean = u.disabledUntil.isNotEmpty() && parseTime(u.disabledUntil) > now()

    /** 签发新的登录令牌 */
    fun issueToken(u: UserData): String {
        val t = randomHex(32)
        tokens[t] = u.uid
        return t
    }

    /** 新用户（验证码登录时手机号未注册） */
    fun createUser(phone: String): UserData {
        val uid = ((users.mapNotNull { it.uid.toLongOrNull() }.maxOrNull() ?: 100000L) + 1).toString()
        val u = UserData(
            uid = uid, phone = phone, nickName = "用户" + phone.takeLast(4),
            headImg = "img/avatar/$uid.png", imSign = randomHex(48), createTime = nowStr(),
        )
        users.add(u)
        return u
    }

    companion object {
        private const val DEFAULT_SEED = "stubs/server/data/seed.json"
        const val BUCKET = "stub-bucket"

        /**
         * Loads the seed: the file named by the system property "stub.server.data" when it is set, otherwise
         * stubs/server/data/seed.json relative to the working directory (the project root under Maven).
         */
        fun load(): State {
            val prop = System.getProperty("stub.server.data")
            val file = listOfNotNull(prop?.let { File(it) }, File(DEFAULT_SEED)).firstOrNull { it.isFile }
                ?: throw IllegalStateException("stub server seed not found: ${File(DEFAULT_SEED).absolutePath}" +
                        (prop?.let { " nor $it" } ?: "") + " (set -Dstub.server.data=/path/seed.json)")
            return load(file)
        }

        fun load(file: File): State {
            val seed = Json.gson.fromJson(file.readText(Charsets.UTF_8), Seed::class.java)
            return State(seed, file.absoluteFile.parentFile)
        }

        private val TIME = "yyyy-MM-dd HH:mm:ss"
        fun fmtTime(ms: Long): String = SimpleDateFormat(TIME, Locale.CHINA).format(Date(ms))
        fun parseTime(s: String): Long = try { SimpleDateFormat(TIME, Locale.CHINA).parse(s)?.time ?: 0L } catch (e: Exception) { 0L }

        /** "-15m" / "-3h" / "-2d" / "+30d" -> 绝对时间；已是绝对时间则原样 */
        fun absTime(s: String, now: Long, keepEmpty: Boolean = false): String {
            if (s.isEmpty()) return if (keepEmpty) "" else fmtTime(now)
            val m = Regex("^([+-])(\\d+)([smhd])$").find(s.trim()) ?: return s
            val n = m.groupValues[2].toLong() * when (m.groupValues[3]) {
                "s" -> 1000L; "m" -> 60_000L; "h" -> 3_600_000L; else -> 86_400_000L
            }
            return fmtTime(if (m.groupValues[1] == "-") now - n else now + n)
        }

        /** "刚刚 / N分钟前 / N小时前 / N天前" */
        fun timeDesc(time: String, now: Long): String {
            val diff = (now - parseTime(time)).coerceAtLeast(0)
            val min = diff / 60_000
            return when {
                min < 60 -> "${min}分钟前"
                min < 24 * 60 -> "${min / 60}小时前"
                else -> "${min / (24 * 60)}天前"
            }
        }
    }
}
