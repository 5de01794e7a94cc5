/*
 * Shows a non-cancelable logout notice built on the framework android.app DialogFragment, with the
 * message chosen from an "error_code" argument and an ok button that dismisses it. While the view
 * exists, the shared AppStateUtils flag isShowMultiLoginDialog is true. onDismiss resets the flag
 * and notifies the optional Dismissable callback. View lookups are cached until the view is
 * destroyed.
 */
package com.zalravia.base.dialog

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalravia.R

import app.callback2.Dismissable
import app.util.AppStateUtils

class YQMultiDeviceLogOutCopyDialog : DialogFragment(), View.OnClickListener {

    /**
     * Filled from the "error_code" argument in initViews. It stays 0 when the argument is absent,
     * which selects the default message.
     */
    var errorCode: Int = 0
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    lateinit var callBack: Dismissable

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    private fun initViews(view: View) {
        val arguments = arguments
        if (arguments != null) {
            errorCode = arguments.getInt("error_code", 0)
        }
        // For example, 601 shows the invalid-login text and 684 the another-device text. Any other
        // value, including 0, shows the "_live" variant.
        view.findViewById<TextView>(R.id.content).text = when (errorCode) {
            601 -> getString(R.string.login_information_is_invalid)
            684 -> getString(R.string.your_account_has_been_logged_in_on_another_device)
            else -> getString(R.string.your_account_has_been_logged_in_on_another_device_live)
        }

        view.findViewById<TextView>(R.id.ok).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ok -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_multi_device_logout, container)
        initViews(view)
        // The flag is set once the view is built, and onDismiss sets it back to false.
        AppStateUtils.getInstance().isShowMultiLoginDialog = true
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppStateUtils.getInstance().isShowMultiLoginDialog = false
        // The callback is optional, and this check avoids an UninitializedPropertyAccessException
        // when none was assigned.
        if (::callBack.isInitialized) {
            callBack.dismiss()
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view or finds it in the current view and caches it. Returns null before
     * the view exists or for an unknown id.
     */
    fun getCachedView(id: Int): View? {
        val cachedView = viewCache[id] ?: view?.findViewById<View>(id)
        if (cachedView != null) {
            viewCache[id] = cachedView
            return cachedView
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
