/*
 * Binds each permission row to its bean and builds a nested list of that permission's scenes with
 * a new YQSceneAdapter on every bind. The nested adapter receives the permission name and the host
 * activity. The expand state lives in the bean's unfold flag, so it survives view recycling. A tap
 * on the scenes label flips the flag, and every rebind restores the label's selection and the
 * list's visibility from it. activity is lateinit and must be set before rows bind, because it is
 * passed on to the nested adapter.
 */
package com.zalravia.setting.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.databinding.ItemPermissionManagerBinding
import com.zalravia.logicprocessor.model.YQPermissionBean
import com.zalravia.setting.YQPermissionManagerActivity
import app.util.HelpCenterNavigator
import app.util.ViewStyler
import kotlin.jvm.JvmName

class YQPermissionManagerAdapter :
    YQDataBindingBaseAdapter<YQPermissionBean, ItemPermissionManagerBinding>(R.layout.item_permission_manager) {
    lateinit var activity: YQPermissionManagerActivity

    public override fun prepareInflater() {
    }

    public override fun convertBinding(binding: ItemPermissionManagerBinding?, item: YQPermissionBean,
                                       i: Int) {
        if (binding == null) return
        binding.permission = item
        // A new adapter and layout manager are made on each bind, replacing whatever the recycled
        // row's inner list held.
        val sceneAdapter = YQSceneAdapter()

        binding.sceneList.layoutManager = LinearLayoutManager(mContext)
        binding.sceneList.adapter = sceneAdapter

        sceneAdapter.setPermissionName(item.permissionName)
        sceneAdapter.setActivity(activity)
        sceneAdapter.setNewData(item.sceneBean)

        // With no scenes the label is gone, so an empty permission cannot be expanded.
        if (item.sceneBean.isEmpty()) {
            binding.applicationScenariosText.visibility = View.GONE
        } else {
            binding.applicationScenariosText.visibility = View.VISIBLE
        }
        binding.applicationScenariosText.isSelected = item.unfold
        binding.sceneList.visibility = if (item.unfold) View.VISIBLE else View.GONE

        // Status 1 gets the darker attribute and every other value the grey one. The attribute is
        // resolved through the current theme to a color resource id.
        val permissionStatusColor = if (item.permissionStatus == 1) {
            R.attr.color_222222_e0e0e0
        } else {
            R.attr.color_999999_7c7c7c
        }
        binding.permissionStatusText.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttrValue(mContext, permissionStatusColor).resourceId))

        // The label's selection, the list's visibility and item.unfold are changed together, and
        // the flag is written back so a later rebind shows the same state.
        binding.applicationScenariosText.setOnClickListener {
            if (item.unfold) {
                binding.applicationScenariosText.isSelected = false
                binding.sceneList.visibility = View.GONE
                item.unfold = false
            } else {
                binding.applicationScenariosText.isSelected = true
                binding.sceneList.visibility = View.VISIBLE
                item.unfold = true
            }

        }

        binding.permissionStatusText.setOnClickListener {
            if (activity != null) {
                HelpCenterNavigator.getInstance().openPermissionSettings(activity)
            }
        }
    }

    /**
     * A public var named activity already generates a setActivity setter with this JVM signature,
     * so this function needs another JVM name to avoid a declaration clash.
     */
    @JvmName("setActivity1")
    fun setActivity(activity: YQPermissionManagerActivity) {
        this.activity = activity
    }
}
