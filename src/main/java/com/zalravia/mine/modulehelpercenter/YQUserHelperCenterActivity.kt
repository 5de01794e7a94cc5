/*
 * Shows the help center screen. initData wires the header buttons and the question list, then
 * observeViewModel asks YQUserHelperViewModel for the instruction tree and builds a
 * YQHelpCenterAdapter from each list it delivers. A tap on a child question reaches the adapter's
 * listener and opens the details route with that question's id, while API errors go to
 * handleApiError. The remaining buttons route to customer service chat, new feedback or the
 * feedback record, each tagged with this activity as the forward source.
 */
package com.zalravia.mine.modulehelpercenter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.abtest.AbTestManager
import app.selection.callback.IdCallback
import app.util.NetworkHelper
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.databinding.ActivityHelpCenterBinding
import com.zalravia.mine.adapter.YQHelpCenterAdapter
import com.zalravia.mine.modulehelpercenter.viewmodel.YQUserHelperViewModel

/**
 * 帮助中心
 */
@Route(path = "/mine/help_center")
class YQUserHelperCenterActivity : YQBaseDataBindingActivity<ActivityHelpCenterBinding, YQUserHelperViewModel>()
    , View.OnClickListener {

    /**
     * Replaced by a new instance each time the instructions LiveData emits; null until the first
     * list arrives.
     */
    var adapter: YQHelpCenterAdapter? = null

    override fun createViewModel(): YQUserHelperViewModel = YQUserHelperViewModel()
    override fun createBinding(): ActivityHelpCenterBinding = DataBindingUtil
        .setContentView<ActivityHelpCenterBinding>(this, R.layout.activity_help_center)

    /**
     * Debug accounts get IS_HAS_EXTRA_QUEUE_INFO false plus the flag allowing the consult chooser;
     * other accounts get IS_HAS_EXTRA_QUEUE_INFO true.
     */
    override fun startServiceChatWithoutSeat(queueInfo: String?) {
        ARouter
            .getInstance()
            .build("/service/chat")
            .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
            .withString("extra_queue_info", queueInfo)
            .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", !isDebugAccount)
            .withString("INTENT_FORWARD_TAG", "YQMineActivity")
            .also { if (isDebugAccount) it.withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", true) }
            .navigation()
    }

    override fun initView() {}
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> finish()
            R.id.side_text_title -> {
                //联系客服
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast()
                    return
                }
                startCustomerChatOnAgree(this,if (isDebugAccount) "" else "售后投诉")
            }
            R.id.rl_feed_save -> {  // 新建反馈
                ARouter
                    .getInstance()
                    .build("/mine/help_feed_type")
                    .withString("INTENT_FORWARD_TAG","YQUserHelperCenterActivity")
                    .navigation()
            }
            R.id.rl_feed_list -> {  // 查看反馈
                ARouter
                    .getInstance()
                    .build("/mine/help_feed_record")
                    .withString("INTENT_FORWARD_TAG","YQUserHelperCenterActivity")
                    .navigation()
            }
        }
    }

    override fun initData() {
        // Tracking parameters are set before any view wiring: page id 8900 and the current
        // scene-19 A/B value.
        setTrackParam("page_id",8900)
        setTrackParam("my_ab_test", AbTestManager.getScene19Value())
        hideKeyboardByClickView(findViewById<View>(R.id.view_header))
        binding.run {
            back.setOnClickListener(this@YQUserHelperCenterActivity)
            sideTextTitle.setOnClickListener(this@YQUserHelperCenterActivity)
            welcomeToHelperCenter.text = getString(R.string.welcome_to_help,getString(R.string.app_name))

            rlFeedSave.setOnClickListener(this@YQUserHelperCenterActivity)
            rlFeedList.setOnClickListener(this@YQUserHelperCenterActivity)

            questionList.layoutManager = LinearLayoutManager(this@YQUserHelperCenterActivity)
        }
        // Runs after the list has its layout manager, so the adapter that arrives later can be
        // laid out at once.
        observeViewModel()
    }

    private fun observeViewModel() {
        this@YQUserHelperCenterActivity.viewModel.run {
            // loadInstructions starts a new request and returns a fresh LiveData on each call, so
            // this observer sees only the tree from that request.
            loadInstructions().observe(this@YQUserHelperCenterActivity, Observer { list ->
                adapter = YQHelpCenterAdapter(this@YQUserHelperCenterActivity,list)
                binding.questionList.adapter = adapter
                adapter?.listener = object : IdCallback {
                    override fun onSelect(id: Int) {
                        // When checkFastClick reports a fast repeat, the tap is dropped and no
                        // details page opens.
                        if (checkFastClick()) return
                        ARouter
                            .getInstance()
                            .build("/mine/help_details")
                            .withInt("INTENT_INSTRUCTIONS_ID",id)
                            .withString("INTENT_FORWARD_TAG","YQUserHelperCenterActivity")
                            .navigation()
                    }
                }
                adapter?.notifyDataSetChanged()
            })
            errorLiveData.observe(this@YQUserHelperCenterActivity, Observer {
                this@YQUserHelperCenterActivity.handleApiError(this@YQUserHelperCenterActivity,it)
            })
        }
    }
}
