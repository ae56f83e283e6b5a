/*
 * Shows a paged list of the user's goods, filtered by an order type, and lets each row be opened,
 * taken off sale, deleted, put back on sale or published again. Clicks on the adapter call methods
 * on GoodsOnSaleViewModel, and the results come back through the LiveData observers set up in
 * observe, which update the list, show a toast and close the loading dialog. The page counter
 * current and the last clicked row itemBean are shared by the click handlers and those observers,
 * so each result is applied to the row clicked most recently. Page 1 is reloaded on
 * pull-to-refresh, on an EventBus message with status 101, and after a take-down or re-listing
 * succeeds; those two also broadcast 102 through ListenerManager.
 */
package com.example.tanwanmaoproject.ui.fragment.my.commodityfgt

import android.os.Bundle
import android.util.Log
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.CommodityManagementAdapter
import com.example.tanwanmaoproject.adapter.ListenerManager
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.databinding.FragmentCommoditymanagementBinding
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.ui.viewmodel.GoodsOnSaleViewModel
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.SpConstant
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.Subscribe

class CommodityManagementFragment : BaseVmFragment<FragmentCommoditymanagementBinding, GoodsOnSaleViewModel>() {

    companion object {
        /**
         * Stores the type under the key "oderType", which initView reads back with the same
         * spelling.
         */
        fun newInstance(oderType: String): CommodityManagementFragment {
            val args = Bundle()
            args.putString("oderType", oderType)
            val fragment = CommodityManagementFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var commodityManagementAdapter: CommodityManagementAdapter? = null
    /**
     * The row of the last child click, read later by the take-down, delete, re-list and my-info
     * observers; another click before a result arrives changes which row that result acts on.
     */
    var itemBean: Record? = null
    private var itemBean2: Record? = null
    private var qryFeeConfBean: QryFeeConfBean? = null

    /**
     * The 1-based page number, sent as a string with every list query; the success observer uses
     * it to choose between replacing and appending rows.
     */
    private var current = 1
    /**
     * The filter sent with every list query; it stays empty when the type argument is "0".
     */
    private var qryType = ""
    private var clickType = ""


    override fun getViewBinding(): FragmentCommoditymanagementBinding {
        return FragmentCommoditymanagementBinding.inflate(layoutInflater);
    }

    override fun initView() {

        // For example, newInstance("2") queries with "2", while newInstance("0") leaves qryType
        // empty.
        val oderType = arguments?.getString("oderType").toString()
        if (oderType != "0") {
            qryType = oderType
        }

        commodityManagementAdapter = CommodityManagementAdapter()
        mBinding.myRecyclerView.adapter =  commodityManagementAdapter

    }

    /**
     * EventBus:fragment通信监听
     */
    @Subscribe
    fun fragmenEvent(event: MessageStatusBean?) {
        // Status 101 from another fragment reloads the list from page 1.
        if (event?.messageStatus == 101){
            current = 1
            mViewModel.postUserQrySaleOrOffGoods(current.toString(), qryType)
        }
    }


    override fun initData() {
        // The first page is loaded here, and the fee configuration is requested with 0, its result
        // only being stored in qryFeeConfBean.
        mViewModel.postUserQrySaleOrOffGoods(current.toString(), qryType)
        mViewModel.postQryFeeConf(0)
    }

    override fun setListener() {
        // Opens the detail screen for the tapped row, passing an empty id if the row or its
        // goodsId is null.
        commodityManagementAdapter?.setOnItemClickListener { adapter, view, position ->
            GoodsDetailsActivity.startIntent(requireContext(),commodityManagementAdapter?.getItem(position)?.goodsId?:"","")
        }
        // Only views registered here reach the child click listener below.
        commodityManagementAdapter?.addChildClickViewIds(
            R.id.tvCancel,
            R.id.tvFaHuo,
            R.id.tvDelete,
            R.id.tvReshelf,
            R.id.llFengXian,
            R.id.llXuZhi,
            R.id.llDeadLine
        )
        commodityManagementAdapter?.setOnItemChildClickListener { adapter, view, position ->
            itemBean = commodityManagementAdapter?.getItem(position)!!
            when (view.id) {
                R.id.tvCancel -> { // 下架
                    YUtils.showLoading(requireActivity(), "商品下架中...")
                    mViewModel.postOffAccRecv(itemBean!!.goodsId)
                }
                // No screen opens here; the user's info is requested first, and the
                // postQryMyInfoSuccess observer picks the publish screen from itemBean.goodsType.
                R.id.tvFaHuo -> {   // 换手卖/发货
                    clickType = "1"
                    mViewModel.postQryMyInfo()
                }
                R.id.tvDelete -> { // 删除
                    XPopup.Builder(requireContext())
                        .asCustom(ConfirmPopupView(requireContext(), "提示", "删除商品记录后将不可恢复，确认删除吗?", "取消", "删除", object : ConfirmPopupView.OnClickListener {
                            override fun onCenter() {
                                YUtils.showLoading(requireActivity(), "商品删除中...")
                                mViewModel.postUserDelOffGoods(itemBean!!.goodsId)
                            }
                            override fun onCancel() {
                            }
                        }))
                        .show()
                }
                R.id.tvReshelf -> { // 重新上架
                    // Rows with offSubState 1 or 2 only get a notice popup and no request is sent;
                    // other values send the re-list request.
                    if (itemBean?.offSubState == 1 || itemBean?.offSubState == 2) {
                        XPopup.Builder(requireContext())
                            .asCustom(ConfirmPopupView(requireContext(), "提示", "商品因违反规则被下架，不可再次上架", "我知道了", "", object : ConfirmPopupView.OnClickListener {
                                override fun onCenter() {}
                                override fun onCancel() {}
                            }))
                            .show()
                    }else {
                        YUtils.showLoading(requireActivity(), "重新上架中...")
                        itemBean2 = itemBean
                        mViewModel.postUserReLineGoods(itemBean?.goodsId?:"")
                    }
                }
                R.id.llXuZhi -> { // 交易须知
                    WebViewActivity.startIntent(requireContext(), SpConstant.Signed_Notice_URL, "交易须知")
                }
                else -> {}
            }
        }

        // 为刷新组件设置刷新监听事件
        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1, so the observer replaces the whole list.
                current = 1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(), qryType)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Each load-more asks for the next page; after two of them current is 3 and the
                // result is appended.
                current += 1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(), qryType)
            }
        })
    }

    /**
     * 初始化观察者，查看数据变化
     */
    override fun observe() {

        mViewModel.apply {

            postUserQrySaleOrOffGoodsSuccess.observe(this@CommodityManagementFragment) {
                // Page 1 replaces the adapter data, and a null response then gives setList a null
                // list; later pages are appended only when non-null.
                if (current == 1) {
                    commodityManagementAdapter?.setList(it?.record)
                    mBinding.mySmartRefreshLayout.finishRefresh()
                } else {
                    if (it != null) {
                        it.record?.let { it1 -> commodityManagementAdapter?.addData(it1) }
                    }
                    mBinding.mySmartRefreshLayout.finishLoadMore()
                }
                // A page with fewer than 10 records, or none, is treated as the last, which stops
                // further load-more.
                if ((it?.record?.size ?: 0) < 10) {
                    mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            postQryFeeConfSuccess.observe(this@CommodityManagementFragment) {
                qryFeeConfBean = it
            }
            postQryMyInfoSuccess.observe(this@CommodityManagementFragment) {
                // goodsType 1 opens the sell screen, with "0" when permCoverMer is 1 and ""
                // otherwise; 3 opens the hire screen; 4 to 10 inclusive, for example 7, open the
                // merchant screen with the goodsId text; any other type opens nothing.
                if (itemBean?.goodsType ==  1){ // 换手卖
                    SellPublishAccountActivity.startIntent(requireContext(), null, if(it?.permCoverMer == 1) "0" else "", "2", itemBean)
                } else if (itemBean?.goodsType ==  3){ // 租号卖
                    HirePublishAccountActivity.startIntent(requireContext(), null, "2", 0, itemBean)
                } else if (itemBean?.goodsType in 4..10){
                    SelfDrawnBusinessMajorMerchantsPublishAccountActivity.startIntent(requireContext(), null, null, null, "2",itemBean?.goodsId.toString())
                }
            }

            // A successful take-down closes the loader, reloads page 1 and tells listeners, since
            // the row now belongs to another status list.
            postOffAccRecvSuccess.observe(this@CommodityManagementFragment){
                YUtils.hideLoading()
                current = 1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(), qryType)
                // Message 102 carries qryType so that receivers registered with ListenerManager
                // can refresh their own lists.
                ListenerManager.getInstance()?.sendBroadCast(102, qryType, "")
                // The row is removed at once for instant feedback, even though page 1 is
                // also queried again just above.
                commodityManagementAdapter?.data?.remove(itemBean)
                commodityManagementAdapter?.notifyDataSetChanged()
                ToastUtil.show("商品下架成功！")
            }
            // On failure the list is left unchanged and only the loader and a toast are handled.
            postOffAccRecvFail.observe(this@CommodityManagementFragment){
                YUtils.hideLoading()
                ToastUtil.show("商品下架失败！")
            }

            postUserDelOffGoodsSuccess.observe(this@CommodityManagementFragment){
                YUtils.hideLoading()
                ToastUtil.show("删除成功")
                // Deletion only removes the row locally; unlike take-down and re-listing, no
                // reload or broadcast follows.
                commodityManagementAdapter?.data?.remove(itemBean)
                commodityManagementAdapter?.notifyDataSetChanged()
            }
            postUserDelOffGoodsFail.observe(this@CommodityManagementFragment){
                YUtils.hideLoading()
                ToastUtil.show("删除失败")
            }

            postUserReLineGoodsSuccess.observe(this@CommodityManagementFragment){
                YUtils.hideLoading()
                ToastUtil.show("重新上架成功")
                // The row leaves this list at once; the page 1 reload and the 102 broadcast below
                // then resync this list and the others.
                commodityManagementAdapter?.data?.remove(itemBean)
                commodityManagementAdapter?.notifyDataSetChanged()
                Log.e("当前状态", "observe: 重新上架成功 " + " curren = " + current + " type = " + qryType)
                current = 1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(), qryType)
                ListenerManager.getInstance()?.sendBroadCast(102, qryType, "")
            }
            postUserReLineGoodsFail.observe(this@CommodityManagementFragment){
                YUtils.hideLoading()
                // The failure LiveData supplies the message text shown in the toast.
                ToastUtil.show(it)
            }
        }
    }

    /**
     * Supplies the ViewModel class that matches the second type argument of BaseVmFragment.
     */
    override fun viewModelClass(): Class<GoodsOnSaleViewModel> {
        return GoodsOnSaleViewModel::class.java
    }

}
