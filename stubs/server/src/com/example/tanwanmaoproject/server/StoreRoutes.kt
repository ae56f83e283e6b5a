// Backend server stand-in (the real marketplace backend can't be had): store search and a store's goods.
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
    }
}
