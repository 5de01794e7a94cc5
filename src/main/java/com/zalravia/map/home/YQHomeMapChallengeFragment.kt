/*
 * Shows a map's chapter list as the challenge tab and decides on each tap whether to open the
 * chapter's question list or warn that earlier chapters come first. The tap gate uses the same
 * unlock condition the adapter uses for greying, over the same chapterData list, so a greyed row
 * is also a blocked one. Create it through newInstance so initArguments can read the map id.
 * onAttach must run before initViews, because the layout manager is built from mActivity.
 * initViews sets everything up only when MissionSession has a current map; onResume then refreshes
 * the header progress and the adapter's stored selection and rebinds every row.
 */
package com.zalravia.map.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.click.FastClickChecker
import app.util.LocalStore
import app.util.MissionSession
import app.util.NetworkHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.fragment.YQBaseDataBindingFragment
import com.zalravia.base.viewmodel.YQBaseViewModel
import com.zalravia.databinding.FragmentHomeChallengeBinding
import com.zalravia.logicprocessor.model.mission.YQChapter
import com.zalravia.logicprocessor.model.mission.YQMap
import com.alibaba.android.arouter.launcher.ARouter

class YQHomeMapChallengeFragment : YQBaseDataBindingFragment<FragmentHomeChallengeBinding, YQBaseViewModel>() {
    companion object {
        const val ARG_MAP_ID = "MAP_ID"
        @JvmStatic
        fun newInstance(mapId: Int): YQHomeMapChallengeFragment {
            return YQHomeMapChallengeFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MAP_ID, mapId)
                }
            }
        }
    }

    /**
     * Holds the value passed as ARG_MAP_ID. It is sent as MISSION_ID in both routes and forms the
     * map part of the adapter's storage key.
     */
    private var missionId = 0
    private var map: YQMap? = null
    private var adapter: YQHomeChapterListAdapter? = null
    /**
     * Computed once in initViews and handed to the adapter, so the click gate and the greying use
     * the same value.
     */
    private var lastUnlockPos = 0
    /**
     * Assigned in onAttach; the cast throws if the host activity is not a YQBaseActivity.
     */
    private lateinit var mActivity: YQBaseActivity

    override fun initArguments() {
        arguments?.let {
            missionId = it.getInt(ARG_MAP_ID)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentHomeChallengeBinding {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home_challenge, container, false)
    }

    override fun createViewModel(): YQBaseViewModel {
        return YQBaseViewModel()
    }

    override fun initViews() {
        // This snapshot is taken once. If it is null, no listener or adapter is created and
        // onResume does nothing.
        map = MissionSession.getInstance().currentMap
        map?.let {
            // The record list opens only with a network connection; otherwise a toast asks the
            // user to check it.
            binding.tvChallengeRecord.setOnClickListener {
                if (NetworkHelper.isNetworkAvailable()) {
                    ARouter.getInstance().build("/log/list")
                        .withInt("MISSION_ID", missionId).navigation()
                } else {
                    showToastResource(R.string.please_check_it_when_networking)
                }
            }
            binding.recyclerView.isNestedScrollingEnabled = false
            binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
            adapter = YQHomeChapterListAdapter()
            adapter!!.setNewData(it.chapterData)
            // map must be set before the adapter is attached two lines below, because
            // convertBinding dereferences it with !! for every row after the first.
            adapter!!.setMap(map)
            lastUnlockPos = it.getLastChapterUnLockPos(it.chapterData)
            adapter!!.setUnlockPos(lastUnlockPos)
            binding.recyclerView.adapter = adapter
            adapter!!.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>, _: View?, position: Int ->
                if (FastClickChecker.isFastClick()) {
                    return@setOnItemClickListener
                }
                // Example: with unlockPattern not 2 and lastUnlockPos 1, row 3 with curLevel 0
                // opens only if row 2's curLevel equals its totalLevel. position 0 short-circuits
                // first, so index position - 1 is never negative.
                if (position == 0 || map!!.metaData.unlockPattern == 2
                    || (lastUnlockPos != -1 && position <= lastUnlockPos) || map!!.chapterData[position].curLevel > 0
                    || (map!!.chapterData[position - 1].curLevel == map!!.chapterData[position - 1].totalLevel)
                ) {
                    val chapter: YQChapter = baseAdapter.getData()[position] as YQChapter
                    // The flag is written only the first time any chapter is opened.
                    if (!LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE", false))
                        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true)
                    openQuestionList(missionId, chapter.id)
                } else {
                    // A locked chapter shows a one-button prompt and does not navigate.
                    mActivity.showAlertDialog(R.string.prompt,
                        getString(R.string.message_complete_previous_chapters),
                        R.string.got_it, 0, null, null)
                }
            }
        }
    }

    /**
     * 开启题目列表页
     */
    private fun openQuestionList(missionId: Int, bankId: Int) {
        // The chapter id travels as CHAPTER_ID together with the map id as MISSION_ID.
        ARouter.getInstance().build("/level/question_list_plan_b")
            .withInt("MISSION_ID", missionId)
            .withInt("CHAPTER_ID", bankId)
            .navigation()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as YQBaseActivity
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        if (map != null) {
            // The star maximum is three per level: 10 levels give 30.
            binding.tvChallengeProgress.text = getString(R.string.home_challenge_progress,
                map!!.unlockedLevelCount, map!!.levelCount, map!!.stars, map!!.levelCount * 3)
            // The stored selection is reread so the marker reflects any value saved since the last
            // bind, and the full notify redraws every row with it.
            adapter?.loadSelectedId(missionId)
            adapter?.notifyDataSetChanged()
        }
    }
}
