package com.solnonia.tamauth.api.service

import com.solnonia.tamauth.api.Wrapper
import com.solnonia.tamauth.api.data.req.HireHeartReq
import com.solnonia.tamauth.api.data.req.LoginReq
import com.solnonia.tamauth.api.data.resp.HireHeartResp
import com.solnonia.tamauth.api.data.resp.LoginResp
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 开放接口（ApiConfig.HOST）
 */
interface OpenService {

    /** 悬赏认领订单鉴权 */
    @POST("hireOrderAutoLogin")
    suspend fun hireOrderAutoLogin(@Body req: LoginReq): Wrapper<LoginResp>

    /** 悬赏心跳 */
    @POST("hireHeart")
    suspend fun hireHeart(@Body req: HireHeartReq): Wrapper<HireHeartResp>
}
