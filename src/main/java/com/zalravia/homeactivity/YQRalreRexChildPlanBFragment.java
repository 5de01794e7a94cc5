/*
 * Shows a scrollable page of free lessons for one exam and test type. It has a tabbed block for
 * today's live lessons and for today's and tomorrow's trailers, plus a playback block, a boutique
 * series block and a popular series grid. Loading runs as a chain started by loadSchedule: the
 * schedule response is filtered through a YQCourseTodayModel and bound per schedule type, then
 * loadTopLessons fills the boutique block and calls loadHotLessons for the grid. The filter names
 * nameOne to nameThree are shared by the filter bar, both models and LocalStore, and every filter
 * change rebinds the schedule lists. A lesson click resolves the lesson's status and then opens a
 * room through the base player fragment, which calls back into startPlayer or onPlayerStart, or
 * starts a buying, VIP, reminder or login flow.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBasePlayerFragment;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.view.YQMyGridView;
import com.zalravia.base.view.YQScrollView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.activitys.api.YQCoursePlanBLiveModel;
import com.zalravia.logicprocessor.model.activitys.api.YQCourseTodayModel;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseLiveLesson;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLessonDataInProgress;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsModel;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.context.AppContext;
import app.util.AppStateUtils;
import app.util.AppSettings;
import app.util.CourseState;
import app.util.ExposureTracker;
import app.util.LocalStore;
import app.util.LoginDataCache;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.util.ProgressFlags;
import app.mission.popup.ExposeTracker;
import filter.choice.FilterChooser;
import app.mission.adapter.LessonStatusResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment implements several listener interfaces, so it receives clicks from its own views,
 * the list adapters and the popular grid, pull-to-refresh, and events from ListenerManagerEase. It
 * relies on base-class fields such as lesson, courseId, togetherQuery and isVipUser. The click
 * flows set those fields before a room is loaded.
 */
@Deprecated
public class YQRalreRexChildPlanBFragment extends YQBasePlayerFragment implements View.OnClickListener,
        OnRefreshListener, YQRecyclerViewAdapter.OnItemClickListener<YQLesson>, BaseQuickAdapter.OnItemClickListener,
        YQRecyclerViewAdapter.OnChildClickListener, YQRalreRexListPlanBAdapter.RemindStateClickListener, IListener,
        AdapterView.OnItemClickListener {
    /**
     * The code uses schedule types as literals: 0 live, 1 playback, 2 today's trailers and 3
     * tomorrow's trailers, as bound in bindScheduleLesson. tabType uses a separate scale: 2, 3 and
     * 4 for the live, today-trailer and tomorrow-trailer tabs, and 13 when no tab is shown.
     */
    private static final int TAB_LIVE = 2;
    private static final int TAB_TODAY_TRAILER = 3;
    private static final int SCHEDULE_TOMORROW_TRAILER = 3;
    private static final int TAB_TOMORROW_TRAILER = 4;
    /**
     * checkEmptyViewVisibility records key 5 in exposedEmptyTypes for the live-instructions
     * layout. It records 4 for the popular empty view, the value showEmptyState uses for the
     * popular series.
     */
    private static final int EMPTY_TYPE_INSTRUCTIONS = 5;
    /**
     * These are the fallback labels for the three filter levels. saveChooseFilter starts from them
     * for any slot left blank, and restoreFilterChoose falls back to them when a saved value is no
     * longer offered.
     */
    private static final String DEFAULT_NAME_ONE = "\u5168\u56fd";
    private static final String DEFAULT_NAME_TWO = "\u5168\u5b66\u6bb5";
    private static final String DEFAULT_NAME_THREE = "\u5168\u5b66\u79d1";
    /**
     * Argument keys are written by newInstance and read back in onCreate.
     */
    private static final String EXAM_KEY = "EXAM";
    private static final String TEST_TYPE_KEY = "TEST_TYPE";
    private static final String POSITION_KEY = "POSITION";
    private static final int EMPTY_TYPE_POPULAR = 4;
    private static final int SCHEDULE_LIVE = 0;
    private static final int SCHEDULE_PLAYBACK = 1;
    /**
     * Holds the notification prompt last shown by showNotificationDialog.
     */
    public AlertDialog alertDialog;
    /**
     * Each list has its own exposure tracker; initRecyclers creates them all with the same view
     * tag id.
     */
    private ExposeTracker<YQLesson> liveExpose;
    private ExposeTracker<YQLesson> todayTrailerExpose;
    private ExposeTracker<YQLesson> tomorrowTrailerExpose;
    private ExposeTracker<YQLesson> playbackExpose;
    private ExposureTracker<YQLesson> popularExpose;
    /**
     * The current filter choice. Which of region, stage or subject each name stands for depends on
     * the service and testTypePosition, as saveChooseFilter and restoreFilterChoose show.
     */
    private String nameOne;
    private ExposeTracker<YQLesson> boutiqueExpose;
    private String nameTwo;
    private YQScrollView scrollView;
    private String nameThree;
    private String examName;
    private String testType;
    private YQMetaAdsModel metaAdsModel;
    /**
     * Set in onAttach by casting the host. Most navigation, dialogs and adapters are built on it.
     */
    private YQHomeActivity homeActivity;
    /**
     * Kept in step with setUserVisibleHint. tryInitOnVisible only builds the page while it is
     * true.
     */
    private boolean userVisible;
    /**
     * These are drawable ids for the selected-tab underline, resolved from theme attributes in
     * initView. styleTabButtons uses liveLineRes for the live tab and headerLiveLineRes for the
     * trailer tabs.
     */
    private int liveLineRes;
    private int headerLiveLineRes;
    private View rootView;
    private LinearLayout liveFilterLayout;
    /**
     * Read from the arguments. It keys the saved filter choice, the filter-selected flag in
     * UserSession and several model calls, and also picks the filter layout for the teacher
     * service.
     */
    private int testTypePosition;
    /**
     * Recreated on every successful schedule load that has lessons. bindScheduleLesson and
     * bindScheduleLessons return early while it is null.
     */
    private YQCourseTodayModel freeTodayModel;
    public SmartRefreshLayout refreshLayout;
    /**
     * Set by onLessonSelected just before playLesson. The buy dialog, crystal purchase and VIP add
     * then use them to find the row that was clicked.
     */
    private int selectedScheduleType;
    private int tabIndex;
    private RadioGroup tabGroup;
    private int selectedPosition;
    private RadioButton liveTab;
    /**
     * Tracks whether the page is shown, from both onHiddenChanged and setUserVisibleHint.
     */
    private boolean isShowing;
    private YQFullRecyclerView liveRecycler;
    /**
     * The filter bar builder from the last bindLiveFilter. onPause dismisses its dialog.
     */
    private FilterChooser.Builder filterPopup;
    private LinearLayout planBLayout;
    private YQRalreRexListPlanBAdapter liveAdapter;
    private YQHeaderFooterRecyclerViewWrapper liveWrapper;
    /**
     * The popular-series model from the last loadHotLessons that had hotShow set.
     * refreshPopularSeries does nothing while it is null.
     */
    private YQCourseTodayModel todayModel;
    private RelativeLayout playbackLayout;
    private RadioButton todayTrailerTab;
    private YQFullRecyclerView todayTrailerRecycler;
    private YQRalreRexListPlanBAdapter todayTrailerAdapter;
    private YQHeaderFooterRecyclerViewWrapper todayTrailerWrapper;
    private RadioButton tomorrowTrailerTab;
    private YQFullRecyclerView tomorrowTrailerRecycler;
    private YQRalreRexListPlanBAdapter tomorrowTrailerAdapter;
    private YQHeaderFooterRecyclerViewWrapper tomorrowTrailerWrapper;
    private LinearLayout liveInstructionsLayout;
    private TextView liveInstructionsText;
    private LinearLayout tabLayout;
    private YQFullRecyclerView playbackRecycler;
    private YQRalreRexListPlanBAdapter playbackAdapter;
    private YQHeaderFooterRecyclerViewWrapper playbackWrapper;
    private LinearLayout playbackContainer;
    /**
     * Two separate inflations of the same empty layout, made in onCreateView. emptyLiveView moves
     * in and out of tabLayout, and emptyTrailerView moves in and out of the popular empty layout.
     */
    private View emptyLiveView;
    private View emptyTrailerView;
    private LinearLayout boutiqueLayout;
    private LinearLayout boutiqueTitleLayout;
    private TextView boutiqueTitle;
    private YQFullRecyclerView boutiqueRecycler;
    private YQRalreRexBoutiqueSeriesListAdapter boutiqueAdapter;
    private LinearLayout popularLayout;
    private LinearLayout popularEmptyLayout;
    private TextView popularLookAll;
    private YQMyGridView popularGrid;
    private YQRalreRexPopularSeriesAdapter popularAdapter;
    /**
     * Guards tryInitOnVisible so initView runs once per created view.
     */
    private boolean firstShow = true;
    /**
     * Ad ids already reported as exposed, kept for the fragment's lifetime.
     */
    private final List<Integer> adShownIds = new ArrayList<>();
    /**
     * The lesson lists hold the filtered results from initScanner. Clicks, reminders and exposure
     * index into them by row position. loadSchedule replaces each one with a new empty list before
     * a reload.
     */
    private ArrayList<YQLesson> liveLessons = new ArrayList<>();
    private ArrayList<YQLesson> previewLessons = new ArrayList<>();
    private ArrayList<YQLesson> todayTrailerLessons = new ArrayList<>();
    private ArrayList<YQLesson> tomorrowTrailerLessons = new ArrayList<>();
    private ArrayList<YQLesson> playbackLessons = new ArrayList<>();
    private List<YQLesson> popularSeriesList = new ArrayList<>();
    private ArrayList<YQLesson> boutiqueLessons = new ArrayList<>();
    /**
     * False while a schedule request is in flight. refreshLiveTab changes recycler and empty-view
     * visibility only once it is true.
     */
    private boolean scheduleLoaded = false;
    /**
     * Set when a filter leaves a tab type with no lessons, and reset by loadSchedule. openLiveAll
     * forwards them as the filter-empty flag.
     */
    private boolean todayTrailerEmpty = false;
    private boolean tomorrowTrailerEmpty = false;
    private boolean liveEmpty = false;
    /**
     * Empty-state types already seen fully on screen since the page was last shown.
     * onHiddenChanged clears it.
     */
    private final Map<Integer, Boolean> exposedEmptyTypes = new HashMap<>();
    /**
     * The selected tab on the 2/3/4/13 scale. loadSchedule and the radio listener set it;
     * openTodayLiveAllCourses passes it on.
     */
    private int tabType = 2;
    /**
     * Set when a schedule response has no live, playback or preview lessons. refreshPopularSeries
     * passes its negation to getPopularSeriesList.
     */
    private boolean noLessons = false;
    /**
     * The wrapper of the list behind the last reminder click, set in onRemindStateClick.
     */
    private YQHeaderFooterRecyclerViewWrapper currentWrapper = null;
    /**
     * True until the first loadHotLessons success. It is passed to getPopularSeriesList as the
     * first-load flag.
     */
    private boolean firstLoad = true;
    /**
     * Ids of popular lessons already reported by the grid tracker; the batch listener adds each id
     * once.
     */
    public List<Integer> exposedLessonIds = new ArrayList<>();

    /**
     * This builds the UI once per created view, and only after both the view exists and the page is visible to the
     * user. It is called from onCreateView and from setUserVisibleHint, so whichever of the two
     * happens last triggers it.
     */
    private void tryInitOnVisible() {
        if (userVisible && rootView != null && firstShow) {
            initView();
            onRefreshPlaceholder();
            // The UserSession flag is only raised here, on the first build, and never lowered.
            if (!UserSession.getInstance().isRalreRexLoaded()) {
                UserSession.getInstance().setRalreRexLoaded(true);
            }
            // Clearing firstShow makes later visibility changes skip the build. onCreateView sets
            // it back to true, so a recreated view is built again.
            firstShow = false;
        }
    }

    /**
     * Rebinds all four schedule lists from one schedule response under the current filter names.
     * It needs freeTodayModel, which loadSchedule creates just before bindLiveFilter calls here.
     * bindLiveFilter's onChoose calls it again with the same response after each filter change.
     */
    private void bindScheduleLesson(YQCourseLiveLesson lesson) {
        if (freeTodayModel == null) {
            return;
        }
        // The shared empty view is taken out of the tab area first, and showEmptyState adds it
        // back only for an empty, checked tab. A filter change that brings lessons back therefore
        // leaves no stale empty message. Adding a view that still has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) emptyLiveView.getParent();
        if (parent != null && parent == tabLayout) {
            parent.removeView(emptyLiveView);
        }

        // Until the user picks a filter for this test-type position, the names are blanked and
        // then restored from the choice saved in LocalStore. restoreFilterChoose falls back to the
        // default labels for any value no longer offered.
        if (!UserSession.getInstance().isRalreRexFilterSelectedAt(testTypePosition)) {
            nameOne = "";
            nameTwo = "";
            nameThree = "";

            restoreFilterChoose();
        }

        // Both models get the same names, so the schedule lists and the popular grid filter alike.
        // todayModel stays null until loadHotLessons succeeds with hotShow set.
        freeTodayModel.setDefaultNameOne(nameOne);
        freeTodayModel.setDefaultNameTwo(nameTwo);
        freeTodayModel.setDefaultNameThere(nameThree);
        if (todayModel != null) {
            todayModel.setDefaultNameOne(nameOne);
            todayModel.setDefaultNameTwo(nameTwo);
            todayModel.setDefaultNameThere(nameThree);
        }

        // Each list is bound on its own. A null or empty one goes to the hide or empty-state paths
        // in showScheduleLessons.
        showScheduleLessons(0, lesson.getLive());
        showScheduleLessons(1, lesson.getBack());
        showScheduleLessons(2, lesson.getTodayTrailer());
        showScheduleLessons(3, lesson.getTomorrowTrailer());

        // Writes the names back on every bind, so the next restoreFilterChoose sees this choice.
        saveChooseFilter();
    }

    /**
     * Shows the list for the tab in tabType, hides the other two lists and restyles the three
     * radio buttons. It runs from the radio group's change listener, so loadSchedule reaches it by
     * checking a tab.
     */
    private void refreshTabs() {
        // With no tab button visible, the group is hidden and tabType becomes 13. Value 13 falls
        // to the last branch below, which refreshes the tomorrow-trailer list.
        if (liveTab.getVisibility() == View.GONE && todayTrailerTab.getVisibility() == View.GONE
                && tomorrowTrailerTab.getVisibility() == View.GONE) {
            tabGroup.setVisibility(View.GONE);
            tabType = 13;
        } else {
            tabGroup.setVisibility(View.VISIBLE);
        }

        if (tabType == 2) {
            // An empty list for the chosen tab hides the instructions layout. The per-tab empty
            // view placed by refreshLiveTab is then the only message shown.
            if (liveEmpty) {
                liveInstructionsLayout.setVisibility(View.GONE);
            }
            refreshLiveTab(0, liveLessons, liveRecycler, liveExpose,
                    todayTrailerRecycler, tomorrowTrailerRecycler);
            styleTabButtons(0, liveTab, todayTrailerTab, tomorrowTrailerTab);
        } else if (tabType == 3) {
            if (todayTrailerEmpty) {
                liveInstructionsLayout.setVisibility(View.GONE);
            }
            refreshLiveTab(2, todayTrailerLessons, todayTrailerRecycler,
                    todayTrailerExpose, liveRecycler, tomorrowTrailerRecycler);
            styleTabButtons(2, todayTrailerTab, liveTab, tomorrowTrailerTab);
        } else {
            if (tomorrowTrailerEmpty) {
                liveInstructionsLayout.setVisibility(View.GONE);
            }
            refreshLiveTab(3, tomorrowTrailerLessons, tomorrowTrailerRecycler,
                    tomorrowTrailerExpose, todayTrailerRecycler, liveRecycler);
            styleTabButtons(3, tomorrowTrailerTab, todayTrailerTab, liveTab);
        }
    }

    /**
     * Sets or cancels a reminder for one lesson through courseSubscribe, then redraws the row
     * through wrapper. Setting a reminder needs system notifications; cancelling does not.
     */
    private void remindLesson(final YQLesson lesson, final int position, final YQHeaderFooterRecyclerViewWrapper wrapper) {
        // Lessons of a subscribed course keep their reminder; the user only gets a toast.
        if (lesson.isSubscribeCourse()) {
            showToastResource(R.string.subscribe_course_can_not_cancel_remind);
            return;
        }

        boolean isPushEnabled = NotificationManagerCompat.from(homeActivity).areNotificationsEnabled();
        YQMobPushConst.getLessonReminder(lesson.getId());
        int subscribeCode;
        // subscribeCode 0 cancels an existing reminder and 1 sets one. With notifications off,
        // setting stops at the settings dialog and no request is sent.
        if (lesson.isSubscribe()) {
            subscribeCode = 0;
        } else {
            if (!isPushEnabled) {
                showNotificationDialog();
                return;
            }
            subscribeCode = 1;
        }

        Injection.provideActivityRepository().courseSubscribe(
                lesson.getCourseId(),
                lesson.getId(),
                subscribeCode,
                new YQICourseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // The toggle reads lesson.isSubscribe() when the response arrives, so it
                        // flips whatever state the lesson has at that moment. It then redraws the
                        // whole wrapper, not just one row.
                        if (!lesson.isSubscribe()) {
                            showToastResource(R.string.single_lesson_remind);
                            lesson.setSubscribe(true);
                            wrapper.notifyDataSetChanged();
                        } else {
                            showToastResource(R.string.cancle_single_lesson_remind);
                            lesson.setSubscribe(false);
                            wrapper.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // A failed request only shows the error text; the lesson's reminder state
                        // stays as it was.
                        showToastMessage(error.getMessage());
                    }
                });
    }

    /**
     * This copies lesson-level course fields into a new togetherQuery, which startPlayer later
     * hands to the player.
     */
    private void setTogetherQueryFromLesson(YQLesson lesson) {
        YQTogetherCourseQuery query = new YQTogetherCourseQuery();
        query.getCourseData().setName(lesson.getCourseName());
        query.getCourseData().setId(lesson.getCourseId());
        List<YQTeacherInfo> teachers = new ArrayList<>();
        // Teacher entries are converted one by one; the photo URL comes from getProfilePhoto.
        for (YQTeacherInfoInLesson teacher : lesson.getTeacherInfo()) {
            YQTeacherInfo info = new YQTeacherInfo();
            info.setName(teacher.getName());
            info.setId(teacher.getId());
            info.setPhotoUrl(teacher.getProfilePhoto());
            teachers.add(info);
        }
        query.getCourseData().setTeacherInfo(teachers);
        query.getCourseData().setEndTime((int) lesson.getCourseEndTime());
        query.getCourseData().setCurrentPrice(lesson.getCoursePrice());
        query.getCourseData().setContacts(lesson.getContacts());
        // The new query replaces togetherQuery outright. startPlayer later stores it as the
        // current course.
        togetherQuery = query;
    }

    // Shows at most three lessons and adds a "view all" footer when there are more.
    private void showLessonsWithLoadMore(final int scheduleType, final ArrayList<YQLesson> lessons,
            final YQRalreRexListPlanBAdapter adapter, final YQHeaderFooterRecyclerViewWrapper wrapper, int seeMoreText) {
        // The one-slot array holds the list to show, so both branches below can set it.
        List[] lists = {new ArrayList<>()};
        // A null or empty list leaves the adapter, wrapper and footer untouched, so whatever was
        // shown before stays.
        if (lessons != null && !lessons.isEmpty()) {
            // Example: 3 lessons are all shown with no footer. 5 lessons show the first 3 plus a
            // footer whose text is seeMoreText.
            if (lessons.size() <= 3) {
                lists[0] = lessons;
                wrapper.clearFooters();
            } else {
                // Both the footer view and its text get this fragment as click listener. Only the
                // text has the tv_live_pack id that onClick routes to openLiveAll.
                View view = getLayoutInflater().inflate(R.layout.layout_live_load_more, null);
                view.setOnClickListener(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView loadMoreText = (TextView) view.findViewById(R.id.tv_live_pack);
                loadMoreText.setOnClickListener(this);
                // The tag carries scheduleType, so onClick can pass it to openLiveAll.
                loadMoreText.setTag(Integer.valueOf(scheduleType));
                loadMoreText.setText(getString(seeMoreText));
                // Footers are cleared before adding, so a reload does not leave a second footer
                // below the list.
                wrapper.clearFooters();
                wrapper.addFooter(view);
                // subList returns a view of lessons, not a copy. The adapter's first three rows
                // are the first three entries of the field list, which keeps positions in
                // onChildClick aligned.
                lists[0] = lessons.subList(0, 3);
            }
            adapter.setDataList(lists[0]);
            adapter.notifyDataSetChanged();
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Shows YQLessonBuyDialog with the lesson price and end time, and passes examName and testType
     * joined as one string. The dialog goes through the activity's platform FragmentManager.
     */
    private void showBuyDialog(final int scheduleType, final int position, int cost, long timeStamp) {
        FragmentTransaction ft = homeActivity.getFragmentManager().beginTransaction();
        YQLessonBuyDialog buyDialog = new YQLessonBuyDialog();

        Bundle args = new Bundle();
        args.putInt("ARG_COST_COUNT", cost);
        args.putLong("ARG_TIME", timeStamp);
        args.putString("ARG_EXAM_TEST_TYPE", examName + testType);
        buyDialog.setArguments(args);

        buyDialog.setSelectedListener(new YQLessonBuyDialog.SelectedListener() {
            @Override
            public void onSelected(View v) {
                int id = v.getId();
                // The diamond button starts the crystal purchase only when its text is not the
                // make_diamonds label. With that label, a click does nothing here.
                if (id == R.id.diamond_buy) {
                    if (!((TextView) v.findViewById(R.id.diamond_buy)).getText().toString()
                            .equals(getString(R.string.make_diamonds))) {
                        buyLessonWithCrystal(scheduleType, position);
                    }
                } else if (id == R.id.open_vip) {
                    openVipDetail();
                }
            }
        });

        ft.add(buyDialog, "buyDialog");
        // commitAllowingStateLoss lets the dialog open even after the activity has saved its
        // state; the dialog is then not restored with that state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the full free-live course list with the current tabType as the source tab. Request
     * code 58 makes onActivityResult reload the schedule on return.
     */
    private void openTodayLiveAllCourses() {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        ARouter.getInstance()
                .build("/coursehome/free_live_all_course")
                .withString("TYPE", testType)
                .withString("INTENT_EXAM_NAME", examName)
                .withInt("FREE_LIVE_TODAY_TAB_SOURCE", tabType)
                .withBoolean("INTENT_PLAN_B_TYPE", true)
                .navigation(getActivity(), 58);
    }

    /**
     * This buys the selected lesson with crystals as order type 10. On success it marks the lesson at
     * position as bought in the list that matches scheduleType.
     */
    private void buyLessonWithCrystal(final int scheduleType, final int position) {
        homeActivity.showLoadingDialogCancelable(false);
        // The price and lesson id come from the fragment's lesson field, which onLessonSelected
        // set before playLesson opened the dialog, not from the row at position.
        int price = YQRalreRexChildPlanBFragment.this.lesson.getPrice();

        YQSubmitOrder submitOrder = new YQSubmitOrder();
        submitOrder.setId(courseId);
        submitOrder.setLessonId(YQRalreRexChildPlanBFragment.this.lesson.getId());

        ArrayList<YQSubmitOrder.Crystal> crystals = new ArrayList<>();
        crystals.add(new YQSubmitOrder.Crystal(price, 2, YQRalreRexChildPlanBFragment.this.lesson.getId()));
        submitOrder.setCrystalList(crystals);
        // The order carries one crystal entry for this lesson, and the order type is the literal
        // 10.
        submitOrder.setOrderType(10);

        Injection.provideBuyGoodsRespoitory().getOrderPay(submitOrder, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError error) {
                showError(error);
            }

            @Override
            public void onPayFailListener(String msg) {
                homeActivity.dismissLoadingDialog();
                showToastMessage(msg);
            }

            @Override
            public void onPaySuccessListener() {
                homeActivity.dismissLoadingDialog();
                YQRecyclerViewAdapter adapter = null;
                RecyclerView.Adapter wrapper = null;
                // scheduleType picks the adapter and wrapper of the list the click came from. Any
                // other value leaves adapter null, so nothing is updated and no success toast
                // shows.
                switch (scheduleType) {
                    case 0:
                        adapter = liveAdapter;
                        wrapper = liveWrapper;
                        break;
                    case 1:
                        adapter = playbackAdapter;
                        wrapper = playbackWrapper;
                        break;
                    case 2:
                        adapter = todayTrailerAdapter;
                        wrapper = todayTrailerWrapper;
                        break;
                    case 3:
                        adapter = tomorrowTrailerAdapter;
                        wrapper = tomorrowTrailerWrapper;
                        break;
                    default:
                        break;
                }

                if (adapter != null && liveWrapper != null) {
                    // When the adapter has no item at position, the update ends without a toast.
                    if (adapter.getItem(position) == null) {
                        return;
                    }

                    ((YQLesson) adapter.getItem(position)).setProgress(new YQLessonDataInProgress());
                    ((YQLesson) adapter.getItem(position)).getProgress().setBought(true);
                    ((YQLesson) adapter.getItem(position)).setBought(true);
                    wrapper.notifyDataSetChanged();
                    showToastResource(R.string.pay_success);
                }
            }

            @Override
            public void onPingPayListener(String charge, YQPingPlusResponseListener callback) {}
        });
    }

    /**
     * Reports the ad click, then logs operation 5609 with the shared params plus the ad target, ad
     * id and scene-30 A/B group. ab_test is the literal 1.
     */
    private void trackAdClick(YQAd ad) {
        reportAdClick(ad);
        Map<String, String> params = collectParams();
        params.put("ab_test", String.valueOf(1));
        params.put("ad_target", ad.getTarget());
        params.put("ad_id", String.valueOf(ad.getId()));
        params.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
        ActiveLogHelper.logOperation(5609, params);
    }

    /**
     * The status decides the action. Playable statuses open the room, priced lessons open the buy
     * dialog, VIP lessons either open or first add the lesson, and subscribe statuses open the
     * lesson without playback (startNoPlayLesson). The third tracking argument is 0 for playback,
     * 1 for live and 2 for subscribe.
     */
    private void playLesson(final YQLesson lesson) {
        LessonStatusResolver.LessonStatus status =
                new LessonStatusResolver().resolveLiveStatus(lesson, examName + testType);
        // Any status that isLessonPlayable rejects goes to login with back type 20. loginForLesson
        // stores the lesson and courseId in LoginDataCache.
        if (!isLessonPlayable(status)) {
            loginForLesson(20, lesson);
            return;
        }
        switch (status) {
            case BOUGHT:
            case PRICE_FREE:
            case RECOMMEND_FREE:
            case DEFAULT_LIVE:
                // The fragment's lesson takes the bought flag from the clicked lesson's progress
                // before the room loads.
                YQRalreRexChildPlanBFragment.this.lesson.setBought(lesson.getProgress().isBought());
                trackScheduleClick(selectedScheduleType, lesson.getId(), 0);
                // The course cache is reset before loading a room, so startPlayer can set the
                // course for this lesson.
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case LESSON_TRY:
            case LESSON_FREE_TRY:
                // Trial statuses set try-watch to 1 on the fragment's lesson before loading the
                // room.
                YQRalreRexChildPlanBFragment.this.lesson.setIsTryWatch(1);
                trackScheduleClick(selectedScheduleType, lesson.getId(), 0);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case LESSON_PRICE:
                // The buy dialog gets selectedScheduleType and selectedPosition, so a later
                // purchase success updates the row that was clicked.
                showBuyDialog(selectedScheduleType, selectedPosition, lesson.getPrice(), lesson.getCourseEndTime());
                trackScheduleClick(selectedScheduleType, lesson.getId(), 0);
                break;
            case VIP:
                trackScheduleClick(selectedScheduleType, lesson.getId(), 0);
                showLoading(true);
                // A lesson already added by privilege reloads the room with the user's VIP vid at
                // once. Otherwise addLessonByVip adds the lesson and reloads on success. The
                // loading indicator is shown in both cases.
                if (lesson.isPrivilegeAdded()) {
                    AppSettings.getInstance().setCurrentCourse(null);
                    reloadCourseRoom(YQUserPrivilege.getInstance().getModel().getVip(examName + testType).getVid());
                    break;
                }
                addLessonByVip(selectedScheduleType, selectedPosition);
                break;
            case LIVE:
                trackScheduleClick(selectedScheduleType, lesson.getId(), 1);
                showLoading(true);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            case SUBSCRIBE:
            case NO_SUBSCRIBE:
                trackScheduleClick(selectedScheduleType, lesson.getId(), 2);
                // Both reminder statuses open the lesson through startNoPlayLesson instead of
                // loading a room.
                startNoPlayLesson();
                break;
            case TODAY_RECORD:
                trackScheduleClick(selectedScheduleType, lesson.getId(), 0);
                showLoading(true);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            default:
                break;
        }
    }

    /**
     * Filters one schedule list through freeTodayModel.initScanner and shows the result in the
     * matching list, or an empty state when the filter leaves nothing. An empty input list does
     * nothing here.
     */
    private void bindScheduleLessons(final int scheduleType, ArrayList<YQLesson> lessons) {
        YQCourseTodayModel model = freeTodayModel;
        if (model == null) {
            return;
        }
        // initScanner gets the exam, test type and position, plus a playback flag that is true
        // only for type 1. Its result replaces that type's field list, so clicks and exposure use
        // the filtered lessons.
        ArrayList<YQLesson> list = model.initScanner(scheduleType, lessons, null, null, null, examName, testType,
                scheduleType == 1, testTypePosition);
        if (!lessons.isEmpty()) {
            if (list != null && !list.isEmpty()) {
                if (scheduleType == 0) {
                    liveTab.setVisibility(View.VISIBLE);
                    liveLessons = list;
                    // LIVE_PREFERENCE_TAB holds the tab last shown; refreshLiveTab writes it and
                    // onCreate resets it to 0. Only the list whose tab matches is made visible
                    // here.
                    if (LocalStore.getInstance().getInt("LIVE_PREFERENCE_TAB", 0) == 0) {
                        liveRecycler.setVisibility(View.VISIBLE);
                    } else {
                        liveRecycler.setVisibility(View.GONE);
                    }
                    showLessonsWithLoadMore(scheduleType, list, liveAdapter, liveWrapper,
                            R.string.view_all_series_for_live);
                    // Posting delays the exposure pass until the recycler has laid out the new
                    // rows.
                    liveRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            exposeLessonsInRecycler(liveLessons, liveRecycler, liveExpose, scheduleType);
                        }
                    });
                } else if (scheduleType == 1) {
                    // Playback has no tab. Showing its rows also hides its inline empty layout.
                    playbackLessons = list;
                    playbackContainer.setVisibility(View.VISIBLE);
                    playbackLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.ll_playback_empty).setVisibility(View.GONE);
                    playbackRecycler.setVisibility(View.VISIBLE);
                    showLessonsWithLoadMore(scheduleType, list, playbackAdapter, playbackWrapper,
                            R.string.view_all_playback);
                    playbackRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            exposeLessonsInRecycler(playbackLessons, playbackRecycler, playbackExpose, scheduleType);
                        }
                    });
                } else if (scheduleType == 2) {
                    todayTrailerTab.setVisibility(View.VISIBLE);
                    todayTrailerLessons = list;
                    if (LocalStore.getInstance().getInt("LIVE_PREFERENCE_TAB", 0) == 2) {
                        todayTrailerRecycler.setVisibility(View.VISIBLE);
                    } else {
                        todayTrailerRecycler.setVisibility(View.GONE);
                    }
                    showLessonsWithLoadMore(scheduleType, list, todayTrailerAdapter, todayTrailerWrapper,
                            R.string.view_all_series_for_trailer);
                    todayTrailerRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            exposeLessonsInRecycler(todayTrailerLessons, todayTrailerRecycler, todayTrailerExpose,
                                    scheduleType);
                        }
                    });
                } else if (scheduleType == 3) {
                    tomorrowTrailerTab.setVisibility(View.VISIBLE);
                    tomorrowTrailerLessons = list;
                    if (LocalStore.getInstance().getInt("LIVE_PREFERENCE_TAB", 0) == 3) {
                        tomorrowTrailerRecycler.setVisibility(View.VISIBLE);
                    } else {
                        tomorrowTrailerRecycler.setVisibility(View.GONE);
                    }
                    showLessonsWithLoadMore(scheduleType, list, tomorrowTrailerAdapter, tomorrowTrailerWrapper,
                            R.string.view_all_series_for_trailer);
                    tomorrowTrailerRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            exposeLessonsInRecycler(tomorrowTrailerLessons, tomorrowTrailerRecycler,
                                    tomorrowTrailerExpose, scheduleType);
                        }
                    });
                }
            } else {
                // The filter removed every lesson. The list is cleared, and the empty flag is set
                // for the tab types, which openLiveAll and refreshTabs read.
                if (scheduleType == 0) {
                    liveLessons.clear();
                    liveEmpty = true;
                    liveRecycler.setVisibility(View.GONE);
                } else if (scheduleType == 1) {
                    playbackLessons.clear();
                    playbackContainer.setVisibility(View.GONE);
                    playbackLayout.setVisibility(View.GONE);
                    playbackRecycler.setVisibility(View.GONE);
                } else if (scheduleType == 2) {
                    todayTrailerLessons.clear();
                    todayTrailerEmpty = true;
                    todayTrailerRecycler.setVisibility(View.GONE);
                } else if (scheduleType == 3) {
                    tomorrowTrailerLessons.clear();
                    tomorrowTrailerEmpty = true;
                    tomorrowTrailerRecycler.setVisibility(View.GONE);
                }
                // Playback shows its own inline empty message. The tab types use the shared
                // emptyLiveView through showEmptyState.
                if (scheduleType == 1) {
                    playbackLayout.setVisibility(View.VISIBLE);
                    playbackRecycler.setVisibility(View.GONE);
                    playbackContainer.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.ll_playback_empty).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.tv_empty_exam_live))
                            .setText(R.string.There_is_no_playback_that_meets_the_conditions);
                } else {
                    showEmptyState(scheduleType, emptyLiveView, tabLayout);
                }
            }
        }
    }

    private synchronized void exposeLessonsInRecycler(ArrayList<YQLesson> yqLessonList, final RecyclerView recyclerView,
            ExposeTracker<YQLesson> expose, final int schedule) {}

    /**
     * Binds the popular grid to its tracker. The batch listener adds each exposed lesson id to
     * exposedLessonIds once, and onHiddenChanged clears the list. Each call sets a new listener
     * and binds the grid again.
     */
    private synchronized void exposePopularLessons(final YQMyGridView gridView, ExposureTracker<YQLesson> expose) {
        if (gridView != null && expose != null && exposedLessonIds != null) {
            expose.setBatchListener(new ExposureTracker.ExposureListener<YQLesson>() {
                @Override
                public void onItemExposed(YQLesson yqLesson) {
                    if (exposedLessonIds.contains(yqLesson.getId())) {
                        return;
                    }
                    exposedLessonIds.add(Integer.valueOf(yqLesson.getId()));
                }
            });
            expose.bindGrid(gridView);
        }
    }

    /**
     * Requests the top course for the exam and test type and fills the boutique block from it.
     * Both outcomes then call loadHotLessons, so the loads run in sequence: schedule, then top,
     * then hot.
     */
    private void loadTopLessons() {
        Injection.provideActivityRepository()
                .courseFreeLessonScheduleTop(examName, testType, new YQICourseCallback<YQTogetherCourseQuery>() {
                    // Playing a boutique lesson copies the course fields into a fresh
                    // togetherQuery, logs the click and loads the room. When isVipUser is set it
                    // goes to login with back type 20 instead.
                    private void playBoutiqueLesson(YQTogetherCourseQuery query, YQLesson lesson) {
                        if (query.getCourseData() != null && query.getCourseData().getLessons() != null) {
                            if (isVipUser) {
                                loginForLesson(20, lesson);
                                return;
                            }
                            courseId = lesson.getCourseId();
                            YQRalreRexChildPlanBFragment.this.lesson = lesson;
                            YQRalreRexChildPlanBFragment.this.lesson.setCourseName(query.getCourseData().getName());

                            YQTogetherCourseQuery courseQuery = new YQTogetherCourseQuery();
                            courseQuery.getCourseData().setName(query.getCourseData().getName());
                            courseQuery.getCourseData().setId(query.getCourseData().getId());
                            if (query.getCourseData().getTeacherInfo() != null) {
                                courseQuery.getCourseData().setTeacherInfo(query.getCourseData().getTeacherInfo());
                            }
                            courseQuery.getCourseData().setEndTime((int) query.getCourseData().getEndTime());
                            courseQuery.getCourseData().setCurrentPrice(query.getCourseData().getCurrentPrice());
                            courseQuery.getCourseData().setContacts(query.getCourseData().getContacts());
                            togetherQuery = courseQuery;

                            showLoading(true);
                            trackLessonClick(YQRalreRexChildPlanBFragment.this.lesson);
                            loadCourseRoom();
                        }
                    }

                    private void onBoutiqueLessonClick(YQTogetherCourseQuery query, YQLesson lesson, int position) {
                        // The SDK permission request runs first; the lesson plays only from its
                        // completion callback.
                        SdkInitHelper.impl.requestPermission(lesson.getSDKScene(), homeActivity,
                                () -> playBoutiqueLesson(query, lesson));
                    }

                    @Override
                    public void onSuccess(final YQTogetherCourseQuery response) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        loadHotLessons();
                        // The whole response becomes togetherQuery, and when it has lessons it is
                        // also stored in CourseState, before any boutique lesson is clicked.
                        togetherQuery = response;
                        boutiqueLessons = new ArrayList<>();

                        if (response.getCourseData() != null && response.getCourseData().getLessons() != null) {
                            CourseState.getInstance().setTogetherCourseQuery(response);

                            int lessonCount = response.getCourseData().getLessons().size();
                            long serverTime = TimeUtils.getInstance().getServerTime();

                            // Keeps lessons that are not folders, have already ended and resolve
                            // to RECOMMEND_FREE, stopping at four. Example: with qualifying
                            // lessons at indexes 1, 4, 5 and 8 of ten, the loop breaks right after
                            // index 8.
                            for (int i = 0; i < lessonCount; i++) {
                                YQLesson lesson = (YQLesson) response.getCourseData().getLessons().get(i);
                                LessonStatusResolver resolver = new LessonStatusResolver();
                                if (!lesson.isTypeFolder() && lesson.getEndTime() < serverTime
                                        && resolver.resolveLiveStatus(lesson, examName + testType)
                                        == LessonStatusResolver.LessonStatus.RECOMMEND_FREE) {
                                    boutiqueLessons.add(lesson);
                                }

                                if (boutiqueLessons.size() == 4) {
                                    break;
                                }
                            }

                            boutiqueLayout.setVisibility(boutiqueLessons.size() <= 0 ? View.GONE : View.VISIBLE);

                            if (homeActivity != null && boutiqueTitle != null) {
                                boutiqueTitle.setText(togetherQuery.getCourseData().getName());
                            }

                            // The title row opens the welfare lesson page for this response's
                            // course id.
                            boutiqueTitleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle args = new Bundle();
                                    args.putInt("WELFARE_LESSON_COURSE", response.getCourseData().getId());

                                    ARouter.getInstance()
                                            .build("/togethercourse/welfare_lesson")
                                            .with(args)
                                            .withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
                                            .navigation();
                                }
                            });

                            // Without the adapter, the method ends after the title and its
                            // listener are set, and the list keeps its rows.
                            if (boutiqueAdapter == null) {
                                return;
                            }

                            boutiqueAdapter.setDataList(boutiqueLessons);
                            boutiqueAdapter.notifyDataSetChanged();
                            boutiqueRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    exposeLessonsInRecycler(boutiqueLessons, boutiqueRecycler, boutiqueExpose, 3);
                                }
                            });
                            // The click listener captures this response, so a boutique click uses
                            // the course from the latest top load.
                            boutiqueAdapter.setItemClickListener(
                                    (lesson, position) -> onBoutiqueLessonClick(response, lesson, position));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showError(error);
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        loadHotLessons();
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void adExposureForBanner(YQAd item) {
        // Reports a banner ad exposure once per ad id for the fragment's lifetime. The id is
        // recorded in adShownIds before logging operation 5608 with the same extra parameters as
        // trackAdClick.
        if (adShownIds.contains(item.getId())) {
            return;
        }

        adShownIds.add(Integer.valueOf(item.getId()));
        reportAdExposure(item);

        Map<String, String> data = collectParams();
        data.put("ab_test", String.valueOf(1));
        data.put("ad_target", item.getTarget());
        data.put("ad_id", String.valueOf(item.getId()));
        data.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
        ActiveLogHelper.logOperation(5608, data);
    }

    /**
     * Maps exam and test type to a type id. The teacher certification exam gives 1 for written and
     * 2 for any other test type; any other exam gives 4 for written and 8 otherwise. Example:
     * another exam with a non-written test type yields 8.
     */
    private int getExamType() {
        if (examName.equals(getString(R.string.teacher_certification))) {
            return testType.equals(getString(R.string.exam_written)) ? 1 : 2;
        }
        return testType.equals(getString(R.string.exam_written)) ? 4 : 8;
    }

    /**
     * Loads the popular series model. With hotShow 0 the whole block is hidden and todayModel
     * keeps its old value. Otherwise the model gets the current filter names and the grid is
     * refreshed, with firstLoad true only on the first success.
     */
    private void loadHotLessons() {
        Injection.provideActivityRepository()
                .courseFreeLessonScheduleHot(examName, testType, new YQICourseCallback<YQCourseTodayModel>() {
                    @Override
                    public void onSuccess(YQCourseTodayModel model) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }

                        popularSeriesList = new ArrayList<>();
                        if (model.getHotShow() == 0) {
                            popularLayout.setVisibility(View.GONE);
                            return;
                        }
                        popularLayout.setVisibility(View.VISIBLE);
                        popularLookAll.setVisibility(View.VISIBLE);
                        todayModel = model;
                        todayModel.setDefaultNameOne(nameOne);
                        todayModel.setDefaultNameTwo(nameTwo);
                        todayModel.setDefaultNameThere(nameThree);

                        refreshPopularSeries(firstLoad);
                        firstLoad = false;
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Posts three checks that run after layout. Each records once in exposedEmptyTypes that an
     * empty-state view was fully on screen. The keys are the schedule type tagged on
     * emptyLiveView, 4 for the popular empty view and 5 for the live instructions.
     */
    private void checkEmptyViewVisibility() {
        if (emptyLiveView != null) {
            emptyLiveView.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewPartlyHidden(emptyLiveView)) {
                        return;
                    }
                    // An emptyLiveView that showEmptyState never tagged has no type, so nothing is
                    // recorded for it.
                    if (emptyLiveView.getTag(R.id.tag_free_live_empty_exam) == null) {
                        return;
                    }
                    int type = (Integer) emptyLiveView.getTag(R.id.tag_free_live_empty_exam);
                    if (exposedEmptyTypes.get(type) != null) {
                        return;
                    }
                    exposedEmptyTypes.put(type, Boolean.TRUE);
                }
            });
        }

        if (emptyTrailerView != null) {
            emptyTrailerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewPartlyHidden(emptyTrailerView)) {
                        return;
                    }
                    if (exposedEmptyTypes.get(4) != null) {
                        return;
                    }
                    exposedEmptyTypes.put(4, Boolean.TRUE);
                }
            });
        }

        if (liveInstructionsLayout != null) {
            liveInstructionsLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewPartlyHidden(liveInstructionsLayout)) {
                        return;
                    }
                    if (exposedEmptyTypes.get(5) != null) {
                        return;
                    }
                    exposedEmptyTypes.put(5, Boolean.TRUE);
                }
            });
        }
    }

    /**
     * The entry point for playing a lesson from a row; quick repeat taps only show a toast. After
     * the SDK permission step it sets togetherQuery, courseId, the selected position and schedule
     * type and the fragment's lesson, all before playLesson, which reads them.
     */
    private void onLessonSelected(final YQLesson lesson, final int scheduleType, final int position) {
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        SdkInitHelper.impl.requestPermission(lesson.getSDKScene(), homeActivity, new SdkInitHelper.SdkCompletionListener() {
            @Override
            public void onComplete() {
                setTogetherQueryFromLesson(lesson);
                courseId = lesson.getCourseId();
                selectedPosition = position;
                selectedScheduleType = scheduleType;
                YQRalreRexChildPlanBFragment.this.lesson = lesson;
                playLesson(lesson);
            }
        });
    }

    /**
     * Looks up the views, wires the click listeners and the refresh layout, then calls
     * initRecyclers, which starts the first loadSchedule. It needs rootView, so tryInitOnVisible
     * calls it only after onCreateView.
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshable_view);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setHeaderInsetStart(0.0f);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);

        scrollView = (YQScrollView) rootView.findViewById(R.id.scroll_free_plan_b);
        planBLayout = (LinearLayout) rootView.findViewById(R.id.ll_plan_b);
        playbackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_playback);
        liveRecycler = (YQFullRecyclerView) rootView.findViewById(R.id.rv_live);
        todayTrailerRecycler = (YQFullRecyclerView) rootView.findViewById(R.id.rv_today_trailer);
        tomorrowTrailerRecycler = (YQFullRecyclerView) rootView.findViewById(R.id.rv_tomorrow_trailer);
        playbackRecycler = (YQFullRecyclerView) rootView.findViewById(R.id.rv_playback);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab_layout);
        liveFilterLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_filter);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_live_tab);
        liveTab = (RadioButton) rootView.findViewById(R.id.rb_live);
        rootView.findViewById(R.id.iv_today_instructions).setOnClickListener(this);
        todayTrailerTab = (RadioButton) rootView.findViewById(R.id.rb_today_trailer);
        tomorrowTrailerTab = (RadioButton) rootView.findViewById(R.id.rb_tomorrow_trailer);
        ((TextView) rootView.findViewById(R.id.tv_header_today_live_look_all)).setOnClickListener(this);
        liveInstructionsLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_instructions);
        liveInstructionsText = (TextView) rootView.findViewById(R.id.tv_live_instructions_in);
        playbackContainer = (LinearLayout) rootView.findViewById(R.id.ll_latest_playback);
        ((TextView) rootView.findViewById(R.id.tv_latest_playback_look_all)).setOnClickListener(this);
        boutiqueLayout = (LinearLayout) rootView.findViewById(R.id.ll_boutique_series);
        boutiqueTitle = (TextView) rootView.findViewById(R.id.tv_boutique_series_title);
        boutiqueTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_boutique_series_title);
        boutiqueRecycler = (YQFullRecyclerView) rootView.findViewById(R.id.lv_boutique_series);
        popularLayout = (LinearLayout) rootView.findViewById(R.id.ll_popular_series);
        popularEmptyLayout = (LinearLayout) rootView.findViewById(R.id.rl_popular_series_empty);
        popularLookAll = (TextView) rootView.findViewById(R.id.tv_popular_series_look_all);
        popularGrid = (YQMyGridView) rootView.findViewById(R.id.rv_popular_series);
        popularLookAll.setOnClickListener(this);

        // Registering here lets notifyEvent reload the schedule on a refreshLiveLessons event.
        ListenerManagerEase.getInstance().registerListener(this);

        // Without homeActivity both ids stay 0, which setCompoundDrawablesWithIntrinsicBounds
        // treats as no drawable.
        if (homeActivity != null) {
            liveLineRes = ViewStyler.getInstance().resolveAttribute(homeActivity, R.attr.view_today_live_line).resourceId;
            headerLiveLineRes = ViewStyler.getInstance()
                    .resolveAttribute(homeActivity, R.attr.view_header_today_live_line).resourceId;
        }

        initRecyclers();

        // Each checked radio id sets tabType: 2 for live, 3 for today's trailers and 4 for any
        // other id. It then refreshes the tabs.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_live) {
                    tabType = 2;
                    refreshTabs();
                } else if (checkedId == R.id.rb_today_trailer) {
                    tabType = 3;
                    refreshTabs();
                } else {
                    tabType = 4;
                    refreshTabs();
                }
            }
        });
    }

    /**
     * This adds the selected lesson to the user's VIP privileges, then marks it added in the list that
     * matches scheduleType and opens the VIP room.
     */
    private void addLessonByVip(final int scheduleType, final int position) {
        // Nothing is requested while the activity is missing or finishing.
        Activity activity = homeActivity;
        if (activity != null && !activity.isFinishing()) {
            // vid is read once and reused for the room reload after success.
            final int vid = YQUserPrivilege.getInstance().getModel().getVip(examName + testType).getVid();
            Injection.provideBuyGoodsRespoitory().userAddLessonByVip(courseId, YQRalreRexChildPlanBFragment.this.lesson.getId(), vid,
                    new YQResponseCallback() {
                        @Override
                        public void onFailure(ApiError error) {
                            showError(error);
                        }

                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            ArrayList<YQLesson> lessons = new ArrayList<>();
                            if (scheduleType == 0) {
                                lessons = liveLessons;
                            } else if (scheduleType == 1) {
                                lessons = playbackLessons;
                            } else if (scheduleType == 2) {
                                lessons = todayTrailerLessons;
                            } else if (scheduleType == 3) {
                                lessons = tomorrowTrailerLessons;
                            }

                            // The position is read from a list that may have been reloaded since
                            // the click, so a position now out of range is skipped.
                            if (position >= lessons.size() || lessons.get(position) == null) {
                                return;
                            }

                            lessons.get(position).setPrivilegeAdded(true);
                            reloadCourseRoom(vid);
                        }
                    });
        }
    }

    /**
     * Sets the empty text on view for one schedule type and places the view. For types 0, 2 and 3,
     * emptyLiveView goes into tabLayout only when that tab is visible and checked. Type 4 moves
     * view into addEmptyView; type 1 only sets the text.
     */
    private void showEmptyState(int scheduleType, View view, LinearLayout addEmptyView) {
        // The tag tells checkEmptyViewVisibility which empty type it is seeing.
        view.setTag(R.id.tag_free_live_empty_exam, Integer.valueOf(scheduleType));
        TextView emptyText = (TextView) view.findViewById(R.id.tv_empty_exam_live);
        RadioButton button;
        if (scheduleType == 0) {
            emptyText.setText(R.string.There_is_no_eligible_live_broadcast_currently);
            if (liveTab.getVisibility() == View.VISIBLE) {
                button = liveTab;
            } else {
                button = null;
            }
        } else if (scheduleType == 1) {
            emptyText.setText(R.string.There_is_no_playback_that_meets_the_conditions);
            button = null;
        } else if (scheduleType == 2) {
            emptyText.setText(R.string.there_is_no_eligible_trailer_broadcast_currently);
            if (todayTrailerTab.getVisibility() == View.VISIBLE) {
                button = todayTrailerTab;
            } else {
                button = null;
            }
        } else if (scheduleType == 3) {
            emptyText.setText(R.string.there_is_no_eligible_trailer_broadcast_currently);
            if (tomorrowTrailerTab.getVisibility() == View.VISIBLE) {
                button = tomorrowTrailerTab;
            } else {
                button = null;
            }
        } else {
            if (scheduleType == 4) {
                emptyText.setText(R.string.no_eligible_series_exists_at_present);
                // A view already inside addEmptyView is removed first, so adding it again does not
                // fail on an existing parent.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null && parent == addEmptyView) {
                    parent.removeView(view);
                }
                addEmptyView.addView(view);
            }
            button = null;
        }
        if (button != null && button.isChecked()) {
            ViewGroup parent = (ViewGroup) emptyLiveView.getParent();
            if (parent != null && parent == tabLayout) {
                parent.removeView(emptyLiveView);
            }
            tabLayout.addView(emptyLiveView);
        }
        // For schedule types, the scroll listener is bound again after layout. The popular path
        // calls checkEmptyViewVisibility directly instead.
        if (scheduleType != 4) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    bindScrollListener();
                }
            });
        }
    }

    /**
     * Creates an adapter, a header/footer wrapper, a layout manager and an exposure tracker for
     * each list. The second adapter argument is the schedule type that rows report back in their
     * tags. The method ends with loadSchedule, the first data load.
     */
    private void initRecyclers() {
        // Nested scrolling is turned off on every list so the outer scroll view scrolls them all
        // together.
        liveRecycler.setNestedScrollingEnabled(false);
        planBLayout.setVisibility(View.VISIBLE);
        liveAdapter = new YQRalreRexListPlanBAdapter(homeActivity, 0, examName, testType);
        liveWrapper = new YQHeaderFooterRecyclerViewWrapper<>(liveAdapter);
        liveRecycler.setAdapter(liveWrapper);
        liveAdapter.setChildClickListener(this);
        liveAdapter.setRemindStateListener(this);
        liveRecycler.setLayoutManager(new LinearLayoutManager(homeActivity));
        liveExpose = new ExposeTracker<>(R.id.tag_free_live_plan_b_bean);

        todayTrailerRecycler.setNestedScrollingEnabled(false);
        todayTrailerAdapter = new YQRalreRexListPlanBAdapter(homeActivity, 2, examName, testType);
        todayTrailerWrapper = new YQHeaderFooterRecyclerViewWrapper<>(todayTrailerAdapter);
        todayTrailerRecycler.setAdapter(todayTrailerWrapper);
        todayTrailerAdapter.setChildClickListener(this);
        todayTrailerAdapter.setRemindStateListener(this);
        todayTrailerRecycler.setLayoutManager(new LinearLayoutManager(homeActivity));
        todayTrailerExpose = new ExposeTracker<>(R.id.tag_free_live_plan_b_bean);

        tomorrowTrailerRecycler.setNestedScrollingEnabled(false);
        tomorrowTrailerAdapter = new YQRalreRexListPlanBAdapter(homeActivity, 3, examName, testType);
        tomorrowTrailerWrapper = new YQHeaderFooterRecyclerViewWrapper<>(tomorrowTrailerAdapter);
        tomorrowTrailerRecycler.setAdapter(tomorrowTrailerWrapper);
        tomorrowTrailerAdapter.setChildClickListener(this);
        tomorrowTrailerAdapter.setRemindStateListener(this);
        tomorrowTrailerRecycler.setLayoutManager(new LinearLayoutManager(homeActivity));
        tomorrowTrailerExpose = new ExposeTracker<>(R.id.tag_free_live_plan_b_bean);

        boutiqueRecycler.setNestedScrollingEnabled(false);
        boutiqueAdapter = new YQRalreRexBoutiqueSeriesListAdapter(homeActivity);
        boutiqueExpose = new ExposeTracker<>(R.id.tag_free_live_plan_b_bean);
        boutiqueRecycler.setAdapter(boutiqueAdapter);
        boutiqueRecycler.setLayoutManager(new LinearLayoutManager(homeActivity));

        playbackRecycler.setNestedScrollingEnabled(false);
        playbackAdapter = new YQRalreRexListPlanBAdapter(homeActivity, 1, examName, testType);
        playbackWrapper = new YQHeaderFooterRecyclerViewWrapper<>(playbackAdapter);
        playbackRecycler.setAdapter(playbackWrapper);
        playbackAdapter.setChildClickListener(this);
        playbackAdapter.setRemindStateListener(this);
        playbackRecycler.setLayoutManager(new LinearLayoutManager(homeActivity));
        playbackExpose = new ExposeTracker<>(R.id.tag_free_live_plan_b_bean);

        // setNestedScrollingEnabled on a plain View exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            popularGrid.setNestedScrollingEnabled(false);
        }
        popularAdapter = new YQRalreRexPopularSeriesAdapter(homeActivity);
        popularGrid.setAdapter(popularAdapter);
        new LinearLayoutManager(homeActivity).setOrientation(LinearLayoutManager.HORIZONTAL);
        popularGrid.setOnItemClickListener(this);
        popularExpose = new ExposureTracker<>(R.id.tag_free_live_plan_b_bean);
        onRefreshPlaceholder();
        loadSchedule();
    }

    /**
     * Builds the three-level filter bar from one schedule response and binds the lists. It needs
     * homeActivity and freeTodayModel, otherwise nothing happens. Saving false marks the filter as
     * not chosen until onChoose saves true.
     */
    private void bindLiveFilter(final YQCourseLiveLesson lessons) {
        if (homeActivity != null && freeTodayModel != null) {
            UserSession.getInstance().saveRalreRexFilterSelect(false, testTypePosition);
            // With live, playback and preview all null, the filter bar is hidden and no list is
            // bound, so the tabs keep their earlier visibility.
            if (lessons.getLive() == null && lessons.getBack() == null && lessons.getPreview() == null) {
                noLessons = true;
                if (liveFilterLayout != null) {
                    liveFilterLayout.setVisibility(View.GONE);
                }
                return;
            }
            // Past the null check above, a list that is null counts as empty here.
            if ((lessons.getLive() == null || lessons.getLive().size() == 0)
                    && (lessons.getBack() == null || lessons.getBack().size() == 0)
                    && (lessons.getPreview() == null || lessons.getPreview().size() == 0)) {
                noLessons = true;
                if (liveFilterLayout != null) {
                    liveFilterLayout.setVisibility(View.GONE);
                }
                bindScheduleLesson(lessons);
                return;
            }
            // setLiveFilterData builds the option lists first; bindScheduleLesson reads them
            // through restoreFilterChoose.
            freeTodayModel.setLiveFilterData(-1, lessons.getAllLessonsList(), examName, testType, false,
                    testTypePosition);
            bindScheduleLesson(lessons);
            // The bar opens on the model's default names, which bindScheduleLesson has just set.
            filterPopup = new FilterChooser.Builder(homeActivity)
                    .setTitleOne(freeTodayModel.getDefaultNameOne())
                    .setTitleTwo(freeTodayModel.getDefaultNameTwo())
                    .setTitleThree(freeTodayModel.getDefaultNameThere())
                    .setListOne(freeTodayModel.getChooseListOne())
                    .setListTwo(freeTodayModel.getChooseListTwo())
                    .setListThree(freeTodayModel.getChooseListThere())
                    .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                    .setUnChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                    .setOpenIcon(R.attr.com_my_course_target_normal_icon)
                    .setCloseIcon(R.attr.com_my_course_target_selected_icon)
                    .setExamType(testTypePosition)
                    .setOnChooseChangeListener(new FilterChooser.ChooseChangeListener() {
                        @Override
                        public void onChoose(CharSequence chosenOne, CharSequence chosenTwo, CharSequence chosenThree) {
                            UserSession.getInstance().saveRalreRexFilterSelect(true, testTypePosition);
                            // A change is logged only when an earlier choice was non-empty and a
                            // name now differs. Example: all names blank before gives no log. A
                            // previous region A changed to B is logged.
                            if ((!TextUtils.isEmpty(nameOne) || !TextUtils.isEmpty(nameTwo)
                                    || !TextUtils.isEmpty(nameThree))
                                    && (!chosenOne.toString().equals(nameOne)
                                    || !chosenTwo.toString().equals(nameTwo)
                                    || !chosenThree.toString().equals(nameThree))) {
                                trackFilterChange();
                            }
                            nameOne = chosenOne.toString();
                            nameTwo = chosenTwo.toString();
                            nameThree = chosenThree.toString();
                            // Each choice rebinds the response captured here and refreshes the
                            // popular grid with the current firstLoad.
                            bindScheduleLesson(lessons);
                            refreshPopularSeries(firstLoad);
                        }
                    }).create();
            if (liveFilterLayout != null) {
                // Old bar views are removed so a reload shows exactly one bar.
                liveFilterLayout.removeAllViews();
                View view = filterPopup.getView();
                // The filter bar is 40dp tall.
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppStateUtils.getInstance().dipToPx(homeActivity, 40.0F)));
                liveFilterLayout.addView(view);
                liveFilterLayout.setGravity(Gravity.CENTER_VERTICAL);
                liveFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the empty views now, then re-runs those checks and every exposure pass on each
     * scroll. Each call replaces the listener on the scroll view, so repeated calls do not stack.
     */
    private void bindScrollListener() {
        if (rootView != null && scrollView != null) {
            checkEmptyViewVisibility();
            scrollView.setScrollViewListener(new YQScrollView.ScrollViewListener() {
                @Override
                public void onViewScrolled(int x, int y, int oldx, int oldy) {
                    checkEmptyViewVisibility();
                    exposeLessonsInRecycler(liveLessons, liveRecycler, liveExpose, 0);
                    exposeLessonsInRecycler(todayTrailerLessons, todayTrailerRecycler, todayTrailerExpose, 2);
                    exposeLessonsInRecycler(tomorrowTrailerLessons, tomorrowTrailerRecycler, tomorrowTrailerExpose, 3);
                    exposeLessonsInRecycler(playbackLessons, playbackRecycler, playbackExpose, 1);
                    exposeLessonsInRecycler(boutiqueLessons, boutiqueRecycler, boutiqueExpose, 3);
                    exposePopularLessons(popularGrid, popularExpose);
                }
            });
        }
    }

    /**
     * The deep-link handler gets the URL first. Only when handleUrl returns false is the in-app
     * web view opened, with sharing on, the ad id and request code 58.
     */
    private void openAdWebView(String url, String title, YQAd ad) {
        YQAdsDeepLinkActivity webActivity = new YQAdsDeepLinkActivity(homeActivity,
                "\u9898\u5e93\u9996\u9875\u8f6e\u64ad\u5e7f\u544a", false, ad);
        if (webActivity.handleUrl(url)) {
            return;
        }

        ARouter.getInstance()
                .build("/base/web_view")
                .withString("URL", url)
                .withString("INTENT_FORWARD_TAG", "\u9898\u5e93\u9996\u9875\u8f6e\u64ad\u5e7f\u544a")
                .withString("INTENT_WEBVIEW_TITLE", title)
                .withBoolean("INTENT_SHARE", true)
                .withInt("INTENT_AD_ID", ad.getId())
                .navigation(getActivity(), 58);
    }

    /**
     * Opens the full course list for the exam and test type without a source tab; request code 58
     * reloads the schedule on return.
     */
    private void openPopularAllCourses() {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        ARouter.getInstance()
                .build("/coursehome/free_live_all_course")
                .withString("TYPE", testType)
                .withString("INTENT_EXAM_NAME", examName)
                .navigation(getActivity(), 58);
    }

    /**
     * Maps a schedule type to the start index of the all-lessons page: 0 gives index 1 with
     * liveEmpty, 1 gives 0, 2 gives 2 and 3 keeps 3. Types 2 and 3 report empty only when both
     * trailer lists are empty; other values give 1. Example: schedule 3 with only today's trailers
     * empty gives index 3, not empty.
     */
    private void openLiveAll(int schedule) {
        int index = 3;
        boolean filterEmpty = false;
        if (schedule != 0) {
            if (schedule == 1) {
                index = 0;
            } else if (schedule == 2) {
                filterEmpty = todayTrailerEmpty && tomorrowTrailerEmpty;
                index = 2;
            } else if (schedule == 3) {
                filterEmpty = todayTrailerEmpty && tomorrowTrailerEmpty;
            } else {
                index = 1;
            }
        } else {
            filterEmpty = liveEmpty;
            index = 1;
        }
        ARouter.getInstance()
                .build("/coursehome/free_live_all")
                .withInt("ENTRY_ALL_LIVE_INDEX", index)
                .withInt("INTENT_EXAM_TEST_TYPE_POSITION", testTypePosition)
                .withString("TYPE", testType)
                .withString("INTENT_EXAM_NAME", examName)
                .withBoolean("INTENT_FILTER_EMPTY", filterEmpty)
                .navigation(homeActivity, 58);
    }

    /**
     * Asks the base activity to intercept with code 999, then caches a YQLoginBackBean with the
     * back type, courseId and lesson in LoginDataCache. The callers here pass 20 for playing and
     * 21 for reminders.
     */
    private void loginForLesson(int backType, YQLesson loginLesson) {
        baseActivity.interceptFunctionFromActivity(homeActivity, 999);

        YQLoginBackBean bean = new YQLoginBackBean();
        bean.setBackType(backType);
        bean.setCourseId(courseId);
        bean.setLesson(loginLesson);
        LoginDataCache.getInstance().setLoginBackBean(bean);
    }

    /**
     * onCreate reads these arguments back. Without them examName and testType stay null for every
     * request.
     */
    public static YQRalreRexChildPlanBFragment newInstance(String exam, String testType, int position) {
        YQRalreRexChildPlanBFragment fragment = new YQRalreRexChildPlanBFragment();
        Bundle args = new Bundle();
        args.putString(EXAM_KEY, exam);
        args.putString(TEST_TYPE_KEY, testType);
        args.putInt(POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Routes one schedule list. A non-empty list is bound once its adapter exists. An empty list
     * either hides the type or shows an empty state, depending on whether a filter was chosen.
     */
    public void showScheduleLessons(int scheduleType, ArrayList<YQLesson> lessons) {
        if (lessons != null && !lessons.isEmpty()) {
            if (scheduleType == 0 && liveAdapter != null) {
                bindScheduleLessons(scheduleType, lessons);
            } else if (scheduleType == 2 && todayTrailerAdapter != null) {
                bindScheduleLessons(scheduleType, lessons);
            } else if (scheduleType == 3 && tomorrowTrailerAdapter != null) {
                bindScheduleLessons(scheduleType, lessons);
            } else if (scheduleType == 1 && playbackAdapter != null) {
                bindScheduleLessons(scheduleType, lessons);
            }
        } else if (!UserSession.getInstance().isRalreRexFilterSelectedAt(testTypePosition)) {
            if (scheduleType == 0) {
                liveTab.setVisibility(View.GONE);
                liveRecycler.setVisibility(View.GONE);
            } else if (scheduleType == 2) {
                todayTrailerTab.setVisibility(View.GONE);
                todayTrailerRecycler.setVisibility(View.GONE);
            } else if (scheduleType == 3) {
                tomorrowTrailerTab.setVisibility(View.GONE);
                tomorrowTrailerRecycler.setVisibility(View.GONE);
            } else {
                playbackLayout.setVisibility(View.GONE);
                playbackRecycler.setVisibility(View.GONE);
                playbackContainer.setVisibility(View.GONE);
            }
        } else {
            if (scheduleType == 1) {
                playbackLayout.setVisibility(View.VISIBLE);
                playbackRecycler.setVisibility(View.GONE);
                playbackContainer.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_playback_empty).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_empty_exam_live))
                        .setText(R.string.There_is_no_playback_that_meets_the_conditions);
            } else {
                if (scheduleType == 0) {
                    liveRecycler.setVisibility(View.GONE);
                } else if (scheduleType == 2) {
                    todayTrailerRecycler.setVisibility(View.GONE);
                } else if (scheduleType == 3) {
                    tomorrowTrailerRecycler.setVisibility(View.GONE);
                }

                showEmptyState(scheduleType, emptyLiveView, tabLayout);
            }
        }
    }

    /**
     * Saves the filter as region, stage and subject joined by commas under KEY_LIVE_CHOOSE plus
     * the position. Which name fills which slot depends on the service and the position, and blank
     * slots keep their defaults. Example: outside the teacher service, nameOne A with nameTwo
     * blank stores A, DEFAULT_NAME_TWO, DEFAULT_NAME_THREE.
     */
    public void saveChooseFilter() {
        String subject = DEFAULT_NAME_THREE;
        String stage = DEFAULT_NAME_TWO;
        String region = DEFAULT_NAME_ONE;
        if (!AppContext.getInstance().isTeacherService()) {
            if (!TextUtils.isEmpty(nameOne)) {
                region = nameOne;
            }
            if (!TextUtils.isEmpty(nameTwo)) {
                subject = nameTwo;
            }
        } else if (testTypePosition != 0 && testTypePosition != 1) {
            if (!TextUtils.isEmpty(nameOne)) {
                region = nameOne;
            }
            if (!TextUtils.isEmpty(nameTwo)) {
                stage = nameTwo;
            }
            if (!TextUtils.isEmpty(nameThree)) {
                subject = nameThree;
            }
        } else {
            if (!TextUtils.isEmpty(nameOne)) {
                stage = nameOne;
            }
            if (!TextUtils.isEmpty(nameTwo)) {
                subject = nameTwo;
            }
        }
        LocalStore.getInstance().putString("KEY_LIVE_CHOOSE" + testTypePosition, region + "," + stage + "," + subject);
    }

    /**
     * The checked button gets the underline drawable with 5dp padding, 15sp bold text. The other
     * two lose their drawable and get 14sp normal text.
     */
    public void styleTabButtons(int scheduleType, RadioButton checkButton, RadioButton otherButton,
            RadioButton other2Button) {
        checkButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, scheduleType == 0 ? liveLineRes : headerLiveLineRes);
        checkButton.setCompoundDrawablePadding(AppStateUtils.getInstance().dpToPixel(5.0f));
        otherButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        other2Button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkButton.setTextSize(15.0f);
        otherButton.setTextSize(14.0f);
        other2Button.setTextSize(14.0f);
        checkButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        otherButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        other2Button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Offers to open the app's system settings page. Its request code 101 is not one of the codes
     * that make onActivityResult reload.
     */
    public void showNotificationDialog() {
        Activity activity = homeActivity;
        if (activity != null && !activity.isFinishing()) {
            // No dialog is shown when notifications are already on.
            if (AppSettings.getInstance().notificationsEnabled()) {
                return;
            }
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
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    startActivityForResult(intent, 101);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            alertDialog = builder.show();
        }
    }

    /**
     * Called once a room is ready. Builds a YQVideoIntentMessage from the lesson, room and
     * togetherQuery and opens the live room. It restores togetherQuery as the current course,
     * which playLesson cleared before loading.
     */
    @Override
    public void startPlayer(int courseId, YQLesson lesson, YQRoom room, String teacherName) {
        dismissLoading();
        // The watch position comes from the lesson's progress through ProgressFlags.
        room.setWatchProgress(ProgressFlags.getInstance().getCurTime2(lesson.getProgress()));
        AppSettings.getInstance().setCurrentCourse(togetherQuery);
        YQVideoIntentMessage message = new YQVideoIntentMessage();
        message.setLesson(lesson);
        message.setRoom(room);
        message.setOffline(false);
        message.setUseProgress(false);
        message.setSendProgressRequest(true);
        message.setExamTypeId(getExamType());
        message.setFromTogetherCourse(true);
        YQCourse course = togetherQuery;
        if (course != null) {
            message.setCourseContracts(YQGsonUtils.toJson(course.getCourseData().getContacts()));
            if (!TextUtils.isEmpty(togetherQuery.getCourseData().getAppraisalAdImg())) {
                message.setImageUrl(togetherQuery.getCourseData().getAppraisalAdImg());
            }
            if (!TextUtils.isEmpty(togetherQuery.getCourseData().getAppraisalAdLink())) {
                message.setAdLink(togetherQuery.getCourseData().getAppraisalAdLink());
            }
            message.setCourseTogether(togetherQuery);
            message.setExam(togetherQuery.getCourseData().getExam());
            message.setTestType(togetherQuery.getCourseData().getTestType());
            if (togetherQuery.getCourseData() != null && togetherQuery.getCourseData().getMetadata() != null) {
                message.setConsultTabName(togetherQuery.getCourseData().getMetadata().getConsultTabName());
                message.setConsultTabNeedBg(togetherQuery.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        if (!lesson.isCommented()) {
            message.setCommentTitle(getCommentTitle());
            message.setCommentHint(getCommentHint());
            message.setCommentTags(getCommentTags());
        }
        // Live rooms carry the lesson's ads; setFromTogether is true only when that list is
        // non-empty.
        if (room.isLive()) {
            message.setVideoIsLive(true);
            message.setLiveTogetherCourse(true);
            message.setFromTogether(!lesson.getTogetherAds().isEmpty());
            message.setAdList(lesson.getTogetherAds());
        } else {
            message.setLiveTogetherCourse(false);
        }
        // Lesson metadata is applied after course metadata, so the lesson's consult tab settings
        // win when both exist.
        if (lesson.getMetadata() != null) {
            message.setConsultTabName(lesson.getMetadata().getConsultTabName());
            message.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }
        Bundle bundle = new Bundle();
        message.setForwardTag("\u4e00\u8d77\u5b66\u6628\u5929\u56de\u653e");
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        openLiveRoom(bundle, room.isPureVideo());
        dismissLoading();
    }

    /**
     * Builds the same message as startPlayer, but from the passed course and with the lesson end
     * time for live rooms. It opens the room for result 22, so onActivityResult reloads the
     * schedule on return.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPlayerStart(int courseId, YQLesson lesson, YQRoom room, String teacherName,
            YQTogetherCourseQuery course) {
        super.onPlayerStart(courseId, lesson, room, teacherName, course);
        dismissLoading();
        room.setWatchProgress(ProgressFlags.getInstance().getCurTime2(lesson.getProgress()));
        AppSettings.getInstance().setCurrentCourse(course);
        YQVideoIntentMessage message = new YQVideoIntentMessage();
        message.setForwardTag("\u4e00\u8d77\u5b66\u6628\u5929\u56de\u653e");
        message.setLesson(lesson);
        message.setRoom(room);
        message.setOffline(false);
        message.setUseProgress(false);
        message.setSendProgressRequest(true);
        message.setExamTypeId(getExamType());
        message.setFromTogetherCourse(true);
        if (course != null) {
            message.setCourseContracts(YQGsonUtils.toJson(course.getCourseData().getContacts()));
            if (!TextUtils.isEmpty(course.getCourseData().getAppraisalAdImg())) {
                message.setImageUrl(course.getCourseData().getAppraisalAdImg());
            }
            if (!TextUtils.isEmpty(course.getCourseData().getAppraisalAdLink())) {
                message.setAdLink(course.getCourseData().getAppraisalAdLink());
            }
            message.setCourseTogether(course);
            message.setExam(course.getCourseData().getExam());
            message.setTestType(course.getCourseData().getTestType());
            if (course.getCourseData() != null && course.getCourseData().getMetadata() != null) {
                message.setConsultTabName(course.getCourseData().getMetadata().getConsultTabName());
                message.setConsultTabNeedBg(course.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        if (!lesson.isCommented()) {
            message.setCommentTitle(getCommentTitle());
            message.setCommentHint(getCommentHint());
            message.setCommentTags(getCommentTags());
        }
        if (room.isLive()) {
            message.setVideoIsLive(true);
            message.setFromTogether(!lesson.getTogetherAds().isEmpty());
            message.setAdList(lesson.getTogetherAds());
            message.setEndTime(lesson.getEndTime());
        }
        if (lesson.getMetadata() != null) {
            message.setConsultTabName(lesson.getMetadata().getConsultTabName());
            message.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        navigateToLiveRoomForResult(bundle, 22, room.isPureVideo());
    }

    /**
     * Logs operation 5604 with the lesson id and the 0/1/2 status from getLessonStatus; a null
     * lesson logs nothing.
     */
    public void trackLessonClick(YQLesson lesson) {
        if (lesson == null) {
            return;
        }
        Map<String, String> params = collectParams();
        params.put("lesson_id", String.valueOf(lesson.getId()));
        params.put("lesson_status", String.valueOf(getLessonStatus(lesson)));
        ActiveLogHelper.logOperation(5604, params);
    }

    /**
     * Logs operation 5603 for list clicks. tab_index is 1 for live, 0 for playback and 2 for both
     * trailer types. Schedule types outside 0 to 3 log nothing.
     */
    public void trackScheduleClick(int scheduleType, int lessonId, int lessonStatus) {
        if (scheduleType != 0 && scheduleType != 1 && scheduleType != 2 && scheduleType != 3) {
            return;
        }
        Map<String, String> params = collectParams();
        if (scheduleType == 0) {
            params.put("tab_index", String.valueOf(1));
        } else if (scheduleType == 1) {
            params.put("tab_index", String.valueOf(0));
        } else {
            params.put("tab_index", String.valueOf(2));
        }
        params.put("lesson_id", String.valueOf(lessonId));
        params.put("lesson_status", String.valueOf(lessonStatus));
        ActiveLogHelper.logOperation(5603, params);
    }

    /**
     * Matches titles exactly. Null or empty data gives false. Example: titles X and Y with select
     * Y gives true.
     */
    public boolean hasChooseItem(ArrayList<YQCourseScannerData> data, String select) {
        if (data != null && data.size() != 0) {
            for (YQCourseScannerData item : data) {
                if (item.getTitle().equals(select)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the popular grid from todayModel. It does nothing while the block is hidden or no
     * model has loaded.
     */
    public void refreshPopularSeries(boolean isFirstLoad) {
        if (popularLayout.getVisibility() == View.GONE) {
            return;
        }
        if (todayModel == null) {
            return;
        }
        popularSeriesList.clear();
        // The list is rebuilt by the model, with a flag that is true only when the schedule had
        // lessons.
        popularSeriesList = todayModel.getPopularSeriesList(!noLessons, testTypePosition, isFirstLoad);
        // A non-empty list shows the grid, detaches the popular empty view and binds the scroll
        // listener after layout. Otherwise the empty state for type 4 is shown and checked at
        // once.
        if (popularAdapter != null && popularSeriesList.size() > 0) {
            popularGrid.setVisibility(View.VISIBLE);
            popularEmptyLayout.setVisibility(View.GONE);
            if (popularEmptyLayout != null) {
                ViewGroup parent = (ViewGroup) emptyTrailerView.getParent();
                if (parent != null && parent == popularEmptyLayout) {
                    parent.removeView(emptyTrailerView);
                }
            }
            popularAdapter.setItems(popularSeriesList);
            popularAdapter.notifyDataSetChanged();
            popularGrid.post(new Runnable() {
                @Override
                public void run() {
                    bindScrollListener();
                }
            });
        } else {
            popularGrid.setVisibility(View.GONE);
            popularEmptyLayout.setVisibility(View.VISIBLE);
            showEmptyState(4, emptyTrailerView, popularEmptyLayout);
            checkEmptyViewVisibility();
        }
    }

    public void trackFilterChange() {
        ActiveLogHelper.logOperation(5606, collectParams());
    }

    /**
     * Maps the time status to 1 for LIVE, 2 for TRAILER and 0 for anything else. Example: a
     * trailer lesson gives 2.
     */
    public int getLessonStatus(YQLesson lesson) {
        int status = 0;
        switch (new LessonStatusResolver().getTimeStatus(lesson)) {
            case LIVE:
                status = 1;
                break;
            case TRAILER:
                status = 2;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Resets the empty flags, scheduleLoaded and all lists, then requests the schedule. Both
     * outcomes end the loading state and continue with loadTopLessons.
     */
    public void loadSchedule() {
        liveEmpty = false;
        todayTrailerEmpty = false;
        tomorrowTrailerEmpty = false;
        scheduleLoaded = false;
        liveLessons = new ArrayList<>();
        playbackLessons = new ArrayList<>();
        todayTrailerLessons = new ArrayList<>();
        tomorrowTrailerLessons = new ArrayList<>();
        previewLessons = new ArrayList<>();
        Injection.provideActivityRepository()
                .getFreeLessonScheduleTime(examName, testType, new YQICourseCallback<YQCoursePlanBLiveModel>() {
                    @Override
                    public void onSuccess(YQCoursePlanBLiveModel model) {
                        // A response that arrives after the fragment is detached is dropped, so no
                        // views are touched and no later loads start.
                        if (!YQRalreRexChildPlanBFragment.this.isAdded()) {
                            return;
                        }
                        LessonStatusResolver resolver = new LessonStatusResolver();
                        // No lessons at all, or neither live nor preview lessons, hides the live
                        // list and tabs and sets tabType to 13.
                        if (model.getLessons() == null
                                || model.getLessons().getLive() == null && model.getLessons().getPreview() == null) {
                            liveRecycler.setVisibility(View.GONE);
                            tabGroup.setVisibility(View.GONE);
                            tabType = 13;
                        }
                        if (model.getLessons() != null) {
                            previewLessons = model.getLessons().getPreview();
                            freeTodayModel = new YQCourseTodayModel();
                            bindLiveFilter(model.getLessons());
                        }
                        // The today status is resolved from the lists bindLiveFilter just filled.
                        // Two statuses replace the tabs with an instructions message; any other
                        // keeps the tabs.
                        switch (resolver.resolveTodayStatus(liveLessons, playbackLessons, previewLessons)) {
                            case TODAY_HAS_LIVE_ALL_ENDED_NO_TRAILER:
                                tabLayout.setVisibility(View.GONE);
                                liveInstructionsLayout.setVisibility(View.VISIBLE);
                                liveInstructionsText.setText(R.string.live_has_all_ended_replay);
                                break;
                            case TODAY_NO_LIVE_NO_TRAILER:
                                tabLayout.setVisibility(View.GONE);
                                liveInstructionsLayout.setVisibility(View.VISIBLE);
                                liveInstructionsText.setText(R.string.no_live_recommended);
                                break;
                            default:
                                liveInstructionsLayout.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.VISIBLE);
                                break;
                        }
                        scheduleLoaded = true;
                        // Picks the tab from which buttons the binds left visible. Example: live
                        // hidden with both trailers visible gives 3. Combinations not listed, such
                        // as live and today visible, keep the previous tabType.
                        if (liveTab.getVisibility() == View.VISIBLE
                                && todayTrailerTab.getVisibility() == View.GONE
                                && tomorrowTrailerTab.getVisibility() == View.GONE) {
                            tabType = 2;
                        } else if (liveTab.getVisibility() == View.GONE
                                && todayTrailerTab.getVisibility() == View.VISIBLE
                                && tomorrowTrailerTab.getVisibility() == View.GONE
                                || liveTab.getVisibility() == View.GONE
                                && todayTrailerTab.getVisibility() == View.VISIBLE
                                && tomorrowTrailerTab.getVisibility() == View.VISIBLE) {
                            tabType = 3;
                        } else if (liveTab.getVisibility() == View.GONE
                                && todayTrailerTab.getVisibility() == View.GONE
                                && tomorrowTrailerTab.getVisibility() == View.VISIBLE) {
                            tabType = 4;
                        }
                        // Checking a tab runs the group listener and so refreshTabs, but only when
                        // the check state changes. With no tab visible, the empty view is taken
                        // out of the tab area instead.
                        if (liveTab.getVisibility() == View.GONE
                                && todayTrailerTab.getVisibility() == View.GONE
                                && tomorrowTrailerTab.getVisibility() == View.GONE) {
                            tabGroup.setVisibility(View.GONE);
                            tabType = 13;
                            ViewGroup parent = (ViewGroup) emptyLiveView.getParent();
                            if (parent != null && parent == tabLayout) {
                                parent.removeView(emptyLiveView);
                            }
                        } else if (tabType == 2) {
                            liveTab.setChecked(true);
                        } else if (tabType == 3) {
                            todayTrailerTab.setChecked(true);
                        } else {
                            tomorrowTrailerTab.setChecked(true);
                        }
                        checkEmptyViewVisibility();
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        loadTopLessons();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        showError(error);
                        loadTopLessons();
                    }
                });
    }

    public void refreshLiveTab(int scheduleType, ArrayList<YQLesson> currentLessons, YQFullRecyclerView currentRecycler,
            ExposeTracker<YQLesson> expose, YQFullRecyclerView otherRecycler, YQFullRecyclerView other2Recycler) {
        // The shown tab is stored, so the next bindScheduleLessons makes only that list visible.
        LocalStore.getInstance().putInt("LIVE_PREFERENCE_TAB", scheduleType);

        // While a load is in flight, visibility is left alone, since the lists may still be empty
        // placeholders.
        if (scheduleLoaded) {
            currentRecycler.setVisibility(currentLessons.size() == 0 ? View.GONE : View.VISIBLE);
            otherRecycler.setVisibility(View.GONE);
            other2Recycler.setVisibility(View.GONE);

            if (currentLessons.size() == 0) {
                showEmptyState(scheduleType, emptyLiveView, tabLayout);
            } else {
                ViewGroup parent = (ViewGroup) emptyLiveView.getParent();
                if (parent != null && parent == tabLayout) {
                    parent.removeView(emptyLiveView);
                }
            }
        }
        exposeLessonsInRecycler(currentLessons, currentRecycler, expose, scheduleType);
    }

    /**
     * Restores nameOne to nameThree from the saved choice for this position. It needs
     * freeTodayModel's option lists, and an empty saved value changes nothing. Each restored value
     * must still be offered, otherwise its default is used.
     */
    public void restoreFilterChoose() {
        String chosen = LocalStore.getInstance().getString("KEY_LIVE_CHOOSE" + testTypePosition, "");
        if (!TextUtils.isEmpty(chosen)) {
            // saveChooseFilter always writes three comma-separated parts, which the indexes below
            // rely on.
            String[] parts = chosen.split(",");
            String region;
            // Only the text before the first dash is kept as region. Example: a stored region X-Y
            // becomes X.
            if (parts[0].contains("-")) {
                region = parts[0].split("-")[0];
            } else {
                region = parts[0];
            }
            // Two fixed "all" labels stored by other screens are mapped to the default stage and
            // subject labels.
            String stage = parts[1].equals("\u5168\u90e8\u5b66\u6bb5") ? DEFAULT_NAME_TWO : parts[1];
            String subject = parts[2].equals("\u5168\u90e8\u5b66\u79d1") ? DEFAULT_NAME_THREE : parts[2];
            // The slot mapping mirrors saveChooseFilter. Outside the teacher service, nameTwo
            // holds the subject. In the teacher service, positions 0 and 1 use nameOne for the
            // stage and nameTwo for the subject.
            if (!AppContext.getInstance().isTeacherService()) {
                nameOne = !hasChooseItem(freeTodayModel.getChooseListOne(), region) ? DEFAULT_NAME_ONE : region;
                nameTwo = hasChooseItem(freeTodayModel.getChooseListTwo(), subject) ? subject : DEFAULT_NAME_THREE;
            } else if (testTypePosition != 0 && testTypePosition != 1) {
                nameOne = !hasChooseItem(freeTodayModel.getChooseListOne(), region) ? DEFAULT_NAME_ONE : region;
                nameTwo = hasChooseItem(freeTodayModel.getChooseListTwo(), stage) ? stage : DEFAULT_NAME_TWO;
                nameThree = hasChooseItem(freeTodayModel.getChooseListThere(), subject) ? subject : DEFAULT_NAME_THREE;
            } else {
                nameOne = hasChooseItem(freeTodayModel.getChooseListOne(), stage) ? stage : DEFAULT_NAME_TWO;
                nameTwo = hasChooseItem(freeTodayModel.getChooseListTwo(), subject) ? subject : DEFAULT_NAME_THREE;
            }
        }
    }

    @Override
    public void notifyEvent(String eventStr, Object eventObj) {
        // Only a refreshLiveLessons event with a String payload reloads the schedule.
        if (!TextUtils.isEmpty(eventStr) && eventStr.equals("refreshLiveLessons") && eventObj instanceof String) {
            loadSchedule();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 22 (room) and 58 (list and web pages) reload the schedule on return, whatever the
        // result code.
        if (requestCode == 22 || requestCode == 58) {
            loadSchedule();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context activity) {
        // The host must be a YQHomeActivity; any other host makes this cast throw
        // ClassCastException.
        homeActivity = (YQHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_today_instructions) {
            ARouter.getInstance().build("/base/strategy_img").navigation();
        } else if (id == R.id.tv_header_today_live_look_all) {
            openTodayLiveAllCourses();
        } else if (id == R.id.tv_latest_playback_look_all) {
            openLiveAll(1);
        } else if (id == R.id.tv_live_pack) {
            // The footer text's tag holds the schedule type set in showLessonsWithLoadMore.
            openLiveAll((Integer) v.getTag());
        } else if (id == R.id.tv_popular_series_look_all) {
            openPopularAllCourses();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            examName = getArguments().getString(EXAM_KEY);
            testType = getArguments().getString(TEST_TYPE_KEY);
            testTypePosition = getArguments().getInt(POSITION_KEY);
            // These values go into the shared parameters that collectParams returns for every
            // logged operation.
            putIntParam("page_id", 5600);
            putIntParam("ab_test", 1);
            putIntParam("test_type", testTypePosition);
        }
        if (UserSession.getInstance().isExamFinished()
                && TextUtils.equals(UserSession.getInstance().getExam(), examName)) {
            TextUtils.equals(UserSession.getInstance().getTestType(), testType);
        }
        // Resetting the stored tab makes the live list the one shown first after creation.
        LocalStore.getInstance().putInt("LIVE_PREFERENCE_TAB", 0);
    }

    @Override
    @Nullable
    @RequiresApi(api = 21)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_free_live_plan_b, container, false);
        // Two separate empty views let the tab area and the popular block each show one at the
        // same time.
        emptyLiveView = inflater.inflate(R.layout.empty_exam_free_live, container, false);
        emptyTrailerView = inflater.inflate(R.layout.empty_exam_free_live, container, false);
        // The saved filter for this position is cleared, so a new view starts from the default
        // labels.
        LocalStore.getInstance().putString("KEY_LIVE_CHOOSE" + testTypePosition, "");
        firstShow = true;
        tryInitOnVisible();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page is shown again, every exposure pass re-runs and the seen-sets are cleared,
        // so items and empty states count again for this showing.
        isShowing = !hidden;
        if (!hidden) {
            if (rootView == null && emptyLiveView == null) {
                return;
            }
            if (playbackExpose != null) {
                exposeLessonsInRecycler(playbackLessons, playbackRecycler, playbackExpose, 1);
            }
            if (liveExpose != null) {
                exposeLessonsInRecycler(liveLessons, liveRecycler, liveExpose, 0);
            }
            if (todayTrailerExpose != null) {
                exposeLessonsInRecycler(todayTrailerLessons, todayTrailerRecycler, todayTrailerExpose, 2);
            }
            if (tomorrowTrailerExpose != null) {
                exposeLessonsInRecycler(tomorrowTrailerLessons, tomorrowTrailerRecycler, tomorrowTrailerExpose, 3);
            }
            if (popularExpose != null) {
                exposedLessonIds.clear();
                exposePopularLessons(popularGrid, popularExpose);
            }
            if (boutiqueExpose != null) {
                exposeLessonsInRecycler(boutiqueLessons, boutiqueRecycler, boutiqueExpose, 3);
            }
            exposedEmptyTypes.clear();
            bindScrollListener();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YQQListAdapter adapter = popularAdapter;
        if (adapter != null && adapter.getItems() != null) {
            // courseId is set to the lesson's own id here, and openWelfareLessonPage sends
            // courseId as the course.
            YQLesson lesson = (YQLesson) adapter.getItems().get(position);
            courseId = lesson.getId();
            YQRalreRexChildPlanBFragment.this.lesson = lesson;
            openWelfareLessonPage(lesson);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing with state loss allowed avoids a failure after the state is saved. Any
        // exception here is only printed.
        try {
            FilterChooser.Builder builder = filterPopup;
            if (builder != null && builder.getDialog() != null) {
                filterPopup.getDialog().dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks inside list rows; the view's tag is the row's schedule type. Returns true
     * when there is no network or the column name was tapped, and false otherwise.
     */
    @Override
    public boolean onChildClick(View view, int position) {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return true;
        }
        if (view.getTag() == null) {
            return false;
        }
        int scheduleType = (Integer) view.getTag();
        YQLesson lesson = null;
        YQRecyclerViewAdapter adapter;
        if (scheduleType == 0) {
            // Position must be inside the field list. Example: 3 live lessons and position 3 gives
            // no lesson and no action.
            if (liveLessons != null && liveLessons.size() - 1 >= position) {
                lesson = liveLessons.get(position);
            }
            adapter = liveAdapter;
        } else if (scheduleType == 1) {
            if (playbackLessons != null && playbackLessons.size() - 1 >= position) {
                lesson = playbackLessons.get(position);
            }
            adapter = playbackAdapter;
        } else if (scheduleType == 2) {
            if (todayTrailerLessons != null && todayTrailerLessons.size() - 1 >= position) {
                lesson = todayTrailerLessons.get(position);
            }
            adapter = todayTrailerAdapter;
        } else if (scheduleType == 3) {
            if (tomorrowTrailerLessons != null && tomorrowTrailerLessons.size() - 1 >= position) {
                lesson = tomorrowTrailerLessons.get(position);
            }
            adapter = tomorrowTrailerAdapter;
        } else {
            adapter = null;
        }
        if (lesson != null && adapter != null) {
            // The clicked lesson is read from the adapter's shown list, which holds at most the
            // first three entries of the same field list.
            YQLesson clickedLesson = (YQLesson) adapter.getDataList().get(position);
            courseId = lesson.getCourseId();
            if (view.getId() == R.id.tv_live_column_name) {
                openWelfareLessonPage(clickedLesson);
                return true;
            }
            if (view.getId() == R.id.card_view) {
                onLessonSelected(clickedLesson, scheduleType, position);
            }
        }
        return false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        // Pull-to-refresh reloads the whole chain from the schedule down.
        onRefreshPlaceholder();
        loadSchedule();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShowing = isVisibleToUser;
        // The page is built on the first visible hint after the view exists; hiding only clears
        // userVisible.
        if (getUserVisibleHint()) {
            userVisible = true;
            tryInitOnVisible();
        } else {
            userVisible = false;
        }
    }

    public void openVipDetail() {
        // Opens VIP details with source 18 for the current exam and test type key.
        ARouter.getInstance()
                .build("/privilege/vip_detail")
                .withInt("INTENT_VIP_FROM_ORDER", 18)
                .withString("INTENT_EXAM_TEST_TYPE", examName + testType)
                .navigation();
    }

    public void shareLessonPrivilege(int courseId, int lessonId) {
        // Builds the sharing URL from the fission base with course and lesson ids, shown with
        // source 1.
        openPrivilegeWebView(ApiUrls.getFissionUrl() + "&course_id=" + courseId + "&lesson_id=" + lessonId, 1);
    }

    public void openPrivilegeWebView(String url, int source) {
        // source is appended as one more query parameter, so url must already have a query string.
        String fullUrl = url + "&source=" + source;
        ARouter.getInstance()
                .build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "\u7ed9\u597d\u53cb\u9001\u7279\u6743")
                .withString("URL", fullUrl)
                .withString("INTENT_WEBVIEW_TITLE", getString(R.string.privilege_to_friends))
                .navigation();
    }

    /**
     * Handles the reminder button of a row. A stale position gives a refresh toast. Other labels
     * fall through to playing the lesson.
     */
    @Override
    public void onRemindStateClick(String remindState, int position, int schedule) {
        YQLesson lesson = null;
        currentWrapper = null;
        YQRalreRexListPlanBAdapter adapter;
        if (schedule == 0) {
            if (position >= liveLessons.size()) {
                showToastResource(R.string.please_refresh);
                return;
            }
            lesson = liveLessons.get(position);
            adapter = liveAdapter;
            currentWrapper = liveWrapper;
        } else if (schedule == 1) {
            if (position >= playbackLessons.size()) {
                showToastResource(R.string.please_refresh);
                return;
            }
            lesson = playbackLessons.get(position);
            adapter = playbackAdapter;
            currentWrapper = playbackWrapper;
        } else if (schedule == 2) {
            if (position >= todayTrailerLessons.size()) {
                showToastResource(R.string.please_refresh);
                return;
            }
            lesson = todayTrailerLessons.get(position);
            adapter = todayTrailerAdapter;
            currentWrapper = todayTrailerWrapper;
        } else if (schedule == 3) {
            if (position >= tomorrowTrailerLessons.size()) {
                showToastResource(R.string.please_refresh);
                return;
            }
            lesson = tomorrowTrailerLessons.get(position);
            adapter = tomorrowTrailerAdapter;
            currentWrapper = tomorrowTrailerWrapper;
        } else {
            adapter = null;
        }
        if (lesson != null && adapter != null && currentWrapper != null) {
            // Only the two fixed reminder labels lead to the reminder toggle; any other label
            // plays the lesson.
            if (!remindState.equals("\u9884\u7ea6") && !remindState.equals("\u5df2\u9884\u7ea6")) {
                onLessonSelected(lesson, schedule, position);
            } else {
                selectedPosition = position;
                YQRalreRexChildPlanBFragment.this.lesson = lesson;
                // With isVipUser set, the reminder goes to login with back type 21 instead of
                // toggling.
                if (isVipUser) {
                    loginForLesson(21, lesson);
                    return;
                }
                remindLesson(lesson, position, currentWrapper);
            }
        }
    }

    public void openWelfareLessonPage(YQLesson lessons) {
        // The course id comes from the courseId field, so callers set courseId before calling; the
        // lesson only supplies the subscribe-course flag.
        Bundle args = new Bundle();
        args.putInt("WELFARE_LESSON_COURSE", courseId);
        args.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", lessons.isSubscribeCourse());
        ARouter.getInstance()
                .build("/togethercourse/welfare_lesson")
                .with(args)
                .withString("INTENT_FORWARD_TAG", "YQRalreRexFragment")
                .navigation(homeActivity, 58);
    }

    // Returns true when the view is not fully visible on screen.
    public boolean isViewPartlyHidden(View view) {
        // Example: a view measured 300px tall with only 120px inside its visible rect counts as
        // partly hidden, as does a view with no visible rect.
        Rect rect = new Rect();
        return !view.getGlobalVisibleRect(rect) || rect.width() < view.getMeasuredWidth()
                || rect.height() < view.getMeasuredHeight();
    }

    private void onRefreshPlaceholder() {
    }

    @Override
    public void onItemClick2(YQLesson data, int position) {
    }

    public void selectTab(int index) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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
