/*
 * Shows a full-screen filter popup whose rows are built from the finConf entries of a ScreenBean
 * and shown by BasicParametersAdapter below an inflated header view. The header holds two pairs of
 * mutually exclusive toggles, made visible when labelType is "3" or "4", and their choices are
 * kept in selectorPerm and SelectorHire. initPopupContent builds the rows first, and then
 * huiFuData marks earlier choices from either old bean: it matches the first bean by enName and
 * the second by list index. Reset rebuilds the rows with nothing chosen, while Confirm keeps the
 * current state. Both buttons turn myDataList into a ChoseBasicParametersBean, report it through
 * OnClickItemPosition with type 1 or 2, and dismiss the popup.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.BasicParametersAdapter
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.BasicParametersSelectMultiselectBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.ConFsBean
import com.example.tanwanmaoproject.bean.MyBasicParametersBean
import com.example.tanwanmaoproject.bean.screen.ScreenBean
import com.google.gson.Gson
import com.lxj.xpopup.impl.FullScreenPopupView
import com.tencent.qcloud.tuicore.util.SpConstant

/**
 * labelType picks the header row that appears: "3" for the selectorPerm pair and "4" for the
 * SelectorHire pair. The two Old beans seed the backfill and the two chose strings seed the
 * toggles, and initPopupContent reads all of them once.
 */
class ScreenPopupView(
    mContext: Context,
    private val qryGameSrvList: ScreenBean?, //筛选返回数据：字段信息 可能为null
    private val myStatus: Boolean=true,
    private val labelType:String="1",
    private val onClickItemPosition: OnClickItemPosition?=null,
    private var basicParametersBeanOld:BasicParametersBean?=null, //返回的选择内字段不为null时为修改排位必填信息
    private var choseBasicParametersBeanOld:ChoseBasicParametersBean?=null, //返回的选择内字段不为null时为修改选填字段信息
    private var choseSlectorPerm: String="", //陪玩页面筛选私密陪玩陪聊
    private var choseSelectorHire: String="" //陪玩页面筛选私密自动 还是 返回选中 1是0否
):FullScreenPopupView(mContext) {
    /**
     * Set to visible only when labelType is "3".
     */
    private var llBPBZ : LinearLayout?=null //按钮布局
    /**
     * Set to visible only when labelType is "4".
     */
    private var llSHFS : LinearLayout?=null
    private var myRecyclerView : RecyclerView?=null
    private var basicParametersAdapter: BasicParametersAdapter?=null
    /**
     * Rows backing the adapter. The header takes adapter position 0, so row i sits at adapter
     * position i + 1, which is why the adapter callbacks subtract 1.
     */
    private var myDataList = mutableListOf<MyBasicParametersBean>()
    /**
     * Scratch holder that each build loop fills once per finConf entry. An entry becomes a row
     * only if this is non-null after the when, so a null skips the entry.
     */
    private var itemBean: MyBasicParametersBean?=null
    /**
     * Working copy of basicParametersBeanOld, assigned in initPopupContent before huiFuData reads
     * it.
     */
    private var basicParametersBean: BasicParametersBean?=null //修改排位字段回填数据
    private var choseBasicParametersBean: ChoseBasicParametersBean?=null //选填字段回填数据
    private var mHeaderView: View? = null  //头布局
    /**
     *重置模式  为1时重置后按筛选数据重新生成列表
     */
    private var resetMode=1
    private var tvCancel : TextView?=null
    private var tvCenter : TextView?=null
    //陪玩页面筛选项
    private var tvYJBP : TextView? =null //优先接单陪玩
    private var tvBBP : TextView? =null //不进陪玩
    /**
     * Holds "1" when tvYJBP is selected, "0" when tvBBP is selected and "" when neither is; it is
     * passed to the callback as selectorPerm.
     */
    private var selectorPerm=""
    private var tvZDSH : TextView? =null //自动审核
    private var tvHZXZ : TextView? =null //会长面议
    /**
     * Holds "0" when tvZDSH is selected, "1" when tvHZXZ is selected and "" when neither is; it is
     * passed to the callback as selectorHire.
     */
    private var SelectorHire=""

    /**
     * Wires the header and buttons, builds the rows, then backfills. The order matters because
     * huiFuData walks myDataList and needs the rows to exist already.
     */
    override fun initPopupContent() {
        super.initPopupContent()
        // Inflated with a null parent so it can be passed to addHeaderView further down.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_screen_header, null)
        //陪玩页面筛选项
        llBPBZ=mHeaderView?.findViewById(R.id.llBPBZ)
        tvYJBP=mHeaderView?.findViewById(R.id.tvYJBP)
        tvBBP=mHeaderView?.findViewById(R.id.tvBBP)
        // Toggling tvYJBP always clears tvBBP, so at most one of the pair is on. A second tap
        // leaves both off and selectorPerm empty. These listeners are wired whatever labelType is.
        tvYJBP?.setOnClickListener {
            tvYJBP?.apply {
                isSelected = !isSelected
            }
            selectorPerm=if(tvYJBP?.isSelected==true){
                "1"
            }else{
                ""
            }
            tvBBP?.apply {
                isSelected =false
            }
        }
        // Mirrors tvYJBP: it clears its partner first, then toggles itself and yields "0" when
        // selected.
        tvBBP?.setOnClickListener {
            tvYJBP?.apply {
                isSelected = false
            }
            tvBBP?.apply {
                isSelected = !isSelected
            }
            selectorPerm=if(tvBBP?.isSelected==true){
                "0"
            }else{
                ""
            }
        }
        // Restores the incoming choseSlectorPerm. Any value other than "1" or "0" is stored as it
        // is but leaves both toggles unselected.
        if(labelType=="3"){//陪玩页面显示筛选
            llBPBZ?.visibility=View.VISIBLE
            selectorPerm=choseSlectorPerm
            when(selectorPerm){
                "1"->{
                    tvYJBP?.apply {
                        isSelected = true
                    }
                    tvBBP?.apply {
                        isSelected = false
                    }
                }
                "0"->{
                    tvYJBP?.apply {
                        isSelected = false
                    }
                    tvBBP?.apply {
                        isSelected = true
                    }
                }
            }
        }
        //==========自动会长审核=========
        llSHFS=mHeaderView?.findViewById(R.id.llSHFS)
        tvZDSH=mHeaderView?.findViewById(R.id.tvZDSH)
        tvHZXZ=mHeaderView?.findViewById(R.id.tvHZXZ)
        // The SelectorHire toggles get their listeners only inside this branch, so for any other
        // labelType SelectorHire stays "".
        if(labelType=="4"){//陪玩接单显示
            llSHFS?.visibility=View.VISIBLE
            SelectorHire=choseSelectorHire
            // The mapping is "1" selects tvHZXZ and "0" selects tvZDSH; any other value leaves
            // both off.
            when(SelectorHire){
                "1"->{
                    tvZDSH?.apply {
                        isSelected = false
                    }
                    tvHZXZ?.apply {
                        isSelected = true
                    }
                }
                "0"->{
                    tvZDSH?.apply {
                        isSelected = true
                    }
                    tvHZXZ?.apply {
                        isSelected = false
                    }
                }
            }

            // Selecting tvZDSH yields "0" and clears tvHZXZ, and a second tap leaves both off with
            // an empty value.
            tvZDSH?.setOnClickListener {
                tvZDSH?.apply {
                    isSelected = !isSelected
                }
                SelectorHire=if(tvZDSH?.isSelected==true){
                    "0"
                }else{
                    ""
                }
                tvHZXZ?.apply {
                    isSelected =false
                }
            }
            tvHZXZ?.setOnClickListener {
                tvZDSH?.apply {
                    isSelected = false
                }
                tvHZXZ?.apply {
                    isSelected = !isSelected
                }
                SelectorHire=if(tvHZXZ?.isSelected==true){
                    "1"
                }else{
                    ""
                }
            }
        }

        //初始化数据
        findViewById<ImageView>(R.id.ivColose).setOnClickListener{
            this.dismiss()
        }
        myRecyclerView=findViewById(R.id.myRecyclerView)
        // Copied before any rows exist, because huiFuData at the end of this method reads these
        // copies.
        basicParametersBean=basicParametersBeanOld
        choseBasicParametersBean=choseBasicParametersBeanOld
        tvCancel=findViewById(R.id.tvCancel)
        tvCenter=findViewById(R.id.tvCenter)
        tvCancel?.text="重置"
        tvCenter?.text="确认"
        //重置
        findViewById<TextView>(R.id.tvCancel).setOnClickListener{
            val chosefs=mutableListOf<ConFsBean>()//选填
            resettingData()
            // Builds one ConFsBean per row in row order, so entry i of confs matches row i. The
            // index-based backfill in huiFuData depends on this order.
            for(info in myDataList){
                val chosefsItem= ConFsBean()
                chosefsItem.cnName=info.cnName
                chosefsItem.enName=info.enName
                val listString=mutableListOf<String>()
                if(info.itemType==SpConstant.BASIC_INPUT){
                    if(info.edContext.isNotEmpty()){
                        listString.add(info.edContext)
                    }
                }else{//选填
                    for(brefs in info.options){
                        if(brefs.stStatus){
                            listString.add(brefs.stTitle)
                        }
                    }
                }
                chosefsItem.value=listString
                chosefs.add(chosefsItem)
            }
            val choseBasicParametersBean = ChoseBasicParametersBean(chosefs)
            val intent = Intent()
            intent.putExtra("bean", choseBasicParametersBean)
            // Callback type 1 marks a reset.
            onClickItemPosition?.onItemClick(choseBasicParametersBean,1,SelectorHire,selectorPerm)
            this.dismiss()
        }
        //确认
        findViewById<TextView>(R.id.tvCenter).setOnClickListener{
            val chosefs=mutableListOf<ConFsBean>()//选填
            for(info in myDataList){
                val chosefsItem= ConFsBean()
                chosefsItem.cnName=info.cnName
                chosefsItem.enName=info.enName
                val listString=mutableListOf<String>()
                // Input rows add their text only when it is not empty, and every other row type
                // adds the titles of its chosen options. For example, a multiselect with A and C
                // on gives value [A, C], and an empty input gives [].
                if(info.itemType==SpConstant.BASIC_INPUT){
                    if(info.edContext.isNotEmpty()){
                        listString.add(info.edContext)
                    }
                }else{//选填
                    for(brefs in info.options){
                        if(brefs.stStatus){
                            listString.add(brefs.stTitle)
                        }
                    }
                }
                chosefsItem.value=listString
                chosefs.add(chosefsItem)
            }
            val choseBasicParametersBean = ChoseBasicParametersBean(chosefs)
            Log.e("aa","-------------gson=="+Gson().toJson(choseBasicParametersBean))

            val intent = Intent()
            intent.putExtra("bean", choseBasicParametersBean)
            // Type 2 marks a confirm, and the toggle strings go out in their current state.
            onClickItemPosition?.onItemClick(choseBasicParametersBean,2,SelectorHire,selectorPerm)
            this.dismiss()
        }
        basicParametersAdapter= BasicParametersAdapter(object:
            BasicParametersAdapter.OnItemClickListener{
            // position counts the header, so position-1 is the row index. For BASIC_SELECT,
            // tapping the chosen option clears it, and tapping another clears all options and then
            // sets that one. With A on, tapping B leaves only B on, and tapping B again leaves
            // none on.
            override fun onItemClickListener(position: Int, childPosition: Int) {
                if(myDataList[position-1].itemType==SpConstant.BASIC_SELECT){
                    if(myDataList[position-1].options[childPosition].stStatus){
                        myDataList[position-1].options[childPosition].stStatus=!myDataList[position-1].options[childPosition].stStatus
                        basicParametersAdapter?.notifyItemChanged(position)
                        return
                    }else{
                        for(info in myDataList[position-1].options){
                            info.stStatus=false
                        }
                        myDataList[position-1].options[childPosition].stStatus=true
                        basicParametersAdapter?.notifyItemChanged(position)
                    }
                }else if(myDataList[position-1].itemType==SpConstant.BASIC_MULTISELECT){
                    myDataList[position-1].options[childPosition].stStatus=!myDataList[position-1].options[childPosition].stStatus
                    basicParametersAdapter?.notifyItemChanged(position)
                }
            }

            // Stores the typed text directly in the row so that the Reset and Confirm handlers can
            // collect it.
            override fun inputBackText(position: Int, edContext: String) {
                myDataList[position-1].edContext=edContext
            }
        })
        myRecyclerView?.adapter=basicParametersAdapter
        // Once the header is added, the rows start at adapter position 1, which is the offset both
        // callbacks assume.
        basicParametersAdapter?.addHeaderView(mHeaderView!!)//添加头布局
        //初始化数据  只生成单选和多选项
        qryGameSrvList?.run {
            this.finConf?.let { items ->
                for(info in items){
                    when(info.type){
                        "select"->{ //单选
                            val options= mutableListOf<BasicParametersSelectMultiselectBean>()
                            info.options?.let {
                                for(foption in it){
                                    // Every option starts unchosen, and huiFuData turns on earlier
                                    // choices afterwards.
                                    options.add(BasicParametersSelectMultiselectBean(foption,false))
                                }
                            }
                            itemBean =MyBasicParametersBean(itemType = SpConstant.BASIC_SELECT)
                            itemBean?.options=options
                        }
                        "multiSelect"->{ //多选
                            val options= mutableListOf<BasicParametersSelectMultiselectBean>()
                            info.options?.let {
                                for(foption in it){
                                    options.add(BasicParametersSelectMultiselectBean(foption,false))
                                }
                            }
                            itemBean =MyBasicParametersBean(itemType = SpConstant.BASIC_MULTISELECT)
                            itemBean?.options=options
                        }
                        else -> continue
                    }
                    // Null text fields from the data fall back to empty strings.
                    itemBean?.cnName=info.cnName?:""
                    itemBean?.enName=info.enName?:""
                    itemBean?.inputType=info.inputType?:""
                    itemBean?.placeHolder=info.placeHolder?:""
                    itemBean?.require=true
                    itemBean?.type=info.type?:""
                    itemBean?.let {
                        myDataList.add(it)
                    }
                }
            }
        }
        basicParametersAdapter?.setList(myDataList)
        //=================回填数据=====================
        huiFuData()
    }
    /**
     * 回填数据
     */
    private fun huiFuData() {
        //=================回填修改排位字段信息=====================
        basicParametersBean?.let {
            // Matches rows to confs by enName and ignores entries whose value list is empty.
            // Option rows turn on each option whose title equals any stored value, and other rows
            // take the first value as their text. For example, stored [A, C] on a row with A, B
            // and C turns A and C on.
            for(info in myDataList){
                basicParametersBean?.confs?.let {
                        items->
                    for(bfs in items){
                        if(info.enName==bfs.enName && bfs.value.size>0){
                            if(info.itemType==SpConstant.BASIC_SELECT || info.itemType==SpConstant.BASIC_MULTISELECT || info.itemType==SpConstant.BASIC_CHOSE){
                                for(value in bfs.value){
                                    for(brefs in info.options){
                                        if(value==brefs.stTitle){
                                            brefs.stStatus=true
                                        }
                                    }
                                }
                            }else{
                                info.edContext=bfs.value[0]
                            }
                        }
                    }
                }
            }
        }
        //=================回填选填字段信息=====================
        choseBasicParametersBean?.let {
            Log.e("测试一下","choseBasicParametersBean")
            Log.e("bbbbbbb","-------------gson=="+Gson().toJson(choseBasicParametersBean))
            // Matches by list position, not by enName: confs entry i fills row i. The two line up
            // only when confs was produced in the same row order as myDataList.
            for((i,info) in myDataList.withIndex()){
                if(info.itemType==SpConstant.BASIC_INPUT){//输入框
                    choseBasicParametersBean?.confs?.let {
                            items->
                        if( choseBasicParametersBean?.confs?.get(i)?.value!=null){ //有数据
                            if(choseBasicParametersBean?.confs?.get(i)?.value?.size!! >0 && i<choseBasicParametersBean?.confs?.size!!){ //有值
                             if(choseBasicParametersBean?.confs?.get(i)!!.value.size > 0){
                                 info.edContext=choseBasicParametersBean?.confs?.get(i)?.value?.get(0) ?: ""
                             }
                            }
                        }
                    }
                }else if(info.itemType==SpConstant.BASIC_SELECT || info.itemType==SpConstant.BASIC_MULTISELECT){//单选多选
                    for(brefs in info.options){
                        // Entries beyond the end of confs are skipped. Within range, each option
                        // turns on if its title appears in confs[i].value.
                        if(i<choseBasicParametersBean?.confs?.size!!){
                            choseBasicParametersBean?.confs?.let {
                                    for(value in it.get(i).value){
                                        if(brefs.stTitle==value){
                                            brefs.stStatus=true
                                        }
                                    }
                                }
                        }
                    }
                }else if(info.itemType==SpConstant.BASIC_CHOSE){
                    // BASIC_CHOSE rows are backfilled by the same index rule as the select rows.
                    for(brefs in info.options){
                        if(i<choseBasicParametersBean?.confs?.size!!){
                            choseBasicParametersBean?.confs?.let {
                                for(value in it.get(i).value){
                                    if(brefs.stTitle==value){
                                        brefs.stStatus=true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 重设数据
     */
    private fun resettingData() {
        Log.e("测试一下","huiFuData")
        // Returns without changing anything when the adapter has no data list. Otherwise it clears
        // the header toggles and both selector strings before rebuilding.
        if(basicParametersAdapter?.data==null){
            return
        }
        selectorPerm=""
        tvYJBP?.apply {
            isSelected = false
        }
        tvBBP?.apply {
            isSelected = false
        }
        SelectorHire=""
        tvZDSH?.apply {
            isSelected = false
        }
        tvHZXZ?.apply {
            isSelected = false
        }
        // Both lists are emptied before the rebuild so that no old rows or choices survive it.
        basicParametersAdapter!!.data.clear()
        myDataList.clear()
        // resetMode is never reassigned in this class, so this branch always runs. Any other value
        // would leave the list empty after the clear.
        if(resetMode==1){
            qryGameSrvList?.run {
                this.finConf?.let { items ->
                    for(info in items){
                        Log.e("测试一下",info.type)
                        when(info.type){
                            "input"->{ //输入框
                                // Setting itemBean to null turns the field copies and the add
                                // below into no-ops, so input entries produce no row.
                                itemBean =null
                            }
                            "select"->{ //单选
                                val options= mutableListOf<BasicParametersSelectMultiselectBean>()
                                info.options?.let {
                                    for(foption in it){
                                        options.add(BasicParametersSelectMultiselectBean(foption,false))
                                    }
                                }
                                // 11 options give a BASIC_CHOSE row, while exactly 10 give
                                // BASIC_SELECT.
                                if(options.size>10){ //选择项大于10个显示弹框选择
                                    itemBean =MyBasicParametersBean(itemType = SpConstant.BASIC_CHOSE)
                                    itemBean?.options=options
                                }else{ //选择项不大于10就显示下拉
                                    itemBean =MyBasicParametersBean(itemType = SpConstant.BASIC_SELECT)
                                    itemBean?.options=options
                                }
                            }
                            "multiSelect"->{ //多选
                                val options= mutableListOf<BasicParametersSelectMultiselectBean>()
                                info.options?.let {
                                    for(foption in it){
                                        options.add(BasicParametersSelectMultiselectBean(foption,false))
                                    }
                                }
                                // multiSelect follows the same threshold: 11 or more options give
                                // BASIC_CHOSE, otherwise BASIC_MULTISELECT.
                                if(options.size>10){ //选择项大于10个显示弹框选择
                                    itemBean =MyBasicParametersBean(itemType = SpConstant.BASIC_CHOSE)
                                    itemBean?.options=options
                                }else{ //选择项不大于10就显示下拉
                                    itemBean =MyBasicParametersBean(itemType = SpConstant.BASIC_MULTISELECT)
                                    itemBean?.options=options
                                }

                            }
                            else -> continue
                        }
                        itemBean?.cnName=info.cnName?:""
                        itemBean?.enName=info.enName?:""
                        itemBean?.inputType=info.inputType?:""
                        itemBean?.placeHolder=info.placeHolder?:""
                        // Unlike the first build, require is taken from the data here.
                        itemBean?.require=info.require
                        itemBean?.type=info.type?:""
                        itemBean?.let {
                            myDataList.add(it)
                        }
                    }
                }
            }
            Log.e("aa","-------------myDataList=="+Gson().toJson(myDataList))
            basicParametersAdapter?.setList(myDataList)
        }

    }
    /**
     * Layout holding ivColose, myRecyclerView, tvCancel and tvCenter, which initPopupContent looks
     * up.
     */
    override fun getImplLayoutId() = R.layout.popupview_screen

    /**
     * The caller implements this to receive the collected bean. Both buttons call it before
     * dismissing, while closing through ivColose calls dismiss without it.
     */
    interface OnClickItemPosition {
        /**
         * @param type 1 重置 2 确定
         * @param selectorHire 审核方式选中值 0或1，未选为空
         * @param selectorPerm 陪玩筛选选中值 1或0，未选为空
         */
        fun onItemClick(bean: ChoseBasicParametersBean,type:Int,selectorHire:String,selectorPerm:String)
    }

}
