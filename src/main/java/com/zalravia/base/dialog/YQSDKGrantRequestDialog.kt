/*
 * Shows a consent dialog explaining why one third-party SDK is needed and what refusing costs. A
 * caller picks the message with setContentType, may register an AgreeListener through the
 * chainable setAgreeListener, then shows the dialog. The base class inflates getLayoutId and calls
 * bindViews to wire it. Only agree notifies the listener, and every button dismisses.
 */
package com.zalravia.base.dialog

import android.view.View
import com.zalravia.R

class YQSDKGrantRequestDialog : YQBaseDialogFragment() {

    /**
     * Set only by setContentType, so if that was never called, or was called with an unmatched
     * code, reading it in bindViews throws.
     */
    private lateinit var content: String
    private var agreeListener: AgreeListener? = null
    var donateNumber = 0

    fun setAgreeListener(listener: AgreeListener?): YQSDKGrantRequestDialog {
        this.agreeListener = listener
        return this
    }

    interface AgreeListener {
        fun onGranted()
    }

    /**
     * Codes do not follow letter order: 2 gives consentTextC and 9 gives consentTextB, while 7 and
     * any other unmatched number leave content as it was.
     */
    fun setContentType(type: Int) {
        when (type) {
            1 -> {
                content = consentTextA
            }
            2 -> {
                content = consentTextC
            }
            3 -> {
                content = consentTextD
            }
            4 -> {
                content = consentTextE
            }
            5 -> {
                content = consentTextF
            }
            6 -> {
                content = consentTextG
            }
            8 -> {
                content = consentTextH
            }
            9 -> {
                content = consentTextB
            }
        }
    }

    /**
     * Agree and disagree use ids from the com.calvivo.civilserviceexam R class, while
     * content and close use com.zalravia.R.
     */
    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder?, fragment: YQBaseDialogFragment?) {
        // Every id here resolves against the imported com.zalravia.R, whether it is written short
        // or fully qualified. With a null holder nothing is set or wired.
        holder?.setText(R.id.tv_content, content)
        holder?.setOnClick(com.zalravia.R.id.agree, View.OnClickListener {
            handleAgree(it)
        })
        holder?.setOnClick(R.id.iv_format_close, View.OnClickListener {
            handleClose(it)
        })
        holder?.setOnClick(com.zalravia.R.id.disagree, View.OnClickListener {
            handleDisagree(it)
        })
    }

    private fun handleAgree(view: View?) {
        // The listener runs before dismiss, so the grant is reported as the dialog closes. With no
        // listener it only closes.
        agreeListener?.onGranted()
        dismiss()
    }

    private fun handleClose(view: View?) {
        dismiss()
    }

    private fun handleDisagree(view: View?) {
        // Declining fires no callback, so callers see refusal only as onGranted never arriving.
        dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_permission
    }

    companion object {
        /**
         * Each constant is a fixed consent message naming one SDK or group of SDKs.
         */
        internal const val consentTextA = "为了保障课程、直播、短视频的正常运行，我们接入了第三方SDK”展视互动“。如果您选择拒绝，将无法观看视频。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
        internal const val consentTextB = "为了保障课程、直播、短视频的正常运行，我们接入了第三方SDK“保利威”。如果您选择拒绝，将无法观看视频。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
        internal const val consentTextC = "为了保障与客服对话服务的正常运行，我们接入了第三方SDK”环信”。如果您选择拒绝，将无法和客服对话。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
        internal const val consentTextD = "为了保障文件的上传与下载的正常运行，我们接入了第三方SDK”阿里云对象存储OSS”。如果您选择拒绝，将无法上传或下载文件。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
        internal const val consentTextE = "为了保障跳转微信小程序、微信分享、微信朋友圈分享的正常运行，我们接入了第三方SDK“微信开放平台”。如果您选择拒绝，将无法跳转微信小程序、进行微信分享。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
        internal const val consentTextF = "为了支持分享至微博开放平台的功能使用，我们接入了第三方SDK‘微博开放平台微博分享’。如果您选择拒绝，将无法分享内容至微博。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
        internal const val consentTextG = "请您注意，为了保障支付功能的正常运行，我们接入了第三方SDK“微信支付”、“支付宝”、“ping++聚合支付”。当您使用支付功能时，我们将于上述SDK共享您的支付金额、时间、购买明细、订单号。这些信息是完成支付的必要信息，如果您选择拒绝，将无法完成支付。当您选择拒绝时我们不会与上述第三方SDK共享您的支付信息。"
        internal const val consentTextH = "为了保障推送消息的正常运行，我们接入了第三方SDK“Mob推送”。如果您选择拒绝，将无法收到消息。当您选择拒绝时我们不会与上述第三方SDK共享您的任何信息。"
    }
}
