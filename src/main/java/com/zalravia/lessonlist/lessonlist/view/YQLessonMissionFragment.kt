/*
 * Shows the mission maps tied to a list of user rewards and opens a different screen for each map
 * type when an item is tapped. newInstance stores the rewards in the arguments bundle,
 * initArguments reads them back, and initViews turns them into reward ids. initViews then asks the
 * view model for the maps and fills the list each time it emits. The fragment also gives
 * ScrollEdgeHelper its recycler as the scroll target, and it keeps a per-view lookup cache that is
 * cleared when the view is destroyed.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import app.mission.popup.ScrollEdgeHelper
import app.core2.error.ApiError
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.databinding.FragmentLessonMissionBinding
import com.zalravia.lessonlist.lessonlist.viewmodel.YQLessonMissionViewModel
import com.zalravia.logicprocessor.model.course.YQUserRewards
import com.zalravia.logicprocessor.model.mission.YQMap

class YQLessonMissionFragment : YQBaseDataBindingFragment<FragmentLessonMissionBinding, YQLessonMissionViewModel>(),
    ScrollEdgeHelper.ScrollableContainer {
    /**
     * Set only in initArguments, which has to run before initViews reads it.
     */
    private lateinit var userRewards: List<YQUserRewards>

    companion object {
        // The same key is used to write the bundle in newInstance and to read it in initArguments.
        const val MAP_LIST_KEY = "MAP_LIST"

        @JvmStatic
        fun newInstance(mapIds: ArrayList<YQUserRewards>): YQLessonMissionFragment {
            val fragment = YQLessonMissionFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(MAP_LIST_KEY, mapIds)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initArguments() {
        arguments?.apply {
            // This runs only when arguments is non-null, and a bundle without the key gives an
            // empty list.
            userRewards = getParcelableArrayList(MAP_LIST_KEY) ?: arrayListOf()
        }
    }

    override fun initViews() {
        val lessonMissionAdapter = YQLessonMissionAdapter()
        // The ids keep the order of the rewards: rewards with ids 3 and 7 give [3, 7].
        val ids = ArrayList<Int>()
        for (item in userRewards) {
            ids.add(item.getRewardId())
        }

        dismissLoading()
        // Observing with viewLifecycleOwner ties the callback to this fragment's view rather than
        // the activity's lifecycle.
        viewModel.loadUserMaps(ids).observe(viewLifecycleOwner,
            Observer<List<YQMap>> { mapList ->
                hideLoadingDialog()
                // Each emission replaces the whole adapter list instead of adding to it.
                lessonMissionAdapter.setNewData(mapList)

                // The layout manager and adapter are attached on the first emission and attached
                // again on each later one, so the recycler stays empty until data arrives.
                binding.rvLessonMission.layoutManager = LinearLayoutManager(baseActivity)
                binding.rvLessonMission.adapter = lessonMissionAdapter
            })

        // An error only hides the loading dialog and leaves any list already shown.
        viewModel.errorLiveData.observe(viewLifecycleOwner,
            Observer<ApiError>
            { hideLoadingDialog() })

        lessonMissionAdapter.setOnItemClickListener { adapter, view, position ->
            val yqMap = adapter.getItem(position) as YQMap
            // The exam string is passed unchanged to the type 4, 5 and 6 screens.
            val examArr: String = yqMap.exam
            // Only type 1 gets the written label, and every other type gets the interview label,
            // so a type 5 map sends the interview string.
            val examName = if (yqMap.type == 1) getString(R.string.written) else getString(R.string.interview)

            // Route to the screen matching the map type
            when (yqMap.type) {
                2 -> {
                    ARouter.getInstance().build("/mission/map_interview")
                        .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                        .withInt("MISSION_ID", yqMap.id)
                        .navigation()
                }

                3 -> {
                    // The exam is compared with the localized teacher_certification string. On a
                    // match the extra test-map flag is added, and otherwise the same route opens
                    // without it.
                    if (yqMap.exam == getString(R.string.teacher_certification)) {
                        ARouter.getInstance().build("/mission/rectuitment_interview")
                            .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                            .withInt("MISSION_ID", yqMap.id)
                            .withBoolean("INTENT_FROM_INTERVIEW_TEST_MAP", true)
                            .navigation()
                    } else {
                        ARouter.getInstance().build("/mission/rectuitment_interview")
                            .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                            .withInt("MISSION_ID", yqMap.id)
                            .navigation()
                    }
                }

                4 -> {
                    navigateToRecitePlan(yqMap.id, examArr, examName)
                }

                5 -> {
                    navigateToQuestionBank(yqMap.id, examArr, examName)
                }

                6 -> {
                    navigateToLongTerm(yqMap.id, examArr, examName)
                }

                else -> {
                    // Type 1 and any unknown type come here and open the same route as a type 3
                    // map without the flag.
                    ARouter.getInstance().build("/mission/rectuitment_interview")
                        .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
                        .withInt("MISSION_ID", yqMap.id)
                        .navigation()
                }
            }
        }

    }

    /**
     * This helper and the next two differ only in their route path. All three tag the forward
     * source as YQLessonListActivity and pass INTENT_FROM_PAY_MAP as false, while the routes in
     * the click listener use YQMyMissionFragment.
     */
    private fun navigateToRecitePlan(missionId: Int, examArr: String, examName: String) {
        ARouter.getInstance().build("/recite/plan")
            .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
            .withInt("MISSION_ID", missionId)
            .withString("INTENT_EXAM_ARR", examArr)
            .withString("INTENT_EXAM_TYPE_ARR", examName)
            .withBoolean("INTENT_FROM_PAY_MAP", false)
            .navigation()
    }

    private fun navigateToQuestionBank(missionId: Int, examArr: String, examName: String) {
        ARouter.getInstance().build("/question/bank")
            .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
            .withInt("MISSION_ID", missionId)
            .withString("INTENT_EXAM_ARR", examArr)
            .withString("INTENT_EXAM_TYPE_ARR", examName)
            .withBoolean("INTENT_FROM_PAY_MAP", false)
            .navigation()
    }

    private fun navigateToLongTerm(missionId: Int, examArr: String, examName: String) {
        ARouter.getInstance().build("/long/term")
            .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
            .withInt("MISSION_ID", missionId)
            .withString("INTENT_EXAM_ARR", examArr)
            .withString("INTENT_EXAM_TYPE_ARR", examName)
            .withBoolean("INTENT_FROM_PAY_MAP", false)
            .navigation()

    }

    override fun createViewModel(): YQLessonMissionViewModel = YQLessonMissionViewModel()

    override fun createBinding(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentLessonMissionBinding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_lesson_mission, group, false)

    /**
     * Returns the recycler as the scroll target whenever a binding exists, and null before it is
     * created or after it is gone.
     */
    override fun getContentView(returnPlaceholderIfEmpty: Boolean): View? {
        return if (hasBinding()) {
            binding.rvLessonMission
        } else null
    }

    /**
     * Maps a view id to the view found for it, so each id is looked up in the hierarchy only once.
     */
    private val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // The cache is checked first, then the fragment's view. Only non-null results are stored,
        // and if there is no view the result is null.
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that views from the destroyed hierarchy are never returned for
        // the next view.
        clearViewCache()
    }

}
