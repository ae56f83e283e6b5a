// Backend server stand-in (the real marketplace backend can't be had): messages and customer service — a seller
// sends goods cards into a chat (kept in State.chatMessages); the chat cards the backend sends through the IM
// (goods cards, the seller's 确认账密 card of a paid order) wait in imPending until the receiver's IM stand-in
// takes them (GET /im/pending); the system and transaction message lists, computed
// from the user's orders, after-sales, evaluations and certification state plus platform notices seeded from
// data/message.json; the customer-service FAQ (categories, questions, search) and its answer pages.
package com.example.tanwanmaoproject.server

/** 平台通知（uid "" = 所有用户）：msgSubType 10 公告、11 活动、12 规则、13 安全提醒 */
data class NoticeData(var uid: String = "", var msgSubType: Int = 10, var title: String = "", var content: String = "", var createTime: String = "")

/** 经 IM 发出、等收件人的 IM 取走的自定义消息：from 发给 to，data 是消息体 JSON（含 msgType），desc 是摘要 */
data class ImMsgData(var from: String = "", var to: String = "", var data: String = "", var desc: String = "")

data class ProblemTitleData(var id: String = "", var name: String = "")
data class ProblemData(var id: String = "", var titleId: String = "", var title: String = "", var answer: String = "")

/** data/message.json 的形状 */
class MessageData(
    var notices: MutableList<NoticeData> = mutableListOf(),
    var problemTitles: MutableList<ProblemTitleData> = mutableListOf(),
    var problems: MutableList<ProblemData> = mutableListOf(),
)

object MessageRoutes : Area {

    /** 本区的数据（首次使用时从 data/message.json 载入） */
    fun data(s: State): MessageData = s.bag("message") {
        val json = s.data("message.json")
        val d = if (json != null) Json.gson.fromJson(json, MessageData::class.java) else MessageData()
        d.notices.forEach { it.createTime = State.absTime(it.createTime, s.now()) }
        d
    }

    /** 等 IM 取走的自定义消息 */
    fun imPending(s: State): MutableList<ImMsgData> = s.bag("message.im") { mutableListOf<ImMsgData>() }

    /** 后台经 IM 发一条自定义消息（from 发给 to） */
    fun sendIm(s: State, from: String, to: String, data: Map<String, String>, desc: String) {
        imPending(s) += ImMsgData(from, to, Json.gson.toJson(data), desc)
    }

    private fun msg(msgType: Int, sub: Int, thirdId: String, title: String, content: String, time: String, payId: String? = null) =
        linkedMapOf<String, Any?>(
            "msgType" to msgType, "msgSubType" to sub, "thirdId" to thirdId, "title" to title,
            "createTime" to time, "content" to content, "payId" to payId,
        )

    /**
     * 系统消息（列表 type "1"）：平台通知 10–13；实名通过 14；真人认证通过 15、未通过 16（点开查认证状态）；
     * 作为卖家收到的评价 26（thirdId = 订单号，点开看评价详情）
     */
    fun systemMessages(s: State, u: UserData): List<Map<String, Any?>> {
        val out = mutableListOf<Map<String, Any?>>()
        data(s).notices.filter { it.uid.isEmpty() || it.uid == u.uid }
            .forEach { out += msg(1, it.msgSubType, "", it.title, it.content, it.createTime) }
        if (u.certNo.isNotEmpty()) {
            out += msg(1, 14, u.uid, "实名认证已通过", "您的实名认证已通过，现在可以正常买卖账号了。", u.createTime)
        }
        when (u.videoState) {
            2 -> out += msg(1, 15, u.uid, "真人认证已通过", "您的真人认证已审核通过。", u.createTime)
            3 -> out += msg(1, 16, u.uid, "真人认证未通过", "您的真人认证未通过：${u.videoAuthFail.ifEmpty { "资料不完整" }}，请重新提交。", u.createTime)
        }
        val mine = s.orders.filter { it.merId == u.uid }.associateBy { it.payId }
        s.evaluations.filter { it.payId in mine }.forEach { e ->
            val g = s.goods(mine[e.payId]!!.goodsId)
            out += msg(1, 26, e.payId, "您收到一条${e.star}星评价", "买家评价了「${g?.title ?: "商品"}」：${e.desc}", e.time)
        }
        return out
    }

    /**
     * 交易消息（列表 type "2"），由订单状态得出。msgType 1 为纯文字提醒；msgType 2 按 msgSubType 跳转：
     * 20 我的账号被租（卖家租单详情）、21 我的售后（买家）、22 买家申请售后（卖家）、24 待付款（payId 为订单号）、
     * 25 卖家已交付、26 评价已发布（thirdId = 店铺）、27 订单已完成、28 订单已取消
     */
    fun tradeMessages(s: State, u: UserData): List<Map<String, Any?>> {
        val out = mutableListOf<Map<String, Any?>>()
        for (o in s.orders) {
            val title = s.goods(o.goodsId)?.title ?: "商品"
            val t = o.orderTime
            if (o.buyerUid == u.uid) {
                when (o.state) {
                    5 -> out += msg(2, 24, o.goodsId.toString(), "订单待付款", "您购买的「$title」还未付款，请尽快完成支付。", t, o.payId)
                    1 -> out += msg(1, 0, o.payId, "下单成功", "您购买的「$title」已付款，等待卖家交付。", t)
                    2 -> out += msg(2, 25, o.payId, "卖家已交付账号", "「$title」卖家已交付账号，请及时验号并确认收货。", t)
                    3 -> out += msg(2, 27, o.payId, "订单已完成", "「$title」订单已完成，感谢您的购买。", t)
                    4 -> out += msg(1, 0, o.payId, "租号成功", "您租用的「$title」已开始计时，请在订单中启动游戏。", t)
                    0 -> out += msg(2, 28, o.payId, "订单已取消", "「$title」订单已取消。", t)
                }
                if (o.hasAfSale == 1) out += msg(2, 21, o.payId, "售后处理中", "您对「$title」的售后申请已提交，客服正在处理。", t)
                if (o.hasEvaluate == 1) out += msg(2, 26, o.merId, "评价已发布", "您对「$title」的评价已发布，可在店铺评价中查看。", t)
            }
            if (o.merId == u.uid) {
                if (o.orderType == 3 && o.state in listOf(1, 3, 4)) {
                    out += msg(2, 20, o.payId, "您的账号已被租用", "「$title」已被租用${if (o.hireHour > 0) " ${o.hireHour} 小时" else ""}。", t)
                } else if (o.state == 1) {
                    out += msg(1, 0, o.payId, "买家已付款", "「$title」买家已付款，请尽快交付账号。", t)
                }
                if (o.hasAfSale == 1) out += msg(2, 22, o.payId, "买家申请售后", "买家对「$title」申请了售后，请及时处理。", t)
            }
        }
        return out
    }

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
            goods.forEach { sendIm(s, u.uid, to, mapOf("msgType" to "300", "goodsId" to it.id.toString()), "[商品] ${it.title}") }
            ok(linkedMapOf("msgId" to msg.id.toString(), "toUserId" to to, "goods" to goods.map { req.goodsCard(it) }), "发送成功")
        }

        // IM 替身取走发给某用户的消息：GET /im/pending?userId=&userSig=（userSig 须是该用户的 imSign）
        r.raw("/im/pending") { req ->
            val s = req.state
            val uid = req.query["userId"] ?: ""
            if (s.user(uid)?.imSign != req.query["userSig"]) return@raw RawResponse.text("userSig 错误", 401)
            val mine = imPending(s).filter { it.to == uid }
            imPending(s).removeAll(mine)
            val out = mine.map { m ->
                val f = s.user(m.from)
                linkedMapOf("fromUserId" to m.from, "fromName" to (f?.nickName ?: ""), "fromFace" to req.url(f?.headImg ?: ""), "data" to m.data, "desc" to m.desc)
            }
            RawResponse(200, "application/json; charset=utf-8", Json.gson.toJson(out).toByteArray(Charsets.UTF_8))
        }

        // 消息列表：type "1" 系统消息、"2" 交易消息；current, size；最新的在前
        r.api("userQryMsgList") { req ->
            val s = req.state
            val u = req.requireUser()
            val list = when (req.str("type")) {
                "1" -> systemMessages(s, u)
                "2" -> tradeMessages(s, u)
                else -> fail("消息类型错误")
            }.sortedByDescending { State.parseTime(it["createTime"] as String) }
            req.page(list, 10) { it }
        }

        // 常见问题分类
        r.api("qryProblemTitle") { req ->
            data(req.state).problemTitles.map { linkedMapOf("id" to it.id, "name" to it.name) }
        }

        // 某分类下的问题：id（分类编号）
        r.api("qryProblemList") { req ->
            val id = req.opt("id") ?: fail("缺少问题分类")
            val d = data(req.state)
            if (d.problemTitles.none { it.id == id }) fail("问题分类不存在")
            d.problems.filter { it.titleId == id }.map { problemRow(req, it) }
        }

        // 搜索问题：keywords（标题或答案包含，空 = 全部）, current, size
        r.api("qryProblemInfo") { req ->
            val list = data(req.state).problems.whereKeyword(req.opt("keywords"), { it.title }, { it.answer })
            req.page(list, 10) { problemRow(req, it) }
        }

        // 问题答案页：/help/problem/<id>.html
        r.raw("/help/problem/") { req ->
            val id = WebPages.pageName(req.path)
            val p = data(req.state).problems.firstOrNull { it.id == id }
                ?: return@raw RawResponse.html(WebPages.page("问题不存在", req.path), 404)
            RawResponse.html(WebPages.page(p.title, req.path, "<p>${p.answer.replace("<", "&lt;")}</p>"))
        }
    }

    private fun problemRow(req: Request, p: ProblemData) =
        linkedMapOf("id" to p.id, "title" to p.title, "url" to "${req.baseUrl}help/problem/${p.id}.html")
}
