/*
 * Drives the header of a mission screen: a radio group that switches between mission, plan and
 * study-card tabs, an add or manage button, and a recite banner that advertises a new plan map.
 * The chosen tab index is saved per exam and test type. refreshTabLayout and the right-menu click
 * read it back, and it is reported to the PlaybackListener, which also receives the click results
 * through onPause, onComplete and onStart. Two A/B scenes shape the layout: scene 30 swaps in the
 * plan-B manager layout, and scene 36 together with tabType brings the study-card tab in. The
 * banner needs observeRecentMaps, since only onMapsChanged sets mapName.
 */
package com.zalravia.map.home

import android.graphics.Typeface
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.LifecycleObserver
import app.abtest.AbTestManager
import app.event.RxBus
import app.learning.chart.PlaybackListener
import app.model.exam.TabExamPair
import app.albedor.ActiveLogHelper
import app.user.UserSession
import app.util.AppStateUtils
import app.util.DeviceInfo
import app.util.LocalStore
import app.util.TimeUtils
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutMissionTabBinding
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.api.YQNewMapsModel
import com.zalravia.map.home.viewmodel.YQMissionViewModel
import kotlin.properties.Delegates

class YQMissionTabView constructor(
    private val activity: YQBaseActivity,
    private val fragment: YQMissionNewPlanCFragment,
    tabParentView: LayoutMissionTabBinding,
    private val missionLiveModel: YQMissionViewModel,
    private val tabType: Int,
    private val exam: String,
    private val testType: String,
    private val checkListener: PlaybackListener
) :
    RadioGroup.OnCheckedChangeListener, View.OnClickListener, LifecycleObserver {

    companion object {
        const val TAB_MISSION = 0
        const val TAB_PLAN = 1
        const val TAB_STUDY_CARD = 2 // 学习卡片集
    }

    /**
     * Delegates.notNull throws if this is read before it is assigned; init sets it first so that
     * bindListeners can use it.
     */
    private var dataBinding: LayoutMissionTabBinding by Delegates.notNull()
    /**
     * Empty until onMapsChanged delivers a model; while it is empty, onCheckedChanged hides the
     * banner on the plan tab.
     */
    private var mapName = ""

    init {
        dataBinding = tabParentView
        bindListeners()
    }

    private fun getSavedTabIndex(): Int {
        val tabIdx = LocalStore.getInstance().getInt2(
            "PREFERENCE_MISSION_PLAN_A_TAB" + this.exam + this.testType,
            TAB_MISSION
        )
        // A saved study-card index is honoured only in combined mode; otherwise the mission tab is
        // used.
        if (!isCombinedMode() && tabIdx == TAB_STUDY_CARD) return TAB_MISSION
        return tabIdx
    }

    private fun updateAddButtonText(idx: Int) {
        val text = when (idx) {
            TAB_MISSION -> if (this.isCombinedMode()) activity.getString(R.string.add) else activity.getString(R.string.add_mission)
            TAB_PLAN -> activity.getString(if (this.isCombinedMode()) R.string.mine else R.string.my_learning_plan)
            TAB_STUDY_CARD -> activity.getString(R.string.add)
            else -> activity.getString(R.string.add_mission)
        }
        dataBinding.rightMenuText.text = text
        dataBinding.studyCardAddText.text = text
    }

    /**
     * Resets all three visibility flags and typefaces, then turns on one flag and bolds and checks
     * the matching button. The plan tab raises missionTabVisible, and the mission or default case
     * raises planTabVisible. Checking a button inside the group also fires onCheckedChanged.
     */
    private fun updateTabChecked(tabIndex: Int) {
        dataBinding.apply {
            planTabVisible = false
            missionTabVisible = false
            studyCardTabVisible = false
            missionButton.setTypeface(null, Typeface.NORMAL)
            learnToPracticePlanButton.setTypeface(null, Typeface.NORMAL)
            studyCardButton.setTypeface(null, Typeface.NORMAL)
            when (tabIndex) {
                TAB_PLAN -> {
                    missionTabVisible = true
                    learnToPracticePlanButton.isChecked = true
                    learnToPracticePlanButton.setTypeface(null, Typeface.BOLD)
                }

                TAB_STUDY_CARD -> {
                    studyCardTabVisible = true
                    studyCardButton.isChecked = true
                    studyCardButton.setTypeface(null, Typeface.BOLD)
                }

                else -> {
                    planTabVisible = true
                    missionButton.isChecked = true
                    missionButton.setTypeface(null, Typeface.BOLD)
                }
            }
        }
    }

    /**
     * Does the same flag and typeface reset as updateTabChecked but checks no button; it is called
     * from onCheckedChanged, where the group already holds the new selection.
     */
    private fun updateTabTypeface(tabIndex: Int) {
        dataBinding.apply {
            planTabVisible = false
            missionTabVisible = false
            studyCardTabVisible = false
            missionButton.setTypeface(null, Typeface.NORMAL)
            learnToPracticePlanButton.setTypeface(null, Typeface.NORMAL)
            studyCardButton.setTypeface(null, Typeface.NORMAL)
            when (tabIndex) {
                TAB_PLAN -> {
                    missionTabVisible = true
                    learnToPracticePlanButton.setTypeface(null, Typeface.BOLD)
                }

                TAB_STUDY_CARD -> {
                    studyCardTabVisible = true
                    studyCardButton.setTypeface(null, Typeface.BOLD)
                }

                else -> {
                    planTabVisible = true
                    missionButton.setTypeface(null, Typeface.BOLD)
                }
            }
        }
    }

    private fun updateNewPlanText(mapName: String) {
        val currentWidth = DeviceInfo.getInstance().getScreenWidth()
        val text = activity.getString(R.string.click_new_plan_b, mapName)
        val width = dataBinding.reciteNewText.paint.measureText(text)

        // On a 1080px screen at density 3, 74dp is 222px, which leaves a maxWidth of 858px.
        val maxWidth = (currentWidth - AppStateUtils.getInstance()
            .dpToPx(activity, 74f)).toFloat()

        // With a measured width of zero, the banner text is left unchanged.
        if (width == 0f) {
            return
        }

        // When the text is too wide, characters before "》" are dropped one at a time until the
        // kept prefix fits beside "..." and the suffix. For example, with maxWidth 858px and a
        // 100px suffix, the prefix shrinks until it measures at most 758px. Text without "》" is
        // shown whole.
        if (width > maxWidth) {
            val endIndex = text.indexOf("》")
            if (endIndex != -1) {
                var subStr: String = text.substring(0, endIndex)
                var subPostFix = text.substring(endIndex)
                subPostFix = "..." + subPostFix
                var consumeWidth = dataBinding.reciteNewText.paint.measureText(subStr)
                val consumePostWidth = dataBinding.reciteNewText.paint.measureText(subPostFix)

                while ((maxWidth - consumeWidth) < consumePostWidth) {
                    subStr = subStr.substring(0, subStr.length - 1)
                    consumeWidth = dataBinding.reciteNewText.paint.measureText(subStr)
                }
                dataBinding.reciteNewText.text = subStr + subPostFix
            } else {
                dataBinding.reciteNewText.text = text
            }
        } else {
            dataBinding.reciteNewText.text = text
        }
    }

    private fun bindListeners() {
        dataBinding.apply {
            topTabGroup.setOnCheckedChangeListener(this@YQMissionTabView)
            studyCardAddText.setOnClickListener(this@YQMissionTabView)
            rightMenuText.setOnClickListener(this@YQMissionTabView)
            planBManagerLayout.setOnClickListener(fragment)
            rlReciteNew.setOnClickListener(this@YQMissionTabView)

            // The saved tab is applied at construction, after the listeners are attached, so
            // checking its button here also runs onCheckedChanged.
            refreshTabLayout()
        }
    }

    /**
     * Mission and study-card tab types count as plan tabs here; only these show the plan button
     * and can enter combined mode.
     */
    private fun isPlanTab(): Boolean {
        return tabType == TAB_MISSION || tabType == TAB_STUDY_CARD
    }

    private fun isCombinedMode(): Boolean {
        return AbTestManager.isScene36On() && isPlanTab()
    }

    private fun isFeatureEnabled(): Boolean {
        return AbTestManager.isScene30On()
    }

    fun isMissionChecked(): Boolean {
        return dataBinding.missionButton.isChecked
    }

    fun isPlanChecked(): Boolean {
        return dataBinding.learnToPracticePlanButton.isChecked
    }

    fun isStudyCardChecked(): Boolean {
        return dataBinding.studyCardButton.isChecked
    }

    // region 背文件部分
    private fun onMapsChanged(model: YQNewMapsModel) {
        // Acts only when the plan button is visible, which refreshTabLayout allows only for plan
        // tab types.
        if (dataBinding.learnToPracticePlanButton.visibility == View.VISIBLE) {
            // If recite is enabled and the fragment shows this tab type, the plan tab is checked.
            // That check runs onCheckedChanged with the previous mapName, and the block below then
            // redraws the banner with the new name.
            if (fragment.isReciteEnabled() && fragment.getTabIndex() == tabType) {
                fragment.setHasLoaded(false)
                checkDefaultTab()
                // 移除 TabExamPair 的粘性事件
                RxBus.getInstance().removeStickyEvent(TabExamPair::class.java)
            }

            // Kept for onCheckedChanged, which reuses it when the user switches back to the plan
            // tab.
            mapName = model.name
            if (model.name != "") {
                if (isPlanChecked()) {
                    dataBinding.rlReciteNew.visibility = View.VISIBLE
                    reportReciteExposure()
                    updateNewPlanText(model.name)
                } else {
                    dataBinding.rlReciteNew.visibility = View.GONE
                }
            } else {
                dataBinding.reciteNewIcon.visibility = View.GONE
                dataBinding.rlReciteNew.visibility = View.GONE
            }
        }
    }

    fun isReciteVisible(): Boolean {
        return dataBinding.rlReciteNew.visibility == View.VISIBLE
    }

    /**
     * Logs the operation only while the banner is visible.
     */
    private fun reportReciteExposure() {
        if (isReciteVisible()) ActiveLogHelper.logOperation(104, activity.getParamsMap())
    }

    fun observeRecentMaps() {
        val timeStamp = LocalStore.getInstance().getLong2(
            "PREFERENCE_RECITE_LAST_CLICK_TIME" + UserSession.getInstance()
                .getId(),
            0L
        )
        // Each emission from the view model runs onMapsChanged, bound to the fragment's lifecycle.
        // The timestamp is the last banner click that onClick wrote, or 0 if there was none.
        missionLiveModel.loadNewMaps(exam, testType, timeStamp).observe(fragment, ::onMapsChanged)
    }

    // endregion

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The first check of the mission tab during the fragment's first load only saves the index
        // and updates the button text. It returns before the typeface, the listener and
        // autoRefresh are touched.
        val idx = when (checkedId) {
            R.id.rb_mission -> {
                if (fragment.isFirstLoad) {
                    LocalStore.getInstance()
                        .putInt("PREFERENCE_MISSION_PLAN_A_TAB" + exam + testType, TAB_MISSION)
                    updateAddButtonText(TAB_MISSION)
                    return
                }
                dataBinding.rlReciteNew.visibility = View.GONE
                TAB_MISSION
            }

            R.id.rb_learn_to_practice_plan -> {
                if (mapName.isNotEmpty()) {
                    dataBinding.rlReciteNew.visibility = View.VISIBLE
                    updateNewPlanText(mapName)
                } else {
                    dataBinding.rlReciteNew.visibility = View.GONE
                }
                TAB_PLAN
            }

            R.id.rb_study_card -> {
                dataBinding.rlReciteNew.visibility = View.GONE
                TAB_STUDY_CARD
            }

            else -> TAB_MISSION
        }

        // Saved under the same key that getSavedTabIndex reads.
        LocalStore.getInstance()
            .putInt("PREFERENCE_MISSION_PLAN_A_TAB" + exam + testType, idx)
        updateAddButtonText(idx)
        updateTabTypeface(idx)
        checkListener.onProgress(idx)
        this.fragment.autoRefresh = false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_recite_new -> {
                dataBinding.rlReciteNew.visibility = View.GONE
                // Storing the click time here means the next observeRecentMaps call passes it to
                // loadNewMaps.
                LocalStore.getInstance().putLong(
                    "PREFERENCE_RECITE_LAST_CLICK_TIME" + UserSession.getInstance()
                        .getId(),
                    TimeUtils.getInstance().currentTime
                )
                checkListener.onPause()
            }

            R.id.tv_right_menu -> {
                // Uses the saved index, which onCheckedChanged writes on each switch, rather than
                // the checked button: the mission tab pauses, and any other tab completes.
                val idx = getSavedTabIndex()
                if (idx == TAB_MISSION) {
                    checkListener.onPause()
                } else {
                    checkListener.onComplete()
                }
            }

            R.id.tv_study_card_add -> {
                // The study-card add text picks its action from whichever radio button is checked:
                // mission pauses, plan completes, and anything else starts.
                if (isMissionChecked()) {
                    checkListener.onPause()
                } else if (isPlanChecked()) {
                    checkListener.onComplete()
                } else {
                    checkListener.onStart()
                }
            }
        }
    }

    fun hideStudyCardEntry() {
        // Only acts under scene 30, which is the same condition under which refreshTabLayout shows
        // the plan-B layout.
        if (isFeatureEnabled()) {
            dataBinding.tabParentLayout.visibility = View.GONE
        }
    }

    fun showStudyCardEntry(localData: ArrayList<YQMap>) {
        // Needs a tab type that is not a plan tab, scene 30 on, and a non-empty list.
        if (!isPlanTab() && isFeatureEnabled() && !localData.isNullOrEmpty()) {
            dataBinding.tabParentLayout.visibility = View.VISIBLE
        }
    }

    fun refreshTabLayout() {
        dataBinding.apply {
            val tabIndex = getSavedTabIndex()

            // With scene 30 on, both flags stay false, so the right menu and the study-card add
            // text, button and icon are all hidden and the plan-B manager layout shows instead.
            // With scene 30 off, exactly one flag is true, chosen by combined mode.
            var showStudyCard = false
            var showPlanB = false
            if (isFeatureEnabled()) {
                tabParentLayout.setPadding(
                    0,
                    AppStateUtils.getInstance().dpToPxFromApp(16f),
                    0,
                    AppStateUtils.getInstance().dpToPxFromApp(8f)
                )
                missionButton.setPadding(0, 0, AppStateUtils.getInstance().dpToPxFromApp(36f), 0)
                planBManagerLayout.visibility = View.VISIBLE
            } else {
                showStudyCard = isCombinedMode()
                showPlanB = !isCombinedMode()
            }

            rightMenuText.visibility =
                if (showPlanB) View.VISIBLE else View.GONE
            studyCardAddText.visibility = if (showStudyCard) View.VISIBLE else View.GONE
            studyCardButton.visibility = if (showStudyCard) View.VISIBLE else View.GONE
            studyCardSelectIcon.visibility = if (showStudyCard) View.VISIBLE else View.GONE

            // The saved index drives both the button label and which radio button gets checked.
            updateAddButtonText(tabIndex)
            updateTabChecked(tabIndex)
            learnToPracticePlanButton.visibility =
                if (isPlanTab()) View.VISIBLE else View.GONE
        }
    }

    fun checkDefaultTab() {
        // Checking through the group fires onCheckedChanged with the plan button's id.
        dataBinding.topTabGroup.check(dataBinding.learnToPracticePlanButton.id)
    }

    fun hideStudyCardAndRecite() {
        // Hides only the study-card button and its icon; studyCardAddText keeps its current
        // visibility.
        dataBinding.studyCardButton.visibility = View.GONE
        dataBinding.studyCardSelectIcon.visibility = View.GONE
    }

}
