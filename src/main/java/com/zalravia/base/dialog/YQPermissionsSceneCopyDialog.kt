/*
 * Shows a permission-scene dialog whose text comes from the "INTENT_CONTENT" argument or from
 * setContentText. onCreate copies the argument into contentText before onCreateView reads it, and
 * getContentText throws if neither source supplied any text. The dialog is cancelable, but its key
 * listener swallows back and menu, and outside touches are off, so the buttons are the way out.
 * Agree notifies the listener and then dismisses. The close icon dismisses and then reports
 * disagree. Disagree only reports and leaves the dialog open. Every listener call is skipped when
 * no listener is set.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zalravia.R

class YQPermissionsSceneCopyDialog : DialogFragment(), View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Only read through getHostContext, which throws if this was never set.
     */
    private var hostContext: Context? = null
    /**
     * Must hold text by the time onCreateView runs. A value from the setter is not saved in
     * arguments, so after a restore only the argument text is present.
     */
    private var contentText: String? = null
    private var sceneCallBack: OnPermissionsSceneCopyListener? = null

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        setStyle(
                STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.dialog_permission_scene, container)
        view.findViewById<ImageView>(R.id.iv_format_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.agree).setOnClickListener(this)
        view.findViewById<TextView>(R.id.disagree).setOnClickListener(this)
        // Throws UninitializedPropertyAccessException when no text was supplied.
        view.findViewById<TextView>(R.id.content).text = getContentText()
        // Cancelable stays true, yet onKey consumes back, so back never cancels.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The let guard means getSceneCallBack cannot throw here. The dialog stays open after
            // disagree.
            R.id.disagree -> sceneCallBack?.let {
                getSceneCallBack().onClickDisagree()
            }
            R.id.agree -> {
                sceneCallBack?.let {
                    getSceneCallBack().onClickAgree()
                }
                dismissAllowingStateLoss()
            }
            // Unlike agree, close dismisses first and then reports disagree.
            R.id.iv_format_close -> {
                dismissAllowingStateLoss()
                sceneCallBack?.let {
                    getSceneCallBack().onClickDisagree()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val contentTxt = it.getString("INTENT_CONTENT")
            // When arguments exist but lack the key, getString gives null and the !! throws.
            setContentText(contentTxt!!)
        }
    }

    // Consume back and menu keys so they do not close the dialog
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key. Every other key returns false and keeps default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
            return true
        }
        return false
    }

    fun getHostContext(): Context {
        return hostContext?: throw UninitializedPropertyAccessException("lateinit property activity has not been initialized")
    }

    fun getContentText(): String {
        return contentText ?: throw UninitializedPropertyAccessException("lateinit property contentTxt has not been initialized")
    }

    fun getSceneCallBack(): OnPermissionsSceneCopyListener {
        return sceneCallBack ?: throw UninitializedPropertyAccessException("lateinit property sceneCallBack has not been initialized")
    }

    fun setHostContext(host: Context) {
        hostContext = host
    }

    fun setContentText(contentTxt: String) {
        contentText = contentTxt
    }

    fun setSceneCallBack(callback: OnPermissionsSceneCopyListener) {
        sceneCallBack = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface OnPermissionsSceneCopyListener {
        fun onClickDisagree()
        fun onClickAgree()
    }

    /**
     * Found views are cached by id. A null view or a missing id returns null without caching, and
     * the cast to T is unchecked.
     */
    protected fun <T : View> Fragment.findCachedView(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) {
            view?.findViewById<T>(id) ?: return null
        } as T
    }

    private fun clearViewCache() {
        viewCache.clear()
    }
}
