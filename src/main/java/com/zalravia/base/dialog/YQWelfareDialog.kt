/*
 * Shows a dimmed ad dialog whose image comes from the ad passed in its arguments, and reports the
 * user's choice through an optional callback. onSetup must run before bindViews, because bindViews
 * reads the ad's bgUrl from the lateinit field that onSetup fills. The ad image and close button
 * become visible only once the bitmap load calls back. A tap on either one dismisses the dialog
 * before calling onConfirm or onCancel.
 */
package com.zalravia.base.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.zalravia.R
import com.zalravia.logicprocessor.model.message.YQAd
import app.callback2.ConfirmCallback
import app.image.glide.GlideImageLoader

class YQWelfareDialog : YQBaseDialogFragment(), View.OnClickListener {
    init {
        setStyle(STYLE_NO_FRAME, R.style.YQWelfareDialog)
    }
    /**
     * Filled in onSetup; a missing "INTENT_AD" argument yields an empty YQAd, so the field is
     * never left uninitialized.
     */
    private lateinit var ad: YQAd

    lateinit var callBack: ConfirmCallback

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        setDimAmount(0.8f)
        val adView = holder?.findView<ImageView>(R.id.iv_ad)
        holder?.findView<ImageView>(R.id.iv_welfare_close)?.setOnClickListener(this)
        adView?.setOnClickListener(this)
        val typedValue = TypedValue()
        adView?.context?.theme?.resolveAttribute(R.attr.function_net_work_error, typedValue, true)
        GlideImageLoader.loadFragmentBitmap(this, ad.bgUrl, object : GlideImageLoader.BitmapCallback {
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                adView?.setImageBitmap(bitmap)
                adView?.visibility = View.VISIBLE
                holder?.findView<ImageView>(R.id.iv_welfare_close)?.visibility = View.VISIBLE
            }
        })
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        val ad = arguments?.getParcelable<YQAd>("INTENT_AD")
        this.ad = ad ?: YQAd()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_welfare_close -> {
                dismissAllowingStateLoss()
                // The callback is lateinit and may never be set, so this check avoids an
                // UninitializedPropertyAccessException.
                if (this::callBack.isInitialized) {
                    callBack.onCancel()
                }
            }
            R.id.iv_ad -> {
                dismissAllowingStateLoss()
                if (this::callBack.isInitialized) {
                    callBack.onConfirm()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_welfare
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Clearing here keeps views from a destroyed hierarchy from being handed back after the view
     * is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun findViewCached(id: Int): View? {
        // Only non-null lookups are stored, so a missing id is searched again on every call.
        if (viewCache.containsKey(id)) return viewCache[id]!!
        return view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
