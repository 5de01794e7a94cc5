/*
 * Vertical feedback panel for a live sale play screen: the user picks any of four preset options
 * and submits them as one comma-joined string. Each constructor inflates the same data-binding
 * layout into this view, takes the close icon, option texts, submit button and bars from the
 * nested binding, then calls initViews to register this as click listener. onClick routes taps:
 * options go through toggleOption, which flips selection and text color and enables or disables
 * submit. Submit checks click rate and network, passes the string to callBack and reports its
 * BooleanCallback result through activity. show resets the selection before making the panel
 * visible.
 */
package com.zalravia.base.play.view.sale

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.callback3.BooleanCallback
import app.callback3.NestedStringCallback
import app.util.NetworkHelper
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutLiveSalePlayFeedbackBinding
import com.zalravia.databinding.LayoutVideoVerticalFeedbackBinding
import app.common.click.FastClickChecker
import app.lib.base.core.ui.toast.ToastUtils2

class YQLiveSalePlayFeedbackView : LinearLayout,
    View.OnClickListener {
    /**
     * Set in initViews from the constructor argument. The color getters and chooseString read it,
     * so they work only after construction.
     */
    lateinit var mContext: Context
    /**
     * Must be set by the host before a submit result arrives, since the result handler shows its
     * toasts through activity.
     */
    lateinit var activity: YQBaseActivity
    val binding: LayoutLiveSalePlayFeedbackBinding
    /**
     * Set by the host. Submit checks isInitialized, so if it is unset, a submit with selections
     * does nothing.
     */
    lateinit var callBack: NestedStringCallback
    private val verticalFeedbackBinding: LayoutVideoVerticalFeedbackBinding
    private val closeIcon: ImageView
    private val bottomBar: RelativeLayout
    private val bottomFeedbackLayout: RelativeLayout
    private val feedbackOption01: TextView
    private val feedbackOption02: TextView
    private val feedbackOption03: TextView
    private val feedbackOption04: TextView
    private val submitView: TextView
    /**
     * Holds the shown texts of the selected options in tap order, which is the order chooseString
     * joins them in.
     */
    private var selectedItems: ArrayList<String>

    /**
     * All three constructors have the same body, so any change to the wiring must be copied into
     * each one.
     */
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_live_sale_play_feedback,
            this,
            true
        )
        selectedItems = arrayListOf<String>()
        verticalFeedbackBinding = binding.verticalPlayFeedback
        closeIcon = verticalFeedbackBinding.ivClose
        bottomBar = verticalFeedbackBinding.bottomBac
        bottomFeedbackLayout = verticalFeedbackBinding.bottomFeedback
        feedbackOption01 = verticalFeedbackBinding.tvFeedback01
        feedbackOption02 = verticalFeedbackBinding.tvFeedback02
        feedbackOption03 = verticalFeedbackBinding.tvFeedback03
        feedbackOption04 = verticalFeedbackBinding.tvFeedback04

        submitView = verticalFeedbackBinding.tvSubmit
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_live_sale_play_feedback,
            this,
            true
        )
        selectedItems = arrayListOf<String>()

        verticalFeedbackBinding = binding.verticalPlayFeedback
        closeIcon = verticalFeedbackBinding.ivClose
        bottomBar = verticalFeedbackBinding.bottomBac
        bottomFeedbackLayout = verticalFeedbackBinding.bottomFeedback
        feedbackOption01 = verticalFeedbackBinding.tvFeedback01
        feedbackOption02 = verticalFeedbackBinding.tvFeedback02
        feedbackOption03 = verticalFeedbackBinding.tvFeedback03
        feedbackOption04 = verticalFeedbackBinding.tvFeedback04

        submitView = verticalFeedbackBinding.tvSubmit
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.layout_live_sale_play_feedback,
            this,
            true
        )
        selectedItems = arrayListOf<String>()

        verticalFeedbackBinding = binding.verticalPlayFeedback
        closeIcon = verticalFeedbackBinding.ivClose
        bottomBar = verticalFeedbackBinding.bottomBac
        bottomFeedbackLayout = verticalFeedbackBinding.bottomFeedback
        feedbackOption01 = verticalFeedbackBinding.tvFeedback01
        feedbackOption02 = verticalFeedbackBinding.tvFeedback02
        feedbackOption03 = verticalFeedbackBinding.tvFeedback03
        feedbackOption04 = verticalFeedbackBinding.tvFeedback04

        submitView = verticalFeedbackBinding.tvSubmit
        initViews(context)
    }

    /**
     * 清空选择的结果
     */
    private fun clearSelection() {
        selectedItems.clear()
        for (i in 1..4) {
            val optionView = getOptionView(i.toString()) ?: return
            optionView.isSelected = false
            optionView.setTextColor(normalTextColor)
            setSubmitState(R.attr.shape_24dp_d4d4d4_414141, false)
        }
    }


    /**
     * Maps tag strings "1" to "4" to the four options; any other tag gives null. toggleOption
     * reads the tapped view's tag, so the option views must carry these strings.
     */
    private fun getOptionView(tag: String): TextView? {
        val optionView: TextView

        when (tag) {
            "1" -> optionView = feedbackOption01
            "2" -> optionView = feedbackOption02
            "3" -> optionView = feedbackOption03
            "4" -> optionView = feedbackOption04
            else -> return null
        }
        return optionView
    }

    /**
     * Taps whose tag is not a String, or not one of the four, are ignored. An unselected view is
     * selected and its text added; a selected one is deselected and its text removed. Example:
     * tapping option 2 gives one item and enables submit; tapping it again empties the list and
     * disables submit.
     */
    private fun toggleOption(v: View) {

        val resultTag = v.tag
        if (resultTag !is String) return

        val optionView = getOptionView(resultTag) ?: return
        if (selectedItems.size == 0 || !v.isSelected) {
            optionView.isSelected = true
            optionView.setTextColor(selectTextColor)
            selectedItems.add(optionView.text.toString())
        } else {
            optionView.setTextColor(normalTextColor)
            optionView.isSelected = false
            selectedItems.remove(optionView.text.toString())
        }

        if (selectedItems.size > 0) {
            setSubmitState(R.attr.shape_24dp_17dcb6_17c9a7_44b6fe_44b6fe, true)
        } else {
            setSubmitState(R.attr.shape_24dp_d4d4d4_414141, false)
        }
    }

    /**
     * bottomBar starts hidden. The click listener is set on the options, close icon, submit and
     * bottomFeedbackLayout, and onClick tells them apart by id.
     */
    private fun initViews(context: Context) {
        mContext = context
        bottomBar.visibility = GONE
        closeIcon.setOnClickListener(this)
        feedbackOption01.setOnClickListener(this)
        feedbackOption02.setOnClickListener(this)
        feedbackOption03.setOnClickListener(this)
        feedbackOption04.setOnClickListener(this)
        submitView.setOnClickListener(this)
        bottomFeedbackLayout.setOnClickListener(this)
    }

    /**
     * Rebuilt on each read. Example: items A, B, C give A + comma + B + comma + C, using the
     * R.string.comma separator; an empty list gives an empty string.
     */
    private val chooseString: String
        get() {
            var text = ""
            for (s in selectedItems) {
                text = if (TextUtils.isEmpty(text)) {
                    s
                } else {
                    text + mContext.getString(R.string.comma) + s
                }
            }
            return text
        }

    /**
     * Resolved from a theme attribute on every access, so both colors follow the current theme.
     */
    private val normalTextColor: Int
        get() = ContextCompat.getColor(
            mContext,
            ViewStyler.getInstance().resolveAttrValue(
                mContext,
                R.attr.color_222222_e0e0e0
            ).resourceId
        )

    private val selectTextColor: Int
        get() = ContextCompat.getColor(
            mContext,
            ViewStyler.getInstance().resolveAttrValue(
                mContext,
                R.attr.color_ffffff_222222
            ).resourceId
        )

    /**
     * The attribute is resolved to a drawable resource for the background; enabled controls
     * whether submit reacts to taps.
     */
    private fun setSubmitState(attr: Int, enabled: Boolean) {
        val value = ViewStyler.getInstance().resolveAttrValue(context, attr)
        submitView.setBackgroundResource(value.resourceId)
        submitView.setEnabled(enabled)
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Clearing first makes each opening start with nothing selected and submit disabled.
     */
    fun show() {
        clearSelection()
        visibility = VISIBLE
    }

    /**
     * The close icon and bottom_bac only hide the panel. Option and submit taps are throttled by
     * FastClickChecker, which shows a toast and drops the tap. Without a network, submit shows a
     * toast and keeps the selection.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close, R.id.bottom_bac -> hide()
            R.id.tv_feedback_01, R.id.tv_feedback_02, R.id.tv_feedback_03, R.id.tv_feedback_04 -> {
                if (FastClickChecker.isFastClick()) {
                    ToastUtils2.showShort(R.string.fast_text)
                    return
                }
                toggleOption(view!!)
            }

            R.id.tv_submit -> {
                if (FastClickChecker.isFastClick()) {
                    ToastUtils2.showShort(R.string.fast_text)
                    return
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    Toast.makeText(
                        context,
                        mContext.getString(R.string.networking_submission),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (selectedItems.size > 0 && this::callBack.isInitialized) {
                        val text = chooseString
                        // On true the panel thanks the user and hides. On false it shows a failure
                        // toast and stays open with the selection kept, so the user can submit
                        // again.
                        callBack.dispatch(text, object : BooleanCallback {
                            override fun onResult(result: Boolean) {
                                if (result) {
                                    activity.showToast(R.string.feedback_receive)
                                    hide()
                                } else {
                                    activity.showToast(R.string.em_tip_request_fail)
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Caches lookups made by findViewById on this view and keeps only views that were found.
     * Nothing here calls clearViewCache, so the host must clear the cache.
     */
    val viewCache = mutableMapOf<Int, View>()

    fun getViewById(id: Int): View? {
        val cachedView = viewCache[id]
        return if (cachedView != null) {
            cachedView
        } else {
            val foundView = findViewById<View>(id)
            if (foundView != null) {
                viewCache[id] = foundView
                return foundView
            }
            null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
