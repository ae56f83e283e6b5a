/*
 * Drop-down filter panel that lists the string options of a ScreenChildBean as toggleable labels
 * and pre-selects those named in stateList. Label taps flip statuses in myListData, which backs
 * the adapter. The reset button clears every status. The confirm button gathers the selected names
 * into a ConFsBean, passes it to onCLick and dismisses the panel. In "select" mode at most one
 * label is on at a time.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.util.Log
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.GameHomeLabelAdapter
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.screen.GameHomeBabelBean
import com.example.tanwanmaoproject.bean.screen.ScreenChildBean
import com.lxj.xpopup.impl.PartShadowPopupView

class GameHomeSelectPopup(
    @NonNull val mContext: Context,
    private val qryGameSrvList: ScreenChildBean,
    private val stateList: List<String>?,
    var onCLick: OnBackSelect? = null
): PartShadowPopupView(mContext) {
    private var myRecyclerView: RecyclerView? = null
    private var gameHomeLabelAdapter: GameHomeLabelAdapter? = null
    private var myListData: MutableList<GameHomeBabelBean> = mutableListOf()
    private var selectedName: String? = null
    override fun initPopupContent() {
        super.initPopupContent()

        // Both branches build one unselected label per option. With a non-empty stateList, each
        // label whose cnName equals an entry is then switched on, so an entry that matches no
        // option is ignored.
        if (!stateList.isNullOrEmpty()){
            qryGameSrvList.options?.forEach{
                myListData.add(GameHomeBabelBean(false,it,it))
            }
            //遍历判断myListData中有相同的
            stateList.forEach {
                myListData.forEach { it1 ->
                    if (it == it1.cnName){
                        it1.onClickStatus = true
                    }
                }
            }

        }else{
            qryGameSrvList.options?.forEach{
                myListData.add(GameHomeBabelBean(false,it,it))
            }
        }

        myRecyclerView = findViewById(R.id.myRecyclerView)
        gameHomeLabelAdapter = GameHomeLabelAdapter()
        myRecyclerView?.adapter = gameHomeLabelAdapter
        gameHomeLabelAdapter?.setList(myListData)
        Log.e("当前状态","initPopupContent: size = ${myListData.size}")

        setListener()
    }


    private fun setListener() {
        gameHomeLabelAdapter?.setOnItemClickListener { adapter, view, i ->
            if (qryGameSrvList.type == "select"){
                myListData.forEach {
                    it.onClickStatus = false
                }
            }
            myListData[i].onClickStatus = !myListData[i].onClickStatus
            gameHomeLabelAdapter?.notifyDataSetChanged()
            selectedName = myListData[i].cnName

        }

        findViewById<TextView>(R.id.tvChongZhi).setOnClickListener {
            myListData.forEach {
                it.onClickStatus = false
            }
            gameHomeLabelAdapter?.notifyDataSetChanged()
        }


        findViewById<TextView>(R.id.tvQueDing).setOnClickListener {

            // With nothing selected, the default ConFsBean goes out with only cnName filled in.
            // Otherwise each selected label rebuilds the bean around the same listTemp, so the
            // last bean built carries every selected name and the true flag.
            var conFsBean = ConFsBean()
            val listTemp = mutableListOf<String>()
            myListData.forEach {
                if (it.onClickStatus){
                    Log.e("当前状态","initPopupContent: onClickStatus = ${it.cnName}")
                    listTemp.add(it.cnName)
                    conFsBean = ConFsBean(qryGameSrvList.cnName,qryGameSrvList.enName,listTemp,true)
                }
            }

            conFsBean.cnName = qryGameSrvList.cnName

            onCLick?.onSelect(conFsBean)

            dismiss()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_gamehomeselect
    }

    interface OnBackSelect{

        fun onSelect(bean: ConFsBean)
    }
}
