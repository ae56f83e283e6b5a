/*
 * Shows a drop-down price filter where the user either taps one of six preset price bands or types
 * a custom minimum and maximum, then reports the chosen pair through OnBackPrice. The
 * constructor's minPrice and maxPrice restore the last selection. List taps, text edits and the
 * reset button all write into myMinPrice and MyMaxPrice, which the confirm button reads. Tapping a
 * band clears the text fields, and typing in either field unmarks every band, so a band and typed
 * values are not shown as active together.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.PriceAdapter
import com.example.tanwanmaoproject.bean.PriceBean
import com.lxj.xpopup.impl.PartShadowPopupView
import com.yechaoa.yutilskt.ToastUtil

/**
 * minPrice and maxPrice are the previously applied range; onCLick receives the confirmed range.
 */
class PricePopupView(val mContext: Context,var minPrice:Int,var maxPrice:Int,var onCLick:OnBackPrice?=null): PartShadowPopupView(mContext) {
    private var myListData: MutableList<PriceBean> = ArrayList()
    private var myRecyclerView: RecyclerView? = null
    private var priceAdapter: PriceAdapter? = null
    private var inputMinPrice: EditText? = null
    private var inputMaxPrice: EditText? = null
    /**
     * Working range that confirm reports; both stay 0 unless restored, tapped or typed.
     */
    var myMinPrice = 0
    var MyMaxPrice = 0
    override fun initPopupContent() {
        super.initPopupContent()
        inputMinPrice = findViewById(R.id.inputMinPrice)
        inputMaxPrice = findViewById(R.id.inputMaxPrice)
        myListData.add(PriceBean("300以下", false))
        myListData.add(PriceBean("300-500", false))
        myListData.add(PriceBean("500-800", false))
        myListData.add(PriceBean("800-1500", false))
        myListData.add(PriceBean("1500-3000", false))
        myListData.add(PriceBean("3000以上", false))
        // A maxPrice of 0 means nothing to restore. For example, 300/500 marks band 1, while
        // 200/600 matches no band and goes into the text fields.
        if (maxPrice>0){
            myMinPrice = minPrice
            MyMaxPrice = maxPrice
            if (minPrice==0&&maxPrice== 300){
                myListData[0].choseStatus=true
            }else if (minPrice==300&&maxPrice== 500){
                myListData[1].choseStatus=true
            }else if (minPrice==500&&maxPrice== 800){
                myListData[2].choseStatus=true
            }else if (minPrice==800&&maxPrice== 1500){
                myListData[3].choseStatus=true
            }else if (minPrice==1500&&maxPrice== 3000){
                myListData[4].choseStatus=true
            }else if (maxPrice>3000){
                myListData[5].choseStatus=true
            }else{
                // The text watchers are attached later, so filling the fields here does not unmark
                // bands or overwrite the working range.
                inputMinPrice?.setText(minPrice.toString())
                inputMaxPrice?.setText(MyMaxPrice.toString())
            }
        }
        myRecyclerView = findViewById(R.id.myRecyclerView)
        priceAdapter = PriceAdapter()
        myRecyclerView?.setAdapter(priceAdapter)
        priceAdapter?.setList(myListData)
        priceAdapter?.setOnItemClickListener { adapter, view, position ->
            inputMinPrice?.setText("")
            inputMaxPrice?.setText("")
            for (q in myListData)
                q.choseStatus = false
            myListData[position].choseStatus = true
            priceAdapter?.notifyDataSetChanged()
            when (position) {
                0 ->{
                    myMinPrice=0
                    MyMaxPrice=300
                }
                1 ->{
                    myMinPrice=300
                    MyMaxPrice=500
                }
                2 ->{
                    myMinPrice=500
                    MyMaxPrice=800
                }
                3 ->{
                    myMinPrice=800
                    MyMaxPrice=1500
                }
                4 ->{
                    myMinPrice=1500
                    MyMaxPrice=3000
                }
                5 ->{
                    myMinPrice=3000
                    // Open-ended top band; this upper bound passes the above-3000 check when the
                    // popup is reopened with it.
                    MyMaxPrice=1000000
                }
            }
        }
        inputMinPrice?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                for (q in myListData)
                    q.choseStatus = false
                priceAdapter?.notifyDataSetChanged()
                // An empty field counts as 0, so deleting the text resets that bound.
                myMinPrice = if (inputMinPrice?.text.toString().isEmpty()){
                    0
                } else{
                    inputMinPrice?.text.toString().toInt()
                }
            }
        })
        inputMaxPrice?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                for (q in myListData)
                    q.choseStatus = false
                priceAdapter?.notifyDataSetChanged()
                MyMaxPrice = if (inputMaxPrice?.text.toString().isEmpty()){
                    0
                } else{
                    inputMaxPrice?.text.toString().toInt()
                }
            }
        })
        // Reset clears both fields; through the watchers this also sets both bounds to 0.
        findViewById<TextView>(R.id.tvChongZhi).setOnClickListener {
            inputMinPrice?.setText("")
            inputMaxPrice?.setText("")
            for (q in myListData)
                q.choseStatus = false
            priceAdapter?.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvQueDing).setOnClickListener {
            // For example, min 800 and max 500 shows the toast and keeps the popup open; equal
            // bounds are accepted.
            if (myMinPrice>MyMaxPrice){
                ToastUtil.show("最大值必须大于最小值")
                return@setOnClickListener
            }
            onCLick?.onPriceMinMax(myMinPrice,MyMaxPrice)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.popupview_price
    }

    interface OnBackPrice{
        fun onPriceMinMax(minPrice:Int,maxPrice:Int)
    }
}
