/*
 * Screen for putting a game account up for sale (upType "1") or editing an existing listing
 * (upType "2"). It collects a title, a description, up to 12 screenshots, a game server, basic
 * parameters and the account login, checks them, then passes them to
 * SellPublishAccountNextStepActivity in a SellPublishAccountNextStepBean. In edit mode, initView
 * asks the view model for the goods detail, and observe fills the form when it arrives.
 * myImageList is shared with ScreenshotAdapter and holds image paths plus an empty-string slot
 * that backSt detects. Basic parameters come either from the detail's confs or from
 * BasicParametersActivity through onActivityResult with code 101.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ScreenshotAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.SellPublishAccountNextStepBean
import com.example.tanwanmaoproject.databinding.ActivitySellpublishaccountBinding
import com.example.tanwanmaoproject.ui.pup.ConfirmMatterPopupView
import com.example.tanwanmaoproject.ui.pup.SellerNoticePopupView
import com.example.tanwanmaoproject.ui.viewmodel.PublishAccountViewModel
import com.example.tanwanmaoproject.utils.GlideEngine
import com.example.tanwanmaoproject.utils.ImageCompressEngine
import com.example.tanwanmaoproject.utils.MyUtils
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 上架账号
 **/
class SellPublishAccountActivity :
    BaseVmActivity<ActivitySellpublishaccountBinding, PublishAccountViewModel>() {
    /**
     * Submit is blocked while this is false; it becomes true only when the detail has at least 7
     * confs or BasicParametersActivity returns code 101.
     */
    private var basicParametersStatus = false
    /**
     * Handed to BasicParametersActivity as the current choice; commit sends its confs.
     */
    private var choseBasicParametersBean: ChoseBasicParametersBean? = null
    /**
     * Built from the detail's confs in edit mode and handed to BasicParametersActivity.
     */
    private var basicParametersBean: BasicParametersBean? = null
    private var upType = "" //1 上架 2 编辑/修改
    /**
     * Read from the intent and forwarded unchanged to the next step.
     */
    private var stSelectPer = ""
    private var record: Record? = null
    private var gameBean: QryHotGameBean? = null
    private var publishAccountAdapter: ScreenshotAdapter? = null
    /**
     * Screenshot paths plus, while there is room, one "" entry that the adapter shows as the add
     * tile.
     */
    private val myImageList: MutableList<String> = mutableListOf()
    /**
     * Limit used when an image is removed; maxSelectNum below is used by the gallery and when
     * trimming.
     */
    private var maxIndex = 12 //最多12位
    private var maxSelectNum = 12 //最多选12位

    private var goodsTitle = ""
    private var goodsContent = ""
    private var gameId = ""
    private var gameAreaId = ""
    private var gameAreaName = ""
    private var gameAcc = ""
    private var gamePwd = ""
    private var price = ""
    private var permCoverId = ""
    private var selectPer = "0"

    companion object {
        /**
         * upType defaults to "1". gameBean and record are read back with getSerializableExtra, so
         * they travel as Serializable extras.
         */
        fun startIntent(
            mContext: Context,
            gameBean: QryHotGameBean? = null,
            stSelectPer: String = "",
            upType: String = "1",
            record: Record? = null
        ) {
            mContext.startActivity(Intent(mContext, SellPublishAccountActivity::class.java).apply {
                putExtra("gameBean", gameBean)
                putExtra("stSelectPer", stSelectPer)
                putExtra("upType", upType)
                putExtra("record", record)
            })
        }
    }

    override fun getViewBinding(): ActivitySellpublishaccountBinding {
        return ActivitySellpublishaccountBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "出售账号"
        // A missing extra becomes the text "null", which matches neither branch below.
        upType = intent.getStringExtra("upType").toString()
        publishAccountAdapter = ScreenshotAdapter()
        mBinding.myDescribeRecyclerView.adapter = publishAccountAdapter
        if (upType == "1") {
            stSelectPer = intent.getStringExtra("stSelectPer").toString()
            gameBean =
                intent.getSerializableExtra("gameBean") as QryHotGameBean?
            mBinding.tvGameClassification.text = gameBean?.gameName
            gameId = gameBean?.gameId ?: ""
        } else if (upType == "2") {
            stSelectPer = intent.getStringExtra("stSelectPer").toString()
            record = intent.getSerializableExtra("record") as Record?
            mViewModel.postUserQryPubGoodsDetail(record?.goodsId.toString())
        }
    }

    override fun initData() {
        MobclickAgent.onEvent(this, "Release_product_page")
        if (upType == "1") {
            // A new listing starts with only the add-tile placeholder; in edit mode the
            // placeholder is added after the detail loads.
            myImageList.add("")
        }
        publishAccountAdapter?.setList(myImageList)
        mViewModel.postStsToken()
    }

    override fun setListener() {
        mBinding.llMsgTost.setOnClickListener {
            // Pairs phrases of the notice text with a colour resource for ConfirmMatterPopupView.
            val map1 =
                hashMapOf<String, Int>(
                    "其他游戏和业务" to R.color.color_F6534A,
                    "自身财产和隐私的保护工作" to R.color.color_F6534A,
                )
            XPopup.Builder(this).asCustom(
                ConfirmMatterPopupView(
                    this,
                    "账号交易注意事项",
                    "游戏交易本质是转让QQ、微信、邮箱等账号的使用权，因此在出售一款游戏时该账号关联的其他游戏和业务也会被一并转让！如果您决定出售自己的账号，请务必做好自身财产和隐私的保护工作，提前将钱包内的余额提现，清空联系人、空间朋友圈动态、相册、邮件等。",
                    map1
                )
            ).show()
        }

        publishAccountAdapter?.run {
            addChildClickViewIds(
                R.id.ivClose,
                R.id.myHeaderBg,
                R.id.myHeaderBgAdd
            )
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ivClose -> {
                        // Removes the first entry equal to the tapped path, so with duplicate
                        // paths the earliest copy goes.
                        myImageList.remove(myImageList[position])
                        // Brings the add tile back after a removal. For example, with 12 real
                        // images, removing one leaves 11 and no placeholder, so "" is appended at
                        // the end.
                        if (myImageList.size < maxIndex) {
                            if (!backSt(myImageList)) {
                                myImageList.add(myImageList.size, "")
                            }
                        }
                        publishAccountAdapter?.setList(myImageList)
                    }

                    R.id.myHeaderBg,
                    R.id.myHeaderBgAdd -> {
                        // Only an empty slot, the add tile, opens the gallery; tapping a real
                        // image does nothing here.
                        if (publishAccountAdapter?.getItem(position).isNullOrEmpty()) {
                            showPhoto()
                        }
                    }
                }
            }
        }
        //选游戏区服
        mBinding.clGameAreaClothing.setOnClickListener {
            // In edit mode gameBean has been rebuilt from the detail, so the id is available. The
            // server list comes back in postQryGameSrvSuccess.
            mViewModel.postQryGameSrv(gameBean?.gameId.toString())
        }

        mBinding.clBasicParameters.setOnClickListener {
            // onActivityResult below takes the returned choice when both the request and result
            // codes are 101.
            BasicParametersActivity.startIntent(
                this,
                gameBean,
                basicParametersBean,
                choseBasicParametersBean
            )
        }
        //提交
        mBinding.tvCommit.setOnClickListener {

            // The checks run in this order, and the first one that fails shows a toast and stops
            // the submit.
            goodsTitle = mBinding.edTitle.text.toString()
            if (goodsTitle.isEmpty()) {
                ToastUtil.show("请输入标题")
                return@setOnClickListener
            }

            goodsContent = mBinding.edDescribe.text.toString()
            if (goodsContent.isEmpty()) {
                ToastUtil.show("请输入内容")
                return@setOnClickListener
            }

            // When the list has a placeholder, a size of 1 means it holds only the placeholder and
            // no real image.
            if (backSt(myImageList)) {
                if (myImageList.size == 1) {
                    ToastUtil.show("请选择图片")
                    return@setOnClickListener
                }
            } else {
                if (myImageList.size == 0) {
                    ToastUtil.show("请选择图片")
                    return@setOnClickListener
                }
            }
            if (gameAreaId.isEmpty()) {
                ToastUtil.show("请输选择游戏区服")
                return@setOnClickListener
            }
            if (!basicParametersStatus) {
                ToastUtil.show("请填写基本参数")
                return@setOnClickListener
            }
            gameAcc = mBinding.edGameAccount.text.toString()
            if (gameAcc.isEmpty()) {
                ToastUtil.show("请输入游戏账号")
                return@setOnClickListener
            }
            gamePwd = mBinding.edGamePassword.text.toString()
            if (gamePwd.isEmpty()) {
                ToastUtil.show("请输入游戏密码")
                return@setOnClickListener
            }
            // Edits go straight to commit; a new listing first shows the seller notice, and commit
            // runs only from its confirm callback.
            if (upType == "2") {
                commit()
            } else {
                XPopup.Builder(this).asCustom(
                    SellerNoticePopupView(this, object :
                        SellerNoticePopupView.OnClickCommit {
                        override fun conterCommit() {
                            commit()
                        }
                    })
                ).show()
            }


        }
    }

    private fun showPhoto() {
        // Remaining slots equal 12 minus the real images. For example, ["a","b",""] gives 12 - 2 =
        // 10. Without a placeholder the list size is used instead.
        val maxSize = if (backSt(myImageList)) maxSelectNum - (myImageList.size - 1) else
            myImageList.size
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxSize)
            .setImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
            .setCompressEngine(ImageCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {

                    result?.let {
                        for (media in it) {
                            // Uses the compressed file when ImageCompressEngine produced one,
                            // otherwise the original path.
                            val path = if (media?.isCompressed == true) {
                                media.compressPath ?: ""
                            } else {
                                media?.realPath ?: ""
                            }
                            // A new listing inserts before the trailing placeholder; edit mode
                            // inserts at the front. Either way the placeholder stays last.
                            if (upType == "1") {
                                myImageList.add(myImageList.size - 1, path)
                            } else {
                                myImageList.add(0, path)
                            }
                        }
                    }
                    // Drops the last entry, the placeholder, once the list passes 12. For example,
                    // 11 images plus the placeholder plus 1 picked makes 13, and removing the
                    // placeholder leaves 12 images.
                    if (myImageList.size > maxSelectNum) {
                        myImageList.removeAt(myImageList.size - 1)
                    }
                    publishAccountAdapter?.setList(myImageList)
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Returns true at the first entry that is empty or one character long; this is how the code
     * finds the add-tile placeholder.
     */
    private fun backSt(myList: MutableList<String>): Boolean {
        for (s in myList) {
            if (s.isEmpty()) {
                return true
            }
            if (s.length == 1) {
                return true
            }
        }
        return false
    }

    override fun observe() {
        mViewModel.postQryGameSrvSuccess.observe(this) {
            YUtils.hideLoading()
            showDianLie(it)
        }
        mViewModel.postQryGameSrvFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        // Hides the loading indicator, confirms and closes the screen.
        mViewModel.postUserUpdatePubGoodsSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("修改成功")
            finish()
        }
        mViewModel.postUserUpdatePubGoodsFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        // Fills the whole form from the listing detail so that an edit can be resubmitted without
        // retyping.
        mViewModel.postUserQryPubGoodsDetailSuccess.observe(this) {
            goodsTitle = it?.goodsTitle ?: ""
            mBinding.edTitle.setText(goodsTitle)
            goodsContent = it?.goodsContent ?: ""
            mBinding.edDescribe.setText(goodsContent)
            if (!it?.imgs.isNullOrEmpty()) {
                // imgs is one comma-separated string; empty pieces are skipped.
                for (s in it?.imgs.toString().split(",")) {
                    if (s.isNotEmpty()) {
                        myImageList.add(s)
                    }
                }
            }
            // Over 12 paths, the last one is dropped; otherwise edit mode appends the add-tile
            // placeholder.
            if (myImageList.size > 12) {
                myImageList.removeAt(myImageList.size - 1)
            } else {
                if (upType == "2") {
                    //倒数第一
                    myImageList.add("")
                }
            }
            publishAccountAdapter?.setList(myImageList)

            mBinding.tvGameClassification.text = it?.gameName
            gameId = it?.gameId ?: ""
            gameAreaId = it?.gameAreaId ?: ""
            gameAreaName = it?.gameAreaName ?: ""
            mBinding.tvGameAreaClothing.text = it?.gameAreaName ?: ""
            // Rebuilt with only the game id so the server query and BasicParametersActivity have
            // an id to use.
            gameBean =
                QryHotGameBean(gameId = it?.gameId ?: "")
            val confs = it?.confs
            if (confs != null) {
                basicParametersBean = BasicParametersBean(confs)
                // Fewer than 7 confs leaves the parameters marked as unfilled, so the user must
                // open BasicParametersActivity before submitting.
                if (confs.size >= 7) {
                    mBinding.tvBasicParameters.text = "已填写"
                    basicParametersStatus = true
                    choseBasicParametersBean = ChoseBasicParametersBean(confs)
                }
            }
            gameAcc = it?.gameAcc ?: ""
            mBinding.edGameAccount.setText(gameAcc)
            gamePwd = it?.gamePwd ?: ""
            mBinding.edGamePassword.setText(gamePwd)
        }
    }

    /**
     * Removes the "" placeholders so that only real image paths are sent. In edit mode this screen
     * closes after it starts the next step.
     */
    fun commit() {
        val imgs: MutableList<String> = mutableListOf()
        for (s in myImageList) {
            if (s.isNotEmpty()) {
                imgs.add(s)
            }
        }
        SellPublishAccountNextStepActivity.startIntent(
            this,
            SellPublishAccountNextStepBean(
                goodsTitle = goodsTitle,
                goodsContent = goodsContent,
                gameId = gameId,
                gameAreaId = gameAreaId,
                gameAreaName = gameAreaName,
                confs = choseBasicParametersBean?.confs!!,
                gameAcc = gameAcc,
                gamePwd = gamePwd,
                price = price,
                upListImage = imgs,
                permCoverId = permCoverId,
                selectPer = selectPer,
                goodsId = record?.goodsId ?: ""
            ), stSelectPer,
            upType,
            record
        )
        if (upType == "2") {
            finish()
        }
    }

    /**
     * Shows a wheel picker of server names. Null entries become "" so that every position still
     * matches its index in qryGameSrvList, which the pick listener reads by position.
     */
    private fun showDianLie(qryGameSrvList: MutableList<QryGameSrvBean?>) {
        var list: MutableList<String> = mutableListOf()
        for (qryGameSrvBean in qryGameSrvList) {
            list.add(qryGameSrvBean?.srvName ?: "")
        }
        val picker = OptionPicker(this)
        picker.topLineView.setBackgroundResource(R.color.color_E6E6E6)
        picker.footerView.setBackgroundResource(R.color.color_E6E6E6)
        picker.cancelView.textSize = 15f
        picker.cancelView.setTextColor(resources.getColor(R.color.color_999999))
        picker.okView.textSize = 15f
        picker.okView.setTextColor(resources.getColor(R.color.color_FF2A2A))
        picker.setBackgroundResource(R.drawable.bg_ffffff_top_r12)
        picker.setOnOptionPickedListener { position, item ->
            gameAreaId = qryGameSrvList[position]?.srvId.toString()
            gameAreaName = qryGameSrvList[position]?.srvName.toString()
            Log.e("aa", "-------------选择===gameAreaId==" + gameAreaId)
            mBinding.tvGameAreaClothing.text = qryGameSrvList[position]?.srvName
        }
        val wheelLayout = picker.wheelLayout

        // dip2px converts dp values to pixels for the wheel text sizes and padding.
        wheelLayout.setTextSize(MyUtils.dip2px(this, 13f))//未选中项的大小

        wheelLayout.setSelectedTextSize(MyUtils.dip2px(this, 14f))//滚到中间的大小

        wheelLayout.setSelectedTextBold(true)

        wheelLayout.setCurtainEnabled(true)

        wheelLayout.setCurtainColor(resources.getColor(R.color.white))

        wheelLayout.setCurtainRadius(MyUtils.dip2px(this, 10f))

        wheelLayout.setPadding(
            MyUtils.dip2px(this, 30f).toInt(), 0, MyUtils.dip2px(
                this, 30f
            ).toInt(), 0
        )
        // The data must be set before show; position 0 is preselected.
        picker.setData(list)
        picker.setDefaultPosition(0)
        picker.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Takes results only when both the request and result codes are 101; other results leave
        // the parameter state unchanged.
        if (requestCode == 101) {
            if (resultCode == 101) {
                // Replaces the chosen parameters. basicParametersBean keeps the value it had from
                // the detail.
                choseBasicParametersBean = data?.getSerializableExtra("bean") as ChoseBasicParametersBean
                mBinding.tvBasicParameters.text = "已填写"
                basicParametersStatus = true
            }
        }
    }

    override fun viewModelClass(): Class<PublishAccountViewModel> {
        return PublishAccountViewModel::class.java
    }
}
