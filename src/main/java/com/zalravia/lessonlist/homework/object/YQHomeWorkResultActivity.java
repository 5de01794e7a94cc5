/*
 * Shows the result of a submitted objective homework or test and offers follow-up actions:
 * reviewing wrong answers, redoing the work, opening its lecture PDF and comparing test results.
 * onCreate reads the homework, sibling homeworks, course query and accuracy record from the
 * MissionSession singleton and from intent extras. initContent then fills in the score ring, the
 * count breakdown, the timing lines and the target comparisons. For deposit-activity courses it
 * builds a per-task list and decides, from completion and refund accuracy, whether an
 * encouragement dialog appears. The exercise screen is opened with request code 95, and its return
 * refreshes the redo button.
 */
package com.zalravia.lessonlist.homework.object;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.lessonlist.homework.dialog.YQEncourageDialog;
import com.zalravia.lessonlist.lessonlist.view.YQTestCompareDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQHomeworkAccuracyBean;
import com.zalravia.logicprocessor.model.course.YQLessonPersonalUtil;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.user.AppConfig;
import app.util.DeviceInfo;
import app.util.FileCacheManager;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.cache.DraftRecordStore;
import app.cache.HomeworkDao;
import app.cache.QuestionDao;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Routed result page; most state lives in fields filled once in onCreate and read later by click
 * handlers and callbacks.
 */
@Route(path = "/homework/object_result")
public class YQHomeWorkResultActivity extends YQBaseActivity {

    /**
     * Durations above this many seconds are shown in minute-and-second form; 180 and below are
     * shown as a plain count followed by "s".
     */
    private static final int SECONDS_THRESHOLD = 180;
    /**
     * Used as the list index for the first PDF and the first ad, as the mission id passed to other
     * screens, and as an argument to the ad query.
     */
    private static final int DEFAULT_INT = 0;

    /**
     * Created in initContent, or in onActivityResult if still null; openExercise reads elapsed
     * times from it, so it must exist before a redo starts.
     */
    private HomeworkDao homeworkStore;
    private YQHomework homework;
    /**
     * True when unfinished answer records exist for this homework, so a redo resumes instead of
     * starting fresh.
     */
    private boolean isRedoing;

    /**
     * Homeworks of the course with the current homework object swapped in for its own id; the
     * deposit checks count finishes and accuracies over this list.
     */
    private final ArrayList<YQHomework> taskHomeworks = new ArrayList<>();

    private ArrayList<YQQuestion> questions;
    private ArrayList<YQQuestion> wrongQuestions;
    private LinearLayout accuracyLayout;
    private TextView validAccuracyText;
    private TextView historyAccuracyText;
    private boolean isBought;
    private boolean fromForward = false;
    private boolean fromHomeWorkSheet = false;
    private String courseHomeworkEndTime = "";
    private YQMyCourseQuery courseQuery;
    private YQHomeworkAccuracyBean homeworkAccuracyBean;
    private ArrayList<YQHomework> sessionHomeworks = new ArrayList<>();
    /**
     * Index the exercise screen opens at: the first question without a stored answer, or 0 after a
     * fresh redo.
     */
    private int currentIndex;

    private boolean hasPaidAmount = false;
    private boolean fromLessonPersonal = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags analytics for this page; the homework id is added later in initContent, once the
        // homework is known to be present.
        setTrackParam("page_id", 14700);
        setContentView(R.layout.activity_homework_result_layout);
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        // The forward tag decides in initContent whether the per-task list and the encouragement
        // logic run at all.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        courseHomeworkEndTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");
        fromLessonPersonal = getIntent().getBooleanExtra("INTENT_FROM_LESSON_PERSONAL", false);
        // The field starts null, so on each creation the homework is taken from the session and
        // the comparison entry may be shown.
        if (homework == null) {
            homework = MissionSession.getInstance().getHomework();
            showComparisonEntry();
        }
        if (YQLessonPersonalUtil.INSTANCE.getSecondTest()) {
            setTitleString(getString(R.string.test_result));
        } else {
            setTitleString(getString(R.string.homework_result_string));
        }
        // These session values must be set before initContent, which reads courseQuery,
        // sessionHomeworks and homeworkAccuracyBean.
        sessionHomeworks = MissionSession.getInstance().getHomeworks();
        courseQuery = MissionSession.getInstance().getCourseQuery();
        homeworkAccuracyBean = MissionSession.getInstance().getHomeworkAccuracy();
        isBought = getIntent().getBooleanExtra("INTENT_IS_BOUGHT", false);
        fromForward = getIntent().getBooleanExtra("INTENT_FROM_FORWORD", false);
        fromHomeWorkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        // On a missing homework this shows a toast and finishes the activity, skipping all setup
        // that depends on the homework.
        initContent();
        if (courseQuery != null) {
            // Assigned after initContent, so only later clicks and navigations see this flag;
            // initContent itself still sees false.
            hasPaidAmount = courseQuery.existenceOfPaidAmount();
        }
    }

    /**
     * Makes the comparison-results entry visible only for a second test that has a homework; its
     * click opens showCompareDialog.
     */
    private void showComparisonEntry() {
        if (homework != null && YQLessonPersonalUtil.INSTANCE.getSecondTest()) {
            TextView tvComparisonResults = findViewById(R.id.tv_comparison_results);
            tvComparisonResults.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first PDF is considered. The file name is the URL text after the last slash, looked
     * up in the cached lecture folder, and the side button reads "see" if that file exists and
     * "download" otherwise.
     */
    private void updatePdfButton() {
        if (homework.getPdfs() == null || homework.getPdfs().isEmpty()) {
            return;
        }
        String pdfUrl = homework.getPdfs().get(DEFAULT_INT).getPdfUrl();
        if (TextUtils.isEmpty(pdfUrl)) {
            return;
        }
        String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
        FileCacheManager mFileCache = new FileCacheManager();
        String path = mFileCache.getOrCreateDir("/lecture/") + File.separator + fileName;
        File mPdfFile = new File(path);
        boolean isHave = mPdfFile.exists();
        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(isHave ? R.string.see_pdf : R.string.download_pdf);
    }

    /**
     * The deposit end time arrives as a seconds string and is parsed to a long. Both the task end
     * time and that deadline must still be ahead of server time, and the course must be a deposit
     * activity. If every task is finished at target, the ad-backed dialog is shown; otherwise, if
     * every task ending today reached target, a type 0 dialog is shown.
     */
    private void showEncourageDialog() {
        if (isWithinRefundPeriod(homework.getTaskEndTime(), Long.parseLong(TimeUtils.parseSecondsString(courseQuery.getDepositActivityEndTime())))
                && isDepositActivity()) {
            if (isAllFinishedReachedTarget()) {
                showCompleteAd(true);
            } else if (isAllExpiredReachedTarget()) {
                YQEncourageDialog.newInstance()
                        .setEncourageType(0)
                        .setAccuracy(true)
                        .showDirect(getSupportFragmentManager());
            }
        }
    }

    /**
     * Builds a fresh list of questions whose answer is not correct under type 14, leaving out
     * timed-out answers; onClick relies on the timeout flags still being set when this runs.
     */
    private void collectWrongQuestions() {
        wrongQuestions = new ArrayList<>();
        for (YQQuestion mQuestion : questions) {
            if (mQuestion.isSubjective()) {
                if (!mQuestion.isCorrect(14) && !mQuestion.getUser_answer().isTimeout()) {
                    wrongQuestions.add(mQuestion);
                }
            } else {
                if (!mQuestion.isCorrect(14) && !mQuestion.getUser_answer().isTimeout()) {
                    wrongQuestions.add(mQuestion);
                }
            }
        }
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    private void initContent() {
        // Guards every later step, since each one dereferences the homework.
        if (homework == null) {
            showToast(R.string.exercise_data_error);
            finish();
            return;
        }

        setTrackParam("homework_id", homework.getId());

        // The question list used for analysis; onClick returns early if it is null or empty.
        questions = MissionSession.getInstance().getRenderableQuestions();

        TextView mHomeworkName = (TextView) findViewById(R.id.name);
        TextView mHomeWorkTime = (TextView) findViewById(R.id.time);
        accuracyLayout = (LinearLayout) findViewById(R.id.ll_result_accuracy);
        validAccuracyText = (TextView) findViewById(R.id.tv_result_accuracy_valid);
        historyAccuracyText = (TextView) findViewById(R.id.tv_result_accuracy_history);
        YQCircleProgressBar yqCircleProgressBar = findViewById(R.id.circle_progress);
        yqCircleProgressBar.setTextView((TextView) findViewById(R.id.progress));
        // Colors come from theme attributes, so the ring follows the active theme.
        yqCircleProgressBar.setBgProgressBarColor(getProgressBgColorAttr().resourceId);
        yqCircleProgressBar.setProgressColors(ContextCompat.getColor(this, getProgressColorAttr().resourceId), ContextCompat.getColor(this, getTrackColorAttr().resourceId));

        mHomeworkName.setText(homework.getName());
        // The lesson-personal name overrides the homework name only when that path is active and a
        // name has been set.
        if (fromLessonPersonal && YQLessonPersonalUtil.INSTANCE.getName() != null) {
            mHomeworkName.setText(YQLessonPersonalUtil.INSTANCE.getName());
        }
        // The finish value is a millisecond-style numeric string parsed with Long.parseLong; the
        // time line stays unset when it is empty.
        if (!TextUtils.isEmpty(homework.getSubmitResult().getFinish())) {
            mHomeWorkTime.setText("上次做答" + TimeUtils.getInstance().formatDateTime(Long.parseLong(homework.getSubmitResult().getFinish())));
        }

        yqCircleProgressBar.setProgress(homework.getHomeworkAccuracy(), true);

        showAccuracyStats();
        // The per-task list and any encouragement dialog are skipped when the forward tag equals
        // "YQHomeworkFragment".
        if (!(emptyText != null && emptyText.equals("YQHomeworkFragment"))) {
            updateHomeworkList();
        }

        homeworkStore = new HomeworkDao();
        // Pending records mean an earlier redo was left unfinished, so the button offers to
        // continue and currentIndex is set to the first unanswered question.
        isRedoing = homeworkStore.hasPendingRecords(homework.getId());
        if (isRedoing) {
            TextView redoingTextView = (TextView) findViewById(R.id.do_again);
            redoingTextView.setVisibility(View.VISIBLE);
            redoingTextView.setText(R.string.homework_do_again_skip_to_position);
            markAnsweredQuestions(homework.getOuestionOnly());
        }
        showResultAnalysis();

        showElapsedTime();
        updatePdfButton();
    }

    /**
     * Both conditions must hold: activity type 1 and refund rule 4; a missing courseQuery, or
     * missing course data, which makes the rule 0, gives false.
     */
    private boolean isDepositActivity() {
        if (courseQuery == null) {
            return false;
        }
        return courseQuery.getDepositActivityType() == 1 && getRefundRule() == 4;
    }

    /**
     * Returns false as soon as a task ending on today's server date is unfinished. A date parse
     * error also sets false but the loop keeps going; an empty list gives true.
     */
    private boolean noExpiredUnfinished() {
        boolean noExpiredHomework = true;
        for (int i = 0; i < taskHomeworks.size(); i++) {
            try {
                String currentDate = TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                String taskEndTime = TimeUtils.getInstance().formatIsoDate(taskHomeworks.get(i).getTaskEndTime());
                if (TimeUtils.getInstance().isSameDayAs(taskEndTime, currentDate)) {
                    if (taskHomeworks.get(i).getIsFinished() == 0) {
                        return false;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                noExpiredHomework = false;
            }
        }

        return noExpiredHomework;
    }

    /**
     * True only if at least one task ends today and every one of them is finished with max
     * accuracy at or above the refund accuracy. Example with refund accuracy 75: three tasks
     * ending today, all finished, at 80, 90 and 70 give 3, 3, 2, so the result is false.
     */
    private boolean isAllExpiredReachedTarget() {
        boolean flag = false;
        int numExpiredTasks = 0;//当天结束的任务各数量
        int numFinishedExpired = 0;//当天截止已完成的
        int numReachExpired = 0;//达到目标准确率
        for (int i = 0; i < taskHomeworks.size(); i++) {
            try {
                String currentDate = TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                String taskEndTime = TimeUtils.getInstance().formatIsoDate(taskHomeworks.get(i).getTaskEndTime());
                if (TimeUtils.getInstance().isSameDayAs(taskEndTime, currentDate)) {//今天截止的
                    numExpiredTasks++;
                    if (taskHomeworks.get(i).getIsFinished() == 1) {//需要 1 完成，0 未完成
                        numFinishedExpired++;
                        if (taskHomeworks.get(i).getMaxAccuracy() >= getRefundAccuracy()) {
                            numReachExpired++;
                        }
                    }
                }
            } catch (ParseException e) {
                // A task whose date fails to parse is left out of all three counts.
                e.printStackTrace();
            }
        }

        if (numExpiredTasks > 0 && numExpiredTasks == numFinishedExpired && numExpiredTasks == numReachExpired) {
            flag = true;
        }

        return flag;
    }

    /**
     * Every task must be finished and at target; an empty task list gives 0 == 0 on both counts
     * and therefore true.
     */
    private boolean isAllFinishedReachedTarget() {
        boolean flag = false;
        int numAllFinished = 0;//完成数
        int numAllReach = 0;//达到目标准确率
        for (int i = 0; i < taskHomeworks.size(); i++) {
            if (taskHomeworks.get(i).getIsFinished() == 1) {
                numAllFinished++;
                if (taskHomeworks.get(i).getMaxAccuracy() >= getRefundAccuracy()) {
                    numAllReach++;
                }
            }
        }
        if (taskHomeworks.size() == numAllFinished && taskHomeworks.size() == numAllReach) {
            flag = true;
        }

        return flag;
    }

    /**
     * True unless some task has isFinished equal to 0; an empty list gives true.
     */
    private boolean isAllFinished() {
        boolean flag = true;
        for (int i = 0; i < taskHomeworks.size(); i++) {
            if (taskHomeworks.get(i).getIsFinished() == 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Same cache lookup as updatePdfButton but for a given PDF; a null info or an empty URL gives
     * false.
     */
    private boolean hasLocalPdf(YQPdfInfo info) {
        boolean isHave = false;
        if (info != null) {
            String pdfUrl = info.getPdfUrl();
            if (!TextUtils.isEmpty(pdfUrl)) {
                String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                FileCacheManager mFileCache = new FileCacheManager();
                String path = mFileCache.getOrCreateDir("/lecture/") + File.separator + fileName;
                File mPdfFile = new File(path);
                isHave = mPdfFile.exists();
            }
        }
        return isHave;
    }

    /**
     * Lesson-personal path: the homework is reloaded by scene. The course name and id of the
     * current homework are copied onto the result before the exercise is opened. On failure the
     * loading dialog is dismissed and the error is reported.
     */
    private void loadCourseHomework() {
        showLoading();
        YQCourseShowRepository.getInstance().questionQueryByScene(
                YQLessonPersonalUtil.INSTANCE.getMTaskId(),
                YQLessonPersonalUtil.INSTANCE.getSceneId(), YQLessonPersonalUtil.INSTANCE.getSceneKey(),
                YQLessonPersonalUtil.INSTANCE.getPlanDetailId(), courseQuery.getCourseId(), false,
                new YQICourseCallback<YQHomework>() {
                    @Override
                    public void onSuccess(YQHomework homeworks) {
                        dismissLoadingDialog();
                        // The scene query result is given the current homework's name and id so
                        // the exercise screen and redo bookkeeping use the same homework id.
                        homeworks.setCourseName(homework.getCourseName());
                        homeworks.setId(homework.getId());
                        openExercise(homeworks);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        dismissLoadingDialog();
                        handleRequestError(YQHomeWorkResultActivity.this, error);
                    }
                });
    }

    /**
     * Fetches a fresh copy of the homework, by scene on the lesson-personal path or by course,
     * lesson and id otherwise, and opens the exercise with it.
     */
    private void reloadHomework() {
        if (fromLessonPersonal) {
            loadCourseHomework();
        } else {
            showLoading();
            Injection.provideLessonRepository().getHomeworkQuery(
                    homework.getCourseId(),
                    homework.getLessonId(), homework.getId(),
                    homework.isTypeSubjective(), false,
                    new YQICourseCallback<YQHomework>() {
                        @Override
                        public void onSuccess(YQHomework homeworks) {
                            dismissLoadingDialog();
                            // Only the course name is copied on this path; the id comes from the
                            // query result.
                            homeworks.setCourseName(homework.getCourseName());
                            openExercise(homeworks);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            handleRequestError(YQHomeWorkResultActivity.this, error);
                        }
                    });
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void showResultAnalysis() {
        TextView mHomeworkAnalysis = (TextView) findViewById(R.id.result_analysis);
        String totalCountHomeworks = String.valueOf(homework.getSubmitResult().getTotalCount());
        String successHomeworks = String.valueOf(homework.getSubmitResult().getSuccessCount());
        String failedHomeworks = String.valueOf(homework.getSubmitResult().getFailCount());
        int missedNum = homework.getSubmitResult().getMissedCount();
        String missedHomeworks = String.valueOf(missedNum);
        // With no missed questions a three-value string is used, otherwise a four-value one with
        // the missed count placed before the failed count.
        String analysis = missedNum == 0 ? getString(R.string.object_homework_result_without_missed, totalCountHomeworks,
                successHomeworks,
                failedHomeworks) : getString(R.string.object_homework_result, totalCountHomeworks, successHomeworks,
                missedHomeworks, failedHomeworks);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        int resColor;
        theme.resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true);
        resColor = ContextCompat.getColor(this, typedValue.resourceId);
        SpannableString ss = new SpannableString(analysis);
        // Span offsets are fixed character positions around the inserted numbers. Example: total
        // "20", success "15", failed "5", missed 0 gives a success span over 7 to 9 and a failed
        // span over 13 to 14. Changing the string resources requires changing these offsets.
        ss.setSpan(new ForegroundColorSpan(resColor), totalCountHomeworks.length() + 5, totalCountHomeworks.length() + 5 + successHomeworks.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span colors the missed count when there is one, otherwise the failed count.
        theme.resolveAttribute(missedNum != 0 ? R.attr.color_ffad04_e69c03 : R.attr.color_fd6060_fd6060, typedValue, true);
        resColor = ContextCompat.getColor(this, typedValue.resourceId);
        ss.setSpan(new ForegroundColorSpan(resColor), totalCountHomeworks.length() + 9 + successHomeworks.length(), totalCountHomeworks.length() + 9 + successHomeworks.length() + (missedNum != 0 ? missedHomeworks.length() : failedHomeworks.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (missedNum != 0) {
            theme.resolveAttribute(R.attr.color_fd6060_fd6060, typedValue, true);
            resColor = ContextCompat.getColor(this, typedValue.resourceId);
            // Only the four-value string has a third number, so the failed span starts after
            // total, success and missed plus 13 fixed characters.
            ss.setSpan(new ForegroundColorSpan(resColor), totalCountHomeworks.length() + 13 + successHomeworks.length() + missedHomeworks.length(), totalCountHomeworks.length() + 13 + successHomeworks.length() + missedHomeworks.length() + failedHomeworks.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mHomeworkAnalysis.setText(ss);

        if (!TextUtils.isEmpty(homework.getTargetAccuracy())) {
            TextView resultCorrect = (TextView) findViewById(R.id.result_correct);
            resultCorrect.setVisibility(View.VISIBLE);
            // Both accuracies are parsed with Integer.parseInt, so they must be integer strings; a
            // non-numeric value throws NumberFormatException.
            int currentAccuracy = Integer.parseInt(homework.getSubmitResult().getAccuracy());
            String targetAccuracy = homework.getTargetAccuracy();
            int target = Integer.parseInt(targetAccuracy);
            // Strictly above, strictly below and equal each pick a different message, all showing
            // the target value.
            if (currentAccuracy > target) {
                resultCorrect.setText(getString(R.string.object_homework_high_target_accuracy, targetAccuracy));
            } else if (currentAccuracy < target) {
                resultCorrect.setText(getString(R.string.object_homework_low_target_accuracy, targetAccuracy));
            } else {
                resultCorrect.setText(getString(R.string.object_homework_equal_target_accuracy, targetAccuracy));
            }
        }
    }

    /**
     * The max-in-period and historical-max line appears only for deposit activities.
     */
    private void showAccuracyStats() {
        if (homework != null && isDepositActivity()) {
            accuracyLayout.setVisibility(View.VISIBLE);
            validAccuracyText.setText("有效期最高：" + homework.getMaxAccuracyTask() + "%");
            historyAccuracyText.setText("历史最高：" + homework.getMaxAccuracy() + "%");
        }
    }

    /**
     * Fills taskHomeworks only for deposit type 1. It uses the session homework list when present,
     * otherwise the course query's list, and in both cases replaces the entry with the current
     * homework's id by the current homework object so its new result counts.
     */
    private void updateHomeworkList() {
        if (courseQuery != null && courseQuery.getDepositActivityType() == 1) {
            if (sessionHomeworks == null || sessionHomeworks.size() == 0) {
                if (courseQuery == null) {
                    return;
                }
                taskHomeworks.clear();
                List<YQHomework> list = courseQuery.getHomework();
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (homework.getId() == list.get(i).getId()) {
                            taskHomeworks.add(homework);
                        } else {
                            taskHomeworks.add(list.get(i));
                        }
                    }
                    // On the course-list path the dialog is considered only when the stored
                    // accuracy record belongs to this homework and says the target was not reached
                    // before this attempt.
                    if (homeworkAccuracyBean != null && homeworkAccuracyBean.getHomeworkId() == homework.getId() && !homeworkAccuracyBean.isReach()) {
                        if (isDepositActivity()) {
                            showEncourageDialog();
                        }
                    }
                }
            } else {
                for (int i = 0; i < sessionHomeworks.size(); i++) {
                    if (homework.getId() == sessionHomeworks.get(i).getId()) {
                        taskHomeworks.add(homework);
                    } else {
                        taskHomeworks.add(sessionHomeworks.get(i));
                    }
                }
                // The session-list path always runs the encouragement check; its own conditions
                // decide whether anything appears.
                showEncourageDialog();
            }
        }
    }

    /**
     * Defaults to 0 without course data, which makes isDepositActivity false.
     */
    private int getRefundRule() {
        if (courseQuery != null && courseQuery.getCourseData() != null) {
            return courseQuery.getCourseData().getDepositActivityRefundRule();
        }

        return 0;
    }

    private void showElapsedTime() {
        // Zero elapsed time hides the whole timing block, so no average is computed.
        if (homework.getSubmitResult().getElapsedTime() == 0) {
            findViewById(R.id.time_layout).setVisibility(View.GONE);
            return;
        }
        int elapsedTime = homework.getSubmitResult().getElapsedTime();
        String elapsedTimeString = formatDuration(elapsedTime);
        BigDecimal elapsedTimeBigDecimal = new BigDecimal(Integer.toString(elapsedTime));
        BigDecimal totalCount = new BigDecimal(Integer.toString(homework.getSubmitResult().getTotalCount()));
        // The average is rounded half-up to one decimal and then truncated by the int cast; 125 s
        // over 3 questions gives 41.7 and then 41. A zero question count gives 0.
        int avgTime = homework.getSubmitResult().getTotalCount() == 0 ? 0 : (int) elapsedTimeBigDecimal.divide(totalCount, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Shown as at least 1 second, but the target comparison below uses the unclamped average.
        String avgTimeString = formatDuration(Math.max(avgTime, 1));
        TextView resultTime = (TextView) findViewById(R.id.result_total_time);
        resultTime.setText(getString(R.string.elapsed_time_and_average_time, elapsedTimeString, avgTimeString));
        if (!TextUtils.isEmpty(homework.getTargetElapsedTime())) {
            TextView targetElapsedTime = (TextView) findViewById(R.id.result_time);
            targetElapsedTime.setVisibility(View.VISIBLE);
            int target = Integer.parseInt(homework.getTargetElapsedTime());
            String targetElapsedTimeString = formatDuration(target);
            // A lower average than the target gets the "high" message, since a shorter time per
            // question counts as better.
            if (avgTime < target) {
                targetElapsedTime.setText(getString(R.string.object_homework_high_target_elapsed_time, targetElapsedTimeString));
            } else if (avgTime > target) {
                targetElapsedTime.setText(getString(R.string.object_homework_low_target_elapsed_time, targetElapsedTimeString));
            } else {
                targetElapsedTime.setText(getString(R.string.object_homework_equal_target_elapsed_time, targetElapsedTimeString));
            }
        }
    }

    /**
     * Example: 180 gives "180s", while 181 goes to the minute-second formatter.
     */
    private String formatDuration(int elapsedTime) {
        return elapsedTime > SECONDS_THRESHOLD ? TextSpanUtils.getInstance().formatMinuteSecondChinese(elapsedTime) : String.valueOf(elapsedTime) + "s";
    }

    private void openPdfDialog(YQPdfInfo yQPdfInfo) {
        // Uses the framework fragment manager, unlike the other dialogs, which use the support
        // manager.
        FragmentManager fragmentManager = getFragmentManager();

        YQOpenPDFDialog dialog = new YQOpenPDFDialog(yQPdfInfo, true);
        dialog.setDismissListener(new YQOpenPDFDialog.OnPdfDismissListener() {
            @Override
            public void onDismissed() {
                // Re-running updatePdfButton after the dialog closes lets the label change to
                // "see" once the file has been downloaded.
                refreshPdfStatus(YQHomeWorkResultActivity.this);
            }
        });

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "openPDFDialog");
        // Allowing state loss lets the dialog be added even after the activity state has been
        // saved, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Copies stored pending answers onto the matching questions by id and sets currentIndex to the
     * lowest index without an answer. It starts at the last index, so a fully answered list
     * resumes at the end, and an empty list leaves -1.
     */
    private void markAnsweredQuestions(ArrayList<YQQuestion> list) {
        List<YQQuestion> answers = homeworkStore.getPendingAnswers(homework.getId());
        int len = list.size();
        currentIndex = len - 1;
        for (int i = 0; i < len; i++) {
            YQQuestion mQuestion = list.get(i);
            boolean findAnswer = false;

            for (YQQuestion question : answers) {
                if (mQuestion.getId() == question.getId()) {
                    // An empty stored answer still counts as answered when it timed out.
                    findAnswer = !TextUtils.isEmpty(question.getUserAnswer()) || question.getUser_answer().isTimeout();
                    mQuestion.setCorrect(question.getCorrect());
                    mQuestion.getUser_answer().setElapsedTime((int) question.getAnswerTime());
                    mQuestion.setUserAnswer(question.getUserAnswer());
                    mQuestion.setUser_answer(question.getUser_answer());
                }
            }

            if (!findAnswer) {
                if (i < currentIndex) {
                    currentIndex = i;
                }
            }
        }
    }

    public TypedValue getProgressBgColorAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ffffff_121212);
    }

    public TypedValue getTrackColorAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_f3f3f3_121212);
    }

    public TypedValue getProgressColorAttr() {
        return ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe);
    }

    /**
     * Static bridge so the PDF dismiss listener can reach the private updatePdfButton.
     */
    public static void refreshPdfStatus(YQHomeWorkResultActivity yQHomeWorkResultActivity) {
        yQHomeWorkResultActivity.updatePdfButton();
    }

    public static YQHomework getHomework(YQHomeWorkResultActivity yQHomeWorkResultActivity) {
        return yQHomeWorkResultActivity.homework;
    }

    /**
     * On completion the dialog broadcasts "toComplete" with value 1 through the listener manager
     * and closes this result page.
     */
    public void showCompareDialog() {
        if (homework != null) {
            YQTestCompareDialog testDialog = new YQTestCompareDialog();
            testDialog.setPlanResults(homework.getPlanResult());
            testDialog.setCallBack(new YQTestCompareDialog.CompleteListener() {
                @Override
                public void onComplete() {
                    ListenerManagerEase.getInstance().sendBroadCast("toComplete", 1);
                    finish();
                }
            });
            testDialog.showDirect(getSupportFragmentManager());
        }
    }

    /**
     * Both limits use server time, and the end time is inclusive while the deadline is exclusive.
     * Example with now 100: end 100 and deadline 101 gives true, while deadline 100 gives false.
     */
    public boolean isWithinRefundPeriod(long endTime, long dateLine) {
        long now = TimeUtils.getInstance().getCurrentServerTime();
        return now <= endTime && now < dateLine;
    }

    /**
     * The pattern allows zero or more digits, so an empty string matches and returns true.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * Defaults to 0 without course data, so any accuracy of 0 or more counts as reaching the
     * target.
     */
    private int getRefundAccuracy() {
        if (courseQuery != null && courseQuery.getCourseData() != null) {
            return courseQuery.getCourseData().getDepositActivityRefundAccuracy();
        }
        return 0;
    }

    private void showCompleteAd(boolean isAccuracy) {
        // Asks for completion ads; with no ad, or on failure, a type 1 dialog is shown, otherwise
        // a type 2 dialog carrying the first ad.
        Injection.provideLessonRepository().productAd(courseQuery.getCourseId(), DEFAULT_INT, new YQICourseCallback<YQHomeworkCompleteAdBean>() {
            @Override
            public void onSuccess(YQHomeworkCompleteAdBean bean) {
                if (bean == null || bean.getAds() == null || bean.getAds().isEmpty()) {
                    YQEncourageDialog.newInstance()
                            .setEncourageType(1)
                            .setAccuracy(isAccuracy)
                            .showDirect(getSupportFragmentManager());
                } else {
                    YQEncourageDialog.newInstance()
                            .setEncourageType(2)
                            .setAds(bean.getAds().get(DEFAULT_INT))
                            .setAccuracy(isAccuracy)
                            .showDirect(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailure(ApiError error) {
                YQEncourageDialog.newInstance()
                        .setEncourageType(1)
                        .setAccuracy(isAccuracy)
                        .showDirect(getSupportFragmentManager());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 95 is the request code used by both exercise routes in openExercise.
        if (requestCode == 95) {
            if (homeworkStore == null) {
                homeworkStore = new HomeworkDao();
            }
            // Re-checks after returning from the exercise: leftover records keep the "skip to
            // position" label, otherwise the next redo starts at the first question.
            isRedoing = homeworkStore.hasPendingRecords(homework.getId());
            TextView redoingTextView = (TextView) findViewById(R.id.do_again);
            redoingTextView.setVisibility(View.VISIBLE);
            if (isRedoing) {
                redoingTextView.setText(R.string.homework_do_again_skip_to_position);
            } else {
                currentIndex = 0;
                redoingTextView.setText(R.string.do_again);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Repeated presses within the fast-click window only show a toast.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        // On the forward path the homework is marked finished before control returns to the
        // lesson-personal list.
        if (fromForward) {
            homework.setIsFinished(1);
            navigateToLessonPersonal(homework.getCourseId());
        }
        finish();
    }

    /**
     * Handles the analysis, redo, PDF and comparison entries; fast repeated clicks are rejected
     * with a toast first.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        if (v.getId() == R.id.start_analysis) {
            if (questions == null || questions.isEmpty()) {
                return;
            }
            // The exam position is taken from courseQuery's course data when both are present.
            if (courseQuery != null && courseQuery.getCourseData() != null) {
                MissionSession.getInstance().setHomeWorkPosition(courseQuery.getCourseData().getExam());
            }
            // Wrong questions must be collected before timeout flags are cleared, because
            // timed-out answers are left out of that list only while the flag is still set.
            collectWrongQuestions();
            openErrorExplain(wrongQuestions, true);
            for (YQQuestion question : questions) {
                // 清除标记和超时状态
                question.setIs_clear(0);
                if (question.getUser_answer().isTimeout()) {
                    question.getUser_answer().setTimeout(0);
                }
            }
            // Pushes the cleared questions back to the session for later screens.
            MissionSession.getInstance().setQuestionsAndSync(questions);
        } else if (v.getId() == R.id.do_again) {
            // Redo is blocked after the homework's end time unless the lesson-personal path is
            // active, which has no such limit.
            if (homework.getEndTime() < TimeUtils.getInstance().getCurrentServerTime() && !fromLessonPersonal) {
                showMessage(getString(R.string.object_homework_over));
                return;
            }
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            // A fresh redo drops the saved drafts for this homework; an unfinished redo keeps them
            // so its answers are restored.
            if (!isRedoing) {
                DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_HOMEWORK" + homework.getId());
            }
            reloadHomework();
        } else if (v.getId() == R.id.side_text_title) {
            // 检查本地是否已有Pdf文件
            FileCacheManager mFileCache = new FileCacheManager();
            YQPdfInfo info = homework.getPdfs().get(DEFAULT_INT);
            String pdfUrl = info.getPdfUrl();
            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            String path = mFileCache.getOrCreateDir("/lecture/") + File.separator + fileName;
            // A cached file opens at once; otherwise the dialog, which handles the download, opens
            // only with a network connection.
            boolean isHave = hasLocalPdf(info);
            if (isHave) {
                openPdfDialog(info);
            } else {
                if (NetworkHelper.isNetworkAvailable()) {
                    openPdfDialog(info);
                } else {
                    showNoNetworkToast();
                }
            }
        } else if (v.getId() == R.id.tv_comparison_results) {
            showCompareDialog();
        }
    }

    /**
     * Builds the route from the lesson-personal singleton's course id and position, clearing the
     * activities above the list.
     */
    public void navigateToLessonPersonal(int courseId) {
        if (fromLessonPersonal) {
            ARouter.getInstance().build("/lessonlist/LESSON_PERSONAL_LIST")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withInt("INTENT_COURSE_ID", YQLessonPersonalUtil.INSTANCE.getCurrentCourseId())
                    .withInt("CURRENT_INDEX", YQLessonPersonalUtil.INSTANCE.getMCurrentPos())
                    .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                    .navigation();
        }
    }

    public void openErrorExplain(ArrayList<YQQuestion> list, boolean isShow) {
        MissionSession.getInstance().setQuestionList(list);
        // Devices whose model appears in the configured render list use the explain route; all
        // others use the detail route, which also gets the chapter name.
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/error/explain")
                    .withInt("FROM_TYPE", 14)
                    .withBoolean("INTENT_IS_SHOW", isShow)
                    .withBoolean("INTENT_ISFROM_HOMERESULT", true)
                    .withInt("HOMEWORK_ID", homework.getId())
                    .withInt("MISSION_ID", DEFAULT_INT)
                    .withString("INTENT_FORWARD_TAG", "YQHomeworkResultActivity")
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeWorkSheet)
                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", hasPaidAmount)
                    .withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                    .navigation();
        } else {
            ARouter.getInstance().build("/error/explain_detail")
                    .withInt("FROM_TYPE", 14)
                    .withBoolean("INTENT_IS_SHOW", isShow)
                    .withBoolean("INTENT_ISFROM_HOMERESULT", true)
                    .withInt("HOMEWORK_ID", homework.getId())
                    .withInt("MISSION_ID", DEFAULT_INT)
                    .withString("INTENT_FORWARD_TAG", "YQHomeworkResultActivity")
                    .withString("CHAPTER_NAME", homework.getName())
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeWorkSheet)
                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", hasPaidAmount)
                    .withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                    .navigation();
        }
    }

    /**
     * Launches the exercise with request code 95. On devices in the render list the questions
     * travel in the intent, and on a redo only the question-only list is passed. Otherwise the
     * tasks, course query, homework and questions go through MissionSession, with answered marks
     * applied on a redo.
     */
    public void openExercise(YQHomework homeworks) {
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            // Clears the doubt marks stored for this homework before the new attempt.
            QuestionDao.getInstance().removeExamDoubts(homeworks.getId());
            ARouter.getInstance().build("/homework/exercise")
                    .withInt("FROM_TYPE", 14)
                    .withInt("MISSION_ID", DEFAULT_INT)
                    .withInt("HOMEWORK_ID", homeworks.getId())
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withBoolean("INTENT_IS_BOUGHT", isBought)
                    .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                    .withString("TITLE_NAME", homeworks.getName())
                    .withString("INTENT_COURSE_NAME", homeworks.getCourseName())
                    .withLong("START_TIME", homeworkStore.getElapsedTime(homeworks.getId()))
                    .withParcelable("INTENT_MATADATA", homeworks.getMetadata())
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", hasPaidAmount)
                    .withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                    .withParcelableArrayList("INTENT_EXAM_QUESTIONS", isRedoing ? homeworks.getOuestionOnly() : homeworks.getQuestion())
                    .navigation(this, 95);
        } else {
            MissionSession.getInstance().setHomeworks(taskHomeworks);
            MissionSession.getInstance().setCourseQuery(courseQuery);
            MissionSession.getInstance().setHomework(homeworks);
            QuestionDao.getInstance().removeExamDoubts(homeworks.getId());
            // Records whether the target was reached before this attempt, so the next result page
            // can decide whether to show encouragement.
            if (isDepositActivity()) {
                YQHomeworkAccuracyBean homeworkAccuracy = new YQHomeworkAccuracyBean();
                homeworkAccuracy.setHomeworkId(homeworks.getId());
                homeworkAccuracy.setReach(homeworks.getMaxAccuracy() >= getRefundAccuracy());
                MissionSession.getInstance().setHomeworkAccuracy(homeworkAccuracy);
            }
            ArrayList<YQQuestion> questions = homeworks.getQuestion();
            if (isRedoing) {
                markAnsweredQuestions(questions);
            }
            MissionSession.getInstance().setQuestions(questions);
            Postcard postcard = ARouter.getInstance().build("/homework/exercise_test")
                    .withInt("FROM_TYPE", 14)
                    .withInt("MISSION_ID", DEFAULT_INT)
                    .withInt("HOMEWORK_ID", homeworks.getId())
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withBoolean("INTENT_IS_BOUGHT", isBought)
                    .withString("INTENT_FORWARD_TAG", "YQHomeworkFragment")
                    .withString("TITLE_NAME", homeworks.getName())
                    .withString("INTENT_COURSE_NAME", homeworks.getCourseName())
                    .withLong("START_TIME", homeworkStore.getElapsedTime(homeworks.getId()))
                    .withParcelable("INTENT_MATADATA", homeworks.getMetadata())
                    .withBoolean("INTENT_FROM_HOME_WORK_SHEET_TYPE", true)
                    .withBoolean("INTENT_EXISTENCE_PAID_AMOUNT", hasPaidAmount);
            // The deposit type is added only when a course query exists.
            if (courseQuery != null) {
                postcard.withInt("COURSE_HOME_WORK_TYPE", courseQuery.getDepositActivityType());
            }
            postcard.withBoolean("INTENT_FROM_LESSON_PERSONAL", fromLessonPersonal)
                    .navigation(this, 95);
        }
    }

}
