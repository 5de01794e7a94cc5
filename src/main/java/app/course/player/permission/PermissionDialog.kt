/*
 * Shows a top-anchored explanatory dialog with an optional title and a content text, built
 * fluently and displayed on the main thread. obtain() creates a builder and stores it in the
 * companion, and the with* setters store text and return that stored builder. show posts a task to
 * a main-looper handler; the task dismisses any dialog still showing, inflates the layout, binds
 * the text and sizes the window by orientation. The companion holds one Dialog at a time, so
 * dismiss and dismissDelayed act on whichever dialog was shown last.
 */
package app.course.player.permission

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.zalravia.R

class PermissionDialog {

    private var content: String = ""
    private var title: String? = null
    private var cancelable: Boolean = false


    /**
     * Posts rather than dismissing directly, so the call is queued behind any pending show on the
     * main thread.
     */
    fun dismiss() {
        handler.post { dismissDialog() }
    }

    /**
     * The delay is in milliseconds, per Handler.postDelayed; the dialog dismissed is whichever one
     * is current when the delay ends, not when this is called.
     */
    fun dismissDelayed(delay: Long) {
        handler.postDelayed({ dismissDialogDelayed() }, delay)
    }

    /**
     * Returns the instance last created by obtain, which is not necessarily this one; calling this
     * before any obtain throws, because mInstance is lateinit.
     */
    fun withContent(content: String): PermissionDialog {
        this.content = content
        return mInstance
    }

    fun withContentAndCancelable(content: String, cancelable: Boolean): PermissionDialog {
        this.content = content
        this.cancelable = cancelable
        return mInstance
    }

    fun withTitle(title: String): PermissionDialog {
        this.title = title
        return mInstance
    }

    /**
     * Captures this builder so that its title, content and cancelable values are read when the
     * posted task runs.
     */
    fun show(context: Context) {
        val permissionDialog = this
        handler.post { showDialog(context, permissionDialog) }
    }

    private fun bindDialogViews(view: View) {
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        // isEmpty covers both null and "", so the title row is hidden unless a non-empty title was
        // set.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        contentView.text = content
    }

    companion object {
        /**
         * Shared by every builder, so at most one dialog is tracked at a time.
         */
        private var dialog: Dialog? = null

        private lateinit var mInstance: PermissionDialog

        /**
         * Bound to the main looper, so show and dismiss do their view work on the UI thread
         * whatever thread calls them.
         */
        private val handler = Handler(Looper.getMainLooper())

        fun getDialog(): Dialog? {
            return dialog
        }

        fun setDialog(dialog: Dialog?) {
            PermissionDialog.dialog = dialog
        }

        // Every call replaces the shared instance with a fresh one
        @JvmStatic
        fun obtain(): PermissionDialog? {
            mInstance = PermissionDialog()
            return mInstance
        }

        /**
         * Clears the reference only when the dialog is showing; a dialog that exists but is hidden
         * stays held.
         */
        private fun dismissDialog() {
            if (dialog == null) {
                return
            }

            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }

        private fun dismissDialogDelayed() {
            if (dialog == null) {
                return
            }

            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }

        /**
         * Any dialog still showing is dismissed before the new one replaces the shared reference.
         */
        private fun showDialog(context: Context, permissionDialog: PermissionDialog) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = Dialog(context, R.style.PermissionDescDialogStyle)

            val view = View.inflate(context, R.layout.permission_sence_custom_view, null)
            dialog!!.setContentView(view)
            permissionDialog.bindDialogViews(view)

            // Non-cancelable unless the cancelable flag was set by withContentAndCancelable.
            dialog!!.setCancelable(permissionDialog.cancelable)
            // In landscape the width is 17/20 of the screen height: with a height of 1080 px, 1080
            // / 20 = 54 and 54 * 17 = 918 px, and integer division truncates before the multiply.
            // In portrait the width is the full screen width.
            val window = dialog!!.window!!
            val lp = window.attributes
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = getScreenHeight(context) / 20 * 17
            } else {
                lp.width = getScreenWidth(context)
            }
            window.setGravity(Gravity.TOP)
            window.attributes = lp
            dialog!!.show()
        }

        /**
         * The context must be an Activity; any other Context throws ClassCastException at the
         * cast.
         */
        fun getScreenHeight(context: Context): Int {
            val dm = DisplayMetrics()
            val display = (context as Activity).windowManager.defaultDisplay
            display.getMetrics(dm)
            return dm.heightPixels
        }

        fun getScreenWidth(context: Context): Int {
            val dm = DisplayMetrics()
            val display = (context as Activity).windowManager.defaultDisplay
            display.getMetrics(dm)
            Log.i("widthPixels", dm.widthPixels.toString() + "")
            return dm.widthPixels
        }
    }

}
