/*
 * Receives the choice made in the game-home select popup and reruns the merchant homepage's index
 * order query: the activity applies the chosen bean, paging restarts at page 1, and the loading
 * indicator is shown before the request goes out.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.ui.pup.GameHomeSelectPopup

class GameSelectBackListener(
    private val activity: NewMerchantHomepageActivity2
) : GameHomeSelectPopup.OnBackSelect {

    override fun onSelect(fsBean: ConFsBean) {
        // Runs before the query is built, so any fields it changes on the activity are the ones
        // passed below.
        activity.resetStatusAfterSelect(fsBean)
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
