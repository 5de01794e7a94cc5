/*
 * Shows one chapter of a question-bank study map as a page of the plan activity, with a tip area
 * for locked chapters, a start-practice area, progress counters and the chapter's level list.
 * refreshData copies the chapter's unlock and progress fields into this fragment and fills the
 * adapter, then refreshLockState decides which area is visible. Level clicks, the two practice
 * buttons and the adapter's rank and video callbacks first pass checks on VIP expiry, purchase and
 * access, and most level paths end in openLevel. openLevel updates the map's sort time on the
 * server, then either routes to an exam wait page or fetches the level's questions, merges saved
 * answers into them, stores them in the MissionSession singleton and routes to the test or result
 * screen. The session's pay chapter and pay position link this fragment to later calls such as
 * resumeLearning and openNextLevel.
 */
package com.zalravia.map.plan;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the level list's item-click listener and as the click listener of the start and
 * continue buttons; onAttach casts the host context to YQQuestionBankPlanActivity, whose flags,
 * dialogs and fast-click check most handlers read directly.
 */
public class YQQuestionBankTaskFragment extends YQNoRecreateFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Keys of the argument bundle that newInstance fills and onCreate reads back.
     */
    private static final String MAP_ID_KEY = "TASK_MAP_ID";
    private static final String TASK_INDEX_KEY = "TASK_INDEX";
    private static final String MAP_BEAN_KEY = "TASK_MAP_BEAN";
    private static final String CHAPTER_BEAN_KEY = "TASK_CHAPTER_BEAN";
    /**
     * Host set in onAttach; it supplies the guide and unlock-dialog flags, the fast-click check
     * and the dialogs shown when a click is stopped.
     */
    private YQQuestionBankPlanActivity planActivity;
    private View rootView;

    /**
     * Filled in onCreate from the MissionSession current map rather than from the arguments, and
     * replaced by bindData; refreshData does nothing while it or chapterBean is null.
     */
    private YQMap map = null;
    private YQChapter chapterBean = null;

    /**
     * Unlock type of the chapter, copied in refreshData; the values 0, 1 and 3 and all other
     * values take separate branches in refreshLockState and checkLevelAccess.
     */
    private int unlockType;
    private boolean isUnlocked;
    /**
     * Chapter task progress copied in refreshData; the value 2 counts as finished in the
     * unlock-dialog check and in openExamResult.
     */
    private int completedProgress;
    /**
     * Progress by level type, which updatePracticeButton maps to a button state: 2 shows the
     * complete icon, 1 the continue text, and anything else the start text.
     */
    private int completedProgressByType;
    /**
     * Questions of the last level fetched by the rank callback or by loadQuestionsAndOpen.
     */
    private ArrayList<YQQuestion> questions;
    private String examType;

    /**
     * 提示区
     */
    private RelativeLayout lockLayout;
    private RelativeLayout unlockLayout;
    private TextView unlockTipText;

    /**
     * 开始学习区
     */
    private RelativeLayout startPracticeLayout;
    private TextView startPracticeButton;
    private ImageView startAnimView;
    /**
     * 练习区
     */
    private LinearLayout dataLayout;
    private TextView answeredCountText;
    private TextView studyCountText;
    private TextView practiceGoOnButton;
    private ImageView completeIcon;

    /**
     * 级数列表区
     */
    private RecyclerView recyclerView;

    /**
     * Three labels tinted with the same theme color as the counters in refreshLockState.
     */
    private TextView colorText1, colorText2, colorText3;

    /**
     * Reassigned to the chapter's own level list in refreshData, so adapter positions index
     * straight into it; the rank, video and item handlers all read it by position.
     */
    private List<YQLevel> levelList = new ArrayList<>();
    /**
     * Map id from the arguments, sent with every repository call and route this fragment makes.
     */
    private int mapId;
    private YQQuestionBankTaskAdapter taskAdapter;
    /**
     * 是否需要刷新
     */
    private boolean pendingRefresh;
    /**
     * 之前是否解锁
     */
    private boolean wasUnlocked = false;
    /**
     * Position of this chapter page among the host's chapters; compared with the map's trial days
     * in the access checks and with the chapter list size in refreshData.
     */
    private int taskIndex;
    private int lastPosition = 0;
    /**
     * Records what started the last level open: 0 for the practice buttons, 1 for a list item, 2
     * for onLevelSelected.
     */
    private int clickSource = 0;
    /**
     * Reused holder for the theme attribute resolved in refreshLockState.
     */
    private TypedValue colorValue;
    /**
     * Loads locally saved subjective answers into fetched questions before a test opens.
     */
    private SubjectAnswerStore progressHelper;
    /**
     * Local store of pending answers per map, chapter and level, read by handleLevelClick and
     * loadQuestionsAndOpen.
     */
    private HomeworkDao questionRecords;
    /**
     * Level last clicked through handleLevelClick; checkLevelAccess and openExamResult read it,
     * and openExamResult does nothing while it is null.
     */
    private YQLevel level;
    /**
     * False until bindData runs; once true it allows the unlock dialog in refreshData and keeps
     * the start-practice area hidden.
     */
    private boolean isFirstLoad = false;
    private YQChapter pendingChapter = null;
    /**
     * Set by resumeLearning so the next load requests a repeat fetch and skips the exam wait page;
     * cleared once either route is taken.
     */
    private boolean isRetry = false;
    public boolean isSelected;
    private int lastSelectedIndex = -1;

    /**
     * Builds the page with the chapter, its index, the map id and the exam type in its arguments;
     * the map itself is not stored there but read from MissionSession in onCreate.
     */
    public static YQQuestionBankTaskFragment newInstance(int taskIndex, YQChapter itemBean, int mapId, String examType) {
        YQQuestionBankTaskFragment questionBankTaskFragment = new YQQuestionBankTaskFragment();
        Bundle args = new Bundle();
        args.putInt(MAP_ID_KEY, mapId);
        args.putInt(TASK_INDEX_KEY, taskIndex);
        args.putParcelable(CHAPTER_BEAN_KEY, itemBean);
        args.putString("INTENT_EXAM_TYPE_ARR", examType);
        questionBankTaskFragment.setArguments(args);
        return questionBankTaskFragment;
    }

    /**
     * The cast throws ClassCastException when the host is not a YQQuestionBankPlanActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        planActivity = (YQQuestionBankPlanActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mapId = getArguments().getInt(MAP_ID_KEY);
            taskIndex = getArguments().getInt(TASK_INDEX_KEY);
            chapterBean = getArguments().getParcelable(CHAPTER_BEAN_KEY);
            // Because the map comes from the session singleton, it is whatever map was current
            // when this page was created.
            map = MissionSession.getInstance().getCurrentMap();
            examType = getArguments().getString("INTENT_EXAM_TYPE_ARR");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_bank_task, container, false);
        // initView has to run before refreshData because refreshData writes to the adapter and
        // views it creates; if the map or chapter is still null here, refreshData returns and
        // bindData fills the page later.
        initView();
        refreshData();
        return rootView;
    }

    /**
     * Reopens the level at the session's pay position as a test, in the session's pay chapter.
     */
    public void resumeLearning() {
        // With isRetry set, loadQuestionsAndOpen asks for a repeat fetch and goes straight to the
        // test screen instead of the exam wait page.
        isRetry = true;
        YQChapter payChapter = MissionSession.getInstance().getPayChapter();
        List<YQLevel> levels = this.levelList;
        // When the session's pay chapter is another chapter, that chapter's level list is used,
        // so the position indexes the right list.
        if (payChapter != null && payChapter.getId() != chapterBean.getId()) {
            levels = payChapter.getLevelList();
        }
        openLevel(true, payChapter, levels, MissionSession.getInstance().getPayPosition());
    }

    /**
     * True when no chapter follows index: with 5 chapters, index 4 gives 4 < 5, true, and index 3
     * gives 4 < 4, false; an index of -1 from a failed indexOf gives false.
     */
    public boolean isLastChapter(int index) {
        return map.getChapterData().size() - 1 < index + 1;
    }

    /**
     * Same rule for a level list: with 3 levels, only an index of 2 or higher counts as last.
     */
    public boolean isLastLevel(List<YQLevel> levels, int index) {
        return levels.size() - 1 < index + 1;
    }

    /**
     * Opens the level after the session's pay position, stepping over one level of type 80, 90,
     * 100 or 110, and moves to the next chapter when the current one has nothing left to open.
     */
    public void openNextLevel() {
        try {
            int index = MissionSession.getInstance().getPayPosition();
            YQChapter chapterBean = MissionSession.getInstance().getPayChapter();
            // Stays in the chapter unless the position is its last level, or the next level is its
            // last and has one of those types; with 4 levels and pay position 1, a type 90 level
            // at 2 leads to opening level 3, while at pay position 2 a type 90 last level sends
            // control to the next chapter.
            if (chapterBean != null && !isLastLevel(chapterBean.getLevelList(), index)
                    && !(isLastLevel(chapterBean.getLevelList(), index + 1)
                    && (chapterBean.getLevelList().get(index + 1).getType() == 80 || chapterBean.getLevelList().get(index + 1).getType() == 90 || chapterBean.getLevelList().get(index + 1).getType() == 100 || chapterBean.getLevelList().get(index + 1).getType() == 110))) {
                int position = index + 1;
                int nextPosition = position;
                if (chapterBean.getLevelList().get(position).getType() == 80 || chapterBean.getLevelList().get(position).getType() == 90 || chapterBean.getLevelList().get(position).getType() == 100 || chapterBean.getLevelList().get(position).getType() == 110) {
                    nextPosition = position + 1;
                }
                AppStateUtils.getInstance().setReviewMode(1);
                openLevel(true, chapterBean, chapterBean.getLevelList(), nextPosition);
            } else {
                // Without a session pay chapter the page's own chapter is the starting point.
                if (chapterBean == null) {
                    chapterBean = this.chapterBean;
                }
                // If the chapter is not found, indexOf gives -1, isLastChapter is false and the
                // chapter at index 0 is opened.
                int chapterIndex = map.getChapterData().indexOf(chapterBean);
                if (!isLastChapter(chapterIndex)) {
                    YQChapter nextChapterBean = map.getChapterData().get(chapterIndex + 1);
                    // The next chapter becomes the session's pay chapter and opens at its first
                    // level, or its second when the first has one of the stepped-over types; after
                    // the last chapter nothing is opened.
                    MissionSession.getInstance().setPayChapter(nextChapterBean);
                    AppStateUtils.getInstance().setReviewMode(1);
                    int nextPosition = 0;
                    if (nextChapterBean.getLevelList().get(0).getType() == 80 || nextChapterBean.getLevelList().get(0).getType() == 90 || nextChapterBean.getLevelList().get(0).getType() == 100 || nextChapterBean.getLevelList().get(0).getType() == 110) {
                        nextPosition = 1;
                    }
                    openLevel(true, nextChapterBean, nextChapterBean.getLevelList(), nextPosition);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an empty level list in the next chapter, is printed and
            // nothing is opened.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, wires the practice buttons and sets up the level adapter with its rank
     * and video callbacks; returns early when no root view was inflated.
     */
    private void initView() {
        if (rootView == null) {
            return;
        }
        startPracticeLayout = rootView.findViewById(R.id.rl_bank_start_practice);
        startPracticeButton = rootView.findViewById(R.id.tv_bank_start_practice_first);
        startAnimView = rootView.findViewById(R.id.iv_bank_start_anim);

        dataLayout = rootView.findViewById(R.id.ll_bank_data);
        answeredCountText = rootView.findViewById(R.id.tv_bank_answered_question_count);
        studyCountText = rootView.findViewById(R.id.tv_bank_study_count);
        practiceGoOnButton = rootView.findViewById(R.id.tv_bank_practice_go_on);
        completeIcon = rootView.findViewById(R.id.iv_bank_task_complete);

        recyclerView = rootView.findViewById(R.id.bank_recycler_view);

        colorText1 = rootView.findViewById(R.id.tv_bank_color1);
        colorText2 = rootView.findViewById(R.id.tv_bank_color2);
        colorText3 = rootView.findViewById(R.id.tv_bank_color3);

        lockLayout = rootView.findViewById(R.id.rl_lock);
        unlockLayout = rootView.findViewById(R.id.rl_unlock);
        unlockTipText = rootView.findViewById(R.id.tv_unlock);

        colorValue = new TypedValue();


        startPracticeButton.setOnClickListener(this);
        practiceGoOnButton.setOnClickListener(this);
        if (planActivity != null) {
            // The host's guide flag is copied here, and this copy is what refreshLockState and
            // clearPendingRefresh test.
            pendingRefresh = planActivity.showStartGuide;
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        taskAdapter = new YQQuestionBankTaskAdapter();
        taskAdapter.setOptionQuestionTotalNum(planActivity.optionQuestionTotalNum);
        taskAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(taskAdapter);

        // Both helpers are created with the views so they exist before any click handler runs.
        questionRecords = new HomeworkDao();
        progressHelper = new SubjectAnswerStore();

        taskAdapter.setOnLevelRankClickListener(new YQQuestionBankTaskAdapter.OnLevelRankClickListener() {
            @Override
            public void onRankClick(final int position, final YQLevel levelBean) {
                boolean isEnd = map != null ? map.isAddMapByVipExpirationEnd() : false;
                if (isEnd) {
                    planActivity.showVipExpiredDialog();
                    return;
                }
                if (showBuyPrompt()) {
                    return;
                }
                dismissProgress();
                // The clicked position is stored as the session's pay position before the request
                // is sent.
                MissionSession.getInstance().setPayPosition(position);
                // isRepeat is 0 only for a type 9 level whose completed status is 1; every other
                // level is requested with 1.
                boolean isFirstWatch = levelBean.getType() == 9 && levelBean.getCompletedStatus() == 1;
                int isRepeat = isFirstWatch ? 0 : 1;

                Injection.provideLessonRepository().userGetImmerseExerciseLevel(mapId, levelBean.getRealLevelId(), isRepeat, new YQICourseCallback<YQPayMissionData>() {
                    @Override
                    public void onSuccess(YQPayMissionData yqPayExerciseBean) {
                        dismissLoading();
                        EventPoster.getInstance().postDestroyActivity();
                        // Without a map or chapter when the response arrives, a toast is shown
                        // instead of navigating.
                        if (map == null || chapterBean == null) {
                            showToast(R.string.error);
                            return;
                        }
                        MissionSession.getInstance().setPayChapter(chapterBean);
                        MissionSession.getInstance().setCurrentMap(map);
                        MissionSession.getInstance().setChapter(chapterBean);
                        questions = yqPayExerciseBean.getQuestions();
                        MissionSession.getInstance().setQuestions(yqPayExerciseBean.getQuestions());
                        // levelList.get(position) is evaluated when the response arrives, so it
                        // reads the list as it stands at that time.
                        ARouter.getInstance().build("/rank/level_list").withInt("MISSION_ID", mapId)
                                .withString("INTENT_FORWARD_TAG", "YQQuestionBankTaskFragment")
                                .withString("TITLE_NAME", map.getName())
                                .withInt("REAL_CHAPTER_ID", chapterBean.getRealChapterId())
                                .withString("CHAPTER_NAME", chapterBean.getName())
                                .withLong("REFUND_DATE", chapterBean.getRefundDate())
                                .withInt("REAL_LEVEL_ID", levelList.get(position).getRealLevelId())
                                .withString("LEVEL_NAME", levelList.get(position).getName())
                                .withBoolean("INTENT_IS_COMPLETED", levelList.get(position).getCompletedStatus() == 1)
                                .withInt("INTENT_TOTAL_LEVEL_COUNT", chapterBean.getLevels().size())
                                .withInt("CURRENT_INDEX", getLevelIndex(position, chapterBean, levelList))
                                .withLong("START_TIME", map.getStartTime())
                                .withParcelable("INTENT_MATADATA", map.getMetaData())
                                .withBoolean("INTENT_IS_LAST", isLastChapter(map.getChapterData().indexOf(chapterBean)))
                                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                                .withParcelable("INTENT_LEVEL_BEAN", levelBean)
                                .navigation();

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleError(error);
                    }
                });
            }
        });
        taskAdapter.setOnLevelVideoClickListener(new YQQuestionBankTaskAdapter.OnLevelVideoClickListener() {
            @Override
            public void onVideoClick(int position, ArrayList<YQMapVideo> list, boolean isFolder) {
                if (checkWatchAccess()) {
                    return;
                }
                if (isFeatureEnabled) {
                    navigateToIntercept(planActivity, 997);
                    return;
                }
                boolean isEnd = map != null ? map.isAddMapByVipExpirationEnd() : false;
                if (isEnd) {
                    planActivity.showVipExpiredDialog();
                    return;
                }
                if (showBuyPrompt()) {
                    return;
                }
                JSONObject keyJsonObject = new JSONObject();
                try {
                    keyJsonObject.put("map_id", mapId);
                    keyJsonObject.put("real_chapter_id", chapterBean != null ? chapterBean.getRealChapterId() : 0);
                    if (levelList != null && !levelList.isEmpty()) {
                        keyJsonObject.put("real_level_id", isFolder ? 0 : levelList.get(position).getRealLevelId());
                    } else {
                        keyJsonObject.put("real_level_id", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Folder items and an empty level list send 0 as the real level id.
                int realLevelId = 0;
                if (levelList != null && !levelList.isEmpty() && !isFolder) {
                    realLevelId = levelList.get(position).getRealLevelId();
                }
                // Three or more videos open the video list screen; fewer play the video at
                // position directly, which first needs a network connection.
                if (list.size() >= 3) {
                    ARouter.getInstance().build("/detail/video_list").withParcelableArrayList("INTENT_LEVEL_MAP_VIDEOS", list)
                            .withInt("REAL_LEVEL_ID", realLevelId)
                            .withInt("MISSION_ID", mapId)
                            .withInt("REAL_CHAPTER_ID", chapterBean.getRealChapterId())
                            .navigation();
                } else {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        showToast(R.string.no_network_message);
                        return;
                    }
                    YQMapVideo videoBean = list.get(position);
                    // Copies the video's fields into a YQVideoGroupBean for the player route; a
                    // video of type 0 gets driver 3, type 1 gets driver 4, and any other type
                    // keeps its own driver.
                    YQVideoGroupBean contentBean = new YQVideoGroupBean();
                    contentBean.setName(videoBean.getName());
                    contentBean.setRoomId(videoBean.getRoomId());
                    contentBean.setCoverUrl(videoBean.getCoverUrl());
                    contentBean.setPassword(videoBean.getClientPassword());
                    contentBean.setDuration(videoBean.getLength());
                    contentBean.setId(videoBean.getDataCenterId());
                    contentBean.setType(String.valueOf(videoBean.getType()));
                    if (videoBean.getType() == 0) {
                        contentBean.setDriver(3);
                    } else if (videoBean.getType() == 1) {
                        contentBean.setDriver(4);
                    } else {
                        contentBean.setDriver(videoBean.getDriver());
                    }
                    contentBean.setSdkId(videoBean.getVideoId());
                    ARouter.getInstance().build("/detail/video_list_player").withParcelable("INTENT_VIDEO_GROUP", contentBean)
                            .withInt("REAL_LEVEL_ID", realLevelId)
                            .withInt("MISSION_ID", mapId)
                            .withInt("REAL_CHAPTER_ID", chapterBean.getRealChapterId())
                            .navigation();
                }
            }
        });
    }

    /**
     * 刷新章节数据
     */
    private void refreshData() {
        // Runs from both onCreateView and bindData and returns until the host, views, chapter and
        // map are all present, so whichever call comes second fills the page.
        if (planActivity == null || rootView == null || chapterBean == null || map == null) {
            return;
        }

        if (levelList != null) {
            levelList.clear();
        }
        //是否解锁
        isUnlocked = chapterBean.isUnlock();
        //任务完成进度
        completedProgress = chapterBean.getTaskCompletedProgress();
        completedProgressByType = chapterBean.getTaskCompletedProgressByLevelType();
        // The chapter's task progress is written back to the map.
        map.setCompleteTask(completedProgress);
        if (isFirstLoad) {
            // The unlock dialog needs bindData to have run, the host not to suppress it, a change
            // from locked to unlocked since the last refresh, and progress other than 2.
            if (!planActivity.suppressUnlockDialog && !wasUnlocked && isUnlocked && completedProgress != 2) {
                try {
                    YQChapterUnlockDialog.newInstance().setChapterName(chapterBean.getName()).showDirect(getFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Stored after the dialog check so the next refresh compares against this state.
        wasUnlocked = isUnlocked;
        //级数列表
        levelList = chapterBean.getLevelList();
        // The adapter gets the chapter's list and whether it mixes level types before the lock
        // state is drawn.
        taskAdapter.setLevelManyType(chapterBean.isLevelManyType());
        taskAdapter.setNewData(levelList);
        //锁定类型
        unlockType = chapterBean.getUnlockType();
        refreshLockState();
        // When the page at the last chapter index refreshes, the host's dialog suppression is
        // cleared, so a refresh pass over all pages ends with the dialog allowed again.
        if (planActivity.chapterList != null) {
            int size = planActivity.chapterList.size();
            if (size == taskIndex + 1) {
                planActivity.suppressUnlockDialog = false;
            }
        }
    }

    /**
     * 刷新锁定状态
     */
    private void refreshLockState() {
        // A locked chapter that has a previous chapter shows unlockLayout with a tip and returns;
        // a locked first chapter, or one not found in the map, falls through to the counter view.
        if (!isUnlocked) {
            lockLayout.setVisibility(View.GONE);
            unlockLayout.setVisibility(View.VISIBLE);

            if (map != null && chapterBean != null) {
                int index = map.getChapterData().indexOf(chapterBean);
                if (index > 0) {
                    YQChapter preChapterItemBean = map.getChapterData().get(index - 1);
                    //上一任务是否已解锁
                    int preUnlockType = preChapterItemBean.getUnlockType();
                    boolean isCompleted = preChapterItemBean.isUnlock();
                    if (isCompleted) {
                        if (unlockType == 0) {
                            // Time-based tips show the hour count that TimeUtils gives between the
                            // start of tomorrow and the current server time.
                            String today = TimeUtils.getInstance().getTomorrowStart();
                            String serverTime = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
                            long hours = TimeUtils.getInstance().hoursBetween(today, serverTime);
                            unlockTipText.setText(getString(R.string.before_lock_have_unlock1, String.valueOf(hours)));
                        } else if (unlockType == 1) {
                            unlockTipText.setText(getString(R.string.before_lock_have_unlock3));
                        } else if (unlockType == 3) {
                            unlockTipText.setText(getString(R.string.before_lock_have_unlock3));
                        } else {
                            String today = TimeUtils.getInstance().getTomorrowStart();
                            String serverTime = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
                            long hours = TimeUtils.getInstance().hoursBetween(today, serverTime);
                            unlockTipText.setText(getString(R.string.before_lock_have_unlock2, String.valueOf(hours)));
                        }
                    } else {
                        if (unlockType == 0) {
                            unlockTipText.setText(getString(R.string.before_unlock_have_unlock1));
                        } else if (unlockType == 1) {
                            unlockTipText.setText(getString(R.string.before_lock_have_unlock3));
                        } else if (unlockType == 3) {
                            unlockTipText.setText(getString(R.string.before_lock_have_unlock3));
                        } else {
                            unlockTipText.setText(getString(R.string.before_unlock_have_unlock2));
                        }
                    }
                    return;
                }
            }
        }
        lockLayout.setVisibility(View.VISIBLE);
        unlockLayout.setVisibility(View.GONE);
        // The answered counter shows completed over total questions by level type, for example
        // "3/20", and the study counter shows the chapter's study count.
        int completeCount = chapterBean.getCompleteQuestionCount();
        int levelCount = chapterBean.levelTypeCompleteCount;
        int levelTotalCount = chapterBean.getChapterQuestionTotalCountByLevelType();
        answeredCountText.setText(levelCount + "/" + levelTotalCount);
        studyCountText.setText(chapterBean.getChapterStudyCount() + "");

        // The start-practice area with its animation replaces the counters only before bindData,
        // while the guide is pending, for a bought map, an unlocked chapter and no completed
        // questions.
        if (!isFirstLoad && pendingRefresh && map.getBought() == 1 && isUnlocked && (completeCount <= 0)) {
            dataLayout.setVisibility(View.GONE);
            practiceGoOnButton.setVisibility(View.GONE);
            startPracticeLayout.setVisibility(View.VISIBLE);
            startUnlockAnimation();
            // For unlock type 0 on any chapter but the first, the counters and continue button are
            // shown again, though the animation listener has already been added.
            if (unlockType == 0 && taskIndex != 0) {
                dataLayout.setVisibility(View.VISIBLE);
                practiceGoOnButton.setVisibility(View.VISIBLE);
                startPracticeLayout.setVisibility(View.GONE);
            }
            return;
        }

        dataLayout.setVisibility(View.VISIBLE);
        startPracticeLayout.setVisibility(View.GONE);

        // Unlocked chapters get the continue button state and the first theme color, locked ones
        // hide the button and get the second; all five labels then take the chosen color.
        if (isUnlocked) {
            updatePracticeButton();
            planActivity.getTheme().resolveAttribute(R.attr.color_ff8c44_a0a0a0, colorValue, true);
        } else {
            practiceGoOnButton.setVisibility(View.GONE);
            planActivity.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, colorValue, true);
        }
        colorText1.setTextColor(ContextCompat.getColor(planActivity, colorValue.resourceId));
        colorText2.setTextColor(ContextCompat.getColor(planActivity, colorValue.resourceId));
        colorText3.setTextColor(ContextCompat.getColor(planActivity, colorValue.resourceId));

        answeredCountText.setTextColor(ContextCompat.getColor(planActivity, colorValue.resourceId));
        studyCountText.setTextColor(ContextCompat.getColor(planActivity, colorValue.resourceId));
    }

    /**
     * 开启解锁动画
     */
    private void startUnlockAnimation() {
        YQQuestionBankPlanActivity planActivity = this.planActivity;
        if (planActivity == null) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(planActivity, R.anim.anim_short_video_light);
        // The animation starts from the attach callback, so it runs when startAnimView is next
        // attached to a window; without a host nothing is set up.
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAnimView.startAnimation(animation);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };
        startAnimView.addOnAttachStateChangeListener(listener);
    }

    /**
     * 更新练习状态
     */
    private void updatePracticeButton() {
        // Both views are reset first so each call starts from the same state whatever the previous
        // progress was.
        practiceGoOnButton.setVisibility(View.VISIBLE);
        completeIcon.setVisibility(View.GONE);
        if (completedProgressByType == 2) {
            practiceGoOnButton.setVisibility(View.GONE);
            completeIcon.setVisibility(View.VISIBLE);
        } else if (completedProgressByType == 1) {
            practiceGoOnButton.setText(R.string.continue_exercise);
        } else {
            practiceGoOnButton.setText(R.string.start_practice);
        }
    }

    /**
     * 点击顺序锁定的课程提示消息
     */
    private boolean checkLevelAccess() {
        // Returns true, after showing a tip, when a level click must stop, and false to let it go
        // on. A missing map passes; in the trial and bought branches a level whose completed
        // status is not 0 passes and every status-0 level is stopped, while an unbought map
        // without trial days stops every level.
        if (map == null) {
            return false;
        }
        boolean isBought = map.getBought() == 1;
        boolean isAddedNoBought = map.isVipAddedNoBought();//vip添加的试听
        boolean isTrial = !isBought && map.getTrialDays() > 0;
        YQProgressInMap progressInMap = map.getProgress();
        int trialDays = map.getTrialDays();
        int currentIndex = progressInMap.getFinishedChapterCount();
        // Maps neither bought nor added through VIP are on trial when trial days are above 0, and
        // chapters at or past that count need a purchase: with 3 trial days, taskIndex 3 gets the
        // purchase prompt while taskIndex 2 gets an unlock tip.
        if (!isBought && !isAddedNoBought) {
            boolean isUnBought = isTrial && taskIndex >= trialDays;
            if (isTrial) {
                if (level.getCompletedStatus() != 0) {
                    return false;
                }
                if (chapterBean.getUnlockType() == 0) {
                    if (!isUnlocked) {
                        if (isUnBought) {
                            showSnackbar(R.string.please_purchase_the_plan_first);
                        } else {
                            showSnackbarMessage("本任务" + TimeUtils.getInstance().formatChineseDateShort(chapterBean.getUnlockTime()) + "0点解锁，请耐心等待～");
                        }
                    } else {
                        showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                    }
                } else if (chapterBean.getUnlockType() == 1) {
                    if (isUnlocked) {
                        showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                    } else {
                        if (isUnBought) {
                            showSnackbar(R.string.please_purchase_the_plan_first);
                        } else {
                            showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                        }
                    }
                } else if (chapterBean.getUnlockType() == 3) {
                    if (isUnlocked) {
                        showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                    } else {
                        if (isUnBought) {
                            showSnackbar(R.string.please_purchase_the_plan_first);
                        } else {
                            showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                        }
                    }
                } else {
                    // For the remaining unlock types, a locked chapter whose unlock time TimeUtils
                    // reports as today or after today gets the finish-previous-task tip; otherwise
                    // the tip names its unlock date.
                    if (!isUnlocked) {
                        boolean isUnlock = TimeUtils.getInstance().isSameDayAsNowUnlock(chapterBean.getUnlockTime());
                        boolean unlockAfter = TimeUtils.getInstance().isUnlockAfterToday(chapterBean.getUnlockTime());
                        if (isUnlock || unlockAfter) {
                            if (isUnBought) {
                                showSnackbar(R.string.please_purchase_the_plan_first);
                            } else {
                                showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                            }
                        } else {
                            if (isUnBought) {
                                showSnackbar(R.string.please_purchase_the_plan_first);
                            } else {
                                showSnackbarMessage("本任务" + TimeUtils.getInstance().formatChineseDateShort(chapterBean.getUnlockTime()) + "0点解锁，请耐心等待～");
                            }
                        }
                    } else {
                        showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                    }
                }
            } else {
                //非试听提示购买后学习
                showSnackbar(R.string.you_can_learn_after_you_buy);
            }
        } else {
            // Bought or VIP-added maps get the same tips without purchase prompts; for unlock type
            // 3 no tip is shown but true is still returned.
            if (level.getCompletedStatus() != 0) {
                return false;
            }
            if (chapterBean.getUnlockType() == 0) {
                if (!isUnlocked) {
                    showSnackbarMessage("本任务" + TimeUtils.getInstance().formatChineseDateShort(chapterBean.getUnlockTime()) + "0点解锁，请耐心等待～");
                } else {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                }
            } else if (chapterBean.getUnlockType() == 1) {
                if (isUnlocked) {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                } else {
                    showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                }
            } else if (chapterBean.getUnlockType() != 3) {
                if (!isUnlocked) {
                    boolean isUnlock = TimeUtils.getInstance().isSameDayAsNowUnlock(chapterBean.getUnlockTime());
                    boolean unlockAfter = TimeUtils.getInstance().isUnlockAfterToday(chapterBean.getUnlockTime());
                    if (isUnlock || unlockAfter) {
                        showSnackbarMessage("完成前一任务才能解锁本任务哟～");
                    } else {
                        showSnackbarMessage("本任务" + TimeUtils.getInstance().formatChineseDateShort(chapterBean.getUnlockTime()) + "0点解锁，请耐心等待～");
                    }
                } else {
                    showSnackbarMessage("完成前一环节才能解锁本环节哟～");
                }
            }
        }
        return true;
    }

    /**
     * Shows a buy-to-watch tip and returns true for unbought maps not added through VIP when the
     * chapter is outside the trial: with 2 trial days, taskIndex 0 and 1 may watch and taskIndex 2
     * may not, and with 0 trial days no chapter may. A missing, bought or VIP-added map returns
     * false.
     */
    private boolean checkWatchAccess() {
        if (map == null) {
            return false;
        }
        boolean isBought = map.getBought() == 1;
        boolean isAddedNoBought = map.isVipAddedNoBought();//vip添加的试听
        int trialDays = map.getTrialDays();
        boolean isTrial = !isBought && !isAddedNoBought && map.getTrialDays() > 0;
        if (!isBought && !isAddedNoBought) {
            boolean isUnBought = isTrial && taskIndex >= trialDays;
            if (isTrial && !isUnBought) {
                return false;
            }
        } else {
            return false;
        }
        showSnackbarMessage("购买后才可观看哦~");
        return true;
    }

    /**
     * 开始一节课
     */
    private void handleLevelClick(int position) {
        try {
            // Stops the click, in this order, on a fast click, no network, VIP expiry, a needed
            // purchase, a missing or folder level, or checkLevelAccess.
            if (planActivity.isFastClick()) {
                planActivity.showToast(R.string.fast_text);
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                showToastMessage(getResources().getString(R.string.connect_fail_toast));
                return;
            }
            boolean isEnd = map != null ? map.isAddMapByVipExpirationEnd() : false;
            if (isEnd) {
                planActivity.showVipExpiredDialog();
                return;
            }
            if (showBuyPrompt()) {
                return;
            }
            // The clicked level is kept in the field because checkLevelAccess and openExamResult
            // read it.
            level = levelList.get(position);
            if (level == null) {
                return;
            }
            if (level.isFolderType()) {
                return;
            }
            if (checkLevelAccess()) {
                return;
            }
            lastPosition = position;

            // Locally pending answers decide the route: a completed level with an empty pending
            // list opens in review mode 1 without a test, which leads to the result screen;
            // otherwise the level opens as a test in mode 0, and a null list also takes the test
            // path.
            List<YQQuestion> missionQuestion = questionRecords.getPendingQuestions(mapId, chapterBean.getRealChapterId(), level.getRealLevelId());
            MissionSession.getInstance().setPayMissionNight(false);
            if (level.getCompletedStatus() == 1 && missionQuestion != null && missionQuestion.isEmpty()) {
                MissionSession.getInstance().setPayChapter(chapterBean);
                AppStateUtils.getInstance().setReviewMode(1);
                openLevel(false, chapterBean, levelList, position);
            } else {
                MissionSession.getInstance().setPayChapter(chapterBean);
                AppStateUtils.getInstance().setReviewMode(0);
                openLevel(true, chapterBean, levelList, position);
            }
            // A level click also ends the start guide if it is still pending.
            clearPendingRefresh();
        } catch (Exception e) {
            // Exceptions, such as a position outside levelList, are printed and the click is
            // dropped.
            e.printStackTrace();
        }
    }


    /**
     * 是否购买
     */
    private boolean showBuyPrompt() {
        // The host's needBuyFirst flag stops each handler that calls this with a buy tip.
        if (planActivity.needBuyFirst) {
            showSnackbarMessage("购买后才可学习哟～");
            return true;
        }
        return false;
    }

    /**
     * 刷新 关闭解锁提示
     */
    public void clearPendingRefresh() {
        // Acts only while a guide is pending: clears the local and host flags, notifies the host
        // and redraws the lock state, which then shows the counters instead of the start area.
        if (planActivity == null) {
            return;
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            planActivity.showStartGuide = false;
            planActivity.onStartGuideClosed();
            refreshLockState();
        }
    }

    /**
     * 按位置开始一节课
     */
    public void onLevelSelected(int position) {
        clickSource = 2;
        handleLevelClick(position);
    }

    /**
     * 获取级数排列
     *
     * @param position 点击的位置
     * @param levels   列表
     */
    private int getLevelIndex(int position, YQChapter chapterBean, List<YQLevel> levels) {
        // Returns the level's index in the chapter's sort-no-type list rather than its adapter
        // position, or -1 when the level is absent from that list; if that list lacks the item at
        // adapter position 0, the level at position 1 gets index 0.
        List<YQLevel> cmoResponseList = chapterBean.getSortNoTypeLevelList();
        return cmoResponseList.indexOf(levels.get(position));
    }

    /**
     * 第一次加载数据
     */
    public void bindData(YQMap item, YQChapter chapter) {
        // Replaces map and chapter, marks the first load done and refreshes; from then on the
        // unlock dialog can appear and the start-practice area stays hidden.
        map = item;
        chapterBean = chapter;
        isFirstLoad = true;
        refreshData();
    }

    /**
     * 有课的点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
        // List item clicks are recorded as source 1 and share handleLevelClick with
        // onLevelSelected.
        clickSource = 1;
        handleLevelClick(position);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Both buttons pass the fast-click, VIP-expiry and purchase checks, then open the first
        // unfinished level as a test in review mode 0.
        if (planActivity.isFastClick()) {
            planActivity.showToast(R.string.fast_text);
            return;
        }
        boolean isEnd = map != null ? map.isAddMapByVipExpirationEnd() : false;
        if (isEnd) {
            planActivity.showVipExpiredDialog();
            return;
        }
        if (showBuyPrompt()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_bank_start_practice_first:
                clickSource = 0;
                // The start button ends the pending guide before anything else, even when the
                // chapter has no levels.
                clearPendingRefresh();
                if (this.levelList == null || this.levelList.isEmpty()) {
                    return;
                }
                MissionSession.getInstance().setPayMissionNight(false);
                MissionSession.getInstance().setPayChapter(chapterBean);
                AppStateUtils.getInstance().setReviewMode(0);
                openLevel(true, chapterBean, this.levelList, findFirstUnfinishedIndex());
                break;
            case R.id.tv_bank_practice_go_on:
                clickSource = 0;
                if (this.levelList == null || this.levelList.isEmpty()) {
                    return;
                }
                MissionSession.getInstance().setPayMissionNight(false);
                MissionSession.getInstance().setPayChapter(chapterBean);
                AppStateUtils.getInstance().setReviewMode(0);
                openLevel(true, chapterBean, this.levelList, findFirstUnfinishedIndex());
                break;
            default:
                break;
        }
    }

    /**
     * 开始一节课
     */
    private void openLevel(final boolean isIntentTest, final YQChapter chapter, final List<YQLevel> mRealLevel, final int position) {
        // Every open goes through the sort-time update first.
        updateSortTimeThenOpen(isIntentTest, chapter, mRealLevel, position);
    }

    /**
     * 下载题目做答
     * 进入做题前更新排序时间
     */
    public void updateSortTimeThenOpen(final boolean isIntentTest, final YQChapter chapter, final List<YQLevel> mRealLevel, final int position) {
        // The map counts as a trial when it is neither bought nor added through VIP, and the same
        // test marks the map as trial on success.
        final boolean isAddedNoBought = map.isVipAddedNoBought();//vip添加的试听
        //未购买且非vip添加时按试听处理
        Injection.provideMapsRepository().userUpdateSortTime(mapId, map.getBought() != 1 && !isAddedNoBought, new YQMapsDataSource.TrialStatusMapCallback() {
            @Override
            public void onSuccess() {
                if (map.getBought() != 1 && !isAddedNoBought) {
                    map.setIsTrial(1);
                }
                // Questions load only after the server accepts the sort-time update; on failure no
                // level opens.
                loadQuestionsAndOpen(isIntentTest, chapter, mRealLevel, position);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * 下载题目做答
     */
    private void loadQuestionsAndOpen(final boolean isIntentTest, final YQChapter chapterBean, final List<YQLevel> mRealLevel, final int position) {
        try {
            if (taskAdapter != null) {
                // Clears the adapter's highlighted level before a new open; a successful test
                // fetch sets it again.
                taskAdapter.setAnimationLevelId(-1);
            }
            // A negative position posts the destroy event and opens nothing.
            if (position < 0) {
                EventPoster.getInstance().postDestroyActivity();
                return;
            }
            boolean bought = map.getBought() == 1;
            boolean isVipAddedNoBought = map.isVipAddedNoBought();//vip添加的试听
            if (bought || isVipAddedNoBought) {
                // Bought or VIP-added maps record this map id under a per-user key in LocalStore.
                LocalStore.getInstance().putInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), mapId);
            }
            int isRepeat = 1;
            // isRepeat becomes 0 for a type 10 level, and for a level with completed status 1 or 3
            // unless resuming; a completed level opened by a click sends 0, while the same level
            // from resumeLearning sends 1.
            if ((!isRetry && ((mRealLevel.get(position).getCompletedStatus() == 1) || (mRealLevel.get(position).getCompletedStatus() == 3))) || (mRealLevel.get(position).getType() == 10)) {
                isRepeat = 0;
            }
            boolean isNotAnswer = true;
            // The level counts as unanswered unless the map's progress has an entry with status 1
            // for its real level id, compared as text, or the level reports answered questions.
            for (YQUserQuestionProgressBean bean : map.getQuestionBankProgressBean().getProgress()) {
                if (bean.getRealLevelId().equals(String.valueOf(mRealLevel.get(position).getRealLevelId()))) {
                    if (bean.getStatus() == 1) {
                        isNotAnswer = false;
                        break;
                    }
                }
            }
            if (mRealLevel.get(position).getAnsweredCount() > 0) {
                isNotAnswer = false;
            }
            AppStateUtils.getInstance().setAnswerMode(0);
            // An unanswered level opened as a test, outside a resume, goes to the exam wait page
            // with the whole level list instead of fetching questions here; a level whose level
            // type is 10 also resets the exam source.
            if (isNotAnswer && isIntentTest && !isRetry) {
                MissionSession.getInstance().setPayPosition(position);
                MissionSession.getInstance().setMapLevelPage(0);
                YQLevel levelBean = mRealLevel.get(position);
                if (levelBean.getLevelType() == 10) {
                    MissionSession.getInstance().setExamSource(0);
                }
                EventPoster.getInstance().postDestroyActivity();
                ARouter.getInstance().build("/detail/exam_wait_page")
                        .withInt("FROM_TYPE", 23)
                        .withInt("MISSION_ID", mapId)
                        .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                        .withString("TITLE_NAME", map.getName())
                        .withInt("REAL_CHAPTER_ID", chapterBean.getRealChapterId())
                        .withString("CHAPTER_NAME", chapterBean.getName())
                        .withLong("REFUND_DATE", chapterBean.getRefundDate())
                        .withInt("REAL_LEVEL_ID", mRealLevel.get(position).getRealLevelId())
                        .withString("LEVEL_NAME", mRealLevel.get(position).getName())
                        .withBoolean("INTENT_IS_COMPLETED", mRealLevel.get(position).getCompletedStatus() == 1)
                        .withInt("INTENT_IS_REVIEW_AGAIN", isRepeat)
                        .withInt("INTENT_TOTAL_LEVEL_COUNT", chapterBean.getLevels().size())
                        .withInt("INTENT_CLICK_POSITION", position)
                        .withInt("CURRENT_INDEX", getLevelIndex(position, chapterBean, mRealLevel))
                        .withLong("START_TIME", map.getStartTime())
                        .withParcelable("INTENT_MATADATA", map.getMetaData())
                        .withParcelableArrayList("INTENT_LEVEL_LIST", (ArrayList<? extends Parcelable>) mRealLevel)
                        .withBoolean("INTENT_IS_LAST", isLastChapter(map.getChapterData().indexOf(chapterBean)))
                        .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                        .navigation(planActivity, 10000);
                // isRetry is cleared on this route too.
                isRetry = false;
                return;
            }
            // Otherwise the level's questions are fetched with the computed isRepeat.
            dismissProgress();
            Injection.provideLessonRepository().userGetImmerseExerciseLevel(mapId, mRealLevel.get(position).getRealLevelId(), isRepeat, new YQICourseCallback<YQPayMissionData>() {
                @Override
                public void onSuccess(YQPayMissionData yqPayExerciseBean) {
                    dismissLoading();
                    EventPoster.getInstance().postDestroyActivity();
                    // The check uses the map field and the chapter argument captured by the
                    // callback.
                    if (map == null || chapterBean == null) {
                        return;
                    }
                    isRetry = false;
                    MissionSession.getInstance().setCurrentMap(map);
                    MissionSession.getInstance().setPayPosition(position);
                    questions = yqPayExerciseBean.getQuestions();
                    // A non-test open copies the server's saved answers into matching questions
                    // and opens the result screen instead of the test.
                    if (!isIntentTest) {
                        //回填已作答的进度
                        if (!yqPayExerciseBean.getProgress().isEmpty()) {
                            for (YQQuestionMapProgress progress : yqPayExerciseBean.getProgress()) {
                                for (YQQuestion bean : yqPayExerciseBean.getQuestions()) {
                                    if (progress.getQid() == bean.getId()) {
                                        bean.setUserAnswer(progress.getAnswer());
                                        // correct is parsed as an int and the elapsed time as a
                                        // float cut to a long, so "12.7" becomes 12.
                                        bean.setCorrect(Integer.parseInt(progress.getCorrect()));
                                        bean.setAnswerTime((long) Float.parseFloat(progress.getElapsedTime()));
                                        // Subjective questions also get the long answer and each
                                        // stored image path wrapped in a LocalMedia.
                                        if (bean.isSubjective()) {
                                            bean.getUser_answer().setLongAnswer(progress.getLongAnswer());
                                            List<LocalMedia> photos = new ArrayList<>();
                                            List<String> imgs = progress.getMetadata().getImgs();
                                            for (int i = 0; i < imgs.size(); i++) {
                                                LocalMedia media = new LocalMedia();
                                                media.setAndroidQToPath(imgs.get(i));
                                                photos.add(media);
                                            }
                                            bean.getUser_answer().setSelectPhoto(photos);
                                        }
                                    }
                                }
                            }
                        }
                        MissionSession.getInstance().setQuestions(yqPayExerciseBean.getQuestions());
                        openExamResult(position, yqPayExerciseBean.getExam());
                        return;
                    }

                    MissionSession.getInstance().setQuestions(yqPayExerciseBean.getQuestions());
                    // Answers saved locally for the level overwrite the fetched ones question by
                    // question, with their correctness, time and timeout.
                    List<YQQuestion> cacheQuestions = questionRecords.getPendingQuestions(mapId, chapterBean.getRealChapterId(), mRealLevel.get(position).getRealLevelId());
                    if (!cacheQuestions.isEmpty()) {
                        for (YQQuestion bean : cacheQuestions) {
                            for (YQQuestion item : yqPayExerciseBean.getQuestions()) {
                                //把之前存下来的题目的信息 在目前存的的题目中同步，然后展示给学生
                                if (bean.getId() == item.getId()) {
                                    item.setUserAnswer(bean.getUserAnswer());
                                    item.setCorrect(bean.getCorrect());
                                    item.setAnswerTime(bean.getAnswerTime());
                                    item.getUser_answer().setTimeout(bean.getUser_answer().getTimeout());
                                    // When isCorrect(23) is true the question gets its full score.
                                    if (item.isCorrect(23)) {
                                        item.setUserScore(item.getScore());
                                    }
                                }
                            }
                        }
                    }
                    // Subjective answers held in the SubjectAnswerStore are loaded into the
                    // questions without uploading.
                    for (YQQuestion bean : yqPayExerciseBean.getQuestions()) {
                        if (bean.isSubjective()) {
                            progressHelper.loadAnswerWithoutUpload(bean.getId(), 3, bean);
                        }
                    }
                    // The session gets the question list again after the merges.
                    MissionSession.getInstance().setQuestions(yqPayExerciseBean.getQuestions());
                    // The adapter highlights the opened level until the next open clears it.
                    if (taskAdapter != null) {
                        taskAdapter.setAnimationLevelId(mRealLevel.get(position).getRealLevelId());
                    }

                    // The test screen is started for a result on the host with request code 10000,
                    // like the wait page.
                    ARouter.getInstance().build("/detail/pay_mission_test").withInt("FROM_TYPE", 23)
                            .withInt("MISSION_ID", mapId)
                            .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                            .withString("TITLE_NAME", map.getName())
                            .withInt("REAL_CHAPTER_ID", chapterBean.getRealChapterId())
                            .withString("CHAPTER_NAME", chapterBean.getName())
                            .withLong("REFUND_DATE", chapterBean.getRefundDate())
                            .withInt("REAL_LEVEL_ID", mRealLevel.get(position).getRealLevelId())
                            .withString("LEVEL_NAME", mRealLevel.get(position).getName())
                            .withBoolean("INTENT_IS_COMPLETED", mRealLevel.get(position).getCompletedStatus() == 1)
                            .withInt("INTENT_TOTAL_LEVEL_COUNT", chapterBean.getLevels().size())
                            .withInt("CURRENT_INDEX", getLevelIndex(position, chapterBean, mRealLevel))
                            .withLong("START_TIME", map.getStartTime())
                            .withParcelable("INTENT_MATADATA", map.getMetaData())
                            .withParcelable("INTENT_EXAM_LEVEL_DETAILS", yqPayExerciseBean.getExam())
                            .withBoolean("INTENT_IS_LAST", isLastChapter(map.getChapterData().indexOf(chapterBean)))
                            .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                            .navigation(planActivity, 10000);
                }

                @Override
                public void onFailure(ApiError error) {
                    // On failure the destroy event is posted, the error handled and the loading
                    // hidden.
                    EventPoster.getInstance().postDestroyActivity();
                    handleError(error);
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 考试结果界面
     */
    private void openExamResult(int position, YQExam yqExamBean) {
        try {
            // Returns without navigating when the map, the chapter or the clicked level is
            // missing.
            if (map == null || chapterBean == null || level == null) {
                return;
            }
            boolean isLast = false;
            // A finished chapter counts as last only when every chapter in the map is finished;
            // once one is not, the usual position check decides, so in a map where all chapters
            // have progress 2 even the first chapter reports last.
            if (completedProgress == 2) {
                isLast = true;
                List<YQChapter> mDatas = map.getChapterData();
                for (YQChapter item : mDatas) {
                    if (item.getTaskCompletedProgress() != 2) {
                        isLast = isLastChapter(map.getChapterData().indexOf(chapterBean));
                        break;
                    }
                }
            } else {
                isLast = isLastChapter(map.getChapterData().indexOf(chapterBean));
            }

            if (taskAdapter != null) {
                taskAdapter.setAnimationLevelId(-1);
            }
            //这个课程已经完成并且有成绩
            ARouter.getInstance().build("/detail/pay_mission_test_result")
                    .withInt("MISSION_ID", mapId)
                    .withInt("REAL_CHAPTER_ID", chapterBean.getRealChapterId())
                    .withInt("REAL_LEVEL_ID", level.getRealLevelId())
                    .withInt("INTENT_TOTAL_LEVEL_COUNT", chapterBean.getLevels().size())
                    .withInt("CURRENT_INDEX", getLevelIndex(position, chapterBean, levelList))
                    .withLong("REFUND_DATE", chapterBean.getRefundDate())
                    .withString("MISSION_NAME", chapterBean.getMapName())
                    .withString("CHAPTER_NAME", chapterBean.getName())
                    .withString("LEVEL_NAME", level.getName())
                    .withParcelable("INTENT_EXAM_LEVEL_DETAILS", yqExamBean)
                    .withBoolean("INTENT_IS_LAST", isLast)
                    .navigation(getActivity(), 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从列表中获取未完成的位置
     */
    private int findFirstUnfinishedIndex() {
        // Returns the first level that is neither a folder nor at completed status 1: for statuses
        // 1, folder, 0 that is 2, and 0 is returned when every level is completed.
        int index = 0;
        for (int i = 0; i < levelList.size(); i++) {
            boolean isFolder = levelList.get(i).isFolderType();
            if (levelList.get(i).getCompletedStatus() != 1 && !isFolder) {
                index = i;
                break;
            }
        }
        return index;
    }
}
