/*
 * Receives the upload result for the sell publish screen. On success it swaps local image entries
 * in the host's myImageList for the uploaded paths, one by one in list order, and then submits the
 * form through mViewModel. The counter indexXiaBiao and the list itself live on the host activity
 * and are changed here, so the list must be complete before uploading begins. A failure hides the
 * loading indicator and shows a toast asking the user to retry.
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
class PriceCommitCallback(private val hostActivity: SellPublishAccountNextStepActivity): OssUtil.OSSUploadHelperCallback {
    /**
     * Unused by this screen; submission comes only from the list-based onSuccess.
     */
    override fun onSuccessben(allossbean: MutableList<OssAddBean>?) {

    }

    override fun onSuccess(allPathMap: MutableMap<String, String>?) {

    }

    override fun onSuccess(allPath: MutableList<String>?) {
        // Counter restarts at zero so results are consumed from the start of allPath.
        hostActivity.indexXiaBiao = 0
        hostActivity.myImageList.forEachIndexed { index, s ->
            if(s.isNotEmpty() && !s.contains("http")){
                if(allPath!!.size > hostActivity.indexXiaBiao){
                    hostActivity.myImageList[index] = allPath[hostActivity.indexXiaBiao].trim()
                }
                hostActivity.indexXiaBiao += 1
            }
        }

        // Empty entries are skipped so MyUtils.getBackArrSt receives only filled image slots.
        val listAll: MutableList<String> = mutableListOf()
        hostActivity.myImageList.forEach { s ->
            if(s.isNotEmpty()){
                listAll.add(s)
            }
        }

        // upType "1" goes to postSubmitSellOrder; every other value goes to
        // postUserUpdatePubGoods, which adds gameAreaName.
        if(hostActivity.upType == "1"){
            // confs!! throws if sellPublishAccountNextStepBean or its confs is null.
            hostActivity.mViewModel.postSubmitSellOrder(hostActivity.sellPublishAccountNextStepBean?.goodsTitle?:"",hostActivity.sellPublishAccountNextStepBean?.goodsContent?:"",hostActivity.sellPublishAccountNextStepBean?.gameId?: "",hostActivity.sellPublishAccountNextStepBean?.gameAreaId?: "",hostActivity.sellPublishAccountNextStepBean?.confs!!,hostActivity.sellPublishAccountNextStepBean?.gameAcc?:"",hostActivity.sellPublishAccountNextStepBean?.gamePwd?:"",hostActivity.price,hostActivity.pushAddress,MyUtils.getBackArrSt(listAll),hostActivity.permCoverId?:"",hostActivity.selectPer?:"",hostActivity.goodsId,hostActivity.connectMobile,hostActivity.connectQq,hostActivity.connectWx,hostActivity.tradeStartTime,hostActivity.mBinding.tvEndTime.getText().toString(),hostActivity.mBinding.ivRadeo.isSelected)
        }else{
            hostActivity.mViewModel.postUserUpdatePubGoods(hostActivity.sellPublishAccountNextStepBean?.goodsTitle?:"",hostActivity.sellPublishAccountNextStepBean?.goodsContent?:"",hostActivity.sellPublishAccountNextStepBean?.gameId?: "",hostActivity.sellPublishAccountNextStepBean?.gameAreaId?: "",hostActivity.sellPublishAccountNextStepBean?.gameAreaName?:"",hostActivity.sellPublishAccountNextStepBean?.confs!!,hostActivity.sellPublishAccountNextStepBean?.gameAcc?:"",hostActivity.sellPublishAccountNextStepBean?.gamePwd?:"",hostActivity.price?:"",hostActivity.pushAddress,MyUtils.getBackArrSt(listAll),hostActivity.permCoverId?:"",hostActivity.selectPer?:"",hostActivity.goodsId,hostActivity.connectMobile,hostActivity.connectQq,hostActivity.connectWx,hostActivity.tradeStartTime,hostActivity.mBinding.tvEndTime.getText().toString(),hostActivity.mBinding.ivRadeo.isSelected)
        }
    }

    /**
     * Hiding the loading indicator first keeps the screen usable after the upload fails.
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
