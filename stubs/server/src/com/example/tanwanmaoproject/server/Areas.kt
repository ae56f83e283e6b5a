// Backend server stand-in (the real marketplace backend can't be had): the one list of endpoint areas.
// To add an area: write XxxRoutes.kt with `object XxxRoutes : Area { override fun register(r: Routes) { ... } }`
// and add one line below.
package com.example.tanwanmaoproject.server

object Areas {
    val all: List<Area> = listOf(
        LoginRoutes,        // 登录：sendSms, login, authThirdLogin, userFastLogin
        UserRoutes,         // 用户资料、绑定手机、实名
        GoodsRoutes,        // 商品详情、想要、收藏、下架、同类推荐、上下架数量、订单评价
        StoreRoutes,        // 店铺搜索、店铺商品、店铺信息、店铺的游戏、关注店铺、店铺评价
        HomeRoutes,         // 首页、游戏、游戏主页、商品列表与筛选、搜索、热门搜索词
        SellOrderRoutes,    // 卖家订单、卖家交付账号密码
        OrderRoutes,        // 商品管理（我发布的商品、删除、重新上架）、买家订单与操作、售后
        MessageRoutes,      // 聊天里发送商品
        FileRoutes,         // STS、上传、/files/、OSS 替身、占位图片
        PayRoutes,          // 购买、租号、收银台、支付、回收报价
        AreasRoutes,        // 专区（租号、限售游戏菜单，特价综合商品）、商家业务套餐、保证金、开通业务
        MyRoutes,           // 我的：关注、粉丝、访客、收藏、足迹、钱包明细、提现记录
        TamauthRoutes,      // tamauth SDK：租号订单上号、心跳
        SellRoutes,         // 卖号、出租发布、自动上号授权（滑块页、短信）、综合商品发布
        SigningRoutes,      // 签约：证件照登记、身份证校验、提交视频认证（审核结果写回 qryMyInfo 的 videoState）
        UpdateRoutes,       // 版本更新：版本检查、安装包 /download/
        WebPages,           // 网页（privacy/... 等，兜底 "/"）
    )
}
