/*
 * Collects a goods listing and submits it through postMerPubGoods: title, description, up to 12
 * screenshots, game area, price and spec/stock settings. It creates a new listing, or edits
 * goodsId when upType is "2". myImageList holds local paths, remote URLs and at most one empty
 * string, which marks the entry that opens the picker. An STS token requested on start builds
 * ossUtil. On commit, local images are uploaded first and replaced in place by the returned URLs
 * before submit runs. Spec and stock settings come back from RulesInventoryActivity through
 * onActivityResult.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.content.Context
import android.content.Intent
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.ScreenshotAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.bean.QryGameSrvBean
import com.example.tanwanmaoproject.bean.QryHotGameBean
import com.example.tanwanmaoproject.bean.Record
import com.example.tanwanmaoproject.bean.RulesInventoryBean
import com.example.tanwanmaoproject.databinding.ActivitySelfdrawnbusinessmajormerchantspublishaccountBinding
import com.example.tanwanmaoproject.ui.fragment.home.RulesInventoryActivity
import com.example.tanwanmaoproject.ui.viewmodel.PublishAccountViewModel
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
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.greenrobot.eventbus.EventBus

/**
 * 综合业务大卖家发布商品（自抽号、原始号、金币等）：标题、描述、截图、区服、价格，
 * 规格库存在 RulesInventoryActivity 里设置（单规格为库存数量，多规格为各规格的价格和库存）。
 * upType "1" 发布，"2" 修改 goodsId 对应的商品
 */
class SelfDrawnBusinessMajorMerchantsPublishAccountActivity :
    BaseVmActivity<ActivitySelfdrawnbusinessmajormerchantspublishaccountBinding, PublishAccountViewModel>() {

    /**
     * Resolved in initView from the extra or gameBean, and replaced by the goods' gameId when
     * editing. It drives the area query and the submission.
     */
    private var gameId = ""
    private var gameBean: QryHotGameBean? = null
    private var upType = ""
    private var goodsId = ""
    /**
     * Empty until an area is picked or loaded from the existing goods, and commit stops while it
     * is empty.
     */
    private var gameAreaId = ""
    /**
     * Null until RulesInventoryActivity returns. Type 1 means multiple specs, which exempts the
     * price field in commit.
     */
    private var rulesInventoryBean: RulesInventoryBean? = null
    private var publishAccountAdapter: ScreenshotAdapter? = null
    private val myImageList: MutableList<String> = mutableListOf()
    /**
     * Cap on real images. The picker entry is appended only while the list is below this cap.
     */
    private val maxSelectNum = 12
    private var ossUtil: OssUtil? = null

    companion object {
        /**
         * gameId 为空时取 bean 的 gameId；修改时只需 upType "2" 和 goodsId
         */
        fun startIntent(
            mContext: Context,
            gameId: String? = null,
            bean: QryHotGameBean? = null,
            record: Record? = null,
            upType: String = "1",
            goodsId: String = ""
        ) {
            val intent = Intent(mContext, SelfDrawnBusinessMajorMerchantsPublishAccountActivity::class.java)
            intent.putExtra("gameId", gameId)
            intent.putExtra("bean", bean)
            intent.putExtra("record", record)
            intent.putExtra("upType", upType)
            // An explicit goodsId wins. Otherwise the record's goodsId is used, or "" when there
            // is no record.
            intent.putExtra("goodsId", goodsId.ifEmpty { record?.goodsId ?: "" })
            mContext.startActivity(intent)
        }
    }

    override fun getViewBinding(): ActivitySelfdrawnbusinessmajormerchantspublishaccountBinding =
        ActivitySelfdrawnbusinessmajormerchantspublishaccountBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<PublishAccountViewModel> = PublishAccountViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "发布综合商品"
        upType = intent.getStringExtra("upType") ?: "1"
        goodsId = intent.getStringExtra("goodsId") ?: ""
        gameBean = intent.getSerializableExtra("bean") as QryHotGameBean?
        gameId = intent.getStringExtra("gameId")?.takeIf { it.isNotEmpty() } ?: gameBean?.gameId ?: ""
        mBinding.tvGameClassification.text = gameBean?.gameName ?: ""
        publishAccountAdapter = ScreenshotAdapter()
        mBinding.myDescribeRecyclerView.adapter = publishAccountAdapter
        if (upType == "2") {
            mBinding.tvCommit.text = "确认修改"
            mBinding.tvRulesInventory.text = "不修改"
        }
    }

    override fun initData() {
        if (upType == "2") {
            mViewModel.postUserQryPubGoodsDetail(goodsId)
        } else {
            // A new listing starts with only the picker entry. In edit mode the list is filled
            // when the goods detail arrives.
            myImageList.add("")
        }
        publishAccountAdapter?.setList(myImageList)
        // Requested in both modes, because nothing can be uploaded until its result creates
        // ossUtil.
        mViewModel.postStsToken()
    }

    override fun setListener() {
        publishAccountAdapter?.addChildClickViewIds(R.id.ivClose, R.id.myHeaderBg, R.id.myHeaderBgAdd)
        publishAccountAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivClose -> {
                    // Removing any entry re-adds the picker entry if it was missing, for example
                    // after deleting one of 12 images.
                    myImageList.removeAt(position)
                    if (!myImageList.contains("")) {
                        myImageList.add("")
                    }
                    publishAccountAdapter?.setList(myImageList)
                }

                R.id.myHeaderBg, R.id.myHeaderBgAdd -> {
                    // Only the empty picker entry opens the gallery, and taps on existing images
                    // do nothing here.
                    if (publishAccountAdapter?.getItem(position).isNullOrEmpty()) {
                        showPhoto()
                    }
                }
            }
        }
        mBinding.clGameAreaClothing.setOnClickListener {
            YUtils.showLoading(this, "加载中...")
            mViewModel.postQryGameSrv(gameId)
        }
        mBinding.clRulesInventory.setOnClickListener {
            RulesInventoryActivity.startIntent(this, upType, rulesInventoryBean)
        }
        mBinding.tvCommit.setOnClickListener { commit() }
    }

    private fun commit() {
        val goodsTitle = mBinding.edTitle.text.toString().trim()
        if (goodsTitle.isEmpty()) {
            ToastUtil.show("请输入标题")
            return
        }
        val goodsContent = mBinding.edDescribe.text.toString().trim()
        if (goodsContent.isEmpty()) {
            ToastUtil.show("请输入内容")
            return
        }
        // The picker entry alone does not count as an image.
        if (myImageList.none { it.isNotEmpty() }) {
            ToastUtil.show("请选择图片")
            return
        }
        if (gameAreaId.isEmpty()) {
            ToastUtil.show("请输选择游戏区服")
            return
        }
        // 发布时必须设置规格库存；修改时不设置则保留原来的
        if (upType != "2" && rulesInventoryBean == null) {
            ToastUtil.show("请设置规格库存")
            return
        }
        // 多规格按各规格的价格出售，单规格用这里的价格
        val price = mBinding.edCommodityPrice.text.toString().trim()
        // Example: with multiple specs (type 1), an empty price passes; otherwise "0" or "abc" is
        // rejected. In edit mode with no new specs the type is null, so a price is required.
        if (rulesInventoryBean?.type != 1 && (price.toDoubleOrNull() ?: 0.0) <= 0) {
            ToastUtil.show("请输入商品价格")
            return
        }
        YUtils.showLoading(this, if (upType == "2") "修改中..." else "发布中...")
        // Entries containing "http" count as already uploaded, and only the rest go to OSS.
        val uploadList = myImageList.filter { it.isNotEmpty() && !it.contains("http") }
        if (uploadList.isEmpty()) {
            submit(goodsTitle, goodsContent, price)
            return
        }
        // ossUtil is still null until the token result arrives, and the loading dialog is closed
        // before returning.
        if (ossUtil == null) {
            YUtils.hideLoading()
            ToastUtil.show("图片处理失败,请重试")
            return
        }
        ossUtil?.uploadMultipart(uploadList, object : OssUtil.OSSUploadHelperCallback {
            override fun onSuccess(allPathMap: MutableMap<String, String>?) {}

            override fun onSuccess(allPath: MutableList<String>?) {
                // 本地图片按顺序换成上传后的地址
                var index = 0
                // Example: [url1, local1, local2, ""] with returned [u2, u3] becomes [url1, u2,
                // u3, ""]. index counts local entries, so a shorter returned list leaves the
                // remaining local paths unchanged.
                for ((i, s) in myImageList.withIndex()) {
                    if (s.isNotEmpty() && !s.contains("http")) {
                        if ((allPath?.size ?: 0) > index) {
                            myImageList[i] = allPath!![index].trim()
                        }
                        index++
                    }
                }
                submit(goodsTitle, goodsContent, price)
            }

            override fun onSuccessben(allossbean: MutableList<OssAddBean>?) {}

            override fun onFailure(clientException: ClientException?, serviceException: ServiceException?) {
                YUtils.hideLoading()
                ToastUtil.show("图片处理失败,请重试")
            }

            override fun onProgres(progress: Int) {}
        })
    }

    private fun submit(goodsTitle: String, goodsContent: String, price: String) {
        // Empty entries are dropped before the images are joined. Without spec settings, the call
        // sends type -1, stock 0 and an empty spec list, and goodsId is sent only in edit mode.
        mViewModel.postMerPubGoods(
            goodsTitle,
            goodsContent,
            gameId,
            gameAreaId,
            price,
            MyUtils.getBackArrSt(myImageList.filter { it.isNotEmpty() }),
            rulesInventoryBean?.type ?: -1,
            rulesInventoryBean?.stock ?: 0,
            rulesInventoryBean?.spec ?: mutableListOf(),
            if (upType == "2") goodsId else ""
        )
    }

    private fun showPhoto() {
        // The picker may add only the remaining room, for example 12 minus 5 existing images gives
        // 7.
        val room = maxSelectNum - myImageList.count { it.isNotEmpty() }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(room)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(ImageCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
                    // The picker entry is removed so that new images follow the existing ones, and
                    // it is re-added at the end if room remains.
                    myImageList.remove("")
                    result?.forEach { media ->
                        val path = if (media?.isCompressed == true) media.compressPath ?: "" else media?.realPath ?: ""
                        if (path.isNotEmpty() && myImageList.size < maxSelectNum) {
                            myImageList.add(path)
                        }
                    }
                    if (myImageList.size < maxSelectNum) {
                        myImageList.add("")
                    }
                    publishAccountAdapter?.setList(myImageList)
                }

                override fun onCancel() {}
            })
    }

    private fun showDianLie(qryGameSrvList: MutableList<QryGameSrvBean?>) {
        val picker = OptionPicker(this)
        picker.setBackgroundResource(R.drawable.bg_ffffff_top_r12)
        // The picked position indexes the same list that labels the wheel, so it identifies the
        // server directly.
        picker.setOnOptionPickedListener { position, _ ->
            gameAreaId = qryGameSrvList[position]?.srvId.toString()
            mBinding.tvGameAreaClothing.text = qryGameSrvList[position]?.srvName
        }
        picker.setData(qryGameSrvList.map { it?.srvName ?: "" })
        picker.setDefaultPosition(0)
        picker.show()
    }

    override fun observe() {
        mViewModel.postStsTokenSuccess.observe(this) {
            // Each token result replaces ossUtil, and commit uses whichever instance exists at
            // that moment.
            ossUtil = OssUtil(
                this, "app/user/", it?.securityToken, it?.accessKeyId, it?.accessKeySecret,
                it?.endPoint, it?.bucketName
            )
            ossUtil?.OSSStas()
        }
        mViewModel.postQryGameSrvSuccess.observe(this) {
            YUtils.hideLoading()
            showDianLie(it)
        }
        mViewModel.postQryGameSrvFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        mViewModel.postUserQryPubGoodsDetailSuccess.observe(this) {
            mBinding.edTitle.setText(it?.goodsTitle ?: "")
            mBinding.edDescribe.setText(it?.goodsContent ?: "")
            myImageList.clear()
            // Existing image URLs are loaded in order and capped at 12, and the picker entry is
            // added only when there is room.
            it?.imgs?.split(",")?.filter { s -> s.isNotEmpty() }?.take(maxSelectNum)?.let { list -> myImageList.addAll(list) }
            if (myImageList.size < maxSelectNum) {
                myImageList.add("")
            }
            publishAccountAdapter?.setList(myImageList)
            // A missing gameId keeps the one from the intent. The loaded area id lets the edited
            // goods pass commit's area check.
            gameId = it?.gameId ?: gameId
            mBinding.tvGameClassification.text = it?.gameName ?: ""
            gameAreaId = it?.gameAreaId ?: ""
            mBinding.tvGameAreaClothing.text = it?.gameAreaName ?: ""
            mBinding.edCommodityPrice.setText(it?.price ?: "")
        }
        mViewModel.postUserQryPubGoodsDetailFail.observe(this) {
            ToastUtil.show(it)
        }
        mViewModel.postMerPubGoodsSuccess.observe(this) {
            YUtils.hideLoading()
            if (upType == "2") {
                // Edits post a sticky MessageStatusBean(101) before finishing. New listings
                // instead open the published page with the returned id.
                EventBus.getDefault().postSticky(MessageStatusBean(101))
                ToastUtil.show("修改成功")
            } else {
                SuccessfullyPublishedActivity.startIntent(this, it?.id)
            }
            finish()
        }
        mViewModel.postMerPubGoodsFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 规格库存页以 101 返回 "rulesInventoryBean"
        if (requestCode == 101 && resultCode == 101) {
            // Type 1 shows the spec count and any other type shows the single stock. A result
            // without the extra sets the bean to null and shows stock 0.
            rulesInventoryBean = data?.getSerializableExtra("rulesInventoryBean") as RulesInventoryBean?
            mBinding.tvRulesInventory.text = if (rulesInventoryBean?.type == 1) {
                "多规格 ${rulesInventoryBean?.spec?.size ?: 0}个"
            } else {
                "库存 ${rulesInventoryBean?.stock ?: 0}"
            }
        }
    }
}
