/*
 * A ConstraintLayout that shows tag rows for segment, course, province and city from a course's
 * target info, and records the user's picks in a progress object. bindData stores the query,
 * target info, selection and callback, and then bindTargetInfo fills each row whose list has
 * entries. The shared tagClickListener writes each tap back into selectedTarget, filters courses
 * by segment, rebuilds the city row when the province changes, and notifies the callback.
 * checkSelections is meant to run before confirming: it checks the visible rows in order and
 * copies their values into selectedTarget.
 */
package com.zalravia.coursedetails.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.view.YQFlowLayout
import com.zalravia.databinding.LayoutOrderComfirmTargetInfoBinding
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress
import com.zalravia.logicprocessor.model.course.YQCourseQuery
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo
import app.course.protocol.SimpleActionCallback

/**
 * Every constructor calls initBinding, so binding is set before any other method can run.
 */
class YQOrderConfirmTargetInfoView : ConstraintLayout {
    private lateinit var binding: LayoutOrderComfirmTargetInfoBinding
    /**
     * Kept separately so that the toast calls can cast it to YQBaseActivity; those casts assume
     * the view sits in such an activity.
     */
    private lateinit var context: Context
    private var courseQuery: YQCourseQuery? = null
    private var targetInfo: YQTargetInfo? = null
    /**
     * The listener and checkSelections both change this object in place, so the caller's instance
     * sees each pick.
     */
    private var selectedTarget: YQTargetInfoInProgress? = null
    private var callBack: SimpleActionCallback? = null
    /**
     * Reused across binds and cleared before it is filled, so it holds only the current province
     * list.
     */
    private val provinceNames: MutableList<String> = ArrayList()
    /**
     * Assigned the matching province's own city list rather than a copy, so moveToFront reorders
     * that list inside targetInfo; if no province matches, it keeps whatever list it held before.
     */
    private var cityNames: MutableList<String>? = ArrayList()

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding(context)
    }

    /**
     * 根据选中的州省决定是否显示市
     */
    private fun setCityVisible(visible: Boolean) {
        binding.cityLabel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.city.visibility = if (visible) View.VISIBLE else View.GONE

    }

    private fun setCourseVisible(visible: Boolean) {
        binding.courseLabel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.courses.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 将默认选中的项目置顶
     */
    private fun moveToFront(targetItem: String?, content: MutableList<String>): List<String> {
        // The loop runs over the starting size and moves each match to index 0. For example,
        // ["A","B","C"] with target "C" becomes ["C","A","B"]; the list is changed in place and
        // returned.
        val size = content.size
        for (i in 0 until size) {
            if (content[i] == targetItem) {
                content.remove(targetItem)
                content.add(0, targetItem)
            }
        }

        return content
    }

    private fun initBinding(context: Context) {
        this.context = context
        // Passing true attaches the inflated layout as a child of this view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_order_comfirm_target_info,
            this,
            true
        )
    }

    /**
     * Resolves the theme attribute used as the tag background; if the theme lacks it, the returned
     * value stays unset.
     */
    private fun resolveExtraInfoBackground(): TypedValue {
        val outValue = TypedValue()
        val theme = context.theme
        theme?.resolveAttribute(R.attr.order_info_extra_info_bg, outValue, true)

        return outValue
    }

    private fun bindTargetInfo() {
        if (!this::binding.isInitialized) {
            binding.targetTopView.visibility = View.GONE
            return
        }
        // For a user who has bought the course and has a saved segment, only that single tag is
        // offered, which locks the choice; otherwise every segment is listed.
        if (!targetInfo?.segments.isNullOrEmpty()) {
            binding.segmentsLabel.visibility = View.VISIBLE
            binding.segments.visibility = View.VISIBLE
            binding.segments.setTagBackgroundFromValue(resolveExtraInfoBackground())
            binding.segments.selectedValue = selectedTarget?.segment
            binding.segments.setOnTagItemClickListener(tagClickListener)
            if (courseQuery?.isUserBoughtCourse == true && !TextUtils.isEmpty(selectedTarget?.segment)) {
                binding.segments.setTags(listOf(selectedTarget!!.segment))
            } else {
                binding.segments.setTags(targetInfo?.segments)
            }
            // The key links this row to the matching branch of tagClickListener.
            binding.segments.setKey("KEY_SEGMENT")
        }
        if (!targetInfo?.courses.isNullOrEmpty()) {
            setCourseVisible(true)
            binding.courses.setTagBackgroundFromValue(resolveExtraInfoBackground())
            binding.courses.selectedValue = selectedTarget?.course
            binding.courses.setOnTagItemClickListener(tagClickListener)
            if (courseQuery?.isUserBoughtCourse == true && !TextUtils.isEmpty(selectedTarget?.course)) {
                binding.courses.setTags(listOf(selectedTarget!!.course))
            } else {
                // Both the shown tags and the full set are given, so that setFilter can narrow the
                // list by the saved segment; an exception from filtering hides the course row.
                binding.courses.setTags(targetInfo?.courses)
                binding.courses.setAllTags(targetInfo?.courses)
                binding.courses.setKey("KEY_COURSE")
                try {
                    binding.courses.setFilter(selectedTarget?.segment)
                } catch (e: Exception) {
                    setCourseVisible(false)
                }
            }
        }
        if (!targetInfo?.provinceCity.isNullOrEmpty()) {
            binding.provincesLabel.visibility = View.VISIBLE
            binding.provinces.visibility = View.VISIBLE
            binding.provinces.setTagBackgroundFromValue(resolveExtraInfoBackground())
            binding.provinces.selectedValue = selectedTarget?.province
            binding.provinces.setOnTagItemClickListener(tagClickListener)
            if (courseQuery?.isUserBoughtCourse == true && !TextUtils.isEmpty(selectedTarget?.province)) {
                binding.provinces.setTags(listOf(selectedTarget!!.province))
            } else {
                // Names are collected in provinceCity order, and a saved province is moved to the
                // front. For example, with [X, Y, Z] and a saved Y, the row shows [Y, X, Z].
                provinceNames.clear()
                val size = targetInfo!!.provinceCity.size
                for (i in 0 until size) {
                    provinceNames.add(targetInfo!!.provinceCity[i].province)
                }
                if (!TextUtils.isEmpty(selectedTarget?.province)) {
                    binding.provinces.setTags(moveToFront(selectedTarget?.province, provinceNames))
                } else {
                    binding.provinces.setTags(provinceNames)
                }

                binding.provinces.setKey("KEY_PROVINCE")
            }

            // The city row is filled only when a province is already selected; otherwise it waits
            // for a province tap to call setCityList.
            binding.city.setTagBackgroundFromValue(resolveExtraInfoBackground())
            binding.city.setOnTagItemClickListener(tagClickListener)
            if (selectedTarget?.province != null) {
                binding.city.selectedValue = selectedTarget?.city
                if (courseQuery?.isUserBoughtCourse == true && !TextUtils.isEmpty(selectedTarget?.city)) {
                    binding.city.setTags(listOf(selectedTarget!!.city))
                } else {
                    setCityList(selectedTarget?.province)
                }
            }
        }
        // The outer container is hidden only when all four rows are GONE.
        if (binding.courses.visibility == View.GONE && binding.provinces.visibility == View.GONE
            && binding.city.visibility == View.GONE && binding.segments.visibility == View.GONE
        ) {
            binding.targetTopView.visibility = View.GONE
        } else {
            binding.targetTopView.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the first provinceCity entry whose name matches. An empty result clears the city
     * selection and hides the row.
     */
    private fun setCityList(province: String?) {
        for (i in targetInfo?.provinceCity?.indices!!) {
            if (targetInfo!!.provinceCity[i].province == province) {
                cityNames = targetInfo!!.provinceCity[i].city
                break
            }
        }
        if (cityNames.isNullOrEmpty()) {
            binding.city.selectedValue = null
            setCityVisible(false)
        } else {
            setCityVisible(true)
            if (!TextUtils.isEmpty(selectedTarget?.city)) {
                binding.city.setTags(moveToFront(selectedTarget?.city, cityNames!!))
            } else {
                binding.city.setTags(cityNames)
            }
        }

        binding.city.setKey("KEY_CITY")
    }

    /**
     * Returns true when there is no selection object. Rows are checked as segment, course,
     * province, city; the first visible row without a value shows a toast and returns false, so
     * later rows are not copied.
     */
    fun checkSelections(): Boolean {
        if (selectedTarget == null) {
            return true
        }
        if (binding.segments.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.segments.selectedValue)) {
                (context as YQBaseActivity).showToastCompat(context.getString(R.string.choose_period))
                return false
            } else {
                selectedTarget?.segment = binding.segments.selectedValue
            }
        }
        if (binding.courses.visibility == View.VISIBLE) {
            // For the kindergarten segment, a course is required only when the target courses
            // contain the literal name in the check; otherwise the course is neither required nor
            // copied.
            if (binding.segments.selectedValue == context.getString(R.string.kindergarten)) {
                if (targetInfo != null && targetInfo!!.courses.isNotEmpty() && targetInfo!!.courses.contains("幼教")) {
                    if (TextUtils.isEmpty(binding.courses.selectedValue)) {
                        (context as YQBaseActivity).showToastCompat(context.getString(R.string.choose_subject))
                        return false
                    } else {
                        selectedTarget?.course = binding.courses.selectedValue
                    }
                }
            } else {
                if (TextUtils.isEmpty(binding.courses.selectedValue)) {
                    (context as YQBaseActivity).showToastCompat(context.getString(R.string.choose_subject))
                    return false
                } else {
                    selectedTarget?.course = binding.courses.selectedValue
                }
            }
        } else {
            // A hidden course row clears the saved course, so a stale value is not kept.
            selectedTarget?.course = ""
        }
        if (binding.provinces.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.provinces.selectedValue)) {
                (context as YQBaseActivity).showToastCompat(context.getString(R.string.choose_area))
                return false
            } else {
                selectedTarget?.province = binding.provinces.selectedValue
            }
            // A city is required only while the city row is visible, which setCityList decides
            // from the chosen province's list.
            if (binding.city.visibility == View.VISIBLE) {
                if (!TextUtils.isEmpty(binding.provinces.selectedValue)) {
                    if (TextUtils.isEmpty(binding.city.selectedValue)) {
                        (context as YQBaseActivity).showToastCompat(context.getString(R.string.choose_city))
                        return false
                    } else {
                        selectedTarget?.city = binding.city.selectedValue
                    }
                }
            }
        }
        return true
    }

    fun bindData(
        courseQuery: YQCourseQuery?,
        selectedTarget: YQTargetInfoInProgress?,
        callBack: SimpleActionCallback
    ) {
        // Nothing is stored when courseQuery is null, so a later checkSelections still sees the
        // previous state.
        if (!this::binding.isInitialized || courseQuery == null) {
            return
        }
        this.courseQuery = courseQuery
        this.targetInfo = courseQuery.courseData.targetInfo
        this.selectedTarget = selectedTarget
        this.callBack = callBack

        // With no selection passed in, the query's initTargetInfo is called and its targetInfo
        // becomes the object that taps and checks will change.
        if (selectedTarget == null) {
            courseQuery.initTargetInfo()
            this.selectedTarget = courseQuery.targetInfo
        }
        bindTargetInfo()
    }

    //标签选中事件
    private val tagClickListener = YQFlowLayout.TagItemClickListener { key, data ->
        if (!this::binding.isInitialized) {
            return@TagItemClickListener
        }
        // A segment tap re-filters the courses; if filtering throws, the course row is hidden.
        if ("KEY_SEGMENT" == key) {
            selectedTarget?.segment = data
            try {
                binding.courses.setFilter(data)
                setCourseVisible(true)
            } catch (e: Exception) {
                setCourseVisible(false)
            }
        }
        if ("KEY_COURSE" == key) {
            // Choosing a course before a segment undoes the tap and returns before the callback
            // runs.
            if (TextUtils.isEmpty(binding.segments.selectedValue)) {
                binding.courses.clearSelection()
                (context as YQBaseActivity).showToastCompat(context.getString(R.string.choose_period_first))
                return@TagItemClickListener
            } else {
                selectedTarget?.course = data
            }
        }
        if ("KEY_PROVINCE" == key) {
            selectedTarget?.province = data
            // Changing province clears the city both in the view and in the model before the city
            // list is rebuilt.
            binding.city.selectedValue = null
            selectedTarget?.city = null
            setCityList(data)
        }
        if ("KEY_CITY" == key) {
            selectedTarget?.city = data
            binding.city.selectedValue = data
        }
        // Runs after every handled tap, including keys that match no branch.
        callBack?.onAction()
    }
}
