/*
 * Shows the user's vouchers in three tabs (unused, past, used), each tab title carrying its
 * voucher count. Every onResume sends a fresh request to the voucher repository. On success it
 * rebuilds the title list, the tab strip and a new pager adapter from the same response. The tab
 * strip is a MagicIndicator driven by a CommonNavigator and bound to the ViewPager, so swiping
 * moves the indicator and tapping a title changes page. init must run in onCreate before any load,
 * because the callback and setupNavigator use viewPager and indicator.
 */
package com.zalravia.voucher.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;
import com.zalravia.voucher.adapter.YQVoucherPagerAdapter;
import com.zalravia.R;

import app.core2.error.ApiError;
import app.util.AppStateUtils;
import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/voucher/my_voucher")
public class YQMyVoucherActivity extends YQBaseActivity {
    
    /**
     * Must match the three title strings in titleIds and the number of entries read from the
     * response; the loop reads entries 0 to 2.
     */
    private static final int TAB_COUNT = 3;
    /**
     * Rebuilt on each successful load; the same list instance is handed to both the navigator
     * adapter and the pager adapter, so their tab orders agree.
     */
    private List<String>     titles;
    private ViewPager        viewPager;
    private MagicIndicator   indicator;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 9500);
        setContentView(com.zalravia.R.layout.activity_my_voucher);
        init();
    }
    
    private void init() {
        initToolbar();
        showHomeAsUp();
        // Read once here; a later onResume does not re-read the intent.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (MagicIndicator) findViewById(R.id.tabs);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means counts and pages are refreshed whenever
        // the screen comes back to the foreground, for example after returning from another
        // activity.
        loadVouchers();
    }
    
    private void loadVouchers() {
        resetState();
        Injection.provideVoucherRepository().voucherMy(0, 0, new YQICourseCallback<YQVoucherMyModel>() {
            
            @Override
            public void onSuccess(YQVoucherMyModel responseModel) {
                hideLoading();
                // A new list is needed before filling, since the previous navigator still holds
                // the old one.
                resetTitleList();
                // Index i here pairs with entry i of the response, so the response must order its
                // groups as unused, past, used.
                final int[] titleIds = new int[] {com.zalravia.R.string.voucher_unused, com.zalravia.R.string.voucher_past,
                        com.zalravia.R.string.voucher_used};
                for (int i = 0; i < TAB_COUNT; i++) {
                    int size;
                    // A null group counts as 0, so its title still shows a count; for example a
                    // group of 4 vouchers gives the unused string formatted with 4.
                    if (responseModel.getVouchers().get(i) != null) {
                        size = responseModel.getVouchers().get(i).size();
                    } else {
                        size = 0;
                    }
                    // getString formats the count into the localized title.
                    titles.add(i, getString(titleIds[i], size));
                }
                setupNavigator(titles);
                YQVoucherPagerAdapter adapter = new YQVoucherPagerAdapter(getSupportFragmentManager(),
                        responseModel.getVouchers(), titles);
                // A limit of 3 keeps every tab's page alive once created, so switching tabs does
                // not rebuild pages.
                viewPager.setOffscreenPageLimit(TAB_COUNT);
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);
            }
            
            @Override
            public void onFailure(ApiError error) {
            
            }
        });
    }
    
    /**
     * titles is captured by the anonymous adapter, so getCount and getTitleView read the list
     * passed in here.
     */
    private void setupNavigator(final List<String> titles) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }
            
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(
                        ContextCompat.getColor(YQMyVoucherActivity.this, ViewStyler.getInstance().resolveAttrValue(
                                YQMyVoucherActivity.this, com.zalravia.R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
                // MODE_EXACTLY draws the underline at the fixed line width set below instead of
                // stretching it to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 11.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }
            
            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                YQScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new YQScaleTransitionPagerTitleView(
                        context);
                scaleTransitionPagerTitleView.setText(titles.get(i));
                DisplayMetrics dm = new DisplayMetrics();
                // Fills dm with the display size for the width calculation below; for example 1080
                // px wide at density 3 gives (1080 - 90) / 3 = 330 px per tab, with integer
                // division dropping any remainder.
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Tabs share the screen width minus the horizontal margins evenly
                scaleTransitionPagerTitleView
                        .setWidth((dm.widthPixels - AppStateUtils.getInstance().dp2px(YQMyVoucherActivity.this, 30.0F)) / titles.size());
                scaleTransitionPagerTitleView.setTextSize(14);
                scaleTransitionPagerTitleView.setNormalColor(
                        ContextCompat.getColor(YQMyVoucherActivity.this, ViewStyler.getInstance().resolveAttrValue(
                                YQMyVoucherActivity.this, com.zalravia.R.attr.color_666666_7c7c7c).resourceId));
                scaleTransitionPagerTitleView.setSelectedColor(
                        ContextCompat.getColor(YQMyVoucherActivity.this, ViewStyler.getInstance().resolveAttrValue(
                                YQMyVoucherActivity.this, com.zalravia.R.attr.color_222222_e0e0e0).resourceId));
                // Unselected titles shrink to 90% of size, and the selected title grows back to
                // full size during a swipe.
                scaleTransitionPagerTitleView.setMinScale(0.9F);
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is the tab position captured when the view was built, so each title
                        // always jumps to its own page.
                        viewPager.setCurrentItem(i);
                    }
                });
                
                return scaleTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding after setNavigator makes page scrolls and selections drive the indicator
        // animation.
        ViewPagerHelper.bind(indicator, viewPager);
    }
    
    private void resetTitleList() {
        titles = new ArrayList<>(TAB_COUNT);
        titles.clear();
    }
}
