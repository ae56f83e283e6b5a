/*
 * Shows a hot-games header followed by one section per letter of all games, with a vertical banner
 * of hot games and a letter side bar. Loading starts by requesting hot games. Their success stores
 * the list for the banner and the header, then requests all games. That second success groups
 * games by pinyin letter into myList and hands it to the adapter. Pull-to-refresh cuts myList back
 * to the header and repeats the same chain, while the side bar and the scroll listener both use
 * each entry's ziMu to map between list position and letter.
 */
package com.example.tanwanmaoproject.ui.fragment

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.tanwanmaoproject.adapter.HomeSearchAdapter
import com.example.tanwanmaoproject.adapter.NewPurchaseNoAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.bean.NewPurchaseNoBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.FragmentNewPurchaseNoBinding
import com.example.tanwanmaoproject.ui.fragment.home.GameHomepageActivity
import com.example.tanwanmaoproject.ui.fragment.home.HomeSearchPageActivity
import com.example.tanwanmaoproject.ui.viewmodel.PurchaseNoViewModel
import com.lzj.sidebar.SideBarSortView

class NewPurchaseNoFragment :
    BaseVmFragment<FragmentNewPurchaseNoBinding, PurchaseNoViewModel>() {


    /**
     * Data behind the list: index 0 is the hot-games header, followed by one entry per letter of
     * ziMuPaiXuArray in that order, appended when all games arrive.
     */
    private val myList = mutableListOf<NewPurchaseNoBean>()

    private var newPurchaseNoAdapter: NewPurchaseNoAdapter? = null

    /**
     * Latest hot games; the banner's position index is read against this list.
     */
    private var myQryHotGameList: List<QryHotGameBean>? = null

    private var mySearchAdapter: HomeSearchAdapter? = null

    /**
     * Hot game currently shown in the banner, opened by the search box tap; null until hot games
     * arrive with at least one item.
     */
    private var itemChose: QryHotGameBean? = null


    override fun getViewBinding(): FragmentNewPurchaseNoBinding {
        return FragmentNewPurchaseNoBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.mySmartRefreshLayout.setEnableLoadMore(false)
        newPurchaseNoAdapter = NewPurchaseNoAdapter()
        mBinding.myRecyclerView.adapter = newPurchaseNoAdapter
        // The header must sit at index 0 before any response, since the hot-games observer writes
        // its record there.
        myList.add(NewPurchaseNoBean("热门游戏"))
    }

    override fun initData() {
        mViewModel.postQryHotGame()
    }


    /**
     * Sets the section order and the side-bar keys; a game appears in a section only if its pinyin
     * equals one of these strings exactly.
     */
    private val ziMuPaiXuArray =
        arrayListOf(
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

    override fun setListener() {
        mBinding.mySmartRefreshLayout.setOnRefreshListener {
            // Clearing and then re-adding the header keeps it at index 0 and stops letter sections
            // from being appended a second time when all games come back.
            myList.clear()
            myList.add(NewPurchaseNoBean("热门游戏"))
            mViewModel.postQryHotGame()
        }
        newPurchaseNoAdapter?.setOnClickItemClick(object :
            NewPurchaseNoAdapter.OnClickItemClick {
            override fun onItemClick(
                position: Int,
                item: NewPurchaseNoBean,
                positionChild: Int,
                itemChildBean: QryHotGameBean
            ) {
                GameHomepageActivity.startIntent(
                    requireContext(), itemChildBean.gameId
                )
            }

        })

        mBinding.sortView.setIndexChangedListener(object :
            SideBarSortView.OnIndexChangedListener {
            override fun onSideBarScrollUpdateItem(word: String?) {
                // Scrolls to the first entry whose ziMu matches. With games only under A and C,
                // every letter still gets an entry: header 0, A 1, B 2, so picking C scrolls to 3.
                // A word with no entry does nothing.
                for (i in myList.indices)
                    if (myList[i].ziMu == word) {
                        mBinding.myRecyclerView.scrollToPosition(
                            i
                        )
                        break
                    }
            }

            override fun onSideBarScrollEndHideText() {}

        })

        mBinding.myRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Stores -1 while idle, so onScrolled only syncs the side bar during a drag or
                // fling.
                mScrollState = if (newState == RecyclerView.SCROLL_STATE_IDLE) -1 else newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mScrollState != -1) {
                    // keep the side bar letter in sync with the first visible item
                    val layoutManager = recyclerView.layoutManager
                    var firstItemPosition = 0
                    if (layoutManager is LinearLayoutManager) {
                        firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                    }
                    Log.e("aa", "---------------firstItemPosition==$firstItemPosition")
                    // Skips positions outside myList, such as the -1 that
                    // findFirstVisibleItemPosition returns when nothing is shown.
                    if (firstItemPosition in myList.indices)
                        mBinding.sortView
                            .onUpdateSideBarText(
                                myList[firstItemPosition].ziMu
                            )

                    if (mScrollState == 0) {
                        mScrollState = -1
                    }
                }
            }
        })

        // Keeps itemChose on the banner's current item i, so the search tap opens what is on
        // screen.
        mBinding.myVerticalBannerView.onChangedListener =
            { i ->
                itemChose = myQryHotGameList?.get(i)
            }

        mBinding.tvSouSuo.setOnClickListener {
            itemChose?.let { it1 ->
                HomeSearchPageActivity.startIntent(
                    requireContext(),
                    "",
                    "",
                    it1
                )
            }
        }
    }

    override fun observe() {
        mViewModel.postQryAllGameSuccess.observe(this) {
            mBinding.mySmartRefreshLayout.finishRefresh()

            var index = 0
            // The outer loop runs per letter, so every letter gets an entry even when its list is
            // empty, and all games are scanned once per letter; index only feeds the log.
            for (s in ziMuPaiXuArray) {
                val list = mutableListOf<QryHotGameBean?>()
                for (qryHotGameBean in it) {
                    index++
                    if (s == qryHotGameBean?.pinyin) {
                        index++
                        list.add(qryHotGameBean)
                    }
                }
                Log.e("测试一下", index.toString())
                myList.add(
                    NewPurchaseNoBean(
                        s,
                        list
                    )
                )

            }
            // Passes the whole list, including the header whose record the hot-games observer set.
            newPurchaseNoAdapter?.setList(myList)

        }

        mViewModel.postQryAllGameFail
            .observe(this) {
                mBinding.mySmartRefreshLayout.finishRefresh()
                Log.d("aaaaaaaaa", it)
            }

        mViewModel.postQryHotGameSuccess.observe(this) {
            // All games are requested only from here, so letter sections are built only after hot
            // games have loaded.
            mViewModel.postQryAllGame()
            myQryHotGameList = it
            // The banner adapter is built once, and itemChose is preset only on that first load;
            // later refreshes just swap the adapter's data.
            if (mySearchAdapter == null) {
                mySearchAdapter = HomeSearchAdapter(myQryHotGameList) { item ->
                    HomeSearchPageActivity.startIntent(
                        requireContext(),
                        "",
                        "",
                        item
                    )
                }
                mBinding.myVerticalBannerView.setAdapter(mySearchAdapter)
                mBinding.myVerticalBannerView.start()
                if (myQryHotGameList!!.size > 0) {
                    itemChose = myQryHotGameList?.get(0)
                }
            } else {
                mySearchAdapter?.setData(it)
            }
            // Gives the header entry the hot games as its record.
            if (myList.size > 0)
                myList[0].record = it
        }
    }

    /**
     * -1 means idle; otherwise it holds the RecyclerView scroll state.
     */
    private var mScrollState = -1
    override fun viewModelClass(): Class<PurchaseNoViewModel> {
        return PurchaseNoViewModel::class.java
    }
}
