/*
 * Applies a pick from the sort popup to NewHomeFragment. It resets paging and stores the sort
 * choice, then shows the loading animation and re-queries with all current filters.
 */
package com.example.tanwanmaoproject.ui.fragment

import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.ui.pup.AllRegionalServicesPopupView

class NewHomeComprehensiveSortingListener(private val home: NewHomeFragment) :
    AllRegionalServicesPopupView.OnClickItemPosition {
    override fun onItemClick(position: Int, itemBean: QryGameSrvBean?) {
        home.mBinding.tvComprehensiveSorting.setSelected(position != 0)
        home.current = 1
        home.comprehensiveSortingPosition = position
        home.mBinding.tvComprehensiveSorting.setText(itemBean?.srvName)
        // The sort value is the item's srvId as text, so srvId 2 sends "2". Unlike the region
        // listener, position 0 gets no special case.
        home.synthesizeSort = itemBean?.srvId.toString()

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
