// Backend server stand-in (the real marketplace backend can't be had): the plain web pages the app opens in
// its web views (SpConstant.BASE_URL_Web + "privacy/<name>.html" and the other *_URL pages). Every GET path
// no other route claims gets a page with a <title> and an <h1> naming it; a page given a goods id (query
// goodsId/id or a trailing number) shows that goods from the state.
package com.example.tanwanmaoproject.server

object WebPages : Area {
    /** 页面名（去掉 mhm_ 前缀、扩展名，小写）-> 标题 */
    val titles = linkedMapOf(
        "content" to "隐私政策",
        "privacy" to "隐私政策",
        "useragreement" to "用户协议",
        "merchant_commitment_letter" to "商家承诺书",
        "merchant_opening_agreement" to "商家入驻协议",
        "account_transfer_agreement" to "账号转让协议",
        "seller_breach_of_contract_clause" to "卖家违约赔付条款",
        "virtual_item_rental_agreement" to "虚拟物品租赁协议",
        "signed_merchants" to "认证招商",
        "signed_platformrules" to "平台规则",
        "signed_platform_rules" to "平台规则",
        "signed_notice" to "交易须知",
        "signed_safety" to "安全中心",
        "signed_complain" to "投诉通道",
        "signed_guide" to "防骗提醒",
        "account_compensation" to "账号包赔",
        "account_recovery" to "账号回收",
        "compensation_introduce" to "包赔介绍",
        "goods_details" to "商品详情",
    )

    override fun register(r: Routes) {
        r.raw("/") { req ->
            if (req.method != "GET" && req.method != "HEAD") return@raw RawResponse.text("method not allowed", 405)
            val goods = goodsOf(req)
            when {
                goods != null -> RawResponse.html(goodsPage(req, goods))
                req.path == "/" -> RawResponse.html(indexPage(req))
                else -> {
                    val name = pageName(req.path)
                    // "signed/guide.html" -> "signed_guide"，再退回 "guide"
                    val dir = req.path.trimEnd('/').substringBeforeLast('/', "").substringAfterLast('/').lowercase()
                    val title = titles[dir + "_" + name] ?: titles[name] ?: name.ifEmpty { "页面" }
                    RawResponse.html(page(title, req.path))
                }
            }
        }
    }

    /** "/privacy/mhm_UserAgreement.html" -> "useragreement" */
    fun pageName(path: String): String = path.trimEnd('/').substringAfterLast('/')
        .substringBeforeLast('.').removePrefix("mhm_").lowercase()

    private fun goodsOf(req: Request): GoodsData? {
        val id = req.query["goodsId"] ?: req.query["id"] ?: req.query["orderId"]
            ?: req.path.trimEnd('/').substringAfterLast('/').substringAfterLast('=').takeIf { it.toLongOrNull() != null }
        return req.state.goods(id)
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    fun page(title: String, path: String, bodyHtml: String = ""): String = """
        <!DOCTYPE html>
        <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
        <title>${esc(title)}</title></head>
        <body><h1>${esc(title)}</h1>
        ${bodyHtml.ifEmpty { "<p>${esc(title)}（${esc(path)}）</p>" }}
        </body></html>
    """.trimIndent()

    private fun goodsPage(req: Request, g: GoodsData): String {
        val s = req.state
        val body = buildString {
            append("<h2>").append(esc(g.title)).append("</h2>")
            append("<p>价格：¥").append(money(g.price)).append("</p>")
            append("<p>游戏：").append(esc(s.game(g.gameId)?.name ?: "")).append(" · ").append(esc(s.area(g.gameId, g.areaId)?.srvName ?: "")).append("</p>")
            append("<p>店铺：").append(esc(s.storeName(g.merId))).append("</p>")
            if (g.confVals.isNotEmpty()) {
                append("<ul>")
                g.confVals.forEach { append("<li>").append(esc(it.cnName)).append("：").append(esc(it.value.joinToString("、"))).append("</li>") }
                append("</ul>")
            }
            append("<p>").append(esc(g.desc)).append("</p>")
            req.imgUrls(g).forEach { append("<img src=\"").append(esc(it)).append("\" width=\"120\">") }
        }
        return page("商品详情", req.path, body)
    }

    private fun indexPage(req: Request): String {
        val links = titles.entries.joinToString("") { (k, v) -> "<li><a href=\"${req.baseUrl}h5/$k.html\">${esc(v)}</a></li>" }
        return page("后台替身", "/", "<ul>$links</ul>")
    }
}
