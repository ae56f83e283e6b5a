/*
 * Builds an editable form from the game's field configuration returned by postQryGameSelector,
 * prefills it from earlier answers, and returns the answers to the caller. Each config entry
 * becomes one MyBasicParametersBean in myDataList, typed as single select, multi select or text
 * input. The adapter callbacks write typed text and option toggles back into those same objects.
 * On confirm each field becomes a ConFsBean in list order, and the first required field without a
 * value stops with a toast. Otherwise result code 101 is set and the page finishes.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.tanwanmaoproject.adapter.BasicParametersAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.BasicParametersSelectMultiselectBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.MyBasicParametersBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.databinding.ActivityBasicparametersBinding
import com.example.tanwanmaoproject.ui.viewmodel.PublishAccountViewModel
import com.tencent.qcloud.tuicore.util.SpConstant
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 基本参数：按游戏的字段填写（输入、单选、多选），必填项都填了才能确定。
 * 确定后以结果码 101 返回，"bean" 为 ChoseBasicParametersBean（每个字段一项，顺序同字段）
 */
class BasicParametersActivity :
    BaseVmActivity<ActivityBasicparametersBinding, PublishAccountViewModel>() {

    private var gameBean: QryHotGameBean? = null
    private var basicParametersBean: BasicParametersBean? = null
    private var choseBasicParametersBean: ChoseBasicParametersBean? = null
    private var basicParametersAdapter: BasicParametersAdapter? = null
    /**
     * Read by the adapter callbacks and the confirm handler, and cleared and rebuilt on every
     * successful query, so it always mirrors the latest field configuration.
     */
    private val myDataList: MutableList<MyBasicParametersBean> = mutableListOf()

    companion object {
        /**
         * basicParametersBean / choseBasicParametersBean 为已有的值（编辑或再次打开时回填）
         */
        fun startIntent(
            mActivity: Activity,
            gameBean: QryHotGameBean?,
            basicParametersBean: BasicParametersBean?,
            choseBasicParametersBean: ChoseBasicParametersBean?
        ) {
            val intent = Intent(mActivity, BasicParametersActivity::class.java)
            intent.putExtra("gameBean", gameBean)
            intent.putExtra("basicParametersBean", basicParametersBean)
            intent.putExtra("choseBasicParametersBean", choseBasicParametersBean)
            // Request code 101 matches the result code set on confirm, so the caller can check
            // both against 101.
            mActivity.startActivityForResult(intent, 101)
        }
    }

    override fun getViewBinding(): ActivityBasicparametersBinding =
        ActivityBasicparametersBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<PublishAccountViewModel> = PublishAccountViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "基本参数"
        // All three extras may be null, and a null gameBean sends an empty gameId to the query.
        gameBean = intent.getSerializableExtra("gameBean") as QryHotGameBean?
        basicParametersBean = intent.getSerializableExtra("basicParametersBean") as BasicParametersBean?
        choseBasicParametersBean =
            intent.getSerializableExtra("choseBasicParametersBean") as ChoseBasicParametersBean?
        basicParametersAdapter = BasicParametersAdapter(object : BasicParametersAdapter.OnItemClickListener {
            override fun inputBackText(position: Int, edContext: String) {
                // Indices outside the current list are ignored rather than written.
                if (position in myDataList.indices) {
                    myDataList[position].edContext = edContext
                }
            }

            override fun onItemClickListener(position: Int, childPosition: Int) {
                val item = myDataList[position]
                if (item.itemType == SpConstant.BASIC_SELECT) {
                    // 单选：点已选的取消，点别的只留这一项
                    val chose = !item.options[childPosition].stStatus
                    item.options.forEach { it.stStatus = false }
                    item.options[childPosition].stStatus = chose
                } else {
                    // 多选：只切换点的这一项
                    item.options[childPosition].stStatus = !item.options[childPosition].stStatus
                }
                // Only the tapped row is rebound, because a toggle changes nothing outside that
                // field.
                basicParametersAdapter?.notifyItemChanged(position)
            }
        })
        mBinding.myRecyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.myRecyclerView.adapter = basicParametersAdapter
    }

    override fun initData() {
        YUtils.showLoading(this, "加载中...")
        mViewModel.postQryGameSelector(gameBean?.gameId ?: "")
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            val confs: MutableList<ConFsBean> = mutableListOf()
            for (info in myDataList) {
                val values: MutableList<String> = mutableListOf()
                if (info.itemType == SpConstant.BASIC_INPUT) {
                    // The trimmed text is stored, and whitespace-only input counts as empty, which
                    // fails a required field.
                    if (info.edContext.trim().isNotEmpty()) {
                        values.add(info.edContext.trim())
                    }
                } else {
                    // Titles of the selected options are collected in option order.
                    info.options.filter { it.stStatus }.forEach { values.add(it.stTitle) }
                }
                if (info.require && values.isEmpty()) {
                    ToastUtil.show(
                        if (info.itemType == SpConstant.BASIC_INPUT) "请填写${info.cnName}" else "请选择${info.cnName}"
                    )
                    return@setOnClickListener
                }
                // Optional empty fields are still added with an empty list and false as the last
                // argument, so the result has one entry per field.
                confs.add(ConFsBean(info.cnName, info.enName, values, values.isNotEmpty()))
            }
            val intent = Intent()
            intent.putExtra("bean", ChoseBasicParametersBean(confs))
            setResult(101, intent)
            finish()
        }
    }

    override fun observe() {
        mViewModel.postQryGameSelectorSuccess.observe(this) {
            // Hides the loading dialog shown in initData; the failure branch does the same.
            YUtils.hideLoading()
            myDataList.clear()
            it?.finConf?.forEach { info ->
                val itemType = when (info.type) {
                    "select" -> SpConstant.BASIC_SELECT
                    "multiSelect" -> SpConstant.BASIC_MULTISELECT
                    else -> SpConstant.BASIC_INPUT
                }
                val item = MyBasicParametersBean(itemType = itemType)
                // Options start unselected, and the prefill below may select some of them.
                item.options = (info.options ?: listOf()).map { option ->
                    BasicParametersSelectMultiselectBean(option, false)
                }.toMutableList()
                item.cnName = info.cnName ?: ""
                item.enName = info.enName ?: ""
                item.inputType = info.inputType ?: ""
                item.placeHolder = info.placeHolder ?: ""
                item.type = info.type ?: ""
                item.require = info.require
                // 回填：先取本次已选的，没有再取商品原有的（按字段名对应）
                val old = choseBasicParametersBean?.confs?.firstOrNull { c -> c.enName == item.enName }
                    ?: basicParametersBean?.confs?.firstOrNull { c -> c.enName == item.enName }
                // Inputs take only the first old value. For selects, each option is selected
                // exactly when its title is among the old values, so old values with no matching
                // option are dropped.
                old?.value?.let { values ->
                    if (itemType == SpConstant.BASIC_INPUT) {
                        item.edContext = values.firstOrNull() ?: ""
                    } else {
                        item.options.forEach { option -> option.stStatus = option.stTitle in values }
                    }
                }
                myDataList.add(item)
            }
            basicParametersAdapter?.setList(myDataList)
        }
        mViewModel.postQryGameSelectorFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }
}
