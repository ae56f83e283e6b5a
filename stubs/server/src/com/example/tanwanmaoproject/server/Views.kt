// Backend server stand-in (the real marketplace backend can't be had): the JSON shapes shared by several
// endpoints, built from the state with the field names the app's beans read.
package com.example.tanwanmaoproject.server

/** goodsType 分组：qryType "1" 成品号（1、2）、"2" 租号（3）、"3" 综合商品（4..10） */
fun goodsTypesOfQryType(qryType: String?): Set<Int>? = when (qryType) {
    "1" -> setOf(1, 2)
    "2" -> setOf(3)
    "3" -> (4..10).toSet()
    else -> null
}

// ------------------------------------------------------------------------------------------------ 店铺统计

fun State.storeName(merId: String): String = store(merId)?.name?.takeIf { it.isNotEmpty() } ?: user(merId)?.nickName ?: ""
fun State.saleOrderNums(merId: String): Int = orders.count { it.merId == merId && it.state == 3 }
fun State.saleRate(merId: String): Double {
    val done = orders.count { it.merId == merId && it.state == 3 }
    val cancelled = orders.count { it.merId == merId && it.state == 0 }
    return if (done + cancelled == 0) 1.0 else done.toDouble() / (done + cancelled)
}
fun State.onSaleGoods(merId: String): List<GoodsData> = goods.filter { it.merId == merId && it.state == 1 && it.deleted == 0 }
fun State.safeTransDay(merId: String): Long {
    val since = store(merId)?.createTime ?: user(merId)?.createTime ?: return 0
    return ((now() - State.parseTime(since)) / 86_400_000L).coerceAtLeast(0)
}
fun State.fansOf(merId: String): Int = follows.count { it.merId == merId }
fun State.userWants(g: GoodsData): Int = g.wantBase + g.wantUsers.size
fun State.paidCount(g: GoodsData): Int = orders.count { it.goodsId == g.id && it.state in 1..4 }

// ------------------------------------------------------------------------------------------------ 用户

/** 商家标识（无店铺为 0） */
fun State.sellerFlags(uid: String): Map<String, Int> {
    val s = store(uid)
    return linkedMapOf(
        "accBigSeller" to (s?.accBigSeller ?: 0),
        "hireBigSeller" to (s?.hireBigSeller ?: 0),
        "permCoverMer" to (s?.permCoverMer ?: 0),
        "compositeSeller" to (s?.compositeSeller ?: 0),
        "compositeBigSeller" to (s?.compositeSeller ?: 0),
    )
}

/** 登录结果（tuicore.util.User） */
fun Request.userJson(u: UserData, token: String?, loginState: Int = 1): Map<String, Any?> {
    val m = linkedMapOf<String, Any?>(
        "uid" to u.uid,
        "token" to token,
        "imSign" to u.imSign,
        "nickName" to u.nickName,
        "headImg" to url(u.headImg),
        "loginState" to loginState,
        "mobile" to u.phone,
        "bindPhone" to if (u.phone.isNotEmpty()) 1 else 0,
        "realCheck" to u.realCheck,
        "realState" to u.realCheck,
        "videoCheck" to u.videoCheck,
    )
    m.putAll(state.sellerFlags(u.uid))
    return m
}

// ------------------------------------------------------------------------------------------------ 商品

fun Request.imgUrls(g: GoodsData): List<String> = g.imgs.map { url(it) }

/** 商品卡片（bean RecordBean：首页、搜索、专区、店铺、聊天选商品） */
fun Request.goodsCard(g: GoodsData): Map<String, Any?> {
    val s = state.store(g.merId)
    val game = state.game(g.gameId)
    return linkedMapOf(
        "orderId" to g.id.toString(),
        "goodsId" to g.id.toString(),
        "goodsTitle" to g.title,
        "imgs" to imgUrls(g).joinToString(","),
        "orderFee" to money(g.price),
        "orderType" to g.goodsType,
        "goodsState" to g.state,
        "gameId" to g.gameId.toString(),
        "gameName" to (game?.name ?: ""),
        "gameAreaId" to g.areaId.toString(),
        "gameAreaName" to (state.area(g.gameId, g.areaId)?.srvName ?: ""),
        "gameLabels" to g.labels.toList(),
        "merId" to g.merId,
        "merName" to state.storeName(g.merId),
        "merCover" to url(state.user(g.merId)?.headImg ?: ""),
        "merPermCo" to (s?.permCoverMer ?: 0),
        "businessman" to if (s != null && (s.accBigSeller == 1 || s.hireBigSeller == 1 || s.compositeSeller == 1)) 1 else 0,
        "lineState" to (s?.online ?: 0),
        "userWants" to state.userWants(g).toString(),
        "payAmount" to state.paidCount(g),
        "timeDesc" to State.timeDesc(g.createTime, state.now()),
        "createTime" to g.createTime,
        "showEaseBuy" to g.easeBuy,
        "showRestSale" to g.restSale,
        "showGoodsPerm" to g.buyPerm,
        "showCanPerm" to g.canPerm,
        "sincereSell" to g.sincereSell,
        "showMerSend" to g.merSend,
        "loginType" to g.loginType,
        "startHireLen" to g.startHireLen,
        "hourPrice" to g.hourPrice,
        "choseStatus" to false,
    )
}

/** 卖家自己的商品行（bean Record：商品管理、在售商品） */
fun Request.goodsRecord(g: GoodsData): Map<String, Any?> = linkedMapOf(
    "goodsId" to g.id.toString(),
    "goodsTitle" to g.title,
    "goodsImgs" to imgUrls(g).joinToString(","),
    "pubPrice" to money(g.price),
    "goodsPrice" to money(g.price),
    "goodsType" to g.goodsType,
    "goodsState" to g.state,
    "offSubState" to g.offSubState,
    "labels" to g.labels.toList(),
    "gameId" to g.gameId.toString(),
    "gameName" to (state.game(g.gameId)?.name ?: ""),
    "createTime" to g.createTime,
)

/** 商品详情里的店铺信息（QryOrderDetailBean.merInfo） */
fun Request.merInfo(merId: String): Map<String, Any?> {
    val s = state.store(merId)
    val u = state.user(merId)
    val m = linkedMapOf<String, Any?>(
        "merId" to merId,
        "nickName" to state.storeName(merId),
        "headImg" to url(u?.headImg ?: ""),
        "saleOrderNums" to state.saleOrderNums(merId),
        "saleRate" to state.saleRate(merId),
        "saleGoods" to state.onSaleGoods(merId).size,
        "safeTransDay" to state.safeTransDay(merId),
        "evaluateRate" to (s?.evaluateRate ?: "5.0"),
        "evaluateCount" to (s?.evaluateCount ?: 0),
        "lineState" to (s?.online ?: 0),
    )
    m.putAll(state.sellerFlags(merId))
    return m
}

/** 店铺（IndexSearchMerBean：店铺搜索） */
fun Request.storeJson(s: StoreData): Map<String, Any?> {
    val u = state.user(s.merId)
    val gameIds = state.onSaleGoods(s.merId).map { it.gameId }.distinct()
    val m = linkedMapOf<String, Any?>(
        "merId" to s.merId,
        "merName" to s.name,
        "nickName" to s.name,
        "headImg" to url(u?.headImg ?: ""),
        "intro" to s.intro,
        "lineState" to s.online,
        "saleGoods" to state.onSaleGoods(s.merId).size,
        "saleOrderNums" to state.saleOrderNums(s.merId),
        "saleRate" to state.saleRate(s.merId),
        "fanNum" to state.fansOf(s.merId),
        "evaluateRate" to s.evaluateRate,
        "safeTransDay" to state.safeTransDay(s.merId),
        "gameNames" to gameIds.mapNotNull { state.game(it)?.name },
    )
    m.putAll(state.sellerFlags(s.merId))
    return m
}

// ------------------------------------------------------------------------------------------------ 订单

/** 订单行（UserQryMyBuyProGoodsRecordBean：买家/卖家订单列表） */
fun Request.orderRecord(o: OrderData): Map<String, Any?> {
    val g = state.goods.firstOrNull { it.id == o.goodsId }
    val buyer = state.user(o.buyerUid)
    return linkedMapOf(
        "payId" to o.payId,
        "goodsId" to o.goodsId.toString(),
        "merId" to o.merId,
        "merName" to state.storeName(o.merId),
        "merHeadImg" to url(state.user(o.merId)?.headImg ?: ""),
        "buyerId" to o.buyerUid,
        "buyerName" to (buyer?.nickName ?: ""),
        "buyerHeadImg" to url(buyer?.headImg ?: ""),
        "goodsTitle" to (g?.title ?: ""),
        "goodsImg" to (g?.let { imgUrls(it).joinToString(",") } ?: ""),
        "gameName" to (g?.let { state.game(it.gameId)?.name } ?: ""),
        "gameLabels" to (g?.labels?.toList() ?: emptyList<String>()),
        "goodsAmt" to money(o.goodsAmt),
        "orderAmt" to money(o.orderAmt),
        "profitAmt" to money(o.profitAmt),
        "orderTime" to o.orderTime,
        "orderType" to o.orderType,
        "state" to o.state,
        "payState" to o.payState,
        "hireHour" to o.hireHour,
        "hasAfSale" to o.hasAfSale,
        "hasEvaluate" to o.hasEvaluate,
    )
}
