/*
 * Shows AB test scenes in a RecyclerView and fills it from YQHomeViewModel.fetchAbTestInfo after
 * filterData. A variant tap in a row comes back through the adapter's callBack to updateAbTest,
 * which writes the choice into that row's ABTestInfo so later binds keep it highlighted. The clean
 * button resets local scenes, refetches the common AB model list, and then reloads and resets
 * against the adapter's data again.
 */
package com.zalravia.setting

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.ActivityAbTestSettingBinding
import com.zalravia.map.home.viewmodel.YQHomeViewModel
import app.abtest.AbTestListener
import app.abtest.AbTestManager

/**
 * @class name ab测试设置
 */
@Route(path = "/setting/ab_test_setting")
class YQABTestSettingActivity : YQBaseActivity() {
    lateinit var viewMode: YQHomeViewModel
    lateinit var  adapter: YQABTestInfoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityAbTestSettingBinding = DataBindingUtil.setContentView(this, R.layout.activity_ab_test_setting)
        val linearLayoutManager = LinearLayoutManager(this)
        // The adapter is created before viewMode is fetched and observeAbTestInfo runs, since that
        // method writes into it.
        adapter = YQABTestInfoAdapter()
        binding.abTestParentList.layoutManager = linearLayoutManager
        binding.abTestParentList.adapter = adapter
        binding.abTestParentList.isNestedScrollingEnabled = false
        viewMode = ViewModelProviders.of(this).get(YQHomeViewModel::class.java)
        observeAbTestInfo()
        binding.cleanButton.setOnClickListener {
            AbTestManager.resetLocalScenes(adapter.data)
            // Once the forced refetch emits, the scene list is requested again and the local
            // scenes are reset a second time.
            viewMode.fetchCommonAbModelList(true).observe(this) {observeAbTestInfo()
               AbTestManager.resetLocalScenes(adapter.data)
            }
        }
        binding.backButton.setOnClickListener {
            finish()
        }
        // The callback is set after the list is attached. It is still in place before any row can
        // be tapped, because taps are only handled after onCreate returns.
        adapter.callBack = object : AbTestListener {
            override fun onSceneChanged(scenePageID: Int, abID: Int) {
                updateAbTest(scenePageID, abID)
            }
        }
    }

    /**
     * index is the row position and id is the variant's grid position. Storing it in currentABTest
     * makes the next bind of that row highlight the chosen variant.
     */
    private fun updateAbTest(index: Int, id: Int) {
        val list = adapter.data
        list[index].currentABTest = id
        adapter.notifyDataSetChanged()
    }

    private fun observeAbTestInfo() {
        if (!::viewMode.isInitialized && !::adapter.isInitialized) {
            return
        }
        viewMode.fetchAbTestInfo().observe(this) {
            val data = it.filterData()
            // The whole list is replaced, so any earlier currentABTest edits last only if the
            // fetched data carries them.
            adapter.replaceData(data)
        }
    }
}
