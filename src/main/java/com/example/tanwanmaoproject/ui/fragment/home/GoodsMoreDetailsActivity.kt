/*
 * A detail screen that supplies BaseVmActivity with its view binding and view model type. A
 * companion helper opens the screen from any Context.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent

import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityGoodsmoredetailsBinding
import com.example.tanwanmaoproject.ui.viewmodel.GoodsDetailsViewModel

class GoodsMoreDetailsActivity :
    BaseVmActivity<ActivityGoodsmoredetailsBinding, GoodsDetailsViewModel>() {
    override fun getViewBinding(): ActivityGoodsmoredetailsBinding {
        // Inflates the generated binding for this screen's layout through the activity's own
        // layoutInflater.
        return ActivityGoodsmoredetailsBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<GoodsDetailsViewModel> {
        // The screen reuses the same view model class as the goods detail screen instead of
        // defining its own.
        return GoodsDetailsViewModel::class.java
    }

    public override fun initView() {
    }

    public override fun initData() {
    }

    public override fun observe() {
    }

    override fun setListener() {
    }

    override fun onResume() {
        super.onResume()
    }


    companion object {
        fun startIntent(mContext: Context) {
            // The Intent has no extras, so the screen gets no goods data. An Android Context that
            // is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start it.
            mContext.startActivity(Intent(mContext, GoodsMoreDetailsActivity::class.java))
        }
    }
}
