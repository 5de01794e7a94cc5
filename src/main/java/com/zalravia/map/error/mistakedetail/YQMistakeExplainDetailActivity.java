/*
 * Shows a pager of answered questions with their explanations and lets the user page through them,
 * filter to mistakes, mark favorites, clear doubt marks and delete questions from the error set.
 * Most behavior branches on fromType, read from the launching intent: it decides which buttons
 * appear, where the mistake list comes from, which store holds doubt marks and how leaving the
 * screen ends. init reads the intent and binds the views, and it runs again after the font-size
 * and night-mode changes rebuild the layout. questions holds every question, and currentQuestions
 * points at either it or mistakeQuestions; the pager adapter, MissionSession and the result
 * intents are all fed from these lists. Deletions, favorite changes and answer sheet picks come
 * back through network callbacks and onActivityResult and update the same lists.
 */
package com.zalravia.map.error.mistakedetail;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.explain.YQAnswerSheetVarietyActivity;
import com.zalravia.map.missionmap.YQMissionSkinView;

import app.decoration.callback.ActionCallback;
import app.cache.ErrorBookDao;
import app.cache.QuestionDao;
import app.cache.QuestionDatabase;
import app.cache.QuestionFavoriteDao;
import app.core2.error.ApiError;
import app.event.EventPoster;
import app.image.glide.GlideImageLoader;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.QuestionSelector;
import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered for the /error/explain_detail route. The activity is its own seek bar, click and
 * ListenerManagerEase listener, so this one instance handles every tap, every seek bar change and
 * the 'ruleOpen' events.
 */
@Route(path = "/error/explain_detail")
public class YQMistakeExplainDetailActivity extends YQExerciseExplainDetailBaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, IListener {
    /**
     * Page to open, taken from CURRENT_INDEX. For fromType 18 init clamps it to the last page, and
     * setActivityTitle shows it 1-based.
     */
    private int currentIndex;
    private int levelId3;
    private int realLevelId;
    private boolean showingMistakesOnly = false;
    /**
     * Questions shown in mistakes-only mode. For fromType 2 or 18 this is the same list object as
     * questions, so a removal applies to both at once; for other types it comes from
     * MissionSession.
     */
    private ArrayList<YQQuestion> mistakeQuestions;
    private TextView seeMistakeButton;
    private RelativeLayout challengeTopicLayout;
    private Button challengeTopicButton;
    private SeekBar seekBar;
    /**
     * Created on the first back press; FavoriteCountTask fills it with the favorite count before
     * setting the result.
     */
    private Intent resultIntent;
    /**
     * The list the pager is bound to: questions, or mistakeQuestions while showingMistakesOnly is
     * true. Every handler finds the visible question through getQuestionAt(currentQuestions).
     */
    private ArrayList<YQQuestion> currentQuestions;
    private boolean fromPayMap;
    private boolean fromHomeworkSheet = false;
    /** Opened to go through the exercise one question at a time (CLICK_EXERCISE_ONE_BY_ONE). */
    private boolean clickExerciseFinishOne;
    private String levelName2;
    /**
     * Seek bar progress from the previous change, compared in onProgressChanged to decide whether
     * the adapter needs a refresh.
     */
    private int lastProgress;
    private YQMapFunctionRepository mapRepository;
    private View groupView;
    private TextView moveTextView;
    private LinearLayout.LayoutParams moveTextParams;
    private ImageButton doubtSignButton;
    /**
     * Pixel geometry of the page-number label over the seek bar: its left offset at progress 0 and
     * the distance per step. Both are set in setupSeekBar.
     */
    private float thumbStart, moveDistance;
    private LinearLayout drawerContentLayout;
    private DrawerLayout drawerLayout;
    /**
     * Hides the favorite guide after a delay; onDestroy cancels it.
     */
    private DelayedTrigger delayedTrigger;
    /**
     * init sets this to false. While it stays false, every page selection asks the scroll guide to
     * show its left hint.
     */
    private boolean message;
    private RelativeLayout tutorialLayout;
    private YQPagerScrollGuideView scrollGuideView;
    /**
     * True only when fromType is 10 and the last page is showing; with an idle pager it lets
     * onPageScrollStateChanged open the side drawer.
     */
    private boolean islastPage = false;
    /**
     * Set true on scroll state 2 and false on state 1. A drag on the last page that ends without
     * settling leaves it false and so can open the drawer, while reaching that page by a settle
     * does not.
     */
    private boolean isFiguredraging;
    private int knowledgeId;
    private int rootKnowledgeId;
    private int errorKnowledgeSetType;
    /**
     * These three id lists record removals, favorites and unfavorites made here. setupActionViews
     * creates them only for fromType 18 or 2; request 109 merges more ids into them, and
     * finishWithResult returns them.
     */
    private ArrayList<Integer> removedQuestionIds;
    private ArrayList<Integer> collectionList;
    private ArrayList<Integer> cancelCollectionList;
    private String chapterName;
    private String multipleName;

    /**
     * Guards the fromType 18 delete request; see deleteCurrentQuestion.
     */
    private boolean isMistakeDeleting = false;

    /**
     * Rebinds the adapter and keeps pageCount equal to the list size. Callers still notify the
     * adapter themselves.
     */
    private void setPagerData(ArrayList<YQQuestion> questions) {
        pagerAdapter.setQuestions(questions);
        pageCount = questions.size();
    }

    /**
     * Runs from the delayed trigger, so it leaves the view alone once the activity is finishing.
     */
    private void hideView(final ImageView favoriteGuide) {
        if (!isFinishing()) {
            favoriteGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the routed answer sheet with request code 9. For fromType 28 or 29 the list is first
     * stored in MissionSession. The sheet receives only ids and FROM_MISTAKE_ONLY, and
     * onActivityResult jumps to the index it returns with result code 3.
     */
    private void openAnswerSheet(ArrayList<YQQuestion> questionList) {
        if (fromType == 28 || fromType == 29) {
            MissionSession.getInstance().setQuestionsAndSync(questionList);
        }
        ARouter.getInstance().build("/explain/answer_sheet")
                .withInt("MISSION_ID", missionId)
                .withInt("LEVEL_ID", levelId3)
                .withInt("FROM_TYPE", fromType)
                .withBoolean("FROM_MISTAKE_ONLY", showingMistakesOnly)
                .navigation(this, 9);

    }

    /**
     * Opens the variety answer sheet, also with request code 9. Exam sheets (isExam) get the
     * questions as a parcelable extra; the others read them from MissionSession, so this replaces
     * the session list.
     */
    private void openAnswerSheetVariety(ArrayList<YQQuestion> questionList, boolean isExam) {
        Intent intent = new Intent(this, YQAnswerSheetVarietyActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMistakeExplainActivity");
        intent.putExtra("IS_ANSWER_FINISHED", true);
        intent.putExtra("INTENT_ISFROM_HOMERESULT", false);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeworkSheet);
        if (isExam) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("INTENT_EXAM_QUESTIONS", questionList);
            intent.putExtras(bundle);
        } else {
            MissionSession.getInstance().setQuestionList(questionList);
        }
        startActivityForResult(intent, 9);
    }

    private void setDetailTitle() {
        setTitleString("题目详情");
    }

    /**
     * Counts, off the main thread, how many entries of questions are favorites in missionId, then
     * returns the count as FAVORITE_NUMBER with RESULT_OK. It ends by calling the inherited back
     * handling directly, which skips this class's onBackPressed and so does not start another
     * count. Only onBackPressed starts it, for fromType 1, after showLoading.
     */
    @SuppressLint("StaticFieldLeak")
    public class FavoriteCountTask extends AsyncTask<Void, Void, Void> {
        public int favoriteCount;

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < questions.size(); i++) {
                // A new DAO is created for each question, and each check is a separate lookup by
                // mission and question id.
                QuestionFavoriteDao questionFavoriteDao = new QuestionFavoriteDao();
                if (questionFavoriteDao.isQuestionFavoriteInMap(missionId, getQuestionIdByIndex(i))) {
                    favoriteCount++;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // onPostExecute runs on the main thread; it hides the loader that onBackPressed showed
            // before execute.
            hideLoading();
            resultIntent.putExtra("FAVORITE_NUMBER", favoriteCount);
            setResult(RESULT_OK, resultIntent);
            // An exception from the inherited back handling is printed; the result set above stays
            // in place.
            try {
                YQMistakeExplainDetailActivity.super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: init has to bind the views and read fromType before the guide, the
        // font listener and the delayed title use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mistake_explain_detail);
        showTitleDivider();
        init();
        showScrollGuide();
        setupFontSizeListener();
        showDelayedDetailTitle();
    }

    /**
     * Only fromType 10, 11 and 29 show guides, and only until LocalStore records the
     * switch-question guide as shown. When the swipe animation ends, showFavoriteGuide records it
     * and, if the favorite guide has not been shown yet, shows that too.
     */
    private void showScrollGuide() {
        boolean showFavoriteGuide = false;
        switch (fromType) {
            case 10:
            case 11:
            case 29:
                showFavoriteGuide = true;
                break;
        }
        if (!showFavoriteGuide) {
            return;
        }
        // Both flags are read now and the lambda captures them, so the favorite check uses the
        // value from before the animation.
        boolean mistakeGuidHasShown = LocalStore.getInstance().getBoolean2(
                "PREFERENCE_USER_GUIDE_SWITCH_MISSION_QUESTION", false);
        boolean showFavoriteHasFinish = LocalStore.getInstance().getBoolean2(
                "PREFERENCE_USER_GUIDE_SHOW_FAVORITE", false);
        if (!mistakeGuidHasShown) {
            scrollGuideView = (YQPagerScrollGuideView) findViewById(R.id.scroll_guide);
            scrollGuideView.showRightGuide();
            scrollGuideView.setOnAnimatorEndListener(
                    () -> showFavoriteGuide(showFavoriteHasFinish)
            );
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the listener registration made in init and stops any pending guide hide.
        super.onDestroy();
        if (delayedTrigger != null) delayedTrigger.cancel();
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    /**
     * Records the swipe guide as shown, then shows the favorite animation once, unless the
     * activity is finishing or destroyed. The animation loops until the trigger fires after 3.0
     * and hideView hides it; tapping the favorite button also hides it.
     */
    private void showFavoriteGuide(boolean favoriteGuideHasFinish) {
        LocalStore.getInstance().putBoolean("PREFERENCE_USER_GUIDE_SWITCH_MISSION_QUESTION", true);
        if (!favoriteGuideHasFinish && !isFinishing() && !isDestroyed()) {
            LocalStore.getInstance().putBoolean("PREFERENCE_USER_GUIDE_SHOW_FAVORITE", true);
            ImageView favoriteGuide = (ImageView) findViewById(R.id.favorite_guide);
            GlideImageLoader.loadGifFromUrl(this, "https://cdn.app.example/apk_resource/ic_guide_you_can_find_it_in_your_favorites.gif", favoriteGuide, com.bumptech.glide.load.resource.gif.GifDrawable.LOOP_FOREVER);
            favoriteGuide.setVisibility(View.VISIBLE);
            // The trigger is reused across calls and kept in the field so that onDestroy can
            // cancel it.
            if (delayedTrigger == null) {
                delayedTrigger = new DelayedTrigger();
            }
            delayedTrigger.restartTrigger(3.0f);
            delayedTrigger.setListener(() -> hideView(favoriteGuide));
        }
    }

    /**
     * Reads the launch intent, binds views and listeners, positions the pager, and marks answers
     * whose stored result disagrees with a fresh check. It is rerun after setContentView when the
     * font size or night mode changes, so it has to tolerate a second call with the same intent.
     * It resets currentIndex from the intent, which is why those callers read the pager position
     * first.
     */
    public void init() {
        handleToolBarSkin(findViewById(com.zalravia.R.id.tool_bar));
        initToolbar();
        showHomeAsUp();
        ListenerManagerEase.getInstance().registerListener(this);
        mapRepository = Injection.provideMapFunctionRepository();
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        showingMistakesOnly = getIntent().getBooleanExtra("INTENT_SHOWING_ERROR", false);
        // With no questions there is nothing to page through, so the activity finishes before any
        // view is bound.
        if (questions == null || questions.size() == 0) {
            finish();
            return;
        }

        currentQuestions = questions;
        pageCount = currentQuestions.size();
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        levelId3 = getIntent().getIntExtra("LEVEL_ID", 0);
        realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        // fromType defaults to 7 when the extra is missing.
        fromType = getIntent().getIntExtra("FROM_TYPE", 7);
        rootKnowledgeId = getIntent().getIntExtra("INTENT_ROOT_KNOWLEDGE_ID", 0);
        knowledgeId = getIntent().getIntExtra("INTENT_KNOWLEDGE_ID", 0);
        fromPayMap = getIntent().getBooleanExtra("INTENT_FROM_PAY_MAP", false);
        errorKnowledgeSetType = getIntent().getIntExtra("INTENT_ERROR_KNOWLEDGE_SET_TYPE", -1);
        fromHomeworkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);

        chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        levelName2 = getIntent().getStringExtra("LEVEL_NAME");
        multipleName = getIntent().getStringExtra("INTENT_MUILTIPLE_NAME");
        clickExerciseFinishOne = getIntent().getBooleanExtra("CLICK_EXERCISE_ONE_BY_ONE", false);
        if (fromType == 2 || fromType == 18) {
            mistakeQuestions = questions;
        } else {
            mistakeQuestions = MissionSession.getInstance().getQuestionList();
        }
        // Keeps the start index inside the list: with pageCount 5 and CURRENT_INDEX 7 it becomes
        // 4.
        if (fromType == 18) {
            currentIndex = currentIndex >= pageCount ? pageCount - 1 : currentIndex;
        }
        if (fromType == 22 || fromType == 3) {
            AppStateUtils.getInstance().setCommentFlowExpose(false);
        }
        favoriteView = findViewById(R.id.btn_favorite);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        doubtSignButton = findViewById(R.id.doubt_sign);
        challengeTopicLayout = findViewById(R.id.rl_challenge_new_topic);
        challengeTopicButton = findViewById(R.id.btn_challenge_new_topic);
        drawerContentLayout = findViewById(R.id.ll_drawer_layout);
        tutorialLayout = findViewById(R.id.tutorial);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_again).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // The pager is built before setCurrentItem, and before the adapter is told the selected
        // page and the level ids.
        initViewPager(fromType, new JSONObject());
        viewPager.setCurrentItem(currentIndex);
        checkWrongAnswer(0);
        if (pagerAdapter != null) {
            pagerAdapter.notifyPageSelected(currentIndex);
            pagerAdapter.setLevelInfo(missionId, chapterId, levelId3, realLevelId);
        }
        message = false;
        RelativeLayout rlMain = findViewById(R.id.rl_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        // With no scrim and a closed lock, users cannot open the drawer by gesture; the lock only
        // blocks gestures, and onPageScrollStateChanged still opens the drawer in code.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                        // Slides the main content left along with the drawer: a 600 px drawer at
                        // offset 0.5 moves it by -300 px.
                        rlMain.setTranslationX(-drawerView.getMeasuredWidth() * slideOffset);
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {

                    }

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {

                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
        updateFavoriteState(getQuestionAt(currentQuestions));
        setupActionViews();
        // Result screens with these forward tags open straight into mistakes-only mode;
        // toggleMistakesOnly shows a toast instead when there are no mistakes.
        if (!showingMistakesOnly) {
            if ("YQExamResultPlanBActivity".equals(emptyText)
                    || "YQRandomResultPlanBActivity".equals(emptyText)) {
                toggleMistakesOnly();
            }
        }
        // Doubt flags for all questions load first, then the button for the visible question.
        refreshDoubtStates();
        refreshDoubtSign();
        findViewById(R.id.tv_next).setVisibility(View.VISIBLE);
        setupMoreMenu();
        //标记判定结果与当前答案不一致的题目
        try {
            // Sets answerUpdateStatus when the stored correct flag disagrees with a fresh
            // comparison: 1 means stored as correct but no longer matching, 2 means stored as not
            // correct but now matching. Questions without a user answer are skipped, and any
            // exception stops the marking for the questions that remain.
            for (YQQuestion question :
                    questions) {
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    continue;
                }
                // Render modes 1 and 2 compare the answer strings exactly. Example: stored correct
                // 1, key "B" and current answer "C" give status 1.
                if (question.getRenderMode() == 1
                        || question.getRenderMode() == 2) {
                    if ((question.getUser_answer().getCorrect() == 1
                            && !question.getAnswer().getAnswer().equals(question.getUserAnswer()))) {
                        question.setAnswerUpdateStatus(1);
                    } else if ((question.getUser_answer().getCorrect() != 1
                            && question.getAnswer().getAnswer().equals(question.getUserAnswer()))) {
                        question.setAnswerUpdateStatus(2);
                    }
                } else if (question.getRenderMode() == 5) {
                    // Mode 5 answers are JSON: the key is an array of rows of accepted strings,
                    // and the user answer is an array of strings read by row index.
                    String[][] jsonArray = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                    String[] userJsonArray = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
                    // Example: rows [["(A)","A"],["2"]] and user answer ["A","3"] give 1 & 1 & 0 =
                    // 0, so a stored correct flag of 1 becomes status 1.
                    int isCheck = 1;
                    for (int i = 0; i < jsonArray.length; i++) {
                        String[] finalArray = jsonArray[i];
                        List<String> finalList = Arrays.asList(finalArray);
                        // Each row of the expected answer lists the options accepted for one
                        // blank. The answer matches only when every blank matches. A user answer
                        // with fewer entries than rows throws, and the surrounding catch ends the
                        // marking loop.
                        isCheck &= matchesAnyOption(finalList, userJsonArray[i]);
                    }
                    if ((question.getUser_answer().getCorrect() == 1
                            && isCheck == 0)) {
                        question.setAnswerUpdateStatus(1);
                    } else if ((question.getUser_answer().getCorrect() != 1
                            && isCheck != 0)) {
                        question.setAnswerUpdateStatus(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShareScene() {
        if (getIntent().getBooleanExtra("INTENT_GET_KNOWLEDGE", false)) {
            return getString(R.string.knowledge_name, getQuestionAt(currentQuestions).getKnowledge());
        }
        if (fromType == 2) {
            return getString(R.string.knowledge_name, levelName2);
        } else if (fromType == 3) {
            return levelName2;
        } else if (fromType == 21) {
            return getString(R.string.knowledge_name, getQuestionAt(currentQuestions).getKnowledge());
        }
        int nameId = R.string.knowledge_name;
        if (fromType == 14) {
            nameId = R.string.homework_name;
        } else if (fromType == 13 || fromType == 12) {
            nameId = R.string.exam_name;
        }
        return getString(nameId, chapterName != null ? chapterName : map == null ? "" : map.getName());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_see_mistake) {
            toggleMistakesOnly();
        } else if (view.getId() == R.id.btn_answer_sheet) {
            // The answer sheet and choose-answer actions ignore rapid repeat taps through
            // checkFastClick.
            if (checkFastClick()) {
                return;
            }
            openSheetByType();
        } else if (view.getId() == R.id.remove_error) {
            // Error-set screens (18 and 2) ask for confirmation before deleting; other types
            // delete at once.
            if (fromType == 18 || fromType == 2) {
                showAlertWithCancel(this,
                        R.string.remove_error_title,
                        getString(R.string.remove_error_content),
                        R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 删除 question
                                deleteCurrentQuestion();
                            }
                        });
            } else {
                // 删除 question
                deleteCurrentQuestion();
            }
        } else if (view.getId() == R.id.btn_favorite) {
            // Visitors go to the intercept flow with request 1002, whose RESULT_OK refreshes the
            // plan and finishes this screen.
            if (isVisitor) {
                interceptFunctionWithNavigate(this, 1002);
            } else {
                // Tapping favorite also counts as having seen the favorite guide, so the guide is
                // recorded and hidden.
                LocalStore.getInstance().putBoolean("PREFERENCE_USER_GUIDE_SHOW_FAVORITE", true);
                findViewById(R.id.favorite_guide).setVisibility(View.GONE);
                toggleFavorite(getQuestionAt(currentQuestions));
            }
        } else if (view.getId() == R.id.correct_mistakes || view.getId() == R.id.correct_mistakes_top) {
            if (checkFastClick()) {
                return;
            }
            YQQuestion question = getQuestionAt(currentQuestions);
            // Without a positive missionId, the mission id is sent as 0 and the map name as
            // invalidDataText; an empty stem is replaced the same way.
            int localMissionId = missionId > 0 ? missionId : 0;
            String localMapName = missionId > 0 && map != null ? map.getName() : invalidDataText;
            String localQuestionStem = TextUtils.isEmpty(question.getQuestion()) ? invalidDataText : question.getQuestion();
            checkChooseAnswer(localMissionId, localMapName, question.getId(), localQuestionStem, emptyText);
        } else if (view.getId() == R.id.choose_item) {
            // choose_item toggles the seek bar group. groupView is assigned only in setupSeekBar,
            // which runs for fromType 1 with at least 3 questions, the same case in which
            // choose_item is made visible.
            if (groupView.getVisibility() == View.VISIBLE) {
                setChooseItemState(View.GONE, R.attr.com_act_mistake_explain_choose_favorite_icon, R.attr.color_666666_a0a0a0);
            } else {
                setChooseItemState(View.VISIBLE, R.attr.act_mistake_explain_choose_favorite_selected_icon, R.attr.color_222222_e0e0e0);
            }
        } else if (view.getId() == R.id.doubt_sign) {
            // Removing a doubt mark uses the same store choice as refreshDoubtSign:
            // QuestionDatabase by missionId for 28 or 29, otherwise QuestionDao by examId, or by
            // homeworkId for 14 and 26.
            showAlertDialog(0, getString(R.string.confirm_cancle_sign), R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YQQuestion question = getQuestionAt(currentQuestions);
                    if (fromType == 29 || fromType == 28) {
                        QuestionDatabase.getInstance().deleteDoubtSign(missionId, question.getId());
                    } else {
                        QuestionDao.getInstance().removeDoubtSign(fromType != 14 && fromType != 26 ? examId : homeworkId, question.getId());
                    }
                    doubtSignButton.setVisibility(View.GONE);
                    question.setHasDoubt(false);
                }
            }, null);
        } else if (view.getId() == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        } else if (view.getId() == R.id.tv_back) {
            // tv_back finishes without setting a result here. tv_again and tv_next finish with
            // result codes 1002 and 1003 for the caller to act on.
            finish();
        } else if (view.getId() == R.id.tv_again) {
            setResult(1002);
            finish();
        } else if (view.getId() == R.id.tv_next) {
            setResult(1003);
            finish();
        } else if (view.getId() == R.id.multiple_questions) {
            // Opens the multiple-questions screen and finishes this one.
            onFinishClick(true, true);
        }

    }


    /**
     * Shows or hides the seek bar group and restyles the toggle's top icon and text color to
     * match.
     */
    private void setChooseItemState(int visibility, int res, int colorRes) {
        TextView tvChooseItem = findViewById(R.id.choose_item);
        groupView.setVisibility(visibility);
        ViewStyler.getInstance().setCompoundDrawableTop(this, tvChooseItem, res);
        ViewStyler.getInstance().setTextColorOfView(this, tvChooseItem, colorRes);
    }

    private void openSheetByType() {
        // The sheet lists whichever set is active, mistakes only or all questions. Types 12 and 13
        // use the exam variety sheet, 3, 14 and 26 use the session-fed variety sheet, and every
        // other type uses the routed sheet.
        ArrayList<YQQuestion> sheetQuestions = showingMistakesOnly ? mistakeQuestions : questions;
        switch (fromType) {
            case 12:
            case 13:
                openAnswerSheetVariety(sheetQuestions, true);
                break;
            case 3:
            case 14:
            case 26:
                openAnswerSheetVariety(sheetQuestions, false);
                break;
            default:
                openAnswerSheet(sheetQuestions);
                break;
        }
    }

    private void refreshDoubtSign() {
        // Reads the visible question's doubt mark, shows the button with the signed icon when it
        // is set, and copies the result into the question. For 28 and 29 the QuestionDao answer is
        // replaced by QuestionDatabase's.
        YQQuestion question = getQuestionAt(currentQuestions);
        boolean hasDoubt = QuestionDao.getInstance().hasDoubtSign(fromType != 14 &&
                fromType != 26 ? examId : homeworkId, question.getId());
        if (fromType == 29 || fromType == 28) {
            hasDoubt = QuestionDatabase.getInstance().hasDoubtSign(missionId, question.getId());
        }
        if (hasDoubt) {
            doubtSignButton.setVisibility(View.VISIBLE);
            ViewStyler.getInstance().setImageViewResAttr(
                    this,
                    doubtSignButton,
                    R.attr.act_doubt_signed_exam);
        } else {
            doubtSignButton.setVisibility(View.GONE);
        }
        question.setHasDoubt(hasDoubt);
    }

    private void setupMoreMenu() {
        // Binds the side menu opened from the title's side text. Back, share and the top back only
        // close it; font opens the text size dialog, and mode switches night mode. The skin entry
        // is visible only for fromType 2.
        TextView sideTextTitle = findViewById(R.id.side_text_title);

        final View animLayout = findViewById(R.id.more_layout);
        LinearLayout moreBack = findViewById(R.id.more_back);
        TextView moreShare = findViewById(R.id.more_share);
        TextView moreFont = findViewById(R.id.more_font);
        TextView moreMode = findViewById(R.id.more_mode);
        LinearLayout topMoreBack = findViewById(R.id.top_more_back);
        YQMissionSkinView skinView = findViewById(R.id.tv_my_attire_inlet_normal);
        skinView.setVisibility(fromType == 2 ? View.VISIBLE : View.GONE);
        // When a skin is applied, the toolbar and the visible page are redrawn; when it completes,
        // the menu closes.
        skinView.useSkin = new ActionCallback() {
            @Override
            public void onProgress(int value) {
                refreshToolbarSkin();
                pagerAdapter.notifyPageLoaded(viewPager.getCurrentItem());
            }

            @Override
            public void onComplete() {
                animLayout.setVisibility(View.GONE);
            }
        };
        sideTextTitle.setVisibility(View.VISIBLE);
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.font_more_top_icon, value, true);
        sideTextTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, value.resourceId), null, null);
        if (fromType == 2 || fromType == 18) {
            sideTextTitle.setText(R.string.title_activity_setting);
        } else {
            // Without the settings label (types other than 2 and 18) the icon gets 18 dp of top
            // padding instead.
            sideTextTitle.setPadding(0, AppStateUtils.getInstance().dpToPxFromApp(18.0f), 0, 0);
        }
        sideTextTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animLayout.setVisibility(animLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        moreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animLayout.setVisibility(View.GONE);
            }
        });
        topMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animLayout.setVisibility(View.GONE);
            }
        });
        moreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animLayout.setVisibility(View.GONE);
            }
        });

        moreFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animLayout.setVisibility(View.GONE);
                YQChangeTextSizeDialog changeSizeDialog = new YQChangeTextSizeDialog();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(changeSizeDialog, "changeTextSizeDialog");
                // commitAllowingStateLoss lets the dialog be added even after the state has been
                // saved, at the cost of it not being restored with that state.
                fragmentTransaction.commitAllowingStateLoss();

                changeSizeDialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
                    @Override
                    public void onConfirmed() {
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onTextSizeSelected(float selectSize) {
                        // The chosen scale is stored so that setupFontSizeListener reapplies it on
                        // a later start, then it is applied now with a full rebuild.
                        AppStateUtils.getInstance().setHasSetSize(false);
                        LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", selectSize);
                        applyFontScale(true, String.valueOf(selectSize));
                    }
                });
            }
        });
        moreMode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The position is read before init reruns, because init moves the pager back to
                // the intent's CURRENT_INDEX.
                int currentIndex = viewPager.getCurrentItem();
                // Flips night mode and stores it in AppSettings. The two LocalStore flags are
                // written true whether night mode is turned on or off.
                setNightMode(!isNightMode);
                AppStateUtils.getInstance().setCheckThemeMode(true);
                AppSettings.getInstance().setNightMode(isNightMode);
                MissionSession.getInstance().setPayMissionNight(true);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
                // The layout is inflated again so the new theme attributes apply; then the page
                // and both neighbours reload, and the pager returns to the saved position with
                // 1-based progress.
                setContentView(R.layout.activity_mistake_explain_detail);
                init();
                pagerAdapter.notifyPageLoaded(currentIndex);
                pagerAdapter.notifyPageLoaded(currentIndex - 1);
                pagerAdapter.notifyPageLoaded(currentIndex + 1);
                refreshPager();
                scrollToPage(currentIndex, true);
                updatePageProgress(currentIndex + 1);
                EventPoster.getInstance().postQuestionBankPlanRefresh();
            }
        });


    }

    /**
     * Loads the doubt flag of every question into the question objects, with the same store choice
     * as refreshDoubtSign, then shows or hides the challenge panel for the visible question.
     */
    private void refreshDoubtStates() {
        for (YQQuestion question : questions) {
            boolean hasDoubt = QuestionDao.getInstance().
                    hasDoubtSign(fromType != 14 && fromType != 26
                            ? examId : homeworkId, question.getId());
            if (fromType == 29 || fromType == 28) {
                hasDoubt = QuestionDatabase.getInstance().hasDoubtSign(missionId, question.getId());
            }
            question.setHasDoubt(hasDoubt);
        }
        if (QuestionSelector.getInstance().isPlainQuestion(getQuestionAt(currentQuestions))) {
            showChallengeTopic();
        } else {
            hideChallengeTopic();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the screen comes back while the challenge panel is showing, any loader is hidden
        // and the button is relabelled with new_topic_update.
        if (challengeTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            challengeTopicButton.setText(R.string.new_topic_update);
        }
    }

    @Override
    public void onBackPressed() {
        if (onBackIntercept()) {
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.requestVideoPlay();
        }
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        MissionSession.getInstance().setQuestionsAndSync(questions);
        if (questions != null && fromType == 1) {
            int position = viewPager.getCurrentItem();
            long currentQuestionUpdateTime = currentQuestions.get(position).getUpdateTime();
            // The visible question's update time is stored under a key that ends in missionId, so
            // mission 12 uses PREFERENCE_FAVORITE_UPDATE_TIME_12.
            LocalStore.getInstance().putLong("PREFERENCE_FAVORITE_UPDATE_TIME_" + missionId,
                    currentQuestionUpdateTime);
            showLoading();
            new FavoriteCountTask().execute();
        } else if (fromType == 18) {
            new ErrorBookDao().saveKnowledgeIndex(errorKnowledgeSetType, rootKnowledgeId, knowledgeId,
                    viewPager.getCurrentItem());
            // Offline, type 18 skips submission and returns the collected id lists through
            // finishWithResult.
            if (NetworkHelper.isNetworkAvailable()) {
                // With nothing to submit the screen finishes, or opens the multiple-questions
                // screen instead when ERROR_INTENT_TYPE is 1.
                if (batchData.length() == 0) {
                    if (MmkvPrefs.getInstance().getIntOrDefault("ERROR_INTENT_TYPE", 0) == 1) {
                        onFinishClick(false, true);
                        return;
                    }
                    finish();
                    return;
                }
                submitBatch();
            } else {
                finishWithResult();
                finish();
            }
        } else if ("YQChallengeResultActivity_Challenge".equals(emptyText)) {
            setResult(666);
            finish();
        } else if (fromType == 2) {
            new ErrorBookDao().saveMapIndex(rootKnowledgeId, knowledgeId, missionId, viewPager.getCurrentItem());
            if (batchData.length() == 0) {
                if (MmkvPrefs.getInstance().getIntOrDefault("ERROR_INTENT_TYPE", 0) == 1) {
                    onFinishClick(false, true);
                    return;
                }
                finish();
                return;
            }
            submitBatch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the result from the three id lists and adds only the non-empty ones. It needs the lists
     * that setupActionViews creates, and it is reached only for types 18 and 2. Normal mode
     * returns code 999 with the current index so the caller can resume there; one-by-one mode
     * returns RESULT_OK without an index.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (!removedQuestionIds.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_QUESTION_IDS", removedQuestionIds);
        }
        if (!collectionList.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_COLLECTION_LIST", collectionList);
        }
        if (!cancelCollectionList.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST", cancelCollectionList);
        }
        if (!clickExerciseFinishOne) {
            intent.putExtra("CURRENT_INDEX", viewPager.getCurrentItem());
            setResult(999, intent);
        } else {
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results by request code: 9 jumps to an answer sheet pick, 80 attaches an edited note, 97
        // applies comments, 101 thanks for a report, 102 refreshes the avatar, 1002 finishes after
        // the visitor flow, and 109 merges the multiple-questions results.
        if (requestCode == 9) {
            int index = -1;
            if (resultCode == 3) {
                if (data != null) {
                    index = data.getIntExtra("QUESTION_INDEX", -1);
                }
            }
            // An index of -1 (no data, or a result code other than 3) and any out-of-range value
            // are ignored.
            if (index >= 0 && index < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(index, false);
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 80 && resultCode == RESULT_OK) {
            if (data != null) {
                NotesBookListModel questionNotesData = data.getParcelableExtra("notesBean");
                // The pager position is used as an index into questions to attach the note.
                questions.get(viewPager.getCurrentItem()).setQuestionNote(questionNotesData);
                pagerAdapter.bindNote(viewPager.getCurrentItem(), questionNotesData);
            }
        } else if (requestCode == 97 && resultCode == RESULT_OK) {
            // 回显评论
            if (data != null) {
                // Comment data is optional here; any failure while reading it is printed and
                // ignored.
                try {
                    Bundle bundle = data.getExtras();
                    int helpCommentId = data.getIntExtra("KEY_COMMENT_HELP", -1);
                    ArrayList helpCommentList = bundle.getParcelableArrayList("KEY_COMMENT_LIST");
                    pagerAdapter.applyComments(viewPager.getCurrentItem(), helpCommentList, helpCommentId);
                    NotesBookListModel questionNotesData = data.getParcelableExtra("notesBean");
                    if (questionNotesData != null) {
                        questions.get(viewPager.getCurrentItem()).setQuestionNote(questionNotesData);
                        pagerAdapter.bindNote(viewPager.getCurrentItem(), questionNotesData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            showToastById(R.string.thank_you_for_your_report);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                pagerAdapter.refreshAvatar(viewPager.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            EventPoster.getInstance().postQuestionBankPlanRefresh();
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 109 && resultCode == RESULT_OK) {
            // Results from the multiple-questions screen are merged into the local lists without
            // duplicate ids, and a list that is still null is created. This screen then finishes.
            ArrayList<Integer> alCollectionList = data.getIntegerArrayListExtra("INTENT_COLLECTION_LIST");
            ArrayList<Integer> alCancelCollectionList = data.getIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST");
            ArrayList<Integer> alQuestionIds = data.getIntegerArrayListExtra("INTENT_QUESTION_IDS");
            if (alCollectionList != null) {
                if (collectionList == null) {
                    collectionList = new ArrayList<>();
                    collectionList.addAll(alCollectionList);
                } else {
                    for (Integer n : alCollectionList) {
                        if (!collectionList.contains(n)) {
                            collectionList.add(n);
                        }
                    }
                }
            }
            if (alCancelCollectionList != null) {
                if (cancelCollectionList == null) {
                    cancelCollectionList = new ArrayList<>();
                    cancelCollectionList.addAll(alCancelCollectionList);
                } else {
                    for (Integer n : alCancelCollectionList) {
                        if (!cancelCollectionList.contains(n)) {
                            cancelCollectionList.add(n);
                        }
                    }
                }
            }

            if (alQuestionIds != null) {
                if (removedQuestionIds == null) {
                    removedQuestionIds = new ArrayList<>();
                    removedQuestionIds.addAll(alQuestionIds);
                } else {
                    for (Integer n : alQuestionIds) {
                        if (!removedQuestionIds.contains(n)) {
                            removedQuestionIds.add(n);
                        }
                    }
                }
            }
            finish();
        }
    }

    @Override
    public void setActivityTitle() {
        // Shows 1-based progress: index 0 displays as page 1.
        updatePageProgress(currentIndex + 1);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (!message) {
            if (scrollGuideView != null) scrollGuideView.showLeftGuide();
        }
    }

    @Override
    public void onPageChanged(int position) {
        // 页面滑动只是刷新试题
        if (QuestionSelector.getInstance().isPlainQuestion(getQuestionAt(currentQuestions))) {
            showChallengeTopic();
            return;
        }
        hideChallengeTopic();
        updateFavoriteState(getQuestionAt(currentQuestions));
        pagerAdapter.notifyPageLoaded(position);
        if (fromType == 1) {
            seekBar.setProgress(position);
        }
        refreshDoubtSign();
    }

    @Override
    public void recordAnswer(String userAnswer, int correct, int id) {
        try {
            YQQuestion question = getQuestionAt(questions);
            // 记录本题作答用时（秒）
            int elapsedTime = (int) (System.currentTimeMillis() / 1000L - startTime);
            question.getUser_answer().setElapsedTime(elapsedTime);
            startTime = (int) (System.currentTimeMillis() / 1000L);
            if (fromType == 2 || fromType == 18) {
                MissionSession.getInstance().setErrorExerciseChanged(true);
                EventPoster.getInstance().postTypeEvent("MAP_FINISH_ONE_ERROR_EXERCISE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.recordAnswer(userAnswer, correct, id);
    }

    private void hideChallengeTopic() {
        challengeTopicLayout.setVisibility(View.GONE);
    }

    private void showChallengeTopic() {
        // Shows the panel and its text but keeps the continue button hidden.
        challengeTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
        findViewById(R.id.tv_challenge_new_topic).setVisibility(View.VISIBLE);
    }

    /**
     * Switches the pager between all questions and mistakes. Entering mistakes mode with none
     * available only shows a toast and changes nothing. After a switch the flag flips, the session
     * list is replaced (without sync for type 13), and the pager goes back to the first page.
     */
    private void toggleMistakesOnly() {
        if (!showingMistakesOnly) {
            if (mistakeQuestions.size() == 0) {
                showToastWithContext(this, R.string.no_error_questions);
                return;
            }
            currentQuestions = mistakeQuestions;
            setPagerData(currentQuestions);
            setSeeMistakeButton(R.string.look_all, R.attr.act_mistake_explain_see_wrong_click_icon,
                    R.attr.color_222222_e0e0e0);
        } else {
            currentQuestions = questions;
            setPagerData(currentQuestions);
            setSeeMistakeButton(R.string.just_see_error, R.attr.com_act_mistake_explain_see_wrong_icon,
                    R.attr.color_666666_a0a0a0);
        }
        showingMistakesOnly = !showingMistakesOnly;
        updateFavoriteState(getQuestionAt(currentQuestions));
        if (fromType == 13) {
            MissionSession.getInstance().setQuestions(currentQuestions);
        } else {
            MissionSession.getInstance().setQuestionsAndSync(currentQuestions);
        }

        // Setting the pager to the page it already shows reports no new selection, so page 0 is
        // announced to the adapter directly.
        if (viewPager.getCurrentItem() == 0) {
            pagerAdapter.notifyPageSelected(0);
        }

        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        updatePageProgress(0 + 1);
        if (QuestionSelector.getInstance().isPlainQuestion(getQuestionAt(currentQuestions))) {
            showChallengeTopic();
        } else {
            hideChallengeTopic();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateThumbPosition(progress);
        viewPager.setCurrentItem(seekBar.getProgress());
        if (lastProgress <= seekBar.getProgress()) {
            pagerAdapter.notifyDataSetChanged();
        }
        lastProgress = seekBar.getProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void setSeeMistakeButton(int text, int attr, int colorId) {
        seeMistakeButton.setText(text);
        ViewStyler.getInstance().setCompoundDrawableTop(this, seeMistakeButton, attr);
        ViewStyler.getInstance().setTextColorOfView(this, seeMistakeButton, colorId);
    }

    /**
     * Shows the bottom actions each fromType supports; unmatched types keep the layout's default
     * visibility. Types 18 and 2 also create the id lists used by finishWithResult and
     * toggleFavorite, and they show the remove, top correct and multiple-question actions.
     */
    private void setupActionViews() {
        TextView answerSheetButton = findViewById(R.id.btn_answer_sheet);
        seeMistakeButton = findViewById(R.id.btn_see_mistake);
        TextView correctMistakes = (TextView) findViewById(R.id.correct_mistakes);

        // Debug accounts see a different label on the same action.
        String correctMistakesTitle = isDebugAccount ?
                getString(R.string.correct_mistake) : getString(R.string.question_choose_answer_title);
        correctMistakes.setText(correctMistakesTitle);

        TextView favoriteButton = findViewById(R.id.btn_favorite);
        if (fromType == 13 || fromType == 12
                || (fromType == 14
                && getIntent().getBooleanExtra("INTENT_IS_SHOW", false))
                || fromType == 3 || fromType == 26) {
            answerSheetButton.setVisibility(View.VISIBLE);
            seeMistakeButton.setVisibility(View.VISIBLE);
            correctMistakes.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        }
        if (fromType == 1) {
            // The seek bar is set up only with 3 or more questions, so its step divisor quesSize -
            // 1 is at least 2.
            if (questions != null && questions.size() >= 3) {
                findViewById(R.id.choose_item).setVisibility(View.VISIBLE);
                setupSeekBar();
            }
            correctMistakes.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        }

        if (fromType == 8 || fromType == 10
                || fromType == 7 || fromType == 11
                || fromType == 29) {
            answerSheetButton.setVisibility(View.VISIBLE);
            seeMistakeButton.setVisibility(View.VISIBLE);
            correctMistakes.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        }
        // Ads load for every type except 14.
        if (fromType != 14) loadAds();
        if (fromType == 18 || fromType == 2) {
            removedQuestionIds = new ArrayList<>();
            collectionList = new ArrayList<>();
            cancelCollectionList = new ArrayList<>();
            favoriteButton.setVisibility(View.VISIBLE);
            TextView tvRemoveError = findViewById(R.id.remove_error);
            tvRemoveError.setVisibility(View.VISIBLE);
            tvRemoveError.setCompoundDrawablesWithIntrinsicBounds(0,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.topic_icon_remove).resourceId, 0, 0);
            findViewById(R.id.correct_mistakes_top).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.multiple_questions)).setVisibility(View.VISIBLE);
        }
        if (fromType == 21) {
            favoriteView.setVisibility(View.VISIBLE);
            correctMistakes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label sits at thumbStart plus progress times moveDistance, and moveDistance spreads the
     * usable width (screen minus 58 dp) over quesSize - 1 steps. Example at 3 px per dp on a 1080
     * px screen with 10 questions: maxWidth is 906 and a step is about 100.67 px.
     */
    private void setupSeekBar() {
        groupView = findViewById(R.id.group_view);
        moveTextView = findViewById(R.id.move_text);
        if (isNightMode) {
            groupView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_b3a0a0a0));
        }
        int quesSize = questions.size();
        DeviceInfo info = DeviceInfo.getInstance();
        AppStateUtils utils = AppStateUtils.getInstance();
        float maxWidth = info.getScreenWidth() - utils.dpToPxFromApp(58.0f);
        moveDistance = (maxWidth / (quesSize - 1));
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.ic_question_bank_progress_indicator, value, true);
        seekBar.setThumb(ContextCompat.getDrawable(this, value.resourceId));
        int px8 = AppStateUtils.getInstance().dpToPxFromApp(8.0f);
        seekBar.setThumbOffset(px8);
        // Progress runs from 0 to quesSize - 1, one step per question index.
        seekBar.setMax(quesSize - 1);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(currentIndex);
        moveTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At 3 px per dp this is 60 + 27 - 75 / 2, where int division gives 37, so thumbStart is
        // 50 px.
        thumbStart = AppStateUtils.getInstance().dpToPxFromApp(20.0f) + AppStateUtils.getInstance().dpToPxFromApp(9.0f)
                - AppStateUtils.getInstance().dpToPxFromApp(25.0f) / 2;
        updateThumbPosition(currentIndex);
    }

    private void updateThumbPosition(int progress) {
        // Does nothing until setupSeekBar has created the params. With the numbers above, progress
        // 4 gives leftMargin round(50 + 402.67) = 453 and the text 5.
        if (moveTextParams == null) {
            return;
        }
        moveTextParams.leftMargin = Math.round(thumbStart + (progress * moveDistance));
        moveTextView.setLayoutParams(moveTextParams);
        moveTextView.setText(String.valueOf(progress + 1));
    }

    public void showFavoriteToastAndSave(final int id, final boolean isFavor, int mapType) {
        // Replaces any showing toast with one for the new state and sends the change through the
        // repository with the given mapType; both callbacks do nothing.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, isFavor ? R.string.collection_success : R.string.removed_favorite, Toast.LENGTH_SHORT);
        toast.show();
        // Save data
        Injection.provideMapFunctionRepository().setQuestionFavoriteOrDelete(1, 1, missionId, id, homeworkId, mockGroupId, examId, mapType, 0, isFavor, new YQResponseCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    @Override
    public void toggleFavorite(YQQuestion question) {
        final int id = question.getId();
        boolean realFavoriteState;
        if (NetworkHelper.isNetworkAvailable() && fromType != 1) {
            realFavoriteState = question.getFavorite() == 1;
        } else {
            realFavoriteState = isFavorite(id);
        }

        updateFavoriteView(!realFavoriteState);

        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, realFavoriteState ? R.string.removed_favorite : R.string.collection_success, Toast.LENGTH_SHORT);
        if (NetworkHelper.isNetworkAvailable()) {
            question.setFavoriteSync(realFavoriteState ? 0 : 1);
        }
        toast.show();
        // For type 18 the visible id goes into one list and every copy is removed from the other,
        // so after any toggle it sits in only one of them. Type 2 only sets result 1.
        if (fromType == 18) {
            final int questionId = getQuestionAt(currentQuestions).getId();
            if (!realFavoriteState) {
                collectionList.add(questionId);
                for (Iterator<Integer> iterator = cancelCollectionList.iterator(); iterator.hasNext(); ) {
                    int next = iterator.next();
                    if (next == questionId) {
                        iterator.remove();
                    }
                }
            } else {
                cancelCollectionList.add(questionId);
                for (Iterator<Integer> iterator = collectionList.iterator(); iterator.hasNext(); ) {
                    int next = iterator.next();
                    if (next == questionId) {
                        iterator.remove();
                    }
                }
            }
        } else if (fromType == 2) {
            setResult(1);
        }
        if (fromPayMap) {
            showFavoriteToastAndSave(id, !realFavoriteState, 5);
        } else {
            addFavorite(id, !realFavoriteState);
        }
    }

    @Override
    public void notifyEvent(String event, Object result) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("ruleOpen") && result instanceof Boolean) {
                boolean showRule = (Boolean) result;
                if (tutorialLayout != null)
                    tutorialLayout.setVisibility(showRule ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onFinishClick(boolean isClickMultiple, boolean isShowFinish) {
        int currentIndex = viewPager.getCurrentItem();
        MissionSession.getInstance().setQuestionsAndSync(questions);
        ARouter.getInstance().build("/error/multiple_questions")
                .withString("INTENT_MUILTIPLE_NAME", multipleName)
                .withString("LEVEL_NAME", levelName2)
                .withInt("UNANSWERED_COUNT", pageCount)
                .withInt("FROM_TYPE", fromType)
                .withInt("MISSION_ID", missionId)
                .withInt("CURRENT_INDEX", currentIndex)
                .withInt("INTENT_ROOT_KNOWLEDGE_ID", rootKnowledgeId)
                .withInt("INTENT_KNOWLEDGE_ID", knowledgeId)
                .withInt("INTENT_ERROR_KNOWLEDGE_SET_TYPE", errorKnowledgeSetType)
                .withString("CHAPTER_NAME", chapterName)
                .withBoolean("INTENT_TODAY_ERROR", isTodayError)
                .withInt("INTENT_IS_CLICK_MUILTIPLE", isClickMultiple ? 1 : 2)
                .navigation(this, 109);
        if (isShowFinish) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        switch (state) {
            case 2:
                isFiguredraging = true;
                break;
            case 1:
                isFiguredraging = false;
                break;
            case 0:
                if (fromType == 15) return;
                if (fromType == 26) return;
                // 停在最后一页时打开侧边栏
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                        && !isFiguredraging && islastPage) {
                    drawerLayout.openDrawer(drawerContentLayout);
                }
                break;
        }
    }

    @Override
    public void onPageIndexChanged(int page) {
        super.onPageIndexChanged(page);
        // Only type 10 sets the flag, and only on the final page: with pageCount 8, page index 7
        // sets it.
        if (page + 1 == pageCount && fromType == 10) {
            islastPage = true;
        } else {
            islastPage = false;
        }
    }

    @Override
    public void updatePageProgress(int mPage) {
        // Also updates the rank text with the page and the current pageCount.
        super.updatePageProgress(mPage);
        setRankText(mPage, pageCount);
    }

    private void showDelayedDetailTitle() {
        // For type 30 the fixed title is posted to the main thread 200 ms later, and the side text
        // is hidden.
        if (fromType == 30) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> setDetailTitle(), 200L);
            setSideTextVisibility(View.GONE);
        }
    }

    private void setupFontSizeListener() {
        // Reapplies a font scale saved by the font dialog shortly after start. The default 0.95
        // means no saved value, and a stored 0.95 is treated the same; any other value triggers
        // applyFontScale with a rebuild. This trigger is a local variable, separate from the field
        // that onDestroy cancels.
        DelayedTrigger delayedTrigger = new DelayedTrigger();
        delayedTrigger.restartTrigger(0.25f);
        delayedTrigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onTriggered() {
                float newFontSize = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
                if (newFontSize == 0.95f) {
                    return;
                }
                applyFontScale(true, String.valueOf(newFontSize));
                delayedTrigger.cancel();
            }
        });
    }

    /**
     * 重新生成并绘制新字体大小
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyFontScale(boolean flag, String fontScale) {
        // Sets the resource font scale: an empty string gives 1.0, and a non-numeric string
        // throws. With flag true and an adapter present, it then rebuilds the layout and reruns
        // init. The page index is read before init because init moves the pager to the intent's
        // CURRENT_INDEX; the page and both neighbours are reloaded and the pager returns there.
        Configuration configuration = getResources().getConfiguration();  //获取设置对象
        float tempFloat = !TextUtils.isEmpty(fontScale) ? Float.valueOf(fontScale).floatValue() : 1.0f;
        configuration.fontScale = tempFloat;  //未设置时比例为1
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (flag) {
            if (pagerAdapter == null) {
                return;
            }
            int currentIndex = viewPager.getCurrentItem();
            setContentView(R.layout.activity_mistake_explain_detail);
            init();
            pagerAdapter.notifyPageLoaded(currentIndex);
            pagerAdapter.notifyPageLoaded(currentIndex - 1);
            pagerAdapter.notifyPageLoaded(currentIndex + 1);
            refreshPager();
            scrollToPage(currentIndex, true);
            updatePageProgress(currentIndex + 1);
        }
    }

    private void scrollToPage(int position, boolean smoothScroll) {
        // Ignored when the pager or list is missing or when the position is past the end of
        // questions.
        if (viewPager != null && questions != null) {
            if (position >= questions.size()) {
                return;
            }
            if (smoothScroll) {
                viewPager.setCurrentItem(position);
            } else {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    private void removeQuestion(YQQuestion question) {
        // Removes the object from both lists; when they are the same list (types 2 and 18) the
        // second remove finds nothing.
        questions.remove(question);
        mistakeQuestions.remove(question);
    }

    /**
     * Runs after a successful delete. It drops the visible question, sets result 1, then closes
     * the screen when no questions remain, goes back to all questions when mistakes-only mode has
     * none left, or otherwise refreshes page count, progress, challenge panel and favorite state.
     * It always clears isMistakeDeleting at the end.
     */
    private void refreshAfterRemoval() {
        removeQuestion(getQuestionAt(currentQuestions));
        setResult(1);
        // Empty set: type 18 returns the id lists and resets the saved knowledge index to 0, type
        // 2 saves the map index, and then the screen finishes.
        if (questions.size() == 0) {
            if (fromType == 18) {
                showToastById(R.string.no_error_set);
                finishWithResult();
                new ErrorBookDao().saveKnowledgeIndex(errorKnowledgeSetType, rootKnowledgeId,
                        knowledgeId, 0);
            } else if (fromType == 2) {
                showToastById(R.string.no_error_set);
                new ErrorBookDao().saveMapIndex(rootKnowledgeId, knowledgeId, missionId,
                        viewPager.getCurrentItem());
            }
            pagerAdapter.notifyDataSetChanged();
            finish();
        } else if (mistakeQuestions.size() == 0 && showingMistakesOnly) {
            toggleMistakesOnly();
        } else {
            pageCount = currentQuestions.size();
            pagerAdapter.notifyDataSetChanged();
            updatePageProgress(viewPager.getCurrentItem() + 1);
            if (QuestionSelector.getInstance().isPlainQuestion(getQuestionAt(currentQuestions))) {
                showChallengeTopic();
            } else {
                hideChallengeTopic();
            }
            updateFavoriteState(getQuestionAt(currentQuestions));
        }
        isMistakeDeleting = false;
    }

    private void deleteCurrentQuestion() {
        // Deletes the visible question on the server, then refreshAfterRemoval updates the lists.
        // Type 18 deletes by question id and records it in removedQuestionIds; other types send a
        // mission-level request built by buildDeleteRequest.
        showLoading();
        if (fromType == 18) {
            // This guards against a second delete request while one is pending. The flag is
            // cleared in refreshAfterRemoval on success, and in onFailure when the request fails.
            if (isMistakeDeleting) return;
            isMistakeDeleting = true;

            final int questionId = getQuestionAt(currentQuestions).getId();
            mapRepository.deleteErrorQuestion(questionId, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    showToastById(R.string.remove_success);
                    removedQuestionIds.add(questionId);
                    refreshAfterRemoval();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    isMistakeDeleting = false;
                    handleError(YQMistakeExplainDetailActivity.this, apiError);
                }
            });

        } else {
            // The request takes a list, so the single visible question is wrapped in one.
            ArrayList<YQQuestion> currentQuestion = new ArrayList<>();
            currentQuestion.add(getQuestionAt(currentQuestions));
            mapRepository.userDeleteError(missionId, buildDeleteRequest(currentQuestion), new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    refreshAfterRemoval();
                }

                @Override
                public void onFailure(ApiError apiError) {
                    handleError(YQMistakeExplainDetailActivity.this, apiError);
                }
            });
        }

    }

    private int matchesAnyOption(List<String> options, String userAnswer) {
        // Returns 1 if the user answer equals any accepted option once punctuation is stripped
        // from both and the ends are trimmed, else 0. The int lets callers combine results with
        // &=. Example: option "(A)" and answer " A" both become "A" and match.
        for (String option : options) {
            if (stripPunctuation(option).trim().equals(stripPunctuation(userAnswer).trim())) {
                return 1;
            }
        }
        return 0;
    }

    public static String stripPunctuation(String input) {
        // Deletes every character in the class, which covers ASCII symbols and their full-width
        // forms; letters, digits and whitespace are kept. A null input throws.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
        return input.replaceAll(regEx, "");
    }

    private JSONArray buildDeleteRequest(List<YQQuestion> deletedQuests) {
        // Builds one object per question: missionId 12, real level 5 and question 301 give
        // [{"map_id":12,"real_level_id":5,"question_ids":[301]}]. A JSON error stops the loop and
        // returns what was built so far.
        JSONArray mjsonArray = new JSONArray();
        try {
            for (YQQuestion question : deletedQuests) {
                JSONArray array = new JSONArray();
                array.put(question.getId());
                JSONObject object = new JSONObject();
                object.put("map_id", missionId);
                object.put("real_level_id", question.getRealLevelId());
                object.put("question_ids", array);
                mjsonArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mjsonArray;
    }

    private GradientDrawable createProgressBackground(int width) {
        // Builds a rectangle 20 dp tall with a 10 dp corner radius, half its height, so both ends
        // are fully rounded. The width is in pixels, and the color comes from a theme attribute.
        int height = AppStateUtils.getInstance().dpToPxFromApp(20.0f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        TypedValue value = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_a0a0a0_44b6fe_a0a0a0);
        drawable.setColor(ContextCompat.getColor(this, value.resourceId));
        drawable.setCornerRadius(AppStateUtils.getInstance().dpToPxFromApp(10.0f));
        drawable.setSize(width, height);
        return drawable;
    }
}
