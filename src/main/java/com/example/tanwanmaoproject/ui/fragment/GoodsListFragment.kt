/*
 * Shows a game's goods as a list and queries its orders through PurchaseNoViewModel. startIntent
 * stores the game id in the fragment's arguments, and initView reads it back. initView then
 * attaches the adapter and requests page 1 using the filter fields below. observe hides the
 * loading indicator and puts each order result into the adapter. Tapping the region bar remembers
 * the tapped view and asks for the game's server list.
 */
package com.example.tanwanmaoproject.ui.fragment

import android.os.Bundle
import android.view.View

import com.example.tanwanmaoproject.adapter.PurchaseNoAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.databinding.FragmentGoodsListBinding
import com.example.tanwanmaoproject.ui.viewmodel.PurchaseNoViewModel
import com.example.tanwanmaoproject.utils.ClickUtils
import com.yechaoa.yutilskt.YUtils

class GoodsListFragment: BaseVmFragment<FragmentGoodsListBinding, PurchaseNoViewModel>() {

    private var purchaseNoAdapter: PurchaseNoAdapter? = null


    companion object {
        /**
         * 打开界面
         */
        fun startIntent(gameId: String): GoodsListFragment {
            val bodyPrams = Bundle()
            bodyPrams.putString("gameId", gameId)
            return GoodsListFragment().apply { arguments = bodyPrams }
        }
    }

    /**
     * Page number sent with each order query as text, starting at 1.
     */
    private var current = 1

    private var gameAreaId = ""
    private var gameId = ""
    private var priceSort = ""
    /**
     * qryType and synthesizeSort start at "1" and are sent unchanged in the first query.
     */
    private var qryType = "1"
    private var synthesizeSort = "1"

    override fun getViewBinding(): FragmentGoodsListBinding {
        return FragmentGoodsListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Casting to String throws if the arguments are missing or hold no String under "gameId",
        // so create the fragment through startIntent.
        gameId = arguments?.get("gameId") as String

        purchaseNoAdapter = PurchaseNoAdapter()
        mBinding.myHomeRecyclerView.adapter = purchaseNoAdapter


        // The first query sends empty gameAreaId and priceSort, so no region or price value is
        // applied.
        mViewModel.postQryIndexOrder(current.toString(), gameAreaId, gameId, priceSort, qryType, synthesizeSort)
    }

    override fun setListener() {

        mBinding.llAllRegionalServices.setOnClickListener {
            // The tapped view is kept in atView before the server-list request is made.
            atView = it
            mViewModel.postQryGameSrv(gameId)
        }

        mBinding.llComprehensiveSorting.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
        }

        mBinding.llPrice.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
        }

    }


    private val myComprehensiveSortingList: MutableList<QryGameSrvBean> = ArrayList()
    private val myPriceList: MutableList<QryGameSrvBean> = ArrayList()

    private var allRegionalServicesPosition = 0
    private var comprehensiveSortingPosition = 0
    private var pricePosition = 0
    private var qressingByScreeningPosition = 0
    private var atView: View? = null

    override fun observe() {
        mViewModel.postQryIndexOrderSuccess.observe(this) {
            YUtils.hideLoading()
            // Gives the adapter the response's record list, or null when the response is null.
            purchaseNoAdapter?.setList(it?.record)
        }
        mViewModel.postQryGameSrvSuccess.observe(this) {
            YUtils.hideLoading()
        }
    }


    override fun viewModelClass(): Class<PurchaseNoViewModel> = PurchaseNoViewModel::class.java

}
