/*
 * Shows the course list for one exam and test type, fetched from the activity repository and
 * narrowed by a three-column province, segment and course filter. The initial fetch starts in
 * onFirstResume through loadCourses. On success the model is stored, the VIP bar is refreshed, the
 * filter lists are rebuilt, the popup is attached and the matching groups go into the recycler.
 * The selected filter values are read back from AppStateUtils in onCreateView and written again on
 * every filter change, keyed by user id, exam and test type. setState decides which of the empty,
 * failure, filter-empty and list views is shown, and the reload button runs loadCourses again.
 */
package com.zalravia.privilege.vipprivilegedetail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.choose.filter.ChooseFilterPopup
import app.core2.error.ApiError
import app.common.click.FastClickChecker
import app.user.AppConfig
import app.user.UserSession
import app.util.AppStateUtils
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQLifecycleBaseFragment
import com.zalravia.databinding.FragmentVipAllCoursesBinding
import com.zalravia.homeactivity.YQRalreRexAllCoursesListAdapter
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.course.YQCourseScannerData
import com.zalravia.logicprocessor.model.course.YQCourseTogetherModel
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege

class YQVipAllCoursesFragment : YQLifecycleBaseFragment() {
    /**
     * Filled lazily by findCachedView and emptied in onDestroyView, so no view from a destroyed
     * hierarchy is handed out once the view is rebuilt.
     */
    var viewCache = mutableMapOf<Int, View>()

    private lateinit var exam : String
    private lateinit var testType : String
    private var position : Int = 0
    private var courseModel: YQCourseTogetherModel? = null
    private var courseAdapter: YQRalreRexAllCoursesListAdapter? = null

    /**
     * The filter options for the popup columns, rebuilt by loadChooseData; index 0 of each always
     * holds the same value as the matching DEFAULT_ constant.
     */
    private val provinceItems  = mutableListOf<YQCourseScannerData>()
    private val segmentItems   = mutableListOf<YQCourseScannerData>()
    private val courseItems    = mutableListOf<YQCourseScannerData>()

    /**
     * These start at the defaults, are overwritten by restoreSelection from saved values and by
     * onChooseSelected, and are passed to getGroupCourseList on every load and filter change.
     */
    private var selectedProvince = DEFAULT_PROVINCE
    private var selectedSegment  = DEFAULT_SEGMENT
    private var selectedCourse   = DEFAULT_COURSE

    private lateinit var binding: FragmentVipAllCoursesBinding

    companion object {
        private const val DEFAULT_PROVINCE = "全国"
        private const val DEFAULT_SEGMENT  = "全部学段"
        private const val DEFAULT_COURSE   = "全部学科"
        private const val ARG_EXAM = "EXAM"
        private const val ARG_TEST_TYPE = "TEST_TYPE"
        private const val ARG_POSITION = "POSITION"

        private const val STATE_NO_COURSES   = 0
        private const val STATE_FAILED       = 1
        private const val STATE_EMPTY_GROUPS = 2
        private const val STATE_LOADED       = 3

        fun newInstance(exam: String, testType: String, position: Int): YQVipAllCoursesFragment {
            return YQVipAllCoursesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_EXAM, exam)
                    putString(ARG_TEST_TYPE, testType)
                    putInt(ARG_POSITION, position)
                }
            }

        }
    }

    /**
     * Maps the pair to one of four values: teacher certification with the written type gives 1 and
     * with any other type gives 2; any other exam gives 4 for written and 8 otherwise.
     */
    private fun computeTypeFlag(exam: String, testType: String): Int {
        return if (exam == getString(R.string.teacher_certification)) {
            if (testType == getString(R.string.exam_written)) 1 else 2
        } else {
            if (testType == getString(R.string.exam_written)) 4 else 8
        }
    }

    private fun updateVipStatus() {
        // Before a load succeeds courseModel is null, so isNullOrEmpty is true and an onResume
        // that comes first changes nothing here.
        if (courseModel?.getCourses().isNullOrEmpty()) return
        val vipModel = YQUserPrivilege.getInstance().getModel()
        if (vipModel != null) {
            vipActive = true
            binding.vipStatusLayout.visibility = View.VISIBLE
            binding.vipStatusView.setFromType(2)
            // The exam and test type strings are joined with no separator.
            binding.vipStatusView.updateVipStatus(exam + testType)
        } else {
            binding.vipStatusLayout.visibility = View.GONE
        }
    }

    private fun buildChooseView() {
        // With only the default entry in each list there is nothing to choose, so no popup is
        // built; for example sizes 1, 1, 1 return here while sizes 3, 1, 1 go on.
        if (provinceItems.size <= 1 && segmentItems.size <= 1 && courseItems.size <= 1) return
        val chooseView = ChooseFilterPopup.Builder(baseActivity)
            .setTitleOne(selectedProvince)
            .setTitleTwo(selectedSegment)
            .setTitleThree(selectedCourse)
            .setChooseListOne(provinceItems)
            .setChooseListTwo(segmentItems)
            .setChooseListThere(courseItems)
            .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
            .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
            .setCloseIcon(R.attr.target_selection_close_default)
            .setAreaHeight(500)
            .setHaveAd(true)
            .setMaxHigh(true)
            .setOpenIcon(R.attr.target_selection_open_default)
            .setChangeListener { first, second, third, thirdLast, provinceId, segmentId, courseId ->
                onChooseSelected(first, second, third, thirdLast, provinceId, segmentId, courseId)
            }
            .show()
        // Cleared first so that a reload does not stack a second filter bar under the first one.
        binding.courseFilterLayout.removeAllViews()
        // Height is 40 dp converted to pixels for this activity's display.
        val abslayParm = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(baseActivity, 40f)
        )
        chooseView.view.layoutParams = abslayParm
        binding.courseFilterLayout.addView(chooseView.view)
    }

    private fun onChooseSelected(
        first: CharSequence, second: CharSequence, third: CharSequence, fourth: CharSequence,
        provinceId: String, segmentId: String, courseId: String
    ) {
        // The choice is saved before the null check below, so it is kept for the next visit even
        // when no model has been loaded yet.
        selectedProvince = first.toString()
        selectedSegment  = second.toString()
        selectedCourse   = third.toString()
        AppStateUtils.getInstance().putString(
            "LIVE_PREFERENCE_PROVINCE_${UserSession.getInstance().id}_${exam}_$testType", selectedProvince
        )
        AppStateUtils.getInstance().putString(
            "LIVE_PREFERENCE_SEGMENT_${UserSession.getInstance().id}_${exam}_$testType", selectedSegment
        )
        AppStateUtils.getInstance().putString(
            "LIVE_PREFERENCE_COURSES_${UserSession.getInstance().id}_${exam}_$testType", selectedCourse
        )
        if (courseModel == null) return
        // Only province and segment fall back to defaults when empty; the course value is passed
        // on as it came.
        if (TextUtils.isEmpty(selectedProvince)) selectedProvince = DEFAULT_PROVINCE
        if (TextUtils.isEmpty(selectedSegment))  selectedSegment  = DEFAULT_SEGMENT
        val groupList = courseModel!!.getGroupCourseList(selectedProvince, selectedSegment, selectedCourse)
        if (groupList.isEmpty()) {
            setState(STATE_EMPTY_GROUPS)
        } else {
            setState(STATE_LOADED)
            // With no adapter yet, for example when the first load found no groups, one is made here.
            if (courseAdapter == null) courseAdapter = YQRalreRexAllCoursesListAdapter(baseActivity, exam, testType)
            courseAdapter!!.setDataList(groupList)
            binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity)
            binding.recyclerView.itemAnimator  = DefaultItemAnimator()
            binding.recyclerView.adapter       = courseAdapter
            // The outer scroll view returns to the top so the new result is shown from its start.
            binding.ralreRexScrollView.scrollTo(0, 0)
        }
    }

    private fun loadChooseData() {
        if (courseModel == null) return
        // The default province name is put at the front of the key list that getProvinceList
        // receives.
        val provinceKeys    = AppConfig.getInstance().provinceNames.also { it.add(0, "全国") }
        val segmentOptions  = baseActivity.resources.getStringArray(R.array.exam_segment_option).toMutableList()
        val courseOptions   = baseActivity.resources.getStringArray(R.array.all_course_list).toMutableList()
        // Each list is cleared before it is refilled so a reload does not repeat entries, and the
        // default entry goes in first so it stays at index 0.
        provinceItems.clear()
        provinceItems.add(YQCourseScannerData().also { it.title = "全国" })
        for (name in courseModel!!.getProvinceList(provinceKeys))
            provinceItems.add(YQCourseScannerData().also { it.title = name })
        segmentItems.clear()
        segmentItems.add(YQCourseScannerData().also { it.title = "全部学段" })
        for (name in courseModel!!.getSegmentList(segmentOptions))
            segmentItems.add(YQCourseScannerData().also { it.title = name })
        courseItems.clear()
        courseItems.add(YQCourseScannerData().also { it.title = "全部学科" })
        for (name in courseModel!!.getCourseList(courseOptions))
            courseItems.add(YQCourseScannerData().also { it.title = name })
    }

    private fun loadCourses() {
        Injection.provideActivityRepository().courseTogether(
            exam, testType, object : YQICourseCallback<YQCourseTogetherModel> {
                // Only the failure view is switched on here; the reload button on it calls
                // loadCourses again.
                override fun onFailure(error: ApiError?) = setState(STATE_FAILED)

                override fun onSuccess(data: YQCourseTogetherModel) {
                    hideLoadingDialog()
                    courseModel = data
                    // A null or empty course list stops here, so the filter lists, the popup and
                    // the VIP bar are left as they were.
                    if (data.getCourses().isNullOrEmpty()) {
                        setState(STATE_NO_COURSES)
                    } else {
                        updateVipStatus()
                        loadChooseData()
                        buildChooseView()
                        // This uses the selection restored in onCreateView, so a filter saved on
                        // an earlier visit applies on the first load.
                        val groupList = data.getGroupCourseList(selectedProvince, selectedSegment, selectedCourse)
                        if (groupList.isEmpty()) {
                            setState(STATE_EMPTY_GROUPS)
                        } else {
                            setState(STATE_LOADED)
                            // A new adapter is made on every successful load; onChooseSelected
                            // reuses it and only creates one when none exists yet.
                            courseAdapter = YQRalreRexAllCoursesListAdapter(baseActivity, exam, testType)
                            courseAdapter!!.setDataList(groupList)
                            binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity)
                            binding.recyclerView.itemAnimator  = DefaultItemAnimator()
                            binding.recyclerView.adapter       = courseAdapter
                        }
                    }
                }
            }
        )
    }

    /**
     * Exactly one of the empty, failure, filter-empty and list views is turned on for each state.
     * Any value other than the first three counts as loaded.
     */
    private fun setState(state: Int) {
        when (state) {
            STATE_NO_COURSES -> {
                binding.setEmptyViewVisible(true)
                binding.setEmptyFailViewVisible(false)
                binding.setRecyclerViewVisible(false)
                binding.setFilterEmptyVisible(false)
                // The VIP status view is hidden in every state except the loaded one.
                binding.setVipStatusVisible(false)
            }
            STATE_FAILED -> {
                binding.setEmptyFailViewVisible(true)
                binding.setEmptyViewVisible(false)
                binding.setRecyclerViewVisible(false)
                binding.setFilterEmptyVisible(false)
                binding.setVipStatusVisible(false)
            }
            STATE_EMPTY_GROUPS -> {
                binding.setEmptyFailViewVisible(false)
                binding.setEmptyViewVisible(false)
                binding.setRecyclerViewVisible(false)
                binding.setFilterEmptyVisible(true)
                binding.setVipStatusVisible(false)
            }
            else -> {
                binding.setEmptyFailViewVisible(false)
                binding.setEmptyViewVisible(false)
                binding.setRecyclerViewVisible(true)
                binding.setFilterEmptyVisible(false)
                binding.setVipStatusVisible(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so a change in the privilege model is shown; until courses have
        // loaded it returns at once.
        updateVipStatus()
    }

    override fun onFirstResume() {
        // The course request is made here rather than while the view is being created.
        loadCourses()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a YQBaseActivity makes this cast throw.
        baseActivity = context as YQBaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument turns into the text "null" through toString, and missing arguments
        // make the getInt line below throw on the !! operator.
        exam = arguments?.getString(ARG_EXAM).toString()
        testType = arguments?.getString(ARG_TEST_TYPE).toString()
        position = arguments?.getInt(ARG_POSITION, 0)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vip_all_courses, container, false)
        binding.emptyViewFail.buttonReload.setOnClickListener { onClick(it) }
        // This must come after onCreate has set exam and testType, since both are part of the
        // preference keys, and before the load uses the selection.
        restoreSelection()
        return binding.root
    }

    fun restoreSelection() {
        // These keys have the same form as the ones written in onChooseSelected, such as
        // LIVE_PREFERENCE_PROVINCE_ followed by user id, exam and test type joined by underscores.
        val savedProvince = AppStateUtils.getInstance().getStringValue("LIVE_PREFERENCE_PROVINCE_${UserSession.getInstance().id}_${exam}_$testType")
        val savedSegment  = AppStateUtils.getInstance().getStringValue("LIVE_PREFERENCE_SEGMENT_${UserSession.getInstance().id}_${exam}_$testType")
        val savedCourse   = AppStateUtils.getInstance().getStringValue("LIVE_PREFERENCE_COURSES_${UserSession.getInstance().id}_${exam}_$testType")

        // An empty or missing saved value leaves the default selection in place.
        if (!TextUtils.isEmpty(savedProvince)) selectedProvince = savedProvince
        if (!TextUtils.isEmpty(savedSegment)) selectedSegment = savedSegment
        if (!TextUtils.isEmpty(savedCourse)) selectedCourse = savedCourse
    }

    fun findCachedView(res: Int): View? {
        // Returns null while the fragment has no view; an id that is not found is not cached, so
        // it is looked up again on the next call.
        var v = viewCache[res]
        if (v == null) {
            val view = view
            if (view == null) return null
            v = view.findViewById<View>(res)
            if (v != null) {
                viewCache[res] = v
            }
        }
        return v
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun onClick(view: View) {
        // Rapid repeated taps are ignored, so quick taps on reload do not each start another
        // request.
        if (FastClickChecker.isFastClick()) return
        val id = view.id
        // Only the reload button is handled; taps on any other view do nothing.
        if (id == R.id.button_reload) loadCourses()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after the view is destroyed so later lookups search the new view.
        clearViews()
    }

    private var vipActive = false
}
