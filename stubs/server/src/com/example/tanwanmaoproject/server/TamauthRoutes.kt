// Backend server stand-in (the real marketplace backend can't be had): the two endpoints of the bundled tamauth
// SDK (com.solnonia.tamauth, ApiConfig.HOST = this server's cat/v1/): logging in to a rented order and the
// heartbeat of the session that login opens.
package com.example.tanwanmaoproject.server

object TamauthRoutes : Area {
    /** 一次上号：鉴权码 -> 订单、用户、授权地址、收到的心跳 */
    class AuthSession(val authCode: String, val payId: String, val uid: String, val authUrl: String, val time: String) {
        val beats = mutableListOf<Beat>()
    }

    /** 一次心跳的报告：截图、类型、时间 */
    data class Beat(val imgs: List<String>, val type: Int, val time: String)

    /** 鉴权码 -> 上号（测试读它） */
    fun sessions(s: State): LinkedHashMap<String, AuthSession> = s.bag("tamauth") { LinkedHashMap<String, AuthSession>() }

    /** 租期结束时间：下单时间 + 租用小时数 */
    private fun rentEnd(o: OrderData): Long = State.parseTime(o.orderTime) + o.hireHour * 3_600_000L

    /** 租用中的、我租的订单；否则业务错误 */
    private fun rentedOrder(req: Request, payId: String?, uid: String): OrderData {
        val s = req.state
        val o = s.order(payId) ?: fail("订单不存在")
        if (o.buyerUid != uid) fail("无权操作该订单")
        if (o.orderType != 3) fail("该订单不是租号订单")
        if (o.state != 4) fail(if (o.state == 1) "卖家尚未交付账号" else "订单不在租用中")
        if (rentEnd(o) <= s.now()) fail("租期已结束")
        return o
    }

    override fun register(r: Routes) {
        // 订单鉴权上号：authUrl（打开游戏的地址）, id（订单 payId）。同一订单再次上号，旧鉴权码作废
        r.api("hireOrderAutoLogin") { req ->
            val s = req.state
            val u = req.requireUser()
            val o = rentedOrder(req, req.opt("id"), u.uid)
            val authUrl = req.opt("authUrl") ?: fail("授权地址为空")
            val all = sessions(s)
            all.values.removeAll { it.payId == o.payId }
            val code = s.randomHex(32)
            all[code] = AuthSession(code, o.payId, u.uid, authUrl, s.nowStr())
            ok(linkedMapOf("authCode" to code, "endTime" to State.fmtTime(rentEnd(o))), "上号成功")
        }

        // 心跳：authCode, imgs（截图：JPEG 的 base64，多张逗号分隔）, type。记下报告；订单不再租用中则鉴权码作废
        r.api("hireHeart") { req ->
            val s = req.state
            val u = req.requireUser()
            val all = sessions(s)
            val session = all[req.str("authCode")]?.takeIf { it.uid == u.uid } ?: fail("鉴权已失效，请重新上号")
            try {
                rentedOrder(req, session.payId, u.uid)
            } catch (e: ApiError) {
                all.remove(session.authCode)
                throw e
            }
            session.beats += Beat(req.strList("imgs"), req.int("type"), s.nowStr())
            ok(linkedMapOf("beats" to session.beats.size), "心跳成功")
        }
    }
}
