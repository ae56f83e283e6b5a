// Backend server stand-in (the real marketplace backend can't be had): goods management (my listed / taken
// down / sold goods, delete, relist), the buyer's orders and their actions (details, cancel, remind to ship,
// confirm receipt, evaluate), after-sales (reasons, apply, list, details, negotiation). Orders are State.orders (seeded,
// and made by PayRoutes); the area's own seed is data/orders.json.
package com.example.tanwanmaoproject.server

import java.math.BigDecimal

data class ReasonData(var type: String = "1", var reasonId: String = "", var reason: String = "")

/** 协商记录：userType 1 买家、2 卖家、3 平台客服 */
data class TalkData(var uid: String = "", var userType: Int = 1, var desc: String = "", var imgs: String = "", var time: String = "")

/** 一单一个售后（payId = 订单）。dealState 0 已撤销、1 处理中、2 处理完成、3 已完成 */
data class AfsaleData(
    var payId: String = "",
    var reasonId: String = "",
    var reason: String = "",
    var dealState: Int = 1,
    var refundAmt: String = "",
    var createTime: String = "",
    var talks: MutableList<TalkData> = mutableListOf(),
)

/** data/orders.json 的形状 */
class OrdersData(
    var gamePackages: MutableMap<String, String> = mutableMapOf(),
    var reasons: MutableList<ReasonData> = mutableListOf(),
    var afsales: MutableList<AfsaleData> = mutableListOf(),
)

/**
 * app 的订单状态筛选 payStatus -> 订单 state："1" 待付款(5)、"2" 待发货(1)、"0" 待收货(2)、"4" 已完成(3)、
 * "3" 已取消(0)（"我的"页第四个入口，角标 endNum）、"5" 租用中(4)；未给时不筛选
 */
fun payStates(payStatus: String?): List<String>? = when (payStatus) {
    null -> null
    "1" -> listOf("5")
    "2" -> listOf("1")
    "0" -> listOf("2")
    "3" -> listOf("0")
    "4" -> listOf("3")
    "5" -> listOf("4")
    else -> listOf("-1")
}

object OrderRoutes : Area {
    /** 提醒发货的间隔 */
    private const val REMIND_GAP_MS = 10 * 60_000L

    fun data(s: State): OrdersData = s.bag("orders") {
        val json = s.data("orders.json")
        val d = if (json != null) Json.gson.fromJson(json, OrdersData::class.java) else OrdersData()
        d.afsales.forEach { a ->
            a.createTime = State.absTime(a.createTime, s.now())
            a.talks.forEach { it.time = State.absTime(it.time, s.now()) }
        }
        d
    }

    /** 我的商品（未删除） */
    private fun myGoods(req: Request, u: UserData): GoodsData {
        val g = req.state.goods(req.opt("goodsId")) ?: fail("商品不存在或已删除")
        if (g.merId != u.uid) fail("只能操作自己的商品")
        return g
    }

    /** 我买的或我卖的订单 */
    private fun myOrder(req: Request, u: UserData, key: String): OrderData {
        val o = req.state.order(req.opt(key)) ?: fail("订单不存在")
        if (o.buyerUid != u.uid && o.merId != u.uid) fail("无权查看该订单")
        return o
    }

    /** 我买的订单 */
    private fun boughtOrder(req: Request, u: UserData, key: String): OrderData {
        val o = req.state.order(req.opt(key)) ?: fail("订单不存在")
        if (o.buyerUid != u.uid) fail("无权操作该订单")
        return o
    }

    private fun goodsOf(s: State, o: OrderData): GoodsData? = s.goods.firstOrNull { it.id == o.goodsId }

    private fun afsale(req: Request, u: UserData): Pair<AfsaleData, OrderData> {
        val o = myOrder(req, u, "id")
        val a = data(req.state).afsales.firstOrNull { it.payId == o.payId } ?: fail("该订单没有售后")
        return a to o
    }

    override fun register(r: Routes) {
        // 我发布的商品：current, size, qryType（"" 全部、"1" 已上架、"2" 已下架、"3" 已售出）, keywords
        r.api("userQrySaleOrOffGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            val state = when (req.opt("qryType")) { "1" -> "1"; "2" -> "0"; "3" -> "2"; else -> null }
            val list = s.goods.filter { it.merId == u.uid && it.deleted == 0 }
                .whereEq(state) { it.state }
                .whereKeyword(req.opt("keywords"), { it.title })
                .sortedByDescending { State.parseTime(it.createTime) }
            req.page(list, 10) { req.goodsRecord(it) }
        }

        // 删除已下架的商品：goodsId
        r.api("userDelOffGoods") { req ->
            val g = myGoods(req, req.requireUser())
            if (g.state != 0) fail("只能删除已下架的商品")
            g.deleted = 1
            ok(linkedMapOf("goodsId" to g.id.toString()), "删除成功")
        }

        // 重新上架：goodsId（违规下架的不可再上架）
        r.api("userReLineGoods") { req ->
            val g = myGoods(req, req.requireUser())
            if (g.state != 0) fail(if (g.state == 2) "商品已售出" else "商品已在售")
            if (g.offSubState == 1 || g.offSubState == 2) fail("商品因违反规则被下架，不可再次上架")
            g.state = 1
            ok(linkedMapOf("goodsId" to g.id.toString(), "goodsState" to g.state), "重新上架成功")
        }

        // 我买到的订单：current, size, qryType（"1" 购买、"2" 租号）, payStatus, keyWord
        r.api("userQryMyBuyProGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            val rent = req.opt("qryType") == "2"
            val list = s.orders.filter { it.buyerUid == u.uid && (it.orderType == 3) == rent }
                .whereIn(payStates(req.opt("payStatus"))) { it.state }
                .whereKeyword(req.opt("keyWord"), { goodsOf(s, it)?.title })
                .sortedByDescending { State.parseTime(it.orderTime) }
            req.page(list, 10) { req.orderRecord(it) }
        }

        // 订单详情（买家或卖家）：payId。卖家交付后（待收货、已完成）买家可见账号密码；租号不给账号（自动上号）
        r.api("orderPayDetail") { req ->
            val s = req.state
            val u = req.requireUser()
            val o = myOrder(req, u, "payId")
            val g = goodsOf(s, o)
            val row = req.orderRecord(o)
            val payInfo = LinkedHashMap(row)
            payInfo["hireEndTime"] = if (o.orderType == 3) State.fmtTime(State.parseTime(o.orderTime) + o.hireHour * 3_600_000L) else ""
            val goodsInfo = linkedMapOf(
                "goodsId" to o.goodsId.toString(),
                "goodsTitle" to row["goodsTitle"],
                "goodsImg" to row["goodsImg"],
                "gameName" to row["gameName"],
                "gamePackage" to (g?.let { data(s).gamePackages[it.gameId.toString()] } ?: ""),
                "gameLabels" to row["gameLabels"],
            )
            val acc = if (o.orderType != 3 && o.state in 2..3 && o.gameAccount.isNotEmpty())
                linkedMapOf("gameAccount" to o.gameAccount, "gamePwd" to o.gamePwd, "phone" to o.phone) else null
            linkedMapOf("payInfo" to payInfo, "goodsInfo" to goodsInfo, "accInfo" to acc)
        }

        // 取消订单（买家，待付款）：id。本单未完成的支付一并关闭
        r.api("orderCancenOrder") { req ->
            val s = req.state
            val o = boughtOrder(req, req.requireUser(), "id")
            if (o.state != 5) fail("只有待付款的订单可以取消")
            o.state = 0
            PayRoutes.data(s).payments.filter { it.payId == o.payId && it.payState == "1" }.forEach { it.payState = "4" }
            ok(linkedMapOf("payId" to o.payId, "state" to o.state), "订单已取消")
        }

        // 提醒卖家发货（买家，待发货）：id。10 分钟内只能提醒一次
        r.api("orderBuyRemindSellSend") { req ->
            val s = req.state
            val o = boughtOrder(req, req.requireUser(), "id")
            if (o.state != 1) fail("订单当前状态不能提醒发货")
            val last = (o.ext["remindTime"] as? String)?.let { State.parseTime(it) } ?: 0L
            if (s.now() - last < REMIND_GAP_MS) fail("您已提醒过卖家，请稍后再试")
            o.ext["remindTime"] = s.nowStr()
            ok(linkedMapOf("payId" to o.payId, "remindTime" to o.ext["remindTime"]), "已提醒卖家发货")
        }

        // 确认收货（买家，待收货）：payId。订单完成，卖家收益进入卖家余额
        r.api("orderConFirmRecv") { req ->
            val s = req.state
            val o = boughtOrder(req, req.requireUser(), "payId")
            if (o.state != 2) fail("订单当前状态不能确认收货")
            o.state = 3
            s.user(o.merId)?.let { it.balance = money(BigDecimal(money(it.balance)).add(BigDecimal(money(o.profitAmt)))) }
            ok(linkedMapOf("payId" to o.payId, "state" to o.state), "确认收货成功")
        }

        // 评价（买家，已完成的订单，一单一次）：payId, star（1-5）, evaluateDesc
        r.api("orderPayGoodsEva") { req ->
            val s = req.state
            val u = req.requireUser()
            val o = boughtOrder(req, u, "payId")
            if (o.state != 3) fail("订单未完成，不能评价")
            if (o.hasEvaluate == 1) fail("该订单已评价")
            val star = req.int("star")
            if (star !in 1..5) fail("请选择商品评分")
            val desc = req.str("evaluateDesc")
            if (desc.isEmpty()) fail("请输入评价内容")
            s.evaluations += EvaluateData(o.payId, u.uid, star, desc, s.nowStr())
            o.hasEvaluate = 1
            ok(linkedMapOf("payId" to o.payId, "hasEvaluate" to o.hasEvaluate), "评价成功")
        }

        // 原因选项：type（"1" 申请售后）
        r.api("commonQryReasonConf") { req ->
            data(req.state).reasons.filter { it.type == req.str("type", "1") }
                .map { linkedMapOf("reasonId" to it.reasonId, "reason" to it.reason) }
        }

        // 申请售后（买家；待发货、待收货、已完成的购买订单，一单一次）：payId, reasonId
        r.api("orderApplyAfsale") { req ->
            val s = req.state
            val u = req.requireUser()
            val o = boughtOrder(req, u, "payId")
            if (o.orderType == 3 || o.state !in 1..3) fail("该订单不能申请售后")
            val d = data(s)
            if (o.hasAfSale == 1 || d.afsales.any { it.payId == o.payId }) fail("该订单已申请过售后")
            val reason = d.reasons.firstOrNull { it.reasonId == req.str("reasonId") } ?: fail("请选择售后原因")
            val a = AfsaleData(o.payId, reason.reasonId, reason.reason, 1, "", s.nowStr())
            a.talks += TalkData(u.uid, 1, "申请售后：${reason.reason}", "", a.createTime)
            a.talks += TalkData("", 3, "已收到您的售后申请，客服将在24小时内介入处理", "", a.createTime)
            d.afsales += a
            o.hasAfSale = 1
            ok(linkedMapOf("payId" to o.payId, "dealState" to a.dealState), "售后申请已提交")
        }

        // 售后订单：current, size, type（"1" 我买到的、"2" 我卖出的）；最新的在前
        r.api("orderQryBuyAfsaleList") { req ->
            val s = req.state
            val u = req.requireUser()
            val seller = req.opt("type") == "2"
            val list = data(s).afsales.mapNotNull { a -> s.order(a.payId)?.let { a to it } }
                .filter { (_, o) -> if (seller) o.merId == u.uid else o.buyerUid == u.uid }
                .sortedByDescending { State.parseTime(it.first.createTime) }
            req.page(list, 10) { (a, o) ->
                val g = goodsOf(s, o)
                linkedMapOf(
                    "payId" to o.payId,
                    "merCover" to req.url(s.user(o.merId)?.headImg ?: ""),
                    "imgs" to (g?.let { req.imgUrls(it).joinToString(",") } ?: ""),
                    "goodsTitle" to (g?.title ?: ""),
                    "merName" to s.storeName(o.merId),
                    "dealState" to a.dealState,
                    "refundAmt" to a.refundAmt,
                )
            }
        }

        // 售后详情（买家或卖家）：id（订单 payId）
        r.api("orderQryAfsaleDetail") { req ->
            val s = req.state
            val u = req.requireUser()
            val (a, o) = afsale(req, u)
            val g = goodsOf(s, o)
            linkedMapOf(
                "payId" to o.payId,
                "goodsTitle" to (g?.title ?: ""),
                "imgs" to (g?.let { req.imgUrls(it).joinToString(",") } ?: ""),
                "merName" to s.storeName(o.merId),
                "orderAmt" to money(o.orderAmt),
                "reason" to a.reason,
                "dealState" to a.dealState,
                "refundAmt" to a.refundAmt,
                "createTime" to a.createTime,
                "userType" to if (o.buyerUid == u.uid) 1 else 2,
            )
        }

        // 售后协商记录：id；按时间先后
        r.api("orderQryAfsaleTalkRecord") { req ->
            val s = req.state
            val (a, _) = afsale(req, req.requireUser())
            a.talks.map { t ->
                linkedMapOf(
                    "headImg" to req.url(s.user(t.uid)?.headImg ?: ""),
                    "submitTime" to t.time,
                    "submitDesc" to t.desc,
                    "userType" to t.userType,
                    "imgs" to t.imgs.split(",").filter { it.isNotEmpty() }.joinToString(",") { req.url(it) }.ifEmpty { null },
                )
            }
        }

        // 补充协商说明（买家或卖家，处理中的售后）：id, submitDesc
        r.api("orderAfsaleSubmitTalk") { req ->
            val s = req.state
            val u = req.requireUser()
            val (a, o) = afsale(req, u)
            if (a.dealState != 1) fail("售后已结束，不能再补充说明")
            val desc = req.str("submitDesc")
            if (desc.isEmpty()) fail("请输入补充说明")
            if (desc.length > 200) fail("补充说明不能超过200字")
            a.talks += TalkData(u.uid, if (o.buyerUid == u.uid) 1 else 2, desc, "", s.nowStr())
            ok(linkedMapOf("payId" to o.payId, "talks" to a.talks.size), "提交成功")
        }
    }
}
