/*
 * Receives a min and max price from PricePopupView and stores them on NewHomeFragment. It then
 * shows the loading animation and re-queries orders with all current filters.
 */
package com.example.tanwanmaoproject.ui.fragment

import com.example.tanwanmaoproject.ui.pup.PricePopupView

class NewHomePriceListener(private val home: NewHomeFragment) : PricePopupView.OnBackPrice {
    override fun onPriceMinMax(minPrice: Int, maxPrice: Int) {
        // Both bounds are stored as the popup gives them. The query sends these ints, not text.
        home.minPrice = minPrice
        home.maxPrice = maxPrice
        // A new price range restarts paging from page 1.
        home.current = 1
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
