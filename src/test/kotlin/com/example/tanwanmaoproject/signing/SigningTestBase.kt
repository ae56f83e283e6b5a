package com.example.tanwanmaoproject.signing

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.media.MediaRecorder.OutputFormat
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.R as PR
import com.example.tanwanmaoproject.core.CoreTest
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.net.http.RetrofitClient
import com.example.tanwanmaoproject.server.FileRoutes
import com.example.tanwanmaoproject.server.SignApply
import com.example.tanwanmaoproject.server.SigningRoutes
import com.example.tanwanmaoproject.server.StoredFile
import com.example.tanwanmaoproject.ui.fragment.my.SigningOfAccountTransferAgreementActivity
import com.example.tanwanmaoproject.ui.fragment.my.VideoCertificationCenterActivity
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.example.tanwanmaoproject.ui.fragment.my.VideoRecordingActivity
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.time.Duration

/**
 * Helpers of the signing tests. The phone is the platform's part: a camera app that answers
 * ACTION_IMAGE_CAPTURE and a media store that keeps the pictures apps insert (Robolectric has neither).
 */
abstract class SigningTestBase : CoreTest() {

    @Before
    fun phone() {
        agreed()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
        )
        val camera = ComponentName("com.android.camera", "com.android.camera.Camera")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY)
        // a back and a front camera that record 480p
        ShadowCamera.clearCameraInfo()
        for ((id, facing) in listOf(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT).withIndex()) {
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing; it.orientation = 90 })
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2_000_000, 30,
                720, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1))
        }
        // PictureSelector ignores a second tap within 600 ms of the clock, which Robolectric starts near 0
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Opens the centre the way settings and the notifications do: with what qryMyInfo answers. */
    fun openCentre(): ActivityController<VideoCertificationCenterActivity> {
        val info = runBlocking { RetrofitClient.apiService.postQryMyInfo(hashMapOf()).result()!! }
        val from = host()
        VideoCertificationCenterActivity.startIntent(from, info.videoAuthFail.toString(), info.videoState, (info.failSteps ?: mutableListOf()).toString())
        return Robolectric.buildActivity(VideoCertificationCenterActivity::class.java, shadowOf(from).nextStartedActivity).setup()
    }

    /** The signing flow the centre's button opens. */
    fun VideoCertificationCenterActivity.startSigning(): SigningOfAccountTransferAgreementActivity {
        mBinding.content.tvCommit.performClick()
        return startedBy(this) as SigningOfAccountTransferAgreementActivity
    }

    /** The page the flow shows now. */
    fun SigningOfAccountTransferAgreementActivity.page(): Fragment = mBinding.myViewPager.let {
        supportFragmentManager.findFragmentByTag("android:switcher:${it.id}:${it.currentItem}")!!
    }

    /** Pictures on the phone (screenshots in the media store), one per colour. */
    fun phonePictures(vararg colors: Int) {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for (color in colors) {
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "Screenshot_" + Integer.toHexString(color))
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Screenshots")
            })!!
            resolver.openOutputStream(uri)!!.use {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        }
    }

    /** The page shown has the upload token it asked for when it opened (it can upload pictures then). */
    fun SigningOfAccountTransferAgreementActivity.holdsUploadToken(): Boolean =
        ((page() as BaseVmFragment<*, *>).mViewModel as MyViewModel).postStsTokenSuccess.value != null

    /** Taps a picture slot [slot], picks "从相册选择" and in PictureSelector's gallery the picture in cell [cell]; waits for the upload. */
    fun pickFromAlbum(sign: SigningOfAccountTransferAgreementActivity, slot: View, cell: Int) {
        idleUntil { sign.holdsUploadToken() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a user's pace: PictureSelector ignores an open within 600 ms of the last
        val uploads = server.state.files.size
        slot.performClick()
        sign.window.decorView.findViewById<View>(R.id.tvPhotoAlbumSelection).performClick()
        val gallery = startedBy(sign)
        idleUntil { (gallery.findViewById<RecyclerView>(PR.id.recycler)?.childCount ?: 0) > cell }
        gallery.findViewById<RecyclerView>(PR.id.recycler).getChildAt(cell).findViewById<View>(PR.id.btnCheck).performClick()
        gallery.findViewById<View>(PR.id.ps_complete_select).performClick()
        idleUntil { server.state.files.size > uploads && !YUtilsLoading() }
    }

    /** Taps a picture slot [slot] of [sign]'s page, picks "拍照" in the popup and takes a photo of [color]; waits for the upload. */
    fun shoot(sign: SigningOfAccountTransferAgreementActivity, slot: View, color: Int) {
        idleUntil { sign.holdsUploadToken() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a user's pace: PictureSelector ignores an open within 600 ms of the last
        val uploads = server.state.files.size
        slot.performClick()
        sign.window.decorView.findViewById<View>(R.id.tvCameraShooting).performClick()
        takePhoto(sign, color)
        idleUntil { server.state.files.size > uploads && !YUtilsLoading() }
    }

    /**
     * The user's signing application from an earlier try: ID card sides, a video, two screenshots and an emergency phone
     * on the server, with the steps [failed] failed in the review.
     */
    fun priorApplication(uid: String, failed: List<Int>): SignApply {
        val s = server.state
        val urls = (1..4).map { n ->
            val name = "app/user/prior$n.jpg"
            s.files[name] = StoredFile(name, "image/jpeg", FileRoutes.png(name), s.now())
            server.baseUrl + "files/" + name
        }
        SigningRoutes.cardImgs(s).getOrPut(uid) { linkedSetOf() }.addAll(urls)
        s.files["app/user/prior.mp4"] = StoredFile("app/user/prior.mp4", "video/mp4", ByteArray(2048) { it.toByte() }, s.now())
        s.user(uid)!!.apply { videoState = 3; failSteps = failed.toMutableList(); videoAuthFail = "认证未通过" }
        return SignApply("SQ1", uid, urls[0], urls[1], server.baseUrl + "files/app/user/prior.mp4", urls[2] + "," + urls[3], "13912345678")
            .also { SigningRoutes.applies(s)[uid] = it }
    }

    /** The loading dialog of YUtils is up. */
    fun YUtilsLoading(): Boolean = ShadowDialog.getLatestDialog()?.isShowing == true

    /**
     * The user takes a photo: PictureSelector's camera screen (started by [from]) asks the camera app, which
     * writes a picture of [color] to the output the selector gave; then the selector hands the result back.
     */
    fun takePhoto(from: Activity, color: Int) {
        val picker = startedBy(from)
        val shot = generateSequence { shadowOf(picker).nextStartedActivityForResult }
            .first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val out = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        picker.contentResolver.openOutputStream(out)!!.use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, Intent())
    }
}

/** The preview surface of the recording screen comes up (the platform's SurfaceView tells its holder's callbacks). */
fun VideoRecordingActivity.surfaceReady() {
    val holder = shadowOf(mBinding.surfaceView).fakeSurfaceHolder
    holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
}

/**
 * The file the recorder writes: Robolectric's MediaRecorder keeps the output path but encodes nothing, so the
 * test writes what the encoder would ([bytes]) there. The recorder is the one Capture started.
 */
fun VideoRecordingActivity.encoderWrites(bytes: ByteArray): File {
    val capture = VideoRecordingActivity::class.java.getDeclaredField("capture").apply { isAccessible = true }.get(this)!!
    val recorder = capture.javaClass.getDeclaredField("mediaRecorder").apply { isAccessible = true }.get(capture) as MediaRecorder
    return File(shadowOf(recorder).outputPath).apply { writeBytes(bytes) }
}

/** The phone's media store: rows that apps insert, each backed by a file under the external storage. */
class PhoneMediaStore : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = ContentValues(values ?: ContentValues())
        val dir = File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "DCIM")
        dir.mkdirs()
        val ext = if (v.getAsString(MediaStore.MediaColumns.MIME_TYPE)?.startsWith("video") == true) ".mp4" else ".jpg"
        v.put(MediaStore.MediaColumns.DATA, File(dir, v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + ext).absolutePath)
        rows += v
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    private fun row(uri: Uri) = runCatching { rows[ContentUris.parseId(uri).toInt() - 1] }.getOrNull()

    /** One row, or every row for a whole collection (the gallery's query). */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val cols = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE)
        val c = MatrixCursor(cols)
        val ids = if (uri.lastPathSegment?.toLongOrNull() != null) listOf(ContentUris.parseId(uri).toInt()) else rows.indices.map { it + 1 }.reversed()
        for (id in ids) {
            val r = rows.getOrNull(id - 1) ?: continue
            val file = File(r.getAsString(MediaStore.MediaColumns.DATA))
            c.addRow(cols.map {
                when (it) {
                    MediaStore.MediaColumns._ID -> id.toLong()
                    MediaStore.MediaColumns.SIZE -> file.length()
                    MediaStore.MediaColumns.WIDTH -> 400
                    MediaStore.MediaColumns.HEIGHT -> 300
                    MediaStore.MediaColumns.BUCKET_ID -> file.parent.hashCode().toLong()
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> file.parentFile!!.name
                    MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED -> file.lastModified() / 1000
                    MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.ORIENTATION -> 0
                    else -> r.get(it)
                }
            })
        }
        return c
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(row(uri)?.getAsString(MediaStore.MediaColumns.DATA) ?: throw java.io.FileNotFoundException(uri.toString()))
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = row(uri)?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}
