// Backend server stand-in (the real marketplace backend can't be had): the one list of endpoint areas.
// To add an area: write XxxRoutes.kt with `object XxxRoutes : Area { override fun register(r: Routes) { ... } }`
// and add one line below.
package com.example.tanwanmaoproject.server

object Areas {
    val all: List<Area> = listOf(
        LoginRoutes,        // 登录：sendSms, login, authThirdLogin, userFastLogin
        UserRoutes,         // 用户资料、绑定手机、实名
        GoodsRoutes,        // 商品详情、想要、收藏、下架、同类推荐、上下架数量、订单评价
        StoreRoutes,        // 店铺搜索、店铺商品
        SellOrderRoutes,    // 卖家订单、卖家交付账号密码
        MessageRoutes,      // 聊天里发送商品
        FileRoutes,         // STS、上传、/files/、OSS 替身、占位图片
        WebPages,           // 网页（privacy/... 等，兜底 "/"）
    )
}
