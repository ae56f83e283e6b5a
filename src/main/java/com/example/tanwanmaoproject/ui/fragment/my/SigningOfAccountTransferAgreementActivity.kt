/*
 * Runs a multi-step account-transfer signing flow: a ViewPager of step fragments with a progress
 * header of icons, labels and connector lines above it. startIntent passes a videoState and a JSON
 * list of failed step codes. initData builds the page list from those extras, attaches it to the
 * pager and highlights the header for the first page. setPage advances through the list. In state
 * 3, stepping past the last failed step submits a video check through MyViewModel, and its success
 * observer closes the screen; a MessageFinishBean event with isFinish also closes it.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment

import com.example.tanwanmaoproject.adapter.ImproveInformationPageAdapter
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageFinishBean
import com.example.tanwanmaoproject.databinding.ActivitySigningofaccounttransferagreementBinding
import com.example.tanwanmaoproject.net.http.MyConfig
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.AuthenticationFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.IdentityCardAuthenticationFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.SignAnAgreementFragment
import com.example.tanwanmaoproject.ui.fragment.my.signingfgt.VideoAuthenticationFragment
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SigningOfAccountTransferAgreementActivity :
    BaseVmActivity<ActivitySigningofaccounttransferagreementBinding, MyViewModel>() {

    /**
     * Index of the pager item now shown and of its fragment in myFragmentList; starts at 0 and
     * only grows, through setPage.
     */
    private var page = 0
    /**
     * 0 means the full four-step flow; 3 means only the steps listed in failStepsList are redone.
     * Any other value adds no fragments.
     */
    private var videoState = 0
    /**
     * Step codes parsed from the "failSteps" extra, in order; in state 3 its size decides when
     * setPage submits instead of paging.
     */
    val failStepsList: MutableList<Int> = ArrayList<Int>()
    /**
     * Pager pages in display order; page indexes into it, so it must be filled before the adapter
     * is set.
     */
    private val myFragmentList = ArrayList<Fragment>()

    override fun getViewBinding(): ActivitySigningofaccounttransferagreementBinding {
        return ActivitySigningofaccounttransferagreementBinding.inflate(layoutInflater)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageFinishBean?) {
        // A null event or one with isFinish false is ignored.
        if (event != null && event.isFinish) {
            finish()
        }
    }

    override fun initView() {
    }

    override fun initData() {
        // Blanks the video URL, emergency phone, extra image and stored APPLY_NO before any page
        // is built, so the steps start from empty values.
        MyConfig.videoUrl = ""
        MyConfig.emergencyPhone = ""
        MyConfig.videoExtraImg = ""
        MySPUtils.getInstance().put(SpConstant.APPLY_NO,"");
        // Gson reads the extra as a JSON array such as "[1,3]" and yields a list of Ints that is
        // appended in the same order.
        failStepsList.addAll(
            Gson().fromJson<List<Int>>(
                intent.getStringExtra("failSteps"),
                object : TypeToken<ArrayList<Int?>?>() {}.type
            )
        )
        videoState = intent.getIntExtra("videoState", 0)

        when (videoState) {
            0 -> {

                // Full flow: all four steps in fixed order, matching the order of the header
                // sections.
                myFragmentList.add(IdentityCardAuthenticationFragment())
                myFragmentList.add(SignAnAgreementFragment())
                myFragmentList.add(AuthenticationFragment())
                myFragmentList.add(VideoAuthenticationFragment())
            }


            3 -> {

                // Retry flow: fragments and visible header sections come only from the failed step
                // codes.
                upDateView()
            }
        }

        // The adapter gets the list after it is filled, so the pager shows exactly the pages built
        // above.
        getMBinding().myViewPager.adapter =
            ImproveInformationPageAdapter(supportFragmentManager, myFragmentList!!)


        // Lights the header for whatever fragment sits first, so in state 3 it starts at the first
        // failed step, not at identity.
        choseView(myFragmentList!![0])
    }

    /**
     * Moves one page forward. With failSteps [1,3] in state 3, the first call moves page to 1, the
     * video step. The next makes page 2, which equals the list size, so the check is submitted and
     * the pager does not move.
     */
    fun setPage() {
        page++
        if (videoState == 3 && page >= failStepsList.size) {
            mViewModel.postSubmitVideoCheck()
            return
        }
        // Pager position and header highlight are both driven from the same page index, keeping
        // them in step.
        getMBinding().myViewPager.setCurrentItem(page)
        choseView(myFragmentList[page])
    }

    /**
     * Writes the given text into the title bar's title view.
     */
    fun setTitle(title: String) {
        getMBinding().myTitleBar.tvTitle.text = title
    }

    override fun observe() {
        // Closes the screen once the video check submission reports success; this is the end of
        // the state-3 flow.
        mViewModel.postSubmitVideoCheckSuccess.observe(this) {
            finish()
        }
    }

    override fun viewModelClass() = MyViewModel::class.java

    /**
     * Sets selected/activated states by fragment type, not by page index. Each later step turns on
     * all sections of earlier steps plus its own, giving a cumulative progress bar. An unlisted
     * type leaves the header unchanged.
     */
    private fun choseView(step: Fragment) {
        when (step) {
            is IdentityCardAuthenticationFragment -> {
                getMBinding().ivVerifyIdentity.setSelected(true)
                getMBinding().tvVerifyIdentity.setSelected(true)
                getMBinding().viewLiner1.setActivated(true)
                getMBinding().viewLiner2.setActivated(false)
                getMBinding().ivSignAnAgreement.setSelected(false)
                getMBinding().tvSignAnAgreement.setSelected(false)
                getMBinding().viewLiner3.setActivated(false)
                getMBinding().viewLiner4.setActivated(false)
                getMBinding().ivInformationScreenshot.setSelected(false)
                getMBinding().tvInformationScreenshot.setSelected(false)
                getMBinding().viewLiner5.setActivated(false)
                getMBinding().viewLiner6.setActivated(false)
                getMBinding().ivCertificationSuccessful.setSelected(false)
                getMBinding().tvCertificationSuccessful.setSelected(false)
            }

            is SignAnAgreementFragment -> {
                getMBinding().ivVerifyIdentity.setSelected(true)
                getMBinding().tvVerifyIdentity.setSelected(true)
                getMBinding().viewLiner1.setActivated(true)
                getMBinding().viewLiner2.setActivated(true)
                getMBinding().ivSignAnAgreement.setSelected(true)
                getMBinding().tvSignAnAgreement.setSelected(true)
                getMBinding().viewLiner3.setActivated(false)
                getMBinding().viewLiner4.setActivated(false)
                getMBinding().ivInformationScreenshot.setSelected(false)
                getMBinding().tvInformationScreenshot.setSelected(false)
                getMBinding().viewLiner5.setActivated(false)
                getMBinding().viewLiner6.setActivated(false)
                getMBinding().ivCertificationSuccessful.setSelected(false)
                getMBinding().tvCertificationSuccessful.setSelected(false)
            }

            is AuthenticationFragment -> {
                getMBinding().ivVerifyIdentity.setSelected(true)
                getMBinding().tvVerifyIdentity.setSelected(true)
                getMBinding().viewLiner1.setActivated(true)
                getMBinding().viewLiner2.setActivated(true)
                getMBinding().ivSignAnAgreement.setSelected(true)
                getMBinding().tvSignAnAgreement.setSelected(true)
                getMBinding().tvInformationScreenshot.setSelected(true)
                getMBinding().viewLiner3.setActivated(true)
                getMBinding().viewLiner4.setActivated(true)
                getMBinding().ivInformationScreenshot.setSelected(true)
                getMBinding().ivInformationScreenshot.setSelected(true)
                getMBinding().viewLiner5.setActivated(false)
                getMBinding().viewLiner6.setActivated(false)
                getMBinding().ivCertificationSuccessful.setSelected(false)
                getMBinding().tvCertificationSuccessful.setSelected(false)
            }

            is VideoAuthenticationFragment -> {
                getMBinding().ivVerifyIdentity.setSelected(true)
                getMBinding().tvVerifyIdentity.setSelected(true)
                getMBinding().viewLiner1.setActivated(true)
                getMBinding().viewLiner2.setActivated(true)
                getMBinding().ivSignAnAgreement.setSelected(true)
                getMBinding().tvSignAnAgreement.setSelected(true)
                getMBinding().tvInformationScreenshot.setSelected(true)
                getMBinding().viewLiner3.setActivated(true)
                getMBinding().viewLiner4.setActivated(true)
                getMBinding().ivInformationScreenshot.setSelected(true)
                getMBinding().ivInformationScreenshot.setSelected(true)
                getMBinding().viewLiner5.setActivated(true)
                getMBinding().viewLiner6.setActivated(true)
                getMBinding().ivCertificationSuccessful.setSelected(true)
                getMBinding().tvCertificationSuccessful.setSelected(true)
            }
        }
    }

    // 只显示未通过的步骤，并按顺序加入对应页面
    private fun upDateView() {
        // Every header section and connector is hidden first; the loop below re-shows only those
        // tied to failed steps.
        getMBinding().llVerifyIdentity.visibility = View.GONE
        getMBinding().llStartLine.visibility = View.GONE
        getMBinding().llSignAnAgreement.visibility = View.GONE
        getMBinding().llCenterLine.visibility = View.GONE
        getMBinding().llInformationScreenshot.visibility = View.GONE
        getMBinding().llEndLine.visibility = View.GONE
        getMBinding().llCertificationSuccessful.visibility = View.GONE

        for (i in 0 until failStepsList.size) {
            // Codes map 1 to identity, 2 to screenshot and 3 to video. Any other code adds no page
            // and shows nothing.
            when (failStepsList[i]) {
                1 -> {
                    getMBinding().llVerifyIdentity.visibility = View.VISIBLE

                    // The start connector is left hidden when identity is the last failed step,
                    // since nothing follows it.
                    if (i == failStepsList.size - 1) {
                    } else {
                        getMBinding().llStartLine.visibility = View.VISIBLE
                    }

                    myFragmentList!!.add(IdentityCardAuthenticationFragment())
                }

                2 -> {
                    // Code 2 shows only the screenshot section; no connector and no sign-agreement
                    // page is added for it.
                    getMBinding().llInformationScreenshot.visibility = View.VISIBLE
                    myFragmentList!!.add(AuthenticationFragment())
                }

                3 -> {
                    // The end connector appears whenever more than one step failed, whatever
                    // position the video step holds. For example, [1,3] shows start line, end line
                    // and both sections.
                    if (1 < failStepsList.size) {
                        getMBinding().llEndLine.visibility = View.VISIBLE
                    }
                    getMBinding().llCertificationSuccessful.visibility = View.VISIBLE
                    myFragmentList!!.add(VideoAuthenticationFragment())
                }
            }
        }
    }

    companion object {
        /**
         * failSteps must be a JSON int array string, because initData parses it with Gson;
         * videoState picks the full or retry flow.
         */
        fun startIntent(mContext: Context, videoState: Int, failSteps: String) {

            val intent = Intent(mContext, SigningOfAccountTransferAgreementActivity::class.java)
            intent.putExtra("videoState", videoState)
            intent.putExtra("failSteps", failSteps)
            mContext.startActivity(intent)
        }
    }
}
