/*
 * Shows one of two live-course tabs inside a YQWelfareLessonActivity host, which is reached
 * through the cast in onAttach and used for opening lessons, toasts and tab counts. newInstance
 * stores the tab index and course type as arguments. onCreateView then builds three lists, and
 * refreshTabs decides what to load: index 0 fills the free adapter, and any other index fills
 * either the pinned-header folder list or the flat list, depending on whether the course query has
 * folders. Adapter clicks resolve a lesson and either open it or toggle its reminder, which asks
 * for push permission, calls the subscribe repository and then updates push tags, local storage
 * and the host's lists. freeLessons, folderGroups and isFolderMode are shared state that the
 * host's public update methods change before they notify the adapters.
 */
package com.zalravia.togethercourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderItemDecoration;
import com.zalravia.base.view.recyclerexpandview.PinnedHeaderRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;

import app.abtest.AbTestManager;
import app.event.RxBus;
import app.albedor.ActiveLogHelper;
import app.push.PushTagManager;
import app.util.AppSettings;
import app.util.LocalStore;
import app.util.LoginDataCache;
import app.util.NetworkHelper;
import app.course.player.permission.PermissionManager;
import app.expandable.model.ExpandableGroup;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class YQLiveCourseTabFragment extends YQBaseFragment implements YQRalreRexTabAdapter2.ItemClickListener,
        YQRalreRexTabAdapter2.ReserveClickListener, YQCurriculumLiveTabAdapter.LessonActionListener {


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_INDEX = "INDEX";
    private static final String ARG_EXAM_TEST_TYPE = "EXAM_TEST_TYPE";

    private RecyclerView freeRecyclerView;
    /**
     * Serves both freeRecyclerView and notFolderRecyclerView, so both views render the same
     * freeLessons list.
     */
    private YQRalreRexTabAdapter2 freeAdapter;

    private RecyclerView notFolderRecyclerView;
    private PinnedHeaderRecyclerView folderRecyclerView;
    private LinearLayoutManager folderLayoutManager;
    private YQCurriculumLiveTabAdapter curriculumAdapter;

    /**
     * Backs freeAdapter and is replaced by whichever loader ran last, so a position from a
     * freeAdapter callback indexes this current list.
     */
    private List<YQLesson> freeLessons = new ArrayList<>();
    /**
     * Backs curriculumAdapter; the group and child indexes from its callbacks are indexes into
     * this list.
     */
    private List<ExpandableGroup<YQLesson, YQLesson>> folderGroups = new ArrayList<>();

    /**
     * Set only by loadCurriculumData, so it stays false on tab 0 and when the curriculum lesson
     * list is empty.
     */
    private boolean isFolderMode = false;
    private int tabIndex;
    private YQTogetherCourseQuery courseQuery;
    /**
     * Names the operation waiting for the push-permission callback; onReminderLogin acts only on
     * "LESSON_REMINDER" and then resets it to empty.
     */
    private String pendingAction = "";
    /** 预约提醒*/
    private YQLesson reminderLesson;
    /**
     * Host activity taken from onAttach; supplies navigation, toasts, the tab header view,
     * liveLessons and the userFreeTryNumber flag.
     */
    private YQWelfareLessonActivity mWelfareLessonActivity;
    /** 课程类型*/
    private String examTestType;

    private YQConfigRepository mConfigRepository;

    private View rootView;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        mWelfareLessonActivity = (YQWelfareLessonActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // courseQuery comes from the AppSettings singleton, not from the arguments, and is read
        // only when arguments exist; setCourseQuery can replace it later.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt(ARG_INDEX);
            courseQuery = AppSettings.getInstance().getTogetherCourse();
            examTestType = getArguments().getString(ARG_EXAM_TEST_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws both lists on return, so lesson flags changed on the shared objects while the
        // fragment was paused become visible.
        if (freeAdapter != null)
            freeAdapter.notifyDataSetChanged();
        if (curriculumAdapter != null)
            curriculumAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_live_course, container, false);
        // initView must run first, because refreshTabs uses the recycler views and adapters that
        // it creates.
        initView();
        refreshTabs();
        return rootView;
    }

    private void initView() {
        mConfigRepository = Injection.provideConfigRepository();

        freeRecyclerView = rootView.findViewById(R.id.free_live_recycler_view);
        folderRecyclerView = rootView.findViewById(R.id.yes_folder_recycler_view);
        notFolderRecyclerView = rootView.findViewById(R.id.not_folder_recycler_view);

        // 初始化免费的 adapter
        LinearLayoutManager freeLayoutManager = new LinearLayoutManager(mWelfareLessonActivity);
        freeRecyclerView.setLayoutManager(freeLayoutManager);

        freeAdapter = new YQRalreRexTabAdapter2(mWelfareLessonActivity);
        freeAdapter.setTabIndex(tabIndex);
        freeAdapter.setItemClickListener(this);
        freeAdapter.setReserveListener(this);
        freeAdapter.setExamTestType(examTestType);
        freeRecyclerView.setAdapter(freeAdapter);

        // 初始化不分文件夹下的RecyclerView，收拾展示不分文件夹下的公开课和直播课程的
        LinearLayoutManager layoutManager2nd = new LinearLayoutManager(mWelfareLessonActivity);
        notFolderRecyclerView.setLayoutManager(layoutManager2nd);
        notFolderRecyclerView.setAdapter(freeAdapter);

        folderLayoutManager = new LinearLayoutManager(mWelfareLessonActivity);
        folderRecyclerView.setLayoutManager(folderLayoutManager);
        // The pinned-header decoration keeps the current folder header drawn at the top while the
        // list scrolls.
        folderRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        curriculumAdapter = new YQCurriculumLiveTabAdapter(mWelfareLessonActivity, examTestType);
        curriculumAdapter.setListener(this);
        folderRecyclerView.setAdapter(curriculumAdapter);
        folderRecyclerView.setOnPinnedHeaderClickListener(new PinnedHeaderRecyclerView.OnPinnedHeaderClickListener() {
            @Override
            public void onHeaderClick(int adapterPosition) {
                // Tapping a pinned header expands or collapses that group and then scrolls so the
                // header sits at the top with offset 0.
                curriculumAdapter.toggleGroupAt(adapterPosition);
                folderLayoutManager.scrollToPositionWithOffset(adapterPosition, 0);
            }
        });
    }

    /**
     * 设置 courseBean
     *
     * @param courseBean
     */
    public void setCourseQuery(YQTogetherCourseQuery courseBean) {
        // The view must already exist: refreshTabs touches freeRecyclerView without a null check.
        this.courseQuery = courseBean;
        refreshTabs();
    }

    /**
     * 更新视图
     */
    private void refreshTabs() {

        // Resets both adapters' status resolvers before the data is reloaded.
        if (freeAdapter != null) {
            freeAdapter.createStatusResolver();
        }
        if (curriculumAdapter != null) {
            curriculumAdapter.initStateResolver();
        }

        // Tab 0 shows only the free list; other tabs leave visibility to loadCurriculumData, which
        // shows the folder list or the free list.
        if (tabIndex == 0) {
            freeRecyclerView.setVisibility(View.VISIBLE);
            notFolderRecyclerView.setVisibility(View.GONE);
            folderRecyclerView.setVisibility(View.GONE);
            loadRalreRexTabs();
        } else {
            loadCurriculumData();
        }
    }

    /**
     * 加载公开课
     */
    private void loadRalreRexTabs() {
        if (courseQuery != null) {
            // Replaces freeLessons with the query's list and reports the count to the host tab
            // view, where a count of 0 hides the free tab; with a null query nothing changes.
            freeLessons = courseQuery.getRalreRexTabList();
            freeAdapter.setLessons(freeLessons);
            // 设置 Tab 中的课程数
            mWelfareLessonActivity.liveTabView.setRalreRexTabNumber(freeLessons.size());
        }
    }

    /**
     * 加载课程表数据
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadCurriculumData() {
        if (courseQuery != null) {
            freeLessons = courseQuery.getCivilTogetherLessons();
            // An empty list returns before any view is shown, the tab count is set or
            // checkLoginBack runs.
            if (freeLessons.isEmpty()) {
                return;
            }
            // 根据是否含有文件夹来确定展示哪种形式的 adapter
            int totalLiveLesson = 0;
            if (courseQuery.isFolder()) {
                isFolderMode = true;
                folderRecyclerView.setVisibility(View.VISIBLE);
                // The current groups are passed in, and the returned list replaces folderGroups.
                folderGroups = courseQuery.getCompleteFolderList(folderGroups);
                if (!folderGroups.isEmpty()) {
                    // Counts every child across all groups (groups of 3, 0 and 2 lessons give 5)
                    // and copies the host's userFreeTryNumber flag onto each lesson.
                    for (ExpandableGroup<YQLesson, YQLesson> group : folderGroups) {
                        if (!group.getChildren().isEmpty()) {
                            for (YQLesson value : group.getChildren()) {
                                totalLiveLesson++;
                                if (mWelfareLessonActivity.userFreeTryNumber) {
                                    value.setUserFreeTryNumber(true);
                                } else {
                                    value.setUserFreeTryNumber(false);
                                }
                            }
                        }
                    }
                    // The adapter gets data only when at least one group exists; otherwise it
                    // keeps its previous contents.
                    curriculumAdapter.setDataList(folderGroups);
                }
            } else {
                isFolderMode = false;
                freeRecyclerView.setVisibility(View.VISIBLE);
                // In flat mode the count is simply the list size, and every lesson also receives
                // the host's userFreeTryNumber flag.
                totalLiveLesson = freeLessons.size();

                for (YQLesson value : freeLessons) {
                    if (mWelfareLessonActivity.userFreeTryNumber) {
                        value.setUserFreeTryNumber(true);
                    } else {
                        value.setUserFreeTryNumber(false);
                    }
                }
                freeAdapter.setLessons(freeLessons);
            }
            // 设置 Tab 中的课程数
            mWelfareLessonActivity.liveTabView.setAllLiveTabNumber(totalLiveLesson);

            // 登录回调
            checkLoginBack();
        }
    }

    /**
     * Index 0 builds the free-course tab and any other index builds the curriculum tab;
     * examTestType is passed on to both adapters.
     */
    public static Fragment newInstance(int index, String examTestType) {
        Fragment fragment = new YQLiveCourseTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_EXAM_TEST_TYPE, examTestType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(final int position) {

        // With no network the click only shows a toast and nothing is opened.
        if (!NetworkHelper.isNetworkAvailable()) {
            mWelfareLessonActivity.showNoNetworkToast();
            return;
        }

        // Opens the lesson at the adapter position in freeLessons.
        openLesson(freeLessons.get(position).getId());
    }

    @Override
    public void onLessonClick(int groupIndex, int lessonIndex) {
        // groupIndex and lessonIndex are used directly as indexes into folderGroups and its
        // children.
        ExpandableGroup<YQLesson, YQLesson> group = folderGroups.get(groupIndex);
        YQLesson lesson = group.getChildren().get(lessonIndex);
        openLesson(lesson.getId());
    }

    @Override
    public void onSubscribeClick(int parentIndex, int childIndex, boolean isSubscribe) {

        if (!NetworkHelper.isNetworkAvailable()) {
            mWelfareLessonActivity.showNoNetworkToast();
            return;
        }

        // Negative or out-of-range indexes are dropped silently, so a stale click after the list
        // has shrunk does nothing.
        if (parentIndex < 0
                || childIndex < 0) {
            return;
        }

        if (parentIndex >= folderGroups.size()) {
            return;
        }
        ExpandableGroup<YQLesson, YQLesson> group = folderGroups.get(parentIndex);
        if (childIndex >= group.getChildren().size()) {
            return;
        }
        YQLesson lesson = group.getChildren().get(childIndex);

        // True toggles the lesson's reminder; false opens the lesson instead.
        if (isSubscribe) {
            reserveLesson(lesson);
        } else {
            openLesson(lesson.getId());
        }
    }

    @Override
    public void onReserveClick(int position, boolean isSubscribe) {

        if (!NetworkHelper.isNetworkAvailable()) {
            mWelfareLessonActivity.showNoNetworkToast();
            return;
        }

        // Same bounds rule as onSubscribeClick, applied to freeLessons.
        if (position < 0) {
            return;
        }

        if (position >= freeLessons.size()) {
            return;
        }
        YQLesson lesson = freeLessons.get(position);

        if (isSubscribe) {
            reserveLesson(lesson);
        } else {
            openLesson(lesson.getId());
        }
    }

    /**
     * 打开课程
     *
     * @param lessonId
     */
    private void openLesson(int lessonId) {

        int openLessonFrom;
        // Tab 0 passes source value 3 to selectLesson and every other tab passes 5.
        if (tabIndex == 0) {
            openLessonFrom = 3;
        } else {
            openLessonFrom = 5;
        }
        mWelfareLessonActivity.selectLesson(lessonId, openLessonFrom);
    }

    /**
     * 预约
     *
     * @param lesson
     */
    private void reserveLesson(final YQLesson lesson) {
        // 已报名，不允许取消预约
        if (courseQuery.getCourseData().isSubscribe()) {
            // While the whole course is subscribed, per-lesson reminders are locked: only a toast
            // is shown, and neither the lesson nor reminderLesson changes.
            mWelfareLessonActivity.showToastCompat(context.getResources().getString(R.string.subscribe_course_can_not_cancel_remind));
            return;
        }

        // Kept in a field because the permission callback reads it later in onReminderLogin.
        reminderLesson = lesson;
        JSONArray jsonArray = YQMobPushConst.getLessonReminder(reminderLesson.getId());
        // Turning a reminder off needs no permission prompt: the request is sent with 0 and the
        // lesson's push tags are removed right away.
        if (lesson.isSubscribe()) {
            updateSubscription(0, reminderLesson);
            // 在标签中移除
            PushTagManager.getInstance().removeTags(jsonArray);
        } else {
            // Turning a reminder on first requests push permission, passing 3; only onDone
            // continues the flow, and onChoice ignores the user's answer.
            pendingAction = "LESSON_REMINDER";
            PermissionManager.getInstance().requestPush(baseActivity, 3, new PermissionManager.SceneCallback() {
                @Override
                public void onDone() {
                    onReminderLogin();
                }

                @Override
                public void onChoice(int choice) {
                }
            });

        }
    }

    /**
     * Finishes a pending reminder: subscribes with 1 and adds the push tags. With a null
     * reminderLesson it returns before resetting pendingAction; otherwise a second call does
     * nothing.
     */
    public void onReminderLogin() {
        if (reminderLesson == null) {
            return;
        }
        switch (pendingAction) {
            case "LESSON_REMINDER":
                JSONArray jsonArray = YQMobPushConst.getLessonReminder(reminderLesson.getId());
                updateSubscription(1, reminderLesson);
                PushTagManager.getInstance().addTags(jsonArray);
                break;
            default:
                break;
        }
        pendingAction = "";
    }


    /**
     * @Description 订阅相关的操作
     */
    private void updateSubscription(int isSubscribe, final YQLesson lesson) {
        // The event is logged before the request, so it is recorded whether or not the call
        // succeeds.
        reportSubscribeEvent(isSubscribe, lesson.getId());

        // The static accessors let the anonymous callback read the fragment's fields at the moment
        // the result arrives.
        Injection.provideActivityRepository().courseSubscribe(courseQuery, lesson, isSubscribe, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Returns early when no host activity is recorded.
                if (getWelfareActivity(YQLiveCourseTabFragment.this) == null) {
                    return;
                }

                RxBus.getInstance().post("CURRICULUM_UPDATE");
                // Branches on the lesson's isSubscribe() value as read after the request has
                // succeeded.
                if (lesson.isSubscribe()) {
                    ((YQWelfareLessonActivity) getActivityContext(YQLiveCourseTabFragment.this)).showToastCompat(getBaseContext(YQLiveCourseTabFragment.this).getResources().getString(R.string.single_lesson_remind));

                    // For a new reminder, clears the host's remindPending flag, rechecks the exam
                    // target and refreshes this lesson's state in the host's tabs.
                    getWelfareActivity(YQLiveCourseTabFragment.this).remindPending = false;
                    getWelfareActivity(YQLiveCourseTabFragment.this).checkExamTarget();
                    getWelfareActivity(YQLiveCourseTabFragment.this).refreshTabLesson(getTabIndex(YQLiveCourseTabFragment.this), lesson.getId(), true);
                    // LIVE_PREFERENCE_COURSE_ID holds comma-joined course ids: "" becomes ",12"
                    // and then ",12,34". The subscribe guide is shown only when the course id is
                    // appended.
                    String subscribeCourseIds = LocalStore.getInstance().getString("LIVE_PREFERENCE_COURSE_ID", "");
                    String courseId = String.valueOf(getCourseQuery(YQLiveCourseTabFragment.this).getCourseData().getId());
                    if (!subscribeCourseIds.contains(courseId)) {
                        subscribeCourseIds = subscribeCourseIds + "," + courseId;
                        LocalStore.getInstance().putString("LIVE_PREFERENCE_COURSE_ID", subscribeCourseIds);
                        if (getWelfareActivity(YQLiveCourseTabFragment.this) != null) getWelfareActivity(YQLiveCourseTabFragment.this).showSubscribeGuide(lesson.getId());
                    }
                } else {
                    // For a cancelled reminder, shows the cancel toast and refreshes the lesson
                    // with false.
                    getWelfareActivity(YQLiveCourseTabFragment.this).showToastCompat(getResourceContext(YQLiveCourseTabFragment.this).getResources().getString(R.string.cancle_single_lesson_remind));
                    getWelfareActivity(YQLiveCourseTabFragment.this).refreshTabLesson(getTabIndex(YQLiveCourseTabFragment.this), lesson.getId(), false);

                }

                // 更新直播课程列表数据
                if (getWelfareActivity(YQLiveCourseTabFragment.this) != null) getWelfareActivity(YQLiveCourseTabFragment.this).refreshLiveLists();

                // 更新view
                if (getTabIndex(YQLiveCourseTabFragment.this) != 0 && isFolderMode(YQLiveCourseTabFragment.this)) {
                    // Only a non-zero tab in folder mode redraws curriculumAdapter; every other
                    // case redraws freeAdapter.
                    getCurriculumAdapter(YQLiveCourseTabFragment.this).notifyDataSetChanged();
                } else {
                    getFreeAdapter(YQLiveCourseTabFragment.this).notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                // On failure only the error message is shown; no list is refreshed.
                getWelfareActivity(YQLiveCourseTabFragment.this).showToastCompat(apiError.getMessage());
            }
        });
    }

    /**
     * 上报预约提醒事件
     * @param updateSubscribe 提醒状态
     * @param lessonId
     */
    private void reportSubscribeEvent(int updateSubscribe, int lessonId) {
        // Extends the base parameters from collectParams with the new state (1 for on, 0 for off),
        // the course and lesson ids, the visitor flag and the test mode, and logs them as
        // operation 6003.
        Map<String, String> params = collectParams();
        params.put("is_subscribe", String.valueOf(updateSubscribe));
        params.put("course_id", String.valueOf(courseQuery.getCourseData().getId()));
        params.put("lesson_id", String.valueOf(lessonId));
        params.put("is_visitor", String.valueOf(isVipUser ? 1 : 0));
        params.put("test_mode", String.valueOf(AbTestManager.getScene15Value(0)));
        ActiveLogHelper.logOperation(6003, params);
    }

    /**
     * 更新 lesson 为已报名
     *
     * @param lesson
     */
    public void markLessonBought(YQLesson lesson) {
        // Acts only on tab 1; on any other tab the call does nothing. The break leaves only the
        // inner loop, so at most one lesson per group is marked bought.
        if (tabIndex == 1 && isFolderMode) {
            if (!folderGroups.isEmpty()) {
                for (int i = 0; i < folderGroups.size(); i++) {
                    ExpandableGroup<YQLesson, YQLesson> group = folderGroups.get(i);
                    for (YQLesson value : group.getChildren()) {
                        if (lesson.getId() == value.getId()) {
                            value.setBought(true);
                            break;
                        }
                    }
                }
                // The adapter is notified only when the list is non-empty.
                curriculumAdapter.notifyDataSetChanged();
            }
        } else if (tabIndex == 1) {
            if (!freeLessons.isEmpty()) {
                for (YQLesson value : freeLessons) {
                    if (lesson.getId() == value.getId()) {
                        value.setBought(true);
                        break;
                    }
                }
                freeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 课程 id 转换为对应的课程 bean
     *
     * @param lessonBean
     * @return
     */
    private YQLesson findMatchingLesson(YQLesson lessonBean) {

        // Searches freeLessons or folderGroups, chosen by courseQuery.isFolder(), and returns the
        // list's own instance with the same id; with no match it returns the argument unchanged.
        YQLesson findLesson = null;
        if (!courseQuery.isFolder()) {
            for (YQLesson lesson : freeLessons) {
                if (lessonBean.getId() == lesson.getId()) {
                    findLesson = lesson;
                    break;
                }
            }
        } else {
            for (ExpandableGroup<YQLesson, YQLesson> group : folderGroups) {
                if (!group.getChildren().isEmpty()) {
                    for (YQLesson lesson : group.getChildren()) {
                        if (lessonBean.getId() == lesson.getId()) {
                            findLesson = lesson;
                            break;
                        }
                    }
                }
            }
        }
        if (findLesson == null) {
            return lessonBean;
        } else {
            return findLesson;
        }
    }

    /**
     * 课程 id 转换为对应的课程 bean
     *
     * @param lessonBean
     * @return
     */
    private YQLesson findMatchingWelfareLesson(YQLesson lessonBean) {
        // Like findMatchingLesson, but searches the host's liveLessons; a null or empty list, or
        // no match, returns the argument.
        YQLesson findLesson = null;
        List<YQLesson> lessons = mWelfareLessonActivity.liveLessons;
        if (lessons == null
                || lessons.isEmpty()) {
            return lessonBean;
        }
        for (YQLesson lesson : mWelfareLessonActivity.liveLessons) {
            if (lessonBean.getId() == lesson.getId()) {
                findLesson = lesson;
                break;
            }
        }
        if (findLesson == null) {
            return lessonBean;
        } else {
            return findLesson;
        }
    }

    /**
     * 更新课时的预约状态
     *
     * @param isSubscribe
     * @param lessonId
     */
    public void updateLessonSubscribe(int tabIndex, int lessonId, boolean isSubscribe) {
        // The tabIndex parameter shadows the field. The folder branch runs when the argument is 0
        // and this fragment is in folder mode; otherwise freeLessons is searched, and the first
        // lesson with the id gets the flag.
        if (tabIndex == 0 && isFolderMode) {
            if (!folderGroups.isEmpty()) {
                for (int i = 0; i < folderGroups.size(); i++) {
                    ExpandableGroup<YQLesson, YQLesson> group = folderGroups.get(i);
                    for (YQLesson value : group.getChildren()) {
                        if (lessonId == value.getId()) {
                            value.setSubscribe(isSubscribe);
                            break;
                        }
                    }
                }
                curriculumAdapter.notifyDataSetChanged();
            }
        } else {
            if (!freeLessons.isEmpty()) {
                for (YQLesson value : freeLessons) {
                    if (lessonId == value.getId()) {
                        value.setSubscribe(isSubscribe);
                        break;
                    }
                }
                freeAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * 设置课程的预约状态
     */
    public void setCourseSubscribe(boolean isSubscribe) {
        // Requires a non-null courseQuery. Sets the course flag first, then copies the same flag
        // onto every lesson of the active list.
        courseQuery.getCourseData().setSubscribe(isSubscribe);
        // Tab 0 or flat mode updates freeLessons; only a non-zero tab in folder mode walks the
        // folder groups.
        if (tabIndex == 0 || !isFolderMode) {
            if (!freeLessons.isEmpty()) {
                for (YQLesson value : freeLessons) {
                    value.setSubscribe(isSubscribe);
                }
                freeAdapter.notifyDataSetChanged();
            }
        } else {
            if (!folderGroups.isEmpty()) {
                for (int i = 0; i < folderGroups.size(); i++) {
                    ExpandableGroup<YQLesson, YQLesson> group = folderGroups.get(i);
                    for (YQLesson value : group.getChildren()) {
                        value.setSubscribe(isSubscribe);
                    }
                }
                curriculumAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 登录回传
     */
    private void checkLoginBack() {
        // Consumes the cached welfare-lesson login-return entry.
        YQLoginBackBean.WelfareLessonBean welfareLessonBack = LoginDataCache.getInstance().getWelfareLesson();
        if (mWelfareLessonActivity == null
                || welfareLessonBack == null
                || courseQuery == null) {
            return;
        }

        // Clearing the entry before acting means it is handled at most once, even when a later
        // step returns early.
        LoginDataCache.getInstance().setWelfareLesson(null);
        YQLoginBackBean loginBackBean = welfareLessonBack.getLoginBackBean();
        if (loginBackBean == null) {
            return;
        }
        int backType = loginBackBean.getBackType();
        switch (backType) {
            // Back type 41 resumes a course subscription: an already subscribed course only shows
            // a tip, and otherwise the host toggles the subscription.
            case 41:
                // 预约课程
                if (courseQuery.getCourseData().isSubscribe()) {
                    showTipByResource(R.string.subscribe);
                    return;
                }
                mWelfareLessonActivity.toggleSubscribe();
                break;
            default:
                break;
        }
    }

    /**
     * These static accessors return this fragment's fields for the anonymous callback; the three
     * Context getters all return the same context.
     */
    public static Context getResourceContext(YQLiveCourseTabFragment fragment) {
        return fragment.context;
    }

    public static YQRalreRexTabAdapter2 getFreeAdapter(YQLiveCourseTabFragment activity) {
        return activity.freeAdapter;
    }

    public static boolean isFolderMode(YQLiveCourseTabFragment fragment) {
        return fragment.isFolderMode;
    }

    public static Context getActivityContext(YQLiveCourseTabFragment fragment) {
        return fragment.context;
    }

    public static YQWelfareLessonActivity getWelfareActivity(YQLiveCourseTabFragment fragment) {
        return fragment.mWelfareLessonActivity;
    }

    public static int getTabIndex(YQLiveCourseTabFragment fragment) {
        return fragment.tabIndex;
    }

    public static YQTogetherCourseQuery getCourseQuery(YQLiveCourseTabFragment fragment) {
        return fragment.courseQuery;
    }

    public static YQCurriculumLiveTabAdapter getCurriculumAdapter(YQLiveCourseTabFragment activity) {
        return activity.curriculumAdapter;
    }
    /**
     * Exposes the folder list's layout manager, the same one the pinned-header click uses to
     * scroll a toggled group to the top.
     */
    public static LinearLayoutManager getPinnedLayoutManager(YQLiveCourseTabFragment activity) {
        return activity.folderLayoutManager;
    }

    public static Context getBaseContext(YQLiveCourseTabFragment fragment) {
        return fragment.context;
    }
}
