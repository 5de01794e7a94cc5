/*
 * Shows the outcome of a finished question challenge. Correct and total counts plus mission,
 * chapter and level ids come from the launching Intent, and the answered questions come from the
 * shared QuestionCache. onCreate validates the map and level, then initViews draws the score ring,
 * stars, result text and themed buttons. For non-random challenges a related ad is also requested;
 * its text or video link appears under the result, and it is reported as shown when set and again
 * on restart. onClick routes each button: retry and next finish with RESULT_OK carrying chapter
 * and level ids, while the others open sharing, ranking, mistake explanation or the ad. One pass
 * threshold, correctCount >= questionCount * 0.6, drives both tracking flags and UI state.
 */
package com.zalravia.activity.questions;

import com.zalravia.map.error.YQMistakeExplainActivity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.guidance.GuidanceHelper;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.store.local.ChallengeRecordStore;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import com.zalravia.util.EventTracker;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * onCreate must fill the fields before initViews runs, because initViews reads level and the
 * counts to pick texts, colors and which buttons are enabled.
 */
@SuppressLint("InflateParams")
public class YQChallengeResultActivity extends YQBaseActivity {

    /**
     * Read from the MISSION_ID extra, default 0. It is also the key for the stored record state
     * and for the YQUserMaps lookup.
     */
    private int missionId;
    /**
     * When true, chapterId, levelId, level and adInfo are never filled. The branches below avoid
     * map and level in that mode.
     */
    boolean isRandomChallenge;
    /**
     * Together with questionCount, this gives the pass test used everywhere: with 15 questions, 9
     * correct passes because 9 >= 9.0, and 8 fails.
     */
    int correctCount;
    /**
     * Never left at 0 after onCreate: it falls back to the cached question count, then to 15 or
     * 30.
     */
    int questionCount;
    /**
     * Shared list taken from QuestionCache. It may be null, which collectWrongQuestions handles.
     */
    private ArrayList<YQQuestion> questions;
    /**
     * Rebuilt from questions every time the explain button is tapped.
     */
    private ArrayList<YQQuestion> wrongQuestions;
    /**
     * Set from extras only for non-random challenges. finishWithResult(true) advances them before
     * handing them back.
     */
    private int chapterId, levelId;
    AlertDialog rateDialog;
    private YQMap map;
    private YQLevel level;
    /**
     * Null until the ad request delivers a result. The presence of a "contents" key selects a text
     * ad; otherwise the "url" object describes a video.
     */
    private JSONObject adInfo;
    /**
     * Created in initViews and cleared in onDestroy. onWindowFocusChanged posts to it, so it has
     * to exist before the first focus change.
     */
    Handler handler;
    /**
     * One-shot flag: initViews sets it and the first focus change clears it, so delayedStartTask
     * is posted only once per creation.
     */
    private boolean needsDelayedStart;
    /**
     * Reset to 0 each time delayedStartTask is posted.
     */
    int focusCounter;

    /**
     * Posted 400 ms after the first window focus change.
     */
    Runnable delayedStartTask = new DelayedStartTask(this);

    private void loadMapAd() {
        // The request is keyed by mission, chapter and level, and its answer goes to
        // MapAdCallback, which holds this activity. It is only issued for non-random challenges.
        Injection.provideMapsRepository().getMapRelateAd(missionId, chapterId, levelId,
                                                         new MapAdCallback(this));
    }

    /**
     * A null argument leaves the view untouched, and the following reportAdStat does nothing
     * because adInfo is null. A text ad shows its "contents" string. For a video ad,
     * url.start_time and url.end_time are compared with the current time: with start 100 and end
     * 200, now 150 gives the live text, now 250 gives the ended text, and now 50 keeps the view's
     * existing text.
     */
    private void updateAdInfo(JSONObject mapRelateAd) {
        // 保存并更新ad信息到 adInfo(全局),方便统计
        adInfo = mapRelateAd;

        if (adInfo != null) {
            TextView mapAdTextView = (TextView)findViewById(R.id.map_ad);
            boolean json = adInfo.has("contents");

            if (json) {
                JSONObject contents = adInfo;

                mapAdTextView.setText(contents.optString("contents"));
                mapAdTextView.setVisibility(View.VISIBLE);
            } else {
                JSONObject url = adInfo.optJSONObject("url");
                // A long current time is compared against int start and end values. The ints are
                // widened, so the comparison holds for any int value.
                long currentTime = TimeUtils.getInstance().getCurrentTime();
                int startTime = url.optInt("start_time");
                int endTime = url.optInt("end_time");

                if (currentTime > startTime && currentTime < endTime) //直播中,可点击观看
                {
                    mapAdTextView.setText(R.string.challenge_result_ad_live);
                    mapAdTextView.setVisibility(View.VISIBLE);
                } else if (currentTime > endTime)//直播已经结束
                {
                    mapAdTextView.setText(R.string.challenge_result_ad_pass);
                    mapAdTextView.setVisibility(View.VISIBLE);
                }
            }

            // Runs for every non-null ad, so the link becomes visible even when neither time
            // branch set a new text.
            mapAdTextView.setVisibility(View.VISIBLE);
        }

        // Called after visibility is set, because reportAdStat only reports while the ad view is
        // visible.
        reportAdStat();
    }

    /**
     * A video ad shows loading, parses the url object into a video description, and requests
     * course notes for its sdk id. The video and the replay flag travel along in
     * CourseNotesCallback. openVideo is where the matching hideLoading runs. A text ad opens its
     * "url" string in the web view, and only when that string is non-empty.
     */
    private void handleAdClick() {
        if (adInfo != null) {
            boolean json = adInfo.has("contents");

            if (!json) { // video
                showLoading();

                JSONObject url = adInfo.optJSONObject("url");

                // 跳转播放视频
                YQVideoUrlInTeacherInfo video = YQGsonUtils.fromJson(url, YQVideoUrlInTeacherInfo.class);
                long currentTime = TimeUtils.getInstance().getCurrentTime();
                int endTime = url.optInt("end_time");
                // replay is true once the current time is past end_time.
                boolean replay = currentTime > endTime;

                Injection.provideLessonRepository()
                        .getCourseNotes(video.getSdkId(), 0, false, new CourseNotesCallback(this, video, replay));
            } else { // url
                // optString returns an empty string when the key is missing, so an ad without a
                // url does nothing.
                if (!TextUtils.isEmpty(adInfo.optString("url"))) {
                    openWebPage(adInfo.optString("url"));
                }
            }

        }

    }

    /**
     * Each click is tracked first, then rejected with a toast if it comes too soon after the
     * previous one. Only then is it dispatched by view id.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        FragmentTransaction ft;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry is allowed when the user is logged in, or when a record state of 0 or more
                // exists for this mission. Otherwise a login tip is shown instead.
                if (UserSession.getInstance().isLoggedIn() || ChallengeRecordStore.getInstance().getRecordState(missionId) >= 0) {
                    if (!isRandomChallenge) {
                        EventTracker.getInstance().trackChallengeClick(getString(R.string.retry_challenge),
                                            String.valueOf(missionId),
                                            map.getName(),
                                            this.correctCount >= this.questionCount * 0.6);
                    }
                    // false keeps chapterId and levelId unchanged, so the caller replays the same
                    // level.
                    finishWithResult(false);
                } else {
                    showLoginTip();
                }
                break;
            case R.id.btn_next:
                if (UserSession.getInstance().isLoggedIn() || ChallengeRecordStore.getInstance().getRecordState(missionId) >= 0) {
                    if (!isRandomChallenge) {
                        EventTracker.getInstance().trackChallengeClick(getString(R.string.next_level),
                                            String.valueOf(missionId),
                                            map.getName(),
                                            this.correctCount >= this.questionCount * 0.6);
                    }
                    // needLogin is checked after tracking. When it is set, the intercept login
                    // dialog replaces advancing to the next level.
                    if (needLogin) {
                        this.showLoginDialog();
                        return;
                    }
                    finishWithResult(true);
                } else {
                    showLoginTip();
                }
                break;
            // Share button. It is logged-in only and has no record-state fallback, unlike retry
            // and next.
            case R.id.button1:
                if (UserSession.getInstance().isLoggedIn()) {
                    if (!isRandomChallenge) {
                        EventTracker.getInstance().trackChallengeClick(getString(this.correctCount >= this.questionCount * 0.6 ? R.string.show_off :
                                                      R.string.comfort),
                                            String.valueOf(missionId),
                                            map.getName(),
                                            this.correctCount >= this.questionCount * 0.6);
                    }
                    DialogFragment fragment = createShareDialog();
                    Bundle data = new Bundle();
                    // SHARE_SUCCESS uses the same 60% pass rule as the tracking flag.
                    if (this.correctCount >= this.questionCount * 0.6) {
                        data.putBoolean("SHARE_SUCCESS", true);
                    } else {
                        data.putBoolean("SHARE_SUCCESS", false);
                    }

                    data.putBoolean("ARG_FORWARD_MISSION_CHALLENGE", !this.isRandomChallenge);
                    if (!this.isRandomChallenge) {
                        // Stars: all correct gives 3, at least 80% gives 2, at least 60% gives 1,
                        // otherwise 0. With 15 questions: 15 gives 3, 12 gives 2, 9 gives 1, and 8
                        // gives 0.
                        int starCount = 0;
                        if (correctCount == questionCount) {
                            starCount = 3;
                        } else if (correctCount >= this.questionCount * 0.8) {
                            starCount = 2;
                        } else if (correctCount >= this.questionCount * 0.6) {
                            starCount = 1;
                        }
                        data.putString("ARG_MISSION_CHALLENGE_ID", String.valueOf(this.missionId));
                        data.putString("ARG_MISSION_CHALLENGE_NAME", this.map.getName());
                        data.putString("ARG_MISSION_CHALLENGE_CHAPTER_ID", String.valueOf(this.chapterId));
                        // Comes straight from the CHAPTER_NAME extra, so it is null when the
                        // launcher did not supply it.
                        data.putString("ARG_MISSION_CHALLENGE_CHAPTER_NAME", this.getIntent().getStringExtra("CHAPTER_NAME"));
                        data.putString("ARG_MISSION_CHALLENGE_LEVEL_ID", String.valueOf(this.levelId));
                        data.putString("ARG_MISSION_CHALLENGE_LEVEL_NAME", this.level.getName());
                        data.putInt("ARG_MISSION_CHALLENGE_STAR_NUM", starCount);
                    }

                    fragment.setArguments(data);
                    ft = this.getFragmentManager().beginTransaction();
                    ft.add(fragment, "dialog");
                    // commitAllowingStateLoss lets the dialog be added even after instance state
                    // was saved. The trade-off is that the dialog may not come back after a
                    // restore.
                    ft.commitAllowingStateLoss();
                } else {
                    showLoginTip();
                    return;
                }
                break;
            // In a mission this opens the ranking list, and initViews shows the button only for
            // level type 2. In random practice it is relabelled "one more" and closes with result
            // code 4 for the caller to handle.
            case R.id.button2:
                if (!this.isRandomChallenge) {
                    this.openRankingList(this.missionId, this.chapterId, this.levelId);
                } else {
                    this.setResult(4);
                    finish();
                }
                break;
            case R.id.button3:
                if (!this.isRandomChallenge) {
                    EventTracker.getInstance().trackChallengeClick(getString(R.string.see_explain),
                                        String.valueOf(this.missionId),
                                        this.map.getName(),
                                        this.correctCount >= this.questionCount * 0.6);
                }
                // The wrong list is built from the current questions right before it is passed as
                // a parcelable extra.
                collectWrongQuestions();
                openMistakeExplain(this.missionId, this.levelId, this.isRandomChallenge, this.wrongQuestions);
                QuestionCache.getInstance().setQuestions(this.questions);
                break;
            case R.id.map_ad:
                // The login page is opened with request code 999, the same target the intercept
                // dialog uses. After the ad click is tracked and handled, the case falls into
                // default, which only breaks.
                if (needLogin) {
                    openLoginPage(YQChallengeResultActivity.this, 999);
                    return;
                }

                openAdPage();
                handleAdClick();
            default:
                break;
        }
    }

    /**
     * Only records a click event, and only for a loaded ad whose view is visible. Both the name
     * and the id fields use shareTitle.
     */
    private void openAdPage() {
        if ((adInfo != null) && (findViewById(R.id.map_ad).getVisibility() == View.VISIBLE)) {
            trackClickEvent(shareTitle, shareTitle, "闯关结果页文字链接");
        }
    }

    /**
     * startActivity throws when no activity can handle the market URI, and the catch then shows a
     * toast. The share report is sent only after the launch succeeds.
     */
    protected void openMarketPage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calvivo.civilserviceexam"));
            context.startActivity(intent);
            Injection.provideUserRepository().userShare("app_store", new ShareCallback(this));
        } catch (Exception e) {
            // A nested try is needed because new String(bytes, "UTF-8") declares
            // UnsupportedEncodingException.
            try {
                byte[] bye = new byte[]{-16, -97, -104, -126};
                Toast.makeText(this, getString(R.string.no_market_installed) + new String(bye, "UTF-8"), Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A subjective question counts as wrong when its user score equals zero. An objective one
     * counts as wrong when the user answer differs from the correct answer, ignoring case. For
     * example, answer "AB" with user answer "ab" counts as right, while a null user answer counts
     * as wrong because equalsIgnoreCase(null) is false. A null questions list yields an empty
     * list.
     */
    private void collectWrongQuestions() {
        wrongQuestions = new ArrayList<>();
        wrongQuestions.clear();
        if (questions == null) {
            return;
        }
        for (YQQuestion question : questions) {
            if (question.isSubjective()) {
                if (Double.valueOf(question.getUserScore()) == 0) {
                    wrongQuestions.add(question);
                }
            } else {
                String answer = question.getAnswer().getAnswer();
                String userAnswer = question.getUserAnswer();
                if (!answer.equalsIgnoreCase(userAnswer)) {
                    wrongQuestions.add(question);
                }
            }
        }
    }

    /**
     * Intent extras are read first, then the map and level are validated, then the ad is
     * requested, and only then is initViews run.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_result);
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        this.isRandomChallenge = this.getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false);
        this.correctCount = this.getIntent().getIntExtra("CORRECT_COUNT", 0);
        this.questionCount = this.getIntent().getIntExtra("QUESTION_COUNT", 0);
        // Fallback chain for a missing count. First the cached question list size is used.
        if (this.questionCount == 0 && QuestionCache.getInstance().getQuestions() != null) {
            this.questionCount = QuestionCache.getInstance().getQuestions().size();
        }
        if (this.questionCount == 0) {
            // As a last resort the total is guessed from the correct count: 20 correct gives 30,
            // and 10 correct gives 15.
            this.questionCount = (this.correctCount > 15 ? 30 : 15);
        }

        this.questions = QuestionCache.getInstance().getQuestions();
        this.missionId = this.getIntent().getIntExtra("MISSION_ID", 0);
        // For random challenges map may be null. It is only checked, and later dereferenced, on
        // the mission path.
        this.map = YQUserMaps.getInstance().getMapById(this.missionId);

        if (!isRandomChallenge) {
            this.chapterId = this.getIntent().getIntExtra("CHAPTER_ID", 0);
            this.levelId = this.getIntent().getIntExtra("LEVEL_ID", 0);

            // finish() alone would not stop this method, so the return keeps initViews from
            // running with a null chapter or level.
            if ((this.map == null) || (this.map.getChapterById(this.chapterId) == null)) {
                showToast(R.string.unknown_error);
                finish();
                return;
            }

            this.level = this.map.getChapterById(this.chapterId).getLevelById(this.levelId);
            if (this.level == null) {
                showToast(R.string.unknown_error);
                finish();
                return;
            }

            loadMapAd();
        }

        initViews();

        // Marks the first-chapter guide as done every time a result screen opens.
        GuidanceHelper.markGuideDone("PREFERENCE_USER_GUIDE_FINISH_FIRST_CHAPTER");
    }
    /**
     * Each helper resolves a theme attribute, and callers use its resourceId. Button text color
     * and general text color resolve the same attribute.
     */
    private TypedValue getButtonBackgroundAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_button_challenge_bg_drawable);
    }

    private TypedValue getButtonTextColorAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
    }

    private TypedValue getButtonDrawableAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_button_challenge_drawable);
    }

    private TypedValue getTextColorAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
    }

    private TypedValue getStarAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_big_star_icon);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        // The handler is created before needsDelayedStart is set, because the first
        // onWindowFocusChanged posts to it.
        handler = new Handler();
        needsDelayedStart = true;
        initTitleBar();
        initTitleBarBackground();
        // level is null in random mode, so the ternary keeps it from being dereferenced there.
        this.setTitleText(this.isRandomChallenge ? this.getString(R.string.random_exercise) :
                            this.getString(R.string.level_name, levelId, this.level.getName())); //顶端textview要显示的文字
        TextView textResult = (TextView)this.findViewById(R.id.text_result); //恭喜你 难倒我了 等文字控件



        TextView retryTextView = (TextView)this.findViewById(R.id.btn_retry); //归零button
        TextView rightLvTextView = (TextView)this.findViewById(R.id.right_lv);  //展示本关排名
        TextView btnNext = (TextView)this.findViewById(R.id.btn_next);  //下一关 button
        TextView button1TextView = (TextView)this.findViewById(R.id.button1);  //展示最秀那啥
        TextView button2TextView = (TextView)this.findViewById(R.id.button2);    //排行版
        TextView button3TextView = (TextView)this.findViewById(R.id.button3);
        ImageView starOneImageView = (ImageView)this.findViewById(R.id.star_one);  //３个星
        ImageView starTwoImageView = (ImageView)this.findViewById(R.id.star_two);
        ImageView starThreadImageView = (ImageView)this.findViewById(R.id.star_three);

        // All three stars start with the themed big-star icon. In random mode the yes icon later
        // replaces it.
        starOneImageView.setImageDrawable(ContextCompat.getDrawable(this, getStarAttr().resourceId));
        starTwoImageView.setImageDrawable(ContextCompat.getDrawable(this, getStarAttr().resourceId));
        starThreadImageView.setImageDrawable(ContextCompat.getDrawable(this, getStarAttr().resourceId));



        RelativeLayout reRibbon = (RelativeLayout)this.findViewById(R.id.re_ribbon);
        LinearLayout  bgImg = (LinearLayout) this.findViewById(R.id.bg_img);



        retryTextView.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        btnNext.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));


        button1TextView.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        button2TextView.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));
        button3TextView.setTextColor(ContextCompat.getColor(this, getTextColorAttr().resourceId));


        button2TextView.setBackground(ContextCompat.getDrawable(this, getButtonBackgroundAttr().resourceId));
        button3TextView.setBackground(ContextCompat.getDrawable(this, getButtonBackgroundAttr().resourceId));
        button1TextView.setBackground(ContextCompat.getDrawable(this, getButtonBackgroundAttr().resourceId));
        reRibbon.setBackground(ContextCompat.getDrawable(this,  ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_ribbon_icon).resourceId));




        // In random mode typedMainColor is replaced by the yes-icon value. On a passing result it
        // is then filled again by resolveAttribute.
        TypedValue typedMainColor = new TypedValue();
        TypedValue typedSubColor = new TypedValue();
        TypedValue typedIcon;


        if (!isRandomChallenge) {
            // Next is disabled for level type 2 or for a failing score. With 15 questions and 8
            // correct, 8 < 9.0 disables it.
            if ((level.getType() == 2) || (correctCount < questionCount * 0.6)) {
                btnNext.setEnabled(false);
                btnNext.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttribute(this, R.attr.color_d7d7d7_1a3358).resourceId));
            }

            this.findViewById(R.id.button2).setVisibility(level.getType() == 2 ? View.VISIBLE : View.GONE);
        } else {
            // Random practice hides the retry/next bar, so only the three action buttons remain.
            this.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            button2TextView.setText(R.string.one_more);
            typedMainColor = ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_big_yes_icon);
            starOneImageView.setImageResource(typedMainColor.resourceId);
            starTwoImageView.setImageResource(typedMainColor.resourceId);
            starThreadImageView.setImageResource(typedMainColor.resourceId);
        }

        YQCircleProgressBar circleProgressBar = (YQCircleProgressBar) (this.findViewById(R.id.circle_progress));
        circleProgressBar.setTextView((TextView) this.findViewById(R.id.progress));
        circleProgressBar.setBgProgressBarColor(ViewStyler.getInstance().resolveAttribute(this, com.hyphenate.helpdesk.R.attr.color_ffffff_09182d).resourceId);
        // Guards the integer division below against a zero divisor.
        if (questionCount == 0) {
            showToast(R.string.unknown_error);
            finish();
            return;
        }

        // Integer division truncates the percentage: 2 of 3 gives 66.
        circleProgressBar.setProgress(correctCount * 100 / questionCount, false);
        if (correctCount >= questionCount * 0.6) {
            // Full marks show "great". In random mode the next check then overrides that text with
            // the compliance message.
            if (correctCount >= questionCount) {  //文字的变化而已
                textResult.setText(R.string.great);
            }
            if (this.isRandomChallenge) {  //文字的变化而已
                textResult.setText(R.string.random_exercise_compliance);
            }

            // typedSubColor supplies the result text, rank text and percentage colors.
            // typedMainColor is resolved here but not read afterwards.
            getTheme().resolveAttribute(R.attr.color_ffbc05_6e7e95, typedMainColor, true);
            getTheme().resolveAttribute(R.attr.color_ffcf4c_6e7e95, typedSubColor, true);
            textResult.setTextColor(ContextCompat.getColor(this, typedSubColor.resourceId));
            rightLvTextView.setTextColor(ContextCompat.getColor(this, typedSubColor.resourceId));  //本关排行颜色

            ((TextView) this.findViewById(R.id.progress)).setTextColor(ContextCompat.getColor(this, typedSubColor.resourceId));
            circleProgressBar.setProgressColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttribute(this, R.attr.color_ffcf4c_6e7e95).resourceId),
                                               ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttribute(this, R.attr.color_f3e5cb_0c203c_fff1c9_0c203c).resourceId));
            button1TextView.setText(R.string.show_off);
            typedIcon = ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_sunshine_icon);
        } else {
            TypedValue typedLineColor = new TypedValue();
            TypedValue typedCircleColor = new TypedValue();

            getTheme().resolveAttribute(R.attr.color_c9c9c8_6e7e95, typedLineColor, true);
            getTheme().resolveAttribute(R.attr.color_e3e3e3_0c203c, typedCircleColor, true);
            circleProgressBar.setProgressColor(ContextCompat.getColor(this, typedLineColor.resourceId),
                                               ContextCompat.getColor(this, typedCircleColor.resourceId));
            button1TextView.setText(R.string.comfort);

            textResult.setText(R.string.try_harder);
            typedIcon = ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_rain_icon);
        }
        // Sunshine background for a pass, rain background for a fail.
        bgImg.setBackgroundResource(typedIcon.resourceId);
        ((TextView) this.findViewById(R.id.correct_ratio)).setText(
                this.getString(R.string.level_result_current_correct, this.questionCount, this.correctCount, this.questionCount - this.correctCount));
    }

    /**
     * Shown only while the SETTINGS preference PREFERENCE_NEED_BEG is true, and it defaults to
     * true. Mode 0 is MODE_PRIVATE. The buttons are looked up after show(), because the dialog's
     * content views exist only once it is shown. The window is then sized to 300 dp wide.
     */
    @TargetApi(19)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    final void showRateDialog() {
        SharedPreferences p = this.getSharedPreferences("SETTINGS", 0);
        if (p.getBoolean("PREFERENCE_NEED_BEG", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(this.getLayoutInflater().inflate(R.layout.dialog_please_rate, null));

            rateDialog = builder.create();
            this.rateDialog.setCanceledOnTouchOutside(false);
            this.rateDialog.show();
            ClickTracker.getInstance().trackDialogShown("dialog_please_rate");
            // The dismiss listener is attached after show(), so it still fires on any later
            // dismiss.
            rateDialog.setOnDismissListener(new RateDialogDismissListener(this));
            rateDialog.getWindow().setLayout(AppStateUtils.getInstance().dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            // All three buttons share clickListener, which tells them apart by view id.
            rateDialog.findViewById(R.id.button_give_review).setOnClickListener(clickListener);
            rateDialog.findViewById(R.id.button_next_time).setOnClickListener(clickListener);
            rateDialog.findViewById(R.id.button_ignore).setOnClickListener(clickListener);
            rateDialog.findViewById(R.id.button_give_review)
                    .setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttribute(this, R.attr.act_challenge_result_button_bg_drawable).resourceId));
            rateDialog.findViewById(R.id.button_next_time)
                    .setBackground(ContextCompat.getDrawable(this, this.getButtonDrawableAttr().resourceId));
            rateDialog.findViewById(R.id.button_ignore)
                    .setBackground(ContextCompat.getDrawable(this, this.getButtonDrawableAttr().resourceId));
            ((Button) rateDialog.findViewById(R.id.button_next_time))
                    .setTextColor(ContextCompat.getColor(this, this.getButtonTextColorAttr().resourceId));
            ((Button) rateDialog.findViewById(R.id.button_ignore))
                    .setTextColor(ContextCompat.getColor(this, this.getButtonTextColorAttr().resourceId));
        }
    }

    /**
     * Removes every pending callback, including delayedStartTask, so nothing runs against a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. A repeat count of 0 means a held key finishes only once. No
        // result is set, so the caller receives RESULT_CANCELED.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports the ad as shown again when the user comes back, for example from the ad's web page
     * or video.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        reportAdStat();
    }

    /**
     * Runs only when an ad is loaded and visible. A text ad reports shareTitle as both name and
     * id, and a video ad reports its course name and course id.
     */
    private void reportAdStat() {
        if ((adInfo != null) && (findViewById(R.id.map_ad).getVisibility() == View.VISIBLE)) {
            boolean json = adInfo.has("contents");

            if (json) { //文字
                trackShowEvent(shareTitle, shareTitle, "闯关结果页文字链接");
            } else { //视频
                YQVideoUrlInTeacherInfo video = YQGsonUtils.fromJson(adInfo.optJSONObject("url"), YQVideoUrlInTeacherInfo.class);
                trackShowEvent(video.getCourseName(), String.valueOf(video.getCourseId()), "闯关结果页文字链接");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The first focus change, whether gain or loss, posts the task. Later focus changes do
        // nothing because the flag is cleared.
        if (needsDelayedStart) {
            focusCounter = 0;
            handler.postDelayed(delayedStartTask, 400);
            needsDelayedStart = false;
        }
    }

    private void showLoginDialog() {
        FragmentTransaction beginTransaction = this.getFragmentManager().beginTransaction();
        YQInterceptLoginDialog loginDialog = new YQInterceptLoginDialog();
        // 999 is the same request code that the map_ad click uses for the login page.
        loginDialog.setInterceptTarget(999);
        loginDialog.setListener(new LoginDialogCallback(this));
        beginTransaction.add(loginDialog, "InterceptLoginDialog");
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Next advances levelId by one. If the current chapter has no level with that id, chapterId
     * advances and levelId becomes the first level of that next chapter. The caller reads
     * CHAPTER_ID and LEVEL_ID from the RESULT_OK data. Any exception is only printed, and the
     * screen then stays open.
     */
    private void finishWithResult(boolean next) {
        try {
            if (next) {
                levelId++;
                // Example: at chapter 2, level 5 with no level 6, chapterId becomes 3 and levelId
                // becomes the id of chapter 3's first level. If chapter 3 is missing or empty, the
                // result is chapter 3, level 6.
                if (map.getChapterById(chapterId).getLevelById(levelId) == null) {
                    chapterId++;
                    YQChapter nextChapter = map.getChapterById(chapterId);
                    if (nextChapter != null && !nextChapter.getLevels().isEmpty()) levelId = nextChapter.getLevels().get(0).getId();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("CHAPTER_ID", chapterId);
            intent.putExtra("LEVEL_ID", levelId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The web view is opened with sharing enabled and a forward tag marking this result page's
     * text link.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "闯关结果页文字链接");
        intent.putExtra("INTENT_SHARE", true);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * Created together with the activity, so it already exists when showRateDialog attaches it to
     * the three rate buttons.
     */
    private View.OnClickListener clickListener = new RateDialogClickListener(this);

    /**
     * The forward tag becomes a challenge or random-practice variant when this screen was reached
     * from the level list or the challenge-type screen. Otherwise the plain class tag is used.
     * FROM_TYPE is 11 for random practice and 10 for a mission.
     */
    private void openMistakeExplain(int missionId, int levelId, boolean isRandomChallenge, ArrayList<YQQuestion> arrayList) {
        Intent intent = new Intent(this, YQMistakeExplainActivity.class);
        String tag = "";
        if (!TextUtils.isEmpty(forwardTag)) {
            if (forwardTag.equals("YQLevelListActivity")) {
                tag = "YQChallengeResultActivity_Challenge";
            }else if (forwardTag.equals("YQChallengeTypeFragment")){
                tag="YQChallengeResultActivity_RandomPractice";
            }
        }
        intent.putExtra("INTENT_FORWARD_TAG", TextUtils.isEmpty(tag) ? "YQChallengeResultActivity" : tag);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("LEVEL_ID", levelId);
        intent.putExtra("FROM_TYPE", isRandomChallenge ? 11 : 10);
        intent.putParcelableArrayListExtra("ERROR_QUESTION_TO_MISTAKE_EXPLAIN", arrayList);
        startActivity(intent);
    }

    /**
     * Passes the current mission, chapter and level ids to the ranking screen.
     */
    private void openRankingList(int missionId, int chapterId, int levelId) {
        Intent intent = new Intent(this, YQRankingListActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQChallengeResultActivity");
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("LEVEL_ID", levelId);
        startActivity(intent);
    }

    /**
     * The video description is wrapped in a message whose session id names this screen. The
     * message is passed as a parcelable extra, and the loading indicator from handleAdClick is
     * hidden after launching.
     */
    private void openVideo(YQVideoUrlInTeacherInfo video, boolean replay) {
        YQVideoIntentMessage message = new YQVideoIntentMessage();
        Intent intent = new Intent(this, YQVideoActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQChallengeResultActivity");
        Bundle extras = new Bundle();
        message.setSessionId("YQChallengeResultActivity");
        message.setTeacherVideoInfo(video);
        extras.putParcelable("INTENT_VIDEO_MESSAGE", message);
        intent.putExtras(extras);
        startActivity(intent);
        hideLoading();
    }

}
