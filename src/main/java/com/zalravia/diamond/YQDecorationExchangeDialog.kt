/*
 * Shows one decoration, either a skin (mode 1) or an avatar frame (any other mode), in a dialog
 * and lets the user redeem it, use it, stop using it or delete it. onSetup reads the decoration
 * from the arguments and sets mode before bindViews calls bindDecoration. bindDecoration writes a
 * different label onto the exchange button for each state, and handleExchange later compares that
 * label with the string resources to pick the server call. Each successful call reports back
 * through callback, updates the decoration stored in UserSession and, for set-goods calls,
 * dismisses the dialog.
 */
package com.zalravia.diamond

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.glide.GlideImageLoader
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.user.UserSession
import app.util.AppSettings
import app.core.common.util.ResourceResolver
import app.util.TimeUtils
import user.decoration.IndexListener
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.view.RadioImageView
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.decoration.YQDecorationExchangeResult
import com.zalravia.logicprocessor.model.user.YQUserDecoration

/**
 * @Description:用户头像/皮肤兑换对话框
 */
class YQDecorationExchangeDialog : YQBaseDialogFragment(), View.OnClickListener {
    private var exchangeButton: TextView? = null
    private var nameText: TextView? = null
    private var headerSkinImage: ImageView? = null
    private var skinImage: RadioImageView? = null
    private var priceText: TextView? = null
    private var statusText: TextView? = null
    private var userHeaderImage: ImageView? = null
    /**
     * The success handlers check isInitialized and return silently when this was never assigned,
     * so the caller must set it before a response arrives or the result is lost.
     */
    lateinit var callback: IndexListener

    // 装饰实体
    var userDecoration: YQUserDecoration? = null

    // 类型
    var mode = 1

    override fun onSetup(bundle: Bundle?) {
        super.onSetup(bundle)
        userDecoration = arguments?.getParcelable("INTENT_DECORATION")
        // 获取类型
        userDecoration?.let {
            // mode copies the decoration's type, so it stays 1 (skin) when the argument is
            // missing.
            mode = it.type
        }
     }


    override fun getLayoutId(): Int {
        return R.layout.dialog_decoration_exchange
    }

    /**
     * The views must be found before bindDecoration runs, because its guard returns early while
     * any of them is null; userDecoration is already set by onSetup at this point.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        exchangeButton = holder?.findView<TextView>(R.id.tv_exchange)
        nameText = holder?.findView(R.id.tv_name)
        skinImage = holder?.findView(R.id.iv_skin)
        priceText = holder?.findView(R.id.tv_price)
        headerSkinImage = holder?.findView(R.id.iv_header_skin)
        userHeaderImage = holder?.findView(R.id.iv_user_header)
        statusText = holder?.findView(R.id.tv_status)
        holder?.setOnClick(R.id.iv_close, this)
        holder?.setOnClick(R.id.tv_exchange, this)
        bindDecoration(userDecoration)
    }

    /**
     * 绑定数据
     */
    fun bindDecoration(decoration: YQUserDecoration?) {
        // priceText and userHeaderImage are not part of this guard; later lines reach them only
        // through safe calls.
        if (exchangeButton == null || nameText == null || skinImage == null || statusText == null ||
            headerSkinImage == null
        ) {
            return
        }

        decoration?.run {
            nameText!!.text = name
            // Images are loaded only when profileUrls is present; the name and the status section
            // below are filled either way.
            profileUrls?.run {
                // Only one of the two image views is visible: the large skin preview in mode 1,
                // the frame view in every other mode.
                val view = if (mode == 1) skinImage else headerSkinImage
                skinImage?.visibility = if (mode == 1) View.VISIBLE else View.GONE
                headerSkinImage?.visibility = if (mode == 1) View.GONE else View.VISIBLE
                // The default entry has no remote image: in mode 1 it shows a bundled preview
                // drawable, otherwise it only changes the name text to "默认头像".
                if ("默认皮肤" == name) {
                    if(mode == 1) {
                        GlideImageLoader.loadFragmentResourceImage(
                            this@YQDecorationExchangeDialog,
                            R.drawable.ic_skin_default_preview, skinImage!!
                        )
                    } else {
                        nameText?.text = "默认头像"
                        skinImage?.visibility =  View.GONE
                    }
                } else {
                    // The URL follows the decoration's own type rather than mode: type 1 uses
                    // previewImg and any other type uses bgImg, with a placeholder drawable shown
                    // in place of the image.
                    val url = when (decoration.type) {
                        1 -> profileUrls?.previewImg
                        else -> profileUrls?.bgImg
                    }
                    GlideImageLoader.loadFragmentWithPlaceholder(
                        this@YQDecorationExchangeDialog,
                        url,
                        view!!, R.drawable.bg_ebook_default_image
                    )
                }
            }
            // 类型是头像框，展示用户头像
            if (mode == 2) {
                // Only mode 2 puts the user's own avatar under the frame; the fallback drawable
                // follows the night-mode setting.
                userHeaderImage?.visibility = View.VISIBLE
                val resourceId = if (AppSettings.getInstance()
                        .isNightMode
                ) R.drawable.head_big_night else R.drawable.head_big
                // With no photo URL the fallback drawable itself is loaded, cropped; otherwise the
                // photo is loaded as a circle and the drawable is passed along with it.
                if (TextUtils.isEmpty(UserSession.getInstance().photoUrl)) {
                    GlideImageLoader.loadFragmentCroppedResourceImage(
                        this@YQDecorationExchangeDialog,
                        userHeaderImage!!, resourceId
                    )
                } else {
                    val photoUrl = UserSession.getInstance().photoUrl
                    GlideImageLoader.loadFragmentCircleImage(
                        this@YQDecorationExchangeDialog,
                        photoUrl,
                        userHeaderImage!!, resourceId
                    )
                }
            } else {
                userHeaderImage?.visibility = View.GONE
            }
            // The button text set in each branch is the state that handleExchange dispatches on:
            // -1 gives "confirm redeem", 1 gives "in use" or "immediate use", and any other status
            // gives "delete" or "reexchange" depending on endTime.
            when (userStatus) {
                -1 -> {
                    // 未兑换
                    statusText?.text = TimeUtils.getValidityText(length, lengthType)
                    exchangeButton?.text = hostContext.getString(R.string.confirm_redeem)
                    priceText?.visibility = View.VISIBLE
                    priceText?.text = price.toString()
                }
                1 -> {
                    // 已兑换（在有效的期限中）
                    statusText?.text =
                        TimeUtils.getInstance().getExpiryDescription(expiration, lengthType)
                    // When isUse() is true the button reads "in use" on a light background with
                    // orange text; handleExchange has no branch for that label, so tapping it does
                    // nothing.
                    exchangeButton?.setBackgroundResource(
                        if (isUse()) R.drawable.bg_23dp_solid_color_1affad04 else R.drawable.bg_23dp_solid_ffad04
                    )
                    exchangeButton?.setTextColor(
                        ContextCompat.getColor(
                            hostContext,
                            if (isUse()) R.color.color_ffad04 else R.color.color_ffffff
                        )
                    )
                    exchangeButton?.text =
                        hostContext.getString(if (isUse()) R.string.in_use else R.string.immediate_use)
                    priceText?.visibility = View.GONE
                }
                else -> {
                    // A null or non-numeric endTime counts as 0, so it always falls into the
                    // expired branch and offers Delete.
                    if ((endTime?.toLongOrNull() ?: 0) < TimeUtils.getInstance().currentServerTime) {
                        // 已兑换已过期
                        statusText?.text = hostContext.getString(R.string.product_has_been_expired)
                        priceText?.visibility = View.GONE
                        exchangeButton?.text = hostContext.getString(R.string.delete)
                        // The colours come from theme attributes, so the delete button follows the
                        // current day or night theme. For example, endTime "500" with a server
                        // time of 1000 lands here.
                        exchangeButton?.setBackgroundResource(
                            ResourceResolver.getInstance().resolveAttrValue(
                                hostContext,
                                R.attr.bg_23dp_e3e5e9_121212_shape
                            ).resourceId
                        )
                        exchangeButton?.setTextColor(
                            ContextCompat.getColor(
                                hostContext,
                                ResourceResolver.getInstance().resolveAttrValue(
                                    hostContext,
                                    R.attr.color_222222_e0e0e0
                                ).resourceId
                            )
                        )
                    } else {
                        // 过去可兑换状态
                        statusText?.text = hostContext.getString(R.string.voucher_past_text)
                        // Reached when endTime is at or after the server time but the status is
                        // neither -1 nor 1; the price is shown again for another redemption.
                        exchangeButton?.text = hostContext.getString(R.string.reexchange)
                        priceText?.visibility = View.VISIBLE
                        priceText?.text = price.toString()
                    }
                }
            }
        }
    }

    /**
     * Only the close icon and the exchange button have this listener registered in bindViews.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_exchange -> {
                handleExchange()
            }
        }
    }

    private fun handleExchange() {
        if (userDecoration == null) {
            return
        }
        // Repeated taps are rejected with a toast before any request is sent.
        if (FastClickChecker.isFastClick()) {
            (hostContext as YQBaseActivity?)?.showToastResource(R.string.fast_text)
            return
        }
        userDecoration?.run {
            // Copied to a local value so the callbacks below report this decoration's id.
            val id: Int = id
            val chatTag = exchangeButton?.text
            // Matching the button text against localized strings ties this dispatch to the labels
            // written in bindDecoration; a label with no branch falls to the empty else.
            when (chatTag) {
                // 确认兑换和再次兑换需要请求服务器
                hostContext.getString(R.string.confirm_redeem),
                hostContext.getString(R.string.reexchange) -> {
                    // A successful reply is reported through onRangeUpdated only when the server
                    // sets isExchange; the dialog is neither rebound nor dismissed here.
                    Injection.provideDecorationRepository().decorationCrystalExchange(
                        id,
                        object : YQICourseCallback<YQDecorationExchangeResult> {
                            override fun onSuccess(result: YQDecorationExchangeResult?) {
                                if (!this@YQDecorationExchangeDialog::callback.isInitialized) {
                                    return
                                }
                                result?.run {
                                    // 后台是否兑换成功
                                    if (isExchange) {
                                        callback.onRangeUpdated(id, crystal, mode)
                                    }
                                }
                            }

                            override fun onFailure(error: ApiError?) {
                                (hostContext as YQBaseActivity).showToast(error?.message)
                            }
                        }
                    )
                }
                // 立即使用：id为0时取消当前使用的装饰，否则设置为使用
                hostContext.getString(R.string.immediate_use) -> if (id == 0) {
                    // Id 0 stands for cancelling the current decoration: the one stored in
                    // UserSession for the same mode is sent as unused, and nothing is sent when
                    // that stored id is also 0.
                    val defaultDecoration = if (mode == 1) {
                        UserSession.getInstance().skinDecoration
                    } else {
                        UserSession.getInstance().profileDecoration
                    }
                    val defaultId = defaultDecoration.id
                    if (defaultId != 0) {
                        requestSetGoods(defaultId, 0, -1)
                    }
                } else {
                    requestSetGoods(id, 1, -1)
                }
                // 删除：调用setgoods
                hostContext.getString(R.string.delete) -> requestSetGoods(id, -1, 1)
                else -> {
                }
            }
        }
    }

    /**
     * 使用/取消使用
     * @param used 1使用，0不使用
     */
    private fun requestSetGoods(id: Int, used: Int, delete: Int) {
        Injection.provideDecorationRepository().decorationSetGoods(id, used,
                delete, object : YQResponseCallback {
                    override fun onSuccess() {
                        if (!this@YQDecorationExchangeDialog::callback.isInitialized) {
                            return
                        }
                        if (used == 1) {
                            // 立即使用，成功则将之前使用中的状态使用修改
                            userDecoration?.isUsed = 1
                            bindDecoration(userDecoration)
                            saveDecoration()
                            callback.onIndexSelected(id)
                            // dismissAllowingStateLoss lets the dialog close even if the response
                            // arrives after the host's state has been saved.
                            dismissAllowingStateLoss()
                        } else if (used == 0) {
                            // 取消使用
                            bindDecoration(userDecoration)
                            saveDecoration()
                            callback.onIndexSelected(userDecoration?.id ?: id)
                            dismissAllowingStateLoss()
                        }
                        if (delete == 1) {
                            // 删除操作，通知删除item
                            this@YQDecorationExchangeDialog.callback.onCountChanged(id)
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onFailure(error: ApiError?) {}
                })
    }

    /**
     * 保存设置的皮肤
     */
    private fun saveDecoration() {
        // Mode 1 writes the skin slot; every other mode writes the profile slot that
        // handleExchange reads back when cancelling.
        when {
            mode == 1 -> {
                UserSession.getInstance().skinDecoration = userDecoration
            }
            else -> {
                UserSession.getInstance().profileDecoration = userDecoration
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
