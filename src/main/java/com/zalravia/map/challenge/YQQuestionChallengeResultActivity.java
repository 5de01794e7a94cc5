/*
 * Shows the result screen after a map challenge or a random practice round, and sends the user on
 * from it. onCreate reads the score counts from the launching intent and takes the answered
 * questions from MissionSession. It then resolves the map, chapter and level and calls init, which
 * sets the texts, colours, button states and recommendation rows from the ratio of correctCount to
 * questionCount. Passing means at least 60% correct, while stars need 60%, 80% and 100%. The first
 * window focus starts the star animation, and repository callbacks fill in the map ad,
 * recommendation list, feedback dialogs and first-brush reward. Clicks either continue to the next
 * level, return a result to the caller, or open the explanation, rank, share, PDF and link pages.
 */
package com.zalravia.map.challenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.base.dialog.YQFirstBrushBonusDialog;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.fragment.YQQqDialog;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQPdfListInfo;
import com.zalravia.logicprocessor.model.common.YQRecommendedModule;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQVideoUrlInTeacherInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQTaskGetModel;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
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
import com.zalravia.logicprocessor.model.mission.api.YQMaterialListsModel;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionQueryModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.YQChallengeActivity;
import com.zalravia.map.card.YQStudyCardListActivityPlanB;
import com.zalravia.map.challenge.challengedetail.YQChallengeDetailActivity;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.callback2.MapFeedbackDialog;
import app.user.AppConfig;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.cache.QuestionDatabase;
import app.download.PdfDownloadHelper;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routed as "/challenge/question_result". Every decision on the screen compares correctCount with
 * fractions of questionCount, so both values must be settled in onCreate before init and the
 * animation read them. For example, 15 questions give a pass line of 9 correct, 12 correct for two
 * stars and 15 correct for three.
 */
@SuppressLint("InflateParams")
@Route(path = "/challenge/question_result")
public class YQQuestionChallengeResultActivity extends ShareBaseActivity {
    private static final String RESULT_PAGE_NAME = "闯关结果页";
    /**
     * Holds the "result" object from the map-relate-ad response, or null. showMapAd sets it and
     * openMapAd reads it when the ad text is tapped.
     */
    private JSONObject mapAdResult;
    /**
     * Holds today's success count that this result would take, as computed by getNextSuccessCount
     * in init. The animation uses it to skip the rate dialog on the third success of the day, when
     * recordChallengeSuccess may show a feedback dialog instead.
     */
    private int successCount = 0;
    /**
     * Holds the user's overall question and correct totals before this round. init divides them to
     * get the earlier accuracy for the improvement line, and a zero total counts as an earlier
     * accuracy of 0.
     */
    private int totalQuestions = 0;
    private int totalCorrect = 0;
    private int missionId;
    /**
     * Holds the correct and question counts from the intent. onCreate replaces a zero
     * questionCount with a fallback, so division by questionCount later in the code has a non-zero
     * divisor.
     */
    private int correctCount;
    private int questionCount;
    private boolean isRandom;
    /**
     * Set to true in init and cleared on the first window focus, so the star animation starts only
     * once even though focus changes repeat.
     */
    private boolean firstFocus;
    /**
     * When true, init hides the completion-rate line even if the map ratio went up.
     */
    private boolean lastChallengeSuccess;
    private boolean timeLimitOpen;
    private int useTime;
    /**
     * Starts at "thankyou" and is replaced by the task code returned in checkFirstBrushTask.
     * completeTaskFourteen then sends it with task 14.
     */
    private String taskCode = "thankyou";

    private Handler handler;
    private RelativeLayout resultLayout;
    private RelativeLayout recommendedLayout;
    private ImageView button2Image;
    private ImageView bgChallengeTop;
    private ImageView bgChallenge;
    private TextView retryButton;
    private MapFeedbackDialog mapFeedbackDialog;
    private AlertDialog rateDialog;
    /**
     * Counts elapsed animation time in steps of 10 per run of starAnimRunnable.
     * onWindowFocusChanged resets it to 0 before the first post.
     */
    private int animTicks;
    /**
     * Holds the rows of the recommendation list. init may add a study-card row first, and
     * showRecommendedList appends the server rows to the same list. Item clicks index into this
     * list, so it must stay the adapter's data.
     */
    private final List<YQRecommendedModule.SubmitResultAdBean> recommendedList = new ArrayList<>();
    /**
     * Lights the three stars in turn and repeats itself through handler every ANIM_STEP ms. Each
     * run adds 10 to animTicks. The stars light at 600, 1200 and 1800 ticks when the score reaches
     * 60%, 80% and 100%. The loop stops once animTicks reaches the scored share of 1800. With 12
     * of 15 correct it stops at 1440, so stars one and two light and star three does not.
     */
    private final Runnable starAnimRunnable = new Runnable() {
        // ANIM_STEP is the repost delay in milliseconds. ANIM_MAX is the tick count at which the
        // third star lights and a full score ends.
        private static final int ANIM_STEP = 5;
        private static final int ANIM_MAX = 3 * 600;

        @Override
        public void run() {
            animTicks += 10;
            TypedValue starColor;
            // Random practice uses the yellow tick icon and level challenges use the yellow star
            // icon. init has already put the matching grey or tick images in place.
            if (isRandom) {
                starColor = ViewStyler.getInstance().resolveAttrValue(YQQuestionChallengeResultActivity.this,
                        R.attr.act_challenge_result_big_yes_yellow_icon);
            } else {
                starColor = ViewStyler.getInstance().resolveAttrValue(YQQuestionChallengeResultActivity.this,
                        R.attr.act_challenge_result_challenge_yellow_star_icon);
            }
            // The tests use ==, which is exact because animTicks grows by 10 from 0. ANIM_MAX * 2
            // / 3 is 1200.
            if (animTicks == 600
                    && correctCount >= questionCount * 0.6) {
                ((ImageView) findViewById(R.id.star_one)).setImageResource(starColor.resourceId);
            }
            if (animTicks == ANIM_MAX * 2 / 3
                    && correctCount >= questionCount * 0.8) {
                ((ImageView) findViewById(R.id.star_two)).setImageResource(starColor.resourceId);
            }
            if (animTicks == ANIM_MAX
                    && correctCount >= questionCount) {
                ((ImageView) findViewById(R.id.star_three)).setImageResource(starColor.resourceId);
            }

            // Cross-multiplies instead of dividing, so the loop ends when animTicks / ANIM_MAX
            // reaches correctCount / questionCount. With 0 correct, the first run (10 ticks)
            // already satisfies it and no star lights.
            if (animTicks * questionCount
                    >= correctCount * ANIM_MAX) {
                // Asks for a rating only on a full score. It is skipped when successCount is 3 or
                // when recordChallengeSuccess has stored a type-3 feedback dialog, so the two
                // dialogs do not stack.
                if (correctCount >= questionCount
                        && successCount != 3
                        && mapFeedbackDialog == null) {
                    showRateDialog();
                }
            } else {
                // Reposts only while the target has not been reached. onDestroy clears handler's
                // queue, which ends the loop when the page closes.
                handler.postDelayed(starAnimRunnable, ANIM_STEP);
            }
        }
    };
    /**
     * Handles the three buttons of the rate dialog. Give-review opens the app store, and both
     * give-review and ignore store PREFERENCE_NEED_BEG as false, which stops showRateDialog from
     * ever showing again. Next-time only dismisses, so the dialog can return after a later full
     * score.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences settings = getSharedPreferences("SETTINGS",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            int id = v.getId();
            if (id == R.id.button_give_review) {
                // A fast repeated tap on give-review returns before apply and dismiss, so the
                // preference is untouched and the dialog stays open.
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                } else {
                    openAppMarket(YQQuestionChallengeResultActivity.this);
                    editor.putBoolean("PREFERENCE_NEED_BEG", false);
                }
            } else if (id == R.id.button_ignore) {
                editor.putBoolean("PREFERENCE_NEED_BEG", false);
            }
            // Applied for every button, though only give-review and ignore have changed the
            // editor.
            editor.apply();
            if (rateDialog != null) {
                rateDialog.dismiss();
            }
        }
    };
    /**
     * Holds the number of materials from loadMaterialLists. openExplainPage passes materialCount >
     * 0 as INTENT_CONTINUE_MATERIAL. It stays 0 when the request is skipped offline or fails.
     */
    public int materialCount = 0;
    /**
     * Taken from level.getRealLevelId() in onCreate and used in the material, ad and explain-page
     * calls. In random practice it stays 0.
     */
    private int realLevelId;
    private YQLevel level;
    private YQMap map;
    private int chapterId;
    private int levelId;
    /**
     * Holds the number of levels in the current chapter. init uses it only as a zero check before
     * showing the map completion ratio.
     */
    private int levelCount;
    /**
     * questions is the sorted session list of this round and is never empty after onCreate.
     * wrongQuestions is rebuilt by collectWrongQuestions before each explain-page launch.
     */
    private ArrayList<YQQuestion> questions;
    private ArrayList<YQQuestion> wrongQuestions;

    /**
     * Returns the count today's next success would get. Both keys are per user id. If a success
     * was stored before today's start (in seconds) and the count is positive, the count is first
     * reset to 0. For example, a count of 2 stored yesterday resets and returns 1, while a count
     * of 2 stored today returns 3. This method reads but never stores a new count;
     * recordChallengeSuccess does that.
     */
    public int getNextSuccessCount() {
        String nowSuccessKey = "PREFERENCE_CHALLENGE_SUCCESS_COUNT" + "_" + UserSession.getInstance().getId();
        String timeSuccessKey = "PREFERENCE_CHALLENGE_SUCCESS_TIME" + "_" + UserSession.getInstance().getId();
        long timeSuccess = LocalStore.getInstance().getLong2(timeSuccessKey, 0);
        int historySuccess = LocalStore.getInstance().getInt2(nowSuccessKey, 0);
        // A stored time of 0 means no success has been recorded yet, so nothing is reset.
        if (timeSuccess > 0 && timeSuccess < TimeUtils.getInstance().getDayStartSeconds() && historySuccess > 0) {
            LocalStore.getInstance().putInt(nowSuccessKey, 0);
        }
        return LocalStore.getInstance().getInt2(nowSuccessKey, 0) + 1;
    }

    /**
     * Opens the store page through an ACTION_VIEW intent and reports an "app_store" share to the
     * user repository. Only failures of that report reach handleApiError.
     */
    public void openAppMarket(Context context) {
        try {
            // startActivity throws when no app can handle the market URI. The share report is then
            // never sent and the catch shows a toast instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.studyapp")));
            Injection.provideUserRepository().userShare("app_store", new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    handleApiError(YQQuestionChallengeResultActivity.this, error);
                }

                @Override
                public void onSuccess() {

                }
            });
        } catch (Exception ex) {
            try {
                // The toast text is no_market_installed followed by a string decoded from these
                // fixed UTF-8 bytes.
                byte[] bytes = new byte[]{(byte) 0xf0, (byte) 0x9f, (byte) 0x98, (byte) 0x82};
                String str = new String(bytes, StandardCharsets.UTF_8);
                Toast.makeText(this, getString(R.string.no_market_installed) + str,
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the study-card list. When canChallengeCourse is true it passes only the level's course
     * id. Otherwise it passes the map, chapter and level ids and starts at card 0. The
     * recommendation click passes level.getType() == 3 as canChallengeCourse.
     */
    public void openStudyCardList(int missionId, boolean canChallengeCourse, YQLevel level) {
        Intent intent = new Intent(this, YQStudyCardListActivityPlanB.class);
        if (canChallengeCourse) {
            intent.putExtra("INTENT_COURSE_ID", level.getCourseId());
        } else {
            intent.putExtra("MISSION_ID", missionId);
            intent.putExtra("REAL_LEVEL_ID", level.getRealLevelId());
            intent.putExtra("CHAPTER_ID", chapterId);
            intent.putExtra("CARD_POSITION", 0);
            intent.putExtra("LEVEL_ID", levelId);
        }
        startActivity(intent);
    }

    /**
     * Claims task 14 with the stored taskCode. On success the loading indicator is hidden, and
     * failures go to handleApiError.
     */
    private void completeTaskFourteen() {
        Injection.provideCrystalRepository().taskGet(14, taskCode, new YQICourseCallback<YQTaskGetModel>() {
            @Override
            public void onSuccess(YQTaskGetModel model) {
                hideLoading();
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQQuestionChallengeResultActivity.this, error);
            }
        });
    }

    /**
     * Asks for the user's task state. When the model reports getTaskIsFinish(14) as true, the task
     * code is kept for completeTaskFourteen and the reward dialog opens 1.5 seconds later. A
     * failed request shows nothing.
     */
    private void checkFirstBrushTask() {
        Injection.provideCrystalRepository().taskMy(new YQICourseCallback<YQTaskMyModel>() {
            @Override
            public void onSuccess(YQTaskMyModel model) {
                if (model != null && model.getTaskIsFinish(14)) {
                    taskCode = model.getTaskCode();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFirstBrushDialog();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Counts the level's materials and then always ends in finishAndSave. Offline or on failure it
     * goes there directly, which leaves materialCount at its previous value.
     */
    private void loadMaterialLists() {
        if (!NetworkHelper.isNetworkAvailable()) {
            finishAndSave();
            return;
        }
        showLoading();
        // The leading 0 and the map and real level ids select the material list. Only its size is
        // used here.
        Injection.provideMapLevelRepository().materialLists(0, missionId, realLevelId, new YQMapLevelDataSource.GetMaterialListCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                hideLoading();
                finishAndSave();
            }

            @Override
            public void onMaterialListLoaded(YQMaterialListsModel model) {
                hideLoading();
                materialCount = model.getMaterials().size();
                finishAndSave();
            }
        });
    }

    /**
     * Requests a new question set for the current level and on success replaces this page with a
     * new challenge page. proceedToLevel calls it after it has moved level and chapterId forward.
     * If proceedToLevel has moved past the map's last level, level is null, level.getType()
     * throws, and the catch only hides the loading indicator.
     */
    private void loadRoundQuestions() {
        showLoading();
        try {
            YQChapter chapter = map.getChapterById(chapterId);
            JSONArray levelIds = new JSONArray();
            if (level.getType() == 1) {
                levelIds.put(level.getRealLevelId());
            } else if (level.getType() == 2) {
                List<YQLevel> levels = chapter.getLevels();
                for (int i = 0; i < levels.size(); i++) {
                    if (levels.get(i).getType() != 2) {
                        levelIds.put(levels.get(i).getRealLevelId());
                    }
                }
            }
            // The request is built from map, chapter and level, with an empty list and a page
            // value of 1.
            Injection.provideMapLevelRepository().mapRoundLevelQuestion(map, new ArrayList<>(), chapter, level, 1, new YQMapLevelDataSource.GetQuestionQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    handleApiError(YQQuestionChallengeResultActivity.this, error);
                }

                @Override
                public void onQuestionQueryLoaded(YQQuestionQueryModel model) {
                    if (level == null) {
                        showNoNetworkToast();
                        return;
                    }
                    // Finishes this page before starting the next one. The result set in
                    // proceedToLevel is therefore what the previous page receives.
                    finish();
                    hideLoading();
                    // Stores the new questions in the shared session, where the challenge page
                    // reads them.
                    MissionSession.getInstance().setQuestionsAndSync(model.getQuestions());
                    Intent intent;
                    // Device models named in the app config get YQChallengeActivity and all other
                    // devices get YQChallengeDetailActivity. openExplainPage picks its route by
                    // the same test.
                    if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
                        intent = new Intent(YQQuestionChallengeResultActivity.this, YQChallengeActivity.class);
                    } else {
                        intent = new Intent(YQQuestionChallengeResultActivity.this, YQChallengeDetailActivity.class);
                    }
                    intent.putExtra("INTENT_FORWARD_TAG", "YQLevelListActivity");
                    intent.putExtra("CHAPTER_ID", chapterId);
                    intent.putExtra("CHAPTER_NAME", chapter.getName());
                    intent.putExtra("LEVEL_ID", levelId);
                    intent.putExtra("MISSION_ID", missionId);
                    intent.putExtra("LEVEL_TYPE", level.getType());
                    intent.putExtra("REAL_LEVEL_ID", level.getRealLevelId());
                    intent.putExtra("INTENT_SUBMIT_ID", model.getSubmitId());
                    // Request code 5 is not handled in onActivityResult, but this page has already
                    // finished by then.
                    startActivityForResult(intent, 5);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * With moveNext true, it moves to the next level. That is levelId + 1 in the same chapter, or
     * else the first level of the next chapter. It sets a RESULT_OK carrying the new ids and
     * IS_REMOVE, then loads that level's questions. With moveNext false, it returns the current
     * ids to the caller and finishes. For example, if level 5 is the last of chapter 2, the move
     * gives chapter 3 and that chapter's first level id.
     */
    private void proceedToLevel(boolean moveNext) {
        try {
            if (moveNext) {
                //进入下一关时，通知上一个页面，当前关卡已经结束
                levelId++;
                level = map.getChapterById(chapterId).getLevelById(levelId);
                if (level == null) {
                    chapterId++;
                    YQChapter nextChapter = map.getChapterById(chapterId);
                    // A missing next chapter or a chapter without levels leaves level null, and
                    // levelId keeps its incremented value.
                    level = nextChapter == null || nextChapter.getLevels().isEmpty() ? null : nextChapter.getLevels().get(0);
                    if (level != null) levelId = level.getId();
                }
                Intent intentResult = new Intent();
                intentResult.putExtra("CHAPTER_ID", chapterId);
                intentResult.putExtra("LEVEL_ID", levelId);
                intentResult.putExtra("IS_REMOVE", true);
                setResult(RESULT_OK, intentResult);
                loadRoundQuestions();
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
     * Loads the ad and recommendation data for this level. The "result" object becomes the
     * tappable ad line. The recommendation group is chosen by the score: 0 below 60%, 1 from 60%,
     * 2 from 80% and 3 at 100%. With 15 questions, 9 correct picks 1, 12 picks 2 and 15 picks 3.
     * Parse errors are caught and printed, so a bad response only leaves the list empty.
     */
    private void loadMapRelateAd() {
        Injection.provideMapsRepository().getNewMapRelateAd(missionId, chapterId, levelId, realLevelId, new YQMapsDataSource.MapRelateAdCallback() {
            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQQuestionChallengeResultActivity.this, error);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    JSONObject resultObj = object.optJSONObject("result");
                    showMapAd(resultObj);
                    YQRecommendedModule recommendedModule = YQGsonUtils.fromJson(object, YQRecommendedModule.class);
                    int type = 0;
                    // The tests run in rising order so the last one that holds wins, which gives
                    // the highest band reached.
                    if (correctCount >= questionCount * 0.6) {
                        type = 1;
                    }
                    if (correctCount >= questionCount * 0.8) {
                        type = 2;
                    }
                    if (correctCount >= questionCount) {
                        type = 3;
                    }
                    showRecommendedList(recommendedModule.getTypeSubmitResultAd(type), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击地图广告：有contents时打开链接，否则播放直播视频
     */
    private void openMapAd() {
        // A tap with no stored ad does nothing. A link ad with an empty "url" also does nothing.
        if (mapAdResult != null) {
            if (mapAdResult.has("contents")) {
                if (!TextUtils.isEmpty(mapAdResult.optString("url"))) {
                    openAdLink(mapAdResult.optString("url"));
                }
            } else {
                showLoading();
                // A live ad stores its "url" as a JSON object holding video data, while a link ad
                // stores it as a string.
                YQVideoUrlInTeacherInfo info = YQGsonUtils.fromJson(mapAdResult.optJSONObject("url"), YQVideoUrlInTeacherInfo.class);
                // The course notes are fetched only as a step before playback. Their content is
                // not used, the current course is cleared, and openVideoPlayer hides the loading
                // indicator.
                Injection.provideLessonRepository().getCourseNotes(info.getSdkId(), 0, false, new YQICourseCallback<List<YQCourseNote>>() {
                    @Override
                    public void onSuccess(List<YQCourseNote> courseNotes) {
                        AppSettings.getInstance().setCurrentCourse(null);
                        openVideoPlayer(info);
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Stores the ad and fills the ad text in the pass or fail colour. A "contents" ad shows that
     * text as a link. Otherwise the live window in "url" is compared with the server time: inside
     * the window shows the live text and after end_time shows the ended text. Before start_time
     * neither branch sets text, and the final setVisibility still shows the view.
     */
    private void showMapAd(JSONObject object) {
        this.mapAdResult = object;
        if (object != null) {
            TextView mapAd = findViewById(R.id.map_ad);
            mapAd.setTextColor(ContextCompat.getColor(this, resolveResultColorAttr().resourceId));
            if (object.has("contents")) {
                //链接
                mapAd.setText(object.optString("contents"));
                mapAd.setVisibility(View.VISIBLE);
            } else {
                //直播，按服务器时间判断直播中或已结束
                JSONObject url = object.optJSONObject("url");
                long curTimeServer = TimeUtils.getInstance().getCurrentServerTime();
                int startTime = url.optInt("start_time");
                int endTime = url.optInt("end_time");
                if (curTimeServer > startTime && curTimeServer < endTime) {
                    mapAd.setText(R.string.challenge_result_ad_live_empty);
                    mapAd.setVisibility(View.VISIBLE);
                } else if (curTimeServer > endTime) {
                    mapAd.setText(R.string.challenge_result_ad_pass_empty);
                    mapAd.setVisibility(View.VISIBLE);
                }
            }
            mapAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the pass colour at 60% correct or more and the fail colour below it. For example, 8 of
     * 15 is below 9, so it picks the fail colour.
     */
    private TypedValue resolveResultColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(this, correctCount >= questionCount * 0.6
                        ? R.attr.color_ffad04_e0e0e0 : R.attr.color_f8726c_e0e0e0);
    }

    private TypedValue resolveChallengeButtonBgAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(this, R.attr.act_challenge_result_button_challenge_bg_drawable);
    }

    /**
     * Both rate-dialog secondary buttons use this text colour.
     */
    private TypedValue resolveButtonTextColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(this, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    private TypedValue resolveButtonDrawableAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(this, R.attr.act_challenge_result_button_challenge_drawable);
    }

    /**
     * Provides the starting text colour of the retry button, which init sets before the
     * level-specific colours.
     */
    private TypedValue resolveStarColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(this, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Provides the grey star image that init gives to all three stars before the animation
     * recolours them.
     */
    private TypedValue resolveBigStarIconAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(this, R.attr.act_challenge_result_big_star_icon);
    }

    /**
     * 收集答错的题目，用于解析
     */
    private void collectWrongQuestions() {
        // A fresh list is created every time, so repeated calls do not keep questions from an
        // earlier call.
        wrongQuestions = new ArrayList<>();
        if (questions == null || questions.isEmpty()) {
            return;
        }
        for (YQQuestion question : questions) {
            // A subjective question counts as wrong only if its score parses as a decimal equal to
            // 0, so a score that does not parse is left out. Other questions count as wrong
            // whenever isCorrect(10) is false.
            if (question.isSubjective()) {
                //0分才是答错
                if (TextSpanUtils.isDecimalString(question.getUserScore()) && (Double.valueOf(question.getUserScore()) == 0)) {
                    wrongQuestions.add(question);
                }
            } else {
                //只有答对了才是正确的
                if (!question.isCorrect(10)) {
                    wrongQuestions.add(question);
                }
            }
        }
    }

    /**
     * Opens the explanation page for the wrong questions and then rewrites every question in the
     * session. Each question gets is_clear = 0 and an answer flag one below its correct value, and
     * the list is synced back. The rewrite runs even when openExplainPage returns early, for
     * instance in random practice where level is null.
     */
    private void finishAndSave() {
        collectWrongQuestions();
        openExplainPage(missionId, levelId, isRandom, wrongQuestions);
        //抹掉得分和状态，同时存入缓存
        for (YQQuestion question : questions) {
            question.setIs_clear(0);
            // Shifts each question's correct value down by one. For example, 1 becomes 0 and 0
            // becomes -1.
            question.getUser_answer().setCorrect(question.getCorrect() - 1);
        }
        MissionSession.getInstance().setQuestionsAndSync(questions);
    }

    /**
     * Binds the recommendation rows and dispatches clicks by object type. Type 0 opens the study
     * cards, 1 opens an ad link, 2 opens a course, and 3 starts the mini-program check. Type 4
     * shows the chat dialog, 5 the group dialog, and 6 or 7 a PDF. Type 8 goes back to the map in
     * exercise mode. Scrolling is turned off, so the list shows all its rows inside the page.
     */
    private void showRecommendedList(final List<YQRecommendedModule.SubmitResultAdBean> types, int resultType) {
        RecyclerView rvRecommended = findViewById(R.id.rv_recommended);
        rvRecommended.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The server rows are appended after anything init already added, such as the study-card
        // row. The layout is hidden when the combined list is empty.
        recommendedList.addAll(types);
        if (recommendedList.isEmpty()) {
            recommendedLayout.setVisibility(View.GONE);
        } else {
            recommendedLayout.setVisibility(View.VISIBLE);
        }
        final YQRecommendedListAdapter adapter = new YQRecommendedListAdapter(recommendedList);
        rvRecommended.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Every item type needs the network, so one offline check covers all of them.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                YQRecommendedModule.SubmitResultAdBean objectBean = recommendedList.get(i);
                switch (objectBean.getObject().getObjectType()) {
                    case 0:
                        YQQuestionChallengeResultActivity.this.openStudyCardList(missionId, level.getType() == 3, level);
                        break;
                    case 1:
                        YQQuestionChallengeResultActivity.this.openAdLink(objectBean.getObject().getObjectId());
                        break;
                    case 2:
                        YQQuestionChallengeResultActivity.this.openCourseLink(objectBean.getObject().getObjectId());
                        break;
                    case 3:
                        YQQuestionChallengeResultActivity.this.launchWechatMiniProgramCheck(YQQuestionChallengeResultActivity.this,
                                objectBean.getObject().getObjectId(),
                                objectBean.getObject().getParam());
                        break;
                    case 4:
                        YQQuestionChallengeResultActivity.this.showWechatDialog(objectBean.getObject().getObjectId());
                        break;
                    case 5:
                        YQQuestionChallengeResultActivity.this.showQqDialog(objectBean.getObject().getObjectId(),
                                objectBean.getObject().getAndroidKey());
                        break;
                    case 6:
                    case 7:
                        // The object id of PDF types must be numeric, and parseInt throws
                        // otherwise. The type value is passed on so downloadPdf can pick the
                        // title.
                        YQQuestionChallengeResultActivity.this.loadPdfList(Integer.parseInt(objectBean.getObject().getObjectId()), objectBean.getObject().getObjectType());
                        break;
                    case 8:
                        ARouter.getInstance()
                                .build("/mission/question_mission_map")
                                .withInt("MISSION_ID", missionId)
                                .withInt("CHAPTER_ID", chapterId)
                                .withInt("LEVEL_ID", levelId)
                                .withBoolean("IS_CHALLENGE_RESULT_EXERCISE", true)
                                .navigation();
                        // Result code 100 tells the caller that this page sent the user to the
                        // map.
                        setResult(100);
                        finish();
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Reads the course id after "course_id=", whose 10 characters are skipped. For example,
     * "page?course_id=42" gives 42. The link must also contain "course_id"; otherwise nothing
     * happens.
     */
    private void openCourseLink(String courseLink) {
        if (courseLink.contains("course_id")) {
            String courseIdStr = courseLink.substring(courseLink.indexOf("course_id=") + 10);
            if (!TextUtils.isEmpty(courseIdStr)) {
                int courseId = Integer.parseInt(courseIdStr);
                ARouter.getInstance().build(getCourseRoutePath(courseId))
                        .withInt("INTENT_COURSE_ID", courseId)
                        .withString("INTENT_FORWARD_TAG", "YQCourseAddFragment")
                        .navigation();
            }
        }
    }

    /**
     * Lets YQAdsDeepLinkActivity try the link first. When handleUrl returns false, the link opens
     * in YQWebViewActivity with sharing on.
     */
    private void openAdLink(String adLink) {
        YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(this,
                "YQChallengeResultActivity", new YQAd(0, Integer.MAX_VALUE));
        boolean result = deepLinkActivity.handleUrl(adLink);
        if (!result) {
            Intent intent = new Intent(this, YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", "闯关结果页文字链接");
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("URL", adLink);
            startActivity(intent);
        }
    }

    /**
     * @param missionId  地图id
     * @param levelId    关卡id
     * @param isRandom   是否随机闯关
     * @param mistakeQue 错题
     */
    private void openExplainPage(int missionId, int levelId, boolean isRandom, ArrayList<YQQuestion> mistakeQue) {
        String extra = "";
        if (!TextUtils.isEmpty(emptyText)) {
            if (emptyText.equals("YQLevelListActivity")) {
                extra = "YQChallengeResultActivity_Challenge";
            } else if (emptyText.equals("YQChallengeTypeFragment")) {
                extra = "YQChallengeResultActivity_RandomPractice";
            } else {
                extra = "";
            }
        }
        if (TextUtils.isEmpty(extra)) {
            extra = "YQChallengeResultActivity";
        }
        if (map == null) {
            showToast(R.string.data_exception_retry);
            return;
        }
        if (level == null) {
            showToast(R.string.data_exception_retry);
            return;
        }
        YQChapter chapter = map.getChapterById(chapterId);
        if (chapter == null) {
            showToast(R.string.data_exception_retry);
            return;
        }
        MissionSession.getInstance().setQuestionList(mistakeQue);
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", extra)
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", isRandom ? 11 : 10)
                    .withInt("LEVEL_ID", levelId)
                    .withString("CHAPTER_NAME", isRandom ? "" : level.getType() == 2 ? chapter.getName() : level.getName())
                    .navigation();
        } else {
            // Only this route is opened for a result. Request 1001 returns 1002 to go back to the
            // list or 1003 for the next level, as onActivityResult handles.
            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", extra)
                    .withInt("MISSION_ID", missionId)
                    .withInt("CHAPTER_ID", chapterId)
                    .withInt("FROM_TYPE", isRandom ? 11 : 10)
                    .withInt("LEVEL_ID", levelId)
                    .withBoolean("INTENT_CONTINUE_MATERIAL", materialCount > 0)
                    .withInt("REAL_LEVEL_ID", realLevelId)
                    .withString("CHAPTER_NAME", isRandom ? "" : level.getType() == 2 ? chapter.getName() : level.getName())
                    .navigation(this, 1001);
        }
    }

    private void openRankList(int missionId, int chapterId, int levelId) {
        ARouter.getInstance().build("/rank/list")
                .withString("INTENT_FORWARD_TAG", "YQChallengeResultActivity")
                .withInt("MISSION_ID", missionId)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("LEVEL_ID", levelId)
                .navigation();
    }

    /**
     * Wraps the live-video data in a parcelable message tagged with this page's name and opens the
     * player through openPlanB. It also hides the loading indicator that openMapAd showed.
     */
    private void openVideoPlayer(YQVideoUrlInTeacherInfo info) {
        YQVideoIntentMessage videoIntentMessage = new YQVideoIntentMessage();
        Bundle bundle = new Bundle();
        String BACK_TAG = "YQChallengeResultActivity";
        videoIntentMessage.setForwardTag(BACK_TAG);
        videoIntentMessage.setVideoUrlInTeacherInfo(info);
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
        openPlanB(bundle, BACK_TAG, false);
        hideLoading();
    }

    private void showLoginDialogWithArgs(boolean nextOrSkip, boolean next) {
        showInterceptLoginDialog(nextOrSkip, next);
    }

    /**
     * Tells whether the level after this one may be entered, which lets init enable the next-level
     * button without a pass. It finds the last unlocked index in the chapter and accepts the next
     * level if its index is at most one past that index. For example, with indices 0 to 3
     * unlocked, a target at index 4 is accepted and one at 5 is not. With no unlocked level, only
     * index 0 qualifies.
     */
    private boolean hasNextLevelUnlocked() {
        List<YQLevel> levels = map.getChapterById(chapterId).getLevels();
        int lastUnlockedIndex = -1;
        for (int i = levels.size() - 1; i >= 0; i--) {
            if (levels.get(i).isLevelUnlocked()) {
                lastUnlockedIndex = i;
                break;
            }
        }

        int nextLevelTargetId = levelId + 1;
        YQLevel targetLevel = map.getChapterById(chapterId).getLevelById(nextLevelTargetId);
        // The next level is looked up as levelId + 1 in the same chapter, so the last level of a
        // chapter returns false.
        if (targetLevel == null) {
            return false;
        }
        for (int i = 0; i < levels.size(); i++) {
            if (targetLevel.getId() == levels.get(i).getId()) {
                return i <= lastUnlockedIndex + 1;
            }
        }
        return false;
    }

    /**
     * Fetches the PDF list for a material and downloads only the first entry. An empty list does
     * nothing.
     */
    private void loadPdfList(int materialId, final int pdfType) {
        Injection.provideMapsRepository().pdfList(materialId, new YQMapsDataSource.PdfListCallback() {
            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQQuestionChallengeResultActivity.this, error);
            }

            @Override
            public void onSuccess(YQPdfListInfo model) {
                if (!model.getData().isEmpty()) {
                    downloadPdf(model.getData().get(0).getPdf_url(), pdfType);
                }
            }
        });
    }

    /**
     * Downloads the PDF for this map and level and then opens it in the "/pdf/scanner" route. Type
     * 6 is titled as lecture notes and any other type as the study notes. Download progress is
     * ignored, and an error shows a toast and hides the loading indicator.
     */
    private void downloadPdf(String pdfUrl, final int pdfType) {
        showLoading();
        final PdfDownloadHelper downloader = new PdfDownloadHelper();

        YQPdfInfo info = new YQPdfInfo();
        info.setPdfUrl(pdfUrl);
        downloader.startDownload(missionId, levelId, info, true, new PdfDownloadHelper.DownloadCallback() {

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete(String value) {
                YQPdfInfo pdfInfo = new YQPdfInfo();
                pdfInfo.setPdfUrl(value);
                pdfInfo.setCourseId(missionId);
                pdfInfo.setLessonId(levelId);
                pdfInfo.setId(levelId);
                pdfInfo.setName(pdfType == 6 ? getResources().getString(R.string.lecture_notes) : getResources().getString(R.string.learning_tyrant_notes));
                hideLoading();
                ARouter.getInstance().build("/pdf/scanner")
                        .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
                        .withString("URL", value)
                        .withString("TITLE_NAME", pdfInfo.getName())
                        .withParcelable("INTENT_PDF_INFO", pdfInfo)
                        .navigation();
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(R.string.pdf_down_load_failue);
                hideLoading();
            }
        });
    }

    /**
     * Moving on needs either the network or a cached map version of 0 or more. A visitor in the
     * test group goes through one-key login first, and continues only after that login succeeds.
     */
    private void onNextClicked() {
        // 请求下一关关卡信息
        if (!NetworkHelper.isNetworkAvailable() && QuestionDatabase.getInstance().getMapVersion(missionId) < 0) {
            showNoNetworkToast();
            return;
        }
        if (isVisitorInTest()) {
            showOneKeyLogin(true, true);
            return;
        }
        proceedToLevel(true);
    }

    /**
     * Starts one-key login with request code 998. On result 1 it either moves on (nextOrSkip) or
     * loads the materials. If one-key login cannot run, the fallback lambda opens the intercept
     * login dialog with the same arguments. Without a page tracker, nothing happens.
     */
    private void showOneKeyLogin(final boolean nextOrSkip, final boolean next) {
        if (pageTracker == null) {
            return;
        }
        YQSYLoginUtils.getInstance().startOneKeyLogin(this, pageTracker.getParams(),
                "SY_ONE_KEY_TYPE_NO_BLOCK", 1, 998,
                new YQSYLoginUtils.OneKeyListener() {
                    @Override
                    public void onLoginResult(int result) {
                        if (result == 1) {
                            if (nextOrSkip) {
                                proceedToLevel(next);
                            } else {
                                loadMaterialLists();
                            }
                        }
                    }

                    @Override
                    public void onLoginStatus(int status) {

                    }
                }, () -> showLoginDialogWithArgs(nextOrSkip, next)
        );
    }

    /**
     * Builds the whole result view once in onCreate. In level mode it sets the title, pass hint,
     * completion and improvement lines, next-level button and study-card row. In both modes it
     * sets the pass or fail colours, the animated background, the progress ring, the answer tally
     * and the time line. The pass branch records a success and the fail branch may show a feedback
     * dialog. Containers whose lines are all hidden are collapsed at the end.
     */
    private void init() {
        handler = new Handler();
        firstFocus = true;
        // Must run before the star animation, which compares successCount with 3.
        successCount = getNextSuccessCount();
        resultLayout = findViewById(R.id.rl_result);
        bgChallengeTop = findViewById(R.id.bg_challenge_top);
        bgChallenge = findViewById(R.id.bg_challenge);
        TextView title = findViewById(R.id.tv_challenge_title);
        TextView resultTv = findViewById(R.id.text_result);
        retryButton = findViewById(R.id.btn_retry);
        TextView rightLevel = findViewById(R.id.right_lv);
        button2Image = findViewById(R.id.iv_button2);
        ImageView ivStar1 = findViewById(R.id.star_one);
        ImageView ivStar2 = findViewById(R.id.star_two);
        ImageView ivStar3 = findViewById(R.id.star_three);
        TextView tvShare = findViewById(R.id.tv_challenge_share);
        TextView canPass = findViewById(R.id.tv_can_pass);
        TextView promoteTv = findViewById(R.id.tv_promote);
        TextView completionRate = findViewById(R.id.tv_completion_rate);
        RelativeLayout promoteLayout = findViewById(R.id.rl_promote);
        RelativeLayout ratioLayout = findViewById(R.id.rl_ratio);
        View lastLine = findViewById(R.id.view_line);

        // Level mode formats the title from levelId and the level name, so level must be non-null
        // here, which onCreate ensures.
        title.setText(isRandom ? getString(R.string.random_exercise) : getString(R.string.level_name, levelId, level.getName()));
        // All stars start with the grey big-star image. The animation replaces them, and random
        // practice swaps in tick icons below.
        ivStar1.setImageDrawable(ContextCompat.getDrawable(this, resolveBigStarIconAttr().resourceId));
        ivStar2.setImageDrawable(ContextCompat.getDrawable(this, resolveBigStarIconAttr().resourceId));
        ivStar3.setImageDrawable(ContextCompat.getDrawable(this, resolveBigStarIconAttr().resourceId));

        TypedValue starColor = new TypedValue();
        RelativeLayout re_ribbon = findViewById(R.id.re_ribbon);
        retryButton.setTextColor(ContextCompat.getColor(this, resolveStarColorAttr().resourceId));
        re_ribbon.setBackground(ContextCompat.getDrawable(this,
                ViewStyler.getInstance().resolveAttrValue(this, R.attr.bg_result_ribbon_challenge_new).resourceId));

        TypedValue successIcon = new TypedValue();

        TypedValue successColor = new TypedValue();
        TypedValue circleColor = new TypedValue();
        if (!isRandom) {
            //不是随机闯关，显示提升文案
            TypedValue progressColor = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, progressColor, true);

            // Below the pass line, the "can pass" hint appears only when at most 5 more answers
            // were needed. For example, 6 of 15 needs 9 - 6 = 3, so the hint shows with count 3.
            // Its text differs for night mode and debug accounts.
            if (correctCount < questionCount * 0.6) {
                canPass.setVisibility(questionCount * 0.6 - correctCount <= 5 ? View.VISIBLE : View.GONE);
                int count = (int) Math.round(questionCount * 0.6 - correctCount);
                canPass.setText(ExamUrls.fromHtml(isNightMode ? this.getResources().getString(R.string.can_pass_night, count) :
                        isDebugAccount ? this.getResources().getString(R.string.can_pass_teacher, count) :
                                this.getResources().getString(R.string.can_pass_civil, count)));
                completionRate.setVisibility(View.GONE);
            } else {
                if (levelCount != 0) {
                    // Gives the map-wide percentage of unlocked levels, in integer division. For
                    // example, 30 of 120 unlocked gives 25.
                    int newRatio = map.getUnlockedLevelCount() * 100 / map.getLevelCount();
                    completionRate.setVisibility(newRatio >= 1
                            && !lastChallengeSuccess ? View.VISIBLE : View.GONE);
                    String completionStr = "闯关完成度提升至" + newRatio + "%\u2191";
                    // The colour starts at index 8, the length of the fixed prefix, so only the
                    // number and arrow are coloured.
                    completionRate.setText(TextSpanUtils.getInstance().applyColorRange(this,
                            completionStr, progressColor.resourceId, 8, completionStr.length()));
                } else {
                    completionRate.setVisibility(View.GONE);
                }
            }
            // 更新按钮文案
            TypedValue buttonText = new TypedValue();
            TypedValue nextResId = new TypedValue();
            retryButton.setCompoundDrawables(null, null, null, null);
            // The button text is the state that onClick reads. "see rank" opens the rank list,
            // while "next level" moves on, and the disabled unlock text does neither.
            if (level.getType() == 2) {
                retryButton.setText(R.string.see_rank);
                retryButton.setCompoundDrawables(null, null, null, null);
                getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, buttonText, true);
                retryButton.setTextColor(ContextCompat.getColor(this, buttonText.resourceId));
                retryButton.setEnabled(true);
            } else {
                // The next level is offered after a pass, or when hasNextLevelUnlocked says it is
                // already reachable.
                if (correctCount >= questionCount * 0.6 || hasNextLevelUnlocked()) {
                    getTheme().resolveAttribute(R.attr.ic_topic_result_next, nextResId, true);
                    getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, buttonText, true);
                    retryButton.setEnabled(true);
                    retryButton.setText(R.string.next_level);
                } else {
                    getTheme().resolveAttribute(R.attr.ic_topic_result_next_disable, nextResId, true);
                    getTheme().resolveAttribute(R.attr.color_d4d4d4_414141, buttonText, true);
                    retryButton.setEnabled(false);
                    retryButton.setText(R.string.next_level_ready_unlock);
                }
                // The drawable must have bounds before setCompoundDrawables, or it would not be
                // drawn.
                Drawable drawable = ContextCompat.getDrawable(this, nextResId.resourceId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                }
                retryButton.setTextColor(ContextCompat.getColor(this, buttonText.resourceId));
                retryButton.setCompoundDrawables(null, null, drawable, null);
            }
            // A failed level that has materials gets a study-card row (object type 0) at the top
            // of the recommendations, ahead of any server rows.
            if (correctCount < questionCount * 0.6 && level.getHasMaterials() != 0) {
                //检岸测评作为推荐按钮
                YQRecommendedModule.SubmitResultAdBean recommendedItem = new YQRecommendedModule.SubmitResultAdBean();
                recommendedItem.setContents(getResources().getString(R.string.title_activity_study_card));
                recommendedItem.setSort(0);
                recommendedItem.setType(0);
                YQRecommendedModule.SubmitResultAdBean.ObjectBean objectBean = new YQRecommendedModule.SubmitResultAdBean.ObjectBean();
                objectBean.setObjectType(0);
                recommendedItem.setObject(objectBean);
                recommendedList.add(recommendedItem);
            }
            // Compares this round with the earlier overall accuracy. For example, 70 correct of
            // 100 gives 70, and 12 of 15 in this round rounds to 80, so the line says 10. The line
            // is hidden unless the gain is at least 1.
            int topicBefore = 0;
            if (totalQuestions != 0) {
                topicBefore = totalCorrect * 100 / totalQuestions;
            }
            int promote = Math.round((float) correctCount * 100 / questionCount) - topicBefore;
            if (promote >= 1) {
                promoteTv.setVisibility(View.VISIBLE);
                String promoteString = "较整体正确率，提升" + promote + "%\u2191";
                // Index 9 is the length of the fixed prefix, so the colour covers the number and
                // arrow.
                promoteTv.setText(TextSpanUtils.getInstance().applyColorRange(this,
                        promoteString, progressColor.resourceId, 9, promoteString.length()));
            } else {
                promoteTv.setVisibility(View.GONE);
            }
        } else {
            // Random practice has no bottom buttons and shows tick icons instead of stars.
            findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            successIcon = ViewStyler.getInstance()
                    .resolveAttrValue(this, R.attr.act_challenge_result_big_yes_icon);
            ((ImageView) findViewById(R.id.star_one)).setImageResource(successIcon.resourceId);
            ((ImageView) findViewById(R.id.star_two)).setImageResource(successIcon.resourceId);
            ((ImageView) findViewById(R.id.star_three)).setImageResource(successIcon.resourceId);
        }
        TypedValue circle = new TypedValue();
        TypedValue linearBg = new TypedValue();
        // The recommendation box uses the plain rounded background on a fail and the challenge
        // background on a pass.
        if (correctCount < questionCount * 0.6) {
            getTheme().resolveAttribute(R.attr.round_corners_12dp_f6f7f8_1b1b1b_shape, linearBg, true);
            recommendedLayout.setBackgroundResource(linearBg.resourceId);
        } else {
            getTheme().resolveAttribute(R.attr.bg_recommended_challenge_list, linearBg, true);
            recommendedLayout.setBackgroundResource(linearBg.resourceId);
        }
        YQCircleProgressBar circleProgressBar = findViewById(R.id.circle_progress);
        circleProgressBar.setTextView((TextView) findViewById(R.id.progress));
        circleProgressBar.setBgProgressBarColor
                (ViewStyler.getInstance()
                        .resolveAttrValue(this, R.attr.color_ffffff_121212).resourceId);
        // Guards the percentage division below. The page closes with an error toast if it is ever
        // reached.
        if (questionCount == 0) {
            showToast(R.string.unknown_error);
            finish();
            return;
        }
        // The ring shows an integer percentage. For example, 12 of 15 gives 80 and 2 of 3 gives
        // 66.
        int rightPercent = correctCount * 100 / questionCount;
        circleProgressBar.setProgress(rightPercent, false);
        TypedValue temp = new TypedValue();
        if (correctCount >= questionCount * 0.6) {
            // A pass below 100% keeps the layout's text. A full score shows the success text, and
            // random practice replaces both with its own text.
            if (correctCount >= questionCount) {
                resultTv.setText(R.string.challenge_succeed);
            }
            if (isRandom) {
                resultTv.setText(R.string.random_exercise_compliance);
            }
            getTheme().resolveAttribute(R.attr.color_ffad04_e0e0e0, successColor, true);
            bgChallengeTop.setVisibility(View.VISIBLE);
            GlideImageLoader.loadGifResource(this, isNightMode
                    ? R.drawable.bg_gif_topic_result_success_night : R.drawable.bg_gif_topic_result_success, bgChallenge, 1);
            getTheme().resolveAttribute(R.attr.color_ffbc05_e0e0e0, starColor, true);
            getTheme().resolveAttribute(R.attr.color_ffad04_e0e0e0, temp, true);
            getTheme().resolveAttribute(R.attr.color_ffad04_e0e0e0, circleColor, true);
            resultTv.setTextColor(ContextCompat.getColor(this, circleColor.resourceId));
            rightLevel.setTextColor(ContextCompat.getColor(this, temp.resourceId));
            ((TextView) findViewById(R.id.progress))
                    .setTextColor(ContextCompat.getColor(this, temp.resourceId));
            circleProgressBar.setProgressColor(ContextCompat.getColor(this,
                    R.color.color_ffcf4c), ContextCompat.getColor(this,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_e3e3e3_7c7c7c).resourceId));
            tvShare.setText(R.string.go_share);
            successIcon = ViewStyler.getInstance()
                    .resolveAttrValue(this, R.attr.act_challenge_result_sunshine_icon);
            // Counts the pass toward today's success total and may open the third-success feedback
            // dialog.
            recordChallengeSuccess();
        } else {
            bgChallengeTop.setVisibility(View.GONE);
            getTheme().resolveAttribute(R.attr.color_f8726c_e0e0e0, successColor, true);
            GlideImageLoader.loadGifResource(this,
                    isNightMode ? R.drawable.bg_gif_topic_result_fail_night
                            : R.drawable.bg_gif_topic_result_fail, bgChallenge, 0);
            TypedValue colorFFC5C3 = new TypedValue();
            TypedValue colorE3E3E3 = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_ffc5c3_242424, colorFFC5C3, true);
            getTheme().resolveAttribute(R.attr.color_e3e3e3_0c203c, colorE3E3E3, true);
            getTheme().resolveAttribute(R.attr.color_f8726c_e0e0e0, circle, true);
            getTheme().resolveAttribute(R.attr.color_666666_e0e0e0, temp, true);
            rightLevel.setTextColor(ContextCompat.getColor(this, temp.resourceId));
            circleProgressBar
                    .setProgressColor(ContextCompat.getColor(this, colorFFC5C3.resourceId),
                            ContextCompat.getColor(this, colorE3E3E3.resourceId));
            tvShare.setText(R.string.comfort);
            if (isRandom) {
                resultTv.setText(R.string.try_harder);
            } else {
                resultTv.setText(R.string.fail_try_again);
                resultTv.setTextColor(ContextCompat.getColor(this, circle.resourceId));
            }
            successIcon = ViewStyler.getInstance()
                    .resolveAttrValue(this, R.attr.act_challenge_result_rain_icon);
            // A fail may open the type-2 feedback dialog.
            showMapFeedbackDialog();
        }
        circleProgressBar.setProgressTextColor(true, successColor.resourceId);
        TextView ratio = findViewById(R.id.correct_ratio);
        TextView use_time = findViewById(R.id.use_time);
        int right = 0;
        int wrong = 0;
        int miss = 0;
        // Tallies answers by each question's correct value: 1 is right, 0 is missed and any other
        // value is wrong. The missed count only appears when it is non-zero.
        for (YQQuestion question : questions) {
            if (question.getCorrect() == 1) {
                right += 1;
            } else if (question.getCorrect() == 0) {
                miss += 1;
            } else {
                wrong += 1;
            }
        }
        if (miss == 0) {
            ratio.setText(getString(R.string.object_homework_result_without_missed,
                    String.valueOf(questionCount), String.valueOf(wrong), String.valueOf(right)));
        } else {
            ratio.setText(getString(R.string.object_homework_result,
                    String.valueOf(questionCount), String.valueOf(wrong), String.valueOf(miss), String.valueOf(right)));
        }
        // The time line shows for timed levels (time-limit 2 or 3) with a positive time, or
        // whenever the intent enabled the limit. The average uses integer division over the
        // answered questions. For example, 300 seconds over 15 answers gives 20, and no answers
        // gives 0.
        if ((useTime > 0 && level != null && (level.getMetadata().getTimeLimit() == 3
                || level.getMetadata().getTimeLimit() == 2)) || timeLimitOpen) {
            use_time.setVisibility(View.VISIBLE);
            String time = TimeUtils.getInstance().formatSecondsCn(useTime);
            int count = right + wrong;
            use_time.setText(getString(R.string.use_time_and_average, time,
                    count == 0 ? String.valueOf(0) : String.valueOf(useTime / count)));
        }
        // Hides a container whose lines are all hidden, together with the divider line.
        if (promoteTv.getVisibility() == View.GONE
                && completionRate.getVisibility() == View.GONE) {
            promoteLayout.setVisibility(View.GONE);
            lastLine.setVisibility(View.GONE);
        }
        if (canPass.getVisibility() == View.GONE
                && ratio.getVisibility() == View.GONE
                && use_time.getVisibility() == View.GONE) {
            ratioLayout.setVisibility(View.GONE);
            lastLine.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a new login dialog tagged "InterceptLoginDialog" with source 1, the page parameters and
     * request code 998. Its next action repeats what a successful one-key login does, and after
     * moving on it also closes the authorisation page. The commit allows state loss, so it can run
     * after the state has been saved.
     */
    private void showInterceptLoginDialog(final boolean nextOrSkip, final boolean next) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        YQInterceptLoginDialog interceptLoginDialog = new YQInterceptLoginDialog();
        interceptLoginDialog.setAlertSource(1);
        interceptLoginDialog.setPageParams(pageTracker.getParams());
        interceptLoginDialog.setRequestCode(998);
        interceptLoginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                if (nextOrSkip) {
                    proceedToLevel(next);
                    YQSYLoginUtils.getInstance().finishAuthActivity();
                } else {
                    loadMaterialLists();
                }
            }
        });
        if (!interceptLoginDialog.isAdded()) {
            ft.add(interceptLoginDialog, "InterceptLoginDialog");
            ft.commitAllowingStateLoss();
        } else {
            interceptLoginDialog.dismiss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 86 with result 666 shows the animated restart icon at 20dp, but only when the
        // score was not full.
        if (requestCode == 86 && resultCode == 666) {
            if (correctCount < questionCount) {
                //显示重做按钮
                ViewGroup.LayoutParams layoutParams = button2Image.getLayoutParams();
                layoutParams.height = AppStateUtils.getDisplay().dpToPx(this, 20);
                layoutParams.width = AppStateUtils.getDisplay().dpToPx(this, 20);
                button2Image.setLayoutParams(layoutParams);
                GlideImageLoader.loadGifResource(this,
                        isNightMode ? R.drawable.ic_gif_restart_level_night
                                : R.drawable.ic_gif_restart_level, button2Image, 0);
            }
        } else if (requestCode == 1001) {
            if (resultCode == 1002) {
                // Going back to the list needs the network or a cached map version, as with the
                // other navigation.
                if (!NetworkHelper.isNetworkAvailable() && QuestionDatabase.getInstance().getMapVersion(missionId) < 0) {
                    showNoNetworkToast();
                    return;
                }
                proceedToLevel(false);
            } else if (resultCode == 1003) {
                //点击下一关
                onNextClicked();
            }
        } else if (requestCode == 93) {
            showFirstBrushDialog();
        }
    }

    /**
     * Shows the first-brush reward dialog. Claiming it as a visitor starts a login with request
     * code 93, which reopens this dialog in onActivityResult; a logged-in user claims task 14 at
     * once. Dismissing stores a per-user flag, which stops onCreate from checking the task again.
     */
    private void showFirstBrushDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        YQFirstBrushBonusDialog firstBrushBonusDialog = new YQFirstBrushBonusDialog();
        firstBrushBonusDialog.setCancelable(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(firstBrushBonusDialog, "brush");
        transaction.commitAllowingStateLoss();
        firstBrushBonusDialog.setCallback(new YQFirstBrushBonusDialog.BonusCallback() {
            @Override
            public void onReceived() {
                // Re-reads the visitor state, since the user may have logged in while the dialog
                // was open.
                isVisitor = UserSession.getInstance().hasNoPhone();
                if (isVisitor) {
                    interceptFunctionWithRequestCode(YQQuestionChallengeResultActivity.this, 22, 93);
                } else {
                    completeTaskFourteen();
                }
            }

            @Override
            public void dismiss() {
                LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_BRUSH_DIALOG"
                        + UserSession.getInstance().getId(), true);
            }
        });
    }

    /**
     * On a fail with the network available, shows the type-2 feedback dialog if the session allows
     * that type and the server returned entries. The dialog stays a local, so the
     * mapFeedbackDialog field only ever holds the type-3 one.
     */
    private void showMapFeedbackDialog() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        if (MissionSession.getInstance().canShowAd(2)) {
            Injection.provideMapFunctionRepository().mapFeedback(2, new YQMapFunctionDataSource.GetMapFeedbackCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    handleApiError(YQQuestionChallengeResultActivity.this, error);
                }

                @Override
                public void onMapFeedbackLoaded(YQMapFeedbackModel model) {
                    if (model.getMapFeedback().isEmpty()) {
                        return;
                    }
                    MapFeedbackDialog mapFeedbackDialog = new MapFeedbackDialog(YQQuestionChallengeResultActivity.this, 2, model);
                    mapFeedbackDialog.show();
                }
            });
        }
    }

    /**
     * Shows the group dialog for one contact built from the group value and Android key. It uses
     * the platform fragment manager rather than the support one.
     */
    public void showQqDialog(String qqGroup, String androidKey) {
        YQContact contact = new YQContact();
        contact.setContactValue(qqGroup);
        contact.setQqKeyAndroid(androidKey);
        List<YQContact> yqContacts = new ArrayList<>();
        yqContacts.add(contact);
        android.app.FragmentManager fragmentManager = this.getFragmentManager();
        YQQqDialog qqDialog = new YQQqDialog();
        qqDialog.setContacts(yqContacts, 0);
        android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(qqDialog, "qq");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the chat dialog with source "2" and the id passed as "wxNumber".
     */
    public void showWechatDialog(String wxNumber) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        YQFreeWechatDialog dialog = new YQFreeWechatDialog("2");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("wxNumber", wxNumber);
        dialog.setArguments(bundle);
        transaction.add(dialog, "freeWechat");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Routes every clickable view on the page after a fast-click guard. Most branches that leave
     * the page first check the network or a cached map version.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_next) {
            onNextClicked();
        } else if (id == R.id.ll_button2) {
            if (!NetworkHelper.isNetworkAvailable() &&
                    QuestionDatabase.getInstance().getMapVersion(missionId) < 0) {
                showNoNetworkToast();
                return;
            }
            // Logs operation 802 with click index 0 for the back-to-list button, and index 1 for
            // the next-level button below.
            Map<String, String> extraParams = getTrackParams();
            extraParams.put("click_index",String.valueOf(0));
            ActiveLogHelper.logOperation(802,extraParams);
            proceedToLevel(false);
        } else if (id == R.id.tv_challenge_share) {  // 分享
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            YQShareDialog shareDialog = createShareDialog();
            Bundle args = new Bundle();
            // The share dialog gets a success flag from the 60% line. In level mode it also gets
            // map, chapter and level names and a star count: 3 for a full score, 2 from 80% and 1
            // from 60%. Random practice sends star count 0 without the names.
            if (correctCount >= questionCount * 0.6) {
                args.putBoolean("SHARE_SUCCESS", true);
            } else {
                args.putBoolean("SHARE_SUCCESS", false);
            }
            //闯关分享统计
            args.putBoolean("ARG_FORWARD_MISSION_CHALLENGE", !isRandom);
            int starNum = 0;
            if (!isRandom) {
                if (correctCount == questionCount) {
                    starNum = 3;
                } else if (correctCount >= questionCount * 0.8) {
                    starNum = 2;
                } else if (correctCount >= questionCount * 0.6) {
                    starNum = 1;
                } else {
                    starNum = 0;
                }
                args.putString("ARG_MISSION_CHALLENGE_ID", String.valueOf(missionId));
                args.putString("ARG_MISSION_CHALLENGE_NAME", map.getName());
                args.putString("ARG_MISSION_CHALLENGE_CHAPTER_ID", String.valueOf(chapterId));
                args.putString("ARG_MISSION_CHALLENGE_CHAPTER_NAME", getIntent().getStringExtra("CHAPTER_NAME"));
                args.putString("ARG_MISSION_CHALLENGE_LEVEL_ID", String.valueOf(levelId));
                args.putString("ARG_MISSION_CHALLENGE_LEVEL_NAME", level.getName());
                args.putInt("ARG_MISSION_CHALLENGE_STAR_NUM", starNum);
                Map<String, String> extraParams = getTrackParams();
                extraParams.put("star_count", String.valueOf(starNum));
                ActiveLogHelper.logOperation(801, extraParams);
            }
            shareDialog.setArguments(args);
            if (!shareDialog.isAdded()) {
                shareDialog.show(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.button3) {
            loadMaterialLists();
        } else if (id == R.id.btn_retry) {
            // The retry button's text decides its action, matching what init set: rank list for
            // type-2 levels, or the next level when the text contains the next-level label.
            if (retryButton.getText().toString().equals(getString(R.string.see_rank))) {
                openRankList(missionId, chapterId, levelId);
                return;
            }
            if (retryButton.getText().toString().contains(getString(R.string.next_level))) {
                onNextClicked();
                Map<String, String> extraParams = getTrackParams();
                extraParams.put("click_index",String.valueOf(1));
                ActiveLogHelper.logOperation(802,extraParams);
            }
        } else if (id == R.id.map_ad) {
            // Visitors are sent to login with request 998 instead of opening the ad.
            if (isVisitor) {
                interceptFunctionWithNavigate(this, 998);
                return;
            }
            openMapAd();
        } else if (id == R.id.tv_challenge_back) {
            // Returns the level id and IS_REMOVE to the caller, plus the chapter id in level mode,
            // the same way the back key does.
            Intent intentResult = new Intent();
            intentResult.putExtra("LEVEL_ID", levelId);
            intentResult.putExtra("IS_REMOVE", true);
            if (!isRandom) {
                intentResult.putExtra("CHAPTER_ID", chapterId);
            }
            setResult(RESULT_OK, intentResult);
            finish();
        }
    }

    /**
     * Reads the round's data, fixes questionCount and the current level, stores the user's last
     * mission and position, builds the view and then starts the reward checks. Each finish before
     * init returns at once, so no later code runs with missing data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id",800);
        setContentView(R.layout.activity_question_challenge_result);

        // emptyText is an inherited field, and openExplainPage reads it to choose the forward tag.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        isRandom = getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false);
        timeLimitOpen = getIntent().getBooleanExtra("TIME_IS_LIMIT_OPEN", false);
        correctCount = getIntent().getIntExtra("CORRECT_COUNT", 0);
        questionCount = getIntent().getIntExtra("QUESTION_COUNT", 0);
        totalQuestions = getIntent().getIntExtra("TOTAL_QUESTIONS", 0);
        totalCorrect = getIntent().getIntExtra("TOTAL_CORRECT", 0);
        lastChallengeSuccess = getIntent().getBooleanExtra("LAST_CHALLENGE_SUCCESS", false);

        // A missing question count falls back first to the session's renderable question count,
        // then to 15, or to 30 when more than 15 were correct. For example, 20 correct with no
        // count gives 30. This keeps every later division by questionCount non-zero.
        if (questionCount == 0 && (MissionSession.getInstance().getRenderableQuestions() != null)) {
            questionCount = MissionSession.getInstance().getRenderableQuestions().size();
        }

        if (questionCount == 0) {
            questionCount = (correctCount > 15) ? 30 : 15;
        }

        questions = MissionSession.getInstance().getSortedQuestions();
        if (questions.isEmpty()) {
            showToast(R.string.exception_data);
            finish();
            return;
        }

        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);
        // A negative time from the intent becomes positive.
        useTime = Math.abs(getIntent().getIntExtra("use_time", 0));
        recommendedLayout = findViewById(R.id.rl_recommended);
        if (!isRandom) {
            //不是随机闯关才用这些信息
            chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
            levelId = getIntent().getIntExtra("LEVEL_ID", 0);
            // Level mode needs the map and chapter. If either is missing, the page closes before
            // init, which reads both.
            if (map == null || map.getChapterById(chapterId) == null) {
                showToast(R.string.unknown_error);
                finish();
                return;
            }
            levelCount = map.getChapterById(chapterId).getLevels().size();
            level = map.getChapterById(chapterId).getLevelById(levelId);
            // A level the chapter lacks closes the page too, as the title and realLevelId need it.
            if (level == null) {
                showToast(R.string.unknown_error);
                finish();
                return;
            }
            realLevelId = level.getRealLevelId();
            // The map ad and recommendations load only after the user has agreed to the stored
            // consent flag.
            if (LocalStore.getInstance().getBoolean3("PREFERENCE_HAS_AGREE_GOV")) {
                loadMapRelateAd();
            }
        }
        setTrackParam("real_level_id",realLevelId);
        setTrackParam("map_id",missionId);
        LocalStore.getInstance().putInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(),
                missionId);
        MissionSession.getInstance().setHasAnswer(true);
        // In random practice, chapterId and levelId are still 0, so "0,0" is stored.
        String nowQuestion = this.chapterId + "," + this.levelId;
        LocalStore.getInstance()
                .putString(UserSession.getInstance().getId() + missionId + "KEY_CHALLENGE_QUESTION_BEFORE",
                        nowQuestion);
        MmkvPrefs.getInstance().putInt("KEY_MISSION_LAST_OPERATIONUSER_ID" +
                        UserSession.getInstance().getId() + "MISSION_ID" + missionId,
                1);

        //初始化界面
        init();
        // A visitor's first pass triggers the reward check once and clears its flag. Otherwise the
        // check runs until the dialog has been dismissed for this user.
        if (isVisitor && LocalStore.getInstance()
                .getBooleanOrDefault3("PREFERENCE_FIRST_CHALLENGE_SUCCESS", true)
                && correctCount >= questionCount * 0.6) {
            checkFirstBrushTask();
            LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_CHALLENGE_SUCCESS", false);
        } else if (!LocalStore.getInstance().getBooleanOrDefault3("PREFERENCE_SHOW_BRUSH_DIALOG"
                + UserSession.getInstance().getId(), false)) {
            checkFirstBrushTask();
        }
    }

    /**
     * Clearing the queue stops starAnimRunnable from reposting after the page is gone.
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
        // Only the first press counts, so a held back key does not send the result twice. The
        // result matches the tv_challenge_back click.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intentResult = new Intent();
            intentResult.putExtra("LEVEL_ID", levelId);
            intentResult.putExtra("IS_REMOVE", true);
            if (!isRandom) {
                intentResult.putExtra("CHAPTER_ID", chapterId);
            }
            setResult(RESULT_OK, intentResult);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Views have no size until layout, so the backgrounds are sized here to resultLayout on every
     * focus change. The star animation starts 400 ms after the first focus only.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            animTicks = 0;
            handler.postDelayed(starAnimRunnable, 400);
            firstFocus = false;
        }
        int width = resultLayout.getWidth();
        int height = resultLayout.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        bgChallenge.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams topLP = new FrameLayout.LayoutParams(width, height);
        bgChallengeTop.setLayoutParams(topLP);
    }

    /**
     * Shows the rating dialog while PREFERENCE_NEED_BEG is true (the default), at 300dp wide and
     * not closable by tapping outside. The window size is set after show, when the dialog window
     * exists. All three buttons share clickListener, and their backgrounds and text colours come
     * from theme attributes.
     */
    private void showRateDialog() {
        SharedPreferences settings = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        boolean rateDialogDontShow = settings.getBoolean("PREFERENCE_NEED_BEG", true);
        if (rateDialogDontShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_please_rate,
                    null);
            builder.setView(view);
            rateDialog = builder.create();
            rateDialog.setCanceledOnTouchOutside(false);
            rateDialog.show();
            Window window = rateDialog.getWindow();
            Objects.requireNonNull(window);
            window.setLayout(AppStateUtils.getDisplay().dpToPxFromApp(300), WindowManager.LayoutParams.WRAP_CONTENT);
            view.findViewById(R.id.button_give_review).setOnClickListener(clickListener);
            view.findViewById(R.id.button_next_time).setOnClickListener(clickListener);
            view.findViewById(R.id.button_ignore).setOnClickListener(clickListener);
            view.findViewById(R.id.button_give_review)
                    .setBackground(ContextCompat.getDrawable(this,
                            ViewStyler.getInstance()
                                    .resolveAttrValue(this, R.attr.act_challenge_result_button_bg_drawable).resourceId));
            //二状态按钮背景图
            view.findViewById(R.id.button_next_time).setBackground(ContextCompat.getDrawable(this, resolveButtonDrawableAttr().resourceId));
            view.findViewById(R.id.button_ignore).setBackground(ContextCompat.getDrawable(this, resolveButtonDrawableAttr().resourceId));
            Button nextTime = rateDialog.findViewById(R.id.button_next_time);
            Objects.requireNonNull(nextTime).setTextColor(ContextCompat.getColor(this, resolveButtonTextColorAttr().resourceId));
            Button button_ignore = rateDialog.findViewById(R.id.button_ignore);
            Objects.requireNonNull(button_ignore).setTextColor(ContextCompat.getColor(this, resolveButtonTextColorAttr().resourceId));
        }
    }

    private int getResultStars() {
        int star;
        if (correctCount >= questionCount) {
            star = 3;
        } else if (correctCount >= questionCount * 0.8) {
            star = 2;
        } else if (correctCount >= questionCount * 0.6) {
            star = 1;
        } else {
            star = 0;
        }
        return star;
    }

    /**
     * Stores today's new success count and its time in seconds under per-user keys. On the third
     * success of the day, and if the session allows type 3, it shows the type-3 feedback dialog
     * and keeps it in the field. Offline, nothing is stored, so the success is not counted.
     */
    private void recordChallengeSuccess() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }
        // Gets the same value init stored in successCount, because nothing has been written in
        // between.
        final int count = getNextSuccessCount();
        if (count == 3 && MissionSession.getInstance().canShowAd(3)) {
            Injection.provideMapFunctionRepository().mapFeedback(3, new YQMapFunctionDataSource.GetMapFeedbackCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {
                    handleApiError(YQQuestionChallengeResultActivity.this, error);
                }

                @Override
                public void onMapFeedbackLoaded(YQMapFeedbackModel model) {
                    if (model.getMapFeedback().isEmpty()) {
                        return;
                    }
                    mapFeedbackDialog = new MapFeedbackDialog(YQQuestionChallengeResultActivity.this, 3, model);
                    mapFeedbackDialog.show();
                }
            });
        }
        String nowSuccessKey = "PREFERENCE_CHALLENGE_SUCCESS_COUNT" + "_" + UserSession.getInstance().getId();
        LocalStore.getInstance().putInt(nowSuccessKey, count);
        String timeSuccessKey = "PREFERENCE_CHALLENGE_SUCCESS_TIME" + "_" + UserSession.getInstance().getId();
        LocalStore.getInstance().putLong(timeSuccessKey, System.currentTimeMillis() / 1000);
    }

}
