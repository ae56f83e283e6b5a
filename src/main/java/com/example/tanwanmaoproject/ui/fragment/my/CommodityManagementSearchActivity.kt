/*
 * Shows the user's goods as a searchable, paged list, and lets each row be taken down, deleted,
 * re-listed, edited or priced. Typing in the search box, pull-to-refresh and load-more all call
 * the view model's goods query with the shared page counter `current`, `qryType` and `keywords`.
 * One observer then replaces or appends the returned records, depending on whether `current` is 1.
 * Row buttons store the tapped record in `itemBean` before sending a request, and the later
 * success observers read that field. The edit and price buttons both go through a profile query
 * whose reply is routed by `clickType`.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.CommodityManagementAdapter
import com.example.tanwanmaoproject.adapter.ListenerManager
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.PermCover
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.databinding.ActivityCommoditymanagementsearchBinding
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.main.HirePublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SelfDrawnBusinessMajorMerchantsPublishAccountActivity
import com.example.tanwanmaoproject.ui.fragment.main.SellPublishAccountActivity
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.ui.pup.PriceBreakdownPopupView
import com.example.tanwanmaoproject.ui.viewmodel.GoodsOnSaleViewModel
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class CommodityManagementSearchActivity:BaseVmActivity<ActivityCommoditymanagementsearchBinding,GoodsOnSaleViewModel>() {


    override fun viewModelClass() = GoodsOnSaleViewModel::class.java

    override fun getViewBinding() = ActivityCommoditymanagementsearchBinding.inflate(layoutInflater)

    /**
     * Listeners in setListener attach to this instance through safe calls, so they are registered
     * only if initView has already created it.
     */
    private var commodityManagementAdapter: CommodityManagementAdapter? = null
    /**
     * Holds the record of the last row action; the delete, edit and detail observers read it, so a
     * second tap before a reply arrives changes which record that reply acts on.
     */
    var itemBean: Record? = null
    /**
     * Stays null until postQryFeeConfSuccess fires, and is handed as it is to the price popup.
     */
    private var qryFeeConfBean: QryFeeConfBean? = null


    /**
     * One-based page number; whenever it equals 1, the list observer replaces the data instead of
     * appending to it.
     */
    private var current=1
    private var qryType=""

    /**
     * Set to "1" by the edit button and "2" by the price button; postQryMyInfoSuccess does nothing
     * for any other value.
     */
    private var clickType=""

    /**
     * The first query in initData omits it, and every later query passes the latest text.
     */
    private var keywords=""


    companion object {
        /**
         * Passes no extras, so the screen always opens on page 1 with no keyword.
         */
        fun startIntent(mContext: Context) {
            val intent = Intent(mContext, CommodityManagementSearchActivity::class.java)
            mContext.startActivity(intent)
        }
    }


    override fun initView() {
       mBinding.myTitleBar.tvTitle.text="商品管理"
        commodityManagementAdapter = CommodityManagementAdapter()
        mBinding.myRecyclerView.adapter=commodityManagementAdapter

    }

    override fun initData() {
        // Asks for the first page without a keyword, and separately fetches the fee config that
        // showPriceBreakdown needs.
        mViewModel.postUserQrySaleOrOffGoods(current.toString(),qryType)
        mViewModel.postQryFeeConf(0)

    }

    override fun setListener() {
        mBinding.edContext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit, each character or a full clear, resets to page 1 and sends its own
            // query; no delay is applied.
            override fun afterTextChanged(s: Editable?) {
                keywords=mBinding.edContext.text.toString()
                current =1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(),qryType,keywords)
            }
        })

        // Opens details with the row's goodsId, or an empty string when the item or its id is
        // null.
        commodityManagementAdapter?.setOnItemClickListener{adapter, view, i ->
            GoodsDetailsActivity.startIntent(this, commodityManagementAdapter?.getItem(i)?.goodsId?:"","")

        }

        // Only taps on these view ids reach the child click listener below.
        commodityManagementAdapter?.addChildClickViewIds(R.id.tvCancel,R.id.tvFaHuo,R.id.tvDelete,R.id.tvReshelf,R.id.llFengXian,R.id.llDeadLine,R.id.tvPrice)

        commodityManagementAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = commodityManagementAdapter?.getItem(i) as Record
            // Saved so the asynchronous observers know which record a reply belongs to.
            itemBean=item
            when(view.id){
                R.id.tvCancel->{
                    YUtils.showLoading(this,"商品下架中...")
                    // The loading dialog stays until postOffAccRecvSuccess or postOffAccRecvFail
                    // hides it.
                    mViewModel.postOffAccRecv(itemBean!!.goodsId)
                }
                R.id.tvPrice->{
                    // 点价格看价格明细
                    clickType="2"
                    // The profile is fetched first because the popup's "0" or "" argument depends
                    // on permCoverMer in that reply.
                    mViewModel.postQryMyInfo()
                }
                R.id.tvFaHuo->{
                    clickType="1"
                    mViewModel.postQryMyInfo()

                }

                R.id.tvDelete->{
                    XPopup.Builder(this)
                        .asCustom(ConfirmPopupView(this, "提示", "删除商品记录后将不可恢复，确认删除吗?", "取消","删除", object : ConfirmPopupView.OnClickListener{
                            override fun onCancel() {

                            }

                            // Only the confirm button sends the delete request; the cancel
                            // callback does nothing.
                            override fun onCenter() {
                               YUtils.showLoading(this@CommodityManagementSearchActivity,"商品删除中...")
                               mViewModel.postUserDelOffGoods(itemBean!!.goodsId)
                            }


                        }))
                        .show()
                }
                R.id.llFengXian,R.id.llDeadLine->{
                    ToastUtil.show("跳转到下架通知对应页面")

                }
                R.id.tvReshelf->{
                    //违规状态1
                    if (itemBean!=null && itemBean?.offSubState==1){
                        XPopup.Builder(this)
                            .asCustom(ConfirmPopupView(this, "提示", "商品因违反规则被下架，不可再次上架", "我知道了","", object : ConfirmPopupView.OnClickListener{
                                override fun onCancel() {

                                }

                                override fun onCenter() {

                                }


                            }))
                            .show()
                    }else{
                        YUtils.showLoading(this,"重新上架中...")
                        mViewModel.postUserReLineGoods(itemBean?.goodsId?:"")
                    }


                }
            }

        }

        mBinding.mySmartRefreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets to page 1 and keeps the current keyword, so the refreshed list still
                // matches the search.
                current = 1
                mViewModel.postUserQrySaleOrOffGoods(current.toString(),qryType,keywords)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request, so after page 1 the next call asks for
                // page 2.
                current++
                mViewModel.postUserQrySaleOrOffGoods(current.toString(),qryType,keywords)
            }
        })



    }

    override fun observe() {
        mViewModel.postUserQryPubGoodsDetailSuccess.observe(this) {
            // Read when the reply arrives, so it is whichever row was tapped last.
            val record = itemBean
            // Falls back to 0 when the reply or its autoLoginType is null.
            var i = it?.autoLoginType?:0
            HirePublishAccountActivity.startIntent(this,null,"2",i,record)

        }




        mViewModel.postUserQrySaleOrOffGoodsSuccess.observe(this) {

            // The empty placeholder shows only for a non-null first-page response with an empty record list.
            if (it!=null && it.record.isEmpty() && current==1){
                mBinding.goodsEmpty.visibility=View.VISIBLE
            }else{
                mBinding.goodsEmpty.visibility=View.GONE
            }

            // Each record is stamped with qryType before it is shown.
            it?.record?.forEach { item ->
                item.oderStatus=qryType
            }


            // Page 1 replaces the list and re-enables load-more; any later page is appended to the
            // list instead.
            if (current==1){
                commodityManagementAdapter?.setList(it?.record)
                mBinding.mySmartRefreshLayout.finishRefresh()
                mBinding.mySmartRefreshLayout.setNoMoreData(false)
            }else{
                it?.record?.let { item ->
                    commodityManagementAdapter?.addData(item)

                }
                mBinding.mySmartRefreshLayout.finishLoadMore()
            }
            // A reply with fewer than 10 records, or a null reply counted as size 0, ends paging;
            // for example, page 3 returning 7 rows appends them, finishes load-more, then blocks
            // further loads, while a full page of 10 leaves loading open.
            if ((it?.record?.size ?: 0)<10){
                mBinding.mySmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }

        }

        mViewModel.postQryFeeConfSuccess.observe(this) { bean ->
            qryFeeConfBean = bean

        }

        // Re-queries from the first page with the type and keyword, and broadcasts code 102 through
        // ListenerManager to other listeners.
        mViewModel.postOffAccRecvSuccess.observe(this){
            YUtils.hideLoading()
            current=1
            mViewModel.postUserQrySaleOrOffGoods(current.toString(),qryType,keywords)
            ListenerManager.getInstance()?.sendBroadCast(102, "", "")

            ToastUtil.show("商品下架成功！")
        }

        mViewModel.postOffAccRecvFail.observe(this){
            YUtils.hideLoading()
            ToastUtil.show("商品下架失败！")
        }

        mViewModel.postQryMyInfoSuccess.observe(this) {
            if (clickType == "1") {
                // For goodsType 1 the sell edit screen opens directly; 3 first queries the goods
                // detail, which postUserQryPubGoodsDetailSuccess handles; 4 through 10 open the
                // merchant screen with goodsId as a string, which is "null" when the id is absent;
                // any other type does nothing.
                when(itemBean?.goodsType){
                    1->{
                        SellPublishAccountActivity.startIntent(
                            this, null,
                            if (it?.permCoverMer==1) "0" else "",
                            "2",
                            itemBean
                        )
                    }
                    3->{
                        mViewModel.postUserQryPubGoodsDetail(itemBean?.goodsId?:"")
                    }
                    in 4..10->{
                        SelfDrawnBusinessMajorMerchantsPublishAccountActivity.startIntent(
                            this, null, null, null,"2",
                            itemBean?.goodsId.toString()
                        )

                    }

                }

            } else if (clickType == "2") {
                // Passes the price or "" when it is null, and "0" only when permCoverMer is 1.
                showPriceBreakdown(itemBean?.goodsPrice?:"",if (it?.permCoverMer == 1) "0" else "")
            }
        }

        mViewModel.postUserDelOffGoodsSuccess.observe(this){
            YUtils.hideLoading()
            ToastUtil.show("删除成功")
            // Removes the row locally instead of querying again; remove matches by Record
            // equality, and the whole list is redrawn.
            commodityManagementAdapter?.data?.remove(itemBean)
            commodityManagementAdapter?.notifyDataSetChanged()

        }

        mViewModel.postUserDelOffGoodsFail.observe(this){
            YUtils.hideLoading()
            ToastUtil.show("删除失败")


        }

        mViewModel.postUserReLineGoodsSuccess.observe(this){
            YUtils.hideLoading()
            ToastUtil.show("重新上架成功")
            current=1
            // Queries again from page 1 so the re-listed item shows its new state.
            mViewModel.postUserQrySaleOrOffGoods(current.toString(),qryType,keywords)
        }

        mViewModel.postUserReLineGoodsFail.observe(this){
            YUtils.hideLoading()
            ToastUtil.show("重新上架失败")
        }





    }

    /**
     * The fee config may still be null if its reply has not arrived yet; the commit callback is
     * empty, so confirming the popup changes nothing here.
     */
    private fun showPriceBreakdown(price: String,stSelectPer:String) {
        XPopup.Builder(this)
            .asCustom(
                PriceBreakdownPopupView(
                    this,
                    null,
                    null,
                    price,
                    stSelectPer,
                    qryFeeConfBean, false,false, object : PriceBreakdownPopupView.OnClickCommit{
                        override fun commit(permCover: PermCover?, goodsPrice: String) {

                        }

                    }
                )
            )
            .show()
    }


}
