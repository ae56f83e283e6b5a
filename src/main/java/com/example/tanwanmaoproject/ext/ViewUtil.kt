/*
 * Shows a notice popup with the given message that a touch outside can't close and that is
 * destroyed on dismiss; confirming clears all MySPUtils data and opens MainActivity, while cancel
 * does nothing.
 */
package com.example.tanwanmaoproject.ext

import android.app.Activity
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tuicore.util.MySPUtils

fun Activity.showAuthenticationPopup(msg: String) {
     XPopup.Builder(this)
        .dismissOnTouchOutside(false).isDestroyOnDismiss(true)
        .asCustom(ConfirmPopupView(this, "提示", msg,
            "","确定", object : ConfirmPopupView.OnClickListener {
                override fun onCenter() {
                    // Clearing runs before navigation, so the stored data is already gone when
                    // MainActivity starts.
                    MySPUtils.getInstance().clear()
                    MainActivity.startIntent(this@showAuthenticationPopup)
                }

                override fun onCancel() {

                }

            })).show()

}
