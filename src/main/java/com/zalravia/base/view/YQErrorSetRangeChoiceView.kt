/*
 * A filter bar for a mistake collection with four tabs (time, difficulty, collection,
 * repeat-wrong) and a reset button. Tapping the time, difficulty or collection tab builds a fresh
 * FilterPopupAdapter and opens a DropdownPopup under that tab; picking a row stores its index in
 * choiceBean, redraws every tab, saves the choice in QuestionDatabase under missionId and reports
 * it to callBack. The repeat-wrong tab toggles between 1 and 0 without a popup, and reset sets all
 * four ranges to NO_RANGE. bindMission must run before any tab is tapped, because it sets the
 * lateinit mActivity and loads the saved choice. currentKey records which tab owns the open popup,
 * so dismissing it restores the right label.
 */
package com.zalravia.base.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.zalravia.R
import com.zalravia.databinding.LayoutUserErrorRangeChoiceBinding
import com.zalravia.logicprocessor.model.mission.YQErrorLibraryChoiceBean

import app.util.AppRuntime
import app.core.common.util.ResourceResolver
import app.mission.popup.DropdownPopup
import app.mission.popup.ErrorChoiceListener
import app.ui.adapter.FilterPopupAdapter
import app.cache.QuestionDatabase

/**
 * 错题本
 * 筛选布局
 * */

class YQErrorSetRangeChoiceView : FrameLayout,
    View.OnClickListener {

    companion object {
        const val STATE_OPEN = 2              //弹窗收起，显示筛选结果
        const val STATE_CLOSED = 1             //弹窗展开中
        /**
         * isRangeSelected treats both NO_RANGE and 0 as "nothing chosen". normalizeRange turns
         * NO_RANGE into 0 so that the adapter highlights the first row.
         */
        const val NO_RANGE = -1                                                //所有范围都为-1; 默认的时候
        const val KEY_TIME = "TIME"                                 //时间
        const val KEY_DEGREE_OF_DIFFICULTY = "DEGREE_OF_DIFFICULTY" //难易度
        const val KEY_COLLECTION = "COLLECTION"                    //收藏
        const val KEY_REPEAT_WRONG = "REPEAT_WRONG"               //错多次
        /**
         * Picks the theme attributes used in getSelectBg and getNormalBg; showPopup compares
         * fromType with the literal 2, which equals this value.
         */
        const val DEFAULT_FROM_TYPE = 2
    }

    var mContext: Context

    /**
     * Property initializers, including the inflation of binding, run before this body, so the tab
     * views already exist when the listeners are attached.
     */
    constructor(context: Context) : super(context) {
        binding.tvReset.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)
        binding.tvDegreeOfDifficulty.setOnClickListener(this)
        binding.tvCollection.setOnClickListener(this)
        binding.tvRepeatWrong.setOnClickListener(this)
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding.tvReset.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)
        binding.tvDegreeOfDifficulty.setOnClickListener(this)
        binding.tvCollection.setOnClickListener(this)
        binding.tvRepeatWrong.setOnClickListener(this)
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding.tvReset.setOnClickListener(this)
        binding.tvTime.setOnClickListener(this)
        binding.tvDegreeOfDifficulty.setOnClickListener(this)
        binding.tvCollection.setOnClickListener(this)
        binding.tvRepeatWrong.setOnClickListener(this)
        mContext = context
    }

    /**获取height*/
    private fun getPopupHeight(key: String): Int {
        // Unknown keys fall through and return 0.
        var height =  0
        when (key) {
            // The height is 10dp plus 45dp per row, with one extra row. For the five-entry
            // timeList this is 10 + 45 × 6 = 280dp, converted to pixels.
            KEY_TIME -> height = AppRuntime.getInstance().dpToPx(mContext, 10 + 45 * (timeList.size + 1).toFloat())
            KEY_COLLECTION ->  height = AppRuntime.getInstance().dpToPx(mContext, 10 + 45 * (collectionList.size + 1).toFloat())
            KEY_DEGREE_OF_DIFFICULTY ->  height = AppRuntime.getInstance().dpToPx(mContext, 10 + 45 * (difficultyList.size + 1).toFloat())
        }
        return height
    }

    /** 按状态刷新筛选标签的样式 */
    fun updateTabView(state: Int, range: Int, rangeList: ArrayList<String>, choiceTv: TextView, leftView: View,
                      rightView: View, bottomView: View, showDrawable: Boolean, defaultListIndex: Int) {
        // When a range is selected, it must be a valid index into rangeList. For example,
        // timeRange 2 shows timeList[2], while timeRange 0 or NO_RANGE falls back to
        // defaultList[defaultListIndex].
        val isSelected = isRangeSelected(range)
        when (state) {
            STATE_CLOSED -> {//弹窗展开时（灰色）
                choiceTv.setBackgroundResource(getNormalBg())
                choiceTv.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    if (showDrawable) getCloseDrawableRightBg() else 0, 0
                )
                choiceTv.setTextColor(ContextCompat.getColor(mContext, getDefaultColor()))
                leftView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                bottomView.visibility = View.VISIBLE
            }
            // Bottom is set to INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the side views collapse.
            STATE_OPEN -> {
                if (isSelected) {
                    choiceTv.text = rangeList[range]
                    choiceTv.setBackgroundResource(getSelectBg())
                    choiceTv.setTextColor(ContextCompat.getColor(mContext, getSelectColor()))
                    choiceTv.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        if (showDrawable) getSelectDrawableRightBg() else 0, 0
                    )
                } else {
                    choiceTv.text = defaultList[defaultListIndex]
                    choiceTv.setBackgroundResource(getNormalBg())
                    choiceTv.setTextColor(ContextCompat.getColor(mContext, getDefaultColor()))
                    choiceTv.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        if (showDrawable) getOpenDrawableRightBg() else 0, 0
                    )
                }
                leftView.visibility = View.GONE
                rightView.visibility = View.GONE
                bottomView.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * Attached to this FrameLayout as root; it uses the View's own context, not mContext.
     */
    val binding: LayoutUserErrorRangeChoiceBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_user_error_range_choice, this, true)
    /**
     * Indices 0 to 3 match the defaultListIndex that refreshLabel passes for time, difficulty,
     * collection and repeat-wrong.
     */
    val defaultList = arrayOf("时间", "难易度", "收藏", "错多次")
    private var currentKey: String = KEY_TIME
    /**
     * Replaced by the saved choice in bindMission; until then it is a fresh bean, whose range
     * values come from its own defaults.
     */
    var choiceBean: YQErrorLibraryChoiceBean = YQErrorLibraryChoiceBean()

    /** 时间筛选列表 */
    private val timeList = arrayListOf("全部", "近两天", "近一周", "近一月", "近三月")

    /** 难易度筛选列表 */
    private val difficultyList = arrayListOf("全部", "简单题", "易错题", "普通题")

    /**  收藏筛选列表 */
    private val collectionList = arrayListOf("全部", "我的收藏", "同学收藏")

    /**  错多次标签文字 */
    private val repeatWrongList = arrayListOf("错多次", "错多次", "错多次", "错多次",  "错多次")

    /** popup选择的列表*/
    private val difficultyTypeList = arrayListOf("", "送分题", "抢分题", "拉开差距题")
    /**
     * Kept parallel by index with difficultyList and difficultyTypeList, so entry i describes
     * popup row i.
     */
    private val correctRateList = arrayListOf("", "全站正确率≥70%", "全站正确率≤50%", "50＜全站正确率＜70")
    /**
     * Parallel by index with collectionList.
     */
    private val collectionHintList = arrayListOf("", "自己收藏的错题", "自己做错，又有很多同学收藏的题")
    /**
     * Public and read each time a popup is built and each time a background is resolved, so it
     * must be set before the tabs are drawn or tapped.
     */
    var fromType = DEFAULT_FROM_TYPE

    /**
     * Holds the most recently created popup; the next tap checks isShowing on it to close an open
     * popup instead of opening another.
     */
    private var popupWindow: DropdownPopup? = null
    /**
     * A new adapter is created on each tab tap, and onPopupItemClick updates whichever adapter is
     * current.
     */
    private lateinit var chooseAdapter: FilterPopupAdapter
    lateinit var mActivity: Activity
    /**
     * Key under which the choice is loaded and saved.
     */
    private var missionId: Int = 0
    /**
     * Optional; saveAndNotify skips it until it is assigned.
     */
    lateinit var callBack: ErrorChoiceListener

    /**
     * For popup tabs, the adapter is rebuilt before showPopup. If a popup is already showing,
     * showPopup only dismisses it, so a second tap closes the popup.
     */
    override fun onClick(v: View?) {
        val view = v ?: return
        when (view.id) {
            R.id.tv_time -> {
                chooseAdapter = FilterPopupAdapter(mActivity)
                chooseAdapter.currentType = KEY_TIME
                showPopup(binding.tvTime, popupWindow, chooseAdapter, timeList, KEY_TIME)
            }

            R.id.tv_degree_of_difficulty -> {
                chooseAdapter = FilterPopupAdapter(mActivity)
                chooseAdapter.currentType = KEY_DEGREE_OF_DIFFICULTY
                chooseAdapter.desList = difficultyTypeList
                chooseAdapter.desDetailList = correctRateList
                showPopup(binding.tvDegreeOfDifficulty, popupWindow, chooseAdapter, difficultyList, KEY_DEGREE_OF_DIFFICULTY)
            }

            R.id.tv_collection -> {
                chooseAdapter = FilterPopupAdapter(mActivity)
                chooseAdapter.currentType = KEY_COLLECTION
                chooseAdapter.desList = collectionHintList
                showPopup(binding.tvCollection, popupWindow, chooseAdapter, collectionList, KEY_COLLECTION)
            }

            // While any popup is open, this tap only closes it and redraws the tab that owns it;
            // the repeat-wrong value is left unchanged.
            R.id.tv_repeat_wrong -> {
                val popup = popupWindow
                if (popup != null && popup.isShowing) {
                    popupWindow?.dismiss()
                    refreshLabel(currentKey, STATE_OPEN)
                    return
                }
                // After a reset (NO_RANGE), the first tap stores 1 and the second stores 0, so the
                // state alternates between 1 and 0 from then on.
                if (choiceBean.repeatWrongRange == NO_RANGE || choiceBean.repeatWrongRange == 0) {//未选中，改为选中
                    choiceBean.repeatWrongRange = 1
                    refreshLabel(KEY_REPEAT_WRONG, STATE_OPEN)
                } else {//选中，改为未选中
                    choiceBean.repeatWrongRange = 0
                    refreshLabel(KEY_REPEAT_WRONG, STATE_OPEN)
                }
                saveAndNotify(true)
            }

            // Reset saves and notifies with true, like any user change.
            R.id.tv_reset -> {
                resetRanges()
                saveAndNotify(true)
            }
        }
    }

    /**
     * Loads the stored choice, draws all tabs from it, then saves it again and reports it with
     * false instead of true, so this initial report is marked differently from user taps.
     */
    fun bindMission(activity: Activity, missionId: Int) {
        this.mActivity = activity
        this.missionId = missionId
        choiceBean = QuestionDatabase.getInstance().getErrorLibraryChoice(missionId)
        refreshAllLabels()
        saveAndNotify(false)
    }

    fun onDestroy() {
        // no-op
    }

    /**
     * Only the four ranges are cleared; the listener learns of the change through the caller's
     * saveAndNotify.
     */
    private fun resetRanges() {
        choiceBean.timeRange = NO_RANGE
        choiceBean.difficultlyRange = NO_RANGE
        choiceBean.collectionRange = NO_RANGE
        choiceBean.repeatWrongRange = NO_RANGE
        refreshAllLabels()
    }

    /**
     * The last argument selects the defaultList label shown when the range is not selected.
     */
    private fun refreshLabel(key: String, state: Int) {
        when (key) {
            KEY_TIME -> {
                val range = choiceBean.timeRange
                updateTabView(
                    state, range, timeList, binding.tvTime,
                    binding.vTimeLeft, binding.vTimeRight, binding.vTimeBottom, true, 0
                )
            }
            KEY_DEGREE_OF_DIFFICULTY -> {
                val range = choiceBean.difficultlyRange
                updateTabView(
                    state, range, difficultyList, binding.tvDegreeOfDifficulty,
                    binding.vDegreeOfDifficultyLeft, binding.vDegreeOfDifficultyRight, binding.vDegreeOfDifficultyBottom, true, 1
                )
            }
            KEY_COLLECTION -> {
                val range = choiceBean.collectionRange
                updateTabView(
                    state, range, collectionList, binding.tvCollection,
                    binding.vCollectionLeft, binding.vCollectionRight, binding.vCollectionBottom, true, 2
                )
            }
            KEY_REPEAT_WRONG -> { // 没有箭头
                val range = choiceBean.repeatWrongRange
                // repeatWrongList repeats one label at every index, so a selected repeat-wrong tab
                // always shows the same text; showDrawable is false here.
                updateTabView(
                    state, range, repeatWrongList, binding.tvRepeatWrong,
                    binding.vCollectionLeft, binding.vCollectionLeft, binding.vCollectionLeft, false, 3
                )
            }
        }
    }

    /**
     * Every tab is drawn in STATE_OPEN, so any STATE_CLOSED look on the tapped tab is replaced.
     */
    private fun refreshAllLabels() {
        refreshLabel(KEY_TIME, STATE_OPEN)
        refreshLabel(KEY_DEGREE_OF_DIFFICULTY, STATE_OPEN)
        refreshLabel(KEY_COLLECTION, STATE_OPEN)
        refreshLabel(KEY_REPEAT_WRONG, STATE_OPEN)
    }

    /**
     * existingPopup is the popupWindow field; when it is showing, this call acts as a close toggle
     * and the new adapter goes unused.
     */
    private fun showPopup(targetView: View, existingPopup: DropdownPopup?, adapter: FilterPopupAdapter, ranges: List<String>, nowKey: String) {
        if (existingPopup != null && existingPopup.isShowing) {
            existingPopup.dismiss()
            refreshLabel(currentKey, STATE_OPEN)
            return
        }
        // Set before the popup is shown, so item clicks and later dismiss toggles act on this tab.
        currentKey = nowKey
        val popup = DropdownPopup(mActivity, fromType)
        popup.isFocusable = true
        popup.setBackgroundDrawable(BitmapDrawable())
        val contentView = mActivity.layoutInflater.inflate(R.layout.default_popupwindw_sceening, null)
        // Runs on every dismissal path (item click, outside touch or toggle), so the tab leaves
        // STATE_CLOSED however the popup closes.
        popup.setOnDismissListener {
            refreshLabel(nowKey, STATE_OPEN)
        }
        popup.contentView = contentView

        // With fromType 2, the panel gets 15dp margins on each side.
        if (fromType == 2){
            val rlSceening = contentView.findViewById<RelativeLayout>(R.id.rl_sceening)
            val rlParams = rlSceening.layoutParams as RelativeLayout.LayoutParams
            rlParams.leftMargin = AppRuntime.getInstance().dpToPx(15f)// left margin in px
            rlParams.rightMargin = AppRuntime.getInstance().dpToPx(15f)
            rlSceening.layoutParams = rlParams
        }

        val listView = contentView.findViewById<ListView>(R.id.listview)
        // The list height is 10dp plus 45dp per option; for example, the four-entry difficultyList
        // gives 10 + 45 × 4 = 190dp.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            AppRuntime.getInstance().dpToPx(mContext, (10 + 45 * ranges.size).toFloat())
        )
        listView.layoutParams = params
        listView.onItemClickListener = itemClickListener
        bindTouchDismiss(popup, contentView)
        adapter.setItems(ranges)
        // Stored before showing, so the next tab tap can find and close this popup.
        popupWindow = popup
        listView.adapter = adapter
        // A stored NO_RANGE becomes 0 here, so the first row appears highlighted when nothing is
        // chosen.
        adapter.selectedPosition = getSelectedRange(nowKey)
        adapter.notifyDataSetChanged()
        // The popup covers the screen below the tab, and touches outside the list reach
        // contentView, whose listener dismisses the popup.
        popup.width = RelativeLayout.LayoutParams.MATCH_PARENT
        popup.height = RelativeLayout.LayoutParams.MATCH_PARENT
        popup.showAsDropDown(targetView)
        // While the popup is open, the tapped tab is drawn neutral with its connecting views
        // visible and the closed arrow.
        refreshLabel(nowKey, STATE_CLOSED) //刷新被点的那个字符
    }

    private fun onPopupItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The comparison uses the normalized value, so with a stored NO_RANGE, tapping row 0
        // returns here and the range stays NO_RANGE.
        if (getSelectedRange(currentKey) == position) return//已选中
        if (!::chooseAdapter.isInitialized && chooseAdapter.getItems() == null) return
        chooseAdapter.selectedPosition = position
        chooseAdapter.notifyDataSetChanged()
        // The tapped row index is written into the range that belongs to the tab owning the popup.
        when (currentKey) {
            KEY_DEGREE_OF_DIFFICULTY -> {
                choiceBean.difficultlyRange = position
            }
            KEY_COLLECTION -> {
                choiceBean.collectionRange = position
            }
            KEY_TIME -> {
                choiceBean.timeRange = position
            }
            KEY_REPEAT_WRONG -> {
                choiceBean.repeatWrongRange = position
            }
        }
        refreshAllLabels()
        saveAndNotify(true)
        // Dismissing triggers the dismiss listener, which redraws the owning tab once more in
        // STATE_OPEN.
        popupWindow?.dismiss()
    }

    private fun bindTouchDismiss(popup: DropdownPopup, contentView: View) {
        // Touches that ListView rows do not consume reach this root view; the listener closes the
        // popup and returns true to consume the event.
        contentView.setOnTouchListener(OnTouchListener { v, event ->
            popup.dismiss()
            v.performClick()
            true
        })
    }

    /**
     * Keys without a popup list, such as repeat-wrong, give 0.
     */
    private fun getSelectedRange(key: String): Int {
        val range = when (key) {
            /** 选择的状态（-1不选，其他都标记为0~count-1） */
            KEY_TIME -> choiceBean.timeRange
            KEY_COLLECTION -> choiceBean.collectionRange
            KEY_DEGREE_OF_DIFFICULTY -> choiceBean.difficultlyRange
            else -> 0
        }
        return normalizeRange(range)
    }

    /**
     * The choice is always saved; the flag only changes what is passed to callBack.
     */
    private fun saveAndNotify(notifyListener: Boolean) {
        QuestionDatabase.getInstance().saveErrorLibraryChoice(missionId, choiceBean)
        if (::callBack.isInitialized) {
            callBack.onChoiceSelected(choiceBean, notifyListener)
        }
    }

    /**
     * Resolves a theme attribute to a resource id, so the background follows the current theme;
     * fromType chooses between two shapes.
     */
    private fun getSelectBg(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(
            mContext,
            if (fromType == DEFAULT_FROM_TYPE) R.attr.shape_range_choice else R.attr.shape_user_range_choice
        ).resourceId
    }

    private fun getNormalBg(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(
            mContext,
            if (fromType == DEFAULT_FROM_TYPE) R.attr.bg_6dp_f6f7f8_242424_shape else R.attr.bg_17dp_f6f7f8_242424_shape
        ).resourceId
    }

    /**
     * Returns a color resource id, which updateTabView resolves with ContextCompat.getColor.
     */
    private fun getSelectColor(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe).resourceId
    }

    private fun getDefaultColor(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.color_222222_e0e0e0).resourceId
    }

    private fun getOpenDrawableRightBg(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.icon_target_selection2_open_default).resourceId
    }

    private fun getSelectDrawableRightBg(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.icon_target_selection2_open_selected).resourceId
    }

    private fun getCloseDrawableRightBg(): Int {
        return ResourceResolver.getInstance().resolveAttrValue(mContext, R.attr.icon_target_selection2_closed_default).resourceId
    }

    /**
     * Row 0 of each list is the unfiltered entry, so 0 counts as not selected, just like NO_RANGE.
     */
    private fun isRangeSelected(range: Int): Boolean {
        return range != NO_RANGE && range != 0
    }

    /**
     * For example, -1 becomes 0, while 0 to 4 stay unchanged.
     */
    private fun normalizeRange(range: Int): Int {
        return if (range == NO_RANGE) range + 1 else range
    }

    /**
     * Initialized during construction even though it is declared last; showPopup attaches it to
     * each new ListView.
     */
    private val itemClickListener: AdapterView.OnItemClickListener =
        AdapterView.OnItemClickListener { parent, view, position, id ->
            onPopupItemClick(parent, view, position, id)
        }
}
