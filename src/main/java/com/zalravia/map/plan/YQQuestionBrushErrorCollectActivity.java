/*
 * Hosts two pager tabs, the error book and the favorites list, each built from the MISSION_ID
 * extra. A MagicIndicator navigator is bound to the ViewPager to switch between them. A result
 * that is RESULT_OK and whose request code equals the first fragment's selectedFilter posts a plan
 * refresh event and closes the screen. Both the toolbar back button and the hardware back key go
 * through goBackToBank, which may reopen the bank screen before finishing.
 */
package com.zalravia.map.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQFragmentViewPagerAdapter;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;

import app.util.MissionSession;
import app.core.common.util.ResourceResolver;
import app.event.EventPoster;
import app.user.UserSession;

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

@Route(path = "/question/bank_error_collect")
public class YQQuestionBrushErrorCollectActivity extends YQBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Parallel to fragments: index 0 is the error book and index 1 is the favorites, matching the
     * pages of the pager adapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private int missionId;
    private String examArr, examTypeArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank_error_collect);

        // Defaults to 0 when the extra is absent. The same id is passed to the favorites fragment
        // as its map id.
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        examArr = getIntent().getStringExtra("INTENT_EXAM_ARR");
        examTypeArr = getIntent().getStringExtra("INTENT_EXAM_TYPE_ARR");

        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_bank_back);
        tabIndicator = findViewById(R.id.bank_tab);
        viewPager = findViewById(R.id.bank_view_pager);

        backButton.setOnClickListener(this);

        initTabs();
    }

    private void initTabs() {

        titles.add("错题集");
        titles.add("收藏夹");

        fragments.add(YQQuestionBrushErrorFragment.newInstance(missionId));
        // newInstance stores the id in the fragment's arguments, and the fragment reads it back in
        // its onCreate.
        fragments.add(YQQuestionBrushCollectFragment.newInstance(missionId));

        CommonNavigator commonNavigator = new CommonNavigator(YQQuestionBrushErrorCollectActivity.this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, which must stay the same length as fragments so
                // that each tab has a page.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(YQQuestionBrushErrorCollectActivity.this,
                        ResourceResolver.getInstance().resolveAttrValue(YQQuestionBrushErrorCollectActivity.this,
                                R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe).resourceId));
                // MODE_EXACTLY makes the indicator use the explicit 11dp line width set below.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                YQScaleTransitionPagerTitleView pagerTitleView = new YQScaleTransitionPagerTitleView(context);
                pagerTitleView.setText(titles.get(position));
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int widthPix = dm.widthPixels;
                // Each title takes half the screen width, so the two tabs together span the full
                // width. This halving assumes exactly two tabs.
                pagerTitleView.setWidth(widthPix / 2);
                pagerTitleView.setTextSize(15f);
                pagerTitleView.setNormalColor(ContextCompat.getColor(YQQuestionBrushErrorCollectActivity.this,
                        ResourceResolver.getInstance().resolveAttrValue(YQQuestionBrushErrorCollectActivity.this,
                                R.attr.color_666666_7c7c7c).resourceId));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(YQQuestionBrushErrorCollectActivity.this,
                        ResourceResolver.getInstance().resolveAttrValue(YQQuestionBrushErrorCollectActivity.this,
                                R.attr.color_222222_e0e0e0).resourceId));
                // Unselected titles shrink to 90% scale.
                pagerTitleView.setMinScale(.9f);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager. The bind call below keeps the indicator
                        // in step when the user swipes between pages.
                        viewPager.setCurrentItem(position);
                    }
                });
                return pagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
        YQFragmentViewPagerAdapter adapter = new YQFragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the error-book fragment at index 0 is checked. The request code is compared with
        // that fragment's selectedFilter field.
        if (fragments != null && fragments.get(0) != null) {
            if (fragments.get(0) instanceof YQQuestionBrushErrorFragment && requestCode == ((YQQuestionBrushErrorFragment) fragments.get(0)).selectedFilter && resultCode == RESULT_OK) {
                EventPoster.getInstance().postQuestionBankPlanRefresh();
                finish();
            }
        }
        // super is called on every path, including after finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void goBackToBank() {
        // Only during a paid night mission does going back post the bank-plan finish event and
        // reopen the bank screen. The exam and test type for that screen come from UserSession,
        // not from the extras read in onCreate. finish() runs in every case.
        if (MissionSession.getInstance().isPayMissionNight()) {
            EventPoster.getInstance().postQuestionBankPlanFinish();
            ARouter.getInstance()
                    .build("/question/bank")
                    .withInt("MISSION_ID", missionId)
                    .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
                    .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
                    .withBoolean("INTENT_FROM_PAY_MAP", false)
                    .navigation(YQQuestionBrushErrorCollectActivity.this);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_bank_back) {
            goBackToBank();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToBank();
            // Returning true consumes the back key, so the default back handling does not also run
            // after goBackToBank.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
