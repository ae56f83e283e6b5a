/*
 * Lets a seller put a game account up for rent, either as a new listing or as an edit of an
 * existing one, chosen by the upType extra. initView reads the launch extras, and initData shows a
 * disclaimer and asks the view model for an upload token and the platform rate; observe then
 * writes each reply back into fields and views. Screenshot entries live in myImageList, where an
 * empty string marks the add-picture cell. The basic-parameter and rent screens return their data
 * through onActivityResult and set the status flags that commit checks. commit validates the
 * inputs in order, uploads any local images through OssUtil, swaps in the returned addresses and
 * calls postHireSubmit, whose reply code decides the next screen.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ScreenshotAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.BasicParametersBean
import com.example.tanwanmaoproject.bean.ChoseBasicParametersBean
import com.example.tanwanmaoproject.bean.HirePubCheckBean
import com.example.tanwanmaoproject.bean.LoginTypeBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.RentSettingsBackBean
import com.example.tanwanmaoproject.databinding.ActivityHirepublishaccountBinding
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.ui.pup.DisclaimerPopupView
import com.example.tanwanmaoproject.ui.viewmodel.HirePublishAccountViewModel
import com.example.tanwanmaoproject.utils.ClickUtil
import com.example.tanwanmaoproject.utils.GlideEngine
import com.example.tanwanmaoproject.utils.ImageCompressEngine
import com.example.tanwanmaoproject.utils.MyUtils
import com.example.tanwanmaoproject.utils.oss.OssAddBean
import com.example.tanwanmaoproject.utils.oss.OssUtil
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class HirePublishAccountActivity : BaseVmActivity<ActivityHirepublishaccountBinding, HirePublishAccountViewModel>() {
    /**
     * 1 lets the seller choose automatic login. It comes from the launch extra and, when editing,
     * is replaced by the value in the loaded goods detail.
     */
    private var autoLoginType = 0
    private var basicParametersBean: BasicParametersBean? = null
    private var basicParametersStatus = false
    private var choseBasicParametersBean: ChoseBasicParametersBean? = null
    private var gameBean: QryHotGameBean? = null
    private var hirePubCheckBean: HirePubCheckBean? = null
    /**
     * Cursor into the returned upload addresses while they are written back into myImageList; it
     * is reset to 0 at the start of each upload callback.
     */
    private var indexXiaBiao = 0
    private var isShowRegistration = false
    private var ossUtil: OssUtil? = null
    private var publishAccountAdapter: ScreenshotAdapter? = null
    private var record: Record? = null
    private var rentSettingsBackBean: RentSettingsBackBean? = null
    private var rentSettingsBackStatus = false
    /**
     * "1" publishes a new listing and "2" edits the one in record. It picks the loading text,
     * where new images are inserted and whether a goodsId is sent.
     */
    private var upType = ""
    /**
     * Options for the login-type picker, rebuilt whenever autoLoginType or the chosen area
     * changes.
     */
    private var autoLoginTypeList: MutableList<LoginTypeBean> = ArrayList()
    /**
     * Cap used when removing a picture decides whether the add cell comes back.
     */
    private var maxIndex = 12
    /**
     * Entries in display order: local file paths, addresses containing http, and an empty string
     * whose cell opens the gallery.
     */
    private var myImageList: MutableList<String> = ArrayList()
    private var goodsTitle = ""
    private var goodsContent = ""
    private var gameId = ""
    private var gameAreaId = ""
    private var gameAreaName = ""
    private var gameAcc = ""
    private var gamePwd = ""
    /**
     * Scratch copy used only to check that at least one real image is present.
     */
    private val myList: MutableList<String> = ArrayList()
    /**
     * "1" for automatic login and "0" for assisted, sent with the submission; the login-type
     * picker may also set it from srvId.
     */
    private var registrationMethod = ""
    /**
     * Platform fee in percent; stays 20 until the check reply replaces it, and is shown in the
     * agreement prompt.
     */
    private var rate = 20
    /**
     * Upper bound on images when picking from the gallery.
     */
    private var maxSelectNum = 12

    override fun getViewBinding(): ActivityHirepublishaccountBinding {
        val inflate = ActivityHirepublishaccountBinding.inflate(getLayoutInflater())
        return inflate
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.setText("出租账号")
        autoLoginType = getIntent().getIntExtra("autoLoginType", 0)
        // A missing extra becomes the text "null", which matches neither mode.
        upType = getIntent().getStringExtra("upType").toString()
        publishAccountAdapter = ScreenshotAdapter()
        mBinding.myDescribeRecyclerView.setAdapter(this.publishAccountAdapter)
        // New listing: the game comes from the launch extra, so its name and id are known at once.
        if (upType == "1") {
            gameBean = getIntent().getSerializableExtra("gameBean") as QryHotGameBean?
            mBinding.tvGameClassification.setText(gameBean?.gameName)
            gameId = gameBean?.gameId ?: ""
        } else if (upType == "2") {
            record = getIntent().getSerializableExtra("record") as Record?
            mViewModel.postUserQryPubGoodsDetail(record?.goodsId.toString())
            mBinding.tvCommit.setText("确认修改")
        }
        Log.e("测试一下autoLoginType", "autoLoginType" + this.autoLoginType)
    }

    /**
     * Rebuilds the login options after a goods detail loads. 1 shows the row and offers assisted
     * and automatic, with automatic preselected; any other value offers only assisted.
     */
    private fun reSetAutoLogin() {
        autoLoginTypeList.clear()
        if (autoLoginType == 1) {
            mBinding.clAutoLogin.setVisibility(0)
            registrationMethod = "1"
            mBinding.tvAutoLogin.setText("自动上号")
            autoLoginTypeList.add(LoginTypeBean(0, 0, "协助上号"))
            autoLoginTypeList.add(LoginTypeBean(1, 1, "自动上号"))
            return
        }
        registrationMethod = "0"
        mBinding.tvAutoLogin.setText("协助上号")
        autoLoginTypeList.add(LoginTypeBean(0, 0, "协助上号"))
    }

    override fun initData() {
        // The disclaimer pops up on every start of the screen, before the requests below are sent.
        XPopup.Builder(this).asCustom(DisclaimerPopupView(this, "免责声明", "除因本平台工作人员的原因导致卖家出租的账号发生属性变化，封存或消失等情况，本平台对任何原因导致的账号概不负责，如您确认发布即代表您已考虑过相关风险，发生账号冻结，封号等情况，需自行承担责任，买号猫平台将配合卖家提供相关信息及法律援助。", "我已知晓，继续发布")).show()
        // New listings start with only the add cell; in edit mode the cell is appended after the
        // loaded images instead.
        if (upType == "1") {
            myImageList.add("")
        }
        publishAccountAdapter?.setList(myImageList)
        // The token reply builds ossUtil in observe; commit cannot upload local images until it
        // has arrived.
        mViewModel.postStsToken()
        mViewModel.postHirePubCheck()
    }

    override fun setListener() {
        // Toggles the agreement mark that commit requires before submitting.
        mBinding.llTongYi.setOnClickListener(View.OnClickListener { mBinding.ivChose.setSelected(!mBinding.ivChose.isSelected()) })
        publishAccountAdapter?.addChildClickViewIds(R.id.ivClose, R.id.myHeaderBg, R.id.myHeaderBgAdd)
        publishAccountAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.getId()) {
                R.id.ivClose -> {
                    // After the removal, the add cell is restored at the end when there is room
                    // and none is left. For example, 12 images with no cell drop to 11, so "" is
                    // appended.
                    myImageList.remove(myImageList.get(position))
                    if (myImageList.size < maxIndex && !backSt(
                            myImageList
                        )
                    ) {
                        myImageList.add(myImageList.size, "")
                    }
                    publishAccountAdapter?.setList(myImageList)
                }

                // Only the empty add cell opens the gallery; tapping a real image does nothing
                // here.
                R.id.myHeaderBg, R.id.myHeaderBgAdd -> if (publishAccountAdapter?.getItem(position).isNullOrEmpty()) {
                    showPhoto()
                }
            }
        }
        // The area list is fetched on each tap, and the reply opens showDianLie.
        mBinding.clGameAreaClothing.setOnClickListener(View.OnClickListener { mViewModel.postQryGameSrv(gameBean?.gameId.toString()) })
        mBinding.clAutoLogin.setOnClickListener(View.OnClickListener { showAutoLoginType(autoLoginTypeList) })
        // Hands over the game and any earlier parameter choices.
        mBinding.clBasicParameters.setOnClickListener(View.OnClickListener {
            BasicParametersActivity.startIntent(
                this@HirePublishAccountActivity,
                gameBean,
                basicParametersBean,
                choseBasicParametersBean
            )
        })
        mBinding.clCommodityPrice.setOnClickListener(View.OnClickListener {
            RentSettingsActivity.startIntent(
                this@HirePublishAccountActivity,
                rentSettingsBackBean
            )
        })
        mBinding.tvCommit.setOnClickListener(View.OnClickListener {
            // Taps rejected by ClickUtil.isNotFastClick are ignored, so a quick double press does
            // not submit twice.
            if (!ClickUtil.isNotFastClick()) {
                return@OnClickListener
            }
            commit()
        })
    }

    /**
     * Checks title, content, images, area, basic parameters, account, password, rent and agreement
     * in that order, and stops at the first failure with a toast. It then either submits directly
     * or uploads local images first.
     */
    private fun commit() {
        goodsTitle = mBinding.edTitle.getText().toString()
        if (goodsTitle.length == 0) {
            ToastUtil.show("请输入标题")
            return
        }
        goodsContent = mBinding.edDescribe.getText().toString()
        if (goodsContent.length == 0) {
            ToastUtil.show("请输入内容")
            return
        }
        myList.clear()
        myList.addAll(myImageList)
        // Drops the first empty entry, the add cell, so only real images are counted.
        myList.remove("")
        if (myList.size == 0) {
            ToastUtil.show("请选择图片")
            return
        }
        if (gameAreaId.length == 0) {
            ToastUtil.show("请输选择游戏区服")
            return
        }
        if (!basicParametersStatus) {
            ToastUtil.show("请填写基本参数")
            return
        }
        gameAcc = mBinding.edGameAccount.getText().toString()
        if (gameAcc.length == 0) {
            ToastUtil.show("请输入游戏账号")
            return
        }
        // The automatic case is detected from the label text, so this follows whatever the pickers
        // last wrote to tvAutoLogin.
        if (mBinding.tvAutoLogin.getText() == "自动上号") {
            if (!TextUtils.isDigitsOnly(mBinding.edGameAccount.getText())) {
                ToastUtil.show("选择自动上号时游戏账号必须为纯数字")
                return
            }
            try {
                // Accepts 1 to 4294967295 (2^32 − 1) with at most 10 digits. For example, 12345
                // passes while 0 and 4294967296 fail; the length check runs first, so longer digit
                // strings never reach toLong.
                if (gameAcc.length > 10 || gameAcc.toLong() > 4294967295L || gameAcc.toLong() <= 0L) {
                    ToastUtil.show("请输入正确的游戏账号")
                    return
                }
            } catch (e: NumberFormatException) {
                ToastUtil.show("请输入正确的游戏账号!!")
                return
            }
        }
        gamePwd = mBinding.edGamePassword.getText().toString()
        if (gamePwd.length == 0) {
            ToastUtil.show("请输入游戏密码")
            return
        }
        if (!rentSettingsBackStatus) {
            ToastUtil.show("请设置租金")
            return
        }
        if (!mBinding.ivChose.isSelected()) {
            ToastUtil.show("请同意平台服务费率" + rate + "%")
            return
        }
        // Local images that still need to be uploaded
        val uploadList: MutableList<String> = ArrayList()
        for (str in myImageList) {
            // Entries containing http are already uploaded and the empty cell is skipped, so only
            // local paths are collected.
            if (!(str.isEmpty() || str.contains("http"))) {
                uploadList.add(str)
            }
        }
        if (upType == "1") {
            YUtils.showLoading(this, "发布中...")
        } else if (upType == "2") {
            YUtils.showLoading(this, "修改中...")
        }
        // With nothing to upload, the current non-empty entries are sent as they are.
        if (uploadList.size == 0) {
            Log.e("aa", "--------直接提交")
            val list = ArrayList<String>()
            for (str2 in myImageList) {
                if (!str2.isEmpty()) {
                    list.add(str2)
                }
            }
            // The !! reads rely on the status checks above, because each flag is set only together
            // with its bean. A goodsId is sent only when editing.
            mViewModel.postHireSubmit(
                choseBasicParametersBean?.confs!!,
                rentSettingsBackBean?.myHashMap!!,
                gameAcc,
                gameAreaId,
                gameAreaName,
                gameId,
                gamePwd,
                goodsContent,
                goodsTitle,
                MyUtils.getBackArrSt(list),
                if (upType == "2") record?.goodsId ?: "" else "",
                registrationMethod
            )
            return
        }
        // No token yet: the loading is closed and a new token is requested, so a later tap can
        // upload.
        if (ossUtil == null) {
            YUtils.hideLoading()
            ToastUtil.show("图片处理失败,请重试")
            mViewModel.postStsToken()
            return
        }
        ossUtil?.uploadMultipart(uploadList, object : OssUtil.OSSUploadHelperCallback {
            override fun onSuccess(list: List<String>?) {
                // Uses the same filter as uploadList, so the n-th local entry takes the n-th
                // returned address. For example, [http-a, /p1, /p2, ""] with returns [u1, u2]
                // becomes [http-a, u1, u2, ""]; a local entry with no matching address keeps its
                // path.
                indexXiaBiao = 0
                // Replace the local paths, in order, with the uploaded addresses
                for ((index, s) in myImageList.withIndex()) {
                    if (!(s.isEmpty() || s.contains("http"))) {
                        if (list?.size!! > indexXiaBiao) {
                            myImageList[index] = list[indexXiaBiao].trim()
                        }
                        indexXiaBiao++
                    }
                }
                // The add cell is left out of the submitted image list.
                val list2 = ArrayList<String>()
                for (str in myImageList) {
                    if (!str.isEmpty()) {
                        list2.add(str)
                    }
                }
                mViewModel.postHireSubmit(
                    choseBasicParametersBean?.confs!!,
                    rentSettingsBackBean?.myHashMap!!,
                    gameAcc,
                    gameAreaId,
                    gameAreaName,
                    gameId,
                    gamePwd,
                    goodsContent,
                    goodsTitle,
                    MyUtils.getBackArrSt(list2),
                    if (upType == "2") record?.goodsId ?: "" else "",
                    registrationMethod
                )
            }

            // The other callback variants are not used by this upload.
            override fun onSuccessben(list: List<OssAddBean>?) {
            }

            // Failure only clears the loading and asks for a retry. myImageList keeps its local
            // paths, so the next commit uploads them again.
            override fun onFailure(clientException: ClientException?, serviceException: ServiceException?) {
                Log.e(
                    "aa",
                    "-----------onFailure==" + (clientException?.message)
                )
                YUtils.hideLoading()
                ToastUtil.show("图片处理失败,请重试")
            }

            override fun onSuccess(map: Map<String, String>?) {
            }

            override fun onProgres(progress: Int) {
                Log.e("aa", "--------progress==$progress")
            }
        })
    }

    override fun observe() {
        mViewModel.postHirePubCheckSuccess.observe(this) { hirePubCheckBean ->
            rate = Math.round(hirePubCheckBean?.hirePlateRate?.toDouble()!! * 100).toInt()
            mBinding.tvHirePlateRate.setText("平台服务费率" + rate + "%")
        }
        mViewModel.postHireSubmitSuccess.observe(this) { bean ->
            YUtils.hideLoading()
            if (bean != null) {
                // "0" shows the server message and "1" or "2" open the automatic-login
                // authorization screen with the reply. "3" ends the flow: a new listing opens the
                // success screen, while an edit shows a toast and finishes. Other codes only close
                // the loading.
                when (bean.code) {
                    "0" -> ToastUtil.show(bean.msg ?: "上架失败")
                    "1" -> AutomaticRegistrationAuthorizationActivity.Companion.startIntent(
                        this@HirePublishAccountActivity,
                        bean,
                        upType
                    )

                    "2" -> AutomaticRegistrationAuthorizationActivity.Companion.startIntent(
                        this@HirePublishAccountActivity,
                        bean,
                        upType
                    )

                    "3" -> if (upType == "1") {
                        SuccessfullyPublishedActivity.Companion.startIntent(
                            this@HirePublishAccountActivity,
                            bean.id
                        )
                    } else if (upType == "2") {
                        ToastUtil.show("修改成功")
                        finish()
                    }

                    else -> {}
                }
            }
        }
        // Submit errors close the loading and show the message; the form stays filled for another
        // try.
        mViewModel.postHireSubmitFail.observe(this) { str ->
            YUtils.hideLoading()
            ToastUtil.show(str)
        }
        // Each token reply builds a new OssUtil for the app/user/ folder and calls OSSStas on it.
        // commit checks ossUtil for null before uploading.
        mViewModel.postStsTokenSuccess
            .observe(this) { bean ->
                ossUtil = OssUtil(
                    this@HirePublishAccountActivity,
                    "app/user/",
                    bean?.securityToken,
                    bean?.accessKeyId,
                    bean?.accessKeySecret,
                    bean?.endPoint,
                    bean?.bucketName
                )
                ossUtil?.OSSStas()
            }
        // The area list reply closes any loading and opens the picker.
        mViewModel.postQryGameSrvSuccess
            .observe(this) { qryGameSrvList ->
                YUtils.hideLoading()
                showDianLie(qryGameSrvList)
            }
        mViewModel.postQryGameSrvFail.observe(this) { str ->
            YUtils.hideLoading()
            ToastUtil.show(str)
        }
        // Fills the whole form from an existing listing so it can be resubmitted without visiting
        // every sub-screen.
        mViewModel.postUserQryPubGoodsDetailSuccess
            .observe(this) { bean ->
                Log.e(
                    "当前状态",
                    "observe: autoLoginType " + bean.autoLoginType
                )
                autoLoginType = bean.autoLoginType
                reSetAutoLogin()
                goodsTitle = bean.goodsTitle
                mBinding.edTitle.setText(goodsTitle)
                goodsContent = bean.goodsContent
                mBinding.edDescribe.setText(goodsContent)
                // imgs is a comma-separated string; empty pieces are skipped.
                for (str in bean.imgs.split(",")) {
                    if (str.isNotEmpty()) {
                        myImageList.add(str)
                    }
                }
                // With more than 12 entries the last one goes and no add cell is added. For
                // example, 13 addresses keep 12, while 5 addresses get the add cell as a sixth
                // entry.
                if (myImageList.size > 12) {
                    myImageList.removeAt(myImageList.size - 1)
                } else if (upType == "2") {
                    myImageList.add("")
                }
                publishAccountAdapter?.setList(myImageList)
                mBinding.tvGameClassification.setText(bean.gameName)
                gameId = bean?.gameId ?: ""
                gameAreaId = bean.gameAreaId
                gameAreaName = bean.gameAreaName ?: ""
                mBinding.tvGameAreaClothing.setText(bean.gameAreaName)
                // Rebuilt from the detail so the area picker and the basic-parameter screen have a
                // game id in edit mode.
                gameBean = QryHotGameBean(gameId = bean.gameId)
                // Seven or more config entries count as filled. With fewer, basicParametersBean is
                // still set, but the flag stays false, so commit asks for the parameters again.
                bean.confs?.let { confs ->
                    basicParametersBean = BasicParametersBean(confs)
                    if ((bean?.confs?.size ?: 0) >= 7) {
                        mBinding.tvBasicParameters.setText("已填写")
                        basicParametersStatus = true
                        choseBasicParametersBean = ChoseBasicParametersBean(confs)
                    }
                }
                gameAcc = bean.gameAcc
                mBinding.edGameAccount.setText(gameAcc)
                gamePwd = bean.gamePwd
                mBinding.edGamePassword.setText(gamePwd)
                // Rent fields are packed under these keys into a RentSettingsBackBean and the flag
                // is set, so an edit can be submitted without reopening the rent screen.
                val hashMap: HashMap<String?, Any?> =
                    HashMap<String?, Any?>()
                hashMap["startHireLen"] = bean.startHireLen
                hashMap["price"] = bean.price
                hashMap["tenHourPrice"] = bean.tenHourPrice
                hashMap["dayHirePrice"] = bean.dayHirePrice
                hashMap["weekHirePrice"] = bean.weekHirePrice
                hashMap["eveningHirePrice"] = bean.eveningHirePrice
                rentSettingsBackBean = RentSettingsBackBean(hashMap)
                rentSettingsBackStatus = true
                mBinding.tvCommodityPriceTitlePrice.setText("已设置")
            }
    }

    /**
     * Shows the server areas in a wheel picker; a null entry appears as empty text.
     */
    private fun showDianLie(qryGameSrvList: List<QryGameSrvBean?>) {
        val nameList: MutableList<String> = ArrayList()
        for (qryGameSrvBean in qryGameSrvList) {
            nameList.add((qryGameSrvBean?.srvName ?: ""))
        }
        val picker = OptionPicker(this)
        picker.getTopLineView().setBackgroundResource(R.color.color_E6E6E6)
        picker.getFooterView().setBackgroundResource(R.color.color_E6E6E6)
        picker.getCancelView().setTextSize(15.0f)
        picker.getCancelView().setTextColor(getResources().getColor(R.color.color_999999))
        picker.getOkView().setTextSize(15.0f)
        picker.getOkView().setTextColor(getResources().getColor(R.color.color_FF2A2A))
        picker.setBackgroundResource(R.drawable.bg_ffffff_top_r12)
        // Choosing an area also resets the login options. Automatic is offered and preselected
        // only when the area's plateType is 2 and autoLoginType is 1; otherwise only assisted
        // remains.
        picker.setOnOptionPickedListener { position: Int, _: Any? ->
            autoLoginTypeList.clear()
            gameAreaId = qryGameSrvList[position]?.srvId.toString()
            gameAreaName = qryGameSrvList[position]?.srvName.toString()
            if (qryGameSrvList[position]?.plateType == 2 && autoLoginType == 1) {
                registrationMethod = "1"
                mBinding.tvAutoLogin.setText("自动上号")
                autoLoginTypeList.add(LoginTypeBean(0, 0, "协助上号"))
                autoLoginTypeList.add(LoginTypeBean(1, 1, "自动上号"))
            } else {
                registrationMethod = "0"
                mBinding.tvAutoLogin.setText("协助上号")
                autoLoginTypeList.add(LoginTypeBean(0, 0, "协助上号"))
            }
            mBinding.tvGameAreaClothing.setText(qryGameSrvList[position]?.srvName)
        }
        val optionWheelLayout = picker.getWheelLayout()
        optionWheelLayout.setTextSize(MyUtils.dip2px(
            this@HirePublishAccountActivity, 13.0f)
        )
        optionWheelLayout.setSelectedTextSize(MyUtils.dip2px(this@HirePublishAccountActivity, 14.0f))
        optionWheelLayout.setSelectedTextBold(true)
        optionWheelLayout.setCurtainEnabled(true)
        optionWheelLayout.setCurtainColor(getResources().getColor(R.color.white))
        optionWheelLayout.setCurtainRadius(MyUtils.dip2px(this@HirePublishAccountActivity, 10.0f))
        optionWheelLayout.setPadding(MyUtils.dip2px(this@HirePublishAccountActivity, 30.0f)
            .toInt(),
            0, MyUtils.dip2px(this@HirePublishAccountActivity, 30.0f)
                .toInt(), 0
        )
        picker.setData(nameList)
        picker.setDefaultPosition(0)
        picker.show()
    }

    /**
     * Shows the login types and writes the chosen one to registrationMethod and the label.
     */
    private fun showAutoLoginType(loginTypeBeanList: List<LoginTypeBean?>) {
        val nameList: MutableList<String> = ArrayList()
        for (loginTypeBean in loginTypeBeanList) {
            nameList.add((loginTypeBean?.autoLoginTypeName ?: ""))
        }
        // With no options, assisted is added both to the names and to autoLoginTypeList. Because
        // the click listener passes autoLoginTypeList itself, the pick handler below then finds
        // that entry.
        if (nameList.size == 0) {
            nameList.add("协助上号")
            autoLoginTypeList.add(LoginTypeBean(0, 0, "协助上号"))
        }
        val picker = OptionPicker(this)
        picker.getTopLineView().setBackgroundResource(R.color.color_E6E6E6)
        picker.getFooterView().setBackgroundResource(R.color.color_E6E6E6)
        picker.getCancelView().setTextSize(15.0f)
        picker.getCancelView().setTextColor(getResources().getColor(R.color.color_999999))
        picker.getOkView().setTextSize(15.0f)
        picker.getOkView().setTextColor(getResources().getColor(R.color.color_FF2A2A))
        picker.setBackgroundResource(R.drawable.bg_ffffff_top_r12)
        picker.setOnOptionPickedListener { position: Int, _: Any? ->
            if (loginTypeBeanList.size > position) {
                registrationMethod = loginTypeBeanList[position]?.srvId.toString()
                mBinding.tvAutoLogin.setText(loginTypeBeanList[position]?.autoLoginTypeName)
            }
        }
        val optionWheelLayout = picker.getWheelLayout()
        optionWheelLayout.setTextSize(MyUtils.dip2px(this@HirePublishAccountActivity, 13.0f))
        optionWheelLayout.setSelectedTextSize(MyUtils.dip2px(this@HirePublishAccountActivity, 14.0f))
        optionWheelLayout.setSelectedTextBold(true)
        optionWheelLayout.setCurtainEnabled(true)
        optionWheelLayout.setCurtainColor(getResources().getColor(R.color.white))
        optionWheelLayout.setCurtainRadius(MyUtils.dip2px(this@HirePublishAccountActivity, 10.0f))
        optionWheelLayout.setPadding(MyUtils.dip2px(this@HirePublishAccountActivity, 30.0f)
            .toInt(),
            0, MyUtils.dip2px(this@HirePublishAccountActivity, 30.0f)
                .toInt(), 0
        )
        picker.setData(nameList)
        picker.setDefaultPosition(0)
        picker.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs matching request and result codes. 101 stores the basic parameters and
        // 102 the rent settings, and both set the flags commit checks.
        if (requestCode == 101 && resultCode == 101) {
            choseBasicParametersBean = data?.getSerializableExtra("bean") as ChoseBasicParametersBean
            mBinding.tvBasicParameters.setText("已填写")
            basicParametersStatus = true
        } else if (requestCode == 102 && resultCode == 102) {
            rentSettingsBackBean = data?.getSerializableExtra("rentSettingsBackBean") as RentSettingsBackBean
            mBinding.tvCommodityPriceTitlePrice.setText("已设置")
            rentSettingsBackStatus = true
        } else if (requestCode == 1001 && resultCode == 1001) {
            if (data != null) {
                val stringExtra: String? = data.getStringExtra("id")
                if (stringExtra != null) {
                    GoodsDetailsActivity.startIntent(this@HirePublishAccountActivity, stringExtra, "")
                    finish()
                }
            }
            finish()
        } else if (requestCode == 1001 && resultCode == 1002) {
            ToastUtil.show("修改成功")
            finish()
        }
    }

    private fun showPhoto() {
        // With an add cell present, the limit is the number of free slots. For example, 3 images
        // plus the cell give 12 − (4 − 1) = 9.
        val maxNum: Int = if (backSt(myImageList)) {
            maxSelectNum - (myImageList.size - 1)
        } else {
            myImageList.size
        }
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxNum)
            .setCompressEngine(ImageCompressEngine())
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    if (result != null) {
                        for (localMedia in result) {
                            val realPath: String
                            // Compressed picks use the compressed file, others the original path.
                            if (localMedia?.isCompressed == true) {
                                realPath = localMedia.compressPath ?: ""
                            } else {
                                realPath = localMedia?.realPath ?: ""
                            }
                            // New listings insert before the trailing add cell; edits insert at
                            // the front, which also keeps the cell last.
                            if (upType == "1") {
                                myImageList.add(myImageList.size - 1, realPath)
                            } else {
                                myImageList.add(0, realPath)
                            }
                        }
                    }
                    // Over the cap the last entry is removed. For example, 12 images plus the cell
                    // make 13, so the add cell is dropped.
                    if (myImageList.size > maxSelectNum) {
                        myImageList.removeAt(myImageList.size - 1)
                    }
                    publishAccountAdapter?.setList(myImageList)
                }

                override fun onCancel() {
                }
            })
    }

    // True when the list still holds an "add picture" placeholder
    private fun backSt(list: List<String>): Boolean {
        for (str in list) {
            if (str.isEmpty() || str.length == 1) {
                return true
            }
        }
        return false
    }

    override fun viewModelClass(): Class<HirePublishAccountViewModel> {
        return HirePublishAccountViewModel::class.java
    }

    companion object {
        /**
         * All four extras are written every time; initView reads gameBean only for upType "1" and
         * record only for "2".
         */
        fun startIntent(
            mContext: Context,
            gameBean: QryHotGameBean? = null,
            upType: String = "1",
            autoLoginType: Int = 0,
            record: Record? = null
        ) {
            val intent = Intent(mContext, HirePublishAccountActivity::class.java)
            intent.putExtra("gameBean", gameBean)
            intent.putExtra("upType", upType)
            intent.putExtra("record", record)
            intent.putExtra("autoLoginType", autoLoginType)
            mContext.startActivity(intent)
        }
    }
}
