// Backend server stand-in (the real marketplace backend can't be had): signing the account-transfer agreement
// and the video certification. Uploaded card pictures and screenshots are registered (cardImager), the two ID
// card sides open the user's signing application (userCertCheck -> applyNo), and submitVideoCheck completes
// it with the video, the screenshots and the emergency phone. The stand-in reviews at once from what was
// uploaded: passed -> videoState 2, otherwise 3 with the failed steps (1 身份证, 2 信息截图/紧急联系人, 3 视频)
// and the reasons, which qryMyInfo then answers.
package com.example.tanwanmaoproject.server

/** 一个用户的签约申请（重新认证时沿用，只替换重新提交的部分） */
data class SignApply(
    var applyNo: String = "",
    var uid: String = "",
    var certFrontImg: String = "",
    var certBackImg: String = "",
    var videoUrl: String = "",
    var videoExtraImg: String = "",
    var emergencyPhone: String = "",
    var submitTime: String = "",
)

object SigningRoutes : Area {

    /** uid -> 签约申请 */
    fun applies(s: State): MutableMap<String, SignApply> = s.bag("signing.applies") { LinkedHashMap<String, SignApply>() }

    /** uid -> 已登记的图片地址 */
    fun cardImgs(s: State): MutableMap<String, MutableSet<String>> = s.bag("signing.cardImgs") { LinkedHashMap<String, MutableSet<String>>() }

    /** 本服务器上传过的文件（/files/<name> 或 OSS 替身 /<bucket>/<key>） */
    private fun storedFile(req: Request, url: String): StoredFile? {
        val files = req.state.files
        return when {
            url.startsWith(req.url("files/")) -> files[url.removePrefix(req.url("files/"))]
            url.startsWith(req.url(req.state.bucketName + "/")) -> files[url.removePrefix(req.url(req.state.bucketName + "/"))]
            else -> null
        }
    }

    override fun register(r: Routes) {
        // 登记上传好的证件照/截图：url。须是本人上传到本服务器的图片，返回图片地址
        r.api("cardImager") { req ->
            val u = req.requireUser()
            val url = req.opt("url") ?: fail("请先上传图片")
            val f = storedFile(req, url) ?: fail("图片不存在，请重新上传")
            if (!f.contentType.startsWith("image/") || f.bytes.isEmpty()) fail("请上传图片")
            cardImgs(req.state).getOrPut(u.uid) { linkedSetOf() }.add(url)
            ok(url, "上传成功")
        }

        // 身份证校验：certFrontImg, certBackImg（都须是已登记的图片）；开出（或沿用）签约申请，返回 applyNo
        r.api("userCertCheck") { req ->
            val s = req.state
            val u = req.requireUser()
            when (u.videoState) {
                1 -> fail("视频认证审核中，请耐心等待")
                2 -> fail("您已通过视频认证")
            }
            val front = req.opt("certFrontImg") ?: fail("请上传身份证人像面")
            val back = req.opt("certBackImg") ?: fail("请上传身份证国徽面")
            val mine = cardImgs(s)[u.uid].orEmpty()
            if (front !in mine || back !in mine) fail("证件照无效，请重新上传")
            if (front == back) fail("身份证人像面和国徽面不能是同一张照片")
            val apply = applies(s).getOrPut(u.uid) { SignApply(applyNo = "SQ" + s.nextId(), uid = u.uid) }
            apply.certFrontImg = front
            apply.certBackImg = back
            ok(linkedMapOf("applyNo" to apply.applyNo), "校验成功")
        }

        // 提交视频认证：applyNo（为空时用本人的申请）, videoUrl, videoExtraImg（"截图1,截图2"）, emergencyPhone；
        // 给出的部分替换申请里的，然后审核
        r.api("submitVideoCheck") { req ->
            val s = req.state
            val u = req.requireUser()
            val apply = applies(s)[u.uid] ?: fail("请先完成身份认证")
            req.opt("applyNo")?.let { if (it != apply.applyNo) fail("签约申请不存在") }
            req.opt("videoUrl")?.let { apply.videoUrl = it }
            req.opt("videoExtraImg")?.let { apply.videoExtraImg = it }
            req.opt("emergencyPhone")?.let { apply.emergencyPhone = it }
            if (apply.videoExtraImg.isEmpty()) fail("请上传信息截图")
            if (apply.emergencyPhone.isEmpty()) fail("请填写紧急联系人手机号")
            if (apply.videoUrl.isEmpty()) fail("请上传认证视频")
            apply.submitTime = s.nowStr()

            // 审核：每一步的问题
            val reasons = linkedMapOf<Int, String>()
            if (storedFile(req, apply.certFrontImg) == null || storedFile(req, apply.certBackImg) == null) reasons[1] = "身份证照片已失效"
            val mine = cardImgs(s)[u.uid].orEmpty()
            val shots = apply.videoExtraImg.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            when {
                shots.size != 2 || shots.any { it !in mine } -> reasons[2] = "信息截图无效"
                shots[0] == shots[1] -> reasons[2] = "两张信息截图不能相同"
                !isMobile(apply.emergencyPhone) -> reasons[2] = "紧急联系人手机号无效"
                apply.emergencyPhone == u.phone -> reasons[2] = "紧急联系人不能是本人手机号"
            }
            val video = storedFile(req, apply.videoUrl)
            if (video == null || !video.contentType.startsWith("video/") || video.bytes.isEmpty()) reasons[3] = "认证视频无效"

            u.failSteps = reasons.keys.toMutableList()
            u.videoAuthFail = reasons.values.joinToString("；")
            u.videoState = if (reasons.isEmpty()) 2 else 3
            ok(linkedMapOf("applyNo" to apply.applyNo, "videoState" to u.videoState), "提交成功")
        }
    }
}
