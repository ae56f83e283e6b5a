/*
 * Fills a privilege row from a SelfDrawnBusinessYeWuTeQuanBean with a drawable as the image plus a
 * title and body text, chained through the holder's setters.
 */
package com.example.tanwanmaoproject.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.SelfDrawnBusinessYeWuTeQuanBean

class SelfDrawnBusinessYeWuTeQuanAdapter :
    BaseQuickAdapter<SelfDrawnBusinessYeWuTeQuanBean, BaseViewHolder>(R.layout.item_selfdrawnbusinessyewutequan) {

    override fun convert(holder: BaseViewHolder, item: SelfDrawnBusinessYeWuTeQuanBean) {
        // item.image goes to setImageResource, so it must be a drawable resource id rather than a
        // URL or path.
        holder.setImageResource(R.id.ivImageSrc, item.image)
            .setText(R.id.tvTitle, item.stTitle)
            .setText(R.id.tvContext, item.stContext)
    }
}
