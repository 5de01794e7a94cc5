/*
 * Shows one practice tab of a mission map, objective or subjective, chosen by the
 * INTENT_PRACTICE_TYPE argument: a progress header, an expandable list of chapters, levels,
 * question types and study cards, and actions to start random practice or clear the practice
 * history. onCreateView binds the header views and then builds the list from the map held in
 * MissionSession, and each later refreshWithModel call rebuilds the list against a new practice
 * model. The header counts and progress bar move with value animators, and three fields remember
 * the values last shown so each update starts from them. Clearing history goes through two dialogs
 * and a repository delete, and ends in an RxBus string event that this fragment's own subscriber
 * handles by resetting the header and the model.
 */
package com.zalravia.map.missionmap;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.base.fragment.YQPracticeClearWarningDialog;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.progressview.YQLineNumberProgressView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats.Stats.TypeStats;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQStudyCardBean;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.map.practice.YQPracticeStudyAdapter;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.PreferenceStore;
import app.util.DelayedTrigger;
import app.user.UserSession;
import app.user.AppConfig;
import app.albedor.ActiveLogHelper;
import app.event.EventPoster;
import app.event.RxSubscriptions;
import app.event.RxBus;
import app.core2.error.ApiError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class YQQuestionPracticeTypeFragment extends YQBaseFragment implements View.OnClickListener {
    /**
     * Threshold on the chapter count, or on the adapter's item count once it changes. Above it the
     * in-list footer shows instead of the bottom footer. FOOTER_INDEX_RANDOM replaces it when the
     * random-exercise entry is visible.
     */
    private static final int FOOTER_INDEX_DEFAULT = 4;
    private static final int FOOTER_INDEX_RANDOM = 3;
    private TextView totalCountText;
    private TextView finishCountText;
    private TextView correctPercentText;
    private View dividerLine;
    private YQLineNumberProgressView progressBar;
    private TextView progressNumberText;
    private LinearLayout correctLayout;
    private TextView newUserRandomText;
    private TextView cleanHistoryBottomText;
    private TextView cleanHistoryText;
    private View headerView;
    private View emptyView;
    private View rootView;
    private YQFullRecyclerView exerciseListView;

    private YQPracticeStudyAdapter studyAdapter;
    private YQQuestionMissionMapActivity activity;
    private RelativeLayout noScannerLayout;
    private RelativeLayout noNetLayout;
    private RelativeLayout randomExerciseLayout;

    /**
     * True when the INTENT_PRACTICE_TYPE argument is 0. Every map and model lookup passes
     * !isObjectPractice to pick the subjective data.
     */
    private boolean isObjectPractice = false;
    private int questionIndex = 0;
    private int missionId = 0;
    private YQMap map;
    
    private YQAd ad;
    private YQMapPracticeModel practiceModel;

    /**
     * False until initView's first full pass has built the sub-item tree and the adapter. Later
     * passes only refresh position tags and type filtering, and reuse the same adapter.
     */
    private boolean listInitialized = false;

    private Disposable subscription;
    /**
     * Set to chapter 0's level count when a question type in chapter 0's last level has no study
     * cards. For example, three levels gives 3.
     */
    private int firstEmptyLevelPos = 0;

    /**
     * Last value pushed to the progress bar by animateProgress, so the next animation starts where
     * the bar currently is rather than at 0.
     */
    private float animatedProgress = 0;
    /**
     * Finish count last written to the header. While it is 0 the next update is written straight
     * away instead of animated.
     */
    private int displayedFinishCount = 0;
    /**
     * Correct percentage last written to the header. It drives updateCorrectCount the same way
     * displayedFinishCount drives the finish count.
     */
    private int lastCorrectPercent = 0;

    /**
     * Animates the bar over 2000 ms and records every frame in animatedProgress. An animation
     * interrupted by a later call still leaves a valid starting point.
     */
    private void animateProgress(final YQLineNumberProgressView progressView, float startProgressValue, float endProgressValue) {
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(startProgressValue, endProgressValue);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        progressAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            progressView.setProgress(progress);
            animatedProgress = progress;
        });

        progressAnimator.start();
    }

    /**
     * Starts the clear-history flow: warning dialog, then its listener opens the confirm dialog,
     * whose cancel listener runs cleanPracticeLog. It does nothing until a practice model has been
     * set.
     */
    private void showClearWarningDialog() {
        if (practiceModel == null) {
            return;
        }

        // Both objective and subjective finish counts are checked, so the dialog appears if either
        // tab has history. When neither has, only a toast is shown.
        if (practiceModel.getFinishCount() <= 0 && practiceModel.getSubjectiveFinishCount() <= 0) {
            showToastResource(R.string.no_history_log);
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        YQPracticeClearWarningDialog clearWarningDialog = new YQPracticeClearWarningDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PARAM1", 1);
        clearWarningDialog.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(clearWarningDialog, "clearPracticeWarningDialog");
        // commitAllowingStateLoss does not throw when the activity has already saved its state.
        // The dialog is then simply not restored with it.
        transaction.commitAllowingStateLoss();

        clearWarningDialog.setListener(() -> showConfirmCleanDialog(fragmentManager));
    }

    /**
     * Runs from both initHeaderViews and updateAd and returns early until both the ad and the
     * header exist. Whichever of the two happens second makes the ad text visible.
     */
    private void updateAdView() {
        if (ad == null) {
            return;
        }

        if (headerView == null) {
            return;
        }
        TextView descAd = headerView.findViewById(R.id.tv_map_detail_desc_ad);

        descAd.setVisibility(View.VISIBLE);
        descAd.setText(ad.getContent());

        descAd.setOnClickListener(v -> onAdClicked(v));

        // The ad text keeps its layout padding only on the objective tab.
        if (!isObjectPractice) {
            descAd.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Binds the header, list and empty-state views and attaches click handlers. When the map is
     * null it returns before binding anything, which leaves the fields initView checks still null.
     */
    private void initHeaderViews() {
        if (map == null) {
            return;
        }

        headerView = rootView.findViewById(R.id.ll_question_practice_header);

        correctLayout = headerView.findViewById(R.id.ll_correct);

        totalCountText = headerView.findViewById(R.id.tv_total);
        finishCountText = headerView.findViewById(R.id.tv_finish);
        correctPercentText = headerView.findViewById(R.id.tv_correct_percent);
        dividerLine = headerView.findViewById(R.id.divide_line_2);

        progressBar = headerView.findViewById(R.id.question_progress_bar);
        progressNumberText = headerView.findViewById(R.id.tv_question_progress_number);

        randomExerciseLayout = headerView.findViewById(R.id.rl_random_exercise);
        newUserRandomText = headerView.findViewById(R.id.tv_new_user_random_exercise);

        TextView tvRandomExercise = headerView.findViewById(R.id.tv_random_exercise);
        tvRandomExercise.setText(R.string.knowledge_point);

        // These views come from emptyView, which onCreateView inflates separately from rootView.
        noScannerLayout = emptyView.findViewById(R.id.rl_no_scanner);
        noNetLayout = emptyView.findViewById(R.id.rl_no_net);

        TextView descView = emptyView.findViewById(R.id.tv_empty_desc);
        descView.setText(isObjectPractice ? activity.getResources().getString(R.string.no_object_questions) : activity.getResources().getString(R.string.no_subjective_questions));

        exerciseListView = rootView.findViewById(R.id.exercise_list_view);

        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bg_tab_pattern_practice, value, true);

        emptyView.findViewById(R.id.button_reload).setOnClickListener(this);
        randomExerciseLayout.setOnClickListener(this);
        newUserRandomText.setOnClickListener(this);

        exerciseListView.setNestedScrollingEnabled(false);
        exerciseListView.setLayoutManager(new LinearLayoutManager(activity));

        cleanHistoryText = rootView.findViewById(R.id.tv_clean_history);
        cleanHistoryText.setOnClickListener(this);
        cleanHistoryText.setText(R.string.clean_practice_log);

        cleanHistoryBottomText = rootView.findViewById(R.id.tv_clean_history_bottom);
        cleanHistoryBottomText.setOnClickListener(this);

        updateAdView();
    }

    /**
     * Asks the level repository for a question set for the whole map, passing mode 2 with no
     * chapter or level filters. On success it stores the questions in MissionSession and routes to
     * a question screen.
     */
    private void loadQuestions() {
        trackPracticeShow();

        showLoading(false);

        try {
            // Any exception thrown while starting the request is printed and dropped, and the
            // loading state shown just before is not hidden by this method.
            Injection.provideMapLevelRepository().mapRoundLevelQuestion(map, new ArrayList<>(), null, null, 2, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError apiError) {
                    // Without a network the loading dialog is hidden and a toast shown. With one,
                    // showError handles the API error.
                    if (NetworkHelper.isNetworkAvailable()) {
                        showError(apiError);
                    } else {
                        hideLoadingDialog();
                        showToastResource(R.string.no_network_message);
                    }
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQueryModel) {
                    hideLoadingDialog();

                    // The network is checked again after a successful load. Offline, the questions
                    // are neither stored nor opened.
                    if (NetworkHelper.isNetworkAvailable()) {
                        MissionSession.getInstance().setQuestions(questionQueryModel.getQuestions());
                        // Devices whose id appears in the configured render-type list use a
                        // challenge route, picked further by isDebug. All other devices use the
                        // detail route with the same extras.
                        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceId())) {
                            ARouter.getInstance().build(isDebug ? "/challenge/question" : "/challenge/civil_question")
                                    .withString("INTENT_FORWARD_TAG", "YQPracticeFragment")
                                    .withInt("MISSION_ID", map.getId())
                                    .withBoolean("INTENT_IS_RANDOM_CHALLENGE", true)
                                    .withInt("INTENT_SUBMIT_ID", questionQueryModel.getSubmitId())
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/challenge_detail/question")
                                    .withString("INTENT_FORWARD_TAG", "YQPracticeFragment")
                                    .withInt("MISSION_ID", map.getId())
                                    .withBoolean("INTENT_IS_RANDOM_CHALLENGE", true)
                                    .withInt("INTENT_SUBMIT_ID", questionQueryModel.getSubmitId())
                                    .navigation();
                        }
                    } else {
                        showToastResource(R.string.no_network_message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the host activity when no current map was found. onCreateView still continues
     * afterwards, and the null map makes initHeaderViews and initView return early.
     */
    private void checkMapData() {
        if (map == null) {
            showToastResource(R.string.unknown_error);
            activity.finish();
        }
    }

    /**
     * Chooses objective or subjective totals from the practice model and passes them to
     * updateProgressDisplay. The correct-rate block shows only for objective practice.
     */
    private void updateProgressUi() {
        if (practiceModel != null) {
            int totalCount = isObjectPractice ? practiceModel.getTotalCount() : practiceModel.getSubjectiveTotalCount();

            int finishCount = isObjectPractice ? practiceModel.getFinishCount() : practiceModel.getSubjectiveFinishCount();
            // Clamps finished to total, so the percentage in updateProgressDisplay never passes
            // 100. A total of 0 also forces finished to 0, so the progress division is skipped.
            finishCount = finishCount > totalCount ? totalCount : finishCount;

            if (isObjectPractice) {
                dividerLine.setVisibility(View.VISIBLE);
                correctLayout.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
                correctLayout.setVisibility(View.GONE);
            }

            updateProgressDisplay(totalCount, finishCount);
        }
    }

    /**
     * Reads the same key string that showGuideIfNeeded writes, so the two strings must stay
     * identical.
     */
    private boolean hasShownGuide() {
        return PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_PRATCIE", false);
    }

    /**
     * Timer created by showGuideIfNeeded. releaseResources cancels it.
     */
    private DelayedTrigger guideHelper;

    /**
     * Rebuilds the tab from map and practiceModel: empty and no-network states, the
     * random-exercise entry, position tags on every list node, the adapter on the first pass, an
     * optional expanded chapter and the header progress. It returns quietly if the views are not
     * bound yet, as when refreshWithModel arrives before onCreateView.
     */
    private void initView() {
        // This guard is the only protection against running before initHeaderViews or after the
        // fragment is detached.
        if (activity == null || activity.isFinishing() || !isAdded() || noNetLayout == null || noScannerLayout == null || randomExerciseLayout == null || newUserRandomText == null) {
            return;
        }

        int type = isObjectPractice ? 0 : 1;
        AppStateUtils.getInstance().setCurrentPracticeType(type);

        if (NetworkHelper.isNetworkAvailable()) {
            noNetLayout.setVisibility(View.GONE);
            exerciseListView.setVisibility(View.VISIBLE);

            // An empty chapter list, or a model whose total for this practice type is 0 or
            // missing, shows the no-questions layout over the list.
            if (map.getExerciseChapters(!isObjectPractice).size() == 0) {
                noScannerLayout.setVisibility(View.VISIBLE);
            } else {
                // With a null practiceModel this condition is false, so the no-questions layout
                // stays visible until refreshWithModel supplies a model.
                if (practiceModel != null && ((isObjectPractice && practiceModel.getTotalCount() > 0) || (!isObjectPractice && practiceModel.getSubjectiveTotalCount() > 0))) {
                    noScannerLayout.setVisibility(View.GONE);
                } else {
                    noScannerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            noScannerLayout.setVisibility(View.GONE);
        }

        // Only the objective tab of maps whose module list contains 1 changes these two views. An
        // active session shows the new-user text and hides the random layout, otherwise the other
        // way round.
        if (map.getMetaData().getModule() != null && map.getMetaData().getModule().contains(1) && isObjectPractice) {
            boolean isNoLogin = UserSession.getInstance().isSessionActive();
            newUserRandomText.setVisibility(isNoLogin ? View.VISIBLE : View.GONE);
            randomExerciseLayout.setVisibility(isNoLogin ? View.GONE : View.VISIBLE);
        }

        List<YQChapter> chapters = map.getExerciseChapters(!isObjectPractice);
        int targetChapterPosition = -1;

        int lastPassedLevelId;
        String lastPassedLevelRecord = null;

        try {
            boolean isAllHasPassed = map.isNotFirst(!isObjectPractice, chapters);

            // Key built from the user id, missionId and a fixed suffix. The CLEAN_PRACTICE_DATA
            // handler removes it using the same expression.
            lastPassedLevelRecord = PreferenceStore.getInstance().getString2(UserSession.getInstance().getId() + missionId + "KEY_NEW_PRACTICE_QUESTION_BEFORE", null);
            boolean needSelectLevel = !TextUtils.isEmpty(lastPassedLevelRecord);
            // Only the first comma-separated field of the saved record is used, as the chapter id
            // to match. A non-numeric field throws into the outer catch, which skips the whole
            // tagging loop.
            lastPassedLevelId = !TextUtils.isEmpty(lastPassedLevelRecord) ? Integer.parseInt(lastPassedLevelRecord.split(",")[0]) : 0;

            // Every chapter, level, type entry and study card is tagged with its own index path,
            // for example chapter 1, level 2, type 0, card 3. The adapter can then place it again
            // after types are removed or the list is rebuilt.
            for (int chapterIndex = 0; chapterIndex < chapters.size(); chapterIndex++) {
                chapters.get(chapterIndex).setLevelFirstPos(chapterIndex);

                // The sub-item tree and the collapsed state are set only on the first pass, so
                // later refreshes keep what the user has expanded.
                if (!listInitialized) {
                    chapters.get(chapterIndex).setSubItems(chapters.get(chapterIndex).getExerciseLevels(!isObjectPractice));
                    chapters.get(chapterIndex).setExpanded(false);
                }

                for (int levelIndex = 0; levelIndex < chapters.get(chapterIndex).getExerciseLevels(!isObjectPractice).size(); levelIndex++) {
                    YQLevel level = chapters.get(chapterIndex).getExerciseLevels(!isObjectPractice).get(levelIndex);

                    // Level tags are written on every pass because the type filter below can shift
                    // positions.
                    level.setLevelFirstPos(chapterIndex);
                    level.setLevelSecondPos(levelIndex);

                    // Short-answer / fill-in-the-blank types are left out of the list
                    Iterator<TypeStats> statsIt = level.getExercises(!isObjectPractice).iterator();
                    while (statsIt.hasNext()) {
                        if (statsIt.next().getType().equals("简答填空")) {
                            statsIt.remove();
                        }
                    }

                    if (!listInitialized) {
                        level.setSubItems(level.getExercises(!isObjectPractice));

                        // First pass only, and checked once per level, so a chapter with no levels
                        // can never be chosen. Chapter 0 is chosen in the fast-brush scene or when
                        // isNotFirst returns false. A later chapter whose real id equals the saved
                        // id overwrites that choice, so the last match in loop order wins.
                        if ((activity.isFastBrushScene && chapterIndex == 0) || (!isAllHasPassed && chapterIndex == 0)) {
                            targetChapterPosition = 0;
                        } else if (needSelectLevel && chapters.get(chapterIndex).getRealChapterId() == lastPassedLevelId) {
                            targetChapterPosition = chapterIndex;
                        }
                    }

                    for (int statsIndex = 0; statsIndex < level.getExercises(!isObjectPractice).size(); statsIndex++) {
                        TypeStats stats = level.getExercises(!isObjectPractice).get(statsIndex);

                        stats.setLevelFirstPos(chapterIndex);
                        stats.setLevelSecondPos(levelIndex);
                        stats.setLevelThirdPos(statsIndex);

                        if (!listInitialized) {
                            stats.setSubItems(stats.getStudyList(!isObjectPractice) != null ? stats.getStudyList(!isObjectPractice) : null);
                        }

                        // Cards are tagged only when the type has a non-empty study list.
                        // Otherwise the else branch may record firstEmptyLevelPos.
                        if (stats.getStudyList(!isObjectPractice) != null && stats.getStudyList(!isObjectPractice).size() > 0) {
                            for (int cardIndex = 0; cardIndex < stats.getStudyList(!isObjectPractice).size(); cardIndex++) {
                                YQStudyCardBean bean = stats.getStudyList(!isObjectPractice).get(cardIndex);
                                bean.setLevelFirstPos(chapterIndex);
                                bean.setLevelSecondPos(levelIndex);
                                bean.setLevelThirdPos(statsIndex);
                                bean.setLevelFourPos(cardIndex);
                            }
                        } else {
                            // Applies only to chapter 0 and only to its last level. For example,
                            // with 4 levels a cardless type at levelIndex 3 sets the field to 4.
                            if (chapterIndex == 0 && levelIndex == (chapters.get(chapterIndex).getExerciseLevels(!isObjectPractice).size() - 1)) {
                                firstEmptyLevelPos = levelIndex + 1;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter and both footer rules are set up once. Later passes only notify the existing
        // adapter.
        if (!listInitialized) {
            studyAdapter = new YQPracticeStudyAdapter(chapters, activity, map, !isObjectPractice);
            exerciseListView.setAdapter(studyAdapter);

            View footerListView = rootView.findViewById(R.id.footer_listview);
            View footerBottomView = rootView.findViewById(R.id.footer_bottom_view);
            boolean showRandomExercise = randomExerciseLayout.getVisibility() == View.VISIBLE;
            // The threshold is taken once, from whether the random layout is visible now, and the
            // listener lambda keeps that value.
            int targetChapterFooterPos = showRandomExercise ? FOOTER_INDEX_RANDOM : FOOTER_INDEX_DEFAULT;
            // After adapter actions the footer choice is made again from the adapter's item count.
            // For example, with the random entry visible, 5 items are more than 3, so the in-list
            // footer shows.
            studyAdapter.setOnActionCompleteListener(() -> {
                if (studyAdapter.getItemCount() > targetChapterFooterPos) {
                    footerBottomView.setVisibility(View.GONE);
                    footerListView.setVisibility(View.VISIBLE);
                } else {
                    footerBottomView.setVisibility(View.VISIBLE);
                    footerListView.setVisibility(View.GONE);
                }
            });

            // Before any action, the chapter count decides the footer. For example, 4 chapters
            // with the threshold at 4 keeps the bottom footer.
            if (chapters.size() > targetChapterFooterPos) {
                footerBottomView.setVisibility(View.GONE);
                footerListView.setVisibility(View.VISIBLE);
            } else {
                footerBottomView.setVisibility(View.VISIBLE);
                footerListView.setVisibility(View.GONE);
            }
        }

        // Set even when the tagging loop failed, so the tree-building steps never run a second
        // time.
        listInitialized = true;

        // The listener is called by hand after the expand so the footer reflects the expanded item
        // count.
        if (targetChapterPosition != -1) {
            studyAdapter.expand(targetChapterPosition);
            if (studyAdapter.getOnActionCompleteListener() != null) {
                studyAdapter.getOnActionCompleteListener().onActionComplete();
            }
        }

        studyAdapter.notifyDataSetChanged();

        updateProgressUi();
    }

    /**
     * Deletes the mission's submit log for scene 2. On success it posts the clean event that the
     * RxBus subscriber in initData handles. A failure leaves everything as it was.
     */
    private void cleanPracticeLog() {
        Injection.provideMapsRepository().userDeleteMapSubmitLogScene(missionId, 2, new YQMapsDataSource.DeleteUserMapCallback() {
            @Override
            public void onSuccess() {
                showToastResource(R.string.clean_practice_log_success);
                trackCleanPracticeLog();

                // Local reset happens only through this event, so the header and model stay
                // unchanged until the server delete succeeds.
                EventPoster.getInstance().postCleanPracticeData();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Second step of the clear flow. The four string ids fill the dialog's text arguments and
     * ARG_PARAM6 is set to 1.
     */
    private void showConfirmCleanDialog(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQCommonConfirmDialog clearLogConfirmDialog = new YQCommonConfirmDialog();
        Bundle confirmBundle = new Bundle();
        confirmBundle.putInt("ARG_PARAM1", R.string.clean_practice_log_warning);
        confirmBundle.putInt("ARG_PARAM2", R.string.think_about_it);
        confirmBundle.putInt("ARG_PARAM3", R.string.clear_now);
        confirmBundle.putInt("ARG_PARAM4", R.string.handle_carefully);
        confirmBundle.putInt("ARG_PARAM6", 1);
        clearLogConfirmDialog.setArguments(confirmBundle);
        transaction.add(clearLogConfirmDialog, "confirmAgainDialog");
        transaction.commitAllowingStateLoss();

        // The delete is wired to the confirm dialog's cancel listener, not to a confirm listener.
        clearLogConfirmDialog.setCancelListener(() -> {
            cleanPracticeLog();
        });
    }

    /**
     * Lets the deep-link handler try the ad link first and opens it in the in-app web view only
     * when that handler does not take it.
     */
    private void onAdClicked(View view) {
        YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(activity, "YQPracticeFragment", ad);

        // ad is read here without a null check. The click handler exists only because updateAdView
        // found a non-null ad.
        if (!deepLinkActivity.handleUrl(ad.getLink())) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("URL", ad.getLink())
                    .withString("INTENT_FORWARD_TAG", "题库首页轮播广告")
                    .withString("INTENT_WEBVIEW_TITLE", ad.getTitle())
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", ad.getId())
                    .navigation();
        }
    }

    /**
     * Argument keys match those read back in onCreate. A practiceType of 0 means objective, any
     * other value means subjective.
     */
    public static YQQuestionPracticeTypeFragment newInstance(int practiceType, int mission, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_PRACTICE_TYPE", practiceType);
        bundle.putInt("MISSION_ID", mission);
        bundle.putInt("QUESTION_INDEX", index);

        YQQuestionPracticeTypeFragment practiceFragment = new YQQuestionPracticeTypeFragment();
        practiceFragment.setArguments(bundle);

        return practiceFragment;
    }

    /**
     * Posts the refresh through a Handler on the calling thread's Looper, so it runs after the
     * current event finishes instead of inside it.
     */
    private void notifyAdapterChanged() {
        if (studyAdapter != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    studyAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The first value, while lastCorrectPercent is 0, is written straight away. Later values count
     * from the old value to the new one over 1000 ms. The new value is stored at once, before the
     * animation ends.
     */
    private void updateCorrectCount(int from, int to) {
        if (lastCorrectPercent == 0) {
            correctPercentText.setText(to + "");
        } else {
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(from, to);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            progressAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                correctPercentText.setText(((int) progress) + "");
            });

            progressAnimator.start();
        }

        lastCorrectPercent = to;
    }

    /**
     * Renders the header from the clamped counts. For example, total 120, finished 30 and 24
     * correct give 24*100/30 = 80 percent correct and 30/120*100 = 25 percent progress.
     */
    private void updateProgressDisplay(int totalQuestionCount, int finishQuestionCount) {
        String guideStr = getString(R.string.error_count, totalQuestionCount);
        // Enlarges only the leading digits of the formatted string, two times, which assumes the
        // count is printed at the start of error_count.
        Spanned spanned = TextSpanUtils.getInstance().applyRelativeSize(context, guideStr, 0, String.valueOf(totalQuestionCount).length(), 2.0F);
        totalCountText.setText(spanned);

        updateFinishCount(displayedFinishCount, finishQuestionCount);

        // Integer division truncates, and the result is capped at 100 in case the correct count
        // exceeds the finished count. No questions finished gives 0.
        int percent = finishQuestionCount == 0 ? 0 : Math.min(100, practiceModel.getCorrectCount() * 100 / finishQuestionCount);
        updateCorrectCount(lastCorrectPercent, percent);

        // The division by the total is reached only when finished is non-zero, and the clamp in
        // updateProgressUi then makes the total non-zero too.
        float progress = finishQuestionCount == 0 ? 0 : ((float) finishQuestionCount / (float) totalQuestionCount) * 100;

        // Below 12 percent the number sits outside the bar and the bar is pinned at 12 so it stays
        // visible. For example, 10 of 120 shows "8%" with the bar at 12. At 12 or above the bar
        // animates from animatedProgress.
        if (progress < 12) {
            progressNumberText.setText((int) Math.floor(progress) + "%");
            progressNumberText.setVisibility(View.VISIBLE);

            progressBar.setTextShow(false);
            progressBar.setProgress(12.0);
        } else {
            progressNumberText.setVisibility(View.GONE);
            progressBar.setTextShow(true);

            animateProgress(progressBar, animatedProgress, progress);
        }
    }

    /**
     * Same pattern as updateCorrectCount: shown at once while the displayed count is 0, otherwise
     * animated over 1000 ms. The float is truncated to an int for display and storage.
     */
    private void updateFinishCount(float from, float to) {
        if (displayedFinishCount == 0) {
            finishCountText.setText((int) to + "");
        } else {
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(from, to);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            progressAnimator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                finishCountText.setText((int) progress + "");
            });

            progressAnimator.start();
        }

        displayedFinishCount = (int) to;
    }

    /**
     * Starts a delayed trigger only while the guide flag is unset. When it fires it stores the
     * flag and posts the hide-guide event that the subscriber in initData turns into a list
     * refresh.
     */
    private void showGuideIfNeeded() {
        if (hasShownGuide()) {
            return;
        }

        guideHelper = new DelayedTrigger();

        float delayed = 3.5F;
        guideHelper.restartTrigger(delayed);

        guideHelper.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                // Stored only when the trigger fires, so a timer cancelled in releaseResources
                // leaves the guide eligible to show again.
                PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_PRATCIE", true);
                EventPoster.getInstance().postQuestionPracticeHideGuide();
            }
        });

    }

    /**
     * Looks the chapter up in the list from getExerciseChapters(!isObjectPractice). The expand is delayed 200
     * ms, which appears to let the list lay out first.
     */
    public void selectLevel(int chapterId, int levelId) {
        // Only the first chapter with a matching id is expanded, because of the break. Chapters
        // are matched on getId, not on the real chapter id.
        List<YQChapter> chapterList = map.getExerciseChapters(!isObjectPractice);

        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterId == chapterList.get(i).getId()) {
                int position = i;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((YQPracticeStudyAdapter) exerciseListView.getAdapter()).expand(position);
                    }
                }, 200);

                break;
            }
        }

        // The session ids are set even when no chapter matched. onActivityResult and onDestroy
        // reset both to -1.
        MissionSession.getInstance().setCurrentChapterId(chapterId);
        MissionSession.getInstance().setCurrentLevelId(levelId);
    }

    /**
     * These three methods send operation logs built from collectParams. The page-show and
     * random-click logs add one extra field each.
     */
    public void trackCleanPracticeLog() {
        Map<String, String> params = collectParams();
        ActiveLogHelper.logOperation(211, params);
    }

    public void trackPracticeShow() {
        Map<String, String> params = collectParams();
        params.put("tab_index", String.valueOf(6));
        ActiveLogHelper.logOperation(201, params);
    }

    public void trackRandomExerciseClick() {
        Map<String, String> params = collectParams();
        params.put("random_exercise_ab_test", "1");
        ActiveLogHelper.logOperation(204, params);
    }

    /**
     * Divides with two decimals, rounding half up, then scales to an int. For example, 1 of 4
     * gives 0.25 and then 25. A total of 0 makes BigDecimal.divide throw, and the catch leaves
     * scale at 0, so the result is 0.
     */
    public int computePercent(int currentCount, int totalCount) {
        double scale = 0;

        try {
            BigDecimal current = new BigDecimal(Integer.toString(currentCount));
            BigDecimal total = new BigDecimal(Integer.toString(totalCount));
            scale = current.divide(total, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (int) (scale * 100);
    }

    /**
     * On return from a launched screen the session's chapter and level ids are reset to -1 and the
     * header is redrawn from the current model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MissionSession.getInstance().setCurrentChapterId(-1);
        MissionSession.getInstance().setCurrentLevelId(-1);

        updateProgressUi();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQQuestionMissionMapActivity, otherwise this cast throws
        // ClassCastException. Dialogs, navigation and reload all go through this reference.
        activity = (YQQuestionMissionMapActivity) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both the random-exercise layout and the new-user text open the same random-exercise
        // route for this mission.
        if (id == R.id.rl_random_exercise || id == R.id.tv_new_user_random_exercise) {
            trackRandomExerciseClick();
            ARouter.getInstance().build("/exercise/random_exercise")
                    .withInt("MISSION_ID", missionId)
                    .navigation();
        } else if (id == R.id.rl_guide) {
            // the guide view takes no action here
        } else if (id == R.id.button_reload) {
            activity.refreshAllMapData();
        } else if (id == R.id.tv_clean_history || id == R.id.tv_clean_history_bottom) {
            showClearWarningDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("QUESTION_INDEX", 0);
            // Only practice type 0 counts as objective. The map comes from the session, so if
            // there are no arguments it stays null and onCreateView finishes the activity.
            isObjectPractice = getArguments().getInt("INTENT_PRACTICE_TYPE", 0) == 0;
            missionId = getArguments().getInt("MISSION_ID", 0);
            putIntParam("map_id", missionId);

            map = MissionSession.getInstance().getCurrentMap();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // emptyView is inflated with attachToRoot false and is not added to rootView here.
        rootView = inflater.inflate(R.layout.fragment_question_type_practice, container, false);
        emptyView = inflater.inflate(R.layout.empty_mission_view_fail, container, false);

        // Must come before initHeaderViews and initView. Both read map, and initView depends on
        // the views that initHeaderViews binds.
        checkMapData();

        initHeaderViews();
        initView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the selection this fragment may have stored through selectLevel.
        MissionSession.getInstance().setCurrentChapterId(-1);
        MissionSession.getInstance().setCurrentLevelId(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Once the adapter exists, each resume reloads the previous-level state and redraws the
        // list, so results from a finished question screen appear.
        if (studyAdapter != null) {
            studyAdapter.loadPreviousLevel();
            studyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Called by the pager each time visibility changes. Every call that makes the tab visible
        // starts a new guide timer until the flag is stored.
        if (getUserVisibleHint()) {
            showGuideIfNeeded();
        }
    }

    /**
     * Stores the model and reruns initView. setPracticeModel stores it without touching the UI.
     */
    public void refreshWithModel(YQMapPracticeModel practiceModel) {
        this.practiceModel = practiceModel;
        initView();
    }

    @Override
    public void initData() {
        super.initData();

        // Listens to all String events on the app bus. Only the hide-guide and clean-data tags are
        // handled, and the subscription is released in releaseResources.
        subscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String strTag) throws Exception {
                if (strTag.equals("QUESTION_PRACTICE_HIDE_GUIDE")) {
                    notifyAdapterChanged();
                } else if (TextUtils.equals(strTag, "CLEAN_PRACTICE_DATA")) {
                    // Removing the saved record stops initView from expanding the last chapter the
                    // user worked on.
                    PreferenceStore.getInstance().removeSetting(UserSession.getInstance().getId() + missionId + "KEY_NEW_PRACTICE_QUESTION_BEFORE");

                    finishCountText.setText("0");
                    correctPercentText.setText("0");

                    progressNumberText.setText("0%");
                    progressNumberText.setVisibility(View.VISIBLE);
                    progressBar.setTextShow(false);
                    // Mirrors the below-12 branch of updateProgressDisplay: the number is shown
                    // outside and the bar is pinned at 12.
                    progressBar.setProgress(12.0);

                    // The model is cleared and then filled again from the map. practiceModel must
                    // already be set when this event arrives.
                    practiceModel.cleanLocalStats();
                    practiceModel.cleanExerciseData();
                    practiceModel.initMapPracticeData(map);

                    if (studyAdapter != null) {
                        studyAdapter.loadPreviousLevel();
                    }

                    notifyAdapterChanged();
                }
            }
        });

        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        // Undoes the bus subscription made in initData and stops a pending guide timer.
        RxSubscriptions.removeSubscription(subscription);

        if (guideHelper != null) {
            guideHelper.cancel();
        }
    }

    /**
     * A null ad is ignored, so any ad already shown stays.
     */
    public void updateAd(YQAd ad) {
        if (ad == null) {
            return;
        }

        this.ad = ad;
        updateAdView();
    }

    /**
     * Only stores the model. The view changes on the next refreshWithModel or updateProgressUi
     * call.
     */
    public void setPracticeModel(YQMapPracticeModel practiceModel) {
        this.practiceModel = practiceModel;
    }
}
