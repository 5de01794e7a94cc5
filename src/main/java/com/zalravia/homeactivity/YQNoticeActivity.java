/*
 * Screen reached through the notice route that either forwards a push-notice URL and closes, or
 * shows a one-tab pager holding a YQRecommendFragment. onCreate checks the TO_NOTICE extra: when
 * it is present, openNoticeUrl handles it and the activity finishes without setting a layout, so
 * init never runs. Otherwise init builds the pager, the tab and its custom view. It also fills
 * fragments, tabTitles, tabLayout and currentTab, which onActivityResult, onRestart and
 * hideUnreadDot read later.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;

import app.core.common.util.ResourceResolver;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/homeactivity/notice")
public class YQNoticeActivity extends YQBaseActivity {

    public static final boolean $assertionsDisabled$ = false;
    private int currentTab;
    private List<YQRecommendFragment> fragments;
    private List<String> tabTitles;
    private TabLayout tabLayout;

    @Override
    public void onServiceChat(String extraQueueInfo) {

        super.onServiceChat(extraQueueInfo);
        // IS_HAS_EXTRA_QUEUE_INFO is the opposite of isDebugAccount, and only debug accounts get
        // the consult-chooser flag. navigation is called only after every extra is set.
        Postcard postcard = ARouter
                        .getInstance()
                        .build("/service/chat")
                        .withString("INTENT_CODE_COURSE_NAME", this.customerServiceName)
                        .withString("extra_queue_info", extraQueueInfo)
                        .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", !this.isDebugAccount)
                        .withString("INTENT_FORWARD_TAG", "YQMineActivity");

        if (isDebugAccount) {
            postcard.withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", true);
        }

        postcard.navigation();
    }

    public void init() {

        initToolbar();
        showHomeAsUp();
        this.emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        TypedValue colorTbmt = new TypedValue();
        getTheme().resolveAttribute(
                R.attr.color_ffffff_121212, colorTbmt, true);
        setActionBarColor(colorTbmt.resourceId);
        ViewPager viewPager = findViewById(com.zalravia.R.id.view_pager);
        this.fragments = new ArrayList<>();
        // One fragment created with argument "1"; tabTitles holds one entry at the same index,
        // which is how the pager adapter pairs them.
        this.fragments.add(createFragment("1"));
        this.tabTitles = new ArrayList<>();
        this.tabTitles.add(getString(R.string.notice));
        YQBasePagerAdapter basePagerAdapter = new YQBasePagerAdapter(getSupportFragmentManager(), this.fragments, this.tabTitles);
        // The limit of 5 is above the single page, so the page is kept alive rather than
        // recreated.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(basePagerAdapter);
        this.tabLayout = findViewById(com.zalravia.R.id.tabs);
        this.tabLayout.setupWithViewPager(viewPager);
        // currentTab must be set before createTabView, which reads it to mark the selected title.
        this.currentTab = 0;
        // Runs after setupWithViewPager, which creates the tabs from the adapter; before that,
        // getTabAt(0) would have no tab.
        this.tabLayout.getTabAt(0).setCustomView(createTabView(0));
        viewPager.setCurrentItem(this.currentTab);
    }

    /**
     * Forwards the result to the current fragment before super; this relies on init having filled
     * fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        (this.fragments.get(this.currentTab)).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        if (!this.isDebugAccount) {
            // The result is set before super.onBackPressed finishes, and only for non-debug accounts.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("TO_NOTICE") != null) {
            openNoticeUrl(getIntent().getStringExtra("TO_NOTICE"), true);
            finish();
        } else {
            setContentView(R.layout.activity_notice);
            init();
        }
    }

    @Override
    public void onRestart() {

        super.onRestart();
        // Only tab 0 exists, so this asks that fragment to recollect its recommend ad ids each
        // time the activity restarts.
        if (this.currentTab == 0) {
            (this.fragments.get(this.currentTab)).collectRecommendAdIds();
        }
    }

    /**
     * Inflates the tab layout with no parent, gives the dot its themed read-icon background and
     * selects the title when position is currentTab. The dot is hidden for position 0.
     */
    public View createTabView(int position) {

        TextView textView;
        View v = getLayoutInflater().inflate(R.layout.item_tab_notice, null);
        TextView txt_title = v.findViewById(R.id.text_title);
        TextView text_circle = v.findViewById(R.id.circle_notice);
        text_circle.setBackground(ContextCompat.getDrawable(this, ResourceResolver.getInstance()
                .resolveAttrValue(this, R.attr.act_notice_item_read_icon).resourceId));
        txt_title.setText(this.tabTitles.get(position));
        if (position == this.currentTab) {
            textView = txt_title;
            textView.setSelected(true);
        } else {
            textView = txt_title;
        }
        if (position == 0) {
            text_circle.setVisibility(View.GONE);
        }
        return v;
    }

    public void openNoticeUrl(String url, boolean isShare) {

        // Reads the TO_NOTICE extra from the intent again and tries the deep-link handler first.
        // Only when that returns false does it open the web-view route with sharing enabled.
        boolean isOpenDeepLinkSuccess = new YQAdsDeepLinkActivity(this, "极光推送通知", null).handleUrl(getIntent().getStringExtra("TO_NOTICE"));
        if (!isOpenDeepLinkSuccess) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "极光推送通知")
                    .withString("URL", getIntent().getStringExtra("TO_NOTICE"))
                    .withBoolean("INTENT_SHARE", true)
                    .navigation();
        }
    }

    public YQRecommendFragment createFragment(String str) {

        return YQRecommendFragment.newInstance(str);
    }

    @SuppressLint("SetTextI18n")
    public void hideUnreadDot() {

        // Hides the dot in tab 0's custom view, which createTabView built during init.
        if (this.currentTab == 0) {
            ((TextView) this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.circle_notice)).setVisibility(View.GONE);
        }
    }
}
