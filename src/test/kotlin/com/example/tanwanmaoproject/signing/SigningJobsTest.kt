package com.example.tanwanmaoproject.signing

import android.os.Looper
import android.view.View
import com.example.tanwanmaoproject.net.http.MyConfig
import com.example.tanwanmaoproject.screenshot
import com.example.tanwanmaoproject.server.SigningRoutes
import com.example.tanwanmaoproject.ui.fragment.my.VideoRecordingActivity
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.AuthenticationFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.IdentityCardAuthenticationFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.SignAnAgreementFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.VideoAuthenticationFragment
import com.example.tanwanmaoproject.utils.PictureSelectionUtils
import com.example.tanwanmaoproject.viewTree
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** One test per job of the signing area, each from its entry point with the server stand-in up. */
class SigningJobsTest : SigningTestBase() {

    @Test
    fun centreShowsAFailedCheckAndRerunsOnlyTheFailedSteps() {
        val u = signIn("13800000003")
        // This goes to the server before openCentre, because the centre shows only what the server
        // answers when it opens; failSteps 2 and 3 name the screenshots and video pages.
        server.state.user(u.uid)!!.apply { videoState = 3; failSteps = mutableListOf(2, 3); videoAuthFail = "紧急联系人手机号无效" }
        val centre = openCentre().get()
        // The first three texts of the tree, in order, are the title, the failed state and the
        // server's reason with its prefix.
        assertEquals(listOf("视频认证中心", "视频认证未通过", "原因：紧急联系人手机号无效"), texts(centre.window.decorView).take(3))
        assertEquals("重新认证", centre.mBinding.content.tvCommit.text.toString())
        println("== VideoCertificationCenterActivity ==\n" + viewTree(centre.window.decorView))
        screenshot(centre.window.decorView, "signing_centre_failed")
        val sign = centre.startSigning()
        // only the screenshots and the video: two pages, and only their steps in the indicator
        assertEquals(2, sign.mBinding.myViewPager.adapter!!.count)
        val b = sign.mBinding
        // The identity and agreement steps of the indicator are hidden, while the screenshot step,
        // the end line and the success step stay visible.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE),
            listOf(b.llVerifyIdentity, b.llSignAnAgreement, b.llInformationScreenshot, b.llEndLine, b.llCertificationSuccessful).map { it.visibility })
        assertTrue(sign.page() is AuthenticationFragment)
        assertEquals("上传信息截图", b.myTitleBar.tvTitle.text.toString())
    }

    @Test
    fun signTheAgreementStepByStepUpToTheVideo() {
        val u = signIn("13800000004")
        // Puts two screenshots into PhoneMediaStore, and the album picks in step ③ later take
        // gallery cells 1 and 2.
        phonePictures(0xFF33AA66.toInt(), 0xFF9933CC.toInt())
        val centre = openCentre().get()
        assertEquals("未进行视频认证", centre.mBinding.tvState.text.toString())
        val sign = centre.startSigning()
        // With no failed steps, the flow has all 4 pages.
        assertEquals(4, sign.mBinding.myViewPager.adapter!!.count)
        // ① both sides of the ID card, photographed and uploaded
        val id = sign.page() as IdentityCardAuthenticationFragment
        shoot(sign, id.mBinding.clAvatarFaceClick, 0xFF3366CC.toInt())
        shoot(sign, id.mBinding.clNationalEmblemFace, 0xFFCC6633.toInt())
        // Once the second side is uploaded its picture shows, and the commit button turns selected
        // only when both sides are present.
        assertEquals(View.VISIBLE, id.mBinding.ivNationalEmblemFaceCarme.visibility)
        assertTrue(id.mBinding.tvCommit.isSelected)
        idleFor(500)
        screenshot(sign.window.decorView, "signing_id_card")
        id.mBinding.tvCommit.performClick()
        idleUntil { sign.mBinding.myViewPager.currentItem == 1 }
        // Passing step ① creates the user's application on the server, and the app keeps its
        // applyNo in its preferences.
        val apply = SigningRoutes.applies(server.state)[u.uid]!!
        assertEquals(apply.applyNo, MySPUtils.getInstance().getString(SpConstant.APPLY_NO))
        // ② the agreement: agreeing counts only once it has been shown for 10 s
        val agree = sign.page() as SignAnAgreementFragment
        assertEquals("账号转让协议签署", sign.mBinding.myTitleBar.tvTitle.text.toString())
        agree.mBinding.tvCommit.performClick()
        // Tapping before the agreement has been shown for 10 s only shows a toast and leaves the
        // pager on page 1.
        assertEquals("请阅读协议后重试", ShadowToast.getTextOfLatestToast())
        assertEquals(1, sign.mBinding.myViewPager.currentItem)
        // Moves the main looper clock on by the full 10 s, after which the button's label changes
        // and the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("我已阅读并同意协议", agree.mBinding.tvCommit.text.toString())
        agree.mBinding.tvCommit.performClick()
        // ③ two screenshots from the phone's gallery (cropped on the way) and the emergency phone
        val info = sign.page() as AuthenticationFragment
        pickFromAlbum(sign, info.mBinding.clAvatarFaceClick, 1)
        pickFromAlbum(sign, info.mBinding.clNationalEmblemFace, 2)
        // Each album pick passes through the crop, which leaves one CROP_ file in the sandbox, so
        // two picks give two files.
        assertEquals(2, File(PictureSelectionUtils.getSandboxPath(sign)).list()!!.count { it.startsWith("CROP_") })
        info.mBinding.edPhone.setText("13912345678")
        info.mBinding.tvCommit.performClick()
        assertEquals("13912345678", MyConfig.emergencyPhone)
        // videoExtraImg holds comma-separated URLs; each must name a stored file, e.g.
        // ".../files/app/user/a.jpg" gives the key "app/user/a.jpg".
        assertEquals(2, MyConfig.videoExtraImg.split(",").count { server.state.files.containsKey(it.substringAfter("/files/")) })
        // ④ the video page, every step lit
        val video = sign.page() as VideoAuthenticationFragment
        // On the video page every earlier step of the indicator is lit.
        assertTrue(sign.mBinding.ivCertificationSuccessful.isSelected && sign.mBinding.tvInformationScreenshot.isSelected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("== SigningOfAccountTransferAgreementActivity ==\n" + viewTree(sign.window.decorView))
        screenshot(sign.window.decorView, "signing_video_step")
        video.mBinding.tvCommit.performClick()
        assertTrue(startedBy(sign) is VideoRecordingActivity)
    }

    @Test
    fun recordTheVideoSubmitsTheCheckAndClosesTheFlow() {
        val u = signIn("13800000003")
        priorApplication(u.uid, failed = listOf(3))
        val centreC = openCentre()
        val sign = centreC.get().startSigning()
        // With only step 3 failed, the flow opens directly on the video page.
        assertEquals(1, sign.mBinding.myViewPager.adapter!!.count)
        (sign.page() as VideoAuthenticationFragment).mBinding.tvCommit.performClick()
        val rec = startedBy(sign) as VideoRecordingActivity
        // The recorder needs the preview surface, so the holder's callbacks must run before
        // recording starts.
        rec.surfaceReady()
        // Recording must not begin until the screen holds its upload token, otherwise the finished
        // video could not be uploaded.
        idleUntil { rec.mViewModel.postStsTokenSuccess.value != null } // the screen can upload the video
        rec.mBinding.tvStart.performClick()
        assertEquals("录制完成，提交视频", rec.mBinding.tvStart.text.toString())
        // The recording label is read after 3 s of looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("视频录制中2S", rec.mBinding.tvRecordingTime.text.toString())
        screenshot(rec.window.decorView, "signing_recording")
        // Robolectric's recorder writes nothing, so these bytes become the video that the second
        // tap uploads.
        rec.encoderWrites(ByteArray(4096) { (it % 251).toByte() })
        rec.mBinding.tvStart.performClick()
        // uploaded, checked, and the whole flow closes
        idleUntil { rec.isFinishing && sign.isFinishing }
        val su = server.state.user(u.uid)!!
        // The server's check moves the user to videoState 2, which the centre later shows as
        // passed.
        assertEquals(2, su.videoState)
        val video = SigningRoutes.applies(server.state)[u.uid]!!.videoUrl
        // The new upload replaces the prior application's prior.mp4 URL.
        assertTrue(!video.endsWith("prior.mp4"))
        assertEquals("video/mp4", server.state.files[video.substringAfter("/files/")]!!.contentType)
        // back on the centre, the new state is asked for and shown
        centreC.pause().stop().restart().start().resume()
        idleUntil { centreC.get().mBinding.tvState.text.toString() == "视频认证已通过" }
        assertEquals("已认证", centreC.get().mBinding.content.tvCommit.text.toString())
    }
}
