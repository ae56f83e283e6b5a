/*
 * Bottom sheet for adding or editing one specification: its image, name, price and stock. If a
 * specBean is given, the fields are prefilled, the button reads as modify, and that same bean is
 * handed back to the listener. Picking the image is left to the host. Tapping clImg calls
 * onClickPhone, and the host then returns the chosen path through setPath, which stores it in
 * myPath and swaps the placeholder for the image. Commit checks image, name, price and stock in
 * that order, toasting the first missing one, then reports all values as strings and dismisses.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.bean.SpecBean
import com.example.tanwanmaoproject.utils.GlideUtils
import com.lxj.xpopup.core.BottomPopupView
import com.makeramen.roundedimageview.RoundedImageView
import com.yechaoa.yutilskt.ToastUtil
import java.util.regex.Pattern

//设置规格库存
class SetSpecificationInventoryPopupView(
    var mContext: Context,
    var specBean: SpecBean? = null,
    var onBackListener: OnBackListener
) :
    BottomPopupView(mContext) {

    interface OnBackListener {
        // 规格图片  规格名称  规格价格  规格数量
        fun onBackInputContext(path: String, guiGeName: String, guiGePrice: String, guiGeNum: String,specBean: SpecBean?)

        fun onClickPhone()
    }

    private var ivGoodsImg: RoundedImageView? = null

    private var llTianJia: LinearLayout? = null

    /**
     * Called by the host after onClickPhone. A non-empty path needs initPopupContent to have run
     * first, because ivGoodsImg is dereferenced with !!.
     */
    fun setPath(path: String) {
        myPath = path
        if(path.isNotEmpty()) {
            llTianJia?.visibility = View.GONE
            ivGoodsImg?.visibility = View.VISIBLE
            GlideUtils.loadFilletedCorner(ivGoodsImg!!, path)
        }else{
            llTianJia?.visibility = View.VISIBLE
            ivGoodsImg?.visibility = View.GONE
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_setspecificationinventory
    }

    private var edName: EditText? = null

    private var tvCommit: TextView? = null
    private var edKuCun: EditText? = null
    private var edCommodityPrice: EditText? = null

    /**
     * Holds the chosen image path. An empty value makes commit stop with the add-image toast.
     */
    private var myPath  = ""
    override fun initPopupContent() {
        super.initPopupContent()
        edName = findViewById(R.id.edName)
        tvCommit = findViewById(R.id.tvCommit)
        llTianJia = findViewById(R.id.llTianJia)
        ivGoodsImg = findViewById(R.id.ivGoodsImg)
        edKuCun = findViewById(R.id.edKuCun)
        edCommodityPrice = findViewById(R.id.edCommodityPrice)

        // Seeding myPath from the bean lets an existing specification pass the image check without
        // picking an image again.
        specBean?.apply {
            myPath = this.img ?: ""
        }

        edCommodityPrice?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The unescaped dot matches any single character. For text like "12." (length 3),
                // the filter caps the field at 5 characters, which leaves two places after the
                // point.
                val p = Pattern.compile("^\\d+.$").matcher(s)
                if (p.matches()) {
                    edCommodityPrice?.apply {
                        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(s!!.length + 2))
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }


        findViewById<ConstraintLayout>(R.id.clImg).setOnClickListener {
                onBackListener.onClickPhone()
        }

        tvCommit?.setOnClickListener {

            // Only emptiness is checked. Values reach the listener as the raw strings that were
            // typed.
            if (myPath.isEmpty()) {
                ToastUtil.show("请添加规格图片")
                return@setOnClickListener
            }

            val context = edName?.text.toString()
            if (context.isEmpty()) {
                ToastUtil.show("请输入规格名称")
                return@setOnClickListener
            }
            val price = edCommodityPrice?.text.toString()
            if (price.isEmpty()) {
                ToastUtil.show("请输入规格价格")
                return@setOnClickListener
            }
            val num = edKuCun?.text.toString()
            if (num.isEmpty()) {
                ToastUtil.show("请输入规格数量")
                return@setOnClickListener
            }

            onBackListener.onBackInputContext(myPath, context, price, num,specBean)
            dismiss()
        }


        // Edit mode: the button label changes and the fields are filled from the bean.
        specBean?.apply {
            tvCommit?.text = "确认修改"
            if(specBean?.img.isNullOrEmpty()){
                llTianJia?.visibility = View.VISIBLE
                ivGoodsImg?.visibility = View.GONE
            }else{
                llTianJia?.visibility = View.GONE
                ivGoodsImg?.visibility = View.VISIBLE
            }
            // A null image is passed to the loader as an empty string.
            GlideUtils.loadFilletedCorner(ivGoodsImg!!, specBean?.img?:"")
            edCommodityPrice?.setText(specBean?.price.toString())
            edName?.setText(specBean?.title)
            edKuCun?.setText(specBean?.stock.toString())
        }
    }

}
