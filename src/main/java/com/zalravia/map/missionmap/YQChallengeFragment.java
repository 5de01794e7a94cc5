/*
 * Shows the challenge tab of a mission map: a list of chapters from the session's current map,
 * with progress, star and three-star summaries, a recall banner, a "question before" resume bar
 * and a two-step dialog flow that clears the challenge log. The host activity is stored in
 * onAttach, and onCreateView then reads the mission id and map (loadMapData) before building and
 * wiring every view (initView), so onAttach must come first. Later, onStart, onResume and the
 * public refreshData re-read the shared map field and redraw the texts and the adapter. The static
 * accessors at the end give the anonymous listeners and lambdas a way to reach the fragment's
 * private state.
 */
package com.zalravia.map.missionmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.base.fragment.YQPracticeClearWarningDialog;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.view.YQListView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQRecallMessageModel;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.map.mapshow.YQMissionMapListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.AppStateUtils;
import app.util.PreferenceStore;
import app.util.DelayedTrigger;
import app.util.ExamUrls;
import app.core.common.util.ResourceResolver;
import app.util.AppSettings;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.event.RxBus;
import app.event.RxSubscriptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Acts as the listener for chapter-row clicks (onItemClick) and for every button wired in initView
 * (onClick), so adding a clickable view means adding a branch to onClick.
 */
public class YQChallengeFragment extends YQBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * With more than this many chapters the footer inside the list is shown, and the fixed bottom
     * footer is hidden; for example, 5 chapters shows footer_listview and 4 shows
     * footer_bottom_view.
     */
    private static final int CHAPTER_COUNT_THRESHOLD = 4;

    private YQQuestionMissionMapActivity activity;

    private int missionId;
    private ListView missionMapListView;

    private YQMissionMapListAdapter adapter;

    private YQMap map;
    private View rootView;
    private LinearLayout guideLayout;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView tabIcon;
    private TextView recallTitleText;
    private RelativeLayout recallLayout;
    private YQCircleProgressBar progressBar;
    private TextView progressText;
    private LinearLayout extraLinearLayout;
    private RelativeLayout extraRelativeLayout;
    private TextView extraTextView;
    private TextView extraTextView2;
    private TextView challengeProgressText;
    private TextView starCountText;
    /**
     * Filled by refreshChapterList from the map; onItemClick treats -1 as if no chapter were
     * unlocked, so every row after the first is checked against the previous chapter.
     */
    private int lastUnlockedChapterPos;// 当前解锁的最后一个索引
    private RelativeLayout starTitleLayout;
    private RelativeLayout progressLayout;
    private TextView threeStarNumText;
    private LinearLayout threeStarNumLayout;
    private LinearLayout questionBeforeLayout;
    private TextView questionBeforeTitleText;
    /**
     * Parsed from the stored "question before" pair; 0 means no chapter, and the enter button then
     * does nothing.
     */
    private int questionBeforeChapterId;
    private View emptyView;
    private String recallTitle;
    private String recallUrl;// 福利活动url
    /**
     * Created in initData and removed from RxSubscriptions in releaseResources.
     */
    private Disposable subscription;
    /**
     * Exists only when the first-entry preference was still false at a resume; it is cancelled in
     * onDestroy.
     */
    private DelayedTrigger guideHelper;
    private int practiceState = 0;

    /**
     * The arguments bundle stays empty; the mission id is read from the host activity's intent
     * instead.
     */
    public static YQChallengeFragment newInstance() {
        Bundle args = new Bundle();
        YQChallengeFragment fragment = new YQChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_challenge, container, false);
        // Inflated without being attached; initView later adds it to the list's parent so the list
        // can use it as its empty view.
        emptyView = inflater.inflate(R.layout.empty_mission_view_fail, container, false);
        // The map must be loaded before initView, because initView returns early and binds no
        // views when the map is null.
        loadMapData();
        initView();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQQuestionMissionMapActivity, or this cast throws ClassCastException.
        activity = (YQQuestionMissionMapActivity) context;

    }

    @Override
    public void onResume() {
        super.onResume();
        initGuide();
        // The key joins the user id, the mission id and a fixed suffix, so each user and mission
        // pair has its own entry; the value is "chapterId,levelId", so "12,7" shows the bar for
        // level 7 of chapter 12.
        String questionBeforeStoreInfo = PreferenceStore.getInstance().getString2(UserSession.getInstance().getId() + missionId + "KEY_CHALLENGE_QUESTION_BEFORE", null);
        if (!TextUtils.isEmpty(questionBeforeStoreInfo)) {
            String[] questionBeforeStoreInfos = questionBeforeStoreInfo.split(",");
            // The stored value must hold two comma-separated integers; anything else makes the
            // parsing or the second index throw.
            questionBeforeChapterId = Integer.parseInt(questionBeforeStoreInfos[0]);
            int questionBeforeLastChapterId = Integer.parseInt(questionBeforeStoreInfos[1]);
            // While the activity shows its login tip, the resume bar stays hidden even when a
            // stored pair exists.
            if (activity.showLoginTipIfNeeded()){
                questionBeforeLayout.setVisibility(View.GONE);
            }else {
                showQuestionBefore(questionBeforeChapterId, questionBeforeLastChapterId);
            }


        }
        // The recall banner follows the same login-tip rule as the resume bar above.
        if (activity.showLoginTipIfNeeded()){
            recallLayout.setVisibility(View.GONE);
        }else {
            updateRecall();
        }

    }

    /**
     * 更新召回提示栏
     *
     */
    private void updateRecall() {
        // A null bean hides the banner together with its two spacer views; otherwise the title is
        // always set, while the banner itself is shown only when the agreement preference is true.
        YQRecallMessageModel.RecallMessageBean recallMessageBean = MissionSession.getInstance().findRecallMessage(1);
        if (recallMessageBean == null) {
            if (recallLayout != null) {
                recallLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.view_bottom_recall_height).setVisibility(View.GONE);
                rootView.findViewById(R.id.footer_bottom_recall_height).setVisibility(View.GONE);
            }
            return;
        }
        // If the preference is false, the layout keeps whatever visibility it had, but the title
        // and url below are still updated.
        if (recallLayout != null && PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV",false)) {
            recallLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_bottom_recall_height).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.footer_bottom_recall_height).setVisibility(View.VISIBLE);
        }
        recallTitle = recallMessageBean.getTitle();
        // When the bean has no other info, recallUrl keeps its earlier value (null on first use),
        // and a null url makes the banner click do nothing.
        if (recallMessageBean.getOther_info() != null) {
            recallUrl = recallMessageBean.getOther_info().getUrl();
        }

        recallTitleText.setText(recallTitle);

    }

    /**
     * 点击章节进入答题列表，前面章节未完成时给出提示
     *
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 0 is never gated, and an unlock pattern of 2 turns the gate off. Example: with
        // lastUnlockedChapterPos 2, tapping row 3 whose curLevel is 0 while row 2 stands at 4 of 5
        // levels shows the dialog; if row 2 were at 5 of 5, the tap would go through.
        if (position != 0 && map.getMetaData().getUnlockPattern() != 2) {
            if ((lastUnlockedChapterPos == -1 || position > lastUnlockedChapterPos)
                    && map.getChapterData().get(position).getCurLevel() <= 0 && map.getChapterData().get(position - 1).getCurLevel() != map.getChapterData().get(position - 1).getTotalLevel()) {
                activity.showAlertDialog(R.string.prompt,
                        getString(R.string.message_complete_previous_chapters),
                        R.string.got_it, 0, null, null);
                return;
            }
        }

        // The fast-click check runs after the gate, so a locked chapter still shows its dialog on
        // rapid taps.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        // The adapter's items are the map's chapter list set in refreshChapterList, so this
        // position matches the index used for map.getChapterData() above.
        YQChapter chapter = adapter.getItems().get(position);

        // This is the same flag initGuide checks, so once a chapter is opened no guide timer is
        // started on later resumes.
        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
            PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true);
        }

        openQuestionList(map.getId(), chapter.getId());
    }

    public void showGuide() {
    }

    @Override
    public void onClick(View view) {
        // Every id shares one fast-click check; a rapid tap on any wired view only shows the
        // toast.
        if (!FastClickChecker.isFastClick()) {
            int id = view.getId();
            if (id == R.id.map_progress) {
                // When the inherited isVipUser flag is set, the progress area calls
                // navigateWithAgreement with 999 instead of opening mission info, and no network
                // check is made.
                if (isVipUser) {
                    navigateWithAgreement(getActivity(), 999);
                    return;
                }

                if (NetworkHelper.isNetworkAvailable()) {
                    openMissionInfo(map.getId());
                } else {
                    showToastResource(R.string.please_check_it_when_networking);
                }

            } else if (id == R.id.pass_record) {
                if (NetworkHelper.isNetworkAvailable()) {
                    openLogList(map.getId());
                } else {
                    showToastResource(R.string.please_check_it_when_networking);
                }

            } else if (id == R.id.rl_question_recall) {
                // With no recall url the banner click is ignored.
                if (!TextUtils.isEmpty(recallUrl)) {
                    ARouter.getInstance().build("/base/web_view")
                            .withInt("FROM_TYPE", 0)
                            .withString("INTENT_WEBVIEW_TITLE", recallTitle)
                            .withString("URL", recallUrl)
                            .withString("INTENT_FORWARD_TAG", "\u798f\u5229\u6d3b\u52a8WebView")
                            .navigation();
                }
            } else if (id == R.id.iv_close) {
                //关闭提示按钮
                recallLayout.setVisibility(View.GONE);
                // The spacer views are hidden with the banner so no empty gap remains; the next
                // updateRecall on resume may show all three again.
                rootView.findViewById(R.id.view_bottom_recall_height).setVisibility(View.GONE);
                rootView.findViewById(R.id.footer_bottom_recall_height).setVisibility(View.GONE);
            } else if (id == R.id.rl_guide) {
                showGuide();
            } else if (id == R.id.button_reload) {
                // The reload button lives in the empty view and hands the refresh to the host
                // activity.
                activity.refreshAllMapData();
            } else if (id == R.id.tv_clean_history || id == R.id.tv_clean_history_bottom) {
                //清理闯关记录
                showClearWarningDialog();
            }
        } else {
            showToastResource(R.string.fast_text);
        }
    }

    /**
     * 展示提示清理弹框
     */
    private void showClearWarningDialog() {

        // Clearing takes two dialogs: the listener of this warning dialog opens the confirm
        // dialog, and the cancel listener of the confirm dialog runs the deletion.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        YQPracticeClearWarningDialog confirmDialog = new YQPracticeClearWarningDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM1", 2);
        confirmDialog.setArguments(args);
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        transaction2.add(confirmDialog, "clearPracticeWarningDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw.
        transaction2.commitAllowingStateLoss();
        // The listener is set after the commit, but the dialog cannot take a tap before this
        // method returns on the main thread.
        confirmDialog.setListener(() -> showCleanConfirmDialog(fragmentManager));
    }


    /**
     * 展示清理弹框
     */
    private void showCleanConfirmDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction3 = fragmentManager.beginTransaction();
        YQCommonConfirmDialog confirmDialog = new YQCommonConfirmDialog();
        Bundle args3 = new Bundle();
        args3.putInt("ARG_PARAM1", R.string.clean_challenge_log_warning);
        args3.putInt("ARG_PARAM2", R.string.think_about_it);
        args3.putInt("ARG_PARAM3", R.string.clear_now);
        args3.putInt("ARG_PARAM4", R.string.handle_carefully);
        args3.putInt("ARG_PARAM6", 1);
        confirmDialog.setArguments(args3);
        transaction3.add(confirmDialog, "confirmAgainDialog");
        transaction3.commitAllowingStateLoss();
        // Deletion is bound to setCancelListener, not to a confirm listener, so which of the two
        // buttons starts it depends on how YQCommonConfirmDialog maps its arguments to buttons.
        confirmDialog.setCancelListener(() -> deleteChallengeLog());
    }

    /**
     * 执行删除闯关日志
     */
    private void deleteChallengeLog() {
        // The scene argument is passed as 1. On success the local map is reset in place instead of
        // being reloaded; onFailure is empty, so a failed delete gives no message.
        Injection.provideMapsRepository().userDeleteMapSubmitLogScene(missionId,
                1,
                new YQMapsDataSource.DeleteUserMapCallback() {
                    @Override
                    public void onSuccess() {
                        // 重置关卡状态
                        showMessageResource(YQChallengeFragment.this, R.string.clean_challenge_log_success);
                        // Called before the local reset; it only sends an operation log.
                        postRefreshEvent();
                        // Zeroes the unlock flag, stars, best score and elapsed time of every
                        // level in every chapter, then redraws the list; the star and progress
                        // texts refresh at the next onStart.
                        for (YQChapter chapter : getMap(YQChallengeFragment.this).getChapterData()) {
                            for (YQLevel level : chapter.getLevels()) {
                                level.setUnlocked(0);
                                level.setStar(0);
                                level.setMaxCorrect(0);
                                level.setElapsedTime(0.0);
                            }
                        }
                        getAdapter(YQChallengeFragment.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }

    /**
     * Despite its name, this only logs operation 212 with the inherited collectParams() and posts
     * no event.
     */
    public void postRefreshEvent() {
        ActiveLogHelper.logOperation(212, collectParams());
    }

    /**
     * 打开答题记录
     *
     * @param missionId
     */
    private void openLogList(int missionId) {
        ARouter.getInstance().build("/log/list")
                .withInt("MISSION_ID", missionId)
                .navigation();
    }

    /**
     * The bar is hidden first, and is shown again once its title text has been set.
     */
    private void showQuestionBefore(int chapterId, int levelId) {
        // A null map or an unknown chapter shows a data-error toast, and an unknown level leaves
        // the bar hidden silently. Names of 8 or more characters are cut to 8 plus "...":
        // "Chapter1-Level10" (16) becomes "Chapter1...", and "ABCD-EFG" (exactly 8) becomes
        // "ABCD-EFG...".
        questionBeforeLayout.setVisibility(View.GONE);
        if (map == null) {
            showToastResource(R.string.exception_data);
            return;
        }
        YQChapter chapter = map.getChapterById(chapterId);
        if (chapter != null) {
            YQLevel levelBefore = chapter.getLevelById(levelId);
            if (levelBefore != null) {
                String levelName = chapter.getName() + "-" + levelBefore.getName();
                if (levelName.length() >= 8) {
                    levelName = levelName.substring(0,8) + "...";
                }
                // Night mode picks a different format string; either result is parsed as HTML by
                // ExamUrls.fromHtml before it is shown.
                Spanned questionBeforeTitle = ExamUrls.fromHtml(AppSettings.getInstance().isNightMode() ? getResources().getString(R.string.question_before_title_night, levelName) : getResources().getString(R.string.question_before_title, levelName));
                questionBeforeTitleText.setText(questionBeforeTitle);
                questionBeforeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            showToastResource(R.string.exception_data);
        }
    }

    /**
     * 重新设置地图地图数据
     */
    public void refreshData() {
        // Reloads from the session; if the map is now null, loadMapData has already started
        // finishing the activity. A flag of 1 skips the star texts, but the chapter list is always
        // rebuilt.
        loadMapData();
        if (map == null) {
            return;
        }
        if (map.getFlag() != 1) {
            updateStars();
        }
        refreshChapterList();
    }

    /**
     * 加载地图地图数据
     */
    private void loadMapData() {
        // Defaults to 0 when the intent carries no mission id.
        missionId = activity.getIntent().getIntExtra("MISSION_ID", 0);
        map = MissionSession.getInstance().getCurrentMap();
        practiceState = AppStateUtils.getInstance().getMissionModel();
        // A missing map finishes the host; every later entry point checks map for null before
        // touching it.
        if (map == null) {
            showToastResource(R.string.unknown_error);
            activity.finish();
        }
    }

    private void updateStars() {
        updateProgress();
        // Unlocked and total level counts fill rank_correct; the star maximum is three per level,
        // so 20 levels gives (stars, 60).
        challengeProgressText.setText(getString(R.string.rank_correct, map.getUnlockedLevelCount(), map.getLevelCount()));
        starCountText.setText(getString(R.string.rank_correct, map.getStars(), map.getLevelCount() * 3));
    }

    private void updateProgress() {
        int val = map.getUnlockedLevelCount();
        // Integer percentage: 7 of 20 gives 700/20 = 35, and 1 of 3 gives 33 (truncated). With
        // zero levels the bar shows 0 when nothing is unlocked and 100 otherwise, which avoids
        // dividing by zero.
        int maxVal = map.getLevelCount() == 0 ? (val == 0 ? 0 : 100) : map.getUnlockedLevelCount() * 100 / map.getLevelCount();
        String str = String.valueOf(maxVal);
        boolean flag = true;
        progressBar.setProgressValue(maxVal, flag);
        //设置progrtessBar 开始点 在下方
        progressBar.setIsStartBottom(true);
        // The label gets the same number without a percent sign.
        progressText.setText(str);
    }

    private void initGuide() {
        // Only before the first chapter entry: after the trigger delay the flag is stored and the
        // list is redrawn, so the adapter can drop its first-entry look.
        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
            guideHelper = new DelayedTrigger();
            guideHelper.restartTrigger(3.5f);
            guideHelper.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true);
                    if (getAdapter(YQChallengeFragment.this) != null) {
                        // The redraw is posted to the looper of whichever thread runs onTriggered,
                        // not run inside the callback itself.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                getAdapter(YQChallengeFragment.this).notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 刷新每一个章节的列表
     */
    private void refreshChapterList() {

        // Items and map must be set before lastUnlockedChapterPos is computed and passed on;
        // notifyDataSetChanged comes last so the redraw sees all three.
        adapter.setItems(map.getChapterData());
        adapter.setMap(map);
        lastUnlockedChapterPos = map.getLastChapterUnLockPos(map.getChapterData());
        adapter.setLastUnlockedChapterPos(lastUnlockedChapterPos);
        adapter.notifyDataSetChanged();
        titleText.setText(activity.getResources().getString(R.string.guide_challenge));
        descriptionText.setText(activity.getResources().getString(R.string.guide_challenge_desc));
        // showThreeStarNum then hides the progress layout and shows the three-star count in its
        // place.
        int threeStarLevelCount = map.getThreeStarsLevelCount();
        threeStarNumText.setText(String.valueOf(threeStarLevelCount));
        showThreeStarNum();
    }

    /**
     * 更新获取三颗星闯关的数量
     */
    private void updateThreeStarNum() {
        // Also hides the star title layout, which refreshChapterList leaves untouched.
        int threeStarLevelCount = map.getThreeStarsLevelCount();
        threeStarNumText.setText(String.valueOf(threeStarLevelCount));
        if (starTitleLayout != null) {
            starTitleLayout.setVisibility(View.GONE);
        }
    }

    private void showThreeStarNum() {
        //隐藏进度条
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
        //显示三颗星数量
        if (threeStarNumLayout != null) {
            threeStarNumLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到题目列表
     *
     * @param missionId
     * @param chapterId
     */
    private void openQuestionList(int missionId, int chapterId) {
        ARouter.getInstance()
                .build("/level/question_list_plan_b")
                .withInt("MISSION_ID", missionId)
                .withInt("CHAPTER_ID", chapterId)
                .navigation();
    }

    /**
     * 跳转到学习进度界面
     *
     * @param missionId
     */
    private void openMissionInfo(int missionId) {
        ARouter.getInstance()
                .build("/mission/info")
                .withInt("MISSION_ID", missionId)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 57 with result 1 is handled: the result is passed on to the host, which is
        // then finished, or, with no host, the home screen is opened in a cleared new task.
        if (requestCode == 57) {
            if (resultCode == 1) {
                if (activity != null) {
                    activity.setResult(1);
                    activity.finish();
                } else {
                    ARouter.getInstance().build("/homeactivity/home")
                            .withString("INTENT_FORWARD_TAG", "YQMissionMapActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withBoolean("INTENT_ERROR_LIBRARY", true)
                            .navigation();
                }

            }
        }
        // The base class still receives every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the star texts, the three-star count and the list are
        // redrawn from the current map; a flag of 1 skips the texts, as in refreshData.
        if (map == null) {
            return;
        }
        if (map.getFlag() != 1) {
            updateStars();
            updateThreeStarNum();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Receives every String posted on RxBus and acts only on "MAP_FINISH_ONE_CHALLENGE", which
        // reloads today's study stats in the host's login tip view when both exist.
        subscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String strTag) throws Exception {
                switch (strTag) {
                    case "MAP_FINISH_ONE_CHALLENGE":
                        if (getMissionActivity(YQChallengeFragment.this) != null && getMissionActivity(YQChallengeFragment.this).loginTipView != null) {
                            getMissionActivity(YQChallengeFragment.this).loginTipView.loadTodayStudyStats();
                        }
                    default:
                        break;
                }
            }
        });
        // Registered globally so that releaseResources can remove it.
        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        RxSubscriptions.removeSubscription(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the guide trigger so its listener does not fire after the fragment is destroyed.
        if (guideHelper != null) {
            guideHelper.cancel();
        }
    }

    private void initView() {
        // With no map none of the view fields are bound and they stay null; onStart and
        // refreshData return early in that case, before touching them.
        if (map == null) {
            return;
        }
        RelativeLayout netNoConnectedView = emptyView.findViewById(R.id.rl_no_net);
        // The no-network panel of the empty view is forced visible, so that is what shows whenever
        // the list has no chapters.
        if (netNoConnectedView != null) {
            netNoConnectedView.setVisibility(View.VISIBLE);
        }
        progressBar = rootView.findViewById(R.id.progress_complete);
        progressText = rootView.findViewById(R.id.tv_practice_progress_course);
        progressBar.setTextView(progressText);
        challengeProgressText = rootView.findViewById(R.id.challenge_progress);
        starCountText = rootView.findViewById(R.id.star_count);
        guideLayout = rootView.findViewById(R.id.rl_guide);
        titleText = rootView.findViewById(R.id.tv_title);
        descriptionText = rootView.findViewById(R.id.tv_desc);
        tabIcon = rootView.findViewById(R.id.iv_tab);
        starTitleLayout = rootView.findViewById(R.id.rl_star_title);
        progressLayout = rootView.findViewById(R.id.rl_progress);
        threeStarNumLayout = rootView.findViewById(R.id.ll_three_star_num);
        threeStarNumText = rootView.findViewById(R.id.tv_three_stat_num);
        questionBeforeLayout = rootView.findViewById(R.id.ll_question_before);
        questionBeforeTitleText = rootView.findViewById(R.id.tv_question_before_title);
        TextView testBeforeEnterText = rootView.findViewById(R.id.tv_question_before_enter);
        guideLayout.setOnClickListener(this);
        rootView.findViewById(R.id.map_progress).setOnClickListener(this);
        rootView.findViewById(R.id.pass_record).setOnClickListener(this);
        emptyView.findViewById(R.id.button_reload).setOnClickListener(this);

        // The view is cast to YQListView but stored as a plain ListView.
        missionMapListView = (YQListView) rootView.findViewById(R.id.mission_map_list);
        recallLayout = rootView.findViewById(R.id.rl_question_recall);
        recallTitleText = rootView.findViewById(R.id.tv_recall_title);
        recallLayout.setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        // 修改进度条样式
        TypedValue typedValue = ResourceResolver.getInstance().resolveAttrValue(activity, R.attr.color_4bcbbe_a0a0a0_44b6fe_a0a0a0);
        // Colours are resolved from attributes of the activity's current theme rather than fixed
        // colour resources.
        progressBar.setForeGroundColor(ContextCompat.getColor(activity, typedValue.resourceId));
        TypedValue typedValue2 = ResourceResolver.getInstance().resolveAttrValue(activity, R.attr.color_eff1f4_242424);
        progressBar.setBgProgressBarColor(ContextCompat.getColor(activity, typedValue2.resourceId));
        progressBar.setIsStartTop(true);
        progressBar.setProgressStrokeCap(Paint.Cap.ROUND);
        adapter = new YQMissionMapListAdapter(activity);

        TypedValue typedValue4 = new TypedValue();
        // 获取主题中名叫“bg_tab_pattern_barrier”的资源id
        activity.getTheme().resolveAttribute(R.attr.bg_tab_pattern_barrier, typedValue4, true);
        // The tab icon is also taken from a theme attribute, resolved with resolveRefs true so
        // resourceId points at the drawable.
        tabIcon.setImageResource(typedValue4.resourceId);
        ((ViewGroup) missionMapListView.getParent()).addView(emptyView);
        // setEmptyView only toggles visibility, which is why the empty view was first added to the
        // list's parent.
        missionMapListView.setEmptyView(emptyView);
        missionMapListView.setAdapter(adapter);
        missionMapListView.setOnItemClickListener(this);

        TextView cleanHistoryTextView = rootView.findViewById(R.id.tv_clean_history);

         // Both clean-history buttons lead to the same warning dialog through onClick.
         rootView.findViewById(R.id.tv_clean_history_bottom).setOnClickListener(this);

        cleanHistoryTextView.setOnClickListener(this);
        cleanHistoryTextView.setText(R.string.clean_challenge_log);
        //关闭测试气泡
        rootView.findViewById(R.id.iv_question_before_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getQuestionBeforeLayout(YQChallengeFragment.this).setVisibility(View.GONE);
            }
        });
        if (questionBeforeLayout != null) {
            // Hidden by default; only a stored pair whose chapter and level exist shows it.
            questionBeforeLayout.setVisibility(View.GONE);
        }

        // Same stored pair as in onResume, but without the login-tip check; onResume runs
        // afterwards and hides the bar if the tip is showing.
        String questionBeforeStoreInfo = PreferenceStore.getInstance().getString2(UserSession.getInstance().getId() + missionId + "KEY_CHALLENGE_QUESTION_BEFORE", null);
        if (!TextUtils.isEmpty(questionBeforeStoreInfo)) {
            String[] questionBeforeStoreInfos = questionBeforeStoreInfo.split(",");
            questionBeforeChapterId = Integer.parseInt(questionBeforeStoreInfos[0]);
            int questionBeforeLastChapterId = Integer.parseInt(questionBeforeStoreInfos[1]);
            questionBeforeLayout.setVisibility(View.GONE);
            showQuestionBefore(questionBeforeChapterId, questionBeforeLastChapterId);
        }
        testBeforeEnterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a map and a nonzero chapter id; it opens the stored chapter's question
                // list, not the specific level, and marks the first entry just as a row click
                // does.
                if (getMap(YQChallengeFragment.this) != null && getQuestionBeforeChapterId(YQChallengeFragment.this) != 0) {
                    YQChapter testChapter = getMap(YQChallengeFragment.this).getChapterById(getQuestionBeforeChapterId(YQChallengeFragment.this));
                    if (testChapter != null) {
                        //记录用户已进入过闯关
                        if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
                            PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true);
                        }
                        startQuestionList(YQChallengeFragment.this, getMap(YQChallengeFragment.this).getId(), testChapter.getId());
                    }
                }

            }
        });
        // refreshChapterList shows the three-star layout in place of the progress layout, and
        // updateThreeStarNum then hides the star title.
        refreshChapterList();
        updateThreeStarNum();
        //只有在章节数大于四章的时候展示列表底部
        if (map != null && map.getChapterData().size() > CHAPTER_COUNT_THRESHOLD) {
            rootView.findViewById(R.id.footer_bottom_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.footer_listview).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.footer_bottom_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.footer_listview).setVisibility(View.GONE);

        }

    }

    /**
     * The static accessors below let the anonymous listeners and lambdas reach private state
     * through the instance passed in.
     */
    public static YQMap getMap(YQChallengeFragment challengeFragment) {
        return challengeFragment.map;
    }

    public static int getQuestionBeforeChapterId(YQChallengeFragment challengeFragment) {
        return challengeFragment.questionBeforeChapterId;
    }

    public static void startQuestionList(YQChallengeFragment challengeFragment, int id1, int id2) {
        challengeFragment.openQuestionList(id1, id2);
    }

    public static LinearLayout getQuestionBeforeLayout(YQChallengeFragment challengeFragment) {
        return challengeFragment.questionBeforeLayout;
    }

    public static YQMissionMapListAdapter getAdapter(YQChallengeFragment challengeFragment) {
        return challengeFragment.adapter;
    }

    public static YQQuestionMissionMapActivity getMissionActivity(YQChallengeFragment challengeFragment) {
        return challengeFragment.activity;
    }

    /**
     * Routes the inherited toast helper for the deletion callback.
     */
    public static void showMessageResource(YQChallengeFragment challengeFragment, int strResId) {
        challengeFragment.showToastResource(strResId);
    }
}
