package com.example.tanwanmaoproject.signing

import android.Manifest
import android.app.Activity
import android.widget.TextView
import com.example.tanwanmaoproject.AppTest
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.ui.fragment.my.SigningOfAccountTransferAgreementActivity
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.IdentityCardAuthenticationFragment
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ExploreTest : AppTest() {
    @Test
    fun explore() {
        server.reset()
        signIn("13800000004")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO)
        val pm = shadowOf(app.packageManager)
        val cam = android.content.ComponentName("com.android.camera", "com.android.camera.Camera")
        pm.addActivityIfNotPresent(cam)
        pm.addIntentFilterForActivity(cam, android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(android.content.Intent.CATEGORY_DEFAULT) })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SigningOfAccountTransferAgreementActivity.startIntent(host, 0, "[]")
        val sign = startedBy(host) as SigningOfAccountTransferAgreementActivity
        println("fragments: " + sign.supportFragmentManager.fragments)
        val f = sign.supportFragmentManager.fragments.first { it is IdentityCardAuthenticationFragment } as IdentityCardAuthenticationFragment
        idleFor(500)
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        f.mBinding.clAvatarFaceClick.performClick()
        idleFor(200)
        sign.window.decorView.findViewById<TextView>(R.id.tvCameraShooting).performClick()
        idleFor(200)
        val next = shadowOf(sign).nextStartedActivity
        println("STARTED: $next ${next?.extras?.keySet()}")
        val a = Robolectric.buildActivity(Class.forName(next!!.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        idleFor(300)
        var shot: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        while (true) {
            val r = shadowOf(a).nextStartedActivityForResult ?: break
            println("FOR RESULT: ${r.intent} ${r.intent.extras?.keySet()} out=${r.intent.extras?.get("output")} req=${r.requestCode}")
            if (r.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE) shot = r
        }
        val out = shot!!.intent.getParcelableExtra<android.net.Uri>("output")!!
        val bmp = android.graphics.Bitmap.createBitmap(640, 400, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        val bytes = java.io.ByteArrayOutputStream().also { bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        if (out.scheme == "content") shadowOf(app.contentResolver).registerInputStreamSupplier(out) { java.io.ByteArrayInputStream(bytes) }
        else java.io.File(out.path!!).apply { parentFile?.mkdirs() }.writeBytes(bytes)
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, android.content.Intent())
        idleFor(2000)
        println("frags after: " + (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments + " finishing=" + a.isFinishing)
        println("TEXTS: " + texts(sign.window.decorView))
        println("TOAST: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        org.robolectric.shadows.ShadowLog.getLogs().filter { it.tag == "aa" || it.tag?.contains("Picture") == true || it.type >= 5 }.takeLast(20).forEach { println("LOG ${it.tag}: ${it.msg} ${it.throwable}") }
        println("FILES: " + server.state.files.keys)
        println("visible: " + f.mBinding.ivAvatarFaceCarme.visibility + " " + f.mBinding.ivAvatarFace.visibility)
    }
}
