/*
 * Applies a region/server chosen in the popup to the homepage and reloads the index order list
 * from page 1.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView

class RegionalServiceClickListener(
    private val activity: NewMerchantHomepageActivity2
) : AllRegionalServicesPopupView.OnClickItemPosition {

    override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
        activity.allRegionalServicesPosition = position
        // Position 0 is treated as the all-servers entry: the label is unselected and gameAreaId
        // becomes an empty string instead of the item's id.
        activity.mBinding.tvAllRegionalServices.isSelected = position != 0
        activity.current = 1
        activity.mBinding.tvAllRegionalServices.text = itemBean?.srvName
        // Example: position 3 with srvId 12 gives "12"; a null itemBean at a non-zero position
        // gives "null", since Kotlin's toString on null returns that text.
        activity.gameAreaId = if (position == 0) "" else itemBean?.srvId.toString()
        activity.showLoadingGif(
            activity.mBinding.myRecyclerView,
            activity.mBinding.lodingGif,
            activity.mBinding.tvLoading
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
