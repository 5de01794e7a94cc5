/*
 * Runs a course satisfaction survey inside a bottom dialog: a ViewPager2 walks the user from a
 * 0–10 score, to an experience category, to a reason list read from JSON assets, then submits the
 * answers. The pager's listener writes the answers into the fragment's fields, calls buildPages to
 * grow, refresh or shrink the page list, and then moves the pager after a short delay. Some fields
 * are read across calls: titleIndex is set when the page-two header is bound, and it later picks
 * which reason file page three loads. submitNps sends the score, category and remark, then either
 * closes the dialog or shows a self-closing thank-you layout.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.context.AppContext
import app.lessonlist.nps.NpsActionListener
import app.util.NetworkHelper
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.view.YQNoPaddingTextView
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.YQResponseCallback
import com.zalravia.logicprocessor.model.config.YQNPsSelectBean
import com.zalravia.logicprocessor.model.config.YQNpsPageModel
import com.zalravia.logicprocessor.model.config.YQNpsProductQueryModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray

class YQCourseNpsDialogFragment : YQBaseDialogFragment() {
    /**
     * Set once a score is picked; buildPages then adds the category page, and submitNps only sends
     * data when it is true.
     */
    var hasPage2 = false
    var hasPage3 = false
    var hasPage4 = false
    /**
     * Passed to setCloseCourseNps on every close path and on a successful submit.
     */
    var courseId = 0
    var npsId: Int = 0
    var productQuery: YQNpsProductQueryModel? = null
    /**
     * Copied from the query in setupNpsPager before the first header bind, so page one shows it as
     * its title.
     */
    var coreQuestion = ""
    var countDownTimer: CountDownTimer? = null
    /**
     * The list the adapter shows, kept in the field so buildPages can change it in place between
     * calls.
     */
    val pages: ArrayList<YQNpsPageModel> = ArrayList()
    var page1Model: YQNpsPageModel? = null
    var page2Model: YQNpsPageModel? = null
    var page3Model: YQNpsPageModel? = null


    /**
     * Zero-based pager position; the header shows it plus one, so page 0 displays "1".
     */
    var currentPage: Int = 0
    /**
     * Index of the tapped score option, which equals the score because page one's labels are 0 to
     * 10.
     */
    var npsScore: Int = 0
    /**
     * Score bucket written by getPage2Title: 0 for scores 0–6, 1 for 7–8, 2 for 9–10.
     */
    var titleIndex: Int = 0
    /**
     * Position of the chosen category on page two (0–3); it picks one of the four file lists in
     * buildPage3Options.
     */
    var categoryIndex: Int = 0
    /**
     * Label of the chosen category; it is sent as the reason, and an empty value lets buildPages
     * reset page two's options.
     */
    var reason = ""
    /**
     * Copied from titleIndex; it picks the score-bucket file inside the chosen category's list.
     */
    var optionIndex = 0
    /**
     * Free text from page three, cleared whenever an earlier page is answered again.
     */
    var remark = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_course_nps
    }

    /**
     * Does nothing while productQuery is null. Page one is made once; page two is added when
     * hasPage2 first turns true; page three is added or removed to follow hasPage3, so re-picking
     * a score drops a stale reason page.
     */
    private fun buildPages(): ArrayList<YQNpsPageModel> {
        try {
            productQuery?.let {
                if (page1Model == null) {
                    page1Model = YQNpsPageModel()
                    page1Model?.let {
                        it.npsPage = PAGE_QUESTION
                    }
                    page1Model?.let {
                        it.zeroScore = productQuery?.nps?.scoreExplain?.zeroScore ?: ""
                    }
                    page1Model?.let {
                        it.fullScore = productQuery?.nps?.scoreExplain?.fullScore ?: ""
                    }
                    val npsBeans = ArrayList<YQNPsSelectBean>()
                    // Eleven unselected options labelled 0 through 10, one per score.
                    for (index in 0..10) {
                        npsBeans.add(YQNPsSelectBean(index.toString(), false))
                    }
                    page1Model?.let {
                        it.npsOptionString = npsBeans
                    }
                    pages.add(page1Model!!)
                }
                if (page2Model == null && hasPage2) {
                    page2Model = YQNpsPageModel()
                    page2Model?.let {
                        it.npsPage = PAGE_TEACH
                    }
                    page2Model?.let {
                        it.npsOptionString = buildPage2Options()
                    }
                    pages.add(page2Model!!)
                } else {
                    // Re-picking a score clears reason first, so this rebuilds page two with
                    // fresh, unselected options.
                    if (TextUtils.isEmpty(reason)) {
                        page2Model?.let {
                            it.npsOptionString = buildPage2Options()
                        }
                    }

                }
                if (hasPage3) {
                    if (page3Model == null) {
                        page3Model = YQNpsPageModel()
                        page3Model?.let {
                            it.npsPage = PAGE_COURSE
                        }
                        page3Model?.let {
                            it.npsOptionString = buildPage3Options()
                        }
                        pages.add(page3Model!!)
                    } else {
                        page3Model?.let {
                            it.npsOptionString = buildPage3Options()
                        }
                        // Stops a second copy of page three being added when a category is picked
                        // again.
                        if (pages.size != 3) {
                            pages.add(page3Model!!)
                        }

                    }
                } else {
                    // Runs after a new score turns hasPage3 off; the reason page is always at
                    // index 2.
                    if (pages.size == 3) {
                        pages.removeAt(2)
                    }
                }

            }
        } catch (e: Exception) {
            // Any failure is only logged; the pages built up to that point are still returned.
            e.printStackTrace()
        }
        return pages
    }


    private fun getPage1Title(): String {
        return coreQuestion
    }

    /**
     * Four unselected category labels; which set is used depends on isTeacherService, and their
     * order matches the four file lists in buildPage3Options.
     */
    private fun buildPage2Options(): ArrayList<YQNPsSelectBean> {
        var npsBeans = ArrayList<YQNPsSelectBean>()

        if (AppContext.getInstance().isTeacherService()) {
            npsBeans.add(YQNPsSelectBean("题目质量", false))
            npsBeans.add(YQNPsSelectBean("图书质量", false))
            npsBeans.add(YQNPsSelectBean("课程质量", false))
            npsBeans.add(YQNPsSelectBean("班群质量", false))
        } else {
            npsBeans.add(YQNPsSelectBean("主讲老师授课方式", false))
            npsBeans.add(YQNPsSelectBean("课后作业", false))
            npsBeans.add(YQNPsSelectBean("班主任服务", false))
            npsBeans.add(YQNPsSelectBean("二讲老师服务", false))
        }
        return npsBeans
    }

    private fun getPage2Title(): String {
        var titles = arrayListOf("您觉得哪个体验“最失望”？", "您觉得哪个体验“可以更好”？", "您觉得哪个体验“最满意”？")
        // For example, a score of 8 falls in the second branch, so titleIndex becomes 1 and the
        // middle title is shown.
        if (npsScore in 0..6) {
            titleIndex = 0
        } else if (npsScore == 7 || npsScore == 8) {
            titleIndex = 1
        } else {
            titleIndex = 2
        }
        return titles[titleIndex]
    }

    /**
     * Each list holds three files in titleIndex order (0–6, 7–8, 9–10). For example, categoryIndex
     * 2 and optionIndex 0 load the first file of the third list. A categoryIndex outside 0–3
     * leaves the result empty.
     */
    private fun buildPage3Options(): ArrayList<YQNPsSelectBean> {
        var questionQualityList: ArrayList<String>
        var bookQualityList: ArrayList<String>
        var courseQualityList: ArrayList<String>
        var groupQualityList: ArrayList<String>

        questionQualityList = if (AppContext.getInstance().isTeacherService()) {
            arrayListOf(
                "nps_disappointment_question_quality.json",
                "nps_can_be_better_question_quality.json",
                "nps_most_satisfaction_question_quality.json"
            )
        } else {
            arrayListOf(
                "nps_disappointment_teach_quality.json",
                "nps_can_be_better_teach_quality.json",
                "nps_most_satisfaction_teach_quality.json"
            )
        }

        bookQualityList = if (AppContext.getInstance().isTeacherService()) {
            arrayListOf(
                "nps_disappointment_book_quality.json",
                "nps_can_be_better_book_quality.json",
                "nps_most_satisfaction_book_quality.json"
            )
        } else {
            arrayListOf(
                "nps_disappointment_homework_quality.json",
                "nps_can_be_better_homework_quality.json",
                "nps_most_satisfaction_homework_quality.json"
            )
        }

        courseQualityList = if (AppContext.getInstance().isTeacherService()) {
            arrayListOf(
                "nps_disappointment_course_quality.json",
                "nps_can_be_better_course_quality.json",
                "nps_most_satisfaction_course_quality.json"
            )
        } else {
            arrayListOf(
                "nps_disappointment_coordinator_quality.json",
                "nps_can_be_better_coordinator_quality.json",
                "nps_most_satisfaction_coordinator_quality.json"
            )
        }

        groupQualityList = if (AppContext.getInstance().isTeacherService()) {
            arrayListOf(
                "nps_disappointment_group_quality.json",
                "nps_can_be_better_group_quality.json",
                "nps_most_satisfaction_group_quality.json"
            )
        } else {
            arrayListOf(
                "nps_disappointment_two_teacher_services_quality.json",
                "nps_can_be_better_two_teacher_services_quality.json",
                "nps_most_satisfaction_two_teacher_services_quality.json"
            )
        }

        var assetResults = ArrayList<YQNPsSelectBean>()
        when (categoryIndex) {
            0 -> {
                assetResults = loadOptionsFromAsset(questionQualityList[optionIndex])
            }
            1 -> {
                assetResults = loadOptionsFromAsset(bookQualityList[optionIndex])
            }
            2 -> {
                assetResults = loadOptionsFromAsset(courseQualityList[optionIndex])
            }
            3 -> {
                assetResults = loadOptionsFromAsset(groupQualityList[optionIndex])
            }
        }

        return assetResults
    }

    /**
     * Besides returning the title, it copies titleIndex into optionIndex, so it must run after
     * getPage2Title has set the bucket.
     */
    private fun getPage3Title(): String {
        var titles = arrayListOf("以下哪个原因让您“最失望”？", "以下哪个原因让您觉得“可以更好”？", "以下哪个原因让您“最满意”？")
        optionIndex = titleIndex
        return titles[optionIndex]
    }

    /**
     * Called on every page change. For page two it also updates titleIndex, which later choices
     * depend on.
     */
    private fun bindPageHeader(holder: DialogViewHolder) {
        val tvCount = holder.findView<YQNoPaddingTextView>(R.id.tv_count)
        val tvTitle = holder.findView<TextView>(R.id.tv_title)
        // The visible step counter is one-based.
        tvCount.text = (currentPage + 1).toString()
        when (currentPage) {
            PAGE_QUESTION -> {
                tvTitle.text = getPage1Title()
            }
            PAGE_TEACH -> {
                tvTitle.text = getPage2Title()
            }
            else -> {
                // Covers position 2, which is both PAGE_COURSE and PAGE_LAST.
                tvTitle.text = getPage3Title()
            }
        }
    }

    /**
     * Does nothing without a product query. Both close areas first mark the course's survey as
     * closed; the first tries to submit, while the second only stops any countdown and dismisses.
     */
    private fun setupNpsPager(holder: DialogViewHolder) {
        productQuery?.let { query ->
            npsId = query.nps?.id ?: 0
            coreQuestion = query.nps?.coreQuestion ?: ""
            val layoutNps = holder.findView<LinearLayout>(R.id.layout_nps)
            layoutNps.visibility = View.VISIBLE
            val clickArea = holder.findView<RelativeLayout>(R.id.click_area)
            clickArea.setOnClickListener {
                query.setCloseCourseNps(courseId)
                // Passes true, so a successful submit dismisses the dialog instead of showing the
                // thank-you layout.
                submitNps(holder, true)
            }
            val clickArea1 = holder.findView<RelativeLayout>(R.id.click_area1)
            clickArea1.setOnClickListener {
                query.setCloseCourseNps(courseId)
                countDownTimer?.cancel()
                dismissAllowingStateLoss()
            }

            // coreQuestion is set above, so the first header shows it.
            bindPageHeader(holder)
            val npsPager = holder.findView<ViewPager2>(R.id.nps_view_pager)
            val npsAdapter = YQNpsPagerAdapter(buildPages())
            npsPager.adapter = npsAdapter
            // Keeps all three possible pages built while the user moves between them.
            npsPager.offscreenPageLimit = 3
            npsPager.setCurrentItem(currentPage)
            npsAdapter.npsCallBack = (object : NpsActionListener {
                override fun onTextChanged(npsStr: String) {
                    remark = npsStr
                }

                // kind is the page that raised the event: 0 is the score, 1 the category, 2 the
                // reason page's submit action.
                override fun onScoreSelected(kind: Int, index: Int, npsStr: String) {
                    when (kind) {
                        0 -> {
                            // A new score drops any reason page and clears the earlier answers, so
                            // page two is rebuilt unselected and page three is removed.
                            hasPage2 = true
                            hasPage3 = false
                            currentPage = PAGE_TEACH
                            npsScore = index
                            reason = ""
                            remark = ""
                            npsAdapter.setNewData(buildPages())
                            val handler = Handler()
                            // After 300 ms the pager moves to page two; binding the header there
                            // sets titleIndex from the new score.
                            handler.postDelayed({
                                currentPage = PAGE_TEACH
                                bindPageHeader(holder)
                                npsPager.setCurrentItem(currentPage)
                                npsAdapter.notifyDataSetChanged()
                            }, 300L)

                        }
                        1 -> {
                            // Copies the bucket first, because the buildPages call below loads the
                            // reason file through optionIndex.
                            optionIndex = titleIndex
                            hasPage3 = true
                            currentPage = PAGE_COURSE
                            categoryIndex = index
                            reason = npsStr
                            // remark is cleared after the rebuild, so the reason page starts with
                            // an empty remark.
                            npsAdapter.setNewData(buildPages())
                            remark = ""
                            val handler = Handler()
                            handler.postDelayed({
                                currentPage = PAGE_LAST
                                bindPageHeader(holder)
                                npsPager.setCurrentItem(currentPage)
                                npsAdapter.notifyDataSetChanged()
                            }, 300L)
                        }
                        2 -> {
                            hasPage4 = true
                            remark = npsStr
                            // Passes false, so a successful submit shows the finish layout with
                            // its countdown.
                            submitNps(holder, false)
                        }
                    }
                }
            })

            // Keeps currentPage and the header in step with swipes as well as with the automatic
            // moves.
            npsPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                    bindPageHeader(holder)
                }
            })
        }
    }


    /**
     * Reads nps/<fileName> from the app assets as UTF-8 and parses it as a JSON array of options.
     * Lines are joined without separators, which still gives valid JSON. Any failure, such as a
     * missing file or bad JSON, is logged and gives an empty list.
     */
    private fun loadOptionsFromAsset(fileName: String): ArrayList<YQNPsSelectBean> {
        val OPTIONS_ASSET_PATH = "nps/$fileName"
        val results = ArrayList<YQNPsSelectBean>()
        try {
            val inputStream: InputStream =
                hostContext.assets.open(OPTIONS_ASSET_PATH)
            val inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            bufferedReader.close()
            inputStreamReader.close()
            val options = JSONArray(stringBuilder.toString())
            return YQGsonUtils.fromJson(options, YQNPsSelectBean::class.java)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results
    }

    /**
     * Without a score nothing is sent and the dialog closes. Fast repeat taps and a lack of
     * network each show a message through the activity and return before anything is sent.
     */
    private fun submitNps(holder: DialogViewHolder, dismissOnSubmit: Boolean) {
        if (!hasPage2) {
            dismissAllowingStateLoss()
            return
        }
        val tvTimer = holder.findView<TextView>(R.id.tv_timer)
        val layoutNps = holder.findView<LinearLayout>(R.id.layout_nps)
        val layoutFinish = holder.findView<LinearLayout>(R.id.layout_finish)

        if (FastClickChecker.isFastClick()) {
            (activity as YQBaseActivity?)!!.setPageIndex(R.string.fast_text)
            return
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            (activity as YQBaseActivity?)!!.showNoNetworkToast()
            return
        }
        showLoading()
        Injection.provideConfigRepository().submitNpsProduct(
            npsId, npsScore, reason, remark, object : YQResponseCallback {
                // On failure only the progress indicator is hidden, so the user can try again.
                override fun onFailure(error: ApiError?) {
                    dismissProgress()
                }

                override fun onSuccess() {
                    productQuery?.let {
                        // Marks this course's survey as closed only after the server has accepted
                        // the answers.
                        it.setCloseCourseNps(courseId)
                    }
                    dismissProgress()
                    if (dismissOnSubmit) {
                        dismissAllowingStateLoss()
                    } else {
                        layoutNps.visibility = View.GONE
                        layoutFinish.visibility = View.VISIBLE
                        // Counts down four seconds, ticking each second; integer division turns,
                        // for example, 2999 ms into "2". The dialog closes when the count ends,
                        // and click_area1 can cancel it through this field.
                        countDownTimer = object : CountDownTimer(4000, 1000) {
                            @SuppressLint("SetTextI18n")
                            override fun onTick(millisUntilFinished: Long) {
                                tvTimer.text =
                                    (millisUntilFinished / 1000).toString() + "s后自动关闭"
                            }

                            override fun onFinish() {
                                dismissAllowingStateLoss()
                            }
                        }.start()//开始倒计时
                    }
                }
            }
        )

    }

    /**
     * Sets the dialog to show at the bottom, full screen and not cancelable by back press or
     * outside touch. The survey is only set up when arguments exist; they carry the product query
     * and the course id.
     */
    override fun bindViews(holder: DialogViewHolder, dialog: YQBaseDialogFragment?) {
        showBottom = true
        allScreen = true
        outCancel = false
        isCancelable = false
        val bundle = arguments
        if (bundle != null) {
            productQuery = bundle.getParcelable("ARG_PARAM1")
            courseId = bundle.getInt("INTENT_COURSE_ID")
            setupNpsPager(holder)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pager positions; PAGE_LAST and PAGE_COURSE are both 2, because the reason page is the last
     * one.
     */
    companion object {
        const val PAGE_QUESTION = 0
        const val PAGE_TEACH = 1
        const val PAGE_COURSE = 2
        const val PAGE_LAST = 2
    }
}
