/*
 * Binds each label's labelName into tvTitleTyp5 and sets that view's selected state from myStatus,
 * treating null as unselected, so the view's selected-state styling follows the bean.
 */
package com.example.tanwanmaoproject.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.IndexQryIndexLabelBean

//首页标签
class IndexQryIndexLabeAdapter : BaseQuickAdapter<IndexQryIndexLabelBean, BaseViewHolder>(R.layout.item_indexqryindexlabe) {

    override fun convert(holder: BaseViewHolder, item: IndexQryIndexLabelBean) {
        holder.getView<TextView>(R.id.tvTitleTyp5).setSelected(item?.myStatus ?: false)
        holder.setText(R.id.tvTitleTyp5, item?.labelName)

    }
}
