/*
 * Centered popup that renders imgUrl as a QR code and lets the user save it or report payment.
 * createQRCode turns the string into a 200 by 200 bitmap, which is both displayed and handed to
 * the save helper. dismiss is overridden to call onClickCenter, so every close path ends in that
 * callback. The paid button fires onIHavePaid first and onClickCenter right after.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.utils.DonwloadSaveImg
import com.example.tanwanmaoproject.utils.ImageLoader
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.lxj.xpopup.core.CenterPopupView

import java.util.Hashtable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScanCodePayPopupView(
    var mContext: Context,
    var type: String = "",
    var onClickListener: OnClickListener,
    var imgUrl: String,
) : CenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.popupview_scan_code_pay
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Type values "10", "20" and "30" switch the layout to its alternate variant: the title
        // and both mix images are hidden, and the heading and instruction texts are replaced.
        if (type == "10" || type == "20" || type == "30") {
            findViewById<TextView>(R.id.tvRenZhenTitle).visibility = GONE
            findViewById<TextView>(R.id.tvTittleContent).text = "微信支付"
            findViewById<ImageView>(R.id.ivMix1).visibility = GONE
            findViewById<ImageView>(R.id.ivMix2).visibility = GONE
            findViewById<TextView>(R.id.tvRenZhenTitle1).text = "保存二维码后，进入微信，点击右上角“扫一扫”，导入二维码，扫码完成支付"
        }

        // The bitmap may be null when imgUrl is empty or encoding fails; the save button reuses
        // this same bitmap object.
        val bitmap = createQRCode(imgUrl, 200, 200)
        ImageLoader.loadBitmapImage(mContext, findViewById<ImageView>(R.id.ivRenZhen), bitmap)
        findViewById<TextView>(R.id.tvKaiTong).setOnClickListener {
            // The save is launched in GlobalScope on the main thread, so it is not cancelled when
            // the popup closes.
            GlobalScope.launch(Dispatchers.Main) {
                DonwloadSaveImg.donwloadImg(mContext, bitmap)
            }
        }
        findViewById<TextView>(R.id.tvKaiTong1).setOnClickListener {
            onClickListener.onIHavePaid()
            dismiss()
        }
    }

    /**
     * Any close, including a tap outside or the paid button, goes through here and notifies
     * onClickCenter after the base dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        onClickListener.onClickCenter()
    }

    interface OnClickListener {

        fun onClickCenter()
        fun onIHavePaid();
    }

    fun createQRCode(codestring: String?, width: Int, height: Int): Bitmap? {
        try {
            // Returns null for an empty or null string, for a non-positive size, or when the
            // writer throws WriterException.
            if (TextUtils.isEmpty(codestring)) {
                return null;
            }
            if (width <= 0 || height <= 0) {
                return null;
            }
            // Hints: UTF-8 text, the highest error-correction level H, and a two-module quiet zone
            // around the code.
            val hs = Hashtable<EncodeHintType, String>()
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hs.put(EncodeHintType.ERROR_CORRECTION, "H");
            hs.put(EncodeHintType.MARGIN, "2")

            val multiFormatWriter = QRCodeWriter()
            val matrix = multiFormatWriter.encode(codestring, BarcodeFormat.QR_CODE, width, height, hs)

            // Black for set modules, white otherwise
            val pixels = IntArray(width * height)
            // Fills the array row by row: the module at column x, row y lands at index y * width +
            // x, so (3, 2) in a 200-wide image goes to 403.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = -0x1000000
                    } else {
                        pixels[y * width + x] = -0x1;
                    }
                }
            }

            val bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap

        } catch (e: WriterException) {
        }
        return null;
    }
}
