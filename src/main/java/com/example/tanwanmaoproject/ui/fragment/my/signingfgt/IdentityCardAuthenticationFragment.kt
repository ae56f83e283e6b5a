/*
 * Runs the ID-card upload step inside SigningOfAccountTransferAgreementActivity. On start it asks
 * MyViewModel for an STS token, and the token observer builds the OssUtil that later uploads
 * files. Tapping either card face records that face in item and opens a gallery-or-camera popup.
 * The chosen image is uploaded to OSS, and its paths are posted through postCardImager. The result
 * observer stores the returned ID for the recorded face and marks submit ready once both IDs
 * exist. Submitting posts both IDs for a check; on success it saves applyNo and advances the host
 * page.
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
import androidx.lifecycle.Observer

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentIdentitycardauthenticationBinding
import com.example.tanwanmaoproject.ui.fragment.my.SigningOfAccountTransferAgreementActivity
import com.example.tanwanmaoproject.ui.pup.PhotographPopup
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.GlideEngine
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.ImageCompressEngine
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
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import java.io.File
import java.util.ArrayList

/**
 * 身份认证
 */
class IdentityCardAuthenticationFragment : BaseVmFragment<FragmentIdentitycardauthenticationBinding,MyViewModel>() {
    override fun getViewBinding(): FragmentIdentitycardauthenticationBinding {
        return FragmentIdentitycardauthenticationBinding.inflate(layoutInflater)
    }
    /**
     * The class returned here is the view model type whose request methods and LiveData this
     * fragment reaches through mViewModel.
     */
    override fun viewModelClass(): Class<MyViewModel> {
        return MyViewModel::class.java
    }
    /**
     * Read only when an upload result arrives, so the face tapped last decides which slot an image
     * fills; while it is still 0 the result observer stores nothing.
     */
    private var item = 0  //1正面  2反面
    /**
     * Stays empty until an upload result arrives while item is 1; submit becomes ready only when
     * this and certBackImg are both non-empty.
     */
    private var certFrontImg = "" //身份证正面照片ID
    private var certBackImg = "" //身份证反面照片ID
    /**
     * Stays null until postStsTokenSuccess delivers credentials, and each new token replaces it
     * with a fresh instance.
     */
    private var ossUtil: OssUtil? = null

    override fun initView() {
        // The token is requested at setup so the OSS client can exist before the user picks a
        // picture; myUpFile requests it again if it is still missing.
        mViewModel.postStsToken()
    }
    override  fun onResume(){
        // Runs on every resume, so the title is set again whenever this page becomes visible; the
        // cast requires this exact host activity and fails under any other.
        super.onResume()
        (activity as SigningOfAccountTransferAgreementActivity).setTitle("上传身份证信息")
    }

    override fun setListener() {
        //上传正面
        mBinding.clAvatarFaceClick.setOnClickListener {
            // Must be set before the popup opens, because the upload result observer uses it to
            // pick the front or back slot.
            item = 1
            showCard()
        }
        //上传反面
        mBinding.clNationalEmblemFace.setOnClickListener {
            item = 2
            showCard()
        }
        mBinding.tvCommit.setOnClickListener {
            // isSelected serves as the ready flag; the image observer sets it only when both IDs
            // are non-empty, so a single uploaded face still lands here.
            if (!mBinding.tvCommit.isSelected) {
                ToastUtil.show("请上传身份证正面或反面")
               return@setOnClickListener
            }
            YUtils.showLoading(requireActivity(), "身份效验中...");
            // The loading shown just before is hidden by whichever of the check success or failure
            // observers fires.
            mViewModel.postUserCertCheck(certFrontImg,certBackImg)
        }
    }
    /**
     * The gallery branch adds cropping and an edit interceptor; the camera branch only sandboxes
     * and compresses. Both send the chosen path to myUpFile.
     */
    private fun showCard(){
        XPopup.Builder(requireContext()).asCustom(
            PhotographPopup(requireContext(), object : PhotographPopup.OnCameraPhotoAlbumListener {
                override fun onPhotoAlbumSelection() {
                    // With a maximum of one selection, result[0] is the only item the callback
                    // needs.
                    PictureSelector.create(getActivity())
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(1)
                        .isMaxSelectEnabledMask(true)
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setCropEngine(ImageCropEngine(requireContext()))
                        .setCompressEngine(ImageCompressEngine())
                        .setImageEngine(GlideEngine.createGlideEngine()!!)
                        .setEditMediaInterceptListener(
                            MeOnMediaEditInterceptListener(
                                PictureSelectionUtils.getSandboxPath(requireContext()),
                                PictureSelectionUtils.buildOptions(requireContext())
                            )
                        ).forResult(object : OnResultCallbackListener<LocalMedia?> {
                            override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
                                if (result != null) {
                                    YUtils.showLoading(requireActivity(), "图片上传中...");
                                    val imgPath: String? =
                                        if (result[0]?.isCompressed == true) result[0]?.compressPath else result[0]?.realPath
                                    myUpFile(imgPath ?: "")
                                }
                            }

                            // Cancelling shows no loading and leaves item and both IDs unchanged.
                            override fun onCancel() {}
                        })}


                override fun onCameraShooting() {
                    PictureSelector.create(requireActivity())
                        .openCamera(SelectMimeType.ofImage())
                        .setSandboxFileEngine(MeSandboxFileEngine())
                        .setCompressEngine(ImageCompressEngine())
                        .forResultActivity(object : OnResultCallbackListener<LocalMedia?> {
                            override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
                                if (result != null) {
                                    YUtils.showLoading(requireActivity(), "图片上传中...");
                                }
                                // Uses the same compressed-or-real path choice as the gallery
                                // branch.
                                val imgPath: String? =
                                    if (result?.get(0)?.isCompressed == true) result[0]?.compressPath else result?.get(0)?.realPath
                                myUpFile(imgPath ?: "")
                            }
                            override fun onCancel() {
                                Log.e("测试一下", "圣诞节爱看手机都好说")
                            }
                        })
                }
            })
        ).show()
    }

    /**
     * 上传图片
     */
    internal fun myUpFile(path: String) {
        // ossUtil is created only once the STS token result arrives. Before that, the loading is
        // hidden and the user is asked to retry.
        if (ossUtil != null)
            ossUtil!!.uploadImage(path, object : OssUtil.OSSUploadHelperCallback {
                override fun onSuccess(allPath: List<String>) {
                    // Only this list variant continues the flow: the converted paths go to
                    // postCardImager, whose answer arrives in postCardImageSuccess.
                    mViewModel.postCardImager(MyUtils.getBackArrSt(allPath))
                }

                // This variant and onSuccessben only log; neither hides the loading shown before
                // the upload.
                override fun onSuccess(allPathMap: Map<String?, String?>) {
                    Log.e("aa", "-----------onSuccess==")
                }
                override fun onSuccessben(allossbean: List<OssAddBean?>?) {
                    Log.e("aa", "-----------onSuccessben==")
                }
                override fun onFailure(
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    Log.e("aa", "-----------onFailure==" + clientException?.message)
                    // Hides the loading shown in the picker callback so a failed upload does not
                    // leave the screen blocked.
                    YUtils.hideLoading();
                    ToastUtil.show("图片处理失败,请重试")
                }
                override fun onProgres(progress: Int) {
                    Log.e("aa", "--------progress==$progress")
                }
            })
        else {
            YUtils.hideLoading();
            ToastUtil.show("图片处理失败,请重试")
            // Requesting the token again lets a later attempt find ossUtil set once the observer
            // has run.
            mViewModel.postStsToken()
        }
    }
    override fun observe() {
        // For example, with item 2 and a returned ID X, certBackImg becomes X and the back preview
        // shows. If certFrontImg was already set, submit becomes ready.
        mViewModel.postCardImageSuccess.observe(this, Observer { it ->
            YUtils.hideLoading();
            if (item == 1) {
                certFrontImg = it
                GlideUtils.loadFilletedCorner( mBinding.ivAvatarFace,it,1)
                mBinding.ivAvatarFaceCarme.visibility=View.VISIBLE
            } else if (item == 2) {
                certBackImg = it
                GlideUtils.loadFilletedCorner( mBinding.ivNationalEmblemFace,it,1)
                mBinding.ivNationalEmblemFaceCarme.visibility=View.VISIBLE
            }
            // Recomputed after every upload; for example, front "a" and back "" give false, so
            // submit keeps showing its warning toast.
            mBinding.tvCommit.isSelected = (certFrontImg.isNotEmpty() && certBackImg.isNotEmpty())
        })
        // 请求token凭证 监听
        mViewModel.postStsTokenSuccess.observe(this, Observer { it ->
            ossUtil = OssUtil(
                requireContext(),
                "app/user/",
                it?.securityToken,
                it?.accessKeyId,
                it?.accessKeySecret,
                it?.endPoint,
                it?.bucketName
            )
            // OSSStas runs on each newly built client right away, before any upload uses it.
            ossUtil?.OSSStas()
        })
        //身份效验成功
        mViewModel.postUserCertCheckSuccess.observe(this, Observer { it ->
            YUtils.hideLoading();
            // The returned applyNo is saved under SpConstant.APPLY_NO before the host activity
            // moves to its next page.
            MySPUtils.getInstance().put(SpConstant.APPLY_NO, it.applyNo)
            ToastUtil.show("效验成功")
            (activity as SigningOfAccountTransferAgreementActivity).setPage()
        })
//身份效验失败
        mViewModel.postUserCertCheckFail.observe(this, Observer {
            YUtils.hideLoading();
            // The failure payload is shown directly as the toast text.
            ToastUtil.show(it)
        })
    }
    /**
     * 图片裁剪
     */
    class ImageCropEngine(
        val mContext: Context
    ) :
        CropEngine {
        /**
         * Builds a UCrop request for the current media and launches it from the given fragment.
         * The crop result comes back under the requestCode passed in.
         */
        override fun onStartCrop(
            fragment: Fragment,
            currentLocalMedia: LocalMedia,
            dataSource: ArrayList<LocalMedia?>,
            requestCode: Int
        ) {
            val currentCropPath = currentLocalMedia.availablePath
            // Content and http paths are parsed as URIs as they stand; any other path is treated
            // as a local file and wrapped with Uri.fromFile.
            val inputUri =
                if (PictureMimeType.isContent(currentCropPath) || PictureMimeType.isHasHttp(
                        currentCropPath
                    )
                ) Uri.parse(currentCropPath) else Uri.fromFile(
                    File(currentCropPath)
                )
            // Each crop writes a new PNG into the sandbox directory, named by DateUtils with a
            // CROP_ prefix, so the source file is never overwritten.
            val fileName = DateUtils.getCreateFileName("CROP_") + ".png"
            val destinationUri = Uri.fromFile(
                File(
                    PictureSelectionUtils.getSandboxPath(mContext),
                    fileName
                )
            )


            val options = PictureSelectionUtils.buildOptions(
                mContext
            )
            val dataCropSource: ArrayList<String?> =
                ArrayList()
            // The available path of every selected item is passed to UCrop; with the one-item
            // limit used here, that list has a single entry.
            for (i in dataSource.indices) {
                val media = dataSource[i]
                dataCropSource.add(media?.availablePath)
            }
            val uCrop = UCrop.of(inputUri, destinationUri, dataCropSource)
            uCrop.withOptions(options!!) // 设置配置
            // 裁剪页面的图片加载
            uCrop.setImageEngine(object : UCropImageEngine {
                override fun loadImage(context: Context, url: String, imageView: ImageView) {
                    Glide.with(context).load(url).into(imageView)
                }

                override fun loadImage(
                    context: Context,
                    url: Uri,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>?
                ) {
                    // The bitmap is decoded at no more than the requested size. Failure and
                    // clearing both answer null, so UCrop always receives a callback.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                call?.onCall(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                call?.onCall(null)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                call?.onCall(null)
                            }
                        })
                }
            })
            uCrop.start(mContext, fragment, requestCode) // 跳转/启动
        }
    }

    /**
     * 沙盒路径拷贝
     */
    private class MeSandboxFileEngine : SandboxFileEngine {
        /**
         * Content URIs are copied into the sandbox, and when an original image is requested a
         * separate copy fills originalPath. isOriginal is true only if that copy produced a path,
         * and call.onCall always returns the same media and index so the selection flow continues.
         */
        override fun onStartSandboxFileTransform(
            context: Context,
            isOriginalImage: Boolean,
            index: Int,
            media: LocalMedia,
            call: OnCallbackIndexListener<LocalMedia>
        ) {
            // Outside app externally accessing private directory files and copy to the specified sandbox directory
            // 外部应用程序访问私有目录文件并copy到指定沙盒目录下
            if (PictureMimeType.isContent(media.availablePath)) {
                media.sandboxPath =
                    SandboxTransformUtils.copyPathToSandbox(
                        context,
                        media.path,
                        media.mimeType
                    )
            }
            if (isOriginalImage) {
                media.originalPath =
                    SandboxTransformUtils.copyPathToSandbox(context, media.path, media.mimeType)
                media.isOriginal = !TextUtils.isEmpty(media.originalPath)
            }
            call.onCall(media, index)
        }
    }
}
