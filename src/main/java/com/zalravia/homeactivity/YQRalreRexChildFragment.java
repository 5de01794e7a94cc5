/*
 * Drives one tab of a free-lesson screen, selected by tabType (1, 2 or 3), inside a parent
 * YQRalreRexFragment. loadSchedule fetches the schedule into `lessons`. For the live tab,
 * buildFilterData turns the lessons' target info into region, segment and course options.
 * initFilter then picks the starting choice and calls filterLessons. showLessons splits the result
 * into a "today living" header pager and the main list. Paging the header runs playTodayLive, then
 * loadClassroom, which embeds a video or doc player, guarded by lockFlag and torn down by
 * releasePlayer. Taps go through onItemClick, loadCourseAndPlay and playLesson, which resolves the
 * lesson status into play, buy, VIP, login or notice. Reservations pass from toggleReserve through
 * a push-permission step to confirmReserve and subscribeLesson.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBasePlayerFragment;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.play.view.sale.YQRalreRexDocView;
import com.zalravia.base.play.view.sale.YQLiveSaleVideoView;
import com.zalravia.base.view.CommonNavigatorFix2;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQCommonViewPagerHelper;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQScrollSpeedLinearLayoutManger;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.activitys.api.YQCourseTodayModel;
import com.zalravia.logicprocessor.model.bus.YQRxBusLessonSubscribe;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQBuyGoodsRepository;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.albedor.ActiveLogHelper;
import app.push.PushTagManager;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.CourseState;
import app.util.LocalStore;
import app.util.LoginDataCache;
import app.util.NetworkHelper;
import app.util.ProgressFlags;
import app.util.SdkInitHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.mission.popup.ScrollEdgeHelper;
import app.choose.filter.ChooseFilterPopup;
import app.mission.adapter.LessonStatusResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.json.JSONArray;

import io.reactivex.disposables.Disposable;
/**
 * Fragment for one tab, created through newInstance and bound to a YQHomeActivity in onAttach. It
 * receives list taps, child taps and subscribe taps from YQRalreRexListAdapter. It also reports
 * its front scroll view to ScrollEdgeHelper through getContentView.
 */
public class YQRalreRexChildFragment extends YQBasePlayerFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnChildClickListener,
        YQRecyclerViewAdapter.OnItemClickListener<YQLesson>, ScrollEdgeHelper.ScrollableContainer, YQRalreRexListAdapter.OnSubscribeClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate. The value under KEY_POSITION
     * becomes tabType, and the one under KEY_INDEX is only logged as the test_type parameter.
     */
    private final static String KEY_INDEX = "INDEX";
    private final static String KEY_POSITION = "POSITION";
    private final static String KEY_EXAM = "EXAM";
    private final static String KEY_TEST_TYPE = "TEST_TYPE";
    /**
     * Upper bound on how many lessons loadTogetherCourse puts into the blank-state guide list.
     */
    private final static int MAX_GUIDE_LESSONS = 6;
    /**
     * The three values tabType can take. Many methods branch on them, and the live tab (2) is the
     * only one with filters, the header pager and inline playback.
     */
    private static final int TAB_RECORD = 1;
    private static final int TAB_LIVE = 2;
    private static final int TAB_FURTHER = 3;
    /**
     * Set once in onCreate from KEY_POSITION. Reads made before onCreate see 0, which matches none
     * of the three tab constants.
     */
    private int tabType;

    private String testType;
    private String examName;
    private YQHomeActivity homeActivity;
    private YQBuyGoodsRepository buyGoodsRepository;
    private YQActivityRepository activityRepository;
    private YQBaseRecyclerView recyclerView;
    private YQHeaderFooterRecyclerViewWrapper headerFooterWrapper;
    private YQRalreRexListAdapter listAdapter;
    private YQVipStatusViewNew vipStatusView;

    /**
     * Index of the lesson waiting for push permission before it is reserved, or -1 when no
     * reservation is pending. It is set by toggleReserve and cleared by confirmReserve.
     */
    private int pendingReservePosition = -1;
    // The course of the lesson being opened, its id, and whether this tab was made for an exam target.
    private YQTogetherCourseQuery courseQuery;
    private int currentCourseId;
    private boolean hasExamTarget;
    /**
     * Lesson half of the pending reservation. confirmReserve needs both this field and
     * pendingReservePosition set, so a second trigger after completion does nothing.
     */
    private YQLesson pendingReserveLesson;
    /**
     * RxBus subscriptions opened in initData and handed back to RxSubscriptions in
     * releaseResources.
     */
    private Disposable lessonSubscribe;
    private Disposable stringSubscrible;
    public AlertDialog noticeDialog;
    /**
     * One-shot flags. needFooter lets showListOrEmpty add the "find all" footer once, and
     * needVipView lets showVipStatus build the VIP header once.
     */
    private boolean needFooter = true;
    private boolean needVipView = true;
    private CommonNavigatorFix2 regionNavigatorAdapter;
    /**
     * Current filter selection. regionText has the form "province-city", for example "全国-全部".
     * segmentName and coursesName hold one option title each, with "全部" meaning no restriction.
     */
    private String segmentName = "";
    private String coursesName = "";
    private String regionText = "";
    public boolean shouldRefresh = true;
    /**
     * Set in onPause so onResume restarts inline playback only after a real pause and not on the
     * first resume.
     */
    private boolean resumeFlag = false;

    private View notTodayView;
    private View todayView;
    private TextView emptyText;
    private TextView otherFilterText;
    private TextView findAllText;
    private View rootView;
    private YQFullRecyclerView guideList;
    /**
     * Number of filtered lessons that are running at filter time. The scroll listener compares it
     * with the first visible position to decide on the scroll-top button.
     */
    private int liveLessonCount;
    private FrameLayout filterContainer;
    private RelativeLayout filterLayout;
    /**
     * Full result of the last loadSchedule call. The live tab holds today's lessons here, and the
     * other tabs hold every lesson. It is final, so callers clear and refill it in place.
     */
    private final ArrayList<YQLesson> lessons = new ArrayList<>();

    private YQLiveSaleVideoView videoView;
    private YQRalreRexDocView docView;
    private LinearLayout videoContainer;

    /**
     * Second item-click entry point; it behaves exactly like onItemClick.
     */
    @Override
    public void onItemClick2(YQLesson lesson, int position) {
        onItemClick(lesson, position);
    }

    /**
     * Opens a tapped lesson. It checks the network first, then applies the fast-click guard. The
     * guard is skipped while requestingFlag is set, because the header-pager tap has already run
     * its own rapid-click check. lessonPosition is saved before the null check, so later handlers
     * such as submitOrder and addLessonByVip index the list with it. Playback starts only after
     * SdkInitHelper grants the SDK scene permission for the lesson.
     */
    public void onItemClick(YQLesson lesson, int position) {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        } else if (!requestingFlag && FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        lessonPosition = position;
        if (lesson == null) {
            return;
        }
        SdkInitHelper.INSTANCE.requestPermission(lesson.getSDKScene(), homeActivity, () -> loadCourseAndPlay(lesson));

    }

    private YQRalreRexFragment ralreRexFragment;

    /**
     * Starts inline playback for currentPosition. It does nothing while the player is in full
     * screen, so that player is not torn down, and nothing while the tab is hidden. When
     * currentPosition is still -1, playTodayLive only releases players and returns.
     */
    public void autoPlay() {
        if (videoView != null && videoView.isFullScreenMode()) {
            return;
        }
        if (hiddenFlag) {
            return;
        }
        playTodayLive(currentPosition);
    }

    /**
     * True while a classroom load started by playTodayLive is in progress. It blocks a second load
     * and tab taps. It is cleared when loadClassroom finishes, fails or finds the room not live,
     * and in releasePlayer.
     */
    private boolean lockFlag = false;

    /**
     * True when min <= current <= max: both sides then equal current. For example, (5, 1, 10)
     * gives max 5 and min 5, so true. (0, 1, 10) gives max 1 against min 0, so false.
     */
    public boolean isInRange(int current, int min, int max) {
        if (Math.max(min, current) == Math.min(current, max)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tears down inline playback on the live tab only. A full-screen video view is left running.
     * The doc view is released and removed regardless. Clearing lockFlag lets the next
     * playTodayLive start a new load.
     */
    public void releasePlayer() {
        if (tabType != TAB_LIVE) return;
        Logger.logInfof("111111111111release", examName + testType + " == " + tabType + " == " + videoContainer);
        if (videoView != null && !videoView.isFullScreenMode()) {
            Logger.logInfof("111111111111release", examName + testType + " == " + tabType + " == " + videoView);
            videoView.stopPlayback();
            lockFlag = false;
            // The video view is dropped only when it has a container to be removed from; otherwise
            // the reference stays.
            if (videoContainer != null) {
                videoContainer.removeView(videoView);
                videoView = null;
            }
        }
        if (docView != null) {
            Logger.logInfof("111111111111release", examName + testType + " == " + tabType + " == " + docView);
            docView.releasePlayers();
            videoContainer.removeView(docView);
            docView = null;
            lockFlag = false;
        }
    }

    /**
     * Redraws the tab from `lessons` without a new request. When the list is empty, the live tab
     * rebuilds the filter and shows either the "no live" text or the together-course guide,
     * depending on togetherCourseCount. When the list has lessons, it shows them and, for the live
     * tab, recomputes the live index range and the filter. It does nothing until onCreateView has
     * created listAdapter.
     */
    public void refreshList(boolean realNeedRefresh) {
        visibleFlag = realNeedRefresh;
        if (listAdapter != null) {
            if (lessons.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                todayContainer.setVisibility(View.GONE);
                if (tabType == TAB_LIVE) {
                    buildFilterData();
                    if (togetherCourseCount == 0) {
                        notTodayView.setVisibility(View.VISIBLE);
                        TextView text = rootView.findViewById(R.id.empty_not_today_text);
                        text.setText(R.string.free_live_no_live);
                    } else {
                        todayView.setVisibility(View.VISIBLE);
                        loadTogetherCourse();
                    }
                } else {
                    notTodayView.setVisibility(View.VISIBLE);
                }
            } else {
                showLessons(lessons);
                if (tabType == TAB_LIVE) {
                    firstLiveIndex = findLessonIndex(lessons);
                    lastLiveIndex = findLessonIndexDesc(lessons);
                    buildFilterData();
                }
            }
        }
    }

    private void showScrollTopButton(boolean show) {
        if (ralreRexFragment != null) ralreRexFragment.setLiveGifVisible(show);
    }

    /**
     * Logs a tap on a guide-list lesson, using the status code from getLessonStatusCode (1 live, 2
     * trailer, 0 other).
     */
    public void logGuideLessonClick(YQLesson course) {
        if (course == null) {
            return;
        }
        Map<String, String> map = collectParams();
        map.put("lesson_id", String.valueOf(course.getId()));
        int status = getLessonStatusCode(course);
        map.put("lesson_status", String.valueOf(status));
        ActiveLogHelper.logOperation(5605, map);
    }

    private YQCourseTodayModel todayModel;
    private final static int TAB_CLICK = 5603;

    /**
     * tab_index is logged zero-based, so record, live and further are logged as 0, 1 and 2.
     */
    public void logLessonClick(int lessonId, int lessonStatus) {
        Map<String, String> map = collectParams();
        map.put("tab_index", String.valueOf(tabType - 1));
        map.put("lesson_id", String.valueOf(lessonId));
        map.put("lesson_status", String.valueOf(lessonStatus));
        ActiveLogHelper.logOperation(TAB_CLICK, map);
    }

    /**
     * Builds a minimal course query from one lesson's fields for the player bundle and keeps it in
     * courseQuery. Teacher entries are converted one by one. The course end time is narrowed to
     * int by the cast. The test type list holds only this tab's testType.
     */
    private void buildCourseQuery(YQLesson lesson) {
        YQTogetherCourseQuery courseQuery = new YQTogetherCourseQuery();
        courseQuery.getCourseData().setName(lesson.getCourseName());
        courseQuery.getCourseData().setId(lesson.getCourseId());
        List<YQTeacherInfo> infoList = new ArrayList<>();
        for (YQTeacherInfoInLesson teacherInfo : lesson.getTeacherInfo()) {
            YQTeacherInfo info = new YQTeacherInfo();
            info.setName(teacherInfo.getName());
            info.setId(teacherInfo.getId());
            info.setPhotoUrl(teacherInfo.getProfilePhoto());
            infoList.add(info);
        }
        courseQuery.getCourseData().setTeacherInfo(infoList);
        courseQuery.getCourseData().setEndTime((int) lesson.getCourseEndTime());
        courseQuery.getCourseData().setCurrentPrice(lesson.getCoursePrice());
        courseQuery.getCourseData().setContacts(lesson.getContacts());
        ArrayList<String> examsInfo = new ArrayList<>();
        examsInfo.add(testType);
        courseQuery.getCourseData().setTestType(examsInfo);
        courseQuery.getCourseData().setExam(examName);
        this.courseQuery = courseQuery;
    }

    /**
     * Stores the time the dialog was shown (server seconds converted to milliseconds).
     * subscribeLesson uses it to keep the dialog from reappearing within six days.
     */
    private void showChangeTargetDialog() {
        LocalStore.getInstance().putLong("LAST_CHANGE_TARGET_REMIND", TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
        homeActivity.showAlertDialogCancelable(R.string.change_exam_target, getString(R.string.change_target_for_scene), R.string.confirm,
                R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!NetworkHelper.isNetworkAvailable()) {
                            showToastResource(R.string.network_error);
                            return;
                        }
                        // With an exam target the user picks a new one from the choice page;
                        // without one they go to the first-time target page, tagged as coming from
                        // home.
                        if (hasExamTarget) {
                            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                    .build("/login/choose_exam_target")
                                    .navigation();
                        } else {
                            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                    .build("/login/exam_target")
                                    .withString("INTENT_FORWARD_TAG", homeActivity.emptyText)
                                    .withBoolean("INTENT_FROM_HOME", true)
                                    .navigation();
                        }
                    }
                }, null, false);
    }


    /**
     * togetherRecommend value from the last schedule. When it is nonzero, an empty live tab shows
     * the together-course guide instead of the plain empty text, and it is also passed to the
     * together-course request.
     */
    private int togetherCourseCount;

    /**
     * Loads the together course once per fragment; togetherLoaded short-circuits later calls. On
     * success it fills the blank-state guide list and wires the guide header to the welfare-lesson
     * page. On failure it falls back to the "no live" empty view.
     */
    private void loadTogetherCourse() {
        if (togetherLoaded) {
            return;
        }
        Injection.provideActivityRepository().getTogetherCourseQuery(togetherCourseCount, new YQICourseCallback<YQTogetherCourseQuery>() {
            @Override
            public void onSuccess(final YQTogetherCourseQuery model) {
                CourseState.getInstance().setTogetherCourseQuery(model);
                // togetherLoaded is set before the null-lessons check, so a course that returns
                // without lessons is not requested again.
                togetherLoaded = true;
                courseQuery = model;
                ArrayList<YQLesson> list = new ArrayList<>();
                if (model.getCourseData().getLessons() == null) return;
                int size = model.getCourseData().getLessons().size();
                long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
                // Keeps lessons that are not folders, have already ended (end time before server
                // time), and resolve to RECOMMEND_FREE for this exam and type. Scanning stops as
                // soon as MAX_GUIDE_LESSONS have been collected.
                for (int i = 0; i < size; i++) {
                    YQLesson lesson = (YQLesson) model.getCourseData().getLessons().get(i);
                    LessonStatusResolver resolver = new LessonStatusResolver(true);
                    if (!lesson.isTypeFolder() && lesson.getEndTime() < currentServerTime
                            && resolver.resolveStatus(lesson, examName + testType) == LessonStatusResolver.LessonStatus.RECOMMEND_FREE) {
                        list.add(lesson);
                    }
                    if (list.size() == MAX_GUIDE_LESSONS) {
                        break;
                    }
                }
                TextView liveBlankGuide = rootView.findViewById(R.id.live_blank_guide);
                if (homeActivity != null && liveBlankGuide != null) {
                    liveBlankGuide.setText(courseQuery.getCourseData().getName());
                    liveBlankGuide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("WELFARE_LESSON_COURSE", togetherCourseCount);
                            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                    .build("/togethercourse/welfare_lesson")
                                    .with(bundle)
                                    .withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
                                    .withString("INTENT_EXAM_TEST_TYPE", examName + testType)
                                    .navigation();

                        }
                    });
                }
                guideList = rootView.findViewById(R.id.guide_list);
                YQRalreRexBlankGuideListAdapter adapter = new YQRalreRexBlankGuideListAdapter(homeActivity);
                adapter.setDataList(list);
                guideList.setAdapter(adapter);
                guideList.setLayoutManager(new LinearLayoutManager(homeActivity));
                // A guide tap plays that lesson through the base loadCourseRoom. Before that it
                // copies the course's subscribe state, name, id, teachers, end time, price and
                // contacts into a fresh query, so courseQuery describes the whole course and not
                // this single lesson.
                adapter.setItemClickListener((lesson, position) -> {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        homeActivity.showNoNetworkToast();
                        return;
                    } else if (FastClickChecker.isFastClick()) {
                        showToastResource(R.string.fast_text);
                        return;
                    }
                    YQRalreRexChildFragment.this.lesson = lesson;
                    logGuideLessonClick(YQRalreRexChildFragment.this.lesson);
                    currentCourseId = courseId = lesson.getCourseId();
                    YQRalreRexChildFragment.this.lesson.setCourseName(model.getCourseData().getName());
                    YQTogetherCourseQuery temp = new YQTogetherCourseQuery();
                    temp.getCourseData().setSubscribe(model.getCourseData().isSubscribe());
                    temp.getCourseData().setName(model.getCourseData().getName());
                    temp.getCourseData().setId(model.getCourseData().getId());
                    temp.getCourseData().setTeacherInfo(model.getCourseData().getTeacherInfo());
                    temp.getCourseData().setEndTime((int) model.getCourseData().getEndTime());
                    temp.getCourseData().setCurrentPrice(model.getCourseData().getCurrentPrice());
                    temp.getCourseData().setContacts(model.getCourseData().getContacts());
                    courseQuery = temp;
                    showLoading(true);
                    loadCourseRoom();
                });
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(ApiError error) {
                todayView.setVisibility(View.GONE);
                notTodayView.setVisibility(View.VISIBLE);
                TextView text = rootView.findViewById(R.id.empty_not_today_text);
                text.setText(R.string.free_live_no_live);

            }
        });

    }

    /**
     * Set by the first successful loadTogetherCourse; guards against reloading the guide.
     */
    public boolean togetherLoaded = false;
    /**
     * Raised by the header pager's child click so onItemClick skips its fast-click check.
     * loadCourseAndPlay lowers it again right after sending its request.
     */
    private boolean requestingFlag = false;
    /**
     * Header page whose player was last started, or -1 when none has started. resumeTodayLive
     * resets it to 0 when a new filter leaves fewer today lessons than this index.
     */
    private int currentPosition = -1;
    /**
     * Pager height in pixels keyed by lesson id. It is filled by playTodayLive and
     * measurePagerHeight, and updatePagerHeight reads it to skip measuring again.
     */
    private final Map<Integer, Integer> heightCache = new HashMap<>();

    public void logFilterChanged() {
        ActiveLogHelper.logOperation(5606, collectParams());
    }

    private int firstLiveIndex = -1;
    private int lastLiveIndex = -1;

    /** Index of the first lesson that is live at the current server time, or -1. */
    private int findLessonIndex(ArrayList<YQLesson> lessons) {
        // The start bound is inclusive and the end bound exclusive. A lesson running from 100 to
        // 200 counts at now = 100 but not at now = 200.
        long now = TimeUtils.getInstance().getCurrentServerTime();
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getStartTime() <= now && lessons.get(i).getEndTime() > now) return i;
        }
        return -1;
    }

    /** Index of the last lesson that is live at the current server time, or -1. */
    private int findLessonIndexDesc(ArrayList<YQLesson> lessons) {
        long now = TimeUtils.getInstance().getCurrentServerTime();
        for (int i = lessons.size() - 1; i >= 0; i--) {
            if (lessons.get(i).getStartTime() <= now && lessons.get(i).getEndTime() > now) return i;
        }
        return -1;
    }

    /**
     * Fetches this tab's schedule for the given type, exam and test type. On success it replaces
     * `lessons`, stops the parent's refresh animation and records togetherRecommend. The first
     * load only computes the live index range; later loads redraw through refreshList. It then
     * decides between the VIP header, the list and the empty state, restores column guides and, on
     * the live tab, starts autoplay. On failure it stops the refresh and shows the error.
     */
    public void loadSchedule(int scheduleType, boolean isRefresh) {
        Injection.provideActivityRepository().courseFreeLessonSchedule(scheduleType, examName, testType, new YQICourseCallback<YQCourseTodayModel>() {
            @Override
            public void onSuccess(YQCourseTodayModel model) {
                todayModel = model;
                lessons.clear();
                if (ralreRexFragment != null) {
                    ralreRexFragment.refreshLayout.finishRefresh();
                }
                if (tabType == TAB_LIVE) {
                    lessons.addAll(model.getTodayLessons());
                } else {
                    lessons.addAll(model.getLessons());
                }
                togetherCourseCount = model.getTogetherRecommend();
                // firstLoad turns false only here, inside the success callback, so loadIfVisible
                // keeps requesting until one load succeeds.
                if (firstLoad) {
                    firstLoad = false;
                    if (lessons != null && tabType == TAB_LIVE) {
                        firstLiveIndex = findLessonIndex(lessons);
                        lastLiveIndex = findLessonIndexDesc(lessons);
                    }
                } else {
                    refreshList(tabType == TAB_LIVE);
                }
                // The record tab with lessons goes through showVipStatus, which ends in
                // showListOrEmpty itself. Every other case calls showListOrEmpty directly.
                if (!lessons.isEmpty()) {
                    if (tabType == TAB_RECORD) {
                        showVipStatus();
                    } else {
                        showListOrEmpty();
                    }
                } else {
                    showListOrEmpty();
                }
                restoreColumnGuide();
                showScrollTopButton(false);

                if (tabType == TAB_LIVE) autoPlay();
            }

            @Override
            public void onFailure(ApiError error) {
                if (ralreRexFragment != null) {
                    ralreRexFragment.refreshLayout.finishRefresh();
                }
                showError(error);
            }
        });
    }

    /**
     * Packs the lesson and room into the parcelable YQVideoIntentMessage under
     * "INTENT_VIDEO_MESSAGE". It also stores the resume point on the room and makes courseQuery
     * the current course in AppSettings as a side effect. Course fields are copied only when
     * courseQuery exists. Live rooms carry the together ads.
     */
    private Bundle buildVideoBundle(YQLesson lesson, YQRoom room) {
        room.setWatchProgress(ProgressFlags.getInstance().getCurTime2(lesson.getProgress()));
        AppSettings.getInstance().setCurrentCourse(courseQuery);

        YQVideoIntentMessage message = new YQVideoIntentMessage();
        message.setLesson(lesson);
        message.setRoom(room);
        message.setOffline(false);
        message.setUseProgress(false);
        message.setSendProgressRequest(true);
        message.setExamTypeId(getExamTypeCode());
        message.setFromTogetherCourse(true);
        if (courseQuery != null) {
            message.setCourseContracts(YQGsonUtils.toJson(courseQuery.getCourseData().getContacts()));
            if (!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdImg())) {
                message.setImageUrl(courseQuery.getCourseData().getAppraisalAdImg());
            }
            if (!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdLink())) {
                message.setAdLink(courseQuery.getCourseData().getAppraisalAdLink());
            }

            message.setCourseTogether(courseQuery);
            message.setExam(courseQuery.getCourseData().getExam());
            message.setTestType(courseQuery.getCourseData().getTestType());
            if (courseQuery.getCourseData() != null && courseQuery.getCourseData().getMetadata() != null) {
                message.setConsultTabName(courseQuery.getCourseData().getMetadata().getConsultTabName());
                message.setConsultTabNeedBg(courseQuery.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        if (!lesson.isCommented()) {
            message.setCommentTitle(getCommentTitle());
            message.setCommentHint(getCommentHint());
            message.setCommentTags(getCommentTags());
        }

        if (room.isLive()) {
            message.setVideoIsLive(true);
            message.setLiveTogetherCourse(true);
            message.setFromTogether(!lesson.getTogetherAds().isEmpty());
            message.setAdList(lesson.getTogetherAds());
        } else {
            message.setLiveTogetherCourse(false);
        }
        // Lesson metadata is applied after the course metadata, so a lesson's consult-tab values
        // replace the course's values.
        if (lesson.getMetadata() != null) {
            message.setConsultTabName(lesson.getMetadata().getConsultTabName());
            message.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }
        Bundle bundle = new Bundle();
        String courseName = "一起学昨天回放";
        message.setForwardTag(courseName);
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        return bundle;
    }

    private final List<YQLesson> filteredLessons = new ArrayList<>();

    /**
     * Rebuilds the three filter option lists from the lessons' target info, then hands them to
     * initFilter. Segments and courses are deduplicated and start with one shared "全部" entry.
     * Regions start with "全国", whose only sub-item is "全部". Every other province lists the
     * deduplicated cities that any lesson gives for it, with "全部" first. Lessons without target
     * info add nothing.
     */
    private void buildFilterData() {
        scannerSegments.clear();
        scannerCourses.clear();
        scannerRegions.clear();
        List<String> segments = new ArrayList<>();
        List<String> courses = new ArrayList<>();
        List<String> provinceCity = new ArrayList<>();
        List<String> sortedSegments = new ArrayList<>();
        List<String> sortedCourses = new ArrayList<>();
        List<String> sortedProvinceCity = new ArrayList<>();
        if (lessons != null) {
            for (int i = 0; i < lessons.size(); i++) {
                YQLesson lesson = lessons.get(i);
                if (lesson.getTargetInfo() == null) {
                    continue;
                }
                YQTargetInfo targetInfo = lesson.getTargetInfo();
                if (!targetInfo.getSegments().isEmpty()) {
                    segments.addAll(targetInfo.getSegments());
                }
                if (!targetInfo.getCourses().isEmpty()) {
                    courses.addAll(targetInfo.getCourses());
                }
                if (!targetInfo.getProvinceCity().isEmpty()) {
                    for (int j = 0; j < targetInfo.getProvinceCity().size(); j++) {
                        YQProvinceCity target = targetInfo.getProvinceCity().get(j);
                        if (target != null) {
                            provinceCity.add(target.getProvince());
                        }

                    }

                }
            }
            sortedSegments = TextSpanUtils.removeDuplicates(segments);
            sortedCourses = TextSpanUtils.removeDuplicates(courses);
            sortedProvinceCity = TextSpanUtils.removeDuplicates(provinceCity);

        }
        YQCourseScannerData defaultSegment = new YQCourseScannerData();
        defaultSegment.setTitle("全部");
        scannerSegments.add(defaultSegment);
        scannerCourses.add(defaultSegment);
        // "全国" goes in at index 0, so it stays the first region option whatever provinces the
        // lessons list.
        sortedProvinceCity.add(0, "全国");
        if (!sortedSegments.isEmpty()) {
            for (String courseData : sortedSegments) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(courseData);
                scannerSegments.add(data);
            }
        }
        if (!sortedCourses.isEmpty()) {
            for (String courseData : sortedCourses) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(courseData);
                scannerCourses.add(data);
            }
        }
        if (!sortedProvinceCity.isEmpty()) {
            for (String courseData : sortedProvinceCity) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(courseData);
                if (courseData.equals("全国")) {
                    List<String> list = new ArrayList<>();
                    list.add("全部");
                    data.setSubItems(list);
                }

                scannerRegions.add(data);
            }
            // Second pass per province: it collects every city that any lesson lists under that
            // province name. For example, two lessons giving P with cities [A] and [A, B] produce
            // [A, B], later shown as [全部, A, B].
            List<YQProvinceCity> sortedCityProvince = new ArrayList<>();
            for (String courseData : sortedProvinceCity) {
                YQProvinceCity provinceData = new YQProvinceCity();
                provinceData.setProvince(courseData);
                List<String> tempList = new ArrayList<>();
                for (int i = 0; i < lessons.size(); i++) {
                    YQLesson lesson = lessons.get(i);
                    if (lesson.getTargetInfo() == null) {
                        continue;
                    }
                    YQTargetInfo targetInfo = lesson.getTargetInfo();
                    if (!targetInfo.getProvinceCity().isEmpty()) {
                        for (int j = 0; j < targetInfo.getProvinceCity().size(); j++) {
                            if (courseData.equals(targetInfo.getProvinceCity().get(j).getProvince())) {
                                tempList.addAll(targetInfo.getProvinceCity().get(j).getCity());
                            }
                        }
                    }
                }
                List<String> tempCityList = TextSpanUtils.removeDuplicates(tempList);
                provinceData.setCity(tempCityList);
                sortedCityProvince.add(provinceData);
            }
            // Attaches each province's city list, with "全部" prepended, to the region option of the
            // same title. The "全国" entry gets its sub-items replaced by this pass too.
            for (YQCourseScannerData scannerList : scannerRegions) {
                for (YQProvinceCity city : sortedCityProvince) {
                    if (scannerList.getTitle().equals(city.getProvince())) {
                        List<String> list = city.getCity();
                        list.add(0, "全部");
                        scannerList.setSubItems(list);
                    }
                }
            }

        } else {
            for (String courseData : sortedProvinceCity) {
                YQCourseScannerData data = new YQCourseScannerData();
                data.setTitle(courseData);
                if (courseData.equals("全国")) {
                    List<String> list = new ArrayList<>();
                    list.add("全部");
                    data.setSubItems(list);
                }
                scannerRegions.add(data);
            }
        }
        initFilter();
    }

    /**
     * Opens VIP details with request code 99. onActivityResult checks that code to drop the VIP
     * header once the user's status turns to 1.
     */
    public void openVipDetail() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/privilege/vip_detail")
                .withInt("INTENT_VIP_FROM_ORDER", 18)
                .withString("INTENT_EXAM_TEST_TYPE", examName + testType)
                .navigation(homeActivity, 99);
    }


    /**
     * Applies a filter choice to `lessons` and shows the result. Without an exam target only the
     * region counts, and segment and course are forced to "全部". A lesson is kept when it has no
     * target info, when it matches all three criteria, or when the lesson or its course is
     * subscribed. An empty target list matches anything. When savePreference is set, each choice
     * is written to LocalStore so initFilter can restore it. With update set, inline playback
     * restarts for the new set.
     */
    private void filterLessons(String part1, String part2, String part3, boolean update) {
        filteredLessons.clear();
        if (hasExamTarget) {
            regionText = part1;
            segmentName = part2;
            coursesName = part3;
        } else {
            regionText = part1;
            segmentName = "全部";
            coursesName = "全部";
        }
        if (savePreference) {
            LocalStore.getInstance().putString("LIVE_PREFERENCE_SEGMENT", segmentName);
            LocalStore.getInstance().putString("LIVE_PREFERENCE_COURSES", coursesName);
        }
        Logger.logInfof("Scanner", "省城：" + regionText + "，学段：" + segmentName + "，学科：" + coursesName);
        for (int i = 0; i < lessons.size(); i++) {
            YQLesson lesson = lessons.get(i);
            if (lesson.getTargetInfo() == null) {
                filteredLessons.add(lesson);
                continue;
            }
            YQTargetInfo targetInfo = lesson.getTargetInfo();
            boolean matchSegment = true;
            boolean matchCourses = true;
            boolean matchCity = true;
            boolean matchProvince = true;
            List<String> segment = targetInfo.getSegments();
            // A segment matches when the lesson names no segment, when "全部" is chosen, or when the
            // chosen segment is in the lesson's list.
            if (segment == null || segment.size() == 0 || segmentName.equals("全部")) {
                matchSegment = true;
            } else if (segment.contains(segmentName)) {
                matchSegment = true;
            } else {
                matchSegment = false;
            }

            List<String> courses = targetInfo.getCourses();
            if (courses == null || courses.size() == 0 || coursesName.equals("全部")) {
                matchCourses = true;
            } else if (courses.contains(coursesName)) {
                matchCourses = true;
            } else {
                matchCourses = false;
            }

            List<YQProvinceCity> provinceCityList = targetInfo.getProvinceCity();
            // Region "全国" or "全国-全部" matches every lesson and is saved as province 全国, city 全部.
            if (regionText.equals("全国-全部") || regionText.equals("全国")) {
                matchCity = true;
                if (savePreference) {
                    LocalStore.getInstance().putString("LIVE_PREFERENCE_PROVINCE", "全国");
                    LocalStore.getInstance().putString("LIVE_PREFERENCE_CITY", "全部");
                }
            } else if (regionText.contains("-")) {
                int index = regionText.indexOf('-');
                String province = regionText.substring(0, index);
                String city = regionText.substring(index + 1);
                if (provinceCityList == null || provinceCityList.size() == 0) {
                    matchCity = true;
                    matchProvince = true;
                } else {
                    matchCity = false;
                    matchProvince = false;
                    for (int k = 0; k < provinceCityList.size(); k++) {
                        YQProvinceCity provinceCity = provinceCityList.get(k);
                        if (province.equals(provinceCity.getProvince())) {
                            if (city.equals("全部")) {
                                matchCity = true;
                                matchProvince = true;
                            } else if (provinceCity.getCity().isEmpty() || !provinceCity.getCity().contains(city)) {
                                // the province matches but the city does not, so an earlier city match is kept
                                matchProvince = true;
                            } else {
                                matchCity = true;
                                matchProvince = true;

                            }
                        }
                    }
                }

                if (savePreference) {
                    LocalStore.getInstance().putString("LIVE_PREFERENCE_PROVINCE", province);
                    LocalStore.getInstance().putString("LIVE_PREFERENCE_CITY", city);
                }
            } else {
                boolean findProvince = false;
                if (provinceCityList == null || provinceCityList.size() == 0) {
                    matchProvince = true;
                } else {
                    if (!provinceCityList.isEmpty()) {
                        for (YQProvinceCity provinceCity : provinceCityList) {
                            if (provinceCity.getProvince().equals(regionText)) {
                                findProvince = true;
                            }
                        }
                    }
                    if (findProvince) {
                        matchProvince = true;
                    } else {
                        matchProvince = false;
                    }
                }

                if (savePreference) {
                    LocalStore.getInstance().putString("LIVE_PREFERENCE_CITY", "全部");
                    LocalStore.getInstance().putString("LIVE_PREFERENCE_PROVINCE", regionText);
                }
                matchCity = true;
            }

            if (matchSegment && matchCourses && (matchProvince && matchCity)) {
                filteredLessons.add(lesson);
            } else if (lesson.isSubscribe() || lesson.isSubscribeCourse()) {
                filteredLessons.add(lesson);
            }
        }

        // Results are shown only when the unfiltered list has lessons. An empty result switches to
        // the "no filter match" empty view instead of the list.
        if (!lessons.isEmpty()) {
            if (!filteredLessons.isEmpty()) {
                Logger.logInfof("Scanner", "筛选成功，大小：" + filteredLessons.size());
                releasePlayer();
                // todayModel comes from the last loadSchedule. It narrows the filtered lessons
                // before display, and the running player is released first so no stale stream
                // stays in the header.
                ArrayList<YQLesson> todayLschool = todayModel.getTodayFilterLessons(filteredLessons);
                showLessons(todayLschool);
                if (update) {
                    resumeTodayLive(todayLschool);
                }
            } else {
                Logger.logInfof("Scanner", "筛选失败啦");
                todayContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                notTodayView.setVisibility(View.VISIBLE);
                otherFilterText.setVisibility(View.VISIBLE);
                findAllText.setVisibility(View.GONE);
                emptyText.setText(R.string.free_live_no_filter);
            }
            // Counts filtered lessons strictly inside their time window. The scroll-top logic in
            // onCreateView uses this count.
            long currentTime = TimeUtils.getInstance().getCurrentServerTime();
            ArrayList<YQLesson> cacheLessons = new ArrayList<>();
            for (YQLesson cacheLesson : filteredLessons) {
                if (cacheLesson.getStartTime() < currentTime && cacheLesson.getEndTime() > currentTime) {
                    cacheLessons.add(cacheLesson);
                }
            }
            liveLessonCount = cacheLessons.size();
        }
    }

    /**
     * Toggles a single-lesson reminder. Lessons reserved through a course subscription cannot be
     * cancelled here. Cancelling unsubscribes (0) and deletes the reminder push tags right away.
     * Reserving first asks for push permission under scene 3, with the lesson parked in the
     * pending fields until confirmReserve runs.
     */
    private void toggleReserve(final YQLesson lesson, final int position) {
        if (lesson.isSubscribeCourse()) {
            showToastResource(R.string.subscribe_course_can_not_cancel_remind);
            return;
        }
        JSONArray array = YQMobPushConst.getLessonReminder(lesson.getId());
        JSONArray tags = new JSONArray();
        tags.put(String.valueOf(lesson.getCourseId()));
        tags.put(String.valueOf(lesson.getId()));
        if (lesson.isSubscribe()) {
            subscribeLesson(lesson, 0, position);
            PushTagManager.getInstance().deleteTags(array);
        } else {
            pendingReservePosition = position;
            pendingReserveLesson = lesson;
            PermissionManager.getInstance().requestPush(homeActivity, 3, new PermissionManager.SceneCallback() {
                @Override
                public void onDone() {
                    confirmReserve();
                }

                @Override
                public void onChoice(int type) {
                }
            });
        }

    }

    private int lessonPosition;

    /**
     * Handles taps inside a list row. A tap on the live-time area is consumed without action. A
     * tap on the course name dismisses the row's column guide for good and opens the
     * welfare-lesson page. Returning false leaves every other child view unhandled here.
     */
    @Override
    public boolean onChildClick(View view, int position) {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return true;
        }
        if (view.getId() == R.id.ll_live_time) {
            return true;
        }
        lessonPosition = position;
        final YQLesson lesson = listAdapter.getDataList().get(position);
        currentCourseId = lesson.getCourseId();
        if (view.getId() == R.id.course_name) {
            if (lesson.getColumnGuide() != 0) {
                closeColumnGuide(lesson);
            }
            openWelfareLesson(position, lesson.getId(), false);
            return true;
        }
        return false;
    }

    /**
     * Opens the welfare-lesson page with request code 58. The guide badge is cleared only on the
     * in-memory lesson, without writing the dismissed flag that closeColumnGuide sets. The page
     * gets currentCourseId, so callers set it first, as onChildClick does.
     */
    public void openWelfareLesson(int position, int lessonId, boolean isToSchedule) {
        YQLesson lesson = listAdapter.getDataList().get(position);
        if (lesson.getColumnGuide() != 0) {
            lesson.setColumnGuide(0);
            listAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("WELFARE_LESSON_COURSE", currentCourseId);
        bundle.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", lesson.isSubscribeCourse());
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/togethercourse/welfare_lesson")
                .with(bundle)
                .withString("INTENT_EXAM_TEST_TYPE", examName + testType)
                .withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
                .navigation(homeActivity, 58);
    }

    /**
     * Tracks visibility from the pager. Becoming visible marks shouldRefresh only on the live tab
     * and triggers the first load if the view already exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            shouldRefresh = tabType == TAB_LIVE;
            loadIfVisible();
        } else {
            userVisible = false;
            shouldRefresh = false;
        }
    }

    private boolean userVisible = false;
    private boolean firstLoad = true;
    /**
     * Turns true after the user changes a filter in the popup, which makes filterLessons persist
     * selections. Choices restored by initFilter alone are not written back.
     */
    private boolean savePreference = false;

    /**
     * Loads only when the tab is visible, the view is created and no load has succeeded. Both
     * setUserVisibleHint and onCreateView call it, because either may happen first.
     */
    private void loadIfVisible() {
        if (userVisible && rootView != null && firstLoad) {
            loadSchedule(tabType, false);
        }
    }

    /**
     * Joins up to the first two teacher names with a comma and skips null names. A missing teacher
     * list gives "".
     */
    private String getTeacherNames(YQLesson lesson) {
        StringBuilder builder = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {
            return builder.toString();
        }
        int count = Math.min(lesson.getTeacherInfo().size(), 2);

        for (int i = 0; i < count; i++) {
            if (lesson.getTeacherInfo().get(i).getName() != null) {
                String name = lesson.getTeacherInfo().get(i).getName();
                builder.append(name);
                if (i != count - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Handles the buy dialog. The diamond button submits a crystal order only when its label
     * differs from the make_diamonds text. The VIP button switches to card payment state and opens
     * VIP details.
     */
    public YQLessonBuyDialog.SelectedListener selectedListener = new YQLessonBuyDialog.SelectedListener() {
        @Override
        public void onSelected(View v) {
            int id = v.getId();
            if (id == R.id.diamond_buy) {
                TextView diamondBuy = v.findViewById(R.id.diamond_buy);
                String content = diamondBuy.getText().toString();
                String contentText = getString(R.string.make_diamonds);
                if (!content.equals(contentText)) {
                    useCrystal = true;
                    submitOrder();
                }
            } else if (id == R.id.open_vip) {
                useCrystal = false;
                openVipDetail();
            }

        }
    };

    private boolean useCrystal;
    private int lessonPrice;

    /**
     * Places an order (type 10) for this.lesson in course currentCourseId. Crystal payment sends
     * one Crystal line with the lesson price. Otherwise the price and payChannel are sent. Success
     * marks the row at lessonPosition as bought. A Ping++ charge is launched with
     * Pingpp.createPayment, and its result comes back through onActivityResult to the saved
     * pingPlusListener.
     */
    private void submitOrder() {
        homeActivity.showLoadingDialogCancelable(false);
        lessonPrice = YQRalreRexChildFragment.this.lesson.getPrice();
        YQSubmitOrder order = new YQSubmitOrder();
        order.setId(currentCourseId);
        order.setLessonId(YQRalreRexChildFragment.this.lesson.getId());
        if (useCrystal) {
            ArrayList<YQSubmitOrder.Crystal> goodsList = new ArrayList<>();
            YQSubmitOrder.Crystal crystal = new YQSubmitOrder.Crystal(lessonPrice, 2, YQRalreRexChildFragment.this.lesson.getId());
            goodsList.add(crystal);
            order.setCrystalList(goodsList);
        } else {
            order.setCurrentPrice(lessonPrice);
            order.setPayChannel(payChannel);
        }
        order.setOrderType(10);
        buyGoodsRepository.getOrderPay(order, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError error) {
                showError(error);
            }

            @Override
            public void onPayFailListener(String msg) {
                homeActivity.hideLoading();
                showToastMessage(msg);
            }

            @Override
            public void onPaySuccessListener() {
                homeActivity.hideLoading();
                listAdapter.getItem(lessonPosition).setBought(true);
                headerFooterWrapper.notifyDataSetChanged();
                buildPurchaseLog(useCrystal, false, YQRalreRexChildFragment.this.lesson.getId());
                showToastResource(R.string.pay_success);
            }

            @Override
            public void onPingPayListener(String charge, YQPingPlusResponseListener listener) {
                pingPlusListener = listener;
                try {
                    Pingpp.createPayment(homeActivity, charge);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Listener from the last Ping++ charge. onActivityResult forwards only a RESULT_OK payment
     * result to it.
     */
    private YQPingPlusResponseListener pingPlusListener;
    private String payChannel;

    /**
     * Hides loading for every returning activity. A payment result is passed on only when it is
     * RESULT_OK. Code 99 comes from the VIP pages, and on return the VIP header is cleared once
     * this exam's status reads 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        homeActivity.hideLoading();
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (pingPlusListener != null) pingPlusListener.onPingPlusCallback(data);

            }
        } else if (requestCode == 99) {
            YQVIPStatusModel model = YQUserPrivilege.getInstance().getModel();
            if (model != null && model.getVipStatus(examName + testType) == 1) {
                if (headerFooterWrapper != null) {
                    headerFooterWrapper.clearHeaders();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Record tab only. For VIP status 0 or 2 it builds the VIP banner once and installs it as the
     * list's single header. Any other status hides an existing banner and shrinks it to zero size.
     * It always finishes with showListOrEmpty.
     */
    private void showVipStatus() {
        if (tabType != TAB_RECORD) {
            return;
        }
        YQVIPStatusModel statusModel = YQUserPrivilege.getInstance().getModel();
        if (statusModel != null) {
            int status = statusModel.getVipStatus((examName + testType));
            if (status != 0 && status != 2) {
                if (vipStatusView != null) {
                    vipStatusView.setVisibility(View.GONE);
                    hideViewIfGone(vipStatusView);
                }
            } else if (needVipView) {
                needVipView = false;
                vipStatusView = new YQVipStatusViewNew(homeActivity);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(AppStateUtils.getInstance().dpToPxFromApp(15), AppStateUtils.getInstance().dpToPxFromApp(15), AppStateUtils.getInstance().dpToPxFromApp(15), 0);
                vipStatusView.setLayoutParams(lp);
                vipStatusView.setFromType(6);
                vipStatusView.updateVipStatus((examName + testType));
                vipStatusView.setVipCallBack(new YQVipStatusViewNew.VipCallBack() {
                    @Override
                    public void onVipGoClick() {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                .build("/privilege/vip_detail")
                                .withString("INTENT_EXAM_TEST_TYPE", examName + testType)
                                .navigation(homeActivity, 99);
                    }
                });
                if (headerFooterWrapper != null) {
                    headerFooterWrapper.clearHeaders();
                    headerFooterWrapper.addHeader(vipStatusView);
                }
            }
        }
        showListOrEmpty();
    }

    /**
     * Zeroes the width and height of a GONE view so the header row it sits in takes no space in
     * the list.
     */
    public void hideViewIfGone(View vipStatusView) {
        ViewGroup.LayoutParams params = vipStatusView.getLayoutParams();
        if (vipStatusView.getVisibility() == View.GONE) {
            params.width = 0;
            params.height = 0;
        }
        vipStatusView.setLayoutParams(params);
    }

    /**
     * An empty list shows the tab's empty state, after building filters on the live tab. For a
     * non-empty list, only the first call adds the "find all" footer, shows the lessons and builds
     * filters. Later calls with lessons do nothing, so refreshList and filterLessons call
     * showLessons directly.
     */
    private void showListOrEmpty() {
        if (lessons.isEmpty()) {
            if (tabType == TAB_LIVE) {
                buildFilterData();
            }
            showEmpty();
        } else {
            if (needFooter) {
                needFooter = false;
                View footView = getLayoutInflater().inflate(R.layout.footer_free_live_find_all, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footView.setLayoutParams(layoutParams);
                footView.findViewById(R.id.ll_find_all).setOnClickListener(this);
                headerFooterWrapper.addFooterWithoutRefresh(footView);
                showLessons(lessons);
                if (tabType == TAB_LIVE) {
                    buildFilterData();
                }
            }
        }
    }

    /**
     * Splits the given lessons into today-living ones, which go to the header pager and tabs, and
     * the rest, which go to the main list. The header is reinstalled only when some lesson in
     * `lessons` is living today. clearHeaders also removes a VIP banner that showVipStatus added.
     * The list is made visible at the end in every case.
     */
    private void showLessons(ArrayList<YQLesson> lessonList) {
        ArrayList<YQLesson> otherLessons = new ArrayList<>();
        ArrayList<YQLesson> todayLessons = new ArrayList<>();
        if (lessonList != null && lessonList.size() > 0) {
            for (YQLesson lesson : lessonList) {
                if (lesson.isTodayLiving()) {
                    todayLessons.add(lesson);
                    continue;
                }
                otherLessons.add(lesson);
            }
        }
        if (otherLessons.size() > 0) {
            notTodayView.setVisibility(View.GONE);
            todayView.setVisibility(View.GONE);
            otherFilterText.setVisibility(View.GONE);
        }
        try {
            if (todayLessons.size() == 0) {
                if (headerFooterWrapper != null) {
                    headerFooterWrapper.clearHeaders();
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                if (hasTodayLiving()) {
                    headerFooterWrapper.clearHeaders();
                    headerFooterWrapper.addHeader(headerView);
                }
                showListOrEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setVisibility(View.VISIBLE);
        listAdapter.setDataList(otherLessons);
        listAdapter.notifyDataSetChanged();
        headerFooterWrapper.notifyDataSetChanged();
        todayAdapter.setDataList(todayLessons);
        todayAdapter.notifyDataSetChanged();
        initTodayTabs(todayLessons);
    }

    /**
     * Re-applies column-guide badges after a reload. The lesson id saved by showColumnGuide gets
     * badge 1 (reserve) or 2 (try) unless the matching dismissed flag is set. The stored ids were
     * written with String.valueOf, so parseInt reads them back.
     */
    private void restoreColumnGuide() {
        if (listAdapter == null || lessons.isEmpty()) {
            return;
        }
        List<YQLesson> dataList = listAdapter.getDataList();
        if (dataList.size() == 0) {
            return;
        }
        String reserveGuideLessonId = LocalStore.getInstance().getString2("LIVE_SHOW_COLUMN_GUIDE_RESERVE", "");
        if (!LocalStore.getInstance().getBoolean2("LIVE_SHOW_COLUMN_GUIDE_RESERVE_ID_BOOLEAN", false)) {
            if (!reserveGuideLessonId.isEmpty()) {

                int reserveGuideLessonIdInt = Integer.parseInt(reserveGuideLessonId);

                for (YQLesson lesson : dataList) {
                    if (lesson.getId() == reserveGuideLessonIdInt) {
                        lesson.setColumnGuide(1);
                    }
                }
            }

        }
        String tryGuideLessonId = LocalStore.getInstance().getString2("LIVE_SHOW_COLUMN_GUIDE_TRY", "");
        if (!LocalStore.getInstance().getBoolean2("LIVE_SHOW_COLUMN_GUIDE_TRY_ID_BOOLEAN", false)) {
            if (!tryGuideLessonId.isEmpty()) {

                int tryGuideLessonIdInt = Integer.parseInt(tryGuideLessonId);

                for (YQLesson lesson : dataList) {
                    if (lesson.getId() == tryGuideLessonIdInt) {
                        lesson.setColumnGuide(2);
                    }
                }
            }

        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a one-time column guide on the row at position when its id equals lessonId. The live
     * and further tabs use the reserve guide (1); the record tab uses the try guide (2). It fires
     * only while no id is stored and the guide has not been dismissed, and it stores this id so
     * restoreColumnGuide can restore it.
     */
    private void showColumnGuide(int lessonId, int position) {
        if (listAdapter == null && !lessons.isEmpty()) {
            return;
        }
        String guideLessonId = String.valueOf(lessonId);
        YQLesson lesson = listAdapter.getDataList().get(position);
        if (lessonId == lesson.getId()) {
            if (tabType == TAB_LIVE || tabType == TAB_FURTHER) {
                String reserveGuide = LocalStore.getInstance().getString2("LIVE_SHOW_COLUMN_GUIDE_RESERVE", "");
                if (!LocalStore.getInstance().getBoolean2("LIVE_SHOW_COLUMN_GUIDE_RESERVE_ID_BOOLEAN", false) && (reserveGuide == null || reserveGuide.isEmpty())) {
                    LocalStore.getInstance().putString("LIVE_SHOW_COLUMN_GUIDE_RESERVE", guideLessonId);
                    lesson.setColumnGuide(1);
                    listAdapter.notifyDataSetChanged();
                    headerFooterWrapper.notifyDataSetChanged();
                }
            }
            if (tabType == TAB_RECORD) {
                String tryGuide = LocalStore.getInstance().getString2("LIVE_SHOW_COLUMN_GUIDE_TRY", "");
                if (!LocalStore.getInstance().getBoolean2("LIVE_SHOW_COLUMN_GUIDE_TRY_ID_BOOLEAN", false) && (tryGuide == null || tryGuide.isEmpty())) {
                    LocalStore.getInstance().putString("LIVE_SHOW_COLUMN_GUIDE_TRY", guideLessonId);
                    lesson.setColumnGuide(2);
                    listAdapter.notifyDataSetChanged();
                    headerFooterWrapper.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Persists that the shown guide type was dismissed, so neither showColumnGuide nor
     * restoreColumnGuide brings it back, then clears the badge.
     */
    private void closeColumnGuide(YQLesson l) {
        int type = l.getColumnGuide();
        if (type == 1) {
            LocalStore.getInstance().putBoolean("LIVE_SHOW_COLUMN_GUIDE_RESERVE_ID_BOOLEAN", true);
        } else if (type == 2) {
            LocalStore.getInstance().putBoolean("LIVE_SHOW_COLUMN_GUIDE_TRY_ID_BOOLEAN", true);
        }
        l.setColumnGuide(0);
        listAdapter.notifyDataSetChanged();
    }

    private boolean hasTodayLiving() {
        for (YQLesson item : lessons) {
            if (item.isTodayLiving()) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a filter change, restarts inline playback when the filtered set still has today-living
     * lessons. currentPosition is reset to 0 when it now points past their count; for example,
     * index 3 with two lessons becomes 0.
     */
    private void resumeTodayLive(ArrayList<YQLesson> filterList) {
        List<YQLesson> todayLiving = new ArrayList<>();
        for (YQLesson lesson : filterList) {
            if (lesson.isTodayLiving()) {
                todayLiving.add(lesson);
            }
        }
        if (todayLiving.isEmpty()) {
            return;
        }
        if (currentPosition >= todayLiving.size()) {
            currentPosition = 0;
        }
        autoPlay();
    }

    /**
     * Fires when the header pager lands on a page. It records the tab index for the navigator and,
     * unless that page already plays, starts its player and resizes the pager.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            selectedTabIndex = position;
            if (regionNavigatorAdapter != null) {
                regionNavigatorAdapter.selectedIndex = selectedTabIndex;
            }
            if (currentPosition == position) {
                return;
            }
            playTodayLive(position);
            updatePagerHeight(position);
        }

    };

    private boolean firstVideo = true;

    /**
     * Changes only the layout params. The caller relies on a later layout pass to apply the
     * height.
     */
    private void setPagerHeight(int height, ViewPager2 todayPager) {
        todayPager.getLayoutParams().height = height;
    }

    /**
     * Measures the page at its current width and unbounded height to get its natural height. It
     * applies that height to the pager only if different and caches it under the lesson id.
     */
    private void measurePagerHeight(YQLesson lesson, View view, ViewPager2 todayPager) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (todayPager.getLayoutParams().height != view.getMeasuredHeight()) {
            todayPager.getLayoutParams().height = view.getMeasuredHeight();
        }
        heightCache.put(lesson.getId(), todayPager.getLayoutParams().height);
    }

    /**
     * Uses the cached height when present. Otherwise it measures the current page view, reached
     * through ViewPager2's inner RecyclerView at child index 0. A page not laid out yet is
     * skipped. Exceptions, such as an index out of range, are printed rather than thrown.
     */
    private void updatePagerHeight(int position) {
        try {
            final YQLesson lesson = todayAdapter.getItem(position);
            int lessonId = lesson.getId();
            if (heightCache.containsKey(lessonId) && heightCache.get(lessonId) != null) {
                setPagerHeight(heightCache.get(lessonId), todayPager);
            } else {
                View firstChild = ((RecyclerView) todayPager.getChildAt(0)).getLayoutManager().findViewByPosition(todayPager.getCurrentItem());
                if (firstChild == null) {
                    return;
                }
                measurePagerHeight(lesson, firstChild, todayPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the header page at position on the live tab. Any current player is released first.
     * Pages of the adapter's "today" view type only get a fixed pager height: 396dp for pure
     * video, 198dp otherwise. Other pages lock lockFlag, log an impression, and load the classroom
     * 200 ms later on the main thread.
     */
    private void playTodayLive(int position) {
        releasePlayer();
        if (tabType != TAB_LIVE) return;
        if (position == -1) return;
        if (!hasTodayLiving()) {
            return;
        }
        if (lockFlag) return;
        int todayType = YQFreeTodayLiveAdapter.Companion.getTodayViewType();
        currentPosition = position;
        int type = todayAdapter.getItemViewType(position);
        final YQLesson lesson = todayAdapter.getItem(position);
        if (lesson == null) return;
        if (type == todayType) {
            todayPager.getLayoutParams().height = lesson.isPureVideo() ? (AppStateUtils.getInstance().dpToPxFromApp(396)) : (AppStateUtils.getInstance().dpToPxFromApp(198));
            heightCache.put(lesson.getId(), lesson.isPureVideo() ? (AppStateUtils.getInstance().dpToPxFromApp(396)) : (AppStateUtils.getInstance().dpToPxFromApp(198)));
            return;
        }
        lockFlag = true;
        logTodayLiveShow(lesson.getId(), lesson.getCourseId());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loadClassroom(lesson, position);
        }, 200);
    }



    /**
     * On the live tab, a tap on a non-"today" page whose pure-video player is already inline
     * switches that player to full screen in its container. The true result tells the caller the
     * tap is used up.
     */
    private boolean enterFullScreen(YQLesson lesson, int position) {
        if (tabType != TAB_LIVE) return false;
        int todayType = YQFreeTodayLiveAdapter.Companion.getTodayViewType();
        if (position != -1 && todayAdapter.getItemViewType(position) != todayType && lesson.isPureVideo()) {
            if (videoView != null) {
                videoView.enterFullScreen(videoContainer);
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the starting filter and builds the popup. If the session filter flag is off, stored
     * preferences come first, then session values, then "全部" or "全国". If it is on, session values
     * are used only when the session exam and test type equal this tab's, and defaults otherwise.
     * Each choice missing from the current options falls back to "全部". The popup's view is added
     * to filterContainer and the choice is applied at once without persisting.
     */
    private void initFilter() {
        String province;
        String city;
        if (!UserSession.getInstance().isRalreRexFilterSelect()) {
            String mySegment = LocalStore.getInstance().getString2("LIVE_PREFERENCE_SEGMENT", "");
            if (TextUtils.isEmpty(mySegment)) {
                if (UserSession.getInstance().getSegment() == null) {
                    mySegment = "全部";

                } else {
                    mySegment = UserSession.getInstance().getSegment();
                }
            }
            segmentName = mySegment;

            String myCourse = LocalStore.getInstance().getString2("LIVE_PREFERENCE_COURSES", "");
            if (TextUtils.isEmpty(myCourse)) {
                if (UserSession.getInstance().getCourse() == null) {
                    myCourse = "全部";
                } else {
                    myCourse = UserSession.getInstance().getCourse();
                }
            }
            coursesName = myCourse;

            String myProvince = LocalStore.getInstance().getString2("LIVE_PREFERENCE_PROVINCE", "");
            if (TextUtils.isEmpty(myProvince)) {
                if (UserSession.getInstance().getProvince() == null) {
                    myProvince = "全国";
                } else {
                    myProvince = UserSession.getInstance().getProvince();
                }
            }
            province = myProvince;

            String myCity = LocalStore.getInstance().getString2("LIVE_PREFERENCE_CITY", "");
            if (TextUtils.isEmpty(myCity)) {
                if (UserSession.getInstance().getCity() == null) {
                    myCity = "全部";
                } else {
                    myCity = UserSession.getInstance().getCity();
                }
            }
            city = myCity;
        } else {
            String exam = UserSession.getInstance().getExam();
            String testType = UserSession.getInstance().getTestType();
            if (exam.equals(examName) && testType.equals(this.testType)) {
                if (UserSession.getInstance().getSegment() == null) {
                    segmentName = "全部";
                } else {
                    segmentName = UserSession.getInstance().getSegment();
                }
                if (UserSession.getInstance().getCourse() == null) {
                    coursesName = "全部";
                } else {
                    coursesName = UserSession.getInstance().getCourse();
                }
                if (UserSession.getInstance().getProvince() == null) {
                    province = "全国";
                } else {
                    province = UserSession.getInstance().getProvince();
                }
                if (UserSession.getInstance().getCity() == null) {
                    city = "全部";
                } else {
                    city = UserSession.getInstance().getCity();
                }
            } else {
                city = "全部";
                segmentName = "全部";
                coursesName = "全部";
                province = "全国";
            }
        }
        // Composes "province-city". A present province with a missing city gives "P-全部". All other
        // gaps give "全国-全部". Every branch puts a '-' in regionText.
        if (province != null && province.length() > 0 && city != null && city.length() > 0) {
            regionText = province + "-" + city;
        } else if (province != null && province.length() > 0 && city == null) {
            regionText = province + "-全部";
        } else if (province == null && city == null) {
            regionText = "全国-全部";
        } else {
            regionText = "全国-全部";
        }
        // Without an exam target, segment and course have no options, so the popup offers only
        // regions and their two checks below are skipped.
        if (!hasExamTarget) {
            scannerSegments.clear();
            scannerCourses.clear();
        }

        filterLayout.setVisibility(View.VISIBLE);
        if (scannerSegments.size() != 0) {
            boolean b = false;
            for (YQCourseScannerData data : scannerSegments) {
                if (!data.getTitle().equals(segmentName)) continue;
                b = true;
                break;
            }
            if (!b) {
                segmentName = "全部";
            }
        }
        if (scannerCourses.size() != 0) {
            boolean b = false;
            for (YQCourseScannerData data : scannerCourses) {
                if (!data.getTitle().equals(coursesName)) continue;
                b = true;
                break;
            }
            if (!b) {
                coursesName = "全部";
            }
        }
        // Keeps the region only if its province is an option, and its city only if that province
        // lists it. For example, "P-X" becomes "P-全部" when P lacks city X, and an unknown province
        // becomes "全国-全部".
        if (scannerRegions.size() != 0) {
            boolean b = false;
            boolean cityText = false;
            String provinceText = "";
            if (regionText.contains("-")) {
                int index = regionText.indexOf('-');
                provinceText = regionText.substring(0, index);
                String cityTemp = regionText.substring(index + 1);

                for (YQCourseScannerData scannerData : scannerRegions) {
                    if (!scannerData.getTitle().equals(provinceText)) {
                        continue;
                    }
                    b = true;
                    if (scannerData.getSubItems() != null && scannerData.getSubItems().size() != 0) {
                        for (String cityData : scannerData.getSubItems()) {
                            if (!cityData.equals(cityTemp)) continue;
                            cityText = true;
                            break;
                        }
                    }
                }
            } else {
                if (regionText.equals("全国")) {
                    b = true;
                }
            }
            if (b && !cityText) {
                regionText = provinceText + "-全部";
            } else if (!b) {
                regionText = "全国-全部";
            }
            if (regionText.equals("")) {
                regionText = "全国-全部";
            }
        }
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(homeActivity, 40));

        View view = new ChooseFilterPopup.Builder(homeActivity)
                .setTitleOne(regionText)
                .setTitleTwo(segmentName)
                .setTitleThree(coursesName)
                .setChooseListOne(scannerRegions)
                .setChooseListTwo(scannerSegments)
                .setChooseListThere(scannerCourses)
                .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
                .setCloseIcon(R.attr.target_selection_close_default)
                .setOpenIcon(R.attr.target_selection_open_default)
                .setAreaHeight(500)
                .setHaveAd(true)
                .setMaxHigh(true)
                .setShowSize(true)
                .setChangeListener(new ChooseFilterPopup.OnChooseChangeListener() {
                    // A user change lowers the session filter flag, so later initFilter calls read
                    // stored preferences. It also turns on saving and logs only when at least one
                    // of the three titles differs from the current choice. filterLessons then runs
                    // with update true so playback follows the new set.
                    @Override
                    public void onChooseChanged(CharSequence nameOne, CharSequence nameTwo, CharSequence nameThere, CharSequence nameFour,
                                                String nowText, String lastText, String fromType) {
                        UserSession.getInstance().setRalreRexFilterSelect(false);
                        savePreference = true;
                        if ((!TextUtils.isEmpty(regionText) || !TextUtils.isEmpty(segmentName) || !TextUtils.isEmpty(coursesName))) {
                            if (!nameOne.toString().equals(regionText) || !nameTwo.toString().equals(segmentName) || !nameThere.toString().equals(coursesName)) {
                                logFilterChanged();
                            }
                        }
                        filterLessons(String.valueOf(nameOne), String.valueOf(nameTwo), String.valueOf(nameThere), true);
                    }
                }).show().getView();
        view.setLayoutParams(lp);
        filterContainer.addView(view);
        filterLessons(regionText, segmentName, coursesName, false);
    }

    private final List<YQCourseScannerData> scannerSegments = new ArrayList<>();
    private final List<YQCourseScannerData> scannerCourses = new ArrayList<>();
    private final List<YQCourseScannerData> scannerRegions = new ArrayList<>();

    /**
     * Builds one navigator tab per today-living lesson. The navigator is shown only for two or
     * more lessons, and the single-tab view for exactly one. With none, the header container is
     * hidden. Tabs have a fixed width of 146dp, edge spacers on the first and last, and animated
     * live styling on the selected index. YQCommonViewPagerHelper links the navigator to
     * todayPager.
     */
    private void initTodayTabs(final ArrayList<YQLesson> lessonsToday) {
        if (lessonsToday.size() == 0) {
            todayContainer.setVisibility(View.GONE);
            return;
        }
        magicIndicator.setVisibility(lessonsToday.size() > 1 ? View.VISIBLE : View.GONE);
        onlyOneTabs.setVisibility(lessonsToday.size() > 1 ? View.GONE : View.VISIBLE);
        todayContainer.setVisibility(View.VISIBLE);
        TypedValue selectedValue = new TypedValue();
        TypedValue unSelectedValue = new TypedValue();
        homeActivity.getTheme().resolveAttribute(R.attr.bg_free_live_today_select, selectedValue, true);
        homeActivity.getTheme().resolveAttribute(R.attr.bg_free_live_today_unselect, unSelectedValue, true);
        regionNavigatorAdapter = new CommonNavigatorFix2(homeActivity);
        if (Build.VERSION.SDK_INT >= 21) {
            regionNavigatorAdapter.setClipToOutline(true);
        }
        regionNavigatorAdapter.selectedIndex = selectedTabIndex;
        regionNavigatorAdapter.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return lessonsToday.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                final YQLesson child = lessonsToday.get(index);
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(homeActivity);
                View view = View.inflate(context, R.layout.item_free_live_today_lesson, null);
                commonPagerTitleView.setContentView(view);
                RelativeLayout rlToday = view.findViewById(R.id.rl_today);
                RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) rlToday.getLayoutParams());
                lp.width = AppStateUtils.getInstance().dpToPxFromApp(146);
                rlToday.setLayoutParams(lp);
                final View viewLeft = view.findViewById(R.id.view_left);
                final View viewRight = view.findViewById(R.id.view_right);
                TextView tvLiveTitle = view.findViewById(R.id.tv_live_title);
                TextView tvTeacher = view.findViewById(R.id.tv_teacher_name);
                final LottieAnimationView liveTag = view.findViewById(R.id.ic_animation_video_live);
                final TextView tvWatchNum = view.findViewById(R.id.tv_watch_num);
                viewLeft.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                viewRight.setVisibility(index == lessonsToday.size() - 1 ? View.VISIBLE : View.GONE);
                if (child.getName() != null) {
                    tvLiveTitle.setText(child.getName());
                }
                if (child.getTeacherInfo().isEmpty()) {
                    tvTeacher.setVisibility(View.GONE);
                } else {
                    tvTeacher.setVisibility(View.VISIBLE);
                    String teachers = getTeacherNames(child);
                    // Names longer than four characters are cut to three plus "..."; for example,
                    // "Alice,Bob" becomes "Ali...".
                    tvTeacher.setText(teachers.length() > 4 ? (teachers.substring(0, 3) + "...") : teachers);
                }
                if (index == selectedTabIndex) {
                    liveTag.setVisibility(View.VISIBLE);
                    liveTag.playAnimation();
                    rlToday.setBackgroundResource(selectedValue.resourceId);
                    tvWatchNum.setVisibility(View.VISIBLE);
                } else {
                    liveTag.setVisibility(View.GONE);
                    liveTag.cancelAnimation();
                    rlToday.setBackgroundResource(unSelectedValue.resourceId);
                    tvWatchNum.setVisibility(View.GONE);
                }
                tvWatchNum.setText(getString(R.string.today_watch_people, child.getPlayTimes()));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        viewLeft.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                        viewRight.setVisibility(index == lessonsToday.size() - 1 ? View.VISIBLE : View.GONE);
                        liveTag.setVisibility(View.GONE);
                        liveTag.cancelAnimation();
                        rlToday.setBackgroundResource(unSelectedValue.resourceId);
                        tvWatchNum.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        viewLeft.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                        viewRight.setVisibility(index == lessonsToday.size() - 1 ? View.VISIBLE : View.GONE);
                        liveTag.setVisibility(View.VISIBLE);
                        liveTag.playAnimation();
                        rlToday.setBackgroundResource(selectedValue.resourceId);
                        tvWatchNum.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // A tab tap is ignored while a classroom is loading. Otherwise it moves the pager,
                // which triggers pageChangeCallback to start that page's player.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lockFlag) return;
                        selectedTabIndex = index;
                        todayPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(regionNavigatorAdapter);
        YQCommonViewPagerHelper.bind(magicIndicator, todayPager);
    }

    private YQFreeTodayLiveAdapter todayAdapter;

    /**
     * Sets up the header pager. Swiping is disabled, so pages change only through tab taps, and
     * one page is kept on each side. A tap on a page's play area (rl_sdk or view_click) passes a
     * rapid-click guard and a network check, sets requestingFlag and logs the tap. It then either
     * enters full screen or opens the lesson through onItemClick.
     */
    private void initTodayPager() {
        todayAdapter = new YQFreeTodayLiveAdapter(homeActivity);
        todayPager.setAdapter(todayAdapter);
        todayPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        todayPager.registerOnPageChangeCallback(pageChangeCallback);
        todayPager.setOffscreenPageLimit(1);
        todayPager.setUserInputEnabled(false);
        todayAdapter.setChildClickListener(new YQRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public boolean onChildClick(View view, int position) {
                if (FastClickChecker.isRapidClick()) {
                    showToastResource(R.string.fast_text);
                    return true;
                }
                if (view.getId() == R.id.rl_sdk || view.getId() == R.id.view_click) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        homeActivity.showNoNetworkToast();
                        return true;
                    }
                    requestingFlag = true;
                    YQLesson child = todayAdapter.getItem(position);
                    currentCourseId = child.getCourseId();
                    logTodayLiveClick(child.getId(), currentCourseId);
                    if (enterFullScreen(child, position)) {
                        return false;
                    }
                    onItemClick(child, position);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Impression and tap logs for header lessons. They add course, lesson, visitor flag and the
     * scene-15 A/B value to the base parameters.
     */
    private void logTodayLiveShow(int lessonId, int courseId) {
        Map<String, String> map = collectParams();
        map.put("course_id", String.valueOf(courseId));
        map.put("lesson_id", String.valueOf(lessonId));
        map.put("is_visitor", String.valueOf(baseActivity.isVisitor ? 1 : 0));
        map.put("test_mode", String.valueOf(AbTestManager.getScene15Value(0)));
        ActiveLogHelper.logOperation(5611, map);
    }

    private void logTodayLiveClick(int lessonId, int courseId) {
        Map<String, String> map = collectParams();
        map.put("course_id", String.valueOf(courseId));
        map.put("lesson_id", String.valueOf(lessonId));
        map.put("is_visitor", String.valueOf(baseActivity.isVisitor ? 1 : 0));
        map.put("test_mode", String.valueOf(AbTestManager.getScene15Value(0)));
        ActiveLogHelper.logOperation(5612, map);
    }

    /**
     * Requests the room for a header lesson and, if it is live, embeds a player in that page's
     * ll_container_view. Pure-video lessons get a YQLiveSaleVideoView; the rest get a doc view.
     * The "enter live" label stays visible until the player reports the live has ended.
     * courseQuery is rebuilt from the lesson before the bundle is made. A room that is not live
     * only unlocks and stops.
     */
    private void loadClassroom(final YQLesson lesson2, final int position) {
        currentCourseId = lesson2.getCourseId();
        YQRalreRexChildFragment.this.lesson = lesson2;
        Injection.provideLessonRepository()
                .getCourseClassroom(currentCourseId, lesson2, 0, new YQICourseCallback<YQRoom>() {
            @Override
            public void onSuccess(YQRoom model) {
                if (model == null) return;
                View view = ((RecyclerView) todayPager.getChildAt(0)).getLayoutManager().findViewByPosition(position);
                buildCourseQuery(lesson2);
                model.setIsTryWatch(0);
                if (!model.isLive()) {
                    lockFlag = false;
                    return;
                }
                TextView tvEnter = view.findViewById(R.id.tv_enter_live);
                tvEnter.setVisibility(View.VISIBLE);
                Bundle bundle = buildVideoBundle(lesson2, model);
                videoContainer = view.findViewById(R.id.ll_container_view);
                Logger.logInfof("111111111111play", examName + testType + " == " + tabType + " == " + position + " == " + videoContainer);
                if (YQRalreRexChildFragment.this.lesson.isPureVideo()) {
                    videoView = new YQLiveSaleVideoView(context);
                    videoView.setId(R.id.free_live_vertical_video_view);
                    videoView.setActivity(homeActivity);
                    videoContainer.addView(videoView);
                    Logger.logInfof("111111111111play", examName + testType + " == " + tabType + " == " + position + " == " + videoView);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoView.setLayoutParams(params);
                    videoView.bindVideo(bundle, false, () -> {
                        tvEnter.setVisibility(View.GONE);
                    });
                } else {
                    docView = new YQRalreRexDocView(context);
                    docView.setId(R.id.free_live_horizontal_doc_view);
                    docView.setActivity(homeActivity);
                    videoContainer.addView(docView);
                    Logger.logInfof("111111111111play", examName + testType + " == " + tabType + " == " + position + " == " + docView);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) docView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    docView.setLayoutParams(params);
                    docView.loadVideo(bundle, new YQRalreRexDocView.DocViewListener() {
                        @Override
                        public void onLiveEnded() {
                            tvEnter.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPageSizeChanged(int width, int height) {
                            if (docView == null) {
                                return;
                            }
                            int newWidth = docView.getWidth();
                            LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) docView.getLayoutParams();
                            newParams.width = newWidth;
                            newParams.height = newWidth * height / width;
                            docView.setLayoutParams(newParams);
                        }
                    });
                }
                updatePagerHeight(position);
                lockFlag = false;
            }

            // Unlocks first so later pages can load even after the fragment loses its context.
            // Error code 615 shows the live_to_record prompt instead of the raw message.
            @Override
            public void onFailure(ApiError error) {
                lockFlag = false;
                if (context == null) return;
                dismissLoading();
                if (error.getCode() == 615) {
                    ((YQBaseActivity) context).showAlertDialogCancelable(R.string.prompt,
                            getString(R.string.live_to_record), R.string.ok, 0, null, null, false);
                } else {
                    ((YQBaseActivity) context).showAlertDialogWithTitleId(R.string.error, error.getMessage());
                }
                updatePagerHeight(position);
            }
        });
    }

    /**
     * Set by the parent when this tab is hidden; autoPlay checks it before starting playback.
     */
    public void setHidden(boolean hiddenChanged) {
        hiddenFlag = hiddenChanged;
    }

    private boolean hiddenFlag;

    /**
     * Base-class callback once a room is ready. It opens the live room with a freshly built
     * bundle, choosing the layout by whether the lesson is pure video, then offers the column
     * guide for the tapped row.
     */
    @Override
    public void startPlayer(int courseId, YQLesson lesson, YQRoom room, String teacherName) {
        dismissLoading();
        buildVideoBundle(lesson, room);

        openLiveRoom(buildVideoBundle(lesson, room), lesson.isPureVideo());
        showColumnGuide(courseId, lessonPosition);
        dismissLoading();
    }

    /**
     * Variant that adopts the course handed over by the base class and opens the live room for a
     * result with request code 22.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPlayerStart(int courseId, YQLesson lesson, YQRoom room, String teacherName, YQTogetherCourseQuery course) {
        super.onPlayerStart(courseId, lesson, room, teacherName, course);
        dismissLoading();
        courseQuery = course;
        navigateToLiveRoomForResult(buildVideoBundle(lesson, room), 22, lesson.isPureVideo());
    }

    private int selectedTabIndex = 0;

    /**
     * Maps the time status to the logged code: LIVE gives 1, TRAILER gives 2, and anything else
     * gives 0.
     */
    public int getLessonStatusCode(YQLesson course) {
        LessonStatusResolver resolver = new LessonStatusResolver();
        LessonStatusResolver.LessonStatus status = resolver.getTimeStatus(course);
        int type = 0;
        switch (status) {
            case LIVE:
                type = 1;
                break;
            case TRAILER:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Numeric exam type for the player. Teacher certification gives 1 for written and 2 otherwise.
     * Any other exam gives 4 for written and 8 otherwise.
     */
    private int getExamTypeCode() {
        if (examName.equals(getString(R.string.teacher_certification))) {
            return testType.equals(getString(R.string.exam_written)) ? 1 : 2;
        }
        return testType.equals(getString(R.string.exam_written)) ? 4 : 8;
    }

    private String getExamTypeName() {
        if (examName.equals(getString(R.string.teacher_certification))) {
            return testType.equals(getString(R.string.exam_written))
                    ? getString(R.string.certification_written)
                    : getString(R.string.certification_interview);
        }
        return testType.equals(getString(R.string.exam_written))
                ? getString(R.string.recruitment_written)
                : getString(R.string.recruitment_interview);
    }

    /**
     * Routes a lesson tap by its resolved status for this exam and type. Statuses that
     * isLessonPlayable rejects go to login, with the lesson cached for return. Playable, free, try
     * and record statuses load the room. A priced lesson opens the buy dialog. VIP either reloads
     * with the VIP id or first adds the lesson through the VIP privilege. Upcoming lessons only
     * show a "not begun" notice. The logged status is 1 for live, 2 for upcoming and 0 otherwise.
     */
    private void playLesson(final YQLesson lesson) {
        LessonStatusResolver.LessonStatus status = new LessonStatusResolver(true).resolveStatus(lesson, examName + testType);
        if (!isLessonPlayable(status)) {
            toLogin(10, lesson);
            return;
        }
        YQRalreRexChildFragment.this.lesson = lesson;
        buildCourseQuery(lesson);
        currentCourseId = courseId = lesson.getCourseId();
        switch (status) {
            case BOUGHT:
                logLessonClick(lesson.getId(), 0);
                buildPurchaseLog(false, true, lesson.getId());
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case LESSON_TRY:
                lesson.setIsTryWatch(1);
                logLessonClick(lesson.getId(), 0);
                buildPurchaseLog(false, true, lesson.getId());
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case PRICE_FREE:
            case RECOMMEND_FREE:
                logLessonClick(lesson.getId(), 0);
                buildPurchaseLog(false, true, lesson.getId());
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case LESSON_FREE_TRY:
                lesson.setIsTryWatch(1);
                logLessonClick(lesson.getId(), 0);
                buildPurchaseLog(false, true, lesson.getId());
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                showColumnGuide(lesson.getId(), lessonPosition);
                break;
            case LESSON_PRICE:
                logLessonClick(lesson.getId(), 0);
                showBuyDialog(lesson.getPrice(), lesson.getCourseEndTime());
                break;
            case VIP:
                logLessonClick(lesson.getId(), 0);
                showLoading(true);
                if (lesson.isPrivilegeAdded()) {
                    AppSettings.getInstance().setCurrentCourse(null);
                    reloadCourseRoom(YQUserPrivilege.getInstance().getModel().getVip(examName + testType).getVid());
                    break;
                }
                addLessonByVip();
                break;
            case LIVE:
                logLessonClick(lesson.getId(), 1);
                showLoading(true);
                buildPurchaseLog(false, true, lesson.getId());
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case SUBSCRIBE:
            case NO_SUBSCRIBE:
                logLessonClick(lesson.getId(), 2);
                homeActivity.showAlertDialog(R.string.prompt, getString(R.string.course_not_begin), R.string.got_it, 0, null, null);
                break;
            case TODAY_RECORD:
                showLoading(true);
                logLessonClick(lesson.getId(), 0);
                buildPurchaseLog(false, true, lesson.getId());
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            default:
                break;
        }
    }

    // Builds the purchase tag array; the result is not used.
    private void buildPurchaseLog(boolean isCrystal, boolean isVideo, int lessonId) {
        JSONArray array = new JSONArray();
        array.put(String.valueOf(currentCourseId));
        array.put(String.valueOf(lessonId));
        if (!isVideo) {
            array.put(String.valueOf(isCrystal ? lessonPrice : 0));
        }
    }

    /**
     * Shows the buy dialog with the price, the course end time and the exam key. Its buttons come
     * back through selectedListener. commitAllowingStateLoss lets the transaction go through even
     * after state has been saved.
     */
    private void showBuyDialog(int cost, long timeStamp) {
        dismissLoading();
        FragmentTransaction transaction = homeActivity.getFragmentManager().beginTransaction();
        YQLessonBuyDialog dialog = new YQLessonBuyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COST_COUNT", cost);
        bundle.putLong("ARG_TIME", timeStamp);
        bundle.putString("ARG_EXAM_TEST_TYPE", examName + testType);
        dialog.setArguments(bundle);
        dialog.setSelectedListener(selectedListener);
        transaction.add(dialog, "buyDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Asks for a payment channel, stores it, then submits the order with it.
     */
    private void showPayChannel() {
        homeActivity.hideLoading();
        showPayChannelDialog(new YQPayChannelDialog.PayChannelListener() {
            @Override
            public void onPayChannelSelected(String channel) {
                payChannel = channel;
                submitOrder();
            }
        });
    }

    /**
     * Adds the current lesson to the user's VIP privileges, then reloads the room with the VIP id.
     * The row at lessonPosition is marked privilege-added so the next tap takes the reload branch
     * in playLesson. The VIP model must exist for this exam and type.
     */
    private void addLessonByVip() {
        final int vid = YQUserPrivilege.getInstance().getModel().getVip(examName + testType).getVid();
        buyGoodsRepository.userAddLessonByVip(currentCourseId, YQRalreRexChildFragment.this.lesson.getId(), vid, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                showError(error);
            }

            @Override
            public void onSuccess() {
                dismissLoading();
                listAdapter.getDataList().get(lessonPosition).setPrivilegeAdded(true);
                YQUserPrivilege.getInstance().getModel();
                reloadCourseRoom(vid);
            }
        });
    }

    /**
     * Refreshes the course query for currentCourseId into CourseState before playLesson runs.
     * requestingFlag is lowered as soon as the request is sent, not when it returns.
     */
    private void loadCourseAndPlay(YQLesson lesson) {
        showLoading(true);
        Injection.provideActivityRepository()
                .getTogetherCourseQuery(currentCourseId, new YQICourseCallback<YQTogetherCourseQuery>() {
            @Override
            public void onSuccess(YQTogetherCourseQuery model) {
                CourseState.getInstance().setTogetherCourseQuery(model);
                playLesson(lesson);
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoading();
                Toast.makeText(homeActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        requestingFlag = false;
    }

    /**
     * Triggers the login interception (code 999). It caches a login-back bean holding the back
     * type, course and lesson so the action can resume after login.
     */
    private void toLogin(int backType, YQLesson loginLesson) {
        dismissLoading();
        baseActivity.interceptFunctionFromActivity(homeActivity, 999);
        YQLoginBackBean bean = new YQLoginBackBean();
        bean.setBackType(backType);
        bean.setCourseId(currentCourseId);
        bean.setLesson(loginLesson);
        LoginDataCache.getInstance().setLoginBackBean(bean);
    }

    /**
     * Handles the reserve button and the row tap from the list. The wrapper position counts a
     * header row, so one is subtracted when any header exists; with the VIP banner, position 3
     * becomes data index 2. Positions outside the data list are ignored.
     */
    @Override
    public void onSubscribeClick(int position, boolean isClickReserve) {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        if (headerFooterWrapper != null && headerFooterWrapper.getHeaderCount() > 0) {
            position--;
        }
        if (position < 0) return;
        if (listAdapter == null) return;
        if (position >= listAdapter.getDataList().size()) return;
        final YQLesson lesson = listAdapter.getDataList().get(position);
        if (isClickReserve) {
            toggleReserve(lesson, position);
        } else {
            onItemClick(lesson, position);
        }
    }

    /**
     * Scrolls to the top after 600 ms so a pending layout can settle first. It does nothing when
     * the list is empty.
     */
    public void scrollToTopDelayed() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != null) {
                    if (recyclerView.getAdapter().getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }, 600);
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Hides the list and header and shows the tab's empty state. For the live tab, a nonzero
     * togetherCourseCount shows the together-course guide and loads it instead of the empty text.
     */
    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        otherFilterText.setVisibility(View.GONE);
        todayContainer.setVisibility(View.GONE);
        switch (tabType) {
            case TAB_RECORD:
                notTodayView.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.free_live_no_record);
                break;
            case TAB_LIVE:
                if (togetherCourseCount != 0) {
                    todayView.setVisibility(View.VISIBLE);
                    loadTogetherCourse();
                } else {
                    notTodayView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.free_live_no_live);
                }
                break;
            case TAB_FURTHER:
                notTodayView.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.free_live_no_further);
                break;
        }
    }

    /**
     * Completes a reservation parked by toggleReserve. It is reached from the push-permission
     * callback or the "SUBSCRIBE_NOTIFY_CHILD_FREE_LIVE" bus event. It subscribes (1), clears the
     * pending fields and adds the reminder push tags.
     */
    public void confirmReserve() {
        final YQLesson lesson = pendingReserveLesson;
        if (lesson == null) return;
        if (pendingReservePosition == -1) return;
        JSONArray lesson_tag = YQMobPushConst.getLessonReminder(lesson.getId());
        subscribeLesson(lesson, 1, pendingReservePosition);
        pendingReserveLesson = null;
        pendingReservePosition = -1;
        PushTagManager.getInstance().addTags(lesson_tag);
    }

    /**
     * Sends a subscribe (1) or unsubscribe (0) request. On success the lesson's local flag is
     * flipped according to its state before the call, not the returned value. A new reservation
     * may also show the change-target dialog, when that dialog was last shown more than six days
     * ago and the session exam or test type does not contain this tab's. It may then offer the
     * column guide too.
     */
    private void subscribeLesson(final YQLesson lesson, int isSub, final int position) {
        logSubscribe(isSub, lesson.getId(), lesson.getCourseId());
        activityRepository.courseSubscribe(lesson.getCourseId(), lesson.getId(), isSub, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!lesson.isSubscribe()) {
                    showToastResource(R.string.single_lesson_remind);
                    lesson.setSubscribe(true);
                    headerFooterWrapper.notifyDataSetChanged();
                    long lastShowTime = LocalStore.getInstance().getLong2("LAST_CHANGE_TARGET_REMIND", 0L);
                    boolean isWithinWeek = TimeUtils.getInstance().isWithinSixDays(lastShowTime, TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
                    String currentExam = UserSession.getInstance().getExam();
                    String currentTestType = UserSession.getInstance().getTestType();
                    boolean isExamMatch = currentExam != null && currentExam.contains(examName);
                    boolean isTestTypeMatch = currentTestType != null && currentTestType.contains(testType);
                    if (!isWithinWeek && (!isExamMatch || !isTestTypeMatch)) {
                        showChangeTargetDialog();
                    }
                    showColumnGuide(lesson.getId(), position);
                } else {
                    showToastResource(R.string.cancle_single_lesson_remind);
                    lesson.setSubscribe(false);
                    headerFooterWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                showToastMessage(error.getMessage());
            }
        });
    }

    private void logSubscribe(int isSub, int lessonId, int courseId) {
        Map<String, String> map = collectParams();
        map.put("course_id", String.valueOf(courseId));
        map.put("lesson_id", String.valueOf(lessonId));
        map.put("is_subscribe", String.valueOf(isSub));
        map.put("is_visitor", String.valueOf(baseActivity.isVisitor ? 1 : 0));
        map.put("test_mode", String.valueOf(AbTestManager.getScene15Value(0)));
        ActiveLogHelper.logOperation(5610, map);
    }

    /**
     * Opens the share-privilege page for a course and lesson inside the app's web view.
     */
    public void openPrivilegeToFriends(int courseId, int lessonId) {
        openWebView(ApiUrls.getFissionUrl() + "&course_id=" + courseId + "&lesson_id=" + lessonId, 1);
    }

    /**
     * Parameters are appended with '&', so the URL passed in must already carry a query string.
     */
    public void openWebView(String url, int source) {
        String fullUrl = url + "&source=" + source;
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "给好友送特权")
                .withString("URL", fullUrl)
                .withString("INTENT_WEBVIEW_TITLE", getString(R.string.privilege_to_friends))
                .navigation();
    }

    /**
     * Creates the tab. position is its tab type (1 record, 2 live, 3 further); index is only
     * logged.
     */
    public static YQRalreRexChildFragment newInstance(int position, String examName, String testType, int index) {
        Bundle args = new Bundle();
        YQRalreRexChildFragment fragment = new YQRalreRexChildFragment();
        args.putInt(KEY_INDEX, index);
        args.putInt(KEY_POSITION, position);
        args.putString(KEY_EXAM, examName);
        args.putString(KEY_TEST_TYPE, testType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host must be a YQHomeActivity, since the cast fails otherwise. Repositories are taken
     * from Injection here so they exist before onCreate.
     */
    @Override
    public void onAttach(Context context) {
        homeActivity = (YQHomeActivity) context;
        buyGoodsRepository = Injection.provideBuyGoodsRespoitory();
        activityRepository = Injection.provideActivityRepository();
        super.onAttach(context);
    }

    /**
     * Reads the arguments into the tab state. hasExamTarget is true only when an exam name was
     * given. The parent fragment is expected to be a YQRalreRexFragment, and page parameters for
     * logging are registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int index = getArguments().getInt(KEY_INDEX);
            tabType = getArguments().getInt(KEY_POSITION);
            examName = getArguments().getString(KEY_EXAM);
            testType = getArguments().getString(KEY_TEST_TYPE);
            hasExamTarget = !TextUtils.isEmpty(examName);
            ralreRexFragment = (YQRalreRexFragment) getParentFragment();
            putIntParam("page_id", 5600);
            putIntParam("ab_test", 0);
            putIntParam("test_type", index);

        }
    }

    private View headerView;
    private MagicIndicator magicIndicator;

    private LinearLayout todayContainer;
    private ViewPager2 todayPager;
    private View onlyOneTabs;

    public boolean visibleFlag = true;

    /**
     * Handles the "find all" link and footer (all-courses page, request 58) and the diamond
     * button, which sends visitors to login interception 997 first. It also handles the login
     * button (interception 999).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_all || v.getId() == R.id.ll_find_all) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/coursehome/free_live_all_course")
                    .withString("TYPE", testType)
                    .withString("INTENT_EXAM_NAME", examName)
                    .navigation(homeActivity, 58);
        } else if (v.getId() == R.id.go_make_diamond) {
            if (baseActivity.isVisitor) {
                YQBaseActivity activity = homeActivity;
                activity.interceptFunctionFromActivity(activity, 997);
                return;
            }
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/diamond/make_diamond")
                    .withString("INTENT_FORWARD_TAG", "免费看课回访课")
                    .navigation(homeActivity);

        } else if (v.getId() == R.id.tv_login) {
            baseActivity.interceptFunctionFromActivity(homeActivity, 999);
        }

    }

    /**
     * Inflates the tab, wires the empty-state views, and wraps the list adapter so a header (today
     * pager or VIP banner) and a footer can be added. It also builds the header pager. On the live
     * tab, a scroll listener toggles the parent's scroll-top button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_free_live_child, container, false);
        notTodayView = rootView.findViewById(R.id.layout_not_today);
        todayView = rootView.findViewById(R.id.layout_today);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        rootView.findViewById(R.id.tv_login).setOnClickListener(this);
        filterLayout = rootView.findViewById(R.id.rl_live_screen);
        filterContainer = rootView.findViewById(R.id.rv_head_screen);
        emptyText = rootView.findViewById(R.id.empty_not_today_text);
        otherFilterText = rootView.findViewById(R.id.tv_live_other_filter);
        findAllText = rootView.findViewById(R.id.find_all);
        findAllText.setOnClickListener(this);
        loadIfVisible();
        recyclerView.setLayoutManager(new YQScrollSpeedLinearLayoutManger(homeActivity));
        listAdapter = new YQRalreRexListAdapter(homeActivity, tabType, examName, testType);
        headerFooterWrapper = new YQHeaderFooterRecyclerViewWrapper<>(listAdapter);

        // use for header
        headerView = LayoutInflater.from(homeActivity).inflate(R.layout.free_live_header_view, null);
        magicIndicator = headerView.findViewById(com.zalravia.R.id.tabs);
        todayPager = headerView.findViewById(R.id.today_live_view_pager);
        todayContainer = headerView.findViewById(R.id.ll_today_free_live);
        onlyOneTabs = headerView.findViewById(R.id.only_one_tabs);
        recyclerView.setAdapter(headerFooterWrapper);
        listAdapter.setChildClickListener(this);
        listAdapter.setItemClickListener(this);
        listAdapter.setClickListener(this);
        showScrollTopButton(false);
        initTodayPager();
        if (tabType == TAB_LIVE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int first = manager.findFirstVisibleItemPosition();
                        manager.findLastVisibleItemPosition();
                        // show the button once the list is scrolled past the lessons that are live now
                        if (liveLessonCount > 0) {
                            // For example, with liveLessonCount 3, a first visible position of 3
                            // shows the button and 2 hides it.
                            if (first > liveLessonCount - 1) {
                                showScrollTopButton(true);
                            } else {
                                showScrollTopButton(false);
                            }
                        }
                    }

                }
            });
        }
        return rootView;
    }

    /**
     * Leaving the screen stops inline playback and marks that onResume should restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumeFlag = true;
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeFlag) {
            autoPlay();
            resumeFlag = false;
        }
    }

    /**
     * Listens on RxBus for lesson subscription changes made elsewhere, updating the matching row.
     * It also listens for the string event that completes a pending reservation. Both
     * subscriptions are registered with RxSubscriptions and removed in releaseResources.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initData() {
        super.initData();
        lessonSubscribe = RxBus.getInstance().toObservable(YQRxBusLessonSubscribe.class)
                .subscribe(event -> {
                    for (YQLesson lesson : listAdapter.getDataList()) {
                        if (lesson != null && lesson.getId() == event.getLessonId()) {
                            lesson.setSubscribe(event.isSubscribe());
                            if (headerFooterWrapper != null) headerFooterWrapper.notifyDataSetChanged();
                            break;
                        }

                    }
                });
        stringSubscrible = RxBus.getInstance().toObservable(String.class)
                .subscribe(event -> {
                    if (event.equals("SUBSCRIBE_NOTIFY_CHILD_FREE_LIVE")) {
                        confirmReserve();
                    }
                });
        RxSubscriptions.addSubscription(lessonSubscribe);
        RxSubscriptions.addSubscription(stringSubscrible);
    }


    @Override
    public void releaseResources() {
        super.releaseResources();
        RxSubscriptions.removeSubscription(lessonSubscribe);
        RxSubscriptions.removeSubscription(stringSubscrible);
    }


    /**
     * Reports the scrollable view in front: the guide list when the tab has no lessons but a
     * together course is recommended, and the main list otherwise.
     */
    @Override
    public View getContentView(boolean isSecondClassClick) {
        if (lessons.isEmpty() && togetherCourseCount > 0) {
            return guideList;
        } else {
            return recyclerView;
        }
    }

    /**
     * Does nothing when notifications are on. Otherwise it offers to open this app's system
     * details page (request 101) so the user can turn them on. The dialog stays in noticeDialog.
     */
    public void showNotificationDialog() {
        if (AppSettings.getInstance().notificationsEnabled()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
        builder.setTitle(R.string.prompt_notice);
        builder.setMessage(R.string.notification_message_hint);
        builder.setPositiveButton(R.string.remind_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                Uri uri = Uri.parse("package:" + homeActivity.getApplication().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        noticeDialog = builder.show();

    }

    // The tree holds no comment prompt (title, hint, tags) for a lesson: none is passed on.
    private String getCommentTitle() {
        return null;
    }

    private String getCommentHint() {
        return null;
    }

    private String getCommentTags() {
        return null;
    }
}
