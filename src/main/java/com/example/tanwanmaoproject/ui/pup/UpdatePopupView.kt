/*
 * Shows a centered update prompt filled from a VersionCheckVerBean, then walks a permission chain
 * before handing off to okClick when the user taps the update button. The tap first requests
 * MANAGE_EXTERNAL_STORAGE through XXPermissions. Only when that is granted does
 * checkInstallPermission ask InstallUtils about installing unknown-source apps. If that check is
 * granted, the popup dismisses and then calls okClick. If it is denied, an AlertDialog appears
 * that can open the install-permission settings.
 */
package com.example.tanwanmaoproject.ui.pup

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.VersionCheckVerBean
import com.example.tanwanmaoproject.view.MediumBoldTextView
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.core.CenterPopupView
import com.maning.updatelibrary.InstallUtils

class UpdatePopupView(
    val mActivity: AppCompatActivity,
    var versionBean: VersionCheckVerBean? = null,
    val okClick: () -> Unit,
) : CenterPopupView(mActivity) {

    private var tvVersion: MediumBoldTextView? = null;
    private var tvVersionContext: MediumBoldTextView? = null;
    private var tvCancel: TextView? = null;
    private var tvUpSylste: TextView? = null;

    override fun initPopupContent() {
        super.initPopupContent()
        tvVersion = findViewById(R.id.tvVersion)
        tvVersionContext = findViewById(R.id.tvVersionContext)
        tvCancel = findViewById(R.id.tvCancel)
        tvUpSylste = findViewById(R.id.tvUpSylste)
        // A forceUpdate of 1 shows the cancel button and 2 hides it; any other value, or a null
        // bean, leaves whatever visibility the layout sets.
        if (versionBean?.forceUpdate == 1) {
            tvCancel?.visibility = View.VISIBLE
        } else if (versionBean?.forceUpdate == 2) {
            tvCancel?.visibility = View.GONE
        }
        tvVersion?.setText(versionBean?.version)
        tvVersionContext?.setText(versionBean?.remark)
        tvCancel?.setOnClickListener {
            dismiss()
        }
        tvUpSylste?.setOnClickListener {
            // If the storage permission is refused, nothing happens and the popup stays open, so
            // the user can tap update again.
            XXPermissions.with(
                mActivity
            ).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request() { all, never ->
                if (all) {
                    checkInstallPermission()
                }
            }
        }
    }

    /**
     * 检查权限
     */
    private fun checkInstallPermission() {
        //先获取是否有安装未知来源应用的权限
        InstallUtils.checkInstallPermission(mActivity,
            object : InstallUtils.InstallPermissionCallBack {
                override fun onGranted() {
                    dismiss()
                    okClick()
                }

                // The dialog's cancel button only closes the dialog; the update popup itself stays
                // showing.
                override fun onDenied() {
                    val dialog = AlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("必须授权才能安装APK，请设置允许安装")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("设置") { dialog, which ->
                            InstallUtils.openInstallPermissionSetting(
                                mActivity,
                                object : InstallUtils.InstallPermissionCallBack {
                                    override fun onGranted() {
                                        dismiss()
                                        okClick()
                                    }

                                    // A denial after returning from settings only shows a toast;
                                    // the popup stays open and okClick is not called.
                                    override fun onDenied() {
                                        Toast.makeText(context, "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show()
                                    }
                                })
                        }
                        .create()
                    dialog.show()

                }
            }
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_update
    }
}
