/*
 * Shows a notification settings screen: a master switch mirroring whether the system allows this
 * app's notifications, and a list of per-type notices fed by LiveData from the view model. Turning
 * a type on waits for the push permission flow, while turning it off first sends the type code to
 * the view model. Both paths end in setNoticeStatus, which rewrites the matching adapter items and
 * logs the change. onNotificationStateChanged instead resets every notice at once through the view
 * model and resyncs the switch. initData creates the adapter before registering the toggle
 * callback, so the callbacks always find a list to update.
 */
package com.zalravia.setting

import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import app.callback.ToggleListener
import app.course.player.permission.PermissionManager
import app.util.HelpCenterNavigator
import com.zalravia.R
import com.zalravia.base.YQBaseDataBindingActivity
import com.zalravia.databinding.LayoutNoticeSettingBinding
import com.zalravia.logicprocessor.model.config.UserNotices
import com.zalravia.setting.adapter.YQNotifySettingAdapter
import com.zalravia.setting.viewmodel.YQNoticeSettingViewModel
import org.json.JSONArray

@Route(path = "/setting/notice_setting")
class YQNoticeSettingActivity : YQBaseDataBindingActivity<LayoutNoticeSettingBinding, YQNoticeSettingViewModel>(), View.OnClickListener {
    /**
     * Null until initData runs; every use goes through ?. so calls made before then leave the list
     * untouched.
     */
    private var adapter: YQNotifySettingAdapter? = null
    override fun createViewModel(): YQNoticeSettingViewModel = YQNoticeSettingViewModel()

    override fun createBinding(): LayoutNoticeSettingBinding = DataBindingUtil.setContentView(this, R.layout.layout_notice_setting)


    override fun initView() {


    }

    override fun onNotificationStateChanged(result: Boolean) {
        // Hands the system-level result to the view model, which returns the rewritten list, or
        // null, in which case the adapter keeps its current data.
        val userList: ArrayList<UserNotices>? = viewModel.setAllNoticesStatus(result)
        binding.noticeSwitch.isChecked = result
        if (userList != null)
            adapter?.setNewData(userList)
        // Type code 0 is logged here for the change to all notices, while setNoticeStatus logs a
        // specific type.
        viewModel.trackNoticeSetting(0, result, getTrackParams())


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_notify_switch -> {
                HelpCenterNavigator.getInstance().openNotificationSettings(this)
            }
        }
    }

    override fun initData() {
        setTrackParam("page_id", 22300)
        initToolbar()
        showHomeAsUp()
        setTitleString(getString(R.string.notify_setting_txt))

        // notificationsEnabled is declared outside this class; it is read from the system before
        // fetchUserNotices so the list is built against the same state the switch shows.
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        binding.noticeSwitch.isChecked = notificationsEnabled
        binding.llNotifySwitch.setOnClickListener(this)


        adapter = YQNotifySettingAdapter()
        binding.notifyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.notifyRecyclerView.adapter = adapter

        val data = viewModel.fetchUserNotices(notificationsEnabled)
        // Null emissions are ignored, leaving the previous list in place.
        data.observe(this) { result ->
            if (result != null) {
                adapter?.setNewData(result)
            }
        }
        adapter?.callBack = object : ToggleListener {
            override fun onToggle(typeCode: Int, status: Boolean) {
                if (status) {
                    // turning a notice on goes through the push permission request first
                    PermissionManager.getInstance().requestPushSet(
                            this@YQNoticeSettingActivity, typeCode,
                            object : PermissionManager.SceneCallback {
                                override fun onDone() {
                                    updateNotice(this@YQNoticeSettingActivity, typeCode, true)
                                }

                                override fun onChoice(choice: Int) {}
                            }
                    )

                    return
                }

                // Disabling sends a one-element JSON array of type codes with false; the local
                // item changes only once the returned LiveData emits, and the emitted value is not
                // inspected.
                val array = JSONArray()
                array.put(typeCode)

                viewModelOf(this@YQNoticeSettingActivity).updateNoticeSettings(array, false).observe(
                        this@YQNoticeSettingActivity
                ) { v ->
                    updateNotice(this@YQNoticeSettingActivity, typeCode, false)
                }
            }
        }
    }

    private fun setNoticeStatus(typeCode: Int, status: Boolean) {
        if (adapter == null) return
        adapter?.data?.forEach { item ->
            if (item.type == typeCode) {
                // Status is stored inverted: true becomes 0 and false becomes 1, so
                // setNoticeStatus(5, true) sets every item of type 5 to 0, and duplicate items of
                // one type are all updated.
                item.status = if (status) 0 else 1
            }
        }
        viewModel.trackNoticeSetting(typeCode, status, getTrackParams())
        // Redraws the whole list, since the loop may have changed any number of rows.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Static entry points used from the anonymous callbacks in initData to reach this activity's
     * view model and its private setNoticeStatus.
     */
    companion object {
        fun viewModelOf(activity: YQNoticeSettingActivity): YQNoticeSettingViewModel = activity.viewModel

        fun updateNotice(activity: YQNoticeSettingActivity, typeCode: Int, status: Boolean) {
            activity.setNoticeStatus(typeCode, status)
        }
    }
}
