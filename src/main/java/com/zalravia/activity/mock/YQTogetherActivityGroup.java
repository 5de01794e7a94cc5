/*
 * Shows the details of one mock-exam group and lets the user join, enter, retest or see scores for
 * its exams. initViews reads the intent and requests the activity's details with group id 0;
 * handleMockDetails then either shows a single group or fills a category grid and requests one
 * group, whose model reaches showDetails and bindGroup. bindGroup rebuilds the exam rows and the
 * status button from the group's statuses, and it runs again from RefreshHandler every 30 seconds.
 * The RefreshTask timer posts through that handler, and onDestroy stops both. onResume reloads the
 * last chosen group, and the remind switch toggles NightModeManager and prompts for notifications.
 */
package com.zalravia.activity.mock;

import com.zalravia.mock.view.YQAllCourseActivity;
import com.zalravia.mock.view.YQScoreActivity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.map.exam.YQExamExerciseActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.dialog.YQAnimationScaleDialog;
import com.zalravia.mock.dialog.YQRetestBuyDialog;
import com.zalravia.util.ClickTracker;
import app.device.RomUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.HtmlUtils;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.util.EventTracker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.activitys.api.YQMockDetailsModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.view.YQMyGridView;
import com.zalravia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class YQTogetherActivityGroup extends YQBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code checked in onActivityResult; a result with this code shows the notification
     * prompt again.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    private TextView startTimeView;
    private TextView groupNameView;
    private LinearLayout examList;
    private TextView peopleCountView;
    private TextView courseDescView;
    private TextView analysisView;
    private TextView statusButton;
    private TextView goButton;
    private TextView allCourseView;
    private TextView courseNoticeView;
    private TextView courseNoticeLayoutText;
    private RelativeLayout allCourseLayout;
    private RelativeLayout courseNoticeLayout;
    private AlertDialog alertDialog;

    /**
     * Set to true in onResume and to false in onDestroy.
     */
    private boolean isActive = true;
    int pendingExamId;
    long startTimeMillis;
    long endTimeMillis;
    /**
     * Integer.MAX_VALUE means the intent carried no group id; handleMockDetails, onResume and
     * openAllCourse all branch on that value.
     */
    private int groupId;
    private int activityId;
    String pendingTag;
    int retestGroupId;
    int retestExamId;
    /**
     * Decimal string of the last group picked in the grid or matched from the intent; onResume
     * parses it, so it must hold only digits.
     */
    String lastGroupId;
    private String category;
    String titleName;
    /**
     * Runs a RefreshTask off the main thread; created in startRefreshTimer and cancelled in
     * onDestroy.
     */
    private Timer refreshTimer;
    private RefreshHandler refreshHandler;
    /**
     * Last model passed to showDetails; each refresh tick rebinds its group, and nothing is
     * redrawn while it is still null.
     */
    YQMockDetailsModel latestDetails;

    YQMockGroup retestGroup;
    YQMockExam pendingExam;
    YQMockDetailsModel currentDetails;
    String pageTag;
    YQActivityRepository repository;
    /**
     * Comes from the "activityGroup" extra or is replaced in handleMockDetails when there are
     * several groups; it backs CategoryAdapter and grid clicks.
     */
    YQMockDetailsModel activityGroupModel;
    YQMyGridView provinceGrid;

    /**
     * One listener instance is shared by every retest purchase dialog that showRetestDialog opens.
     */
    YQRetestBuyDialog.BuyListener retestBuyListener = new RetestBuyListener(this);

    /**
     * Asks the config repository for meta time; the reply goes to a MetaTimeCallback that holds
     * this activity.
     */
    private void loadMetaTime() {

        Injection.provideConfigRepository().metaTime(new MetaTimeCallback(this));
    }

    /**
     * titleName lands in trackEvent's forwardTag slot, pageTag in eventName and category in tag.
     */
    final void logGroupEvent() {
        trackEvent(titleName, pageTag, category);
    }

    /**
     * goButton is visible only after bindGroup found a joined group with a course description, so
     * the exposure is logged only when the ad is actually on screen.
     */
    final void showCourseAdIfVisible() {
        if (goButton != null && goButton.getVisibility() == View.VISIBLE) {
            trackExposureEvent(this.pageName, this.pageName, "模考详情页购课广告");
        }
    }

    /**
     * Sends a timed event keyed by the first exam's start time; currentDetails must be set and its
     * group must have at least one exam, or the get(0) call throws.
     */
    final void openAdPageWithDetails() {
        trackTimedEvent(titleName, pageTag, category, currentDetails.getMockGroup().getExams().get(0).getStartTime());
    }

    /**
     * The order matters: the repository and handler are created before any load is started, all
     * views are looked up before the loads can bind to them, and the refresh timer starts last.
     */
    private void initViews() {

        initToolbarTitle();
        initBackButton();
        initRightButton();
        setSideTitleText(R.string.help);
        setSideTitleVisibility(View.VISIBLE);

        repository = Injection.provideActivityRepository();
        refreshHandler = new RefreshHandler(this);

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        activityGroupModel = getIntent().getParcelableExtra("activityGroup");
        activityId = getIntent().getIntExtra("activity_id", 0);
        // When group_id is absent the sentinel stays; when it is present, the exam id is logged
        // under action 64 along with the umeng event.
        groupId = getIntent().getIntExtra("group_id", Integer.MAX_VALUE);
        if (groupId != Integer.MAX_VALUE) {
            int examId = getIntent().getIntExtra("exam_id", 0);
            MobclickAgent.onEvent(this, "click_locaknotification_to_mock_detail_server");
            logAction(64, new JSONArray().put(String.valueOf(examId)));
        }
        titleName = getIntent().getStringExtra("titlename");

        provinceGrid = findViewById(R.id.grid_view);
        startTimeView = findViewById(R.id.start_time_text);
        groupNameView = findViewById(R.id.group_name);
        peopleCountView = findViewById(R.id.has_people);
        courseDescView = findViewById(R.id.course_des);
        Switch remindSwitch = findViewById(R.id.remind_switch);
        statusButton = findViewById(R.id.button_status);
        allCourseView = findViewById(R.id.all_course);
        goButton = findViewById(R.id.now_go);
        analysisView = findViewById(R.id.jiexi);
        courseNoticeLayout = findViewById(R.id.re_course_notice);
        courseNoticeLayoutText = findViewById(R.id.course_next_time);
        courseNoticeView = findViewById(R.id.course_notice_text);
        examList = findViewById(R.id.exam_list);
        allCourseLayout = findViewById(R.id.re_all_course);
        goButton.setTextColor(ContextCompat.getColor(this, getAccentColorAttr().resourceId));
        startTimeView.setTextColor(ContextCompat.getColor(this, getAccentColorAttr().resourceId));
        provinceGrid.setOnItemClickListener(this);

        // The switch is checked before its listener is attached below, so restoring the saved
        // state does not fire onCheckedChanged.
        if (NightModeManager.getInstance().isEnabled(this)) {
            remindSwitch.setChecked(true);
        }
        ViewStyler.getInstance().applyIcon(this, android.support.v4.R.id.icon, R.drawable.logo);

        remindSwitch.setOnCheckedChangeListener(this);

        // A parcelled model's activity id takes precedence over the plain activity_id extra.
        if (activityGroupModel != null) {
            loadMockDetails(activityGroupModel.getMockGroup().getActivityId());
        } else {
            loadMockDetails(activityId);
        }

        loadMetaTime();
        startRefreshTimer();
    }

    /**
     * Resolves the theme's province-item background drawable; bindRetestButton and CategoryAdapter
     * use its resourceId.
     */
    private TypedValue getProvinceBgAttr() {
        return ViewStyler.getInstance().getTypedValue(this, R.attr.dialog_mock_item_province_bg_drawable);
    }

    /**
     * Resolves the theme's accent colour used for the go button, the start time and the selected
     * grid items.
     */
    private TypedValue getAccentColorAttr() {
        return ViewStyler.getInstance().getTypedValue(this, R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4);
    }

    /**
     * Shows the help dialog only while the "read" preference is false; this method never sets that
     * preference. commitAllowingStateLoss avoids an exception if the state has already been saved.
     */
    private void showHelpDialog() {
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_READ_MOCK_HELP", false)) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        YQAnimationScaleDialog dialog = new YQAnimationScaleDialog();
        dialog.setMockMode(true);
        fragmentTransaction.add(dialog, "help_dialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The first run is immediate and later runs follow every 30 × 1000 = 30000 ms; a second call
     * would add another task to the same timer, and initViews calls this once.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        RefreshTask task = new RefreshTask();
        refreshTimer.schedule(task, 0, 30 * 1000);
    }

    /**
     * isJsSite and isMockMode are inherited fields; in mock mode "?mode=1" is appended to
     * whichever help URL was chosen.
     */
    private void openMockHelp() {
        String url;
        if (isJsSite) {
            url = "http://site-a.example/qbweb/mock-help/";
        } else {
            url = "http://site-b.example/qbweb/mock-help/gk";
        }

        url = isMockMode ? url + "?mode=1" : url;
        openHelpPage(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android O or later on Vivo or Oppo ROMs gets its own hint text; other devices get the
        // generic one.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isVivo() || RomUtils.isOppo())) {
                showNotificationDialog(getString(R.string.notification_message_vivo_hint));
            } else {
                showNotificationDialog(getString(R.string.notification_message_hint));
            }
        }
    }

    /**
     * Logs action 66 with 1 or 0. If login is needed, it starts login with request 999 and forces
     * the switch back off; the listener is detached during that reset so the reset does not
     * re-enter this method.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        logAction(66, new JSONArray().put(String.valueOf(isChecked ? 1 : 0)));
        if (needLogin) {
            startLogin(this, 999);
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(false);
            buttonView.setOnCheckedChangeListener(this);
            return;
        }
        if (isChecked) {
            trackClickEvent(getString(R.string.together), getString(R.string.mock_megagame),
                    getString(R.string.sensors_alarm_clock_on));
            // The reminder flag is stored in NightModeManager, the same flag initViews reads to
            // pre-check the switch.
            NightModeManager.getInstance().setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isVivo() || RomUtils.isOppo())) {
                showNotificationDialog(getString(R.string.notification_message_vivo_hint));
            } else {
                showNotificationDialog(getString(R.string.notification_message_hint));
            }
        } else {
            trackClickEvent(getString(R.string.together), getString(R.string.mock_megagame),
                    getString(R.string.sensors_alarm_clock_off));
            NightModeManager.getInstance().setEnabled(false);
        }
    }

    /**
     * A fast repeat click only shows a toast. The help text opens the help page, and the
     * all-course row opens the past-mocks list unless login is needed first.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        switch (v.getId()) {
            case R.id.side_text_title:
                openMockHelp();
                break;
            case R.id.re_all_course:
                //模考大赛-往期合集
                trackClickEvent(getString(R.string.together), getString(R.string.mock_megagame), getString(R.string.past_period_mock));

                MobclickAgent.onEvent(this, "click_all_model_tests_model_examination_registration_page");
                logAction(67, new JSONArray().put(String.valueOf(groupId)));
                if (needLogin) {
                    startLogin(this, 999);
                    break;
                }
                openAllCourse(category, groupId, activityId, activityGroupModel);
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set before initViews, because initViews calls findViewById on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_layout);
        initViews();

        showHelpDialog();
    }

    /**
     * Redraws the whole screen for one group. The 30-second refresh calls it again, so it clears
     * the exam rows and resets the listeners each time instead of adding to them. It also logs
     * action 68 on every call, refreshes included.
     */
    @SuppressLint("SetTextI18n")
    public void bindGroup(YQMockGroup group) {
        logAction(68, new JSONArray().put(String.valueOf(group.getId())));
        groupNameView.setText(group.getName());
        setToolbarTitle(titleName);

        // With no exams, the start-time text keeps whatever it showed before.
        if (group.getExams().size() == 0) {

        } else {
            // The start time comes from the first exam only; formatTimeText is given the value as
            // a string and formatDate the raw number.
            String day = TimeUtils.getInstance().formatTimeText(group.getExams().get(0).getStartTime() + "");
            String time = TimeUtils.getInstance().formatDate(group.getExams().get(0).getStartTime());

            startTimeView.setText(getString(R.string.mock_start_time, time, day));
        }

        peopleCountView.setText(group.getUserJoinCount() + getString(R.string.people));

        statusButton.setOnClickListener(this);
        allCourseLayout.setOnClickListener(this);
        allCourseView.setText(getString(R.string.all_mock_course, group.getCategory()));
        //只有新的公告内容不为空时才可见
        if (!TextUtils.isEmpty(group.getNewNotice())) {
            courseNoticeLayout.setVisibility(View.VISIBLE);
            courseNoticeView.setText(HtmlUtils.fromHtml(group.getNewNotice()));
        } else {
            courseNoticeLayout.setVisibility(View.GONE);
        }
        // The course description, analysis label and go button appear only when joinStatus is 1
        // and the description is non-empty; any other case hides all three.
        if (group.getJoinStatus() == 1) {
            if (!TextUtils.isEmpty(group.getCourseDesc())) {
                analysisView.setVisibility(View.VISIBLE);
                courseDescView.setVisibility(View.VISIBLE);
                goButton.setVisibility(View.VISIBLE);
                courseDescView.setText(group.getCourseDesc());
                goButton.setOnClickListener(new CourseAdClickListener(this, group));
            } else {
                analysisView.setVisibility(View.GONE);
                courseDescView.setVisibility(View.GONE);
                goButton.setVisibility(View.GONE);
            }
        } else {
            analysisView.setVisibility(View.GONE);
            courseDescView.setVisibility(View.GONE);
            goButton.setVisibility(View.GONE);
        }

        // examList is emptied in both branches, so repeated binds never stack duplicate rows.
        if (group.getExams().size() == 0) {
            examList.removeAllViews();
            statusButton.setVisibility(View.GONE);
        } else {
            statusButton.setVisibility(View.VISIBLE);
            examList.removeAllViews();
            for (int i = 0; i < group.getExams().size(); i++) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent so the row can be added to examList at the end of the
                // loop.
                View examListlayout = LayoutInflater.from(YQTogetherActivityGroup.this).inflate(R.layout.exam_time_layout, null, false);
                TextView time_class = examListlayout.findViewById(R.id.exam_start_time);
                TextView course = examListlayout.findViewById(R.id.exam_name);
                TextView time_status = examListlayout.findViewById(R.id.exam_status);


                time_class.setText(TimeUtils.getInstance().formatTime(group.getExams().get(i).getStartTime()) + getString(R.string.horizontal_line)
                        + TimeUtils.getInstance().formatTime(group.getExams().get(i).getExamEndTime()));
                course.setText(group.getExams().get(i).getCourse());

                TypedValue opt = new TypedValue();
                TypedValue typedValue = new TypedValue();
                // The exam is stored as the tag so that bindRetestButton can read it back for the
                // MAKE_UP case.
                time_status.setTag(group.getExams().get(i));
                // The status is computed from both the exam and its group; NOT_JOIN and HAS_JOIN
                // rows get no click action.
                switch (group.getExams().get(i).getExamStatus(group)) {
                    case NOT_JOIN:
                        getTheme().resolveAttribute(R.attr.color_999999_425371, opt, true);
                        time_status.setText(getString(R.string.no_entry));
                        time_status.setTextColor(getResources().getColor(opt.resourceId));
                        break;
                    case HAS_JOIN:
                        time_status.setText(getString(R.string.already_enter));
                        break;
                    case IN_EXAM: {
                        TypedValue color = getAccentColorAttr();

                        time_status.setText(getString(R.string.examination));
                        time_status.setTextColor(getResources().getColor(color.resourceId));
                    }
                    break;
                    // Both result states show the score button, and ScoreClickListener gets the
                    // group and the row index i.
                    case RESULT_IN_EXAM:
                    case RESULT: {
                        getTheme().resolveAttribute(R.attr.act_change_address_see_button_bg_drawable, typedValue, true);
                        getTheme().resolveAttribute(R.attr.color_ffffff_b2c0d4, opt, true);

                        time_status.setText(getString(R.string.score_result));
                        time_status.setBackgroundResource(typedValue.resourceId);
                        time_status.setTextColor(getResources().getColor(opt.resourceId));
                        time_status.setOnClickListener(new ScoreClickListener(this, group, i));
                    }
                    break;
                    case MAKE_UP: {
                        bindRetestButton(group, time_status);
                    }
                    break;
                    default:
                        break;
                }

                examList.addView(examListlayout);
            }

            // statusButton's listener was reset to this activity above, and onClick has no case
            // for its id, so only FREE_JOIN and ENTER_EXAM give the button an action. Every branch
            // except EXAM_END hides the next-time text; EXAM_END leaves it to bindEndedGroup.
            TypedValue bg = new TypedValue();
            TypedValue textcolor = new TypedValue();
            switch (group.getGroupStatus()) {

                case FREE_JOIN:
                    getTheme().resolveAttribute(R.attr.com_act_together_group_exam_button_drawable, bg, true);
                    getTheme().resolveAttribute(R.attr.color_222222_6e7e95, textcolor, true);

                    statusButton.setText(getString(R.string.free_registration));
                    courseNoticeLayoutText.setVisibility(View.GONE);
                    statusButton.setTextColor(getResources().getColor(textcolor.resourceId));
                    statusButton.setBackgroundResource(bg.resourceId);
                    statusButton.setOnClickListener(new FreeJoinClickListener(this, group));

                    break;
                case WAIT_BEGIN:
                    getTheme().resolveAttribute(R.attr.com_act_common_button_status_wait_drawable, bg, true);
                    getTheme().resolveAttribute(R.attr.color_d7d7d7_202e53, textcolor, true);

                    statusButton.setText(getString(R.string.waiting_for_examination));
                    courseNoticeLayoutText.setVisibility(View.GONE);
                    statusButton.setTextColor(getResources().getColor(textcolor.resourceId));
                    statusButton.setBackgroundResource(bg.resourceId);

                    break;
                case ENTER_EXAM: {
                    TypedValue resourceId = ViewStyler.getInstance().getTypedValue(this, R.attr.dialog_mock_item_exam_status_button_drawable);
                    getTheme().resolveAttribute(R.attr.color_ffffff_b2c0d4, textcolor, true);

                    statusButton.setText(getString(R.string.enter_the_examination_room));
                    courseNoticeLayoutText.setVisibility(View.GONE);
                    statusButton.setTextColor(getResources().getColor(textcolor.resourceId));
                    statusButton.setBackgroundResource(resourceId.resourceId);
                    statusButton.setOnClickListener(new EnterExamClickListener(this, group));
                }
                break;
                case SUBMIT:
                    getTheme().resolveAttribute(R.attr.com_act_common_button_status_wait_drawable, bg, true);
                    getTheme().resolveAttribute(R.attr.color_d7d7d7_202e53, textcolor, true);

                    statusButton.setText(getString(R.string.hand_the_paper_wait_end));
                    statusButton.setTextColor(getResources().getColor(textcolor.resourceId));
                    statusButton.setBackgroundResource(bg.resourceId);
                    courseNoticeLayoutText.setVisibility(View.GONE);

                    break;
                case EXAM_END:
                    statusButton.setText(getString(R.string.end_of_this_exam));
                    bindEndedGroup(group);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Greys out the status button. If nextTime is 0 the next-mock line is hidden. Otherwise it
     * compares the day strings of nextTime and of now in seconds (milliseconds / 1000): on the
     * same day it shows only the time, and on another day it shows the date and time.
     */
    @SuppressLint("SetTextI18n")
    private void bindEndedGroup(YQMockGroup group) {
        TypedValue bg;
        TypedValue textcolor = new TypedValue();

        bg = new TypedValue();
        getTheme().resolveAttribute(R.attr.com_act_common_button_status_wait_drawable, bg, true);
        statusButton.setBackgroundResource(bg.resourceId);

        getTheme().resolveAttribute(R.attr.color_d7d7d7_202e53, textcolor, true);
        statusButton.setTextColor(getResources().getColor(textcolor.resourceId));
        if (group.getNextTime() == 0) {
            courseNoticeLayoutText.setVisibility(View.GONE);
        } else {
            courseNoticeLayoutText.setVisibility(View.VISIBLE);
            if (TimeUtils.getInstance().toDateString(group.getNextTime()).equals(TimeUtils.getInstance().toDateString(System.currentTimeMillis() / 1000))) {
                courseNoticeLayoutText.setText(getString(R.string.next_mock_start_time, TimeUtils.getInstance().formatTime(group.getNextTime())));
            } else {
                courseNoticeLayoutText.setText(getString(R.string.next_mock_start_time, TimeUtils.getInstance().formatDateTime(group.getNextTime())));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared and the refresh timer is cancelled, and any pending refresh
        // messages are dropped.
        isActive = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Loads the tapped group and remembers its id so that onResume reloads the same group. It then
     * walks the grid's children, enabling and tinting the tapped one and disabling and greying the
     * rest; activityGroupModel must already be set.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        ClickTracker.getInstance().trackItemClick(position);
        loadGroupDetails(activityGroupModel.getMockGroup().getActivityId(), activityGroupModel.getGroups().get(position).getId());
        lastGroupId = String.valueOf(activityGroupModel.getGroups().get(position).getId());
        for (int i = 0; i < provinceGrid.getChildCount(); i++) {
            if (position == i) {
                provinceGrid.getChildAt(position).findViewById(R.id.province).setEnabled(true);
                provinceGrid.getChildAt(position).setEnabled(true);
                TypedValue typedValue = new TypedValue();

                getTheme().resolveAttribute(R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4, typedValue, true);
                ((TextView) provinceGrid.getChildAt(position).findViewById(R.id.province))
                        .setTextColor(ContextCompat.getColor(this, typedValue.resourceId));


            } else {
                provinceGrid.getChildAt(i).findViewById(R.id.province).setEnabled(false);
                provinceGrid.getChildAt(i).setEnabled(false);
                TypedValue typedValue = new TypedValue();

                getTheme().resolveAttribute(R.attr.color_666666_6e7e95, typedValue, true);
                ((TextView) provinceGrid.getChildAt(i).findViewById(R.id.province))
                        .setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
            }
        }
    }

    /**
     * Opens the given URL in the in-app web view with the mock-help title.
     */
    private void openHelpPage(String url) {
        Intent intent = new Intent(this, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "模考帮助");
        intent.putExtra("URL", url);
        intent.putExtra("INTENT_WEBVIEW_TITLE", getString(R.string.mock_help));
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the notification prompt if one was shown, so it does not stay open while the
        // activity is paused.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Chooses which group to reload. A non-zero lastGroupId wins; if it is "0", the model's own
     * group is used, or activityId with 0 when there is no model; if it is empty, the model's
     * group is used, else the intent's ids, which may still be the MAX_VALUE sentinel. This also
     * runs right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (!TextUtils.isEmpty(lastGroupId)) {
            if (Integer.parseInt(lastGroupId) != 0) {
                if (activityGroupModel != null) {
                    loadGroupDetails(activityGroupModel.getMockGroup().getActivityId(), Integer.parseInt(lastGroupId));
                } else {
                    loadGroupDetails(activityId, Integer.parseInt(lastGroupId));
                }
            } else {
                if (activityGroupModel != null) {
                    loadGroupDetails(activityGroupModel.getMockGroup().getActivityId(), activityGroupModel.getMockGroup().getId());
                } else {
                    loadGroupDetails(activityId, Integer.parseInt(lastGroupId));
                }
            }
        } else {
            if (activityGroupModel != null) {
                loadGroupDetails(activityGroupModel.getMockGroup().getActivityId(), activityGroupModel.getMockGroup().getId());
            } else {
                loadGroupDetails(activityId, groupId);
            }
        }
    }

    /**
     * Tries a deep link first; only if tryOpen returns false does it fall back to the web view,
     * with sharing on and the ad id attached.
     */
    private void openCourseAd(String url, int adId) {
        if (!new YQAdsDeepLinkActivity(this, "模考详情页购课广告", adId).tryOpen(url)) {
            Intent intent = new Intent(this, YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "模考详情页购课广告");
            intent.putExtra("URL", url);
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("INTENT_AD_ID", adId);
            startActivity(intent);
        }
    }

    /**
     * The dialog is kept in alertDialog so onPause can dismiss it; its show is tracked, and the
     * dismiss listener is given the same message.
     */
    private void showNotificationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt_notice);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.remind_set, new RemindSetClickListener(this));
        builder.setNegativeButton(R.string.cancel, new RemindCancelClickListener(this));
        alertDialog = builder.show();

        ClickTracker.getInstance().trackDialogShow(message);

        alertDialog.setOnDismissListener(new NotificationDismissListener(this, message));
    }

    /**
     * Passes 0 as the group id, unlike loadGroupDetails; the progress bar is shown before the
     * request starts.
     */
    private void loadMockDetails(int activityId) {
        showProgressBar();
        repository.getMockDetails(activityId, 0, new MockDetailsCallback(this));
    }

    /**
     * Requests one group's details; the reply goes to a GroupDetailsCallback that holds this
     * activity.
     */
    private void loadGroupDetails(int activityId, int groupId) {
        showProgressBar();
        repository.getMockDetails(activityId, groupId, new GroupDetailsCallback(this));
    }

    /**
     * No groups shows the mock-ended alert. Exactly one group records its ids and shows it
     * directly. Several groups store the model and fill the grid, then load the intent's group if
     * one was given, or else the first group.
     */
    private void handleMockDetails(YQMockDetailsModel details) {
        if (details.getGroups().size() != 0) {
            if (details.getGroups().size() == 1) {
                activityId = details.getMockGroup().getActivityId();
                groupId = details.getMockGroup().getId();
                showDetails(details);
            } else {
                activityGroupModel = details;
                CategoryAdapter adapter = new CategoryAdapter(this);
                provinceGrid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Example: group ids 5, 8 and 9 with intent group_id 8 load group 8, select grid
                // index 1 and set lastGroupId to "8".
                if (groupId != Integer.MAX_VALUE) {
                    loadGroupDetails(activityId, groupId);
                    for (int i = 0; i < activityGroupModel.getGroups().size(); i++) {
                        if (groupId == activityGroupModel.getGroups().get(i).getId()) {
                            adapter.setSelectedIndex(i);
                            lastGroupId = String.valueOf(groupId);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (activityGroupModel.getGroups().size() == 1) {
                    provinceGrid.setVisibility(View.GONE);
                    loadGroupDetails(activityGroupModel.getGroups().get(0).getActivityId(),
                            activityGroupModel.getGroups().get(0).getId());
                } else {
                    provinceGrid.setVisibility(View.VISIBLE);
                    loadGroupDetails(activityGroupModel.getGroups().get(0).getActivityId(),
                            activityGroupModel.getGroups().get(0).getId());
                }
            }
        } else {
            showAlertDialog(R.string.prompt, getString(R.string.mock_end_hint), R.string.i_know, R.string.stop_exam,
                    new MockEndConfirmListener(this), new MockEndStopListener(this));
        }
    }

    /**
     * Example: with 5 diamonds and a cost of 3 it logs action 70, and with a cost of 6 it logs 71;
     * either way the retestExamId is logged and the dialog opens with the cost as ARG_COST_COUNT.
     */
    final void showRetestDialog(int diamondCount) {
        boolean isEnoughDiamond = YQUserInfo.getInstance().getDiamond() >= diamondCount;
        if (isEnoughDiamond) {
            logAction(70, new JSONArray().put(String.valueOf(retestExamId)));
        } else {
            logAction(71, new JSONArray().put(String.valueOf(retestExamId)));
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        YQRetestBuyDialog dialog = new YQRetestBuyDialog();
        Bundle bundle = new Bundle();

        bundle.putInt("ARG_COST_COUNT", diamondCount);
        dialog.setArguments(bundle);
        dialog.setBuyListener(retestBuyListener);

        fragmentTransaction.add(dialog, "retestBuyDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Passes the exam's times, group, title and server time to the waiting screen, with the exam
     * parcelled under INTENT_EXTRA_STRING.
     */
    private void openWaitingActivity(long startTime, long endTime, int groupId, String titleName, long serverTime, YQMockExam exam) {
        Intent intent = new Intent(this, YQMockWaitingActivity.class);
        intent.putExtra("START_TIME", startTime);
        intent.putExtra("END_TIME", endTime);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("TITLE_NAME", titleName);
        intent.putExtra("SERVER_TIME", serverTime);
        Bundle bundle = new Bundle();

        bundle.putParcelable("INTENT_EXTRA_STRING", exam);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Opens the score screen for one exam, with this class's name as the forward tag.
     */
    private void openScoreActivity(int examId, int groupId, long endTime) {
        Intent intent = new Intent(this, YQScoreActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQTogetherActivityGroup");
        intent.putExtra("exam_id", examId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("end_time", endTime);
        startActivity(intent);
    }

    /**
     * Keeps the model for the refresh ticks. category is overwritten only by a non-empty value, so
     * an earlier category survives a blank one.
     */
    public void showDetails(YQMockDetailsModel details) {
        latestDetails = details;

        if (!TextUtils.isEmpty(details.getMockGroup().getCategory())) {
            category = details.getMockGroup().getCategory();
        }

        logAction(68, new JSONArray().put(String.valueOf(details.getMockGroup().getId())));
        bindGroup(details.getMockGroup());
    }

    /**
     * The category and activity id are added only when category is non-empty. When groupId is the
     * MAX_VALUE sentinel, the id comes from model, which must then be non-null; the "categray" key
     * is used as written.
     */
    private void openAllCourse(String category, int groupId, int activityId, YQMockDetailsModel model) {
        Intent intent = new Intent(this, YQAllCourseActivity.class);

        if (!TextUtils.isEmpty(category)) {

            intent.putExtra("categray", category);

            if (groupId != Integer.MAX_VALUE) {
                intent.putExtra("activity_id", activityId);
            } else {
                intent.putExtra("activity_id", model.getMockGroup().getActivityId());
            }

        }
        startActivity(intent);
    }

    /**
     * Reads the exam from the tag set in bindGroup. A retest the user can already take reads "go
     * retest" with no icon; otherwise it reads "retest" with the diamond cost icon. Each MAKE_UP
     * row overwrites retestGroup and retestGroupId with the same group.
     */
    private void bindRetestButton(YQMockGroup group, TextView examStatus) {
        retestGroup = group;
        YQMockExam examItem_ = (YQMockExam) examStatus.getTag();

        retestGroupId = group.getId();
        examStatus.setBackgroundResource(getProvinceBgAttr().resourceId);
        examStatus.setTextColor(ContextCompat.getColor(this, getAccentColorAttr().resourceId));
        if (examItem_.isCanMakeUp()) {
            examStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            examStatus.setText(R.string.go_retest);
        } else {
            examStatus.setText(R.string.retest);
            TypedValue diamondResId = ViewStyler.getInstance().getTypedValue(this, R.attr.act_together_group_retest_cost_diamond_icon);
            examStatus.setCompoundDrawablesWithIntrinsicBounds(diamondResId.resourceId, 0, 0, 0);
        }
        examStatus.setOnClickListener(new RetestClickListener(this, group));
    }

    /**
     * Starts the exercise screen with mission 0 and from-type 12; the exam is sent as Gson JSON
     * and the question list as an extra.
     */
    private void openExamExercise(YQMockExam examModel, ArrayList<YQQuestion> questions, int mockGroupId, int mockExamId, long endTime) {
        Intent intent = new Intent(this, YQExamExerciseActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQTogetherActivityGroup");
        intent.putExtra("MISSION_ID", 0);
        intent.putExtra("FROM_TYPE", 12);
        intent.putExtra("INTENT_EXTRA_STRING", YQGsonUtils.toJson(examModel));
        intent.putExtra("INTENT_EXAM_QUESTIONS", questions);
        intent.putExtra("MOCK_GROUP_ID", mockGroupId);
        intent.putExtra("MOCK_EXAM_ID", mockExamId);
        intent.putExtra("END_TIME", endTime);
        startActivity(intent);
    }

    /**
     * Shows the scale-animation dialog in retest mode with its layer hidden, given the new diamond
     * count and the cost time as arguments.
     */
    private void showCostAnimationDialog(int newDiamondCount, long costTime) {
        FragmentManager fragmentManager = getFragmentManager();
        YQAnimationScaleDialog dialog = new YQAnimationScaleDialog();
        dialog.setHideLayer(true);
        dialog.setRetest(true);
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COST_COUNT", newDiamondCount);
        bundle.putLong("ARG_TIME", costTime);
        dialog.setArguments(bundle);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "no_animation");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Grid adapter over activityGroupModel's groups; it shows each group's category and styles the
     * selectedIndex item as selected.
     */
    class CategoryAdapter extends BaseListAdapter<Integer> {

        /**
         * Defaults to 0, so the first group is drawn as selected until setSelectedIndex changes
         * it.
         */
        private int selectedIndex;

        CategoryAdapter(Context context) {
            super(context);
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * Reads activityGroupModel on each call, so the adapter must only be used after that model
         * is set.
         */
        @Override
        public int getCount() {
            return activityGroupModel.getGroups().size();
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            CategoryViewHolder holder = null;

            if (v == null) {
                v = inflater.inflate(R.layout.item_top_group_sheet, parent, false);

                holder = new CategoryViewHolder();
                holder.categoryView = v.findViewById(R.id.province);
                v.setTag(holder);
            } else {
                holder = (CategoryViewHolder) v.getTag();
            }
            if (position == 0) {
                holder.categoryView.setEnabled(true);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4, typedValue, true);
                holder.categoryView.setTextColor(ContextCompat.getColor(YQTogetherActivityGroup.this, typedValue.resourceId));
            }
            TypedValue backgroundTv = getProvinceBgAttr();
            holder.categoryView.setText(activityGroupModel.getGroups().get(position).getCategory());
            holder.categoryView.setBackground(ContextCompat.getDrawable(YQTogetherActivityGroup.this, backgroundTv.resourceId));

            if (selectedIndex == position) {
                holder.categoryView.setEnabled(true);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4, typedValue, true);
                holder.categoryView.setTextColor(ContextCompat.getColor(YQTogetherActivityGroup.this, typedValue.resourceId));
            } else {
                holder.categoryView.setEnabled(false);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.color_666666_6e7e95, typedValue, true);
                holder.categoryView.setTextColor(ContextCompat.getColor(YQTogetherActivityGroup.this, typedValue.resourceId));
            }


            return v;
        }

        class CategoryViewHolder {
            TextView categoryView;
        }
    }

    /**
     * Handles message 1 by rebinding latestDetails' group on the main thread; it returns early
     * once the activity is gone or finishing.
     */
    @SuppressLint("HandlerLeak")
    private class RefreshHandler extends Handler {
        WeakReference<YQTogetherActivityGroup> activityRef;

        RefreshHandler(YQTogetherActivityGroup activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQTogetherActivityGroup activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                if (latestDetails != null) {
                    bindGroup(latestDetails.getMockGroup());
                }
            }
        }
    }

    /**
     * Runs on the Timer's thread, so it only posts message 1 and leaves the view work to
     * RefreshHandler.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            refreshHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Forwards straight to EventTracker; the two wrappers below do the same for their own event
     * kinds.
     */
    protected void trackEvent(String forwardTag, String eventName, String tag) {
        EventTracker.trackEvent(forwardTag, eventName, tag);
    }

    protected void trackTimedEvent(String forwardTag, String eventName, String tag, long startTime) {
        EventTracker.trackTimedEvent(forwardTag, eventName, tag, startTime);
    }

    protected void trackSimpleEvent(String forwardTag, String eventName) {
        EventTracker.trackSimpleEvent(forwardTag, eventName);
    }
}
