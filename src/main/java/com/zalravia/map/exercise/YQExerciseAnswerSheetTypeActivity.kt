/*
 * Shows the answer sheet grouped by question type as a full activity, driven only by
 * YQExerciseAnswerSheetTypeHelper. onCreate sets up the toolbar with a clear-record side title,
 * creates the helper and calls onAccept, then runs an optional transition and binds views inside a
 * try, so a failure there is only printed. Result code 100 from a child screen deletes exercise
 * records, and codes 103 and 104 are passed to the caller. Back press always returns the helper's
 * result intent, creating an empty one when missing.
 */
package com.zalravia.map.exercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity

/**
 * 按题型展示的答题卡页面
 * */
@Route(path = "/exercise/answer_sheet_type")
class YQExerciseAnswerSheetTypeActivity : YQBaseActivity() {
    /**
     * getResultCode exposes 100, the same code onActivityResult here treats as a request to delete
     * exercise records.
     */
    companion object {
        private val RESULT_CODE_SUBMIT = 100
        fun getResultCode(): Int {
            return RESULT_CODE_SUBMIT
        }
    }

    private var helper: YQExerciseAnswerSheetTypeHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 19200)
        setContentView(R.layout.activity_exercise_answer_sheet_type)
        initToolbar()
        showHomeAsUp()
        setSideTextVisibility(View.VISIBLE)
        setSideTitleResId(R.string.clear_record)
        helper = YQExerciseAnswerSheetTypeHelper(this, false)
        helper?.onAccept()
        // If the transition or view binding throws, the stack trace is printed and the activity
        // stays open without bound views.
        try {
            if (helper?.isLearnCardLevel == true) {
                overridePendingTransition(R.anim.practice_result_in, R.anim.practice_result_silent)
            }
            initViews()
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }


    fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.continue_rv)
        // helper!! assumes onCreate has already set the helper.
        helper!!.run {
            val textResult = findViewById<TextView>(R.id.tv_result)
            val textStats = findViewById<TextView>(R.id.text_stats)
            val recordStats = findViewById<RelativeLayout>(R.id.record_stats)
            val exerciseRV = findViewById<RecyclerView>(R.id.flow_sheet_type)
            bindViews(recyclerView, textResult, textStats, recordStats, exerciseRV, null)
            // Tapping tv_result asks the helper to navigate to the result screen.
            findViewById<TextView>(R.id.tv_result).setOnClickListener { v -> handleResultClick(this@YQExerciseAnswerSheetTypeActivity, v) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            100 -> {
                helper?.deleteExerciseRecords()
            }
            103 -> {
                setResult(103)
                finish()
            }
            104 -> {
                setResult(104)
                finish()
            }
        }
    }

    private fun handleResultClick(activity: YQExerciseAnswerSheetTypeActivity, view: View) {
        activity.helper?.takeIf { it != null }?.navigateToResult()
    }

    override fun onBackPressed() {
        // Without a helper, back closes the activity without setting a result.
        if (helper == null) {
            super.onBackPressed()
            return
        }
        if (helper?.resultIntent == null) {
            helper?.resultIntent = Intent()
        }
        setResult(Activity.RESULT_OK, helper?.resultIntent)
        super.onBackPressed()
    }

    /**
     * Handles the side title click by calling the helper's onReject.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.side_text_title -> {
                helper?.takeIf { it != null }?.onReject()
            }
        }
    }
    // ---------- cache views to accelerate repeated findViewById ---
    var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only found views are cached; a missing id is queried again each call, and clearViewCache
     * must run if views are replaced.
     */
    fun findCachedViewById(viewId: Int): View? {
        var retView: View? = viewCache[viewId]
        if (retView == null) {
            retView = findViewById(viewId)
            retView?.apply { viewCache[viewId] = this }
        }
        return retView
    }
    //---------------------------------------------------------------------------

}
