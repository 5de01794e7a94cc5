/*
 * Serves as the shared base for paged question-explanation screens. onCreate reads the launch
 * extras and takes a question list from MissionSession, choosing the list by fromType. A subclass
 * then calls initViewPager, which builds the orientation helpers and a YQMistakeDetailPagerAdapter
 * on the YQViewPager. After that, page, scroll, rotation, font-size and configuration callbacks
 * are all routed back into that adapter. Answer time is measured from startTime, which is reset on
 * each page selection and on restart; recordAnswer appends that time to batchData and a local
 * error record, and submitBatch posts the batch and may finish the screen. Favorite state, video
 * pay/VIP state and ads are resolved asynchronously and pushed into the adapter.
 */
package com.zalravia.map.error.mistakedetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.abtest.AbTestManager;
import app.cache.ErrorRecordDao;
import app.cache.QuestionFavoriteDao;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.cache.QuestionDatabase;
import app.common.click.FastClickChecker;
import app.core2.error.ApiError;
import app.core.VideoWatchTimer;
import app.mission.popup.FontZoomTouchListener;
import app.mission.popup.RotationLockObserver;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.push.PushTagManager;
import app.router.RouteNavigator;
import app.util.AnswerTracker;
import app.util.MaterialStats;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.SoftKeyboardWatcher;
import app.util.TimeUtils;

import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMessageRepository;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQChooseAnswer;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQVipGoodsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the pager listener, the font-size listener, the rotation-lock listener
 * and the orientation callback, so "this" is what initViewPager and initOrientationHelpers
 * register.
 */
public abstract class YQExerciseExplainDetailBaseActivity extends ShareBaseActivity
    implements ViewPager.OnPageChangeListener,
    FontZoomTouchListener.FontSizeListener,
    RotationLockObserver.RotationListener,
    OrientationController.OrientationCallback {

  /**
   * Requested orientation applied by refreshOrientation when isOrientationLocked reports true.
   */
  private static final int ORIENTATION_LOCK = 5;
  private static final int DEFAULT_FLAG = 1;
  public YQMistakeDetailPagerAdapter pagerAdapter;
  /**
   * Denominator of the "current/total" title; updatePageProgress clamps the current number to it.
   */
  public int pageCount;
  /**
   * Entry-point code from the FROM_TYPE extra, defaulting to 7. It chooses the question list, the
   * favorite lookup and request type, the submit type, and which timing and scroll branches run.
   */
  public int fromType;
  public ArrayList<YQQuestion> questions;
  public boolean isLandscape = false;
  /**
   * When true, getItemCount counts the adapter's wrong-question list instead of questions.
   */
  public boolean isFilteredMode;
  /**
   * Server time, cast to int, at which the current page started. It is reset in onPageSelected and
   * onRestart, and subtracted in recordAnswer and onStop to get seconds spent.
   */
  public int startTime;
  private long elapsedStartTime;
  public VideoWatchTimer statsReporter;
  public YQViewPager viewPager;
  public String levelName;
  public int levelId;
  public int examId;
  private long lastPauseTime;
  /**
   * Last ViewPager scroll state, kept so onPageScrolled can tell a drag beyond the last page from
   * a settled page.
   */
  public int scrollState;
  /**
   * Passed to the comments request and to both comment screens; comes from INTENT_COMMENT_SOURCE,
   * or 4 when that extra is absent.
   */
  private int commentSource;
  private static final int DEFAULT_COMMENT_SOURCE = 4;

  public int mockGroupId;
  public int questionCount;
  public int pendingCount = 0;
  /**
   * rangeStart and rangeEnd are filled by loadLevelRange and handed to the adapter constructor, so
   * they must be set before the adapter is built.
   */
  private int rangeStart = 0;
  private int rangeEnd = 0;
  /**
   * Label shown by the adapter for a gift offer; it stays empty unless loadVipGoods finds a type 2
   * goods item.
   */
  private String giftText = "";
  private boolean privilegeUnlocked = false;
  /**
   * Records which rule unlocked video access on the first resume: 0 paid homework extra, 1
   * non-debug account, 2 valid VIP, 3 map type 4 or 5. It stays -1 while still locked.
   */
  private int paidStatus = -1;
  private boolean vipActive = false;
  public boolean isTodayError = false;
  /**
   * Cleared when a valid VIP exists on the first resume; later resumes set paidStatus to 2 only
   * while this is still true.
   */
  private boolean allowTrial = true;
  private JSONObject pageExtras;
  public YQMap map;
  private YQMapFunctionRepository mapFunctionRepository;
  public OrientationController rotationSensor;
  private RotationLockObserver orientationHelper;
  public int missionId;
  public int chapterId;

  public int homeworkId;
  /**
   * updateVipState runs its full unlock evaluation only while this is true, then clears it.
   */
  private boolean firstResume = true;

  private boolean isPersonalLesson = false;

  public boolean hasPendingAd = false;

  public Map<Integer, Integer> answerMap;
  /**
   * Answer JSON objects collected by recordAnswer and sent as the "data" array by submitBatch.
   */
  public JSONArray batchData;
  public TextView favoriteView;
  public Map<Integer, Integer> questionIndexMap = new HashMap<>();
  private boolean continueMaterial = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 1700);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The evaluation cache is cleared before any extras are read, so this screen does not start
    // from data left by an earlier screen.
    VideoEvaluationCache.getInstance().clear();
    // initIntentParams may call finish() when there are no questions, but onCreate still continues
    // to the next line.
    initIntentParams();
    pageExtras = AlbeDorManager.getInstance().getForwardPagesJson(1);
  }

  /**
   * Picks one of four colors from the night mode and active flags; for example, night mode with
   * isActive true gives color_e0e0e0, and day mode with false gives color_666666.
   */
  private void updateFavoriteTextColor(boolean isActive) {
    int color = isNightMode
        ? (isActive ? R.color.color_e0e0e0 : R.color.color_a0a0a0)
        : (isActive ? R.color.color_222222 : R.color.color_666666);
    favoriteView.setTextColor(ContextCompat.getColor(this, color));
  }

  /**
   * Requests the exam comment list for examId and commentSource. If at least one comment comes
   * back, it opens the comments screen; if the list is empty, it opens the knowledge summary
   * screen instead. A null result does nothing, and a failure goes to handleApiError.
   */
  private void navigateToComments() {
    YQQuestionSceneRepository.getInstance()
        .questionComments("exam", 1, 0, examId, 0, commentSource,
            new YQICourseCallback<YQComments>() {
              @Override
              public void onSuccess(YQComments list) {
                if (list != null) {
                  if (list.getComments().size() > 0) {
                    MaterialStats.getInstance().reportClick(1);
                    RouteNavigator.getInstance()
                        .build("/base/comments")
                        .withString("FROM_TYPE", "FROM_DETAIL")
                        .withString("INTENT_FROM_SCENE", "exam")
                        .withString("LEVEL_NAME", levelName)
                        .withInt("INTENT_COMMENT_SOURCE", commentSource)
                        .withInt("INTENT_EXAM_ID", examId)
                        .navigation();
                  } else {
                    RouteNavigator.getInstance()
                        .build("/mock/knowledge_summary")
                        .withString("FROM_TYPE", "FROM_DETAIL")
                        .withString("INTENT_FROM_SCENE", "exam")
                        .withInt("INTENT_KNOWLEDGE_SUMMARY", 0)
                        .withString("LEVEL_NAME", levelName)
                        .withInt("INTENT_COMMENT_SOURCE", commentSource)
                        .withInt("INTENT_EXAM_ID", examId)
                        .navigation();
                  }
                }
              }

              @Override
              public void onFailure(ApiError e) {
                handleApiError(YQExerciseExplainDetailBaseActivity.this, e);
              }
            });
  }

  /**
   * Maps fromType to the "type" value that submitBatch sends. fromType 2 gives 13, or 24 for
   * today's errors; fromType 18 gives 2, or 25 for today's errors; every other value gives 3.
   */
  private int getQuestionType() {
    if (fromType == 2) {
      return isTodayError ? 24 : 13;
    }
    if (fromType == 18) {
      return isTodayError ? 25 : 2;
    }
    return 3;
  }

  /**
   * Builds the gift label from a fixed prefix, the goods length and a unit suffix. lengthType 0
   * selects the first suffix and any other value selects the second, so length 7 with lengthType 0
   * gives prefix + "7" + first suffix.
   */
  private String formatGiftText(YQVipGoodsModel.VipGoods item) {
    int len = item.getLength();
    if (item.getLengthType() == 0) {
      return "\u8d60\u9001" + len + "\u5929";
    }
    return "\u8d60\u9001" + len + "\u6708";
  }

  /**
   * Runs only while still locked and when the session has a current VIP. It takes giftText from
   * the first goods item of type 2 and pushes it to the adapter. An empty or null goods list
   * pushes the current pay state unchanged. If no item has type 2 the adapter is not updated, and
   * failures are ignored.
   */
  private void loadVipGoods() {
    if (privilegeUnlocked) {
      return;
    }
    VipDetailBean vip = MissionSession.getInstance().getCurrentVip();
    if (vip == null) {
      return;
    }
    Injection.providePrivilegeRepository()
        .getVipGoods(vip.getId(), new YQICourseCallback<YQVipGoodsModel>() {
          @Override
          public void onSuccess(YQVipGoodsModel data) {
            if (data == null || data.getVipGoods() == null || data.getVipGoods().isEmpty()) {
              if (pagerAdapter != null && viewPager != null) {
                pagerAdapter.setVideoPayInfo(privilegeUnlocked, giftText, false,
                    paidStatus, viewPager.getCurrentItem());
              }
              return;
            }
            for (YQVipGoodsModel.VipGoods item : data.getVipGoods()) {
              if (item.getType() == 2) {
                giftText = formatGiftText(item);
                if (pagerAdapter != null) {
                  pagerAdapter.setVideoPayInfo(privilegeUnlocked, giftText, false,
                      paidStatus, viewPager.getCurrentItem());
                }
                return;
              }
            }
          }

          @Override
          public void onFailure(ApiError e) {}
        });
  }

  private void showAds(ArrayList<YQAd> ads) {
    if (ads != null && ads.size() > 0) {
      pagerAdapter.setAdData(ads);
      // Refreshes the current page and both neighbours, because those pages may already be built
      // and otherwise would not show the new ads; on the first page the left index is -1.
      pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() - 1);
      pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem());
      pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() + 1);
    }
  }

  private void initIntentParams() {
    // Every exception here is printed and swallowed, so a failure leaves the remaining fields at
    // their defaults and onCreate carries on.
    try {
      fromType = getIntent().getIntExtra("FROM_TYPE", 7);
      examId = getIntent().getIntExtra("INTENT_EXAM_ID", 0);
      levelName = getIntent().getStringExtra("LEVEL_NAME");
      homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
      mockGroupId = getIntent().getIntExtra("MOCK_GROUP_ID", 0);
      levelId = getIntent().getIntExtra("LEVEL_ID", 0);
      questionCount = getIntent().getIntExtra("QUESTION_COUNT", 0);
      isPersonalLesson = getIntent().getBooleanExtra("INTENT_FROM_LESSON_PERSONAL", false);
      commentSource = getIntent().getIntExtra("INTENT_COMMENT_SOURCE", DEFAULT_COMMENT_SOURCE);
      isTodayError = getIntent().getBooleanExtra("INTENT_TODAY_ERROR", false);
      missionId = getIntent().getIntExtra("MISSION_ID", 0);
      // With no MISSION_ID extra, the session's current map supplies both the map and its id, or 0
      // if there is none. With an id, the map is looked up and may still be null.
      if (missionId == 0) {
        map = MissionSession.getInstance().getCurrentMap();
        missionId = map != null ? map.getId() : 0;
      } else {
        map = YQUserMaps.getInstance().getMapById(missionId);
      }
      continueMaterial = getIntent().getBooleanExtra("INTENT_CONTINUE_MATERIAL", false);
      // Question source: fromType 2 and 18 read the sorted list; 14, 13, 12, 8, 3 and 26 read the
      // renderable list; every other value reads the ordered list.
      if (fromType != 2 && fromType != 18) {
        boolean flag =
            (fromType == 14
                || fromType == 13
                || fromType == 12
                || fromType == 8
                || fromType == 3
                || fromType == 26);
        if (flag) {
          questions = MissionSession.getInstance().getRenderableQuestions();
        } else {
          questions = MissionSession.getInstance().getOrderedQuestions();
        }
      } else {
        questions = MissionSession.getInstance().getSortedQuestions();
      }
      mapFunctionRepository = Injection.provideMapFunctionRepository();
      // fromType 23 may open with no questions; any other entry point shows a toast and finishes
      // when the list is null or empty.
      if (fromType != 23) {
        if (questions == null || questions.isEmpty()) {
          showToast(R.string.exception_data);
          finish();
          return;
        }
      }
      batchData = new JSONArray();
      // Both stamps are read from the same server clock, so page timing and elapsed timing start
      // together.
      startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
      elapsedStartTime = (int) TimeUtils.getInstance().getCurrentServerTime();
      setTrackParam("map_id", missionId);
      if (map != null) {
        setTrackParam("is_bought", map.getBought());
      }
      statsReporter = new VideoWatchTimer(this, 3);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * initOrientationHelpers may start listening through refreshOrientation, but both listeners are
   * stopped right away. Rotation handling therefore stays off after initViewPager until
   * refreshOrientation runs again.
   */
  private void initControllers() {
    initOrientationHelpers();
    rotationSensor.stop();
    orientationHelper.unregister();
  }

  public void checkChooseAnswer(
      final int missionId,
      final String missionName,
      final long questionId,
      final String questionName,
      final String forwardString) {
    // Debug accounts skip the lookup and open feedback directly.
    if (isDebugAccount) {
      goFeedback(missionName, questionId, questionName, forwardString);
    } else {
      showLoading();
      JSONArray array = new JSONArray();
      array.put(questionId);
      // Looks up choose answers for this single question id. A non-empty list opens the
      // choose-answer screen; an empty list or a failure falls back to the feedback screen. The
      // loading indicator is hidden on both paths.
      Injection.provideMapFunctionRepository()
          .questionChooseAnswer(
              array,
              new YQMapFunctionDataSource.GetChooseAnswerCallback() {
                @Override
                public void onSuccess(YQChooseAnswer data) {
                  hideLoading();
                  if (data.getChooseQuestionAnswer() != null
                      && !data.getChooseQuestionAnswer().isEmpty()) {
                    RouteNavigator.getInstance()
                        .build("/question/choose_answer")
                        .withParcelableArrayList(
                            "map_choose_answer", data.getChooseQuestionAnswer())
                        .withLong("INTENT_QUESTION_ID", questionId)
                        .withBoolean("IS_FROM_CHOOSE", true)
                        .navigation();
                  } else {
                    goFeedback(missionName, questionId, questionName, forwardString);
                  }
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                  hideLoading();
                  goFeedback(missionName, questionId, questionName, forwardString);
                }
              });
    }
  }

  /**
   * Adds the exposure count and the question id to the page's track parameters and logs them as
   * operation 1701.
   */
  public void reportExposure(int exposure, int questionId) {
    Map<String, String> map1 = getTrackParams();
    map1.put("expose_count", String.valueOf(exposure));
    map1.put("question_id", String.valueOf(questionId));
    ActiveLogHelper.logOperation(1701, map1);
  }

  @Override
  public void setActivityTitle() {
    // Initial title before any page is selected; later titles come from updatePageProgress.
    setTitleString("1/" + pageCount);
  }

  /**
   * 刷新屏幕方向控制: 未锁定时开启重力感应监听, 锁定时固定方向并停止监听
   */
  public void refreshOrientation() {
    // Does nothing until initOrientationHelpers has created both helpers.
    if (rotationSensor == null || orientationHelper == null) {
      return;
    }
    if (!isOrientationLocked()) {
      rotationSensor.start2(this);
      orientationHelper.register();
      // When rotation is not locked, any earlier portrait lock on the observer is cleared so the
      // sensor can rotate the screen.
      if (orientationHelper.isPortraitLock()) {
        orientationHelper.setPortraitLock(false);
      }
    } else {
      setRequestedOrientation(ORIENTATION_LOCK);
      rotationSensor.stop();
      orientationHelper.unregister();
    }
  }

  @Override
  public void onOrientationChanged(int orientation) {}

  /**
   * expose is sent as a boolean that is true only for 1. On failure the feedback is saved to the
   * local database before the error is shown; success does nothing.
   */
  public void reportParseFeedback(
      final int feedType, final int expose, final int position, int questionId) {
    Injection.provideMapFunctionRepository()
        .questionParseFeedback(
            feedType,
            expose == 1,
            position,
            questionId,
            new YQResponseCallback() {
              @Override
              public void onFailure(ApiError e) {
                QuestionDatabase.getInstance().saveQuestionFeed(feedType, expose, position);
                handleApiError(YQExerciseExplainDetailBaseActivity.this, e);
              }

              @Override
              public void onSuccess() {}
            });
  }

  @Override
  public void openAdDeepLink(List<YQAd> link) {
    // Only the first ad in the list is used. If the deep-link handler does not take its link, the
    // link opens in the web view with sharing enabled and the ad id attached.
    YQAdsDeepLinkActivity deepLinkActivity =
        new YQAdsDeepLinkActivity(this, "\u9898\u76ee\u89e3\u6790\u56fe\u7247\u5e7f\u544a", link.get(0));
    if (!deepLinkActivity.handleUrl(link.get(0).getLink())) {
      Intent intent = new Intent(this, YQWebViewActivity.class);
      intent.putExtra(
          "INTENT_FORWARD_TAG", "\u9898\u76ee\u89e3\u6790\u56fe\u7247\u5e7f\u544a");
      intent.putExtra("URL", link.get(0).getLink());
      intent.putExtra("INTENT_SHARE", true);
      intent.putExtra("INTENT_AD_ID", link.get(0).getId());
      startActivity(intent);
    }
  }

  /**
   * Unlike reportParseFeedback, a failure here is stored locally with no error shown to the user.
   */
  public void reportParseExposure(final int feedType, final int expose, final int postion) {
    Injection.provideMapFunctionRepository()
        .parseFeedbackExposure(
            feedType,
            expose,
            postion,
            new YQResponseCallback() {
              @Override
              public void onFailure(ApiError e) {
                QuestionDatabase.getInstance().saveQuestionExposure(feedType, expose, postion);
              }

              @Override
              public void onSuccess() {}
            });
  }

  /**
   * Called from onPageSelected after the title has been updated and before the adapter is
   * notified.
   */
  public abstract void onPageChanged(int position);

  /**
   * Returns true, consuming back, only when landscape video is playing; fullscreen is then left
   * instead of closing the screen.
   */
  public boolean onBackIntercept() {
    if (pagerAdapter == null) {
      return false;
    }
    if (isLandscape && pagerAdapter.isVideoPlaying()) {
      pagerAdapter.setFullScreen(false, true);
      return true;
    }
    return false;
  }

  public void recordAnswer(String answer, int result, int questionId) {
    PushTagManager.getInstance().reset();
    // Seconds on this page: a startTime of 1000 and a current time of 1045 give curTime 45.
    int curTime = (int) TimeUtils.getInstance().getCurrentServerTime() - startTime;

    // Only error-review entry points record answers; every other fromType ignores the call.
    if (fromType == 2
        || fromType == 18
        || fromType == 20) {
      YQQuestion question = questions.get(viewPager.getCurrentItem());
      // Time is added to any earlier elapsed time on the question at the pager's current item,
      // while the JSON below uses the questionId argument.
      if (question.getUser_answer().getElapsedTime() != 0) {
        question.getUser_answer().setElapsedTime(question.getUser_answer().getElapsedTime() + curTime);
      } else {
        question.getUser_answer().setElapsedTime(curTime);
      }
      batchData.put(AnswerTracker.getInstance().createAnswerJson(questionId, answer, curTime, result));
      // The local record keeps the same answer JSON with a category of 1 for fromType 2, 2 for
      // fromType 18 and 3 for fromType 20, so unsent answers stay on the device.
      ErrorRecordDao.getInstance()
          .insertRecord(
              missionId,
              fromType == 2
                  ? 1
                  : fromType == 18 ? 2 : 3,
              AnswerTracker.getInstance().createAnswerJson(questionId, answer, curTime, result).toString(), levelId);
    }
  }

  /**
   * When online and fromType is not 1, the server's favorite flag on the question is used.
   * Otherwise the map-favorite table is read, whatever the fromType.
   */
  public void updateFavoriteState(YQQuestion question) {
    boolean isFavorite;
    if (NetworkHelper.isNetworkAvailable() && fromType != 1) {
      isFavorite = question.getFavorite() == 1 ? true : false;
    } else {
      isFavorite = new QuestionFavoriteDao().isQuestionFavoriteInMap(missionId, question.getId());
    }
    updateFavoriteView(isFavorite);
  }

  /**
   * Sets the star icon, label and text color together so all three match the same favorite state
   * in day or night mode.
   */
  public void updateFavoriteView(boolean isFavorite) {
    int iconRes;
    if (isNightMode) {
      iconRes = isFavorite
          ? R.drawable.topic_icon_collection_selected_night
          : R.drawable.ic_star_no_collection_gray_night;
    } else {
      iconRes = isFavorite
          ? R.drawable.topic_icon_collection_selected
          : R.drawable.ic_star_no_collection_gray;
    }
    Drawable drawable = ContextCompat.getDrawable(this, iconRes);
    favoriteView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    favoriteView.setText(isFavorite ? R.string.added_favorite : R.string.favorite);
    updateFavoriteTextColor(isFavorite);
  }

  /** 题目是否被收藏 */
  public boolean isFavorite(int id) {
    // Chooses the local favorite table by entry point: homework, mock group, exam or map. fromType
    // 20 always counts as not favorite.
    if (fromType == 14) {
      return new QuestionFavoriteDao().isHomeworkQuestionFavorite(homeworkId, id);
    } else if (fromType == 13
        || fromType == 12) {
      return new QuestionFavoriteDao().isMockQuestionFavorite(mockGroupId, id);
    } else if (fromType == 3
        || fromType == 4
        || fromType == 5
        || fromType == 6
        || fromType == 26) {
      return new QuestionFavoriteDao().isExamQuestionFavorite(examId, id);
    } else if (fromType == 20) {
      return false;
    } else {
      return new QuestionFavoriteDao().isQuestionFavoriteInMap(missionId, id);
    }
  }

  /**
   * 收藏或取消收藏题目
   *
   * @param questionId 收藏的问题id
   * @param result     是否收藏
   */
  public void addFavorite(long questionId, boolean result) {
    // Tag 1 is the tag toggleFavorite also passes through toggleFavoriteWithType.
    setFavoriteOrDelete(questionId, result, 1);
  }

  public void setFavoriteOrDelete(long questionId, boolean result, int tag) {
    // Request type by entry point: fromType 14 or 26 gives 6 for a personal lesson and 4
    // otherwise; 13 and 12 give 3; 3 to 6 give 2; 20 gives 5; all others give 1. Every id is sent,
    // and the server request carries the question id cast to int.
    int type;
    if (fromType == 14 || fromType == 26) {
      if (isPersonalLesson) {
        type = 6;
      } else {
        type = 4;
      }
    } else if (fromType == 13 || fromType == 12) {
      type = 3;
    } else if (fromType == 3 || fromType == 4 || fromType == 5 || fromType == 6) {
      type = 2;
    } else if (fromType == 20) {
      type = 5;
    } else {
      type = 1;
    }
    mapFunctionRepository.setQuestionFavoriteOrDelete(
        type,
        1,
        missionId,
        (int) questionId,
        homeworkId,
        mockGroupId,
        examId,
        tag,
        0,
        result,
        new YQResponseCallback() {
          @Override
          public void onSuccess() {}

          @Override
          public void onFailure(ApiError error) {
            handleApiError(YQExerciseExplainDetailBaseActivity.this, error);
          }
        });
  }

  @Override
  public void onRotationChanged() {
    refreshOrientation();
  }

  public void shareComment(final YQCommentShareBean shareImageInfo) {
    // Visitors are sent to the function interception flow with code 1006 instead of the share
    // dialog; the dialog's result and dismiss callbacks are empty.
    if (isVisitor) {
      interceptFunctionFromActivity(
          YQExerciseExplainDetailBaseActivity.this, 1006);
    } else {
      showCommentsShareDialog(
          getShareScene(),
          shareImageInfo,
          (str, isSuccess, bitmap, commentShareBean1) -> {},
          () -> {});
    }
  }

  public void shareQuestion(final YQQuestion question) {
    if (isVisitor) {
      // Visitors are intercepted with code 997; signed-in users get the parse-card dialog with
      // empty callbacks.
      interceptFunctionFromActivity(this, 997);
    } else {
      showGenerateParseCardDialog(
          question,
          (str, isSuccess, bitmap, commentShareBean) -> {},
          () -> {});
    }
  }

  public abstract String getShareScene();

  /**
   * Sends {"batch":[{"map_id","type","real_level_id","data"}]}. map_id is omitted when it is 0,
   * and real_level_id is included only for fromType 2. An empty batch returns at once, so nothing
   * is finished on that path.
   */
  public void submitBatch() {
    JSONObject jsonObject1 = new JSONObject();
    JSONObject jsonObject = new JSONObject();
    JSONArray sendData = new JSONArray();
    if (batchData == null || batchData.length() == 0) {
      return;
    }

    try {
      if (missionId != 0) {
        jsonObject1.put("map_id", missionId);
      }
      jsonObject1.put("type", getQuestionType());
      if (fromType == 2) {
        jsonObject1.put("real_level_id", levelId);
      }
      jsonObject1.put("data", batchData);
      sendData.put(jsonObject1);
      jsonObject.put("batch", sendData);

      YQQuestionSceneRepository.getInstance()
          .userSceneSubmit(
              jsonObject,
              new YQResponseCallback() {
                @Override
                public void onSuccess() {
                  // After a successful upload the local error records are cleared, because they
                  // are now on the server; batchData itself is kept.
                  ErrorRecordDao.getInstance().clearRecords();

                  if (fromType == 2
                      || fromType == 18) {
                    // For error screens, an ERROR_INTENT_TYPE preference of 1 hands over to
                    // onFinishClick, which does nothing here unless a subclass overrides it. Any
                    // other value finishes with result 1.
                    if (MmkvPrefs.getInstance().getIntOrDefault("ERROR_INTENT_TYPE", 0)
                        == 1) {
                      onFinishClick(false, false);
                    } else {
                      setResult(1);
                      finish();
                    }
                  }
                }

                @Override
                public void onFailure(ApiError e) {
                  // On failure, error screens still finish with result 1, while the local error
                  // records are kept.
                  if (fromType == 2
                      || fromType == 18) {
                    setResult(1);
                    finish();
                  }
                }
              });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** 页码指示器 */
  public void updatePageProgress(int current) {
    // Clamps the number shown, so current 12 with pageCount 10 shows "10/10".
    try {
      setTitleString(
          (current > pageCount ? pageCount : current)
              + "/"
              + pageCount);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hook for subclasses, reached from submitBatch when the ERROR_INTENT_TYPE preference is 1.
   */
  public void onFinishClick(boolean isClickMultiple, boolean isShowFinish) {}

  public void goFeedback(
      final String missionName,
      final long questionId,
      final String questionName,
      final String forwardString) {
    // The MISSION_ID sent is the activity's field, not a value supplied by the caller.
    RouteNavigator.getInstance()
        .build("/setting/feed_back")
        .withString("INTENT_FORWARD_TAG", forwardString)
        .withString("MISSION_NAME", missionName)
        .withString("INTENT_QUESTION_NAME", questionName)
        .withLong("INTENT_QUESTION_ID", questionId)
        .withInt("MISSION_ID", missionId)
        .withBoolean("IS_FROM_CHOOSE", false)
        .navigation();
  }

  /**
   * Holds the last favorite toast so the next toggle can cancel it before showing a new one.
   */
  public Toast toast;

  /** 刷新页面 */
  public void refreshPager() {
    // Re-sends the current pay and VIP state without re-evaluating it.
    if (pagerAdapter != null && viewPager != null) {
      pagerAdapter.setVideoPayInfo(privilegeUnlocked, giftText, vipActive,
          paidStatus, viewPager.getCurrentItem());
    }
  }

  public void loadAds() {
    // Needs a known mission and a map found in the user's maps; otherwise no ads are loaded.
    if (missionId == 0) {
      return;
    }
    YQMap map = YQUserMaps.getInstance().getMapById(missionId);
    if (map == null) {
      return;
    }
    // A chapter found by chapterId selects chapter-scoped ads; otherwise mission-level ads are
    // used. Cached ads are shown when present, and a request is made only when the cache is empty.
    YQChapter chapter = map.getChapterById(chapterId);
    ArrayList<YQAd> ads;
    if (chapter == null) {
      ads = QuestionDatabase.getInstance().getMissionAds(missionId, "mission");
    } else {
      ads = QuestionDatabase.getInstance().getChapterMissionAds(missionId, chapterId, "mission");
    }
    if (ads != null && ads.size() > 0) {
      showAds(ads);
    } else {
      YQMessageRepository messageRepository = Injection.provideMessageRepository();
      if (chapter == null) {
        // The response is cached under the same key the lookup used, so the next load is served
        // from the cache; failures are ignored.
        messageRepository.questionNew(
            map,
            null,
            new YQICourseCallback<YQMetaAdsTargetsModel>() {
              @Override
              public void onSuccess(YQMetaAdsTargetsModel data) {
                ArrayList<YQAd> array = data.getQuestionNews();
                if (array != null && array.size() > 0) {
                  QuestionDatabase.getInstance().saveMissionAds(missionId, "mission", array);
                  showAds(array);
                }
              }

              @Override
              public void onFailure(ApiError error) {}
            });
      } else {
        messageRepository.questionNew(
            map,
            chapter.getAdTags(),
            new YQICourseCallback<YQMetaAdsTargetsModel>() {
              @Override
              public void onSuccess(YQMetaAdsTargetsModel data) {
                ArrayList<YQAd> array = data.getQuestionNews();
                if (array != null && array.size() > 0) {
                  QuestionDatabase.getInstance().saveMissionAds(missionId, chapter.getId(), "mission", array);
                  showAds(array);
                }
              }

              @Override
              public void onFailure(ApiError error) {}
            });
      }
    }
  }

  public int getCurrentPosition() {
    // Returns 0 while no pager exists.
    return viewPager != null ? viewPager.getCurrentItem() : 0;
  }

  public YQQuestion getQuestionAt(List<YQQuestion> questions) {
    // Any failure, such as a missing pager or an out-of-range index, returns a new empty question
    // instead of null.
    try {
      return questions.get(viewPager.getCurrentItem());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new YQQuestion();
  }

  public long getQuestionIdAt(List<YQQuestion> questions) {
    // Returns 0 when the pager or the list cannot supply the current question.
    try {
      return questions.get(viewPager.getCurrentItem()).getId();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public long getQuestionIdByIndex(int index) {
    // Returns 0 for an out-of-range index or a missing list.
    try {
      return questions.get(index).getId();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /** 题目在questions里的位置 */
  public int findQuestionIndex(long questionId) {
    // Returns the first index with a matching id. A miss also returns 0, which cannot be told
    // apart from the first question.
    try {
      for (int i = 0; i < questions.size(); i++) {
        if (questions.get(i).getId() == questionId) {
          return i;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  @Override
  public void onFontSizeChanged() {
    try {
      // Only the two neighbouring pages are reloaded with the new font size; the current page is
      // not refreshed here.
      pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() - 1);
      pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem() + 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isOrientationLocked() {
    try {
      // Locked only when system auto-rotate is off and the observer's portrait lock is set. A
      // missing setting counts as locked, and auto-rotate on always counts as unlocked.
      boolean flag =
          Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 1;
      if (flag && orientationHelper.isPortraitLock()) {
        return true;
      }
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
      return true;
    }
    return false;
  }

  public int getItemCount() {
    // Relies on pagerAdapter or questions existing, depending on isFilteredMode.
    return isFilteredMode ? pagerAdapter.getWrongQuestions().size() : questions.size();
  }

  public void updateVipState() {
    boolean hasValidVip = MissionSession.getInstance().hasValidVip();
    // On the first resume the rules run in order, and each sets paidStatus only if no earlier rule
    // has already unlocked access, so the first match wins. For example, a non-debug homework user
    // without a paid extra ends with paidStatus 1.
    if (firstResume) {
      if (fromType == 14) {
        privilegeUnlocked = getIntent().getBooleanExtra("INTENT_EXISTENCE_PAID_AMOUNT", false);
        if (privilegeUnlocked) {
          paidStatus = 0;
        }
      }
      // Every non-debug account unlocks here, so loadVipGoods below can only run for debug
      // accounts.
      if (!isDebugAccount) {
        if (!privilegeUnlocked) {
          paidStatus = 1;
        }
        privilegeUnlocked = true;
      }
      if (hasValidVip) {
        allowTrial = false;
        if (!privilegeUnlocked) {
          paidStatus = 2;
        }
        privilegeUnlocked = true;
        vipActive = true;
      }
      if (map != null && (map.getType() == 4 || map.getType() == 5)) {
        if (!privilegeUnlocked) {
          paidStatus = 3;
        }
        privilegeUnlocked = true;
      }
      if (!privilegeUnlocked) {
        loadVipGoods();
      } else {
        if (pagerAdapter != null && viewPager != null) {
          pagerAdapter.setVideoPayInfo(true, "", vipActive, paidStatus,
              viewPager.getCurrentItem());
        }
      }
      firstResume = false;
    } else {
      // On later resumes only a VIP that is now valid changes anything. paidStatus becomes 2 only
      // if allowTrial is still true, which means no valid VIP existed on the first resume.
      if (hasValidVip) {
        if (pagerAdapter != null && viewPager != null) {
          if (allowTrial) {
            paidStatus = 2;
          }
          vipActive = true;
          pagerAdapter.setVideoPayInfo(true, "", true, paidStatus,
              viewPager.getCurrentItem());
        }
      }
    }
  }

  @RequiresApi(api = 16)
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // isLandscape and fullscreen change only once the adapter exists; rotations before that leave
    // isLandscape unchanged.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (pagerAdapter != null) {
        isLandscape = true;
        pagerAdapter.setFullScreen(true, false);
      }
    } else {
      if (pagerAdapter != null) {
        isLandscape = false;
        pagerAdapter.setFullScreen(false, false);
      }
    }
  }

  /** 初始化viewpager */
  public void initViewPager(int fromType, JSONObject jsonObject) {
    // The fromType parameter shadows the field. initControllers and loadLevelRange must run before
    // the adapter is built, because the adapter takes both helpers and the range.
    viewPager = (YQViewPager) findViewById(com.zalravia.R.id.view_pager);
    initControllers();
    loadLevelRange();
    // fromType 19 uses the constructor that also takes questionCount, and only 19 and 15 receive
    // jsonObject.
    if (fromType == 19) {
      pagerAdapter =
          new YQMistakeDetailPagerAdapter(
              this, questions, fromType, rotationSensor, orientationHelper, rangeStart, rangeEnd,
              questionCount);
    } else {
      pagerAdapter =
          new YQMistakeDetailPagerAdapter(
              this, questions, fromType, rotationSensor, orientationHelper, rangeStart, rangeEnd);
    }
    if (fromType == 19 || fromType == 15) {
      pagerAdapter.setJsonData(jsonObject);
    }
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Teardown order: the video receiver is unregistered first, then the orientation helpers are
    // stopped, then resumePlayer is called on the adapter.
    if (pagerAdapter != null) {
      pagerAdapter.unregisterVideoReceiver();
    }

    // The two helpers are created together in initOrientationHelpers, so checking only
    // rotationSensor is enough here.
    if (rotationSensor != null) {
      rotationSensor.stop();
      orientationHelper.unregister();
    }

    if (pagerAdapter != null) {
      pagerAdapter.resumePlayer();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    scrollState = state;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Opens comments for exam and mock entry points when the user drags past the last page: the
    // last position, a drag in progress, and zero offset.
    if ((fromType == 3
            || fromType == 13
            || fromType == 12)
        && position == getItemCount() - 1
        && scrollState == ViewPager.SCROLL_STATE_DRAGGING
        && positionOffset == 0) {
      // onPageScrolled fires many times during one drag, so the fast-click check keeps the comment
      // request from repeating.
      if (FastClickChecker.isFastClick()) return;
      navigateToComments();
    }
  }

  public void onPageIndexChanged(int position) {}

  @Override
  public void onPageSelected(final int position) {
    // The new page's timer starts here, so time spent on the previous page is not counted again.
    startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
    // pageCount is recomputed only when the superclass field emptyText holds this activity name.
    if (emptyText.equals("YQExerciseBookActivity")) {
      pageCount = getItemCount();
    }
    updatePageProgress(position + 1);
    onPageChanged(position);
    // Changing page turns rotation listening off again; it stays off until refreshOrientation is
    // called.
    if (rotationSensor != null) {
      rotationSensor.stop();
      orientationHelper.unregister();
    }

    if (pagerAdapter != null) {
      pagerAdapter.requestVideoPlay();
      pagerAdapter.notifyPageLoaded(position);
      pagerAdapter.notifyPageSelected(position);
    }
    // A throwaway EditText is passed only to supply a window token for hiding the keyboard.
    SoftKeyboardWatcher.hideKeyboard(this, new EditText(this));
    onPageIndexChanged(position);
    checkWrongAnswer(position);
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // Restarting the timer leaves out the time spent away, which onStop has already written.
    startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
  }

  @Override
  public void onStop() {
    if (pagerAdapter != null) {
      pagerAdapter.requestVideoPlay();
    }

    super.onStop();

    // Seconds since the page started, measured after super.onStop.
    int curTime = (int) TimeUtils.getInstance().getCurrentServerTime() - startTime;

    // Unlike recordAnswer, this replaces the current question's elapsed time rather than adding to
    // it, and it also covers fromType 22.
    if (fromType == 2
        || fromType == 18
        || fromType == 20
        || fromType == 22) {
      if (viewPager != null && questions != null && !questions.isEmpty()) {
        int position = viewPager.getCurrentItem();
        YQQuestion question = questions.get(position);
        question.getUser_answer().setElapsedTime(curTime);
      }
    }
    elapsedStartTime = 0;
  }

  /**
   * 事件: 收藏点击事件
   *
   * @param question 收藏的题目
   */
  public void toggleFavorite(YQQuestion question) {
    // Uses tag 1, the same tag addFavorite sends.
    toggleFavoriteWithType(question, 1);
  }

  public void toggleFavoriteWithType(YQQuestion question, int type) {
    int questionId = question.getId();
    int favorite;
    // The current state is taken the same way as in updateFavoriteState when online; offline it
    // comes from isFavorite, which uses the table for this entry point.
    if (NetworkHelper.isNetworkAvailable() && fromType != 1) {
      favorite = question.getFavorite() == 1 ? 1 : 0;
    } else {
      favorite = isFavorite(questionId) ? 1 : 0;
    }
    // XOR with 1 flips the state: 0 becomes 1 (added) and 1 becomes 0 (removed). The view is
    // updated before the request runs.
    updateFavoriteView((favorite ^ 1) != 0);
    if (toast != null) {
      toast.cancel();
    }
    toast =
        Toast.makeText(
            this,
            favorite == 0 ? R.string.collection_success : R.string.removed_favorite,
            Toast.LENGTH_SHORT);
    if (NetworkHelper.isNetworkAvailable()) {
      // The in-memory flag is updated only when online, matching the online read above.
      question.setFavoriteSync(favorite ^ 1);
    }
    toast.show();
    setFavoriteOrDelete(questionId, (favorite ^ 1) != 0, type);
  }

  /**
   * 检查当前题目的作答情况, 并隐藏学习卡片
   *
   * @param position 当前viewpager的position
   */
  public void checkWrongAnswer(int position) {
    try {
      // Runs only for fromType 10. The A/B check result is not used, and the card is hidden at the
      // pager's current item rather than at the position argument.
      if (fromType == 10 && pagerAdapter != null) {
        boolean correct = questions.get(position).isCorrect(fromType);
        if (!correct) {
          AbTestManager.isScene36On();
        }
        pagerAdapter.setGoLearnCardVisible(viewPager.getCurrentItem(), false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void loadLevelRange() {
    // The range runs from the audition count to getVariable() + 1; for example, a count of 2 and a
    // variable of 4 give 2 to 5.
    rangeStart = VideoAuditionDao.getInstance().countAuditions();
    rangeEnd = VideoAuditionDao.getInstance().getVariable() + 1;
  }

  /**
   * 初始化 屏幕旋转, 重力感应控制器
   */
  public void initOrientationHelpers() {
    // The observer's Handler is bound to the calling thread, and the sensor is given the
    // application context. refreshOrientation runs last, after the observer is registered and its
    // listener is set.
    orientationHelper = new RotationLockObserver(this, new Handler());
    rotationSensor = new OrientationController(getApplicationContext(), this);
    orientationHelper.register();
    orientationHelper.setListener(this);
    refreshOrientation();
  }

  @Override
  public void onResume() {
    super.onResume();
    // VIP state is re-checked on every resume, so a purchase made on another screen is shown when
    // the user comes back.
    updateVipState();
    showCoverDialogIfNeeded();
  }
}
