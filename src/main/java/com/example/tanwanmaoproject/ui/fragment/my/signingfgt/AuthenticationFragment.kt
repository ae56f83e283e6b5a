/*
 * Collects two uploaded screenshots and an 11-digit phone number for one step of the signing flow
 * hosted by SigningOfAccountTransferAgreementActivity. initView asks for an STS token, and the
 * postStsTokenSuccess observer builds ossUtil from it; only after that can a picked image be
 * uploaded. Tapping either image area records the target slot in item and opens a popup offering
 * gallery or camera through PictureSelector, and the chosen file path goes to myUpFile. myUpFile
 * uploads it and passes the result to postCardImager, whose postCardImageSuccess observer stores
 * the returned string in the slot named by item. Once both slots are filled the commit button is
 * enabled, and commit writes both images and the phone into MyConfig before asking the activity to
 * change page.
 */
package com.example.tanwanmaoproject.ui.fragment.my.signingfgt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentAuthenticationBinding
import com.example.tanwanmaoproject.net.http.MyConfig
import com.example.tanwanmaoproject.ui.fragment.my.SigningOfAccountTransferAgreementActivity
import com.example.tanwanmaoproject.ui.pup.PhotographPopup
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.GlideEngine
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.ImageCompressEngine
import com.example.tanwanmaoproject.utils.ImageLoaderUtils
import com.example.tanwanmaoproject.utils.MeOnMediaEditInterceptListener
import com.example.tanwanmaoproject.utils.MyUtils
import com.example.tanwanmaoproject.utils.PictureSelectionUtils
import com.example.tanwanmaoproject.utils.oss.OssAddBean
import com.example.tanwanmaoproject.utils.oss.OssUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropEngine
import com.luck.picture.lib.engine.SandboxFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCallbackIndexListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.DateUtils
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.lxj.xpopup.XPopup
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import java.io.File

class AuthenticationFragment : BaseVmFragment<FragmentAuthenticationBinding, MyViewModel>() {

    /**
     * String returned by postCardImageSuccess while item was 1; empty until then, and joined with
     * certBackImg into MyConfig.videoExtraImg on commit.
     */
    private var certFrontImg: String = ""
    private var certBackImg: String = ""
    /**
     * Slot the next upload result is written to: 1 after tapping clAvatarFaceClick, 2 after
     * clNationalEmblemFace, 0 before any tap. It is read when the result arrives, not when the
     * upload starts.
     */
    private var item: Int = 0
    /**
     * Built only in the postStsTokenSuccess observer, so it is null until the token response has
     * been delivered.
     */
    private var ossUtil: OssUtil? = null

    override fun viewModelClass(): Class<MyViewModel> = MyViewModel::class.java

    override fun getViewBinding(): FragmentAuthenticationBinding {
        return FragmentAuthenticationBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // The token response is what creates ossUtil in observe, so uploads depend on this request
        // finishing first.
        mViewModel.postStsToken()
    }

    /**
     * Sets the host title each time the fragment resumes; the cast throws ClassCastException if
     * the host is any other activity.
     */
    override fun onResume() {
        super.onResume()
        (activity as SigningOfAccountTransferAgreementActivity).setTitle("上传信息截图")

    }

    override fun setListener() {
        mBinding.clAvatarFaceClick.setOnClickListener {
            item = 1
            showCard()
        }
        mBinding.clNationalEmblemFace.setOnClickListener {
            item = 2
            showCard()
        }

        mBinding.tvCommit.setOnClickListener {
            // isSelected acts as the both-images-uploaded flag, set in observe, so this check runs
            // before any phone validation.
            if (!mBinding.tvCommit.isSelected) {
                ToastUtil.show("请上传外卖订单截图")
                return@setOnClickListener
            }
            val phone = mBinding.edPhone.text.toString()
            if (phone.isEmpty()) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            // Only the length is checked, so any 11 characters, such as "12345678901", pass.
            if (phone.length != 11) {
                ToastUtil.show("请输入正确手机号")
                return@setOnClickListener
            }
            // For a front value of "x" and a back value of "y" this stores "x,y".
            MyConfig.videoExtraImg = "$certFrontImg,$certBackImg"
            MyConfig.emergencyPhone = phone
            (activity as SigningOfAccountTransferAgreementActivity).setPage()
        }
    }

    /**
     * Both choices in the popup end in myUpFile with one file path; item was already set by the
     * caller, so showCard itself is slot-agnostic.
     */
    private fun showCard() {
        XPopup.Builder(requireContext())
            .asCustom(
                PhotographPopup(
                    requireContext(),
                    object : PhotographPopup.OnCameraPhotoAlbumListener {
                        override fun onPhotoAlbumSelection() {
                            // Gallery path: one image at most, copied into the sandbox, offered
                            // for cropping and editing, then compressed before the result
                            // callback.
                            PictureSelector.create(requireActivity())
                                .openGallery(SelectMimeType.ofImage())
                                .setMaxSelectNum(1)
                                .isMaxSelectEnabledMask(true)
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setCropEngine(ImageCropEngine(requireContext()))
                                .setCompressEngine(ImageCompressEngine())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setEditMediaInterceptListener(
                                    MeOnMediaEditInterceptListener(
                                        PictureSelectionUtils.getSandboxPath(requireContext()),
                                        PictureSelectionUtils.buildOptions(requireContext())
                                    )
                                )
                                .forResult(object : OnResultCallbackListener<LocalMedia> {
                                    override fun onResult(result: ArrayList<LocalMedia>?) {
                                        //图片上传
                                        YUtils.showLoading(
                                            requireActivity(),
                                            "图片上传中..."
                                        )
                                        // True only when the first result was compressed; then
                                        // compressPath is used, otherwise realPath.
                                        val isAndroidQ: Boolean =
                                            result?.get(0)?.isCompressed == true
                                        val realPath =
                                            if (isAndroidQ) result?.get(0)?.compressPath else result?.get(
                                                0
                                            )?.realPath
                                        // A null result or missing path becomes an empty string,
                                        // which is still handed to myUpFile.
                                        myUpFile(realPath ?: "")
                                    }

                                    // Cancelling leaves item set to the tapped slot but starts no
                                    // upload and shows no loading dialog.
                                    override fun onCancel() { }
                                })
                        }

                        override fun onCameraShooting() {
                            // Camera path has no crop engine, so the captured photo goes straight
                            // to sandbox copying and compression.
                            PictureSelector.create(requireActivity())
                                .openCamera(SelectMimeType.ofImage())
                                .setSandboxFileEngine(MeSandboxFileEngine())
                                .setCompressEngine(ImageCompressEngine())
                                .forResultActivity(object : OnResultCallbackListener<LocalMedia> {
                                    override fun onResult(result: ArrayList<LocalMedia>?) {
                                        //图片上传
                                        YUtils.showLoading(
                                            requireActivity(),
                                            "图片上传中..."
                                        )
                                        val isAndroidQ: Boolean =
                                            result?.get(0)?.isCompressed == true
                                        val realPath =
                                            if (isAndroidQ) result?.get(0)?.compressPath else result?.get(
                                                0
                                            )?.realPath
                                        myUpFile(realPath ?: "")
                                    }

                                    override fun onCancel() {

                                    }
                                })
                        }
                    })
            ).show()
    }

    /**
     * Copies selected media into app-private storage before the selector returns it.
     */
    private class MeSandboxFileEngine : SandboxFileEngine {
        override fun onStartSandboxFileTransform(
            context: Context,
            isOriginalImage: Boolean,
            index: Int,
            media: LocalMedia,
            listener: OnCallbackIndexListener<LocalMedia>
        ) {
            // Only content-scheme paths get a sandbox copy; plain file paths keep sandboxPath
            // unchanged.
            if (PictureMimeType.isContent(media.availablePath)) {
                media.sandboxPath =
                    SandboxTransformUtils.copyPathToSandbox(context, media.path, media.mimeType)
            }
            when {
                isOriginalImage -> {
                    // When the user picked the original image, a second copy is made and
                    // isOriginal is true only if that copy produced a path.
                    media.originalPath = SandboxTransformUtils.copyPathToSandbox(
                        context,
                        media.path,
                        media.mimeType
                    )
                    media.isOriginal = !TextUtils.isEmpty(media.originalPath)
                }
            }
            // The media is handed back with its index whether or not any copy was made.
            listener.onCall(media, index)
        }
    }


    /**
     * Success does not hide the loading dialog; that happens in the postCardImageSuccess observer
     * after the server answers.
     */
    internal fun myUpFile(realPath: String) {
        // ossUtil stays null until the STS token response builds it, so an earlier call hides the
        // loading dialog, tells the user and asks for the token again.
        if (ossUtil == null) {
            YUtils.hideLoading()
            ToastUtil.show("图片处理失败,请重试")
            mViewModel.postStsToken()
            return
        }
        // Of the success callbacks, only the list variant forwards anything; the map and bean
        // variants and progress only log.
        ossUtil?.uploadImage(realPath, object : OssUtil.OSSUploadHelperCallback {
            override fun onSuccess(allPath: MutableList<String>) {
                // The uploaded path list is reduced by MyUtils.getBackArrSt to the single value
                // postCardImager expects.
                mViewModel.postCardImager(MyUtils.getBackArrSt(allPath))
            }

            override fun onSuccess(allPathMap: MutableMap<String, String>?) {
                Log.e("aa", "-----------onSuccess==");
            }

            override fun onSuccessben(allossbean: MutableList<OssAddBean>?) {
                Log.e("aa", "-----------onSuccessben==");
            }

            override fun onFailure(
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                Log.e("aa", "-----------onFailure==" + clientException?.message);
                // Failure hides the dialog shown before the upload and leaves the slot and commit
                // state as they were.
                YUtils.hideLoading()
                ToastUtil.show("图片处理失败,请重试")
            }

            override fun onProgres(progress: Int) {
                Log.e("aa", "--------progress==" + progress);
            }
        })
    }


    override fun observe() {
        mViewModel.apply {
            // Each server answer fills the slot chosen by the most recent tap; with item 0 neither
            // branch runs and only the commit state is recomputed.
            postCardImageSuccess.observe(this@AuthenticationFragment) {
                YUtils.hideLoading()
                if (item == 1) {
                    certFrontImg = it
                    // Shows the returned image in the tapped area and reveals its camera overlay.
                    GlideUtils.loadFilletedCorner(mBinding.ivAvatarFace, it, 1)
                    mBinding.ivAvatarFaceCarme.visibility = View.VISIBLE
                } else if (item == 2) {
                    certBackImg = it
                    GlideUtils.loadFilletedCorner(mBinding.ivNationalEmblemFace, it, 1)
                    mBinding.ivNationalEmblemFaceCarme.visibility = View.VISIBLE
                }
                // Commit becomes enabled only when both strings are non-empty; a repeated upload
                // to one slot just overwrites it.
                mBinding.tvCommit.isSelected =
                    certFrontImg.isNotEmpty() && certBackImg.isNotEmpty()
            }
            postStsTokenSuccess.observe(this@AuthenticationFragment) {
                // Every token response replaces ossUtil with a new instance; null fields from the
                // response are passed through as null, and uploads use the "app/user/" prefix.
                ossUtil = OssUtil(
                    requireContext(), "app/user/", it?.securityToken,
                    it?.accessKeyId, it?.accessKeySecret, it?.endPoint, it?.bucketName
                )
                // Called once on each new instance, before any upload can use it.
                ossUtil?.OSSStas()
            }
        }
    }

    /**
     * Hands the current image and the rest of the selection to UCrop, writing the result into the
     * sandbox directory.
     */
    class ImageCropEngine(val mContext: Context) : CropEngine {
        override fun onStartCrop(
            fragment: Fragment?,
            currentLocalMedia: LocalMedia?,
            dataSource: ArrayList<LocalMedia>?,
            requestCode: Int
        ) {
            // The !! throws if the selector passes no current media.
            val currentCropPath = currentLocalMedia!!.availablePath
            // Content or http strings are parsed as URIs; anything else is treated as a local file
            // path.
            val inputUri =
                if (PictureMimeType.isContent(currentCropPath) || PictureMimeType.isHasHttp(
                        currentCropPath
                    )
                ) {
                    Uri.parse(currentCropPath)
                } else {
                    Uri.fromFile(File(currentCropPath))
                }
            // Output is a new "CROP_"-prefixed PNG name in the sandbox path from
            // PictureSelectionUtils.
            val fileName: String = DateUtils.getCreateFileName("CROP_") + ".png"
            val destinationUri = Uri.fromFile(
                File(
                    PictureSelectionUtils.getSandboxPath(mContext),
                    fileName
                )
            )
            val options = PictureSelectionUtils.buildOptions(mContext)
            // Available path of every selected item in selection order, given to UCrop as its
            // source list.
            val dataCropSource = ArrayList<String>()
            for (i in dataSource!!.indices) {
                val media = dataSource[i]
                dataCropSource.add(media.getAvailablePath())
            }
            val uCrop = UCrop.of(inputUri, destinationUri, dataCropSource)
            uCrop.withOptions(options)
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return
                    }
                    // Thumbnails in the crop screen are loaded at 180 by 180.
                    Glide.with(context!!).load(url).override(180, 180).into(imageView!!)
                }

                override fun loadImage(
                    context: Context?,
                    url: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>?
                ) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return
                    }
                    // Bitmap is scaled to fit maxWidth by maxHeight; a failed load reports null to
                    // UCrop's callback.
                    Glide.with(context!!).asBitmap().override(maxWidth, maxHeight).load(url)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                call?.onCall(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // 这里我们什么都不需要做
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                call?.onCall(null)
                            }
                        })
                }
            })
            // UCrop's result returns to this fragment under requestCode; a null fragment throws at
            // the !!.
            uCrop.start(mContext, fragment!!, requestCode)
        }
    }
}
