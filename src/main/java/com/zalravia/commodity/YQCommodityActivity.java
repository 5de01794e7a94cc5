/*
 * Shows two tabbed pages of commodity fragments in a ViewPager, one for certification and one for
 * recruitment, and picks the starting tab from the exam stored in the user session. init builds
 * the fragment list and the title list in the same tab order, wires the pager adapter and the
 * TabLayout, resolves the tab icons, and then attaches a custom view to each tab. createTabView
 * reads titles, tabIconResIds and selectedIndex, so all three must be filled before it runs. The
 * tab listener keeps selectedIndex current, and onActivityResult uses it to forward results to the
 * fragment on the visible tab.
 */
package com.zalravia.commodity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.R;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Route(path = "/commodity/shop")
public class YQCommodityActivity extends YQBaseActivity {

    /**
     * Tab positions double as indices into fragments, titles and tabIconResIds, so their order
     * must match what addFragments and addTitles append.
     */
    public final int TAB_CERTIFICATION = 0;

    public final int TAB_RECRUITMENT = 1;

    /**
     * Position of the current tab. init sets it first, and the tab listener updates it afterwards.
     */
    private int selectedIndex;

    private List<YQCommodityFragment> fragments;

    private List<String> titles;

    /**
     * Drawable resource ids indexed by tab position, filled by loadTabIcons.
     */
    private int[] tabIconResIds;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void init() {
        initToolbar();
        showHomeAsUp();

        ViewPager viewPager = findViewById(R.id.view_pager);
        // Fragments and titles are appended in the same order, so the adapter pairs page 0 with
        // the certification title and page 1 with the recruitment title.
        fragments = addFragments(new ArrayList<>());
        titles = new ArrayList<>();
        addTitles(titles);
        YQBasePagerAdapter pagerAdapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 2 keeps the other page's fragment attached while the user switches between
        // the two tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so getTabAt for both positions is
        // expected to be non-null below.
        tabLayout.setupWithViewPager(viewPager);
        // This has to run before createTabView, which reads tabIconResIds.
        loadTabIcons();

        // The recruitment tab opens only when the session exam is non-empty and equals the
        // recruitment string. No exam, or any other exam, opens certification.
        if (!TextUtils.isEmpty(UserSession.getInstance().getExam()) && isTeacherRecruitment()) {
            selectedIndex = TAB_RECRUITMENT;
        } else {
            selectedIndex = TAB_CERTIFICATION;
        }

        // The custom views are created after selectedIndex is set, so the starting tab's title and
        // icon are marked selected from the start.
        Objects.requireNonNull(tabLayout.getTabAt(TAB_CERTIFICATION)).setCustomView(createTabView(TAB_CERTIFICATION));

        Objects.requireNonNull(tabLayout.getTabAt(TAB_RECRUITMENT)).setCustomView(createTabView(TAB_RECRUITMENT));

        // The listener is added only after this switch, and the selected state was already applied
        // by createTabView.
        viewPager.setCurrentItem(selectedIndex);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeping selectedIndex in sync lets onActivityResult reach the fragment that is
                // currently shown.
                selectedIndex = tab.getPosition();
                // getCustomView is non-null here because both tabs received a custom view in init.
                viewPager.setCurrentItem(tab.getPosition());
                ((TextView) tab.getCustomView().findViewById(com.zalravia.R.id.text_title)).setSelected(true);
                ((ImageView) tab.getCustomView().findViewById(com.zalravia.R.id.ic_title)).setSelected(true);
            }

            // Clears the selected state on the title and icon of the tab that lost selection.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(com.zalravia.R.id.text_title)).setSelected(false);
                ((ImageView) tab.getCustomView().findViewById(com.zalravia.R.id.ic_title)).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadTabIcons() {
        // The array is sized for the two tab positions.
        tabIconResIds = new int[2];

        TypedValue certificationValue = resolveTabIcon(TAB_CERTIFICATION);
        tabIconResIds[TAB_CERTIFICATION] = certificationValue.resourceId;

        TypedValue recruitmentValue = resolveTabIcon(TAB_RECRUITMENT);
        tabIconResIds[TAB_RECRUITMENT] = recruitmentValue.resourceId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the visible tab's fragment before the base class handles it.
        fragments.get(selectedIndex).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, which looks up view_pager and tabs.
        setContentView(com.zalravia.R.layout.commodity_course_layout);

        init();
    }

    /**
     * The index must be 0 or 1, and titles and tabIconResIds must already be filled. The view is
     * marked selected only for the current tab.
     */
    public View createTabView(int index) {
        View tabView = LayoutInflater.from(this).inflate(com.zalravia.R.layout.item_tab, null);
        TextView title = tabView.findViewById(com.zalravia.R.id.text_title);
        title.setText(titles.get(index));
        title.setSelected(index == selectedIndex);

        ImageView icon = tabView.findViewById(com.zalravia.R.id.ic_title);
        icon.setImageResource(tabIconResIds[index]);
        icon.setSelected(index == selectedIndex);

        return tabView;
    }

    /**
     * Returns false for an empty exam without comparing. Otherwise it is true only on an exact
     * match with the recruitment string.
     */
    public boolean isTeacherRecruitment() {
        String exam = UserSession.getInstance().getExam();

        return !TextUtils.isEmpty(exam) && exam.equals(getString(com.zalravia.R.string.teacher_recruitment));
    }

    /**
     * Appends two fragments, certification then recruitment, to the given list and returns the
     * same list. Each fragment gets an exam name, the written-exam label and a section title.
     */
    public List<YQCommodityFragment> addFragments
            (List<YQCommodityFragment> commodityFragments) {
        commodityFragments
                .add(YQCommodityFragment.newInstance(getString(com.zalravia.R.string.teacher_certification),
                        getString(com.zalravia.R.string.exam_written),
                        getString(com.zalravia.R.string.certification_written)));
        commodityFragments
                .add(YQCommodityFragment.newInstance(getString(com.zalravia.R.string.teacher_recruitment),
                        getString(com.zalravia.R.string.exam_written),
                        getString(com.zalravia.R.string.recruitment_written)));

        return commodityFragments;
    }

    /**
     * Besides appending the two titles in tab order, this also stores the list in the titles
     * field.
     */
    public void addTitles(List<String> mTitles) {
        titles = mTitles;

        mTitles.add(getString(com.zalravia.R.string.certification_written));
        mTitles.add(getString(com.zalravia.R.string.recruitment_written));
    }

    /**
     * For either known position, this resolves the trophy attribute from the current theme and
     * follows references to reach a resource id. For any other position it returns a fresh
     * TypedValue whose resourceId is 0.
     */
    public TypedValue resolveTabIcon(int position) {
        TypedValue value = new TypedValue();

        if (position == TAB_CERTIFICATION || position == TAB_RECRUITMENT) {
            if (isDebugAccount) {
                getTheme().resolveAttribute(com.zalravia.R.attr.recite_icon_trophy, value, true);
            } else {
                getTheme().resolveAttribute(com.zalravia.R.attr.recite_icon_trophy, value, true);
            }
        }

        return value;
    }
}
