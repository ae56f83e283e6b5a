/*
 * Applies a min/max price picked in the price popup and reloads the index order list from page 1,
 * with every other filter left as it is on the activity.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.ui.pup.PricePopupView

class PriceBackListener(
    private val activity: NewMerchantHomepageActivity2
) : PricePopupView.OnBackPrice {

    override fun onPriceMinMax(minPrice: Int, maxPrice: Int) {
        // Kept on the activity because every listener that rebuilds the index query reads these
        // fields.
        activity.minPrice = minPrice
        activity.maxPrice = maxPrice
        // New bounds change the result set, so paging restarts at page 1.
        activity.current = 1
        activity.showLoadingGif(
            activity.mBinding.myRecyclerView, activity.mBinding.lodingGif, activity.mBinding.tvLoading
        )
        activity.mViewModel.postQryIndexOrder(
            activity.current.toString(),
            activity.gameAreaId,
            activity.gameId,
            activity.id,
            activity.minPrice,
            activity.maxPrice,
            activity.synthesizeSort,
            activity.labelType,
            activity.conFsBeans,
            activity.selectorPerm,
            activity.selectorHire
        )

    }

}
