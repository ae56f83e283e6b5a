/*
 * Edits a product's stock rule, either one quantity (type 0) or a list of specifications with
 * image, name, price and stock each (type 1). The launching intent supplies an optional
 * RulesInventoryBean and an upType string, which set the radio indicators, the counter and the
 * spec list. An STS token is requested at start, and its arrival in observe builds the OssUtil
 * uploader. Specs are added or edited through SetSpecificationInventoryPopupView, whose photo
 * button opens PictureSelector and passes the chosen path back through setPath. On confirm, local
 * image paths are uploaded, swapped in order for the returned URLs, and the bean goes back to the
 * caller with result code 101.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.adapter.SpecAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.RulesInventoryBean
import com.example.tanwanmaoproject.bean.SpecBean
import com.example.tanwanmaoproject.databinding.ActivityRulesinventoryBinding
import com.example.tanwanmaoproject.ui.pup.SetSpecificationInventoryPopupView
import com.example.tanwanmaoproject.ui.viewmodel.RulesInventoryViewModel
import com.example.tanwanmaoproject.utils.GlideEngine
import com.example.tanwanmaoproject.utils.ImageCompressEngine
import com.example.tanwanmaoproject.utils.oss.OssAddBean
import com.example.tanwanmaoproject.utils.oss.OssUtil
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 库存规则
 */
class RulesInventoryActivity :
    BaseVmActivity<ActivityRulesinventoryBinding, RulesInventoryViewModel>() {
    /**
     * Holds the popup that is open now, so the gallery callback can pass the picked path into it;
     * each add or edit replaces it.
     */
    var setSpecificationInventoryPopupView: SetSpecificationInventoryPopupView? = null
        /**
         * Filled from the caller's extra, then rebuilt on confirm and sent back as the result.
         */
        private var rulesInventoryBean: RulesInventoryBean? = null
        var specAdapter: SpecAdapter? = null
        /**
         * Follows whichever radio is selected; the confirm handler branches on it.
         */
        private var type = 0//0单选1多选

    /**
     * Given to SpecAdapter and checked by both radio handlers; when it is "2", the mode can't be
     * switched.
     */
    private var upType = ""//进来的状态
    /**
     * The one list shared with the adapter; each edit changes it in place, then calls setList to
     * refresh.
     */
    var specList: MutableList<SpecBean> = arrayListOf()
    /**
     * Null until the token response arrives; confirming with local images before then is refused.
     */
    private var ossUtil: OssUtil? = null
    override fun getViewBinding() = ActivityRulesinventoryBinding.inflate(layoutInflater)

    override fun initView() {
        // If the extra is absent, toString on null yields the text "null", so upType is never
        // null.
        upType = intent.getStringExtra("upType").toString()


        specAdapter = SpecAdapter(upType)
        mBinding.myRecyclerView.adapter = specAdapter
        specAdapter?.setList(specList)

    }

    override fun initData() {
        // A caller that passes no bean gets null here, which leaves the default single-quantity
        // mode.
        rulesInventoryBean = intent.getSerializableExtra("rulesInventoryBean") as RulesInventoryBean?
        Log.e("aa", "------------gson---" + Gson().toJson(rulesInventoryBean))
        if (rulesInventoryBean != null) {
            type = rulesInventoryBean!!.type
            if (type == 0) {
                mBinding.ivDanXuan.isSelected = true
                mBinding.ivDuoXuan.isSelected = false
                // Single mode restores only the stock into the counter.
                mBinding.tvNumber.setText(rulesInventoryBean!!.stock.toString())
            } else if (type == 1) {
                mBinding.ivDanXuan.isSelected = false
                mBinding.ivDuoXuan.isSelected = true
                // Multi mode requires the bean to carry a non-null spec list, or the !! throws.
                specList.addAll(rulesInventoryBean!!.spec!!)
                specAdapter?.setList(specList)
            }
        } else {
            if (type == 0) {
                mBinding.ivDanXuan.isSelected = true
                mBinding.ivDuoXuan.isSelected = false
            } else if (type == 1) {
                mBinding.ivDanXuan.isSelected = false
                mBinding.ivDuoXuan.isSelected = true
            }
        }
        // Asked for early so ossUtil is likely ready by the time the user confirms.
        mViewModel.postStsToken()
    }

    override fun setListener() {
        //监听数量文本框是否修改
        mBinding.tvNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An emptied field is refilled with "1", so the later toInt calls don't meet an
                // empty string; the nested setText fires this watcher again, but the text is then
                // non-empty, so it stops there.
                if (s.toString().isEmpty()) {
                    mBinding.tvNumber.setText("1")
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        specAdapter?.addChildClickViewIds(R.id.tvDelete, R.id.tvBianJi)
        specAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvDelete -> {
                    // Removes the item at the tapped position, then re-sets the list so the rows
                    // reindex.
                    specList.remove(specList[position])
                    specAdapter?.setList(specList)
                }
                R.id.tvBianJi -> {
                    // Passing the existing SpecBean opens the popup in edit mode for that row.
                    setSpecificationInventoryPopupView = SetSpecificationInventoryPopupView(this@RulesInventoryActivity, specList[position], object : SetSpecificationInventoryPopupView.OnBackListener {
                        override fun onClickPhone() {
                            PictureSelector.create(this@RulesInventoryActivity).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).setCompressEngine(ImageCompressEngine()).forResult(object : OnResultCallbackListener<LocalMedia?> {
                                override fun onResult(result: ArrayList<LocalMedia?>?) {
                                    // Only the first result is read, since at most one image can
                                    // be picked; the compressed path wins when present, otherwise
                                    // realPath, and a null result gives an empty path.
                                    val path = if (result != null && result[0]?.isCompressed == true) {
                                        result[0]?.compressPath ?: ""
                                    } else {
                                        result?.get(0)?.realPath ?: ""
                                    }
                                    setSpecificationInventoryPopupView?.setPath(path)
                                }

                                override fun onCancel() {}
                            })
                        }

                        override fun onBackInputContext(path: String, guiGeName: String, guiGePrice: String, guiGeNum: String, specBean: SpecBean?) {

                            // Editing changes the existing bean in place; guiGeNum must be plain
                            // digits for toInt to succeed.
                            val specBean1 = if (specBean != null) {//编辑
                                specBean.img = path
                                specBean.title = guiGeName
                                specBean.stock = guiGeNum.toInt()
                                specBean.price = guiGePrice//售价
                                specBean
                            } else {
                                SpecBean(img = path, price = guiGePrice, stock = guiGeNum.toInt(), title = guiGeName)
                            }

                            // Puts the edited bean back at the row that was tapped.
                            specList[position] = specBean1
                            specAdapter?.setList(specList)
                        }
                    })

                    // The popup ignores outside touches and the back key, so it closes only
                    // through its own controls.
                    XPopup.Builder(this@RulesInventoryActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(setSpecificationInventoryPopupView).show()
                }
            }
        }
        mBinding.tvTitleRight.setOnClickListener {
            when (type) {
                0 -> {
                    // Single mode returns only the counter value.
                    rulesInventoryBean = RulesInventoryBean(type, mBinding.tvNumber.text.toString().toInt())
                    val intent = Intent()
                    intent.putExtra("rulesInventoryBean", rulesInventoryBean)
                    setResult(101, intent)
                    finish()
                }
                1 -> {
                    // Multi mode needs at least one spec before it can return.
                    if (specList.isEmpty()) {
                        ToastUtil.show("请添加一个规格")
                        return@setOnClickListener
                    }
                    var listImg: MutableList<String> = arrayListOf()
                    specList.forEach {
                        // A non-empty img without "http" counts as a local file still to upload;
                        // for example a gallery path is collected, while an already uploaded URL
                        // is skipped.
                        if (!it?.img.isNullOrEmpty() && !it?.img!!.contains("http")) {
                            listImg.add(it.img)
                        }
                    }
                    //先保存图片，然后把图片返回拼接成完整的path
                    if (listImg.size > 0) {
                        // The token has not arrived yet, so a fresh one is requested and the user
                        // is asked to tap again.
                        if (ossUtil == null) {
                            mViewModel.postStsToken()
                            ToastUtil.show("图片处理失败,请重试")
                            return@setOnClickListener
                        }
                        YUtils.showLoading(this, "图片保存中...")
                        upFileImages(listImg)
                    } else {
                        // No image needs uploading, so the bean is returned at once; the counter
                        // value is included as well.
                        rulesInventoryBean = RulesInventoryBean(type, mBinding.tvNumber.text.toString().toInt(), specList)
                        val intent = Intent()
                        intent.putExtra("rulesInventoryBean", rulesInventoryBean)
                        setResult(101, intent)
                        finish()
                    }
                }
            }
        }

        mBinding.llDanXuan.setOnClickListener {
            // upType "2" keeps the mode fixed.
            if (upType == "2") {
                return@setOnClickListener
            }
            type = 0
            mBinding.ivDanXuan.isSelected = true
            mBinding.ivDuoXuan.isSelected = false
        }

        mBinding.llDuoXuan.setOnClickListener {
            if (upType == "2") {
                return@setOnClickListener
            }
            type = 1
            mBinding.ivDanXuan.isSelected = false
            mBinding.ivDuoXuan.isSelected = true
        }

        mBinding.tvJian.setOnClickListener {
            // Stops at 1, so the counter never goes below it through this button.
            if (mBinding.tvNumber.text.toString().toInt() > 1) {
                mBinding.tvNumber.setText((mBinding.tvNumber.text.toString().toInt() - 1).toString())
            }
        }
        mBinding.tvJia.setOnClickListener {
            // Increments only while the value differs from 100, so 99 becomes 100 and then stays
            // there.
            if (mBinding.tvNumber.text.toString().toInt() != 100) {
                mBinding.tvNumber.setText((mBinding.tvNumber.text.toString().toInt() + 1).toString())
            }
        }

        mBinding.tvAddSpecifications.setOnClickListener {//添加规则
            // A null spec opens the popup in add mode.
            setSpecificationInventoryPopupView = SetSpecificationInventoryPopupView(this@RulesInventoryActivity, null, object : SetSpecificationInventoryPopupView.OnBackListener {
                override fun onClickPhone() {
                    PictureSelector.create(this@RulesInventoryActivity).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).setCompressEngine(ImageCompressEngine()).forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: ArrayList<LocalMedia?>?) {
                            val path = if (result != null && result[0]?.isCompressed == true) {
                                result[0]?.compressPath ?: ""
                            } else {
                                result?.get(0)?.realPath ?: ""
                            }
                            setSpecificationInventoryPopupView?.setPath(path)
                        }

                        override fun onCancel() {}
                    })
                }

                override fun onBackInputContext(path: String, guiGeName: String, guiGePrice: String, guiGeNum: String, specBean: SpecBean?) {

                    val specBean1 = if (specBean != null) {//编辑
                        specBean.img = path
                        specBean.title = guiGeName
                        specBean.stock = guiGeNum.toInt()
                        specBean.price = guiGePrice//售价
                        specBean
                    } else {
                        SpecBean(img = path, price = guiGePrice, stock = guiGeNum.toInt(), title = guiGeName)
                    }

                    // New specs are placed at the front of the list.
                    if (specList.size > 0) {
                        specList.add(0, specBean1)
                    } else {
                        specList.add(specBean1)
                    }
                    specAdapter?.setList(specList)
                }
            })
            XPopup.Builder(this@RulesInventoryActivity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(setSpecificationInventoryPopupView).show()
        }
    }

    override fun observe() {
        mViewModel.postStsTokenSuccess.observe(this) {
            // Each token response builds a new uploader aimed at the "app/guigeimg/" prefix, using
            // the token, key and endpoint fields from the response.
            ossUtil = OssUtil(this@RulesInventoryActivity, "app/guigeimg/", it?.securityToken, it?.accessKeyId, it?.accessKeySecret, it?.endPoint, it?.bucketName)
            ossUtil?.OSSStas()
        }
    }

    /**
     * Cursor into the returned URL list, shared across specs during one pass.
     */
    private var indexXiaBiao = 0
    private fun upFileImages(upListImage: MutableList<String>) {
        ossUtil?.uploadMultipart(upListImage, object : OssUtil.OSSUploadHelperCallback {
            override fun onSuccess(allPathMap: Map<String, String>?) {}
            override fun onProgres(progress: Int) {}
            // Walks specList with the same local-path test used to build listImg, so the n-th
            // local image gets the n-th URL. For example, specs [local A, http B, local C] with
            // allPath [u1, u2] become A=u1, C=u2, and B is untouched. The pairing is by position
            // only, so it holds when allPath lists URLs in upload order.
            override fun onSuccess(allPath: List<String>?) {
                indexXiaBiao = 0
                for (i in specList.indices) {
                    if (!specList[i]?.img.isNullOrEmpty() && !specList[i]?.img!!.contains("http")) {
                        // If fewer URLs come back than local images, the rest keep their local
                        // paths, though the cursor still advances.
                        if (allPath!!.size > indexXiaBiao) {
                            specList[i]?.img = allPath.get(indexXiaBiao).trim()
                        }
                        indexXiaBiao++
                    }
                }
                rulesInventoryBean = RulesInventoryBean(type, mBinding.tvNumber.text.toString().toInt(), specList)
                YUtils.hideLoading()
                val intent = Intent()
                intent.putExtra("rulesInventoryBean", rulesInventoryBean)
                setResult(101, intent)
                finish()
                Log.e("aa", "---------gson==" + Gson().toJson(rulesInventoryBean))
            }

            override fun onSuccessben(allossbean: List<OssAddBean>?) {}
            // On failure the list is left as it was, so the next confirm uploads the same local
            // images again.
            override fun onFailure(clientException: ClientException?, serviceException: ServiceException?) {
                YUtils.hideLoading()
                ToastUtil.show("图片处理失败,请重试")
            }
        })
    }

    override fun viewModelClass() = RulesInventoryViewModel::class.java

    companion object {
        /**
         * Starts the screen for result with request code 101; the defaults, upType "1" and no
         * bean, open a new rule in single mode.
         */
        fun startIntent(
            mActivity: AppCompatActivity,
            upType: String = "1",
            rulesInventoryBean: RulesInventoryBean? = null,
        ) {
            val intent = Intent(mActivity, RulesInventoryActivity::class.java)
            intent.putExtra("rulesInventoryBean", rulesInventoryBean)
            intent.putExtra("upType", upType)
            mActivity.startActivityForResult(intent, 101)
        }
    }
}
