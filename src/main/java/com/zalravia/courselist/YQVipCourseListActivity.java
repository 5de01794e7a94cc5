/*
 * Hosts a four-tab screen of VIP course lists: a ViewPager fed by YQVipCourseFragmentPagerAdapter,
 * with a MagicIndicator tab strip bound to it. onCreate records tracking params from the intent's
 * VIP id, then init wires the views, builds the indicator and picks the starting tab from intent
 * extras. The tab titles come from titleResIds, indexed by page position, so its length must match
 * the navigator count of 4. Tapping the toolbar title opens the user's course area, or hands off
 * to interceptFunctionFromActivity for visitors and for users without the stored agreement flag.
 */
package com.zalravia.courselist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.abtest.AbTestManager;
import app.util.CourseState;
import app.util.LocalStore;
import app.util.ViewStyler;
import app.privilege.exam.ExamTypeResolver;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/course_list/vip_list")
public class YQVipCourseListActivity extends YQBaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private MagicIndicator magicIndicator;
    private YQViewPager viewPager;
    private YQVipCourseFragmentPagerAdapter adapter;
    /**
     * Tab titles in page order; getTitleView indexes this array by position, so entries 0 to 3
     * must line up with the adapter's pages.
     */
    private int[] titleResIds = new int[]{R.string.certification_written, R.string.certification_interview,
    R.string.recruitment_written, R.string.recruitment_interview};

    /**
     * VIP id read from the intent in onCreate and used for the tracking params set there.
     */
    private int vipId;

    /**
     * Must run after setContentView, since every view here comes from findViewById; setupIndicator
     * needs viewPager assigned, and selectInitialPage needs the adapter attached before
     * setCurrentItem.
     */
    private void init() {
        initToolbar();
        showHomeAsUp();
        TextView titleView = findViewById(R.id.side_text_title);
        titleView.setText(R.string.my_course);
        titleView.setOnClickListener(this);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        magicIndicator = findViewById(com.zalravia.R.id.tabs);
        adapter = new YQVipCourseFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 4 with only four pages keeps every tab's fragment alive while switching,
        // instead of recreating it.
        viewPager.setOffscreenPageLimit(4);

        setupIndicator();
        selectInitialPage();

        setTrackParam("vip_status", YQUserPrivilege.getInstance().getModel().getVipStatus());
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode the navigator spreads the tabs over its full width instead of letting
        // them scroll; here that choice follows isDebugAccount.
        commonNavigator.setAdjustMode(isDebugAccount);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at four to match titleResIds; a larger count would index past the end of
                // the array.
                return 4;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                YQScaleTransitionPagerTitleView pagerTitleView = new YQScaleTransitionPagerTitleView(context);
                pagerTitleView.setText(titleResIds[position]);
                DisplayMetrics dm = new DisplayMetrics();
                YQVipCourseListActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Title text size in sp: 16 when isDebugAccount is set, 15 otherwise.
                float sizeSp = isDebugAccount ? 16 : 15;
                pagerTitleView.setTextSize(sizeSp);
                // Colors are resolved through theme attributes so they follow the active theme;
                // the resolved TypedValue's resourceId is the color resource passed to
                // ContextCompat.
                int normalColor = ContextCompat.getColor(
                        YQVipCourseListActivity.this,
                        ViewStyler.getInstance().resolveAttrValue(YQVipCourseListActivity.this,
                                R.attr.color_666666_7c7c7c).resourceId);
                int highLightColor = ContextCompat.getColor(
                        YQVipCourseListActivity.this,
                        ViewStyler.getInstance().resolveAttrValue(YQVipCourseListActivity.this,
                                R.attr.color_222222_e0e0e0).resourceId);
                pagerTitleView.setNormalColor(normalColor);
                pagerTitleView.setSelectedColor(highLightColor);
                // Unselected titles shrink to 90% and scale back up as they become selected.
                pagerTitleView.setMinScale(0.9f);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the final parameter captured by this listener, so each title
                        // jumps to its own page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                int pageIndicatorColor = ContextCompat.getColor(
                        YQVipCourseListActivity.this,
                        ViewStyler.getInstance().resolveAttrValue(YQVipCourseListActivity.this,
                                R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId);
                indicator.setColors(pageIndicatorColor);
                // MODE_EXACTLY fixes the line at the 11dp set below instead of stretching it to
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // An accelerating start and a decelerating end make the line stretch and then
                // catch up as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the ViewPager's scroll and selection events so the indicator follows
        // swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Example: an intent carrying position 2 opens tab 2 whatever the exam type; without that
     * extra the default -1 means ExamTypeResolver's result is used, computed from the VIP id (0 if
     * absent) and the exam type string.
     */
    private void selectInitialPage() {
        int vipId = getIntent().getIntExtra("INTENT_VIP_ID", 0);
        String examType = getIntent().getStringExtra("INTENT_EXAM_TEST_TYPE");
        int defaultPage = new ExamTypeResolver(YQVipCourseListActivity.this).resolveExamType(vipId, examType);
        // An explicit tab position from the intent wins over the one resolved from the exam type.
        int currentPage = getIntent().getIntExtra("INTENT_EXAM_TEST_TYPE_POSITION", -1) != -1 ?
                getIntent().getIntExtra("INTENT_EXAM_TEST_TYPE_POSITION", -1) : defaultPage;
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar title registers this listener, which happens in init.
        if (v.getId() == R.id.side_text_title) {
            // Users who are not visitors and have the stored agreement flag go on to their
            // courses; everyone else is routed to interceptFunctionFromActivity.
            boolean readAgreement = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false);
            if (!isVisitor && readAgreement) {
                // Marks the course query as loaded in the shared CourseState before leaving this
                // screen.
                CourseState.getInstance().setCourseQueryLoaded(true);
                if (AbTestManager.isScene19On()) {
                    // NEW_TASK combined with CLEAR_TASK discards the current task, so the home
                    // screen opens as the new root.
                    ARouter.getInstance().build("/homeactivity/home")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withString("INTENT_FORWARD_TAG", emptyText)
                            .withBoolean("INTENT_FROM_COURSE_ORIGIN", true)
                            .withBoolean("INTENT_FROM_MINE", true)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/my_course/container")
                            .withString("INTENT_FORWARD_TAG", "YQCourseFragment")
                            .withBoolean("INTENT_FROM_COURSE_ORIGIN", true)
                            .navigation();
                }
            } else {
                interceptFunctionFromActivity(this, 997);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking params are set before the layout is inflated and before init runs.
        setTrackParam("page_id", 6300);
        setContentView(R.layout.activity_vip_course_list);
        // A missing extra yields 0, which is then passed to getVipBeanByVipId for the vip_status
        // param.
        vipId = getIntent().getIntExtra("INTENT_VIP_ID", 0);
        setTrackParam("vip_status", YQUserPrivilege.getInstance().getModel()
                .getVipStatus(YQUserPrivilege.getInstance().getModel().getVipBeanByVipId(vipId)));
        setTrackParam("vip_id", vipId);
        // init runs after setContentView because it looks up its views in that layout.
        init();
    }


}
