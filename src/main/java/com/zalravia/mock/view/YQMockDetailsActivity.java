/*
 * Shows one mock-exam group of a mock activity and drives every action on it: sign-up, entering
 * the exam room, retests, scores, PDFs, calendar reminders and a tabbed list of the activity's
 * other groups. Loading starts in onCreate with a details request for group 0. The reply either
 * ends the page, fills a category grid, or shows its group directly, and a lists request for the
 * current category follows. The mockGroup, selectedGroupId and category fields carry that state
 * between the network callbacks, the click listeners and the redraw helpers. Most actions end by
 * routing to another screen with ARouter, and onRestart reloads the selected group on return.
 */
package com.zalravia.mock.view;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.dialog.YQAnimationScaleDialog;
import com.zalravia.view.YQDetailLayout;
import com.zalravia.view.YQMyGridView;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.activitys.api.YQMockDetailsModel;
import com.zalravia.logicprocessor.model.activitys.api.YQMockEnterModel;
import com.zalravia.logicprocessor.model.activitys.api.YQMockListsModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.login.moduleSplash.YQLoginTipView;
import com.zalravia.mock.adapter.YQMockGroupCategoryAdapter;
import com.zalravia.mock.adapter.YQPastMockListPagerAdapter;
import com.zalravia.mock.dialog.YQMockDescriptionDialog;
import com.zalravia.mock.dialog.YQRetestBuyDialog;
import com.zalravia.mock.dialog.YQScoreBeforeDialog;

import app.abtest.AbTestManager;
import app.user.AppConfig;
import app.event.EventPoster;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.core.common.util.CalendarUtils;
import app.util.DeviceInfo;
import app.util.FileCacheManager;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.cache.MockExamDao;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Reached through the "/mock/details" route. It serves as its own grid item listener for the
 * category grid and as the click listener for the PDF button and the title bar side text.
 */
@Route(path = "/mock/details")
public class YQMockDetailsActivity extends YQBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Group currently on screen. It is replaced by each details reply and read by almost every
     * handler, so it must be set before showMockGroup's helpers run.
     */
    private YQMockGroup mockGroup;
    private YQMockGroupCategoryAdapter categoryAdapter;
    /**
     * Id of the group chosen in the grid or taken from a reply. onRestart reloads it, and it is
     * sent as the "group_id" track parameter.
     */
    private int selectedGroupId = 0;
    /**
     * Category of the current group, passed to the mockLists request that fills the past-mock
     * tabs.
     */
    private String category;
    private TabLayout tabLayout;
    private YQViewPager pastMockViewPager;
    private YQPastMockListPagerAdapter pastMockAdapter;
    private RelativeLayout analysisCourseLayout;
    private TextView analysisCourseDescText;
    private TextView statusButton;
    /**
     * Copied from the group when the analysis course tip is shown. It is later passed to the
     * deep-link handler in openCourseLink.
     */
    private boolean isVip;
    private TextView nextTimeText;
    private TextView startTimeText;
    private TextView mockActivityNameText;
    private LinearLayout examListLayout;
    private TextView signUpNumText;
    private LinearLayout remindLayout;
    private Switch remindSwitch;
    private LinearLayout changeRemindLayout;
    private ImageView seePdfButton;
    private View emptyView;
    private YQMyGridView gridView;
    private YQMockDetailsModel mockDetailsModel;
    private YQActivityRepository activityRepository;
    /**
     * Exam whose retest button was last tapped. retestBuyListener and resumePendingEnter read it
     * after the tap.
     */
    private YQMockExam selectedExam;
    /**
     * Intent value "INTENT_POSITION" (default -1). It is only forwarded to
     * MockExamDao.saveReminder after a sign-up.
     */
    private int position;
    /**
     * Activity id from the intent (default 0). It is sent with every details and lists request.
     */
    private int activityId;
    /**
     * Group id from the intent (default 0). When above 0 it picks the starting cell of the
     * category grid.
     */
    private int groupId;
    private YQDetailLayout detailLayout;
    /**
     * Set to PENDING_LOGIN_ACTION when a visitor taps a retest, so resumePendingEnter can replay
     * the retest flow later.
     */
    private int retestState = NO_PENDING_ACTION;
    private static final int PENDING_LOGIN_ACTION = 1;
    private static final int NO_PENDING_ACTION = 0;
    private String titleName;
    /**
     * Handle of the RxBus subscription made in initExtra and removed in onDestroyExtra.
     */
    private Disposable rxSubscription;
    public YQLoginTipView loginTipView;

    /**
     * Handles the retest purchase dialog. Only a tap on the diamond_buy button sends the make-up
     * request, for mockGroup and selectedExam.
     */
    public YQRetestBuyDialog.SelectedClickListener retestBuyListener = new YQRetestBuyDialog.SelectedClickListener() {
        @Override
        public void onSelected(View view) {
            if (view.getId() == R.id.diamond_buy) {
                showLoading();
                Injection.provideActivityRepository().mockMakeUp(mockGroup.getId(), selectedExam.getId(), new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        // 成功补考，设置本地相关字段
                        selectedExam.setMakeUp(1);
                        showExamList(mockGroup);
                    }

                    @Override
                    public void onFailure(ApiError t) {
                        handleError(YQMockDetailsActivity.this, t);
                    }
                });
            }
        }
    };

    @Override
    public void initExtra() {
        super.initExtra();
        // Listens for string events on RxBus for the life of the page. Only the two names below
        // trigger work; every other string is ignored.
        RxSubscriptions.addSubscription(rxSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {
                switch (o) {
                    case "MAP_REFRESH_EXERCISE_DATA":
                        // Re-shows the login tip with the current tracking parameters, then
                        // reloads today's study stats in it.
                        refreshLoginTip();
                        loginTipView.loadTodayStudyStats();
                        break;
                    case "MAP_FINISH_ONE_MOCK":
                        // Tip view is null-checked here because the event can arrive whether or
                        // not the layout provided one.
                        if (loginTipView != null) {
                            loginTipView.markTipShown();
                        }
                        break;
                    default:
                        break;
                }
            }
        }));
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        // Removes the subscription registered in initExtra so events stop reaching this destroyed
        // activity.
        RxSubscriptions.removeSubscription(rxSubscription);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped with a toast before any branch runs.
        if (FastClickChecker.isFastClick()) {
            showToastRes(R.string.fast_text);
            return;
        }
        int id = v.getId();
        // Side text only becomes visible when the group has a non-empty notice (see
        // showMockGroup), so the dialog always has text to show.
        if (id == R.id.side_text_title) {
            // 查看说明
            showMockDescriptionDialog();
        } else if (id == R.id.see_pdf) {
            // 查看pdf
            YQPdfInfo pdfInfo = mockGroup.getPdfList().get(0);
            // With a single exam the first PDF is opened directly. A cached file goes straight to
            // the list page; otherwise the network must be up before the download dialog opens.
            // With several exams the list page handles everything.
            if (mockGroup.getExams().size() == 1) {
                if (isPdfDownloaded(pdfInfo)) {
                    openPdfList();
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                openPdfDialog(pdfInfo);
            } else {
                openPdfList();
            }
        } else if (id == R.id.click_to_watch) {
            // Opens the group's course URL, using the group id as the ad id.
            openCourseLink(mockGroup.getCourseUrl(), mockGroup.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initIntentArgs sets the repository and ids that loadMockDetails sends,
        // and bindViews must create the views before any callback fills them.
        super.onCreate(savedInstanceState);
        // Registers the page id with the base class's tracker before any later track parameters
        // are added.
        setTrackParam("page_id", 1600);
        setContentView(R.layout.activity_group_layout);
        initIntentArgs();
        setupTitleBar();
        bindViews();
        loadMockDetails();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each guard below shows the same retry toast and leaves the selection unchanged when the
        // model, the groups list or the tapped entry is missing or out of range.
        if (mockDetailsModel == null || mockGroup == null) {
            showToastRes(R.string.data_exception_retry);
            return;
        }
        if (mockDetailsModel.getGroups() == null || mockDetailsModel.getGroups().isEmpty()) {
            showToastRes(R.string.data_exception_retry);
            return;
        }
        if (position >= mockDetailsModel.getGroups().size()) {
            showToastRes(R.string.data_exception_retry);
            return;
        }
        if (mockDetailsModel.getGroups().get(position) == null) {
            showToastRes(R.string.data_exception_retry);
            return;
        }
        // Tapping the group already shown does nothing, so no request is repeated.
        if (mockDetailsModel.getGroups().get(position).getId() == mockGroup.getId()) {
            return;
        }
        // Highlight, id and category are updated before the request, so loadMockLists uses the new
        // category when the reply arrives.
        categoryAdapter.setSelectedPosition(position);
        this.selectedGroupId = mockDetailsModel.getGroups().get(position).getId();
        this.category = mockDetailsModel.getGroups().get(position).getCategory();
        loadMockGroup(this.selectedGroupId);

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the group when the user comes back from another screen, such as the exam,
        // score or wait page. Before the first reply, selectedGroupId is still 0.
        loadMockGroup(this.selectedGroupId);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the login tip, then posts the refresh event that initExtra's subscriber also
        // reacts to.
        refreshLoginTip();
        EventPoster.getInstance().postTypeEvent("MAP_REFRESH_EXERCISE_DATA");
    }

    /**
     * Fetches one group and redraws it. Success stores the group in mockGroup before
     * showMockGroup, whose helpers read the field, then chains loadMockLists. Failure goes to
     * handleError.
     */
    private void loadMockGroup(int groupId) {
        showLoading();
        activityRepository.mockDetails(activityId, groupId, new YQICourseCallback<YQMockDetailsModel>() {
            @Override
            public void onSuccess(YQMockDetailsModel model) {
                hideLoading();
                mockGroup = model.getMockGroup();
                showMockGroup(model.getMockGroup());
                // Runs after mockGroup is set, because the lists reply is filtered by the current
                // group's id.
                loadMockLists();
            }

            @Override
            public void onFailure(ApiError t) {
                handleError(YQMockDetailsActivity.this, t);
            }
        });
    }

    /**
     * First load for the activity. Group id 0 is sent, and applyMockDetails decides from the reply
     * how the page is built.
     */
    private void loadMockDetails() {
        showLoading();
        activityRepository.mockDetails(activityId, 0, new YQICourseCallback<YQMockDetailsModel>() {
            @Override
            public void onSuccess(YQMockDetailsModel model) {
                hideLoading();
                applyMockDetails(model);
            }

            @Override
            public void onFailure(ApiError t) {
                handleError(YQMockDetailsActivity.this, t);
            }
        });
    }

    /**
     * Picks one of three layouts. An ended activity only shows the end dialog and records no
     * group. A reply with categories fills the grid and fetches a group. Otherwise the reply's own
     * group is shown and the past mocks are loaded.
     */
    private void applyMockDetails(YQMockDetailsModel model) {
        if (model.isMockActivityEnd()) {
            showMockEndDialog();
            return;
        } else if (model.isShowMockGroupCategory()) {
            gridView.setVisibility(View.VISIBLE);
            mockDetailsModel = model;
            setupGroupGrid();
            selectCurrentGroup();
            // Fetches using the intent's groupId. When that is 0 it repeats the default request,
            // and the field set in selectCurrentGroup is replaced by the reply.
            loadMockGroup(groupId);
        } else {
            mockGroup = model.getMockGroup();
            selectedGroupId = mockGroup.getId();
            category = mockGroup.getCategory();
            showMockGroup(model.getMockGroup());
            loadMockLists();
        }
        // Uses the id chosen above. In the grid branch this is the value selectCurrentGroup left,
        // before the group request returns.
        setTrackParam("group_id", selectedGroupId);
    }

    /**
     * With an intent group id above 0, the matching grid entry becomes selected. If none matches,
     * selectedGroupId and category keep their earlier values and the grid stays on position 0.
     * With no intent id, the model's own group and the first cell are used.
     */
    private void selectCurrentGroup() {
        if (groupId > 0) {
            for (int i = 0; i < mockDetailsModel.getGroups().size(); i++) {
                if (groupId == mockDetailsModel.getGroups().get(i).getId()) {
                    selectedGroupId = groupId;
                    category = mockDetailsModel.getGroups().get(i).getCategory();
                    categoryAdapter.setSelectedPosition(i);
                    break;
                }
            }
        } else {
            mockGroup = mockDetailsModel.getMockGroup();
            selectedGroupId = mockGroup.getId();
            category = mockGroup.getCategory();
            categoryAdapter.setSelectedPosition(0);
        }
    }


    /**
     * Binds the groups list to the grid and selects the first cell; selectCurrentGroup may move
     * the selection afterwards.
     */
    private void setupGroupGrid() {
        categoryAdapter.setItems(mockDetailsModel.getGroups());
        gridView.setAdapter(categoryAdapter);
        categoryAdapter.setSelectedPosition(0);
    }

    /**
     * Requests the groups of the current category and shows all of them except the group on
     * screen. It shows no loader of its own but hides the one left by the details request.
     */
    private void loadMockLists() {
        Injection.provideActivityRepository().mockLists(activityId, category, new YQICourseCallback<YQMockListsModel>() {
            @Override
            public void onSuccess(YQMockListsModel model) {
                hideLoading();
                showPastMockList(model.getGroupsExceptCurrent(mockGroup.getId()));
            }

            @Override
            public void onFailure(ApiError t) {
                handleError(YQMockDetailsActivity.this, t);
            }
        });
    }

    /**
     * Draws the header from the given group. The PDF, enter-button and next-time helpers read the
     * mockGroup field instead, so callers assign that field first. A group without exams hides the
     * status button and clears the exam rows.
     */
    private void showMockGroup(YQMockGroup responseModelMockGroup) {
        mockActivityNameText.setText(responseModelMockGroup.getName());
        signUpNumText.setText(getString(R.string.number_has_sign_up, responseModelMockGroup.getUserJoinCount()));
        if (!TextUtils.isEmpty(responseModelMockGroup.getNewNotice())) {
            setSideTextVisibility(View.VISIBLE);
        } else {
            setSideTextVisibility(View.GONE);
        }
        if (responseModelMockGroup.isShowMockAnalysisCourseTip()) {
            analysisCourseLayout.setVisibility(View.VISIBLE);
            isVip = responseModelMockGroup.isVip();
            updateAnalysisCourseTip();
        } else {
            analysisCourseLayout.setVisibility(View.GONE);
        }
        if (responseModelMockGroup.isExamsEmpty()) {
            statusButton.setVisibility(View.GONE);
            examListLayout.removeAllViews();
        } else {
            statusButton.setVisibility(View.VISIBLE);
            // Start time and date both come from the first exam only.
            String examStartTime = TimeUtils.getInstance().formatClock(responseModelMockGroup.getExams().get(0).getStartTime());
            String examDate = TimeUtils.getInstance().formatDateText(responseModelMockGroup.getExams().get(0).getStartTime());
            startTimeText.setText(getString(R.string.mock_start_time, examDate, examStartTime));
            showExamList(responseModelMockGroup);
            updatePdfButton();
            updateEnterButton();
            showNextMockTime();
        }
    }

    /**
     * Rebuilds one row per exam. The status view of each row gets its exam as a tag, so the score
     * and retest listeners know which exam was tapped. The text colour starts from a default
     * attribute for each row, and each status case may replace it and the background.
     */
    private void showExamList(YQMockGroup responseModelMockGroup) {
        examListLayout.removeAllViews();
        TypedValue typedValue = new TypedValue();
        TypedValue background = new TypedValue();
        for (YQMockExam item : responseModelMockGroup.getExams()) {
            getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
            getTheme().resolveAttribute(0, background, true);
            View layout = LayoutInflater.from(this).inflate(R.layout.exam_time_layout, null, false);
            TextView examTime = layout.findViewById(R.id.exam_start_time);
            View top = layout.findViewById(R.id.top);
            TextView examName = layout.findViewById(R.id.exam_name);
            TextView examStatus = layout.findViewById(R.id.exam_status);
            examTime.setText(getString(R.string.date_split, item.getFormatExamStartTime(), item.getFormatExamEndTimeDeductHalfHour()));
            examName.setText(item.getCourse());
            examStatus.setTag(item);
            // Only the first row keeps its "top" view; every other row hides it.
            if (responseModelMockGroup.getExams().indexOf(item) != 0) {
                top.setVisibility(View.GONE);
            }
            // RESULT_IN_EXAM and RESULT share one look and both open scores. MAKE_UP shows a
            // diamond icon only when the retest is not free. HAS_JOIN keeps the default colour.
            switch (item.getExamStatus(responseModelMockGroup)) {
                case IN_EXAM:
                    getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);
                    examStatus.setText(R.string.examination);
                    break;
                case RESULT_IN_EXAM:
                case RESULT:
                    getTheme().resolveAttribute(R.attr.act_change_address_see_button_bg_drawable, background, true);
                    getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, typedValue, true);
                    examStatus.setText(getString(R.string.score_result));
                    examStatus.setOnClickListener(scoreClickListener);
                    break;
                case MAKE_UP:
                    getTheme().resolveAttribute(R.attr.dialog_mock_item_province_bg_drawable, background, true);
                    getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true);
                    if (item.isCanMakeUp()) {
                        // 可以免费补考
                        examStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        examStatus.setText(R.string.go_retest);
                    } else {
                        // 需要钻石补考
                        examStatus.setText(R.string.retest);
                        TypedValue costIcon = new TypedValue();
                        getTheme().resolveAttribute(R.attr.act_together_group_retest_cost_diamond_icon, costIcon, true);
                        examStatus.setCompoundDrawablesWithIntrinsicBounds(costIcon.resourceId, 0, 0, 0);
                    }
                    examStatus.setOnClickListener(retestClickListener);
                    break;
                case HAS_JOIN:
                    examStatus.setText(R.string.already_enter);
                    break;
                case NOT_JOIN:
                    getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
                    examStatus.setText(R.string.no_entry);
                    break;
                default:
                    break;
            }
            // Colour and background are applied after the switch, using whatever the chosen case
            // resolved.
            examStatus.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
            examStatus.setBackgroundResource(background.resourceId);
            examListLayout.addView(layout);
        }
    }

    /**
     * Visitors are sent to the base class interception with code 997. For others, an ended exam
     * opens the score page. An exam still running shows a dialog with the exam's formatted end
     * time instead.
     */
    private final View.OnClickListener scoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkFastClick()) return;
            if (isVisitor) {
                interceptFunctionFromActivity(YQMockDetailsActivity.this, 997);
                return;
            }
            YQMockExam exam = (YQMockExam) v.getTag();
            if (exam.isExamEnd()) {
                navigateToScore(exam.getId(), mockGroup.getId(), exam.getEndTime());
            } else {
                FragmentManager fm = getFragmentManager();
                YQScoreBeforeDialog beforeDialog = new YQScoreBeforeDialog();
                beforeDialog.setSubmitTime(exam.getFormatExamEndTime());
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(beforeDialog, "before_score");
                transaction.commitAllowingStateLoss();
            }
        }
    };

    /**
     * Visitors, unless the scene-15 A/B switch is on, are marked as pending and intercepted with
     * code 999. Otherwise the tapped exam is stored. A running exam shows the diamond cost
     * animation. An ended exam goes to a free retest through mockEnter when allowed, or to the
     * diamond purchase dialog.
     */
    private final View.OnClickListener retestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkFastClick()) return;
            if (isVisitor && !AbTestManager.isScene15On()) {
                // 游客逻辑拦截
                retestState = PENDING_LOGIN_ACTION;
                interceptFunctionFromActivity(YQMockDetailsActivity.this, 999);
                return;
            }
            selectedExam = (YQMockExam) v.getTag();
            if (!selectedExam.isExamEnd()) {
                // 消耗钻石提示
                showCostAnimation(mockGroup.getCrystals(), selectedExam.getEndTime());
            } else {
                if (selectedExam.isCanMakeUp()) {
                    // 免费补考流程
                    showLoading();
                    activityRepository.mockEnter(selectedExam.getId(), new YQICourseCallback<YQMockEnterModel>() {
                        @Override
                        public void onSuccess(YQMockEnterModel mockEnterModel) {
                            hideLoading();
                            // The exam returned by mockEnter supplies the questions. The group end
                            // time, not the exam's, is passed as END_TIME.
                            startExerciseActivity(
                                    mockEnterModel.getExam(),
                                    mockEnterModel.getExam().getQuestions(),
                                    mockGroup.getId(),
                                    selectedExam.getId(),
                                    mockGroup.getEndTime()
                            );
                        }

                        @Override
                        public void onFailure(ApiError t) {
                            handleError(YQMockDetailsActivity.this, t);
                        }
                    });
                } else {
                    // 钻石补考流程
                    showRetestBuyDialog(mockGroup.getCrystals());
                }
            }
        }
    };

    /**
     * Shows the PDF button only when the user joined the group, the last exam was joined, and a
     * PDF exists. The loop overwrites the flag each pass, so only the last exam counts: statuses
     * RESULT, RESULT, NOT_JOIN give false.
     */
    private void updatePdfButton() {
        seePdfButton.setVisibility(View.GONE);
        // 以最后一场考试的状态为准
        boolean isLastExamJoined = false;
        for (YQMockExam exam : mockGroup.getExams()) {
            switch (exam.getExamStatus(mockGroup)) {
                case RESULT:
                case MAKE_UP:
                case RESULT_IN_EXAM:
                case IN_EXAM:
                    isLastExamJoined = true;
                    break;
                default:
                    isLastExamJoined = false;
                    break;
            }
        }
        if (mockGroup.isJoinExam() && isLastExamJoined && !mockGroup.getPdfList().isEmpty()) {
            seePdfButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the button to its default colour and background, hides the reminder row, then sets
     * text, enabled state and listener by group status. WAIT_BEGIN swaps the button for the
     * reminder row and restores the switch from storage.
     */
    private void updateEnterButton() {
        TypedValue typedValue = new TypedValue();
        TypedValue background = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, typedValue, true);
        statusButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        getTheme().resolveAttribute(R.attr.com_act_together_group_exam_button_drawable, background, true);
        statusButton.setBackgroundResource(background.resourceId);
        remindLayout.setVisibility(View.GONE);
        statusButton.setVisibility(View.VISIBLE);
        signUpNumText.setText(getString(R.string.number_has_sign_up, mockGroup.getUserJoinCount()));
        switch (mockGroup.getGroupStatus()) {
            case FREE_JOIN:
                statusButton.setEnabled(true);
                statusButton.setText(getString(R.string.free_registration));
                statusButton.setOnClickListener(joinClickListener);
                break;
            case ENTER_EXAM:
                statusButton.setEnabled(true);
                statusButton.setText(getString(R.string.enter_the_examination_room));
                statusButton.setOnClickListener(enterExamClickListener);
                break;
            case SUBMIT:
                statusButton.setEnabled(false);
                getTheme().resolveAttribute(R.attr.color_d7d7d7_414141, typedValue, true);
                statusButton.setText(getString(R.string.hand_the_paper_wait_end));
                break;
            case EXAM_END:
                statusButton.setText(getString(R.string.end_of_this_exam));
                statusButton.setEnabled(false);
                getTheme().resolveAttribute(R.attr.color_d7d7d7_414141, typedValue, true);
                break;
            case WAIT_BEGIN:
                statusButton.setEnabled(false);
                getTheme().resolveAttribute(R.attr.color_d7d7d7_7c7c7c, typedValue, true);
                statusButton.setText(getString(R.string.waiting_for_examination));
                remindLayout.setVisibility(View.VISIBLE);
                statusButton.setVisibility(View.GONE);
                signUpNumText.setText(getString(R.string.number_has_sign_up1, mockGroup.getUserJoinCount()));
                restoreRemindSwitch();
                break;
            default:
                break;
        }
    }

    /**
     * Signs the user up for the current group. On success it reloads the group and saves one
     * reminder per exam through MockExamDao, using the page position, activity id, group id and
     * title.
     */
    private final View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkFastClick()) return;
            showLoading();
            activityRepository.mockJoin(mockGroup.getId(), new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    showToast(getString(R.string.successful_registration));
                    loadMockGroup(mockGroup.getId());
                    for (YQMockExam item : mockGroup.getExams()) {
                        new MockExamDao().saveReminder(position, activityId, mockGroup.getId(), item, titleName);
                    }
                }

                @Override
                public void onFailure(ApiError t) {
                    handleError(YQMockDetailsActivity.this, t);
                }
            });
        }
    };


    /**
     * Next-mock time is shown only after the exam has ended and when a next time is set (0 hides
     * it). Same-day times show hour and minute; other days show a full date. Both sides are
     * compared in seconds, as currentTimeMillis is divided by 1000.
     */
    private void showNextMockTime() {
        if (mockGroup.getGroupStatus() == YQMockGroup.GroupStatus.EXAM_END) {
            if (mockGroup.getNextTime() == 0) {
                nextTimeText.setVisibility(View.GONE);
            } else {
                nextTimeText.setVisibility(View.VISIBLE);
                if (TimeUtils.getInstance().getDayString(mockGroup.getNextTime()).equals(TimeUtils.getInstance().getDayString(System.currentTimeMillis() / 1000))) {
                    nextTimeText.setText(getString(R.string.next_mock_start_time, TimeUtils.getInstance().formatHourMinute(mockGroup.getNextTime())));
                } else {
                    nextTimeText.setText(getString(R.string.next_mock_start_time, TimeUtils.getInstance().formatFullDate(mockGroup.getNextTime())));
                }
            }
        } else {
            nextTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is a static class holding the activity explicitly, instead of an anonymous
     * class.
     */
    private final View.OnClickListener enterExamClickListener = new EnterExamClickListener(this);

    /**
     * Enters the room for the group's current exam: visitors are intercepted with code 999 unless
     * the scene-15 switch is on. Otherwise the exam's start and end times, group id and name are
     * captured at tap time and handed, with mockEnter, to EnterExamCallback, so a later reload of
     * mockGroup cannot change what the wait page receives.
     */
    private static class EnterExamClickListener implements View.OnClickListener {

        private final YQMockDetailsActivity owner;

        private EnterExamClickListener(YQMockDetailsActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            if (owner.checkFastClick()) return;

            if (owner.isVisitor && !AbTestManager.isScene15On()) {
                // 校验游客状态
                owner.interceptFunctionFromActivity(owner, 999);
            } else {
                owner.showLoading();
                long examStartTime = owner.mockGroup.getCurrentInExam().getStartTime();
                long examEndTime = owner.mockGroup.getCurrentInExam().getEndTime();
                int examGroupId = owner.mockGroup.getId();
                String examTitleName = owner.mockGroup.getName();
                owner.activityRepository.mockEnter(owner.mockGroup.getCurrentInExam().getId(), new EnterExamCallback(this, examStartTime, examEndTime, examGroupId, examTitleName));
            }
        }
    }

    /**
     * An empty or null list hides tabs and pager and shows the empty view. Otherwise a new pager
     * adapter is built and linked to the tabs. The detail layout's scroll container follows the
     * selected page, starting with page 0.
     */
    private void showPastMockList(List<YQMockGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
            pastMockViewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        pastMockViewPager.setVisibility(View.VISIBLE);
        pastMockAdapter = new YQPastMockListPagerAdapter(getSupportFragmentManager(), this, groups);
        pastMockViewPager.setAdapter(pastMockAdapter);
        tabLayout.setupWithViewPager(pastMockViewPager);
        setupTabs(tabLayout);
        detailLayout.setScrollerContainer(pastMockAdapter.getFragment(0));
        pastMockViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                detailLayout.setScrollerContainer(pastMockAdapter.getFragment(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Gives every tab a custom view holding its title, and marks tab 0 selected in the selected
     * colour. The listener added afterwards switches text selection and colour as tabs change. One
     * TypedValue is reused for every resolve.
     */
    private void setupTabs(TabLayout tabs) {
        final TypedValue typedValue = new TypedValue();
        for (int i = 0; i < pastMockAdapter.getTitles().size(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_item_past_mock);
                getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, typedValue, true);
                View tabCustomView = tab.getCustomView();
                if (tabCustomView != null) {
                    TextView textView = (TextView) tabCustomView.findViewById(R.id.text);

                    if (i == 0) {
                        textView.setSelected(true);
                        textView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                    }
                    textView.setText(pastMockAdapter.getTitle(i));
                }
            }
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    TextView textView = (TextView) v.findViewById(R.id.text);
                    textView.setSelected(true);
                    getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, typedValue, true);
                    textView.setTextColor(ContextCompat.getColor(YQMockDetailsActivity.this, typedValue.resourceId));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if (v != null) {
                    TextView textView = (TextView) v.findViewById(R.id.text);
                    textView.setSelected(false);
                    getTheme().resolveAttribute(R.attr.color_9b9b9b_a0a0a0, typedValue, true);
                    textView.setTextColor(ContextCompat.getColor(YQMockDetailsActivity.this, typedValue.resourceId));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reads the launch extras: position defaults to -1, and activity and group ids default to 0.
     * Both ids are recorded as track parameters before any request.
     */
    private void initIntentArgs() {
        activityRepository = Injection.provideActivityRepository();
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        position = getIntent().getIntExtra("INTENT_POSITION", -1);
        activityId = getIntent().getIntExtra("activity_id", 0);
        groupId = getIntent().getIntExtra("group_id", 0);
        setTrackParam("activity_id", activityId);
        setTrackParam("group_id", groupId);
    }

    private void setupTitleBar() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        setSideTitleResId(R.string.rule_description);
        setSideTextVisibility(View.GONE);
        // Title bar shows the intent's "title_name". The same string is stored for the reminders
        // saved after sign-up.
        titleName = getIntent().getStringExtra("title_name");
        setTitleString(titleName);
    }

    private void bindViews() {
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        mockActivityNameText = (TextView) findViewById(R.id.mock_activity_name);
        gridView = (YQMyGridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        categoryAdapter = new YQMockGroupCategoryAdapter(this);
        signUpNumText = (TextView) findViewById(R.id.number_sign_up);
        analysisCourseLayout = (RelativeLayout) findViewById(R.id.layout_mock_analysis_course);
        analysisCourseDescText = (TextView) findViewById(R.id.mock_analysis_course_desc);
        examListLayout = (LinearLayout) findViewById(R.id.layout_exam_list);
        statusButton = (TextView) findViewById(R.id.button_status);
        remindSwitch = (Switch) findViewById(R.id.switch_open_to_remind);
        changeRemindLayout = (LinearLayout) findViewById(R.id.ll_change_remind);
        remindLayout = (LinearLayout) findViewById(R.id.ll_remind);
        seePdfButton = (ImageView) findViewById(R.id.see_pdf);
        seePdfButton.setOnClickListener(this);
        nextTimeText = (TextView) findViewById(R.id.course_next_time);
        tabLayout = (TabLayout) findViewById(com.zalravia.R.id.tabs);
        pastMockViewPager = (YQViewPager) findViewById(com.zalravia.R.id.view_pager);
        detailLayout = (YQDetailLayout) findViewById(R.id.detail_layout);
        emptyView = findViewById(R.id.empty_view);
        // Switch starts off; restoreRemindSwitch sets its real state once a waiting group is
        // shown.
        remindSwitch.setChecked(false);
        loginTipView = (YQLoginTipView) findViewById(R.id.login_tip_view);


        // Toggles the exam reminder under key "KEY_MOCK_REMIND" + name + id (name "Math", id 12
        // gives "KEY_MOCK_REMINDMath12"). Turning it off clears the flag and removes the calendar
        // event titled with the group name. Turning it on leaves the switch off until
        // addCalendarReminder succeeds.
        changeRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mockGroup.getName() + mockGroup.getId();
                if (remindSwitch.isChecked()) {
                    LocalStore.getInstance().putBoolean("KEY_MOCK_REMIND" + key, false);
                    remindSwitch.setChecked(false);
                    if (mockGroup != null) {
                        CalendarUtils.removeCalendarEvent(YQMockDetailsActivity.this, mockGroup.getName());
                    }
                } else {
                    remindSwitch.setChecked(false);
                    LocalStore.getInstance().putBoolean("KEY_MOCK_REMIND" + key, false);
                    requestCalendarRemind();
                }
            }
        });
    }

    /**
     * Second step of entering the exam: after mockEnter succeeds it asks the config repository for
     * the server time, passing itself and the returned model to ServerTimeCallback. A failure goes
     * to the owner's handleError.
     */
    private static class EnterExamCallback implements YQICourseCallback<YQMockEnterModel> {
        private final EnterExamClickListener enterListener;
        private final long examStartTime;
        private final long examEndTime;
        private final int examGroupId;
        private final String examTitleName;

        private EnterExamCallback(EnterExamClickListener enterListener, long examStartTime, long examEndTime, int examGroupId, String examTitleName) {
            this.enterListener = enterListener;
            this.examStartTime = examStartTime;
            this.examEndTime = examEndTime;
            this.examGroupId = examGroupId;
            this.examTitleName = examTitleName;
        }

        @Override
        public void onSuccess(YQMockEnterModel mockEnterModel) {
            enterListener.owner.hideLoading();
            Injection.provideConfigRepository().metaTime(new ServerTimeCallback(this, mockEnterModel));
        }

        @Override
        public void onFailure(ApiError t) {
            enterListener.owner.handleError(enterListener.owner, t);
        }
    }

    /**
     * Last step of entering the exam: with the server time it opens the wait page, using the
     * values captured at the tap and the exam from the enter reply. A failure goes to the owner's
     * handleError.
     */
    private static class ServerTimeCallback implements YQICourseCallback<Long> {
        private final EnterExamCallback enterCallback;
        private final YQMockEnterModel model;

        private ServerTimeCallback(EnterExamCallback enterCallback, YQMockEnterModel model) {
            this.enterCallback = enterCallback;
            this.model = model;
        }

        @Override
        public void onSuccess(Long data) {
            enterCallback.enterListener.owner.openWaitPage(enterCallback.examStartTime, enterCallback.examEndTime, enterCallback.examGroupId, enterCallback.examTitleName, data, model.getExam());
        }

        @Override
        public void onFailure(ApiError t) {
            enterCallback.enterListener.owner.handleError(enterCallback.enterListener.owner, t);
        }
    }

    /**
     * Turns the switch on and saves the flag under the same key as the toggle handler. Then one
     * calendar event per exam is added, 600 seconds before its start, converted to milliseconds:
     * start 3600 s gives (3600 - 600) * 1000 = 3,000,000 ms.
     */
    private void addCalendarReminder() {
        remindSwitch.setChecked(true);
        String key = mockGroup.getName() + mockGroup.getId();
        LocalStore.getInstance().putBoolean("KEY_MOCK_REMIND" + key, true);
        showToast("开考前10分钟将提醒您");
        for (YQMockExam examItem : mockGroup.getExams()) {
            CalendarUtils.addCalendarEvent(this, mockGroup.getName(), getString(R.string.calendar_mock_prompt), 1000L * (examItem.getStartTime() - 600L), false);
        }
    }

    /**
     * Tries the deep-link handler first; only when it does not handle the URL is the in-app web
     * view opened with sharing enabled.
     */
    private void openCourseLink(String url, int id) {
        if (!new YQAdsDeepLinkActivity(this, "模考详情页购课广告", new YQAd(id, Integer.MAX_VALUE), isVip).handleUrl(url)) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", "YQTogetherActivityGroup")
                    .withString("URL", url)
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", id)
                    .navigation();
        }
    }

    // 跳转到各种答题页面
    private void startExerciseActivity(YQMockExam value, ArrayList<YQQuestion> questions, int mockGroupId, int mockExamId, long endTime) {
        // Works out which question to open, fills the mission session, then routes to one of two
        // exercise pages. Any exception along the way is printed, and no page is opened.
        try {
            int index;
            // Locally stored answers are copied onto the server questions. The start index is the
            // first question with no stored answer, or the last question when all have answers.
            // With 5 questions and answers for 0, 1 and 3, index starts at 4 and drops to 2.
            if (new MockExamDao().hasAnswered(mockExamId)) {
                List<YQQuestion> mockQuestionItems = new MockExamDao().getQuestions(mockExamId);
                // 从第一道未作答的题开始，所有题都已做过则定位到最后一题
                int size = questions.size();
                index = size - 1;
                for (int i = 0; i < size; i++) {
                    boolean local = false;
                    YQQuestion questionItem = questions.get(i);
                    for (YQQuestion localItem : mockQuestionItems) {
                        if (questionItem.getId() == localItem.getId()) {
                            local = !TextUtils.isEmpty(localItem.getUserAnswer());
                            questionItem.setAnswerTime(localItem.getAnswerTime());
                            questionItem.setCorrect(localItem.getCorrect());
                            questionItem.setUserAnswer(localItem.getUserAnswer());
                            if (!questionItem.isSubjective()) {
                                questionItem.setUserScore(localItem.getUserScore());
                            }
                        }
                    }
                    // The i < index test keeps the first unanswered position; later gaps can't
                    // move the index back up.
                    if (!local && i < index) {
                        index = i;
                    }
                }
            } else {
                index = 0;
            }
            MissionSession.getInstance().setQuestions(questions);
            MissionSession.getInstance().setExamText(YQGsonUtils.toJson(value));
            // This JSON copy has its question, question type and PDF fields removed but is not
            // used further below.
            JSONObject removeJson = new JSONObject(YQGsonUtils.toJson(value));
            removeJson.remove("questions");
            removeJson.remove("question_types");
            removeJson.remove("pdfs");

            // Devices whose id appears in the configured render list go to "/exam/exercise"
            // without a start index. All others go to "/exam/exercise/test" with CURRENT_INDEX.
            if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceId())) {
                ARouter.getInstance().build("/exam/exercise")
                        .withString("INTENT_FORWARD_TAG", "YQTogetherActivityGroup")
                        .withInt("MISSION_ID", 0)
                        .withInt("FROM_TYPE", 12)
                        .withInt("MOCK_GROUP_ID", mockGroupId)
                        .withInt("MOCK_EXAM_ID", mockExamId)
                        .withLong("END_TIME", endTime)
                        .navigation();
            } else {
                ARouter.getInstance().build("/exam/exercise/test")
                        .withString("INTENT_FORWARD_TAG", "YQTogetherActivityGroup")
                        .withInt("MISSION_ID", 0)
                        .withInt("FROM_TYPE", 12)
                        .withInt("MOCK_GROUP_ID", mockGroupId)
                        .withInt("MOCK_EXAM_ID", mockExamId)
                        .withInt("CURRENT_INDEX", index)
                        .withLong("END_TIME", endTime)
                        .navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the waiting page with the exam times, group, title, server time and the exam itself as
     * a parcelable extra.
     */
    private void openWaitPage(long examStartTime, long examEndTime, int examGroupId, String examTitleName, long data, YQMockExam mockExam) {
        ARouter.getInstance().build("/mock/wait")
                .withLong("START_TIME", examStartTime)
                .withLong("END_TIME", examEndTime)
                .withInt("GROUP_ID", examGroupId)
                .withString("TITLE_NAME", examTitleName)
                .withLong("SERVER_TIME", data)
                .withParcelable("INTENT_EXTRA_STRING", mockExam)
                .navigation();

    }

    /**
     * Opens the PDF list page with all of the current group's PDFs.
     */
    private void openPdfList() {
        ARouter.getInstance().build("/mock/pdf_list")
                .withString("INTENT_FORWARD_TAG", "YQMockListItemDialog_AllMockActivity")
                .withParcelableArrayList("INTENT_TO_PDF_LIST", mockGroup.getPdfList())
                .navigation();
    }

    /**
     * Opens the score page for one exam of the given group, with its end time.
     */
    private void navigateToScore(int examId, int groupId, long endTime) {
        ARouter.getInstance().build("/mock/score")
                .withString("INTENT_FORWARD_TAG", "YQTogetherActivityGroup")
                .withInt("exam_id", examId)
                .withInt("group_id", groupId)
                .withLong("end_time", endTime)
                .navigation();
    }

    /**
     * Looks for the cached file named after the URL's last path segment in the "/lecture/" cache
     * dir: "a/b/notes.pdf" checks "notes.pdf", and a URL without "/" uses the whole string. A null
     * entry or empty URL counts as not downloaded.
     */
    private boolean isPdfDownloaded(YQPdfInfo lectureData) {
        // 判断讲义文件是否存在
        boolean isExist = false;
        if (lectureData != null) {
            String pdfUrl = lectureData.getPdfUrl();
            if (!TextUtils.isEmpty(pdfUrl)) {
                String pdfName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                String filePath = new FileCacheManager().getOrCreateDir("/lecture/") + File.separator + pdfName;
                File file = new File(filePath);
                isExist = file.exists();
            }
        }
        return isExist;
    }

    /**
     * A stored preference of 0 or 1 lets the reminder be added straight away. Below Android M
     * there are no runtime permissions; otherwise READ_CALENDAR and WRITE_CALENDAR must already be
     * granted, or they are requested with an explanation.
     */
    private void requestCalendarRemind() {
        int calendarRemind = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_CALENDAR_MOCK_REMIND", 0);

        // A stored value other than 0 or 1 skips both direct paths below and falls through to the
        // permission request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (calendarRemind == 1 || calendarRemind == 0) {
                MmkvPrefs.getInstance().putInt("PREFERENCE_CALENDAR_MOCK_REMIND", 1);
                addCalendarReminder();
                return;
            }
        }
        if (PermissionManager.getInstance().hasAllPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})) {
            if (calendarRemind == 1 || calendarRemind == 0) {
                MmkvPrefs.getInstance().putInt("PREFERENCE_CALENDAR_MOCK_REMIND", 1);
                addCalendarReminder();
                return;
            }
        }
        // Asks for both calendar permissions with explanatory texts. A denial does nothing, so the
        // switch stays off; a full grant adds the reminders.
        PermissionManager.getInstance().requestPermissionsOrdered(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new String[]{"PREFERENCE_CALENDAR_MOCK_REMIND"}, new PermissionRequester() {
                    @Override
                    public void onPermissionDenied(String permission) {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onAllGranted() {
                        addCalendarReminder();
                    }
                }, getString(R.string.allow_to_turn_on_your_calendar_privileges), getString(R.string.you_can_receive_test_start_reminders));
    }

    /**
     * Sets the switch from the flag saved by the toggle handler or addCalendarReminder, defaulting
     * to off.
     */
    private void restoreRemindSwitch() {
        String key = mockGroup.getName() + mockGroup.getId();
        if (LocalStore.getInstance().getBoolean2("KEY_MOCK_REMIND" + key, false)) {
            remindSwitch.setChecked(true);
        } else {
            remindSwitch.setChecked(false);
        }
    }

    /**
     * 显示补考钻石购买dialog
     */
    private void showRetestBuyDialog(int consumeCount) {
        // Uses the platform fragment manager. commitAllowingStateLoss allows the dialog to be
        // added even after the activity state is saved, where a plain commit would throw.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQRetestBuyDialog retestBuyDialog = new YQRetestBuyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COST_COUNT", consumeCount);
        retestBuyDialog.setArguments(bundle);
        retestBuyDialog.setOnSelectedClickListener(retestBuyListener);
        transaction.add(retestBuyDialog, "retestBuyDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示说明dialog
     */
    private void showMockDescriptionDialog() {
        // Passes the group's notice text to the description dialog through its arguments bundle.
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment answerCardDialog = new YQMockDescriptionDialog();
        Bundle sendBundle = new Bundle();
        sendBundle.putString("SHARE_EXAM_DESC ", mockGroup.getNewNotice());
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        answerCardDialog.setArguments(sendBundle);
        transaction.add(answerCardDialog, "descriptionDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shown when the activity has ended. The first listener closes this page; the second does
     * nothing and leaves the page open.
     */
    private void showMockEndDialog() {
        showAlertDialog(
                R.string.prompt,
                getString(R.string.mock_end_hint),
                R.string.i_know,
                R.string.stop_exam,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }
        );
    }

    /**
     * Opens the download dialog for one PDF; onClick only calls it for a file not yet cached while
     * the network is up.
     */
    private void openPdfDialog(final YQPdfInfo lectureData) {
        FragmentManager fm = getFragmentManager();
        YQOpenPDFDialog openPDFDialog = new YQOpenPDFDialog(lectureData, true);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(openPDFDialog, "openPDFDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fills the analysis course tip. The VIP name line shows only for VIP groups; when the group
     * gives no VIP name, the first entry of the user's VIP list is used.
     */
    private void updateAnalysisCourseTip() {
        if (mockGroup == null || isFinishing()) {
            return;
        }
        analysisCourseDescText.setText(mockGroup.getCourseDesc2());
        TextView analysisCourseVipNameText = (TextView) findViewById(com.zalravia.R.id.analysis_course_vip_name);
        if (!isVip) {
            analysisCourseVipNameText.setVisibility(View.GONE);
        } else {
            analysisCourseVipNameText.setVisibility(View.VISIBLE);
            String courseVipName = mockGroup.getVipName();
            if (TextUtils.isEmpty(courseVipName)) {
                courseVipName = YQUserPrivilege.getInstance().getVipListModel().getList().get(0).getName();
            }
            analysisCourseVipNameText.setText(getString(R.string.vip_mock_analysis_course, courseVipName));
        }
    }


    /**
     * Shows the diamond cost animation for a retest of an exam still running, with the cost and
     * the exam end time in the bundle.
     */
    private void showCostAnimation(int count, long endTime) {
        FragmentManager fm = getFragmentManager();
        YQAnimationScaleDialog scaleDialog = new YQAnimationScaleDialog();
        scaleDialog.setHideLayer(true);
        scaleDialog.setRetest(true);
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COST_COUNT", count);
        bundle.putLong("ARG_TIME", endTime);
        scaleDialog.setArguments(bundle);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(scaleDialog, "no_animation");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 校验登录未完成的补考操作
     */
    private void resumePendingEnter() {
        // 购买流程触发
        if (retestState == PENDING_LOGIN_ACTION) {
            // 开始触发响应动作
            if (selectedExam == null || mockGroup == null) {
                // Nothing is replayed when no exam or group has been stored.
                return;
            }
            // Same branches as retestClickListener: cost animation for a running exam, free retest
            // through mockEnter, or the purchase dialog.
            if (!selectedExam.isExamEnd()) {
                // 消耗钻石提示
                showCostAnimation(mockGroup.getCrystals(), selectedExam.getEndTime());
            } else {
                if (selectedExam.isCanMakeUp()) {
                    // 免费补考流程
                    showLoading();
                    activityRepository.mockEnter(selectedExam.getId(), new YQICourseCallback<YQMockEnterModel>() {
                        @Override
                        public void onSuccess(YQMockEnterModel mockEnterModel) {
                            hideLoading();
                            startExerciseActivity(mockEnterModel.getExam(), mockEnterModel.getExam().getQuestions(), mockGroup.getId(), selectedExam.getId(), mockGroup.getEndTime());
                        }

                        @Override
                        public void onFailure(ApiError t) {
                            handleError(YQMockDetailsActivity.this, t);
                        }
                    });
                } else {
                    // 钻石补考流程
                    hideLoading();
                    if (mockGroup == null) {
                        return;
                    }
                    showRetestBuyDialog(mockGroup.getCrystals());
                }
            }
        }
    }

    /**
     * Returns false when the layout has no tip view; otherwise returns whether the tip view
     * reports it was shown for the tracker's current parameters.
     */
    public boolean refreshLoginTip() {
        if (loginTipView == null) {
            return false;
        }
        return loginTipView.showWithParams((HashMap) pageTracker.getParams());
    }
}
