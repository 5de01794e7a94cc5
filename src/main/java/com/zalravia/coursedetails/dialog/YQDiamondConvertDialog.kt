/*
 * Shows a bottom sheet where the user types how many diamonds to convert, checks the number as it
 * is typed and hands the accepted count to convertListener. The caller supplies the upper limit
 * and an optional preset count through the arguments read in onSetup, and must call setActivity
 * before the views are bound. bindViews then finds the views and installs the text watcher in
 * initView. Only after that does it call showConvertInfo, so a preset count written into the input
 * goes through the same checks as typed text.
 */
package com.zalravia.coursedetails.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.user.UserSession
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.voucher.IntResultCallback
import app.common.click.FastClickChecker
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import java.text.DecimalFormat
import java.text.NumberFormat

class YQDiamondConvertDialog() : YQBaseDialogFragment(), View.OnClickListener {
    /**
     * Largest count the input may hold. It is read from the MAX_CRYSTALS_PAY argument and is 0
     * when absent, in which case every count above 0 fails the limit check.
     */
    private var maxCrystalsPay = 0
    /**
     * Count to prefill the input with; 0 leaves the input empty and the price at zero.
     */
    private var convertedDiamondCount = 0
    private var activity: YQBaseActivity? = null
    private var diamondCountInput: EditText? = null
    private var submitButton: Button? = null
    private var rmbPriceText: TextView? = null
    private var userDiamondText: TextView? = null
    private var convertCountText: TextView? = null
    var convertListener: IntResultCallback? = null

    private fun showConvertInfo() {
        val decimalFormatString = getString(R.string.decimal_format)
        val df: NumberFormat = DecimalFormat(decimalFormatString)

        val typedValue = TypedValue()
        rmbPriceText?.text = getString(R.string.rmb_price, df.format(0.0))
        if (convertedDiamondCount != 0) {
            rmbPriceText?.text = getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToRmb(convertedDiamondCount)))
            diamondCountInput?.setText("" + convertedDiamondCount)
            diamondCountInput?.setSelection(("" + convertedDiamondCount).length)
        }
        // The highlight color comes from a theme attribute, resolved to a color resource id
        // through the activity's theme.
        activity!!.theme.resolveAttribute(R.attr.color_ff8f64_fd6060, typedValue, true)
        val color = ContextCompat.getColor(activity!!, typedValue.resourceId)
        var textSpan = ForegroundColorSpan(color)
        val userDiamond = UserSession.getInstance().crystals
        val userDiamondString = getString(R.string.user_diamond, userDiamond)
        var spannableString = SpannableString(userDiamondString)
        // The highlight starts at a fixed character index and runs to the end, so it depends on
        // the wording of the user_diamond string.
        spannableString.setSpan(textSpan, 5, userDiamondString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        userDiamondText?.text = spannableString

        val gemString = "" + maxCrystalsPay
        val convertMaxString = getString(R.string.user_diamond_convert_money, gemString, df.format(AppStateUtils.getInstance().diamondToRmb(maxCrystalsPay)))
        spannableString = SpannableString(convertMaxString)
        // These offsets are fixed too: with gemString "120" the count is colored from 8 to 11, and
        // the second span runs from 14 to the end.
        spannableString.setSpan(textSpan, 8, 8 + gemString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val color2 = ContextCompat.getColor(activity!!, typedValue.resourceId)
        // A new span object is needed because setting the same span again on a Spannable only
        // moves it to the new range.
        textSpan = ForegroundColorSpan(color2)
        spannableString.setSpan(textSpan, 8 + gemString.length + 3, convertMaxString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        convertCountText?.setText(spannableString, TextView.BufferType.EDITABLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_diamond_convert
    }

    override fun bindViews(viewHolder: YQBaseDialogFragment.DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        setShowBottom(true)
        setDimAmount(0.7f)
        setSize(0, DeviceInfo.getInstance().getScreenHeight() - 300)

        // Without setActivity the views are never looked up, so every ?. call on them elsewhere
        // does nothing and no listener is installed.
        if (activity == null) {
            return
        }
        diamondCountInput = viewHolder?.findView(R.id.convert_diamond_count)
        rmbPriceText = viewHolder?.findView(R.id.current_convert)
        submitButton = viewHolder?.findView(R.id.button_submit)
        userDiamondText = viewHolder?.findView(R.id.user_diamond)
        convertCountText = viewHolder?.findView(R.id.convert_count)

        submitButton?.setOnClickListener(this)
        val close = viewHolder?.findView<ImageView>(R.id.close)
        close?.setOnClickListener(this)
        initView()
        showConvertInfo()
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        maxCrystalsPay = arguments?.getInt("MAX_CRYSTALS_PAY", 0) ?: 0
        convertedDiamondCount = arguments?.getInt("INTENT_CONVERTED_DIAMOND_COUNT", 0) ?: 0
    }

    fun initView() {
        // Every edit, including the setText in showConvertInfo, recomputes the price and the
        // submit button state.
        diamondCountInput?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                val string = diamondCountInput?.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(string)) {
                    val df: NumberFormat = DecimalFormat(getString(R.string.decimal_format))
                    val count = string.toInt()
                    // Zero is accepted and enables submit before the other checks run, so "0" and
                    // "00" can be submitted.
                    if (count == 0) {
                        rmbPriceText?.text = getString(R.string.rmb_price, "0.0")
                        submitButton?.isEnabled = true
                        return
                    }
                    // Any single nonzero digit disables submit without an error, since no count
                    // from 1 to 9 is a multiple of 10.
                    if (string.length <= 1) {
                        rmbPriceText?.text = getString(R.string.rmb_price, "0.0")
                        submitButton?.isEnabled = false
                        return
                    }
                    // The checks run in order and the first failing one sets the error. With a max
                    // of 100 and 50 crystals owned, 15 fails the multiple-of-10 rule, 120 fails
                    // the limit, 60 fails the balance, and 40 is accepted with its converted
                    // price.
                    if (count % 10 != 0) {
                        diamondCountInput?.error = getString(R.string.input_by_10)
                        rmbPriceText?.text = getString(R.string.rmb_price, df.format(0.0))
                        submitButton?.isEnabled = false
                    } else if (count > maxCrystalsPay) {
                        diamondCountInput?.error = getString(R.string.diamond_top_limit, maxCrystalsPay)
                        rmbPriceText?.text = getString(R.string.rmb_price, df.format(0.0))
                        submitButton?.isEnabled = false
                    } else if (count > UserSession.getInstance().crystals) {
                        diamondCountInput?.error = getString(R.string.diamond_not_enough)
                        rmbPriceText?.text = getString(R.string.rmb_price, df.format(0.0))
                        submitButton?.isEnabled = false
                    } else {
                        submitButton?.isEnabled = true
                        rmbPriceText?.text = getString(R.string.rmb_price, df.format(AppStateUtils.getInstance().diamondToRmb(count)))
                    }
                } else {
                    rmbPriceText?.text = getString(R.string.rmb_price, "0.0")
                    submitButton?.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onClick(v: View?) {
        if (FastClickChecker.isFastClick()) {
            activity!!.showToast(R.string.fast_text)
            return
        }
        when (v?.id) {
            R.id.button_submit -> {
                // The keyboard is hidden before dismissing so it does not stay open over the
                // activity.
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null && imm.isActive) {
                    imm.hideSoftInputFromWindow(submitButton?.windowToken, 0)
                }
                // The count passed on is parsed from the input text at click time, not taken from
                // the watcher.
                convertListener?.onResult(diamondCountInput?.text.toString().toInt())
                // dismissAllowingStateLoss lets the dialog close even after the activity state was
                // saved.
                dismissAllowingStateLoss()
            }
            R.id.close -> dismissAllowingStateLoss()
            else -> {
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction; it has to happen before the
     * dialog's views are bound.
     */
    fun setActivity(activity: YQBaseActivity): YQDiamondConvertDialog {
        this.activity = activity
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The keyboard is hidden only when setActivity was called; otherwise nothing is done.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

}
