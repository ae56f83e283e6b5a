// Backend server stand-in (the real marketplace backend can't be had): the seller's orders and the seller
// handing over the game account (account, password, phone) for an order waiting for delivery.
package com.example.tanwanmaoproject.server

object SellOrderRoutes : Area {
    override fun register(r: Routes) {
        // 我卖出的订单：current, size, qryType "1" 成品号 / "2" 租号 / "3" 综合, [qryHireState] 订单状态, [payStatus] 见 payStates, [keyWord]
        r.api("userQryMySellProGoods") { req ->
            val s = req.state
            val u = req.requireUser()
            val list = s.orders.filter { it.merId == u.uid }
                .whereIn(goodsTypesOfQryType(req.opt("qryType"))?.map { it.toString() }) { it.orderType }
                .whereEq(req.opt("qryHireState")) { it.state }
                .whereIn(payStates(req.opt("payStatus"))) { it.state }
                .whereKeyword(req.opt("keyWord"), { o -> s.goods.firstOrNull { it.id == o.goodsId }?.title })
                .sortedByDescending { State.parseTime(it.orderTime) }
            req.page(list, 10) { req.orderRecord(it) }
        }

        // 卖家交付账号：payId, phone, gameAccount, gamePwd（订单须为待发货，且是我卖出的）
        r.api("orderSellUserConfirmAcc") { req ->
            val s = req.state
            val u = req.requireUser()
            val o = s.order(req.opt("payId")) ?: fail("订单不存在")
            if (o.merId != u.uid) fail("无权操作该订单")
            if (o.state != 1) fail(if (o.state == 5) "买家尚未付款" else "订单当前状态不能交付账号")
            val account = req.str("gameAccount")
            val pwd = req.str("gamePwd")
            val phone = req.str("phone")
            if (account.isEmpty()) fail("请输入游戏账号")
            if (pwd.isEmpty()) fail("请输入游戏密码")
            if (phone.isNotEmpty() && !isMobile(phone)) fail("请输入正确的手机号")
            o.gameAccount = account
            o.gamePwd = pwd
            o.phone = phone
            // 成品号交付后待买家收货；租号交付后即开始租用
            o.state = if (o.orderType == 3) 4 else 2
            ok(linkedMapOf("payId" to o.payId, "state" to o.state), if (o.state == 4) "已交付，租用开始" else "已交付，等待买家确认收货")
        }
    }
}
