/*
 * Shows a reusable confirm dialog whose title, message and two button labels are chosen by
 * fromType. onSetup reads fromType from the FROM_TYPE argument, together with a count used in some
 * messages. bindViews first fills the texts for the chosen mode. It then wires both buttons the
 * same way in every mode: tv_refresh_data reports onRefresh and tv_close reports onClickDisagree,
 * so each caller reads a callback's meaning from the mode it passed. A callBack that was never set
 * is skipped.
 */
package com.zalravia.base.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AppStateUtils
import app.util.TextSpanUtils
import com.zalravia.R

class YQCoverDialog : YQBaseDialogFragment() {

    lateinit var activity: Context
    lateinit var contentTxt: String
    lateinit var callBack: CoverCallback
    /**
     * This count is inserted into the TYPE_RANDOM and IS_REMOVE messages and stays 0 when the
     * argument is absent.
     */
    var showLeftCount = 0

    /*  TYPE_NORMAL:刷新数据(默认)
       *  TYPE_SAVE_RANDOM_RECORD:随机保留本次作答记录
       *  IS_REMOVE:是否移出了部分错题
       */
    var fromType = "TYPE_NORMAL"

    init {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent)
    }

    interface CoverCallback {
        fun onClickDisagree()
        fun onRefresh()
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        super.onSetup(savedInstanceState)
        arguments?.apply {
            // The default value and the elvis fallback both keep fromType non-null, so an absent
            // or null value selects TYPE_NORMAL.
            fromType = getString("FROM_TYPE","TYPE_NORMAL") ?: "TYPE_NORMAL"
            showLeftCount = getInt("INTENT_IS_SHOW_LEFT_COUNT",0)
        }
    }

    private fun onRefreshClick(dialog:YQCoverDialog,it: View) {
        // Notifies the caller before dismissing, the opposite order to onDisagreeClick.
        if (dialog::callBack.isInitialized) dialog.callBack.onRefresh()
        dialog.dismissAllowingStateLoss()
    }

    private fun onDisagreeClick(dialog:YQCoverDialog,it: View) {
        dialog.dismissAllowingStateLoss()
        if (dialog::callBack.isInitialized) dialog.callBack.onClickDisagree()
    }

    override fun bindViews(helper: YQBaseDialogFragment.DialogViewHolder?,dialog:YQBaseDialogFragment?) {
        helper?.apply {
            when (fromType) {
                "TYPE_NORMAL" -> {
                    setText(R.id.tv_title, getString(R.string.section_coverage_description))
                    setText(R.id.content, getString(R.string.cover_content))
                    setText(R.id.tv_refresh_data, getString(R.string.refresh_data))
                    setText(R.id.tv_close, getString(R.string.close))
                }
                "TYPE_RANDOM" -> {
                    setVisible(R.id.tv_title, false)
                    findView<TextView>(R.id.content).run {
                        text = getString(R.string.random_content, showLeftCount)
                        setTextSize(16f)
                        // Fills the space left by the hidden title by pushing the message down 35
                        // dp. The cast assumes the message's parent is a RelativeLayout and throws
                        // otherwise.
                        layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                            topMargin = AppStateUtils.getInstance().dpToPxFromApp(35f)
                        }
                    }
                    setText(R.id.tv_refresh_data, getString(R.string.review_see))
                    setText(R.id.tv_close, getString(R.string.confirmed_submission))
                }
                "TYPE_SAVE_RANDOM_RECORD" -> {
                    setText(R.id.tv_title, getString(R.string.response_record))
                    setText(R.id.content, getString(R.string.response_record_txt))
                    setText(R.id.tv_refresh_data, getString(R.string.without_retain))
                    setText(R.id.tv_close, getString(R.string.retain))
                }
                "IS_REMOVE" -> {
                    setVisible(R.id.tv_title, false)
                    findView<TextView>(R.id.content).run {
                        var typedValue = TypedValue()
                        var content = getString(R.string.error_remove_content, showLeftCount)
                        // Resolves the highlight colour from the current theme, so it follows
                        // whichever theme the host uses.
                        hostContext.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe, typedValue, true)
                        // Colours the count inside the message, starting at character 3 and
                        // spanning as many characters as the count has digits. With showLeftCount
                        // 12 the coloured range is 3 to 5.
                        text = TextSpanUtils.getInstance().applyColorRange(hostContext,content, typedValue.resourceId,3,3+showLeftCount.toString().length)
                        setTextSize(16f)
                    }

                    setText(R.id.tv_refresh_data, getString(R.string.cancel))
                    setText(R.id.tv_close, getString(R.string.definite_removal))
                }
                "INTENT_FROM_COMMUNITY" -> {
                    // Inside run, setVisible and the two-argument setText calls go to the holder,
                    // while setTextSize applies to the message TextView.
                    findView<TextView>(R.id.content).run {
                        setVisible(R.id.tv_title, false)
                        setText(R.id.content, getString(R.string.sure_to_delete_the_post))
                        setText(R.id.tv_refresh_data, getString(R.string.cancel))
                        setText(R.id.tv_close, getString(R.string.sure_to_delete))
                        setTextSize(16f)
                    }
                }
                "INTENT_COMMUNITY_POST" -> {
                    findView<TextView>(R.id.content).run {
                        setVisible(R.id.tv_title, false)
                        setText(R.id.content, getString(R.string.sure_to_save_the_post))
                        setText(R.id.tv_refresh_data, getString(R.string.make_up_progress_navigation))
                        setText(R.id.tv_close, getString(R.string.save))
                        setTextSize(16f)
                    }

                }
                "INTENT_POST_FIRST_POST" -> {
                    findView<TextView>(R.id.content).run {
                        setVisible(R.id.tv_title, false)
                        setText(R.id.content, getString(R.string.today_first_post_successful))
                        setText(R.id.tv_refresh_data, getString(R.string.no_claim))
                        setText(R.id.tv_close, getString(R.string.claim_diamond))
                        setTextSize(16f)
                    }
                }
                "INTENT_FROM_MOB_SDK_MANAGER" -> {
                        setVisible(R.id.tv_title, false)
                        setText(R.id.content, getString(R.string.confirm_that_you_want_to_close_mob))
                        setText(R.id.tv_refresh_data, getString(R.string.cancel))
                        setText(R.id.tv_close, getString(R.string.ok))
                }
                "INTENT_FROM_MISSION_REMOVE" -> {
                    setVisible(R.id.tv_title, false)
                    setText(R.id.content, getString(R.string.question_is_no_longer_available))
                    setText(R.id.tv_refresh_data, getString(R.string.cancel))
                    setText(R.id.tv_close, getString(R.string.remove_question_bank))
                    val typedValue=TypedValue()
                    hostContext.theme.resolveAttribute(R.attr.shape_46dp_17dcb6_17c9a7_44b6fe_44b6fe, typedValue, true)
                    // Only this mode replaces the confirm button's background, again taking it
                    // from a theme attribute.
                    setBackgroundResource(R.id.tv_close, typedValue.resourceId)
                }
                else -> {
                    setText(R.id.tv_title, getString(R.string.random_continue))
                    setText(R.id.content, getString(R.string.random_continue_content))
                    setText(R.id.tv_refresh_data, getString(R.string.restart))
                    setText(R.id.tv_close, getString(R.string.make_up_go_ahead_positive))
                }
            }
        }
        helper?.apply {

            setOnClick(R.id.tv_refresh_data) { onRefreshClick(this@YQCoverDialog, it)
            }
            setOnClick(R.id.tv_close) { onDisagreeClick(this@YQCoverDialog, it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_cover
    }
}
