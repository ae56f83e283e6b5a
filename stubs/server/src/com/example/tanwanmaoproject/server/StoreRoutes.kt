// Backend server stand-in (the real marketplace backend can't be had): store search, a store's goods, its
// header, its games, following it and its goods' evaluations.
package com.example.tanwanmaoproject.server

object StoreRoutes : Area {
    override fun register(r: Routes) {
        // 搜索店铺：keyWord, current, size（无关键词时按成交量列出全部店铺）
        r.api("indexSearchMer") { req ->
            val s = req.state
            val list = s.stores
                .whereKeyword(req.opt("keyWord"), { it.name }, { it.intro }, { it.merId }, { s.user(it.merId)?.nickName })
                .sortedWith(compareByDescending<StoreData> { s.saleOrderNums(it.merId) }.thenBy { it.merId })
            req.page(list, 10) { req.storeJson(it) }
        }

        // 店铺的在售商品：merId, current, size, [keyWord], [gameId], [qryType] "1" 成品号 / "2" 租号 / "3" 综合
        r.api("qryMerOrders") { req ->
            val s = req.state
            val merId = req.opt("merId") ?: req.opt("id") ?: fail("缺少店铺编号")
            if (s.store(merId) == null && s.user(merId) == null) fail("店铺不存在")
            val list = s.onSaleGoods(merId)
                .whereEq(req.opt("gameId")) { it.gameId }
                .whereIn(goodsTypesOfQryType(req.opt("qryType"))?.map { it.toString() }) { it.goodsType }
                .whereKeyword(req.opt("keyWord"), { it.title }, { it.labels.joinToString(" ") }, { s.game(it.gameId)?.name })
                .sortedByDescending { State.parseTime(it.createTime) }
            req.page(list, 10) { req.goodsCard(it) }
        }

        // 店铺信息（店铺主页头部）：merId；careStatus 为当前用户对该店铺的关注状态（未登录为 0）
        r.api("qryMerInfo") { req ->
            val s = req.state
            val merId = req.opt("merId") ?: req.opt("id") ?: fail("缺少店铺编号")
            val store = s.store(merId)
            val owner = s.user(merId)
            if (store == null && owner == null) fail("店铺不存在")
            val m = linkedMapOf<String, Any?>(
                "merId" to merId,
                "nickName" to s.storeName(merId),
                "headImg" to req.url(owner?.headImg ?: ""),
                "storeBackImg" to req.url(store?.ext?.get("storeBackImg")?.toString() ?: "img/store/${merId}_bg.png"),
                "storeIntrod" to (store?.intro ?: ""),
                "ownerIntrod" to (store?.ext?.get("ownerIntrod")?.toString() ?: ""),
                "careStatus" to s.careStatus(req.user()?.uid, merId),
                "fanNum" to s.fansOf(merId),
                "saleOrderNums" to s.saleOrderNums(merId),
                "saleRate" to s.saleRate(merId),
                "evaluateRate" to (store?.evaluateRate ?: "5.0"),
                "evaluateCount" to s.merEvaluations(merId).size,
                "saleGoods" to s.onSaleGoods(merId).size,
                "lineState" to (store?.online ?: 0),
                "safeTransDay" to s.safeTransDay(merId),
            )
            m.putAll(s.sellerFlags(merId))
            // 各类大商家已缴的保证金（AreasRoutes 记的 merId|mealType：1 账号、2 租号、3 永久包赔、4 综合业务）
            val deposits = AreasRoutes.data(s).deposits
            listOf("accBigSellerAmt" to "1", "hireDepositAmt" to "2", "permCoverAmt" to "3", "compositeDepositAmt" to "4")
                .forEach { (key, mealType) -> m[key] = money(deposits["$merId|$mealType"]) }
            m
        }

        // 店铺在售商品的游戏，带该店铺各类在售商品数：merId
        r.api("merQryMerHasGames") { req ->
            val s = req.state
            val merId = req.opt("merId") ?: req.opt("id") ?: fail("缺少店铺编号")
            if (s.store(merId) == null && s.user(merId) == null) fail("店铺不存在")
            val onSale = s.onSaleGoods(merId)
            s.games.filter { g -> onSale.any { it.gameId == g.id } }
                .sortedWith(compareBy<GameData> { it.sort }.thenBy { it.id })
                .map { g ->
                    val mine = onSale.filter { it.gameId == g.id }
                    linkedMapOf(
                        "gameId" to g.id.toString(),
                        "gameName" to g.name,
                        "gameIcon" to req.url(g.icon),
                        "pinyin" to g.letter,
                        "autoLoginType" to g.autoLoginType,
                        "finishProCount" to mine.count { it.goodsType in 1..2 }.toString(),
                        "hireProCount" to mine.count { it.goodsType == 3 }.toString(),
                        "compositeCount" to mine.count { it.goodsType in 4..10 }.toString(),
                    )
                }
        }

        // 关注 / 取消关注店铺：merId, isCare（当前是否已关注：true 取消关注，false 关注）
        r.api("editUserCareStatus") { req ->
            val s = req.state
            val u = req.requireUser()
            val merId = req.opt("merId") ?: fail("缺少店铺编号")
            if (s.store(merId) == null && s.user(merId) == null) fail("店铺不存在")
            if (merId == u.uid) fail("不能关注自己的店铺")
            val cancel = req.bool("isCare")
            s.follows.removeAll { it.uid == u.uid && it.merId == merId }
            if (!cancel) s.follows.add(FollowData(u.uid, merId, s.nowStr()))
            ok(linkedMapOf("merId" to merId, "careStatus" to s.careStatus(u.uid, merId)), if (cancel) "已取消关注" else "关注成功")
        }

        // 店铺商品的评价（新的在前）：merId, current, size
        r.api("qryMerGoodsEvaluateRecord") { req ->
            val s = req.state
            val merId = req.opt("merId") ?: req.opt("id") ?: fail("缺少店铺编号")
            if (s.store(merId) == null && s.user(merId) == null) fail("店铺不存在")
            val list = s.merEvaluations(merId).sortedByDescending { State.parseTime(it.time) }
            req.page(list, 10) { e ->
                val o = s.order(e.payId)
                val g = o?.let { ord -> s.goods.firstOrNull { it.id == ord.goodsId } }
                val buyer = s.user(e.uid)
                linkedMapOf(
                    "payId" to e.payId,
                    "headImg" to req.url(buyer?.headImg ?: ""),
                    "nickName" to (buyer?.nickName ?: ""),
                    "evaTime" to e.time,
                    "evaluateDesc" to e.desc,
                    "star" to e.star,
                    "payAmt" to money(o?.orderAmt),
                    "goodsImg" to (g?.let { req.imgUrls(it).joinToString(",") } ?: ""),
                    "goodsTitle" to (g?.title ?: ""),
                    "labels" to (g?.labels?.toList() ?: emptyList<String>()),
                )
            }
        }
    }

    /** 关注状态：0 未关注，1 已关注，2 互相关注（uid 为空即未登录时为 0） */
    private fun State.careStatus(uid: String?, merId: String): Int {
        if (uid == null || follows.none { it.uid == uid && it.merId == merId }) return 0
        return if (follows.any { it.uid == merId && it.merId == uid }) 2 else 1
    }

    /** 该店铺订单上的评价（含追评） */
    private fun State.merEvaluations(merId: String): List<EvaluateData> =
        evaluations.filter { e -> order(e.payId)?.merId == merId }
}
