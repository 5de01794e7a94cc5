/*
 * Header variant A hands its banner, headline, function list, pager and page control to
 * YQMissionBaseHeader with the flag true. onDataBound collects the ads, pushes visibility flags
 * into the binding, applies fixed dp sizes and picks the divider views from the three flags.
 * onClick drops rapid taps with a toast and sends the search icon to the search route.
 */
package com.zalravia.map.home

import android.view.View
import android.widget.RelativeLayout
import app.util.AppRuntime
import app.common.click.FastClickChecker
import com.alibaba.android.arouter.launcher.ARouter
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutMissionPlanAHeaderBinding
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel
import kotlin.properties.Delegates

class YQMissionPlanAHeader(activity: YQBaseActivity, dataBing: LayoutMissionPlanAHeaderBinding) :
    YQMissionBaseHeader(
        dataBing.banner,
        dataBing.headlineContentText,
        dataBing.headlineLayout,
        dataBing.functionRecycler,
        dataBing.viewPager,
        dataBing.pageControl,
        dataBing.functionView,
        true
    ),
    View.OnClickListener {

    /**
     * Delegates.notNull throws if either field is read before init assigns it from the constructor
     * arguments.
     */
    private var dataBinding: LayoutMissionPlanAHeaderBinding by Delegates.notNull()
    private var activity: YQBaseActivity by Delegates.notNull()

    init {
        this.activity = activity
        this.dataBinding = dataBing
    }

    override fun onDataBound(
        model: YQMetaAdsTargetsModel,
        functionVisible: Boolean,
        bannerVisible: Boolean,
        headlineVisible: Boolean
    ) {
        // Ads are collected before any flags or sizes are applied.
        collectAds(model)
        dataBinding.bannerVisible = bannerVisible
        dataBinding.functionVisible = functionVisible
        // allVisible follows headlineVisible.
        dataBinding.allVisible = headlineVisible

        // Here the binding's headlineVisible is driven by functionVisible, not by headlineVisible.
        dataBinding.headlineVisible = functionVisible

        var lp = dataBinding.headlineLayout.layoutParams
        lp.height = AppRuntime.getInstance().dpToPxFromApp(46f)
        dataBinding.headlineLayout.layoutParams = lp

        // These headlineText params are changed in place and not assigned back, unlike the other
        // views.
        lp = dataBinding.headlineText.layoutParams
        lp.width = AppRuntime.getInstance().dpToPxFromApp(28f)
        lp.height = AppRuntime.getInstance().dpToPxFromApp(16f)
        dataBinding.headlineText.textSize = 10f
        dataBinding.headlineContentText.textSize = 15f
        dataBinding.goHaveLookText.height = AppRuntime.getInstance().dpToPxFromApp(18f)

        lp = dataBinding.functionView.layoutParams
        lp.height = AppRuntime.getInstance().dpToPxFromApp(8f)
        dataBinding.functionView.layoutParams = lp

        // The cast requires pageControl's params to be RelativeLayout.LayoutParams.
        var heightLp = dataBinding.pageControl.layoutParams as RelativeLayout.LayoutParams
        heightLp.bottomMargin = AppRuntime.getInstance().dpToPxFromApp(6f)
        dataBinding.pageControl.layoutParams = heightLp

        lp = dataBinding.viewPager.layoutParams
        lp.height = AppRuntime.getInstance().dpToPxFromApp(67f)
        dataBinding.viewPager.layoutParams = lp

        //画线
        if (functionVisible && !bannerVisible && !headlineVisible) {//看学设计
            dataBinding.allVisibleViewC.visibility = View.VISIBLE
        } else if (functionVisible && bannerVisible && !headlineVisible) {
            dataBinding.allVisibleViewC.visibility = View.VISIBLE
        } else {
            dataBinding.allVisibleViewC.visibility = View.GONE
        }

        // Only without a banner: a headline hides view B, the function area alone shows line A and
        // view B, and neither hides view B. With a banner these views keep their state.
        if (!bannerVisible) {//没有广告图
            if (headlineVisible) {
                dataBinding.noBannerViewB.visibility = View.GONE
            } else {
                if (functionVisible) {
                    dataBinding.lineViewA.visibility = View.VISIBLE
                    dataBinding.noBannerViewB.visibility = View.VISIBLE
                } else {
                    dataBinding.noBannerViewB.visibility = View.GONE
                }
            }
        }

        // When both the headline and the function area show, line A appears and the function list
        // gets a 17 dp bottom margin converted through the activity.
        if (functionVisible && headlineVisible) {//头条和看学设计都有
            dataBinding.lineViewA.visibility = View.VISIBLE

            var hbLp =
                dataBinding.functionRecycler.layoutParams as RelativeLayout.LayoutParams
            hbLp.bottomMargin = AppRuntime.getInstance().dpToPx(activity, 17f)
            dataBinding.functionRecycler.layoutParams = hbLp
        }

        // View A is always made visible, whatever the flags.
        dataBinding.allVisibleViewA.visibility = View.VISIBLE
    }

    /**
     * Only iv_search is handled, and any other id does nothing after the rapid-tap check.
     */
    override fun onClick(view: View?) {
        if (FastClickChecker.isFastClick()) {
            activity.showToast(R.string.fast_text)
            return
        }
        when (view?.id) {
            R.id.iv_search -> {
                ARouter.getInstance().build("/search/search")
                    .withString("INTENT_FORWARD_TAG", "SEARCH_FROM_MAP")
                    .navigation()
            }
        }
    }
}
