/*
 * Hosts the AI course Flutter page at route /ai/course. The base onCreate calls createFragment
 * with the intent's TYPE, which stores the type and returns one lazily built YQAiCourseFragment.
 * Activity results are passed on to that same fragment.
 */
package com.zalravia.flutterBinding.aicourse

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.flutterBinding.base.YQBaseFlutterActivity

/**
 * AI course page. "TYPE" is INTENT_AI_COURSE_HOME; the channel reads INTENT_AI_DATA (resume data),
 * INTENT_COURSE_TYPE, INTENT_SEGMENT_TYPE and INTENT_TO_AI_BUY_PAGE from the intent.
 */
@Route(path = "/ai/course")
class YQBaseAiCourseActivity : YQBaseFlutterActivity() {

    /**
     * The lazy delegate means every createFragment call returns the one instance.
     */
    private val aiCourseFragment: YQAiCourseFragment by lazy { YQAiCourseFragment.newInstance() }

    override fun prepareView() {
    }

    override fun createFragment(fromType: String): YQAiCourseFragment {
        type = fromType
        return aiCourseFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This call does not create a new fragment. It reassigns type to its own value and returns
        // the fragment already shown.
        createFragment(type).onActivityResult(requestCode, resultCode, data)
    }
}
