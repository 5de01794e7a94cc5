/*
 * Binds each scene row and saves its switch in MmkvPrefs under the bean's scenePreferences key: 1
 * means on, 2 means off, and a missing key counts as on. The change listener is detached around
 * every programmatic isChecked write, so only user flips are saved. It is attached at bind only
 * when permissionStatus is not 2. A click listener then handles users with no phone, and rows with
 * permissionStatus 2, where it shows a dialog leading to permission settings. activity and
 * mPermissionName are lateinit and are set by the parent adapter.
 */
package com.zalravia.setting.adapter

import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.zalravia.R
import com.zalravia.base.YQDataBindingBaseAdapter
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.dialog.YQConfirmDialog
import com.zalravia.databinding.ItemSceneBinding
import com.zalravia.logicprocessor.model.YQSceneBean
import com.zalravia.setting.YQPermissionManagerActivity
import app.user.UserSession
import app.util.HelpCenterNavigator
import app.util.MmkvPrefs
import app.util.ViewStyler
import kotlin.jvm.JvmName

class YQSceneAdapter : YQDataBindingBaseAdapter<YQSceneBean, ItemSceneBinding>(R.layout.item_scene) {
    lateinit var activity: YQPermissionManagerActivity

    lateinit var mPermissionName: String

    public override fun prepareInflater() {
    }

    public override fun convertBinding(binding: ItemSceneBinding?, item: YQSceneBean, i: Int) {
        if (binding == null) return
        binding.scene = item

        // This is a var because the change listener below captures and reassigns it.
        var nameColor = R.attr.color_999999_7c7c7c
        if (item.permissionStatus == 1) {
            nameColor = R.attr.color_222222_e0e0e0
        }
        binding.tvSceneName.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttrValue(mContext, nameColor).resourceId))

        // 开关选中事件
        val onCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { compoundButton, b ->
                if (UserSession.getInstance().hasNoPhone()) {
                    return@OnCheckedChangeListener
                }
                // Both flags are flipped on every saved change, keeping the bean in step with the
                // switch.
                item.opens2 = !item.opens2
                item.opens = !item.opens
                if (b) {
                    nameColor = R.attr.color_222222_e0e0e0
                } else {
                    nameColor = R.attr.color_999999_7c7c7c
                }
                // A switch turned on saves 1 and one turned off saves 2. This matches the read at
                // bind, where any value other than 2 shows as on.
                var status = 1
                if (!b) status = 2
                binding.tvSceneName.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttrValue(mContext, nameColor).resourceId))
                // 保存设置
                MmkvPrefs.getInstance().putInt(item.scenePreferences, status)
            }

        // With status 2 the switch shows off and no change listener is attached, so a user flip is
        // not saved.
        if (item.permissionStatus == 2) {
            // The listener is cleared before isChecked is set, so a recycled row does not fire the
            // previous item's listener and write its key.
            binding.switchOpen.setOnCheckedChangeListener(null)
            binding.switchOpen.isChecked = false
        } else {
            binding.switchOpen.setOnCheckedChangeListener(null)
            binding.switchOpen.isChecked = MmkvPrefs.getInstance().getInt(item.scenePreferences, 1) != 2
            binding.switchOpen.setOnCheckedChangeListener(onCheckedChangeListener)
        }

        // A CompoundButton toggles and runs its change listener before onClick, so this handler
        // sees the switch already flipped.
        binding.switchOpen.setOnClickListener {
            if (UserSession.getInstance().hasNoPhone()) {
                binding.switchOpen.setOnCheckedChangeListener(null)
                // This undoes the flip with the listener off, so nothing is saved. The change
                // listener has already returned early for these users.
                binding.switchOpen.isChecked = !binding.switchOpen.isChecked
                binding.switchOpen.setOnCheckedChangeListener(onCheckedChangeListener)
                activity.interceptFunctionFromActivity(activity, 997)
                return@setOnClickListener
            }
            // No change listener was attached, so the flip went unsaved and is forced back off
            // here.
            if (item.permissionStatus == 2) {
                binding.switchOpen.setOnCheckedChangeListener(null)
                binding.switchOpen.isChecked = false
                YQConfirmDialog.newInstance()
                    .setContent(
                        mContext.getString(
                            R.string.unable_to_get_permission, mPermissionName
                        )
                    )
                    .setConfirmRes(R.string.immediately_go)
                    .setListener(object : YQConfirmDialog.ConfirmListener {
                        public override fun onConfirm(dialog: YQBaseDialogFragment) {
                            dialog.dismissAllowingStateLoss()
                            HelpCenterNavigator.getInstance().openPermissionSettings(activity)
                            // The change listener is reattached after either dialog button, so
                            // later flips on this row are saved.
                            binding.switchOpen.setOnCheckedChangeListener(onCheckedChangeListener)
                        }

                        public override fun onCancel(dialog: YQBaseDialogFragment) {
                            dialog.dismissAllowingStateLoss()
                            binding.switchOpen.setOnCheckedChangeListener(onCheckedChangeListener)
                        }

                    })
                    .setMargin(30)
                    .showDirect(activity.supportFragmentManager)
            }
        }
    }

    @JvmName("setActivity1")
    fun setActivity(activity: YQPermissionManagerActivity) {
        this.activity = activity
    }

    @JvmName("setPermissionName")
    fun setPermissionName(permissionName: String) {
        mPermissionName = permissionName
    }
}
