/*
 * Shows one VIP e-book, read from the "INTENT_EBOOK" argument, and lets the user redeem it.
 * renderEbook fills the views and the button label from expirationStatus. exchangeEbook then
 * treats that label as state: a redeem or re-redeem label triggers a server exchange, and any
 * other label closes through the callback. On success the local expiration is updated, the
 * callback is told if the result reports isExchange, and the views are re-rendered. The callback
 * is optional, and every use checks that it has been initialized.
 */
package com.zalravia.privilege.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.glide.GlideImageLoader
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.util.TimeUtils
import app.privilege.callback.VipEBookCallback
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.book.YQBookExchangeResult
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.privilege.YQVipEBook

class YQEBookExchangeDialog : YQBaseDialogFragment(), View.OnClickListener {
    /**
     * Stays null when the argument is missing, which turns both renderEbook and exchangeEbook into
     * no-ops.
     */
    private var ebook: YQVipEBook? = null
    private var exchangeButton: TextView? = null
    private var nameView: TextView? = null
    private var coverView: ImageView? = null
    private var statusView: TextView? = null
    private var priceView: TextView? = null
    /**
     * May never be assigned; each use is guarded by isInitialized.
     */
    lateinit var callback: VipEBookCallback

    override fun onSetup(bundle: Bundle?) {
        super.onSetup(bundle)
        ebook = arguments?.getParcelable("INTENT_EBOOK")
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ebook_exchange
    }

    /**
     * Looks up the views before rendering, because renderEbook returns early while any checked
     * view is null.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, dialog: YQBaseDialogFragment?) {
        this.exchangeButton = holder?.findView(R.id.tv_exchange)
        this.nameView = holder?.findView(R.id.tv_name)
        this.coverView = holder?.findView(R.id.iv_skin)
        this.statusView = holder?.findView(R.id.tv_status)
        this.priceView = holder?.findView(R.id.tv_price)
        holder?.setOnClick(R.id.iv_close, this)
        holder?.setOnClick(R.id.tv_exchange, this)
        renderEbook(ebook)
    }

    /**
     * Only the close and exchange ids act; other clicks are ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {

            R.id.iv_close -> dismiss()

            R.id.tv_exchange -> exchangeEbook()
        }
    }

    private fun exchangeEbook() {

        if (ebook == null) return

        // A rapid repeat click is dropped, with a toast only when hostContext is non-null.
        if (FastClickChecker.isFastClick()) {
            hostContext?.let {
                val activity = it as YQBaseActivity
                activity.showToast(R.string.fast_text)
            }
            return
        }

        val bookId = ebook?.id ?: 0

        // confirm_redeem (not yet opened) and reexchange (expired) start an exchange; any other
        // label, such as "开始学习" for a valid book, takes the else branch.
        if (exchangeButton?.text == hostContext.getString(R.string.confirm_redeem) ||
            exchangeButton?.text == hostContext.getString(R.string.reexchange)) {
            val bookRepository = Injection.provideBookRepository()
            // A null price is sent as 0.
            bookRepository.bookExchange(bookId, ebook?.price ?: 0, object : YQICourseCallback<YQBookExchangeResult> {
                override fun onSuccess(result: YQBookExchangeResult?) {
                    // Expiration is set locally from server time via getDayEndSeconds with 31,
                    // before renderEbook reads the book again.
                    ebook!!.expiration = TimeUtils.getDayEndSeconds(TimeUtils.getInstance().getCurrentServerTime(), 31)
                    // A null result or isExchange false skips the callback but still re-renders.
                    if (::callback.isInitialized && result?.isExchange == true) {
                        callback.onEBookSelected(ebook!!)
                    }
                    renderEbook(ebook)
                }

                // Shows the error message without re-rendering, so the button keeps its redeem
                // label and can be clicked again.
                override fun onFailure(error: ApiError?) {
                    (hostContext as YQBaseActivity).showToastMessage(error?.message)
                }
            })
        } else {
            // Notifies the callback if it is set, then calls dismissProgress; this dialog is not
            // dismissed here.
            if (::callback.isInitialized) callback.onDismiss()
            dismissProgress()
        }

    }

    /**
     * Returns early if the book or any view except priceView is null; priceView is only touched
     * through safe calls.
     */
    fun renderEbook(ebook: YQVipEBook?) {
        if (exchangeButton == null || nameView == null || coverView == null || statusView == null || ebook == null)
            return

        nameView?.text = ebook.name
        // Loads the cover into a rounded image, with bg_ebook_default_image as the default
        // drawable.
        GlideImageLoader.loadFragmentRoundedImage(this, ebook.coverUrl, coverView!!,
            6, R.drawable.bg_ebook_default_image)

        when (ebook.expirationStatus) {

            // Not opened yet: shows the price and the redeem label.
            YQVipEBook.Status.HAVE_NOT_OPENED -> {
                statusView?.text = hostContext.getString(R.string.ebook_expired)
                exchangeButton?.text = hostContext.getString(R.string.confirm_redeem)
                priceView?.text = ebook.price.toString()
                priceView?.visibility = View.VISIBLE
            }

            // Still valid: the status shows the expiry description, and the price is hidden.
            YQVipEBook.Status.WITHIN_THE_EXPIRATION_DATE -> {
                statusView?.text = getString(
                    R.string.express_item_name_no,
                    TimeUtils.getInstance().getExpiryDescription(
                        ebook.expiration.toLong(),0))
                exchangeButton?.text = "开始学习"
                priceView?.visibility = View.GONE
            }

            else -> {
                // Any other status is shown as expired, with the price and the re-redeem label.
                statusView?.text = hostContext.getString(R.string.voucher_past_text)
                priceView?.text = ebook.price.toString()
                exchangeButton?.text = getString(R.string.reexchange)
                priceView?.visibility = View.VISIBLE
            }

        }

    }


}
