/*
 * Search entry screen that takes a query and opens HomeSearchResultsPageActivity, always
 * forwarding the permCoverQry and actType it received as extras. A query can come from the text
 * box, the hinted hot game name when the box is empty, a history tag or a hot-search tag. The
 * history tags are read in onResume from JSON stored in MySPUtils under
 * "homeSearchResultsPageBean", and the delete button overwrites that entry with an empty list. Hot
 * words are requested in initData, and they are appended when the view model's
 * postQryHotSearchSuccess emits. Both tag lists are the same instances the adapters hold, so the
 * code changes them in place and then calls notifyDataSetChanged.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.example.tanwanmaoproject.adapter.FlexTagTopSearchAdapter
import com.example.tanwanmaoproject.adapter.TagsHistoricalSearchAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.HomeSearchResultsPageBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.ActivityHomesearchpageBinding
import com.example.tanwanmaoproject.ui.viewmodel.HomeSearchPageViewModel
import com.google.gson.Gson
import com.tencent.qcloud.tuicore.util.MySPUtils
import java.io.Serializable

class HomeSearchPageActivity : BaseVmActivity<ActivityHomesearchpageBinding, HomeSearchPageViewModel>() {
    private var qryHotGameBean: QryHotGameBean? = null
    private var tagsHistoricalSearchAdapter: TagsHistoricalSearchAdapter? = null
    /**
     * The list object given to TagsHistoricalSearchAdapter; it is cleared and refilled, never
     * replaced, so the adapter keeps showing this instance.
     */
    private var tagsHistoricalList: MutableList<String> = ArrayList()
    //热门搜索
    private var flexTagTopSearchList: MutableList<String> = ArrayList()
    private var flexTagTopSearchAdapter: FlexTagTopSearchAdapter? = null
    /**
     * Both values come from the launching intent and are passed unchanged to every results-page
     * launch.
     */
    private var actType = ""
    private var permCoverQry = ""
    private var homeSearchResultsPageBean: HomeSearchResultsPageBean? = null
    override fun viewModelClass(): Class<HomeSearchPageViewModel> =
        HomeSearchPageViewModel::class.java

    override fun getViewBinding(): ActivityHomesearchpageBinding =
        ActivityHomesearchpageBinding.inflate(layoutInflater)

    override fun initView() {
        qryHotGameBean =
            intent.getSerializableExtra("qryHotGameBean") as QryHotGameBean?
        permCoverQry = intent.getStringExtra("permCoverQry").toString()
        actType = intent.getStringExtra("actType").toString()
        // The hint shows the hot game name, and that same name becomes the query when the box is
        // left empty.
        mBinding.etInput.hint = qryHotGameBean?.gameName

        //弹出键盘
        mBinding.etInput.isFocusable = true
        mBinding.etInput.isFocusableInTouchMode = true
        mBinding.etInput.requestFocus()
        showKeyboard(this, mBinding.etInput)
        mBinding.etInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty box searches the hint's game name, or "" if no QryHotGameBean was
                // passed.
                if (mBinding.etInput.text.toString().isEmpty()) {
                    HomeSearchResultsPageActivity.startIntent(
                        this,
                        permCoverQry,
                        actType,
                        qryHotGameBean?.gameName ?: ""
                    )
                } else {
                    HomeSearchResultsPageActivity.startIntent(
                        this,
                        permCoverQry,
                        actType,
                        mBinding.etInput.text.toString()
                    )
                }
                // Returning true consumes the search action; any other action returns false so
                // default editor handling still runs.
                return@setOnEditorActionListener true
            }
            false
        }
        // The history adapter reuses FlexTagTopSearchAdapter's click listener type, so a history
        // tag starts a search exactly like a hot tag.
        tagsHistoricalSearchAdapter =
            TagsHistoricalSearchAdapter(this, tagsHistoricalList, object :
                FlexTagTopSearchAdapter.OnClickItemListener {
                override fun onItemClick(stKey: String) {
                    Log.e("aa", "---------------stkey===$stKey")
                    HomeSearchResultsPageActivity.startIntent(
                        this@HomeSearchPageActivity,
                        permCoverQry,
                        actType,
                        stKey
                    )
                }
            })
        mBinding.flexTagsHistoricalSearch.setAdapter(tagsHistoricalSearchAdapter)

        //热门搜索
        flexTagTopSearchAdapter = FlexTagTopSearchAdapter(flexTagTopSearchList,
            object : FlexTagTopSearchAdapter.OnClickItemListener {
                override fun onItemClick(stKey: String) {
                    Log.e("点击热门搜索", "---------------stkey===$stKey")
                    HomeSearchResultsPageActivity.startIntent(
                        this@HomeSearchPageActivity,
                        permCoverQry,
                        actType,
                        stKey
                    )
                }
            })
        mBinding.flexTagTopSearch.setAdapter(flexTagTopSearchAdapter)

        // Only clears the typed text; history and hot tags are untouched.
        mBinding.ivClose.setOnClickListener {
            mBinding.etInput.setText("")
        }
        // Same rule as the keyboard search action: empty input falls back to the hinted game name.
        mBinding.tvSouSUo.setOnClickListener {
            if (mBinding.etInput.text.toString().isEmpty()) {
                HomeSearchResultsPageActivity.startIntent(
                    this,
                    permCoverQry,
                    actType,
                    qryHotGameBean?.gameName ?: ""
                )
            } else {
                HomeSearchResultsPageActivity.startIntent(
                    this,
                    permCoverQry,
                    actType,
                    mBinding.etInput.text.toString()
                )
            }
        }


    }

    override fun onResume() {
        super.onResume()
        val string = MySPUtils.getInstance().getString("homeSearchResultsPageBean")
        if (string.isNotEmpty()) {
            // Clearing before addAll keeps repeated onResume calls from duplicating entries.
            tagsHistoricalList.clear()
            homeSearchResultsPageBean = Gson().fromJson(
                MySPUtils.getInstance().getString("homeSearchResultsPageBean"),
                HomeSearchResultsPageBean::class.java
            )
            // The stored JSON must decode to a bean with a non-null myDataList, otherwise the !!
            // assertions throw.
            if (homeSearchResultsPageBean!!.myDataList!!.size > 0) {
                mBinding.clHistoricalSearch.visibility = View.VISIBLE
                tagsHistoricalList.addAll(homeSearchResultsPageBean!!.myDataList!!)
                tagsHistoricalSearchAdapter?.notifyDataSetChanged()
            } else {
                mBinding.clHistoricalSearch.visibility = View.GONE
            }

        } else {
            // With nothing stored, the key is written as an empty string and the history section
            // stays hidden.
            MySPUtils.getInstance().put("homeSearchResultsPageBean", "")
            mBinding.clHistoricalSearch.visibility = View.GONE
        }
    }

    override fun initData() {
        // Only fires the request; the words arrive through postQryHotSearchSuccess, handled in
        // observe.
        getMViewModel().postQryHotSearch()
    }

    private fun showKeyboard(context: Context, showKeyboardView: View) {
        // The keyboard is shown only if focus is gained, and then after a 300 ms delay instead of
        // at once.
        if (showKeyboardView.requestFocus()) {
            val imm = context.getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
            showKeyboardView.postDelayed(
                {
                    imm?.showSoftInput(showKeyboardView, InputMethodManager.SHOW_IMPLICIT)
                }, 300
            )
        }
    }

    override fun setListener() {
        mBinding.ivDelete.setOnClickListener {
            // Clearing the shared list and then saving a bean built around it stores an empty
            // history, so the next onResume hides the section.
            tagsHistoricalList.clear()
            tagsHistoricalSearchAdapter?.notifyDataSetChanged()
            mBinding.clHistoricalSearch.visibility = View.GONE
            val homeSearchResultsPageBean = HomeSearchResultsPageBean(tagsHistoricalList)
            MySPUtils.getInstance().put(
                "homeSearchResultsPageBean",
                Gson().toJson(homeSearchResultsPageBean)
            )
        }

        mBinding.icBacks.setOnClickListener {
            // The keyboard is hidden before the screen closes.
            hideSoftInput()
            finish()
        }

        mBinding.llShop.setOnClickListener {
            SearchStoreActivity.startIntent(this)
        }
    }

    override fun observe() {
        getMViewModel().postQryHotSearchSuccess.observe(this, Observer {
            if (it != null) {
                // Each emission is appended without clearing the list first, and a null hotWord
                // becomes an empty tag.
                for (elements in it) {
                    flexTagTopSearchList.add(elements?.hotWord ?: "")
                }
            }
            flexTagTopSearchAdapter?.notifyDataSetChanged()
        })
    }

    companion object {
        /**
         * permCoverQry defaults to "0" and actType to "", while qryHotGameBean is required.
         */
        fun startIntent(
            mContext: Context,
            permCoverQry: String = "0",
            actType: String = "",
            qryHotGameBean: QryHotGameBean,
        ) {
            val intent = Intent(mContext, HomeSearchPageActivity::class.java)
            // The cast selects the Serializable putExtra overload; initView reads it back under
            // the same key.
            intent.putExtra("qryHotGameBean", qryHotGameBean as Serializable)
            intent.putExtra("permCoverQry", permCoverQry)
            intent.putExtra("actType", actType)
            mContext.startActivity(intent)
        }
    }

}
