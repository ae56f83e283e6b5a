/*
 * Adapts the page's history list to FlexTags. Each tag inflates item_tagshistoricalsearch without
 * attaching it to the parent, shows the string at its position, and on tap passes that string to
 * the top-search click listener.
 */
package com.example.tanwanmaoproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chockqiu.libflextags.view.FlexTags
import com.example.tanwanmaoproject.R

/**
 * 历史搜索标签，点击回传标签文字；列表由页面增删后 notifyDataSetChanged
 */
class TagsHistoricalSearchAdapter(
    private val mContext: Context,
    private val myData: MutableList<String>,
    private var onClickItemListener: FlexTagTopSearchAdapter.OnClickItemListener
) : FlexTags.Adapter() {

    override fun onCreateView(parent: ViewGroup): View =
        LayoutInflater.from(mContext).inflate(R.layout.item_tagshistoricalsearch, parent, false)

    override fun onBindView(v: View, position: Int) {
        v.findViewById<TextView>(R.id.tvTitle).text = myData[position]
        v.setOnClickListener {
            // The string is read when the tap happens, not at bind time, so it is whatever sits at
            // that index in the list then.
            onClickItemListener.onItemClick(myData[position])
        }
    }

    override fun getItemCount(): Int {
        return myData.size
    }
}
