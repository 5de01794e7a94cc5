/*
 * Shows a permission-scene dialog with an agree button, a disagree button and a close icon over
 * text from the "INTENT_CONTENT" argument or setContentText. onCreate stores the argument text
 * before onCreateView puts it on the content view, and getContentText throws if neither source set
 * it. Back and menu presses are swallowed by the key listener and outside touches do not cancel,
 * so the controls decide when it closes. Agree reports and then dismisses, close dismisses and
 * then reports disagree, and disagree reports without closing. A missing listener turns each
 * report into a no-op.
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

class YQPermissionsSceneDialog : DialogFragment(), View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Only read through getHostContext, which throws while this is unset.
     */
    private var hostContext: Context? = null
    /**
     * Must be set before onCreateView. The setter value is not stored in arguments, so a recreated
     * dialog has only the argument text.
     */
    private var contentText: String? = null
    private var sceneCallBack: OnPermissionsSceneListener? = null

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        setStyle(
                STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.dialog_permission_scene, container)
        view.findViewById<ImageView>(R.id.iv_format_close).setOnClickListener(this)
        view.findViewById<TextView>(R.id.agree).setOnClickListener(this)
        view.findViewById<TextView>(R.id.disagree).setOnClickListener(this)
        // Throws when getContentText finds no text.
        view.findViewById<TextView>(R.id.content).text = getContentText()
        // Cancelable is true, but onKey swallows back, so this flag alone does not let back close
        // the dialog.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.disagree -> {
               // The null check makes the getter call safe from its exception. Disagree leaves the
               // dialog on screen.
               sceneCallBack?.let {
                   getSceneCallBack().onClickDisagree()
               }
            }
            R.id.agree -> {
                sceneCallBack?.let {
                    getSceneCallBack().onClickAgree()
                }
                dismissAllowingStateLoss()
            }
            // Dismisses before reporting, the reverse of agree's order.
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
            // Arguments present without the key give null, and the !! then throws.
            setContentText(contentTxt!!)
        }
    }

    // Consume back and menu keys so they do not close the dialog
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only back and menu are consumed. Other keys return false and are handled normally.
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

    fun getSceneCallBack(): OnPermissionsSceneListener {
        return sceneCallBack ?: throw UninitializedPropertyAccessException("lateinit property sceneCallBack has not been initialized")
    }

    fun setHostContext(host: Context) {
        hostContext = host
    }

    fun setContentText(contentTxt: String) {
        contentText = contentTxt
    }

    fun setSceneCallBack(callback: OnPermissionsSceneListener) {
        sceneCallBack = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface OnPermissionsSceneListener {
        fun onClickDisagree()
        fun onClickAgree()
    }

    /**
     * Caches a view on its first successful lookup. A missing view or id returns null uncached,
     * and the cast to T is unchecked.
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
