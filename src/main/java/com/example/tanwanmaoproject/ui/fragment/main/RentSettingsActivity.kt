/*
 * Edits rent prices for a rental listing and returns them as a string map. The six inputs are tied
 * to map keys through the lazy fields map, whose insertion order drives both the prefill and the
 * collection. Confirm requires a whole-number minimum of at least 1 hour and an hourly price above
 * 0. It then checks each optional price before setting result code 102 and finishing.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.app.Activity
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.RentSettingsBackBean
import com.example.tanwanmaoproject.databinding.ActivityRentsettingsBinding
import com.yechaoa.yutilskt.ToastUtil

/**
 * 租金设置：起租时长、时租（必填），10小时、包天、包周、包夜价格（选填，填了须大于 0）。
 * 确定后以结果码 102 返回，"rentSettingsBackBean" 里的 myHashMap 键为
 * startHireLen、price、tenHourPrice、dayHirePrice、weekHirePrice、eveningHirePrice
 */
class RentSettingsActivity : BaseVmActivity<ActivityRentsettingsBinding, BaseViewModel>() {

    companion object {
        fun startIntent(mActivity: Activity, rentSettingsBackBean: RentSettingsBackBean?) {
            val intent = Intent(mActivity, RentSettingsActivity::class.java)
            intent.putExtra("rentSettingsBackBean", rentSettingsBackBean)
            mActivity.startActivityForResult(intent, 102)
        }
    }

    override fun getViewBinding(): ActivityRentsettingsBinding =
        ActivityRentsettingsBinding.inflate(layoutInflater)

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    /** 输入框与 myHashMap 的键 */
    private val fields by lazy {
        // linkedMapOf keeps insertion order, so prefill and validation visit the boxes in this
        // order. The lazy delegate delays reading mBinding until first use.
        linkedMapOf(
            "startHireLen" to mBinding.edStartHireLen,
            "price" to mBinding.edPrice,
            "tenHourPrice" to mBinding.edTenHourPrice,
            "dayHirePrice" to mBinding.edDayHirePrice,
            "weekHirePrice" to mBinding.edWeekHirePrice,
            "eveningHirePrice" to mBinding.edEveningHirePrice
        )
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "租金设置"
        // 回填上次设置的（编辑时为商品原有的）
        val old = intent.getSerializableExtra("rentSettingsBackBean") as RentSettingsBackBean?
        old?.myHashMap?.let { map ->
            for ((key, editText) in fields) {
                val value = map[key]?.toString() ?: ""
                // Values are turned into strings first, so a stored null, the text "null" and "0"
                // all leave the box empty, while "0.0" would still be shown.
                if (value.isNotEmpty() && value != "null" && value != "0") {
                    editText.setText(value)
                }
            }
        }
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            // Non-numeric or decimal input such as "1.5" gives null, which becomes 0 and fails the
            // check.
            val startHireLen = mBinding.edStartHireLen.text.toString().trim().toIntOrNull() ?: 0
            if (startHireLen < 1) {
                ToastUtil.show("请输入起租时长（小时）")
                return@setOnClickListener
            }
            if ((mBinding.edPrice.text.toString().trim().toDoubleOrNull() ?: 0.0) <= 0) {
                ToastUtil.show("请输入时租价格")
                return@setOnClickListener
            }
            val myHashMap: HashMap<String?, Any?> = HashMap()
            myHashMap["startHireLen"] = startHireLen.toString()
            for ((key, editText) in fields) {
                if (key == "startHireLen") continue
                val text = editText.text.toString().trim()
                // Example: "" passes and is stored as an empty string. "abc" or "0" fails, and the
                // toast names that box by its hint text.
                if (text.isNotEmpty() && (text.toDoubleOrNull() ?: 0.0) <= 0) {
                    ToastUtil.show("请输入正确的${editText.hint}")
                    return@setOnClickListener
                }
                myHashMap[key] = text
            }
            val intent = Intent()
            intent.putExtra("rentSettingsBackBean", RentSettingsBackBean(myHashMap))
            setResult(102, intent)
            finish()
        }
    }
}
