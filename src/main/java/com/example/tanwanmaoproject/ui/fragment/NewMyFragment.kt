/*
 * Drives a user-center screen. It loads a banner once, and it refreshes the profile and the system
 * config every time the screen resumes or is shown again. Requests go through MyViewModel, and
 * their results come back on LiveData streams registered in observe(). Those streams fill the
 * avatar, nickname, balances, buyer and seller order badges and counters, and decide whether the
 * banner and wallet block are visible. Click listeners send each tile to its own activity, or to a
 * web page whose URL comes from an SpConstant field. The last non-empty banner list is kept in a
 * field so the banner's click handler can look up the tapped item by position.
 */
package com.example.tanwanmaoproject.ui.fragment

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.example.tanwanmaoproject.adapter.NewMyBannerAdapter
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.bean.QryBannerBean
import com.example.tanwanmaoproject.databinding.FragmentNewmyBinding
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.WebViewActivity
import com.example.tanwanmaoproject.ui.fragment.home.NewMerchantHomepageActivity2
import com.example.tanwanmaoproject.ui.fragment.my.AfterSalesOrdersActivity
import com.example.tanwanmaoproject.ui.fragment.my.CommodityManagementActivity
import com.example.tanwanmaoproject.ui.fragment.my.FansActivity
import com.example.tanwanmaoproject.ui.fragment.my.MyAttentionActivity
import com.example.tanwanmaoproject.ui.fragment.my.MyCollectionActivity
import com.example.tanwanmaoproject.ui.fragment.my.MyFootprintActivity
import com.example.tanwanmaoproject.ui.fragment.my.MyWalletActivity
import com.example.tanwanmaoproject.ui.fragment.my.OnlineServiceActivity
import com.example.tanwanmaoproject.ui.fragment.my.PurchaseOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.SalesOrderActivity
import com.example.tanwanmaoproject.ui.fragment.my.SettingActivity
import com.example.tanwanmaoproject.ui.fragment.my.VisitorActivity
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.umeng.analytics.MobclickAgent
import com.youth.banner.indicator.CircleIndicator

/**
 * The overrides viewModelClass and getViewBinding name the view model and binding types this
 * fragment works with through the base class's mViewModel and mBinding.
 */
class NewMyFragment : BaseVmFragment<FragmentNewmyBinding, MyViewModel>() {

    /**
     * Null until the first non-empty banner result arrives, then replaced on each non-empty one.
     * The banner click handler indexes into it, so it must be the same list handed to the adapter.
     */
    private var qryBannerList: MutableList<QryBannerBean>? = null

    override fun initData() {
        // Banners are requested only here, with type "1". They are not requested again on resume,
        // unlike the user-center data.
        mViewModel.postQryBanner("1")
    }

    override fun initView() {}


    /**
     * When the host switches fragments with hide/show, onResume is not called again, so this is
     * the path that refreshes the data when the tab becomes visible once more.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Both requests are repeated on every show. The observers rewrite every field, so
            // repeated results simply overwrite the earlier ones.
            mViewModel.postQryUserCenter()
            mViewModel.postCommonQrySysConfig()

        }

    }

    /**
     * Covers returning from any activity this screen opens, so counts and balances changed there
     * are reloaded.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.postQryUserCenter()
        mViewModel.postCommonQrySysConfig()
    }

    override fun setListener() {
        mBinding.llCollect.setOnClickListener {
            //我的收藏
            MyCollectionActivity.startIntent(requireContext())
        }
        mBinding.llFootprint.setOnClickListener {
            //我的足迹
            MyFootprintActivity.startIntent(requireContext())
        }

        mBinding.llFollow.setOnClickListener {
            //我的关注
            MyAttentionActivity.startIntent(requireContext())
        }
        mBinding.llFans.setOnClickListener {
            //我的粉丝
            FansActivity.startIntent(requireContext())
        }

        mBinding.llVisitor.setOnClickListener {
            //我的访客
            VisitorActivity.startIntent(requireContext())
        }

        mBinding.ivSetting.setOnClickListener {
            //设置
            SettingActivity.startIntent(requireContext())
        }

        mBinding.tvHomePage.setOnClickListener {
            //首页
            val id  = MySPUtils.getInstance().myUserInfo.uid
            NewMerchantHomepageActivity2.startIntent(requireContext(),id)
        }

        mBinding.clMyWallet.setOnClickListener {
            //我的钱包
            MyWalletActivity.startIntent(requireContext())
        }

        // All four buy tiles pass "0" as the first argument, and the second argument differs per
        // tile: 1, 2, 0 and 3 in order.
        mBinding.clBuyMenu1.setOnClickListener {
            //买入列表
            PurchaseOrderActivity.startIntent(requireContext(),"0","1")
        }

        mBinding.clBuyMenu2.setOnClickListener {
            //买入列表
            PurchaseOrderActivity.startIntent(requireContext(),"0","2")
        }

        mBinding.clBuyMenu3.setOnClickListener {
            //买入列表
            PurchaseOrderActivity.startIntent(requireContext(),"0","0")
        }

        mBinding.clBuyMenu4.setOnClickListener {
            //买入列表
            PurchaseOrderActivity.startIntent(requireContext(),"0","3")
        }

        // The buy-side after-sales tile passes "1", while the sold-side one passes "2". The same
        // activity serves both lists.
        mBinding.clBuyMenu5.setOnClickListener {
            //售后
            AfterSalesOrdersActivity.startIntent(requireContext(),"1")
        }


        // Mirrors the buy tiles: same argument pairs ("0" with 1, 2, 0, 3), but opening
        // SalesOrderActivity.
        mBinding.clISoldIt1.setOnClickListener {
            //售出列表
            SalesOrderActivity.startIntent(requireContext(),"0","1")
        }

        mBinding.clISoldIt2.setOnClickListener {
            //售出列表
            SalesOrderActivity.startIntent(requireContext(),"0","2")
        }

        mBinding.clISoldIt3.setOnClickListener {
            //售出列表
            SalesOrderActivity.startIntent(requireContext(),"0","0")
        }

        mBinding.clISoldIt4.setOnClickListener {
            //售出列表
            SalesOrderActivity.startIntent(requireContext(),"0","3")
        }

        mBinding.clISoldIt5.setOnClickListener {
            //售出售后
            AfterSalesOrdersActivity.startIntent(requireContext(),"2")
        }


        mBinding.clCommodityManagement.setOnClickListener {
            //商品管理
            CommodityManagementActivity.startIntent(requireContext())
        }

        mBinding.clMoreFunction1.setOnClickListener {
            //客服
            MobclickAgent.onEvent(requireContext(), "Home_service")
            OnlineServiceActivity.startIntent(requireContext())
        }

        mBinding.clMoreFunction2.setOnClickListener {
           //认证招商
            val url = SpConstant.Signed_Merchants_URL
            WebViewActivity.startIntent(requireContext(),url,"认证招商")
        }

        mBinding.clMoreFunction3.setOnClickListener {
            //平台规则
            val url = SpConstant.Signed_platformrules_URL
            WebViewActivity.startIntent(requireContext(),url,"平台规则")
        }

        mBinding.clMoreFunction4.setOnClickListener {
            //交易须知
            val url = SpConstant.Signed_Notice_URL
            WebViewActivity.startIntent(requireContext(),url,"交易须知")
        }

        mBinding.clMoreFunction5.setOnClickListener {
            //安全中心
            MobclickAgent.onEvent(requireContext(), "Home_secure")
            val url = SpConstant.Signed_Safety_URL
            WebViewActivity.startIntent(requireContext(),url,"安全中心")
        }

        mBinding.clMoreFunction6.setOnClickListener {
            //投诉通道
            MobclickAgent.onEvent(requireContext(), "Home_complaint")
            val url = SpConstant.Signed_complain_URL
            WebViewActivity.startIntent(requireContext(),url,"投诉通道")
        }

        mBinding.clMoreFunction7.setOnClickListener {
            //防骗提醒
            val url = SpConstant.Signed_Guide_URL
            WebViewActivity.startIntent(requireContext(),url,"防骗提醒")
        }

    }

    override fun viewModelClass(): Class<MyViewModel> {
        return MyViewModel::class.java
    }

    override fun getViewBinding(): FragmentNewmyBinding {
        // Inflated without a parent container. The base class decides how the root view is used.
        val binding = FragmentNewmyBinding.inflate(layoutInflater)
        return binding
    }

    override fun observe() {
        // Each emission rewrites the whole header and every badge. The safe calls mean a null
        // payload hides every badge, and the balance fields then read "0".
        mViewModel.postQryUserCenterSuccess.observe(this, Observer {

            //用户中心用户头像
            GlideUtils.loadFilletedCorner(mBinding.myHeader,it?.headImg ?: "",1)
            //昵称
            mBinding.tvNickName.text = it?.nickName


            // The status icon appears if any one of the four flags equals 1. A missing flag or a
            // null payload compares as false, so the icon is hidden.
            if (it?.accBigSeller == 1 || it?.hireBigSeller == 1 || it?.permCoverMer == 1 ||it?.compositeBigSeller ==1){
                mBinding.ivStatus.visibility = View.VISIBLE
            }else{
                mBinding.ivStatus.visibility = View.GONE
            }

            //可提现金额
            mBinding.tvAvailableAmountMoney.text = it?.balance ?: "0"
            //冻结金额
            mBinding.tvCodeMoney.text =  it?.freezeAmt ?: "0"

            //自己是买家  待付款
            if (it?.buyerTips?.waitPayNum ?:0 >0){
                // The condition reads as (count ?: 0) > 0. A null count gives 0 > 0 and hides the
                // badge, while a count of 3 shows "3". Zero and negative counts are hidden the
                // same way.
                mBinding.tvEndNum.visibility = View.VISIBLE
                mBinding.tvEndNum.text = it?.buyerTips?.waitPayNum.toString()
            }else{
                mBinding.tvEndNum.visibility = View.GONE
            }

            //自己是买家  待发货
            if (it?.buyerTips?.waitSendNum ?: 0 >0){
                mBinding.tvBuyOrderNums.visibility = View.VISIBLE
                mBinding.tvBuyOrderNums.text = it?.buyerTips?.waitSendNum.toString()
            }else{
                mBinding.tvBuyOrderNums.visibility = View.GONE
            }

            //自己是买家  待收货
            if (it?.buyerTips?.waitRecvNum ?: 0 >0){
                mBinding.tvBuyRecive.visibility = View.VISIBLE
                mBinding.tvBuyRecive.text = it?.buyerTips?.waitRecvNum .toString()
            }else{
                mBinding.tvBuyRecive.visibility = View.GONE
            }

            //自己是买家  已取消
            if (it?.buyerTips?.endNum ?: 0 >0){
                mBinding.tvCancelNum.visibility = View.VISIBLE
                mBinding.tvCancelNum.text = it?.buyerTips?.endNum.toString()
            }else{
                mBinding.tvCancelNum.visibility = View.GONE
            }

            //自己是买家  售后
            if (it?.buyerTips?.afsaleNum ?: 0 > 0){
                mBinding.tvBuyRefund.visibility = View.VISIBLE
                mBinding.tvBuyRefund.text = it?.buyerTips?.afsaleNum.toString()
            }else{
                mBinding.tvBuyRefund.visibility = View.GONE
            }

            //自己是卖家   待收货款
            if (it?.salerTips?.waitPayNum ?: 0 >0){
                // Seller badges follow the same rule as the buyer ones, reading salerTips instead
                // of buyerTips.
                mBinding.tvSalerTipsendNum.visibility = View.VISIBLE
                mBinding.tvSalerTipsendNum.text = it?.salerTips?.waitPayNum.toString()
            }else{
                mBinding.tvSalerTipsendNum.visibility = View.GONE
            }


            //自己是卖家   待发货
            if (it?.salerTips?.waitSendNum ?: 0  > 0){
                // Hidden with GONE, like every other badge, so the tile's layout can close the gap
                // when the count is 0.
                mBinding.tvISoldItNums.visibility = View.VISIBLE
                mBinding.tvISoldItNums.text = it?.salerTips?.waitSendNum.toString()
            }else{
                mBinding.tvISoldItNums.visibility =  View.GONE
            }

            //自己是卖家   我已经发货了 等待对方收货
            if (it?.salerTips?.waitRecvNum ?: 0 > 0){
                mBinding.tvTakeDelivery.visibility = View.VISIBLE
                mBinding.tvTakeDelivery.text = it?.salerTips?.waitRecvNum.toString()
            }else{
                mBinding.tvTakeDelivery.visibility = View.GONE
            }

            //自己是卖家   已取消
            if (it?.salerTips?.endNum ?: 0 > 0){
                mBinding.tvSalerTipsCancelNum.visibility = View.VISIBLE
                mBinding.tvSalerTipsCancelNum.text = it?.salerTips?.endNum.toString()
            }else{
                mBinding.tvSalerTipsCancelNum.visibility = View.GONE
            }

            //自己是卖家   售后
            if (it?.salerTips?.afsaleNum ?: 0 > 0){
                mBinding.tvAfterSales.visibility = View.VISIBLE
                mBinding.tvAfterSales.text = it?.salerTips?.afsaleNum.toString()
            }else{
                mBinding.tvAfterSales.visibility =  View.GONE
            }

            // The first four counters show 0 when userTitlesNumber is missing. The visitor counter
            // reads it with a safe call.
            mBinding.tvCollectNumber.text = (it?.userTitlesNumber?.collectGoodsNum ?: 0).toString()
            mBinding.tvFootprintNumber.text = (it?.userTitlesNumber?.browseGoodsNum ?: 0).toString()
            mBinding.tvFollowNumber.text = (it?.userTitlesNumber?.careUserNumber ?: 0).toString()
            mBinding.tvFansNumber.text = (it?.userTitlesNumber?.fanUserNumber ?: 0).toString()
            mBinding.tvVisitorNumber.text = it?.userTitlesNumber?.visitorUserNumber.toString()

        })

        mViewModel.postQryBannerSuccess.observe(this, Observer {
            // Reads it.size directly, so this observer expects a non-null list.
            Log.e("NewMyFragment","item.size" + it.size)
           // An empty result only hides the banner. qryBannerList keeps whatever non-empty list it
           // held before.
           if (it.size == 0){
            mBinding.myMinBanner.visibility = View.GONE
           }else{
               qryBannerList = it
               mBinding.myMinBanner.visibility = View.VISIBLE
               // Pages advance every 3000 ms.
               mBinding.myMinBanner.setLoopTime(3000)
               // A fresh adapter is built on each non-empty emission, so the displayed pages
               // always match the list just stored in qryBannerList.
               mBinding.myMinBanner.setAdapter(NewMyBannerAdapter(requireContext(), qryBannerList!!))
                   .addBannerLifecycleObserver(this)
                   .setIndicator(CircleIndicator(requireContext()))
               // The listener looks up the tapped item by position. With jumpType "1" it opens
               // jumpTarget in the web view, passing navBar as a string. With "2" it switches
               // MainActivity to index 1. Any other value does nothing. The cast needs the host
               // activity to be MainActivity, or it throws.
               mBinding.myMinBanner.setOnBannerListener { data, position ->
                   val item = qryBannerList?.get(position)
                   if (item?.jumpType == "1") {
                       //1跳转URL
                       WebViewActivity.startIntent(requireContext(), item.jumpTarget, navBar = item.navBar.toString())
                   } else if (item?.jumpType == "2") {
                       //2切换主页面第二个页签
                       (activity as MainActivity).setFragmentPosition(1)

                   }
               }
           }
        })

        mViewModel.postCommonQrySysConfigSuccess.observe(this, Observer {
            // The wallet block is shown only when showMypack equals 1. A null config or any other
            // value hides it, though its click listener stays attached.
            if(it?.showMypack==1) {
                mBinding.clMyWallet.visibility = View.VISIBLE
            } else {
                mBinding.clMyWallet.visibility = View.GONE
            }
        })

    }

}
