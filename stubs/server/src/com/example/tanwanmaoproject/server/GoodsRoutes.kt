// Backend server stand-in (the real marketplace backend can't be had): goods detail, the seller's edit
// form, "want", collect, take off shelf, related goods, the seller's shelf counts and an order's evaluations.
package com.example.tanwanmaoproject.server

object GoodsRoutes : Area {
    override fun register(r: Routes) {
        // 商品详情：id（查看者可未登录）
        r.api("qryOrderDetail") { req ->
            val s = req.state
            val g = s.goods(req.opt("id")) ?: fail("商品不存在或已删除")
            val viewer = req.user()
            g.views++
            if (viewer != null) {
                s.footprints.removeAll { it.uid == viewer.uid && it.goodsId == g.id }
                s.footprints.add(FootprintData(viewer.uid, g.id, s.nowStr()))
            }
            detail(req, g, viewer)
        }

        // 卖家编辑自己发布的商品时取回发布内容：id
        r.api("userQryPubGoodsDetail") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("id") ?: req.opt("goodsId")) ?: fail("商品不存在或已删除")
            if (g.merId != u.uid) fail("只能编辑自己发布的商品")
            val game = s.game(g.gameId)
            linkedMapOf(
                "goodsId" to g.id.toString(),
                "goodsType" to g.goodsType,
                "goodsTitle" to g.title,
                "goodsContent" to g.desc,
                "imgs" to req.imgUrls(g).joinToString(","),
                "gameId" to g.gameId.toString(),
                "gameName" to (game?.name ?: ""),
                "gameAreaId" to g.areaId.toString(),
                "gameAreaName" to (s.area(g.gameId, g.areaId)?.srvName ?: ""),
                "confs" to g.confVals.map { linkedMapOf("cnName" to it.cnName, "enName" to it.enName, "value" to it.value.toList()) },
                "gameAcc" to g.gameAcc,
                "gamePwd" to g.gamePwd,
                "connectMobile" to g.connectMobile,
                "connectQq" to g.connectQq,
                "connectWx" to g.connectWx,
                "price" to money(g.price),
                "tradeStartTime" to g.tradeStartTime,
                "tradeEndTime" to g.tradeEndTime,
                "sincereSell" to g.sincereSell,
                "newPub" to 0,
                // app 按 1 自动上号、0 协助上号读它（商品的 loginType 见 data/sell.json 的 autoLoginTypes）
                "autoLoginType" to if (g.loginType in SellRoutes.data(s).autoLoginTypes) 1 else 0,
                "startHireLen" to g.startHireLen,
                "hourPrice" to g.hourPrice,
                "tenHourPrice" to g.tenHourPrice,
                "dayHirePrice" to g.dayHirePrice,
                "weekHirePrice" to g.weekHirePrice,
                "eveningHirePrice" to g.eveningHirePrice,
                "goodsState" to g.state,
            )
        }

        // 我想要（进入聊天前记录）：id
        r.api("chatAddWant") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("id")) ?: fail("商品不存在或已删除")
            if (g.merId == u.uid) fail("不能咨询自己的商品")
            g.wantUsers.add(u.uid)
            ok(linkedMapOf("goodsId" to g.id.toString(), "userWants" to s.userWants(g), "merId" to g.merId, "merName" to s.storeName(g.merId)), "已通知卖家")
        }

        // 卖家下架商品：id（只能下架自己的在售商品）
        r.api("offAccRecv") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("id")) ?: fail("商品不存在或已删除")
            if (g.merId != u.uid) fail("只能下架自己的商品")
            when (g.state) {
                0 -> fail("商品已下架")
                2 -> fail("商品已售出，无法下架")
            }
            g.state = 0
            g.offSubState = 0
            ok(linkedMapOf("goodsId" to g.id.toString(), "goodsState" to g.state), "下架成功")
        }

        // 同类商品（详情页底部）：gameId, goodsType, current, size, [gameAreaId], [keyWord], [id] 排除的商品
        r.api("searchOrder") { req ->
            val s = req.state
            val exclude = req.opt("id")
            val list = s.goods.filter { it.deleted == 0 && it.state == 1 && it.id.toString() != exclude }
                .whereEq(req.opt("gameId")) { it.gameId }
                .whereEq(req.opt("goodsType")) { it.goodsType }
                .whereEq(req.opt("gameAreaId")) { it.areaId }
                .whereKeyword(req.opt("keyWord"), { it.title }, { it.labels.joinToString(" ") })
                .sortedByDescending { State.parseTime(it.createTime) }
            req.page(list, 10) { req.goodsCard(it) }
        }

        // 收藏 / 取消收藏（切换）：goodsId
        r.api("userAddOrDeleteUserCollectGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            val g = s.goods(req.opt("goodsId") ?: req.opt("id")) ?: fail("商品不存在或已删除")
            val had = s.collects.removeAll { it.uid == u.uid && it.goodsId == g.id }
            if (!had) s.collects.add(CollectData(u.uid, g.id, s.nowStr()))
            ok(linkedMapOf("goodsId" to g.id.toString(), "collectStatus" to if (had) 0 else 1), if (had) "已取消收藏" else "收藏成功")
        }

        // 订单商品的评价详情：id = 订单号（系统通知里的 thirdId）；只有该订单的买家和卖家能看
        r.api("orderQryPayGoodsEva") { req ->
            val s = req.state
            val u = req.requireUser()
            val o = s.order(req.opt("id")) ?: fail("订单不存在")
            if (u.uid != o.buyerUid && u.uid != o.merId) fail("无权查看该订单的评价")
            val g = s.goods.firstOrNull { it.id == o.goodsId }
            val seller = s.user(o.merId)
            linkedMapOf(
                "payId" to o.payId,
                "saleUserHeadImg" to req.url(seller?.headImg ?: ""),
                "saleUserNickName" to s.storeName(o.merId),
                "payAmt" to money(o.orderAmt),
                "goodsImgs" to (g?.let { req.imgUrls(it).joinToString(",") } ?: ""),
                "goodsTitle" to (g?.title ?: ""),
                "labels" to (g?.labels?.toList() ?: listOf()),
                "evaluateList" to s.evaluations.filter { it.payId == o.payId }.sortedBy { State.parseTime(it.time) }.map { e ->
                    val who = s.user(e.uid)
                    linkedMapOf(
                        "headImg" to req.url(who?.headImg ?: ""),
                        "nickName" to (who?.nickName ?: ""),
                        "evaulateTime" to e.time,
                        "desc" to e.desc,
                        "star" to e.star,
                    )
                },
            )
        }

        // 我的商品数量：全部、已上架、已下架、已售出
        r.api("qrySaleOrOffGoodsCount") { req ->
            val s = req.state
            val u = req.requireUser()
            val mine = s.goods.filter { it.merId == u.uid && it.deleted == 0 }
            linkedMapOf(
                "allNum" to mine.size,
                "onLineGoodsNum" to mine.count { it.state == 1 },
                "offGoodsNum" to mine.count { it.state == 0 },
                "saleGoodsNum" to mine.count { it.state == 2 },
            )
        }
    }

    /** QryOrderDetailBean */
    fun detail(req: Request, g: GoodsData, viewer: UserData?): Map<String, Any?> {
        val s = req.state
        val game = s.game(g.gameId)
        val renting = s.orders.any { it.goodsId == g.id && it.state == 4 }
        return linkedMapOf(
            "orderId" to g.id.toString(),
            "goodsId" to g.id.toString(),
            "goodsType" to g.goodsType,
            "goodsState" to g.state,
            "newState" to g.newFlow,
            "selfGoods" to if (viewer != null && viewer.uid == g.merId) 1 else 0,
            "collectStatus" to if (viewer != null && s.collects.any { it.uid == viewer.uid && it.goodsId == g.id }) 1 else 0,
            "goodsTitle" to g.title,
            "goodsDesc" to g.desc,
            "imgs" to req.imgUrls(g).joinToString(","),
            "orderPrice" to money(g.price),
            "gameId" to g.gameId.toString(),
            "gameName" to (game?.name ?: ""),
            "gameAreaId" to g.areaId.toString(),
            "areaName" to (s.area(g.gameId, g.areaId)?.srvName ?: ""),
            "labels" to g.labels.toList(),
            "confVals" to g.confVals.map { linkedMapOf("cnName" to it.cnName, "enName" to it.enName, "value" to it.value.toList()) },
            "viewNum" to s.userWants(g).toString(),
            "browseNum" to g.views,
            "payAmount" to s.paidCount(g),
            "tradeStartTime" to g.tradeStartTime,
            "tradeEndTime" to g.tradeEndTime,
            "sincereSell" to g.sincereSell,
            "source" to g.source,
            "canBuy" to if (g.state == 1 && g.goodsType != 3) 1 else 0,
            "canHire" to if (g.state == 1 && g.goodsType == 3 && !renting) 1 else 0,
            "buyPerm" to g.buyPerm,
            "openMerPerm" to g.openMerPerm,
            "openHireSell" to g.openHireSell,
            "sourceLoginType" to g.loginType,
            "startHireLen" to g.startHireLen,
            "allHireLen" to g.allHireLen,
            "hourPrice" to g.hourPrice,
            "tenHourPrice" to g.tenHourPrice,
            "dayHirePrice" to g.dayHirePrice,
            "weekHirePrice" to g.weekHirePrice,
            "eveningHirePrice" to g.eveningHirePrice,
            "createTime" to g.createTime,
            "spec" to g.spec.map {
                linkedMapOf("specId" to it.id.toString(), "id" to it.id, "title" to it.title, "price" to money(it.price), "stock" to it.stock, "img" to req.url(it.img))
            },
            "merInfo" to req.merInfo(g.merId),
            "merGoods" to s.onSaleGoods(g.merId).filter { it.id != g.id }.take(6).map {
                linkedMapOf(
                    "goodsId" to it.id.toString(),
                    "goodsImg" to req.imgUrls(it).firstOrNull(),
                    "goodsTitle" to it.title,
                    "goodsType" to it.goodsType,
                    "goodsPrice" to money(it.price),
                    "userWants" to s.userWants(it).toString(),
                )
            },
        )
    }
}
