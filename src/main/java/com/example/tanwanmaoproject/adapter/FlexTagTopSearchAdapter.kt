/*
 * Feeds a list of strings into a FlexTags tag layout. The first two tags get the huo icon, and a
 * tapped tag's string is reported through OnClickItemListener.
 */
package com.example.tanwanmaoproject.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chockqiu.libflextags.view.FlexTags
import com.example.tanwanmaoproject.R

class FlexTagTopSearchAdapter(private val myData: List<String>,private var onClickItemListener: OnClickItemListener) : FlexTags.Adapter() {


    /**
     * The layout is inflated without a parent, so layout parameters on its root element are not
     * applied here.
     */
    override fun onCreateView(parent: ViewGroup)=LayoutInflater.from(parent.context).inflate(R.layout.item_flextagtopsearch,null)

    override fun onBindView(v: View, position: Int) {
        val findViewById = v.findViewById<TextView>(R.id.tvTitle)
        val huo = v.findViewById<ImageView>(R.id.huo)
        findViewById.text =myData[position]
        if (position==0||position==1) {
            huo.visibility = View.VISIBLE
        } else {
            huo.visibility = View.GONE
        }
        val ll_tab = v.findViewById<LinearLayout>(R.id.llTab)
        // The listener receives the string at this position, not the index.
        ll_tab.setOnClickListener {
            onClickItemListener.onItemClick(myData[position])
        }

    }

    override fun getItemCount(): Int {
        return myData.size
    }

    interface OnClickItemListener{
        fun onItemClick(stKey:String)
    }
}
