/*
 * Shows one chapter of a long-term plan as a list of question-bank levels, under a header that
 * reflects lock state, progress and a start or continue button. Arguments from newInstance are
 * read in onCreate, onCreateView inflates the layout and calls initView to wire views and
 * listeners, and refreshData copies chapter state into fields and the adapter before
 * updateStatusViews picks the header layout and texts. A level opens through handleLevelClick's
 * checks, then openLevel and enterLevel, and only after the sort-time update succeeds does
 * openLevelDetail route to a waiting, test or result page. MissionSession carries the pay chapter,
 * pay position and questions between these pages, and retryCurrentLevel and openNextLevel read
 * them back to reopen or advance. The host must be a YQLongTermPlanActivity, because onAttach
 * casts the context to it and most methods call into it.
 */
package com.zalravia.map.longterm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.fragment.YQNoRecreateFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.api.YQPayMissionData;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapVideo;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQProgressInMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserQuestionProgressBean;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionMapProgress;
import com.zalravia.map.plan.YQChapterUnlockDialog;
import com.zalravia.map.plan.YQQuestionBankTaskAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.event.EventPoster;
import app.user.UserSession;
import app.cache.SubjectAnswerStore;
import app.cache.HomeworkDao;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Question bank task page of a chapter in a long-term plan.
 */
public class YQLongTermBankTaskFragment extends YQNoRecreateFragment
        implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the exam types travel under a
     * literal key instead.
     */
    private static final String TASK_MAP_ID_KEY = "TASK_MAP_ID";
    private static final String TASK_INDEX_KEY = "TASK_INDEX";
    private static final String TASK_CHAPTER_BEAN_KEY = "TASK_CHAPTER_BEAN";
    private static final String TASK_MAP_BEAN_KEY = "TASK_MAP_BEAN";

    /**
     * Root view inflated in onCreateView; initView and refreshData do nothing while it is null.
     */
    private View view;
    /**
     * Reused holder that updateStatusViews fills with a theme attribute; allocated once in
     * initView.
     */
    private TypedValue typedValue;
    private YQQuestionBankTaskAdapter mQuestionAdapter;
    private TextView mChapterNameTextView;
    private TextView mPracticeGoOnTextView;
    private TextView mStatusTextView;
    private RelativeLayout mRlStartPractice;
    private TextView mTvStartPractice;
    private ImageView mImStartAnim;
    private ImageView mImTaskComplete;
    private RecyclerView mQuestionBankRecyclerView;
    private LinearLayout mDataLayout;

    private int mapId; // mission id
    private int taskIndex; // task index
    /**
     * Set by handleLevelClick only after the fast-click, network, VIP and unlock checks have all
     * passed.
     */
    private int clickPosition = 0; // level just clicked
    /**
     * Copied from the chapter on every refresh; updateStatusViews, updateContinueButton and
     * showLevelResult treat 2 as finished, 1 as in progress, and give any other value the start
     * texts.
     */
    private int taskCompletedProgress = 0; // task status
    /**
     * False during the first refresh from onCreateView, so the unlock dialog cannot appear on
     * first display; updateData sets it before refreshing.
     */
    private boolean hasUpdatedData = false; // set once the activity pushed new data
    private boolean isUnlocked = false; // whether this task is unlocked
    /**
     * Compared with isUnlocked in refreshData to detect a chapter that became unlocked between two
     * refreshes.
     */
    private boolean wasUnlocked = false; // unlock state at the previous refresh
    /**
     * Level of the last handled click; showLevelResult returns early while it is null, so result
     * pages open only after handleLevelClick has run at least once.
     */
    private YQLevel mLevelBean;
    private int unlockType; // task unlock method
    private List<YQLevel> mLevelList = new ArrayList<>(); // data source
    private YQChapter mChapterBean;
    private YQMap mMapBean;
    public boolean isReviewing;
    private ArrayList<YQQuestion> userQuestions;

    /**
     * Created in initView; returns locally pending answers for a mission, chapter and level id
     * triple, read both before routing and when merging answers into a test.
     */
    private HomeworkDao questionRepository;
    private SubjectAnswerStore questionCache;

    private RelativeLayout mRlLock;
    private RelativeLayout mRlUnlock;
    private TextView mTvUnlock; // locking hint
    /**
     * Copied from the activity in initView and cleared by clearPlanEntryFlag; while true, a
     * bought, unlocked chapter with no completed questions shows the start layout instead of the
     * data layout.
     */
    private boolean collectMode;

    /**
     * Assigned in onAttach by cast, before onCreateView runs.
     */
    private YQLongTermPlanActivity mPlanActivity;
    private YQChapter mPendingChapter = null;
    /**
     * Set by retryCurrentLevel; in openLevelDetail it forces a review-again request and skips the
     * waiting page, and it is cleared once the waiting page opens or the level fetch succeeds.
     */
    private boolean isRedoing = false;
    private int mPendingPosition = -1;

    private int clickSource; // click source (0 = header button, 1 = list item, 2 = external)
    private String examTypeArr;

    /**
     * List item click.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Records the list as the click source, then takes the same path as header-driven and
        // external clicks.
        clickSource = 1;
        handleLevelClick(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity; later code calls methods
        // and fields of the plan activity through this reference.
        mPlanActivity = (YQLongTermPlanActivity) context;
    }

    /**
     * Instantiate YQLongTermBankTaskFragment with required arguments.
     *
     * @param index       task index
     * @param bean        chapter
     * @param mapId       mission id
     * @param examTypeArr exam types
     * @return fragment instance
     */
    public static YQLongTermBankTaskFragment newInstance(int index, YQChapter bean,
                                                         int mapId, String examTypeArr) {
        // The map bean is not passed in; onCreate takes it from MissionSession, so the current map
        // must be set there before the fragment is created.
        YQLongTermBankTaskFragment fragment = new YQLongTermBankTaskFragment();
        Bundle args = new Bundle();
        args.putInt(TASK_MAP_ID_KEY, mapId);
        args.putInt(TASK_INDEX_KEY, index);
        args.putParcelable(TASK_CHAPTER_BEAN_KEY, bean);
        // This literal key must match the one read in onCreate.
        args.putString("INTENT_EXAM_TYPE_ARR", examTypeArr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initialize views, adapter and click listeners.
     * It also wires event handlers for header actions (start/continue) and list items.
     */
    private void initView() {
        // Called only from onCreateView after inflation, so this guard applies if the layout
        // returned nothing.
        if (view == null) {
            return;
        }
        // header views
        mRlStartPractice = view.findViewById(R.id.rl_bank_start_practice);
        mTvStartPractice = view.findViewById(R.id.tv_bank_start_practice_first);
        mImStartAnim = view.findViewById(R.id.iv_bank_start_anim);
        mDataLayout = view.findViewById(R.id.ll_bank_data);
        mChapterNameTextView = view.findViewById(R.id.tv_bank_chapter_name);
        mStatusTextView = view.findViewById(R.id.tv_bank_status);
        mPracticeGoOnTextView = view.findViewById(R.id.tv_bank_practice_go_on);
        mImTaskComplete = view.findViewById(R.id.iv_bank_task_complete);
        mQuestionBankRecyclerView = view.findViewById(R.id.bank_recycler_view);

        mRlLock = view.findViewById(R.id.rl_lock);
        mRlUnlock = view.findViewById(R.id.rl_unlock);
        mTvUnlock = view.findViewById(R.id.tv_unlock);

        typedValue = new TypedValue();

        // click listeners for header actions
        mTvStartPractice.setOnClickListener(this);
        mPracticeGoOnTextView.setOnClickListener(this);

        // Collect mode is copied once here; later changes on the activity reach this fragment only
        // through clearPlanEntryFlag.
        if (mPlanActivity != null) {
            collectMode = mPlanActivity.collectMode;
        }

        // RecyclerView setup
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mQuestionBankRecyclerView.setLayoutManager(manager);
        // The adapter reports plain item clicks back to this fragment's onItemClick.
        mQuestionAdapter = new YQQuestionBankTaskAdapter();
        mQuestionAdapter.setOnItemClickListener(this);
        mQuestionBankRecyclerView.setAdapter(mQuestionAdapter);

        questionRepository = new HomeworkDao();
        questionCache = new SubjectAnswerStore();

        // item-specific listeners
        mQuestionAdapter.setOnLevelRankClickListener(new YQQuestionBankTaskAdapter.OnLevelRankClickListener() {
            @Override
            public void onRankClick(final int position, final YQLevel levelBean) {
                // The rank handler checks VIP expiry first and then requests the level without the
                // purchase or unlock checks used for normal level clicks.
                if (mMapBean != null && mMapBean.isAddMapByVipExpirationEnd()) {
                    mPlanActivity.showVipExpiredDialog();
                    return;
                }

                dismissProgress();
                // Stored before the request, so the pay position changes even if the request
                // fails.
                MissionSession.getInstance().setPayPosition(position);
                // Review-again is 0 only when the level type is 9 and its completed status is 1;
                // for example type 9 with status 0 sends 1, and type 3 with status 1 also sends 1.
                int reviewAgain = 0;
                if (levelBean.getType() != 9
                        || levelBean.getCompletedStatus() != 1) {
                    reviewAgain = 1;
                }
                Injection.provideLessonRepository().userGetImmerseExerciseLevel(mapId,
                        levelBean.getRealLevelId(), reviewAgain, new YQICourseCallback<YQPayMissionData>() {
                            @Override
                            public void onSuccess(YQPayMissionData learningPlanLevelDetails) {
                                dismissLoading();
                                EventPoster.getInstance().postDestroyActivity();
                                if (mMapBean != null && mChapterBean != null) {
                                    MissionSession.getInstance().setPayChapter(mChapterBean);
                                    MissionSession.getInstance().setCurrentMap(mMapBean);
                                    MissionSession.getInstance().setChapter(mChapterBean);

                                    // Questions are kept in the field and in the session before
                                    // the rank page is opened.
                                    userQuestions = learningPlanLevelDetails.getQuestions();
                                    MissionSession.getInstance().setQuestions(userQuestions);
                                    // The rank route reads name, id and completion from mLevelList
                                    // at the same position, so position must index mLevelList and
                                    // not only the adapter data.
                                    ARouter.getInstance().build("/rank/level_list")
                                            .withInt("MISSION_ID", mapId)
                                            .withString("INTENT_FORWARD_TAG", "YQQuestionBankTaskFragment")
                                            .withString("TITLE_NAME", mMapBean.getName())
                                            .withInt("REAL_CHAPTER_ID", mChapterBean.getRealChapterId())
                                            .withString("CHAPTER_NAME", mChapterBean.getName())
                                            .withLong("REFUND_DATE", mChapterBean.getRefundDate())
                                            .withInt("REAL_LEVEL_ID", mLevelList.get(position).getRealLevelId())
                                            .withString("LEVEL_NAME", mLevelList.get(position).getName())
                                            .withBoolean("INTENT_IS_COMPLETED", mLevelList.get(position).getCompletedStatus() == 1)
                                            .withInt("INTENT_TOTAL_LEVEL_COUNT", mChapterBean.getLevels().size())
                                            .withInt("CURRENT_INDEX", getLevelIndexInChapter(position, mChapterBean, mLevelList))
                                            .withLong("START_TIME", mMapBean.getStartTime())
                                            .withParcelable("INTENT_MATADATA", mMapBean.getMetaData())
                                            .withBoolean("INTENT_IS_LAST",
                                                    isLastChapter(mMapBean.getChapterData().indexOf(mChapterBean)))
                                            .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                                            .withParcelable("INTENT_LEVEL_BEAN", levelBean)
                                            .navigation();
                                } else {
                                    showToast(R.string.error);
                                }
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                // Failures go to the shared error handler; no navigation happens.
                                handleError(error);
                            }
                        });
            }
        });

        // listener for video click of adapter
        mQuestionAdapter.setOnLevelVideoClickListener(new YQQuestionBankTaskAdapter.OnLevelVideoClickListener() {
            @Override
            public void onVideoClick(int position, ArrayList<YQMapVideo> mapVideos, boolean isSubLevel) {
                // Checks run in order: purchase or trial, the feature gate, then VIP expiry; the
                // first one that applies stops the click.
                if (showBuyHintIfLocked()) {
                    return;
                }
                if (isFeatureEnabled) {
                    // While the feature flag is set, every video click is redirected with request
                    // code 997 before any VIP check.
                    navigateToIntercept(mPlanActivity, 997);
                    return;
                }
                if (mMapBean != null && mMapBean.isAddMapByVipExpirationEnd()) {
                    mPlanActivity.showVipExpiredDialog();
                    return;
                }
                // Three or more videos open the list page; fewer play one video directly, where
                // position indexes mapVideos as well as mLevelList.
                if (mapVideos.size() >= 3) {
                    ARouter.getInstance().build("/detail/video_list")
                            .withParcelableArrayList("INTENT_LEVEL_MAP_VIDEOS", mapVideos)
                            .withInt("REAL_LEVEL_ID",
                                    (mLevelList != null && !mLevelList.isEmpty()) && !isSubLevel ?
                                    mLevelList.get(position).getRealLevelId() : 0)
                            .withInt("MISSION_ID", mapId)
                            .withInt("REAL_CHAPTER_ID", mChapterBean.getRealChapterId())
                            .navigation();
                } else {
                    // Network availability is checked only for direct playback, not for the list
                    // page.
                    if (!NetworkHelper.isNetworkAvailable()) {
                        showToast(R.string.no_network_message);
                        return;
                    }

                    // The player bean is built field by field from the selected video.
                    YQMapVideo mapVideo = mapVideos.get(position);
                    YQVideoGroupBean videoBean = new YQVideoGroupBean();
                    videoBean.setName(mapVideo.getName());
                    videoBean.setRoomId(mapVideo.getRoomId());
                    videoBean.setCoverUrl(mapVideo.getCoverUrl());
                    videoBean.setPassword(mapVideo.getClientPassword());
                    videoBean.setDuration(mapVideo.getLength());
                    videoBean.setId(mapVideo.getDataCenterId());
                    videoBean.setType(String.valueOf(mapVideo.getType()));
                    // Driver 3 for video type 0, driver 4 for type 1, and the video's own driver
                    // for any other type.
                    if (mapVideo.getType() == 0) {
                        videoBean.setDriver(3);
                    } else if (mapVideo.getType() == 1) {
                        videoBean.setDriver(4);
                    } else {
                        videoBean.setDriver(mapVideo.getDriver());
                    }
                    videoBean.setSdkId(mapVideo.getVideoId());

                    ARouter.getInstance().build("/detail/video_list_player")
                            .withParcelable("INTENT_VIDEO_GROUP", videoBean)
                            .withInt("REAL_LEVEL_ID",
                                    (mLevelList != null && !mLevelList.isEmpty()) && !isSubLevel ?
                                    mLevelList.get(position).getRealLevelId() : 0)
                            .withInt("MISSION_ID", mapId)
                            .withInt("REAL_CHAPTER_ID", mChapterBean.getRealChapterId())
                            .navigation();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays at its default, and refreshData then returns early
        // because the chapter and map are null.
        if (getArguments() != null) {
            mapId = getArguments().getInt(TASK_MAP_ID_KEY);
            taskIndex = getArguments().getInt(TASK_INDEX_KEY);
            mChapterBean = getArguments().getParcelable(TASK_CHAPTER_BEAN_KEY);
            // Taken from the session, not the arguments, so it reflects whatever map is current
            // when the fragment is created.
            mMapBean = MissionSession.getInstance().getCurrentMap();
            examTypeArr = getArguments().getString("INTENT_EXAM_TYPE_ARR");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Fast clicks stop here with a hint before the VIP check.
        if (mPlanActivity.checkFastClick()) {
            mPlanActivity.setPageIndex(R.string.fast_text);
            return;
        }

        if (mMapBean != null && mMapBean.isAddMapByVipExpirationEnd()) {
            mPlanActivity.showVipExpiredDialog();
            return;
        }

        if (id == R.id.tv_bank_start_practice_first ||
                id == R.id.tv_bank_practice_go_on) {
            // Only the start button clears collect mode; the continue button leaves it as it is.
            clickSource = 0;
            if (id == R.id.tv_bank_start_practice_first) {
                clearPlanEntryFlag();
            }
            // With an empty level list the header buttons do nothing.
            if (mLevelList != null && !mLevelList.isEmpty()) {
                MissionSession.getInstance().setPayMissionNight(false);
                MissionSession.getInstance().setPayChapter(mChapterBean);
                AppStateUtils.getInstance().setPayMissionWaitingPageSource(0);
                // Always starts a test at the first level that is neither completed nor a folder,
                // or at 0 when none is found.
                openLevel(true, mChapterBean, mLevelList, findFirstUncompletedIndex());
            }
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Order matters: refreshData needs the adapter and views that initView creates.
        view = inflater.inflate(R.layout.fragment_long_term_bank, container, false);
        initView();
        refreshData();
        return view;
    }

    private void refreshData() {
        // Page not initialized - cannot be refreshed
        if (mPlanActivity == null || view == null || mChapterBean == null || mMapBean == null) {
            return;
        }

        if (mLevelList != null) {
            mLevelList.clear();
        }

        // Unlock state of this task
        isUnlocked = mChapterBean.isUnlock();

        // Save chapter progress and update on map page
        taskCompletedProgress = mChapterBean.getTaskCompletedProgress();
        // Writes this chapter's progress into the shared map bean, so the map holds the value of
        // the most recently refreshed chapter.
        mMapBean.setCompleteTask(taskCompletedProgress);

        // Show the unlock dialog when the task became unlocked since the last refresh
        boolean shouldShowUnlockAnim = hasUpdatedData && !mPlanActivity.restartRequested && !wasUnlocked
                && isUnlocked && taskCompletedProgress != 2;
        if (shouldShowUnlockAnim) {
            // Errors while showing the dialog are printed and the refresh continues.
            try {
                YQChapterUnlockDialog unlockDialog = YQChapterUnlockDialog.newInstance();
                unlockDialog.setChapterName(mChapterBean.getName())
                        .showDirect(getFragmentManager());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Save the unlocked information of this task
        wasUnlocked = isUnlocked;

        // The chapter's list replaces the one cleared above; the adapter and click handlers use
        // this list from here on.
        mLevelList = mChapterBean.getLevelList();
        mQuestionAdapter.setLevelManyType(mChapterBean.isLevelManyType()); // set type
        mQuestionAdapter.setNewData(mLevelList);
        unlockType = mChapterBean.getUnlockType();

        // Refresh data at the end
        updateStatusViews();

        List<YQChapter> chapterBeans = mPlanActivity.chapters;
        // Last task refreshed: reset the activity flag.
        if (chapterBeans != null && chapterBeans.size() == taskIndex + 1) {
            mPlanActivity.restartRequested = false;
        }
    }

    private void openLevelDetail(final boolean startTest, final YQChapter bean,
                                 final List<YQLevel> levelList, final int position) {
        try {
            if (mQuestionAdapter != null) {
                // Clears the adapter highlight first; it is set again only when a test page is
                // opened.
                mQuestionAdapter.setAnimationLevelId(-1);
            }
            // A negative position opens nothing; only the destroy event is posted.
            if (position < 0) {
                EventPoster.getInstance().postDestroyActivity();
                return;
            }

            int mapHaveBuy = 0;
            if (mMapBean.getBought() == 1) {
                mapHaveBuy = 1;
            }
            boolean addMapByVip = mMapBean.isVipAddedNoBought();
            // Remembers the mission id under a per-user key when the mission is bought or added
            // through VIP.
            if (mapHaveBuy != 0 || addMapByVip) {
                // mission bought or added through VIP
                LocalStore.getInstance().putInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), mapId);
            }

            // Because && binds tighter than ||, type 10 always gives false; otherwise false needs
            // no redo and completed status 1 or 3. Example: redoing a status 1 level of type 2
            // gives true, not redoing a status 3 level gives false.
            boolean isReviewAgain = true;
            if (!isRedoing && (levelList.get(position).getCompletedStatus() == 1
                    || levelList.get(position).getCompletedStatus() == 3)
                    || levelList.get(position).getType() == 10) {
                isReviewAgain = false;
            }

            // Whether the level has already been answered
            boolean hasAnswered = false;
            // Progress entries match by real level id compared as a string, and only status 1
            // counts as answered.
            for (YQUserQuestionProgressBean progressBean : mMapBean.getQuestionBankProgressBean().getProgress()) {
                if (progressBean.getRealLevelId().equals(String.valueOf(levelList.get(position).getRealLevelId()))
                        && progressBean.getStatus() == 1) {
                    hasAnswered = true;
                    break;
                }
            }
            if (levelList.get(position).getAnsweredCount() > 0) {
                hasAnswered = true;
            }

            // Resets the stored chapter id before either route is taken.
            AppStateUtils.getInstance().setCurrentPayMissionRealChapterId(0);

            // The waiting page is only for a first attempt at a test that is not a redo; result
            // code 10000 returns to the plan activity.
            if (!hasAnswered && startTest && !isRedoing) {
                // not answered yet: open the waiting page first
                MissionSession.getInstance().setPayPosition(position);
                MissionSession.getInstance().setMapLevelPage(0);
                // Exam source is reset to 0 only for level type 10.
                if (levelList.get(position).getLevelType() == 10) {
                    MissionSession.getInstance().setExamSource(0);
                }
                EventPoster.getInstance().postDestroyActivity();
                ARouter.getInstance().build("/detail/exam_wait_page")
                        .withInt("FROM_TYPE", 23)
                        .withInt("MISSION_ID", mapId)
                        .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                        .withString("TITLE_NAME", mMapBean.getName())
                        .withInt("REAL_CHAPTER_ID", bean.getRealChapterId())
                        .withString("CHAPTER_NAME", bean.getName())
                        .withLong("REFUND_DATE", bean.getRefundDate())
                        .withInt("REAL_LEVEL_ID", levelList.get(position).getRealLevelId())
                        .withString("LEVEL_NAME", levelList.get(position).getName())
                        .withBoolean("INTENT_IS_COMPLETED", levelList.get(position).getCompletedStatus() == 1)
                        .withInt("INTENT_IS_REVIEW_AGAIN", isReviewAgain ? 1 : 0)
                        .withInt("INTENT_TOTAL_LEVEL_COUNT", bean.getLevels().size())
                        .withInt("INTENT_CLICK_POSITION", position)
                        .withInt("CURRENT_INDEX", getLevelIndexInChapter(position, bean, levelList))
                        .withLong("START_TIME", mMapBean.getStartTime())
                        .withParcelable("INTENT_MATADATA", mMapBean.getMetaData())
                        .withParcelableArrayList("INTENT_LEVEL_LIST", (ArrayList<YQLevel>) levelList)
                        .withBoolean("INTENT_IS_LAST", isLastChapter(mMapBean.getChapterData().indexOf(bean)))
                        .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                        .navigation(mPlanActivity, 10000);
                // Cleared here because no fetch follows on this path.
                isRedoing = false;
                return;
            }

            dismissProgress();
            // All other cases fetch the level detail, with the review flag sent as 1 or 0.
            Injection.provideLessonRepository().userGetImmerseExerciseLevel(mapId,
                    levelList.get(position).getRealLevelId(),
                    isReviewAgain ? 1 : 0,
                    new YQICourseCallback<YQPayMissionData>() {
                        @Override
                        public void onSuccess(YQPayMissionData learningPlanLevelDetails) {
                            dismissLoading();
                            EventPoster.getInstance().postDestroyActivity();
                            // The map or chapter can be null by the time the callback runs; then
                            // nothing is routed.
                            if (mMapBean == null || bean == null) {
                                return;
                            }
                            isRedoing = false;
                            MissionSession.getInstance().setCurrentMap(mMapBean);
                            MissionSession.getInstance().setPayPosition(position);
                            userQuestions = learningPlanLevelDetails.getQuestions();
                            // Result path: server-side progress is copied onto questions with the
                            // same id before the result page opens.
                            if (!startTest) {
                                // fill in the answers stored on the server and show the result
                                if (!learningPlanLevelDetails.getProgress().isEmpty()) {
                                    for (YQQuestionMapProgress mapProgress : learningPlanLevelDetails.getProgress()) {
                                        for (YQQuestion question : learningPlanLevelDetails.getQuestions()) {
                                            if (mapProgress.getQid() == question.getId()) {
                                                question.setUserAnswer(mapProgress.getAnswer());
                                                // Correctness is parsed as an int and elapsed time
                                                // as a float truncated to long, so "12.7" becomes
                                                // 12.
                                                question.setCorrect(Integer.parseInt(mapProgress.getCorrect()));
                                                question.setAnswerTime((long) Float.parseFloat(mapProgress.getElapsedTime()));
                                                if (question.isSubjective()) {
                                                    // Subjective questions also get the long answer and
                                                    // their image paths wrapped as LocalMedia.
                                                    question.getUser_answer().setLongAnswer(mapProgress.getLongAnswer());
                                                    List<LocalMedia> selectPictures = new ArrayList<>();

                                                    List<String> imgs = mapProgress.getMetadata().getImgs();
                                                    for (int i = 0; i < imgs.size(); i++) {
                                                        LocalMedia media = new LocalMedia();
                                                        media.setAndroidQToPath(imgs.get(i));
                                                        selectPictures.add(media);
                                                    }
                                                    question.getUser_answer().setSelectPhoto(selectPictures);
                                                }
                                            }
                                        }
                                    }
                                }

                                MissionSession.getInstance().setQuestions(learningPlanLevelDetails.getQuestions());
                                // The result page reads name and id from mLevelBean and uses
                                // position only for the chapter index.
                                showLevelResult(position, learningPlanLevelDetails.getExam());
                            } else {
                                // Test path: server questions go to the session first, then local
                                // answers are merged in and the merged list is stored again.
                                MissionSession.getInstance().setQuestions(learningPlanLevelDetails.getQuestions());
                                // merge the locally saved answers
                                List<YQQuestion> questionList =
                                        questionRepository.getPendingQuestions(mapId,
                                                bean.getRealChapterId(),
                                                levelList.get(position).getRealLevelId());
                                // Matching ids take answer, correctness, time and timeout from the
                                // local cache, overwriting the server values.
                                if (!questionList.isEmpty()) {
                                    for (YQQuestion cachedQuestion : questionList) {
                                        for (YQQuestion question : learningPlanLevelDetails.getQuestions()) {
                                            if (cachedQuestion.getId() == question.getId()) {
                                                question.setUserAnswer(cachedQuestion.getUserAnswer());
                                                question.setCorrect(cachedQuestion.getCorrect());
                                                question.setAnswerTime(cachedQuestion.getAnswerTime());
                                                question.getUser_answer().setTimeout(cachedQuestion.getUser_answer().getTimeout());
                                            }
                                        }
                                    }
                                }
                                for (YQQuestion question : learningPlanLevelDetails.getQuestions()) {
                                    if (question.isSubjective()) {
                                        // Every subjective question then loads its saved answer
                                        // from the answer store with argument 3.
                                        questionCache.loadAnswerWithoutUpload(question.getId(), 3, question);
                                    }
                                }

                                MissionSession.getInstance().setQuestions(learningPlanLevelDetails.getQuestions());
                                if (mQuestionAdapter != null) {
                                    // Highlights the opened level in the adapter until the next
                                    // call resets it to -1.
                                    mQuestionAdapter.setAnimationLevelId(levelList.get(position).getRealLevelId());
                                }

                                ARouter.getInstance().build("/detail/pay_mission_test")
                                        .withInt("FROM_TYPE", 23)
                                        .withInt("MISSION_ID", mapId)
                                        .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                                        .withString("TITLE_NAME", mMapBean.getName())
                                        .withInt("REAL_CHAPTER_ID", bean.getRealChapterId())
                                        .withString("CHAPTER_NAME", bean.getName())
                                        .withLong("REFUND_DATE", bean.getRefundDate())
                                        .withInt("REAL_LEVEL_ID", levelList.get(position).getRealLevelId())
                                        .withString("LEVEL_NAME", levelList.get(position).getName())
                                        .withBoolean("INTENT_IS_COMPLETED", levelList.get(position).getCompletedStatus()
                                                == 1)
                                        .withInt("INTENT_TOTAL_LEVEL_COUNT", bean.getLevels().size())
                                        .withInt("CURRENT_INDEX", getLevelIndexInChapter(position, bean, levelList))
                                        .withLong("START_TIME", mMapBean.getStartTime())
                                        .withParcelable("INTENT_MATADATA", mMapBean.getMetaData())
                                        .withParcelable("INTENT_EXAM_LEVEL_DETAILS", learningPlanLevelDetails.getExam())
                                        .withBoolean("INTENT_IS_LAST", isLastChapter(mMapBean.getChapterData().indexOf(bean)))
                                        .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                                        .navigation(mPlanActivity, 10000);
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            // On failure the destroy event is posted before the error is shown and
                            // loading is dismissed.
                            EventPoster.getInstance().postDestroyActivity();
                            handleError(error);
                            dismissLoading();
                        }
                    });
        } catch (Exception e) {
            // This catch covers only the synchronous part; exceptions thrown inside the callbacks
            // are not caught here.
            e.printStackTrace();
        }
    }

    private void showLevelResult(int position, YQExam exam) {
        try {
            if (mMapBean == null || mChapterBean == null || mLevelBean == null) {
                return;
            }

            boolean isLast = false;
            // For a finished chapter, isLast is true when every chapter is finished; with 3
            // chapters all at progress 2 even the first reports last, but one unfinished chapter
            // falls back to this chapter's position.
            if (taskCompletedProgress == 2) { // task finished
                isLast = true;
                for (YQChapter chapterBean : mMapBean.getChapterData()) {
                    if (chapterBean.getTaskCompletedProgress() != 2) {
                        isLast = isLastChapter(mMapBean.getChapterData().indexOf(mChapterBean));
                        break;
                    }
                }
            } else { // task unfinished
                isLast = isLastChapter(mMapBean.getChapterData().indexOf(mChapterBean));
            }
            if (mQuestionAdapter != null) {
                mQuestionAdapter.setAnimationLevelId(-1);
            }
            // Routed through getActivity(), with request code 10000 like the other level pages.
            ARouter.getInstance().build("/detail/pay_mission_test_result")
                    .withInt("MISSION_ID", mapId)
                    .withInt("REAL_CHAPTER_ID", mChapterBean.getRealChapterId())
                    .withInt("REAL_LEVEL_ID", mLevelBean.getRealLevelId())
                    .withInt("INTENT_TOTAL_LEVEL_COUNT", mChapterBean.getLevels().size())
                    .withInt("CURRENT_INDEX", getLevelIndexInChapter(position, mChapterBean, mLevelList))
                    .withLong("REFUND_DATE", mChapterBean.getRefundDate())
                    .withString("MISSION_NAME", mChapterBean.getMapName())
                    .withString("CHAPTER_NAME", mChapterBean.getName())
                    .withString("LEVEL_NAME", mLevelBean.getName())
                    .withParcelable("INTENT_EXAM_LEVEL_DETAILS", exam)
                    .withBoolean("INTENT_IS_LAST", isLast)
                    .navigation(getActivity(), 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLevelClick(int position) {
        try {
            // Checks run in order: fast click, network, VIP expiry, folder, then unlock; only
            // after all of them is the position recorded and the level opened.
            if (mPlanActivity.checkFastClick()) {
                mPlanActivity.setPageIndex(R.string.fast_text);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                showToastMessage(getResources().getString(R.string.connect_fail_toast));
                return;
            }
            if (mMapBean != null && mMapBean.isAddMapByVipExpirationEnd()) {
                mPlanActivity.showVipExpiredDialog();
                return;
            }

            // A stale position throws IndexOutOfBoundsException, which the catch below prints
            // without opening anything.
            mLevelBean = mLevelList.get(position);
            if (mLevelBean == null) {
                return;
            }
            if (mLevelBean.isFolderType()) {
                return;
            }

            // A true result means the level is blocked and a hint has already been shown.
            if (checkLevelUnlocked()) {
                return;
            }

            clickPosition = position;

            // answers of this level saved locally
            List<YQQuestion> questionList =
                    questionRepository.getPendingQuestions(mapId, mChapterBean.getRealChapterId(),
                            mLevelBean.getRealLevelId());

            MissionSession.getInstance().setPayMissionNight(false);
            // The result path needs completed status 1 and an empty pending list; a completed
            // level with two pending local answers, or a null list, takes the test path so those
            // answers are resumed.
            if (mLevelBean.getCompletedStatus() == 1 &&
                    questionList != null && questionList.isEmpty()) {
                // completed with nothing pending locally - show the result
                MissionSession.getInstance().setPayChapter(mChapterBean);
                AppStateUtils.getInstance().setPayMissionWaitingPageSource(1);
                openLevel(false, mChapterBean, mLevelList, position);
            } else {
                MissionSession.getInstance().setPayChapter(mChapterBean);
                AppStateUtils.getInstance().setPayMissionWaitingPageSource(0);
                openLevel(true, mChapterBean, mLevelList, position);
            }

            // A list click also clears collect mode once routing has started.
            clearPlanEntryFlag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLevel(final boolean startTest, final YQChapter bean,
                           final List<YQLevel> levelList, final int position) {
        // A single indirection so that every internal route goes through enterLevel.
        enterLevel(startTest, bean, levelList, position);
    }

    /**
     * Updates the sort time of the mission, then opens the level through
     * [openLevelDetail].
     */
    public void enterLevel(final boolean startTest, final YQChapter bean,
                           final List<YQLevel> levelList, final int position) {
        // The trial flag is true when the mission is neither bought nor added through VIP; it is
        // sent with the sort-time update and, on success, also marks the map as trial.
        boolean isVip = mMapBean.isVipAddedNoBought();
        Injection.provideMapsRepository().userUpdateSortTime(mapId, mMapBean.getBought() != 1 && !isVip,
                new YQMapsDataSource.TrialStatusMapCallback() {
                    @Override
                    public void onSuccess() {
                        if (mMapBean.getBought() != 1 && !isVip) {
                            mMapBean.setIsTrial(1);
                        }
                        // The level opens only after a successful update; a failed update opens
                        // nothing.
                        openLevelDetail(startTest, bean, levelList, position);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
    }

    /**
     * Find the index of the first uncompleted level in this chapter, used as the
     * start position.
     */
    private int findFirstUncompletedIndex() {
        // Example: statuses [1, folder, 0, 0] return 2; when every level is completed or a folder,
        // 0 is returned.
        int selectedIndex = 0;
        for (int i = 0; i < mLevelList.size(); i++) {
            boolean isFolder = mLevelList.get(i).isFolderType();
            if (mLevelList.get(i).getCompletedStatus() == 1 || isFolder) {
                continue;
            }
            selectedIndex = i;
            break;
        }
        return selectedIndex;
    }

    /**
     * When the chapter is locked and has a previous chapter, mRlUnlock is shown with a hint and
     * the method returns; a locked first chapter falls through to the same layout as an unlocked
     * one.
     */
    private void updateStatusViews() {
        // Check whether show the blocked layout
        if (!isUnlocked) {
            mRlLock.setVisibility(View.GONE);
            mRlUnlock.setVisibility(View.VISIBLE);
            if (mMapBean != null && mChapterBean != null) {
                int i = mMapBean.getChapterData().indexOf(mChapterBean);
                if (i > 0) {
                    // The hint depends on whether the previous task is unlocked
                    YQChapter dataBean = mMapBean.getChapterData().get(i - 1);
                    dataBean.getUnlockType();
                    // The hint depends on whether the previous chapter is unlocked and on
                    // unlockType; types 1 and 3 share one text in both cases.
                    if (dataBean.isUnlock()) {
                        if (unlockType == 0) {
                            String tomorrowStart = TimeUtils.getInstance().getTomorrowStart();
                            String currentTime = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
                            // Hours from the current server time to tomorrow's start fill the hint
                            // for type 0 and any type other than 1 or 3.
                            long momentumHour = TimeUtils.getInstance().hoursBetween(tomorrowStart, currentTime);
                            mTvUnlock.setText(getString(R.string.before_lock_have_unlock1, String.valueOf(momentumHour)));
                        } else if (unlockType == 1) {
                            mTvUnlock.setText(getString(R.string.before_lock_have_unlock3));
                        } else if (unlockType == 3) {
                            mTvUnlock.setText(getString(R.string.before_lock_have_unlock3));
                        } else {
                            String tomorrowStart = TimeUtils.getInstance().getTomorrowStart();
                            String currentTime = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
                            long momentumHour = TimeUtils.getInstance().hoursBetween(tomorrowStart, currentTime);
                            mTvUnlock.setText(getString(R.string.before_lock_have_unlock2, String.valueOf(momentumHour)));
                        }
                    } else {
                        if (unlockType == 0) {
                            mTvUnlock.setText(getString(R.string.before_unlock_have_unlock1));
                        } else if (unlockType == 1) {
                            mTvUnlock.setText(getString(R.string.before_lock_have_unlock3));
                        } else if (unlockType == 3) {
                            mTvUnlock.setText(getString(R.string.before_lock_have_unlock3));
                        } else {
                            mTvUnlock.setText(getString(R.string.before_unlock_have_unlock2));
                        }
                    }
                    return;
                }
            }
        }
        // Reached when unlocked, or when locked without a previous chapter.
        mRlLock.setVisibility(View.VISIBLE);
        mRlUnlock.setVisibility(View.GONE);

        // Update progress status of this task
        if (taskCompletedProgress == 2) {
            mStatusTextView.setText(R.string.finished);
        } else if (taskCompletedProgress == 1) {
            mStatusTextView.setText(R.string.recite_task_process);
        } else {
            // For progress other than 1 or 2, the first task shows the in-progress text and later
            // tasks the other text.
            if (taskIndex == 0) {
                mStatusTextView.setText(R.string.recite_task_process);
            } else {
                mStatusTextView.setText(R.string.bank_unlock);
            }
        }

        int completedCount = mChapterBean.getCompleteQuestionCount();
        int totalCount = mChapterBean.getChapterQuestionTotalCount();

        if (!TextUtils.isEmpty(mChapterBean.getName())) {
            mChapterNameTextView.setText(mChapterBean.getName());
        }

        // The start layout needs a first refresh in collect mode, a bought mission, an unlocked
        // chapter and no completed questions.
        if (!hasUpdatedData && collectMode && mMapBean.getBought() == 1
                && isUnlocked && completedCount <= 0) {
            mDataLayout.setVisibility(View.GONE);
            mPracticeGoOnTextView.setVisibility(View.GONE);
            mRlStartPractice.setVisibility(View.VISIBLE);

            playStartAnimation();

            // If unlocked by time and it's not the first task, show as started
            // Even if there are no practice information
            if (unlockType == 0 && taskIndex != 0) {
                mDataLayout.setVisibility(View.VISIBLE);
                mPracticeGoOnTextView.setVisibility(View.VISIBLE);
                mRlStartPractice.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the data layout shows; the continue button appears only for an unlocked
            // chapter.
            mDataLayout.setVisibility(View.VISIBLE);
            mRlStartPractice.setVisibility(View.GONE);

            if (isUnlocked) {
                updateContinueButton();
                // The resolved attribute depends on the unlock state and is stored in typedValue.
                mPlanActivity.getTheme().resolveAttribute(R.attr.color_ff8c44_a0a0a0, typedValue, true);
            } else {
                mPracticeGoOnTextView.setVisibility(View.GONE);
                mPlanActivity.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true);
            }
        }
    }

    /**
     * Each call adds a new attach listener, so the animation runs when the image is next attached
     * to the window, not at once if it is already attached.
     */
    private void playStartAnimation() {
        if (mPlanActivity == null) {
            return;
        }
        // start animation
        final Animation animation = AnimationUtils.loadAnimation(mPlanActivity,
                R.anim.anim_short_video_light);
        View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // start animation when view is attached to window
                mImStartAnim.startAnimation(animation);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        // add listener to view
        mImStartAnim.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * Update the continue practice button based on the status of this task.
     */
    private void updateContinueButton() {
        // If the entire task has been completed, hide the button and show the complete mark.
        mPracticeGoOnTextView.setVisibility(View.VISIBLE);
        // The button is made visible first and then hidden again only for a finished task, which
        // also shows the complete mark.
        if (taskCompletedProgress == 2) {
            mPracticeGoOnTextView.setVisibility(View.GONE);
            mImTaskComplete.setVisibility(View.VISIBLE);
        } else if (taskCompletedProgress == 1) {
            mPracticeGoOnTextView.setText(R.string.continue_exercise);
        } else {
            mPracticeGoOnTextView.setText(R.string.start_practice);
        }
    }

    /**
     * Shows why the clicked level can't be opened yet.
     *
     * @return true when the level is blocked and a hint was shown.
     */
    private boolean checkLevelUnlocked() {
        // ensure mMapBean is valid
        if (mMapBean == null) {
            // Without a map bean, the level is treated as not blocked.
            return false;
        }
        boolean mapHaveBuy = false;
        if (mMapBean.getBought() == 1) {
            mapHaveBuy = true;
        }
        boolean addMapByVip = mMapBean.isVipAddedNoBought();

        // trial available for a mission that is not bought
        boolean enableTrial = false;
        // Unlike showBuyHintIfLocked, a VIP-added mission can have trial enabled here, but the
        // branch below never reads it for that case.
        if (!mapHaveBuy && mMapBean.getTrialDays() > 0) {
            enableTrial = true;
        }
        YQProgressInMap progresses = mMapBean.getProgress();
        int trialDays = mMapBean.getTrialDays(); // trial days
        int finishedNumber = progresses.getFinishedChapterCount(); // number of finished tasks
        // Bought or VIP-added: any level with a non-zero completed status opens; otherwise a hint
        // is chosen by unlock type and the level stays blocked.
        if (mapHaveBuy || addMapByVip) {
            // mission bought or added through VIP
            if (mLevelBean.getCompletedStatus() != 0) {
                return false;
            }

            if (mChapterBean.getUnlockType() == 0) {
                // unlock by time
                if (!isUnlocked) {
                    showSnackbarMessage("本任务" +
                            TimeUtils.getInstance().formatChineseDateShort(mChapterBean.getUnlockTime())
                            + "0点解锁，" + "请耐心等待～");
                } else {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                }
            } else if (mChapterBean.getUnlockType() == 1) {
                if (isUnlocked) {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                } else {
                    showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                }
            } else if (mChapterBean.getUnlockType() != 3) {
                if (!isUnlocked) {
                    // An unlock time today or later gives the previous-task hint; an earlier one
                    // gives the dated hint.
                    boolean isToday = TimeUtils.getInstance().isSameDayAsNowUnlock(mChapterBean.getUnlockTime());
                    boolean isTomorrow = TimeUtils.getInstance().isUnlockAfterToday(mChapterBean.getUnlockTime());
                    if (isToday || isTomorrow) {
                        showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                    } else {
                        showSnackbarMessage("本任务" +
                                TimeUtils.getInstance().formatChineseDateShort(mChapterBean.getUnlockTime())
                                + "0点解锁，" + "请耐心等待～");
                    }
                } else {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                }
            }
            return true;
        } else {
            // mission is not bought
            boolean trialExpired = enableTrial && taskIndex >= trialDays;
            // Without a trial, a purchase hint is shown and the level is blocked whatever its
            // status.
            if (!enableTrial) {
                showSnackbar(R.string.you_can_learn_after_you_buy);
                return true;
            }
            // Within the trial, a level that has any completed status still opens.
            if (mLevelBean.getCompletedStatus() != 0) {
                return false;
            }

            if (mChapterBean.getUnlockType() == 0) {
                // unlock by time
                if (!isUnlocked) {
                    if (trialExpired) {
                        showSnackbar(R.string.please_purchase_the_plan_first);
                    } else {
                        showSnackbarMessage("本任务" +
                                TimeUtils.getInstance().formatChineseDateShort(mChapterBean.getUnlockTime())
                                + "0点解锁，" + "请耐心等待～");
                    }
                } else {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                }
            } else if (mChapterBean.getUnlockType() == 1 || mChapterBean.getUnlockType() == 3) {
                if (isUnlocked) {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                } else if (trialExpired) {
                    showSnackbar(R.string.please_purchase_the_plan_first);
                } else {
                    showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                }
            } else {
                if (!isUnlocked) {
                    boolean isToday = TimeUtils.getInstance().isSameDayAsNowUnlock(mChapterBean.getUnlockTime());
                    boolean isTomorrow = TimeUtils.getInstance().isUnlockAfterToday(mChapterBean.getUnlockTime());
                    if (trialExpired) {
                        showSnackbar(R.string.please_purchase_the_plan_first);
                    } else if (isToday || isTomorrow) {
                        showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                    } else {
                        showSnackbarMessage("本任务" +
                                TimeUtils.getInstance().formatChineseDateShort(mChapterBean.getUnlockTime())
                                + "0点解锁，" + "请耐心等待～");
                    }
                } else {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                }
            }
            return true;
        }
    }

    /**
     * Only a mission that is neither bought nor added through VIP can block videos: with 0 trial
     * days every task is blocked, and with 2 trial days taskIndex 1 plays while taskIndex 2 is
     * blocked.
     */
    private boolean showBuyHintIfLocked() {
        if (mMapBean == null) {
            return false;
        }
        boolean mapHaveBuy = false;
        if (mMapBean.getBought() == 1) {
            mapHaveBuy = true;
        }
        boolean addMapByVip = mMapBean.isVipAddedNoBought();

        int trialDays = mMapBean.getTrialDays();
        boolean enableTrial = false;
        if (!mapHaveBuy && !addMapByVip && mMapBean.getTrialDays() > 0) {
            // trial available for a mission that is not bought
            enableTrial = true;
        }

        if (!mapHaveBuy && !addMapByVip) {
            boolean trialExpired = enableTrial && taskIndex >= trialDays;
            if (!enableTrial || trialExpired) {
                showSnackbarMessage("购买后才可观看哦~");
                return true;
            }
        }
        return false;
    }

    public boolean isLastChapter(int index) {
        // True when index + 1 is beyond the last index; with 5 chapters, 4 is last and 3 is not,
        // and -1 counts as last only for an empty list.
        return mMapBean.getChapterData().size() - 1 < index + 1;
    }

    public boolean isLastLevel(List<YQLevel> levelList, int index) {
        // Same rule for levels: with 5 levels, index 4 is last and index 3 is not.
        return levelList.size() - 1 < index + 1;
    }

    /**
     * Get the index of a level in the chapter's sorted level list.
     *
     * @param position  Current index inside [levelList].
     * @param bean      Chapter.
     * @param levelList Levels of the chapter.
     * @return Index.
     */
    private int getLevelIndexInChapter(int position, YQChapter bean, List<YQLevel> levelList) {
        // Looks the level up by equals in the chapter's sorted list; -1 if it is not there.
        return bean.getSortNoTypeLevelList().indexOf(levelList.get(position));
    }

    /**
     * Turns off collect mode here and on the activity, then refreshes the views.
     */
    public void clearPlanEntryFlag() {
        // Runs only while collect mode is on, so repeated calls do nothing.
        if (mPlanActivity == null) return;
        if (collectMode) {
            collectMode = false;
            mPlanActivity.collectMode = false;
            // The activity refreshes first, then this fragment's header is recomputed without
            // collect mode.
            mPlanActivity.refreshProgressUi();
            updateStatusViews();
        }
    }

    /**
     * Opens the last opened level again.
     */
    public void retryCurrentLevel() {
        // Must be set before openLevel, because openLevelDetail reads it only after the
        // asynchronous sort-time update succeeds.
        isRedoing = true;
        YQChapter chapter = MissionSession.getInstance().getPayChapter();
        List<YQLevel> levelList = mLevelList;
        // The saved pay chapter can belong to another fragment's chapter, for example after
        // openNextLevel moved on. In that case its own level list is used, because the pay
        // position indexes that list and not mLevelList.
        openLevel(true, chapter,
                chapter != null && chapter.getId() != mChapterBean.getId() ? chapter.getLevelList() : levelList,
                MissionSession.getInstance().getPayPosition());
    }

    /**
     * Opens the level after the last opened one, moving to the next chapter when needed.
     */
    public void openNextLevel() {
        try {
            // Both values come from the session, written by the last openLevel route or by this
            // method.
            int position = MissionSession.getInstance().getPayPosition();
            YQChapter chapter = MissionSession.getInstance().getPayChapter();
            // && binds tighter than ||, so this moves on to the next chapter when there is no pay
            // chapter, the position is the last level, or the next level is last and of type 80,
            // 90, 100 or 110; with 5 levels and level 4 of type 90, position 3 moves on.
            if (chapter == null || isLastLevel(chapter.getLevelList(), position)
                    || isLastLevel(chapter.getLevelList(), position + 1)
                    && (chapter.getLevelList().get(position + 1).getType() == 80
                    || chapter.getLevelList().get(position + 1).getType() == 90
                    || chapter.getLevelList().get(position + 1).getType() == 100
                    || chapter.getLevelList().get(position + 1).getType() == 110)) {
                // Without a saved pay chapter, this fragment's own chapter is used as the starting
                // point.
                YQChapter currentChapter = mChapterBean;
                if (chapter == null) {
                    chapter = currentChapter;
                }
                // Chapters match by real chapter id; when none matches, -1 stays and the code
                // below opens the first chapter of the map.
                int chapterIndex = -1;
                for (int i = 0; i < mMapBean.getChapterData().size(); i++) {
                    if (mMapBean.getChapterData().get(i).getRealChapterId() == chapter.getRealChapterId()) {
                        chapterIndex = i;
                        break;
                    }
                }
                // On the last chapter nothing opens.
                if (!isLastChapter(chapterIndex)) {
                    YQChapter nextChapter = mMapBean.getChapterData().get(chapterIndex + 1);
                    MissionSession.getInstance().setPayChapter(nextChapter);
                    AppStateUtils.getInstance().setPayMissionWaitingPageSource(1);
                    // skip a leading level of these types
                    int nextPosition = nextChapter.getLevelList().get(0).getType() == 80
                            || nextChapter.getLevelList().get(0).getType() == 90
                            || nextChapter.getLevelList().get(0).getType() == 100
                            || nextChapter.getLevelList().get(0).getType() == 110 ? 1 : 0;
                    openLevel(true, nextChapter, nextChapter.getLevelList(), nextPosition);
                }
                return;
            }
            int nextIndex = position + 1;
            // Skips one following level of these types; two such levels in a row still land on the
            // second.
            int nextPosition = chapter.getLevelList().get(nextIndex).getType() == 80
                    || chapter.getLevelList().get(nextIndex).getType() == 90
                    || chapter.getLevelList().get(nextIndex).getType() == 100
                    || chapter.getLevelList().get(nextIndex).getType() == 110 ? nextIndex + 1 : nextIndex;
            AppStateUtils.getInstance().setPayMissionWaitingPageSource(1);
            openLevel(true, chapter, chapter.getLevelList(), nextPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickLevel(int position) {
        // External callers are recorded as click source 2 and then go through the same checks as
        // list clicks.
        clickSource = 2;
        handleLevelClick(position);
    }

    public void updateData(YQMap mapBean, YQChapter chapterBean) {
        mMapBean = mapBean;
        mChapterBean = chapterBean;
        // Marks that data came from the activity, which enables the unlock dialog in refreshData.
        hasUpdatedData = true;
        refreshData();
    }
}
