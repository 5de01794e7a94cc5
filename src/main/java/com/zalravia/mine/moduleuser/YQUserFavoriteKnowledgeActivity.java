/*
 * Shows the user's favorites in four tabs, written knowledge, interview knowledge, study cards and
 * short videos, paged by a ViewPager under a MagicIndicator tab strip. onCreate tags tracking with
 * a page id and an A/B value, binds the views and page listener, builds the fragments and
 * navigator, then clears the current map in MissionSession. Each page selection is logged with its
 * tab index, and the study card tab warns when the network is down. The "INTENT_FORWARD_TAG" extra
 * can open the study card tab directly, and onActivityResult sends each result to a single
 * fragment chosen by request code.
 */
package com.zalravia.mine.moduleuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalravia.map.missionmap.YQLearnCardFavoriteFragment;
import com.zalravia.mine.adapter.YQUserFavoriteKnowledgeSetPagerAdapter;

import app.abtest.AbTestManager;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.albedor.ActiveLogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/mine/favorite")
public class YQUserFavoriteKnowledgeActivity extends YQBaseActivity {
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private List<YQBaseFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 8600);
        // Adds the scene value to the tracking parameters; the page-change log reads those
        // parameters later through getTrackParams.
        setTrackParam("my_ab_test", AbTestManager.getScene19Value());
        setContentView(R.layout.activity_user_error_knowledge);
        initToolbar();
        showHomeAsUp();
        initViews();
        initPages();
        MissionSession.getInstance().setCurrentMap(null);
    }

    private void initViews() {
        tabIndicator = findViewById(com.zalravia.R.id.tabs);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        // Holds the caller's forward tag; getStringExtra returns null when it is absent, which the
        // TextUtils.isEmpty check in initPages covers.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {

                // Index 2 is the study card page, and only that tab shows the offline toast.
                if (position == 2 && !NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                }
                // tab_index is added to the tracking map, then the map is logged as operation
                // 8601; selecting the video tab, for example, records "3".
                Map<String, String> map = getTrackParams();
                map.put("tab_index", String.valueOf(position));
                ActiveLogHelper.logOperation(8601, map);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initPages() {
        // Order sets the page indices 0–3, which must match tabNames in initTabNavigator and the
        // indices used in onActivityResult.
        fragments = new ArrayList<>();

        YQUserWriteFavoriteKnowledgeFragment writeFavoriteKnowledgeFragment = YQUserWriteFavoriteKnowledgeFragment.newInstance();
        fragments.add(writeFavoriteKnowledgeFragment);

        YQUserInterviewFavoriteKnowledgeFragment interviewFavoriteKnowledgeFragment = YQUserInterviewFavoriteKnowledgeFragment.newInstance();
        fragments.add(interviewFavoriteKnowledgeFragment);

        YQLearnCardFavoriteFragment studyCardFavoriteFragment = YQLearnCardFavoriteFragment.newInstance();
        fragments.add(studyCardFavoriteFragment);

        YQUserVideoFavoriteFragment videoFavoriteFragment = YQUserVideoFavoriteFragment.newInstance();
        fragments.add(videoFavoriteFragment);

        YQUserFavoriteKnowledgeSetPagerAdapter adapter = new YQUserFavoriteKnowledgeSetPagerAdapter(this, getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        // With four pages and a limit of 2, up to two pages on each side of the current one stay
        // alive: from page 0, pages 1 and 2 are kept and page 3 is created when approached.
        viewPager.setOffscreenPageLimit(2);
        initTabNavigator();

        // Opening from "YQBelvaBexHomeFragment" lands on the study card tab. This runs after the
        // navigator is bound, so the indicator follows the selection.
        if (!TextUtils.isEmpty(emptyText) && emptyText.equals("YQBelvaBexHomeFragment")) {
            viewPager.setCurrentItem(2);
        }
    }

    private void initTabNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Parallel to fragments by index; getCount returns its length of four.
        int[] tabNames = new int[]{R.string.write_knowledge, R.string.interview_knowledge, R.string.title_activity_study_card, R.string.short_video};
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The theme attribute resolves to a resource id and then to a colour, so the bar
                // follows the active theme.
                TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(YQUserFavoriteKnowledgeActivity.this, R.attr.color_4bcbbe_4bcbbe_44b6fe_44b6fe);
                linePagerIndicator.setColors(ContextCompat.getColor(YQUserFavoriteKnowledgeActivity.this, typedValue.resourceId));
                //mode: MODE_WRAP_CONTENT|MODE_MATCH_EDGE|MODE_EXACTLY
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // With MODE_EXACTLY these values give an 11×3dp bar with 2dp rounded corners,
                // whatever the title width.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 11));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2));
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
                // With four tabs, a 1080px-wide screen gives each title 270px.
                titleView.setWidth(width / tabNames.length);
                titleView.setTextSize(16f);
                TypedValue normalTypedValue = ViewStyler.getInstance().resolveAttrValue(YQUserFavoriteKnowledgeActivity.this, R.attr.color_666666_7c7c7c);
                titleView.setNormalColor(ContextCompat.getColor(YQUserFavoriteKnowledgeActivity.this, normalTypedValue.resourceId));
                TypedValue selectTypedValue = ViewStyler.getInstance().resolveAttrValue(YQUserFavoriteKnowledgeActivity.this, R.attr.color_222222_e0e0e0);
                titleView.setSelectedColor(ContextCompat.getColor(YQUserFavoriteKnowledgeActivity.this, selectTypedValue.resourceId));
                // Unselected titles are drawn at 90% scale.
                titleView.setMinScale(0.9f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per title, so tapping the third title selects the
                        // study card page at index 2.
                        getViewPager(YQUserFavoriteKnowledgeActivity.this).setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Bound before initPages may call setCurrentItem(2), so the indicator starts on the right
        // tab.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * Returns the pager field of the given activity; it is null until initViews has run.
     */
    public static ViewPager getViewPager(YQUserFavoriteKnowledgeActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before initPages has built the list are dropped.
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        // Code 70 goes to written knowledge (index 0), 90 to study cards (index 2), and every
        // other code to interview knowledge (index 1); the video page at index 3 receives no
        // results here.
        if (requestCode == 70) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 90) {
            fragments.get(2).onActivityResult(requestCode, resultCode, data);
        } else {
            fragments.get(1).onActivityResult(requestCode, resultCode, data);
        }
    }
}
