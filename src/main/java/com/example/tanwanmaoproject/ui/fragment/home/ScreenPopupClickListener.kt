/*
 * Takes the conditions confirmed in the screen popup and stores them, along with the perm/hire
 * selectors, on the homepage activity. It then reloads the index order list from page 1.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.util.Log
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.ui.pup.ScreenPopupView

class ScreenPopupClickListener(
    private val activity: NewMerchantHomepageActivity2
) : ScreenPopupView.OnClickItemPosition {

    /**
     * selectorPerm and selectorHire are kept on the activity, so the popup reopens with them and
     * refresh / load-more reuse them.
     */
    override fun onItemClick(
        bean: ChoseBasicParametersBean,
        type: Int,
        selectorHire: String,
        selectorPerm: String
    ) {

        // The activity now holds the list returned by bean.confs, so the clear below empties that
        // same list.
        activity.conFsBeans = bean.confs
        activity.selectorPerm = selectorPerm
        activity.selectorHire = selectorHire
        activity.current = 1
        Log.e("aa", "------------------selectorPerm==$selectorPerm" + "-----selectorHire==" + selectorHire)
        // Type 1 drops all condition beans but keeps the new selector values, so the query still
        // filters by perm and hire.
        if (type == 1) {
            activity.conFsBeans.clear()
        }
        activity.showLoadingGif(
            activity.mBinding.myRecyclerView, activity.mBinding.lodingGif, activity.mBinding.tvLoading
        )

        // The selectors come from the parameters, which match the fields just stored.
        activity.mViewModel.postQryIndexOrder(
            activity.current.toString(),
            activity.gameAreaId,
            activity.gameId,
            activity.id,
            activity.minPrice,
            activity.maxPrice,
            synthesizeSort = activity.synthesizeSort,
            labelType = activity.labelType,
            conFsBeans = activity.conFsBeans,
            selectorPerm = selectorPerm, selectorHire = selectorHire
        )

    }

}
