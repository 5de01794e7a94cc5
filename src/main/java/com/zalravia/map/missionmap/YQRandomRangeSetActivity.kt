/*
 * Lets the user choose, for one mission, whether random practice uses all questions or only new
 * ones, and whether it covers all knowledge points or chosen levels. initData loads the saved
 * settings twice from QuestionDatabase: one copy is kept as the baseline and the other is edited.
 * It builds the chapter list through the view model and shows the saved choices as checkmark
 * images. Clicks change onlyNewQuestion, partKnowledge and the selectedStatus of chapters and
 * levels in the adapter's data. onPause saves the edited settings and posts a refresh event when
 * they differ from the baseline.
 */
package com.zalravia.map.missionmap

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.databinding.ActivityRangeSettingBinding
import com.zalravia.logicprocessor.model.mission.YQRandomChapter
import com.zalravia.logicprocessor.model.mission.YQRandomLevel
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean
import com.zalravia.logicprocessor.model.utils.YQGsonUtils
import com.zalravia.map.missionmap.viewmodel.YQRandomRangeViewModel
import app.cache.QuestionDatabase
import app.event.EventPoster

@Route(path = "/exercise/random_setting")
class YQRandomRangeSetActivity : YQBaseDataBindingActivity<ActivityRangeSettingBinding, YQRandomRangeViewModel>(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Settings as loaded at start. They are never edited and serve only for the comparison in
     * onPause.
     */
    private lateinit var originKnowledgeRandomSetBean: YQKnowledgeRandomSetBean
    /**
     * Second load of the same mission's settings. This copy receives the edits and is saved in
     * onPause.
     */
    private lateinit var knowledgeRandomSetBean: YQKnowledgeRandomSetBean

    /**
     * Stays 0 when the intent carries no MISSION_ID.
     */
    var missionId = 0

    lateinit var adapter: YQKnowledgeRangeAdapter

    /**
     * 1 means only new questions and 0 means all questions, the same mapping the saved bean uses.
     */
    var onlyNewQuestion: Int = 0
    /**
     * The sense is inverted: 0 means specified knowledge points and 1 means all of them. Defaults
     * to 1.
     */
    private var partKnowledge: Int = 1


    override fun initView() {
        setupStatusBar()

        missionId = intent.getIntExtra("MISSION_ID", 0)
    }

    override fun initData() {
        binding.titleImage.setOnClickListener(this)

        binding.allQuestionRangeLayout.setOnClickListener(this)
        binding.onlyQuestionRangeLayout.setOnClickListener(this)

        binding.allKnowledgeRangeLayout.setOnClickListener(this)
        binding.specifiedKnowledgePointRangeLayout.setOnClickListener(this)

        val linearLayoutManager = LinearLayoutManager(this)

        originKnowledgeRandomSetBean = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId)
        knowledgeRandomSetBean = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId)

        binding.knowledgeRecyclerView.layoutManager = linearLayoutManager

        // The adapter has to exist before applyKnowledgeRandomSet runs, and before onPause reads
        // selectedLevelIds through adapter.data.
        val chapters = viewModel.buildChapters(knowledgeRandomSetBean.realLevelId as Array<Int>?)
        adapter = YQKnowledgeRangeAdapter(chapters)
        binding.knowledgeRecyclerView.adapter = adapter
        applyKnowledgeRandomSet(knowledgeRandomSetBean)

        adapter.onItemChildClickListener = this
        binding.knowledgeRecyclerView.isNestedScrollingEnabled = false
    }


    private fun applyKnowledgeRandomSet(bean: YQKnowledgeRandomSetBean) {
        // This local Boolean shadows the field and only drives the checkmarks. The field keeps the
        // raw Int.
        var onlyNewQuestion = bean.onlyNewQuestion == 1
        this.onlyNewQuestion = bean.onlyNewQuestion
        setCheckBoxState(binding.knowledgeOnlyUndoneQuestionCheckBox, onlyNewQuestion)
        setCheckBoxState(binding.allQuestionCheckBox, !onlyNewQuestion)

        var specifiedKnowledge = bean.partKnowledge == 0
        partKnowledge = bean.partKnowledge
        setCheckBoxState(binding.specifiedKnowledgePointCheckBox, specifiedKnowledge)
        setCheckBoxState(binding.allKnowledgeCheckBox, !specifiedKnowledge)

        // The list is only made visible here and is never hidden by this method.
        if (specifiedKnowledge) {
            binding.knowledgeRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun updateQuestionRangeCheckBoxes(onlyNewQuestion: Boolean) {
        setCheckBoxState(binding.knowledgeOnlyUndoneQuestionCheckBox, onlyNewQuestion)
        setCheckBoxState(binding.allQuestionCheckBox, !onlyNewQuestion)
    }

    fun showKnowledgePointList(specified: Boolean) {
        binding.knowledgeRecyclerView.visibility = if (specified) View.VISIBLE else View.GONE
        setCheckBoxState(binding.specifiedKnowledgePointCheckBox, specified)
        setCheckBoxState(binding.allKnowledgeCheckBox, !specified)
    }

    /**
     * Checked shows the night checkmark drawable. Unchecked clears the image with resource id 0.
     */
    private fun setCheckBoxState(view: ImageView, checked: Boolean) {
        if (checked) {
            view.setImageResource(R.drawable.ic_checked_night)
        } else {
            view.setImageResource(0)
        }
    }

    override fun createViewModel(): YQRandomRangeViewModel = YQRandomRangeViewModel()

    override fun createBinding(): ActivityRangeSettingBinding =
        DataBindingUtil.setContentView(this, R.layout.activity_range_setting)

    // Selection status: 0 = none, 1 = partly selected, 2 = all selected
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A chapter tap treats both partial (1) and full (2) as selected, so either one drops to
        // 0. Only 0 goes to 2. Every level of the chapter takes the same status.
        val isChapterAction = view?.id == R.id.ll_export_group
        if (isChapterAction) {
            val chapter = adapter!!.getItem(position) as YQRandomChapter
            val nextStatus = if (chapter.selectedStatus == 0) {
                2
            } else {
                0
            }
            chapter.selectedStatus = nextStatus
            chapter.levels?.forEach { level ->
                level.selectedStatus = nextStatus
            }
            adapter!!.notifyDataSetChanged()
            return
        }

        if (view?.id == R.id.ll_export_child) {
            // A level tap toggles only that level. Every chapter in the list then recomputes its
            // status from its own levels.
            val level = adapter!!.getItem(position) as YQRandomLevel
            level.selectedStatus = if (level.selectedStatus == 0) {
                2
            } else {
                0
            }
            adapter!!.data.forEach { item ->
                if (item is YQRandomChapter) {
                    var selectedCount = 0
                    var totalItemCount = 0
                    item.levels?.forEach { randomLevel ->
                        if (randomLevel.selectedStatus == 2) {
                            selectedCount++
                        }
                        totalItemCount++
                    }
                    // For example, one of three levels selected gives 1. A chapter whose levels
                    // are null or empty counts 0 of 0, so it becomes 2.
                    item.selectedStatus = if (selectedCount == totalItemCount) {
                        2
                    } else if (selectedCount == 0) {
                        0
                    } else {
                        1
                    }
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title -> finish()
            R.id.rl_all_question_range -> {
                onlyNewQuestion = 0
                updateQuestionRangeCheckBoxes(false)
            }
            R.id.rl_only_question_range -> {
                onlyNewQuestion = 1
                updateQuestionRangeCheckBoxes(true)
            }
            R.id.rl_all_knowledge_range -> {
                partKnowledge = 1
                showKnowledgePointList(false)
            }
            R.id.rl_specified_knowledge_point_range -> {
                partKnowledge = 0
                showKnowledgePointList(true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This guard returns early if the activity pauses before initData has loaded the bean,
        // since the checks below would otherwise throw.
        if (!::knowledgeRandomSetBean.isInitialized) {
            return
        }
        // The result is null when all knowledge is chosen or no level is fully selected, and that
        // null drives the fallback below.
        knowledgeRandomSetBean.realLevelId = selectedLevelIds as Array<Int?>?
        // Without any selected level the range falls back to all knowledge points
        if (partKnowledge == 0 && knowledgeRandomSetBean.realLevelId == null) {
            knowledgeRandomSetBean.partKnowledge = 1
        } else {
            knowledgeRandomSetBean.partKnowledge = partKnowledge
        }

        knowledgeRandomSetBean.onlyNewQuestion = onlyNewQuestion
        QuestionDatabase.getInstance().saveKnowledgeSet(missionId, knowledgeRandomSetBean)

        // Ask for a refresh when the range settings differ from the ones loaded at start
        if ((originKnowledgeRandomSetBean.partKnowledge != knowledgeRandomSetBean.partKnowledge)
            || (originKnowledgeRandomSetBean.onlyNewQuestion != knowledgeRandomSetBean.onlyNewQuestion)
            || (originKnowledgeRandomSetBean.realLevelId != null && knowledgeRandomSetBean.realLevelId != null
                    && YQGsonUtils.toJson(originKnowledgeRandomSetBean.realLevelId) !=
                    YQGsonUtils.toJson(knowledgeRandomSetBean.realLevelId)
                    && !originKnowledgeRandomSetBean.realLevelId.isNullOrEmpty()
                    && !knowledgeRandomSetBean.realLevelId.isNullOrEmpty())
        ) {
            EventPoster.getInstance().postTypeEvent("REFRESH_RANDOM_RANGE")
        }
    }

    /**
     * Collects realLevelId from every level with status 2 across all chapters, in list order.
     * Chapter rows themselves contribute nothing, so a partly selected chapter still yields its
     * selected levels. Returns null for "all knowledge" (partKnowledge 1) or an empty selection,
     * never an empty array.
     */
    val selectedLevelIds: Array<Int>?
        get() {
            if (partKnowledge == 1) {
                return null
            }

            val selectedIds = ArrayList<Int>()
            adapter.data.forEach { item ->
                if (item is YQRandomChapter) {
                    item.levels?.forEach { level ->
                        if (level.selectedStatus == 2) {
                            selectedIds.add(level.realLevelId)
                        }
                    }
                }
            }

            return if (selectedIds.size == 0) null else selectedIds.toTypedArray()
        }
}
