/*
 * Shows one merchant's homepage: a header with the merchant's profile and badges above a paged
 * list of that merchant's orders, with links to search, evaluations, editing and order details.
 * The merchant id comes from the launching intent and is passed to every view-model request. The
 * refresh layout moves the current page number, and the observers fill the header and adapter from
 * the view model's LiveData. Header fields are reached through the header binding with !!, so it
 * must be inflated before merchant info arrives.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.adapter.MerchantHomepageAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.QryMerInfoBean
import com.example.tanwanmaoproject.databinding.ActivityNewMerchanthomepageBinding
import com.example.tanwanmaoproject.databinding.ViewMerchanthomepageHaderBinding
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.StoreProductEvaluationActivity
import com.example.tanwanmaoproject.ui.pup.DetailsContractedMerchantsPopupView
import com.example.tanwanmaoproject.ui.viewmodel.MerchantHomepageViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.MySPUtils

class NewMerchantHomepageActivity :
    BaseVmActivity<ActivityNewMerchanthomepageBinding, MerchantHomepageViewModel>() {

    private var merchantHomepageAdapter: MerchantHomepageAdapter? = null

    private var viewHeaderBinding: ViewMerchanthomepageHaderBinding? = null

    /**
     * Merchant whose homepage is shown; it is compared with the signed-in user's uid to decide
     * whether editing is offered.
     */
    private var id = ""
    /**
     * One-based page of the order list; page 1 replaces the list, higher pages append to it.
     */
    private var current = 1

    /**
     * Latest merchant info; it stays null until the first info result, and until then a click on
     * the shop row does nothing.
     */
    private var qryMerInfoBean: QryMerInfoBean? = null


    companion object {
        fun startIntent(mContext: Context, id: String = "") {
            val intent = Intent(mContext, NewMerchantHomepageActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

    override fun getViewBinding(): ActivityNewMerchanthomepageBinding {
        return ActivityNewMerchanthomepageBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // getStringExtra gives null when the extra is absent, and toString then turns it into the
        // text "null" rather than an empty id.
        id = intent.getStringExtra("id").toString()

        viewHeaderBinding = ViewMerchanthomepageHaderBinding.inflate(layoutInflater)

        merchantHomepageAdapter = MerchantHomepageAdapter()
        mBinding.myRecyclerView.adapter = merchantHomepageAdapter
        // The header is added to the adapter, so it scrolls with the orders instead of staying
        // fixed.
        merchantHomepageAdapter?.addHeaderView(viewHeaderBinding!!.root)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from the edit or detail screens.
        mViewModel.postHirePubCheck(id)
    }


    override fun initData() {

        // The edit button shows only on the signed-in user's own homepage: the user info and uid
        // must exist and the uid must equal the id.
        if (MySPUtils.getInstance().myUserInfo != null
            && MySPUtils.getInstance().myUserInfo.uid != null
            && id == MySPUtils.getInstance().myUserInfo.uid
        ) {
            viewHeaderBinding?.tvBianJi?.visibility = View.VISIBLE
        } else {
            viewHeaderBinding?.tvBianJi?.visibility = View.GONE
        }

        mViewModel.postQryMerOrders(id, current)
    }

    override fun setListener() {

        //点击搜搜
        mBinding.ivSouSuo.setOnClickListener {
            SearchMerchantHomepageActivity.startIntent(this, id)
        }

        //综合评价
        viewHeaderBinding?.clEvaluateRate?.setOnClickListener {
            StoreProductEvaluationActivity.startIntent(this, id)
        }

        //点击编辑
        viewHeaderBinding?.tvBianJi?.setOnClickListener {
            PersonalDataActivity.startIntent(
                this
            )
        }

        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts again at page 1, so the observer replaces the list instead of
                // appending to it.
                current = 1
                mViewModel.postQryMerOrders(id, current)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request, and the observer reads it when the
                // reply comes to choose between appending and replacing.
                current++
                mViewModel.postQryMerOrders(id, current)
            }

        })

        // A null orderId or userWants reaches the detail screen as the text "null".
        merchantHomepageAdapter?.setOnItemClickListener { adapter, view, position ->
            val orderId = merchantHomepageAdapter?.getItem(position)?.orderId
            val userWants = merchantHomepageAdapter?.getItem(position)?.userWants
            GoodsDetailsActivity.startIntent(this, orderId.toString(), userWants.toString())
        }

        viewHeaderBinding?.clShop?.setOnClickListener {
            // The popup opens only for permCoverMer 1.
            if (qryMerInfoBean == null) return@setOnClickListener
            //permCoverMer == 1 :包赔商家
            if (qryMerInfoBean?.permCoverMer == 1) {
                XPopup.Builder(this)
                    .asCustom(DetailsContractedMerchantsPopupView(this, qryMerInfoBean))
                    .show()
            }
        }

    }

    override fun observe() {

        mViewModel.postQryMerInfoSuccess.observe(this) {
            qryMerInfoBean = it
            GlideUtils.loadFilletedCorner(viewHeaderBinding!!.myHeader, it?.headImg ?: "", 1)
            viewHeaderBinding?.tvNickName?.text = it?.nickName
            GlideUtils.loadFilletedCorner(mBinding.ivTopBg, it?.storeBackImg ?: "", 1)

            //更据用户判断是商家   还是 个人
            //permCoverMer 0：非包赔商家
            //     * 1：包赔商家
            var shopString: String
            // Only permCoverMer 0 selects the first label; 1 or null selects the second.
            if (it?.permCoverMer == 0) {
                shopString = "签约商家："
                viewHeaderBinding?.tvIdentity?.visibility = View.GONE
            } else {
                shopString = "签约个人："
                viewHeaderBinding?.tvIdentity?.visibility = View.GONE
            }
            // Each flag equal to 1 appends its badge with a trailing space; for example
            // permCoverMer 0 with hireBigSeller 1 gives the first label followed by the rental
            // badge.
            if (it?.accBigSeller == 1) {
                shopString += "账号回收大商家 "
            }
            if (it?.hireBigSeller == 1) {
                shopString += "租号大商家 "
            }
            if (it?.permCoverMer == 1) {
                shopString += "包赔大商家 "
            }

            viewHeaderBinding?.tvShopTitle?.text = shopString
            // If no badge was appended the string is a bare label, so the title and the shop row
            // are hidden.
            if (shopString == "签约商家：") {
                viewHeaderBinding?.tvShopTitle?.visibility = View.GONE
                viewHeaderBinding?.clShop?.visibility = View.GONE
            }
            if (shopString == "签约个人：") {
                viewHeaderBinding?.tvShopTitle?.visibility = View.GONE
                viewHeaderBinding?.clShop?.visibility = View.GONE
            }

            // The values below are written as text, so a null bean shows "null" for the counts and
            // 0 for the rate; saleRate is multiplied by 100, so 0.5 is shown as fifty.
            viewHeaderBinding?.tvTimeDesc?.visibility = View.GONE
            viewHeaderBinding?.tvLineState?.visibility = View.GONE

            //出售
            viewHeaderBinding?.tvSaleOrderNums?.text = it?.saleOrderNums.toString()

            //好评率
            viewHeaderBinding?.tvSaleRate?.text =
                (if (it != null) it.saleRate * 100 else 0).toString()

            //综合评价
            viewHeaderBinding?.tvEvaluateRate?.text = it?.evaluateRate.toString()

        }

        mViewModel.postQryMerOrdersSuccess.observe(this) {
            // current is read when the reply arrives: on page 1 the adapter is replaced and the
            // refresh indicator stopped, on later pages rows are appended and load-more is
            // stopped.
            if (current == 1) {
                merchantHomepageAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
            } else {
                merchantHomepageAdapter?.addData(it?.record!!)
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // Load-more is switched off once the loaded page equals the page count, for example
            // current 3 with pages 3.
            if (current == it?.pages) {
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // Any failure stops both indicators and also marks that no more data is available.
        mViewModel.postQryMerOrdersFail.observe(this) {
            mBinding.mySmartRefreshLayout.finishRefresh()
            mBinding.mySmartRefreshLayout.finishLoadMore()
            mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    override fun viewModelClass(): Class<MerchantHomepageViewModel> {
        return MerchantHomepageViewModel::class.java
    }

}
