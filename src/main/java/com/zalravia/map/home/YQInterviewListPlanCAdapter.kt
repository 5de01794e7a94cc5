/*
 * Binds YQMap items into a collapsible list row whose visible parts depend on the item's position
 * as much as on the map. prepareInflater computes two name width caps, the narrower one for the
 * selected map. convertBinding sets flags for the first row, the last row and a one-item list, and
 * sets ownership badges, the connector line height and the progress or level-count text. It also
 * wires three click targets. Clicks go through the private handlers to missionPlanCallBack, which
 * may be unset. The two expand handlers also flip the shared expanded flag that later binds read.
 */
package com.zalravia.map.home

import android.view.View
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemInterviewListPlanCBinding
import com.zalravia.logicprocessor.model.mission.YQMap
import app.learning.chart.MapListener
import app.util.AppStateUtils
import app.util.DeviceInfo

class YQInterviewListPlanCAdapter :
    YQDataBindingBaseAdapter<YQMap, ItemInterviewListPlanCBinding>(R.layout.item_interview_list_plan_c) {

    /**
     * Read on each bind to pick the show-more label and its selected state. The two expand
     * handlers flip it after reporting its current value.
     */
    var expanded = false
    var moreEnabled = false
    var selectable = false
    var selectedId = 0
    var maxWidth: Int = 0
    var selectedMaxWidth: Int = 0

    /**
     * Every click handler checks isInitialized first. If this is never assigned, taps skip the
     * callback instead of throwing UninitializedPropertyAccessException.
     */
    lateinit var missionPlanCallBack: MapListener

    override fun prepareInflater() {
        // The selected map's name loses dpToPx(110f) of screen width, while other rows lose only
        // dpToPx(50f).
        selectedMaxWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(110f)
        maxWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPx(50f)
    }

    override fun convertBinding(binding: ItemInterviewListPlanCBinding?, mission: YQMap, position: Int) {
        binding ?: return
        binding.root.setTag(R.id.all_mission_expose, mission)
        binding.setMapBinding(mission)
        // The line shows for new maps and for the selected one. A selectedId of 0 matches nothing.
        binding.setIsTvLineVisible(mission.isNew || (selectedId != 0 && mission.id == selectedId))
        binding.tvBeLearning.setText(if (mission.isNew) R.string.new_add else R.string.before_question)
        // In a one-item list, position 0 is also the last position. Show-more and go both appear
        // there, but progress stays hidden because data.size is 1.
        binding.isShoreMoreVisible = position == 0
        binding.isProgressVisible = data.size != 1 && position == 0
        binding.isGoVisible = position == data.size - 1
        // Keep-practicing needs both moreEnabled and the last position.
        binding.isKeepPracticingVisible = moreEnabled && position == data.size - 1
        binding.isLastExpiredVisible = true
        binding.isLastBoughtVisible = mission.isNew
        binding.tvKeepPracticing.setOnClickListener { view -> onItemClick(this, mission, view) }

        // Only the selected map uses the narrower cap. The second name view always uses it.
        binding.tvMissionName.currentMaxWidth = if (selectedId != 0 && mission.id == selectedId) selectedMaxWidth else maxWidth
        binding.tvMissionNameTwo.currentMaxWidth = selectedMaxWidth
        binding.isCurrentVisible = mission.isBought && mission.isExpiration
        binding.setBeforeMissionIdVisibleBinding(mission.isBought && mission.isExpiration)
        binding.isBeLearningVisible = mission.isBought && !mission.isExpiration
        binding.isMapOwnedVisible = mission.isBought && !mission.isExpiration
        val layoutParams = binding.viewLine.getLayoutParams()
        // The first two rows get a dpToPx(3f) connector, and every later row gets dpToPx(15f).
        layoutParams.height =
            if (position == 0 || position == 1) AppStateUtils.getInstance().dpToPx(3f) else AppStateUtils.getInstance().dpToPx(15f)
        binding.viewLine.setLayoutParams(layoutParams)

        binding.tvShoreMore.setText(if (expanded) "收起" else "展开全部")
        binding.tvShoreMore.setSelected(expanded)
        // The bottom-area listener is attached only when the label is already visible at this
        // point in binding.
        if (binding.tvShoreMore.getVisibility() == View.VISIBLE) {
            binding.viewBottom.setOnClickListener { view -> onActionOneClick(this, view) }
        }
        binding.llShoreMore.setOnClickListener { view -> onActionTwoClick(this, view) }

        if (mission.type == 2) {
            //挑战地图地图版独立显示进度
            var challengeProgress = 0
            // Same truncating percentage as elsewhere. For example, 1 learned of 200 gives 0.5,
            // which becomes 0.
            if (mission.learnQuestionCount != 0 && mission.getTotalQuestionCount() != 0) {
                challengeProgress =
                    (mission.learnQuestionCount.toFloat() / mission.getTotalQuestionCount()
                        .toFloat() * 100).toInt()
            }
            binding.tvProgress.setText(
                mContext.getString(
                    R.string.study_progress2,
                    challengeProgress.toString()
                )
            )
            binding.tvProgressTwo.setText(
                mContext.getString(
                    R.string.study_progress2,
                    challengeProgress.toString()
                )
            )
            // Enter-map shows only when no questions were learned. A row with 1 learned of 200
            // also shows 0 percent, but it reads continue.
            binding.tvKeepPracticing.setText(if (challengeProgress == 0 && mission.learnQuestionCount == 0) mContext.getString(
                R.string.enter_map
            ) else mContext.getString(R.string.continue_exercise))
        } else {
            binding.tvKeepPracticing.setText(mContext.getString(R.string.enter_map)) //地图版显示   进入地图
            binding.tvProgress.setText(
                mContext.getString(
                    R.string.include_content,
                    mission.levelCount.toString()
                )
            )
            binding.tvProgressTwo.setText(
                mContext.getString(
                    R.string.include_content,
                    mission.levelCount.toString()
                )
            )
        }
    }

    /**
     * Forwards the row's map to onMapFinished, but only when a listener has been set.
     */
    private fun onItemClick(adapter: YQInterviewListPlanCAdapter, mission: YQMap, view: View) {
        if (adapter::missionPlanCallBack.isInitialized)
            adapter.missionPlanCallBack.onMapFinished(mission)
    }

    /**
     * Reports code 0 with the value expanded held before the toggle, so the listener sees false on
     * the tap that expands.
     */
    private fun onActionOneClick(adapter: YQInterviewListPlanCAdapter, view: View) {
        if (adapter::missionPlanCallBack.isInitialized) {
            adapter.missionPlanCallBack.onLevelChanged(0, adapter.expanded)
        }
        adapter.expanded = !adapter.expanded
    }

    /**
     * Same as onActionOneClick but reports code 1. It is bound to llShoreMore on every row,
     * whatever that row's position.
     */
    private fun onActionTwoClick(adapter: YQInterviewListPlanCAdapter, view: View) {
        if (adapter::missionPlanCallBack.isInitialized) {
            adapter.missionPlanCallBack.onLevelChanged(1, adapter.expanded)
        }
        adapter.expanded = !adapter.expanded
    }
}
