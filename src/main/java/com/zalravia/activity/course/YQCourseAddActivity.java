/*
 * Shows four course catalogue pages in a ViewPager with a TabLayout: teacher certification and
 * teacher recruitment, each split into written and interview. setupViews builds the fragments and
 * titles in the same order as the TAB_ constants, so list index, tab index and constant value all
 * match, 0 to 3. The starting tab is chosen from the user's stored exam and test type. Each tab
 * then gets a custom view whose icon and title are marked selected only for that tab. Results from
 * started activities go to the fragment at currentTab, and the search menu item opens the course
 * search page.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.coursesearch.YQCourseSearchActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.fragment.YQCourseAddFragment;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class YQCourseAddActivity extends YQBaseActivity
{
    /**
     * Indexed by TAB_ constant; it must hold at least four entries, because tabs 0 to 3 get custom
     * views.
     */
    private List<YQCourseAddFragment> fragments;
    private List<String> tabTitles;
    /**
     * Drawable resource ids resolved from theme attributes, one per tab; filled by loadTabIcons
     * before createTabView reads them.
     */
    private int[] tabIcons;
    /**
     * Stays 0, certification written, when the user has no exam set.
     */
    int currentTab;
    /**
     * These values also serve as positions in fragments, tabTitles and tabIcons, so changing them
     * means reordering addFragments, addTabTitles and loadTabIcons as well.
     */
    public  final int TAB_CERTIFICATION_WRITTEN = 0;
    public final int TAB_CERTIFICATION_INTERVIEW = 1;
    public final int TAB_RECRUITMENT_WRITTEN = 2;
    public final int TAB_RECRUITMENT_INTERVIEW = 3;

    private void setupViews() {
        initToolbar();

        initStatusBar();

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        // addFragments appends to the list it is given and returns it; it is protected, so a
        // subclass can supply other pages.
        fragments = addFragments(fragments);

        tabTitles = new ArrayList<>();
        tabTitles = addTabTitles(tabTitles);

        YQBasePagerAdapter adapter = new YQBasePagerAdapter(
                getSupportFragmentManager(),
                fragments,
                tabTitles);
        // A limit of 5 is more than the four pages, so every fragment stays created while the user
        // swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page; the custom views set below change
        // how those tabs look.
        tabLayout.setupWithViewPager(viewPager);

        // Must run before createTabView, which reads tabIcons by position.
        loadTabIcons();
        // Example: exam equals the recruitment string and test type equals the interview string,
        // so currentTab becomes 2 and then 3. Any other nonempty exam gives 0, or 1 for an
        // interview test type.
        if(!TextUtils.isEmpty(YQUserInfo.getInstance().getExam())){

            //判断是否是招教
            if(YQUserInfo.getInstance().getExam().equals(getRecruitmentType())){
                currentTab = TAB_RECRUITMENT_WRITTEN;
                //判断是否是面试
                if((!TextUtils.isEmpty(YQUserInfo.getInstance().getTestType())
                        && YQUserInfo.getInstance().getTestType().equals(getInterviewTestType()))){
                    currentTab = TAB_RECRUITMENT_INTERVIEW;
                }
            } else {
                currentTab = TAB_CERTIFICATION_WRITTEN;
                //判断是否是面试
                if((!TextUtils.isEmpty(YQUserInfo.getInstance().getTestType())
                        && YQUserInfo.getInstance().getTestType().equals(getInterviewTestType()))){
                    currentTab =  TAB_CERTIFICATION_INTERVIEW;
                }
            }
        }

        // Pushes the chosen tab's labels through setAlbeDorInfo.
        setTabTitle(currentTab);

        // getTabAt returns a tab only for positions the pager created, so these four calls need
        // the adapter to have at least four pages.
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
        tabLayout.getTabAt(3).setCustomView(createTabView(3));

        // Set after the custom views, so the pager opens on the tab already drawn as selected.
        viewPager.setCurrentItem(currentTab);

        tabLayout.a(new TabPageChangeListener(this, viewPager));
    }

    private void loadTabIcons() {
        // Each icon comes from resolveTabIcon, whose choice depends on useDefaultTabStyle.
        tabIcons = new int[4];

        TypedValue certificationWritten = resolveTabIcon(TAB_CERTIFICATION_WRITTEN);
        tabIcons[0] = certificationWritten.resourceId;

        TypedValue certificationInterview = resolveTabIcon(TAB_CERTIFICATION_INTERVIEW);
        tabIcons[1] = certificationInterview.resourceId;

        TypedValue recruitmentWritten = resolveTabIcon(TAB_RECRUITMENT_WRITTEN);
        tabIcons[2] = recruitmentWritten.resourceId;

        TypedValue recruitmentInterview = resolveTabIcon(TAB_RECRUITMENT_INTERVIEW);
        tabIcons[3] = recruitmentInterview.resourceId;
    }

    /**
     * Only the third label differs between tabs; an index outside 0 to 3 sets nothing.
     */
    final void setTabTitle(int currentTab){

        switch (currentTab){
            case TAB_CERTIFICATION_WRITTEN:
                setAlbeDorInfo(getString(R.string.course) ,getString(R.string.title_activity_course),getString(R.string.certification_written));
                break;
            case TAB_CERTIFICATION_INTERVIEW:
                setAlbeDorInfo(getString(R.string.course), getString(R.string.title_activity_course),getString(R.string.certification_interview));
                break;
            case TAB_RECRUITMENT_WRITTEN:
                setAlbeDorInfo(getString(R.string.course), getString(R.string.title_activity_course),getString(R.string.recruitment_written));
                break;
            case TAB_RECRUITMENT_INTERVIEW:
                setAlbeDorInfo(getString(R.string.course), getString(R.string.title_activity_course),getString(R.string.recruitment_interview));
                break;
        }

    }

    /**
     * Compared with the user's stored test type in setupViews; protected, so a subclass can change
     * the string it matches.
     */
    protected String getInterviewTestType(){
        return getString(R.string.exam_interview);
    }


    /**
     * Compared with the user's stored exam in setupViews to decide between the recruitment and
     * certification tabs.
     */
    protected String getRecruitmentType(){
        return getString(R.string.teacher_recruitment);
    }

    /**
     * Each fragment gets exam category, exam kind, display title and its TAB_ index; the order
     * here must match addTabTitles and the TAB_ values.
     */
    protected List<YQCourseAddFragment> addFragments(List<YQCourseAddFragment> fragments){
        //教师资格考试
        //笔试
        fragments.add(YQCourseAddFragment.newInstance(getString(R.string.teacher_certification),
                getString(R.string.exam_written), getString(R.string.certification_written), TAB_CERTIFICATION_WRITTEN));
        //面试
        fragments.add(YQCourseAddFragment.newInstance(getString(R.string.teacher_certification),
                getString(R.string.exam_interview), getString(R.string.certification_interview), TAB_CERTIFICATION_INTERVIEW));

        //教师招聘考试
        //笔试
        fragments.add(YQCourseAddFragment.newInstance(getString(R.string.teacher_recruitment),
                getString(R.string.exam_written), getString(R.string.recruitment_written), TAB_RECRUITMENT_WRITTEN));
        //面试
        fragments.add(YQCourseAddFragment.newInstance(getString(R.string.teacher_recruitment),
                getString(R.string.exam_interview), getString(R.string.recruitment_interview), TAB_RECRUITMENT_INTERVIEW));

        return fragments;
    }


    /**
     * Appends the four tab labels in TAB_ order and returns the same list.
     */
    protected List<String> addTabTitles(List<String> fragments){
        fragments.add(getString(R.string.certification_written));
        fragments.add(getString(R.string.certification_interview));
        fragments.add(getString(R.string.recruitment_written));
        fragments.add(getString(R.string.recruitment_interview));
        return fragments;
    }

    @Override
    @RequiresApi(api = 17)
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {

        //将onActivityResult事件传递给当前fragment
        YQCourseAddFragment fragment = fragments.get(currentTab);
        // Picks the fragment by the currentTab index, so the result reaches whichever page that
        // field names before the activity's own handling runs.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_add);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        int id = item.getItemId();
        // Search opens the search page; any other item id acts as back.
        if(id == R.id.menu_search){

            trackEvent(162, new JSONArray().put(String.valueOf(3))); //记录搜索点击埋点

            Intent intent = new Intent(this, YQCourseSearchActivity.class);
            startActivity(intent);

        }else{
            super.onBackPressed();
        }
        // Returns true for every item, marking each one as handled here without calling the base
        // class.
        return true;
}

    public View createTabView(final int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tv = (TextView) tabView.findViewById(R.id.text_title);

        // With the non-default style the label shrinks to 10 sp.
        if(!useDefaultTabStyle){
            tv.setTextSize(10);
        }

        tv.setText(tabTitles.get(position));
        // Label and icon are both marked selected only for currentTab, so selector colours and
        // drawables highlight the starting tab.
        tv.setSelected(position == currentTab);

        ImageView img = (ImageView) tabView.findViewById(R.id.ic_title);
        img.setImageResource(tabIcons[position]);
        img.setSelected(position == currentTab);

        return tabView;
    }

    /**
     * With the default style each tab maps to its own attribute; otherwise tabs 0 and 2 swap their
     * written icons and tabs 1 and 3 swap their interview icons. An unknown index leaves the
     * TypedValue unresolved, so its resourceId stays 0.
     */
    protected TypedValue resolveTabIcon(int tabIndex) {
        TypedValue typedValueIcon = new TypedValue();
        switch (tabIndex) {
            case TAB_CERTIFICATION_WRITTEN://笔试课程
                if (useDefaultTabStyle){
                    getTheme().resolveAttribute(R.attr.fra_tab_commodity_criticism_icon, typedValueIcon, true);
                }
                else {
                    getTheme().resolveAttribute(R.attr.fra_tab_commodity_exam_icon, typedValueIcon, true);
                }
                break;
            case TAB_CERTIFICATION_INTERVIEW://面试课程
                if (useDefaultTabStyle){
                    getTheme().resolveAttribute(R.attr.fra_tab_certification_interview_icon, typedValueIcon, true);
                }
                else {
                    getTheme().resolveAttribute(R.attr.fra_tab_recruitment_interview_icon, typedValueIcon, true);
                }
                break;
            case TAB_RECRUITMENT_WRITTEN:
                if (useDefaultTabStyle){
                    getTheme().resolveAttribute(R.attr.fra_tab_commodity_exam_icon, typedValueIcon, true);
                }
                else {
                    getTheme().resolveAttribute(R.attr.fra_tab_commodity_criticism_icon, typedValueIcon, true);
                }
                break;
            case TAB_RECRUITMENT_INTERVIEW:
                if (useDefaultTabStyle){
                    getTheme().resolveAttribute(R.attr.fra_tab_recruitment_interview_icon, typedValueIcon, true);
                }
                else {
                    getTheme().resolveAttribute(R.attr.fra_tab_certification_interview_icon, typedValueIcon, true);
                }
                break;
        }

        return typedValueIcon;
    }

}
