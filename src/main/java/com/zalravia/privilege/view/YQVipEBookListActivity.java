/*
 * Shows four e-book list tabs (certification written, certification interview, recruitment
 * written, recruitment interview) in a ViewPager, with a MagicIndicator tab strip above it.
 * onCreate works out the starting tab from intent extras and binds the views. It then builds the
 * pages through reloadPage, setupFragments, setupViewPager and initIndicator, and finally fetches
 * VIP lists if none are cached. Swiping or tapping a tab updates currentIndex and asks that tab's
 * fragment to refresh its books. Results from screens opened with request codes 99 and 100 are
 * passed on to the fragments. The fragments and titles lists are shared state that is rebuilt on
 * every reload.
 */
package com.zalravia.privilege.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQScaleTransitionPagerTitleView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipListModel;
import com.zalravia.privilege.adapter.YQEBookListFragmentPagerAdapter;

import app.util.DeviceInfo;
import app.cache.EBookLastReadDao;
import app.privilege.exam.ExamTypeResolver;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.jetbrains.annotations.NotNull;

@Route(path = "/privilege/e_book_list")
public class YQVipEBookListActivity extends YQBaseActivity {

    private MagicIndicator indicator;
    private YQViewPager viewPager;

    private List<String> titles;
    private List<YQVipEBookListFragment> fragments;
    /**
     * A single holder reused for every theme attribute lookup; each resolveAttribute call
     * overwrites it, so resourceId must be read immediately after the call that filled it.
     */
    private final TypedValue themeValue = new TypedValue();

    private View emptyView;
    /**
     * Selected tab index, 0 to 3. It starts from the intent, is updated by onPageSelected, and is
     * also the key for the last-read lookup in refreshFragments.
     */
    private int currentIndex;
    private boolean fillTabWidth;

    /**
     * Only the reload button is handled; it rebuilds the pages from scratch.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.button_reload) {
            reloadPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 6400);
        setTrackParam("vip_status", YQUserPrivilege.getInstance().getModel().getVipStatus());
        setContentView(R.layout.activity_vip_e_book_list);

        // Resolved before reloadPage because setupFragments uses currentIndex to choose the
        // initial page.
        currentIndex = resolveEBookListType();
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        // Must run before reloadPage, since showEmptyState and setupFragments use emptyView,
        // viewPager and indicator.
        bindViews();
        reloadPage();
        requestVipLists();
    }

    /**
     * Toggles the loading indicator, forces the content visible and the failure view hidden, then
     * recreates all fragments and titles.
     */
    private void reloadPage() {
        super.showLoading();
        showEmptyState(false);
        super.hideLoading();
        showEmptyState(false);
        setupFragments();
    }

    private void requestVipLists() {
        // The network request is made only when the privilege singleton has no VIP list model yet.
        if (YQUserPrivilege.getInstance().getVipListModel() == null) {
            Injection.providePrivilegeRepository().getVipLists(new YQICourseCallback<YQVipListModel>() {
                @Override
                public void onSuccess(YQVipListModel vipListModel) {

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Follows titles, which setupFragments fills before it calls initIndicator.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Resolves a theme-dependent colour attribute with resolveRefs true, so resourceId
                // names the actual colour resource for the current theme.
                getTheme().resolveAttribute(R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe, themeValue, true);
                indicator.setColors(ContextCompat.getColor(YQVipEBookListActivity.this, themeValue.resourceId));
                // MODE_EXACTLY draws the line at the fixed 11dp width set below instead of
                // stretching it to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 11));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The leading edge accelerates and the trailing edge decelerates, so during a
                // swipe the line stretches toward the next tab and then catches up.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                YQScaleTransitionPagerTitleView mainCategoryPagerTitleView =
                        new YQScaleTransitionPagerTitleView(context);
                mainCategoryPagerTitleView.setText(titles.get(index));
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                // 平分屏幕宽度
                if (isDebugAccount) {
                    // Equal split of the screen, e.g. 1080 px over 4 titles gives each tab 270 px;
                    // otherwise the title keeps its natural width.
                    mainCategoryPagerTitleView.setWidth(DeviceInfo.getInstance().getScreenWidth()
                            / titles.size());
                }
                mainCategoryPagerTitleView.setTextSize(15);
                getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, themeValue, true);
                mainCategoryPagerTitleView.setNormalColor(ContextCompat.getColor(YQVipEBookListActivity.this, themeValue.resourceId));
                getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, themeValue, true);
                mainCategoryPagerTitleView.setSelectedColor(ContextCompat.getColor(YQVipEBookListActivity.this, themeValue.resourceId));
                // Unselected titles shrink to 90% and grow back to full size as they become
                // selected.
                mainCategoryPagerTitleView.setMinScale(0.9f);
                mainCategoryPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager; the page-change listener below then updates the
                        // indicator and refreshes the fragment.
                        viewPager.setCurrentItem(index);
                    }
                });
                return mainCategoryPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Forwards pager events so the tab strip follows swipes as well as taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Set before loadCurrentFragment, which reads currentIndex to pick the fragment to
                // refresh.
                currentIndex = position;
                indicator.onPageSelected(position);
                YQVipEBookListActivity.this.loadCurrentFragment();
            }
        });
    }

    private void bindViews() {
        viewPager = (YQViewPager) findViewById(com.zalravia.R.id.view_pager);
        indicator = (MagicIndicator) findViewById(com.zalravia.R.id.tabs);
        emptyView = findViewById(R.id.empty_view_fail);
    }

    private void setupFragments() {
        // A finishing activity should not get a new adapter and fragments.
        if (isFinishing()) {
            return;
        }

        // Fresh lists on every call; the adapter is given these same list objects.
        fragments = new ArrayList<>(4);
        titles = new ArrayList<>(4);

        // 此时创建四个fragment,同时传值 type_name
        YQVipEBookListFragment fragment1 =
                YQVipEBookListFragment.newInstance(getString(R.string.teacher_certification),
                        getString(R.string.exam_written), 0);
        YQVipEBookListFragment fragment2 =
                YQVipEBookListFragment.newInstance(getString(R.string.teacher_certification),
                        getString(R.string.exam_interview), 1);
        YQVipEBookListFragment fragment3 =
                YQVipEBookListFragment.newInstance(getString(R.string.teacher_recruitment),
                        getString(R.string.exam_written), 2);
        YQVipEBookListFragment fragment4 =
                YQVipEBookListFragment.newInstance(getString(R.string.teacher_recruitment),
                        getString(R.string.exam_interview), 3);


        // Add order must match the titles order below and the index passed to newInstance, so that
        // tab i shows fragment i.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);

        titles.add(this.getString(R.string.certification_written));
        titles.add(this.getString(R.string.certification_interview));
        titles.add(this.getString(R.string.recruitment_written));
        titles.add(this.getString(R.string.recruitment_interview));

        // The adapter and listener are attached before setCurrentItem. A start index of 2 then
        // fires onPageSelected(2), which moves the indicator and refreshes that fragment; a start
        // index of 0 is already current, so no callback fires.
        setupViewPager();
        initIndicator();
        // 起始位置为进入页面时解析出的分类
        viewPager.setCurrentItem(currentIndex);
    }

    private void setupViewPager() {
        YQEBookListFragmentPagerAdapter adapter = new YQEBookListFragmentPagerAdapter(getSupportFragmentManager(),
                fragments,
                titles);
        viewPager.setAdapter(adapter);
        // A limit of 4 exceeds the 3 neighbours of any page, so all four fragments stay alive and
        // the broadcast updates reach each one.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 with RESULT_OK marks the last-read book; code 99 refreshes VIP status whatever
        // the result code; code 100 with result 70 updates one book's expiry from extras that
        // default to 0.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshFragments();
        } else if (requestCode == 99) {
            reloadFragmentData();
        } else if (requestCode == 100 && resultCode == 70) {
            if (data != null) {
                int ebookId = data.getIntExtra("INTENT_EBOOK_ID", 0);
                long expiredTime = data.getLongExtra("INTENT_EBOOK_EXPIRED_TIME", 0);
                updateEBookExpiry(ebookId, expiredTime);
            }
        }
    }

    private void updateEBookExpiry(int ebookId, long expiredTime) {
        // Sent to every tab, because the changed book can appear in any of them.
        for (YQVipEBookListFragment fragment : fragments) {
            fragment.updateExpiration(ebookId, expiredTime);
        }
    }

    private void refreshFragments() {
        // Guards against no fragments yet or an index past the list. The last-read id is looked up
        // for the current tab and then marked in every fragment; for example, tab 2 reads
        // getLastRead(2) and applies it to all four.
        if (fragments == null || fragments.size() <= currentIndex) {
            return;
        }
        int lastRead = EBookLastReadDao.getInstance().getLastRead(currentIndex);
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).markLastRead(lastRead);
        }
    }

    private void reloadFragmentData() {
        YQUserPrivilege.getInstance().getModel();
        // Each fragment first shows and then refreshes its VIP status display.
        for (YQVipEBookListFragment fragment : fragments) {
            fragment.showVipStatus();
            fragment.refreshVipStatus();
        }
    }

    private void showEmptyState(boolean showFail) {
        // true shows the failure view alone; false hides it and shows the pager and tab strip.
        if (showFail) {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull @NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds only when no fragments exist, so a restore does not replace a set that onCreate
        // already built.
        if (fragments == null || fragments.isEmpty()) {
            reloadPage();
        }
    }

    private void loadCurrentFragment() {
        // The bounds check keeps a stale or out-of-range index from throwing.
        if (fragments != null && fragments.size() > currentIndex) {
            fragments.get(currentIndex).refreshBooks();
        }
    }

    private int resolveEBookListType() {

        // Missing extras give 0 and null; ExamTypeResolver turns the VIP id and tab name into the
        // starting tab index.
        int vipId = getIntent().getIntExtra("INTENT_VIP_ID", 0);
        String tabName = getIntent().getStringExtra("INTENT_EXAM_TEST_TYPE");
        return new ExamTypeResolver(this).resolveExamType(vipId, tabName);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, behaves as back.
        super.onBackPressed();
        return true;
    }
}
