/*
 * Shows the play tips panel: a tip text and a feedback line, each with a clickable span that hides
 * the panel and forwards to the assigned action callback. show rebuilds both texts on every call.
 * When isAll is true it uses the full tip with a confirm link, and otherwise the plain tip. The
 * close button only hides the panel. callBack is set by the caller and may be assigned after show,
 * so each link checks that it is initialized; with no callback set, a link only hides the panel.
 */
package com.zalravia.base.play.view.sale

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutLiveSalePlayTipsBinding
import com.zalravia.databinding.LayoutPlayVerticalTipBinding

import app.callback3.ActionCallback

class YQLiveSalePlayTipsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds the constructor context, assigned in init and used to read the tip strings.
     */
    lateinit var mContext: Context
    lateinit var activity: YQBaseActivity
    /**
     * Inflating with attachToRoot true adds the layout as a child during construction, so the
     * fields below can read its sub-bindings in declaration order.
     */
    val binding: LayoutLiveSalePlayTipsBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_live_sale_play_tips, this, true)
    private val layoutPlayTips: LayoutPlayVerticalTipBinding = binding.verticalPlayTips
    private val closeButton = layoutPlayTips.ivClose
    private val bottomBackground = layoutPlayTips.bottomBac
    private val tipContentView = layoutPlayTips.tvTipContent
    private val tipFeedbackView = layoutPlayTips.tvTipFeedback
    private val bottomTipLayout = layoutPlayTips.bottomTip

    /**
     * Receives onConfirm from the tip link and onCancel from the feedback link; reading it unset
     * would throw, hence the isInitialized checks.
     */
    lateinit var callBack: ActionCallback

    init {
        mContext = context
        initView()
    }

    /**
     * Both the close button and the bottom tip use this view as their click listener, but onClick
     * acts only on the close id; the bottom background starts hidden.
     */
    private fun initView() {
        closeButton.setOnClickListener(this)
        bottomTipLayout.setOnClickListener(this)
        bottomBackground.visibility = View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show(isAll: Boolean) {
        // LinkMovementMethod is what lets the clickable spans in these texts respond to taps.
        tipContentView.movementMethod = LinkMovementMethod.getInstance()
        tipFeedbackView.movementMethod = LinkMovementMethod.getInstance()
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.color_222222_ffffff, typedValue, true)
        val contentText: SpannableString
        if (isAll) {
            contentText = SpannableString(mContext.getString(R.string.tip_content_all))
            // Characters 24 to 28 of the full tip act as a link
            contentText.setSpan(object : URLSpanNoUnderline("") {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    // Hiding comes before the callback, so the panel closes even when no callback
                    // is set.
                    hide()
                    if (this@YQLiveSalePlayTipsView::callBack.isInitialized) {
                        callBack.onConfirm()
                    }
                }
            }, 24, 28, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // Uses the same range as the link, so the clickable part gets the fixed colour; both
            // setSpan calls throw if the tip string is shorter than 28 characters.
            contentText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)),
                24,
                28,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else {
            contentText = SpannableString(mContext.getString(R.string.tip_content))
        }
        // For example, a 20-character string gets its link and colour on indices 16 to 20; a
        // string under four characters gives a negative start and makes setSpan throw.
        val tipContent2Span = SpannableString(mContext.getString(R.string.give_us_feedback))
        // The last four characters act as the feedback link
        tipContent2Span.setSpan(
            object : URLSpanNoUnderline("") {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    hide()
                    if (this@YQLiveSalePlayTipsView::callBack.isInitialized) {
                        callBack.onCancel()
                    }
                }
            },
            tipContent2Span.length - 4, tipContent2Span.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        tipContent2Span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_222222)),
            tipContent2Span.length - 4, tipContent2Span.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Both texts are replaced on each call, so spans from an earlier show do not pile up.
        tipContentView.text = contentText
        tipFeedbackView.text = tipContent2Span
        visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the close icon's id is matched; taps on the bottom tip reach here and do
            // nothing.
            R.id.iv_close -> hide()
        }
    }

    /**
     * Keeps URLSpan's link styling and then sets the paint's underline flag explicitly; it is open
     * so the anonymous spans in show can override onClick.
     */
    open class URLSpanNoUnderline(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }
}
