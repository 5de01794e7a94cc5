/*
 * Binds a list of practice papers (YQExam) into expandable rows and starts practice, result or PDF
 * actions from the buttons inside each row. Tapping a row's content records its position in
 * clickPosition, and the following rebinds in convertBinding use clickPosition and
 * expandedPosition to decide which single row shows its hidden button area. The button taps go
 * through itemClickListener to repository calls, which fill MissionSession and then route with
 * ARouter to the exercise or result screens. Local answer records decide whether practice resumes
 * where it stopped or asks through YQMockRetryDialog, whose choice is handled in retestListener.
 */
package com.zalravia.map.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.base.dialog.YQMockRetryDialog
import com.zalravia.base.dialog.YQOpenPDFDialog
import com.zalravia.databinding.ItemHomePaperPracticeListBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo
import com.zalravia.logicprocessor.model.mission.YQExam
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel
import com.zalravia.logicprocessor.model.utils.YQGsonUtils

import app.util.MissionSession
import app.util.NetworkHelper
import app.util.DeviceInfo
import app.util.FileCacheManager
import app.user.AppConfig
import app.cache.MockExamDao
import app.cache.SubjectAnswerStore
import app.cache.ExamDao
import app.core2.error.ApiError
import app.common.click.FastClickChecker

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class YQHomePaperPracticeListAdapter(val activity: YQBaseActivity) :
    YQDataBindingBaseAdapter<YQExam, ItemHomePaperPracticeListBinding>(R.layout.item_home_paper_practice_list) {

    var map: YQMap? = null
    /**
     * Scratch holders shared by every bind: each resolveAttribute call overwrites them, so each
     * resourceId read must come right after the resolve it belongs to.
     */
    val iconValue = TypedValue()
    val colorValue = TypedValue()
    private val repository: YQMapFunctionRepository = Injection.provideMapFunctionRepository()
    private val answerStore: SubjectAnswerStore = SubjectAnswerStore()
    /**
     * Local answer records are queried by exam id and a type; startExercise uses type 1 for
     * one-by-one practice and type 0 for test mode.
     */
    private val answerRecordStore = MockExamDao()

    /**
     * Both values are -1 when nothing is expanded or clicked; they are only changed in
     * onPracticeItemClick and convertBinding.
     */
    var expandedPosition = -1
    var clickPosition = -1

    // 补考
    private val retestListener = YQMockRetryDialog.OnDialogClickListener {

        // clickPosition is the row whose content was last tapped, so this handler relies on it
        // still pointing at the row whose button opened the dialog.
        val position = clickPosition

        // 退出时 position = -1变为无效操作
        if (position < 0) {
            return@OnDialogClickListener
        }

        val exam = data[position] as YQExam
        // Questions are reloaded from ExamDao by exam id instead of reusing the list given to
        // startExercise, so the material numbering and render modes are set again here.
        val questions: ArrayList<YQQuestion> = ExamDao().loadQuestions(exam.id)
        assignMaterialIndexes(questions)
        assignRenderModes(questions)
        val current: Int
        // From here on the local name data is the button's tag and hides the adapter's list; only
        // tag 1 is handled, any other tag does nothing.
        val data = it.tag as Int
        if (data == 1) {
            if (it.id == R.id.positive) {

                // 是否有本地答案
                var hasLocalAnswer: Boolean
                // The resume index is the first question with no non-empty local answer; with five
                // questions and answers stored for 0, 1 and 3 it ends at 2, and with all answered
                // it stays at the last index.
                var currentIndex = questions.size - 1

                val localList = answerRecordStore.queryQuestions(exam.id, 0)
                for (i in questions.indices) {
                    val question = questions[i]
                    hasLocalAnswer = false
                    for (qtemp in localList) {
                        if (question.id == qtemp.id) {

                            // The inner loop does not stop on a match, so if the local list holds
                            // the same id twice, the later record wins.
                            hasLocalAnswer = !TextUtils.isEmpty(qtemp.userAnswer)
                            question.answerTime = qtemp.answerTime
                            question.user_answer.elapsedTime = qtemp.answerTime.toInt()

                            question.correct = qtemp.correct
                            question.setUserAnswer(qtemp.userAnswer)
                            if (!question.isSubjective) {
                                question.userScore = qtemp.userScore
                            }
                        }
                    }
                    if (!hasLocalAnswer && i < currentIndex) {
                        currentIndex = i
                    }
                }
                current = currentIndex

                val questionsToJson = YQGsonUtils.toJson(exam)
                navigateToExercise(questionsToJson, questions, exam.id, exam.mapId, current, false)

            } else {
                // 删除本地保存做的题目
                answerRecordStore.deleteAnswersOfType(exam.id, 0)
                // The in-memory answers are cleared as well, because the reloaded questions may
                // already carry answers that would otherwise reach the exercise screen.
                for (index in questions.indices) {
                    questions[index].user_answer.longAnswer = ""
                    questions[index].user_answer.selectPhoto.clear()
                    //删除跟服务通信的本地保存
                    answerStore.deleteAnswerByUpload(questions[index].id, 2, 1)
                }
                val questionsToJson = YQGsonUtils.toJson(exam)

                // After the local records are wiped, practice starts again from the first
                // question.
                navigateToExercise(questionsToJson, questions, exam.id, exam.mapId, 0, false)
            }
        }
    }

    private fun pdfExistsLocally(pdfInfo: YQPdfInfo?): Boolean {
        if (pdfInfo == null) {
            return false
        }

        val url = pdfInfo.pdfUrl
        if (TextUtils.isEmpty(url)) {
            return false
        }

        // The cached file name is the part of the URL after the last slash, so ".../docs/a.pdf" is
        // looked up as "a.pdf" in the lecture directory; a URL without a slash gives index 0 and
        // the whole URL is used.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        return File(FileCacheManager().getOrCreateDir("/lecture/") + File.separator + fileName).exists()
    }

    private val itemClickListener = View.OnClickListener {
        // Repeated taps inside the FastClickChecker window are dropped, so one tap cannot start
        // two requests or navigations.
        if (FastClickChecker.isFastClick()) {
            return@OnClickListener
        }
        // Each button's tag is set to its row's YQExam in convertBinding; a button bound without a
        // tag would fail this cast.
        val exam = it.tag as YQExam
        val id = it.id

        when (id) {
            R.id.tv_practice_record -> {
                loadExamLogAndOpenResult(exam)
            }
            R.id.tv_exam_test -> {
                queryExamAndPractice(exam, false)
            }

            R.id.tv_one_by_one -> {
                queryExamAndPractice(exam, true)
            }

            R.id.tv_pdf_download -> {
                // 判断pdf文件是否已在本地
                if (exam.pdfIsNull()) {
                    return@OnClickListener
                }
                val pdfInfo = exam.pdfs[0]
                // A PDF already in the cache opens even when offline; otherwise the dialog opens
                // only when the network is available, and offline nothing happens.
                if (pdfExistsLocally(pdfInfo)) {
                    openPdfDialog(pdfInfo)
                    return@OnClickListener
                }
                if (NetworkHelper.isNetworkAvailable()) {
                    openPdfDialog(pdfInfo)
                }
            }
        }
    }

    private fun loadExamLogAndOpenResult(exam: YQExam) {
        activity.showLoading()
        repository.examLog(exam.id, object : YQMapFunctionDataSource.GetExamLogCallback {
            override fun onExamLogLoaded(log: YQExamLogModel) {

                // The log is serialized and stored in MissionSession before showExamResult runs,
                // because that method reads resultJson back from the session to pick its route.
                val resultJson = JSONObject(YQGsonUtils.toJson(log)).toString()
                MissionSession.getInstance().resultJson = resultJson
                MissionSession.getInstance().setQuestions(log.questions)

                val missions: String = YQGsonUtils.toJson(exam)
                showExamResult(missions, exam.mapId)

                // The loading dialog is closed only after navigation was started; on failure it is
                // just closed with no other feedback.
                activity.dismissLoadingDialog()
            }

            override fun onDataNotAvailable(error: ApiError) {
                activity.dismissLoadingDialog()
            }
        })
    }

    private fun openPdfDialog(pdfInfo: YQPdfInfo) {
        val dialog = YQOpenPDFDialog(pdfInfo, true)
        val fragmentManager = activity.fragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(dialog, "openPDFDialog")
        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, in which case the transaction is not kept if that state is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun convertBinding(dataBinding: ItemHomePaperPracticeListBinding?, bean: YQExam, position: Int) {
        if (dataBinding == null) {
            return
        }

        // The divider is hidden only for the last row.
        dataBinding.hiddenDivideShow = position != data.size - 1

        dataBinding.tvName.text = bean.name

        if (bean.finished == 1) {
            dataBinding.tvFinishStatus.text = mContext.getString(R.string.finished)
            mContext.theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorValue, true)
        } else {
            dataBinding.tvFinishStatus.text = mContext.getString(R.string.no_practice)
            mContext.theme.resolveAttribute(R.attr.color_aaaaaa_7c7c7c, colorValue, true)
        }
        // Reads colorValue right after one of the two resolves above, so the color matches the
        // finished state.
        dataBinding.tvFinishStatus.setTextColor(ContextCompat.getColor(mContext, colorValue.resourceId))

        // onPracticeItemClick reads this tag to learn the row's position.
        dataBinding.layoutContent.tag = position

        dataBinding.layoutContent.setOnClickListener {
            onPracticeItemClick(dataBinding)
        }

        dataBinding.tvOneByOne.text = mContext.getString(R.string.practice_by_questions)
        dataBinding.tvExamTest.text = mContext.getString(R.string.practice_by_test)
        dataBinding.tvPracticeRecord.text = mContext.getString(R.string.the_latest_results)

        // The label uses bean.hasLocalPdf, while a tap checks the cache again through
        // pdfExistsLocally.
        if (bean.pdfIsNull()) {
            dataBinding.downloadPdfShow = false
        } else {
            dataBinding.downloadPdfShow = true
            val haveDownloadPdf = bean.hasLocalPdf()
            dataBinding.tvPdfDownload.text = if (haveDownloadPdf) {
                mContext.getString(R.string.see_pdf)
            } else {
                mContext.getString(R.string.download_pdf)
            }
            dataBinding.tvPdfDownload.isEnabled = true
            mContext.theme.resolveAttribute(R.attr.act_exam_pdf_tab, iconValue, true)
            dataBinding.tvPdfDownload.setCompoundDrawablesWithIntrinsicBounds(0, iconValue.resourceId, 0, 0)
            dataBinding.tvPdfDownload.setOnClickListener(itemClickListener)
            dataBinding.tvPdfDownload.tag = bean
        }

        // The latest-results button is enabled and given its listener only for finished papers; a
        // disabled view does not receive click events.
        if (bean.finished == 1) {
            dataBinding.tvPracticeRecord.isEnabled = true
            dataBinding.tvPracticeRecord.tag = bean
            dataBinding.tvPracticeRecord.setOnClickListener(itemClickListener)
            mContext.theme.resolveAttribute(R.attr.ic_latest_achievements, iconValue, true)
            mContext.theme.resolveAttribute(R.attr.color_222222_e0e0e0, colorValue, true)
        } else {
            dataBinding.tvPracticeRecord.isEnabled = false
            mContext.theme.resolveAttribute(R.attr.ic_latest_achievements_diasble, iconValue, true)
            mContext.theme.resolveAttribute(R.attr.color_999999_414141, colorValue, true)
        }

        dataBinding.tvPracticeRecord.setTextColor(ContextCompat.getColor(mContext, colorValue.resourceId))
        dataBinding.tvPracticeRecord.setCompoundDrawablesWithIntrinsicBounds(0, iconValue.resourceId, 0, 0)

        dataBinding.tvOneByOne.isEnabled = true
        dataBinding.tvExamTest.isEnabled = true
        dataBinding.tvOneByOne.tag = bean
        dataBinding.tvExamTest.tag = bean
        dataBinding.tvOneByOne.setOnClickListener(itemClickListener)
        dataBinding.tvExamTest.setOnClickListener(itemClickListener)

        // Tapping row 3 with nothing open binds it with expandedPosition -1 and clickPosition 3,
        // so it expands and expandedPosition becomes 3. Tapping it again binds with both equal to
        // 3, so it collapses and both reset to -1. Tapping row 5 while 3 is open rebinds 3 through
        // the last branch, which collapses it and sets expandedPosition to -1, so the delayed
        // rebind of 5 then expands it.
        if (expandedPosition == -1 && clickPosition == position) {
            mContext.theme.resolveAttribute(R.attr.act_paper_practice_more_color_triangle_icon, iconValue, true)
            dataBinding.layoutHiddenShow = true
            expandedPosition = clickPosition
        } else if (expandedPosition == clickPosition) {
            mContext.theme.resolveAttribute(R.attr.com_act_paper_practice_more_gray_triangle_icon, iconValue, true)
            dataBinding.layoutHiddenShow = false
            expandedPosition = -1
            clickPosition = -1
        } else {
            mContext.theme.resolveAttribute(R.attr.com_act_paper_practice_more_gray_triangle_icon, iconValue, true)
            dataBinding.layoutHiddenShow = false
            expandedPosition = -1
        }

        dataBinding.ivMore.setImageResource(iconValue.resourceId)

    }

    private fun onPracticeItemClick(dataBinding: ItemHomePaperPracticeListBinding) {
        //先刷新已展开的项，延时后再刷新当前点击的项
        clickPosition = dataBinding.layoutContent.tag as Int
        // The open row is rebound first so that expandedPosition is reset to -1 before the clicked
        // row is rebound; the clicked row can then take the first branch in convertBinding.
        if (expandedPosition >= 0) {
            notifyItemChanged(expandedPosition)
        }

        // The 200 ms delay lets the collapse of the previous row happen before the clicked row is
        // rebound.
        Handler(Looper.getMainLooper()).postDelayed({ notifyItemChanged(clickPosition) }, 200)

    }

    /**
     * fromStart  是否逐题练习
     */
    private fun queryExamAndPractice(exam: YQExam, fromStart: Boolean) {
        activity.showLoading()
        repository.examQuery(exam.mapId, exam.id, true, null, object : YQMapFunctionDataSource.GetExamQueryCallback {
            override fun onExamQueryLoaded(questions: YQExamQueryModel) {
                activity.dismissLoadingDialog()
                // An empty or missing question list only closes the loading dialog, and practice
                // is not started.
                if (null != questions.questions && questions.questions.isNotEmpty()) {
                    MissionSession.getInstance().setQuestions(questions.questions as ArrayList<YQQuestion>)
                    startExercise(exam, questions.questions as ArrayList<YQQuestion>, fromStart)
                }
            }

            override fun onDataNotAvailable(error: ApiError) {
                activity.dismissLoadingDialog()
            }
        })
    }

    private fun navigateToExercise(missions: String, questions: ArrayList<YQQuestion>, mockId: Int, missionId: Int, currentIndex: Int, fromStart: Boolean) {
        MissionSession.getInstance().setQuestions(questions)
        // Devices whose model is listed in androidQuestionRenderTypes go to the exercise screen;
        // all others go to the map exercise test screen.
        val isJs = AppConfig.getInstance().androidQuestionRenderTypes.contains(DeviceInfo.getDeviceModel())
        val routePath = if (isJs) {
            ARouter.getInstance().build("/exam/exercise")
        } else {
            // isExamSingleJudge is only written on this route, so on the other route it keeps its
            // earlier value.
            MissionSession.getInstance().isExamSingleJudge = fromStart
            ARouter.getInstance().build("/exam/map_exercise/test")
        }
        routePath.withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
            .withInt("MISSION_ID", missionId)
            .withInt("FROM_TYPE", 4)
            .withInt("MOCK_EXAM_ID", mockId)
            .withInt("CURRENT_INDEX", currentIndex)
            .withString("INTENT_EXTRA_STRING", missions)
            .navigation(activity, 0)
    }

    private fun showExamResult(missionsString: String, missionId: Int) {
        var routeForward = "/exam/result"

        try {
            val resultJson = MissionSession.getInstance().resultJson
            val resultObj = YQGsonUtils.fromJson(JSONObject(resultJson), YQExamLogModel::class.java)
            // The plan b result screen is chosen only when the parsed log has data with both
            // knowledge lists present; otherwise the default route stays.
            if (null != resultObj.data && null != resultObj.data.knowledgeList && null != resultObj.data.knowledgeRootList) {
                routeForward = "/exam/result_plan_b"
            }
        } catch (e: JSONException) {
            // A JSON parse error is only printed and the default result route is used.
            e.printStackTrace()
        }

        ARouter.getInstance().build(routeForward)
            .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
            .withInt("MISSION_ID", missionId)
            .withInt("FROM_TYPE", 4)
            .withString("INTENT_EXTRA_STRING", missionsString)
            .navigation(activity, 0)
    }

    override fun prepareInflater() {

    }

    /**
     * Numbers questions that share a positive materialId in consecutive runs with a 1-based
     * position and the run length. For ids [0, 7, 7, 9, 7], the two 7s become 1/2 and 2/2, while
     * the lone 9 and the last 7 keep their previous values, because a run of one is never added to
     * the list.
     */
    private fun assignMaterialIndexes(questions: ArrayList<YQQuestion>) {
        val materials = ArrayList<YQQuestion>()
        var sameMaterialId = 0
        var firstOfMaterial: YQQuestion? = null
        for (i in questions.indices) {
            val question = questions[i]

            val materialId = question.materialId
            // Questions without a material are skipped but do not end a run, so ids [7, 0, 7]
            // still number both 7s as 1/2 and 2/2.
            if (materialId <= 0) {
                continue
            }
            // A new id first stamps the finished run with its positions and size, then starts a
            // new run with this question kept aside.
            if (materialId != sameMaterialId) {
                // 换到新的材料前，先给之前暂留的同一材料的题目设置序号和总数
                materials.forEachIndexed { index: Int, yqQuestion: YQQuestion ->
                    yqQuestion.materialCurrentIndex = index + 1
                    yqQuestion.materialTotalCount = materials.size
                }

                materials.clear()
                sameMaterialId = materialId
                firstOfMaterial = question
                continue
            }

            // 暂留题干，先补上同一材料的前一题
            if (materials.isEmpty()) {
                // This is the second question of the run, so the first one, kept when the
                // material started, is added now. It is always set here, because the first
                // positive id always takes the branch above.
                firstOfMaterial?.let { materials.add(it) }
            }
            materials.add(question)
        }
        // 补上剩余的相同的题干
        materials.forEachIndexed { index, yqQuestion ->
            yqQuestion.materialCurrentIndex = index + 1
            yqQuestion.materialTotalCount = materials.size
        }
    }


    private fun assignRenderModes(questions: ArrayList<YQQuestion>) {
        questions.forEachIndexed { _, question ->
            if (question.renderMode == 0) {
                // Only questions whose renderMode is still 0 are set; the type lists are checked
                // in order, so a type in more than one list takes the first match, and a type in
                // none gets 6.
                question.renderMode = when {
                    YQQuestion.SINGLE_SELECTION_QUESTION.contains(question.type) -> 1
                    YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(question.type) -> 2
                    YQQuestion.SUBJECTIVITY_QUESTION.contains(question.type) -> 3
                    YQQuestion.MATCHING_QUESTION.contains(question.type) -> 4
                    YQQuestion.GAP_FILLING_QUESTION.contains(question.type) -> 5
                    else -> 6
                }
            }
        }
    }

    fun startExercise(exam: YQExam, questions: ArrayList<YQQuestion>, fromStart: Boolean) {
        assignMaterialIndexes(questions)
        assignRenderModes(questions)
        // One-by-one practice reads the records of type 1 and test mode those of type 0, so the
        // two modes keep separate progress.
        val answerList = answerRecordStore.queryQuestions(exam.id, if (fromStart) 1 else 0)
        // With no local records, practice starts at question 0.
        if (answerList.isEmpty()) {
            val questionsToJson = YQGsonUtils.toJson(exam)
            navigateToExercise(questionsToJson, questions, exam.id, exam.mapId, 0, fromStart)
        } else {
            // 有本地答案 做补考处理
            if (fromStart){
                //用本地答案恢复做过的题的答题时间和答案内容
                var currentIndex = questions.size - 1
                var hasAnswers : Boolean
                for (index in questions.indices) {
                    val question = questions[index]
                    hasAnswers = false
                    answerList.forEach {
                        if(question.id == it.id){
                            hasAnswers = !TextUtils.isEmpty(it.userAnswer)
                            question.answerTime = it.answerTime
                            question.user_answer.elapsedTime = it.answerTime.toInt()

                            question.correct = it.correct
                            question.setUserAnswer(it.userAnswer)

                            if (!question.isSubjective){
                                question.userScore = it.userScore
                            }
                        }
                    }

                    if (!hasAnswers && index < currentIndex) {
                        currentIndex = index
                    }
                }
                val questionsToJson = YQGsonUtils.toJson(exam)
                navigateToExercise(questionsToJson, questions, exam.id, exam.mapId, currentIndex, fromStart)
            }
            else{
                // 询问
                val fragmentManager = activity.fragmentManager
                val transaction = fragmentManager.beginTransaction()
                val retestBuyDialog = YQMockRetryDialog()
                val retestArgs = Bundle()
                retestArgs.putInt("MOCK_MAKE_UP_STATUS", 1)
                retestBuyDialog.arguments = retestArgs
                retestBuyDialog.setOnDialogClickListener(retestListener)
                transaction.add(retestBuyDialog, "retestBuyDialog")
                transaction.commitAllowingStateLoss()
            }

        }
    }
}
