/*
 * Header variant B gives YQMissionBaseHeader its banner, headline, pager and page control, with
 * null for the function list and function view and the flag false. init shows the current exam
 * label and binds a TextStyler as the click handler. onDataBound applies fixed dp sizes, sets the
 * background height from the banner flag and toggles the divider lines and the function view
 * itself. onClick only drops rapid taps with a toast.
 */
package com.zalravia.map.home

import android.view.View
import android.widget.RelativeLayout
import app.util.AppRuntime
import app.user.UserSession
import app.core.common.util.TextStyler
import app.common.click.FastClickChecker
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutMissionPlanBHeaderBinding
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import kotlin.properties.Delegates

class YQMissionPlanBHeader(activity: YQBaseActivity, dataBing: LayoutMissionPlanBHeaderBinding) :
    YQMissionBaseHeader(
        dataBing.lifecycleBanner,
        dataBing.headlineContentText,
        dataBing.headlineLayout,
        null,
        dataBing.pageViewPager,
        dataBing.pageControlView,
        null,
        false
    ),
    View.OnClickListener {

    private var dataBinding: LayoutMissionPlanBHeaderBinding by Delegates.notNull()
    private var activity: YQBaseActivity by Delegates.notNull()

    init {
        this.activity = activity
        this.dataBinding = dataBing
        // The exam label is read once at construction and is not refreshed in onDataBound.
        dataBinding.currentExamText.text =
            UserSession.getInstance().getExamLabel()
        dataBinding.click = TextStyler(activity)
    }

    override fun onDataBound(
        model: YQMetaAdsTargetsModel,
        functionVisible: Boolean,
        bannerVisible: Boolean,
        headlineVisible: Boolean
    ) {
        collectAds(model)
        dataBinding.bannerVisible = bannerVisible
        dataBinding.functionVisible = functionVisible
        dataBinding.headlineVisible = headlineVisible

        // backgroundLp is only changed in place below and is not assigned back.
        val backgroundLp = dataBinding.backgroundView.layoutParams
        var lp = dataBinding.headlineLayout.layoutParams
        lp.height = AppRuntime.getInstance().dpToPxFromApp(46f)
        dataBinding.headlineLayout.layoutParams = lp

        lp = dataBinding.headlineText.layoutParams
        lp.width = AppRuntime.getInstance().dpToPxFromApp(28f)
        lp.height = AppRuntime.getInstance().dpToPxFromApp(16f)
        dataBinding.headlineText.textSize = 10f
        dataBinding.headlineContentText.textSize = 15f
        dataBinding.goHaveLookText.height = AppRuntime.getInstance().dpToPxFromApp(18f)
        lp = dataBinding.functionView.layoutParams
        lp.height = AppRuntime.getInstance().dpToPxFromApp(8f)
        dataBinding.functionView.layoutParams = lp
        var heightLp = dataBinding.pageControlView.layoutParams as RelativeLayout.LayoutParams
        heightLp.bottomMargin = AppRuntime.getInstance().dpToPxFromApp(6f)
        dataBinding.pageControlView.layoutParams = heightLp
        lp = dataBinding.pageViewPager.layoutParams
        lp.height = AppRuntime.getInstance().dpToPxFromApp(67f)
        dataBinding.pageViewPager.layoutParams = lp
        if (bannerVisible) {
            backgroundLp.height = AppRuntime.getInstance().dpToPxFromApp(215f)
            if (headlineVisible) {
                dataBinding.line1View.visibility = View.VISIBLE
                dataBinding.line2View.visibility = if (functionVisible) View.VISIBLE else View.GONE
            } else {
                dataBinding.line1View.visibility = View.GONE
            }
            if (functionVisible) {
                // Resource 0 removes the headline background when the function area sits under the
                // banner.
                dataBinding.headlineLayout.setBackgroundResource(0)
            }
        } else {
            backgroundLp.height = AppRuntime.getInstance().dpToPxFromApp(107.5f)
        }
        // The base header got null for this view, so its visibility is set here.
        if (functionVisible) {
            dataBinding.functionView.visibility = View.VISIBLE
        } else {
            dataBinding.functionView.visibility = View.GONE
        }
    }

    /**
     * A rapid tap shows a toast, and any other tap does nothing.
     */
    override fun onClick(view: View?) {
        if (FastClickChecker.isFastClick()) {
            activity.showToast(R.string.fast_text)
            return
        }
    }
}
