/*
 * Builds a plain RecyclerView in code and fills it with the free maps for the exam and test type
 * taken from the arguments. The maps are loaded through YQMissionViewModel once the view is
 * created, on refreshPlan, and after a result with request code 53. Tapping a row opens the
 * question mission map for that map's id, under request code 53. Loading is skipped when there is
 * no view yet or no network.
 */
package com.zalravia.map.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.NetworkHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.map.home.viewmodel.YQMissionViewModel

/**
 * The question-bank page of plan B (user categories 0 and 2): the free maps of the chosen exam and
 * test type as one list; a map opens its question map.
 */
class YQMissionPlanBFragment : YQBaseFragment() {

    /**
     * Becomes an empty string when the argument is missing.
     */
    private var exam: String = ""
    private var testType: String = ""
    private var recyclerView: RecyclerView? = null
    /**
     * Created along with the fragment, so a recreated view reuses the same adapter.
     */
    private val adapter = YQMissionListPlanBAdapter()
    private lateinit var missionViewModel: YQMissionViewModel

    companion object {
        private const val EXTRA_EXAM = "EXTRA_EXAM"
        private const val EXTRA_TEST_TYPE = "EXTRA_TEST_TYPE"

        fun newInstance(exam: String, testType: String): YQMissionPlanBFragment {
            val fragment = YQMissionPlanBFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_EXAM, exam)
            bundle.putString(EXTRA_TEST_TYPE, testType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        exam = arguments?.getString(EXTRA_EXAM) ?: ""
        testType = arguments?.getString(EXTRA_TEST_TYPE) ?: ""
        // Scoped to this fragment, so the view model outlives configuration changes.
        missionViewModel = ViewModelProviders.of(this).get(YQMissionViewModel::class.java)
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        // The adapter gets the same test type that is used for loading.
        adapter.missionType = testType
        adapter.setOnItemClickListener { _, _, position -> openMap(adapter.getItem(position)) }
        recyclerView = list
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    fun loadData() {
        // recyclerView is null until onCreateView, so a refreshPlan call before then does nothing.
        if (recyclerView == null) return
        if (!NetworkHelper.isNetworkAvailable()) {
            // Returns without loading, and the list keeps whatever it showed before.
            showToastResource(R.string.no_network_message)
            return
        }
        // The observer is tied to the view's lifecycle and stops once the view is destroyed; a
        // null result clears the list.
        missionViewModel.loadFreeMaps(exam, testType).observe(viewLifecycleOwner) { maps ->
            adapter.setNewData(maps?.toMutableList())
        }
    }

    fun refreshPlan() {
        loadData()
    }

    private fun openMap(map: YQMap?) {
        // A null item, from a position with no data, is ignored.
        if (map == null) return
        ARouter.getInstance()
            .build("/mission/question_mission_map")
            .withString("INTENT_FORWARD_TAG", "YQMyMissionFragment")
            .withInt("MISSION_ID", map.id)
            .navigation(activity, 53)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 53: back from a question map, whose progress may have changed.
        if (requestCode == 53) {
            // Reloads so the list shows any progress that changed in the question map.
            loadData()
        }
    }
}
