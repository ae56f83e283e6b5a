// Backend server stand-in (the real marketplace backend can't be had): sign-in. SMS codes are "sent" by
// storing them per phone and printing them to the log; login checks them. WeChat sign-in treats the auth code
// the WeChat stand-in hands back as the WeChat identity.
package com.example.tanwanmaoproject.server

object LoginRoutes : Area {
    /** 验证码有效期 */
    const val SMS_TTL_MS = 5 * 60 * 1000L

    override fun register(r: Routes) {
        // 发送短信验证码：phone, type
        r.api("sendSms") { req ->
            val phone = req.opt("phone") ?: req.str("mobile")
            if (!isMobile(phone)) fail("请输入正确的手机号")
            val code = req.state.randomDigits(6)
            req.state.smsCodes[phone] = SmsCode(phone, code, req.str("type", "1"), req.state.now())
            println("[stub-server] 短信验证码 $phone -> $code")
            ok(mapOf("phone" to maskPhone(phone), "expireSeconds" to SMS_TTL_MS / 1000), "验证码已发送")
        }

        // 验证码登录：mobile, smsCode, [thirdInfoToken]（微信登录后待绑定的手机号）
        r.api("login") { req ->
            val s = req.state
            val mobile = req.opt("mobile") ?: req.str("phone")
            if (!isMobile(mobile)) fail("请输入正确的手机号")
            val thirdToken = req.opt("thirdInfoToken")
            val openId = thirdToken?.let { s.thirdTokens[it] ?: fail("微信授权已失效，请重新授权") }
            checkSmsCode(s, mobile, req.str("smsCode"))
            val u = s.userByPhone(mobile) ?: s.createUser(mobile)
            if (openId != null) {
                val other = s.users.firstOrNull { it.wxOpenId == openId && it.uid != u.uid }
                if (other != null) fail("该微信已绑定其他账号")
                u.wxOpenId = openId
                s.thirdTokens.remove(thirdToken)
            }
            loginAnswer(req, u)
        }

        // 第三方登录：param（微信授权 code）, type（"2" 微信）
        r.api("authThirdLogin") { req ->
            val s = req.state
            if (req.str("type") != "2") fail("暂不支持该登录方式")
            val code = req.opt("param") ?: fail("微信授权失败，请重试")
            val u = s.users.firstOrNull { it.wxOpenId == code }
            if (u != null) {
                loginAnswer(req, u)
            } else {
                // 未绑定手机号的微信：loginState 2，凭 thirdInfoToken 在验证码登录时绑定
                val t = s.randomHex(32)
                s.thirdTokens[t] = code
                ok(linkedMapOf("loginState" to 2, "thirdInfoToken" to t), "请绑定手机号")
            }
        }

        // 快捷登录（启动页）：校验 Authorization 里的令牌；有效 loginState 1，否则 loginState 2
        r.api("userFastLogin") { req ->
            val u = req.user()
            if (u == null || req.state.isDisabled(u)) {
                ok(linkedMapOf("loginState" to 2, "time" to (u?.disabledUntil ?: "")), if (u == null) "登录已失效，请重新登录" else "账号已被封禁")
            } else {
                ok(req.userJson(u, req.token, 1), "登录成功")
            }
        }
    }

    /** 登录成功签发新令牌；封禁中的账号不给 uid/token，time 为解封时间 */
    private fun loginAnswer(req: Request, u: UserData): Answer {
        if (req.state.isDisabled(u)) {
            return ok(linkedMapOf("loginState" to 2, "nickName" to u.nickName, "time" to u.disabledUntil), "账号已被封禁")
        }
        return ok(req.userJson(u, req.state.issueToken(u), 1), "登录成功")
    }

    /** 核对并用掉验证码 */
    fun checkSmsCode(s: State, phone: String, code: String) {
        if (code.isEmpty()) fail("请输入验证码")
        val sent = s.smsCodes[phone] ?: fail("请先获取验证码")
        if (s.now() - sent.sentAt > SMS_TTL_MS) {
            s.smsCodes.remove(phone)
            fail("验证码已过期，请重新获取")
        }
        if (sent.code != code) fail("验证码错误")
        s.smsCodes.remove(phone)
    }
}
