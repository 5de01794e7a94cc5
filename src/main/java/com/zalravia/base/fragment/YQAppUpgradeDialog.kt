/*
 * Asks the user to upgrade, using the minimum version, description and version name from
 * AppConfig. bindViews decides whether the update is forced and sets the title and cancel text to
 * match. Confirm starts the downloader with the update url. Cancel on a forced update sends the
 * user to the home screen and finishes the host activity. Listeners are notified after the dialog
 * is dismissed.
 */
package com.zalravia.base.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import app.user.AppConfig
import app.util.AppUpdateDownloader
import app.util.DeviceInfo
import app.util.TextSpanUtils

class YQAppUpgradeDialog : YQBaseDialogFragment(), View.OnClickListener {

    /**
     * Set in bindViews only when the host context is a YQBaseActivity; when it is null, the
     * home-screen exit and finish are skipped.
     */
    private var hostActivity: YQBaseActivity? = null
    private var forceUpdate: Boolean = false

    var confirmListener: ConfirmListener? = null
    private var dismissListener: DismissListener? = null

    /**
     * The downloader is started whether or not the update is forced; only the forced path first
     * calls dismissSafely.
     */
    private fun checkAndUpdate() {
        if (forceUpdate) {
           dismissSafely()
        }
        val updateUrl = AppConfig.getInstance().updateUrl
        showUpdateNotification(updateUrl)
    }

    private fun showUpdateNotification(updateUrl: String) {
        AppUpdateDownloader(updateUrl, resources.getString(R.string.app_name), R.drawable.jpush_notification_icon)
    }

    private fun dismissSafely() {
        // Skips the call when the host activity is finishing; a null host counts as not finishing.
        val isFinishing = hostActivity?.isFinishing ?: false
        if (isFinishing) return
        showLoadingDialog(false)
    }

    override fun bindViews(holder: YQBaseDialogFragment.DialogViewHolder, fragment: YQBaseDialogFragment?) {
        setOutCancel(false)
        setShowCenter(true)
        setAllScreen(true)

        val hostContext = hostContext
        if (hostContext is YQBaseActivity) {
            hostActivity = hostContext
        }

        val title = holder.findView<TextView>(R.id.tv_title)
        val content = holder.findView<TextView>(R.id.tv_content)
        val confirm = holder.findView<TextView>(R.id.tv_confirm)
        val cancel = holder.findView<TextView>(R.id.tv_cancel)

        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)

        val version = AppConfig.getInstance().minVersion
        val updateVersion = AppConfig.getInstance().currentVersionName
        content.text = AppConfig.getInstance().description
        // Forced when the device build is older than the minimum: minVersion 120 with versionCode
        // 118 gives true, while 118 against 118 gives false.
        forceUpdate = version > DeviceInfo.getInstance().versionCode
        if (forceUpdate) {
            // The styled tail starts at character 6 here and at 5 in the optional branch, so these
            // offsets depend on the wording of each string resource; changing a string's prefix
            // shifts what gets styled.
            val s = resources.getString(R.string.force_update, updateVersion)
            title.text = TextSpanUtils.getInstance()
                .applySizeAndBoldTail(context, s, 6, s.length, 0.54f)
            cancel.setText(R.string.quit)
        } else {
            val s = resources.getString(R.string.dialog_update, updateVersion)
            title.text = TextSpanUtils.getInstance()
                .applySizeAndBoldTail(context, s, 5, s.length, 0.54f)
            cancel.setText(R.string.update_dialog_negative)
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tv_confirm) {
            dismissAllowingStateLoss()
            confirmListener?.onConfirm()
            // Runs in this order: dismiss, tell confirmListener, start the download, then tell
            // dismissListener.
            checkAndUpdate()
            dismissListener?.onDismiss()
        } else {
            dismissAllowingStateLoss()
            dismissListener?.onDismiss()
            // Cancelling a forced update does not return to the app: a new-task home intent is
            // started and the host activity is finished.
            if (forceUpdate) {
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                hostActivity?.startActivity(startMain)
                hostActivity?.finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_app_upguard
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun findViewCached(id: Int): View? {
        if (viewCache.containsKey(id)) return viewCache[id]!!
        return view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    interface DismissListener {
        fun onDismiss()
    }
}
