/*
 * Shows two tabbed pages of mission types, one for teacher certification and one for teacher
 * recruitment, each with its own title and a theme-resolved icon. setupTabs builds the fragment
 * list and the title list in the same index order and hands both to a pager adapter. It then links
 * the pager to the TabLayout and replaces each tab with a custom view. The starting tab comes from
 * the user's stored exam, and activity results are passed to the fragment at that starting index.
 */
package com.zalravia.activity.questions;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.fragment.YQMissionTypeFragment;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import app.util.ViewStyler;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQMissionTypeActivity extends BaseActivity {

    /**
     * Index 0 is the certification fragment and index 1 is the recruitment fragment, matching
     * titles and tabIcons by position.
     */
    List<YQMissionTypeFragment> fragments;

    private List<String> titles;
    private int[] tabIcons;
    /**
     * Stays 0 when the user has no stored exam, so the certification tab is then the starting
     * page.
     */
    int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_course_layout);
        setupTabs();
    }

    private void setupTabs() {
        initToolbar();
        initStatusBar();

        ViewPager viewPager = findViewById(R.id.view_pager);

        fragments = new ArrayList<>();
        fragments.add(createFragment(true));
        fragments.add(createFragment(false));

        titles = new ArrayList<>();
        titles.add(getTabTitle(true));
        titles.add(getTabTitle(false));

        YQBasePagerAdapter adapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With only two pages, a limit of 5 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Icons must be resolved before createTabView runs, because it reads tabIcons by index.
        loadTabIcons();

        // Users preparing for teacher recruitment start on the second tab
        if (!TextUtils.isEmpty(YQUserInfo.getInstance().getExam())) {
            // Matches the exam against the recruitment string; any other non-empty exam selects
            // tab 0.
            if (YQUserInfo.getInstance().getExam().equals(getString(R.string.teacher_recruitment))) {
                currentTab = 1;
            } else {
                currentTab = 0;
            }
        }

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set only
        // after it runs or they would be lost.
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));

        viewPager.setCurrentItem(currentTab);
        tabLayout.addOnTabSelectedListener(new TabPageSelectListener(this, viewPager));
    }

    private void loadTabIcons() {
        tabIcons = new int[2];
        tabIcons[0] = getTabIconAttr(true).resourceId;
        tabIcons[1] = getTabIconAttr(false).resourceId;
    }

    /**
     * The flag decides which string set the fragment gets, and it is also passed on as the
     * fragment's last argument.
     */
    private YQMissionTypeFragment createFragment(boolean isSubject1) {
        YQMissionTypeFragment fragment;
        if (isSubject1) {
            fragment = YQMissionTypeFragment.newInstance(getString(R.string.teacher_certification)
                    , getString(R.string.exam_written)
                    , getString(R.string.certification_written), true);
        } else {
            fragment = YQMissionTypeFragment.newInstance(getString(R.string.teacher_recruitment)
                    , getString(R.string.exam_written)
                    , getString(R.string.recruitment_written), false);
        }

        return fragment;
    }

    /**
     * Resolves a theme attribute, so the icon resource can differ between themes; the caller keeps
     * only its resourceId.
     */
    private TypedValue getTabIconAttr(boolean isSubject1)
    {
        TypedValue typedValue;
        if (isSubject1) {
            typedValue = ViewStyler.getInstance().resolveAttr(this, R.attr.act_mission_type_tab_certification_icon);
        } else {
            typedValue = ViewStyler.getInstance().resolveAttr(this, R.attr.act_mission_type_tab_recruitment_icon);
        }
        return typedValue;
    }

    private String getTabTitle(boolean isSubject1)
    {
        String title;
        if (isSubject1) {
            title = getString(R.string.certification_written);
        } else {
            title = getString(R.string.recruitment_written);
        }
        return title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends the result to the fragment at currentTab first, then lets the base class handle
        // it.
        fragments.get(currentTab).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a tab view from titles and tabIcons at the same index and marks the text and icon
     * selected only for the starting tab; index must be 0 or 1.
     */
    public View createTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);

        TextView tab1 = view.findViewById(R.id.text_title);
        tab1.setText(titles.get(index));
        tab1.setSelected(index == currentTab);

        ImageView imageView = view.findViewById(R.id.ic_title);
        imageView.setImageDrawable(ContextCompat.getDrawable(this, tabIcons[index]));
        imageView.setSelected(index == currentTab);
        return view;
    }
}
