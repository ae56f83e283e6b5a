/*
 * Pages through a list of image URLs, with one PhotoViewFragment per image inside a ViewPager2.
 * startIntent passes the list and the starting index as extras, and initView reads them back. A
 * page-change callback keeps the "n/total" counter up to date while the user swipes.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.example.tanwanmaoproject.adapter.MyFragmentStateViewPager2Adapter
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityPhotoviewBinding

/**
 * 大图查看：每张图一页（PhotoViewFragment），从点击的那张开始，左右滑动翻页，点图片关闭
 */
class PhotoViewActivity : BaseVmActivity<ActivityPhotoviewBinding, BaseViewModel>() {

    companion object {
        /**
         * The index travels as a String, and it defaults to "0", meaning the first image.
         */
        fun startIntent(mContext: Context, imgList: List<String>, position: String = "0") {
            val intent = Intent(mContext, PhotoViewActivity::class.java)
            intent.putStringArrayListExtra("imgList", ArrayList(imgList))
            intent.putExtra("position", position)
            mContext.startActivity(intent)
        }
    }

    private var imgList: MutableList<String> = ArrayList()

    override fun getViewBinding(): ActivityPhotoviewBinding = ActivityPhotoviewBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView() {
        imgList = intent.getStringArrayListExtra("imgList") ?: ArrayList()
        // A missing or non-numeric position falls back to 0.
        val position = intent.getStringExtra("position")?.toIntOrNull() ?: 0

        val fragmentList: MutableList<Fragment> = ArrayList()
        imgList.forEach { fragmentList.add(PhotoViewFragment.newInstance(it)) }
        val adapter = MyFragmentStateViewPager2Adapter(this)
        adapter.setFragmentList(fragmentList)
        mBinding.myViewPager.adapter = adapter
        mBinding.myViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mBinding.tvNumber.text = "${position + 1}/${imgList.size}"
            }
        })
        // Jumps to the start page without animating.
        mBinding.myViewPager.setCurrentItem(position, false)
        // Sets the counter directly after the jump. Opening five images at "2" shows 3/5.
        mBinding.tvNumber.text = "${mBinding.myViewPager.currentItem + 1}/${imgList.size}"
    }
}
