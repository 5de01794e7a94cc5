/*
 * Runs the paper-practice tab: it fetches the map's exam list, shows exactly one of the list,
 * empty or fail views, and marks an exam finished when an event reports one. loadExamList runs
 * from initViews and from the reload button, and each non-empty result builds a new adapter
 * through setupList. initData subscribes to HashMap events on RxBus and registers the disposable
 * with RxSubscriptions; releaseResources removes it. The event handler updates examList in place
 * and refreshes a single row.
 */
package com.zalravia.map.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.core2.error.ApiError
import app.event.RxBus
import app.event.RxSubscriptions
import app.util.MissionSession
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.databinding.FragmentHomePaperPracticeBinding
import com.zalravia.logicprocessor.model.Injection
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource
import com.zalravia.logicprocessor.model.mission.api.YQExamListsModel
import io.reactivex.disposables.Disposable

class YQHomeMapPaperPracticeFragment : YQBaseDataBindingFragment<FragmentHomePaperPracticeBinding, YQBaseViewModel>() {
    companion object {
        const val ARG_MAP_ID = "MAP_ID"
        @JvmStatic
        fun newInstance(mapId: Int): YQHomeMapPaperPracticeFragment {
            return YQHomeMapPaperPracticeFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MAP_ID, mapId)
                }
            }
        }
    }

    private var mapId = 0
    private var map: YQMap? = null
    private var adapter: YQHomePaperPracticeListAdapter? = null
    /**
     * Holds the most recently loaded model; the finish-event handler searches and updates its
     * exams.
     */
    private var examList: YQExamListsModel? = null
    private var subscription: Disposable? = null
    private lateinit var mActivity: YQBaseActivity

    override fun initArguments() {
        arguments?.let {
            mapId = it.getInt(ARG_MAP_ID)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentHomePaperPracticeBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home_paper_practice, container, false)
    }

    override fun createViewModel(): YQBaseViewModel {
        return YQBaseViewModel()
    }

    override fun initViews() {
        map = MissionSession.getInstance().currentMap

        // The same loader backs the reload button on the fail view, so a retry repeats the whole
        // request.
        loadExamList()
        binding.emptyViewFail.buttonReload.setOnClickListener { loadExamList() }
    }

    fun loadExamList() {
        Injection.provideMapFunctionRepository().getExamList(mapId, true,
            object : YQMapFunctionDataSource.GetExamListCallback {
                override fun onExamListLoaded(model: YQExamListsModel) {
                    examList = model
                    // After each response exactly one of the three view flags is true: the list
                    // for exams, the empty view for a null or empty list, or the fail view on
                    // error.
                    if (!model.exams.isNullOrEmpty()) {
                        binding.recyclerViewShow = true
                        binding.emptyViewShow = false
                        binding.failViewShow = false
                        setupList(model)
                    } else {
                        binding.failViewShow = false
                        binding.recyclerViewShow = false
                        binding.emptyViewShow = true
                    }
                }

                // On failure the error is shown and only the fail view, with its reload button,
                // stays visible.
                override fun onDataNotAvailable(error: ApiError) {
                    showError(error)
                    binding.failViewShow = true
                    binding.recyclerViewShow = false
                    binding.emptyViewShow = false
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList(model: YQExamListsModel) {
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Each successful load replaces the adapter. Any earlier adapter is dropped, and the event
        // handler then updates the new one.
        adapter = YQHomePaperPracticeListAdapter(baseActivity)
        adapter!!.setNewData(model.exams)
        binding.recyclerView.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as YQBaseActivity
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        super.initData()
        // Every HashMap posted on RxBus reaches this lambda, but only the MAP_FINISH_ONE_EXAM
        // action is handled.
        subscription = RxBus.getInstance().toObservable(HashMap::class.java).subscribe { map ->
            val action = map["POST_DATA_MAP_KEY"]
            if (action == "MAP_FINISH_ONE_EXAM") {
                // The cast throws if INTENT_EXAM_ID is missing or not an Int.
                val examId = map["INTENT_EXAM_ID"] as Int
                // Stays -1 when examList is null or no exam has the reported id.
                var position = -1
                examList?.let { model ->
                    for (i in 0 until model.exams.size) {
                        if (model.exams[i].id == examId) {
                            // Only the first exam with a matching id is marked finished, and the
                            // search stops there.
                            model.exams[i].finished = 1
                            position = i
                            break
                        }
                    }
                }
                // Only the matching row is rebound. Before the first successful load adapter is
                // null and nothing is refreshed.
                adapter?.notifyItemChanged(position)
            }
        }
        RxSubscriptions.addSubscription(subscription)
    }

    override fun releaseResources() {
        super.releaseResources()
        // This removes the subscription registered in initData so the handler stops receiving
        // events.
        RxSubscriptions.removeSubscription(subscription)
    }
}
