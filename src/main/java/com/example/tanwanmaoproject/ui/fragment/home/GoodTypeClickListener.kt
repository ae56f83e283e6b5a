/*
 * Switches the merchant homepage to the goods type picked in the type popup. It drops the screen
 * conditions and labels, maps the type name to a query type and a label type, and shows the name
 * with its count from goodsTypeList. It then reloads page 1 through the merchant order query.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.ui.pup.GoodTypePopupView

class GoodTypeClickListener(
    private val activity: NewMerchantHomepageActivity2
) : GoodTypePopupView.OnClickItemPosition {

    override fun onItemClick(position: Int, typeName: String) {
        activity.conFsBeans.clear()
        activity.resetLabel()
        activity.current = 1
        // Only the two listed names are matched exactly; any other name gives qryType 3, labelType
        // 7 and compositeCount.
        when (typeName) {
            "成品号" -> {
                activity.qryType = "1"
                activity.labelType = "3"
                activity.mBinding.tvChengPinType.text =
                    "$typeName ${activity.goodsTypeList?.get(activity.currentPosition)?.finishProCount}"
            }

            "租号" -> {
                activity.qryType = "2"
                activity.labelType = "4"
                activity.mBinding.tvChengPinType.text =
                    "$typeName ${activity.goodsTypeList?.get(activity.currentPosition)?.hireProCount}"
            }

            else -> {
                activity.qryType = "3"
                activity.labelType = "7"
                activity.mBinding.tvChengPinType.text =
                    "$typeName ${activity.goodsTypeList?.get(activity.currentPosition)?.compositeCount}"
            }
        }

        // The request carries only id, page, gameId and qryType; labelType is just stored here,
        // for the index queries the other listeners send.
        activity.showLoadingGif(
            activity.mBinding.myRecyclerView, activity.mBinding.lodingGif, activity.mBinding.tvLoading
        )
        activity.current = 1
        // The third argument is left at its default
        activity.mViewModel.postQryMerOrders(
            activity.id,
            activity.current,
            gameId = activity.gameId,
            qryType = activity.qryType
        )
    }

}
