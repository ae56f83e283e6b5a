/*
 * Handles the image upload result for the sell publish screen. On success it replaces each local
 * entry in the host's myImageList, in order, with the next path from the upload result, then sends
 * the whole form through the host's view model. The host's indexXiaBiao counts how many results
 * have been used, and myImageList is rewritten in place, so the host must fill that list before
 * the upload starts. On failure it hides the loading indicator and shows a retry toast.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.example.tanwanmaoproject.utils.MyUtils
import com.example.tanwanmaoproject.utils.oss.OssAddBean
import com.example.tanwanmaoproject.utils.oss.OssUtil
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 图片上传完成后，用上传结果替换本地图片路径并提交发布
 */
class NewPriceCommitCallback(private val hostActivity: SellPublishAccountNextStepActivity):
    OssUtil.OSSUploadHelperCallback {
    /**
     * Left empty, so of these callbacks only the list-based onSuccess leads to a submit.
     */
    override fun onSuccessben(allossbean: MutableList<OssAddBean>?) {

    }

    override fun onSuccess(allPathMap: MutableMap<String, String>?) {

    }

    override fun onSuccess(allPath: MutableList<String>?) {
        // Reset so every call starts mapping from the first element of allPath.
        hostActivity.indexXiaBiao = 0
        hostActivity.myImageList.forEachIndexed { index, s ->
            if(s.isNotEmpty() && !s.contains("http")){
                if(allPath!!.size > hostActivity.indexXiaBiao){
                    hostActivity.myImageList[index] = allPath[hostActivity.indexXiaBiao].trim()
                }
                hostActivity.indexXiaBiao += 1
            }
        }

        // Blank slots are dropped before the list is passed to MyUtils.getBackArrSt.
        val listAll: MutableList<String> = mutableListOf()
        hostActivity.myImageList.forEach { s ->
            if(s.isNotEmpty()){
                listAll.add(s)
            }
        }

        // "1" calls postSubmitSellOrder; any other value calls postUserUpdatePubGoods, which also
        // takes gameAreaName.
        if(hostActivity.upType == "1"){
            // confs!! throws if the bean or its confs is null; the end time is read from tvEndTime
            // at the moment of submit.
            hostActivity.mViewModel.postSubmitSellOrder(hostActivity.sellPublishAccountNextStepBean?.goodsTitle?:"",hostActivity.sellPublishAccountNextStepBean?.goodsContent?:"",hostActivity.sellPublishAccountNextStepBean?.gameId?: "",hostActivity.sellPublishAccountNextStepBean?.gameAreaId?: "",hostActivity.sellPublishAccountNextStepBean?.confs!!,hostActivity.sellPublishAccountNextStepBean?.gameAcc?:"",hostActivity.sellPublishAccountNextStepBean?.gamePwd?:"",hostActivity.price,hostActivity.pushAddress,MyUtils.getBackArrSt(listAll),hostActivity.permCoverId?:"",hostActivity.selectPer?:"",hostActivity.goodsId,hostActivity.connectMobile,hostActivity.connectQq,hostActivity.connectWx,hostActivity.tradeStartTime,hostActivity.mBinding.tvEndTime.getText().toString(),hostActivity.mBinding.ivRadeo.isSelected)
        }else{
            hostActivity.mViewModel.postUserUpdatePubGoods(hostActivity.sellPublishAccountNextStepBean?.goodsTitle?:"",hostActivity.sellPublishAccountNextStepBean?.goodsContent?:"",hostActivity.sellPublishAccountNextStepBean?.gameId?: "",hostActivity.sellPublishAccountNextStepBean?.gameAreaId?: "",hostActivity.sellPublishAccountNextStepBean?.gameAreaName?:"",hostActivity.sellPublishAccountNextStepBean?.confs!!,hostActivity.sellPublishAccountNextStepBean?.gameAcc?:"",hostActivity.sellPublishAccountNextStepBean?.gamePwd?:"",hostActivity.price?:"",hostActivity.pushAddress,MyUtils.getBackArrSt(listAll),hostActivity.permCoverId?:"",hostActivity.selectPer?:"",hostActivity.goodsId,hostActivity.connectMobile,hostActivity.connectQq,hostActivity.connectWx,hostActivity.tradeStartTime,hostActivity.mBinding.tvEndTime.getText().toString(),hostActivity.mBinding.ivRadeo.isSelected)
        }

    }

    /**
     * The loading indicator is hidden here so the screen does not stay blocked after a failed
     * upload.
     */
    override fun onFailure(
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        YUtils.hideLoading()
        ToastUtil.show("图片处理失败,请重试")

    }

    override fun onProgres(progress: Int) {

    }
}
