/*
 * Multi-type adapter for configuration groups: it registers one layout for SpConstant.BASIC_SELECT
 * and one for BASIC_MULTISELECT, and each bind puts a new nested adapter on the row's inner
 * RecyclerView. Select rows are filled from myStyleList1; multiselect rows get a title and values
 * from configurationStyle1Bean.
 */
package com.example.tanwanmaoproject.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.ConfigurationBean
import com.tencent.qcloud.tuicore.util.SpConstant

class ConfigurationAdapter() : BaseMultiItemQuickAdapter<ConfigurationBean, BaseViewHolder>() {
    /**
     * The itemType each bean reports chooses which of these two layouts is inflated for its row.
     */
    init {
        addItemType(SpConstant.BASIC_SELECT, R.layout.item_configuration_style1)
        addItemType(SpConstant.BASIC_MULTISELECT, R.layout.item_configuration_style2)
    }

    override fun convert(holder: BaseViewHolder, item: ConfigurationBean) {
        when (holder!!.itemViewType) {
            SpConstant.BASIC_SELECT -> {
                // A new nested adapter is created on every bind and replaces the old one, so the
                // inner list shows only the current item's values.
                val goodsDetailsConfValsAdapter = GoodsDetailsConfValsAdapter()
                holder.getView<RecyclerView>(R.id.myRecyclerView)!!.adapter = goodsDetailsConfValsAdapter
                goodsDetailsConfValsAdapter.setList(item.myStyleList1)
            }
            SpConstant.BASIC_MULTISELECT -> {
                // If configurationStyle1Bean is null, null is passed for both the title and the
                // list.
                holder.setText(R.id.tvTitle, item.configurationStyle1Bean?.stTitle)
                val rv = holder.getView<RecyclerView>(R.id.myRecyclerView)
                val configurationStyle2Adapter = ConfigurationStyle2Adapter()
                rv!!.setAdapter(configurationStyle2Adapter)
                configurationStyle2Adapter.setList(item.configurationStyle1Bean?.myValue)
            }
            else -> {

            }
        }
    }
}
