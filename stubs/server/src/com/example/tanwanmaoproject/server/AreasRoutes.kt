// Backend server stand-in (the real marketplace backend can't be had): the zones (rental and restricted-sale
// game menus, the special-price zone's game labels and composite goods) and the merchant businesses (packages
// and deposit of data/areas.json, paying the deposit, opening a business). No payment service is ever reached:
// paying by channel records an unpaid payment (payState "1", answered by PayRoutes' qryPayResult); only a
// balance that covers the amount is drawn on, which then counts the deposit as paid / opens the business.
package com.example.tanwanmaoproject.server

import java.math.BigDecimal

/** 一档套餐：id、月数、价格 */
data class MealItem(var id: String = "", var month: Int = 0, var amt: String = "0.00")

/** 一种商家业务：mealType、名称、保证金、开通后店铺上的标识（StoreData 的字段名）、套餐 */
data class MealConf(
    var mealType: String = "",
    var name: String = "",
    var deposit: String = "0.00",
    var flag: String = "",
    var items: MutableList<MealItem> = mutableListOf(),
)

/** data/areas.json 的形状，加上运行中的已缴保证金（uid|mealType -> 金额）和已开通的业务（uid|mealType -> 到期时间） */
class AreasData(var meals: MutableList<MealConf> = mutableListOf()) {
    val deposits: MutableMap<String, BigDecimal> = LinkedHashMap()
    val opened: MutableMap<String, String> = LinkedHashMap()
}

object AreasRoutes : Area {
    /** 本区的数据（首次使用时从 data/areas.json 载入；tests read and change it the same way） */
    fun data(s: State): AreasData = s.bag("areas") {
        val json = s.data("areas.json")
        if (json != null) Json.gson.fromJson(json, AreasData::class.java) else AreasData()
    }

    override fun register(r: Routes) {
        // 专区的游戏菜单：labelType "4" 有在租账号的游戏，"1" 有在售限售账号的游戏；不传（出租选择游戏）为全部可出租的游戏；current, size
        r.api("qryHireGame") { req ->
            val s = req.state
            val wanted: ((GoodsData) -> Boolean)? = when (req.opt("labelType")) {
                null -> null
                "4" -> { g -> g.goodsType == 3 }
                "1" -> { g -> g.restSale == 1 }
                else -> fail("不支持的专区")
            }
            val games = s.games.filter { game -> wanted == null || onSale(s).any { it.gameId == game.id && wanted(it) } }.sortedBy { it.sort }
            req.page(games, 20) { req.zoneGame(it) }
        }

        // 特价自营区的游戏标签：有在售综合商品的游戏，value 为游戏 id
        r.api("indexQrySelfAccountLabel") { req ->
            val s = req.state
            s.games.filter { game -> onSale(s).any { it.gameId == game.id && it.goodsType in 4..10 } }.sortedBy { it.sort }
                .map { linkedMapOf("value" to it.id.toString(), "labelName" to it.name) }
        }

        // 综合商品：gameId, gameAreaId, minPrice, maxPrice（0 为不限）, priceSort, synthesizeSort, current, size
        r.api("indexQryCompositeGoods") { req ->
            val s = req.state
            val list = onSale(s).filter { it.goodsType in 4..10 }
                .whereEq(req.opt("gameId")) { it.gameId }
                .whereEq(req.opt("gameAreaId")) { it.areaId }
                .wherePrice(req.double("minPrice"), req.double("maxPrice")) { it.price }
            req.page(req.zoneSort(list), 10) { req.goodsCard(it) }
        }

        // 商家业务的套餐与保证金：mealType
        r.api("qryMealInfo") { req ->
            val u = req.requireUser()
            val meal = meal(req)
            val d = data(req.state)
            val deposit = dec(meal.deposit)
            val paid = d.deposits[key(u, meal)] ?: BigDecimal.ZERO
            val nonPay = (deposit - paid).max(BigDecimal.ZERO)
            linkedMapOf(
                "mealType" to meal.mealType,
                "mealName" to meal.name,
                "mealData" to meal.items.map {
                    linkedMapOf("id" to it.id, "month" to it.month.toString(), "amt" to money(it.amt), "nonPayDepositAmt" to money(nonPay))
                },
                "busiDepositAmt" to money(deposit),
                "hasPayDepositAmt" to money(paid),
                "nonPayDepositAmt" to money(nonPay),
                "openState" to if (d.opened.containsKey(key(u, meal))) 1 else 0,
                "expireTime" to (d.opened[key(u, meal)] ?: ""),
            )
        }

        // 缴纳保证金：mealType, payType, paySubType, balancePay（金额为待缴的保证金）
        r.api("orderPayDepositAmt") { req ->
            val s = req.state
            val u = req.requireUser()
            val meal = meal(req)
            val d = data(s)
            val k = key(u, meal)
            val nonPay = dec(meal.deposit) - (d.deposits[k] ?: BigDecimal.ZERO)
            if (nonPay.signum() <= 0) fail("没有待缴纳的保证金费用")
            pay(req, u, "deposit", nonPay) { d.deposits[k] = dec(meal.deposit) }
        }

        // 开通业务（购买套餐）：mealId, payType, paySubType, balancePay。须先缴清保证金；已开通的顺延
        r.api("userOpenSrv") { req ->
            val s = req.state
            val u = req.requireUser()
            val d = data(s)
            val mealId = req.opt("mealId") ?: fail("请选择套餐")
            val meal = d.meals.firstOrNull { m -> m.items.any { it.id == mealId } } ?: fail("套餐不存在")
            val item = meal.items.first { it.id == mealId }
            val k = key(u, meal)
            if ((d.deposits[k] ?: BigDecimal.ZERO) < dec(meal.deposit)) fail("请先缴纳${meal.name}保证金")
            pay(req, u, "openSrv", dec(item.amt)) {
                val from = d.opened[k]?.let { State.parseTime(it) }?.takeIf { it > s.now() } ?: s.now()
                d.opened[k] = State.fmtTime(from + item.month * 30L * 86_400_000L)
                val store = s.store(u.uid) ?: StoreData(merId = u.uid, name = u.nickName, createTime = s.nowStr()).also { s.stores.add(it) }
                when (meal.flag) {
                    "accBigSeller" -> store.accBigSeller = 1
                    "hireBigSeller" -> store.hireBigSeller = 1
                    "permCoverMer" -> store.permCoverMer = 1
                    "compositeSeller" -> store.compositeSeller = 1
                }
            }
        }
    }

    // -------------------------------------------------------------------------------------------- helpers

    private fun dec(v: Any?): BigDecimal = v?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    private fun key(u: UserData, meal: MealConf) = u.uid + "|" + meal.mealType
    private fun onSale(s: State): List<GoodsData> = s.goods.filter { it.state == 1 && it.deleted == 0 }

    private fun meal(req: Request): MealConf {
        val type = req.opt("mealType") ?: fail("请选择业务类型")
        return data(req.state).meals.firstOrNull { it.mealType == type } ?: fail("业务类型不存在")
    }

    /** 专区的游戏（bean QryHotGameBean） */
    private fun Request.zoneGame(g: GameData): Map<String, Any?> {
        val mine = onSale(state).filter { it.gameId == g.id }
        return linkedMapOf(
            "gameId" to g.id.toString(),
            "gameName" to g.name,
            "gameIcon" to url(g.icon),
            "autoLoginType" to g.autoLoginType,
            "finishProCount" to mine.count { it.goodsType in 1..2 }.toString(),
            "hireProCount" to mine.count { it.goodsType == 3 }.toString(),
            "compositeCount" to mine.count { it.goodsType in 4..10 }.toString(),
        )
    }

    /** 排序：priceSort 1 价格升序、2 降序；否则 synthesizeSort 2 最新发布、1 综合（想要+浏览多的在前）、其它按编号 */
    private fun Request.zoneSort(list: List<GoodsData>): List<GoodsData> = when (opt("priceSort")) {
        "1" -> list.sortedBy { it.price.toDoubleOrNull() ?: 0.0 }
        "2" -> list.sortedByDescending { it.price.toDoubleOrNull() ?: 0.0 }
        else -> when (opt("synthesizeSort")) {
            "2" -> list.sortedByDescending { State.parseTime(it.createTime) }
            "1" -> list.sortedWith(compareByDescending<GoodsData> { state.userWants(it) + it.views }.thenByDescending { State.parseTime(it.createTime) })
            else -> list.sortedBy { it.id }
        }
    }

    /**
     * 发起一次支付（记在 PayRoutes 的支付记录里，qryPayResult 查得到）。余额支付：余额不足拒绝，够则扣款并
     * [onPaid]；渠道支付：渠道须受支持，记录待支付，回答 app 去支付的方式（jumpType、payParam）。
     */
    private fun pay(req: Request, u: UserData, kind: String, amount: BigDecimal, onPaid: () -> Unit): Answer {
        val s = req.state
        val pays = PayRoutes.data(s)
        val balancePay = req.bool("balancePay")
        val payType = req.str("payType")
        val paySubType = req.str("paySubType")
        val amt = money(amount)
        if (balancePay) {
            val balance = dec(u.balance)
            if (balance < dec(amt)) fail("余额不足，可用余额${money(balance)}元")
            u.balance = money(balance - dec(amt))
        } else if (pays.channels.none { it.payType.toString() == payType && it.paySubType.toString() == paySubType }) {
            fail("请选择支付方式")
        }
        val payId = "B" + State.fmtTime(s.now()).take(10).replace("-", "") + s.nextId()
        pays.payments.add(PayRecord(payId, u.uid, kind, 0, amt, payType, paySubType, balancePay, if (balancePay) "2" else "1", s.nowStr()))
        if (balancePay) {
            onPaid()
            return ok(linkedMapOf("payId" to payId, "payState" to "2", "jumpType" to 0, "payParam" to ""), "支付成功")
        }
        // 渠道 -> app 的 jumpType（与 PayRoutes 相同）：1 支付宝 APP、3 扫码、4 银联商务、2 其它
        val jump = when (paySubType) {
            "11" -> 1
            "21" -> 4
            "30", "31", "99" -> 3
            else -> 2
        }
        val param = when (jump) {
            1 -> "app_id=stub&method=alipay.trade.app.pay&out_trade_no=$payId&total_amount=$amt&subject=${if (kind == "deposit") "商家保证金" else "开通业务"}"
            3 -> req.url("pay/qr/$payId")
            4 -> Json.gson.toJson(linkedMapOf("payId" to payId, "amount" to amt, "payChannel" to "02"))
            else -> ""
        }
        return ok(linkedMapOf("payId" to payId, "payState" to "1", "jumpType" to jump, "payParam" to param), "请完成支付")
    }
}
