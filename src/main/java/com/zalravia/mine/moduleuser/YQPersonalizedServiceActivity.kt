/*
 * Settings screen with two switches under two HTML explanatory texts, each switch backed by an
 * MMKV boolean that defaults to true. Every click goes through clickEvent. Turning a switch on
 * saves true at once. Turning one off opens a confirm dialog, and only that dialog's cancel slot,
 * via SwitchConfirm, writes false and unchecks the switch. Views are fetched through
 * findViewCached, which keeps each found view in views by id.
 */
package com.zalravia.mine.moduleuser

import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.zalravia.util.HtmlUtils
import app.util.MmkvPrefs
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.dialog.YQBaseDialogFragment
import com.zalravia.base.dialog.YQConfirmDialog

/**
 * 个性化推荐
 */
@Route(path = "/setting/personalized_service")
internal class YQPersonalizedServiceActivity : YQBaseActivity() {

    /**
     * Filled lazily by findViewCached. Only found views are stored, so a missing id is looked up
     * again on each call.
     */
    val views: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewCached call, or the lookups return null and the casts that
        // follow throw.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_personalized_service)
        initToolbar()
        showHomeAsUp()
        showTitleDivider()
        (findViewCached(R.id.advertising_content1) as TextView).text =
                HtmlUtils.fromHtml(getString(R.string.advertising_content1, getString(R.string.app_name)))
        (findViewCached(R.id.advertising_content2) as TextView).text =
                HtmlUtils.fromHtml(getString(R.string.advertising_content2))
        (findViewCached(R.id.switch_commodity) as Switch).isChecked = MmkvPrefs.getInstance()
                .getBooleanOrDefault("PREFERENCE_GOODS_TAG", true)
        (findViewCached(R.id.switch_registration) as Switch).isChecked = MmkvPrefs.getInstance()
                .getBooleanOrDefault("PREFERENCE_REGISTER_TAG", true)

        (findViewCached(R.id.switch_commodity) as Switch).setOnClickListener {
            clickEvent(findViewCached(R.id.switch_commodity) as Switch, "PREFERENCE_GOODS_TAG")
        }

        (findViewCached(R.id.switch_registration) as Switch).setOnClickListener {
            clickEvent(findViewCached(R.id.switch_registration) as Switch, "PREFERENCE_REGISTER_TAG")
        }
    }

    /**
     * A Switch has already toggled itself by the time its click listener runs, so the first line
     * restores the prior state. If it was on, the user is turning it off and a dialog decides. If
     * it was off, the switch is set on again and true is stored.
     */
    private fun clickEvent(switchView: Switch, type: String) {
        switchView.isChecked = !switchView.isChecked
        if (switchView.isChecked) {
            // The second argument is always false here; it is the value onCancel later stores and
            // applies to the switch.
            showCloseConfirm(type, !switchView.isChecked, switchView)
        } else {
            switchView.isChecked = !switchView.isChecked
            MmkvPrefs.getInstance().putBoolean(type, true)
        }
    }


    /**
     * setOutCancel(false) keeps the dialog open until one of its two buttons is pressed.
     */
    fun showCloseConfirm(type: String, ischecked: Boolean, switch: Switch) {
        YQConfirmDialog.newInstance()
                .setListener(SwitchConfirm(type, ischecked, switch))
                .setTitle("")
                .setContent(getString(R.string.close_the_tab))
                .setConfirmRes(R.string.think_again)
                .setCancelRes(R.string.confirm_close)
                .setMargin(30)
                .setOutCancel(false)
                .showDirect(supportFragmentManager)
    }

    private class SwitchConfirm internal constructor(private val type: String,
                                                     private val ischecked: Boolean,
                                                     private val switchView: Switch)
        : YQConfirmDialog.ConfirmListener {

        override fun onCancel(dialog: YQBaseDialogFragment) {
            // The cancel slot carries the confirm_close text, so this path stores false and
            // unchecks the switch.
            MmkvPrefs.getInstance().putBoolean(type, ischecked)
            switchView.isChecked = ischecked
            dialog.dismiss()
        }

        override fun onConfirm(dialog: YQBaseDialogFragment) {
            // Only dismisses, so the switch stays on and the stored value is untouched.
            dialog.dismiss()
        }
    }

    fun clearViews() {
        views.clear()
    }

    // Looks a view up once and keeps it for later calls.
    fun findViewCached(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }


}
