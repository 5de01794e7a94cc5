/*
 * Shows the start screen for an objective homework taken from MissionSession: its name, question
 * count, optional accuracy and time targets, and an optional PDF link in the title bar. onCreate
 * reads the intent extras and init fills the views, then loadProgressState asks a local repository
 * whether saved answers exist, which switches the button to continue and reveals give-up. Starting
 * an exam-type homework merges saved exam answers into the question list and routes to the exam
 * map. Other homework merges pending answers in openExercise and routes to one of two exercise
 * screens. The inProgress flag, currentIndex and the repository created by loadProgressState are
 * shared by all these steps, so loadProgressState must run before any click is handled.
 */
package com.zalravia.lessonlist.homework.object;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQHomeworkMetadata;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.core.common.util.ConfigManager;
import app.util.TimeUtils;
import app.util.FileCacheManager;
import app.albedor.ActiveLogHelper;
import app.cache.MockExamDao;
import app.cache.QuestionDao;
import app.cache.SubjectAnswerStore;
import app.cache.HomeworkDao;
import app.user.AppConfig;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 客观作业 activity
 */
@Route(path = "/homework/subject_details")
public class YQObjectHomeWorkActivity extends YQBaseActivity {

    /**
     * Used as the record type for MockExamDao queries, as MISSION_ID, and as the starting index
     * when an exam is restarted after give-up.
     */
    private static final int DEFAULT_CODE = 0;
    /**
     * Read from the shared MissionSession rather than from the intent; when it is null, init
     * closes the screen.
     */
    private YQHomework homework;
    private TextView startButton;
    private boolean isBought;
    private boolean isFromUserTry;//是否课程试听内的作业
    private HomeworkDao normalRepository; // 普通答题进度 仓库
    /**
     * Index sent as CURRENT_INDEX: the merge methods set it to the first question without a saved
     * answer, and give-up resets it to 0.
     */
    private int currentIndex;
    private MockExamDao examRepository; // 模拟考试 仓库

    /**
     * Set from the repository in loadProgressState. It chooses report type 2 or 0 and decides
     * whether saved answers are merged before launching; give-up clears it.
     */
    private boolean inProgress;
    /**
     * getStringExtra replaces this default with null when the extra is absent, and the value is
     * only forwarded to the exercise screen.
     */
    private String homeworkEndTime = "";
    private int homeworkType;
    public boolean existencePaidAmount = false; //补购金额>0
    private boolean fromLessonPersonal = false; //是否是从课程个人中心
    /**
     * Kept so onDestroyExtra can unregister the same subscription that initExtra registered.
     */
    private Disposable subscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 14600);
        setContentView(R.layout.activity_object_layout);
        // The homework comes from MissionSession, while the other extras fall back to false, 0 or
        // null when the caller did not send them.
        if (homework == null) {
            homework = MissionSession.getInstance().getHomework();
        }
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        isFromUserTry = getIntent().getBooleanExtra("KEY_IS_FROM_USER_TRY", false);
        homeworkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        homeworkType = getIntent().getIntExtra("COURSE_HOME_WORK_TYPE", 0);
        existencePaidAmount = getIntent().getBooleanExtra("INTENT_EXISTENCE_PAID_AMOUNT", false);
        fromLessonPersonal = getIntent().getBooleanExtra("INTENT_FROM_LESSON_PERSONAL", false);
        // Runs after the extras are read, because the launch methods forward several of these
        // fields to the next screen.
        init();
    }

    @Override
    public void initExtra() {
        // Any YQHomework posted on the bus closes this screen; the event's payload is not
        // inspected.
        subscription = RxBus.getInstance().toObservable(YQHomework.class)
                .subscribe(new Consumer<YQHomework>() {
                    @Override
                    public void accept(final YQHomework homework) throws Exception {
                        finish();
                    }
                });

        RxSubscriptions.addSubscription(subscription);
    }


    @Override
    public void onDestroyExtra() {
        RxSubscriptions.removeSubscription(subscription);
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches", "WrongViewCast"})
    private void init() {
        // Nothing can be shown without a homework, and every later method dereferences this field
        // without checking it.
        if (homework == null) {
            finish();
            return;
        }

        setTrackParam("homework_id", homework.getId());
        setTrackParam("course_id", homework.getCourseId());
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        // Must be looked up before loadProgressState, which changes this button's text.
        startButton = findViewById(R.id.start);
        TextView nameTextView = findViewById(R.id.name);
        nameTextView.setText(homework.getName());
        TextView questionCountTv = findViewById(R.id.count);
        // Assumes the question list is non-null; an empty list shows a count of 0.
        int count = homework.getQuestion().size();
        questionCountTv.setText(getString(R.string.all_object_homework, count));

        showGoalInfo();

        loadProgressState();
        updatePdfButton();
    }


    private void loadProgressState() {
        // Only one repository is created, matching the homework type, and the other stays null.
        // Later code picks the repository with the same isTypeExam test, so the two must never be
        // mixed.
        if (homework.isTypeExam()) {
            examRepository = new MockExamDao();
            inProgress = examRepository.hasAnsweredOfType(homework.getId(), DEFAULT_CODE);
        } else {
            normalRepository = new HomeworkDao();
            inProgress = normalRepository.hasPendingRecords(homework.getId());
        }

        // Without progress there is no else branch, so the button keeps its layout text and
        // give-up stays in its layout state.
        if (inProgress) {
            startButton.setText(R.string.continue_answer);
            findViewById(R.id.give_up).setVisibility(View.VISIBLE);
        }
    }


    private void showGoalInfo() {
        boolean hasTargetCorrect = !TextUtils.isEmpty(homework.getTargetAccuracy());
        boolean hasTargetElapsedTime = !TextUtils.isEmpty(homework.getTargetElapsedTime());
        // With neither target set, only the placeholder image is shown and the goal layout is
        // never made visible.
        if (!hasTargetCorrect && !hasTargetElapsedTime) {
            final View imageView = findViewById(R.id.image);
            imageView.setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.layout_goal).setVisibility(View.VISIBLE);

        if (hasTargetCorrect) {
            TextView correctTv = findViewById(R.id.correct);
            correctTv.setVisibility(View.VISIBLE);
            String correct = getString(R.string.correctness, homework.getTargetAccuracy());
            // Colors the formatted string from index 4 to its end, so the first four characters
            // keep the default color.
            SpannableString spannableString = createColoredText(4, correct);
            correctTv.setText(spannableString);
        }

        if (hasTargetElapsedTime) {
            TextView useTime = findViewById(R.id.use_time);
            useTime.setVisibility(View.VISIBLE);
            String targetUserTime = getString(R.string.question_average_use_time, homework.getTargetElapsedTime());
            // Same as the accuracy line, but coloring starts at index 5.
            SpannableString spannableString = createColoredText(5, targetUserTime);
            useTime.setText(spannableString);
        }

    }


    private SpannableString createColoredText(int index, String text) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = getTheme();
        // Resolves a theme attribute, so the highlight color follows the current theme. The
        // resolved resourceId is passed on as the color resource, and the colored range is [index,
        // text.length()).
        theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, value, true);
        return TextSpanUtils.getInstance().applyColorRange(this, text, value.resourceId,
                index, text.length());
    }


    public void onClick(View view) {
        // Debounces every button here: a rapid second tap only shows a toast.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        int clickId = view.getId();
        if (clickId == R.id.start) {
            // Starting is blocked once the end time is before the current time, unless the screen
            // was opened from the lesson personal center. Disabling the button stops further
            // attempts on this screen.
            if (homework.getEndTime() < TimeUtils.getInstance().getCurrentTime() && !fromLessonPersonal) {
                showMessage(getString(R.string.object_homework_over));
                startButton.setEnabled(false);
                return;
            }
            // Try-listen entries report the answer type before starting. If the homework itself is
            // not marked as a trial, a server query must succeed first.
            if (isFromUserTry) {//试作业上报打点
                if (homework.isUserTry()) {
                    if (inProgress) {
                        reportAnswerType(2);
                    } else {
                        reportAnswerType(0);
                    }

                    if (homework.isTypeExam()) {
                        mergeExamAnswersAndStart();
                    } else {
                        openExercise(homework.getQuestion(), homework.getId(), homework.getName(),
                                isBought, homework.getMetadata());
                    }
                } else {
                    // Posts the homework id as a sticky bus event before the trial query is sent,
                    // whatever its outcome.
                    RxBus.getInstance().postSticky(homework.getId());
                    Injection.provideLessonRepository()
                            .getHomeworkQueryUserTry(homework.getId(), 1, new YQICourseCallback<YQHomework>() {
                                // On success, the start logic runs with the homework already held
                                // here; the response object is not read.
                                @Override
                                public void onSuccess(YQHomework response) {
                                    if (inProgress) {
                                        reportAnswerType(2);
                                    } else {
                                        reportAnswerType(0);
                                    }

                                    if (homework.isTypeExam()) {
                                        mergeExamAnswersAndStart();
                                    } else {
                                        openExercise(homework.getQuestion(), homework.getId(),
                                                homework.getName(), isBought, homework.getMetadata());
                                    }
                                }


                                @Override
                                public void onFailure(final ApiError error) {
                                    handleError(YQObjectHomeWorkActivity.this, error);
                                }
                            });
                }

            } else {
                // Regular entries skip reporting, which reportAnswerType would ignore anyway
                // because isFromUserTry is false.
                if (homework.isTypeExam()) {
                    mergeExamAnswersAndStart();
                } else {
                    openExercise(homework.getQuestion(), homework.getId(), homework.getName(),
                            isBought, homework.getMetadata());
                }
            }
        } else if (clickId == R.id.give_up) {
            // Give-up discards saved progress only after the user confirms in this dialog; cancel
            // just dismisses it.
            showAlertDialog(R.string.tips, getString(R.string.give_up_answer_record_do_again), R.string.sure, R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared first so that openExercise does not merge the records that
                            // are deleted below back into the questions.
                            inProgress = false;
                            SubjectAnswerStore answerStore = new SubjectAnswerStore();
                            // Type 1 marks a re-answer in the try-listen report.
                            reportAnswerType(1);
                            if (homework.isTypeExam()) {
                                ArrayList<YQQuestion> questions = homework.getQuestion();
                                for (YQQuestion que : questions) {
                                    answerStore.updateUpload(que.getId(), 2, 1);
                                }
                                // Deletes the saved exam answers of type DEFAULT_CODE, then
                                // reopens the map at index DEFAULT_CODE, which is the first
                                // question.
                                examRepository.deleteAnswersOfType(homework.getId(), DEFAULT_CODE);
                                openExamMap(homework.getQuestion(), homework.getId(),
                                        isBought, DEFAULT_CODE);
                            } else {
                                // Normal homework clears doubt marks and pending records and sets
                                // elapsed time to 0. As a result openExercise passes a START_TIME
                                // of 0 and, with currentIndex at 0, begins at the first question.
                                QuestionDao.getInstance()
                                        .removeExamDoubts(homework.getId()); // 去掉存疑标记
                                normalRepository.deletePendingRecords(homework.getId()); // 删除记录
                                normalRepository.updateElapsedTime(homework.getId(), 0L);
                                currentIndex = 0;
                                openExercise(homework.getQuestion(), homework.getId(), homework.getName(), isBought,
                                        homework.getMetadata());
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else if (clickId == R.id.side_text_title) {
            // Opens the first PDF. The side text is only made visible by updatePdfButton when a
            // first PDF with a non-empty URL exists, so get(0) relies on that.
            FileCacheManager storageUtils = new FileCacheManager
                    ();
            YQPdfInfo firstPdf = homework.getPdfs().get(0);
            String pdfUrl = firstPdf.getPdfUrl();
            // The file name is everything after the last slash: a URL ending "/notes/a.pdf" gives
            // "a.pdf", and a URL with no slash (lastIndexOf returns -1) gives the whole URL.
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            String downloadPath = storageUtils.getOrCreateDir("/lecture/") + File.separator + fileName;

            // A file already on disk opens at once. Otherwise the network must be available before
            // the dialog is shown.
            if (isPdfDownloaded(firstPdf)) {
                showPdfDialog(firstPdf);
            } else {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                showPdfDialog(firstPdf);
            }
        }
    }

    private void updatePdfButton() {
        // Returns with the side text untouched when there is no PDF list, the list is empty, or
        // the first URL is empty.
        if (homework.getPdfs() == null || homework.getPdfs().isEmpty()) {
            return;
        }
        YQPdfInfo firstPdf = homework.getPdfs().get(0);
        String pdfUrl = firstPdf.getPdfUrl();
        if (TextUtils.isEmpty(pdfUrl)) {
            return;
        }
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
        String downloadPath = new FileCacheManager().getOrCreateDir("/lecture/")
                + File.separator + fileName;
        File file = new File(downloadPath);

        setSideTextVisibility(View.VISIBLE);
        // The label depends only on whether the derived file already exists in the lecture
        // directory.
        int sideTextRes = file.exists() ? R.string.see_pdf : R.string.download_pdf;
        setSideTitleResId(sideTextRes);
    }

    private void showPdfDialog(YQPdfInfo pdfInfo) {
        FragmentManager fm = getFragmentManager();
        YQOpenPDFDialog fragment = new YQOpenPDFDialog(pdfInfo, true);
        fragment.setDismissListener(new YQOpenPDFDialog.OnPdfDismissListener() {
            @Override
            public void onDismissed() {
                // After the dialog closes, the label switches to the view text whether or not a
                // download finished.
                setSideTitleResId(R.string.see_pdf);
            }
        });
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragment, "openPDFDialog");
        // Allows the commit even after the activity's state has been saved, at the cost of the
        // dialog possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the same local path as updatePdfButton, from the lecture directory plus the last URL
     * segment, and returns false for a null info or an empty URL.
     */
    private boolean isPdfDownloaded(YQPdfInfo pdfInfo) {
        if (pdfInfo == null) {
            return false;
        }
        String pdfUrl = pdfInfo.getPdfUrl();
        if (TextUtils.isEmpty(pdfUrl)) {
            return false;
        }
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
        String downloadPath = new FileCacheManager().getOrCreateDir("/lecture/")
                + File.separator + fileName;
        File file = new File(downloadPath);
        return file.exists();
    }

    /**
     * Copies saved answer fields onto the questions with matching ids and sets currentIndex to the
     * lowest unanswered index. Example: with 5 questions where 0, 1 and 3 are answered, the index
     * starts at 4, drops to 2 at i=2, and stays 2 at i=4. With every question answered it stays 4,
     * the last index; with no questions it is -1.
     */
    private void mergeNormalAnswers(ArrayList<YQQuestion> questions) {
        List<YQQuestion> userAnswers = normalRepository.getPendingAnswers(
                homework.getId());
        int length = questions.size();
        currentIndex = length - 1;
        for (int i = 0; i < length; i++) {
            YQQuestion raw = questions.get(i);
            boolean hasAnswer = false;
            // The inner loop does not stop at the first match, so if ids repeat, the last matching
            // record's values win.
            for (YQQuestion taken : userAnswers) {
                if (raw.getId() == taken.getId()) {
                    // A question counts as answered if it has answer text or its recorded answer
                    // timed out; getUser_answer must be non-null for any matched record.
                    hasAnswer = !TextUtils.isEmpty(taken.getUserAnswer()) || taken.getUser_answer().isTimeout();
                    raw.setCorrect(taken.getCorrect());
                    raw.setTimePassed(taken.getTimePassed());
                    raw.setUserAnswer(taken.getUserAnswer());
                    raw.setUser_answer(taken.getUser_answer());
                    raw.setAnswerTime(taken.getAnswerTime());
                    // The answer time is cast to int for the elapsed-time field, so values beyond
                    // the int range wrap.
                    raw.getUser_answer().setElapsedTime((int) taken.getAnswerTime());
                }
            }

            if (!hasAnswer) {
                if (i < currentIndex) {
                    currentIndex = i;
                }
            }
        }
    }

    private void mergeExamAnswersAndStart() {
        // With no saved progress, currentIndex is used as it stands, which is 0 unless an earlier
        // merge or give-up set it.
        if (inProgress) {
            List<YQQuestion> userAnswers = examRepository.queryQuestions(homework.getId(), DEFAULT_CODE);
            ArrayList<YQQuestion> questions = homework.getQuestion();
            int length = questions.size();
            currentIndex = length - 1;
            for (int i = 0; i < length; i++) {
                YQQuestion raw = questions.get(i);
                boolean hasAnswer = false;
                for (YQQuestion taken : userAnswers) {
                    if (raw.getId() == taken.getId()) {
                        // Unlike the normal merge, only non-empty answer text counts as answered;
                        // a timeout is not considered.
                        hasAnswer = !TextUtils.isEmpty(taken.getUserAnswer());
                        raw.setAnswerTime(taken.getAnswerTime());
                        raw.getUser_answer().setElapsedTime((int) taken.getAnswerTime());
                        raw.setCorrect(taken.getCorrect());
                        raw.setUserAnswer(taken.getUserAnswer());
                        // The saved score is copied only for non-subjective questions.
                        if (!raw.isSubjective()) raw.setUserScore(taken.getUserScore());
                    }
                }
                if (!hasAnswer) {
                    if (i < currentIndex) {
                        currentIndex = i;
                    }
                }
            }
        }
        openExamMap(homework.getQuestion(), homework.getId(), isBought, currentIndex);
    }

    /**
     * Questions travel through MissionSession rather than the route extras, so they must be set
     * before navigating. The exam's name and id come from the homework field, while the parameters
     * supply the route's id and index.
     */
    private void openExamMap(ArrayList<YQQuestion> questions, int homeworkId, boolean isBoughtV2, int currentIndex) {
        YQExam exam = new YQExam();
        exam.setName(homework.getName());
        exam.setId(homework.getId());
        // The exam, including this score rate of 1, is sent to the exam map as a JSON string.
        exam.setScoreRate(1);
        MissionSession.getInstance().setQuestions(questions);
        MissionSession.getInstance().setExamSingleJudge(false);
        ARouter.getInstance().build("/exam/map_exercise/test")
                .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                .withInt("HOMEWORK_ID", homeworkId)
                .withInt("FROM_TYPE", 25)
                .withInt("CURRENT_INDEX", currentIndex)
                .withBoolean("INTENT_IS_BOUGHT", isBoughtV2)
                .withString("INTENT_EXTRA_STRING", YQGsonUtils.toJson(exam))
                .navigation();
    }

    /**
     * 打开客观作业的顺序备考法
     */
    public void openExercise(ArrayList<YQQuestion> questions, int homeworkId, String name,
                             boolean isBoughtV2, YQHomeworkMetadata metadata) {
        // Saved answers are merged only when progress exists; after give-up, currentIndex stays at
        // the 0 set there.
        if (inProgress) {
            mergeNormalAnswers(questions);
        }
        MissionSession.getInstance().setQuestions(questions);
        // The route depends on whether the configured question render type is in AppConfig's list.
        // Both routes receive identical extras.
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(ConfigManager.getQuestionRenderType())) {
            ARouter.getInstance().build("/homework/exercise")
                    .withInt("FROM_TYPE", 14)
                    .withInt("MISSION_ID", DEFAULT_CODE)
                    .withInt("HOMEWORK_ID", homeworkId)
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withBoolean("INTENT_IS_BOUGHT", isBoughtV2)
                    .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                    .withString("TITLE_NAME", name)
                    .withString("INTENT_COURSE_NAME", homework.getCourseName())
                    .withLong("START_TIME", normalRepository.getElapsedTime(homework.getId()))
                    .withParcelable("INTENT_MATADATA", metadata)
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                    .withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime)
                    .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", existencePaidAmount)
                    .withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                    .navigation();
        } else {
            ARouter.getInstance().build("/homework/exercise_test")
                    .withInt("FROM_TYPE", 14)
                    .withInt("MISSION_ID", DEFAULT_CODE)
                    .withInt("HOMEWORK_ID", homeworkId)
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withBoolean("INTENT_IS_BOUGHT", isBoughtV2)
                    .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                    .withString("TITLE_NAME", name)
                    .withString("INTENT_COURSE_NAME", homework.getCourseName())
                    .withLong("START_TIME", normalRepository.getElapsedTime(homework.getId()))
                    .withParcelable("INTENT_MATADATA", metadata)
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                    .withString("COURSE_HOME_WORK_END_TIME", homeworkEndTime)
                    .withInt("COURSE_HOME_WORK_TYPE", homeworkType)
                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", existencePaidAmount)
                    .withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                    .navigation();
        }
    }

    /**
     * 上报开始答题的类型
     *
     * @param answerType 答题记录类型: 0:开始练习，1:重新作答，2:继续作答
     */
    public void reportAnswerType(int answerType) {
        // Only try-listen entries are logged. The answer type is added to the page's track
        // parameters, which hold page_id, homework_id and course_id when set earlier, and logged
        // as operation 14601.
        if (!isFromUserTry) return;
        Map<String, String> map = getTrackParams();
        map.put("answer_type", String.valueOf(answerType));
        ActiveLogHelper.logOperation(14601, map);
    }
}
