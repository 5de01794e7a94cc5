/*
 * Full-screen popup that offers video or text parsing, with its content block placed relative to a
 * given view. The constructor inflates the layout, offsets the content by the view's screen
 * position, and fills an optional VIP label. It routes the two option taps to onClick, which
 * dismisses and then calls ParseCallBack, while a tap anywhere else only dismisses. showAtAnchor
 * displays it over the view's window. The view must already be laid out, or getLocationOnScreen
 * reports 0,0.
 */
package app.mission.popup

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.zalravia.R
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege

import app.util.AppRuntime
import app.util.DeviceInfo

import kotlin.properties.Delegates

class ParseTypePopup(
    context: Context,
    view: View,
    showVip: Boolean,
    vipName: String,
    parseCallBack: ParseCallBack
) : PopupWindow(),View.OnClickListener{

    /**
     * With Delegates.notNull, reading these before the init block assigns them throws
     * IllegalStateException.
     */
    var mContext: Context by Delegates.notNull()
    var mShowView: View by Delegates.notNull()
    var callBack: ParseCallBack by Delegates.notNull()
    init {
        this.mContext = context
        this.mShowView = view
        this.callBack = parseCallBack
        val contentView = android.view.View.inflate(context, R.layout.popupwindow_parse_type, null)
        contentView.findViewById<TextView>(R.id.analysis_course_vip_name).visibility = if (showVip) android.view.View.VISIBLE else android.view.View.GONE
        // The popup fills the screen, so a tap outside the two option views reaches this listener
        // and closes the popup.
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<LinearLayout>(R.id.ll_video_parse).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_text_parse).setOnClickListener(this)
        val tvWorkLookAnalyze = contentView.findViewById<TextView>(R.id.tv_work_look_analyze)

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect()
        contentView.getGlobalVisibleRect(rect)
        val toolheight = AppRuntime.getInstance().dpToPx(context, 97f)
        // Example: the view at screen y 800, a 60 px status bar and 97dp at density 3 (291 px)
        // give 449. The value is not clamped, so it goes negative for a view near the top.
        var marginTop = location[1] - DeviceInfo.getInstance().statusBarHeight - toolheight - 0
        var params:RelativeLayout.LayoutParams = contentView.findViewById<RelativeLayout>(R.id.content_view).layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0,marginTop,0,0)
        contentView.findViewById<RelativeLayout>(R.id.content_view).layoutParams = params
        this.contentView = contentView
        // MATCH_PARENT in both directions lets the root layout catch every outside tap.
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT

        showVipName(showVip, contentView, vipName, context)

    }

    private fun showVipName(showVip: Boolean, contentView: View, vipName: String, context: Context) {
        if (!showVip) {
            return
        }

        val mockAnalysisView = contentView.findViewById<TextView>(R.id.analysis_course_vip_name)

        // An empty vipName falls back to the first VIP entry, so that list needs at least one item
        // whenever showVip is true.
        val finalVipName = if (TextUtils.isEmpty(vipName)) {
            YQUserPrivilege.getInstance().vipListModel.list[0].name
        } else {
            vipName
        }

        mockAnalysisView.visibility = android.view.View.VISIBLE
        mockAnalysisView.text = context.getString(R.string.vip_mock_analysis_course, finalVipName)
    }

    fun showAtAnchor() {
        // Gravity 0 at (0,0) in mShowView's window; with the MATCH_PARENT size, the popup covers
        // that window.
        showAtLocation(mShowView, 0, 0, 0)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            com.zalravia.R.id.ll_video_parse -> {
                // Dismissal happens before the callback, so the popup is already closed when the
                // handler runs.
                dismiss()
                callBack.onVideoParse()
            }
            com.zalravia.R.id.tv_text_parse -> {
                dismiss()
                callBack.onTextParse()
            }
        }
    }

    /**
     * Receives the user's choice; only one method is called per tap, after the popup is dismissed.
     */
    interface ParseCallBack{
        fun onVideoParse()
        fun onTextParse()
    }
}
