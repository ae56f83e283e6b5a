/*
 * Holds the fields for confirming a received account quote: game, area, goods id and image, fee
 * strings, quote amounts, both users' nicknames and avatars, a MyConFsBean list and closeMsec.
 */
package com.example.tanwanmaoproject.bean

data class AccRecvConfirmBean(
    val areaName: String,
    val bindFee: String,
    val plateFee: String,
    val gameName: String,
    val goodsId: Int,
    val goodsImg: String,
    val maxQuoteAmt: String,
    val pubAccUserHeadImg: String,
    val permFee: String,
    val pubAccUserNickName: String,
    val quoteNum: String,
    val recvAccUserHeadImg: String,
    val recvQuoteAmt: String,
    val confs: MutableList<MyConFsBean>,
    val recvAccUserNickName: String,
    val closeMsec: Long

)
