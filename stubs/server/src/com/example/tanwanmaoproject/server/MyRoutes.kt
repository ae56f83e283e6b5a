// Backend server stand-in (the real marketplace backend can't be had): the "my" area — stores the user
// follows and the user's fans, visitors of the user's goods, collected and browsed goods, the wallet's bill
// and withdrawal records. Computed from the follows, collects, footprints, orders and payments in the state,
// plus past wallet transactions and withdrawals seeded from data/my.json.
package com.example.tanwanmaoproject.server

import java.math.BigDecimal

/** 过去的钱包流水（充值、订单收入等） */
data class WalletTrans(var uid: String = "", var transType: Int = 0, var inoutFlag: Int = 0, var transAmt: String = "0.00", var transTime: String = "")

/** 提现申请：withdrawState 0 审核中、1 已到账、2 未通过 */
data class WithdrawData(
    var uid: String = "",
    var applyAmt: String = "0.00",
    var handFee: String = "0.00",
    var recvAliAcc: String = "",
    var recvAliName: String = "",
    var withdrawDate: String = "",
    var withdrawState: Int = 0,
)

/** data/my.json 的形状 */
class MyData(var wallet: MutableList<WalletTrans> = mutableListOf(), var withdraws: MutableList<WithdrawData> = mutableListOf())

object MyRoutes : Area {

    /** 本区的数据（首次使用时从 data/my.json 载入） */
    fun data(s: State): MyData = s.bag("my") {
        val json = s.data("my.json")
        val d = if (json != null) Json.gson.fromJson(json, MyData::class.java) else MyData()
        d.wallet.forEach { it.transTime = State.absTime(it.transTime, s.now()) }
        d.withdraws.forEach { it.withdrawDate = State.absTime(it.withdrawDate, s.now()) }
        d
    }

    override fun register(r: Routes) {
        // 我关注的店铺：current, size。careStatus 1 已关注，2 互相关注
        r.api("qryUserCareShopList") { req ->
            val s = req.state
            val u = req.requireUser()
            val list = s.follows.filter { it.uid == u.uid }.sortedByDescending { it.time }
            req.page(list) { f ->
                careRow(req, f.merId, if (s.follows.any { it.uid == f.merId && it.merId == u.uid }) 2 else 1)
            }
        }

        // 我的粉丝（关注我店铺的用户）：current, size。careStatus 0 未回关，2 互相关注
        r.api("qryUserFansList") { req ->
            val s = req.state
            val u = req.requireUser()
            val list = s.follows.filter { it.merId == u.uid }.sortedByDescending { it.time }
            req.page(list) { f ->
                careRow(req, f.uid, if (s.follows.any { it.uid == u.uid && it.merId == f.uid }) 2 else 0)
            }
        }

        // 我的访客：看过我商品的其他用户，按最近访问排序；accNumber 看过我几个商品，goodsId 最近看的那个
        r.api("qryUserVisitorList") { req ->
            val s = req.state
            val u = req.requireUser()
            val visits = myGoodsVisits(s, u.uid).groupBy { it.uid }.values
                .map { fs -> fs.maxByOrNull { it.time }!! to fs.size }
                .sortedByDescending { it.first.time }
            req.page(visits) { (last, n) ->
                val v = s.user(last.uid)
                linkedMapOf(
                    "visitorId" to last.uid,
                    "headImg" to req.url(v?.headImg ?: ""),
                    "nickName" to (v?.nickName ?: ""),
                    "accNumber" to n,
                    "accDate" to last.time,
                    "goodsId" to last.goodsId.toString(),
                )
            }
        }

        // 访客看过的我的商品：visitorId, goodsId
        r.api("userAccGoodsDetails") { req ->
            val s = req.state
            val u = req.requireUser()
            val visitorId = req.str("visitorId")
            val mine = myGoodsVisits(s, u.uid).filter { it.uid == visitorId }
            val f = mine.firstOrNull { it.goodsId.toString() == req.str("goodsId") } ?: fail("该访客没有浏览过这个商品")
            val g = s.goods.first { it.id == f.goodsId }
            linkedMapOf(
                "imgs" to req.imgUrls(g).joinToString(","),
                "goodsTitle" to g.title,
                "price" to money(g.price),
                "accNumber" to mine.size,
                "accDate" to f.time,
                "gameName" to (s.game(g.gameId)?.name ?: ""),
                "areaService" to (s.area(g.gameId, g.areaId)?.srvName ?: ""),
                "orderType" to g.goodsType,
            )
        }

        // 我的收藏：current, size（最近收藏的在前；已删除的商品不列出）
        r.api("qryUserCollectGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            val goods = s.collects.filter { it.uid == u.uid }.sortedByDescending { it.time }.mapNotNull { s.goods(it.goodsId) }
            req.page(goods) { req.goodsCard(it) }
        }

        // 我的足迹：current, size（最近浏览的在前）
        r.api("qryUserBrowseGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            val goods = s.footprints.filter { it.uid == u.uid }.sortedByDescending { it.time }.mapNotNull { s.goods(it.goodsId) }
            req.page(goods) { req.goodsCard(it) }
        }

        // 钱包账单明细：current, size（最近的在前；afterAmt 为该笔之后的余额，从当前余额倒推）
        r.api("qryWalletDetail") { req ->
            val u = req.requireUser()
            val list = walletTrans(req.state, u).sortedByDescending { it.transTime }
            var after = BigDecimal(money(u.balance))
            val rows = list.map { t ->
                val row = linkedMapOf<String, Any?>(
                    "transType" to t.transType,
                    "transTime" to t.transTime,
                    "afterAmt" to money(after),
                    "inoutFlag" to t.inoutFlag,
                    "transAmt" to money(t.transAmt),
                )
                val amt = BigDecimal(money(t.transAmt))
                after = if (t.inoutFlag == 1) after.subtract(amt) else after.add(amt)
                row
            }
            req.page(rows) { it }
        }

        // 提现记录：current, size（最近的在前）
        r.api("qryWithdrawRecord") { req ->
            val u = req.requireUser()
            val list = data(req.state).withdraws.filter { it.uid == u.uid }.sortedByDescending { it.withdrawDate }
            req.page(list) { w ->
                linkedMapOf(
                    "applyAmt" to money(w.applyAmt),
                    "handFee" to money(w.handFee),
                    "recvAmt" to money(BigDecimal(money(w.applyAmt)).subtract(BigDecimal(money(w.handFee)))),
                    "recvAliAcc" to w.recvAliAcc,
                    "recvAliName" to w.recvAliName,
                    "withdrawDate" to w.withdrawDate,
                    "withdrawState" to w.withdrawState,
                )
            }
        }
    }

    /** 关注 / 粉丝列表的一行（bean QryUserCareShopListBean） */
    private fun careRow(req: Request, uid: String, careStatus: Int) = linkedMapOf(
        "merId" to uid,
        "nickName" to req.state.storeName(uid),
        "headImg" to req.url(req.state.user(uid)?.headImg ?: ""),
        "careUserFanNumber" to req.state.fansOf(uid),
        "careStatus" to careStatus,
    )

    /** 其他用户浏览我的商品留下的足迹 */
    private fun myGoodsVisits(s: State, uid: String): List<FootprintData> =
        s.footprints.filter { f -> f.uid != uid && s.goods.any { it.id == f.goodsId && it.merId == uid } }

    /**
     * 钱包流水：种子里的流水、提现（未通过的另有一笔退回）、卖出完成的订单收入、余额支付
     */
    private fun walletTrans(s: State, u: UserData): List<WalletTrans> {
        val out = data(s).wallet.filter { it.uid == u.uid }.toMutableList()
        data(s).withdraws.filter { it.uid == u.uid }.forEach { w ->
            out += WalletTrans(u.uid, 2, 0, w.applyAmt, w.withdrawDate)
            if (w.withdrawState == 2) out += WalletTrans(u.uid, 10, 1, w.applyAmt, w.withdrawDate)
        }
        s.orders.filter { it.merId == u.uid && it.state == 3 }.forEach { out += WalletTrans(u.uid, 3, 1, it.profitAmt, it.orderTime) }
        PayRoutes.data(s).payments.filter { it.uid == u.uid && it.balancePay && it.payState == "2" }
            .forEach { out += WalletTrans(u.uid, 5, 0, it.amount, it.createTime) }
        return out
    }
}
