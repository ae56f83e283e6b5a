/*
 * Shows one image in a zoomable photo view loaded by Glide, taking the image source from the
 * fragment arguments, and closes the host activity when the user taps either on the photo or
 * outside it.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.os.Bundle
import android.util.Log

import com.bumptech.glide.Glide
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentPhotoviewBinding

class PhotoViewFragment : BaseVmFragment<FragmentPhotoviewBinding, BaseViewModel>() {

    companion object {
        private const val ARG_PARAM1 = "imageSrc"

        /**
         * Stores the source under the imageSrc key; initView reads it back with getString, which
         * works because the stored object is a String.
         */
        fun newInstance(imageSrc: String) = PhotoViewFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_PARAM1, imageSrc)
            }
        }
    }

    private var imageSrc: String = ""

    override fun getViewBinding(): FragmentPhotoviewBinding =
        FragmentPhotoviewBinding.inflate(layoutInflater)

    override fun initView() {
        // Missing arguments give an empty string instead of null, and surrounding spaces are
        // removed before loading.
        imageSrc = arguments?.getString(ARG_PARAM1)?.trim().orEmpty()
        Log.e("aa", "------------imageSrc==$imageSrc")
        Glide.with(this)
            .load(imageSrc)
            .into(mBinding.myPhotoView)

        mBinding.myPhotoView.setOnPhotoTapListener { _, _, _ ->
            activity?.finish()
        }

        mBinding.myPhotoView.setOnOutsidePhotoTapListener {
            activity?.finish()
        }
    }

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

}
