/*
 * Shows grouped games under each group's ziMu heading. Each row builds its own 4-column grid
 * backed by PurchaseNoMenuAdapter, and a tap inside that grid is forwarded through
 * OnClickItemClick with both the outer row position and the inner grid position.
 */
package com.example.tanwanmaoproject.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean

class NewPurchaseNoAdapter : BaseQuickAdapter<NewPurchaseNoBean, BaseViewHolder>(R.layout.item_newpurchaseno) {

    /**
     * The listener is optional; while it is unset, taps in the nested grids trigger nothing.
     */
    private var onClickItemClick: OnClickItemClick? = null
    fun setOnClickItemClick(onClickItemClick: OnClickItemClick?) { this.onClickItemClick = onClickItemClick }

    override fun convert(holder: BaseViewHolder, item: NewPurchaseNoBean) {
        holder.setText(R.id.tvZiMuTitle, item.ziMu)
        // A group with an empty record list hides both its heading and its grid, so the row
        // collapses.
        if (item.record.size > 0) {
            holder.setGone(R.id.tvZiMuTitle, false)
            holder.setGone(R.id.myRecyclerView, false)

            // A new layout manager and adapter are created on every bind, replacing whatever the
            // recycled row held.
            holder.getView<RecyclerView>(R.id.myRecyclerView).layoutManager =
                GridLayoutManager(context, 4)

            val adapter = PurchaseNoMenuAdapter()
            holder.getView<RecyclerView>(R.id.myRecyclerView).adapter = adapter
            adapter.setList(item.record)

            // Reports the outer row's layoutPosition, the group, the tapped index within the grid,
            // and the record at that index.
            adapter.setOnItemClickListener { adapter, _, position ->
                onClickItemClick?.onItemClick(
                    holder.layoutPosition,
                    item,
                    position,
                    item.record[position]!!
                )
            }

        } else {
            holder.setGone(R.id.tvZiMuTitle, true)
            holder.setGone(R.id.myRecyclerView, true)
        }
    }

    /**
     * The host implements this to receive taps, e.g. the third game in the second group arrives as
     * position 1 and positionChild 2.
     */
    interface OnClickItemClick {
        fun onItemClick(
            position: Int,
            item: NewPurchaseNoBean,
            positionChild: Int,
            itemChildBean: QryHotGameBean
        )
    }
}
