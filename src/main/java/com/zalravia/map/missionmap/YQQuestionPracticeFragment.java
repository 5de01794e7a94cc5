/*
 * Hosts the practice section of the mission map: an objective tab, a subjective tab shown only
 * when the practice model reports subjective questions, and a banner for resuming the last
 * practice. On creation it reads the mission id from the host activity, loads the session map,
 * restores the saved tab and banner, fetches the practice model and passes it to the tab
 * fragments. A practice can start from the banner or from a MATERIAL_PRACTICE event. Either way it
 * runs through startPractice, loadLevelQuestions, questionCallback, loadPage and launchChallenge,
 * which opens the challenge screen; onActivityResult then refreshes the tabs. These steps share
 * mutable fields (chapter, level, practiceType, useRealIds, pageCount, exerciseData,
 * loadedQuestions) and the MissionSession singleton, so each step relies on the one before it
 * having set them.
 */
package com.zalravia.map.missionmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeModel;
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionPracticeBean;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.missionmap.viewmodel.YQQuestionPracticeViewModel;
import com.zalravia.map.practice.YQNewUserPracticeGiftView;
import com.zalravia.map.practice.YQQuestionPracticePageAdapter;

import app.abtest.AbTestManager;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ItemPosition;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.ExamUrls;
import app.util.AppSettings;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.cache.PracticeDao;
import app.cache.ExerciseAnswerStore;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.permission2.util.ClickGuard;
import app.common.click.FastClickChecker;
import app.event.RxBus;
import app.event.RxSubscriptions;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQQuestionPracticeFragment extends YQBaseFragment
    implements View.OnClickListener, ViewPager.OnPageChangeListener, IListener {
  /**
   * Number of question ids requested per page. It also divides the stored answer index and the id
   * count to pick the page loadPage requests; for example, index 250 gives page 2.
   */
  private static final int PAGE_SIZE = 100;
  private static final String VIEW_MODEL_KEY = "YQQuestionPracticeViewModel";
  /**
   * The MODE values are saved under practiceKey. They share 0 and 1 with the TAB constants, so
   * setupFragments uses the saved mode directly as a ViewPager index.
   */
  public static final int MODE_OBJECTIVE = 0;
  public static final int MODE_SUBJECTIVE = 1;

  private static final int TAB_OBJECTIVE = 0;
  private static final int TAB_SUBJECTIVE = 1;

  private View rootView;
  private LinearLayout contentLayout;
  private ViewPager viewPager;
  private RelativeLayout objectiveTab;
  private RelativeLayout subjectiveTab;
  private TextView objectiveTabText;
  private TextView subjectiveTabText;
  private ImageView objectiveSelectIcon;
  private ImageView subjectiveSelectIcon;
  private LinearLayout beforeContainer;
  private TextView beforeTitleView;
  private TextView beforeEnterView;

  /**
   * Scratch buffers for theme attribute lookups in updateTabSelection. Each resolveAttribute call
   * overwrites them, so a resource id must be read right after it is resolved, before the next
   * lookup.
   */
  private TypedValue colorTypedValue;
  private TypedValue drawableTypedValue;

  private List<Fragment> fragments;
  private YQQuestionPracticePageAdapter pageAdapter;
  private YQQuestionPracticeViewModel viewModel;
  private YQMap map;
  private int missionId;
  private YQAd ad;
  /**
   * Preference key for the last selected tab, built in initViews from the mission id and the user
   * id. It must be assigned before updateTabSelection first runs, because that method writes to
   * it.
   */
  private String practiceKey;
  private YQLevel level;
  private YQChapter chapter;
  private String practiceType;
  private Disposable subscription;
  private int pageCount;
  /**
   * A value of -1 means no previous practice has been parsed. The continue button does nothing
   * until initViews or onResume sets both ids.
   */
  private int beforeChapterId = -1;
  private int beforeLevelId = -1;
  /**
   * Selects whether chapter and level ids are resolved as real ids or as plain ids on the map. It
   * is set by which preference key held the last practice, and forced to true for material
   * entries.
   */
  private boolean useRealIds = false;
  // 是否从教材自测进入
  private boolean fromMaterial = false;
  private YQMapPracticeModel practiceModel;
  private int questionCount;
  private YQQuestionMissionMapActivity activity;
  /**
   * Holds the level's getExercisesExceptCard result. Values 0 and 1 make launchChallenge attach
   * the group classification list.
   */
  private int exercisesExceptCard = 0;
  /**
   * Answer records for the level being started. startPractice clears them, questionCallback fills
   * and filters them, and launchChallenge serializes them into the session.
   */
  private List<YQQuestionExerciseModel.DataBean> exerciseData = new ArrayList<>();
  private long exerciseUpdateTime;
  /**
   * Index taken from the server's exercise stats when present; launchChallenge sends it under
   * CURRENT_INDEX.
   */
  private int currentIndex;
  private List<YQGroupClassifyBean> groupClassify;
  /**
   * Questions fetched for the opened page, kept in session id order. startPractice clears this
   * list; the offline path replaces it wholesale.
   */
  private ArrayList<YQQuestion> loadedQuestions = new ArrayList<>();

  /**
   * Receives the level data requested by loadLevelQuestions. When online, it filters and caches
   * answers and then hands off to loadPage. When offline, it only keeps the returned lists and
   * shows the no-network view.
   */
  private YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback questionCallback =
      new YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback() {
        @Override
        public void onDataNotAvailable(ApiError apiError) {
          activity.handleApiError(context, apiError);
        }

        @Override
        public void onMapWriteLevelQuestionLoaded(YQMapWriteLevelQuestionModel questionModel) {
          try {
            // 有网
            if (NetworkHelper.isNetworkAvailable()) {
              if (!questionModel.getExerciseData().isEmpty()) {
                // Appends rather than replaces, which is correct only because startPractice
                // empties the list before each request.
                exerciseData.addAll(questionModel.getExerciseData());
              }
              // 练习数据
              exerciseUpdateTime = questionModel.getExerciseUpdateTime();
              if (questionModel.getExerciseStats() != null) {
                currentIndex = questionModel.getExerciseStats().getCurrentIndex();
              }

              // 试题分组分类内容
              groupClassify = questionModel.getGroupClassify();

              // The id list stored here is what the filter below, getQuestionIdsPage and
              // sortQuestionsByOrder all read, so it must be set before any of them run.
              MissionSession.getInstance().setQuestionIds(questionModel.getQuestionIds());

              // 删除不在当前试题列表中的答案
              Iterator<YQQuestionExerciseModel.DataBean> iterator = exerciseData.iterator();
              List<Integer> questionIdList =
                  MissionSession.getInstance().getQuestionIdList();
              while (iterator.hasNext()) {
                YQQuestionExerciseModel.DataBean dataBean = iterator.next();
                int id = dataBean.getId();
                if (!questionIdList.contains(id)) {
                  iterator.remove();
                }
              }

              // 更新试题数量
              PracticeDao.getInstance().updateQuestionCount(
                  missionId,
                  level.getRealLevelId(),
                  practiceType,
                  questionModel.getQuestionCount());

              questionCount = questionModel.getQuestionCount();

              // 保存到缓存
              JSONArray array = new JSONArray(YQGsonUtils.toJson(exerciseData));
              ExerciseAnswerStore store = new ExerciseAnswerStore();
              store.saveAnswers(missionId,
                  level.getRealLevelId(),
                  practiceType,
                  array);

              // Clamps the page derived from the stored index to the pages the id count allows.
              // With 180 ids, 180 / 100 = 1, so a stored page 2 becomes page 1. With fewer than
              // 100 ids, any non-negative stored page becomes page 0.
              int realPageCount = questionModel.getQuestionIds().size() / PAGE_SIZE;
              pageCount = Math.min(pageCount, realPageCount);

              // 记录当前页到session里
              MissionSession.getInstance().recordCurrentPage(pageCount);
              loadPage(pageCount);
              // 无网
            } else {
              activity.hideLoadingView();
              activity.showNoNetworkView();
              // Offline, both lists are replaced rather than appended, and no page is requested,
              // so the challenge screen does not open.
              exerciseData = questionModel.getExerciseData();
              loadedQuestions = questionModel.getQuestions();
            }
          } catch (Exception exception) {
            // Any failure in either branch is printed and the flow stops there.
            exception.printStackTrace();
          }
        }
      };

  /**
   * Reads the current map from the session. Without one, the host activity finishes; initViews and
   * loadMapPractice both return early on a null map.
   */
  private void loadMap() {
    map = MissionSession.getInstance().getCurrentMap();
    if (map == null) {
      showToastResource(R.string.unknown_error);
      activity.finish();
    }
  }

  /**
   * Binds the views, restores the tab selection, rebuilds the continue-last-practice banner from
   * preferences, and may show the new-user gift.
   */
  private void initViews() {
    if (map == null) {
      return;
    }

    beforeContainer = (LinearLayout) rootView.findViewById(R.id.ll_question_before);
    beforeTitleView = (TextView) rootView.findViewById(R.id.tv_question_before_title);
    beforeEnterView = (TextView) rootView.findViewById(R.id.tv_question_before_enter);

    contentLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout);

    TypedValue patternTypedValue = new TypedValue();
    activity.getTheme().resolveAttribute(R.attr.bg_tab_pattern_practice, patternTypedValue, true);
    viewPager = (ViewPager) rootView.findViewById(R.id.vp_practice);
    objectiveTab = (RelativeLayout) rootView.findViewById(R.id.rl_objective_exercise);
    subjectiveTab = (RelativeLayout) rootView.findViewById(R.id.rl_subjective_exercise);
    objectiveTabText = (TextView) rootView.findViewById(R.id.tv_objective_exercise);
    subjectiveTabText = (TextView) rootView.findViewById(R.id.tv_subjective_exercise);
    objectiveSelectIcon = (ImageView) rootView.findViewById(R.id.iv_objective_select);
    subjectiveSelectIcon = (ImageView) rootView.findViewById(R.id.iv_subjective_select);

    objectiveTab.setOnClickListener(this);
    subjectiveTab.setOnClickListener(this);

    // Both buffers must exist before the updateTabSelection call below resolves attributes into
    // them.
    colorTypedValue = new TypedValue();
    drawableTypedValue = new TypedValue();

    practiceKey = "KEY_CURRENT_PRACTICE" + missionId + UserSession.getInstance().getId();

    // A missing saved value defaults to MODE_OBJECTIVE, so on a first visit the objective tab is
    // styled as selected.
    updateTabSelection(
        LocalStore.getInstance().getInt2(practiceKey, MODE_OBJECTIVE) == MODE_OBJECTIVE);

    // 设置裁切圆角
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      contentLayout.setClipToOutline(true);
    }

    LocalStore preferences = LocalStore.getInstance();
    String questionBefore =
        preferences.getString2(
            UserSession.getInstance().getId()
                + missionId
                + "KEY_PRACTICE_QUESTION_BEFORE",
            null);
    String newQuestionBefore =
        preferences.getString2(
            UserSession.getInstance().getId()
                + missionId
                + "KEY_NEW_PRACTICE_QUESTION_BEFORE",
            null);

    // The new key holds real ids. When it is empty, the legacy value is copied into it and the
    // legacy key is cleared; during this pass the value is still read with plain ids.
    if (!TextUtils.isEmpty(newQuestionBefore)) {
      useRealIds = true;
      questionBefore = newQuestionBefore;
    } else {
      useRealIds = false;
      preferences.putString(
          UserSession.getInstance().getId()
              + missionId
              + "KEY_NEW_PRACTICE_QUESTION_BEFORE",
          questionBefore);
      preferences.putString(
          UserSession.getInstance().getId()
              + missionId
              + "KEY_PRACTICE_QUESTION_BEFORE",
          null);
    }

    try {
      if (!TextUtils.isEmpty(questionBefore)) {
        // The stored value is split on commas as chapter id, level id, practice type; for example,
        // "12,40,t" gives chapter 12, level 40 and type "t". A missing part or a non-numeric id
        // throws and is caught below.
        String[] contents = questionBefore.split(",");
        practiceType = contents[2];
        // The banner is hidden first. showBeforeTitle shows it whenever the chapter is
        // found.
        beforeContainer.setVisibility(View.GONE);

        if (useRealIds) {
          int chapterId = Integer.parseInt(contents[0]);
          int levelId = Integer.parseInt(contents[1]);

          // Only a chapter found on the map fills the banner and the resume ids. Otherwise the
          // banner stays hidden and the continue button stays inert.
          if (map != null
              && map.getChapterByRealId(chapterId) != null) {
            String display =
                map.getChapterByRealId(chapterId).getName()
                    + "-"
                    + map.getChapterByRealId(chapterId)
                        .getLevelByRealLevelId(levelId)
                        .getName();
            // Titles of 8 or more characters keep their first 8 characters plus "...". An
            // 11-character title becomes 8 characters plus "...", and a title of exactly 8
            // characters still gains the "...".
            if (display.length() >= 8) {
              display = display.substring(0, 8) + "...";
            }

            Spanned spanned =
                ExamUrls.fromHtml(
                    AppSettings.getInstance().isNightMode()
                        ? getResources().getString(R.string.question_before_title_night, display)
                        : getResources().getString(R.string.question_before_title, display));
            beforeTitleView.setText(spanned);
            showBeforeTitle(chapterId, levelId);

            beforeChapterId = chapterId;
            beforeLevelId = levelId;
          }
        } else {
          int chapterId = Integer.parseInt(contents[0]);
          int levelId = Integer.parseInt(contents[1]);

          // Legacy values are resolved with plain ids through getChapterById and getLevelById.
          if (map != null
              && map.getChapterById(chapterId) != null) {
            String display =
                map.getChapterById(chapterId).getName()
                    + "-"
                    + map.getChapterById(chapterId).getLevelById(levelId).getName();
            if (display.length() >= 8) {
              display = display.substring(0, 8) + "...";
            }

            Spanned spanned =
                ExamUrls.fromHtml(
                    AppSettings.getInstance().isNightMode()
                        ? getResources().getString(R.string.question_before_title_night, display)
                        : getResources().getString(R.string.question_before_title, display));
            beforeTitleView.setText(spanned);
            showBeforeTitle(chapterId, levelId);

            beforeChapterId = chapterId;
            beforeLevelId = levelId;
          }
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    beforeEnterView.setOnClickListener(this);
    // Closing only hides the view; the stored preference is kept, so onResume can show the banner
    // again.
    rootView
        .findViewById(R.id.iv_close)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                beforeContainer.setVisibility(View.GONE);
              }
            });

    showNewUserGift();
  }

  /**
   * Observes ads with the activity as lifecycle owner. Each non-null ad is reported and cached in
   * the field, so fragments built later by setupFragments receive it, and existing type fragments
   * are updated in place.
   */
  private void observeAd() {
    viewModel
        .getDetailDescAds(map)
        .observe(
            activity,
            (ad) -> {
              if (ad != null) {
                this.ad = ad;
                activity.reportAdExposure(ad);

                if (fragments != null && fragments.size() > 0) {
                  for (Fragment fragment : fragments) {
                    if (fragment instanceof YQQuestionPracticeTypeFragment) {
                      ((YQQuestionPracticeTypeFragment) fragment).updateAd(ad);
                    }
                  }
                }
              }
            });
  }

  /**
   * Shows the gift view only to non-VIP users within a day of account creation who are in the A/B
   * variant checked below, and starts its countdown.
   */
  private void showNewUserGift() {
    if (isVipUser) {
      return;
    }

    // 大于24小时，不再显示
    long createTime = UserSession.getInstance().getCreateTime();
    long duration = TimeUtils.getInstance().getCurrentServerTime() - createTime;
    // The threshold 24 * 60 * 60 = 86400 is one day counted in seconds.
    if (duration >= 24 * 60 * 60) {
      return;
    }

    if (!AbTestManager.isScene35Variant2()) {
      return;
    }

    YQNewUserPracticeGiftView practiceView =
        (YQNewUserPracticeGiftView) rootView.findViewById(R.id.view_new_user_practice);
    practiceView.setVisibility(View.VISIBLE);
    practiceView.startCountDown();
  }

  /**
   * The selected tab gets the primary theme color, the left drawable, bold text and its select
   * icon. The other tab gets the secondary color, no drawable, normal text and a hidden icon.
   */
  private void updateTabSelection(boolean selectObjective) {
    context.getTheme()
        .resolveAttribute(R.attr.ic_practice_mode_tab_drawable_left_location, drawableTypedValue, true);
    if (selectObjective) {
      context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorTypedValue, true);
      objectiveTabText.setTextColor(ContextCompat.getColor(context, colorTypedValue.resourceId));
      objectiveTabText.setCompoundDrawablesWithIntrinsicBounds(drawableTypedValue.resourceId, 0, 0, 0);
      objectiveTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

      context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, colorTypedValue, true);
      subjectiveTabText.setTextColor(ContextCompat.getColor(context, colorTypedValue.resourceId));
      subjectiveTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      subjectiveTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

      objectiveSelectIcon.setVisibility(View.VISIBLE);
      subjectiveSelectIcon.setVisibility(View.GONE);
    } else {
      context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, colorTypedValue, true);
      subjectiveTabText.setTextColor(ContextCompat.getColor(context, colorTypedValue.resourceId));
      subjectiveTabText.setCompoundDrawablesWithIntrinsicBounds(drawableTypedValue.resourceId, 0, 0, 0);
      subjectiveTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

      context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, colorTypedValue, true);
      objectiveTabText.setTextColor(ContextCompat.getColor(context, colorTypedValue.resourceId));
      objectiveTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      objectiveTabText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

      subjectiveSelectIcon.setVisibility(View.VISIBLE);
      objectiveSelectIcon.setVisibility(View.GONE);
    }

    // Saving on every call means tab changes made by click or by swipe are restored the next time
    // initViews and setupFragments run.
    LocalStore.getInstance().putInt(practiceKey, selectObjective ? MODE_OBJECTIVE : MODE_SUBJECTIVE);
  }

  /**
   * Handles a practice chosen from the material entry. The bean carries real ids, so useRealIds is
   * forced to true, overriding whatever the preferences set.
   */
  private void onMaterialPracticeSelected(YQQuestionPracticeBean bean) {
    if (map == null) {
      return;
    }

    // 标记当前是教材自测入口
    fromMaterial = true;

    useRealIds = true;
    int chapterId = bean.getRealChapterId();
    int levelId = bean.getRealLevelId();
    practiceType = bean.getType();
    startPractice(chapterId, levelId);
  }

  /**
   * The objective fragment is always added; the subjective one is added only when requested. The
   * adapter is created only once, and later model changes reach the fragments through
   * refreshTypeFragments instead.
   */
  private void setupFragments(boolean showSubjectiveTab) {
    fragments = new ArrayList<>();
    YQQuestionPracticeTypeFragment objectiveFragment =
        YQQuestionPracticeTypeFragment.newInstance(0, missionId, MODE_OBJECTIVE);
    objectiveFragment.setPracticeModel(practiceModel);
    objectiveFragment.updateAd(ad);

    YQQuestionPracticeTypeFragment subjectiveFragment =
        YQQuestionPracticeTypeFragment.newInstance(1, missionId, MODE_SUBJECTIVE);
    subjectiveFragment.setPracticeModel(practiceModel);
    subjectiveFragment.updateAd(ad);

    fragments.add(objectiveFragment);
    if (showSubjectiveTab) {
      fragments.add(subjectiveFragment);
    }
    if (pageAdapter == null) {
      pageAdapter = new YQQuestionPracticePageAdapter(fragments, getChildFragmentManager());
      // A limit of 2 keeps both tab pages alive while swiping between them.
      viewPager.setOffscreenPageLimit(2);
      viewPager.setAdapter(pageAdapter);
      // The saved mode doubles as the page index. When only the objective page exists, ViewPager
      // clamps a saved 1 to its last page, page 0.
      viewPager.setCurrentItem(LocalStore.getInstance().getInt2(practiceKey, TAB_OBJECTIVE));
      viewPager.addOnPageChangeListener(this);
    }
  }

  /**
   * Shared entry point for the banner and the material paths. Fast repeated taps are rejected; the
   * loading view shown here is hidden by loadPage or its error callback.
   */
  private void startPractice(int chapterId, int levelId) {
    if (ClickGuard.isFastClick()) {
      activity.showToastRes(R.string.fast_text);
      return;
    }

    activity.showLoadingView();

    // Clears results from any previous level so records and questions from two levels never mix.
    loadedQuestions.clear();
    exerciseData.clear();

    // The reset value is overwritten by loadLevelQuestions from the stored answer index.
    pageCount = 0;
    loadLevelQuestions(chapterId, levelId);
  }

  /**
   * Resolves chapter and level with the id kind chosen by useRealIds. questionCallback and
   * launchChallenge later read these fields, so they must be set before the request is made.
   */
  private void loadLevelQuestions(int chapterId, int levelId) {
    if (useRealIds) {
      chapter = map.getChapterByRealId(chapterId);
      level = map.getChapterByRealId(chapterId).getLevelByRealLevelId(levelId);
    } else {
      chapter = map.getChapterById(chapterId);
      level = map.getChapterById(chapterId).getLevelById(levelId);
    }

    ExerciseAnswerStore answerStore = new ExerciseAnswerStore();
    // The starting page is the stored answer index divided by 100 with integer division, so index
    // 250 gives page 2; questionCallback later clamps it to the real page count.
    pageCount =
        (answerStore.getCurrentIndex(
                level.getRealLevelId(), practiceType, UserSession.getInstance().getId()))
            / PAGE_SIZE;

    Injection.provideMapPracticeRepository()
        .userPracticeLevelQuestion(missionId, level.getRealLevelId(), practiceType, questionCallback);
  }

  /**
   * Fetches one page of questions by id. When online, it sorts them into session order, appends
   * them, caches the level's question relations and opens the challenge.
   */
  private void loadPage(int page) {
    JSONArray questionIdsPage =
        MissionSession.getInstance().getQuestionIdsPage(page, PAGE_SIZE);

    Injection.provideMapLevelRepository()
        .getQuestionByIds(
            questionIdsPage,
            new YQMapLevelDataSource.GetQuestionByIdsCallback() {
              @Override
              public void onDataNotAvailable(ApiError apiError) {
                activity.hideLoadingView();
                activity.handleApiError(context, apiError);
              }

              @Override
              public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions) {
                // 有网
                if (NetworkHelper.isNetworkAvailable()) {
                  List<YQQuestion> sortedQuestions = sortQuestionsByOrder(questions);
                  loadedQuestions.addAll(sortedQuestions);

                  // 批量保存当前关卡的所有题到缓存
                  PracticeDao.getInstance().saveQuestionRelations(
                      missionId,
                      level.getRealLevelId(),
                      loadedQuestions);

                  // 有题时才进入挑战页
                  if (!loadedQuestions.isEmpty()) {
                    launchChallenge();
                  }

                  // The loading view is hidden whether or not the challenge was launched.
                  activity.hideLoadingView();
                  // 无网
                } else {
                  activity.hideLoadingView();
                  activity.showNoNetworkView();
                }
              }
            });
  }

  /**
   * 根据答题数据计算应从第几题开始
   *
   * @return 第一道未作答试题的下标
   */
  private int computeCurrentIndex() {
    // With no answer records, the challenge starts at the first question.
    if (exerciseData.isEmpty()) return 0;
    // When there are as many records as loaded questions, the last question is chosen; 3 records
    // for 3 questions return index 2.
    if (exerciseData.size() == loadedQuestions.size())
      return exerciseData.size() - 1;
    // 返回第一道未作答的试题
    for (int i = 0; i < loadedQuestions.size(); i++) {
      // A question counts as done only when a record with its id has a non-empty answer. Loaded
      // ids [5, 7, 9] with records for 5 (answered) and 7 (empty answer) return index 1.
      YQQuestion question = loadedQuestions.get(i);
      boolean isDone = false;
      Iterator iterator = exerciseData.iterator();
      while (iterator.hasNext()) {
        YQQuestionExerciseModel.DataBean data =
            (YQQuestionExerciseModel.DataBean) iterator.next();
        if (data.getId() == question.getId() && !TextUtils.isEmpty(data.getAnswer())) {
          isDone = true;
          break;
        }
      }
      if (!isDone) return i;
    }
    // Reached when every loaded question is answered but the counts differ; it falls back to index
    // 0.
    return 0;
  }

  /**
   * Makes the banner visible and fills its title when the chapter exists under the current id
   * kind. Lookup failures, such as a level that is not found, are caught and printed.
   */
  private void showBeforeTitle(int chapterId, int levelId) {
    try {
      String display = "";
      if (useRealIds) {
        if (map != null
            && map.getChapterByRealId(chapterId) != null) {
          beforeContainer.setVisibility(View.VISIBLE);
          display =
              map.getChapterByRealId(chapterId).getName()
                  + "-"
                  + map.getChapterByRealId(chapterId)
                      .getLevelByRealLevelId(levelId)
                      .getName();
          if (display.length() >= 8) {
            display = display.substring(0, 8) + "...";
          }

          Spanned spanned =
              ExamUrls.fromHtml(
                  AppSettings.getInstance().isNightMode()
                      ? getResources().getString(R.string.question_before_title_night, display)
                      : getResources().getString(R.string.question_before_title, display));
          beforeTitleView.setText(spanned);
        }
      } else {
        if (map != null
            && map.getChapterById(chapterId) != null) {
          beforeContainer.setVisibility(View.VISIBLE);
          display =
              map.getChapterById(chapterId).getName()
                  + "-"
                  + map.getChapterById(chapterId).getLevelById(levelId).getName();
          if (display.length() >= 8) {
            display = display.substring(0, 8) + "...";
          }

          Spanned spanned =
              ExamUrls.fromHtml(
                  AppSettings.getInstance().isNightMode()
                      ? getResources().getString(R.string.question_before_title_night, display)
                      : getResources().getString(R.string.question_before_title, display));
          beforeTitleView.setText(spanned);
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Returns the fetched questions in the order of the session id list; ids [9, 4, 7] with fetched
   * [4, 7, 9] give [9, 4, 7]. Listed ids that were not fetched (other pages) find no match and are
   * skipped, and fetched questions whose id is not listed are left out.
   */
  private List<YQQuestion> sortQuestionsByOrder(List<YQQuestion> questions) {
    List<Integer> questionIdList =
        MissionSession.getInstance().getQuestionIdList();
    ArrayList<YQQuestion> temp = new ArrayList<>();
    for (Integer id : questionIdList) {
      Iterator<YQQuestion> iterator = questions.iterator();
      while (iterator.hasNext()) {
        YQQuestion question = iterator.next();

        if (id == question.getId()) {
          // 保存排好序的试题，并删除试题，优化性能
          temp.add(question);
          // Removing matched items shortens later scans; it also empties the caller's list of
          // every question that was matched.
          iterator.remove();
          break;
        }
      }
    }
    return temp;
  }

  /** 移除与试题正确答案不一致的作答记录 */
  private void removeStaleAnswers(List<YQQuestion> questionList) {
    // Records are compared against every question that has the same id.
    try {
      List<YQQuestionExerciseModel.DataBean> list = exerciseData;
      if (list != null && !list.isEmpty()) {
        Iterator<YQQuestionExerciseModel.DataBean> iterator = exerciseData.iterator();
        while (iterator.hasNext()) {
          YQQuestionExerciseModel.DataBean bean = iterator.next();
          for (YQQuestion question : questionList) {
            if (question.getId() == bean.getId()) {
              // A record marked correct == 0 is removed when its answer equals the question's
              // correct answer.
              if (bean.getCorrect() == 0) {
                if (question.getAnswer().getAnswer().equals(bean.getAnswer())) {
                  iterator.remove();
                }
                continue;
              }
              // Other records are removed when their answer differs from the correct one, except
              // for questions with render mode 3, which keep them.
              if (question.getRenderMode() != 3
                  && !question.getAnswer().getAnswer().equals(bean.getAnswer())) {
                iterator.remove();
              }
            }
          }
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Stores the questions and serialized answers in the session, then packs the level and chapter
   * identity, type and progress into an ARouter postcard. It opens the challenge with request code
   * 8, after which onActivityResult refreshes the tabs.
   */
  private void launchChallenge() {
    MissionSession.getInstance().setQuestions(loadedQuestions);

    // These positions come from ItemPosition, which continueLastPractice sets to the level index,
    // the chapter index and 0.
    int chapterPos = ItemPosition.getInstance().getOldGroupChildPosition();
    int childPos = ItemPosition.getInstance().getChildPosition();
    int childChildPos = ItemPosition.getInstance().getOldChildPosition();

    Postcard postcard = ARouter.getInstance().build("/exercise/challenge");
    MissionSession.getInstance().setExerciseData(YQGsonUtils.toJson(exerciseData));

    postcard.withInt("MISSION_ID", missionId);
    postcard.withInt("REAL_LEVEL_ID", level.getRealLevelId());
    postcard.withInt("LEVEL_ID", level.getId());
    postcard.withString("LEVEL_NAME", level.getName());
    postcard.withInt("CHAPTER_ID", chapter.getId());
    postcard.withString("CHAPTER_NAME", chapter.getName());
    postcard.withString("TYPE", practiceType);
    postcard.withBoolean("INTENT_IS_LOCK", false);
    postcard.withInt("CURRENT_INDEX", computeCurrentIndex());
    postcard.withInt("FROM_TYPE", 22);
    postcard.withInt("EXERCISE_MODEL", 1);
    postcard.withInt("QUESTION_COUNT", questionCount);
    postcard.withInt("REAL_CHAPTER_ID", chapter.getRealChapterId());
    postcard.withInt("INTENT_SOURCE", 1);

    // True only when the chapter is the last exercise chapter, the level is the last of its
    // exercise levels, and the type position is the last of that level's type stats. Example: 3
    // chapters with childPos 2, 4 levels with chapterPos 3, and 1 type stat with childChildPos 0.
    boolean isLast =
        childPos + 1 == map.getExerciseChapters(false).size()
            && chapterPos + 1 ==
                map.getChapterData().get(childPos).getExerciseLevels().size()
            && childChildPos + 1
                == map
                    .getChapterData()
                    .get(childPos)
                    .getExerciseLevels()
                    .get(chapterPos)
                    .getStats()
                    .getTypeStats()
                    .size();

    postcard.withBoolean("INTENT_IS_LAST", isLast);
    postcard.withBoolean("INTENT_LEARN_CARD_LEVEL", true);
    postcard.withLong("INTENT_EXERCISE_UPDATE_TIME", exerciseUpdateTime);
    postcard.withInt("CURRENT_INDEX", currentIndex);
    postcard.withInt("INTENT_QUESTION_GROUP_ID", level.getQuestionGroupId());
    JSONObject stats = null;
    try {
      YQLevel levelSubmitBean = level;
      // Serializes the stats for the current practice type. If that throws JSONException, STATS is
      // omitted and exercisesExceptCard keeps its previous value.
      stats = new JSONObject(YQGsonUtils.toJson(levelSubmitBean.getExerciseType(practiceType)));
      exercisesExceptCard = levelSubmitBean.getExercisesExceptCard(false);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (stats != null) {
      postcard.withString("STATS", stats.toString());
    }
    if (exercisesExceptCard == 1 || exercisesExceptCard == 0) {
      postcard.withParcelableArrayList("INTENT_GROUP_CLASSIFY", (ArrayList) groupClassify);
    }
    postcard.navigation(activity, 8);
  }

  /**
   * Forwards a level selection to every type fragment; before setupFragments has run, it does
   * nothing.
   */
  public void propagateLevelSelection(int chapterId, int levelId) {
    if (fragments != null && fragments.size() > 0) {
      for (Fragment fragment : fragments) {
        if (fragment instanceof YQQuestionPracticeTypeFragment) {
          ((YQQuestionPracticeTypeFragment) fragment).selectLevel(chapterId, levelId);
        }
      }
    }
  }

  /** 打点上传当前切换项 */
  public void reportTabIndex(int index) {
    Map<String, String> params = collectParams();
    params.put("tab_index", String.valueOf(index));
    ActiveLogHelper.logOperation(202, params);
  }

  /**
   * Arguments stay empty; the mission id is read from the host activity's intent in onCreateView
   * instead.
   */
  public static YQQuestionPracticeFragment newInstance() {
    Bundle args = new Bundle();
    YQQuestionPracticeFragment fragment = new YQQuestionPracticeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * With a subjective count of 0 or less, the subjective tab and divider are hidden and the
   * objective tab is disabled. A null model hides the header and yields an objective-only pager.
   * The first call builds the fragments; later calls refresh them.
   */
  private void applyPracticeModel(YQMapPracticeModel data) {
      practiceModel = data;
      boolean showSubjectiveTab = false;
      if (practiceModel != null) {
        if (practiceModel.getSubjectiveTotalCount() <= 0) {
          subjectiveTab.setVisibility(View.GONE);
          objectiveTab.setVisibility(View.VISIBLE);
          objectiveTab.setEnabled(false);
          rootView.findViewById(R.id.divide_line).setVisibility(View.GONE);
        }
        if (practiceModel.getSubjectiveTotalCount() > 0) {
          showSubjectiveTab = true;
        }
      } else {
          rootView
                  .findViewById(R.id.include_header_view)
                  .setVisibility(View.GONE);
      }

      if (pageAdapter == null) {
          setupFragments(showSubjectiveTab);
      } else {
          refreshTypeFragments();
      }
  }

  /**
   * Pushes the current practiceModel into every type fragment and logs each index.
   */
  private void refreshTypeFragments() {
    if (fragments != null) {
      for (int i = 0; i < fragments.size(); i++) {
        Logger.logInfo("练习===更新数据：" + i);
        if (fragments.get(i) instanceof YQQuestionPracticeTypeFragment) {
            ((YQQuestionPracticeTypeFragment) fragments.get(i)).refreshWithModel(practiceModel);
        }
      }
    }
  }

  /**
   * Marks six cached counters for this mission as -1, reloads the session map and fetches the
   * practice data again. Because the adapter already exists, that fetch refreshes the fragments.
   */
  public void resetPractice() {
    // 清除缓存
    AppStateUtils.getInstance()
        .setSubjectiveQuestionCount(missionId, -1);
    AppStateUtils.getInstance()
        .setSubjectiveQuestionCorrectCount(missionId, -1);
    AppStateUtils.getInstance()
        .setSubjectiveQuestionAnswerCount(missionId, -1);
    AppStateUtils.getInstance()
        .setObjectivePracticeTotalCorrect(missionId, -1);
    AppStateUtils.getInstance()
        .setObjectiveQuestionCount(missionId, -1);
    AppStateUtils.getInstance()
        .setObjectivePracticeTotalDone(missionId, -1);

    loadMap();
    loadMapPractice(0);
  }

  /** 监听事件 */
  @Override
  public void notifyEvent(String text, Object obj) {
    // Only a MATERIAL_PRACTICE event carrying a YQQuestionPracticeBean starts a practice. The
    // listener is registered in onCreateView and unregistered in onDestroy.
    if (!TextUtils.isEmpty(text) && text.equals("MATERIAL_PRACTICE")
        && obj instanceof YQQuestionPracticeBean) {
      onMaterialPracticeSelected((YQQuestionPracticeBean) obj);
    }
  }

  /** 加载地图练习数据 */
  public void loadMapPractice(final int type) {
    // Without a map, nothing is requested and no loading indicator appears.
    if (map == null) return;

    showLoading(false);

    Injection.provideMapPracticeRepository()
        .mapPractice(
            map,
            new YQMapPracticeDataSource.GetMapPracticeCallback() {
              @Override
              public void onDataNotAvailable(ApiError apiError) {
                YQQuestionPracticeFragment.this.showError(apiError);
              }

              @Override
              public void onMapPracticeLoaded(YQMapPracticeModel practiceBean) {
                YQQuestionPracticeFragment.this.hideLoadingDialog();

                // 页面中被销毁
                if (activity == null || activity.isFinishing()) {
                  return;
                }

                applyPracticeModel(practiceBean);
              }
            });
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // The fast-click check runs before any id is matched, so it also throttles tab clicks.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }

    if (id == R.id.rl_guide) {
      onGuideClicked();
    } else if (id == R.id.map_progress) {
      return;
    } else if (id == R.id.tv_question_before_enter) {
      // Both ids must have been parsed from preferences; -1 marks that no previous practice was
      // found.
      if (beforeChapterId == -1 || beforeLevelId == -1) {
        return;
      }
      // Cleared because this start comes from the banner, not the material entry.
      fromMaterial = false;
      continueLastPractice(beforeChapterId, beforeLevelId);
    } else if (id == R.id.rl_subjective_exercise) {
      if (viewPager != null) {
        // If the page changes, onPageSelected also styles the tabs and reports the index; the
        // direct call below styles them even when the page stays the same.
        viewPager.setCurrentItem(TAB_SUBJECTIVE);
      }
      updateTabSelection(false);
    } else if (id == R.id.rl_objective_exercise) {
      if (viewPager != null) {
        viewPager.setCurrentItem(TAB_OBJECTIVE);
      }
      updateTabSelection(true);
    }
  }

  // 点击继续学习响应
  private void continueLastPractice(int chapterId, int levelId) {
    if (map == null) return;

    YQChapter chapter;
    if (useRealIds) {
      chapter = map.getChapterByRealId(chapterId);
    } else {
      chapter = map.getChapterById(chapterId);
    }
    // A chapter missing under the current id kind ends silently, without showing the loading view.
    if (chapter == null) return;

    YQLevel level;
    if (useRealIds) {
      level = chapter.getLevelByRealLevelId(levelId);
    } else {
      level = chapter.getLevelById(levelId);
    }
    if (level == null) return;

    // Stores the level index, the chapter index and type position 0 in ItemPosition;
    // launchChallenge reads them to compute INTENT_IS_LAST.
    int groupChildPos = chapter.getExerciseLevels().indexOf(level);
    ItemPosition.getInstance().setOldGroupChildPosition(groupChildPos);

    int childPos = map.getChapterData().indexOf(chapter);
    ItemPosition.getInstance().setChildPosition(childPos);

    int childChildPos = 0;
    ItemPosition.getInstance().setOldChildPosition(childChildPos);

    startPractice(chapterId, levelId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be YQQuestionMissionMapActivity; any other host makes this cast throw
    // ClassCastException.
    this.activity = (YQQuestionMissionMapActivity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Scoped to the activity under a fixed key, so the ViewModel outlives this fragment's view and
    // is shared with any component in the same activity that requests that key.
    viewModel = ViewModelProviders.of(activity).get(VIEW_MODEL_KEY, YQQuestionPracticeViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_question_practice, container, false);
    ListenerManagerEase.getInstance().registerListener(this);
    // Must be read before loadMap and initViews, because practiceKey and the banner preference
    // keys include it; a missing extra yields 0.
    missionId = activity.getIntent().getIntExtra("MISSION_ID", 0);
    putIntParam("map_id", missionId);
    // loadMap runs before initViews, because initViews returns early when no map was found.
    loadMap();
    initViews();
    loadMapPractice(0);
    observeAd();
    return rootView;
  }

  /** 从挑战页返回后刷新练习数据 */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Runs for any request and result code, and refreshes only when a practice model has already
    // been loaded.
    super.onActivityResult(requestCode, resultCode, data);

    if (practiceModel != null) {
      PracticeDao.getInstance().saveExerciseData(map.getId(), practiceModel.getExerciseData());
      PracticeDao.getInstance().deleteExerciseData(map.getId());
      PracticeDao.getInstance().saveQuestionCountData(map.getId(), practiceModel.getQuestionCountData());

      // The model is rebuilt from the map and reapplied; since the adapter exists, this refreshes
      // the existing type fragments.
      practiceModel.initMapPracticeData(map);
      applyPracticeModel(practiceModel);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Resets the session's current chapter and level to -1 when the fragment is destroyed.
    MissionSession.getInstance().setCurrentChapterId(-1);
    MissionSession.getInstance().setCurrentLevelId(-1);

    // 取消注册
    ListenerManagerEase.getInstance().unRegisterListener(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    // Page 0 is the objective tab; any other page counts as subjective for styling and reporting.
    updateTabSelection(position == 0);
    reportTabIndex(position == TAB_OBJECTIVE ? TAB_OBJECTIVE : TAB_SUBJECTIVE);
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onResume() {
    super.onResume();

    // Repeats initViews' key migration and parsing on every resume, so the banner reflects a
    // practice recorded while this screen was away. Unlike initViews, the resume ids are stored
    // here even when the chapter is not on the map.
    LocalStore preferences = LocalStore.getInstance();
    String questionBefore =
        preferences.getString2(
            UserSession.getInstance().getId()
                + missionId
                + "KEY_PRACTICE_QUESTION_BEFORE",
            null);
    String newQuestionBefore =
        preferences.getString2(
            UserSession.getInstance().getId()
                + missionId
                + "KEY_NEW_PRACTICE_QUESTION_BEFORE",
            null);

    if (!TextUtils.isEmpty(newQuestionBefore)) {
      useRealIds = true;
      questionBefore = newQuestionBefore;
    } else {
      useRealIds = false;
      preferences.putString(
          UserSession.getInstance().getId()
              + missionId
              + "KEY_NEW_PRACTICE_QUESTION_BEFORE",
          questionBefore);
      preferences.putString(
          UserSession.getInstance().getId()
              + missionId
              + "KEY_PRACTICE_QUESTION_BEFORE",
          null);
    }

    if (!TextUtils.isEmpty(questionBefore)) {
      String[] contents = questionBefore.split(",");
      int chapterId = Integer.parseInt(contents[0]);
      int levelId = Integer.parseInt(contents[1]);

      beforeChapterId = chapterId;
      beforeLevelId = levelId;

      practiceType = contents[2];

      // While the login tip is showing, the banner is hidden instead of shown.
      if (activity.showLoginTipIfNeeded()) {
        beforeContainer.setVisibility(View.GONE);
      } else {
        showBeforeTitle(chapterId, levelId);
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void initData() {
    super.initData();
    // The subscription is kept in a field so releaseResources can remove it.
    RxSubscriptions.addSubscription(
        subscription =
            RxBus.getInstance()
                .toObservable(String.class)
                .subscribe(
                    new Consumer<String>() {
                      @Override
                      public void accept(String strTag) throws Exception {
                        switch (strTag) {
                          case "MAP_FINISH_ONE_EXERCISE":
                            // A finished exercise triggers a map refresh, but only when the
                            // activity and its refresh helper both exist.
                            if (activity != null && activity.mapRefreshHelper != null) {
                              activity.mapRefreshHelper.refresh();
                            }
                            break;
                          default:
                            break;
                        }
                      }
                    }));
  }

  @Override
  public void releaseResources() {
    super.releaseResources();
    RxSubscriptions.removeSubscription(subscription);
  }

  /** 点击引导栏响应 */
  public void onGuideClicked() {}

  /**
   * A single no-argument callback.
   */
  public interface ActionCallback {
    void run();
  }
}
