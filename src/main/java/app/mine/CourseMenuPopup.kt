/*
 * Shows a full-screen popup menu for a course item, placed just above the anchor view, with
 * optional buy-again, pin-toggle and delete entries. The constructor decides which entries and
 * divider lines appear and positions the menu. Clicks on the entries are forwarded to callBack,
 * which callers assign after construction. Every click on a registered view closes the popup.
 */
package app.mine

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppStateUtils
import app.util.DeviceInfo
import com.zalravia.R

class CourseMenuPopup(
    activity: Context,
    view: View,
    isExpirationEnd: Boolean,
    isShowTop: Boolean,
    isTop: Boolean,
    isShowDelete: Boolean,
    name: String
) : PopupWindow(),
    View.OnClickListener {
    private var context: Context
    /**
     * Assign this before the user taps an entry; while it is unset, entry taps only close the
     * popup and notify no one.
     */
    lateinit var callBack: CourseMenuCallback
    /**
     * Holds the current pin state from isTop; the pin entry reports its inverse, so true leads to
     * onTopToggled(false).
     */
    var top: Boolean = false

    init {
        //加载布局
        this.context = activity
        this.setBackgroundDrawable(BitmapDrawable())
        val rootView = View.inflate(this.context, R.layout.item_course_menu, null)
        rootView.setOnClickListener { v: View? -> dismiss() }

        //初始化pop布局控件
        val buyAgain = rootView.findViewById<TextView>(R.id.buy_again)
        val viewBuyAgain = rootView.findViewById<View>(R.id.view_buy_again)
        val cancelTop = rootView.findViewById<TextView>(R.id.cancel_top)
        val viewCancelTop = rootView.findViewById<View>(R.id.view_cancel_top)
        val deleteCourse = rootView.findViewById<TextView>(R.id.delete_course)

        // Buy-again appears only for an expired course with a non-empty name, and that name
        // becomes its label.
        if (isExpirationEnd && name != "") {
            buyAgain.setText(name)
            buyAgain.setVisibility(View.VISIBLE)
        }
        if (isShowTop) {
            cancelTop.setVisibility(View.VISIBLE)
        }

        top = isTop
        if (isTop) {
            cancelTop.setText(this.context.getString(R.string.cancle_top))
        } else {
            cancelTop.setText(this.context.getString(R.string.set_top))
        }

        if (isShowDelete) {
            deleteCourse.setVisibility(View.VISIBLE)
        }

        // Divider lines sit only between two visible entries. All three entries show both
        // dividers; buy-again plus pin shows the first; pin plus delete shows the second.
        // Buy-again with delete but no pin shows none.
        if (isExpirationEnd && name != "" && isShowTop && isShowDelete) {
            viewBuyAgain.setVisibility(View.VISIBLE)
            viewCancelTop.setVisibility(View.VISIBLE)
        } else if (isExpirationEnd && name != "" && isShowTop) {
            viewBuyAgain.setVisibility(View.VISIBLE)
        } else if (isShowDelete && isShowTop) {
            viewCancelTop.setVisibility(View.VISIBLE)
        }

        //注册(事件)
        buyAgain.setOnClickListener(this)
        cancelTop.setOnClickListener(this)
        deleteCourse.setOnClickListener(this)
        val rlPopAll = rootView.findViewById<RelativeLayout>(R.id.rl_pop_all)
        rlPopAll.setOnClickListener(this)


        //设置pop位置
        val backView = IntArray(2)
        view.getLocationOnScreen(backView) //获取目标控件的坐标

        view.getGlobalVisibleRect(Rect())

        val relativeLayout: RelativeLayout = rootView.findViewById<RelativeLayout>(R.id.rl_course_menu)
        val params = relativeLayout.layoutParams as RelativeLayout.LayoutParams
        // The top margin puts the menu above the anchor: its screen y minus 13dp minus the status
        // bar height. For example, y 600px, 13dp = 39px at 3x density and a 72px status bar give
        // 489px. The right margin is 13dp.
        params.setMargins(0, backView[1] - AppStateUtils.getInstance().dpToPx(13f) - DeviceInfo.getInstance().getStatusBarHeight(), AppStateUtils.getInstance().dpToPx(13f), 0)
        relativeLayout.layoutParams = params
        contentView = rootView
        // Matching the parent lets rl_pop_all fill the screen, so a tap outside the menu lands on
        // it and closes the popup.
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.MATCH_PARENT

    }


    /**
     * dismiss runs before the switch, so a tap on rl_pop_all, which has no branch, only closes the
     * popup.
     */
    override fun onClick(v: View?) {
        dismiss()
        when (v?.getId()) {
            R.id.buy_again ->
                if (this::callBack.isInitialized) {
                    callBack.onBuyAgainClicked()
                }
            R.id.cancel_top ->
                if (this::callBack.isInitialized) {
                    callBack.onTopToggled(!top)
                }

            R.id.delete_course ->
                if (this::callBack.isInitialized) {
                    callBack.onDeleteClicked()
                }
        }
    }
}
