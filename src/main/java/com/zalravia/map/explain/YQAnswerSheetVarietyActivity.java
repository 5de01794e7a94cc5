/*
 * Shows an answer sheet for one set of questions: a grid of numbered cells, grouped into one
 * section per category, with a submit button below. The integer fromType, read from the launch
 * intent, selects the layout, the cell adapter, the button text and the submit path. `init` builds
 * the shared `questions` list and computes `allAnswered` and `unansweredCount`;
 * `setupBottomButton` then reads those values. Tapping a cell either returns the cell's index to
 * the answering screen or opens the explanation page. Submitting sends the answers to a
 * repository, clears local drafts and caches, then opens a result page. In fromType 13 a `Timer`
 * sends a tick every second to a `Handler`, which counts `leftTime` down and submits the mock
 * automatically when it reaches zero.
 */
package com.zalravia.map.explain;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQMockBaseActivity;
import com.zalravia.base.dialog.YQCoverDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.api.YQMockSubmitModel;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQLessonPersonalUtil;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQLessonRepository;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapLevelRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamSubmitModel;
import com.zalravia.logicprocessor.model.mission.api.YQKnowledgeRandomSetBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AnswerTracker;
import app.util.AppStateUtils;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.QuestionSelector;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.event.EventPoster;
import app.cache.DraftRecordStore;
import app.cache.HomeworkDao;
import app.cache.MockExamDao;
import app.cache.QuestionDatabase;
import app.cache.SubjectAnswerStore;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//答题卡统一Activity
@Route(path = "/explain/variety_answer_sheet")
public class YQAnswerSheetVarietyActivity extends YQMockBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Category names in the order their runs appear in `questions`; filled by `loadQuestions` and
     * consumed by `setupCategorySheets`, which relies on each name matching one contiguous run.
     */
    private List<String> categories;
    /**
     * Working question list, reset in `init` and refilled from the session or the intent; a
     * question's position here becomes its answer-sheet sort index and is the order sent on
     * submit.
     */
    private ArrayList<YQQuestion> questions = new ArrayList<>();
    /**
     * Starts true and is cleared whenever a load method counts a question as unanswered; for
     * fromType 14, 23 and 25 it decides whether the submit button is enabled.
     */
    private boolean allAnswered = true;
    /**
     * Number of questions marked as doubtful; it is only incremented while questions are loaded.
     */
    private int doubtCount = 0;
    private String titleName;
    private String randomSubmitJson;
    private LinearLayout contentLayout;
    /**
     * Defaults to true when the extra is absent. When true, section titles show only the category
     * name and the bottom bar is hidden unless `isFromHomeResult` is set.
     */
    private boolean isAnswerFinished;
    private boolean fromHomeWorkSheet = false;
    /**
     * In fromType 13, true means the self-rating phase. It changes the section titles, the rule
     * for counting unanswered questions, the submit button text and how `submitMock` computes use
     * time.
     */
    private boolean subjectiveFinished;
    /**
     * Set to true only in `setupBottomButton` for fromType 13; it decides whether the timer is
     * stopped on leave or click and which branch `submitMock` takes.
     */
    private boolean isMockMode;
    /**
     * Remaining countdown, reduced by one on each one-second tick in `CountdownHandler`;
     * `onStateChanged` may overwrite it or force it to zero.
     */
    private long leftTime;
    /**
     * Remaining time when the sheet was opened; `submitMock` subtracts `leftTime` from it to get
     * the time used, e.g. 600 − 450 = 150.
     */
    private long enterLeftTime;
    private long usedTime;
    /**
     * For fromType 13 this is the sum of per-section counts; in the single-section path it is that
     * section's count. It selects the confirm dialog for 13 and whether the random-practice dialog
     * appears for 27.
     */
    private int unansweredCount;
    private int groupId;
    private int examId;
    /**
     * Answering duration taken from the intent; it is reported as use time for exams, non-mock
     * submits and result pages.
     */
    private long answerLength;
    private String submitJson;
    /**
     * Submission id from the intent, passed unchanged to the random-practice submit.
     */
    private int submitId;
    /**
     * Defaults to 6 when the extra is absent; 6 is not matched by any branch in `onClick`, so it
     * falls through to `submitExam`.
     */
    private int fromType;
    private int missionId;
    private int homeworkId;
    private boolean isHomeworkDoing;
    private String homeWorkEndTime = "";
    private int homeWorkType;
    private ArrayList<YQHomework> homeworks = new ArrayList<>();
    private YQMyCourseQuery courseQuery;
    /**
     * Use time reported by `submitMock` in the mock self-rating phase, in place of the countdown
     * difference.
     */
    private long answerUseTime;
    private boolean isFromHomeResult;
    private int realChapterId,realLevelId;
    private long totalUseTime;//累计作答用时，用于提交作业
    private long startTimestamp;//进入答题卡时的服务器时间
    private String levelName; //关卡名字
    private String missionName; //任务名字
    private String chapterName;//章名字
    private int totalLevelCount;//当前关卡总数
    private int currentIndex;
    private boolean fromLessonPersonal = false;
    private SubjectAnswerStore answerStore;
    private YQExam examDetail;
    /**
     * Passed to `MockExamDao.deleteAnswersOfType` after every successful submit, so the cache is
     * cleared with the same flag for all types.
     */
    private int singleJudgeFlag = -1; //是开启单选判定玩法模式，1为开启; 0为未开启; -1为没有判定

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before `init` because `init` looks up `content_layout` and the
        // bottom-bar views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answer_sheet_variety);
        init();
        // fromType is known only after `init` has read the intent, so the tracking page id is
        // chosen afterwards.
        if (fromType == 13) {
            setTrackParam("page_id", 18800);
        } else {
            setTrackParam("page_id", 19100);
        }
    }

    @Override
    public void onStateChanged(int state, long endTime) {
        // In state 2 the new end time is copied into `leftTime`. In state 3 it is copied only
        // during self-rating, otherwise zeroed. State 4 zeroes it. A zero `leftTime` makes the
        // next countdown tick call `submitMock`.
        switch (state) {
            case 2:
                leftTime = endTime;
                break;
            case 3:
                if (subjectiveFinished) {
                    leftTime = endTime;
                } else {
                    leftTime = 0;
                }
                break;
            case 4:
                leftTime = 0;
                break;
            default:
                break;
        }
    }

    //初始化
    private void init() {
        // Order matters: intent extras are read first, the sheet builders then fill `questions`,
        // `allAnswered` and `unansweredCount`, and only afterwards does `setupBottomButton` read
        // them.
        initToolbar();
        homeWorkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        homeWorkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        // The forward tag lands in `emptyText`; for fromType 24 and 26, `setupBottomButton`
        // compares it with "YQMistakeExplainActivity".
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        titleName = getIntent().getStringExtra("TITLE_NAME");
        isAnswerFinished = getIntent().getBooleanExtra("IS_ANSWER_FINISHED", true);
        groupId = getIntent().getIntExtra("MOCK_GROUP_ID", 0);
        examId = getIntent().getIntExtra("MOCK_EXAM_ID", 0);
        submitJson = getIntent().getStringExtra("INTENT_EXAM_SUBMIT");
        submitId = getIntent().getIntExtra("INTENT_SUBMIT_ID", 0);
        randomSubmitJson = getIntent().getStringExtra("INTENT_RANDOM_SUBMIT");
        fromType = getIntent().getIntExtra("FROM_TYPE", 6);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        groupId = getIntent().getIntExtra("MOCK_GROUP_ID", 0);
        examId = getIntent().getIntExtra("MOCK_EXAM_ID", 0);
        answerLength = getIntent().getLongExtra("ANSWER_LENGTH", 0);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        isFromHomeResult = getIntent().getBooleanExtra("INTENT_ISFROM_HOMERESULT", false);
        isHomeworkDoing = getIntent().getBooleanExtra("INTENT_HOMEWORK_DOING", false);
        answerUseTime = getIntent().getLongExtra("ANSWER_USETIME", 0);
        subjectiveFinished = getIntent().getBooleanExtra("SUBJECTIVE_FINISHED", false);
        // The answer-phase length is read as a long and narrowed to int. In fromType 13, a
        // `previousState` of 0 (no score phase) makes the button read "submit now" and sends
        // success straight to the success dialog.
        currentState = (int) getIntent().getLongExtra("ANSWER_LENGTH", 0);
        previousState = getIntent().getIntExtra("SCORE_LENGTH", 0);
        totalUseTime = getIntent().getLongExtra("INTENT_USE_TIME", 0);
        fromHomeWorkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);
        realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);
        levelName = getIntent().getStringExtra("LEVEL_NAME");
        missionName = getIntent().getStringExtra("MISSION_NAME");
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        totalLevelCount = getIntent().getIntExtra("INTENT_TOTAL_LEVEL_COUNT", 0);
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        examDetail = getIntent().getParcelableExtra("INTENT_EXAM_LEVEL_DETAILS");
        // Homeworks and the course query are taken from the session here so that
        // `openObjectResult` can put them back before navigating.
        homeworks = MissionSession.getInstance().getHomeworks();
        courseQuery = MissionSession.getInstance().getCourseQuery();
        fromLessonPersonal = getIntent().getBooleanExtra("INTENT_FROM_LESSON_PERSONAL", false);//是否来自个性化提升
        // The phase boundaries are offsets from `startTime`: with `startTime` 1000, ANSWER_LENGTH
        // 3600 and SCORE_LENGTH 600, the first phase ends at 4600 and the whole exam at 5200.
        firstPhaseEndTime = startTime + currentState;
        endTime = startTime + currentState + previousState;
        contentLayout = findViewById(R.id.content_layout);
        // A fresh list is created so the builders below never keep questions from an earlier
        // value.
        questions = new ArrayList<>();
        //只有一类习题的答题卡
        if (fromType == 14
                || fromType == 23
                || fromType == 27) {
            // Types 14, 23 and 27 get one unnamed section built from the session's renderable
            // questions.
            setupSingleCategorySheet();
        } else { //按类别分组的答题卡
            // All other types group questions by category; `categories` must be filled before
            // sections can be built.
            loadQuestions();
            setupCategorySheets();
        }
        if (fromType == 14
                || fromType == 23
                || fromType == 25) {
            // Only these types record an entry timestamp; for every other type `startTimestamp`
            // stays 0, so `onItemClick` reports the full current server time as elapsed.
            startTimestamp = TimeUtils.getInstance().getCurrentServerTime();
        }

        // Created after the sheets are built but before any submit path can delete or mark stored
        // answers through it.
        answerStore = new SubjectAnswerStore();

        setupBottomButton();

        //判断是否开启单选判定玩法，1为开启，0为未开启
        int isSingleJudge = MissionSession.getInstance().isExamSingleJudge() ? 1 : 0;
        // Only a paper exam (fromType 4) records 1 or 0; every other type keeps -1.
        singleJudgeFlag = fromType == 4 ? isSingleJudge : -1;
    }

    //加载题目
    private void loadQuestions() {
        // fromType 13 takes its questions from the intent; every other type uses the session's
        // renderable list. On a null or empty list it returns early, so `categories` stays empty
        // and no section is added.
        categories = new ArrayList<>();
        List<YQQuestion> newList;
        if (fromType == 13) {
            newList = getIntent().getParcelableArrayListExtra("INTENT_EXAM_QUESTIONS");
        } else {
            newList = MissionSession.getInstance().getRenderableQuestions();
        }
        //如果题目列表为空
        if (questions == null || newList == null || newList.isEmpty()) {
            return;
        }
        questions.clear();
        questions.addAll(newList);
        // Starting from an empty string, the first question's category is always recorded unless
        // it is itself empty. Categories repeat per run: A, A, B, A gives [A, B, A].
        String currentCategory = "";
        try {
            for (int i = 0; i < questions.size(); i++) {
                String subCategory = questions.get(i).getCategory();
                if (questions.get(i).isHasDoubt()){
                    doubtCount++;
                }
                if (!subCategory.equals(currentCategory)) {
                    categories.add(subCategory);
                }
                // Once the first clause is combined with the empty-answer check, this reduces to:
                // no user answer, the question is not plain according to `QuestionSelector`, and
                // its user-answer timeout is not 1.
                if ((!TextUtils.isEmpty(questions.get(i).getUserAnswer()) || !QuestionSelector.getInstance().isPlainQuestion(questions.get(i))) && TextUtils.isEmpty(questions.get(i).getUserAnswer()) && questions.get(i).getUser_answer().getTimeout() != 1) {
                    allAnswered = false;
                }
                currentCategory = subCategory;
            }
        } catch (Exception e) {
            // An exception from any question ends the scan; the categories and counts gathered up
            // to that point remain.
            e.printStackTrace();
        }
    }

    //设置类别
    private void setupCategorySheets() {
        // Walks `questions` once, carrying `startIndex` across categories so that each category
        // takes the next run. For example, with categories [A, B] and questions A, A, B, category
        // A takes indices 0–1 and stops at 2, and B takes index 2 to the end.
        int startIndex = 0;
        for (int i = 0; i < categories.size(); i++) {
            List<YQQuestion> question = new ArrayList<>();
            int noAnswerUserCount = 0;//没有作答的数量
            for (int j = startIndex; j < questions.size(); j++) {
                YQQuestion subQuestion = questions.get(j);
                if (!subQuestion.getCategory().equals(categories.get(i))) {
                    startIndex = j;
                    break;
                }
                //记录答案表的顺序
                subQuestion.setAnswerSheetSort(j);
                question.add(subQuestion);
                // In the mock self-rating phase a user score of "0" counts as unscored; everywhere
                // else an empty user answer counts as unanswered.
                if (fromType == 13) {
                    if (subjectiveFinished) {
                        if (subQuestion.getUserScore().equals("0")) {
                            noAnswerUserCount++;
                        }
                    } else {
                        if (TextUtils.isEmpty(subQuestion.getUserAnswer())) {
                            noAnswerUserCount++;
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(subQuestion.getUserAnswer())) {
                        noAnswerUserCount++;
                    }
                }
            }
            if (fromType == 13) {
                // Only fromType 13 sums per-section counts here; for other grouped types
                // `unansweredCount` stays 0.
                unansweredCount += noAnswerUserCount;
            }
            addAnswerSheet(categories.get(i), question, noAnswerUserCount);
        }
    }

    //只有一类习题
    private void setupSingleCategorySheet() {
        // Single-section version of `loadQuestions` plus `setupCategorySheets`. It always reads
        // the session's renderable questions, numbers them 0..n−1, and adds one section titled
        // with the objective-question string.
        List<YQQuestion> sheet = new ArrayList<>();
        List<YQQuestion> question = MissionSession.getInstance().getRenderableQuestions();
        //如果题目列表为空
        if (questions == null || question == null || question.isEmpty()) {
            return;
        }
        questions.clear();
        questions.addAll(question);
        int noAnswerUserCount = 0;//没有作答的数量
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion subQuestion = questions.get(i);
            if (subQuestion.isHasDoubt()){
                doubtCount++;
            }
            //记录答案表的顺序
            subQuestion.setAnswerSheetSort(i);
            sheet.add(subQuestion);
            // Same test as in `loadQuestions` (no answer and not a plain question), except the
            // timeout is checked with `isTimeout()`; each match both increments the count and
            // clears `allAnswered`.
            if ((!TextUtils.isEmpty(subQuestion.getUserAnswer()) || !QuestionSelector.getInstance().isPlainQuestion(subQuestion))
                    && TextUtils.isEmpty(subQuestion.getUserAnswer())
                    && !subQuestion.getUser_answer().isTimeout()) {
                noAnswerUserCount++;
                allAnswered = false;
            }
        }
        unansweredCount = noAnswerUserCount;
        addAnswerSheet(getString(R.string.objective_question), sheet, noAnswerUserCount);
    }

    //获取服务器时间后提交
    private void fetchServerTimeAndSubmit() {
        // The loading indicator is shown here and dismissed in the homework submit's success
        // callback. The server time received becomes the submit's end time; the trailing 10 is
        // passed to `metaTime` unchanged.
        showLoading();
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                submitObjectHomework(data);
            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQAnswerSheetVarietyActivity.this, error);
            }
        }, 10);
    }

    //处理返回
    private void handleBack() {
        // In mock mode the timer is stopped and the base back behaviour runs through `super`,
        // which skips this class's override. Otherwise the screen closes with result code 4.
        if (isMockMode) {
            stopTimer();
            super.onBackPressed();
        } else {
            exitWithResult();
        }
    }

    //设置答题卡
    private void addAnswerSheet(String title, List<YQQuestion> question, int noAnswerUserCount) {
        // Inflates one section and appends it to `contentLayout`, so sections appear in the order
        // this is called. The header text depends on fromType, `isAnswerFinished`,
        // `subjectiveFinished` and `isFromHomeResult`.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.variety_answer_sheet, null);
        TextView addText = sheetView
                .findViewById(R.id.add_text);
        if (fromType == 13) {
            if (isAnswerFinished) {
                addText.setText(title);
            } else {
                if (subjectiveFinished) {
                    addText.setText(getString(R.string.title_sheet_not_rate, title, noAnswerUserCount));
                } else {
                    addText.setText(getString(R.string.title_sheet_not_finished, title, noAnswerUserCount));
                }
            }
        } else if (fromType == 23) {
            // The immersive exercise header shows only the unanswered count, without a title.
            addText.setText(getString(R.string.title_sheet_not_finished1, noAnswerUserCount));
        } else {
            if (isFromHomeResult) {
                addText.setText(getString(R.string.title_sheet_not_finished, title, noAnswerUserCount));
            } else if (fromType == 27) {//随机练习
                // The random-practice header shows the total number of questions and how many are
                // unanswered.
                addText.setText(getString(R.string.random_title_sheet_not_finished, question.size(), noAnswerUserCount));
            } else {
                if (isAnswerFinished) {
                    addText.setText(title);
                } else {
                    addText.setText(getString(R.string.title_sheet_not_finished, title, noAnswerUserCount));
                }
            }
        }

        GridView gridView = sheetView.findViewById(R.id.add_grid);
        if (fromType == 27) {
            // Random practice uses five columns; other types keep the column count from the
            // layout.
            gridView.setNumColumns(5);
        }
        if (fromType == 13) {
            // The mock sheet uses its own adapter, which also needs the self-rating flag to draw
            // score state.
            YQMockAnswerSheetAdapter adapter = new YQMockAnswerSheetAdapter(this);
            adapter.setFinished(isAnswerFinished);
            adapter.setSelfRate(subjectiveFinished);
            gridView.setAdapter(adapter);
            adapter.setItems(question);
            adapter.notifyDataSetChanged();
        } else {
            // The second argument, `Integer.MAX_VALUE`, is passed through unchanged to the
            // adapter.
            YQAnswerSheetAdapter adapter = new YQAnswerSheetAdapter(this, Integer.MAX_VALUE);
            adapter.setFinished(isAnswerFinished);
            //结构化作业和沉浸式习题使用作业进行中标记
            if (fromType == 14
                    || fromType == 23) {
                adapter.setSheetType(isHomeworkDoing);
            } else {//其它类型的作业
                adapter.setSheetType(fromHomeWorkSheet);
            }
            adapter.setFromType(fromType);
            gridView.setAdapter(adapter);
            adapter.setItems(question);
            adapter.notifyDataSetChanged();
        }
        // Every section's grid shares this activity as click listener; `onItemClick` reads the
        // item from the clicked grid's own adapter, so positions inside a section are resolved
        // correctly.
        gridView.setOnItemClickListener(this);
        contentLayout.addView(sheetView);
    }

    //从答案表页面进入解析详情页
    private void openExplainDetail(int missionId, int examId, int currentIndex, int fromType) {
        // The homework id is forwarded only for type 26, and 0 otherwise. This sheet finishes
        // after navigating, so the explanation page replaces it.
        ARouter.getInstance().build("/error/explain_detail")
                .withString("INTENT_FORWARD_TAG", "YQAnswerSheetVarietyActivity")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", fromType)
                .withInt("HOMEWORK_ID", fromType == 26 ? homeworkId : 0)
                .withInt("INTENT_EXAM_ID", examId)
                .withInt("CURRENT_INDEX", currentIndex)
                .withString("LEVEL_NAME", getIntent().getStringExtra("LEVEL_NAME"))
                .navigation();
        finish();
    }

    //作业跳转到结果页
    private void openExamHomeworkResult(int fromType, long answerTime, YQHomework homework) {
        // Started with request code 95. The sheet stays open and closes in `onActivityResult` once
        // the result page returns.
        MissionSession.getInstance().setHomework(homework);
        ARouter.getInstance().build("/homework/exam_homework_result")
                .withString("INTENT_FORWARD_TAG", "YQAnswerSheetVarietyActivity")
                .withInt("FROM_TYPE", fromType)
                .withInt("HOMEWORK_ID", homeworkId)
                .withLong("ANSWER_LENTH", answerTime)
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeWorkSheet)
                .navigation(this, 95);
    }

    //设置对象习题跳转到结果页
    private void openObjectResult(int fromType, long answerTime, YQHomework homework) {
        // The questions, homework list, course query and homework are put into the
        // `MissionSession` singleton before navigating, so they remain reachable there after this
        // activity finishes.
        MissionSession.getInstance().setQuestions(questions);
        Bundle bundle = new Bundle();
        bundle.putParcelable("HOMEWORK_DETAIL", homework);
        MissionSession.getInstance().setHomeworks(homeworks);
        MissionSession.getInstance().setCourseQuery(courseQuery);
        MissionSession.getInstance().setHomework(homework);

        ARouter.getInstance().build("/homework/object_result")
                .with(bundle)
                .withInt("FROM_TYPE", fromType)
                .withLong("ANSWER_LENTH", answerTime)
                .withBoolean("INTENT_FROM_FORWORD", true)
                .withBoolean("INTENT_IS_BOUGHT", getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false))
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeWorkSheet)
                .withString("COURSE_HOME_WORK_END_TIME", homeWorkEndTime)
                .withInt("COURSE_HOME_WORK_TYPE", homeWorkType)
                .withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                .navigation();
        finish();
    }

    //设置随机习题结果页
    private void openRandomResultPlanB(JSONArray answerArray, YQKnowledgeRandomSetBean knowledgeRandomSetBean) {
        // QUESTION_COUNT is the length of the answer array after `submitRandomPractice` has added
        // entries for unanswered questions. The total answer time is converted from milliseconds
        // to seconds, e.g. 65000 becomes 65.
        ARouter.getInstance().build("/random/result_plan_b")
                .withInt("MISSION_ID", missionId)
                .withInt("QUESTION_COUNT", answerArray.length())
                .withInt("INTENT_ONLY_NEW_QUESTION", knowledgeRandomSetBean.getOnlyNewQuestion())
                .withInt("INTENT_IS_ALL_LEVEL", knowledgeRandomSetBean.getPartKnowledge())
                .withInt("use_time", getIntent().getIntExtra("INTENT_ALL_ANSWER_TIME", 0) / 1000)
                .withInt("CORRECT_COUNT", AnswerTracker.getInstance().countCorrectFlags(answerArray))
                .navigation();
        finish();
    }

    //沉浸式考试结果页跳转
    private void openPayMissionTestResult() {
        // Started with request code 10000; when it returns, `onActivityResult` forwards its result
        // and closes this sheet. FROM_TYPE is sent here as a boolean, not the int type.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("HOMEWORK_DETAIL", questions);
        ARouter.getInstance().build("/detail/pay_mission_test_result")
                .with(bundle)
                .withInt("MISSION_ID", missionId)
                .withInt("REAL_CHAPTER_ID", realChapterId)
                .withInt("REAL_LEVEL_ID", realLevelId)
                .withInt("INTENT_TOTAL_LEVEL_COUNT", totalLevelCount)
                .withInt("CURRENT_INDEX", currentIndex)
                .withLong("REFUND_DATE", getIntent().getLongExtra("REFUND_DATE", 0))
                .withString("MISSION_NAME", missionName)
                .withString("CHAPTER_NAME", chapterName)
                .withString("LEVEL_NAME", levelName)
                .withBoolean("FROM_TYPE", true)
                .withBoolean("INTENT_IS_LAST", getIntent().getBooleanExtra("INTENT_IS_LAST", false))
                .withParcelable("INTENT_EXAM_LEVEL_DETAILS", examDetail)
                .navigation(this, 10000);
    }

    //打开模考得分界面
    private void openMockScore(int examId, int groupId, long endTime) {
        // Opens the mock score page with the exam, the group and the intent's end time, then
        // finishes this sheet.
        ARouter.getInstance().build("/mock/score")
                .withString("INTENT_FORWARD_TAG", "YQAnswerSheetVarietyActivity")
                .withInt("exam_id", examId)
                .withInt("group_id", groupId)
                .withLong("end_time", endTime)
                .navigation();
        finish();
    }

    //赛后结果页打开计划B
    private void openExamResultPlanB(int missionId, int fromType, String submitJson, int examId, int defeatPercent, int allRank, int userRank, String from, long answerLength) {
        // The result JSON goes through the session singleton rather than an extra, and the page is
        // started with request code 0.
        MissionSession.getInstance().setResultJson(submitJson);
        ARouter.getInstance().build("/exam/result_plan_b")
                .withString("INTENT_FORWARD_TAG", "YQAnswerSheetVarietyActivity")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", fromType)
                .withInt("INTENT_EXAM_ID", examId)
                .withInt("INTENT_EXAM_RANK", defeatPercent)
                .withInt("EXAM_ALL_RANK", allRank)
                .withInt("EXAM_USER_RANK", userRank)
                .withString("INTENT_EXTRA_STRING", from)
                .withBoolean("INTENT_SHOW_EXAM_RESULT_AD", true)
                .withLong("ANSWER_LENTH", answerLength)
                .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeWorkSheet)
                .navigation(this, 0);
    }

    //点击特定的答题卡
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The countdown stops before leaving so no automatic submit fires after the jump. Types 24
        // and 26 open the explanation at the tapped question. All others return result code 3 with
        // the question's sort index and the time spent on the sheet, e.g. entry at 1000 and now
        // 1045 gives 45.
        if (isMockMode) {
            stopTimer();
        }
        if (fromType == 24) {
            openExplainDetail(missionId, examId, ((YQQuestion) parent.getAdapter().getItem(position)).getAnswerSheetSort(), 3);
        } else if (fromType == 26) {
            openExplainDetail(missionId, examId, ((YQQuestion) parent.getAdapter().getItem(position)).getAnswerSheetSort(), 26);
        } else {//返回答题页并定位到所选题目
            Intent intent = new Intent();
            intent.putExtra("QUESTION_INDEX", ((YQQuestion) parent.getAdapter().getItem(position)).getAnswerSheetSort());
            intent.putExtra("ENTER_LEFT_TIME", TimeUtils.getInstance().getCurrentServerTime() - startTimestamp);
            setResult(3, intent);
            finish();
        }
    }

    //加载底部按钮
    private void setupBottomButton() {
        //答题已完成且不是来自作业结果页时隐藏底部按钮
        if (isAnswerFinished && !isFromHomeResult) {
            // Read together with the 24/26 case below, which can show the bar again unless the
            // sheet was opened from the mistake explanation.
            findViewById(R.id.ll_bottom_view).setVisibility(View.GONE);
        }
        TextView submitView = findViewById(R.id.submit);
        // Only the listed types change the button; any other type keeps the layout's default text
        // and state.
        switch (fromType) {
            case 13:
                // This is the only place mock mode is turned on.
                isMockMode = true;
                if (subjectiveFinished) {
                    setTitleResId(R.string.score_card);
                } else {
                    setTitleResId(R.string.answer_sheet);
                }
                // The countdown runs only while answers can still change. The handler must exist
                // before `startCountdown`, because the first tick is posted with no delay.
                if (!isAnswerFinished) {
                    if (subjectiveFinished || previousState == 0) {
                        submitView.setText(R.string.immediately_submit);
                    } else {
                        submitView.setText(R.string.exam_submit_self_rate);
                    }
                    leftTime = getIntent().getLongExtra("LEFT_TIME", 0);
                    enterLeftTime = getIntent().getLongExtra("ENTER_LEFT_TIME", 0);
                    handler = new CountdownHandler(this);
                    startCountdown();
                }
                break;
            case 14:
                if (allAnswered) {
                    submitView.setText(getString(R.string.prictice_homework));
                } else {
                    submitView.setEnabled(false);
                    submitView.setText(getString(R.string.prictice_homework_finish));
                }
                break;
            case 24:
            case 26:
                if (TextUtils.equals(emptyText, "YQMistakeExplainActivity")){
                    // Returning here leaves the bottom bar as the check above set it, and keeps
                    // the layout's button text.
                    return;
                }
                findViewById(R.id.ll_bottom_view).setVisibility(View.VISIBLE);
                submitView.setText(R.string.jump_to_first_problem);
                break;
            case 23://沉浸式习题
                /*如果所有的题目都回答完*/
                if (allAnswered) {
                    submitView.setText(getString(R.string.prictice_pay_mission));
                } else {
                    submitView.setEnabled(false);
                    submitView.setText(getString(R.string.prictice_pay_mission_finish));
                }
                break;
            case 25:
                /*如果所有的题目都回答完*/
                if (allAnswered) {
                    submitView.setText(getString(R.string.prictice_exam_homework));
                } else {
                    submitView.setEnabled(false);
                    submitView.setText(getString(R.string.prictice_pay_mission_finish));
                }
                break;
            // Random practice enlarges the bar and styles the button. It then compares the number
            // of recorded answers in `randomSubmitJson` with the renderable question count: 7
            // answers for 10 questions disables the button in grey and returns early.
            case 27: {
                try {
                    LinearLayout linearLayout = findViewById(R.id.ll_bottom_view);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                    params.height = AppStateUtils.getInstance().dpToPxFromApp(78.0F);
                    linearLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams btnParam = (LinearLayout.LayoutParams) submitView.getLayoutParams();
                    btnParam.topMargin = AppStateUtils.getInstance().dpToPxFromApp(15.0F);
                    btnParam.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(15.0F);
                    submitView.setLayoutParams(btnParam);
                    submitView.setBackground(ContextCompat.getDrawable(this, R.drawable.button_selector_25dp_17dcb6_27c2b2_44b6fe_44b6fe_day));
                    submitView.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                    List<YQQuestion> renderableQuestions = MissionSession.getInstance().getRenderableQuestions();
                    JSONArray array = new JSONArray(randomSubmitJson);
                    if (array.length() < renderableQuestions.size()) {//有未做的题
                        submitView.setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(YQAnswerSheetVarietyActivity.this, R.attr.button_selector_d4d4d4_414141).resourceId));
                        submitView.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(YQAnswerSheetVarietyActivity.this, R.attr.color_ffffff_1b1b1b).resourceId));
                        submitView.setText("\u5b8c\u6210\u4f5c\u7b54\u540e\u63d0\u4ea4\u7b54\u6848");
                        submitView.setEnabled(false);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                submitView.setEnabled(true);
                submitView.setText(R.string.work_submit_answer);
                break;
            }
        }
    }

    //点击完成答题
    private void confirmSubmit() {
        // Used only for fromType 13. In the self-rating phase with nothing left unscored it
        // submits at once; every other case asks first. A dialog created with `OperateFinished`
        // false calls `submitMock` when confirmed.
        if (subjectiveFinished) {
            if (unansweredCount > 0) {
                showSubmitConfirm(R.string.submit_self_rate_no_score, R.string.continue_submit, R.string.exam_subject_finish, false);
            } else {
                submitMock();
            }
        } else {
            if (unansweredCount > 0) {
                showSubmitConfirm(R.string.mock_submit_un_answer, R.string.continue_submit, R.string.return_continue_answer, false);
            } else {
                showSubmitConfirm(R.string.mock_submit_prompt, R.string.continue_submit, R.string.wait_a_moment, false);
            }
        }
    }

    //提交
    public void onClick(View v) {
        // `checkFastClick` drops repeated taps. In each branch the matching draft is deleted right
        // after the submit request starts, before its result arrives.
        if (checkFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.submit:
                if (fromType == 4) {
                    submitExam();
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_EXAM_PAPER" + examId);
                } else if (fromType == 12) {
                    submitMock();
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_MOCK" + examId);
                } else if (fromType == 13) {
                    confirmSubmit();
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_MOCK" + examId);
                } else if (fromType == 14) {
                    fetchServerTimeAndSubmit();
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homeworkId);
                } else if (fromType == 23) {
                    submitImmerseExercise();
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + missionId);
                    // The immersive exercise also deletes each question's stored answer of kind 3
                    // as soon as the submit starts.
                    for (int i = 0; i < questions.size(); i++) {
                        answerStore.deleteAnswer(questions.get(i).getId(), 3);
                    }
                } else if (fromType == 24) {
                    openExplainDetail(missionId, examId, 0, 3);
                } else if (fromType == 26) {
                    openExplainDetail(missionId, examId, 0, 26);
                } else if (fromType == 25) {
                    submitExamHomework();
                } else if (fromType == 27) {
                    // `unansweredCount` here comes from `setupSingleCategorySheet`. With nothing
                    // unanswered it submits directly; otherwise the dialog's `onClickDisagree`
                    // starts the submit. The callback is assigned after the dialog is shown.
                    boolean showDialog = unansweredCount>0;
                    YQCoverDialog dialog = new YQCoverDialog();
                    Bundle dialogArgs = new Bundle();
                    dialogArgs.putString("FROM_TYPE", "TYPE_RANDOM");
                    dialogArgs.putInt("INTENT_IS_SHOW_LEFT_COUNT", unansweredCount);
                    dialog.setArguments(dialogArgs);
                    if(showDialog){
                        dialog.showDirect(getSupportFragmentManager());
                        dialog.callBack = new YQCoverDialog.CoverCallback(){

                            @Override
                            public void onClickDisagree() {
                                submitRandomPractice();
                            }

                            @Override
                            public void onRefresh() {

                            }
                        };
                    }else{
                        submitRandomPractice();
                    }
                } else {
                    // Types 5, 6 and any other unlisted type submit as an exam.
                    submitExam();
                }
                break;
            default:
                break;
        }
    }

    //沉浸式试卷交卷
    private void submitImmerseExercise() {
        // On success, the pending records, saved elapsed time and time limit stored for this
        // mission, chapter and level are cleared before the result page opens.
        showLoading();
        Injection.provideLessonRepository().userImmerseExerciseSubmit(missionId, realChapterId, realLevelId, questions, examDetail, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                new HomeworkDao().deletePendingByLevel(missionId, realChapterId, realLevelId);
                new HomeworkDao().updateElapsedTimeByLevel(missionId, realChapterId, realLevelId,0);
                new HomeworkDao().saveLimitTime(missionId, realChapterId, realLevelId,0);
                openPayMissionTestResult();
            }

            @Override
            public void onFailure(ApiError error) {
                dismissLoadingDialog();
                handleApiError(YQAnswerSheetVarietyActivity.this, error);
            }
        });
    }

    //提交结构化题目
    private void submitObjectHomework(long endTime) {
        // Personalised lessons submit by scene. Otherwise the time since entering this sheet is
        // added to the accumulated use time, e.g. 120 + (5000 − 4940) = 180.
        if (fromLessonPersonal) {
            submitBySceneWithTime(endTime);
        } else {
            totalUseTime = totalUseTime + TimeUtils.getInstance().getCurrentServerTime() - startTimestamp;
            Injection.provideLessonRepository().setObjectHomeworkSubmit(homeworkId, questions, endTime, getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false), totalUseTime, new YQICourseCallback<YQHomework>() {
                @Override
                public void onSuccess(YQHomework data) {
                    dismissLoadingDialog();
                    data.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                    new HomeworkDao().deletePendingRecords(homeworkId);//清空保存
                    new HomeworkDao().updateElapsedTime(homeworkId,0);//清空保存时长
                    new HomeworkDao().updateLimitTime(homeworkId,0);//清空保存的时间限制
                    openObjectResult(fromType, answerLength, data);
                    // Stored answers of kind 3 are deleted after navigation has started; the
                    // homework event is then posted with the returned data.
                    for (int i = 0; i < questions.size(); i++) {
                        answerStore.deleteAnswer(questions.get(i).getId(), 3);
                    }
                    EventPoster.getInstance().postHomework(data);
                }

                @Override
                public void onFailure(ApiError error) {
                    handleApiError(YQAnswerSheetVarietyActivity.this, error);
                }
            });
        }
    }

    //提交试卷
    private void submitExam() {
        // Without a network connection it only shows a toast and sends nothing. The submit model
        // is built from the title, use time and questions, but only its question data is sent to
        // `examSubmit`.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        showLoading();
        YQMapFunctionRepository repository = Injection.provideMapFunctionRepository();
        final YQExamSubmitModel model = new YQExamSubmitModel();
        model.setExamId(examId);
        model.setUseTime(answerLength);
        model.setTitle(titleName);
        model.setQuestions(questions);
        repository.examSubmit(examId, model.getQuestionData(), new YQResponseCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                (new MockExamDao()).deleteAnswersOfType(examId,singleJudgeFlag);
                handleExamResult(model.getSimulationExamJson());
                //更新渲染模式为3的题目的上传状态
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getRenderMode() == 3) {
                        answerStore.updateUpload(questions.get(i).getId(), 2, 1);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    //处理提交成功后返回的数据
    private void handleExamResult(JSONObject object) {
        // `examId` here is a local that shadows the field; it is read from `submitJson` and stays
        // -1 if that cannot be parsed.
        int defeatPercent = -1;
        int allRank = 0; //all_rank
        int userRank = -1; //user_rank
        int examId = -1;
        try {
            examId = new JSONObject(submitJson).optInt("exam_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算击败了多少人[(总排名-个人排名)/总排名]*100%
        if (fromType == 5) {
            JSONObject examObj = object.optJSONObject("exam");
            if (examObj != null) {
                allRank = examObj.optInt("all_rank");
                userRank = examObj.optInt("user_rank");
                if (allRank != 0) {
                    defeatPercent = (allRank - userRank) * 100 / allRank;
                } else {
                    defeatPercent = 100; //分母为0时设置击败率为100%
                }
            }
        }
        // A paper exam posts the finish events, then fetches the exam log before opening the
        // result. Other types pass the original `submitJson` directly.
        if (fromType == 4) {
            EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_EXAM");
            HashMap<String, Object> map = new HashMap<>();
            map.put("POST_DATA_MAP_KEY", "MAP_FINISH_ONE_EXAM");
            map.put("INTENT_EXAM_ID", examId);
            EventPoster.getInstance().postStringMap(map);
            requestExamLogAndOpenResult(missionId, fromType, examId, defeatPercent, allRank, userRank, getIntent().getStringExtra("INTENT_EXTRA_STRING"), 0);
        } else {
            openExamResultPlanB(missionId, fromType, submitJson, examId, defeatPercent, allRank, userRank, getIntent().getStringExtra("INTENT_EXTRA_STRING"), answerLength);
        }
    }

    //赛后结果页请求数据并跳转
    private void requestExamLogAndOpenResult(final int missionId, final int fromType, final int examId, final int defeatPercent, final int allRank, final int userRank, final String from, final long answerLength) {
        // The fetched log model is turned into JSON and used in place of the submit JSON. The
        // caller passes 0 as `answerLength`.
        showLoading();
        YQMapFunctionRepository repository = Injection.provideMapFunctionRepository();
        repository.examLog(examId, new YQMapFunctionDataSource.GetExamLogCallback() {
            @Override
            public void onExamLogLoaded(YQExamLogModel examLogModel) {
                try {
                    String postData = new JSONObject(YQGsonUtils.toJson(examLogModel)).toString();
                    openExamResultPlanB(missionId, fromType, postData, examId, defeatPercent, allRank, userRank, getIntent().getStringExtra("INTENT_EXTRA_STRING"), answerLength);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onDataNotAvailable(ApiError apiError) {
                dismissLoadingDialog();
                handleApiError(YQAnswerSheetVarietyActivity.this, apiError);
            }
        });
    }

    //提交模考
    private void submitMock() {
        // In mock mode the use time comes from the countdown, or from `answerUseTime` during
        // self-rating. Otherwise a make-up value of 0 becomes 1 and self-rating is marked
        // finished. The question list comes from the session's renderable questions, not the
        // `questions` field.
        showLoading();
        YQMockSubmitModel submitModel = new YQMockSubmitModel();
        if (isMockMode) {
            submitModel.setSubjectiveFinished(subjectiveFinished ? 1 : 0);
            if (!subjectiveFinished) {
                // A non-positive `leftTime` means time ran out, so the whole entry time counts as
                // used; e.g. 600 left at entry and 450 now gives 150.
                if (leftTime <= 0) {
                    usedTime = enterLeftTime;
                } else {
                    usedTime = enterLeftTime - leftTime;
                }
                submitModel.setUseTime(Math.abs((int) usedTime));
            } else {
                submitModel.setUseTime(Math.abs((int) answerUseTime));
            }
        } else {
            int makeUp = getIntent().getIntExtra("INTENT_MOCK_MAKE_UP", 1);
            submitModel.setUseTime(Math.abs(answerLength));
            submitModel.setMakeUp(makeUp == 0 ? 1 : makeUp);
            submitModel.setSubjectiveFinished(1);
        }
        submitModel.setTitleName(titleName);
        submitModel.setQuestionList(MissionSession.getInstance().getRenderableQuestions());
        submitModel.setGroupId(groupId);
        submitModel.setExamId(examId);
        Injection.provideActivityRepository().mockSubmit(submitModel.getRequestJson(), new YQResponseCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                (new MockExamDao()).deleteAnswersOfType(examId,singleJudgeFlag);
                EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_MOCK");
                // Mock success with self-rating done, or with no score phase, shows a dialog that
                // leads to the submit-success page. Otherwise the sheet returns RESULT_OK with
                // use_time so self-rating can continue; `usedTime` equal to `enterLeftTime` means
                // the time ran out.
                if (isMockMode) {
                    if (subjectiveFinished || previousState == 0) {
                        showSubmitConfirm(R.string.submit_success_self_rate, R.string.i_know, 0, true);
                    } else {
                        if (usedTime == enterLeftTime) {
                            showToastResId(R.string.mock_time_out);
                        } else {
                            showToastResId(R.string.submit_success_continue_self_rate);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("use_time", usedTime);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // A non-mock success shows a dialog whose confirm opens the mock score page.
                    showSubmitConfirm(R.string.submit_success, R.string.got_it, 0, true);
                }
                //更新渲染模式为3的题目的上传状态
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getRenderMode() == 3) {
                        answerStore.updateUpload(questions.get(i).getId(), 2, 1);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Mock errors go through the shared API error handler; other errors only show
                // their message.
                if (isMockMode) {
                    handleApiError(YQAnswerSheetVarietyActivity.this, error);
                } else {
                    showMessage(error.getMessage());
                }
            }
        });
        // The countdown is stopped as soon as the request is issued, so no further tick can start
        // a second submit while waiting.
        if (isMockMode) {
            stopTimer();
        }
    }

    //点击关闭按钮时的操作
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.answer_sheet_close) {
            // Types 24 and 26 close without a result; every other type goes through `handleBack`,
            // which sets a result code.
            if (fromType == 24 || fromType == 26) {
                finish();
            } else {
                handleBack();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        return true;
    }

    //点击返回键
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and queued ticks are removed, so no `handleMessage` runs after
        // the activity is destroyed.
        stopTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child result is passed up with its data, and this sheet closes. Results for
        // requests 10000 (immersive result) and 95 (exam homework result) forward only their code
        // before closing.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED, data);
            finish();
        } else if (requestCode == 10000) {
            setResult(resultCode);
            finish();
        } else if (requestCode == 95) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //返回上一页
    private void exitWithResult() {
        // Result code 4 with an empty intent tells the caller the sheet was left without jumping
        // to a question.
        Intent intent = new Intent();
        setResult(4, intent);
        finish();
    }

    //弹出提交确认弹窗
    private void showSubmitConfirm(int msgResId, int posResId, int negResId, final boolean OperateFinished) {
        // With `OperateFinished` true the dialog comes after a successful submit and leads to the
        // next page; with false it is the pre-submit confirmation and calls `submitMock`.
        showAlertDialogCancelable(0, getString(msgResId), posResId, negResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checkFastClick()) {
                    return;
                }
                if (OperateFinished) {
                    if (isMockMode) {
                        // Result code 4 is set before the success page opens; that page then
                        // finishes this sheet.
                        setResult(4);
                        openMockSubmitSuccess(getIntent().getIntExtra("MOCK_GROUP_ID", 0), getIntent().getLongExtra("END_TIME", 0));
                    } else {
                        openMockScore(examId, groupId, getIntent().getLongExtra("END_TIME", 0));
                    }
                } else {
                    //确认提交
                    submitMock();
                }
            }
        }, null, false);

    }

    //跳转到模考提交成功页
    private void openMockSubmitSuccess(int groupId, long endTime) {
        // Opens the mock submit-success page with the group and end time, then finishes this
        // sheet.
        ARouter.getInstance().build("/mock/submit_success")
                .withString("INTENT_FORWARD_TAG", "YQMockAnswerSheetActivity")
                .withInt("GROUP_ID", groupId)
                .withLong("END_TIME", endTime)
                .navigation();
        finish();
    }

    //计时控制器
    public static class CountdownHandler extends Handler {
        /**
         * Static, and holding the activity only through a weak reference, so queued messages do
         * not keep the activity strongly referenced. It is created on the main thread in
         * `setupBottomButton`, so ticks run there. With `leftTime` 2, the first tick makes it 1,
         * the second makes it 0, and the third submits.
         */
        public WeakReference<YQAnswerSheetVarietyActivity> activityRef;

        public CountdownHandler(YQAnswerSheetVarietyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                if (activityRef.get().leftTime == 0) {
                    activityRef.get().submitMock();
                    activityRef.get().stopTimer();
                }
                activityRef.get().leftTime--;
            }
        }
    }

    //练习题提交
    private void submitExamHomework() {
        // Fetches the server time first and uses it as the submit time for the session's homework.
        // On success it clears the mock cache keyed by the returned homework's id, marks
        // render-mode-3 uploads, resets the saved timing, and opens the result with the homework's
        // local use time.
        showLoading();
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long data) {
                YQLessonRepository repository = Injection.provideLessonRepository();
                YQHomework homeworkDetail = MissionSession.getInstance().getHomework();
                repository.setExamHomeworkSubmit(homeworkDetail,questions, data, getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false), new YQICourseCallback<YQHomework>() {
                    @Override
                    public void onSuccess(final YQHomework homework) {
                        dismissLoadingDialog();
                        (new MockExamDao()).deleteAnswersOfType(homework.getId(),singleJudgeFlag);
                        //更新渲染模式为3的题目的上传状态
                        for (int i = 0; i < questions.size(); i++) {
                            if (questions.get(i).getRenderMode() == 3) {
                                answerStore.updateUpload(questions.get(i).getId(), 2, 1);
                            }
                        }
                        homework.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                        new HomeworkDao().updateElapsedTime(homework.getId(),0);//清空保存时长
                        new HomeworkDao().updateLimitTime(homework.getId(),0);//清空保存的时间限制
                        openExamHomeworkResult(fromType, homeworkDetail.getLocalUseTime(), homework);
                        EventPoster.getInstance().postHomework(homework);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleApiError(YQAnswerSheetVarietyActivity.this, error);
                    }
                });

            }

            @Override
            public void onFailure(ApiError error) {
                handleApiError(YQAnswerSheetVarietyActivity.this, error);
            }
        }, 10);

    }

    //提交随机习题
    private void submitRandomPractice() {
        // Requires a network connection. Every renderable question whose id is missing from the
        // recorded answers gets an empty entry, so the server receives one entry per question: 7
        // recorded answers out of 10 questions gives 3 added entries and 10 in total.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        final YQKnowledgeRandomSetBean knowledgeRandomSetBean = QuestionDatabase.getInstance().getKnowledgeRandomSet(missionId);
        YQMapLevelRepository repository = Injection.provideMapLevelRepository();
        try {
            // This local list shadows the `questions` field and is read fresh from the session.
            ArrayList<YQQuestion> questions = MissionSession.getInstance().getRenderableQuestions();
            final JSONArray answerArray = new JSONArray(randomSubmitJson);
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 0; i < answerArray.length(); i++) {
                ids.add(answerArray.getJSONObject(i).getInt("id"));
            }
            for (YQQuestion question : questions) {
                if(!ids.contains(question.getId()))
                    answerArray.put(AnswerTracker.getInstance().recordAnswer(question, null, null, 0, 0));
            }

            repository.userRandomPracticeSubmit(missionId, knowledgeRandomSetBean.getRealLevelId(), answerArray, submitId, knowledgeRandomSetBean.getOnlyNewQuestion(), knowledgeRandomSetBean.getPartKnowledge(), new YQMapLevelDataSource.GetUserSubmit2Callback() {
                @Override
                public void onUserSubmit2Loaded(YQMap map) {
                    // On success the locally stored random exercise for this mission is deleted
                    // and a refresh event is posted before the result page opens.
                    QuestionDatabase.getInstance().deleteRandomExercise(missionId);
                    EventPoster.getInstance().postTypeEvent("REFRESH_RANDOM_EXERCISE_PLAN_B");
                    openRandomResultPlanB(answerArray, knowledgeRandomSetBean);
                    EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_CHALLENGE");
                }

                @Override
                public void onDataNotAvailable(ApiError apiError) {
                    handleApiError(YQAnswerSheetVarietyActivity.this, apiError);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //开始倒计时，时间为0后自动交卷
    private void startCountdown() {
        // An existing `Timer` is reused, but each call schedules a new task. The first tick fires
        // immediately and then every 1000 ms on the timer thread, which only forwards each tick to
        // the handler.
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new CountdownTask();
        timer.schedule(timerTask, 0, 1000);
    }

    //取消计时
    private void stopTimer() {
        // Both are cancelled and set to null; a cancelled `Timer` cannot schedule again, so the
        // next `startCountdown` must create a new one.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the `Timer`'s background thread and only posts `MSG_TICK`, so all countdown state
     * changes happen in the handler.
     */
    public class CountdownTask extends TimerTask {
        private CountdownTask() {
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(MSG_TICK);
        }
    }

    //计时任务
    private static final int MSG_TICK = 1;
    /**
     * The current countdown task; replaced by each `startCountdown` and cleared by `stopTimer`.
     */
    private CountdownTask timerTask;
    private Timer timer;
    /**
     * Created only for fromType 13 when answering is not finished; `onDestroy` checks it for null
     * before clearing its queue.
     */
    private Handler handler;

    //按场景提交后跳转
    private void submitBySceneWithTime(long serverTime) {
        // Adds the time spent on this sheet to `totalUseTime`, then submits with the scene id,
        // scene key and plan detail id from `YQLessonPersonalUtil`. On success it clears the
        // homework's saved records and timing, opens the object result, and deletes each
        // question's stored kind-3 answer.
        totalUseTime = totalUseTime + TimeUtils.getInstance().getCurrentServerTime() - startTimestamp;
        Injection.provideLessonRepository().submitByScene(YQLessonPersonalUtil.INSTANCE.getSceneId(),
                YQLessonPersonalUtil.INSTANCE.getSceneKey(), questions, serverTime, totalUseTime,
                YQLessonPersonalUtil.INSTANCE.getPlanDetailId(), new YQICourseCallback<YQHomework>() {
                    @Override
                    public void onSuccess(YQHomework data) {
                        data.setCourseName(getIntent().getStringExtra("INTENT_COURSE_NAME"));
                        new HomeworkDao().deletePendingRecords(homeworkId);//清空保存
                        new HomeworkDao().updateElapsedTime(homeworkId, 0);//清空保存时长
                        new HomeworkDao().updateLimitTime(homeworkId,0);//清空保存的时间限制
                        openObjectResult(fromType, answerLength, data);
                        for (int i = 0; i < questions.size(); i++) {
                            answerStore.deleteAnswer(questions.get(i).getId(), 3);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleApiError(YQAnswerSheetVarietyActivity.this, error);
                    }
                });
    }
}
