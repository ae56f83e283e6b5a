/*
 * Makes text look heavier by stroking the glyph outlines as well as filling them.
 */
package com.example.tanwanmaoproject.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 中粗体文字：介于常规和粗体之间，绘制时给文字描一圈细边（描边宽度 STROKE_WIDTH 像素）
 */
class MediumBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        val paint = paint
        // The width is set on the view's own paint before every draw. It is in raw pixels, so the
        // added weight looks thinner on denser screens.
        paint.strokeWidth = STROKE_WIDTH
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }

    companion object {
        private const val STROKE_WIDTH = 1.0f
    }
}
