/*
 * Folds long text in a TextView to a fixed number of lines with a clickable expand link, and
 * switches to the full text with a fold link. Setters return this so options chain before show,
 * which measures the text with a StaticLayout built from the TextView's own paint and spacing.
 * showFolded and showExpanded replace each other's text through the click actions appendAction
 * attaches, reusing the content and width captured by the first show call.
 */
package com.example.tanwanmaoproject.utils

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.example.tanwanmaoproject.R

/**
 * 长文本折叠/展开：超过 maxLine 行时只显示前 maxLine 行，末尾加 "…展开"，点开后显示全文加 "收起"。
 * 文本宽度取 TextView 已测量的宽度；还没测量时用屏幕宽度减去 setMargin 给的左右边距之和
 */
class ExpandTextView(private val context: Context) {

    /**
     * Default of 3 lines; keep it at 1 or more, since showFolded reads the end of line maxLine -
     * 1.
     */
    private var maxLine = 3
    private var marginPx = 0
    private var foldStr = "收起"
    private var expandStr = "展开"

    fun setMaxLine(maxLine: Int): ExpandTextView {
        this.maxLine = maxLine
        return this
    }

    /**
     * @param marginRes 文本左右边距之和（dimen 资源）
     */
    fun setMargin(@DimenRes marginRes: Int): ExpandTextView {
        this.marginPx = context.resources.getDimensionPixelSize(marginRes)
        return this
    }

    fun setFoldStr(foldStr: String): ExpandTextView {
        this.foldStr = foldStr
        return this
    }

    fun setExpandStr(expandStr: String): ExpandTextView {
        this.expandStr = expandStr
        return this
    }

    fun show(textView: TextView, content: String) {
        val width = textWidth(textView)
        // Short text, or no usable width, is set as plain text with no link and no movement
        // method.
        if (width <= 0 || lineCount(textView, content, width) <= maxLine) {
            textView.text = content
            return
        }
        // LinkMovementMethod is what makes the ClickableSpan respond to taps, and the transparent
        // highlight hides the pressed background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        showFolded(textView, content, width)
    }

    private fun textWidth(textView: TextView): Int {
        // A view not yet laid out reports width 0, so the screen width minus the configured
        // margins is used instead; padding is subtracted in both cases.
        val viewWidth = if (textView.width > 0) {
            textView.width
        } else {
            context.resources.displayMetrics.widthPixels - marginPx
        }
        return viewWidth - textView.paddingLeft - textView.paddingRight
    }

    private fun showFolded(textView: TextView, content: String, width: Int) {
        val layout = buildLayout(textView, content, width)
        // getLineEnd gives the character offset just past the last visible line, e.g. 120 if the
        // first three lines hold 120 characters.
        var end = layout.getLineEnd(maxLine - 1)
        val suffix = "…$expandStr"
        // 从第 maxLine 行末尾往前减字，直到加上 "…展开" 后仍在 maxLine 行以内
        while (end > 0 && lineCount(textView, content.substring(0, end).trimEnd('\n') + suffix, width) > maxLine) {
            end--
        }
        // Trailing newlines are trimmed so the ellipsis does not land on an extra line.
        val builder = SpannableStringBuilder(content.substring(0, end).trimEnd('\n'))
        builder.append("…")
        appendAction(builder, expandStr) { showExpanded(textView, content, width) }
        textView.text = builder
    }

    private fun showExpanded(textView: TextView, content: String, width: Int) {
        val builder = SpannableStringBuilder(content)
        // The space separates the full text from the fold link.
        builder.append(" ")
        appendAction(builder, foldStr) { showFolded(textView, content, width) }
        textView.text = builder
    }

    private fun appendAction(builder: SpannableStringBuilder, text: String, action: () -> Unit) {
        val start = builder.length
        builder.append(text)
        // The link color is resolved once per span; updateDrawState also removes the default link
        // underline.
        val color = ContextCompat.getColor(context, R.color.color_F6534A)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun lineCount(textView: TextView, text: CharSequence, width: Int): Int {
        return buildLayout(textView, text, width).lineCount
    }

    /**
     * Mirrors the TextView's paint, line spacing and font padding so counted lines match what the
     * TextView draws; API 23 and later use the builder, older versions the deprecated constructor.
     */
    private fun buildLayout(textView: TextView, text: CharSequence, width: Int): StaticLayout {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(textView.includeFontPadding)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                text, textView.paint, width, Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier, textView.lineSpacingExtra, textView.includeFontPadding
            )
        }
    }
}
