/*
 * Shows the user's mistaken multiple-choice questions as a scrolling list. From the list the user
 * can show or hide answers, favorite questions, remove questions one at a time or through a manage
 * mode with select-all, and open a question on the explain screen. initView reads the intent
 * extras. initData takes the question list from MissionSession, wires the adapter and listeners,
 * and finishes at once if that list is null or empty. The current selection is kept in
 * selectedErrorMap; refreshSelectAll, updateBottomButtons and the remove dialog read it, while
 * onItemClick and onClick change it. Removed, favorited and unfavorited ids build up in three
 * lists, and setResultData puts them into the result Intent on each exit path.
 */
package com.zalravia.map.error.mistakedetail

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.base.dialog.YQCoverDialog
import com.zalravia.databinding.ActivityMultipleQuestionsBinding
import com.zalravia.logicprocessor.model.mission.YQQuestion
import com.zalravia.map.error.YQMultipleQuestionModel
import app.util.DeviceInfo
import app.util.MissionSession
import app.util.MmkvPrefs
import app.util.NetworkHelper
import app.util.ViewStyler
import app.cache.ErrorBookDao
import app.cache.QuestionFavoriteDao
import app.user.AppConfig
import org.json.JSONArray

/**
 * 多选题的错题
 */

@Route(path = "/error/multiple_questions")
class YQMultipleQuestionsActivity : YQBaseDataBindingActivity<ActivityMultipleQuestionsBinding, YQMultipleQuestionModel>(),
    View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Reused by the favorite toggle, which cancels the previous toast before showing a new one so
     * rapid taps do not queue messages.
     */
    private var mToast: Toast? = null

    /**
     * Shown in the title. It starts from the UNANSWERED_COUNT extra and is reset to the list size
     * after each removal. While it is zero, the show-answer toggle does nothing.
     */
    private var wrongQuestionNum = 0

    /**
     * Starting scroll position from the CURRENT_INDEX extra, used once in initData.
     */
    private var index = 0

    /**
     * Passed on to the explain screen and used as keys when setResultData saves the current
     * position.
     */
    private var toChapterId = 0
    private var levelId = 0
    /**
     * Ids favorited during this visit, tracked only when fromType is 18 and returned as
     * INTENT_COLLECTION_LIST. It is created in initData, and setResultData dereferences it with
     * !!.
     */
    private var hashSetCollection: ArrayList<Int>? = null
    private var errorSetType = 0

    /**
     * Ids unfavorited during this visit. Adding an id to this list removes it from
     * hashSetCollection, and the reverse also holds, so after any number of toggles an id sits in
     * at most one of the two.
     */
    private var cancelCollectionIds: ArrayList<Int>? = null

    /**
     * Ids deleted on the server during this visit, returned as INTENT_QUESTION_IDS. The local list
     * inside showRemoveDialog's callback has the same name and shadows this field.
     */
    private var mistakeIds: ArrayList<Int>? = null
    /**
     * Taken from MissionSession.orderedQuestions. Removals change it in place, and
     * navigateToExplain hands it back to the session.
     */
    var questionList: ArrayList<YQQuestion>? = null

    //是否显示答案
    private var isShowAnswer = false

    //今日错题
    private var todayError = false

    //删除错题模式
    private var manageMode = false

    //是否点击一题一练
    private var isExcersicesOneByOne = false

    //是否全选
    private var isAllSelected = false

    // 1:点击多选icon跳转过来的
    private var isClickMultiple = 0

    /**
     * Index of the first fully visible row, updated when scrolling stops. setResultData saves it,
     * and the return-to-one-by-one button starts from it.
     */
    private var mCurrentPosition = 0
    private lateinit var adapter: YQMultipleQuestionAdapter

    private var mapId = 0
    private var fromType = 0
    private var levelName = "今日错题"

    private var multipleName = "今日错题"
    private var chapterName = ""

    /**
     * Selected question ids, each stored as both key and value. Because of this, its size counts
     * distinct selections and repeated taps cannot count an id twice.
     */
    private var selectedErrorMap = HashMap<Int, Int>()

    fun setToast(toast: Toast?) {
        mToast = toast
    }

    fun getToast(): Toast? {
        return mToast
    }

    /**
     * 刷新全选
     */
    private fun refreshSelectAll() {
        // In manage mode the left button becomes select-all or cancel-all and the right button
        // becomes remove. For example, with 5 questions and 5 selected, the label reads
        // cancel-all. Outside manage mode the buttons are the answer toggle and
        // return-to-one-by-one.
        if (manageMode) {
            binding.tvAnswerFunction.text =
                if (null != questionList && questionList!!.size == selectedErrorMap.size) "取消全选" else "全选"
            binding.tvAnswerFunction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.tvAnswerFunction.setTextColor(
                ContextCompat.getColor(
                    this,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_222222_e0e0e0).resourceId
                )
            )

            updateBottomButtons(true)
            binding.tvFunction.text = "移除错题"
        } else {
            binding.tvAnswerFunction.setTextColor(
                ContextCompat.getColor(
                    this,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_666666_e0e0e0).resourceId
                )
            )


            // The eye icon is resolved from the theme according to isShowAnswer, using the same
            // choice as the answer toggle in onClick.
            var typedValue = TypedValue()
            theme.resolveAttribute(
                if (isShowAnswer) {
                    R.attr.com_password_see_icon
                } else {
                    R.attr.com_password_not_see_icon
                }, typedValue, true
            )
            binding.tvAnswerFunction.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0)
            binding.tvAnswerFunction.text =
                if (isShowAnswer) getString(R.string.display_the_answer) else getString(R.string.hide_answer)

            updateBottomButtons(false)
            binding.tvFunction.text = getString(R.string.return_exercise_one_by_one)
            // Leaving manage mode drops the whole selection, so the next manage session starts
            // with nothing selected.
            isAllSelected = false
            selectedErrorMap.clear()
        }
    }

    /**
     * Puts the current, possibly shortened, list back into MissionSession so the next screen sees
     * the removals. It then opens the explain route and, right after that, sets this activity's
     * result and finishes it.
     */
    private fun navigateToExplain(position: Int) {
        MissionSession.getInstance().setQuestions(questionList)
        hideLoading()
        // Device models listed in AppConfig's question render types go to /error/explain. All
        // others go to /error/explain_detail, which also receives the chapter name and the
        // one-by-one flag.
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                .withInt("MISSION_ID", mapId)
                .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                .withInt("INTENT_ROOT_KNOWLEDGE_ID", toChapterId)
                .withInt("INTENT_KNOWLEDGE_ID", levelId)
                .withInt("FROM_TYPE", fromType)
                .withBoolean("INTENT_TODAY_ERROR", todayError)
                .withInt("LEVEL_ID", levelId)
                .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", errorSetType)
                .withString("INTENT_MUILTIPLE_NAME", multipleName)
                .withInt("CURRENT_INDEX", position).navigation(this, 1)
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                .withInt("MISSION_ID", mapId)
                .withString("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity")
                .withInt("INTENT_ROOT_KNOWLEDGE_ID", toChapterId)
                .withInt("INTENT_KNOWLEDGE_ID", levelId)
                .withInt("LEVEL_ID", levelId)
                .withInt("FROM_TYPE", fromType)
                .withBoolean("INTENT_TODAY_ERROR", todayError)
                .withString("CHAPTER_NAME", chapterName)
                .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", errorSetType)
                .withInt("CURRENT_INDEX", position).withString("INTENT_MUILTIPLE_NAME", multipleName)
                .withBoolean("CLICK_EXERCISE_ONE_BY_ONE", isExcersicesOneByOne)
                .navigation(this, 1)
        }
        // Both steps run after navigation has started. The result therefore goes to this
        // activity's own caller, not to the explain screen.
        setResultData()
        finish()
    }

    /**
     * Records the question-type flag, saves the scroll position, and returns the changed id lists.
     * The position is saved through saveKnowledgeIndex(errorSetType, toChapterId, levelId,
     * position) when fromType is 18, and through saveMapIndex otherwise.
     */
    private fun setResultData() {

        // The one-by-one button has already written 0 to ERROR_QUETION_TYPE. Skipping this write
        // keeps that 0 instead of replacing it with 1.
        if (!isExcersicesOneByOne) {//不是一题一练，针对由多选跳转到一题一练页面，就不记录题目类型了
            MmkvPrefs.getInstance().putInt("ERROR_QUETION_TYPE", 1)
        }
        if (fromType == 18) {
            //保存章节节点错题的ID以及index值
            ErrorBookDao().saveKnowledgeIndex(errorSetType, toChapterId, levelId, mCurrentPosition)
        } else {
            //保存节点错题的ID以及index值
            ErrorBookDao().saveMapIndex(toChapterId, levelId, mapId, mCurrentPosition)
        }
        val intent = Intent()
        // Each extra is added only when its list is non-empty, so the caller finds no extra for a
        // kind of change that did not happen. These !! calls need initData to have created the
        // lists.
        if (!mistakeIds!!.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_QUESTION_IDS", mistakeIds)
        }
        if (!hashSetCollection!!.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_COLLECTION_LIST", hashSetCollection)
        }
        if (!cancelCollectionIds!!.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST", cancelCollectionIds)
        }
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * false means normal mode: the button is styled as active return-to-one-by-one and is always
     * enabled. true means manage mode: background, text colour, icon and enabled state all depend
     * on the selection. With 0 selected the remove button is grey and disabled; with 1 or more it
     * is coloured and tappable.
     */
    private fun updateBottomButtons(enable: Boolean) {
        if (!enable) {
            val styleExerciseBlue = R.attr.shape_corner_18_point_5_e8faf8_2f3332_ebf9ff_323538
            val styleExerciseBlueText = R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe

            binding.rlBackExerciseOneByOne.setBackgroundResource(
                ViewStyler.getInstance()
                    .resolveAttrValue(this, styleExerciseBlue).resourceId
            )
            binding.tvFunction.setTextColor(
                ContextCompat.getColor(
                    this,
                    ViewStyler.getInstance().resolveAttrValue(this, styleExerciseBlueText).resourceId
                )
            )
            binding.tvFunction.setCompoundDrawablesWithIntrinsicBounds(
                ViewStyler.getInstance().resolveAttrValue(this, R.attr.ic_return_to_exercise_one_by_one).resourceId,
                0,
                0,
                0
            )
            binding.rlBackExerciseOneByOne.isEnabled = true

        } else {
            val normalTextColor = R.attr.color_999999_414141
            val checkTextColor = R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe
            val checkIcon = R.attr.topic_icon_remove_bottom_available
            val normalIcon = R.attr.topic_icon_remove_bottom
            val bgEnable = R.attr.shape_corner_18_point_5_e8faf8_2f3332_ebf9ff_323538
            val bgDisable = R.attr.shape_corner_18_point_5_f6f7f8_242424
            binding.rlBackExerciseOneByOne.setBackgroundResource(
                ViewStyler.getInstance()
                    .resolveAttrValue(this, if (selectedErrorMap.size == 0) bgDisable else bgEnable).resourceId
            )
            binding.tvFunction.setTextColor(
                ContextCompat.getColor(
                    this,
                    ViewStyler.getInstance()
                        .resolveAttrValue(this, if (selectedErrorMap.size == 0) normalTextColor else checkTextColor).resourceId
                )
            )
            binding.tvFunction.setCompoundDrawablesWithIntrinsicBounds(
                ViewStyler.getInstance()
                    .resolveAttrValue(
                        this,
                        if (selectedErrorMap.size == 0) normalIcon else checkIcon
                    ).resourceId, 0, 0, 0
            )
            //未选中时，移除错题为灰色并暂时未点击
            binding.rlBackExerciseOneByOne.isEnabled = selectedErrorMap.size != 0
        }
    }

    /**
     * 弹出删除题目的提示框
     */
    private fun showRemoveDialog(isOne: Boolean) {
        // The dialog is told how many questions are selected. Its onClickDisagree callback
        // performs the deletion, and onRefresh does nothing.
        val coverDialog = YQCoverDialog()
        val b = Bundle()
        b.putString("FROM_TYPE", "IS_REMOVE")
        b.putInt("INTENT_IS_SHOW_LEFT_COUNT", selectedErrorMap.size)
        coverDialog.arguments = b
        coverDialog.showDirect(supportFragmentManager)
        coverDialog.callBack = object : YQCoverDialog.CoverCallback {
            override fun onClickDisagree() {
                // Copies the selected ids into a JSON array for the request and into a local list,
                // which is used to filter questionList once the request succeeds.
                var removeArray = JSONArray()
                var mistakeIds = ArrayList<Int>()
                for (key in selectedErrorMap.keys) {
                    removeArray.put(key)
                    mistakeIds.add(key)
                }
                showLoading()
                // On success the ids are appended to the field mistakeIds, matching rows are
                // removed from questionList, the title count is refreshed and the selection is
                // cleared.
                viewModel.deleteErrorQuestions(removeArray).observe(this@YQMultipleQuestionsActivity) {
                    showToast(R.string.remove_success)

                    this@YQMultipleQuestionsActivity.mistakeIds?.addAll(mistakeIds)
                    //删除对应的item
                    val iterator = questionList!!.iterator()
                    while (iterator.hasNext()) {
                        val item: YQQuestion = iterator.next()
                        //移除刚才删掉的这个元素，使用迭代器自己的remove方法
                        if (!mistakeIds.isEmpty() && mistakeIds.contains(item.id)) {
                            // Removing through the iterator avoids the concurrent-modification
                            // error that a direct list remove would raise during iteration.
                            iterator.remove()
                        }
                    }
                    // Once every question is gone, manage mode is turned off and the bottom
                    // controls and manage button are hidden, leaving only the adapter's empty
                    // view.
                    if (questionList?.size == 0) {
                        manageMode = false
                        binding.tvAnswerFunction.visibility = View.GONE
                        binding.rlBackExerciseOneByOne.visibility = View.GONE
                        binding.clBottom.setBackgroundResource(
                            ViewStyler.getInstance()
                                .resolveAttrValue(this@YQMultipleQuestionsActivity, R.attr.color_f7f7f7_121212).resourceId
                        )
                        binding.tvManager.visibility = View.GONE
                    }
                    wrongQuestionNum = if (questionList != null) questionList!!.size else 0
                    binding.tvTitle.text = getString(R.string.error_multiple_questions, multipleName, wrongQuestionNum)
                    selectedErrorMap.clear()
                    // A single-row removal happens outside manage mode, so the manage-style bottom
                    // buttons are not redrawn.
                    if (!isOne) {
                        updateBottomButtons(true)
                    }
                    hideLoading()
                    adapter.notifyDataSetChanged()

                }
                // Failures hide the loading indicator and are passed to the shared API error
                // handler.
                viewModel.deleteErrorFailure.observe(this@YQMultipleQuestionsActivity) {
                    hideLoading()
                    handleApiError(this@YQMultipleQuestionsActivity, it)
                }
            }

            override fun onRefresh() {}
        }
    }

    override fun createViewModel() = YQMultipleQuestionModel()

    override fun createBinding() =
        DataBindingUtil.setContentView<ActivityMultipleQuestionsBinding>(
            this,
            R.layout.activity_multiple_questions
        )

    /**
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View?
     * @param position Int
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Routes taps on child views of a row by view id.
        if (adapter == null) return
        val item: YQQuestion = adapter.data[position] as YQQuestion
        when (view?.id) {
            // The checkbox and its surrounding areas reuse onItemClick, so tapping them toggles
            // selection just like tapping the row.
            R.id.manager_empty_view, R.id.manager_empty_view2, R.id.cb_check -> {
                onItemClick(adapter, view, position)
            }
            // Ignored in manage mode. It selects only this row's id, so the dialog count is 1 and
            // the deletion covers just this question.
            R.id.tv_remove_error_question -> {//删除错题
                if (manageMode) return
                selectedErrorMap[item.id] = item.id
                showRemoveDialog(true)
            }
            R.id.tv_collection -> {
                if (manageMode) return
                // Visitors are redirected through interceptFunctionWithNavigate with code 1002
                // instead of toggling the favorite.
                if (isVisitor) {
                    interceptFunctionWithNavigate(this, 1002)
                } else {
                    // The current favorite state comes from the item while online and from the
                    // local QuestionFavoriteDao for this map while offline. The state is then
                    // flipped.
                    var isCollection = if (NetworkHelper.isNetworkAvailable()) {
                        item.favorite == 1
                    } else {
                        QuestionFavoriteDao().isQuestionFavoriteInMap(mapId, item.id.toLong())
                    }
                    item.favorite = if (isCollection) 0 else 1
                    // setFavoriteSync is called only while online; offline, only the in-memory
                    // favorite field changes before the view-model call below.
                    if (NetworkHelper.isNetworkAvailable()) {
                        item.setFavoriteSync(if (isCollection) 0 else 1)
                    }
                    adapter.notifyItemChanged(position)
                    mToast?.cancel()
                    mToast = Toast.makeText(
                        this,
                        if (isCollection) R.string.removed_favorite else R.string.collection_success,
                        Toast.LENGTH_SHORT
                    )
                    mToast?.show()
                    // With fromType 18 the id is tracked for the result lists. With fromType 2
                    // only the result code 1 is set, and it stands until setResultData sets the
                    // result again on exit.
                    if (fromType == 18) {
                        if (!isCollection) {
                            hashSetCollection?.add(item.id)
                            val iterator = cancelCollectionIds?.iterator()
                            while (iterator != null && iterator.hasNext()) {
                                val data = iterator.next()
                                if (data == item.id) { //重新收藏后从取消收藏的列表中移除
                                    iterator.remove()
                                }
                            }
                        } else {
                            cancelCollectionIds?.add(item.id)
                            val collectionIterator = hashSetCollection?.iterator()
                            while (collectionIterator != null && collectionIterator.hasNext()) {
                                val data = collectionIterator.next()
                                if (data == item.id) { //取消收藏后从收藏的列表中移除
                                    collectionIterator.remove()
                                }
                            }
                        }
                    } else if (fromType == 2) {//需要通知上一页刷新
                        setResult(1)
                    }
                    // Sends the new state, not the old one, which is why isCollection is negated.
                    viewModel.setQuestionFavorite(mapId, item.id, !isCollection)
                }

            }
        }
    }

    /**
     * The result must be set before super finishes the activity, or the caller would not receive
     * it.
     */
    override fun onBackPressed() {
        setResultData()
        super.onBackPressed()

    }

    /**
     * @param v View?
     */
    override fun onClick(v: View?) {
        // Rejects rapid repeated taps on every button handled here.
        if (checkFastClick()) {
            showToast(R.string.fast_text)
            return
        }
        when (v?.id) {
            // Covers the toolbar back button and the empty view's back button, which initData
            // wires to this listener.
            R.id.back, R.id.iv_back -> {
                MmkvPrefs.getInstance().putInt("ERROR_QUETION_TYPE", 1)
                setResultData()
                finish()
            }
            R.id.tv_manager -> {
                // Entering manage mode clears both the selection map and each row's selection
                // flag, so no stale checks appear.
                manageMode = !manageMode
                if (manageMode) {
                    selectedErrorMap.clear()
                    for (item in adapter.data) {
                        item.isErrorselect = false
                    }
                    binding.tvManager.text = getString(R.string.cancel)
                } else {
                    binding.tvManager.text = getString(R.string.manage)
                }
                adapter.editMode = manageMode
                adapter.notifyDataSetChanged()
                refreshSelectAll()
            }
            // The same bottom button removes the selection in manage mode and returns to
            // one-by-one practice otherwise.
            R.id.rl_back_exercise_one_by_one -> {//管理模式下是移除错题，一题一练模式下是返回一题一练
                if (manageMode) {//移除错题
                    showRemoveDialog(false)
                } else {//一题一练
                    // Writes 0 to both prefs and marks the visit as one-by-one, so setResultData
                    // leaves ERROR_QUETION_TYPE at 0.
                    MmkvPrefs.getInstance().putInt("ERROR_INTENT_TYPE", 0)
                    MmkvPrefs.getInstance().putInt("ERROR_QUETION_TYPE", 0)
                    isExcersicesOneByOne = true
                    navigateToExplain(mCurrentPosition)
                }
            }
            R.id.tv_answer_function -> {
                if (manageMode) {//全选
                    // The current label is the select-all state: "全选" means select everything now,
                    // and any other label means clear the selection.
                    isAllSelected = binding.tvAnswerFunction.text == "全选"
                    for (item in adapter.data) {
                        item.isErrorselect = isAllSelected
                    }
                    if (isAllSelected) {
                        // Row flags are set from adapter.data while the selection map is filled
                        // from questionList.
                        questionList?.forEach {
                            selectedErrorMap[it.id] = it.id
                        }
                    } else {
                        selectedErrorMap.clear()
                    }
                    refreshSelectAll()
                    adapter.notifyDataSetChanged()
                } else {//显示/隐藏答案
                    // Nothing to show when no questions remain.
                    if (wrongQuestionNum == 0) return
                    isShowAnswer = !isShowAnswer
                    var typedValue = TypedValue()
                    theme.resolveAttribute(
                        if (isShowAnswer) {
                            R.attr.com_password_see_icon
                        } else {
                            R.attr.com_password_not_see_icon
                        }, typedValue, true
                    )
                    binding.tvAnswerFunction.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0)
                    binding.tvAnswerFunction.text =
                        if (isShowAnswer) getString(R.string.display_the_answer) else getString(R.string.hide_answer)
                    for (item in adapter.data) {
                        item.isShowMultipleErrorAnswer = isShowAnswer
                    }
                    // Passing the adapter its own data forces every row to redraw with the new
                    // answer visibility.
                    adapter.setNewData(adapter.data)
                }
            }
        }
    }

    /**
     * Tracking runs only when the user arrived through the multiple-choice icon (source 1), or
     * when the stored question type is 1 without that icon (source 0). In every other case the
     * method returns early and skips setChildControlTrack(false) and initPageCacheAndDebug.
     */
    override fun onStart() {
        super.onStart()
        val from_intent = MmkvPrefs.getInstance()
            .getIntOrDefault("ERROR_QUETION_TYPE", 0)
        if (isClickMultiple == 1) {
            setTrackParam("source", 1)
        } else if (isClickMultiple == 0
            && from_intent == 1
        ) {
            setTrackParam("source", 0)
        } else {
            return
        }
        setChildControlTrack(false)
        initPageCacheAndDebug()
    }

    /**
     * @param adapter BaseQuickAdapter<*, *>?
     * @param view View?
     * @param position Int
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // In manage mode a tap toggles the row's selection. For example, with 3 questions and 2
        // already selected, selecting the third makes the map size 3 and the label switches to
        // cancel-all. Otherwise the tapped question opens on the explain screen.
        if (adapter == null) return
        if (manageMode) {
            val item: YQQuestion = adapter.data[position] as YQQuestion
            item.isErrorselect = !item.isErrorselect
            if (item.isErrorselect)
                selectedErrorMap[item.id] = item.id
            else
                selectedErrorMap.remove(item.id)
            binding.tvAnswerFunction.text =
                if (questionList != null && questionList!!.size == selectedErrorMap.size) "取消全选" else "全选"
            updateBottomButtons(true)
            adapter.notifyItemChanged(position)
            return
        }
        // A plain row tap is not one-by-one practice, so setResultData will store question type 1.
        isExcersicesOneByOne = false
        navigateToExplain(position)
    }

    /**
     * Reads navigation extras. Defaults are 0 for ids, -1 for errorSetType, 7 for fromType and the
     * today-errors title for the names.
     */
    override fun initView() {
        setChildControlTrack(true)
        setTrackParam("page_id", 20800)
        setupStatusBar()
        mapId = intent.getIntExtra("MISSION_ID", 0)
        multipleName = intent.getStringExtra("INTENT_MUILTIPLE_NAME") ?: "今日错题"
        levelName = intent.getStringExtra("LEVEL_NAME") ?: "今日错题"
        wrongQuestionNum = intent.getIntExtra("UNANSWERED_COUNT", 0)
        index = intent.getIntExtra("CURRENT_INDEX", 0)

        toChapterId = intent.getIntExtra("INTENT_ROOT_KNOWLEDGE_ID", 0)
        levelId = intent.getIntExtra("INTENT_KNOWLEDGE_ID", 0)
        errorSetType = intent.getIntExtra("INTENT_ERROR_KNOWLEDGE_SET_TYPE", -1)
        chapterName = intent.getStringExtra("CHAPTER_NAME") ?: ""

        fromType = intent.getIntExtra("FROM_TYPE", 7)
        todayError = intent.getBooleanExtra("INTENT_TODAY_ERROR", false)
        isClickMultiple = intent.getIntExtra("INTENT_IS_CLICK_MUILTIPLE", 0)
    }

    override fun initData() {

        // Records that the error screen was entered through this list; the one-by-one path later
        // sets it back to 0.
        MmkvPrefs.getInstance()
            .putInt("ERROR_INTENT_TYPE", 1)
        // The three result lists are created here, before any path can call setResultData.
        hashSetCollection = ArrayList()
        cancelCollectionIds = ArrayList()
        mistakeIds = ArrayList()
        questionList = MissionSession.getInstance().orderedQuestions

        binding.ivBack.setOnClickListener(this)
        binding.tvManager.setOnClickListener(this)
        binding.tvAnswerFunction.setOnClickListener(this)
        binding.rlBackExerciseOneByOne.setOnClickListener(this)
        binding.tvTitle.text = getString(R.string.error_multiple_questions, multipleName, wrongQuestionNum)

        // The adapter is lateinit and is created only in this branch. Every handler that reads it
        // depends on the list having been non-empty at start.
        if (null != questionList && questionList!!.isNotEmpty()) {

            manageMode = false
            refreshSelectAll()
            adapter = YQMultipleQuestionAdapter(questionList!!, mapId, this@YQMultipleQuestionsActivity)

            val mLayoutManager = LinearLayoutManager(this)
            binding.rvMultiple.layoutManager = mLayoutManager
            //防闪烁
            binding.rvMultiple.itemAnimator = null

            binding.rvMultiple.adapter = adapter


            adapter.setOnItemClickListener(this)
            adapter.setOnItemChildClickListener(this)

            // This view appears after every row has been removed. Its back button reuses the back
            // case in onClick.
            adapter.setEmptyView(R.layout.layout_multiple_empty, binding.rvMultiple)
            val emptyView = adapter.emptyView
            emptyView.findViewById<TextView>(R.id.back).setOnClickListener(this)
            mLayoutManager.scrollToPositionWithOffset(index, 0)
            viewModel.liveData.observe(this) {
                handleApiError(this, it)
            }

            // When scrolling stops, records the first row whose on-screen rectangle is at least
            // its measured size. For example, if rows 3 to 5 are on screen and row 3 is cut off at
            // the top, row 4 is chosen. If a row reports no visible rectangle at all, the position
            // falls back to 0.
            binding.rvMultiple.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstCompletelyVisibleItemPositions = IntArray(2)
                        firstCompletelyVisibleItemPositions[0] =
                            (recyclerView.layoutManager as (LinearLayoutManager)).findFirstVisibleItemPosition()
                        firstCompletelyVisibleItemPositions[1] =
                            (recyclerView.layoutManager as (LinearLayoutManager)).findLastVisibleItemPosition()
                        for (i in firstCompletelyVisibleItemPositions[0]..firstCompletelyVisibleItemPositions[1]) {
                            val viewByPosition =
                                (recyclerView.layoutManager as (LinearLayoutManager)).findViewByPosition(i)
                            if (null != viewByPosition) {
                                val rect = Rect()
                                if (viewByPosition.getGlobalVisibleRect(rect)) {
                                    if (rect.width() >= viewByPosition.measuredWidth && rect.height() >= viewByPosition.measuredHeight) {
                                        mCurrentPosition = i
                                        break
                                    }
                                } else {
                                    mCurrentPosition = 0
                                    break
                                }
                            }
                        }
                    }
                }
            })
        } else {
            // A null or empty session list cannot be shown, so the user gets a toast and the
            // activity closes without building the adapter.
            showToast(R.string.exception_data)
            finish()
        }


    }

}
