package com.example.tanwanmaoproject.signing

import android.widget.EditText
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.net.http.MyConfig
import com.example.tanwanmaoproject.server.SigningRoutes
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.VideoRecordingActivity
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.AuthenticationFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.IdentityCardAuthenticationFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.VideoAuthenticationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the signing jobs rest on: what each step refuses, the last retried step submitting, the review. */
class SigningRulesTest : SigningTestBase() {

    @Test
    fun identityStepWantsBothSides() {
        val u = signIn("13800000004")
        val sign = openCentre().get().startSigning()
        val id = sign.page() as IdentityCardAuthenticationFragment
        shoot(sign, id.mBinding.clAvatarFaceClick, 0xFF3366CC.toInt())
        // Only the front side is uploaded, so the commit is refused.
        id.mBinding.tvCommit.performClick()
        assertEquals("请上传身份证正面或反面", toast())
        // Lets any request the tap might send reach the server before checking that none arrived.
        idleFor(200)
        assertNull(SigningRoutes.applies(server.state)[u.uid])
        assertEquals(0, sign.mBinding.myViewPager.currentItem)
    }

    @Test
    fun screenshotsStepRefusesGapsAndAsLastRetriedStepSubmitsForReview() {
        val u = signIn("13800000003")
        // With step 2 failed, the flow opens on the screenshots page alone.
        priorApplication(u.uid, failed = listOf(2))
        val sign = openCentre().get().startSigning()
        val info = sign.page() as AuthenticationFragment
        info.mBinding.tvCommit.performClick()
        assertEquals("请上传外卖订单截图", toast())
        shoot(sign, info.mBinding.clAvatarFaceClick, 0xFF33AA66.toInt())
        shoot(sign, info.mBinding.clNationalEmblemFace, 0xFF9933CC.toInt())
        info.mBinding.tvCommit.performClick()
        assertEquals("请输入手机号", toast())
        // Seven digits are refused by the form, and the emergency phone stays empty in MyConfig.
        info.mBinding.edPhone.setText("1391234")
        info.mBinding.tvCommit.performClick()
        assertEquals("请输入正确手机号", toast())
        assertEquals("", MyConfig.emergencyPhone)
        // the user's own phone: the last retried step submits at once, and the review fails that step again
        info.mBinding.edPhone.setText("13800000003")
        info.mBinding.tvCommit.performClick()
        idleUntil { sign.isFinishing }
        val su = server.state.user(u.uid)!!
        assertEquals(3, su.videoState)
        assertEquals(listOf(2), su.failSteps)
        assertEquals("紧急联系人不能是本人手机号", su.videoAuthFail)
        // The screenshots sent with the review are the ones the app kept in MyConfig.
        assertEquals(MyConfig.videoExtraImg, SigningRoutes.applies(server.state)[u.uid]!!.videoExtraImg)
    }

    @Test
    fun recordingWithoutDataOrLeftUploadsNothing() {
        val u = signIn("13800000003")
        priorApplication(u.uid, failed = listOf(3))
        val sign = openCentre().get().startSigning()
        (sign.page() as VideoAuthenticationFragment).mBinding.tvCommit.performClick()
        val rec = startedBy(sign) as VideoRecordingActivity
        rec.surfaceReady()
        // Records the server's file count, so the test can show later that no upload happened.
        val files = server.state.files.size
        // stopped before the encoder wrote anything: no video, the screen waits for another try
        rec.mBinding.tvStart.performClick()
        rec.mBinding.tvStart.performClick()
        idleFor(300)
        assertEquals("开始", rec.mBinding.tvStart.text.toString())
        assertFalse(rec.isFinishing)
        // left while recording: discarded
        rec.mBinding.tvStart.performClick()
        rec.encoderWrites(ByteArray(1024))
        // Leaving mid-recording closes only the recording screen; the file count and videoState 3
        // stay as they were.
        rec.mBinding.tvEnd.performClick()
        idleFor(300)
        assertTrue(rec.isFinishing)
        assertFalse(sign.isFinishing)
        assertEquals(files, server.state.files.size)
        assertEquals(3, server.state.user(u.uid)!!.videoState)
    }

    @Test
    fun centreInReviewOrPassedStartsNoFlow() {
        val u = signIn("13800000003")
        // A fresh centre is opened for each state, because the centre reads videoState only when
        // it opens.
        for ((state, tip) in listOf(1 to "视频认证审核中，请耐心等待", 2 to "您已通过视频认证")) {
            server.state.user(u.uid)!!.videoState = state
            val centre = openCentre().get()
            centre.mBinding.content.tvCommit.performClick()
            assertEquals(tip, toast())
            // The tap only shows the tip; the centre starts no activity.
            assertNull(shadowOf(centre).nextStartedActivity)
        }
    }

    @Test
    fun realNameFormRefusesAMissingNameOrABadNumber() {
        val u = signIn("13800000004")
        val data = launch(PersonalDataActivity::class.java).get()
        // The real-name state is loaded before the form is opened.
        idleUntil { data.mBinding.tvRealState.text.isNotEmpty() }
        data.mBinding.clRealName.performClick()
        val form = data.window.decorView
        form.findViewById<TextView>(R.id.tvCommit).performClick()
        assertEquals("请输入真实姓名", toast())
        form.findViewById<EditText>(R.id.edRealName).setText("王五")
        // A 17-character number is refused by the form itself, without any request.
        form.findViewById<EditText>(R.id.edIDNumber).setText("11010119900101003")
        form.findViewById<TextView>(R.id.tvCommit).performClick()
        assertEquals("请输入正确的身份证号", toast())
        // 15 characters pass the form; the server checks the number
        form.findViewById<EditText>(R.id.edIDNumber).setText("11010119900101X")
        // The 15-character number reaches the server, which refuses it, so certNo stays empty and
        // the page still shows the user as not verified.
        showsToast("身份证号格式不正确") { form.findViewById<TextView>(R.id.tvCommit).performClick() }
        assertEquals("", server.state.user(u.uid)!!.certNo)
        assertEquals("未实名", data.mBinding.tvRealState.text.toString())
    }
}
