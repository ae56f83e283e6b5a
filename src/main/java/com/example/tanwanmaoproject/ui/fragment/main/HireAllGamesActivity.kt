/*
 * Shows a game picker whose first section lists hot games and whose later sections group hireable
 * games by the first pinyin letter of their names, with a side letter bar kept in step with
 * scrolling. initView seeds myList with the hot-games header, initData asks the view model for
 * both lists, and observe fills that header and appends one section per letter. The header must
 * exist before the hot-game result arrives, because that result is written into myList[0] only
 * when the list is non-empty. Tapping a game opens a publishing or search screen chosen by
 * itemType.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.adapter.NewPurchaseNoAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.ActivityHireallgamesBinding
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchResultsPageActivity
import com.example.tanwanmaoproject.ui.viewmodel.HireAllGamesViewModel
import com.example.tanwanmaoproject.utils.PinYinStringHelper
import com.lzj.sidebar.SideBarSortView

class HireAllGamesActivity:BaseVmActivity<ActivityHireallgamesBinding,HireAllGamesViewModel>() {

    private var newPurchaseNoAdapter: NewPurchaseNoAdapter? = null
    private var itemType: String = ""
    /**
     * Shared by the adapter, the side bar and the scroll listener, so list positions and myList
     * indices must stay one to one: index 0 is the hot-games header, and the letter sections
     * follow in ziMuPaiXuArray order.
     */
    private val myList = mutableListOf<NewPurchaseNoBean>()
    private var actType: String = ""


    override fun getViewBinding(): ActivityHireallgamesBinding {
        return ActivityHireallgamesBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<HireAllGamesViewModel> {
        return HireAllGamesViewModel::class.java
    }

    override fun initView() {
        // A missing extra becomes the text "null" through toString(), which matches no click
        // branch, so taps then do nothing.
        actType = intent.getStringExtra("actType").toString()
        itemType = intent.getStringExtra("itemType").toString()
        when(itemType){
            "1"->{

            }
            "2"->{

            }
            else->{

            }
        }
        mBinding.myTitleBar.tvTitle.text = "选择游戏"


        newPurchaseNoAdapter = NewPurchaseNoAdapter()
        mBinding.myRecyclerView.adapter = newPurchaseNoAdapter

        // Added first so that the hot-game observer finds an entry at index 0 to fill.
        myList.add(NewPurchaseNoBean("热门游戏"))

    }

    override fun initData() {
        mViewModel.postQryHotGame()
        // current is 1 here, so the first page is requested as "1".
        mViewModel.postQryHireGame(current.toString())
    }


    companion object{
        /**
         * Both extras default to empty strings; an empty itemType matches no click branch.
         */
        fun startIntent(mContext: Context,itemType: String="",actType: String="") {
            var intent = Intent(mContext, HireAllGamesActivity::class.java)
            intent.putExtra("itemType",itemType)
            intent.putExtra("actType",actType)
            mContext.startActivity(intent)
        }
    }


    override fun setListener() {
        newPurchaseNoAdapter?.setOnClickItemClick(object : NewPurchaseNoAdapter.OnClickItemClick {
            override fun onItemClick(
                position: Int,
                item: NewPurchaseNoBean,
                positionChild: Int,
                itemChildBean: QryHotGameBean
            ) {
                // Note the crossed mapping: "3" searches with actType "1", and "1" searches with
                // actType "3". Any other itemType ignores the click.
                when(itemType){
                    "2"->{
                        // For itemType "2", the tapped game goes to the publish screen along with
                        // its auto-login type.
                        HirePublishAccountActivity.startIntent(this@HireAllGamesActivity,itemChildBean,autoLoginType = itemChildBean.autoLoginType)
                    }
                    "3"->{
                        HomeSearchResultsPageActivity.startIntent(this@HireAllGamesActivity,actType = "1",bean = itemChildBean)
                    }
                    "1"->{
                        HomeSearchResultsPageActivity.startIntent(this@HireAllGamesActivity,actType = "3",bean = itemChildBean)
                    }
                }
            }
        })

        mBinding.sortView.setIndexChangedListener(object : SideBarSortView.OnIndexChangedListener {
            override fun onSideBarScrollEndHideText() {
            }

            // Scrolls to the first section whose letter equals the touched one, e.g. "C" reaches
            // index 3 after the header, A and B; if no section matches, nothing scrolls.
            override fun onSideBarScrollUpdateItem(word: String?) {
                var size = myList.size
                for (index in 0 until size) {
                    if (myList.get(index).ziMu == word) {
                        mBinding.myRecyclerView.scrollToPosition(index)
                        break
                    }
                }
            }
        })

        mBinding.myRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
                super.onScrollStateChanged(recyclerView, scrollState)
                mScrollState = scrollState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // -1 means no scroll-state change since the last idle, so onScrolled calls such as
                // those after a side-bar jump leave the bar text alone.
                if (mScrollState == -1) return
                val layoutManager = recyclerView.layoutManager
                var firstItemPosition = 0
                //获得当前屏幕第一个可见元素的position
                if (layoutManager is LinearLayoutManager) {
                    firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                }
                Log.e("aa", "---------------firstItemPosition==" + firstItemPosition)
                // The first visible position indexes myList directly, which relies on the
                // one-to-one match with adapter positions.
                mBinding.sortView.onUpdateSideBarText(myList.get(firstItemPosition).ziMu)
                // Reset on idle, so later onScrolled calls are ignored until a new gesture changes
                // the state.
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 如果当前停止状态,不再接收新数据
                    mScrollState = -1
                }
            }
        })
    }

    override fun observe() {
        mViewModel.postQryHotGameSuccess.observe(this@HireAllGamesActivity) {
            if (myList.size > 0) {
                myList[0].record = it
                newPurchaseNoAdapter?.notifyDataSetChanged()
            }
        }
        mViewModel.postQryHireGameSuccess.observe(this@HireAllGamesActivity) {
            // Each letter scans every record, so a game joins a section only when its first
            // character equals that string exactly, e.g. a name whose pinyin starts with "B" goes
            // under "B"; letters with no games still get an empty section.
            for (index in ziMuPaiXuArray) {
                var leiBieList = mutableListOf<QryHotGameBean?>()
                it?.record?.forEach {
                    var gameName = PinYinStringHelper.getFirstPingYin(it?.gameName)
                    var substring = gameName.substring(0, 1)
                    if (index == substring) {
                        leiBieList.add(it)
                    }
                }
                myList.add(NewPurchaseNoBean(index, leiBieList))
            }
            // The adapter receives the full myList, header included.
            newPurchaseNoAdapter?.setList(myList)
        }
    }


    /**
     * Section order; "#" comes last.
     */
    private val ziMuPaiXuArray = arrayListOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )

    /**
     * Page number for the hire-game query, read only in initData.
     */
    private var current: Int = 1
    //recyclerview滚动的状态
    private var mScrollState = -1

}
