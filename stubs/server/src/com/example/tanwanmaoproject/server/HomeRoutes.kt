// Backend server stand-in (the real marketplace backend can't be had): home feed, games, game pages, goods
// lists with their filters, search and hot words.
package com.example.tanwanmaoproject.server

import java.math.BigDecimal

object HomeRoutes : Area {
    override fun register(r: Routes) {
        // 热门游戏：[type] "1" 只要自营（综合业务大卖家）可发布商品的游戏
        r.api("qryHotGame") { req ->
            val s = req.state
            s.games.filter { it.hot == 1 }.selfOnly(req.opt("type")).sortedBy { it.sort }.map { req.gameJson(it) }
        }

        // 全部游戏（按字母）：current, size, [type] 同上
        r.api("qryAllGame") { req ->
            val s = req.state
            val list = s.games.selfOnly(req.opt("type")).sortedWith(compareBy<GameData> { it.letter }.thenBy { it.sort })
            req.page(list, 100) { req.gameJson(it) }
        }

        // 可以卖号的游戏（定义了发布配置项的游戏）：current, size
        r.api("sellQrySellGame") { req ->
            val list = req.state.games.filter { it.confs.isNotEmpty() }.sortedWith(compareBy<GameData> { it.letter }.thenBy { it.sort })
            req.page(list, 100) { req.gameJson(it) }
        }

        // 成交播报：种子里的播报加上已完成的订单，新的在前
        r.api("qryRealTimeData") { req ->
            val s = req.state
            val done = s.orders.filter { it.state == 3 }.map {
                val buyer = s.user(it.buyerUid)
                BroadcastData(buyer?.nickName ?: "", buyer?.headImg ?: "", s.goods.firstOrNull { g -> g.id == it.goodsId }?.title ?: "", it.orderAmt, it.orderTime)
            }
            (s.broadcasts + done).sortedByDescending { State.parseTime(it.time) }.take(20).map {
                linkedMapOf("nickName" to it.nickName, "headImg" to req.url(it.headImg), "goodsTitle" to it.goodsTitle, "amt" to money(it.amt))
            }
        }

        // 轮播图：type "0" 首页、"1" 我的
        r.api("qryBanner") { req ->
            val place = req.str("type", "0")
            req.state.banners.filter { it.place == place }.sortedBy { it.sort }.map {
                linkedMapOf(
                    "bannerImg" to req.url(it.bannerImg),
                    "jumpType" to it.jumpType,
                    "jumpTarget" to if (it.jumpTarget.isEmpty()) "" else req.url(it.jumpTarget),
                    "navBar" to it.navBar,
                )
            }
        }

        // 游戏的商品分类标签：gameId。成品号总有；租号、综合商品只在该游戏有在售的时候有；
        // "1" 推荐、"2" 永久包赔、"6" 特价是专区用的标签
        r.api("indexQryIndexLabel") { req ->
            val s = req.state
            val game = req.game()
            val onSale = s.goods.filter { it.gameId == game.id && it.state == 1 && it.deleted == 0 }
            val labels = mutableListOf("1" to "推荐", "3" to "成品号")
            if (onSale.any { it.goodsType == 3 }) labels += "4" to "租号"
            if (onSale.any { it.buyPerm == 1 }) labels += "2" to "永久包赔"
            if (onSale.any { it.source == 0 }) labels += "6" to "特价"
            if (onSale.any { it.goodsType in 4..10 }) labels += "7" to "综合商品"
            labels.map { linkedMapOf("value" to it.first, "labelName" to it.second) }
        }

        // 商品列表：gameId, gameAreaId, labelType 或 qryType, minPrice, maxPrice, priceSort, synthesizeSort,
        // confs, selectorPerm, selectorHire, [permCoverQry] "1" 永久包赔, [restSaleQry] "1" 限售, [merId] 店铺, current, size
        r.api("qryIndexOrder") { req ->
            val list = req.filterGoods(req.state.goods.filter { it.state == 1 && it.deleted == 0 }
                .whereEq(req.opt("gameId")) { it.gameId })
            req.page(req.sortGoods(list), 10) { req.goodsCard(it) }
        }

        // 游戏区服：gameId
        r.api("qryGameSrv") { req ->
            // plateType：区服所在平台，2 为 QQ 区（可自动上号），1 为其他
            req.game().areas.map { linkedMapOf("srvId" to it.srvId, "srvName" to it.srvName, "plateType" to if (it.srvName.contains("QQ")) 2 else 1) }
        }

        // 游戏的筛选条件：gameId。第一个单选项（如段位）作为列表上方的标签单独显示
        r.api("qryGameSelector") { req ->
            val game = req.game()
            val firstSelect = game.confs.firstOrNull { it.type == "select" }
            linkedMapOf("finConf" to game.confs.map {
                linkedMapOf(
                    "cnName" to it.cnName,
                    "enName" to it.enName,
                    "type" to if (it.type.equals("multiselect", true)) "multiSelect" else it.type,
                    "options" to it.options.toList(),
                    "inputType" to "string",
                    "placeHolder" to it.placeHolder,
                    "require" to it.require,
                    "exSelector" to (it === firstSelect),
                )
            })
        }

        // 游戏主页头部：gameId。商品数、想要人数以万为单位
        r.api("indexQryGameTwoLevelShow") { req ->
            val s = req.state
            val game = req.game()
            val onSale = s.goods.filter { it.gameId == game.id && it.state == 1 && it.deleted == 0 }
            linkedMapOf(
                "gameId" to game.id.toString(),
                "gameName" to game.name,
                "gameIcon" to req.url(game.icon),
                "gameBgImg" to req.url("img/game/${game.id}_bg.png"),
                "borrowGoods" to wan(onSale.size),
                "wantNum" to wan(onSale.sumOf { s.userWants(it) }),
            )
        }

        // 热门搜索词：种子里的词，再加上搜得最多的词
        r.api("qryHotSearch") { req ->
            val s = req.state
            val searched = s.searchCounts().entries.sortedByDescending { it.value }.map { it.key }
            (s.hotWords + searched).distinct().take(10).map { linkedMapOf("hotWord" to it) }
        }

        // 全局搜索：keyWord, actType, permCoverQry, gameId, gameAreaId, priceSort, synthesizeSort, confs,
        // selectorPerm, selectorHire, current, size。关键词里有游戏名时按该游戏搜，并回答这个 gameId
        r.api("searchGobleSearch") { req ->
            val s = req.state
            val keyWord = req.str("keyWord")
            if (keyWord.isNotEmpty()) s.searchCounts().merge(keyWord, 1, Int::plus)
            val game = s.games.filter { keyWord.contains(it.name) || (keyWord.length >= 2 && it.name.contains(keyWord)) }
                .maxByOrNull { it.name.length }
                ?: if (keyWord.isEmpty()) req.opt("gameId")?.toIntOrNull()?.let { s.game(it) } else null
            val rest = if (game != null && keyWord.contains(game.name)) keyWord.replace(game.name, "").trim() else if (game != null) "" else keyWord
            val list = s.goods.filter { it.state == 1 && it.deleted == 0 && (game == null || it.gameId == game.id) }
                .whereKeyword(rest, { it.title }, { it.labels.joinToString(" ") }, { s.game(it.gameId)?.name })
            linkedMapOf(
                "gameId" to (game?.id?.toString() ?: ""),
                "page" to req.page(req.sortGoods(req.filterGoods(list, game != null)), 10) { req.goodsCard(it) },
            )
        }
    }

    /** 请求里的 gameId 对应的游戏；没有则报错 */
    private fun Request.game(): GameData = state.game(opt("gameId")?.toIntOrNull() ?: fail("请选择游戏")) ?: fail("游戏不存在")

    /** type "1"：只留综合业务大卖家可发布商品的游戏（综合商品要选区服，见 SellRoutes.merPubGoods：有区服的游戏） */
    private fun List<GameData>.selfOnly(type: String?): List<GameData> =
        if (type != "1") this else filter { it.areas.isNotEmpty() }

    /** 游戏（bean QryHotGameBean），带各类在售商品数 */
    private fun Request.gameJson(g: GameData): Map<String, Any?> {
        val onSale = state.goods.filter { it.gameId == g.id && it.state == 1 && it.deleted == 0 }
        return linkedMapOf(
            "gameId" to g.id.toString(),
            "gameName" to g.name,
            "gameIcon" to url(g.icon),
            "pinyin" to g.letter,
            "autoLoginType" to g.autoLoginType,
            "finishProCount" to onSale.count { it.goodsType in 1..2 }.toString(),
            "hireProCount" to onSale.count { it.goodsType == 3 }.toString(),
            "compositeCount" to onSale.count { it.goodsType in 4..10 }.toString(),
        )
    }

    /**
     * 商品类别：labelType "3" 成品号、"4" 租号、"7" 及以上综合商品、"2" 永久包赔、"6" 特价（自营）、"1" 推荐（全部）；
     * 没有 labelType 时看 qryType（1 成品号、2 租号、3 综合），搜索时看 actType（14 综合、3/11 租号、1/4 全部、其它成品号）
     */
    private fun Request.filterGoods(list: List<GoodsData>, withArea: Boolean = true): List<GoodsData> {
        var out = list
        if (withArea) out = out.whereEq(opt("gameAreaId")) { it.areaId }
        val labelType = opt("labelType")
        val actType = opt("actType")
        out = when {
            labelType != null -> when (labelType) {
                "3" -> out.filter { it.goodsType in 1..2 }
                "4" -> out.filter { it.goodsType == 3 }
                "2" -> out.filter { it.buyPerm == 1 }
                "6" -> out.filter { it.source == 0 }
                "1" -> out
                else -> if ((labelType.toIntOrNull() ?: 0) >= 7) out.filter { it.goodsType in 4..10 } else out
            }
            body.containsKey("actType") -> when (actType) {
                "14" -> out.filter { it.goodsType in 4..10 }
                "3", "11" -> out.filter { it.goodsType == 3 }
                "1", "4" -> out
                else -> out.filter { it.goodsType in 1..2 }
            }
            else -> out.whereIn(goodsTypesOfQryType(opt("qryType"))?.map { it.toString() }) { it.goodsType }
        }
        if (opt("permCoverQry") == "1") out = out.filter { it.buyPerm == 1 }
        if (opt("restSaleQry") == "1") out = out.filter { it.restSale == 1 }
        out = out.whereEq(opt("merId")) { it.merId }
        val min = int("minPrice").toDouble()
        val max = int("maxPrice").toDouble()
        out = out.wherePrice(min, max) { it.price }
        when (opt("selectorPerm")) {
            "1" -> out = out.filter { it.buyPerm == 1 }
            "0" -> out = out.filter { it.buyPerm == 0 }
        }
        // 上号方式：0 自动上号（loginType 3、5、6、50），1 号主协助（0、1、4、7）
        when (opt("selectorHire")) {
            "0" -> out = out.filter { it.loginType in setOf(3, 5, 6, 50) }
            "1" -> out = out.filter { it.loginType in setOf(0, 1, 4, 7) }
        }
        // 筛选条件：每个有值的字段都要对上（单选/多选：商品的值在所选之中；输入：商品的值包含所填）
        for (c in list("confs").filterIsInstance<Map<*, *>>()) {
            val enName = c["enName"]?.toString() ?: ""
            val cnName = c["cnName"]?.toString() ?: ""
            val wanted = (c["value"] as? List<*>)?.mapNotNull { it?.toString()?.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
            if (wanted.isEmpty()) continue
            out = out.filter { g ->
                val have = g.confVals.firstOrNull { (enName.isNotEmpty() && it.enName == enName) || (enName.isEmpty() && it.cnName == cnName) }
                    ?.value ?: emptyList<String>()
                have.any { h -> wanted.any { w -> h == w || h.contains(w) } }
            }
        }
        return out
    }

    /** 排序：priceSort 1 价格升序、2 降序；否则 synthesizeSort 2 最新发布、1 综合（想要+浏览多的在前）、其它按编号 */
    private fun Request.sortGoods(list: List<GoodsData>): List<GoodsData> = when (opt("priceSort")) {
        "1" -> list.sortedBy { it.price.toDoubleOrNull() ?: 0.0 }
        "2" -> list.sortedByDescending { it.price.toDoubleOrNull() ?: 0.0 }
        else -> when (opt("synthesizeSort")) {
            "2" -> list.sortedByDescending { State.parseTime(it.createTime) }
            "1" -> list.sortedWith(compareByDescending<GoodsData> { state.userWants(it) + it.views }.thenByDescending { State.parseTime(it.createTime) })
            else -> list.sortedBy { it.id }
        }
    }

    /** 以万为单位，最多四位小数 */
    private fun wan(n: Int): String = BigDecimal(n).divide(BigDecimal(10000)).stripTrailingZeros().toPlainString()

    /** 搜过的关键词 -> 次数 */
    fun State.searchCounts(): MutableMap<String, Int> = bag("home.searchCounts") { LinkedHashMap<String, Int>() }
}
