/*
 * Shows a dialog where the user pages through skin decorations, sees each one's name, validity and
 * price, and redeems or equips it. bindViews resolves theme values, wires the views and the pager,
 * then selects the skin currently in use. Each page change or finished request goes through
 * showDecoration, which records the selection and rewrites the texts. The exchange button's text
 * also serves as state, because onClick picks the redeem or equip request by comparing it with
 * string resources. After a redeem, applyExchangeResult updates the local item; after equipping,
 * the session skin is updated, callback gets an id and the dialog closes.
 */
package com.zalravia.map.missionmap

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.dialog.YQBaseDialogFragment.DialogViewHolder
import com.zalravia.base.view.pager.YQZoomOutPage2Transformer
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.decoration.YQDecorationExchangeResult
import com.zalravia.logicprocessor.model.user.YQUserDecoration
import app.util.TimeUtils
import app.user.UserSession
import app.decoration.callback.IntCallback
import app.core2.error.ApiError
import app.common.click.FastClickChecker

class YQMissionSkinDialog : YQBaseDialogFragment(), View.OnClickListener {
    var skinList: ArrayList<YQUserDecoration>? = null
    var selectedDecoration : YQUserDecoration? = null
    var selectedPosition = 0
    var skinAdapter : YQSkinViewpageAdapter? = null
    /**
     * Must be assigned by the caller. If it is not, useDecoration does nothing on success: it
     * neither updates the session nor dismisses the dialog.
     */
    lateinit var callback: IntCallback
    private var exchangeButton : TextView? = null
    private var skinNameText : TextView? = null
    private var priceText : TextView? = null
    private var statusText : TextView? = null
    private var skinPager : ViewPager2? = null
    /**
     * Holds the views found by findCachedView, keyed by view id. It is emptied in onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View>()
    private val mContext get() = hostContext

    override fun getLayoutId(): Int {
        return R.layout.dialog_mission_skin
    }

    /**
     * Filled in bindViews from theme attributes. updateExchangeButton reads resourceId, so it
     * gives the themed drawable and color only after bindViews has run.
     */
    private var shapeAttrValue = TypedValue()
    private var colorAttrValue = TypedValue()


    override fun bindViews(viewHolder: DialogViewHolder?, dialogFragment: YQBaseDialogFragment?) {
        mContext.theme.resolveAttribute(
            R.attr.shape_e8faf8_2f3332_ebf9ff_323538_23dp,
            shapeAttrValue,
            true
        )
        mContext.theme.resolveAttribute(
            R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe,
            colorAttrValue,
            true
        )

        exchangeButton = viewHolder?.findView(R.id.tv_exchange)
        skinNameText = viewHolder?.findView(R.id.tv_skin_name)
        statusText = viewHolder?.findView(R.id.tv_status)
        priceText = viewHolder?.findView(R.id.tv_price)
        viewHolder?.setOnClick(R.id.iv_close, this)
        viewHolder?.setOnClick(R.id.tv_exchange, this)
        skinPager = viewHolder?.findView<ViewPager2>(R.id.skin_vp)
        skinPager?.clipChildren = false
        skinPager?.offscreenPageLimit = 3
        skinPager?.setPageTransformer(YQZoomOutPage2Transformer())
        skinPager?.registerOnPageChangeCallback(pageChangeCallback)

        // An adapter is made and a page shown only for a non-empty list. Otherwise the pager stays
        // empty and selectedDecoration stays null, so the exchange button does nothing.
        if ((skinList?.size ?: 0) > 0) {
            skinAdapter = YQSkinViewpageAdapter(mContext, skinList!!)
            skinPager?.adapter = skinAdapter
            showDecoration(skinList!![findUsedIndex()], findUsedIndex())
        }
    }

    /**
     * Scans for the first skin whose isUse() is true; for example it returns 2 for [unused,
     * unused, used]. It falls back to 0 when no skin is used or the list is null.
     */
    private fun findUsedIndex(): Int {
        var index = 0
        skinList?.let {
            for (skin in it) {
                if (skin.isUse())
                    return index
                ++index;
            }
        }
        return 0
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Skips positions past the end of skinList. With a null list the bound is -1, so every
            // position is skipped.
            if (position <= (skinList?.size ?: 0) - 1)
                showDecoration(skinList?.get(position), position)
        }
    }

    override fun onSetup(bundle: Bundle?) {
        super.onSetup(bundle)
        // Reads the list from the fragment arguments; it stays null when the key is absent.
        skinList = arguments?.getParcelableArrayList("INTENT_SKIN_LIST")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> dismiss()
            R.id.tv_exchange -> {
                val itemId = selectedDecoration?.id
                if (itemId == null)
                    return
                if (FastClickChecker.isFastClick()) {
                    (mContext as YQBaseActivity?)?.showToast(R.string.fast_text)
                    return
                }
                // The action depends on the text last set by showDecoration. Either redeem text
                // calls the exchange API and immediate_use equips. in_use, or any other text,
                // matches no branch and nothing happens.
                val exchangeText = exchangeButton?.text
                when (exchangeText) {
                    mContext.getString(R.string.confirm_redeem),
                    mContext.getString(R.string.reexchange) -> {
                        Injection.provideDecorationRepository()
                            .decorationCrystalExchange(itemId, object : YQICourseCallback<YQDecorationExchangeResult> {
                                // Marks the local item as owned, then redraws it so the button
                                // switches to the equip state.
                                override fun onSuccess(result: YQDecorationExchangeResult?) {
                                    applyExchangeResult(selectedDecoration)
                                    showDecoration(selectedDecoration, selectedPosition)
                                }

                                override fun onFailure(error: ApiError?) = (mContext as YQBaseActivity).showMessage(error?.message)
                            })
                    }
                    mContext.getString(R.string.immediate_use) -> {
                        // For id -100 the decoration currently in use is reset instead
                        if (itemId == -100) {
                            val skin = UserSession.getInstance().skinDecoration
                            if (skin.id != 0)
                                // Sends status 0 with the current session skin's id. This is
                                // skipped when that id is 0.
                                useDecoration(skin.id, 0, -1)
                        }
                        else
                            useDecoration(itemId, 1, -1)
                    }
                }
            }
        }
    }

    fun showDecoration(item: YQUserDecoration?, position: Int) {
        this.selectedDecoration = item
        this.selectedPosition = position
        val exchangeButton = exchangeButton
        val skinNameText = skinNameText
        // The selection is stored before these checks, so it changes even when the views are not
        // bound yet or item is null.
        if (exchangeButton == null || skinNameText == null || statusText == null) return
        if (item == null) return
        skinPager?.currentItem = position
        skinNameText?.text = item.name
        // userStatus -1 shows a redeemable skin with its price and 1 shows an owned skin. Any
        // other value shows an expired skin offered for re-exchange.
        when (item.userStatus) {
            -1 -> {
                statusText?.text = TimeUtils.getValidityText(item.length, item.lengthType)
                exchangeButton?.text = mContext.getString(R.string.confirm_redeem)
                priceText?.visibility = View.VISIBLE
                priceText?.text = item.price.toString()
                updateExchangeButton(false)
            }
            1 -> {
                // An owned skin whose name contains the fixed marker text shows a fixed status
                // text instead of its expiry. item.name must be non-null here, or !! throws.
                statusText?.text = if (item.name!!.contains("默认皮肤")) {"永久有效"} else {
                    TimeUtils.getInstance().getExpiryDescription(item.expiration, item.lengthType)
                }
                exchangeButton?.text = mContext.getString(
                    if (item.isUse()) R.string.in_use
                    else R.string.immediate_use
                )
                priceText?.visibility = View.GONE
                updateExchangeButton(item.isUse())
            }
            else -> {
                statusText?.text = mContext.getString(R.string.voucher_past_text)
                exchangeButton?.text = mContext.getString(R.string.reexchange)
                priceText?.visibility = View.VISIBLE
                priceText?.text = item.price.toString()
                updateExchangeButton(false)
            }
        }
    }

    /**
     * true gives the themed background and text color; false gives the fixed colored shape with
     * white text.
     */
    private fun updateExchangeButton(isUse: Boolean) {
        exchangeButton?.setBackgroundResource(
            if (isUse) shapeAttrValue.resourceId
            else R.drawable.shape_24_17dcb6_44b6fe
        )
        exchangeButton?.setTextColor(
            ContextCompat.getColor(mContext,
                if (isUse) colorAttrValue.resourceId
                else R.color.color_ffffff
            )
        )
    }

    private fun useDecoration(decorationId: Int, status: Int, index: Int) {
        Injection.provideDecorationRepository()
            .decorationSetGoods(decorationId, status, index, object : YQResponseCallback {
                override fun onSuccess() {
                    if (this@YQMissionSkinDialog::callback.isInitialized) {
                        // Status 1 marks the selected item as used, saves it as the session skin
                        // and reports decorationId. Otherwise the session skin is still set to
                        // selectedDecoration and -100 is reported.
                        if (status == 1) {
                            selectedDecoration?.isUsed = 1
                            showDecoration(selectedDecoration, selectedPosition)
                            UserSession.getInstance().skinDecoration = selectedDecoration
                            callback.onValue(decorationId)
                            dismiss()
                        }
                        else {
                            showDecoration(selectedDecoration, selectedPosition)
                            UserSession.getInstance().skinDecoration = selectedDecoration
                            callback.onValue(-100)
                            dismiss()
                        }
                    }
                }

                // On failure the dialog stays open and unchanged.
                override fun onFailure(error: ApiError?) {}
            })
    }

    // Marks the decoration as owned and extends its expiration by the exchanged length in days
    private fun applyExchangeResult(dialogItem: YQUserDecoration?) {
        if (dialogItem == null) return
        dialogItem.userStatus = 1
        // lengthType 3 leaves expiration and exchangeCount unchanged; only userStatus is set.
        if (dialogItem.lengthType != 3) {
            val multiplier = when (dialogItem.lengthType) {
                2 -> 365
                1 -> 31
                else -> 1
            }
            // Expiration becomes current server time plus (length × multiplier + 1) days in
            // seconds, counted from now rather than from the old expiration. For example, length 2
            // with lengthType 1 gives (2×31+1)×86400 = 5,443,200 seconds.
            val targetTime = (dialogItem.length * multiplier + 1L) * 86400 + TimeUtils.getInstance().currentServerTime
            dialogItem.expiration = targetTime
            dialogItem.exchangeCount += 1
        }
        dialogItem.userStatus = 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if there is one; otherwise it looks the id up in the fragment's root
     * view and caches the result. It returns null, caching nothing, when there is no root view or
     * no match.
     */
    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val view = view?.findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }
}
