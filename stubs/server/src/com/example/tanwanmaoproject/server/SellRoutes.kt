// Backend server stand-in (the real marketplace backend can't be had): selling — publish and edit an account
// for sale (goods on sale at once, so the home, zone and store lists show it), publish a composite goods as a
// big seller, rent out an account (platform rate, rent settings) and authorise its automatic login: a slider
// page under /hire/slider that hands back a ticket the way the real captcha does, then an SMS code (printed,
// kept in the flow) before the account goes on the shelf. Seeded from data/sell.json.
package com.example.tanwanmaoproject.server

import java.math.BigDecimal

/** data/sell.json 的形状 */
class SellData(
    var minSellPrice: String = "20",
    var hirePlateRate: String = "0.20",
    var hireBigSellerRate: String = "0.10",
    var autoLoginTypes: MutableList<Int> = mutableListOf(3, 5, 6, 50),
    var autoLoginType: Int = 3,
    var assistLoginType: Int = 1,
)

/**
 * 一次自动上号授权：rst 为流程标识。stage "slider" 等滑块 ticket，"sms" 等短信验证码，"done" 已完成。
 * ticket 为滑块页发给 app 的票据，smsCode 为下发到卖家手机的验证码
 */
data class AuthFlow(
    val rst: String,
    val uid: String,
    val goodsId: Long,
    var stage: String = "slider",
    var ticket: String = "",
    var smsCode: String = "",
)

object SellRoutes : Area {
    /** 本区的配置（首次使用时从 data/sell.json 载入） */
    fun data(s: State): SellData = s.bag("sell") {
        val json = s.data("sell.json")
        if (json != null) Json.gson.fromJson(json, SellData::class.java) else SellData()
    }

    /** 进行中的自动上号授权（tests read them the same way） */
    fun flows(s: State): MutableList<AuthFlow> = s.bag("sell.flows") { mutableListOf<AuthFlow>() }

    override fun register(r: Routes) {
        // 发布出售的账号：标题、描述、游戏、区服、基本参数、账号密码、价格、图片、联系方式、交易时间、诚心卖
        r.api("submitSellOrder") { req ->
            val u = req.requireUser()
            val g = GoodsData(id = req.state.nextId(), merId = u.uid, createTime = req.state.nowStr())
            fillSell(req, g)
            req.state.goods.add(g)
            ok(linkedMapOf("code" to "3", "msg" to "发布成功", "id" to g.id.toString()), "发布成功")
        }

        // 修改已发布的出售账号：goodsId 加上同上的字段
        r.api("userUpdatePubGoods") { req ->
            val g = ownGoods(req)
            if (g.goodsType !in 1..2) fail("该商品不是出售的账号")
            fillSell(req, g)
            ok(linkedMapOf("goodsId" to g.id.toString()), "修改成功")
        }

        // 综合商品发布 / 修改（综合业务大卖家）：stockType 0 单规格（stock），1 多规格（spec），-1 不改规格
        r.api("merPubGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            if (s.store(u.uid)?.compositeSeller != 1) fail("请先开通综合业务大卖家")
            val editing = req.has("goodsId")
            val g = if (editing) ownGoods(req) else GoodsData(id = s.nextId(), merId = u.uid, goodsType = 4, createTime = s.nowStr())
            if (g.goodsType !in 4..10) fail("该商品不是综合商品")
            fillCommon(req, g)
            val price = req.double("price")
            when (req.int("stockType", -1)) {
                0 -> {
                    if (price <= 0) fail("请输入商品价格")
                    val stock = req.int("stock")
                    if (stock < 1) fail("库存至少为1")
                    g.spec = mutableListOf(SpecData(1, g.title, money(price), stock, ""))
                }
                1 -> {
                    val specs = req.list("spec").filterIsInstance<Map<*, *>>()
                    if (specs.isEmpty()) fail("请添加规格")
                    g.spec = specs.mapIndexed { i, m ->
                        val title = m["title"]?.toString()?.trim() ?: ""
                        val p = m["price"]?.toString()?.toDoubleOrNull() ?: 0.0
                        if (title.isEmpty() || p <= 0) fail("规格的名称和售价不能为空")
                        val stock = m["stock"]?.toString()?.toDoubleOrNull()?.toInt() ?: 0
                        SpecData(i + 1, title, money(p), stock, m["img"]?.toString() ?: "")
                    }.toMutableList()
                }
                else -> {
                    if (!editing) fail("请设置规格库存")
                    if (g.spec.size == 1 && price > 0) g.spec[0].price = money(price)
                }
            }
            g.price = g.spec.minOfOrNull { it.price.toDoubleOrNull() ?: 0.0 }?.let { money(it) } ?: money(price)
            if (!editing) s.goods.add(g)
            ok(linkedMapOf("code" to "3", "msg" to if (editing) "修改成功" else "发布成功", "id" to g.id.toString()), if (editing) "修改成功" else "发布成功")
        }

        // 出租发布检查：平台服务费率（租号大卖家更低）
        r.api("hirePubCheck") { req ->
            val u = req.requireUser()
            val d = data(req.state)
            linkedMapOf("hirePlateRate" to if (req.state.store(u.uid)?.hireBigSeller == 1) d.hireBigSellerRate else d.hirePlateRate)
        }

        // 发布 / 修改出租账号：租金设置（startHireLen、price 时租、tenHourPrice、dayHirePrice、weekHirePrice、
        // eveningHirePrice）、registrationMethod "1" 自动上号（先授权，授权完成才上架）、其它为协助上号（直接上架）
        r.api("hireSubmit") { req ->
            val s = req.state
            val u = req.requireUser()
            val d = data(s)
            val editing = req.has("goodsId")
            val g = if (editing) ownGoods(req) else GoodsData(id = s.nextId(), merId = u.uid, goodsType = 3, createTime = s.nowStr())
            if (g.goodsType != 3) fail("该商品不是出租的账号")
            fillCommon(req, g)
            g.confVals = confVals(req)
            g.labels = labelsOf(req.state, g)
            g.gameAcc = req.opt("gameAcc") ?: fail("请输入游戏账号")
            g.gamePwd = req.opt("gamePwd") ?: fail("请输入游戏密码")
            val startHireLen = req.int("startHireLen")
            if (startHireLen < 1) fail("请设置起租时长")
            val hourPrice = req.double("price")
            if (hourPrice <= 0) fail("请设置时租价格")
            g.startHireLen = startHireLen
            g.hourPrice = money(hourPrice)
            g.price = money(hourPrice)
            g.tenHourPrice = req.opt("tenHourPrice")?.let { money(it) } ?: ""
            g.dayHirePrice = req.opt("dayHirePrice")?.let { money(it) } ?: ""
            g.weekHirePrice = req.opt("weekHirePrice")?.let { money(it) } ?: ""
            g.eveningHirePrice = req.opt("eveningHirePrice")?.let { money(it) } ?: ""
            val auto = req.str("registrationMethod") == "1"
            if (auto && (g.gameAcc.any { !it.isDigit() } || g.gameAcc.length > 10)) fail("自动上号的游戏账号必须为纯数字")
            if (!editing) s.goods.add(g)
            if (!auto) {
                g.loginType = d.assistLoginType
                // 新发布的、或在等自动上号授权的改成协助上号后，直接上架
                if (flows(s).removeAll { it.goodsId == g.id && it.stage != "done" } || !editing) g.state = 1
                return@api ok(linkedMapOf("code" to "3", "msg" to "发布成功", "id" to g.id.toString()), "发布成功")
            }
            // 自动上号：先下架等授权，授权完成后上架
            g.loginType = d.autoLoginType
            g.state = 0
            flows(s).removeAll { it.goodsId == g.id }
            val flow = AuthFlow(s.randomHex(16), u.uid, g.id, ticket = s.randomHex(24))
            flows(s).add(flow)
            ok(sliderAnswer(req, flow, "请完成账号验证"), "请完成账号验证")
        }

        // 自动上号授权：滑块 ticket（rst, ticket）。对了发短信验证码，不对换一张滑块重来
        r.api("submitSlider") { req ->
            val s = req.state
            val flow = flow(req)
            if (flow.stage != "slider") fail("当前不需要滑块验证")
            if (req.str("ticket") != flow.ticket) {
                flow.ticket = s.randomHex(24)
                return@api ok(sliderAnswer(req, flow, "滑块验证未通过，请重试"), "滑块验证未通过，请重试")
            }
            flow.stage = "sms"
            val phone = sendCode(s, flow)
            ok(linkedMapOf("code" to "2", "msg" to "验证码已发送至${maskPhone(phone)}", "rst" to flow.rst, "id" to flow.goodsId.toString()), "验证码已发送")
        }

        // 自动上号授权：短信验证码（rst, smsCode）。对了上架，不对再要一次验证码
        r.api("submitSmsCode") { req ->
            val s = req.state
            val flow = flow(req)
            if (flow.stage != "sms") fail("当前不需要短信验证")
            if (req.str("smsCode") != flow.smsCode) {
                return@api ok(linkedMapOf("code" to "2", "msg" to "验证码错误，请重新输入", "rst" to flow.rst, "id" to flow.goodsId.toString()), "验证码错误")
            }
            flow.stage = "done"
            s.goods.firstOrNull { it.id == flow.goodsId }?.state = 1
            ok(linkedMapOf("code" to "3", "msg" to "开通成功", "rst" to flow.rst, "id" to flow.goodsId.toString()), "开通成功")
        }

        // 自动上号授权：重新发送短信验证码（rst）
        r.api("hireSendSms") { req ->
            val flow = flow(req)
            if (flow.stage != "sms") fail("当前不需要短信验证")
            val phone = sendCode(req.state, flow)
            ok(null, "验证码已发送至${maskPhone(phone)}")
        }

        // 滑块页：拖到最右即验证通过，页面跳到带 ticket 的回调地址（ticket 在 ret 参数的 JSON 里，app 从地址里取出）
        r.raw("/hire/slider") { req ->
            val flow = flows(req.state).firstOrNull { it.rst == req.query["rst"] }
            if (req.path.startsWith("/hire/slider/done")) {
                return@raw RawResponse.html(page("验证完成", "<p>验证完成，正在返回…</p>"))
            }
            if (flow == null || flow.stage != "slider") return@raw RawResponse.html(page("验证已失效", "<p>请返回重新发布</p>"), 404)
            val done = "/hire/slider/done?rst=${flow.rst}&ret="
            RawResponse.html(page("账号验证", """
                <p>拖动滑块到最右边完成验证</p>
                <input id="slider" type="range" min="0" max="100" value="0" style="width:90%">
                <script>
                document.getElementById('slider').addEventListener('change', function (e) {
                  if (e.target.value == 100) {
                    location.href = '$done' + encodeURIComponent(JSON.stringify({ret: 0, ticket: '${flow.ticket}'}));
                  }
                });
                </script>
            """.trimIndent()))
        }
    }

    private fun page(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    private fun sliderAnswer(req: Request, flow: AuthFlow, msg: String) = linkedMapOf(
        "code" to "1", "msg" to msg, "rst" to flow.rst, "id" to flow.goodsId.toString(),
        "sliderUrl" to req.url("hire/slider?rst=${flow.rst}"),
    )

    /** 给卖家的手机发一个新的 6 位验证码（打印出来代替短信） */
    private fun sendCode(s: State, flow: AuthFlow): String {
        val phone = s.user(flow.uid)?.phone ?: ""
        flow.smsCode = s.randomDigits(6)
        println("[stub-server] 自动上号验证码 $phone -> ${flow.smsCode}")
        return phone
    }

    /** 请求里 rst 对应的、属于当前用户的授权 */
    private fun flow(req: Request): AuthFlow {
        val u = req.requireUser()
        val rst = req.opt("rst") ?: fail("缺少授权标识")
        return flows(req.state).firstOrNull { it.rst == rst && it.uid == u.uid && it.stage != "done" }
            ?: fail("授权已失效，请重新发布")
    }

    /** 请求里 goodsId 对应的、当前用户自己的商品 */
    private fun ownGoods(req: Request): GoodsData {
        val u = req.requireUser()
        val g = req.state.goods(req.opt("goodsId")) ?: fail("商品不存在或已删除")
        if (g.merId != u.uid) fail("只能修改自己发布的商品")
        return g
    }

    /** 标题、描述、游戏、区服、图片 */
    private fun fillCommon(req: Request, g: GoodsData) {
        val s = req.state
        g.title = req.opt("goodsTitle") ?: fail("请输入标题")
        g.desc = req.opt("goodsContent") ?: fail("请输入内容")
        val game = req.opt("gameId")?.toIntOrNull()?.let { s.game(it) } ?: fail("请选择游戏")
        val area = req.opt("gameAreaId")?.toIntOrNull()?.let { s.area(game.id, it) } ?: fail("请选择游戏区服")
        val imgs = req.strList("imgs")
        if (imgs.isEmpty()) fail("请选择图片")
        if (imgs.size > 12) fail("最多12张图片")
        g.gameId = game.id
        g.areaId = area.srvId
        g.imgs = imgs.toMutableList()
    }

    /** 出售账号的字段（新发布和修改都用） */
    private fun fillSell(req: Request, g: GoodsData) {
        val d = data(req.state)
        fillCommon(req, g)
        g.confVals = confVals(req)
        g.labels = labelsOf(req.state, g)
        g.gameAcc = req.opt("gameAcc") ?: fail("请输入游戏账号")
        g.gamePwd = req.opt("gamePwd") ?: fail("请输入游戏密码")
        val price = req.opt("price")?.toBigDecimalOrNull() ?: fail("请输入商品价格")
        if (price < BigDecimal(d.minSellPrice)) fail("价格最低不能低于${d.minSellPrice}元")
        g.price = money(price)
        val mobile = req.str("connectMobile")
        if (!isMobile(mobile)) fail("请输入正确的手机号")
        g.connectMobile = mobile
        g.connectQq = req.opt("connectQq") ?: fail("请输入联系QQ")
        g.connectWx = req.opt("connectWx") ?: fail("请输入联系微信")
        g.tradeStartTime = req.str("tradeStartTime", "00:00")
        g.tradeEndTime = req.opt("tradeEndTime") ?: fail("请选择方便交易时间")
        // 选了永久包赔方案（selectPer "1"）的是包赔成品号
        val perm = req.str("selectPer") == "1"
        if (g.goodsType in 1..2) g.goodsType = if (perm) 2 else 1
        g.buyPerm = if (perm) 1 else 0
        g.ext["permCoverId"] = req.str("permCoverId")
        g.ext["pushAddress"] = req.str("pushAddress")
        // 诚心卖在收银台付了服务费才开通（PayRoutes 的 sellBuySincereSev）；这里只记下卖家要开通
        g.ext["sincereWanted"] = if (req.bool("sincereSell")) 1 else 0
    }

    /**
     * 基本参数：按游戏的配置项取值（有值的才存），必填项必须有值
     */
    private fun confVals(req: Request): MutableList<ConfVal> {
        val game = req.state.game(req.int("gameId")) ?: fail("请选择游戏")
        val posted = req.list("confs").filterIsInstance<Map<*, *>>()
        val out = mutableListOf<ConfVal>()
        for (def in game.confs) {
            val c = posted.firstOrNull { it["enName"]?.toString() == def.enName }
            val values = (c?.get("value") as? List<*>)?.mapNotNull { it?.toString()?.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
            if (def.require && values.isEmpty()) fail("请填写基本参数：${def.cnName}")
            if (values.isNotEmpty()) out.add(ConfVal(def.cnName, def.enName, values.toMutableList()))
        }
        return out
    }

    /** 商品标签：单选配置项的值（最多 3 个） */
    private fun labelsOf(s: State, g: GoodsData): MutableList<String> = g.confVals.filter { v ->
        s.game(g.gameId)?.confs?.firstOrNull { it.enName == v.enName }?.type == "select"
    }.flatMap { it.value }.take(3).toMutableList()
}
