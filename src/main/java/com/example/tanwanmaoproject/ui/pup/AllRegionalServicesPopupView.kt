/*
 * Drop-down filter popup that lists one of three option sets chosen by typeStatus. "1" gives game
 * servers requested through HomeViewModel, "2" a fixed sort list and "3" a fixed price-order list.
 * Each set is stored in qryGameSrvList, and setListData marks only the entry at
 * allRegionalServicesPosition, if that index exists. A tap moves the highlight at once, then after
 * 500 ms reports the position and bean to onClickItemPosition and dismisses the popup. A newer tap
 * cancels any pending report.
 */
package com.example.tanwanmaoproject.ui.pup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.AllRegionalServicesAdapter
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.ui.viewmodel.HomeViewModel
import com.lxj.xpopup.impl.PartShadowPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class AllRegionalServicesPopupView(mContext: Context, private val typeStatus: String = "", private val gameId: String? = "",private val allRegionalServicesPosition: Int = 0,private val myStatus :Boolean = true,internal var onClickItemPosition: OnClickItemPosition? = null) :
    PartShadowPopupView(mContext) {

    private var allRegionalServicesAdapter: AllRegionalServicesAdapter?=null
    private var mViewModel: HomeViewModel? = null
    /**
     * Each branch replaces this list outright, and the click handler reads whichever list was
     * assigned last.
     */
    internal var qryGameSrvList: MutableList<QryGameSrvBean> = ArrayList()

    private var myRecyclerView: RecyclerView? = null

    /**
     * Holds the pending delayed report so a later tap or onDestroy can cancel it.
     */
    private var clickJob: Job? = null

    override fun initPopupContent() {
        super.initPopupContent()

        mViewModel = HomeViewModel()
        myRecyclerView = findViewById(R.id.myRecyclerView)
        allRegionalServicesAdapter = AllRegionalServicesAdapter()
        myRecyclerView?.adapter = allRegionalServicesAdapter
        /**
         *   1.游戏区服（接口获取）
         *   2.综合排序（不限、综合排序、最新发布）
         *   3.价格排序（价格、由低到高、由高到低）
         */
        when (typeStatus) {
            "1"->{
                // Until the server list arrives, the RecyclerView stays hidden and tvNoData is
                // shown.
                mViewModel?.postQryGameSrv(gameId ?: "")
                myRecyclerView?.visibility = View.GONE
                findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                // The popup itself is passed as the lifecycle owner for this observation.
                mViewModel?.postQryGameSrvSuccess?.observe(this) { list ->
                    qryGameSrvList = list
                    if (myStatus) {
                        // With myStatus true, a "全部区服" entry with id 0 is inserted at index 0 and
                        // every server shifts down by one. Position 0 then selects that entry and
                        // position 1 the first server. setListData resets its flag anyway.
                        qryGameSrvList.add (0,QryGameSrvBean(0,"全部区服",myStatus = true))
                    }
                    findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                    myRecyclerView?.visibility = View.VISIBLE
                    setListData()
                }
            }
            "2" -> {
                val list= ArrayList<QryGameSrvBean>()
                list.add(QryGameSrvBean(0,"不限"))
                list.add(QryGameSrvBean(1,"综合排序"))
                list.add(QryGameSrvBean(2,"最新发布"))
                list.forEach {
                    it?.myStatus  = false
                }
                // An out-of-range position leaves nothing marked; for example, 3 with these three
                // entries.
                if (list.size > allRegionalServicesPosition) {
                    list[allRegionalServicesPosition]?.myStatus = true
                }
                qryGameSrvList = list
                setListData()
            }

            "3" -> {

                val list= ArrayList<QryGameSrvBean>()
                list.add(QryGameSrvBean(0,"价格"))
                list.add(QryGameSrvBean(1,"由低到高"))
                list.add(QryGameSrvBean(2,"由高到低"))
                list.forEach {
                    it?.myStatus  = false
                }
                if (list.size > allRegionalServicesPosition) {
                    list[allRegionalServicesPosition]?.myStatus = true
                }

                qryGameSrvList = list
                setListData()
            }
        }

        // The highlight moves immediately so the tap is visible before the delayed callback fires.
        allRegionalServicesAdapter?.setOnItemClickListener { _, _, position ->
            qryGameSrvList.forEach {
                it?.myStatus  = false
            }
            qryGameSrvList[position]?.myStatus = true
            allRegionalServicesAdapter?.notifyDataSetChanged()

            clickJob?.cancel()
            // Runs on the main thread because the callback and dismiss touch views. Cancelling the
            // previous job means rapid taps report only the last one.
            clickJob = GlobalScope.launch(Dispatchers.Main) {
                delay(500)
                // The tap's position is looked up in the list as it stands when the delay ends.
                onClickItemPosition?.onItemClick(position,qryGameSrvList[position])
                dismiss()
            }
        }
    }

    /**
     * Clears every flag, then marks the configured position, so at most one entry shows as
     * selected when the adapter receives the list.
     */
    private fun setListData(){
        qryGameSrvList.forEach {
            it?.myStatus  = false
        }
        if (qryGameSrvList.size > allRegionalServicesPosition) {
            qryGameSrvList[allRegionalServicesPosition]?.myStatus = true
        }
        allRegionalServicesAdapter?.setNewInstance(qryGameSrvList)
    }


    /**
     * Receives the chosen index and its bean once the 500 ms delay has passed.
     */
    interface OnClickItemPosition {
        fun onItemClick(position: Int,itemBean: QryGameSrvBean?)
    }

    /**
     * Cancelled before teardown so a pending report cannot fire on a destroyed popup.
     */
    override fun onDestroy() {
        clickJob?.cancel()
        super.onDestroy()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_allregionalservices
    }

}
