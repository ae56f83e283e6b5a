/*
 * Drop-down list of goods-type entries built from the three counts in a QryHotGameBean. Tapping an
 * entry reports its position and type name through onClickItemPosition and closes the panel. A
 * null bean leaves the list empty.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.GoodsTypeAdapter
import com.example.tanwanmaoproject.bean.GoodsTypeBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.ui.viewmodel.HomeViewModel
import com.lxj.xpopup.impl.PartShadowPopupView

class GoodTypePopupView(mContext: Context, private val goodsTypeList: QryHotGameBean?, private var onClickItemPosition: OnClickItemPosition? = null): PartShadowPopupView(mContext) {
    private var goodsAdapter: GoodsTypeAdapter? = null
    private var myRecyclerView: RecyclerView? = null
    private var qryGameSrvList: MutableList<GoodsTypeBean> = mutableListOf()
    private lateinit var mViewModel: HomeViewModel
    override fun initPopupContent() {
        super.initPopupContent()


        mViewModel = HomeViewModel()

        myRecyclerView = findViewById(R.id.myRecyclerView)
        goodsAdapter = GoodsTypeAdapter()
        myRecyclerView?.adapter = goodsAdapter

        if (goodsTypeList !=null){
            // Each count goes through toInt and must be non-null, or the !! throws. Only counts
            // above zero add an entry, in fixed order, so counts 0, 5 and 2 give two entries and
            // position 0 is the second type.
            goodsTypeList.finishProCount?.toInt()!!.let { if (it > 0) qryGameSrvList.add(GoodsTypeBean("成品号",it)) }
            goodsTypeList.hireProCount?.toInt()!!.let{ if (it > 0){qryGameSrvList.add(GoodsTypeBean("租号",it))}}
            goodsTypeList.compositeCount?.toInt()!!.let{ if (it > 0){qryGameSrvList.add(GoodsTypeBean("综合商品",it))}}
        }


        goodsAdapter?.setList(qryGameSrvList)

        goodsAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = qryGameSrvList[position]
            onClickItemPosition?.onItemClick(position,bean?.typeName.toString())
            dismiss()
        }



     }

    override fun getImplLayoutId(): Int {


        return R.layout.popupview_gametype
    }


    interface OnClickItemPosition{
        fun onItemClick(position: Int,typeName: String)
    }
}
