/*
 * Shows a prompt inviting a recently registered user to set an exam target, and opens the
 * exam-target screen when its button is tapped. The layout is inflated into this view through data
 * binding during construction. showExamTargetIfNeeded decides whether to reveal the prompt and
 * wire its button.
 */
package com.zalravia.map.missionmap

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.context.AppContext
import app.user.UserSession
import app.util.MissionSession
import app.util.SurveyState
import app.util.TextSpanUtils
import app.util.TimeUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.databinding.LayoutNewUserCheckExamTargetBinding
import com.alibaba.android.arouter.launcher.ARouter

class YQNewUserCheckExamTargetView: LinearLayout {

    /**
     * Inflated with this view as parent and attached at once, in a property initializer that runs
     * before any constructor body.
     */
    val dataBinding: LayoutNewUserCheckExamTargetBinding =
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_new_user_check_exam_target, this, true)

    private val titleView: TextView = dataBinding.tvTitle
    private val goChangeView: LinearLayout = dataBinding.viewGoChange

    /**
     * Holds the constructor's context, which is used to resolve strings and theme attributes.
     */
    var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
    }

    /**
     * 是否需要选择目标
     */
    fun showExamTargetIfNeeded(stage: Int, repeatQuestionCount: Int, unlearnedCount: Int): Boolean {
        if (stage != 0) {
            return false
        }

        if (!AppContext.getInstance().isTeacherService) {
            return false
        }

        // 259200 s = 3 days
        if (TimeUtils.getInstance().currentServerTime >= UserSession.getInstance().createTime + 259200) {
            return false
        }

        if (!SurveyState.instance.isNewUserExamTargetDefault()) {
            return false
        }

        val examName = UserSession.getInstance().exam
        val testType = UserSession.getInstance().testType
        if (TextUtils.equals(examName, "教师资格证") && TextUtils.equals(testType, "笔试")) {
            if (MissionSession.getInstance().isNewUserEnterStudyCard) {
                return false
            }

            // Any pending repeat questions or unlearned items suppress the prompt; for example,
            // counts of 0 and 2 return false.
            if (repeatQuestionCount > 0 || unlearnedCount > 0){
                return false
            }

            visibility = VISIBLE
            val tipsString = mContext.getString(R.string.tip_check_user_exam_target)
            // The highlight color comes from a theme attribute, so it follows the active theme,
            // and it is applied to the character range 3 to 8 of the tip.
            val res = ViewStyler.getInstance().resolveAttrValue(mContext, R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe).resourceId
            val spannableString = TextSpanUtils.getInstance().applyColorRange(mContext, tipsString, res, 3, 8)
            titleView.text = spannableString
            goChangeView.setOnClickListener(this::openChooseExam)

            return true
        }

        return false
    }


    private fun openChooseExam(view: View) {
        // Navigates by route path without passing any data.
        ARouter.getInstance()
            .build("/login/choose_exam_target")
            .navigation()
    }
}
