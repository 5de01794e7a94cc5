package com.zalravia.mine.myplan

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.util.AppStateUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.logicprocessor.model.course.YQUserRewards
import com.zalravia.logicprocessor.model.mission.YQMap
import com.zalravia.mine.myplan.viewModel.YQPlanViewModel

/**
 * "My plan": the user's question-bank maps in YQPlanFragment. Extras: INTENT_FROM_PLAN,
 * INTENT_COURSE_NAME and USER_REWARDS (a course's rewards, to mark its maps).
 */
@Route(path = "/mine/my_plan")
class YQMyPlanActivity : YQBaseActivity() {

    private lateinit var planViewModel: YQPlanViewModel
    private var planFragment: YQPlanFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.container
        setContentView(container)
        // The fragment reads the same view model from this activity.
        planViewModel = ViewModelProviders.of(this).get(YQPlanViewModel::class.java)
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? YQPlanFragment ?: YQPlanFragment.newInstance(
            intent.getParcelableArrayListExtra<YQUserRewards>("USER_REWARDS"),
            intent.getStringExtra("INTENT_COURSE_NAME"),
            intent.getBooleanExtra("INTENT_FROM_PLAN", false)
        )
        planFragment = fragment
        if (!fragment.isAdded) supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()
        refreshPlans()
    }

    /**
     * Loads the user's maps again and hands them to the list, with the vouchers known so far.
     */
    fun refreshPlans() {
        planViewModel.loadUserMaps().observe(this, Observer { maps: List<YQMap>? ->
            val vouchMap = AppStateUtils.getInstance().getVouchMap()
            planFragment?.setMapList(maps ?: emptyList(), if (vouchMap == null) null else HashMap<Int?, Int?>(vouchMap))
        })
    }
}
