/*
 * Runs the second step of listing a game account for sale, or of editing an existing listing when
 * upType is "2", by collecting contact details, a trading time window, a price and an agreement
 * tick. initData restores saved contact and time values, or when editing loads the listing detail,
 * and also requests an upload token and the fee configuration. The commit button checks location
 * permission and GPS, reverse-geocodes the last known location into pushAddress, validates the
 * form in commit(), and opens one of two price-breakdown popups once the fee configuration is
 * cached. The popup's confirm callback either uploads local images through OssUtil or, when none
 * remain, submits or updates the listing. The view-model observers then move to the result
 * screens. Contact fields and accepted times are written to SPUtils as they change, so the next
 * new listing starts prefilled.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import androidx.core.app.ActivityCompat
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.ConfirmOrderBean
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.PermCover
import com.example.tanwanmaoproject.bean.QryFeeConfBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.SellPublishAccountNextStepBean
import com.example.tanwanmaoproject.databinding.ActivitySellpublishaccountnextstepBinding
import com.example.tanwanmaoproject.ui.MyGgreementWebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.CashierActivity
import com.example.tanwanmaoproject.ui.pup.ConfirmMatterPopupView
import com.example.tanwanmaoproject.ui.pup.NewPriceBreakdownPopupView
import com.example.tanwanmaoproject.ui.pup.PriceBreakdownPopupView
import com.example.tanwanmaoproject.ui.pup.StyemGpsDelinePopupView
import com.example.tanwanmaoproject.ui.viewmodel.PublishAccountViewModel
import com.example.tanwanmaoproject.utils.ContactUtils
import com.example.tanwanmaoproject.utils.MyUtils
import com.example.tanwanmaoproject.utils.NoDoubleClickUtils
import com.example.tanwanmaoproject.utils.oss.OssUtil
import com.github.gzuliyujiang.wheelpicker.TimePicker
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.impl.UnitTimeFormatter
import com.lxj.xpopup.XPopup
import com.m7.imkfsdk.utils.ToastUtils
import com.tencent.qcloud.tuicore.util.SPUtils
import com.tencent.qcloud.tuikit.tuichat.util.StringColorUtil
import com.umeng.analytics.MobclickAgent
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.regex.Pattern

/**
 * Holds the form state that the click listeners, the view-model observers and the popup callbacks
 * share. Most fields are filled from intent extras or server responses and read again at submit
 * time.
 */
class SellPublishAccountNextStepActivity :
    BaseVmActivity<ActivitySellpublishaccountnextstepBinding, PublishAccountViewModel>() {
    /**
     * Last fix read on a commit tap. It is null when the passive provider has nothing cached.
     */
    var location: Location? = null
    /**
     * Image entries copied from the bean's upListImage. Entries containing "http" count as already
     * uploaded, other non-empty entries are uploaded before submitting, and empty entries are
     * skipped.
     */
    var myImageList: MutableList<String> = ArrayList()
    /**
     * The listing being edited, read from the intent only when upType is "2".
     */
    private var record: Record? = null
    var indexXiaBiao = 0
    /**
     * Stays null until postStsToken succeeds. The popup callbacks check it before uploading and
     * request a new token when it is missing.
     */
    private var ossUtil: OssUtil? = null

    //定位类
    private var locationManager: LocationManager? = null
    /**
     * Reverse-geocoded address sent with the listing. It starts as "" and keeps its earlier value
     * on a tap where no location is available.
     */
    var pushAddress: String = ""
    /**
     * Start and end times stored as hhmm numbers, so "9:30" gives 930 and "18:05" gives 1805, and
     * a plain integer comparison orders them. A value of 0 means not chosen.
     */
    private var startTimeNumber = 0
    private var endTimeNumber = 0
    /**
     * Sent as the start time. This default is kept when no saved or loaded start time replaces it.
     */
    var tradeStartTime = "00:00"
    /**
     * Empty until an end time is accepted, and a rejected end pick clears it again. commit()
     * refuses to continue while it is empty.
     */
    private var tradeEndTime: String = ""
    /**
     * Tells the shared picker listener which time it edits: false for the start, true for the end.
     */
    private var showTimeStatus = false
    /**
     * Data from the previous step: title, content, game, area, confs, account, password, images
     * and cover id. Its confs must be non-null by submit time because it is read with !!.
     */
    var sellPublishAccountNextStepBean: SellPublishAccountNextStepBean? = null
    /**
     * "1" restores saved contact and time values and submits a new order. "2" loads an existing
     * listing and updates it.
     */
    var upType: String = ""
    /**
     * Copied from the input fields in commit() and sent exactly as entered.
     */
    var connectMobile: String = ""
    var connectQq: String = ""
    var connectWx: String = ""

    /**
     * Cached fee configuration. Once it is set, commit() opens the breakdown popup at once instead
     * of fetching the configuration first.
     */
    private var qryFeeConfBean: QryFeeConfBean? = null
    /**
     * Starts at 1 for new listings, and an edited listing's detail overwrites it (0 when absent).
     * A value of 0 together with upType "2" selects PriceBreakdownPopupView instead of
     * NewPriceBreakdownPopupView.
     */
    private var newPub: Int = 1
    /**
     * Set from the price field in commit(), then replaced by the price the popup confirms.
     */
    var price: String = ""
    /**
     * Reset to the bean's permCoverId each time a popup opens, then replaced by the id of the
     * cover the popup returns. It becomes "" when that id is -1.
     */
    var permCoverId: String = ""
    /**
     * Sent as "1" only when no stSelectPer was passed and the chosen cover's foreverState is 1. In
     * every other case it is "0".
     */
    var selectPer: String = "0"
    /**
     * Passed in by the previous step. When non-empty it forces selectPer to "0", and it is handed
     * to both popups.
     */
    private var stSelectPer: String = ""

    //费用配置返回后是否弹出价格明细
    private var qryFeeConfStatus = false
    /**
     * Id of the listing being edited, taken from record. It stays "" for a new listing and is sent
     * in both the submit and update requests.
     */
    var goodsId: String = ""

    override fun getViewBinding(): ActivitySellpublishaccountnextstepBinding =
        ActivitySellpublishaccountnextstepBinding.inflate(layoutInflater)

    companion object {
        // Always puts all four extras, so initData's getStringExtra calls receive the defaults ""
        // and "1" rather than nothing. The beans are read back with getSerializableExtra.
        fun startIntent(
            mContext: Context,
            sellPublishAccountNextStepBean: SellPublishAccountNextStepBean? = null,
            stSelectPer: String = "",
            upType: String = "1",
            record: Record? = null
        ) {
            val intent = Intent(mContext, SellPublishAccountNextStepActivity::class.java)
            intent.putExtra("sellPublishAccountNextStepBean", sellPublishAccountNextStepBean)
            intent.putExtra("stSelectPer", stSelectPer)
            intent.putExtra("upType", upType)
            intent.putExtra("record", record)
            mContext.startActivity(intent)
        }
    }

    override fun viewModelClass(): Class<PublishAccountViewModel> =
        PublishAccountViewModel::class.java

    /**
     * Reads the step-one bean, which initData depends on, and recolours the 《诚心卖服务说明》 phrase
     * inside tvMst's existing text.
     */
    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "出售账号"
        sellPublishAccountNextStepBean =
            intent.getSerializableExtra("sellPublishAccountNextStepBean")
                    as SellPublishAccountNextStepBean?

        StringColorUtil(this).apply {
            fillColorByStr(
                mBinding.tvMst.text.toString(),
                HashMap<String, Int>().apply {
                    put("《诚心卖服务说明》", R.color.black)
                },
            )
            // The coloured text built by fillColorByStr replaces tvMst's plain text.
            mBinding.tvMst.text = result
        }
    }

    /**
     * Relies on initView having set sellPublishAccountNextStepBean. The token request feeds the
     * observer that creates OssUtil. The fee configuration is prefetched here only outside edit
     * mode, because edit mode requests it after the detail arrives, using that listing's newPub.
     */
    override fun initData() {
        stSelectPer = intent.getStringExtra("stSelectPer").toString()
        upType = intent.getStringExtra("upType").toString()
        // A null bean or image list leaves myImageList empty.
        sellPublishAccountNextStepBean?.upListImage?.let { myImageList.addAll(it) }
        if (upType == "1") {
            // Each value saved by earlier edits is applied only when non-empty. Setting the edit
            // texts fires their watchers, which store the same values back.
            if (SPUtils.getInstance().getString("tradeStartTime").isNotEmpty()) {
                tradeStartTime = SPUtils.getInstance().getString("tradeStartTime")
                // Saved times have the form "h:mm", so removing the colon gives the hhmm number
                // used for comparisons, e.g. "9:30" becomes 930.
                startTimeNumber = tradeStartTime.replace(":", "").toInt()
                mBinding.tvStartTime.text = tradeStartTime
            }
            if (SPUtils.getInstance().getString("tradeEndTime").isNotEmpty()) {
                tradeEndTime = SPUtils.getInstance().getString("tradeEndTime")
                endTimeNumber = tradeEndTime.replace(":", "").toInt()
                mBinding.tvEndTime.text = tradeEndTime
            }
            if (SPUtils.getInstance().getString("phone").isNotEmpty()) {
                mBinding.edPhone.setText(SPUtils.getInstance().getString("phone"))
            }
            if (SPUtils.getInstance().getString("edQQ").isNotEmpty()) {
                mBinding.edQQ.setText(SPUtils.getInstance().getString("edQQ"))
            }
            if (SPUtils.getInstance().getString("edWX").isNotEmpty()) {
                mBinding.edWX.setText(SPUtils.getInstance().getString("edWX"))
            }
        } else if (upType == "2") {
            // Edit mode. The detail observer fills the form and then requests the fee
            // configuration with the listing's newPub.
            record = intent.getSerializableExtra("record") as Record?
            mBinding.tvCommit.text = "确认修改"
            goodsId = record?.goodsId.toString()
            mViewModel.postUserQryPubGoodsDetail(record?.goodsId.toString())
        }
        mViewModel.postStsToken()
        if (upType != "2") {
            //查询费用配置
            mViewModel.postQryFeeConf(1)
        }
    }

    /**
     * Wires the price precision cap, the agreement and sincere-sell toggles, the info popup, the
     * commit flow with its location checks, both time pickers, and the watchers that persist the
     * contact fields.
     */
    override fun setListener() {
        mBinding.edCommodityPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The pattern matches one or more digits followed by one more character, such as
                // "12.". The length cap then becomes the current length plus 2, so 3 + 2 = 5
                // allows "12.34". The new filter replaces any earlier one and stays until the next
                // match.
                if (Pattern.compile("^\\d+.$").matcher(s).matches()) {
                    mBinding.edCommodityPrice.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(s!!.length + 2))
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        mBinding.tvZhangHaoZhuanRang.setOnClickListener {
            MyGgreementWebViewActivity.startIntent(this, "5")
        }
        mBinding.llTongYi.setOnClickListener {
            // The selected state of ivChose is the agreement tick that commit() requires.
            mBinding.ivChose.isSelected = !mBinding.ivChose.isSelected
        }
        mBinding.clAXM.setOnClickListener {
            // In edit mode the sincere-sell tick cannot be toggled, so it keeps the value loaded
            // from the listing.
            if (upType == "2") return@setOnClickListener
            // The selected state of ivRadeo is the sincere-sell choice. It is sent with the
            // listing and given to the popups. After a successful new order it sends the user to
            // the cashier instead of the success page.
            mBinding.ivRadeo.isSelected = !mBinding.ivRadeo.isSelected
        }
        mBinding.tvMst.setOnClickListener {
            val map: HashMap<String, Int> = HashMap()
            XPopup.Builder(this)
                .asCustom(
                    ConfirmMatterPopupView(
                        this,
                        "诚心卖服务说明",
                        "1.诚心卖商品，上架页面显示专属“诚心卖”标签；" +
                                "诚心卖商品在页面展示、搜索排序时，系统将自动增加曝光展示机会，更快卖出，解燃眉之急。\n" +
                                "2.卖家上架并购买“诚心卖”服务的商品，未完成交易而下架的，平台将会在2小时内退回“诚心卖”服务费。但该商品在买家下单后，因卖家无法完成交付而导致成交订单被取消的除外。\n" +
                                "3.购买“诚心卖”服务的产品，如成功完成交易，“诚心卖服务”归平台所得。",
                        map
                    )
                ).show()
        }

        mBinding.tvCommit.setOnClickListener {
            // NoDoubleClickUtils ignores taps that come in quick succession.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                //获取系统的LocationManager对象service
                locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Only coarse location is checked, while both coarse and fine are requested when
                // it is missing. commit() runs only on the granted path, so after the permission
                // dialog the user must tap again.
                val permission = ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
                )
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    //查看GPS是否开启
                    val isOpen = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    // With GPS off, the location settings screen opens and commit() does not run
                    // for this tap.
                    if (!isOpen) {
                        ToastUtils.showShort(this, "请先打开GPS定位")
                        val settingIntent =
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(settingIntent, 1001)
                        return@setOnClickListener
                    }

                    // The passive provider returns a cached fix without requesting a new one, so
                    // the result can be null. The form is still committed in that case, with
                    // pushAddress unchanged.
                    val location =
                        locationManager!!.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                    this.location = location
                    if (location != null) {
                        pushAddress = getAddress(location.latitude, location.longitude, this)
                        Log.e("GPS: ", "location：$pushAddress")
                    } else {
                        Log.e("GPS: ", "获取位置信息失败，请检查是否开启GPS,是否授权")
                    }
                    commit()
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ), 100
                    )
                }
            }

        }
        // Both time rows share one picker builder. The flag set first tells its listener which
        // time to change.
        mBinding.tvStartTime.setOnClickListener {
            showTimeStatus = false
            showTime()
        }
        mBinding.tvEndTime.setOnClickListener {
            showTimeStatus = true
            showTime()
        }

        // Each contact field is saved on every change, including changes made by setText when a
        // listing is loaded. The next new listing therefore starts with the last values.
        mBinding.edPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                SPUtils.getInstance().put("phone", mBinding.edPhone.text.toString())
            }
        })
        mBinding.edQQ.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                SPUtils.getInstance().put("edQQ", mBinding.edQQ.text.toString())
            }
        })

        mBinding.edWX.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                SPUtils.getInstance().put("edWX", mBinding.edWX.text.toString())
            }
        })
    }

    /**
     * Checks run in a fixed order and the first failure stops with a toast: end time, an
     * 11-character phone number, QQ, WeChat, price, then the agreement tick. Values that pass are
     * kept in the connect fields and in price, because the popup callbacks read them later.
     */
    private fun commit() {
        if (tradeEndTime.isEmpty()) {
            ToastUtil.show("请选择方便交易时间")
            return
        }
        connectMobile = mBinding.edPhone.text.toString()
        if (connectMobile.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        } else {
            // Only the length is checked here, so any 11 characters pass.
            if (connectMobile.length != 11) {
                ToastUtil.show("您输入的手机号位数不对")
                return
            }
        }
        connectQq = mBinding.edQQ.text.toString()
        if (connectQq.isEmpty()) {
            ToastUtil.show("请输入联系QQ")
            return
        }
        connectWx = mBinding.edWX.text.toString()
        if (connectWx.isEmpty()) {
            ToastUtil.show("请输入联系微信")
            return
        }
        price = mBinding.edCommodityPrice.text.toString()
        if (price.isEmpty()) {
            ToastUtil.show("请输入商品价格")
            return
        }else{
            if((price.toDoubleOrNull() ?: 0.0) < 20){
                ToastUtil.show("价格最低不能低于20元")
                return
            }
        }
        if (!mBinding.ivChose.isSelected) {
            ToastUtil.show("请同意账号转让协议")
            return
        }
        // With a cached configuration the popup opens immediately. Otherwise the flag makes the
        // fee-config observer open it when the response arrives; the request uses newPub when
        // editing and 1 otherwise.
        if (qryFeeConfBean != null) {
            if (upType == "2" && newPub == 0) {
                showPriceBreakdown()
            } else {
                showNewPriceBreakdown()
            }
        } else {
            qryFeeConfStatus = true
            YUtils.showLoading(this, "数据加载中...")
            if (upType == "2") {
                mViewModel.postQryFeeConf(newPub)
            } else {
                mViewModel.postQryFeeConf(1)
            }
        }

    }

    /**
     * All request results arrive through the LiveData observers registered here. The fee, submit
     * and update success observers hide the loading dialog that was shown before the request.
     */
    override fun observe() {
        // Builds the uploader from the returned temporary credentials with the "app/user/" prefix,
        // then calls OSSStas on it. A later token replaces the earlier instance.
        mViewModel.postStsTokenSuccess.observe(this@SellPublishAccountNextStepActivity) {
            //初始化 ossUtil
            ossUtil = OssUtil(
                this@SellPublishAccountNextStepActivity,
                "app/user/",
                it?.securityToken,
                it?.accessKeyId,
                it?.accessKeySecret,
                it?.endPoint,
                it?.bucketName,
            )
            ossUtil?.OSSStas()
        }

        // Caches the configuration on every response. It opens a breakdown only while commit() is
        // waiting, and picks the same popup that commit() would.
        mViewModel.postQryFeeConfSuccess.observe(this) {
            YUtils.hideLoading()
            qryFeeConfBean = it
            if (qryFeeConfStatus) {
                qryFeeConfStatus = false
                if (upType == "2" && newPub == 0) {
                    showPriceBreakdown()
                } else {
                    showNewPriceBreakdown()
                }
            }
        }
        // A failure is shown only when the user is waiting for the popup; a prefetch failure stays
        // silent.
        mViewModel.postQryFeeConfFail.observe(this) {
            YUtils.hideLoading()
            if (qryFeeConfStatus) ToastUtil.show(it)
        }
        // it?.id is the new order's id. With sincere-sell ticked it goes to the cashier inside a
        // ConfirmOrderBean, otherwise to the success page. This activity stays open in both cases.
        mViewModel.postSubmitSellOrderSuccess.observe(this) {
            YUtils.hideLoading()
            if (!mBinding.ivRadeo.isSelected) {
                SuccessfullyPublishedActivity.startIntent(this, it?.id)
            } else {
                CashierActivity.startIntent(
                    this, ConfirmOrderBean(
                        "3", it?.id ?: "", "10.00"
                    )
                )
            }
        }
        mViewModel.postSubmitSellOrderFail.observe(this, HideLoadingAndShowError)

        // The sticky MessageStatusBean(101) stays posted for subscribers that register later, then
        // this screen closes.
        mViewModel.postUserUpdatePubGoodsSuccess.observe(this) {
            YUtils.hideLoading()
            EventBus.getDefault().postSticky(
                MessageStatusBean(
                    101
                )
            )
            ToastUtil.show("修改成功")
            finish()
        }
        mViewModel.postUserUpdatePubGoodsFail.observe(this, HideLoadingAndShowError)


        // Fills the form from the listing, and each setText also fires the field watchers. An
        // empty start time clears the shown start and startTimeNumber but leaves tradeStartTime
        // unchanged, while an empty end time changes nothing. The fee request that follows is only
        // cached, because the wait flag is not set.
        mViewModel.postUserQryPubGoodsDetailSuccess.observe(this) {
            mBinding.edPhone.setText(it?.connectMobile ?: "")
            mBinding.edQQ.setText(it?.connectQq ?: "")
            mBinding.edWX.setText(it?.connectWx ?: "")
            mBinding.edCommodityPrice.setText(it?.price ?: "")
             if(it?.tradeStartTime?.isNotEmpty() == true){
                 tradeStartTime = it.tradeStartTime
                 mBinding.tvStartTime.text = tradeStartTime
                 startTimeNumber = tradeStartTime.replace(":", "").toInt()
             }else{
                 mBinding.tvStartTime.text = ""
                 startTimeNumber = 0
             }
            if(it?.tradeEndTime?.isNotEmpty() == true){
                tradeEndTime = it.tradeEndTime
                mBinding.tvEndTime.text = tradeEndTime
                endTimeNumber = tradeEndTime.replace(":", "").toInt()
            }

            // A sincereSell value of 1 ticks the box, and null counts as 0.
            mBinding.ivRadeo.setSelected(it?.sincereSell ?: 0 == 1)
            // newPub decides which breakdown popup commit() opens for this listing.
            newPub = it?.newPub ?: 0
            mViewModel.postQryFeeConf(newPub)

        }
    }

    /**
     * Builds a fresh wheel picker on each tap, starting at the current time. Its listener checks
     * each pick against the other bound before accepting it.
     */
    private fun showTime() {
        val picker = TimePicker(this).apply {
            topLineView.setBackgroundResource(R.color.color_E6E6E6)
            footerView.setBackgroundResource(R.color.color_E6E6E6)
            cancelView.textSize = 15f
            cancelView.setTextColor(resources.getColor(R.color.color_999999))
            okView.textSize = 15f
            okView.setTextColor(resources.getColor(R.color.color_FF2A2A))
            setBackgroundResource(R.drawable.bg_ffffff_top_r12)
            setOnTimePickedListener { hour, minute, _ ->
                if (showTimeStatus) {
                    // An end time cannot be picked before a start time is set.
                    if (startTimeNumber == 0) {
                        ToastUtil.show("请先选择开始时间")
                        return@setOnTimePickedListener
                    }
                    // Minutes are zero-padded but hours are not, so 9:05 gives "9:05" and 905.
                    // With a start of 930, an end of 9:15 (915) is rejected and 18:00 (1800) is
                    // accepted.
                    tradeEndTime = if (minute < 10) "${hour}:0$minute" else "${hour}:$minute"
                    val pickedEndNumber = tradeEndTime.replace(":", "").toInt()
                    if (startTimeNumber == 0) {
                        ToastUtil.show("请先选择开始时间")
                        return@setOnTimePickedListener
                    }
                    // Only an end earlier than the start is rejected. An end equal to the start is
                    // accepted, and a rejected time is neither shown, saved nor compared against.
                    if (pickedEndNumber < startTimeNumber) {
                        tradeEndTime = ""
                        ToastUtil.show("选择的时间必须大于开始时间")
                        return@setOnTimePickedListener
                    }
                    endTimeNumber = pickedEndNumber
                    mBinding.tvEndTime.text = tradeEndTime
                    SPUtils.getInstance().put("tradeEndTime", tradeEndTime)
                } else {
                    // With an end of 1800, a start of 19:00 (1900) is refused, while 8:30 (830) is
                    // accepted, shown and saved.
                    val pickedStartTime = if (minute < 10) "${hour}:0$minute" else "${hour}:$minute"
                    val pickedStartNumber = pickedStartTime.replace(":", "").toInt()
                    // The start is checked against the end only once an end exists, since an
                    // endTimeNumber of 0 means unset. A rejected start keeps the one shown.
                    if (endTimeNumber != 0 && pickedStartNumber > endTimeNumber) {
                        ToastUtil.show("选择的时间必须小于结束时间")
                        return@setOnTimePickedListener
                    }
                    tradeStartTime = pickedStartTime
                    startTimeNumber = pickedStartNumber
                    mBinding.tvStartTime.text = tradeStartTime
                    SPUtils.getInstance().put("tradeStartTime", tradeStartTime)
                }
            }
        }
        // Sizes are converted from dp with MyUtils.dip2px, and setPadding needs Int values, hence
        // toInt().
        picker.wheelLayout.apply {
            setTextSize(MyUtils.dip2px(this@SellPublishAccountNextStepActivity, 13f))
            setSelectedTextSize(MyUtils.dip2px(this@SellPublishAccountNextStepActivity, 14f))
            setSelectedTextBold(true)
            setCurtainEnabled(true)
            setCurtainColor(resources.getColor(R.color.white))
            setCurtainRadius(MyUtils.dip2px(this@SellPublishAccountNextStepActivity, 10f))
            setPadding(
                MyUtils.dip2px(this@SellPublishAccountNextStepActivity, 30f).toInt(),
                0,
                MyUtils.dip2px(this@SellPublishAccountNextStepActivity, 30f).toInt(),
                0
            )
            setTimeMode(0)
            setTimeFormatter(UnitTimeFormatter())
            setDefaultValue(TimeEntity.now())
            setResetWhenLinkage(false)
        }
        picker.show()
    }

    /**
     * Used for new listings and for edited listings whose newPub is not 0. The popup receives the
     * entered price, stSelectPer, the cached configuration and the sincere-sell state, and its
     * confirm callback finishes the publish.
     */
    private fun showNewPriceBreakdown() {
        permCoverId = sellPublishAccountNextStepBean?.permCoverId ?: ""
        XPopup.Builder(this)
            .asCustom(
                NewPriceBreakdownPopupView(
                    this,
                    null,
                    upType,
                    price,
                    stSelectPer,
                    qryFeeConfBean,
                    false,
                    mBinding.ivRadeo.isSelected,
                    object : NewPriceBreakdownPopupView.OnClickCommit {
                        // Runs when the popup confirms. The confirmed price replaces the entered
                        // one, the cover choice sets permCoverId and selectPer, and then images
                        // are uploaded or the listing is sent.
                        override fun commit(permCover: PermCover?, goodsPrice: String) {
                            price = goodsPrice

                            mBinding.edCommodityPrice.setText(price)

                            permCoverId = permCover?.id.toString()
                            // For example, with stSelectPer empty and a cover whose foreverState
                            // is 1, selectPer becomes "1" and permCoverId becomes that cover's id.
                            // A cover id of -1 then resets them to "0" and "".
                            selectPer = if (stSelectPer.isNotEmpty()) {
                                //已选择选择永久封号赔付方案
                                "0"
                            } else {
                                if (permCover?.foreverState == 1) {
                                    "1"
                                } else {
                                    "0"
                                }
                            }
                            if (permCover?.id == -1) {
                                selectPer = "0"
                                permCoverId = ""
                            }

                            YUtils.showLoading(this@SellPublishAccountNextStepActivity, "发布中...")
                            //插入事件
                            MobclickAgent.onEvent(
                                this@SellPublishAccountNextStepActivity,
                                "Release_product_publish"
                            )
                            // Collects the non-empty entries that lack "http", meaning the files
                            // that still need uploading.
                            val wordsList: MutableList<String> = ArrayList()
                            for (index in 0 until myImageList.size) {
                                if (myImageList[index].isNotEmpty() && !myImageList[index].contains("http")) {
                                    wordsList.add(myImageList[index])
                                }
                            }
                            // Nothing is left to upload, so every non-empty entry is sent as it
                            // stands, joined into one string by MyUtils.getBackArrSt.
                            if (wordsList.size == 0) {
                                //图片已经全部上传成功
                                val list: MutableList<String> = ArrayList()
                                for (i in myImageList.indices) {
                                    if (myImageList[i].isNotEmpty()) {
                                        list.add(myImageList[i])
                                    }
                                }
                                val goodsTitle = sellPublishAccountNextStepBean?.goodsTitle ?: ""
                                val goodsContent = sellPublishAccountNextStepBean?.goodsContent ?: ""
                                val gameId = sellPublishAccountNextStepBean?.gameId ?: ""
                                val gameAreaId = sellPublishAccountNextStepBean?.gameAreaId ?: ""
                                val upListImage: String = MyUtils.getBackArrSt(list)
                                // The end time comes from the view, which holds the last accepted
                                // value, rather than from the tradeEndTime field.
                                val tradeEndTime = mBinding.tvEndTime.text.toString()
                                val sincereSell = mBinding.ivRadeo.isSelected
                                // upType "1" submits a new order. Any other value updates the
                                // goods and also sends gameAreaName. confs must be non-null in
                                // both branches.
                                if (upType == "1") {
                                    val confs = sellPublishAccountNextStepBean?.confs!!
                                    val gameAcc = sellPublishAccountNextStepBean?.gameAcc ?: ""
                                    val gamePwd = sellPublishAccountNextStepBean?.gamePwd ?: ""
                                    mViewModel.postSubmitSellOrder(
                                        goodsTitle,
                                        goodsContent,
                                        gameId,
                                        gameAreaId,
                                        confs,
                                        gameAcc,
                                        gamePwd,
                                        price,
                                        pushAddress,
                                        upListImage,
                                        permCoverId,
                                        selectPer,
                                        goodsId,
                                        connectMobile,
                                        connectQq,
                                        connectWx,
                                        tradeStartTime,
                                        tradeEndTime,
                                        sincereSell
                                    )
                                } else {
                                    val gameAreaName = sellPublishAccountNextStepBean?.gameAreaName ?: ""
                                    val confs = sellPublishAccountNextStepBean?.confs!!
                                    val gameAcc = sellPublishAccountNextStepBean?.gameAcc ?: ""
                                    val gamePwd = sellPublishAccountNextStepBean?.gamePwd ?: ""
                                    mViewModel.postUserUpdatePubGoods(
                                        goodsTitle,
                                        goodsContent,
                                        gameId,
                                        gameAreaId,
                                        gameAreaName,
                                        confs,
                                        gameAcc,
                                        gamePwd,
                                        price,
                                        pushAddress,
                                        upListImage,
                                        permCoverId,
                                        selectPer,
                                        goodsId,
                                        connectMobile,
                                        connectQq,
                                        connectWx,
                                        tradeStartTime,
                                        tradeEndTime,
                                        sincereSell
                                    )
                                }
                            } else if (ossUtil == null) {
                                // No uploader exists because the token has not arrived. The
                                // publish is dropped with a toast, and a fresh token is requested
                                // so the next confirm can upload.
                                YUtils.hideLoading()
                                ToastUtil.show("图片处理失败,请重试")
                                mViewModel.postStsToken()
                            } else {
                                //开始上传图片
                                ossUtil?.uploadMultipart(wordsList, NewPriceCommitCallback(this@SellPublishAccountNextStepActivity))
                            }
                        }
                    },
                )
            )
            .show()
    }


    /**
     * Follows the same flow as showNewPriceBreakdown, but uses PriceBreakdownPopupView and
     * PriceCommitCallback. It is chosen only when editing a listing whose newPub is 0, so any
     * change to the submit parameters has to be made in both methods.
     */
    private fun showPriceBreakdown() {
        permCoverId = sellPublishAccountNextStepBean?.permCoverId ?: ""
        XPopup.Builder(this)
            .asCustom(
                PriceBreakdownPopupView(
                    this,
                    null,
                    upType,
                    price,
                    stSelectPer,
                    qryFeeConfBean,
                    false,
                    mBinding.ivRadeo.isSelected,
                    object : PriceBreakdownPopupView.OnClickCommit {
                        override fun commit(permCover: PermCover?, goodsPrice: String) {
                            price = goodsPrice

                            mBinding.edCommodityPrice.setText(price)

                            permCoverId = permCover?.id.toString()
                            selectPer = if (stSelectPer.isNotEmpty()) {
                                //已选择选择永久封号赔付方案
                                "0"
                            } else {
                                if (permCover?.foreverState == 1) {
                                    "1"
                                } else {
                                    "0"
                                }
                            }
                            if (permCover?.id == -1) {
                                selectPer = "0"
                                permCoverId = ""
                            }

                            YUtils.showLoading(this@SellPublishAccountNextStepActivity, "发布中...")
                            //插入事件
                            MobclickAgent.onEvent(
                                this@SellPublishAccountNextStepActivity,
                                "Release_product_publish"
                            )
                            val wordsList: MutableList<String> = ArrayList()
                            for (index in 0 until myImageList.size) {
                                if (myImageList[index].isNotEmpty() && !myImageList[index].contains("http")) {
                                    wordsList.add(myImageList[index])
                                    Log.e("aa", "------index==$index")
                                }
                            }
                            if (wordsList.size == 0) {
                                //图片已经全部上传成功
                                val list: MutableList<String> = ArrayList()
                                for (i in myImageList.indices) {
                                    if (myImageList[i].isNotEmpty()) {
                                        list.add(myImageList[i])
                                    }
                                }
                                val goodsTitle = sellPublishAccountNextStepBean?.goodsTitle ?: ""
                                val goodsContent = sellPublishAccountNextStepBean?.goodsContent ?: ""
                                val gameId = sellPublishAccountNextStepBean?.gameId ?: ""
                                val gameAreaId = sellPublishAccountNextStepBean?.gameAreaId ?: ""
                                val upListImage: String = MyUtils.getBackArrSt(list)
                                val tradeEndTime = mBinding.tvEndTime.text.toString()
                                val sincereSell = mBinding.ivRadeo.isSelected
                                if (upType == "1") {
                                    val confs = sellPublishAccountNextStepBean?.confs!!
                                    val gameAcc = sellPublishAccountNextStepBean?.gameAcc ?: ""
                                    val gamePwd = sellPublishAccountNextStepBean?.gamePwd ?: ""
                                    mViewModel.postSubmitSellOrder(
                                        goodsTitle,
                                        goodsContent,
                                        gameId,
                                        gameAreaId,
                                        confs,
                                        gameAcc,
                                        gamePwd,
                                        price,
                                        pushAddress,
                                        upListImage,
                                        permCoverId,
                                        selectPer,
                                        goodsId,
                                        connectMobile,
                                        connectQq,
                                        connectWx,
                                        tradeStartTime,
                                        tradeEndTime,
                                        sincereSell
                                    )
                                } else {
                                    val gameAreaName = sellPublishAccountNextStepBean?.gameAreaName ?: ""
                                    val confs = sellPublishAccountNextStepBean?.confs!!
                                    val gameAcc = sellPublishAccountNextStepBean?.gameAcc ?: ""
                                    val gamePwd = sellPublishAccountNextStepBean?.gamePwd ?: ""
                                    mViewModel.postUserUpdatePubGoods(
                                        goodsTitle,
                                        goodsContent,
                                        gameId,
                                        gameAreaId,
                                        gameAreaName,
                                        confs,
                                        gameAcc,
                                        gamePwd,
                                        price,
                                        pushAddress,
                                        upListImage,
                                        permCoverId,
                                        selectPer,
                                        goodsId,
                                        connectMobile,
                                        connectQq,
                                        connectWx,
                                        tradeStartTime,
                                        tradeEndTime,
                                        sincereSell
                                    )
                                }
                            } else if (ossUtil == null) {
                                YUtils.hideLoading()
                                ToastUtil.show("图片处理失败,请重试")
                                mViewModel.postStsToken()
                            } else {
                                //开始上传图片
                                ossUtil?.uploadMultipart(wordsList, PriceCommitCallback(this@SellPublishAccountNextStepActivity))
                            }
                        }
                    },
                )
            )
            .show()
    }

    /**
     * Asks the Geocoder for a single result. An IOException, a null list or an empty list all give
     * "". Otherwise each result adds its country, admin area, locality and thoroughfare, separated
     * by spaces.
     */
    fun getAddress(latitude: Double, longitude: Double, context: Context): String {
        val geocoder = Geocoder(context) //逆地理编码的方法
        var addresses: List<Address>? = null
        try {
            //通过经纬度获取当前的位置信息，类似于“北京市海淀区”，1表示需要返回一条结果信息
            addresses = geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var addressline = ""
        if (addresses != null && addresses.isNotEmpty()) {
            for (a in addresses) {
                addressline += (a.countryName + " "
                        + a.adminArea + " "
                        + a.locality + " "
                        + a.thoroughfare)
            }
        }
        return addressline
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 100 is the request made from the commit button. Granting only logs, while denial
        // offers a popup leading to the app's settings page.
        // An interrupted request answers with no results and shows nothing.
        if (requestCode == 100 && grantResults.isNotEmpty()) {
            // 通过请求码和授权结果数组判断
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("权限已获取", "权限已获取")
            } else {
                // The popup's button opens this app's settings page through ContactUtils, where
                // location can be granted by hand.
                XPopup.Builder(this)
                    .asCustom(
                        StyemGpsDelinePopupView(
                            this,
                            object : StyemGpsDelinePopupView.OnAuthenticateNowClick {
                                override fun onAuthenticateNow() {
                                    ContactUtils.getAppDetailSettingIntent(
                                        this@SellPublishAccountNextStepActivity
                                    )
                                }
                            },
                        )
                    )
                    .show()
            }
        }
    }
}
