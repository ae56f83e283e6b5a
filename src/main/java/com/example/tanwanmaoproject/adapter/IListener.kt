package com.example.tanwanmaoproject.adapter

/**
 *    desc  : App消息监听接口，处理消息
 */
interface IListener {

    /** 通知所有activity */
    fun notifyAllActivity(type : Int, status : String?, msg : String?)
}
