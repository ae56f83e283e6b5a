/*
 * Lists the user's goods that are on sale, one page at a time, and lets the user act on a row. It
 * loads page 1 on every resume and on pull-to-refresh, and loads further pages on load-more. A tap
 * on a row button stores the row and the chosen action, then asks for the current user's info.
 * When that info arrives, the observer either opens a publish screen based on the goods type or
 * shows a price breakdown popup. The fee config is requested once at startup and kept for that
 * popup.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.GoodsOnSaleAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.PermCover
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.QryMyInfoBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.UserQryPubGoodsDetailBean
import com.example.tanwanmaoproject.bean.UserQrySaleOrOffGoodsBean
import com.example.tanwanmaoproject.databinding.ActivityGoodsonsaleBinding
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.pup.PriceBreakdownPopupView
import com.example.tanwanmaoproject.ui.viewmodel.GoodsOnSaleViewModel
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class GoodsOnSaleActivity : BaseVmActivity<ActivityGoodsonsaleBinding, GoodsOnSaleViewModel>() {
    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, GoodsOnSaleActivity::class.java))
        }
    }

    private var goodsOnSaleAdapter: GoodsOnSaleAdapter? = null
    /**
     * Page number of the last list request. The list observer reads it to choose between replacing
     * the list (page 1) and appending to it.
     */
    private var current = 1
    /**
     * Holds the last tapped row, set by the child-click listener and read later by the my-info
     * observers. It always describes the most recent tap.
     */
    private var itemBean: Record? = null
    /**
     * "1" means the ship/edit button was tapped and "2" means the cancel button. It stays "" until
     * the first tap, and while it is "" the my-info observer does nothing.
     */
    private var clickType = ""
    /**
     * Stays null until the postQryFeeConf response arrives, and is passed to the popup as it is.
     */
    private var qryFeeConfBean: QryFeeConfBean? = null

    override fun getViewBinding(): ActivityGoodsonsaleBinding {
        return ActivityGoodsonsaleBinding.inflate(layoutInflater)
    }

    override fun initData() {
        mViewModel.postQryFeeConf(0)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "在售商品"
        goodsOnSaleAdapter = GoodsOnSaleAdapter()
        mBinding.myRecyclerView.adapter = goodsOnSaleAdapter
    }

    /**
     * Reloads from page 1 each time the screen returns to the foreground, for example after a
     * publish screen opened below closes. Setting current to 1 makes the observer replace the list
     * rather than append to it.
     */
    override fun onResume() {
        super.onResume()
        current = 1
        mViewModel.postUserQrySaleOrOffGoods(current.toString(), "1")
    }

    override fun setListener() {
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                current = 1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(), "1")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                current++
                mViewModel.postUserQrySaleOrOffGoods(current.toString(), "1")
            }

        })

        goodsOnSaleAdapter?.addChildClickViewIds(R.id.tvCancel, R.id.tvFaHuo)
        // Neither button acts at once. Each only records the row and the action, because the real
        // action needs permCoverMer from the user-info response handled in observe().
        goodsOnSaleAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val getItem = goodsOnSaleAdapter?.getItem(position)!!
            itemBean = getItem
            when(view.id) {
                R.id.tvCancel -> {
                    clickType = "2"
                }

                R.id.tvFaHuo -> {
                    clickType = "1"
                }
            }

            mViewModel.postQryMyInfo()

        }
    }

    override fun observe() {
        mViewModel.apply {
            postUserQrySaleOrOffGoodsSuccess.observe(this@GoodsOnSaleActivity) {
                mBinding.tvAllType.text = "全部（${it?.total}）"
                // Example: a page-1 response with 10 records replaces the list and re-enables
                // load-more. A page-3 response with 4 records is appended, and then 4 < 10 marks
                // the end.
                if (current == 1) {
                    goodsOnSaleAdapter?.setList(it?.record)
                    mBinding.mySmartRefreshLayout.finishRefresh()
                    mBinding.mySmartRefreshLayout.setNoMoreData(false)
                } else {
                    it?.record?.let { it1 -> goodsOnSaleAdapter?.addData(it1) }
                    mBinding.mySmartRefreshLayout.finishLoadMore()
                }

                // This check also runs after a refresh, so a first page with fewer than 10 records
                // overrides setNoMoreData(false) above. A null record list counts as 0 and also
                // ends paging.
                if ((it?.record?.size ?: 0) < 10) {
                    mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            postQryFeeConfSuccess.observe(this@GoodsOnSaleActivity) {
                qryFeeConfBean = it
            }

            // This is reached only for rental goods (goodsType 3), through the detail request made
            // below. autoLoginType falls back to 0 when the response is null.
            postUserQryPubGoodsDetailSuccess.observe(this@GoodsOnSaleActivity) {
                HirePublishAccountActivity.startIntent(
                    this@GoodsOnSaleActivity, null, "2", it?.autoLoginType?:0, itemBean
                )
            }

            // 获取当前登录用户信息
            postQryMyInfoSuccess.observe(this@GoodsOnSaleActivity) {
                // Goods type 3 first fetches the goods detail, types 1–2 open the sell screen, and
                // types 4–10 open the self-drawn screen. Any other type, including null, does
                // nothing.
                if (clickType == "1") { // 发货
                    when (itemBean?.goodsType) {
                        3 -> { // 出租
                            mViewModel.postUserQryPubGoodsDetail(itemBean?.goodsId?:"")
                        }

                        1, 2 -> { // 出售
                            SellPublishAccountActivity.startIntent(
                                this@GoodsOnSaleActivity, null, if(it?.permCoverMer==1)"0" else "", "2", itemBean
                            )
                        }

                        in 4..10 -> { // 代打业务(其他)
                            SelfDrawnBusinessMajorMerchantsPublishAccountActivity.startIntent(
                                this@GoodsOnSaleActivity,
                                null,
                                null,
                                null,
                                "2",
                                itemBean?.goodsId.toString()
                            )
                        }
                    }
                } else if (clickType == "2") {
                    // The first argument is "1" when permCoverMer is 1 and "" otherwise. A missing
                    // price becomes "".
                    showPriceBreakdown(if(it?.permCoverMer==1) "1" else "", itemBean?.goodsPrice?:"")
                }
            }
        }
    }

    /**
     * Wraps PriceBreakdownPopupView in an XPopup, passing the price, the permission flag and the
     * fee config loaded in initData. The config may still be null if its response has not arrived
     * yet.
     */
    private fun showPriceBreakdown(stSelectPer: String, price: String) {
        val window = XPopup.Builder(this)
            .asCustom(
                PriceBreakdownPopupView(
                    this,
                    null,
                    null,
                    price,
                    stSelectPer,
                    qryFeeConfBean,
                    false,
                    false,
                    object : PriceBreakdownPopupView.OnClickCommit {
                        override fun commit(permCover: PermCover?, goodsPrice: String) {
                        }
                    }
                )
            )
        window.show()
    }

    override fun viewModelClass(): Class<GoodsOnSaleViewModel> {
        return GoodsOnSaleViewModel::class.java
    }
}
