/*
 * Applies the filter popup's result to NewHomeFragment. It stores the chosen conditions, the perm
 * value and the hire value, resets paging, shows the loading animation and re-queries with every
 * filter. The popup's type value can discard the chosen conditions before the query is sent.
 */
package com.example.tanwanmaoproject.ui.fragment

import android.util.Log

import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView

class NewHomeScreenListener(private val home: NewHomeFragment) : ScreenPopupView.OnClickItemPosition {
    override fun onItemClick(
        bean: ChoseBasicParametersBean,
        type: Int,
        selectorHire: String,
        selectorPerm: String
    ) {
        /**
         * bean 筛选好的一条条数据
         * selectorPerm 发货权限
         * selectorHire  发货方式
         */
        home.screenConBean = bean.confs
        // The perm and hire strings are kept whatever the type is, so they still reach the query
        // when type is 1.
        home.selectorPerm = selectorPerm
        home.selectorHire = selectorHire
        Log.e(
            "aa",
            "------------------selectorPerm==" + selectorPerm + "-----selectorHire==" + selectorHire
        )
        // When type is 1, the confs just stored are dropped and the query sends a null
        // screenConBean.
        if (type == 1) {
            home.screenConBean = null
        }

        // New conditions restart paging from page 1.
        home.current = 1
        // The loading animation is shown before the request, so the list area shows progress until
        // the result returns.
        home.showLoadingGif(
            home.mBinding.myHomeRecyclerView,
            home.mBinding.lodingGif,
            home.mBinding.tvLoading
        )
        home.mViewModel.postQryIndexOrder(
            home.current.toString(), home.gameAreaId,
            home.gameId, home.minPrice, home.maxPrice,
            home.qryType, home.synthesizeSort,
            home.labelType, home.screenConBean,
            home.selectorPerm, home.selectorHire
        )
    }
}
