/*
 * Shows the result of a finished question round, either a level challenge or a random practice
 * run, and routes the user onward. onCreate reads the counts and ids from the launching intent and
 * takes the answered questions from MissionSession. For level challenges it also resolves the map,
 * chapter and level and requests a related ad. init then styles the views around a 60% pass mark,
 * counts right, wrong and unfinished answers, and records a daily pass counter in LocalStore.
 * After the window first gains focus, a Handler-driven runnable fills the stars step by step and
 * may open a rating dialog. onClick sends the user to the next level, sharing, error review, the
 * ad, or back.
 */
package com.zalravia.map.challenge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapFeedbackModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.YQChallengeActivity;

import app.callback2.MapFeedbackDialog;
import app.cache.QuestionDatabase;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * InflateParams is suppressed because the rating dialog layout is inflated with a null parent and
 * then handed to an AlertDialog.
 */
@SuppressLint("InflateParams")
@Route(path = "/random/result")
public class YQRandomResultActivity extends ShareBaseActivity {

    /**
     * For level challenges, levelId and chapterId come from the intent and change when
     * advanceOrFinish moves to the next level. For random practice they stay 0.
     */
    private int levelId;
    private int chapterId;
    private boolean isRandom;
    private YQMap map;
    /**
     * Seconds spent on the round. onCreate stores the absolute value of the extra, so it is never
     * negative.
     */
    private int useTime;
    /**
     * The daily attempt number from getAttemptCount, set in init. The star animation reads it to
     * keep the rating dialog off the third attempt.
     */
    private int attemptCount = 0;
    private int correctCount;
    /**
     * Animation counter, reset to 0 on first focus and raised by 10 on each run of
     * animateRunnable.
     */
    private int progressTicks;
    private int missionId;
    /**
     * Never 0 once onCreate has finished, because of the fallbacks there. The pass, star and
     * percentage checks all divide by it or scale it.
     */
    private int questionCount;
    private boolean timeLimitOpen;
    private YQLevel level;
    private static final String pageTitle = "闯关结果页";

    private AlertDialog resultDialog;
    /**
     * Makes onWindowFocusChanged start the star animation only once, not on every focus change.
     */
    private boolean firstFocus;
    private ArrayList<YQQuestion> questions;
    private MapFeedbackDialog feedbackDialog;
    /**
     * Filled by collectWrongQuestions just before the error review screen is opened.
     */
    private ArrayList<YQQuestion> wrongQuestions;
    private Handler handler;
    /**
     * Last ad payload received by showMapAd. openMapAd reads it when the ad text is tapped, and
     * does nothing while it is still null.
     */
    private JSONObject mapAdJson;

    /**
     * Fills the stars as progressTicks rises and posts itself again until the scaled tick count
     * reaches the score. With 10 questions and 7 correct it stops once ticks reach 1260. By then
     * 600 has passed, so star one is lit, since 7 is at least 6. It also passes 1200, but star two
     * stays empty because 7 is below 8.
     */
    private Runnable animateRunnable = new Runnable() {
        // The tick value at which the third star is checked, and the scale that maps a full score
        // to the end of the animation.
        private final static int TIME_LIMIT = 1800;
        // postDelayed reads this as milliseconds.
        private final static int DELAY_SECONDS = 5;

        // Each star check needs ticks to equal its value exactly. That works because ticks start
        // at 0 and rise by 10, and 600, 1200 and 1800 are multiples of 10.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            progressTicks += 10;
            TypedValue tv;

            // Random practice lights its marks with the yes icon. Level challenges use the yellow
            // star icon.
            if (isRandom) {
                tv = ViewStyler.getInstance().resolveAttrValue(YQRandomResultActivity.this, R.attr.act_challenge_result_big_yes_yellow_icon);
            } else {
                tv = ViewStyler.getInstance().resolveAttrValue(YQRandomResultActivity.this, R.attr.act_challenge_result_challenge_yellow_star_icon);
            }

            // The first star needs at least 60% correct.
            if (progressTicks == 600 && correctCount >= questionCount * 0.6) {
                ((ImageView) findViewById(R.id.star_one)).setImageResource(tv.resourceId);
            }

            // The second star needs at least 80% correct.
            if (progressTicks == 1200 && correctCount >= questionCount * 0.8) {
                ((ImageView) findViewById(R.id.star_two)).setImageResource(tv.resourceId);
            }

            // The third star needs every question right. It is only reached when the animation
            // runs to 1800, which happens only when correctCount is at least questionCount.
            if (progressTicks == TIME_LIMIT && correctCount >= questionCount) {
                ((ImageView) findViewById(R.id.star_three)).setImageResource(tv.resourceId);
            }
            // The loop ends when ticks divided by 1800 reaches the correct fraction. With 0
            // correct it ends on the first run.
            if (progressTicks * questionCount >= correctCount * TIME_LIMIT) {
                // The rating prompt needs a full score. It is skipped on the third daily attempt
                // and whenever a feedback dialog has already been created, so the two dialogs do
                // not stack.
                if (correctCount >= questionCount && attemptCount != 3 && feedbackDialog == null) {
                    showRateDialog();
                }
            } else {
                // Reposts the same runnable. onDestroy removes pending posts, so it stops once the
                // activity is gone.
                handler.postDelayed(animateRunnable, DELAY_SECONDS);
            }
        }
    };

    /**
     * One shared listener for the three rating buttons. Giving a review or choosing ignore stores
     * PREFERENCE_NEED_BEG as false, so showRateDialog stops asking. "Next time" writes nothing, so
     * the prompt can appear again.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            int id = v.getId();
            if (id == R.id.button_give_review) {
                // Only the review button is throttled, because it leaves the app for the market. A
                // rapid repeat tap shows a toast and returns before anything is applied or
                // dismissed.
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                }
                openMarketForRating(YQRandomResultActivity.this);
                editor.putBoolean("PREFERENCE_NEED_BEG", false);
            } else if (id == R.id.button_ignore) {
                editor.putBoolean("PREFERENCE_NEED_BEG", false);
            }
            // Applied on every path, including "next time", where the editor holds no changes.
            editor.apply();
            // resultDialog is null if the listener fires before showRateDialog created a dialog.
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
        }
    };

    /**
     * Theme-resolved colour for the secondary rating dialog buttons.
     */
    private TypedValue getDialogTextColorAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Theme-resolved background for the "next time" and "ignore" buttons.
     */
    private TypedValue getChallengeButtonDrawableAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_button_challenge_drawable);
    }

    /**
     * Theme-resolved text colour for the result screen's buttons in init.
     */
    private TypedValue getTextColorAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Empty big-star drawable that init places before the animation fills the stars.
     */
    private TypedValue getBigStarIconAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_big_star_icon);
    }

    /**
     * Builds and shows the rating dialog unless the user already reviewed or chose ignore.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showRateDialog() {
        SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
        // The preference defaults to true, so a user who never answered the prompt is asked.
        if (settings.getBoolean("PREFERENCE_NEED_BEG", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_please_rate, null);
            builder.setView(dialogView);
            // Kept in resultDialog so clickListener can dismiss it.
            resultDialog = builder.create();
            // Touches outside do not close the dialog. It closes only through one of its three
            // buttons.
            resultDialog.setCanceledOnTouchOutside(false);
            resultDialog.show();
            // The window exists only after show(), so the width of 300 dp is set after showing.
            Objects.requireNonNull(resultDialog.getWindow()).setLayout(AppStateUtils.getInstance().dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // The buttons are wired to the shared clickListener, which tells them apart by view
            // id.
            dialogView.findViewById(R.id.button_give_review).setOnClickListener(clickListener);
            dialogView.findViewById(R.id.button_next_time).setOnClickListener(clickListener);
            dialogView.findViewById(R.id.button_ignore).setOnClickListener(clickListener);
            dialogView.findViewById(R.id.button_give_review).setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_button_bg_drawable).resourceId));
            dialogView.findViewById(R.id.button_next_time).setBackground(ContextCompat.getDrawable(this, getChallengeButtonDrawableAttr().resourceId));
            dialogView.findViewById(R.id.button_ignore).setBackground(ContextCompat.getDrawable(this, getChallengeButtonDrawableAttr().resourceId));
            ((Button) Objects.requireNonNull(resultDialog.findViewById(R.id.button_next_time))).setTextColor(ContextCompat.getColor(this, getDialogTextColorAttr().resourceId));
            ((Button) Objects.requireNonNull(resultDialog.findViewById(R.id.button_ignore))).setTextColor(ContextCompat.getColor(this, getDialogTextColorAttr().resourceId));
        }
    }

    /**
     * Offers a feedback survey after a score below 60%. It needs a network connection and
     * MissionSession permission for type 2.
     */
    private void showComfortFeedback() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }

        // Type 2 is the low-score feedback request. The same number goes to the repository and to
        // the dialog.
        if (MissionSession.getInstance().canShowAd(2)) {
            //答错多展示反馈
            Injection.provideMapFunctionRepository().mapFeedback(2, new YQMapFunctionDataSource.GetMapFeedbackCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    showError(YQRandomResultActivity.this, error);
                }

                @Override
                public void onMapFeedbackLoaded(YQMapFeedbackModel mapFeedbackModel) {
                    // An empty feedback list shows nothing.
                    if (mapFeedbackModel.getMapFeedback().isEmpty()) {
                        return;
                    }
                    // This dialog is not stored in feedbackDialog. That field only gates the
                    // full-score rating prompt, which cannot follow a failing score.
                    new MapFeedbackDialog(YQRandomResultActivity.this, 2, mapFeedbackModel).show();
                }
            });
        }
    }

    /**
     * Runs only on a pass of 60% or more. It stores today's pass count and a timestamp in seconds,
     * which getAttemptCount reads to reset the count on a new day. It returns early when offline,
     * so passes without a network are not counted.
     */
    private void saveChallengeStats() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        // getAttemptCount already adds 1. The value stored below is this attempt's number, so
        // passes count up 1, 2, 3 within a day.
        int count = getAttemptCount();
        // On the third pass of the day, type 3 feedback may be shown. The dialog is kept in
        // feedbackDialog, so the star animation will not also open the rating prompt.
        if (count == 3) {
            if (MissionSession.getInstance().canShowAd(3)) {
                //第3次闯关提示反馈调查
                Injection.provideMapFunctionRepository().mapFeedback(3, new YQMapFunctionDataSource.GetMapFeedbackCallback() {
                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        showError(YQRandomResultActivity.this, error);
                    }

                    @Override
                    public void onMapFeedbackLoaded(YQMapFeedbackModel mapFeedbackModel) {
                        if (mapFeedbackModel.getMapFeedback().isEmpty()) {
                            return;
                        }
                        feedbackDialog = new MapFeedbackDialog(YQRandomResultActivity.this, 3, mapFeedbackModel);
                        feedbackDialog.show();
                    }
                });
            }
        }

        // Both keys include the user id, so each account has its own counter on the same device.
        String key = "PREFERENCE_CHALLENGE_SUCCESS_COUNT_" + UserSession.getInstance().getId();
        LocalStore.getInstance().putInt(key, count);

        String keyForDate = "PREFERENCE_CHALLENGE_SUCCESS_TIME_" + UserSession.getInstance().getId();
        // Stored in seconds, the same unit getAttemptCount compares with the day start.
        long current = System.currentTimeMillis() / 1000;
        LocalStore.getInstance().putLong(keyForDate, current);

    }

    /**
     * Shows the login prompt to visitors who tap "next". Its onNext listener continues as if next
     * had been tapped by a signed-in user.
     */
    private void showLoginIntercept() {
        // 添加强制注册相关提示fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog interceptDialog = new YQInterceptLoginDialog();
        // The meaning of the -1 source and the 999 request code is defined in
        // YQInterceptLoginDialog.
        interceptDialog.setAlertSource(-1);
        interceptDialog.setRequestCode(999);
        interceptDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                advanceOrFinish(true);
            }
        });
        transaction.add(interceptDialog, "InterceptLoginDialog");
        // commitAllowingStateLoss avoids an exception if the activity state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }


    /**
     * Sets up the result screen from fields that onCreate already filled. The handler and
     * attemptCount must exist before the focus callback and the star animation use them. It
     * finishes the activity if questionCount is 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        handler = new Handler();
        // Set before the window gains focus, so onWindowFocusChanged starts the animation on its
        // first call.
        firstFocus = true;
        // Read before saveChallengeStats runs below, so it matches the value that method stores.
        attemptCount = getAttemptCount();
        initToolbar();
        showHomeAsUp();
        // The level title formats levelId and the level name. This needs a non-null level, which
        // onCreate resolves for non-random rounds.
        setTitleString(isRandom ? getString(R.string.random_exercise) : getString(R.string.level_name, levelId, level.getName()));
        TextView tvResult = findViewById(R.id.text_result);
        TextView btnExit = findViewById(R.id.btn_retry);
        TextView levelDesc = findViewById(R.id.right_lv);
        TextView btnNext = findViewById(R.id.btn_next);
        TextView btnShare = findViewById(R.id.button1);
        TextView btnOneMore = findViewById(R.id.button2);
        TextView btnErrorExplain = findViewById(R.id.button3);

        ImageView ivStarOne = findViewById(R.id.star_one);
        ImageView ivStarTwo = findViewById(R.id.star_two);
        ImageView ivStarThree = findViewById(R.id.star_three);
        // All three stars start empty. animateRunnable fills them, or random practice replaces
        // them below.
        ivStarOne.setImageDrawable(ContextCompat.getDrawable(this, getBigStarIconAttr().resourceId));
        ivStarTwo.setImageDrawable(ContextCompat.getDrawable(this, getBigStarIconAttr().resourceId));
        ivStarThree.setImageDrawable(ContextCompat.getDrawable(this, getBigStarIconAttr().resourceId));

        RelativeLayout relativeLayout = findViewById(R.id.re_ribbon);
        LinearLayout linearLayout = findViewById(R.id.bg_img);

        btnExit.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        btnNext.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        btnShare.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        btnOneMore.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        btnErrorExplain.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));

        btnOneMore.setBackground(ContextCompat.getDrawable(this, getChallengeBgDrawableAttr().resourceId));
        btnErrorExplain.setBackground(ContextCompat.getDrawable(this, getChallengeBgDrawableAttr().resourceId));
        btnShare.setBackground(ContextCompat.getDrawable(this, getChallengeBgDrawableAttr().resourceId));
        relativeLayout.setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_ribbon_icon).resourceId));
        // tv is chosen by the branches below and finally becomes the background of bg_img.
        TypedValue tv = new TypedValue();
        TypedValue textColorTv = new TypedValue();
        // In a level challenge, "next" is disabled for level type 2 or for a score below 60%.
        // button2 is shown only for type 2 levels.
        if (!isRandom) {
            if (level.getType() == 2 || correctCount < questionCount * 0.6) {
                btnNext.setEnabled(false);
                btnNext.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_d7d7d7_414141).resourceId));
            }
            findViewById(R.id.button2).setVisibility(level.getType() == 2 ? View.VISIBLE : View.GONE);
        } else {
            // Random practice hides the bottom bar, labels button2 "one more", and starts the
            // marks with the big yes icon.
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.button2)).setText(R.string.one_more);
            tv = ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_big_yes_icon);
            ((ImageView) findViewById(R.id.star_one)).setImageResource(tv.resourceId);
            ((ImageView) findViewById(R.id.star_two)).setImageResource(tv.resourceId);
            ((ImageView) findViewById(R.id.star_three)).setImageResource(tv.resourceId);
        }

        YQCircleProgressBar progressBar = findViewById(R.id.circle_progress);
        progressBar.setTextView((TextView) findViewById(R.id.progress));
        progressBar.setBgProgressBarColor(ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ffffff_121212).resourceId);
        // Guards the divisions below. onCreate's fallbacks normally keep questionCount above 0.
        if (questionCount != 0) {
            // Integer percentage, for example 7 of 10 correct gives 70.
            progressBar.setProgress(100 * correctCount / questionCount, false);
        } else {
            showToast(R.string.unknown_error);
            finish();
            return;
        }

        // Pass branch at 60% or more. For example, 9 of 15 correct passes, since 9 ≥ 9.0.
        if (correctCount >= questionCount * 0.6) {
            // A full score shows "great". Random practice then overrides the text with its own
            // compliance message.
            if (correctCount >= questionCount) {
                tvResult.setText(R.string.great);
            }
            if (isRandom) {
                tvResult.setText(R.string.random_exercise_compliance);
            }

            // The colour resolved into tv here is not used, because tv is reassigned to the
            // sunshine drawable below.
            getTheme().resolveAttribute(R.attr.color_ffbc05_e0e0e0, tv, true);
            getTheme().resolveAttribute(R.attr.color_ffcf4c_e0e0e0, textColorTv, true);
            tvResult.setTextColor(ContextCompat.getColor(this, textColorTv.resourceId));
            levelDesc.setTextColor(ContextCompat.getColor(this, textColorTv.resourceId));
            ((TextView) findViewById(R.id.progress)).setTextColor(ContextCompat.getColor(this, textColorTv.resourceId));
            progressBar.setProgressColors(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ffcf4c_ffcc18).resourceId), ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_f3e5cb_0c203c_fff1c9_0c203c).resourceId));
            btnShare.setText(R.string.show_off);
            // The pass background is the sunshine drawable.
            tv = ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_result_sunshine_icon);
            // Records the pass and may queue the third-attempt feedback.
            saveChallengeStats();
        } else {
            // Below 60%: grey progress colours, the "comfort" share label, the rain background,
            // and a possible low-score survey.
            TypedValue tvProgress = new TypedValue();
            TypedValue tvReaching = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_c9c9c8_e0e0e0, tvProgress, true);
            getTheme().resolveAttribute(R.attr.color_e3e3e3_0c203c, tvReaching, true);
            progressBar.setProgressColors(ContextCompat.getColor(this, tvProgress.resourceId), ContextCompat.getColor(this, tvReaching.resourceId));
            btnShare.setText(R.string.comfort);
            tvResult.setText(R.string.try_harder);
            tv = ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_rain_icon);
            showComfortFeedback();
        }
        // tv now holds either the sunshine or the rain drawable, depending on the branch.
        linearLayout.setBackgroundResource(tv.resourceId);

        TextView correctRatio = findViewById(R.id.correct_ratio);
        TextView tvUseTime = findViewById(R.id.use_time);
        int rightCount = 0;
        int wrongCount = 0;
        int unfinishedCount = 0;
        // getCorrect 1 counts as right, 0 as wrong, and any other value as unfinished.
        for (YQQuestion question : questions) {
            if (question.getCorrect() == 1) {
                rightCount++;
            } else if (question.getCorrect() == 0) {
                wrongCount++;
            } else {
                unfinishedCount++;
            }
        }
        // The format arguments go in the order total, unfinished, wrong, right.
        correctRatio.setText(getString(R.string.object_homework_result, String.valueOf(questionCount), String.valueOf(unfinishedCount), String.valueOf(wrongCount), String.valueOf(rightCount)));
        // && binds tighter than ||. Time is shown either when time is positive, the level exists
        // and its time limit type is 3, or whenever the time-limit flag from the intent is set,
        // alone.
        if (useTime > 0 && level != null && level.getMetadata().getTimeLimit() == 3 || timeLimitOpen) {
            tvUseTime.setVisibility(View.VISIBLE);
            String formatTime = TimeUtils.getInstance().formatSecondsCn(useTime);
            // The average divides useTime by this sum with integer division. It shows 0 when the
            // sum is 0 to avoid dividing by zero.
            int questionSum = rightCount + unfinishedCount;
            String avgTime = questionSum == 0 ? String.valueOf(0) : String.valueOf(useTime / questionSum);
            tvUseTime.setText(getString(R.string.use_time_and_average, formatTime, avgTime));
        }
    }

    /**
     * Loads the questions for the current level and moves into the challenge screen. This activity
     * finishes when they arrive. Any exception while preparing only hides the loading indicator.
     */
    private void startChallengeLevel() {
        showLoading();
        try {
            // Reads the chapterId and level that advanceOrFinish has just updated.
            YQChapter chapter = map.getChapterById(chapterId);
            JSONArray levelIDs = new JSONArray();
            if (level.getType() == 1) {
                levelIDs.put(level.getRealLevelId());
            } else if (level.getType() == 2) {
                final List<YQLevel> levels = chapter.getLevels();
                for (int i = 0; i < levels.size(); i++) {
                    if (levels.get(i).getType() == 2)
                        continue;
                    levelIDs.put(levels.get(i).getRealLevelId());
                }
            }
            YQMapLevelDataSource repository = Injection.provideMapLevelRepository();
            final YQChapter finalChapter = chapter;
            // Passes the map, chapter and level objects to the repository.
            repository.questionQuery(map, chapter, level, 1, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    showError(YQRandomResultActivity.this, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel questionQueryModel) {
                    // This screen closes before the challenge screen starts. The extras below
                    // carry everything the challenge screen needs.
                    finish();
                    hideLoading();
                    List<YQQuestion> questions = questionQueryModel.getQuestions();
                    // The challenge screen reads its questions from MissionSession, so they are
                    // stored before it starts.
                    MissionSession.getInstance().setQuestionsAndSync(new ArrayList<>(questions));
                    Intent intent = new Intent(YQRandomResultActivity.this, YQChallengeActivity.class);
                    intent.putExtra("INTENT_FORWARD_TAG", "YQLevelListActivity");
                    intent.putExtra("CHAPTER_ID", chapterId);
                    intent.putExtra("CHAPTER_NAME", finalChapter.getName());
                    intent.putExtra("LEVEL_ID", levelId);
                    intent.putExtra("MISSION_ID", missionId);
                    intent.putExtra("LEVEL_TYPE", level.getType());
                    intent.putExtra("REAL_LEVEL_ID", level.getRealLevelId());
                    intent.putExtra("INTENT_SUBMIT_ID", questionQueryModel.getSubmitId());
                    // Started with request code 5, from an activity that is already finishing.
                    startActivityForResult(intent, 5);
                }
            });
        } catch (Exception e) {
            // Without hideLoading here, a failure would leave the loading indicator on screen.
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * With isNext true, moves to the following level and starts it. With false, returns the
     * current ids to the caller and closes. Both paths set RESULT_OK with CHAPTER_ID and LEVEL_ID.
     * Exceptions are only logged.
     */
    private void advanceOrFinish(boolean isNext) {
        try {
            if (isNext) {
                // Past the chapter's last level, chapterId moves on and levelId becomes the first
                // level of the next chapter.
                levelId++;
                // Level ids are treated as consecutive within a chapter. The next level is levelId
                // + 1 in the same chapter.
                level = map.getChapterById(chapterId).getLevelById(levelId);
                if (level == null) {
                    chapterId++;
                    YQChapter nextChapter = map.getChapterById(chapterId);
                    // Example: after the last level of chapter 3, chapterId becomes 4 and level
                    // becomes chapter 4's first level. Its id replaces levelId. level stays null
                    // if there is no such chapter or it has no levels.
                    level = nextChapter == null || nextChapter.getLevels().isEmpty() ? null : nextChapter.getLevels().get(0);
                    if (level != null) levelId = level.getId();
                }
                Intent intent = new Intent();
                intent.putExtra("CHAPTER_ID", chapterId);
                intent.putExtra("LEVEL_ID", levelId);
                // IS_REMOVE is sent only on the advance path and on back. The plain exit path
                // omits it.
                intent.putExtra("IS_REMOVE", true);
                setResult(RESULT_OK, intent);
                startChallengeLevel();
            } else {
                Intent intent = new Intent();
                intent.putExtra("CHAPTER_ID", chapterId);
                intent.putExtra("LEVEL_ID", levelId);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the ad tied to this mission, chapter and level, and hands the JSON to showMapAd.
     * Only level challenges call this.
     */
    private void loadMapAd() {
        YQMapsDataSource repository = Injection.provideMapsRepository();
        // The ids must already be set, so onCreate calls this after reading them.
        repository.mapRelatedAd(missionId, chapterId, levelId, new YQMapsDataSource.GetMapRelatedAdCallback() {
            @Override
            public void onMapRelatedAdLoaded(JSONObject json) {
                showMapAd(json);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                showError(YQRandomResultActivity.this, error);
            }
        });
    }

    /**
     * Acts on the ad from showMapAd. A "contents" ad opens its url string as a link. Otherwise
     * "url" holds a JSON object that is parsed as a video and played after its course notes load.
     */
    private void openMapAd() {
        if (mapAdJson != null) {
            // A text ad with an empty url does nothing when tapped.
            if (mapAdJson.has("contents")) {
                if (!TextUtils.isEmpty(mapAdJson.optString("url"))) {
                    openAdLink(mapAdJson.optString("url"));
                }
            } else {
                // The loading indicator is hidden by sendVideoMessage on success or by onFailure.
                showLoading();
                // The video form stores "url" as a JSON object rather than a string, so it is
                // parsed with Gson.
                final YQVideoUrlInTeacherInfo videoUrl = YQGsonUtils.fromJson(mapAdJson.optJSONObject("url"), YQVideoUrlInTeacherInfo.class);
                // Course notes are requested with the video's SDK id. The notes are not used, and
                // success only leads on to playback.
                Injection.provideLessonRepository().getCourseNotes(videoUrl.getSdkId(), 0L, false, new YQICourseCallback<List<YQCourseNote>>() {

                    @Override
                    public void onSuccess(List<YQCourseNote> notes) {
                        // The current course is cleared before the video opens.
                        AppSettings.getInstance().setCurrentCourse(null);
                        sendVideoMessage(videoUrl);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Stores the ad JSON for openMapAd and shows the ad text view. A text ad shows its contents. A
     * video ad shows a "live" or "past" label by comparing server time with url.start_time and
     * url.end_time.
     */
    private void showMapAd(JSONObject json) {
        // Assigned before the null check, so a null reply clears any earlier ad.
        mapAdJson = json;
        if (json != null) {
            TextView mapAd = findViewById(R.id.map_ad);
            if (json.has("contents")) {
                mapAd.setText(json.optString("contents"));
                mapAd.setVisibility(View.VISIBLE);
            } else {
                // The start and end times are compared against TimeUtils' server time.
                JSONObject url = json.optJSONObject("url");
                long current = TimeUtils.getInstance().getCurrentServerTime();
                int from = url.optInt("start_time");
                int to = url.optInt("end_time");
                // Example: start 100, end 200, server time 150 gives "live". Time 250 gives
                // "past". At exactly 100 or 200 neither branch matches, and the view keeps the
                // text it already had.
                if (current > from && current < to) {
                    mapAd.setText(R.string.challenge_result_ad_live);
                    mapAd.setVisibility(View.VISIBLE);
                } else if (current > to) {
                    mapAd.setText(R.string.challenge_result_ad_pass);
                    mapAd.setVisibility(View.VISIBLE);
                }
            }
            // Made visible for any non-null ad, even if no label was set above.
            mapAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds wrongQuestions from all answered questions for the error review. Subjective questions
     * count as wrong only when their score parses as a number equal to 0. Other questions count as
     * wrong when isCorrect(10) is false.
     */
    private void collectWrongQuestions() {
        wrongQuestions = new ArrayList<>();
        wrongQuestions.clear();
        for (YQQuestion question : questions) {
            if (question.isSubjective()) {
                // A non-numeric score, such as an ungraded answer, is left out of the review.
                if (TextSpanUtils.isDecimalString(question.getUserScore()) && Double.valueOf(question.getUserScore()) == 0) {
                    wrongQuestions.add(question);
                }
            } else {
                if (!question.isCorrect(10)) {
                    wrongQuestions.add(question);
                }
            }
        }
    }

    /**
     * Opens the error review route for the wrong questions. The forward tag is derived from the
     * tag this screen was opened with, which onCreate stored in emptyText.
     */
    private void openErrorExplain(int missionId, int level, boolean isRandom, ArrayList<YQQuestion> wrongQuestions) {
        String forwardTag = "";
        String type = "";
        // The tag "YQLevelListActivity" maps to the Challenge type and "YQChallengeTypeFragment"
        // to RandomPractice. Any other tag, or none, falls back to "YQChallengeResultActivity".
        if (!TextUtils.isEmpty(emptyText)) {
            if (emptyText.equals("YQLevelListActivity")) {
                type = "YQChallengeResultActivity_Challenge";
            } else if (emptyText.equals("YQChallengeTypeFragment")) {
                type = "YQChallengeResultActivity_RandomPractice";
            }
        }
        if (TextUtils.isEmpty(type)) {
            forwardTag = "YQChallengeResultActivity";
        } else {
            forwardTag = type;
        }
        // The review screen reads the wrong questions from MissionSession, not from route extras.
        MissionSession.getInstance().setQuestionList(wrongQuestions);
        // Device models listed in the app config get the "/error/explain" route, and all others
        // get "/error/explain_detail". FROM_TYPE is 11 for random practice and 10 otherwise.
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", forwardTag)
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", isRandom ? 11 : 10)
                    .withInt("LEVEL_ID", level)
                    .navigation();
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", forwardTag)
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", isRandom ? 11 : 10)
                    .withInt("LEVEL_ID", level)
                    .navigation();
        }
    }

    /**
     * Opens the rank list for the given mission, chapter and level.
     */
    private void openRankList(int missionId, int chapterId, int levelId) {
        ARouter.getInstance().build("/rank/list")
                .withString("INTENT_FORWARD_TAG", "YQChallengeResultActivity")
                .withInt("MISSION_ID", missionId)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("LEVEL_ID", levelId)
                .navigation();
    }

    /**
     * Wraps the ad video in a parcelable message and opens it through openPlanB. Then it hides the
     * loading indicator that openMapAd showed.
     */
    private void sendVideoMessage(YQVideoUrlInTeacherInfo videoUrl) {
        YQVideoIntentMessage message = new YQVideoIntentMessage();
        Bundle bundle = new Bundle();
        message.setForwardTag("YQChallengeResultActivity");
        message.setVideoUrlInTeacherInfo(videoUrl);
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        openPlanB(bundle, "YQChallengeResultActivity", false);
        hideLoading();
    }

    /**
     * Lets the deep-link handler try the url first. If it does not handle it, the url opens in
     * YQWebViewActivity with sharing enabled.
     */
    private void openAdLink(String url) {
        // The ad object is built with 0 and Integer.MAX_VALUE.
        YQAdsDeepLinkActivity adUtils = new YQAdsDeepLinkActivity(this, "YQChallengeResultActivity", new YQAd(0, Integer.MAX_VALUE));
        if (!adUtils.handleUrl(url)) {
            Intent intent = new Intent(this, YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "闯关结果页文字链接");
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    /**
     * Theme background for the result screen's share, one-more and error-review buttons.
     */
    private TypedValue getChallengeBgDrawableAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_challenge_result_button_challenge_bg_drawable);
    }

    /**
     * Click handler for the result screen buttons, told apart by view id. A fast repeat tap on any
     * of them only shows a toast.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_next) {
            // "Next" is blocked only when offline and the local question database has no version
            // for this mission. A stored version lets it continue offline.
            if (!NetworkHelper.isNetworkAvailable() && QuestionDatabase.getInstance().getMapVersion(missionId) < 0) {
                showNoNetworkToast();
            } else {
                // Visitors must log in first. The login dialog's onNext then performs the same
                // advance.
                if (isVisitor) {
                    showLoginIntercept();
                    return;
                }
                advanceOrFinish(true);
            }
        } else if (id == R.id.button1) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            YQShareDialog shareDialog = createShareDialog();
            Bundle arguments = new Bundle();
            // The share arguments mark success at the same 60% pass mark. For level challenges
            // they add the mission, chapter and level names and ids.
            if (correctCount >= questionCount * 0.6) {
                arguments.putBoolean("SHARE_SUCCESS", true);
            } else {
                arguments.putBoolean("SHARE_SUCCESS", false);
            }
            arguments.putBoolean("ARG_FORWARD_MISSION_CHALLENGE", !isRandom);
            // Star count for sharing, for example 10 questions: 10 correct gives 3 stars, 8 or 9
            // give 2, 6 or 7 give 1, and fewer give 0.
            if (!isRandom) {
                int star = 0;
                if (correctCount == questionCount) {
                    star = 3;
                } else if (correctCount >= questionCount * 0.8) {
                    star = 2;
                } else if (correctCount >= questionCount * 0.6) {
                    star = 1;
                }
                arguments.putString("ARG_MISSION_CHALLENGE_ID", String.valueOf(missionId));
                arguments.putString("ARG_MISSION_CHALLENGE_NAME", map.getName());
                arguments.putString("ARG_MISSION_CHALLENGE_CHAPTER_ID", String.valueOf(chapterId));
                arguments.putString("ARG_MISSION_CHALLENGE_CHAPTER_NAME", getIntent().getStringExtra("CHAPTER_NAME"));
                arguments.putString("ARG_MISSION_CHALLENGE_LEVEL_ID", String.valueOf(levelId));
                arguments.putString("ARG_MISSION_CHALLENGE_LEVEL_NAME", level.getName());
                arguments.putInt("ARG_MISSION_CHALLENGE_STAR_NUM", star);
            }
            shareDialog.setArguments(arguments);
            shareDialog.show(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.button2) {
            // Only random practice acts here. It returns result code 4 to the caller and closes.
            if (isRandom) {
                setResult(4);
                finish();
            }
        } else if (id == R.id.button3) {
            // Opens the review first, then rewrites every question's state and syncs the list back
            // to MissionSession.
            collectWrongQuestions();
            openErrorExplain(missionId, levelId, isRandom, wrongQuestions);

            for (YQQuestion question : questions) {
                question.setIs_clear(0);
                // Each user answer's correct value is set to getCorrect() minus 1, so 1 becomes 0
                // and 0 becomes -1.
                int correct = question.getCorrect() - 1;
                question.getUser_answer().setCorrect(correct);
            }
            MissionSession.getInstance().setQuestionsAndSync(questions);
        } else if (id == R.id.btn_retry) {
            //退出
            if (!NetworkHelper.isNetworkAvailable() && QuestionDatabase.getInstance().getMapVersion(missionId) < 0) {
                showNoNetworkToast();
            } else {
                // Exit uses the same offline check as "next", then returns the current ids without
                // advancing.
                advanceOrFinish(false);
            }
        } else if (id == R.id.map_ad) {
            // Visitors tapping the ad go through the login interception with request code 999
            // instead.
            if (isVisitor) {
                interceptFunctionFromActivity(this, 999);
                return;
            }
            openMapAd();
        }
    }

    /**
     * Reads the round data from the intent and MissionSession and checks that it is usable. Then
     * it resolves the level and ad for challenges and calls init. The order matters: init reads
     * every field set here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 2700);
        setContentView(R.layout.activity_random_result);
        // Kept in emptyText, which openErrorExplain maps to a review forward tag.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        isRandom = getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false);
        timeLimitOpen = getIntent().getBooleanExtra("TIME_IS_LIMIT_OPEN", false);
        correctCount = getIntent().getIntExtra("CORRECT_COUNT", 0);
        questionCount = getIntent().getIntExtra("QUESTION_COUNT", 0);
        // A missing question count falls back first to the session's renderable questions.
        if (questionCount == 0) {
            if (MissionSession.getInstance().getRenderableQuestions() != null) {
                questionCount = MissionSession.getInstance().getRenderableQuestions().size();
            }
        }
        // The last fallback is 30 questions if more than 15 were correct, otherwise 15. For
        // example, 20 correct gives 30.
        if (questionCount == 0) {
            questionCount = correctCount > 15 ? 30 : 15;
        }
        questions = MissionSession.getInstance().getSortedQuestions();
        // With no answered questions the screen cannot show counts or reviews, so it closes.
        if (questions.isEmpty()) {
            showToast(R.string.exception_data);
            finish();
            return;
        }
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);
        // Math.abs makes a negative time extra positive.
        useTime = Math.abs(getIntent().getIntExtra("use_time", 0));
        if (!isRandom) {
            chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
            levelId = getIntent().getIntExtra("LEVEL_ID", 0);

            // A challenge needs its map and chapter. The level itself may still be null if levelId
            // is not in the chapter.
            if (map == null || map.getChapterById(chapterId) == null) {
                showToast(R.string.unknown_error);
                finish();
                return;
            }
            level = map.getChapterById(chapterId).getLevelById(levelId);

            // The ad request starts before init. Its reply arrives later through showMapAd.
            loadMapAd();
        }
        // Reached in both modes. Random practice skips the chapter and level lookup, so level
        // stays null.
        init();
        // Remembers the last mission with answers for this user, keyed by user id.
        LocalStore.getInstance().putInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), missionId);
        MissionSession.getInstance().setHasAnswer(true);
    }

    /**
     * Removes pending posts of the star runnable and drops the handler, so no callback runs after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Back returns LEVEL_ID and IS_REMOVE with RESULT_OK, without CHAPTER_ID. Held-key repeats
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("LEVEL_ID", levelId);
            intent.putExtra("IS_REMOVE", true);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The star animation starts 400 ms after the first focus, so it plays once the screen is
     * visible. Later focus changes do nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            progressTicks = 0;
            // handler is created in init, which onCreate runs before the window can take focus.
            handler.postDelayed(animateRunnable, 400);
            firstFocus = false;
        }
    }

    /**
     * Returns today's attempt number: the stored pass count plus 1. If the stored timestamp is
     * earlier than today's start, the count is first reset to 0. Example: a count of 2 saved
     * yesterday resets, so this returns 1. A count of 2 saved today returns 3.
     */
    public int getAttemptCount() {
        String keyCount = "PREFERENCE_CHALLENGE_SUCCESS_COUNT_" + UserSession.getInstance().getId();
        String keyTime = "PREFERENCE_CHALLENGE_SUCCESS_TIME_" + UserSession.getInstance().getId();
        long challengeTime = LocalStore.getInstance().getLong2(keyTime, 0L);
        long dayStart = TimeUtils.getInstance().getDayStartSeconds();
        int count = LocalStore.getInstance().getInt2(keyCount, 0);
        // A timestamp of 0 means nothing was saved yet, so there is nothing to reset.
        if (challengeTime > 0 && challengeTime < dayStart && count > 0) {
            LocalStore.getInstance().putInt(keyCount, 0);
        }
        // Reads the count again, so a reset just made is reflected.
        return LocalStore.getInstance().getInt2(keyCount, 0) + 1;
    }

    /**
     * 评分方法
     */
    public void openMarketForRating(Context context) {
        // Opens the store listing through a market: URI and reports the share action as
        // "app_store". If no activity can handle the URI, startActivity throws and a toast
        // explains instead.
        try {
            String url = "market://details?id=com.calvivo.civilserviceexam";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            // 上报评分行为
            Injection.provideUserRepository().userShare("app_store", new YQResponseCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(ApiError error) {
                    showError(YQRandomResultActivity.this, error);
                }
            });
        } catch (Exception e) {
            // The toast adds a character decoded as UTF-8 from the byte array to the string
            // resource. Its own failure is only logged.
            try {
                byte[] codeViaBytes = new byte[]{(byte) 0xf0, (byte) 0x9f, (byte) 0x98, (byte) 0x82};
                String emoji = new String(codeViaBytes, StandardCharsets.UTF_8);
                Toast.makeText(this, getString(R.string.no_market_installed) + emoji, Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
