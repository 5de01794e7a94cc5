/*
 * Builds a filter bar for an error-question library with four tabs: time, difficulty, collection,
 * and a "wrong many times" toggle. The selections live in a YQErrorLibraryChoiceBean. The first
 * three tabs open a DropdownPopup list, and picking a row writes its position into the matching
 * bean field. The fourth tab flips its field between 1 and 0. Every change repaints all tabs
 * through updateChoiceView/updateChoiceStyle, and saveToDb then stores the bean in
 * QuestionDatabase under the mission id and reports it to callBack. initWithMission must run
 * before any tab is tapped, because it sets the lateinit mActivity that onClick and showPopup use.
 */
package com.zalravia.base.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.cache.QuestionDatabase
import app.mission.popup.DropdownPopup
import app.mission.popup.ErrorChoiceSelectedListener
import app.ui.adapter.FilterPopupAdapter
import app.util.AppStateUtils
import app.util.ViewStyler
import com.zalravia.R
import com.zalravia.databinding.LayoutErrorRangeChoiceBinding
import com.zalravia.logicprocessor.model.mission.YQErrorLibraryChoiceBean

/**
 *描述:错题选择view父view
 **/
class YQErrorRangeChoiceView : FrameLayout, View.OnClickListener {
    lateinit var mActivity: Activity
    /**
     * Stays 0 until initWithMission sets it; saveToDb uses it as the database key.
     */
    private var mMissionId = 0
    lateinit var callBack: ErrorChoiceSelectedListener
    /**
     * Holds the most recently created popup; onClick and the item listener check or dismiss it.
     */
    private var mPopup: DropdownPopup? = null
    /**
     * Replaced with a new adapter on every tap of a list tab, so each popup gets fresh item and
     * description lists.
     */
    private lateinit var chooseAdapter: FilterPopupAdapter
    val binding: LayoutErrorRangeChoiceBinding

    var choiceBean: YQErrorLibraryChoiceBean
    /**
     * Labels shown on a tab with no active choice, picked by the index that updateChoiceView
     * passes (0 time, 1 difficulty, 2 collection, 3 repeat-wrong).
     */
    val defaultList = arrayOf("时间", "难易度", "收藏", "错多次")

    private val timeList = arrayListOf("全部", "近两天", "近一周", "近一月", "近三月")
    private val degreeList = arrayListOf("全部", "简单题", "易错题", "普通题")
    private val collectionList = arrayListOf("全部", "我的收藏", "同学收藏")
    private val repeatWrongList = arrayListOf("错多次", "错多次", "错多次", "错多次", "错多次")
    /**
     * Side lists for the difficulty and collection popups, aligned by position with degreeList and
     * collectionList; position 0 is the empty string because row 0 is the "all" entry.
     */
    private val difficultyList = arrayListOf("", "送分题", "抢分题", "拉开差距题")
    private val correctRateList = arrayListOf("", "全站正确率≥70%", "全站正确率≤50%", "50＜全站正确率＜70")
    private val collectionRangeList = arrayListOf("", "自己收藏的错题", "自己做错，又有很多同学收藏的题")

    /**
     * The tab whose popup was opened last; the item listener reads it to decide which bean field a
     * picked row updates.
     */
    private var currentType = KEY_TIME
    /**
     * Read when a popup is built and when backgrounds are resolved; the value 2 selects the
     * narrower-margin layout and the first theme attribute in each style getter.
     */
    var fromType = FROM_TYPE_DEFAULT
    private fun getListHeight(type:String): Int {
        return when (type) {
            KEY_TIME -> AppStateUtils.getInstance().dpToPx(mContext,(timeList.size +1) *45+10)
            KEY_COLLECTION-> AppStateUtils.getInstance().dpToPx(mContext,(collectionList.size +1) *45+10)
            KEY_DEGREE_OF_DIFFICULTY-> AppStateUtils.getInstance().dpToPx(mContext,(degreeList.size +1) *45+10)
            else -> 0
        }
    }
    /**
     * Maps a bean field to a list row, with RANGE_NONE (-1) shown as row 0. For example, timeRange
     * -1 gives 0 and timeRange 3 gives 3. The result preselects the adapter row and lets the item
     * listener ignore a tap on the current row.
     */
    private fun getSelectedIndex(type:String): Int {
        return when (type) {
            KEY_TIME ->if (choiceBean.timeRange == RANGE_NONE) choiceBean.timeRange +1 else choiceBean.timeRange
            KEY_COLLECTION-> if (choiceBean.collectionRange == RANGE_NONE) choiceBean.collectionRange +1 else choiceBean.collectionRange
            KEY_DEGREE_OF_DIFFICULTY-> if (choiceBean.difficultlyRange == RANGE_NONE) choiceBean.difficultlyRange +1 else choiceBean.difficultlyRange
            else -> 0
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_reset -> {
                chooseRestLogic()
            }
            // While a popup is open, this tab only closes it and restores the tab that owned it.
            // Otherwise it toggles the field: -1 or 0 becomes 1, and any other value becomes 0.
            // For example, -1→1 and 1→0. The result is saved at once.
            R.id.cl_repeat_wrong ->{
                if (mPopup != null && mPopup!!.isShowing) {
                    mPopup!!.dismiss()
                    updateChoiceView(currentType, STATE_OPEN)
                }else {
                    if (choiceBean.repeatWrongRange == RANGE_NONE || choiceBean.repeatWrongRange == 0) {
                        choiceBean.repeatWrongRange = 1
                        updateChoiceView(KEY_REPEAT_WRONG, STATE_OPEN)
                    } else {
                        choiceBean.repeatWrongRange = 0
                        updateChoiceView(KEY_REPEAT_WRONG, STATE_OPEN)
                    }
                    saveToDb(true)
                }

            }
            // Each list tab builds its adapter and then calls showPopup. When a popup is already
            // open, the tap only closes it (see showPopup).
            R.id.cl_time -> {
                chooseAdapter = FilterPopupAdapter(mActivity)
                chooseAdapter.currentType = KEY_TIME
                showPopup(binding.clTime, mPopup, chooseAdapter, timeList, KEY_TIME)
            }
            R.id.cl_degree_of_difficulty -> {
                chooseAdapter = FilterPopupAdapter(mActivity)
                chooseAdapter.currentType = KEY_DEGREE_OF_DIFFICULTY
                chooseAdapter.desList = difficultyList
                chooseAdapter.desDetailList = correctRateList
                showPopup(binding.clDegreeOfDifficulty, mPopup, chooseAdapter, degreeList, KEY_DEGREE_OF_DIFFICULTY)
            }
            R.id.cl_collection -> {
                chooseAdapter = FilterPopupAdapter(mActivity)
                chooseAdapter.currentType = KEY_COLLECTION
                chooseAdapter.desList = collectionRangeList
                showPopup(binding.clCollection, mPopup, chooseAdapter, collectionList, KEY_COLLECTION)
            }
        }
    }

    /**
     * Repaints all four tabs from choiceBean in their idle (open) style.
     */
    private fun updateAllView() {
        updateChoiceView(KEY_TIME, STATE_OPEN)
        updateChoiceView(KEY_DEGREE_OF_DIFFICULTY, STATE_OPEN)
        updateChoiceView(KEY_COLLECTION, STATE_OPEN)
        updateChoiceView(KEY_REPEAT_WRONG, STATE_OPEN)
    }

    /**
     * Sets every filter back to RANGE_NONE, repaints, and saves with notify=true, so the listener
     * also receives the cleared bean.
     */
    private fun chooseRestLogic() {
        choiceBean.timeRange = RANGE_NONE
        choiceBean.difficultlyRange = RANGE_NONE
        choiceBean.collectionRange = RANGE_NONE
        choiceBean.repeatWrongRange = RANGE_NONE
        updateAllView()
        saveToDb(true)
    }

    /**
     * Every constructor inflates the layout attached to this view, starts with an empty bean and
     * registers this as the click listener for all five controls. It must also assign mContext,
     * because that property has no initializer.
     */
    constructor(context: Context) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_error_range_choice, this, true)
        choiceBean = YQErrorLibraryChoiceBean()
        binding.tvReset.setOnClickListener(this)
        binding.clTime.setOnClickListener(this)
        binding.clDegreeOfDifficulty.setOnClickListener(this)
        binding.clCollection.setOnClickListener(this)
        binding.clRepeatWrong.setOnClickListener(this)
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_error_range_choice, this, true)
        choiceBean = YQErrorLibraryChoiceBean()
        binding.tvReset.setOnClickListener(this)
        binding.clTime.setOnClickListener(this)
        binding.clDegreeOfDifficulty.setOnClickListener(this)
        binding.clCollection.setOnClickListener(this)
        binding.clRepeatWrong.setOnClickListener(this)
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_error_range_choice, this, true)
        choiceBean = YQErrorLibraryChoiceBean()
        binding.tvReset.setOnClickListener(this)
        binding.clTime.setOnClickListener(this)
        binding.clDegreeOfDifficulty.setOnClickListener(this)
        binding.clCollection.setOnClickListener(this)
        binding.clRepeatWrong.setOnClickListener(this)
        mContext = context
    }

    /**
     * Keeps each id-to-View lookup from findAndCacheView until clearCache is called; ids that are
     * not found are not stored.
     */
    private val viewCacheMap = mutableMapOf<Int, View>()
    fun clearCache() {
        viewCacheMap.clear()
    }

    /**
     * Returns the cached view when present. Otherwise it looks the id up with findViewById, caches
     * a non-null result and returns it, or returns null.
     */
    fun findAndCacheView(id: Int): View? {
        val cacheView = viewCacheMap[id]
        if (cacheView != null) {
            return cacheView
        } else {
            findViewById<View>(id)?.apply {
                viewCacheMap[id] = this
                return this
            }
            return null
        }

    }

    /**
     * Hands each tab's bean field, label list, text view, three decoration views and defaultList
     * index to updateChoiceStyle. The repeat-wrong tab passes open=false, so it never shows a
     * right-side arrow.
     */
    private fun updateChoiceView(type: String, state: Int) {
        when (type) {
            KEY_TIME -> {
                val range = choiceBean.timeRange
                val open = true
                updateChoiceStyle(
                    state,
                    range,
                    timeList,
                    binding.tvTime,
                    binding.vTimeLeft,
                    binding.vTimeRight,
                    binding.vTimeBottom,
                    open,
                    0
                )
            }
            KEY_DEGREE_OF_DIFFICULTY -> {
                val range = choiceBean.difficultlyRange
                val open = true
                updateChoiceStyle(
                    state,
                    range,
                    degreeList,
                    binding.tvDegreeOfDifficulty,
                    binding.vDegreeOfDifficultyLeft,
                    binding.vDegreeOfDifficultyRight,
                    binding.vDegreeOfDifficultyBottom,
                    open,
                    1
                )
            }
            KEY_COLLECTION -> {
                val range = choiceBean.collectionRange
                val open = true
                updateChoiceStyle(
                    state,
                    range,
                    collectionList,
                    binding.tvCollection,
                    binding.vCollectionLeft,
                    binding.vCollectionRight,
                    binding.vCollectionBottom,
                    open,
                    2
                )
            }
            KEY_REPEAT_WRONG -> {
                val range = choiceBean.repeatWrongRange
                val open = false
                updateChoiceStyle(
                    state,
                    range,
                    repeatWrongList,
                    binding.tvRepeatWrong,
                    binding.vRepeatWrongLeft,
                    binding.vRepeatWrongRight,
                    binding.vRepeatWrongBottom,
                    open,
                    3
                )
            }
        }
    }

    /**
     * A popup that is already open is closed, its tab is restored, and the method returns without
     * opening a new one. This makes a second tap act as a close. currentType changes only after
     * that check.
     */
    private fun showPopup(
        parent: View,
        oldPopup: DropdownPopup?,
        rangeChoiceAdapter: FilterPopupAdapter,
        rangeList: List<String>,
        type: String
    ) {
        if (oldPopup != null) {
            if (oldPopup.isShowing) {
                oldPopup.dismiss()
                updateChoiceView(currentType, STATE_OPEN)
                return
            }
        }
        // oldPopup is always mPopup at the call sites, so only one dropdown is shown at a time.
        currentType = type
        val newPopup = DropdownPopup(mActivity, fromType)
        newPopup.isFocusable = true
        newPopup.setBackgroundDrawable(BitmapDrawable())
        val inflate = mActivity.layoutInflater.inflate(R.layout.default_popupwindw_sceening, null)
        // On dismissal, by row pick, touch or back, this puts the tab that opened the popup back
        // into its open style.
        newPopup.setOnDismissListener { updateChoiceView(type, STATE_OPEN) }
        newPopup.contentView = inflate

        // With fromType 2, the popup content gets 15dp side margins.
        if (fromType ==  2){
            val rl_sceening = inflate.findViewById<RelativeLayout>(R.id.rl_sceening)
            val layoutParams = rl_sceening.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(15f)
            layoutParams.rightMargin = AppStateUtils.getInstance().dpToPxFromApp(15f)
            rl_sceening.layoutParams = layoutParams
        }

        val listView = inflate.findViewById<ListView>(R.id.listview)
        // The list height is rangeList.size × 45 + 10 dp. For example, timeList has 5 rows, giving
        // 235dp, and collectionList has 3, giving 145dp.
        listView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(mContext,(rangeList.size*45 +10)))
        // Choosing the row already selected returns early and leaves the popup open. Any other row
        // is written as a raw position into the field for currentType, so row 0 ("all") stores 0.
        // All tabs are then repainted, the result is saved with notify=true, and the popup is
        // closed.
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, pos, i ->
                when (getSelectedIndex(currentType)) {
                    pos ->{ return@OnItemClickListener }
                }
                if (!::chooseAdapter.isInitialized && chooseAdapter.items == null) return@OnItemClickListener
                chooseAdapter.selectedPosition = pos
                chooseAdapter.notifyDataSetChanged()
                when (currentType) {
                    KEY_DEGREE_OF_DIFFICULTY -> {
                        choiceBean.difficultlyRange =
                            pos
                    }
                    KEY_COLLECTION -> {
                        choiceBean.collectionRange =
                            pos
                    }
                    KEY_TIME -> {
                        choiceBean.timeRange =
                            pos
                    }
                    KEY_REPEAT_WRONG -> {
                        choiceBean.repeatWrongRange =
                            pos
                    }
                }
                updateAllView()
                saveToDb(true)
                mPopup?.dismiss()
            }
        // The adapter gets its items and preselected row before it is shown. After showAsDropDown,
        // the owning tab switches to its closed style while the list is visible.
        setTouchListener(newPopup, inflate)
        rangeChoiceAdapter.items = rangeList
        mPopup = newPopup
        listView.adapter = rangeChoiceAdapter
        rangeChoiceAdapter.selectedPosition = getSelectedIndex(type)
        rangeChoiceAdapter.notifyDataSetChanged()
        newPopup.width = ViewGroup.LayoutParams.MATCH_PARENT
        newPopup.height = ViewGroup.LayoutParams.MATCH_PARENT
        newPopup.showAsDropDown(parent)
        updateChoiceView(type, STATE_CLOSED)
    }

    /**
     * The database write always happens; the callback is skipped while callBack has not been
     * assigned.
     */
    private fun saveToDb(notify: Boolean) {
        QuestionDatabase.getInstance().saveErrorLibraryChoice(mMissionId, choiceBean)
        if (::callBack.isInitialized) {
            callBack.onChoiceChanged(choiceBean, notify)
        }
    }

    /**
     * A tab counts as chosen only when range is neither RANGE_NONE nor 0. For example, timeRange 2
     * shows timeList[2] in the selected style, while 0 or -1 shows defaultList[index] in the
     * default style.
     */
    fun updateChoiceStyle(
        state: Int,
        range: Int,
        rangeList: ArrayList<String>,
        choiceText: TextView,
        leftView: View,
        rightView: View,
        bottomView: View,
        show: Boolean,
        index: Int
    ) {
        // range indexes rangeList directly, so a stored value must be below that list's size.
        val choose = range != RANGE_NONE && range != 0
        when (state) {
            STATE_OPEN -> {
                if (choose) {
                    choiceText.text = rangeList[range]
                    choiceText.setBackgroundResource(getSelectBg())
                    choiceText.setTextColor(ContextCompat.getColor(mContext,getSelectColor()))
                    choiceText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (show) getSelectDrawableRightBg() else 0,
                        0
                    )
                } else {
                    choiceText.text = defaultList[index]
                    choiceText.setBackgroundResource(getNormalBg())
                    choiceText.setTextColor(ContextCompat.getColor(mContext,getDefaultColor()))
                    choiceText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (show) getOpenDrawableRightBg() else 0,
                        0
                    )
                }
                leftView.visibility = View.GONE
                rightView.visibility = View.GONE
                bottomView.visibility = View.GONE
            }
            // The closed state keeps the current text and uses the normal background, default
            // color and closed arrow. It also shows the left, right and bottom decoration views
            // that the open state hides.
            STATE_CLOSED -> {
                choiceText.setBackgroundResource(getNormalBg())
                choiceText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (show) getCloseDrawableRightBg() else 0,
                    0
                )
                choiceText.setTextColor(ContextCompat.getColor(mContext,getDefaultColor()))
                leftView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
                bottomView.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Each style getter resolves a theme attribute through ViewStyler and returns its resource id.
     * The result depends on the current theme of mContext, and fromType 2 picks the first
     * attribute where two are offered.
     */
    private fun getNormalBg(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,if (fromType == 2) R.attr.bg_6dp_f6f7f8_242424_shape else R.attr.bg_17dp_f6f7f8_242424_shape).resourceId
    }

    private fun getSelectBg(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,if (fromType == 2) R.attr.shape_range_choice else R.attr.shape_user_range_choice).resourceId
    }

    private fun getSelectColor(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.color_27c2b2_27c2b2_44b6fe_44b6fe).resourceId
    }
    private fun getOpenDrawableRightBg(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.icon_target_selection2_open_default).resourceId
    }
    private fun getSelectDrawableRightBg(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.icon_target_selection2_open_selected).resourceId
    }
    private fun getDefaultColor(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.color_222222_e0e0e0).resourceId
    }
    private fun getCloseDrawableRightBg(): Int {
        return ViewStyler.getInstance().resolveAttrValue(mContext,R.attr.icon_target_selection2_closed_default).resourceId
    }

    /**
     * Loads the saved choices for this mission, repaints the tabs, and saves once with
     * notify=false, so an assigned callBack learns the starting state.
     */
    fun initWithMission(activity: Activity, missionId: Int) {
        mActivity = activity
        mMissionId = missionId
        choiceBean = QuestionDatabase.getInstance().getErrorLibraryChoice(missionId)
        updateAllView()
        saveToDb(false)
    }

    // Any touch on the popup content closes it and passes the click on
    private fun setTouchListener(popWindow: DropdownPopup, view: View) {
        // Returning true consumes the touch, and performClick is then called on the content view
        // itself.
        view.setOnTouchListener(View.OnTouchListener { v, _ ->
            popWindow.dismiss()
            v.performClick()
            return@OnTouchListener true
        })
    }

    /**
     * Assigned in every constructor and used for dp conversion, colors and theme lookups.
     */
    var mContext: Context

    companion object {
        /**
         * STATE_OPEN is the idle tab style; STATE_CLOSED marks the tab whose popup is showing.
         */
        const val STATE_OPEN = 0x00002
        const val STATE_CLOSED = 0x00001
        const val FROM_TYPE_DEFAULT = 2
        /**
         * Stored in a bean field to mean that no filter is chosen; reset writes it to all four
         * fields.
         */
        const val RANGE_NONE = -1
        /**
         * These keys name the four tabs and pass through currentType, updateChoiceView and
         * getSelectedIndex.
         */
        const val KEY_TIME = "TIME"
        const val KEY_DEGREE_OF_DIFFICULTY = "DEGREE_OF_DIFFICULTY"
        const val KEY_COLLECTION = "COLLECTION"
        const val KEY_REPEAT_WRONG = "REPEAT_WRONG"
    }
}
