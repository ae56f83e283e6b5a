// Backend server stand-in (the real marketplace backend can't be had): a seller sends goods cards into a chat.
// The messages are kept in State.chatMessages.
package com.example.tanwanmaoproject.server

object MessageRoutes : Area {
    override fun register(r: Routes) {
        // 发送商品消息：goodsId（商品编号数组）, toUserId
        r.api("merSendGoodsMsg") { req ->
            val s = req.state
            val u = req.requireUser()
            val ids = req.strList("goodsId").mapNotNull { it.toDoubleOrNull()?.toLong() }
            if (ids.isEmpty()) fail("请选择要发送的商品")
            val to = req.opt("toUserId") ?: fail("缺少接收人")
            if (s.user(to) == null) fail("接收人不存在")
            if (to == u.uid) fail("不能发送给自己")
            val goods = ids.map { id -> s.goods(id) ?: fail("商品${id}不存在") }
            goods.firstOrNull { it.merId != u.uid }?.let { fail("只能发送自己店铺的商品") }
            val msg = ChatMsgData(s.nextId(), u.uid, to, goods.map { it.id }, s.nowStr())
            s.chatMessages.add(msg)
            ok(linkedMapOf("msgId" to msg.id.toString(), "toUserId" to to, "goods" to goods.map { req.goodsCard(it) }), "发送成功")
        }
    }
}
