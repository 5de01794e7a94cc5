/*
 * Binds a single practice level as the only group of an ExpandableListView, with that level's
 * exercise types (type stats) as its children, showing answered-of-total counts and a marker on
 * the previously practised level or type. A click on a one-type group, or on a non-card child,
 * picks a type and records the chapter, level and type indices in the shared ItemPosition
 * singleton. reloadExercises then fetches the level's question ids and answer records through
 * questionCallback and stores them in MissionSession. It loads one page of questions by id, orders
 * them by the session id list and opens the challenge page through the router. Learn-card children
 * open the study card screen instead, sometimes after a login step. advanceToNext walks those same
 * ItemPosition indices to the next type, level or chapter and repeats the load.
 */
package practice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats;
import com.zalravia.logicprocessor.model.mission.YQGroupClassifyBean;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.card.YQStudyCardListActivityPlanB;
import com.zalravia.map.practice.YQPracticeChapterExpandableAdapter;

import app.cache.ExerciseAnswerStore;
import app.cache.PracticeDao;
import app.core2.error.ApiError;
import app.logging.interceptor.Logger;
import app.permission2.util.ClickGuard;
import app.router.RouteNavigator;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.ItemPosition;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PracticeLevelAdapter extends BaseExpandableListAdapter {
  /**
   * Host screen, used for fast-click checks, loading indicators, toasts, error handling, fragment
   * transactions and navigation.
   */
  private YQBaseActivity activity;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Compared against beforeChapterId when newEntry is false; realChapterId is used for that
   * comparison when newEntry is true.
   */
  private int chapterId;
  private int realChapterId;
  /**
   * levelId, realLevelId and levelName come from the clicked level, or from the next level when
   * advanceToNext moves on. They are sent with the challenge page and used as loading keys.
   */
  private int levelId;
  private int realLevelId;
  /**
   * Picks which ids the "before level" marker compares: real chapter and level ids when true,
   * plain ids when false.
   */
  private boolean newEntry;
  private String chapterName;
  private String levelName;
  private int mapId;
  private int questionCount;
  /**
   * The one level this adapter shows; getGroup always returns it, whatever the position.
   */
  private YQLevel level;
  private YQChapter chapter;
  /**
   * When true, the bottom row of this level gets the rounded-bottom background so the card closes
   * off.
   */
  private boolean lastGroup;
  private YQMap map;
  /**
   * Scratch value reused for every theme attribute lookup, so each resolveAttribute call
   * overwrites the previous resource id; read it right after resolving.
   */
  private TypedValue typedValue;
  private YQPracticeChapterExpandableAdapter parentAdapter;
  /**
   * Sent inverted as INTENT_IS_LOCK.
   */
  private boolean unlocked;
  private boolean levelLocked;
  private List<YQChapter> chapters;
  /**
   * Name of the selected exercise type; it keys question loading, the answer store, the
   * question-count update and the STATS extra.
   */
  private String type;
  /**
   * Questions gathered for the current load; cleared by reloadExercises and filled by
   * loadQuestionPage.
   */
  private ArrayList<YQQuestion> questions;
  /**
   * Answer records for the current level and type, trimmed to ids present in the session's
   * question id list before they are saved and sent on.
   */
  private List<YQQuestionExerciseModel.DataBean> exerciseData;
  private long exerciseUpdateTime;
  private int currentIndex;
  private final TypedValue attrValue;
  /**
   * True after advanceToNext so the next challenge starts at question 0; clicks set it false so
   * the challenge resumes at the first unanswered question.
   */
  private boolean resetIndex = false;
  /**
   * Taken from the level on a child click; only values 0 and 1 cause the group classify list to be
   * attached to the challenge page.
   */
  private int classifyMode = 0;
  private List<YQGroupClassifyBean> groupClassify;

  /**
   * Chooses which variant of chapters, levels and type stats is read throughout, and is passed to
   * the study card screen as FROM_SUBJECT.
   */
  private boolean subjective;

  /**
   * Together with beforeLevelId and beforeType, identifies the previously practised spot, which
   * getGroupViewSub and getChildViewSub flag with beforeLevelText.
   */
  private int beforeChapterId;
  private int beforeLevelId;
  private String beforeType;

  /**
   * Stores the list context and shared chapter data. realChapterId is read from chapter at once,
   * so chapter must be non-null; the level and type fields are filled in later by the click
   * listeners.
   */
  public PracticeLevelAdapter(YQPracticeChapterExpandableAdapter parentAdapter,
      YQBaseActivity activity, List<YQChapter> chapters, int mapId, YQLevel level,
      boolean lastGroup, int chapterId, String chapterName, YQChapter chapter,
      YQMap map, int classifyMode, boolean unlocked, boolean subjectiveMap,
      int beforeChapterId, int beforeLevelId, String beforeType, boolean newEntry) {
    this.context = activity;
    this.activity = activity;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.level = level;
    this.lastGroup = lastGroup;
    this.mapId = mapId;
    this.map = map;
    this.chapterId = chapterId;
    this.chapterName = chapterName;
    this.chapter = chapter;
    this.parentAdapter = parentAdapter;
    this.unlocked = unlocked;
    this.chapters = chapters;
    typedValue = new TypedValue();
    questions = new ArrayList<>();
    exerciseData = new ArrayList<>();
    attrValue = new TypedValue();
    subjective = subjectiveMap;
    this.beforeChapterId = beforeChapterId;
    this.beforeLevelId = beforeLevelId;
    this.beforeType = beforeType;
    realChapterId = chapter.getRealChapterId();
    this.newEntry = newEntry;
  }

  /**
   * With more than one type it only remembers the level index and returns false, so the list
   * expands or collapses as usual. Otherwise it selects the level's first type, starts loading and
   * returns true, so the group never expands.
   */
  public ExpandableListView.OnGroupClickListener groupClickListener =
      new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
            long id) {
          // Returning false here lets the list run its default group click handling.
          if (activity.checkFastClick()) {
            return false;
          }

          // Missing stats for the level or for this variant stop the click with an error toast.
          if (((YQLevel) parent.getExpandableListAdapter()
              .getGroup(groupPosition)).getStats() == null
              || ((YQLevel) parent.getExpandableListAdapter()
              .getGroup(groupPosition)).getStats().getTypeStats(subjective)
              == null) {
            activity.showToastRes(R.string.exercise_data_error);
            return false;
          }

          // A multi-type level is expanded instead of opened, so only its index inside the chapter
          // is kept for a later child click.
          if (((YQLevel) parent.getExpandableListAdapter()
              .getGroup(groupPosition)).getStats().getTypeStats(subjective)
              .size() > 1) {
            YQLevel group =
                ((YQLevel) parent.getExpandableListAdapter()
                    .getGroup(groupPosition));
            int oldGroupChildPosition = chapter.getExerciseLevels(subjective)
                .indexOf(group);
            ItemPosition.getInstance()
                .setOldGroupChildPosition(oldGroupChildPosition);
          } else {
            // The level counts as locked only when the chapter is not in unlock pattern, the level
            // itself is not unlocked, and the chapter's current level is below groupPosition.
            if (!chapter.isUnlockPattern() && !level.isLevelUnlocked()
                && chapter.getCurLevel() < groupPosition) {
              levelLocked = true;
            } else {
              levelLocked = false;
            }
            resetIndex = false;
            // The single type is the first entry of the level's type stats for this variant.
            type =
                ((YQExerciseQuestionStats.Stats.TypeStats) ((YQLevel) parent.getExpandableListAdapter()
                    .getGroup(groupPosition)).getStats()
                    .getTypeStats(subjective)
                    .get(0)).getType();
            // indexOf gives -1 if the level is not in the chapter's exercise levels, and that -1
            // is stored as the level index.
            int oldGroupChildPosition = chapter.getExerciseLevels(subjective)
                .indexOf((YQLevel) parent.getExpandableListAdapter()
                    .getGroup(groupPosition));
            ItemPosition.getInstance()
                .setOldGroupChildPosition(oldGroupChildPosition);

            levelId = level.getId();
            realLevelId = level.getRealLevelId();
            levelName = level.getName();

            // Registers this adapter with the parent adapter before loading starts.
            parentAdapter.setRefreshListener(PracticeLevelAdapter.this);

            // Chapter index and type index 0 complete the three ItemPosition indices that
            // openChallengePage and advanceToNext read back.
            int indexOf = chapters.indexOf(chapter);
            ItemPosition.getInstance()
                .setChildPosition(indexOf);
            ItemPosition.getInstance().setOldChildPosition(0);
            reloadExercises();
            return true;
          }
          return false;
        }
      };

  /**
   * Handles taps on type rows. It always returns false, and any exception inside is printed rather
   * than thrown.
   */
  public ExpandableListView.OnChildClickListener childClickListener =
      new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
            final int childPosition, long id) {
          try {
            if (activity.checkFastClick()) {
              return false;
            }

            // The tapped type; childPosition indexes the same list that getChildrenCount and
            // getChild use.
            final YQExerciseQuestionStats.Stats.TypeStats typeStats =
                level.getExercises(subjective)
                    .get(childPosition);

            resetIndex = false;
            parentAdapter.setRefreshListener(PracticeLevelAdapter.this);
            levelId = level.getId();
            realLevelId = level.getRealLevelId();
            levelName = level.getName();
            int indexOf = chapter.getExerciseLevels(subjective)
                .indexOf(level);
            ItemPosition.getInstance()
                .setOldGroupChildPosition(indexOf);
            ItemPosition.getInstance()
                .setChildPosition(chapters.indexOf(chapter));
            classifyMode = level.getExercisesExceptCard(subjective);

            // A learn-card row does not load questions. If another type follows the card, the type
            // index and type name move to it, so the next challenge starts after the card. The
            // study card page then opens.
            if (typeStats.isLearnCard()) {
              if (level.getExercises(subjective)
                  .size() > (childPosition + 1)) {
                int nextPosition = childPosition + 1;
                ItemPosition.getInstance()
                    .setOldChildPosition(nextPosition);

                YQExerciseQuestionStats.Stats.TypeStats nextTypeStats =
                    level.getExercises(subjective)
                        .get(nextPosition);
                type = nextTypeStats.getType();
                ItemPosition.getInstance().setTypeName(type);
              }

              // The card page opens directly unless the user has no phone and the model check
              // returns 1; in that case a one-key login is tried first.
              if (!UserSession.getInstance().hasNoPhone()
                  || AppStateUtils.getInstance().getXiaomiModel() != 1) {
                openStudyCardPage(mapId, level.getRealLevelId(),
                    chapterId, level.getId(), chapter.getRealChapterId());
              } else {
                // The login flow needs the screen's tracking params, so without them the click
                // ends here.
                if (activity == null || activity.pageTracker == null) {
                  return false;
                }
                YQSYLoginUtils.getInstance().startOneKeyLogin(activity,
                    activity.pageTracker.getParams(),
                    "SY_ONE_KEY_TYPE_NO_BLOCK", 40,
                    40,
                    new YQSYLoginUtils.OneKeyListener() {
                      @Override
                      public void onLoginStatus(int code) {

                      }

                      @Override
                      public void onLoginResult(int type) {

                      }
                    },
                    new YQSYLoginUtils.DialogListener() {
                      @Override
                      public void onFailed() {
                        Logger.logInfo("游客===>2");
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        YQInterceptLoginDialog fragment = new YQInterceptLoginDialog();
                        fragment.setAlertSource(40);
                        fragment.setPageParams(activity.pageTracker.getParams());
                        fragment.setRequestCode(999);
                        fragment.setNextListener(() -> {
                          openStudyCardPage(mapId, level.getRealLevelId(),
                              chapterId, level.getId(), chapter.getRealChapterId());
                        });
                        // The dialog was just created here, so it is not yet added and the add
                        // branch runs; committing while allowing state loss lets this run even
                        // after the activity has saved its state.
                        if (!fragment.isAdded()) {
                          ft.add(fragment, "InterceptLoginDialog");
                          ft.commitAllowingStateLoss();
                        } else {
                          fragment.dismiss();
                        }
                      }
                    });
              }
            } else {
              // Ordinary type: same lock rule as the group click, then the tapped type becomes the
              // one to load.
              if (!chapter.isUnlockPattern()
                  && !level.isLevelUnlocked()
                  && chapter.getCurLevel() < groupPosition) {
                levelLocked = true;
              } else {
                levelLocked = false;
              }
              ItemPosition.getInstance().setOldChildPosition(childPosition);
              type = typeStats.getType();
              ItemPosition.getInstance().setTypeName(type);
              reloadExercises();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          return false;
        }
      };

  /**
   * 查找第一道未作答题目的索引
   *
   * @return 题目索引
   */
  private int getFirstUnansweredIndex() {
    if (exerciseData.isEmpty()) {
      return 0;
    }
    if (exerciseData.size() == questions.size()) {
      return exerciseData.size() - 1;
    }
    for (int i = 0; i < questions.size(); i++) {
      YQQuestion question = questions.get(i);
      boolean breakout = false;

      for (YQQuestionExerciseModel.DataBean exercise : exerciseData) {
        if (exercise.getId() == question.getId() && !TextUtils.isEmpty(exercise.getAnswer())) {
          breakout = true;
          break;
        }
      }

      if (!breakout) {
        return i;
      }
    }
    return 0;
  }

  private void reloadExercises() {
    // Second throttle, separate from the listeners' checkFastClick; a fast repeat shows a toast
    // and skips the load.
    if (ClickGuard.isFastClick()) {
      activity.showToastRes(R.string.fast_text);
      return;
    }
    // The loading indicator is hidden later by loadQuestionPage's callbacks or by the no-network
    // branch of questionCallback.
    activity.showLoading();
    // Clearing both lists keeps records from an earlier selection from mixing into this one;
    // pageCount is recomputed in loadLevelQuestions.
    questions.clear();
    exerciseData.clear();
    pageCount = 0;
    loadLevelQuestions();
  }

  /**
   * Zero-based page of session question ids to fetch; PAGE_SIZE ids make one page.
   */
  private int pageCount = 0;
  private static final int PAGE_SIZE = 100;

  /**
   * Takes one page of ids from MissionSession, which questionCallback must have filled through
   * setQuestionIds first. It fetches those questions and opens the challenge page once at least
   * one of them has arrived.
   */
  private void loadQuestionPage(int pageCount) {
    JSONArray idArray = MissionSession.getInstance()
        .getQuestionIdsPage(pageCount, PAGE_SIZE);
    Injection.provideMapLevelRepository()
        .getQuestionByIds(idArray, new YQMapLevelDataSource.GetQuestionByIdsCallback() {
          @Override
          public void onQuestionByIdsLoaded(ArrayList<YQQuestion> data) {
            // The network is checked again when the result arrives. If it is gone, the loading
            // indicator is hidden and nothing opens.
            if (NetworkHelper.isNetworkAvailable()) {
              // Puts the fetched questions into session id order and drops any that match no id.
              List<YQQuestion> questionList = orderQuestionsByCache(data);
              questions.addAll(questionList);
              // Saves the relations for the whole gathered list, not just this page.
              PracticeDao.getInstance()
                  .saveQuestionRelations(mapId, realLevelId, questions);
              // If the page brought no usable questions, the loading indicator is hidden and
              // nothing opens.
              if (!questions.isEmpty()) {
                openChallengePage();
              }
              activity.hideLoading();
            } else {
              activity.hideLoading();
              activity.showNoNetworkToast();
            }
          }

          @Override
          public void onDataNotAvailable(ApiError data) {
            activity.hideLoading();
            activity.handleApiError(context, data);
          }
        });
  }

  /**
   * Resolves the theme's accent attribute; getChildViewSub uses the result as the upper line image
   * of rows that are not last.
   */
  private TypedValue resolveAccentColor(Context context) {
    return ViewStyler.getInstance().resolveAttr(context, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
  }

  /**
   * Puts questions and answer records into MissionSession, then opens the challenge page with the
   * level, chapter and type fields and the three ItemPosition indices. Those indices must point at
   * the selected chapter, level and type, since INTENT_IS_LAST and STATS are read through them.
   */
  private void openChallengePage() {
    MissionSession.getInstance().setQuestionList(questions);

    int oldGroupChildPosition = ItemPosition.getInstance().getOldGroupChildPosition();
    int childPosition = ItemPosition.getInstance().getChildPosition();
    int oldChildPosition = ItemPosition.getInstance().getOldChildPosition();
    Postcard postcard = RouteNavigator.getInstance().createPostcard("/exercise/challenge");
    // Answer records are always stored in the session, so an empty list replaces any records the
    // session already holds.
    MissionSession.getInstance()
        .setExerciseData(YQGsonUtils.toJson(exerciseData));
    postcard.withInt("MISSION_ID", mapId);
    postcard.withInt("REAL_LEVEL_ID", realLevelId);
    postcard.withInt("LEVEL_ID", levelId);
    postcard.withString("LEVEL_NAME", levelName);

    postcard.withInt("CHAPTER_ID", chapterId);
    postcard.withString("CHAPTER_NAME", chapterName);
    postcard.withString("TYPE", type);
    // Intent 设置
    postcard.withInt("FROM_TYPE", 22);
    postcard.withBoolean("INTENT_IS_LOCK", !unlocked);
    // 0 after advanceToNext, otherwise the first unanswered question from getFirstUnansweredIndex.
    postcard.withInt("CURRENT_INDEX", resetIndex ? 0 : getFirstUnansweredIndex());
    postcard.withInt("EXERCISE_MODEL", 1);
    postcard.withInt("QUESTION_COUNT", questionCount);
    postcard.withInt("INTENT_SOURCE", 0);
    // True only when all three indices are the last in their list. For example, with 3 chapters at
    // chapter index 2, 4 levels at level index 3 and 2 types at type index 1, this is the final
    // type of the map.
    postcard.withBoolean("INTENT_IS_LAST", childPosition + 1 == map.getExerciseChapters(subjective).size()
        && (oldGroupChildPosition + 1) == chapters.get(childPosition).getExerciseLevels().size()
        && (oldChildPosition + 1) == chapters.get(childPosition).getExerciseLevels(subjective)
        .get(oldGroupChildPosition).getStats()
        .getTypeStats(subjective).size());
    postcard.withInt("REAL_CHAPTER_ID", realChapterId);
    postcard.withBoolean("INTENT_LEARN_CARD_LEVEL", true);

    postcard.withLong("INTENT_EXERCISE_UPDATE_TIME", exerciseUpdateTime);

    // The group classify list is attached only for classify modes 0 and 1.
    if (classifyMode == 1 || classifyMode == 0) {
      postcard.withParcelableArrayList("INTENT_GROUP_CLASSIFY", (ArrayList) groupClassify);
    }

    // Serialises the selected level's stats for the current type into the STATS extra; a
    // JSONException leaves the extra out.
    JSONObject statStringJSON = null;
    try {
      YQLevel selectedLevel = chapters.get(childPosition).getExerciseLevels()
          .get(oldGroupChildPosition);
      String json = YQGsonUtils.toJson(selectedLevel.getExerciseType(type));
      statStringJSON = new JSONObject(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (statStringJSON != null) {
      postcard.withString("STATS", statStringJSON.toString());
    }
    // Starts the challenge page with request code 8, so the result comes back to the host activity
    // under that code.
    postcard.navigation(activity, 8);
  }

  /**
   * Opens the study card list with an explicit intent, carrying the same ids as the challenge page
   * plus the variant flag.
   */
  private void openStudyCardPage(int missionId, int realLevelId, int chapterId, int levelId, int realChapterId) {
    Intent intent = new Intent(activity, YQStudyCardListActivityPlanB.class);
    intent.putExtra("MISSION_ID", missionId);
    intent.putExtra("REAL_LEVEL_ID", realLevelId);
    intent.putExtra("CHAPTER_ID", chapterId);
    intent.putExtra("LEVEL_ID", levelId);
    intent.putExtra("REAL_CHAPTER_ID", realChapterId);
    intent.putExtra("INTENT_LEARN_CARD_LEVEL", true);
    intent.putExtra("FROM_SUBJECT", subjective);
    activity.startActivity(intent);
  }

  /**
   * Moves to the next item in this order: next type in the same level, else the first type of the
   * next level, else the first level of the next chapter. For a level with 3 types at type index 1
   * it moves to type 2. At the last type of the last level of the last chapter it returns without
   * reloading. resetIndex makes the new challenge start at question 0. Any exception, such as an
   * index out of range, ends the advance without reloading.
   */
  public void advanceToNext() {
    try {
      int oldGroupChildPosition = ItemPosition.getInstance()
          .getOldGroupChildPosition();
      int childPosition = ItemPosition.getInstance().getChildPosition();
      int oldChildPosition = ItemPosition.getInstance().getOldChildPosition();
      YQChapter chapterBean = chapters.get(childPosition);
      final YQLevel item = chapters.get(childPosition).getExerciseLevels(subjective)
          .get(oldGroupChildPosition);
      int oldGroupSize = item.getStats().getTypeStats(subjective).size();
      if (oldChildPosition + 1 < oldGroupSize) {
        moveToNextType(item);
      } else {
        int exerciseLevelsSize = chapterBean.getExerciseLevels(subjective).size();
        if (oldGroupChildPosition + 1 < exerciseLevelsSize) {
          moveToNextLevel(chapterBean);
        } else {
          if (childPosition + 1 < map.getExerciseChapters(subjective).size()) {
            moveToNextChapter();
          } else {
            return;
          }
        }
      }
      resetIndex = true;
      reloadExercises();
    } catch (Exception e) {

    }
  }

  /**
   * Only the type changes here; the level and chapter fields stay as they are. The type name is
   * read from the level's exercises without the variant argument.
   */
  private void moveToNextType(YQLevel item) {
    int oldChildPosition;
    oldChildPosition = ItemPosition.getInstance().getOldChildPosition() + 1;
    ItemPosition.getInstance().setOldChildPosition(oldChildPosition);
    type = item.getExercises()
        .get(oldChildPosition).getType();
  }

  /**
   * Moves to the next level in the same chapter and resets the type index to 0. The level fields
   * are taken from that level, while the chapter fields stay as they are.
   */
  private void moveToNextLevel(YQChapter chapterBean) {
    int oldGroupChildPosition;
    oldGroupChildPosition = ItemPosition.getInstance().getOldGroupChildPosition() + 1;
    ItemPosition.getInstance().setOldGroupChildPosition(oldGroupChildPosition);

    YQLevel item = chapterBean.getExerciseLevels().get(oldGroupChildPosition);
    ItemPosition.getInstance().setOldChildPosition(0);
    type = item.getExercises().get(0).getType();

    levelId = item.getId();
    realLevelId = item.getRealLevelId();
    levelName = item.getName();
  }

  /**
   * Moves to the next chapter and resets both the level and the type index to 0. The chapter
   * fields come from the variant's chapter list. Level and type fields change only when the new
   * chapter has levels; otherwise they keep their previous values.
   */
  private void moveToNextChapter() {
    int childPosition = ItemPosition.getInstance().getChildPosition() + 1;
    ItemPosition.getInstance().setChildPosition(childPosition);
    ItemPosition.getInstance().setOldGroupChildPosition(0);
    ItemPosition.getInstance().setOldChildPosition(0);
    List<YQChapter> chapterList = map.getExerciseChapters(subjective);
    YQChapter chapterBean = chapterList.get(childPosition);
    chapterName = chapterBean.getName();
    chapterId = chapterBean.getId();
    realChapterId = chapterBean.getRealChapterId();

    if (!chapterList.isEmpty()) {
      if (!chapterBean.getExerciseLevels(subjective).isEmpty()) {
        YQLevel item = chapterBean.getExerciseLevels(subjective).get(0);
        type = item.getExercises().get(0).getType();

        levelId = item.getId();
        realLevelId = item.getRealLevelId();
        levelName = item.getName();
      }
    }
  }

  /**
   * Removes answer records from exerciseData by comparing them with the questions in list;
   * exceptions are printed and leave whatever filtering was already done.
   */
  private void filterAnswerRecords(List<YQQuestion> list) {
    try {
      if (exerciseData == null || exerciseData.isEmpty()) {
        return;
      }
      for (Iterator<YQQuestionExerciseModel.DataBean> exerciseIterator = exerciseData.iterator();
          exerciseIterator.hasNext(); ) {
        YQQuestionExerciseModel.DataBean exercise = exerciseIterator.next();
        for (YQQuestion question : list) {
          if (question.getId() == exercise.getId()) {
            // When a record's correct flag is 0, it is removed if its answer equals the question's
            // answer.
            if (exercise.getCorrect() == 0) {
              if (question.getAnswer()
                  .getAnswer()
                  .equals(exercise.getAnswer())) {
                exerciseIterator.remove();
              }
            } else {
              // When the correct flag is not 0, a record is kept if the question's render mode is
              // 3 or the answers match exactly.
              if (question.getRenderMode() == 3
                  || question.getAnswer()
                  .getAnswer()
                  .equals(exercise.getAnswer())) {
                continue;
              } else if (question.getRenderMode() == 5) {
                boolean contains = question.getAnswer()
                    .getAnswer()
                    .contains(exercise.getAnswer());
                String[][] strings = YQGsonUtils.fromJson(
                    question.getAnswer()
                        .getAnswer(),
                    String[][].class);
                String[] answers = YQGsonUtils.fromJson(exercise.getAnswer(), String[].class);

                for (int i = 0; i < strings.length; i++) {
                  String[] answerItem = strings[i];
                  List<String> asList = Arrays.asList(answerItem);
                  StringBuilder correctAnswerBuilder = new StringBuilder();
                  for (int j = 0; j < answerItem.length; j++) {
                    if (answerItem.length == 1 || j == 0) {
                      correctAnswerBuilder.append(answerItem[j]);
                    } else {
                      correctAnswerBuilder.append("," + answerItem[j]);
                    }
                  }
                  // For accepted [["a","b"],["c"]] the joined strings are "a,b" and "c". Record
                  // ["b","c"] is kept and ["d","c"] is removed at blank 0. Being a substring
                  // check, "a" alone also passes against "a,b".
                  if (!correctAnswerBuilder.toString().contains(answers[i])) {
                    exerciseIterator.remove();
                    break;
                  }
                }
              } else {
                // With any other render mode, a record that was not kept above is removed.
                exerciseIterator.remove();
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*
   * 获取 Child View 的 Count
   */
  @Override
  public int getChildrenCount(int groupPosition) {
    try {
      return level.getExercises(subjective).size();
    } catch (Exception e) {
      return 0;
    }
  }

  /*
   * 获取 Child 数据
   */
  @Override
  public Object getChild(int groupPosition, int childPosition) {
    try {
      return level.getExercises(subjective)
          .get(childPosition);
    } catch (Exception e) {
      return null;
    }
  }

  /*
   * 获取 Child ID
   */
  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  /*
   * 获取 Child View
   */
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    return getChildViewSub(groupPosition, childPosition, isLastChild, convertView, parent);
  }

  /*
   * 真正获取 Child View
   */
  private View getChildViewSub(int groupPosition, int childPosition, boolean isLastChild,
      View convertView, ViewGroup parent) {
    if (convertView == null) {
      ChildView holder = new ChildView();
      convertView = inflater.inflate(R.layout.item_practice_level_type, parent, false);
      holder.nameText = convertView.findViewById(com.zalravia.R.id.name);
      holder.beforeLevelText = convertView.findViewById(R.id.tv_before_level);
      holder.countText = convertView.findViewById(R.id.count);
      holder.imageView = convertView.findViewById(R.id.image_view);
      holder.underLine = convertView.findViewById(R.id.under_line);
      holder.upperLine = convertView.findViewById(R.id.upper_line);
      holder.contentLayout = convertView.findViewById(R.id.content_layout);
      holder.viewLine = convertView.findViewById(R.id.view_line);
      holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
      holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
      holder.practiceTypeLayout = convertView.findViewById(R.id.rl_practice_level_type);
      convertView.setTag(holder);
    }
    try {
      ChildView childView = (ChildView) convertView.getTag();
      // Padding is set again on every bind: 15dp on the left and 45dp on the right.
      int padding = AppStateUtils.getInstance().dpToPxFromApp(15.0F);
      int paddingRight = AppStateUtils.getInstance().dpToPxFromApp(45.0F);
      childView.practiceTypeLayout.setPadding(padding, 0, paddingRight, 0);
      YQExerciseQuestionStats.Stats.TypeStats childData =
          level.getExercises(subjective)
              .get(childPosition);
      // Answered count is correct plus wrong; for example 3 correct and 2 wrong out of 20 fills
      // rank_correct with 5 and 20. Learn cards show their card count instead.
      int count = childData.getCorrect() + childData.getWrong();
      if (childData.isLearnCard()) {
        childView.countText.setText(context.getString(R.string.total_card, childData.getLearnCardCount()));
      } else {
        childView.countText.setText(context.getString(R.string.rank_correct, count, childData.getCount()));
      }
      childView.nameText.setText(childData.getType());
      context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, typedValue, true);
      childView.imageView.setImageResource(typedValue.resourceId);
      // Only the last child of the last level closes the card with the rounded-bottom background
      // and no separators. Other rows use the plain background color and hide the underline only
      // on their own last child.
      if (isLastChild && lastGroup) {
        childView.underLine.setVisibility(View.GONE);
        context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_1dp_e3e5e9_121212, typedValue, true);
        childView.contentLayout.setBackgroundResource(typedValue.resourceId);
        childView.viewLine.setVisibility(View.GONE);
        childView.viewLineRight.setVisibility(View.GONE);
        childView.viewLineLeft.setVisibility(View.GONE);
      } else {
        context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
        childView.contentLayout.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId));
        childView.underLine.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        childView.viewLine.setVisibility(View.VISIBLE);
        childView.viewLineRight.setVisibility(View.VISIBLE);
        childView.viewLineLeft.setVisibility(View.VISIBLE);
        childView.upperLine.setImageResource(resolveAccentColor(context).resourceId);
      }
      // The marker is hidden first so a recycled row does not keep it. It is shown only for the
      // type named beforeType in the previous chapter and level, and only when the level has more
      // than one type; one-type levels show it on the group row instead.
      childView.beforeLevelText.setVisibility(View.GONE);
      if (newEntry) {
        if (childData.getType().equals(beforeType) && realChapterId == beforeChapterId && level.getRealLevelId() == beforeLevelId && level.getExercises().size() > 1) {
          childView.beforeLevelText.setVisibility(View.VISIBLE);
        }
      } else {
        if (childData.getType().equals(beforeType) && this.chapterId == beforeChapterId && level.getId() == beforeLevelId && level.getExercises().size() > 1) {
          childView.beforeLevelText.setVisibility(View.VISIBLE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  /**
   * Holder for a type row's views, kept in the row's tag.
   */
  public class ChildView {
    public View underLine;
    public ImageView imageView;
    public ImageView upperLine;
    public ImageView extraImage;
    public TextView nameText;
    public TextView beforeLevelText;
    public TextView countText;
    public View viewLine;
    public View viewLineLeft;
    public View viewLineRight;
    public View contentLayout;
    public RelativeLayout practiceTypeLayout;
  }

  /*
   * 获取 Group View 的 Count
   */
  @Override
  public int getGroupCount() {
    return 1;
  }

  /*
   * 获取 Group 数据
   */
  @Override
  public Object getGroup(int groupPosition) {
    return level;
  }

  /*
   * 获取 Group ID
   */
  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  /*
   * 获取 Group View
   */
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    return getGroupViewSub(groupPosition, isExpanded, convertView, parent);
  }

  /*
   * 真正获取 Group View
   */
  private View getGroupViewSub(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    if (convertView == null) {
      GroupView holder = new GroupView();
      convertView = inflater.inflate(R.layout.item_practice_level, parent, false);
      holder.nameText = convertView.findViewById(com.zalravia.R.id.name);
      holder.beforeLevelText = convertView.findViewById(R.id.tv_before_level);
      holder.countText = convertView.findViewById(R.id.count);
      holder.imageView = convertView.findViewById(R.id.image_view);
      holder.underLine = convertView.findViewById(R.id.under_line);
      holder.upperLine = convertView.findViewById(R.id.upper_line);
      holder.contentLayout = convertView.findViewById(R.id.content_layout);
      holder.viewLine = convertView.findViewById(R.id.view_line);
      holder.viewLineLeft = convertView.findViewById(R.id.view_line_left);
      holder.viewLineRight = convertView.findViewById(R.id.view_line_right);
      holder.practiceLevelLayout = convertView.findViewById(R.id.rl_practice_level);
      convertView.setTag(holder);
    }
    try {
      GroupView groupView = (GroupView) convertView.getTag();
      int padding = AppStateUtils.getInstance().dpToPxFromApp(15.0F);
      groupView.practiceLevelLayout.setPadding(padding, 0, AppStateUtils.getInstance().dpToPxFromApp(45.0F), 0);
      groupView.nameText.setText(level.getName());
      List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList =
          level.getExercises(subjective);
      // Sums correct plus wrong over every non-null type; a failure while summing leaves the
      // partial sum.
      int count = 0;
      try {
        for (YQExerciseQuestionStats.Stats.TypeStats typeItemStats : typeStatsList) {
          if (typeItemStats != null) {
            count += typeItemStats.getCorrect() + typeItemStats.getWrong();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      groupView.countText.setText(context.getString(R.string.rank_correct, count, level.getExercisesLevelTotalCount(subjective)));
      // Multi-type levels show expand and collapse styling with no arrow. Expanded, the upper line
      // is hidden only at position 0 and the background stays flat, since both branches pass
      // false. Collapsed, the lines are hidden and the rounded bottom is used only for the last
      // level.
      if (level.getStats().getTypeStats(subjective).size() > 1) { // 有 数字
        groupView.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (isExpanded) {
          if (groupPosition == 0) {
            groupView.upperLine.setVisibility(View.GONE);
          } else {
            groupView.upperLine.setVisibility(View.VISIBLE);
          }

          context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_selected, typedValue, true);
          groupView.imageView.setImageResource(typedValue.resourceId);
          groupView.underLine.setVisibility(View.VISIBLE);
          if (lastGroup) {
            applyGroupBackground(groupView, false);
          } else {
            applyGroupBackground(groupView, false);
          }

        } else { // 折叠上去，隐藏下面的；是否根据不同 theme 背景
          context.getTheme().resolveAttribute(R.attr.fra_error_set_level3_default, typedValue, true);
          groupView.imageView.setImageResource(typedValue.resourceId);
          groupView.upperLine.setVisibility(View.GONE);
          groupView.underLine.setVisibility(View.GONE);

          if (lastGroup) {
            applyGroupBackground(groupView, true);
          } else {
            applyGroupBackground(groupView, false);
          }
        }
      } else {
        // A one-type level shows a dot icon and a forward arrow on the count, matching
        // groupClickListener, which opens it instead of expanding it.
        groupView.upperLine.setVisibility(View.GONE);
        groupView.underLine.setVisibility(View.GONE);
        context.getTheme().resolveAttribute(R.attr.fra_error_set_level_dot, typedValue, true);
        groupView.imageView.setImageResource(typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.fra_forward_icon_13_22, typedValue, true);
        groupView.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, typedValue.resourceId, 0);
      }

      // Marker on the group row, shown only for one-type levels; multi-type levels show it on the
      // matching child row.
      groupView.beforeLevelText.setVisibility(View.GONE);
      if (newEntry) {
        if (realChapterId == beforeChapterId && level.getRealLevelId() == beforeLevelId && level.getExercises().size() <= 1) {
          groupView.beforeLevelText.setVisibility(View.VISIBLE);
        }
      } else {
        if (this.chapterId == beforeChapterId && level.getId() == beforeLevelId && level.getExercises().size() <= 1) {
          groupView.beforeLevelText.setVisibility(View.VISIBLE);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return convertView;
  }

  /* 绘制展开后的背景 */
  private void applyGroupBackground(GroupView groupView, boolean radiusBg) {
    if (radiusBg) {
      context.getTheme().resolveAttribute(R.attr.bg_shape_bottom_radius_6dp_stroke_1dp_e3e5e9_121212, typedValue, true);
      groupView.contentLayout.setBackgroundResource(typedValue.resourceId);
      groupView.viewLine.setVisibility(View.GONE);
      groupView.viewLineRight.setVisibility(View.GONE);
      groupView.viewLineLeft.setVisibility(View.GONE);
    } else {
      context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
      groupView.contentLayout.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId));
      groupView.viewLine.setVisibility(View.VISIBLE);
      groupView.viewLineRight.setVisibility(View.VISIBLE);
      groupView.viewLineLeft.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Holder for the level row's views, kept in the row's tag.
   */
  public class GroupView {
    public View underLine;
    public ImageView imageView;
    public ImageView upperLine;
    public TextView nameText;
    public TextView beforeLevelText;
    public TextView countText;
    public View contentLayout;
    public View viewLine;
    public View viewLineLeft;
    public View viewLineRight;
    public RelativeLayout practiceLevelLayout;
  }

  /*
   * 获取 Child 是否 Selectable
   */
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /*
   * 获取 Group ID 是否稳定
   */
  @Override
  public boolean hasStableIds() {
    return true;
  }

  /*
   * Group 展开 时触发
   */
  @Override
  public void onGroupExpanded(int groupPosition) {
    super.onGroupExpanded(groupPosition);

    level.setExpandedIt(true);
  }

  @Override
  public void onGroupCollapsed(int groupPosition) {
    super.onGroupCollapsed(groupPosition);

    level.setExpandedIt(false);
  }

  /**
   * Picks the starting page from the stored answer index; for example a stored index of 250 gives
   * page 2, ids 200 to 299. It then requests the level's question data, which continues in
   * questionCallback.
   */
  private void loadLevelQuestions() {
    int answerStartIndex =
        new ExerciseAnswerStore().getCurrentIndex(realLevelId, type, UserSession.getInstance().getId());
    pageCount = answerStartIndex / PAGE_SIZE;
    Injection.provideMapPracticeRepository()
        .userPracticeLevelQuestion(mapId, realLevelId, type, questionCallback);
  }

  /**
   * With network, it gathers answer records, update time, current index, group classify and the
   * question ids, drops records whose id is not in that id list, and saves both the question count
   * and the filtered answers. It then loads the chosen page. Without network it hides loading and
   * shows a toast, and the fields take the model's data without opening anything.
   */
  private YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback questionCallback =
      new YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback() {

        @Override
        public void onMapWriteLevelQuestionLoaded(
            YQMapWriteLevelQuestionModel yqMapWriteLevelQuestionModel) {
          try {
            if (NetworkHelper.isNetworkAvailable()) {
              if (!yqMapWriteLevelQuestionModel.getExerciseData().isEmpty()) {
                exerciseData.addAll(yqMapWriteLevelQuestionModel.getExerciseData());
              }

              exerciseUpdateTime = yqMapWriteLevelQuestionModel.getExerciseUpdateTime();
              if (yqMapWriteLevelQuestionModel.getExerciseStats() != null) {
                currentIndex = yqMapWriteLevelQuestionModel.getExerciseStats()
                    .getCurrentIndex();
              }
              groupClassify = yqMapWriteLevelQuestionModel.getGroupClassify();

              MissionSession.getInstance()
                  .setQuestionIds(
                      yqMapWriteLevelQuestionModel.getQuestionIds());

              Iterator<YQQuestionExerciseModel.DataBean> iterator = exerciseData.iterator();
              List<Integer> idList = MissionSession.getInstance().getQuestionIdList();
              while (iterator.hasNext()) {
                YQQuestionExerciseModel.DataBean next = iterator.next();
                if (!idList.contains(next.getId())) {
                  iterator.remove();
                }
              }
              PracticeDao.getInstance()
                  .updateQuestionCount(mapId, realLevelId, type, yqMapWriteLevelQuestionModel.getQuestionCount());

              questionCount = yqMapWriteLevelQuestionModel.getQuestionCount();

              JSONArray jsonArray = new JSONArray(YQGsonUtils.toJson(exerciseData));
              new ExerciseAnswerStore().saveAnswers(mapId, realLevelId, type, jsonArray);

              int questionIdsSize = yqMapWriteLevelQuestionModel.getQuestionIds().size();
              // Caps the stored page at the last page the id list can fill; with 150 ids newPage
              // is 1, so a stored page 2 becomes 1.
              int newPage = questionIdsSize / PAGE_SIZE;

              pageCount = Math.min(pageCount, newPage);
              MissionSession.getInstance().recordCurrentPage(pageCount);
              loadQuestionPage(pageCount);
            } else {
              activity.hideLoading();
              activity.showNoNetworkToast();
              exerciseData = yqMapWriteLevelQuestionModel.getExerciseData();
              questions = yqMapWriteLevelQuestionModel.getQuestions();

            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onDataNotAvailable(ApiError error) {
          // Errors go to the screen's shared API error handling.
          activity.handleApiError(context, error);
        }
      };

  /**
   * Returns rawQuestions reordered to the session id order; ids with no match are skipped. Each
   * match is removed from rawQuestions, so the caller's list is changed. For ids [7,4] and raw
   * [4,7,8] the result is [7,4] and raw is left as [8].
   */
  private List<YQQuestion> orderQuestionsByCache(List<YQQuestion> rawQuestions) {
    List<Integer> questionIdList = MissionSession.getInstance().getQuestionIdList();
    ArrayList<YQQuestion> result = new ArrayList<>();
    for (Integer id : questionIdList) {
      for (Iterator<YQQuestion> i = rawQuestions.iterator(); i.hasNext(); ) {
        YQQuestion next = i.next();
        if (id.intValue() == next.getId()) {
          result.add(next);
          i.remove();
          break;
        }
      }
    }
    return result;
  }
}
