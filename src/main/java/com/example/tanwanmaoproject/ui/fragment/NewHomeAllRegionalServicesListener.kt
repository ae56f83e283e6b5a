/*
 * Handles a pick in the region popup for NewHomeFragment. It writes the fragment's filter fields
 * directly, so those fields must stay visible to this class. It then shows the loading animation
 * and re-queries page 1 with every current filter.
 */
package com.example.tanwanmaoproject.ui.fragment

import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView

class NewHomeAllRegionalServicesListener(private val home: NewHomeFragment) : AllRegionalServicesPopupView.OnClickItemPosition {
    override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
        // Only a pick other than the first entry marks the region label as selected.
        home.mBinding.tvAllRegionalServices.isSelected = position != 0
        home.current = 1
        home.allRegionalServicesPosition = position
        home.mBinding.tvAllRegionalServices.setText(itemBean?.srvName)
        // Position 0 means no region filter, so the id is sent as "". For example, position 2 with
        // srvId 15 sends "15".
        home.gameAreaId = if (position == 0) {
            ""
        } else {
            itemBean?.srvId.toString()
        }
        home.showLoadingGif(
            home.mBinding.myHomeRecyclerView,
            home.mBinding.lodingGif,
            home.mBinding.tvLoading
        )
        home.mViewModel.postQryIndexOrder(
            home.current.toString(),
            home.gameAreaId,
            home.gameId,
            home.minPrice,
            home.maxPrice,
            home.qryType,
            home.synthesizeSort,
            home.labelType,
            home.screenConBean,
            home.selectorPerm,
            home.selectorHire
        )
    }
}
