/*
 * Shows the user's watch history in two tabs, a course log and a light-video log, paged by a
 * ViewPager under a MagicIndicator tab strip. bindViews reads "FROM_TYPE" and finds the views.
 * initPages then builds the fragment list and adapter, and initNavigator creates the tabs, binds
 * them to the pager and picks the start page: 3001 (also the default) opens the course tab, and
 * any other value opens the video tab. The fragments list is also read by onActivityResult, which
 * forwards every result to both pages, and by onRestart, which reloads the video log.
 */
package com.zalravia.mine.moduleuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.mine.adapter.YQUserWatchLogPagerAdapter;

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

@Route(path = "/mine/video_watch_log")
public class YQUserCourseWithLightVideoWatchLogActivity extends YQBaseActivity {
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Index 0 is the course log and index 1 the light-video log, matching tabNames in
     * initNavigator and the fixed indices in onActivityResult and onRestart.
     */
    private List<YQBaseFragment> fragments;
    /**
     * Read from the intent; 3001 selects the first tab and any other value the second.
     */
    private int fromType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 7100);
        setContentView(R.layout.activity_user_watch_log);
        initToolbar();
        showHomeAsUp();
        bindViews();
        initPages();
    }

    private void bindViews() {
        fromType = getIntent().getIntExtra("FROM_TYPE", 3001);
        tabIndicator = findViewById(com.zalravia.R.id.tabs);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
    }

    private void initPages() {
        fragments = new ArrayList<>();

        YQCourseWatchLogFragment courseWatchLogFragment = YQCourseWatchLogFragment.newInstance();
        YQLightWatchLogFragment lightWatchLogFragment = YQLightWatchLogFragment.newInstance();

        fragments.add(courseWatchLogFragment);
        fragments.add(lightWatchLogFragment);

        YQUserWatchLogPagerAdapter adapter = new YQUserWatchLogPagerAdapter(this,
                getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 with only two pages keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        initNavigator();
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Parallel to fragments by index; getCount returns its length, so tab count and page count
        // agree while both hold two entries.
        int[] tabNames = new int[]{R.string.course, R.string.short_video};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The theme attribute resolves to a resource id, which is then turned into a
                // colour, so the bar follows the active theme.
                TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(YQUserCourseWithLightVideoWatchLogActivity.this, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe);
                linePagerIndicator.setColors(ContextCompat.getColor(YQUserCourseWithLightVideoWatchLogActivity.this, typedValue.resourceId));
                //mode: MODE_WRAP_CONTENT|MODE_MATCH_EDGE|MODE_EXACTLY
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // With MODE_EXACTLY the fixed 11dp width below is used, giving an 11×3dp bar with
                // 2dp rounded corners.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 11));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The leading edge accelerates and the trailing edge decelerates, so the bar
                // stretches and then contracts as it slides between tabs.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.2f));

                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                YQScaleTransitionPagerTitleView titleView = new YQScaleTransitionPagerTitleView(context);
                titleView.setText(tabNames[position]);
                //平分宽度
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // Screen width divided by the tab count: on a 1080px-wide screen each of the two
                // titles is 540px wide.
                titleView.setWidth(width / tabNames.length);
                titleView.setTextSize(16f);
                TypedValue normalTypedValue = ViewStyler.getInstance().resolveAttrValue(YQUserCourseWithLightVideoWatchLogActivity.this, R.attr.color_666666_7c7c7c);
                titleView.setNormalColor(ContextCompat.getColor(YQUserCourseWithLightVideoWatchLogActivity.this, normalTypedValue.resourceId));
                TypedValue selectTypedValue = ViewStyler.getInstance().resolveAttrValue(YQUserCourseWithLightVideoWatchLogActivity.this, R.attr.color_222222_e0e0e0);
                titleView.setSelectedColor(ContextCompat.getColor(YQUserCourseWithLightVideoWatchLogActivity.this, selectTypedValue.resourceId));
                // Unselected titles are drawn at 90% scale and grow toward full size as they
                // become selected.
                titleView.setMinScale(0.9f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per title, so tapping the second title selects page
                        // 1.
                        getViewPager(YQUserCourseWithLightVideoWatchLogActivity.this).setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // The bind happens before setCurrentItem, so the indicator follows the initial selection.
        ViewPagerHelper.bind(tabIndicator, viewPager);
        if (fromType == 3001) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Returns the pager field of the given activity; it is null until bindViews has run.
     */
    public static ViewPager getViewPager(YQUserCourseWithLightVideoWatchLogActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before initPages has built the list are dropped.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        // Every result goes to both pages whatever the request code, so each fragment also sees
        // codes it did not start.
        if (fragments.size() >= 2) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestart() {
        // Runs when the activity comes back from being stopped; only the light-video log at index
        // 1 is reloaded, through a cast to its concrete type.
        super.onRestart();
        if (fragments != null && fragments.size() != 0) {
            YQLightWatchLogFragment lightWatchLogFragment = ((YQLightWatchLogFragment) fragments.get(1));
            lightWatchLogFragment.loadWatchLogs();
        }
    }
}
