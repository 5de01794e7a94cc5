/*
 * Shows one tab of the user's homework, either finished or unfinished, chosen by the list type
 * passed in through newInstance. onCreateView reads the course query and calls loadHomeworks,
 * which filters CourseState's homework once into the homeworks list and builds the adapter only
 * when that list has items. updateHomework then edits the same list in place, moving an item out
 * of the unfinished tab or into the finished tab. Clicking an item posts a do-homework event
 * through EventPoster.
 */
package com.zalravia.lessonlist.homework

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalravia.R
import com.zalravia.base.adapter.YQRecyclerViewAdapter
import com.zalravia.base.fragment.YQBaseFragment
import com.zalravia.databinding.FragmentHomeworkListBinding
import com.zalravia.logicprocessor.model.bus.YQRxBusDoHomework
import com.zalravia.logicprocessor.model.course.YQHomework
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery
import app.util.CourseState
import app.event.EventPoster

class YQHomeworkListFragment : YQBaseFragment(), YQRecyclerViewAdapter.OnItemClickListener<YQHomework> {

    private var rootView: View? = null
    private lateinit var binding: FragmentHomeworkListBinding
    private var adapter: YQHomeworkListViewAdapter? = null
    /**
     * Stays null until the first loadHomeworks call. While it is null, updateHomework ignores
     * every update.
     */
    private var homeworks: ArrayList<YQHomework>? = null
    private var query: YQMyCourseQuery? = null
    /**
     * Keeps TYPE_UNFINISHED when the fragment was created without arguments.
     */
    private var listType = TYPE_UNFINISHED

    companion object {
        const val TYPE_LIST_KEY = "TYPE_LIST"
        const val TYPE_UNFINISHED = 0
        const val TYPE_FINISHED = 1

        fun newInstance(listType: Int): YQHomeworkListFragment {
            val args = Bundle()
            args.putInt(TYPE_LIST_KEY, listType)
            val fragment = YQHomeworkListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filters only on the first call. Later calls reuse the existing list and just rebuild the
     * adapter and visibility.
     */
    private fun loadHomeworks() {
        if (homeworks == null) {
            homeworks = ArrayList()
            val allHomeworks: List<YQHomework>? = CourseState.getInstanceLazy().userHomeworks
            if (allHomeworks != null) {
                for (homework in allHomeworks) {
                    // A taskEndTime of 0 counts as unset and is filled from endTime. This writes
                    // into the objects that CourseState holds, so other readers see the change
                    // too.
                    if (homework.taskEndTime == 0L) {
                        homework.taskEndTime = homework.endTime
                    }

                    if (listType == TYPE_FINISHED) {
                        if (homework.isFinished()) {
                            homeworks!!.add(homework)
                        }
                    } else {
                        if (!homework.isFinished()) {
                            homeworks!!.add(homework)
                        }
                    }
                }
            }
        }

        // An empty list shows only the empty view and creates no adapter; updateHomework then
        // loads the list again once an item arrives.
        if (homeworks!!.isEmpty()) {
            binding.isEmptyViewVisible = true
            binding.isHomeworkListVisible = false
            return
        }

        binding.isEmptyViewVisible = false
        binding.isHomeworkListVisible = true

        // Each call makes a fresh adapter and attaches it to the RecyclerView.
        adapter = YQHomeworkListViewAdapter(baseActivity)
        // The course type is only set when a query is available.
        if (query != null) {
            adapter?.setCourseType(query!!.depositActivityType)
        }

        // Refund settings are applied only when courseData exists. Expiration is applied only when
        // progress also exists, so a missing part leaves the adapter's defaults.
        if (query != null && query!!.courseData != null) {
            val refundAccuracy: Int = query!!.courseData.depositActivityRefundAccuracy
            val refundRule: Int = query!!.courseData.depositActivityRefundRule

            adapter?.setRefundRule(refundRule)
            adapter?.setRefundAccuracy(refundAccuracy)

            if (query!!.progress != null) {
                adapter?.setCourseExpiration(query!!.progress.expiration)
            }
        }

        adapter?.setDataList(homeworks)
        binding.homeworkListView.layoutManager = LinearLayoutManager(baseActivity)
        binding.homeworkListView.itemAnimator = DefaultItemAnimator()
        binding.homeworkListView.adapter = adapter
        adapter?.setItemClickListener(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateHomework(homework: YQHomework) {
        if (homeworks == null) {
            return
        }

        // The finished tab ignores a homework it already holds, which prevents duplicate rows.
        // contains and remove below both match by equals.
        if (listType == TYPE_FINISHED && homeworks!!.contains(homework)) {
            return
        }

        // For example, an unfinished list [A, B] becomes [B] after updateHomework(A). A second
        // call with B empties it and shows the empty view.
        if (listType == TYPE_UNFINISHED) {
            homeworks!!.remove(homework)
        }
        if (listType == TYPE_FINISHED) {
            homeworks!!.add(homework)
        }

        if (homeworks != null && homeworks!!.isEmpty()) {
            binding.isEmptyViewVisible = true
            binding.isHomeworkListVisible = false
            return
        }

        // A null adapter means the earlier load found nothing. Because homeworks is not null,
        // loadHomeworks skips filtering and builds the adapter from the current list.
        if (adapter == null) {
            loadHomeworks()
            return
        }

        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick2(homework: YQHomework?, pos: Int) {
        if (homework == null) {
            return
        }
        EventPoster.getInstance().postDoHomework(YQRxBusDoHomework(homework))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host activity other than YQHomeworkListActivity makes this cast throw
        // ClassCastException.
        baseActivity = context as YQHomeworkListActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            listType = requireArguments().getInt(TYPE_LIST_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_homework_list, container, false)
        rootView = binding.root

        // Must come before loadHomeworks, because the adapter setup reads the query.
        query = CourseState.getInstanceLazy().myCourseQuery
        loadHomeworks()
        return rootView
    }

}
