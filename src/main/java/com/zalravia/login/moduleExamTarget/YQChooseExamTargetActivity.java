/*
 * Runs a step-by-step wizard where the user picks an exam target (exam and test type, province, an
 * optional city, then career), saves it to the server and routes onward. The first page of a
 * ViewPager is always the exam fragment. updateFragmentList rebuilds the remaining pages: the city
 * page is present only when the exam equals the teacher_recruitment string. Public setters collect
 * the choices into the activity's string fields, and getters expose them. submitTarget reports the
 * old and new values, calls the user repository and, on success, updates the session and leaves
 * through the guide check and navigateAfterIntercept. onCreate must call setContentView before
 * initIntentData, because initViews looks up views and builds the page list.
 */
package com.zalravia.login.moduleExamTarget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQCanotSlidingViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.TimeUtils;
import app.util.SurveyState;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.LoginDataCache;
import app.util.MmkvPrefs;
import app.main.core.GuideCallback;
import app.event.EventPoster;
import app.user.UserSession;
import app.user.AppConfig;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择备考目标
 */
@Route(path = "/login/choose_exam_target")
public class YQChooseExamTargetActivity extends YQBaseActivity implements View.OnClickListener {

    /**
     * Middle toolbar title; updateProgress writes the "step of total" text into it.
     */
    private TextView titleView;

    /**
     * The current item index is the wizard step, and it indexes into fragments.
     */
    private YQCanotSlidingViewPager viewPager;

    /**
     * Backing list shared with pageAdapter. Index 0 holds the exam fragment; updateFragmentList
     * appends address, optional city and career after it, so the list has three or four pages once
     * initViews has run.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private YQExamTargetPageAdapter pageAdapter;

    /**
     * Progress indicators: for page index k the first k+1 are selected. The fourth is shown only
     * when the city page is in the list.
     */
    private View chooseView1, chooseView2, chooseView3, chooseView4;

    /**
     * All choices start as empty strings, so the equals and isEmpty checks below see a value. They
     * are refilled from the session when re-choosing a target.
     */
    private String exam = "", testType = "", segment = "", course = "", address = "", city = "", examDate = "", career = "";

    /**
     * Each page fragment is created once in initViews and then re-added to or removed from
     * fragments, so the same instance and its state are reused.
     */
    private YQChooseAddressFragment addressFragment;

    private YQChooseCityFragment cityFragment;

    private YQChooseCareerFragment careerFragment;

    /**
     * When true, the toolbar title is hidden and the skip text is not set in initViews.
     */
    private boolean popChooseTarget;

    // 是否从注册页进入
    private boolean fromRegister;

    // 从首页进入时，第一页不能返回
    private boolean fromHome;

    /**
     * Read from the FROM_TYPE extra; it is -1 when the extra is absent.
     */
    private int fromType;

    // 根据拦截目标跳转到课程页或首页
    private void navigateAfterIntercept() {
        // The stored INTERCEPT_TARGET decides the destination. The value is cleared to 0 only on
        // the course-page branch; the home route receives it unchanged.
        int interceptTarget = LocalStore.getInstance().getInt("INTERCEPT_TARGET");
        if (interceptTarget == 998) {
            LocalStore.getInstance().putInt("INTERCEPT_TARGET", 0);
            // Opens the course route for the intercept course id with new-task and clear-top
            // flags. This branch does not call finish itself.
            ARouter.getInstance().build(getCourseRoutePath(AppStateUtils.getAppState().getInterceptCourseId())).withString("INTENT_FORWARD_TAG", "YQExamTargetActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withInt("INTENT_COURSE_ID", AppStateUtils.getAppState().getInterceptCourseId()).navigation();
        } else {
            if (LoginDataCache.getInstance().getLoginBackBean() != null) {
                switch (LoginDataCache.getInstance().getLoginBackBean().getBackType()) {
                    // Back types 30, 31 and 40–43 collapse to 10, and 60 is written back as 60.
                    // Any other value is left as is before the event is posted.
                    case 30, 31, 40, 41, 42, 43 -> LoginDataCache.getInstance().getLoginBackBean().setBackType(10);
                    case 60 -> LoginDataCache.getInstance().getLoginBackBean().setBackType(60);
                    default -> {
                    }
                }
                EventPoster.getInstance().postLoginBack(LoginDataCache.getInstance().getLoginBackBean());
            }
            // The home route is opened with CLEAR_TASK as well, so the whole task stack is
            // replaced.
            ARouter.getInstance().build("/homeactivity/home").withString("INTENT_FORWARD_TAG", "YQExamTargetActivity")
                    .withInt("INTENT_INTERCEPT_TARGET", interceptTarget)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation();
            finish();
        }
    }

    /**
     * Must run after setContentView, because it ends by calling initViews.
     */
    private void initIntentData() {
        fromHome = getIntent().getBooleanExtra("INTENT_FROM_HOME", false);
        popChooseTarget = getIntent().getBooleanExtra("KEY_POP_CHOOSE_EXAM_TARGET", false);
        // 是否是通过注册页面跳转过来，如果是通过注册页跳转过来的，右上角显示跳过
        fromRegister = getIntent().getBooleanExtra("INTENT_IS_FROM_REGISTER", false);
        // has_exam_target is 0 for users arriving from registration and 1 otherwise.
        setTrackParam("has_exam_target", fromRegister ? 0 : 1);
        fromType = getIntent().getIntExtra("FROM_TYPE", -1);

        // Pre-fills the choices from the session when re-choosing. TextUtils.isEmpty treats null
        // as empty, so a missing session value becomes "". examDate and career are not pre-filled.
        if (getIntent().getBooleanExtra("KEY_CHOOSE_EXAM_TARGET", false)) {
            exam = TextUtils.isEmpty(UserSession.getInstance().getExam()) ? "" : UserSession.getInstance().getExam();
            testType = TextUtils.isEmpty(UserSession.getInstance().getTestType()) ? "" : UserSession.getInstance().getTestType();
            segment = TextUtils.isEmpty(UserSession.getInstance().getSegment()) ? "" : UserSession.getInstance().getSegment();
            course = TextUtils.isEmpty(UserSession.getInstance().getCourse()) ? "" : UserSession.getInstance().getCourse();
            address = TextUtils.isEmpty(UserSession.getInstance().getProvince()) ? "" : UserSession.getInstance().getProvince();
            city = TextUtils.isEmpty(UserSession.getInstance().getCity()) ? "" : UserSession.getInstance().getCity();
        }
        // The choices must be filled before initViews, since updateTeacherMode(exam) and
        // selectInitialPage read exam and address.
        initViews();
        setRegisterLoginTrack(!fromHome);
    }

    /**
     * Does an exact string comparison with the localized resource. examLocal must be non-null, or
     * equals throws a NullPointerException.
     */
    private void updateTeacherMode(String examLocal) {
        // 教师招聘需要额外的城市选择页
        if (examLocal.equals(getResources().getString(R.string.teacher_recruitment))) {
            updateFragmentList(true);
        } else {
            updateFragmentList(false);
        }

    }

    private void initViews() {
        initToolbar();
        TypedValue typedValue = new TypedValue();
        // Colors come from theme attributes, so light and dark themes resolve to different
        // resources.
        YQChooseExamTargetActivity.this.getTheme().resolveAttribute(R.attr.color_ffffff_121212, typedValue, true);
        setActionBarColor(typedValue.resourceId);
        setSideTextVisibility(View.VISIBLE);
        // Only a plain entry (neither from home nor from registration) gets the up arrow and hides
        // the skip text.
        if (!fromHome && !fromRegister) {
            //正常返回上一页
            showHomeAsUp();
            setSideTextVisibility(View.GONE);
        }
        setTitleString("");
        if (popChooseTarget) {
            setTitleVisibility(View.GONE);
        } else {
            setTitleVisibility(View.VISIBLE);
            setSideTitleText(getString(R.string.skip));
        }
        TypedValue sideTextColorValue = new TypedValue();
        YQChooseExamTargetActivity.this.getTheme().resolveAttribute(R.attr.color_d4d4d4_414141, sideTextColorValue, true);
        setSideTextColor(sideTextColorValue.resourceId);
        // The side text acts as the skip button; onClick handles it.
        findViewById(R.id.side_text_title).setOnClickListener(this);
        titleView = findViewById(R.id.middle_text_title);

        chooseView1 = findViewById(R.id.view_choose1);
        chooseView2 = findViewById(R.id.view_choose2);
        chooseView3 = findViewById(R.id.view_choose3);
        chooseView4 = findViewById(R.id.view_choose4);
        viewPager = findViewById(com.zalravia.R.id.view_pager);

        addressFragment = YQChooseAddressFragment.newInstance();
        cityFragment = YQChooseCityFragment.newInstance();
        careerFragment = YQChooseCareerFragment.newInstance();

        // The adapter first sees only the exam page. updateTeacherMode then appends the other
        // pages and calls notifyDataSetChanged.
        fragments.add(YQChooseExamTargetFragment.newInstance());
        pageAdapter = new YQExamTargetPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        // With a limit of 3 and at most four pages, every page stays alive, so selections survive
        // moving between steps.
        viewPager.setOffscreenPageLimit(3);
        updateTeacherMode(exam);
        //重选目标的默认页面
        selectInitialPage();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateProgress();
                // 最后一步
                boolean isLast = position == fragments.size() - 1 ? true : false;
                if (isLast) {
                    setTitleString(getString(R.string.last_step));
                } else {
                    setTitleString("");
                }
                // From home, the up arrow is disabled only on page 0, which matches onBackPressed
                // ignoring back there.
                if (fromHome) {
                    // 首页进入时，第一页不显示返回
                    if (position == 0) {
                        setHomeAsUpEnabled(false);
                    } else {
                        setHomeAsUpEnabled(true);
                    }
                }
                // For registration users skip stays visible on every page. For others it appears
                // only on the last page.
                if (fromRegister) {
                    setSideTextVisibility(View.VISIBLE);
                    setSideTitleResId(R.string.skip);
                } else {
                    setSideTitleText(isLast ? getString(R.string.skip) : "");
                    setSideTextVisibility(isLast ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新步骤进度
     */
    private void updateProgress() {
        // Example: page index 1 of four pages passes 2 and 4 to the page_progress format and
        // selects the first two indicators. Any index of 3 or more selects all four.
        int progress = viewPager.getCurrentItem();
        String progressStr = getString(R.string.page_progress, progress + 1, fragments.size());
        titleView.setText(progressStr);
        if (progress == 0) {
            chooseView1.setSelected(true);
            chooseView2.setSelected(false);
            chooseView3.setSelected(false);
            chooseView4.setSelected(false);
        } else if (progress == 1) {
            chooseView1.setSelected(true);
            chooseView2.setSelected(true);
            chooseView3.setSelected(false);
            chooseView4.setSelected(false);
        } else if (progress == 2) {
            chooseView1.setSelected(true);
            chooseView2.setSelected(true);
            chooseView3.setSelected(true);
            chooseView4.setSelected(false);
        } else {
            chooseView1.setSelected(true);
            chooseView2.setSelected(true);
            chooseView3.setSelected(true);
            chooseView4.setSelected(true);
        }
    }

    private void reportUserExtend(String oldCity, String oldCourse, String oldExam, String oldTestType, String oldExamDate, String oldProvince, String oldSegment
            , String newCity, String newCourse, String newExam, String newTestType, String newExamDate, String newProvince, String newSegment) {
        // Both JSON objects use the same seven keys and are stored as strings in the page's track
        // params map. career is not included.
        Map<String, String> trackParams = getTrackParams();
        JSONObject oldObject = new JSONObject();
        JSONObject newObject = new JSONObject();
        try {
            oldObject.put("city", oldCity);
            oldObject.put("course", oldCourse);
            oldObject.put("exam", oldExam);
            oldObject.put("test_type", oldTestType);
            oldObject.put("exam_date", oldExamDate);
            oldObject.put("province", oldProvince);
            oldObject.put("segment", oldSegment);
            newObject.put("city", newCity);
            newObject.put("course", newCourse);
            newObject.put("exam", newExam);
            newObject.put("test_type", newTestType);
            newObject.put("exam_date", newExamDate);
            newObject.put("province", newProvince);
            newObject.put("segment", newSegment);
            trackParams.put("old_user_extend", oldObject.toString());
            trackParams.put("new_user_extend", newObject.toString());
        } catch (Exception exception) {
            // A JSON failure is only printed; the operation is still logged, possibly without the
            // two extend entries.
            exception.printStackTrace();
        }
        ActiveLogHelper.logOperation(7701, trackParams);
    }

    /**
     * 点击跳过的话，填充默认目标
     */
    private void fillDefaultTarget() {
        // isDebugAccount is an inherited field. Fields the user has chosen are kept, and only
        // empty ones get a fixed default before submitting.
        if (isDebugAccount) {
            // Must run before the defaults are filled, so the flag records whether course or
            // segment was empty at the moment of skipping.
            SurveyState.getInstance().setNewUserExamTargetDefault(TextUtils.isEmpty(course) || TextUtils.isEmpty(segment));
        }
        // course gets a default only for debug accounts; for other accounts it may be submitted
        // empty.
        if (isDebugAccount && TextUtils.isEmpty(course)) {
            course = getString(R.string.chinese);
        }
        if (TextUtils.isEmpty(exam)) {
            exam = getString(R.string.teacher_certification);
        }
        if (TextUtils.isEmpty(testType)) {
            testType = getString(R.string.exam_written);
        }
        if (TextUtils.isEmpty(segment)) {
            // 测试账号默认选择小学
            segment = isDebugAccount ? getString(R.string.target_primary) :
                    getString(R.string.national_exam);
        }
        // Uses a fixed province literal when no province was picked.
        if (TextUtils.isEmpty(address)) {
            address = "北京";
        }
        List<String> examDateList = AppConfig.getInstance().getExamDateList();
        // Replaces any date the user set with the first configured exam date, or "" when the list
        // is empty.
        examDate = examDateList.isEmpty() ? "" : examDateList.get(0);
        submitTarget();
    }

    //重选目标的默认页面
    private void selectInitialPage() {
        // Example: teacher recruitment with a province starts on index 2 (the city page) and
        // without one on index 1. Any other non-empty exam, or only a province, starts on index 1;
        // with nothing chosen the pager stays on 0. This must run after updateTeacherMode so index
        // 2 exists.
        if (exam.equals(getResources().getString(R.string.teacher_recruitment))) {
            if (!TextUtils.isEmpty(address)) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(1);
            }
        } else {
            if (!TextUtils.isEmpty(exam)) {
                viewPager.setCurrentItem(1);
            } else if (!TextUtils.isEmpty(address)) {
                viewPager.setCurrentItem(1);
            }
        }
        updateProgress();
    }

    /**
     * Page 0 closes the activity. Otherwise the pager moves back one page and first resets the
     * fragments listed for the target index.
     */
    public void goPreviousStep() {
        if (viewPager.getCurrentItem() == 0) {
            finish();
        } else {
            int jumpItem = viewPager.getCurrentItem() - 1;
            if (jumpItem == 0) {
                // Returning to the exam page resets the address page.
                addressFragment.resetSelection();
            } else if (jumpItem == 1) {
                // Returning to the address page clears the city and career pages.
                cityFragment.clearSelection();
                careerFragment.resetSelection();
            } else if (jumpItem == 2) {
                careerFragment.resetSelection();
            }
            viewPager.setCurrentItem(jumpItem);
        }
    }

    /**
     * 设置考试大类
     */
    public void setExamAndTestType(String exam, String testType) {
        this.exam = exam;
        this.testType = testType;
        addressFragment.reloadForExam(exam, testType);
        updateTeacherMode(exam);
    }

    public void setExamDate(String newExamDate) {
        this.examDate = newExamDate;
    }

    public String getAddress() {
        return address;
    }

    public String getCareer() {
        return career;
    }

    public String getCity() {
        return city;
    }

    public String getCourse() {
        return course;
    }

    public String getExam() {
        return exam;
    }

    public String getSegment() {
        return segment;
    }

    public String getTestType() {
        return testType;
    }

    /**
     * Sends all eight fields. The loading indicator is hidden on both the failure and the success
     * path.
     */
    public void submitTarget() {
        showLoading();
        // The old values are read from the session before onSuccess writes exam and testType, so
        // the report holds the previous target.
        reportUserExtend(UserSession.getInstance().getCity(), UserSession.getInstance().getCourse(), UserSession.getInstance().getExam(), UserSession.getInstance().getTestType(), UserSession.getInstance().getExamDate(), UserSession.getInstance().getProvince(), UserSession.getInstance().getSegment()
                , city, course, exam, testType, examDate, address, segment);
        Injection.provideUserRepository().userSwitchTarget1(course, exam, segment, testType, address, city, examDate, career, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                handleApiError(YQChooseExamTargetActivity.this, error);
            }

            @Override
            public void onSuccess() {
                // Only exam and testType are written to the session here; the other choices are
                // sent to the server only.
                AppStateUtils.getAppState().setNewUserChooseExam(true);
                AppStateUtils.getAppState().setCurrentLibraryExamType("");
                hideLoading();
                //更新考试类型
                UserSession.getInstance().setExam(exam);
                //更新考试形式
                UserSession.getInstance().setTestType(testType);
                UserSession.getInstance().resetTabPositions();
                LocalStore.getInstance().putString("KEY_LIVE_CHOOSE", "");
                // 重置福利展示记录
                if (UserSession.getInstance().isNewUserEligible()) {
                    // The key is a prefix plus the formatted server date, so only today's welfare
                    // counters are reset.
                    String welfareDialogKey = "WELFARE_DIALOG_SHOW_TIME" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                    MmkvPrefs.getInstance().putInt(welfareDialogKey, 0);
                    AppStateUtils.getAppState().setLastShowWelfareDialogTime(0L);
                    String welfareWebViewKey = "WELFARE_WEB_VIEW_TIME" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                    MmkvPrefs.getInstance().putInt(welfareWebViewKey, 0);
                }
                // If the guide is shown, the activity only finishes. If it is skipped, it routes
                // through navigateAfterIntercept before finishing.
                checkJoinWechatGuide(new GuideCallback() {
                    @Override
                    public void onGuideShown() {
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        finish();
                    }

                    @Override
                    public void onGuideSkipped() {
                        navigateAfterIntercept();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 设置地址
     */
    public void setAddress(String address) {
        // 设置当前位置
        this.address = address;
        // Passes the new province to the city fragment when the list holds more than two pages.
        if (fragments.size() > 2) {
            cityFragment.setCurrentProvince(address);
        }
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    /**
     * 跳转到指定页面
     *
     * @param currentItem 页面的顺序
     */
    public void setCurrentPage(int currentItem) {
        // currentItem indexes into fragments; onPageSelected then refreshes the title, the
        // progress and the skip text.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * 更新fragment列表，教师招聘时加入城市选择页并显示第四个进度
     *
     * @param isFlag 是否为教师招聘
     */
    public void updateFragmentList(boolean isFlag) {
        if (chooseView3 == null) {
            chooseView3 = findViewById(R.id.view_choose3);
        }
        fragments.remove(addressFragment);
        fragments.remove(careerFragment);
        fragments.remove(cityFragment);
        if (!isFlag) {
            fragments.add(addressFragment);
            chooseView4.setVisibility(View.GONE);
        } else {
            fragments.add(addressFragment);
            fragments.add(cityFragment);
            chooseView4.setVisibility(View.VISIBLE);
        }
        fragments.add(careerFragment);
        // The adapter must be notified after the list changes. updateProgress refreshes the total
        // shown in the title, for example from 3 to 4.
        pageAdapter.notifyDataSetChanged();
        updateProgress();
    }

    @Override
    public void onBackPressed() {
        // The pager is null until initViews runs, so back simply closes the activity.
        if (viewPager == null) {
            finish();
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            // From home, back on the first page does nothing, which keeps the user in the wizard.
            if (!fromHome) {
                finish();
            }
        } else {
            // Uses the same page-reset mapping as goPreviousStep.
            int jumpItem = viewPager.getCurrentItem() - 1;
            if (jumpItem == 0) {
                addressFragment.resetSelection();
            } else if (jumpItem == 1) {
                cityFragment.clearSelection();
                careerFragment.resetSelection();
            } else if (jumpItem == 2) {
                careerFragment.resetSelection();
            }
            viewPager.setCurrentItem(jumpItem);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.side_text_title) { // 跳过事件
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = fragments.get(currentItem);
            // Skipping on the city page with no city chosen takes the first entry offered by that
            // page.
            if (fragment instanceof YQChooseCityFragment) {
                if (TextUtils.isEmpty(city)) {
                    city = ((YQChooseCityFragment) fragment).getFirstTargetName();
                }
            }

            // For teacher recruitment without a province, city is set to a fixed literal before
            // the defaults are filled.
            if (TextUtils.equals(exam, getString(R.string.teacher_recruitment))) {
                if (TextUtils.isEmpty(address)) {
                    city = "朝阳区";
                }
            }

            // 跳过上报埋点
            ActiveLogHelper.logOperation(7702, getTrackParams());
            // Fills the remaining defaults and submits, so skipping still saves a target.
            fillDefaultTarget();
        } else if (view.getId() == R.id.text_title) { // 返回事件
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Track params are set before initIntentData, which adds has_exam_target to the same map.
        // isVisitor is an inherited field.
        setTrackParam("page_id", 7700);
        setTrackParam("is_visitor", isVisitor ? 1 : 0);
        setContentView(R.layout.activity_choose_exam_target);
        initIntentData();
    }
}
