/*
 * Presents four course list tabs in a ViewPager linked to a TabLayout, and opens on the tab that
 * matches the exam and test type stored in UserInfo. initViews builds the fragments and titles,
 * loads the icons, picks selectedTab and then builds the custom tab views. Those views read
 * selectedTab, tabTitles and tabIcons, so all three must be set first. Results from started
 * activities go to the fragment at selectedTab, and tapping the top bar sends request 122 handled
 * by responseListener.
 */
package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.calvivo.civilserviceexam.fragment.CourseTabFragment;
import com.calvivo.civilserviceexam.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseAddActivity extends BaseActivity4 implements View.OnClickListener {

    /**
     * Handles the 122 response sent when the top bar is tapped.
     */
    public Response.Listener<JSONObject> responseListener = new CourseStoreResponseListener(this);
    private List<CourseTabFragment> fragments;
    private List<String> tabTitles;
    private int[] tabIcons;

    /**
     * Index 0 to 3 of the open tab; stays 0 when UserInfo has no exam.
     */
    int selectedTab;

    private int tabTextColorRes;
    private int tabBackgroundRes;

    /**
     * Reuses one TypedValue for both lookups; each resource id is copied out before the next
     * resolveAttribute overwrites it.
     */
    private void applyTopBarStyle() {
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.id_title_bar_order);
        TextView backButton = (TextView) findViewById(R.id.id_course_add_back);
        TypedValue typedValue = new TypedValue();
        // The whole top bar is clickable and handled by onClick here.
        topBar.setOnClickListener(this);
        getTheme().resolveAttribute(R.attr.colorText, typedValue, true);
        tabTextColorRes = typedValue.resourceId;
        backButton.setTextColor(getResources().getColor(tabTextColorRes));

        getTheme().resolveAttribute(R.attr.colorTintOnMain, typedValue, true);
        tabBackgroundRes = typedValue.resourceId;
        topBar.setBackgroundColor(getResources().getColor(tabBackgroundRes));
    }

    private void initViews() {
        initTitleBar();
        initBackButton();
        initTitleActions();

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.windowBackground, typedValue, true);
        setContentBackground(typedValue.resourceId);

        ViewPager pager = (ViewPager) findViewById(R.id.id_course_list_container);
        fragments = new ArrayList<>();
        // Fragments and titles are parallel lists: the fragment at index n shows under tabTitles n
        // with icon tabIcons n.
        fragments.add(
                CourseTabFragment.newInstance(getString(R.string.type_segment),
                        getString(R.string.type_bundle), getString(R.string.type_exam)));
        fragments.add(
                CourseTabFragment.newInstance(getString(R.string.type_segment),
                        getString(R.string.type_course), getString(R.string.type_subject)));
        fragments.add(
                CourseTabFragment.newInstance(getString(R.string.type_sub_exam),
                        getString(R.string.type_bundle), getString(R.string.type_sub_exam_title)));
        fragments.add(
                CourseTabFragment.newInstance(getString(R.string.type_sub_exam),
                        getString(R.string.type_course), getString(R.string.type_sub_subject)));

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.type_exam));
        tabTitles.add(getString(R.string.type_subject));
        tabTitles.add(getString(R.string.type_sub_exam_title));
        tabTitles.add(getString(R.string.type_sub_subject));


        YQBasePagerAdapter adapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        // A limit of 5 is above the four pages, so every page stays alive once created.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);
        TabLayout layout = (TabLayout) findViewById(R.id.id_course_main_tab);
        layout.setupWithViewPager(pager);

        loadTabIconAttrs();
        // Exam equal to type_sub_exam picks tab 2, or 3 when the test type equals type_course; any
        // other exam picks 0, or 1 for type_course.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getExam())) {
            if (UserInfo.getInstance().getExam().equals(getString(R.string.type_sub_exam))) {
                selectedTab = 2;
                if (!TextUtils.isEmpty(UserInfo.getInstance().getTestType()) && UserInfo.getInstance().getTestType().equals(getString(R.string.type_course))) {
                    selectedTab = 3;
                }
            } else {
                selectedTab = 0;
                if (!TextUtils.isEmpty(UserInfo.getInstance().getTestType()) && UserInfo.getInstance().getTestType().equals(getString(R.string.type_course))) {
                    selectedTab = 1;
                }
            }
        }
        // Tab views are built only after selectedTab is final, so the matching tab starts with its
        // text and icon selected.
        layout.getTabAt(0).setCustomView(createTabView(0));
        layout.getTabAt(1).setCustomView(createTabView(1));
        layout.getTabAt(2).setCustomView(createTabView(2));
        layout.getTabAt(3).setCustomView(createTabView(3));

        pager.setCurrentItem(selectedTab);
        // Passes a TabPageChangeListener made from this activity and the pager to a().
        layout.a(new TabPageChangeListener(this, pager));
    }

    private void loadTabIconAttrs() {
        // Slots follow tab order, so index n is the icon used by createTabView(n).
        tabIcons = new int[4];
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.iconBundle, typedValue, true);
        tabIcons[0] = typedValue.resourceId;
        getTheme().resolveAttribute(R.attr.iconCourse, typedValue, true);
        tabIcons[1] = typedValue.resourceId;
        getTheme().resolveAttribute(R.attr.iconSubBundle, typedValue, true);
        tabIcons[2] = typedValue.resourceId;
        getTheme().resolveAttribute(R.attr.iconSubCourse, typedValue, true);
        tabIcons[3] = typedValue.resourceId;


    }

    /**
     * tab must be 0 to 3 and both tabTitles and tabIcons must already be filled.
     */
    public View createTabView(int tab) {
        View layout = LayoutInflater.from(this).inflate(R.layout.item_tab_course_main, null);
        TextView text = (TextView) layout.findViewById(R.id.id_course_main_tab_title);
        text.setText(tabTitles.get(tab));
        text.setSelected(tab == selectedTab);
        ImageView image = (ImageView) layout.findViewById(R.id.id_course_main_tab_icon);
        image.setImageResource(tabIcons[tab]);
        image.setSelected(tab == selectedTab);
        return layout;
    }

    @Override
    protected void openChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        // Opens chat with an empty course name.
        intent.putExtra("INTENT_CODE_COURSE_NAME", "");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sent to the fragment at the current selectedTab before the base handling, so only that
        // tab's fragment sees the result.
        fragments.get(selectedTab).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_title_bar_order:
                // Records an analytics event, then sends an empty JSON body under code 122.
                MobclickAgent.onEvent(this, "counsel_course_course_store");
                sendRequestWithListener(new JSONObject(), 122, responseListener, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // applyTopBarStyle runs after initViews, and both run only after the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_add);
        initViews();
        applyTopBarStyle();
    }
}
