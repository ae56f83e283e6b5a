// Backend server stand-in (the real marketplace backend can't be had): buying, renting, the cashier and
// payments — confirm-order query, fee config (account covers), pay channels, system config, order / hire /
// sincere-sell / recharge payments, pay result, reback, and the recycler quote a seller accepted (confirm,
// cancel waiting). Seeded from data/pay.json. No payment service is ever reached: a payment by channel
// creates its pay record (and the pending order, "待付款") and stays unpaid (payState "1"); the pay-result
// query answers that state; a reback closes the record (payState "4"). A balance payment is checked against
// the user's balance (new users start at 0.00 and a recharge never gets paid), so it is refused for want of
// funds; only a seeded balance that covers the amount is drawn on.
package com.example.tanwanmaoproject.server

import java.math.BigDecimal
import java.math.RoundingMode

/** 支付渠道：payType 平台（1 微信、2 支付宝），paySubType 渠道（见 PayRoutes.jumpType） */
data class PayChannel(var payType: Int = 0, var paySubType: Int = 0)

/** 保障服务（包赔）：价格 = 商品价 × feeRate */
data class PermCoverConf(
    var id: Int = 0,
    var name: String = "",
    var feeRate: Double = 0.0,
    var permCoverDay: Int = 0,
    var period: Int = 0,
    var permType: String = "1",
    var foreverState: Int = 0,
)

/** 回收商的报价。state 1 = 卖家已接受、等待回收商付款，0 = 普通报价 */
data class RecvQuote(
    var id: String = "",
    var goodsId: Long = 0,
    var recvUid: String = "",
    var quoteAmt: String = "0.00",
    var state: Int = 0,
    var acceptTime: String = "",
)

/**
 * 一次支付。kind: order 购买、hire 租号、sincere 诚心卖服务费、recharge 余额充值。
 * payState: "1" 待支付、"2" 已支付（仅余额够时的余额支付）、"4" 已关闭（支付未完成后 app 回报）。
 * 购买与租号的 payId 即订单的 payId（同一待付款订单再次支付沿用它）。
 */
data class PayRecord(
    val payId: String,
    val uid: String,
    val kind: String,
    val goodsId: Long,
    val amount: String,
    val payType: String,
    val paySubType: String,
    val balancePay: Boolean,
    var payState: String,
    val createTime: String,
)

/** data/pay.json 的形状，加上运行中的支付记录 */
class PayData(
    var channels: MutableList<PayChannel> = mutableListOf(),
    var showMypack: Int = 1,
    var cusQrCode: String = "",
    var tradeFeeRate: Double = 0.05,
    var minTradeFee: String = "5.00",
    var permCovers: MutableList<PermCoverConf> = mutableListOf(),
    var recvPlateRate: Double = 0.1,
    var recvPermRate: Double = 0.05,
    var recvBindFee: String = "10.00",
    var recvPayMinutes: Int = 30,
    var sincereFee: String = "10.00",
    var quotes: MutableList<RecvQuote> = mutableListOf(),
) {
    val payments: MutableList<PayRecord> = mutableListOf()
}

object PayRoutes : Area {
    /** 包夜、10 小时、包天、包周各折合的小时数；hireType "1" 按小时 */
    private val PACKAGE_HOURS = mapOf("2" to 10, "3" to 24, "4" to 10, "5" to 168)

    /** 本区的数据（首次使用时从 data/pay.json 载入；tests read and change it the same way） */
    fun data(s: State): PayData = s.bag("pay") {
        val json = s.data("pay.json")
        val d = if (json != null) Json.gson.fromJson(json, PayData::class.java) else PayData()
        d.quotes.forEach { it.acceptTime = State.absTime(it.acceptTime, s.now(), keepEmpty = true) }
        d
    }

    override fun register(r: Routes) {
        // 确认订单（购买、租号）的商品信息：id（商品 id）
        r.api("orderConfirmOrderQry") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("id") ?: req.opt("goodsId")) ?: fail("商品不存在或已删除")
            if (g.merId == u.uid) fail("不能购买自己的商品")
            onSale(g)
            val d = data(s)
            linkedMapOf(
                "goodsId" to g.id.toString(),
                "goodsType" to g.goodsType,
                "headImg" to req.url(s.user(g.merId)?.headImg ?: ""),
                "merName" to s.storeName(g.merId),
                "imgs" to req.imgUrls(g).joinToString(","),
                "goodsTitle" to g.title,
                "gameName" to (s.game(g.gameId)?.name ?: ""),
                "areaName" to (s.area(g.gameId, g.areaId)?.srvName ?: ""),
                "orderAmt" to money(g.price),
                "changeBindAmt" to if (g.goodsType == 3) "0.00" else tradeFee(d, g.price),
                "openMerPerm" to g.openMerPerm,
                "sellBuyPerm" to g.buyPerm,
                "startHireLen" to g.startHireLen,
                "hourPrice" to g.hourPrice,
                "tenHourPrice" to g.tenHourPrice,
                "dayHirePrice" to g.dayHirePrice,
                "eveningHirePrice" to g.eveningHirePrice,
                "weekHirePrice" to g.weekHirePrice,
            )
        }

        // 费用配置：可选的保障服务（价格由 app 按成交价 × feeRate 算）
        r.api("qryFeeConf") { req ->
            linkedMapOf("permCovers" to data(req.state).permCovers.map {
                linkedMapOf(
                    "id" to it.id, "name" to it.name, "feeRate" to it.feeRate, "permCoverDay" to it.permCoverDay,
                    "period" to it.period, "permType" to it.permType, "foreverState" to it.foreverState,
                )
            })
        }

        // 支持的支付渠道
        r.api("qrySupportChannel") { req ->
            data(req.state).channels.map { linkedMapOf("payType" to it.payType, "paySubType" to it.paySubType) }
        }

        // 系统配置：showMypack 1 = 显示余额（钱包）；cusQrCode 官方客服二维码
        r.api("commonQrySysConfig") { req ->
            val d = data(req.state)
            linkedMapOf("showMypack" to d.showMypack, "cusQrCode" to req.url(d.cusQrCode))
        }

        // 购买下单并支付：goodsId, buyPerm（保障服务 id）, payType, paySubType, balancePay, [isPayAgain, orderId],
        // [specId, num]（综合商品的规格与数量）
        r.api("orderPay") { req ->
            val s = req.state
            val u = req.requireUser()
            val d = data(s)
            val g = s.goods(req.opt("goodsId")) ?: fail("商品不存在或已删除")
            if (g.merId == u.uid) fail("不能购买自己的商品")
            val quote = d.quotes.firstOrNull { it.goodsId == g.id && it.state == 1 && it.recvUid == u.uid }
            val goodsAmt: BigDecimal
            var amount: BigDecimal
            if (quote != null) {
                // 回收商支付已接受的报价：报价 + 平台服务费 + 所选包赔
                goodsAmt = dec(quote.quoteAmt)
                amount = goodsAmt.add(scale(goodsAmt.multiply(dec(d.recvPlateRate))))
                if (req.has("buyPerm")) amount = amount.add(scale(goodsAmt.multiply(dec(d.recvPermRate))))
            } else {
                onSale(g)
                if (g.goodsType == 3) fail("租号商品请选择租期后下单")
                val specId = req.opt("specId")
                if (specId != null) {
                    val spec = g.spec.firstOrNull { it.id.toString() == specId } ?: fail("规格不存在")
                    val num = req.int("num", 1)
                    if (num < 1) fail("请选择购买数量")
                    if (num > spec.stock) fail("库存不足")
                    goodsAmt = dec(spec.price).multiply(BigDecimal(num))
                    amount = goodsAmt
                } else {
                    goodsAmt = dec(g.price)
                    amount = goodsAmt.add(dec(tradeFee(d, g.price)))
                    val cover = req.opt("buyPerm")?.let { id -> d.permCovers.firstOrNull { it.id.toString() == id } ?: fail("保障服务不存在") }
                    if (cover != null && g.openMerPerm == 0) amount = amount.add(scale(goodsAmt.multiply(dec(cover.feeRate))))
                }
            }
            val order = pendingOrder(req, u, g, goodsAmt, amount, 0)
            pay(req, u, "order", order.payId, g, amount) { paid(s, order, g, req) }
        }

        // 租号下单并支付：goodsId, hireType（"1" 按小时、"2" 10 小时、"3" 包天、"4" 包夜、"5" 包周）, hireHour,
        // payType, paySubType, balancePay, [isPayAgain, orderId]
        r.api("orderHirePay") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("goodsId")) ?: fail("商品不存在或已删除")
            if (g.merId == u.uid) fail("不能租用自己的商品")
            if (g.goodsType != 3) fail("该商品不支持租用")
            onSale(g)
            if (s.orders.any { it.goodsId == g.id && it.state == 4 }) fail("商品正在租用中")
            val hireType = req.str("hireType", "1")
            val hours: Int
            val amount: BigDecimal
            if (hireType == "1") {
                hours = req.int("hireHour")
                if (hours < g.startHireLen.coerceAtLeast(1)) fail("${g.startHireLen.coerceAtLeast(1)}小时起租")
                if (hours > 720) fail("单次最多租用720小时")
                amount = dec(g.hourPrice.ifEmpty { g.price }).multiply(BigDecimal(hours))
            } else {
                hours = PACKAGE_HOURS[hireType] ?: fail("请选择租期")
                val price = when (hireType) {
                    "2" -> g.tenHourPrice
                    "3" -> g.dayHirePrice
                    "4" -> g.eveningHirePrice
                    else -> g.weekHirePrice
                }
                if (price.isEmpty()) fail("该商品未设置此租期")
                amount = dec(price)
            }
            val order = pendingOrder(req, u, g, amount, amount, hours)
            pay(req, u, "hire", order.payId, g, amount) { paid(s, order, g, req) }
        }

        // 诚心卖服务费：goodsId, payType, paySubType, balancePay（卖家为自己的商品支付）
        r.api("sellBuySincereSev") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("goodsId")) ?: fail("商品不存在或已删除")
            if (g.merId != u.uid) fail("只能为自己的商品支付诚心卖服务费")
            if (g.sincereSell == 1) fail("该商品已开通诚心卖")
            val payId = req.str("orderId").takeIf { req.int("isPayAgain") == 1 && it.isNotEmpty() } ?: newPayId(s, "S")
            pay(req, u, "sincere", payId, g, dec(data(s).sincereFee)) { g.sincereSell = 1 }
        }

        // 诚心卖付费后查询上架的商品：goodsId
        r.api("sellQryOrderId") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("goodsId")) ?: fail("商品不存在或已删除")
            if (g.merId != u.uid) fail("只能查询自己的商品")
            linkedMapOf("id" to g.id.toString())
        }

        // 余额充值：payType, rechargeAmt, balancePay, paySubType
        r.api("userRecharge") { req ->
            val s = req.state
            val u = req.requireUser()
            if (req.bool("balancePay")) fail("充值不能使用余额支付")
            val amt = req.opt("rechargeAmt")?.toBigDecimalOrNull() ?: fail("请输入充值金额")
            if (amt.signum() <= 0) fail("充值金额不能为零")
            if (amt > BigDecimal(50000)) fail("单笔充值不能超过50000元")
            pay(req, u, "recharge", newPayId(s, "R"), null, amt) {}
        }

        // 查询支付结果：payId
        r.api("qryPayResult") { req ->
            val p = record(req)
            linkedMapOf("payId" to p.payId, "payState" to p.payState, "amount" to p.amount)
        }

        // 支付未完成（取消、失败）后 app 回报：payId。关闭这次支付，待付款订单仍可再次支付
        r.api("rebackPayResult") { req ->
            val p = record(req)
            if (p.payState == "2") fail("订单已支付")
            p.payState = "4"
            ok(linkedMapOf("payId" to p.payId, "payState" to p.payState), "已取消支付")
        }

        // 回收报价确认（卖家等待付款 / 回收商去付款）：goodsId
        r.api("accRecvConfirm") { req ->
            val s = req.state
            val u = req.requireUser()
            val d = data(s)
            val g = s.goods(req.opt("goodsId") ?: req.opt("id")) ?: fail("商品不存在或已删除")
            val quote = d.quotes.firstOrNull { it.goodsId == g.id && it.state == 1 } ?: fail("该商品暂无待付款的回收报价")
            if (u.uid != g.merId && u.uid != quote.recvUid) fail("无权查看该回收报价")
            val amt = dec(quote.quoteAmt)
            val closeAt = State.parseTime(quote.acceptTime) + d.recvPayMinutes * 60_000L
            val seller = s.user(g.merId)
            val recycler = s.user(quote.recvUid)
            linkedMapOf(
                "goodsId" to g.id,
                "quotaId" to quote.id,
                "gameName" to (s.game(g.gameId)?.name ?: ""),
                "areaName" to (s.area(g.gameId, g.areaId)?.srvName ?: ""),
                "goodsImg" to req.imgUrls(g).joinToString(","),
                "confs" to g.confVals.map { linkedMapOf("cnName" to it.cnName, "value" to Json.gson.toJson(it.value)) },
                "pubAccUserHeadImg" to req.url(seller?.headImg ?: ""),
                "pubAccUserNickName" to (seller?.nickName ?: ""),
                "recvAccUserHeadImg" to req.url(recycler?.headImg ?: ""),
                "recvAccUserNickName" to s.storeName(quote.recvUid),
                "recvQuoteAmt" to money(amt),
                "maxQuoteAmt" to money(d.quotes.filter { it.goodsId == g.id }.maxOf { dec(it.quoteAmt) }),
                "quoteNum" to d.quotes.count { it.goodsId == g.id }.toString(),
                "bindFee" to money(d.recvBindFee),
                "plateFee" to money(scale(amt.multiply(dec(d.recvPlateRate)))),
                "permFee" to money(scale(amt.multiply(dec(d.recvPermRate)))),
                "closeMsec" to (closeAt - s.now()).coerceAtLeast(0),
            )
        }

        // 卖家取消等待回收商付款：quotaId（报价回到未接受，回收商的待付款订单取消）
        r.api("accRecvCancelAcceptQuote") { req ->
            val s = req.state
            val u = req.requireUser()
            val id = req.opt("quotaId") ?: req.opt("quotaid") ?: fail("报价不存在")
            val quote = data(s).quotes.firstOrNull { it.id == id } ?: fail("报价不存在")
            val g = s.goods.firstOrNull { it.id == quote.goodsId } ?: fail("商品不存在或已删除")
            if (g.merId != u.uid) fail("只能取消自己商品的报价")
            if (quote.state != 1) fail("报价已取消")
            quote.state = 0
            s.orders.filter { it.goodsId == g.id && it.buyerUid == quote.recvUid && it.state == 5 }.forEach { it.state = 0 }
            ok(linkedMapOf("quotaId" to quote.id, "state" to quote.state), "已取消等待")
        }
    }

    // -------------------------------------------------------------------------------------------- helpers

    private fun dec(v: Any?): BigDecimal = v?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    private fun scale(v: BigDecimal): BigDecimal = v.setScale(2, RoundingMode.HALF_DOWN)

    /** 交易服务费：成交价 × tradeFeeRate，不低于 minTradeFee */
    fun tradeFee(d: PayData, price: String): String =
        money(scale(dec(price).multiply(dec(d.tradeFeeRate))).max(dec(d.minTradeFee)))

    private fun onSale(g: GoodsData) {
        if (g.state == 2) fail("商品已售出")
        if (g.state != 1) fail("商品已下架")
    }

    /** 新的支付号（P 订单、S 诚心卖、R 充值；其它区可用自己的前缀） */
    fun newPayId(s: State, prefix: String): String =
        prefix + State.fmtTime(s.now()).take(10).replace("-", "") + s.nextId()

    /** 渠道 -> app 的 jumpType：1 支付宝 APP、3 扫码、4 银联商务（支付宝）、2 其它 */
    private fun jumpType(paySubType: String): Int = when (paySubType) {
        "11" -> 1
        "21" -> 4
        "30", "31", "99" -> 3
        else -> 2
    }

    /** 该买家此商品的待付款订单（再次支付时为 orderId 指定的那个），没有就新建 */
    private fun pendingOrder(req: Request, u: UserData, g: GoodsData, goodsAmt: BigDecimal, amount: BigDecimal, hours: Int): OrderData {
        val s = req.state
        val again = req.int("isPayAgain") == 1
        val order = if (again) {
            s.orders.firstOrNull { it.payId == req.str("orderId") && it.buyerUid == u.uid && it.goodsId == g.id && it.state == 5 }
                ?: fail("订单已失效，请重新下单")
        } else {
            s.orders.firstOrNull { it.buyerUid == u.uid && it.goodsId == g.id && it.state == 5 }
                ?: OrderData(payId = newPayId(s, "P"), goodsId = g.id, buyerUid = u.uid, merId = g.merId).also { s.orders.add(it) }
        }
        order.orderType = g.goodsType
        order.goodsAmt = money(goodsAmt)
        order.profitAmt = money(goodsAmt)
        order.orderAmt = money(amount)
        order.hireHour = hours
        order.orderTime = s.nowStr()
        return order
    }

    /**
     * 发起一次支付（请求体里的 payType、paySubType、balancePay）。余额支付：余额不足拒绝，够则扣款并
     * [onPaid]；渠道支付：渠道须受支持，记录待支付，回答 app 去支付的方式（jumpType、payParam），支付服务
     * 不可得，所以它一直未支付。其它区的付费接口（保证金、开通业务等）也可用它，qryPayResult 同样查得到。
     */
    fun pay(req: Request, u: UserData, kind: String, payId: String, g: GoodsData?, amount: BigDecimal, onPaid: () -> Unit): Answer {
        val s = req.state
        val d = data(s)
        val balancePay = req.bool("balancePay")
        val payType = req.str("payType")
        // paySubType 为空（支付结果页的重新支付、充值结果）时按该 payType 的渠道
        val paySubType = req.str("paySubType").ifEmpty { d.channels.firstOrNull { it.payType.toString() == payType }?.paySubType?.toString() ?: "" }
        val amt = money(amount)
        if (balancePay) {
            val balance = dec(u.balance)
            if (balance < dec(amt)) fail("余额不足，可用余额${money(balance)}元")
            u.balance = money(balance.subtract(dec(amt)))
        } else if (d.channels.none { it.payType.toString() == payType && it.paySubType.toString() == paySubType }) {
            fail("请选择支付方式")
        }
        val record = PayRecord(payId, u.uid, kind, g?.id ?: 0, amt, payType, paySubType, balancePay, if (balancePay) "2" else "1", s.nowStr())
        d.payments.removeAll { it.payId == payId }
        d.payments.add(record)
        if (balancePay) {
            onPaid()
            return ok(linkedMapOf("payId" to payId, "payState" to record.payState, "jumpType" to 0, "payParam" to ""), "支付成功")
        }
        val jump = jumpType(paySubType)
        val param = when (jump) {
            // The payParam here is built with a fixed app_id "stub", no signature and the trade
            // fields at top level, unlike the order string Alipay's app payment takes, which
            // carries the trade fields inside biz_content and a merchant signature (sign,
            // sign_type), so handing this text to the Alipay SDK cannot complete a payment.
            1 -> "app_id=stub&method=alipay.trade.app.pay&out_trade_no=$payId&total_amount=$amt&subject=${g?.title ?: "余额充值"}"
            3 -> req.url("pay/qr/$payId")
            4 -> Json.gson.toJson(linkedMapOf("payId" to payId, "amount" to amt, "payChannel" to "02"))
            else -> ""
        }
        return ok(linkedMapOf("payId" to payId, "payState" to record.payState, "jumpType" to jump, "payParam" to param), "请完成支付")
    }

    /** 余额付清后：订单已支付（租号进入租用中），单件商品售出（卖家经 IM 收到买家的确认账密卡片，msgType 100），规格商品扣库存 */
    private fun paid(s: State, order: OrderData, g: GoodsData, req: Request) {
        order.payState = 1
        order.state = if (g.goodsType == 3) 4 else 1
        val spec = req.opt("specId")?.let { id -> g.spec.firstOrNull { it.id.toString() == id } }
        when {
            spec != null -> spec.stock -= req.int("num", 1)
            g.goodsType in 1..2 -> g.state = 2
        }
        data(s).quotes.filter { it.goodsId == g.id && it.state == 1 && it.recvUid == order.buyerUid }.forEach { it.state = 0 }
        if (g.goodsType in 1..2) MessageRoutes.sendIm(s, order.buyerUid, order.merId, mapOf("msgType" to "100", "payId" to order.payId,
            "jsonContent" to Json.gson.toJson(mapOf("account" to g.gameAcc, "accountPwd" to g.gamePwd))), "[确认账密] ${g.title}")
    }

    private fun record(req: Request): PayRecord {
        val u = req.requireUser()
        val payId = req.opt("payId") ?: fail("支付记录不存在")
        return data(req.state).payments.firstOrNull { it.payId == payId && it.uid == u.uid } ?: fail("支付记录不存在")
    }
}
