// Backend server stand-in (the real marketplace backend can't be had): the signed-in user's profile, user
// centre, phone binding and real-name check.
package com.example.tanwanmaoproject.server

object UserRoutes : Area {
    private val CERT_NO = Regex("^\\d{17}[\\dX]$")

    override fun register(r: Routes) {
        // 我的资料（是否绑定手机等）
        r.api("qryMyInfo") { req ->
            val u = req.requireUser()
            val m = linkedMapOf<String, Any?>(
                "uid" to u.uid,
                "nickName" to u.nickName,
                "headImg" to req.url(u.headImg),
                "mobile" to u.phone,
                "bindPhone" to if (u.phone.isNotEmpty()) 1 else 0,
                "realCheck" to u.realCheck,
                "videoCheck" to u.videoCheck,
                "videoState" to u.videoState,
                "videoAuthFail" to u.videoAuthFail,
                "failSteps" to u.failSteps.toList(),
                "amt" to money(u.balance),
            )
            m.putAll(req.state.sellerFlags(u.uid))
            m
        }

        // 个人中心：资料、余额、买卖订单角标、收藏/足迹/关注/粉丝/访客数
        r.api("qryUserCenter") { req ->
            val s = req.state
            val u = req.requireUser()
            val bought = s.orders.filter { it.buyerUid == u.uid }
            val sold = s.orders.filter { it.merId == u.uid }
            val m = linkedMapOf<String, Any?>(
                "uid" to u.uid,
                "nickName" to u.nickName,
                "headImg" to req.url(u.headImg),
                "mobile" to u.phone,
                "bindPhone" to if (u.phone.isNotEmpty()) 1 else 0,
                "realCheck" to u.realCheck,
                "videoCheck" to u.videoCheck,
                "balance" to money(u.balance),
                "freezeAmt" to money(u.freezeAmt),
                "buyerTips" to tips(bought),
                "salerTips" to tips(sold),
                "userTitlesNumber" to linkedMapOf(
                    "collectGoodsNum" to s.collects.count { it.uid == u.uid },
                    "browseGoodsNum" to s.footprints.filter { it.uid == u.uid }.map { it.goodsId }.distinct().size,
                    "careUserNumber" to s.follows.count { it.uid == u.uid },
                    "fanUserNumber" to s.fansOf(u.uid),
                    // 访客：看过我商品的其他用户
                    "visitorUserNumber" to s.footprints.filter { f -> f.uid != u.uid && s.goods.any { it.id == f.goodsId && it.merId == u.uid } }
                        .map { it.uid }.distinct().size,
                ),
            )
            m.putAll(s.sellerFlags(u.uid))
            m
        }

        // 绑定手机：phone, smsCode
        r.api("bindPhone") { req ->
            val s = req.state
            val u = req.requireUser()
            val phone = req.str("phone")
            if (!isMobile(phone)) fail("请输入正确的手机号")
            val owner = s.userByPhone(phone)
            if (owner != null && owner.uid != u.uid) fail("该手机号已绑定其他账号")
            LoginRoutes.checkSmsCode(s, phone, req.str("smsCode"))
            u.phone = phone
            ok(linkedMapOf("mobile" to phone, "bindPhone" to 1), "绑定成功")
        }

        // 实名认证：realName, certNo（18 位身份证号）
        r.api("realCheck") { req ->
            val s = req.state
            val u = req.requireUser()
            if (u.realCheck == 1) fail("您已完成实名认证")
            val name = req.str("realName")
            val certNo = req.str("certNo").uppercase()
            if (name.length !in 2..30) fail("请输入真实姓名")
            if (!CERT_NO.matches(certNo)) fail("身份证号格式不正确")
            if (s.users.any { it.uid != u.uid && it.certNo == certNo }) fail("该身份证号已被其他账号认证")
            u.realName = name
            u.certNo = certNo
            ok(linkedMapOf("certState" to 1, "realCheck" to 1), "实名认证成功")
        }

        // 我的资料（实名状态 certState、姓名、身份证号）
        r.api("userQryMyProfile") { req ->
            val u = req.requireUser()
            linkedMapOf(
                "uid" to u.uid,
                "nickName" to u.nickName,
                "headImg" to req.url(u.headImg),
                "mobile" to u.phone,
                "certState" to u.realCheck,
                "realName" to u.realName,
                "certNo" to u.certNo,
                "videoCheck" to u.videoCheck,
                "createTime" to u.createTime,
            )
        }
    }

    /** 订单角标：待付款、待发货、待收货、已完成、售后 */
    private fun tips(list: List<OrderData>) = linkedMapOf(
        "waitPayNum" to list.count { it.state == 5 },
        "waitSendNum" to list.count { it.state == 1 },
        "waitRecvNum" to list.count { it.state == 2 },
        "endNum" to list.count { it.state == 0 },
        "afsaleNum" to list.count { it.hasAfSale == 1 },
    )
}
