/*
 * Shows the result of a finished level in a paid question map. In onCreate it reads intent extras
 * and the current map and questions from MissionSession, and marks the current level complete in
 * the in-memory chapter. It then counts completed levels and picks one of four result states,
 * which drive the banner, progress ring, answer statistics and the next button. For exam-type
 * levels a delayed trigger fetches per-type scores and swaps the normal panel for the exam panel.
 * Clicks lead to wrong-answer explanations, a retry, the next level or chapter, an ad link, a
 * share card, the rank list or the level's videos.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.fragment.YQPayMissionShareCardDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.api.YQPayMissionData;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQLevelExamDetails;
import com.zalravia.logicprocessor.model.mission.YQLevelTypeData;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapVideo;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.event.EventPoster;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.PreferenceStore;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.cache.HomeworkDao;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Registered with ARouter under this path, so callers open the screen by path string and pass the
 * extras that readIntentExtras reads.
 */
@Route(path = "/detail/pay_mission_test_result")
public class YQPayMissionTestResultActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * The four outcomes returned by resolveResultState; their values only act as switch labels in
     * setupResultView.
     */
    private static final int STATE_FAILED = 1;
    private static final int STATE_CHALLENGE_PASSED = 2;
    private static final int STATE_NEXT_LEVEL = 3;
    private static final int STATE_LAST_LEVEL = 4;

    /**
     * Read from MISSION_ID; used for the ad request, pending-record lookups in HomeworkDao,
     * setMapId and the question-bank and explanation routes.
     */
    private int missionId;
    private int realChapterId;
    private int realLevelId;
    private String levelName;
    private String missionName;
    /**
     * Defaults to 0 when the extra is absent. In that case every "completedLevels + 1 >=
     * totalLevelCount" test is true, so the progress code takes its 100 branch and never divides
     * by zero.
     */
    private int totalLevelCount;
    /**
     * Zero-based position of the finished level in the chapter's level list; used to mark it
     * complete and to name the level after it.
     */
    private int currentIndex;
    private boolean isLastLevel;
    /**
     * When still true in onDestroy, a plan-refresh event is posted; resetProgress clears it first.
     */
    private boolean fromType;
    /**
     * Questions of the finished level, taken from MissionSession. All counts, times and the
     * wrong-answer list come from this list.
     */
    private ArrayList<YQQuestion> questions;
    private HomeworkDao missionChecker;
    private boolean unlocked;
    /**
     * Completed levels in the chapter minus one, so "completedLevels + 1" is the count including
     * the level just finished.
     */
    private int completedLevels = 0;
    // 闯关型
    private LinearLayout questionTypeLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout examLayout;
    private TextView titleText;
    private TextView scoreView;
    private TextView objectiveScoreView;
    private TextView subjectiveScoreView;
    private TextView timeUseView;
    private TextView rankButton;
    private TextView explainButton;
    private TextView videoButton;
    private TextView nextButton;
    private LinearLayout adLayout;
    private YQAd ad;
    private ImageView adImageView;
    private TextView adTitleView;
    /**
     * Kept so onDestroyExtra can remove the same subscription that initExtra registered.
     */
    private Disposable subscription7;
    /**
     * Created only for exam levels, to defer loadExamDetails until after setup.
     */
    private DelayedTrigger resultAnimator;
    private YQMap map;
    private boolean isFinalLevel;
    private String chapterName;
    private YQLevel level;
    /**
     * Server-side timestamp compared in resolveResultState. Without the extra it is 0, so the time
     * part of the failure test holds for any positive server time.
     */
    private long refundDate;
    private YQExam exam;
    /**
     * Questions not marked correct, filled by collectWrongQuestions and handed to the explanation
     * screen.
     */
    private ArrayList<YQQuestion> wrongQuestions;

    /**
     * Logs operation 1301 with the page's tracking params plus a source value. showShareDialog
     * passes 1 for a user tap and 0 for the automatic popup.
     */
    private void trackResultAction(int source) {
        Map<String, String> trackParams = getTrackParams();
        trackParams.put("source", String.valueOf(source));
        ActiveLogHelper.logOperation(1301, trackParams);
    }

    /**
     * Shows the spinner and posts the plan-again event; the spinner stays up until hidden, at
     * latest in onDestroy.
     */
    public void retryLevelAgain() {
        showLoading();
        EventPoster.getInstance().postQuestionBankPlanAgain();
    }

    /**
     * The failure check comes first. Server time past refundDate, deposit activity type 1, bought
     * and isVipAddedNoBought all true gives STATE_FAILED whatever the progress. Otherwise progress
     * decides. With 5 levels and completedLevels 4, the test 4 + 1 >= 5 holds, giving
     * CHALLENGE_PASSED when isLastLevel is set and LAST_LEVEL when it is not. With completedLevels
     * 2, 3 < 5 gives NEXT_LEVEL either way.
     */
    private int resolveResultState() {
        if (TimeUtils.getInstance().getCurrentServerTime() > refundDate
            && map.getDepositActivityType() == 1
            && map.getBought() == 1 && map.isVipAddedNoBought()) {
            return STATE_FAILED;
        } else if (isLastLevel) {
            if (completedLevels + 1 >= totalLevelCount) {
                return STATE_CHALLENGE_PASSED;
            } else {
                return STATE_NEXT_LEVEL;
            }
        } else {
            if (completedLevels + 1 >= totalLevelCount) {
                return STATE_LAST_LEVEL;
            } else {
                return STATE_NEXT_LEVEL;
            }
        }
    }

    // 加载广告
    private void loadPaidQuestionAd() {
        // Requests ads for the "paid_question_end" placement of this mission. Failure is ignored,
        // so the ad area keeps its layout visibility.
        Injection.provideLessonRepository().productAd(missionId, 1, "paid_question_end", new YQICourseCallback<YQHomeworkCompleteAdBean>() {
            @Override
            public void onSuccess(YQHomeworkCompleteAdBean adBean) {
                // Guards against a null bean, a null list and an empty list; only the first ad is
                // used.
                if (adBean != null && adBean.getAds() != null && !adBean.getAds().isEmpty()) {
                    ad = adBean.getAds().get(0);
                    long currentTime = TimeUtils.getInstance().getCurrentServerTime();
                    long startTime = adBean.getAds().get(0).getStartTime();
                    long endTime = adBean.getAds().get(0).getEndTime();
                    // Both bounds are strict, so at exactly startTime or endTime the flag stays
                    // unset. The layout, title and image are still shown outside the window; only
                    // setShowAd differs.
                    if (currentTime > startTime && currentTime < endTime) {
                        ad.setShowAd(true);
                    }
                    adLayout.setVisibility(View.VISIBLE);
                    adTitleView.setText(ad.getTitle());
                    // Loads the ad background into the image view with corner radius 10 and a
                    // transparent placeholder.
                    GlideImageLoader.loadRoundedImageWithPlaceholder(YQPayMissionTestResultActivity.this, ad.getBgUrl(), adImageView, 10, R.color.transparent);
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Uses the mapId value rather than missionId for the request. On success it fills the header
     * scores and rebuilds the per-type table: one header row, then one row per type entry.
     */
    private void loadExamDetails() {
        showLoading();
        Injection.provideLessonRepository().examLevelDetail(mapId, realChapterId, realLevelId, new YQICourseCallback<YQLevelExamDetails>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(YQLevelExamDetails yqLevelExamDetails) {
                hideLoading();
                // The exam's total score is inserted into the title string resource.
                titleText.setText(getString(R.string.this_exam_total_score, yqLevelExamDetails.getExam().getTotalScore()));
                scoreView.setText(String.valueOf(yqLevelExamDetails.getStats().getMyScore()));
                objectiveScoreView.setText(String.valueOf(yqLevelExamDetails.getStats().getObjectiveScore()));
                subjectiveScoreView.setText(String.valueOf(yqLevelExamDetails.getStats().getSubjectiveScore()));
                timeUseView.setText("用时：" + TimeUtils.getInstance().formatDurationDays(yqLevelExamDetails.getStats().getUseTime()));

                // Clearing first means a repeated call rebuilds the table instead of appending a
                // second copy. The exam panel becomes visible only here, after data arrives.
                questionTypeLayout.removeAllViews();
                normalLayout.setVisibility(View.GONE);
                examLayout.setVisibility(View.VISIBLE);
                List<YQLevelTypeData> typeData = yqLevelExamDetails.getTypeData();
                View title = getLayoutInflater().inflate(R.layout.item_exam_level_first_result_list, null);
                TextView typeTitle = title.findViewById(R.id.exam_type);
                TextView scoreTitle = title.findViewById(R.id.exam_score);
                TextView defenlv = title.findViewById(R.id.exam_defenlv);
                typeTitle.setText(R.string.question_types);
                scoreTitle.setText(R.string.exam_score);
                defenlv.setText(R.string.exam_persent);
                // Resolves the themed colour used below to tint the "/total" part of each score
                // cell.
                TypedValue scoreColorTitle = new TypedValue();
                getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, scoreColorTitle, true);
                questionTypeLayout.addView(title);

                for (int i = 0; i < typeData.size(); i++) {
                    YQLevelTypeData levelTypeData = typeData.get(i);
                    View view = getLayoutInflater().inflate(R.layout.item_exam_level_result_list, null);
                    TextView type = view.findViewById(R.id.exam_type);
                    TextView score = view.findViewById(R.id.exam_score);
                    TextView rate = view.findViewById(R.id.exam_defenlv);
                    // "#.#" keeps at most one decimal and drops a trailing zero, so 8.0 prints as
                    // "8" and 12.5 as "12.5".
                    DecimalFormat df = new DecimalFormat("#.#");
                    if (!TextUtils.isEmpty(levelTypeData.getType())) {
                        type.setText(levelTypeData.getType());
                    }
                    score.setText(df.format(levelTypeData.getScore()) + "/" + df.format(levelTypeData.getTotalScore()));
                    // Recolours from the end of the formatted score to the end of the text. For
                    // "12.5/20" the score has length 4, so characters 4 to 7, "/20", take the
                    // themed colour.
                    score.setText(TextSpanUtils.getInstance().applyColorRange(YQPayMissionTestResultActivity.this, score.getText().toString(), scoreColorTitle.resourceId,
                        df.format(levelTypeData.getScore()).length(), score.getText().toString().length()));
                    // Stays 0 when the total score is not positive, which avoids dividing by zero.
                    // 12.5 of 20 gives 62.5, shown as "62.5%".
                    double percent = 0;
                    if (levelTypeData.getTotalScore() > 0) {
                        percent = (levelTypeData.getScore() * 100.0) / (levelTypeData.getTotalScore() * 1.0);
                    }
                    rate.setText(df.format(percent) + "%");
                    questionTypeLayout.addView(view);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQPayMissionTestResultActivity.this, error);
            }
        });
    }

    /**
     * lastFlag is 0 only for a completed level of type 9, otherwise 1. The fetched questions go
     * into MissionSession before the rank-list route opens with the level bean. Failure does
     * nothing.
     */
    private void openRankList() {
        int lastFlag = level.getType() == 9 && level.getCompletedStatus() == 1 ? 0 : 1;
        Injection.provideLessonRepository().userGetImmerseExerciseLevel(mapId, level.getRealLevelId(), lastFlag, new YQICourseCallback<YQPayMissionData>() {
            @Override
            public void onSuccess(YQPayMissionData yqPayMissionData) {
                hideLoading();
                MissionSession.getInstance().setQuestions(yqPayMissionData.getQuestions());
                ARouter.getInstance().build("/rank/level_list")
                    .withInt("MISSION_ID", mapId)
                    .withString("INTENT_FORWARD_TAG", "YQPayMissionTestResultActivity")
                    .withInt("REAL_CHAPTER_ID", realChapterId)
                    .withInt("REAL_LEVEL_ID", realLevelId)
                    .withInt("INTENT_TOTAL_LEVEL_COUNT", questions.size())
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                    .withParcelable("INTENT_LEVEL_BEAN", level)
                    .navigation();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Only called for STATE_CHALLENGE_PASSED.
     */
    private void loadResultAd() {
        //加载付费闯关地图广告
        loadPaidQuestionAd();
    }

    /**
     * Main setup, run from onCreate after the layout is set. Without a current map it finishes
     * with a toast and returns, so no counts, tracking or views are set up. Otherwise it marks and
     * counts completed levels, sets tracking params, collects wrong answers, builds the views and,
     * for exams, schedules the detail load.
     */
    private void readIntentExtras() {
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);
        realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        levelName = getIntent().getStringExtra("LEVEL_NAME");
        missionName = getIntent().getStringExtra("MISSION_NAME");
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        totalLevelCount = getIntent().getIntExtra("INTENT_TOTAL_LEVEL_COUNT", 0);
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        isLastLevel = getIntent().getBooleanExtra("INTENT_IS_LAST", false);
        fromType = getIntent().getBooleanExtra("FROM_TYPE", false);
        refundDate = getIntent().getLongExtra("REFUND_DATE", 0);
        // collectWrongQuestions and setupResultView both iterate this list, so it has to be set
        // before they run.
        questions = MissionSession.getInstance().getRenderableQuestions();
        exam = getIntent().getParcelableExtra("INTENT_EXAM_LEVEL_DETAILS");
        map = MissionSession.getInstance().getCurrentMap();
        if (map == null) {
            finish();
            showToast(R.string.exception_data);
            return;
        }
        YQChapter chapter = map.getChapterByRealId(realChapterId);
        if (chapter != null) {
            int completeLevelCount = 0;
            for (int i = 0; i < chapter.getLevels().size(); i++) {
                // Marks the current level complete in the shared chapter object before counting,
                // so the just-finished level is counted even if the data still showed it as open.
                // For statuses [1,1,0,0] and currentIndex 2 the count is 3, giving completedLevels
                // 2.
                if (currentIndex == i) {
                    chapter.getLevels().get(currentIndex).setCompletedStatus(1);
                }
                if (chapter.getLevels().get(i).getCompletedStatus() == 1) {
                    completeLevelCount += 1;
                }
            }
            completedLevels = completeLevelCount - 1;
        }
        setTrackParam("page_id", 1300);
        setTrackParam("map_id", map.getId());
        setTrackParam("real_level_id", realLevelId);
        setTrackParam("is_bought", map.getBought());
        // Computed from currentIndex and totalLevelCount, not from the INTENT_IS_LAST extra.
        setTrackParam("is_last_level", currentIndex + 1 == totalLevelCount ? 1 : 0);
        missionChecker = new HomeworkDao();
        unlocked = missionChecker.hasPendingRecords(missionId);
        //遍历找出所有答错的题目
        collectWrongQuestions();
        setMapId(missionId);
        setupResultView();

        // 闯关型执行
        if (exam != null) {
            if (resultAnimator == null) {
                resultAnimator = new DelayedTrigger();
            }
            resultAnimator.restartTrigger(0.5f);
            resultAnimator.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    loadExamDetails();
                    resultAnimator.cancel();
                }
            });
        }
    }

    /**
     * Any correctness value other than 1 counts as wrong, not just an explicit wrong answer.
     */
    private void collectWrongQuestions() {
        wrongQuestions = new ArrayList<>();
        for (YQQuestion question : questions) {
            if (question.getCorrect() != 1) {
                wrongQuestions.add(question);
            }
        }
    }

    /**
     * Builds the whole result page. It styles the toolbar, binds the views, picks the banner from
     * resolveResultState, then sets the next button in three cases: last level with the next
     * chapter locked, last level with it unlocked, or a level still ahead. It ends with progress,
     * statistics and click listeners.
     */
    private void setupResultView() {
        isFinalLevel = false;
        initToolbar();
        showHomeAsUp();

        TypedValue typedValue1 = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue1, true);
        setActionBarColor(typedValue1.resourceId);
        setTitleString(missionName);

        TypedValue typedValue2 = new TypedValue();
        TypedValue typedValue3 = new TypedValue();
        // Accent text colour and bordered background, applied to the explain button only in exam
        // mode.
        this.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, typedValue2, true);
        this.getTheme().resolveAttribute(R.attr.bg_20dp_stroke_b3622f_ff8c44, typedValue3, true);

        normalLayout = findViewById(R.id.normal_parent);
        rankButton = findViewById(R.id.tv_rank);
        explainButton = findViewById(R.id.tv_explain);
        rankButton.setOnClickListener(this);
        examLayout = findViewById(R.id.exam_parent);
        // With no exam the normal panel shows. With an exam the rank button appears, and the exam
        // panel waits for loadExamDetails to succeed.
        if (exam == null) {
            examLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        } else {
            rankButton.setVisibility(View.VISIBLE);
            explainButton.setTextColor(ContextCompat.getColor(this, typedValue2.resourceId));
            explainButton.setBackground(ContextCompat.getDrawable(this, typedValue3.resourceId));
        }

        questionTypeLayout = findViewById(R.id.ll_question_type);
        titleText = findViewById(R.id.tv_title3);
        scoreView = findViewById(R.id.score);
        timeUseView = findViewById(R.id.time_use);
        objectiveScoreView = findViewById(R.id.object_score);
        subjectiveScoreView = findViewById(R.id.subject_score);


        ImageView bgChallenge = findViewById(R.id.bg_challenge);
        ImageView bgChallengeTop = findViewById(R.id.bg_challenge_top);
        TextView tvCurrentLevel = findViewById(R.id.tv_current_level);
        TextView tvTotalLevel = findViewById(R.id.tv_total_level);
        TextView tvFinish = findViewById(R.id.tv_finish);
        TextView tvLevelName = findViewById(R.id.tv_level_name);
        TextView tvLevelDesc = findViewById(R.id.tv_level_desc);
        TextView tvQuestionCount = findViewById(R.id.tv_question_count);
        TextView tvCorrectCount = findViewById(R.id.tv_correct_count);
        TextView tvErrorCount = findViewById(R.id.tv_error_count);
        TextView tvQuestionTotalTime = findViewById(R.id.tv_question_total_time);
        TextView tvQuestionTime = findViewById(R.id.tv_question_time);
        YQCircularProgressView progress = findViewById(R.id.progress);
        videoButton = findViewById(R.id.tv_intent_video);
        adLayout = findViewById(R.id.ll_ad);
        nextButton = findViewById(R.id.tv_next);
        adImageView = findViewById(R.id.iv_ad);
        adTitleView = findViewById(R.id.tv_ad_title);
        ImageView share = findViewById(R.id.iv_share);

        tvLevelName.setText(levelName);
        if (map != null) {
            YQChapter chapter = map.getChapterByRealId(realChapterId);
            if (chapter != null) {
                // Stored in the field; openRankList relies on this lookup.
                level = chapter.getLevelByRealLevelId(realLevelId);
                // The video button appears only when the level exists and has a non-empty video
                // list. The click handler relies on this same lookup.
                if (level != null && level.getVideos() != null && !level.getVideos().isEmpty()) {
                    videoButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // 保存页面判断条件
        AppStateUtils.getInstance().setCurrentPayMissionRealChapterId(realChapterId);
        // Each state sets the banner text and icon, the description and the background visuals;
        // the next button is handled after the switch.
        switch (resolveResultState()) {
            case STATE_FAILED:
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setText(getString(R.string.result_challenge_failed));
                tvFinish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_fail_cup, 0, 0, 0);
                tvLevelDesc.setText(R.string.heart_keep);
                // The failure background stays visible only when every level is done and
                // isLastLevel is false. In all other failure cases it is hidden.
                if (completedLevels + 1 >= totalLevelCount) {
                    if (isLastLevel) {
                        bgChallenge.setVisibility(View.GONE);
                    }
                } else {
                    bgChallenge.setVisibility(View.GONE);
                }
                break;
            case STATE_CHALLENGE_PASSED:
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setText(getString(R.string.pay_mission_challenge_success));
                tvFinish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_succeeded, 0, 0, 0);
                // Only the fully passed state loads the ad.
                loadResultAd();
                tvLevelDesc.setText(R.string.pay_mission_challenge_finish);
                bgChallenge.setVisibility(View.VISIBLE);
                bgChallengeTop.setVisibility(View.VISIBLE);
                GlideImageLoader.loadGifResource(this, R.drawable.bg_gif_topic_result_success, bgChallenge, 1);
                break;
            case STATE_NEXT_LEVEL:
                tvFinish.setVisibility(View.GONE);
                // Remaining levels equal total minus (completedLevels + 1). With 5 levels and
                // completedLevels 2, "2" is shown with the chapter name.
                tvLevelDesc.setText(getString(R.string.current_level_after_count, String.valueOf(totalLevelCount - (completedLevels + 1)), chapterName));
                break;
            case STATE_LAST_LEVEL:
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_succeeded, 0, 0, 0);
                tvFinish.setText(getString(R.string.open_intent_next_plan2));
                tvLevelDesc.setText(getString(R.string.chapter_level_desc));
                // The text set above stays only when the next chapter is both unlocked and
                // enterable; otherwise the variant naming the chapter replaces it.
                if (isNextChapterUnlocked() && canEnterNextChapter()) {
                    tvFinish.setText(getString(R.string.open_intent_next_plan2));
                } else {
                    tvFinish.setText(getString(R.string.open_intent_next_plan1, chapterName));
                }

                share.setVisibility(View.VISIBLE);
                // The key combines user id and map id. The stored server time lets the share card
                // pop up automatically only when isSameDayAsNowUnlock reports a different day,
                // after which today's time is stored.
                String path = "KEY_PAY_QUESTION_SHARE_DATA" + UserSession.getInstance().getId() + map.getId();
                long data = PreferenceStore.getInstance().getLong2(path, 0);
                if (!TimeUtils.getInstance().isSameDayAsNowUnlock(data)) {
                    // 第一次弹窗
                    // 存储时间
                    PreferenceStore.getInstance().putLong("KEY_PAY_QUESTION_SHARE_DATA" + UserSession.getInstance().getId() + map.getId(), TimeUtils.getInstance().getCurrentServerTime());
                    showShareDialog(false);
                }

                bgChallenge.setVisibility(View.VISIBLE);
                bgChallengeTop.setVisibility(View.VISIBLE);
                GlideImageLoader.loadGifResource(this, R.drawable.bg_gif_topic_result_success, bgChallenge, 1);
                break;
        }
        // Clears any icon so only the locked branch below adds one.
        nextButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        // True when the finished level is the last in the chapter, for example currentIndex 4 of
        // 5.
        if (currentIndex + 1 >= totalLevelCount) {
            isFinalLevel = true;
            if (!isNextChapterUnlocked()) {
                nextButton.setText(getString(R.string.next_plan));
                nextButton.setSelected(true);
                nextButton.setVisibility(View.VISIBLE);
                // A countdown to the start of tomorrow shows only if a chapter follows this one;
                // otherwise the button is hidden.
                int nextpositon = map.getChapterByRealIdPosition(realChapterId);
                if (nextpositon + 1 < map.getChapterData().size()) {
                    String tomorrowDate = TimeUtils.getInstance().getTomorrowStart();
                    String string = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
                    long hoursBetweenTwoDate = TimeUtils.getInstance().hoursBetween(tomorrowDate, string);
                    long minutesBetweenTwoDate = TimeUtils.getInstance().minutesBetweenSwapped(tomorrowDate, string);
                    if (hoursBetweenTwoDate > 0) {
                        // Whole hours from hoursBetween plus one are shown, so a reported 3
                        // appears as 4. Under an hour, the minutes are shown, floored at 1.
                        nextButton.setText(getString(R.string.next_chapter_lock_data_hour, hoursBetweenTwoDate + 1));
                        nextButton.setSelected(false);
                    } else {
                        if (minutesBetweenTwoDate < 1) {
                            minutesBetweenTwoDate = 1;
                        }
                        nextButton.setText(getString(R.string.next_chapter_lock_data, minutesBetweenTwoDate));
                        nextButton.setSelected(false);
                    }

                    TypedValue typedValue5 = new TypedValue();
                    this.getTheme().resolveAttribute(R.attr.ic_recitation_plan_lock_close, typedValue5, true);
                    nextButton.setCompoundDrawablesRelativeWithIntrinsicBounds(typedValue5.resourceId,
                        0, 0, 0);
                } else {
                    nextButton.setVisibility(View.GONE);
                }
                // In this locked branch the button is always greyed out and disabled, so its
                // selected state cannot trigger a click. Without purchase, VIP or entry rights,
                // the text changes to the buy prompt.
                TypedValue typedValue = new TypedValue();
                TypedValue typedValue5 = new TypedValue();
                this.getTheme().resolveAttribute(R.attr.color_d7d7d7_d7d7d7, typedValue, true);
                this.getTheme().resolveAttribute(R.attr.bg_24dp_stroke_d7d7d7_242424, typedValue5, true);
                nextButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                nextButton.setBackgroundResource(typedValue5.resourceId);
                nextButton.setEnabled(false);
                if (!(map.getBought() == 1
                    || map.isVipAddedNoBought()
                    || canEnterNextChapter())) {
                    nextButton.setText(getString(R.string.buy_pay_mission_lock));
                }
            } else {
                // Next chapter unlocked but not enterable: greyed out, disabled, buy prompt.
                if (!canEnterNextChapter()) {
                    nextButton.setText(getString(R.string.buy_pay_mission_lock));
                    nextButton.setSelected(false);
                    TypedValue typedValue = new TypedValue();
                    TypedValue typedValue5 = new TypedValue();
                    this.getTheme().resolveAttribute(R.attr.color_d7d7d7_d7d7d7, typedValue, true);
                    this.getTheme().resolveAttribute(R.attr.bg_24dp_stroke_d7d7d7_242424, typedValue5, true);
                    nextButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                    nextButton.setBackgroundResource(typedValue5.resourceId);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(false);
                } else {
                    // Enterable: enabled and accent-styled. The text names the next chapter when
                    // one exists at position + 1.
                    nextButton.setText(getString(R.string.next_plan));
                    nextButton.setSelected(true);

                    int nextpositon = map.getChapterByRealIdPosition(realChapterId);
                    if (nextpositon < map.getChapterData().size() - 1) {
                        nextButton.setText(getString(R.string.next_plan1, map.getChapterData().get(nextpositon + 1).getName()));
                        nextButton.setSelected(true);
                    }
                    TypedValue typedValue = new TypedValue();
                    TypedValue typedValue5 = new TypedValue();
                    this.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, typedValue, true);
                    this.getTheme().resolveAttribute(R.attr.bg_20dp_stroke_b3622f_ff8c44, typedValue5, true);
                    nextButton.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                    nextButton.setBackgroundResource(typedValue5.resourceId);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                }
            }
        } else {
            // Not the last level. The sorted level list must hold an entry at currentIndex + 1,
            // whose name goes on the button.
            YQChapter chapter2 = map.getChapterByRealId(realChapterId);
            nextButton.setText(getString(R.string.next_level1));
            nextButton.setSelected(true);
            nextButton.setVisibility(View.VISIBLE);
            if (chapter2 != null) {
                nextButton.setText(getString(R.string.next_level1_name, chapter2.getSortNoTypeLevelList().get(currentIndex + 1).getName()));
                nextButton.setSelected(true);
            }
        }
        // Integer division: with 3 levels, counts 0 and 1 give 33 and 66, and count 2 reaches 3 >=
        // 3 and shows 100. A total of 0 also takes the 100 branch.
        int count = completedLevels;
        if (count + 1 >= totalLevelCount) {
            progress.setProgress(100);
        } else {
            progress.setProgress(100 / totalLevelCount * (count + 1));
        }

        tvCurrentLevel.setText(String.valueOf(completedLevels + 1));
        tvTotalLevel.setText(getString(R.string.current_level_num, totalLevelCount));
        tvQuestionCount.setText(String.valueOf(questions.size()));

        long totalTime = 0;
        int correctCount = 0;
        for (YQQuestion question : questions) {
            if (question.getCorrect() == 1) {
                correctCount += 1;
            }
            // Non-positive answer times are raised to 1 in the shared question objects, so each
            // question adds at least one second. Times 0, 4, 5 give 10s in total.
            if (question.getAnswerTime() <= 0) {
                question.setAnswerTime(1);
            }
            totalTime += question.getAnswerTime();
        }
        int errorCount = questions.size() - correctCount;
        tvCorrectCount.setText(String.valueOf(correctCount));
        tvErrorCount.setText(String.valueOf(errorCount));
        tvQuestionTotalTime.setText(totalTime + "s");
        // Total time can be 0 only when the list is empty, since each question adds at least 1;
        // the guard avoids dividing by zero. 10s over 3 questions shows 3s.
        long averageSpent = totalTime == 0 ? 0 : totalTime / questions.size();
        tvQuestionTime.setText(averageSpent + "s");
        // Listeners are attached last, after all views are bound and styled.
        explainButton.setOnClickListener(this);
        findViewById(R.id.tv_again).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        share.setOnClickListener(this);
        videoButton.setOnClickListener(this);
    }

    /**
     * Sets the exam source to 1, shows the spinner and posts the plan-next event. Reached from the
     * next button after its pending record is deleted.
     */
    private void retryLevel() {
        MissionSession.getInstance().setExamSource(1);
        showLoading();
        EventPoster.getInstance().postQuestionBankPlanNext();
    }

    /**
     * Clears fromType so onDestroy posts no refresh, posts plan-finish, then opens the question
     * bank with the user's exam and test-type strings.
     */
    private void resetProgress() {
        fromType = false;
        EventPoster.getInstance().postQuestionBankPlanFinish();
        ARouter.getInstance().build("/question/bank")
            .withInt("MISSION_ID", missionId)
            .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
            .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
            .withBoolean("INTENT_FROM_PAY_MAP", false).navigation(this);
    }

    /**
     * Returns false when no chapter follows, and true when the map is bought or VIP-added.
     * Otherwise it returns false when trialDays is below the next chapter's 1-based number. With
     * trialDays 2, leaving chapter index 0 gives 2 < 2, false, so the result is true; leaving
     * index 1 gives 2 < 3, so the result is false. Any exception also yields true.
     */
    private boolean canEnterNextChapter() {
        // 是否可以进入下一章
        try {
            YQChapter chapter = map.getChapterByRealId(realChapterId);
            // indexOf returns -1 for a chapter not in the list, which makes nextPosition 0, the
            // first chapter.
            int nextPosition = map.getChapterData().indexOf(chapter) + 1;
            if (nextPosition + 1 > map.getChapterData().size()) {
                return false;
            }
            YQChapter nextChapter = map.getChapterData().get(nextPosition);
            if (map.getBought() == 1 || map.isVipAddedNoBought()) {
                return true;
            }
            if (map.getTrialDays() < nextPosition + 1) {
                // 非试用期
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 下一章是否被解锁
     */
    private boolean isNextChapterUnlocked() {
        // False when no chapter follows. True when the next chapter is flagged unlocked or has
        // unlock type 1; otherwise isUnlockAfterToday on its unlock timestamp decides. An
        // exception yields true.
        try {
            YQChapter chapter = map.getChapterByRealId(realChapterId);
            int nextPosition = map.getChapterData().indexOf(chapter) + 1;
            if (nextPosition + 1 > map.getChapterData().size()) {
                return false;
            }
            YQChapter nextChapter = map.getChapterData().get(nextPosition);
            if (nextChapter.isUnlock()) {
                return true;
            }
            int unlockType = nextChapter.getUnlockType();
            // 解锁时间时间戳
            long unlockTime = nextChapter.getUnlockTime();
            if (unlockType == 1) {
                return true;
            } else {
                if (TimeUtils.getInstance().isUnlockAfterToday(unlockTime)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 分享弹窗
     *
     * @param isClick true 点击弹出 false 默认弹出
     */
    public void showShareDialog(final boolean isClick) {
        // true 主动触发分享 false 被动触发分享
        trackResultAction(isClick == true ? 1 : 0);

        // Counts questions over the chapter: all questions of completed levels plus answered ones
        // of open levels. A completed 10-question level plus an open level with 3 answered gives
        // 13.
        YQChapter chapter = map.getChapterByRealId(realChapterId);
        int questionCount = 0;
        for (YQLevel level : chapter.getLevels()) {
            questionCount += level.getCompletedStatus() == 1 ? level.getQuestionsCount() : level.getAnsweredCount();
        }

        // The pay time is used only when progress data exists and the map is not VIP-added;
        // otherwise the day count stays 1.
        long payTime = 0;
        if (map.getQuestionBankProgressBean() != null && !map.isVipAdded()) {
            payTime = map.getQuestionBankProgressBean().getUserMap().getPayTime();
        }

        int diff = 1;
        if (payTime != 0) {
            String nowStr = TimeUtils.getInstance().formatDateTime(TimeUtils.getInstance().getCurrentServerTime());
            String payTimeStr = TimeUtils.getInstance().formatDateTime(payTime);
            diff = (int) TimeUtils.getInstance().hoursBetween(nowStr, payTimeStr);
            // Hours become a 1-based day count floored at 1, so 50 hours gives 50 / 24 + 1 = 3.
            diff = diff / 24 + 1;
            if (diff < 1) {
                diff = 1;
            }
        }
        // Passes chapter name, question count, map name and day count to the card. Both listeners
        // are empty.
        showPayMissionShareCardDialog(chapterName, String.valueOf(questionCount), map.getName(),
            String.valueOf(diff), new YQPayMissionShareCardDialog.ShareClickListener() {
                @Override
                public void onShare(boolean success, String channel, int how) {

                }
            }, new YQPayMissionShareCardDialog.ShareDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
    }

    /**
     * Subscribes to String events on RxBus and finishes the screen on "DESTROY_ACTIVITY". The
     * handle is kept for onDestroyExtra.
     */
    @Override
    public void initExtra() {
        super.initExtra();
        RxSubscriptions.addSubscription(subscription7 = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String stringTag) throws Exception {
                if (stringTag.equals("DESTROY_ACTIVITY")) {
                    finish();
                }
            }
        }));
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        RxSubscriptions.removeSubscription(subscription7);
    }

    /**
     * When MissionSession reports isPayMissionNight, the question bank is reopened before the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        if (MissionSession.getInstance().isPayMissionNight()) {
            resetProgress();
        }
        super.onBackPressed();
    }

    /**
     * Explain puts the wrong-answer list into MissionSession, then routes. Next acts only when the
     * button is selected and deletes the level's pending record first. The ad opens its link as a
     * deep link, falling back to a web view. The video button blocks visitors, plays a single
     * video directly or lists several.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_explain) {
            MissionSession.getInstance().setQuestionList(wrongQuestions);
            ARouter
                .getInstance()
                .build("/error/explain_detail")
                .withInt("FROM_TYPE", 14)
                .withBoolean("INTENT_IS_SHOW", true)
                .withBoolean("INTENT_FROM_PAY_MAP", true)
                .withInt("MISSION_ID", missionId)
                .withString("INTENT_FORWARD_TAG", "YQHomeworkResultActivity")
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", false)
                .withBoolean("INTENT_GET_KNOWLEDGE", true)
                .navigation();
        } else if (id == R.id.tv_again) {
            retryLevelAgain();
        } else if (id == R.id.tv_next) {
            if (nextButton.isSelected()) {
                missionChecker.deletePendingByLevel(missionId, realChapterId, realLevelId);
                retryLevel();
            }
        } else if (id == R.id.iv_ad) {
            if (ad != null && !TextUtils.isEmpty(ad.getLink())) {
                YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(this, "YQRecitePlanActivity", null);
                if (!deepLinkActivity.handleUrl(ad.getLink())) {
                    ARouter.getInstance().build("/base/web_view")
                        .withString("INTENT_FORWARD_TAG", "YQRecitePlanActivity")
                        .withString("URL", ad.getLink())
                        .withString("INTENT_WEBVIEW_TITLE", ad.getTitle())
                        .navigation();
                }
            }
        } else if (id == R.id.iv_share) {
            // 分享图片
            showShareDialog(true);
        } else if (id == R.id.tv_rank) {
            openRankList();
        } else if (id == R.id.tv_intent_video) {
            if (isVisitor) {
                interceptFunctionFromActivity(this, 997);
                return;
            }
            ArrayList<YQMapVideo> videos = new ArrayList<>();
            if (map != null) {
                YQChapter chapter = map.getChapterByRealId(realChapterId);
                if (chapter != null) {
                    videos = chapter.getLevelByRealLevelId(realLevelId).getVideos();
                }
            }
            if (videos.isEmpty()) {
                return;
            }
            // Only the single-video path checks the network, before building the player's video
            // group.
            if (videos.size() < 2) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showToast(R.string.no_network_message);
                    return;
                }
                YQMapVideo video = videos.get(0);
                YQVideoGroupBean videoGroup = new YQVideoGroupBean();
                videoGroup.setName(video.getName());
                videoGroup.setRoomId(video.getRoomId());
                videoGroup.setCoverUrl(video.getCoverUrl());
                videoGroup.setPassword(video.getClientPassword());
                videoGroup.setDuration(video.getLength());
                videoGroup.setId(video.getDataCenterId());
                videoGroup.setType(String.valueOf(video.getType()));

                // Type 0 maps to driver 3 and type 1 to driver 4; any other type keeps the video's
                // own driver.
                if (video.getType() == 0) {
                    videoGroup.setDriver(3);
                } else if (video.getType() == 1) {
                    videoGroup.setDriver(4);
                } else {
                    videoGroup.setDriver(video.getDriver());
                }
                videoGroup.setSdkId(video.getVideoId());

                ARouter.getInstance().build("/detail/video_list_player")
                    .withParcelable("INTENT_VIDEO_GROUP", videoGroup)
                    .withInt("REAL_LEVEL_ID", realLevelId)
                    .withInt("MISSION_ID", mapId)
                    .withInt("REAL_CHAPTER_ID", realChapterId).navigation();
            } else {
                ARouter.getInstance().build("/detail/video_list")
                    .withParcelableArrayList("INTENT_LEVEL_MAP_VIDEOS", videos)
                    .withInt("REAL_LEVEL_ID", realLevelId)
                    .withInt("MISSION_ID", mapId)
                    .withInt("REAL_CHAPTER_ID", realChapterId).navigation();
            }
        }
    }

    /**
     * The layout must be set before readIntentExtras, because setupResultView looks up views in
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mission_test_result);
        readIntentExtras();
    }

    /**
     * Hides any spinner still shown by a retry, and posts the refresh event when fromType is still
     * set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (fromType) {
            EventPoster.getInstance().postQuestionBankPlanRefresh();
        }
    }

    /**
     * Any menu item, including the home-up arrow, triggers the same reset as the back button when
     * isPayMissionNight holds.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (MissionSession.getInstance().isPayMissionNight()) {
            resetProgress();
        }

        return super.onOptionsItemSelected(item);
    }
}
