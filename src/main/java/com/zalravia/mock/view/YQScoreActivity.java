/*
 * Shows the score report of one mock exam and lets the user retake it, read explanations or open
 * recommended courses. onCreate reads the exam, group and end-time extras, binds the views and
 * requests the score; on success the response is kept in mockScore and bindScore builds every
 * section from it: title, history line chart (only in plain report mode), objective and subjective
 * stats, exam info, score-distribution chart, per-type table and course recommendation. Later
 * clicks, tab switches and the explanation, retake and comment flows all read the same mockScore,
 * isReport, typeNames and totalScores, so they only show data after the score has loaded. The
 * retake dialog reports back through retryListener, which clears local answers or drafts as needed
 * before startMockExercise opens the exercise page and closes this one.
 */
package com.zalravia.mock.view;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.dialog.YQMockRetryDialog;
import com.zalravia.base.view.YQChartView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockScore;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.activitys.api.YQMockEnterModel;
import com.zalravia.logicprocessor.model.activitys.api.YQMockLogModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.error.ApiError;
import app.mission.popup.ParseTypePopup;
import app.cache.DraftRecordStore;
import app.cache.MockExamDao;
import app.cache.QuestionDao;
import app.albedor.AlbeDorManager;
import app.user.AppConfig;
import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.MaterialStats;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONObject;

/**
 * 模拟考试的成绩。
 */
@Route(path = "/mock/score")
public class YQScoreActivity extends ShareBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView examNameView;
    private TextView courseNameView;
    private TextView allScoreView;
    private TextView myScoreView;
    private RelativeLayout chartTopLayout;
    private TextView answerTimeView;
    private TextView examNumView;
    private TextView maxScoreView;
    private TextView averageScoreView;
    private TextView rankView;
    private ValueLineChart allScoreChart;
    private ValueLineChart objectiveChart;
    private ImageView distributionTopImage;
    private ImageView distributionBottomImage;
    private LinearLayout dottedLineLayout;
    private TextView objectiveScoreView;
    private TextView subjectiveScoreView;
    private TextView topReportView;
    private ValueLineChart subjectiveChart;
    /**
     * Taken from the "end_time" extra with 0 when absent; shown as the report time in plain report
     * mode and forwarded to the exercise page on retake.
     */
    private long endTime;
    private LinearLayout scoreListLayout;
    private TextView progressHintView;
    private TextView recommendView;//整体成绩页推荐
    /**
     * 每一道大题的名字。
     */
    private List<String> typeNames;
    /**
     * 每一道大题的总分。
     */
    private List<String> totalScores;
    /**
     * Null until the score request succeeds; bindScore and every chart and table helper read this
     * field rather than a parameter, so it must be assigned first.
     */
    private YQMockScore mockScore;
    private YQActivityRepository activityRepository;
    private TextView submitTimeView;
    /**
     * Created lazily on the first retake click, before the dialog is shown, so retryListener's
     * status-1 branch finds it set.
     */
    private MockExamDao makeUpModel;
    /**
     * Copied from the exam data in bindExamInfo and passed on to the explanation popup and the ad
     * or web-page opener.
     */
    private boolean isVip;
    /**
     * 历史成绩。
     */
    private List<String> chartLabels = new ArrayList<>();
    /**
     * Six y-axis ticks from 0 to five steps, one step being a fifth of the exam's full score,
     * truncated to int.
     */
    private List<Integer> yAxisValues = new ArrayList<>();
    /**
     * Scores keyed by the same label strings as chartLabels, truncated to int, so 72.9 is drawn as
     * 72.
     */
    private Map<String, Integer> labelScores = new HashMap<>();
    /**
     * Average scores per label; earlier exams with no average are stored as 0, while a latest exam
     * with no average gets no entry.
     */
    private Map<String, Integer> labelAverages = new HashMap<>();
    /**
     * Selected distribution tab: 1001 total, 1002 objective, 1003 subjective; starts at 1002
     * because bindScore first draws the objective chart, and switchTab uses it to restyle the old
     * tab.
     */
    private int currentTab = 1002;
    /**
     * True only when make_up is neither 1 nor 2; enables the history chart and the up and down
     * arrows in the score table, and picks FROM_TYPE 13 instead of 12 for the explanation page.
     */
    private boolean isReport = false;
    /**
     * Set when the exam has at least two question types and the second has a full score above 0;
     * it controls whether the objective and subjective stats block is shown.
     */
    private boolean hasSubjective = false;
    private int examId;
    /**
     * The dialog passes its status in the clicked view's tag. Status 1 (locally saved answers
     * exist): positive resumes with the saved answers, otherwise the saved answers and doubt marks
     * for this exam are deleted and a fresh attempt starts. Status 2: only positive acts, clearing
     * doubt marks and mock drafts before a fresh attempt.
     */
    private YQMockRetryDialog.OnDialogClickListener retryListener = v -> {

        int status = (int) v.getTag();

        switch (status) {
            case 1:
                if (v.getId() == R.id.positive) {

                    startMockExercise(true);

                } else {
                    makeUpModel.deleteAnswers(examId);

                    QuestionDao.getInstance().removeExamDoubts(examId);

                    startMockExercise(false);
                }
                break;
            case 2:
                if (v.getId() == R.id.positive) {
                    QuestionDao.getInstance().removeExamDoubts(examId);//点击重考后，清除当前点击的这一套模考的草稿。
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_MOCK" + examId);

                    startMockExercise(false);

                }
                break;
        }
    };
    private int groupId;
    /**
     * Background selectors for getTabBackground only: 9090, 9091 and 9092 pick left, middle and
     * right drawables and are distinct from the 1001 to 1003 tab tags.
     */
    public final int TAB_LEFT = 9090;
    public final int TAB_MIDDLE = TAB_LEFT + 1;
    public final int TAB_RIGHT = TAB_LEFT + 2;
    /**
     * One-dp wide, 117dp tall marker that updateChart moves horizontally to the user's score on
     * the distribution chart.
     */
    private View indicatorBar;
    private TextView scoreIndicatorView;
    private LinearLayout xLabelLayout;
    private TextView allScoreSwitch;
    private TextView objectiveSwitch;
    private TextView subjectiveSwitch;
    private RelativeLayout courseRecommendLayout;
    private LinearLayout stateLayout;
    private LinearLayout distributionLayout;
    private JSONObject configJson;
    /**
     * Set in bindExamInfo from a non-empty course URL; when true, the explanation button opens a
     * text or video choice popup instead of going straight to text explanations.
     */
    private boolean hasCourseUrl = false;
    private YQChartView chartView;

    /**
     * Must run after setContentView; it also obtains activityRepository, which loadMockScore uses
     * right after this in onCreate.
     */
    private void initViews() {
        activityRepository = Injection.provideActivityRepository();

        examNameView = findViewById(R.id.exam_name);
        courseNameView = findViewById(R.id.course_name);
        //考试日期
        submitTimeView = findViewById(R.id.submit_time);
        allScoreView = findViewById(R.id.all_score);
        myScoreView = findViewById(R.id.my_score);
        answerTimeView = findViewById(R.id.answer_time);
        examNumView = findViewById(R.id.this_exam_num);
        maxScoreView = findViewById(R.id.exam_max_score);
        averageScoreView = findViewById(R.id.exam_average_score);
        rankView = findViewById(R.id.exam_my_rank);
        xLabelLayout = findViewById(R.id.value_line_chart_x_ll);
        chartTopLayout = findViewById(R.id.chart_view_top_rl);
        chartView = findViewById(R.id.chartview);

        allScoreChart = findViewById(R.id.cubiclinechart);

        objectiveChart = findViewById(R.id.cubiclinechart_obj);
        objectiveChart.setVisibility(View.VISIBLE);

        subjectiveChart = findViewById(R.id.cubiclinechart_sub);
        scoreIndicatorView = findViewById(R.id.scrollIndicatorDown);
        objectiveScoreView = findViewById(R.id.objectiveScore);
        subjectiveScoreView = findViewById(R.id.subjectiveScore);
        topReportView = findViewById(R.id.tv_top);
        progressHintView = findViewById(R.id.language);

        recommendView = findViewById(R.id.tuijian_des);
        // The color is resolved from a theme attribute, so the same code follows each theme
        // variant.
        recommendView.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttr(this, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0).resourceId));

        indicatorBar = findViewById(R.id.text);
        scoreListLayout = findViewById(R.id.score_list);
        courseRecommendLayout = findViewById(R.id.course_tui);
        distributionLayout = findViewById(R.id.score_distribution_ll);
        allScoreSwitch = findViewById(R.id.all_score_switch);
        objectiveSwitch = findViewById(R.id.objective_score_switch);
        subjectiveSwitch = findViewById(R.id.subjective_score_switch);
        stateLayout = findViewById(R.id.score_state_ll);

        distributionTopImage = findViewById(R.id.score_distribution_ll_top);
        distributionBottomImage = findViewById(R.id.score_distribution_ll_bottom);
        dottedLineLayout = findViewById(R.id.dotted_line_ll);
        titleView = findViewById(R.id.text_title);

        // In night mode the average bar is dimmed to 70% opacity.
        if (isNightMode) {
            View mask = findViewById(R.id.average_view);
            mask.setAlpha(0.7F);
        }

        chartView.setTypedValueColor(ViewStyler.getInstance().resolveAttr(this, R.attr.color_4bcbbe_a0a0a0_38b0fb_44b6fe));

        // Debug accounts get a different average-bar color from everyone else.
        if (isDebugAccount) {
            ViewStyler.getInstance().setViewColor(this, R.id.average_view, R.color.color_6bd8fa);
        } else {
            ViewStyler.getInstance().setViewColor(this, R.id.average_view, R.color.color_4bcbbe);
        }
    }

    /**
     * Routes every clickable control of the page to onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {

        //查看解析
        findViewById(R.id.see_explain).setOnClickListener(this);
        //巩固知识
        findViewById(R.id.knowledge_summary).setOnClickListener(this);
        findViewById(R.id.try_again).setOnClickListener(this);
        allScoreSwitch.setOnClickListener(this);
        objectiveSwitch.setOnClickListener(this);
        subjectiveSwitch.setOnClickListener(this);
        recommendView.setOnClickListener(this);
        courseRecommendLayout.setOnClickListener(this);
    }

    /**
     * Requests the exam's comments; if at least one comes back it opens the comments page,
     * otherwise the knowledge summary page, both with this exam id and a level name built from the
     * course. A null response opens nothing and failures go to handleError.
     */
    private void loadCommentsOrSummary() {
        YQQuestionSceneRepository.getInstance().questionComments("exam", 1, 0, examId, 0, 5, new YQICourseCallback<YQComments>() {
            @Override
            public void onSuccess(YQComments yqQuestionComments) {
                if (yqQuestionComments != null) {
                    String levelName = "";
                    if (mockScore.getExamData() != null) {
                        levelName = getString(R.string.exam_name, mockScore.getExamData().getCourse());
                    }
                    // Only the size of the first page decides the route; the comments themselves
                    // are not used here.
                    if (yqQuestionComments.getComments().size() > 0) {
                        MaterialStats.getInstance().reportClick(1);
                        ARouter.getInstance().build("/base/comments")
                                .withString("FROM_TYPE", "FROM_DETAIL")
                                .withString("INTENT_FROM_SCENE", "exam")
                                .withString("LEVEL_NAME", levelName)
                                .withInt("INTENT_COMMENT_SOURCE", 5)
                                .withInt("INTENT_EXAM_ID", examId)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/mock/knowledge_summary")
                                .withString("FROM_TYPE", "FROM_DETAIL")
                                .withString("INTENT_FROM_SCENE", "exam")
                                .withInt("INTENT_KNOWLEDGE_SUMMARY", 0)
                                .withString("LEVEL_NAME", levelName)
                                .withInt("INTENT_COMMENT_SOURCE", 5)
                                .withInt("INTENT_EXAM_ID", examId)
                                .navigation();
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQScoreActivity.this, error);
            }
        });
    }

    /**
     * Without a network it shows a toast and sends no request, so the page keeps its empty views;
     * a null response is ignored the same way.
     */
    private void loadMockScore() {

        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        activityRepository.mockScore(groupId, examId, new YQICourseCallback<YQMockScore>() {
            @Override
            public void onSuccess(YQMockScore mockScore) {
                if (mockScore != null) {

                    // The field is set before bindScore because bindScore's helpers read mockScore
                    // instead of their argument.
                    YQScoreActivity.this.mockScore = mockScore;
                    bindScore(mockScore);
                }
            }

            @Override
            public void onFailure(ApiError error) {

                handleError(YQScoreActivity.this, error);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 4000);
        setContentView(R.layout.activity_score);

        initToolbar();
        showHomeAsUp();
        showTitleDivider();

        // Read into the inherited emptyText field; a missing extra leaves it null.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        // All three values come from the extras bundle; a missing exam_id or group_id reads as 0,
        // and end_time defaults to 0.
        examId = getIntent().getExtras().getInt("exam_id");
        groupId = getIntent().getExtras().getInt("group_id");
        endTime = getIntent().getExtras().getLong("end_time", 0L);

        //埋点。
        setTrackParam("exam_id", examId);
        setTrackParam("group_id", groupId);

        initViews();
        loadMockScore();
        bindClickListeners();

        // Fetched once at creation for forward page 1.
        configJson = AlbeDorManager.getInstance().getForwardPagesJson(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, not just the first show.
        showCoverDialogIfNeeded();
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindScore(final YQMockScore scoreModel) {

        if (scoreModel.getUser_data() == null) {
            return;
        }

        if (scoreModel.getUser_data().getMake_up() == 1) {
            titleView.setText(getString(R.string.make_up_examination_score_report));
            topReportView.setText(getString(R.string.make_up_examination_data));
        } else if (scoreModel.getUser_data().getMake_up() == 2) {
            titleView.setText(R.string.title_mock_exam_try_agin);
            topReportView.setText(getString(R.string.make_up_try_again_examination_data));
            submitTimeView.setVisibility(View.VISIBLE);
            submitTimeView.setText(getString(R.string.submit_time, TimeUtils.getInstance().formatDateTime(scoreModel.getUser_data().getSubmitTime())));
        } else {
            titleView.setText(getString(R.string.mock_score_report));
            // Date and time of endTime are joined with no separator before being put into the
            // report string.
            topReportView.setText(getString(R.string.report_generate_time, TimeUtils.getInstance().formatDate(endTime) + TimeUtils.getInstance().formatTime(endTime)));
            isReport = true;
        }

        // Example: question types objective "60" and subjective "40" give true; a second type
        // scored "0" gives false, and a single type never qualifies.
        if (scoreModel.getExamData().getQuestionTypes().size() > 1 && Double.parseDouble(scoreModel.getExamData().getQuestionTypes().get(1).getScore()) > 0) {
            hasSubjective = true;
        }

        // The history line chart is only built in plain report mode, never for make-up or retake
        // results.
        if (isReport) {
            showChartViews();
        }

        if (hasSubjective) {
            showStatsViews();
        }

        bindExamInfo();

        // The first distribution chart needs both the exam data and this attempt's data; 1002
        // matches the initial currentTab so the objective tab starts highlighted and drawn.
        if (scoreModel.getExamData() != null && scoreModel.getUser_data().getData() != null) {
            updateChart(1002);
        }

        // The flag decides whether the score table may show improvement arrows.
        buildScoreList(isReport);

        updateRecommendation();
    }

    /**
     * 1、显示曲线图的View。
     */
    private void showChartViews() {

        chartTopLayout.setVisibility(View.VISIBLE);
        chartView.setVisibility(View.VISIBLE);

        buildChartData();

        findViewById(R.id.left_line).setVisibility(View.VISIBLE);
        findViewById(R.id.right_line).setVisibility(View.VISIBLE);
    }

    /**
     * 2、显示柱状图的View，还有客观，主观成绩。
     */
    private void showStatsViews() {

        stateLayout.setVisibility(View.VISIBLE);
        distributionLayout.setVisibility(View.VISIBLE);
        distributionTopImage.setVisibility(View.VISIBLE);
        distributionBottomImage.setVisibility(View.VISIBLE);

        if (mockScore.getUser_data().getData() != null) {
            objectiveScoreView.setText(formatScore(mockScore.getUser_data().getData().getStats().getObjectiveScore()));
            subjectiveScoreView.setText(formatScore(mockScore.getUser_data().getData().getStats().getSubjectiveScore()));
        }
    }

    /**
     * Turns the user's history into chart data and a progress hint. Example with three history
     * entries scored 60, 72.5 and 70 and a full score of 100: labels are two submit times plus
     * current_issue, scores 60, 72, 70, y ticks 0, 20, 40, 60, 80, 100, and because 70 is below 72
     * the hint says the score went down.
     */
    private void buildChartData() {

        if (mockScore.getUser_data().getHistoryData() != null && mockScore.getUser_data() != null) {

            List<YQMockScore.UserData.HistoryData> historyData = mockScore.getUser_data().getHistoryData();

            //历史成绩里的最后一项，为这一次的考试。
            if (historyData.size() > 1) {

                // Entries are stored in server order, so the chart reads oldest to newest only if
                // the server sends them that way.
                for (int i = 0; i < historyData.size(); i++) {

                    //最后一个，就是这一次。
                    if (i == historyData.size() - 1) {
                        chartLabels.add(getString(R.string.current_issue));
                        labelScores.put(getString(R.string.current_issue), (int) Float.parseFloat(historyData.get(i).getScore()));
                        if (!TextUtils.isEmpty(historyData.get(i).getAverageScore())) {
                            labelAverages.put(getString(R.string.current_issue), (int) Float.parseFloat(historyData.get(i).getAverageScore()));
                        }
                    } else {
                        chartLabels.add("" + historyData.get(i).getSubmitTime());
                        labelScores.put("" + historyData.get(i).getSubmitTime(), (int) Float.parseFloat(historyData.get(i).getScore()));
                        if (!TextUtils.isEmpty(historyData.get(i).getAverageScore())) {
                            labelAverages.put("" + historyData.get(i).getSubmitTime(), (int) Float.parseFloat(historyData.get(i).getAverageScore()));
                        } else {
                            // Earlier exams without an average still get an entry of 0 so every
                            // label has an average value.
                            labelAverages.put("" + historyData.get(i).getSubmitTime(), 0);
                        }
                    }
                }

                // A full score of 0 leaves yAxisValues empty; 150 gives a step of 30, while 99
                // gives 19 and a top tick of 95.
                if (Float.parseFloat(mockScore.getExamData().getTotalScore()) != 0) {
                    int growth = (int) (Float.parseFloat(mockScore.getExamData().getTotalScore()) / 5);
                    for (int i = 0; i < 6; i++) {
                        yAxisValues.add(i * growth);
                    }
                }

                // Both scores are truncated before comparing, so 70.9 against 70.1 is 70 against
                // 70 and shows the "stable" hint.
                int score = (int) Float.parseFloat(historyData.get(historyData.size() - 1).getScore());
                int score1 = (int) Float.parseFloat(historyData.get(historyData.size() - 2).getScore());

                progressHintView.setVisibility(View.VISIBLE);
                //和上一次成绩比较。
                //现在的成绩为这一次的成绩。
                if (score - score1 > 0) {
                    progressHintView.setText("成绩有进步，继续努力吧！");
                } else if (score == score1) {
                    progressHintView.setText("成绩很稳定，下次力争突破！");
                } else {
                    progressHintView.setText("成绩退步了，下次要加油哦！");
                }

            } else if (historyData.size() == 1) {

                //只有一场历史成绩的情况，平均分取这次考试的平均分。
                if (historyData.get(0).getScore() != null && mockScore.getExamData().getAverageScore() != null) {
                    chartLabels.add(getString(R.string.current_issue));
                    labelScores.put(getString(R.string.current_issue), (int) Float.parseFloat(historyData.get(0).getScore()));
                    labelAverages.put(getString(R.string.current_issue), (int) Float.parseFloat(mockScore.getExamData().getAverageScore()));
                }

                if (Float.parseFloat(mockScore.getExamData().getTotalScore()) != 0) {
                    int growth = (int) (Float.parseFloat(mockScore.getExamData().getTotalScore()) / 5);
                    for (int i = 0; i < 6; i++) {
                        yAxisValues.add(i * growth);
                    }
                }

                progressHintView.setVisibility(View.GONE);
            } else {
                progressHintView.setVisibility(View.GONE);
            }

        }

        // The chart is fed only when at least one label exists; the selected index is the history
        // count.
        if (chartLabels.size() != 0) {
            chartView.setChartData(labelScores, labelAverages, chartLabels, yAxisValues);
            chartView.setSelectIndex(mockScore.getUser_data().getHistoryData().size());
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void buildScoreList(boolean isShowExamRL) {

        if (mockScore == null) {
            return;
        }

        if (mockScore.getUser_data() == null) {
            return;
        }

        if (mockScore.getUser_data().getData() == null) {
            return;
        }

        //每一道大题的名字。
        typeNames = new ArrayList<>();
        //每一道大题的总分
        totalScores = new ArrayList<>();

        List<YQMockScore.UserData.HistoryData.TypeData> typeData = mockScore.getUser_data().getData().getTypeData();

        // Null entries are skipped in both lists together, so the alignment holds even when the
        // server list has gaps.
        if (typeData != null && !typeData.isEmpty()) {

            for (int i = 0; i < typeData.size(); i++) {
                YQMockScore.UserData.HistoryData.TypeData type = typeData.get(i);

                if (type != null) {
                    typeNames.add(type.getType());
                    totalScores.add(type.getTotalScore());
                }
            }
        }

        // With no types the old table stays in place, because the layout is only cleared after
        // this check.
        if (typeNames == null || typeNames.size() == 0) {
            return;
        }

        //初始化
        scoreListLayout.removeAllViews();

        List<YQMockScore.UserData.HistoryData> historyData = mockScore.getUser_data().getHistoryData();

        /**
         * 为什么是<=，因为有一个是头部的“题型，得分，得分率，平均用时”。
         */
        for (int i = 0; i <= typeNames.size(); i++) {

            View rootView = LayoutInflater.from(this).inflate(R.layout.score_list_layout, null, false);

            LinearLayout listLayout = rootView.findViewById(R.id.score_list_layout);

            //题型
            TextView examTypeTv = rootView.findViewById(R.id.exam_type);

            //得分
            TextView examScoreTv = rootView.findViewById(R.id.exam_score);

            //得分率
            TextView examRLTv = rootView.findViewById(R.id.exam_defenlv);

            //平均用时
            TextView examCompareTv = rootView.findViewById(R.id.exam_compare);

            //表格中两行之间的横线。
            View borderLine1 = rootView.findViewById(R.id.parent_bottom_line1);
            View borderLine2 = rootView.findViewById(R.id.parent_bottom_line2);
            View borderLine3 = rootView.findViewById(R.id.parent_bottom_line3);
            View borderLine4 = rootView.findViewById(R.id.parent_bottom_line4);
            View borderLine5 = rootView.findViewById(R.id.parent_left_line);
            View borderLine6 = rootView.findViewById(R.id.parent_right_line);

            //第一行固定的，“题型”，“得分”，“得分率”，“平均用时”。
            if (i == 0) {

                setBackgroundFromAttr(R.attr.com_act_score_exam_course_top_drawable, listLayout);

                examTypeTv.setText("题型");
                examScoreTv.setText("得分");
                examRLTv.setText("得分率");
                examCompareTv.setText("平均用时");

                //去掉所有的横线和竖线。
                borderLine1.setVisibility(View.GONE);
                borderLine2.setVisibility(View.GONE);
                borderLine3.setVisibility(View.GONE);
                borderLine4.setVisibility(View.GONE);
                borderLine5.setVisibility(View.GONE);
                borderLine6.setVisibility(View.GONE);
            } else {

                //最后两行不显示横线，最后一行不显示竖线。
                borderLine1.setVisibility((i == typeNames.size() - 1 || i == typeNames.size()) ? View.GONE : View.VISIBLE);
                borderLine2.setVisibility((i == typeNames.size() - 1 || i == typeNames.size()) ? View.GONE : View.VISIBLE);
                borderLine3.setVisibility((i == typeNames.size() - 1 || i == typeNames.size()) ? View.GONE : View.VISIBLE);
                borderLine4.setVisibility((i == typeNames.size() - 1 || i == typeNames.size()) ? View.GONE : View.VISIBLE);
                borderLine5.setVisibility((i == typeNames.size()) ? View.GONE : View.VISIBLE);
                borderLine6.setVisibility((i == typeNames.size()) ? View.GONE : View.VISIBLE);

                //没有历史成绩的话，就不用写后面的了。
                if (historyData.size() < 1) {
                    continue;
                }

                YQMockScore.UserData.HistoryData.TypeData tuliDetailData = null;

                //当前大题在最近一次成绩中的数据。
                for (int j = 0; historyData.get(historyData.size() - 1).getTypeData() != null && j < historyData.get(historyData.size() - 1).getTypeData().size(); j++) {

                    if (historyData.get(historyData.size() - 1).getTypeData().get(j).getType().equals("" + typeNames.get(i - 1))) {

                        tuliDetailData = historyData.get(historyData.size() - 1).getTypeData().get(j);
                    }
                }

                //最后一行用底部的背景。
                if (i == typeNames.size()) {
                    setBackgroundFromAttr(R.attr.com_act_score_exam_course_bottom_drawable, listLayout);
                } else {
                    listLayout.setBackground(null);
                }

                // The default text is zero out of the full score, for example "0/25.00" for a
                // total of "25"; fillTypeScore replaces it once a matching type is found.
                DecimalFormat df2 = new DecimalFormat("0.00");
                String format1 = df2.format(Double.parseDouble(totalScores.get(i - 1)));

                examTypeTv.setText(String.valueOf(typeNames.get(i - 1)));

                //得分，用已得分，除以共有分来表示。
                examScoreTv.setText("0" + "/" + format1);
                // A latest attempt with no type data also hits continue, so this row is not added
                // to the table either.
                if (historyData.get(historyData.size() - 1).getTypeData() == null || historyData.get(historyData.size() - 1).getTypeData().size() == 0) {
                    continue;
                }
                fillTypeScore(tuliDetailData, i, examScoreTv, examRLTv, examCompareTv, historyData, isShowExamRL);
            }

            scoreListLayout.addView(rootView);
        }
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void fillTypeScore(YQMockScore.UserData.HistoryData.TypeData tuliDetailData, int current, TextView
            examScoreTv, TextView examRLTv, TextView examCompareTv, List<YQMockScore.UserData.HistoryData> historyData, boolean isShowExamRL) {
        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format2));
        DecimalFormat df1 = new DecimalFormat(getString(R.string.decimal_format));

        // Rows without a matching type keep the default "0/total" text and empty rate and time
        // cells.
        if (tuliDetailData == null) {
            return;
        }

        try {
            //本次考试的某大题的数据和当前行对不上。退出。
            if (!tuliDetailData.getType().equals("" + typeNames.get(current - 1))) {
                return;
            }

            //已得分，共有分。
            examScoreTv.setText(df1.format(Double.parseDouble(tuliDetailData.getScore())) + "/" + df.format(Double.parseDouble(totalScores.get(current - 1))));

            //得分率的计算方法，某一大题的得分/某一大题对应的总分 format
            if (0.0 != Float.parseFloat(String.valueOf(totalScores.get(current - 1)))) {

                String deFenLv = df.format((Float.parseFloat(tuliDetailData.getScore()) / Float.parseFloat(String.valueOf(totalScores.get(current - 1)))));

                if (Float.parseFloat(deFenLv) >= 1) {
                    examRLTv.setText(getString(R.string.a_hundred_per_cent));
                } else {
                    examRLTv.setText(df1.format((Float.parseFloat(deFenLv) * 100)) + getString(R.string.percent_sign));
                }
            }

            //和上一次考试比较，显示进步或退步的图标。
            if (isReport && historyData != null && historyData.size() > 1) {

                // Truncation means a full score below 1, for example "0.5", reads as 0 and returns
                // here, which also leaves the average time cell empty.
                int lastTotalScore = (int) Float.parseFloat(String.valueOf(totalScores.get(current - 1)));

                if (lastTotalScore == 0) {
                    return;
                }

                // The current rate is read from the latest attempt's type at the row's position,
                // while the previous rate below is found by type name.
                float rate = Float.parseFloat(df1.format(Float.parseFloat(historyData.get(historyData.size() - 1).getTypeData().get(current - 1).getScore()) / Float.parseFloat(String.valueOf(totalScores.get(current - 1)))));

                if (totalScores.size() == 0) {
                    return;
                }

                lastTotalScore = (int) Float.parseFloat(String.valueOf(totalScores.get(current - 1)));

                if (lastTotalScore == 0) {
                    return;
                }

                // If the previous attempt has no type data, the function returns here and the
                // average time cell is left empty as well.
                if (historyData.get(historyData.size() - 2).getTypeData() == null || historyData.get(historyData.size() - 2).getTypeData().size() == 0) {
                    //没有上一次的数据，就不用显示退步进步了。
                    return;
                }

                String result;

                //循环上一次的所有大题，看有没有对应当前的大题的退步进步。
                for (int j = 0; j < historyData.get(historyData.size() - 2).getTypeData().size(); j++) {

                    if (historyData.get(historyData.size() - 2).getTypeData().get(j).getType().equals("" + typeNames.get(current - 1))) {

                        if (TextUtils.isEmpty(historyData.get(historyData.size() - 2).getTypeData().get(j).getTotalScore())) {
                            continue;
                        }

                        // The previous rate is formatted with the same resource pattern before
                        // subtracting, and the difference is rounded again with the third pattern;
                        // a difference that rounds to zero shows no icon.
                        float difference = rate - Float.parseFloat(df.format((Float.parseFloat(historyData.get(historyData.size() - 2).getTypeData().get(j).getScore()) / Float.parseFloat(historyData.get(historyData.size() - 2).getTypeData().get(j).getTotalScore()))));

                        result = new DecimalFormat(getString(R.string.decimal_format3)).format(difference);

                        if (Float.parseFloat(result) > 0) {

                            TypedValue earlySpeedSpanColor = new TypedValue();
                            getTheme().resolveAttribute(R.attr.com_act_score_compare_up_icon, earlySpeedSpanColor, true);

                            if (isShowExamRL) {
                                examRLTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, earlySpeedSpanColor.resourceId), null);
                            }
                        } else if (Float.parseFloat(result) < 0 && isShowExamRL) {
                            examRLTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_compare_down_icon).resourceId), null);
                        }
                    }
                }
            }

            // Average time is total time divided by the answered count, falling back to the total
            // count; for example 300 over 4 gives 75 for formatDuration, and both counts being 0
            // shows the zero-second text.
            if (tuliDetailData.getCount() != 0) {
                examCompareTv.setText(TimeUtils.getInstance().formatDuration((int) (tuliDetailData.getTotalTime() / tuliDetailData.getCount())));//平均时间
            } else {
                if (tuliDetailData.getTotalCount() != 0) {
                    examCompareTv.setText(TimeUtils.getInstance().formatDuration((int) (tuliDetailData.getTotalTime() / tuliDetailData.getTotalCount())));//平均时间
                } else {
                    examCompareTv.setText(getString(R.string.zero_second));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundFromAttr(int drawableId, View listLayout) {
        TypedValue resId = new TypedValue();
        getTheme().resolveAttribute(drawableId, resId, true);
        listLayout.setBackground(getResources().getDrawable(resId.resourceId));
    }

    /**
     * 切换总分、客观题、主观题的分布图。
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void switchTab(int newTag) {
        int oldTag = currentTab;
        if (oldTag == newTag) {
            return;
        }
        switch (oldTag) {
            case 1001:
                setTabStyle(allScoreSwitch, false, getTabBackground(TAB_LEFT, false));
                break;
            case 1002:
                setTabStyle(objectiveSwitch, false, getTabBackground(TAB_MIDDLE, false));
                break;
            case 1003:
                setTabStyle(subjectiveSwitch, false, getTabBackground(TAB_RIGHT, false));
                break;
            default:
                break;
        }
        switch (newTag) {
            case 1001:
                setTabStyle(allScoreSwitch, true, getTabBackground(TAB_LEFT, true));
                break;
            case 1002:
                setTabStyle(objectiveSwitch, true, getTabBackground(TAB_MIDDLE, true));
                break;
            case 1003:
                setTabStyle(subjectiveSwitch, true, getTabBackground(TAB_RIGHT, true));
                break;
            default:
                break;
        }
        currentTab = newTag;
        updateChart(newTag);
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void bindScoreTabPlaceholder() {
    }

    /**
     * 画分数分布图，并把指示器移到自己的分数处。
     */
    private void updateChart(int tag) {
        int screenWidth = DeviceInfo.getInstance().getScreenWidth();
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(1.0F), AppStateUtils.getInstance().dpToPx(117.0F));
        int offset;
        int average;
        float distance;
        switch (tag) {
            case 1001:
                // The total tab always uses the exam's full score; a missing full score gives a
                // step of 0, which later skips the axis labels.
                if (mockScore.getExamData().getTotalScore() != null) {
                    // The full score is parsed as a float, as on the other tabs.
                    float totalScore = Float.parseFloat(mockScore.getExamData().getTotalScore());
                    average = getScaleMax(totalScore) / 5;
                    resizeChart(average, totalScore, allScoreChart);
                } else {
                    average = 0;
                }
                // The user's score is written into the marker label before the layout code below
                // reads that same label text back.
                if (Float.parseFloat(mockScore.getUser_data().getTotalScore()) >= 0) {
                    scoreIndicatorView.setText(formatScore(mockScore.getUser_data().getTotalScore()));
                    distance = AppStateUtils.getInstance().dpToPx((AppStateUtils.getInstance().pxToDp(screenWidth) - 90) * Float.parseFloat(mockScore.getUser_data().getTotalScore()));
                    offset = (int) (distance / Float.parseFloat(String.valueOf(average * 5)));
                } else {
                    offset = 0;
                }
                break;
            case 1002:
                // The objective tab only gets a scale when the first question type carries the
                // objective_question name and has a score.
                if (mockScore.getExamData().getQuestionTypes().size() > 0
                        && mockScore.getExamData().getQuestionTypes().get(0).getType().equals(getString(R.string.objective_question))
                        && mockScore.getExamData().getQuestionTypes().get(0).getScore() != null) {
                    float objectiveTotal = Float.parseFloat(mockScore.getExamData().getQuestionTypes().get(0).getScore());
                    average = getScaleMax(objectiveTotal) / 5;
                    resizeChart(average, objectiveTotal, objectiveChart);
                } else {
                    average = 0;
                }
                if (mockScore.getUser_data().getData().getStats() != null
                        && Float.parseFloat(mockScore.getUser_data().getData().getStats().getObjectiveScore()) >= 0) {
                    scoreIndicatorView.setText(formatScore(mockScore.getUser_data().getData().getStats().getObjectiveScore()));
                    distance = AppStateUtils.getInstance().dpToPx((AppStateUtils.getInstance().pxToDp(screenWidth) - 90) * Float.parseFloat(mockScore.getUser_data().getData().getStats().getObjectiveScore()));
                    offset = (int) (distance / Float.parseFloat(String.valueOf(average * 5)));
                } else {
                    offset = 0;
                }
                break;
            case 1003:
                // The subjective tab reads question type 1, so at least two types are required.
                if (mockScore.getExamData().getQuestionTypes().size() > 1
                        && mockScore.getExamData().getQuestionTypes().get(1).getType().equals(getString(R.string.subjective_questions))
                        && mockScore.getExamData().getQuestionTypes().get(1).getScore() != null) {
                    float subjectiveTotal = Float.parseFloat(mockScore.getExamData().getQuestionTypes().get(1).getScore());
                    average = getScaleMax(subjectiveTotal) / 5;
                    resizeChart(average, subjectiveTotal, subjectiveChart);
                } else {
                    average = 0;
                }
                if (mockScore.getUser_data().getData().getStats() != null
                        && Float.parseFloat(mockScore.getUser_data().getData().getStats().getSubjectiveScore()) >= 0) {
                    String subjectiveScore = mockScore.getUser_data().getData().getStats().getSubjectiveScore();
                    scoreIndicatorView.setText(formatScore(subjectiveScore));
                    distance = AppStateUtils.getInstance().dpToPx((AppStateUtils.getInstance().pxToDp(screenWidth) - 90) * Float.parseFloat(mockScore.getUser_data().getData().getStats().getSubjectiveScore()));
                    offset = (int) (distance / Float.parseFloat(String.valueOf(average * 5)));
                } else {
                    offset = 0;
                }
                break;
            default:
                offset = 0;
                average = 0;
                break;
        }

        // The bar starts 30dp from the left edge, matching the 30dp that the axis label widths
        // leave out.
        barParams.leftMargin = AppStateUtils.getInstance().dpToPx(30.0F) + offset;
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The label's left shift depends on its text width: whole numbers from 10 to 100 move by
        // 15dp, whole numbers below 10 by 17dp, and decimals or values over 100 by 10dp; for
        // example "8" gets 17dp, "85" 15dp and "85.5" 10dp.
        if (!scoreIndicatorView.getText().toString().contains(".") && !(Float.parseFloat(scoreIndicatorView.getText().toString()) > 100)) {
            if (Float.parseFloat(scoreIndicatorView.getText().toString()) >= 10) {
                indicatorParams.leftMargin = offset + AppStateUtils.getInstance().dpToPx(15.0F);
            } else {
                indicatorParams.leftMargin = offset + AppStateUtils.getInstance().dpToPx(17.0F);
            }
        } else {
            indicatorParams.leftMargin = offset + AppStateUtils.getInstance().dpToPx(10.0F);
        }
        indicatorBar.setLayoutParams(barParams);
        scoreIndicatorView.setLayoutParams(indicatorParams);

        ValueLineSeries series = new ValueLineSeries();
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
        // The curve always uses the same fixed color resource, regardless of the theme.
        series.setColor(getResources().getColor(R.color.color_68dbff));

        // Each tab plots its own distribution; when the server sends none, the tab's chart is only
        // made visible with whatever series it already has.
        switch (tag) {
            case 1001:
                if (mockScore.getExamData().getScoreDistribution() != null) {
                    fillDistribution(average, (ArrayList<YQMockScore.ExamData.ScoreDistribution>) mockScore.getExamData().getScoreDistribution(), series, allScoreChart, objectiveChart, subjectiveChart);
                } else {
                    showChartOnly(allScoreChart, objectiveChart, subjectiveChart);
                }
                break;
            case 1002:
                if (mockScore.getExamData().getObjectiveScoreDistribution() != null) {
                    fillDistribution(average, (ArrayList<YQMockScore.ExamData.ScoreDistribution>) mockScore.getExamData().getObjectiveScoreDistribution(), series, objectiveChart, allScoreChart, subjectiveChart);
                } else {
                    showChartOnly(objectiveChart, allScoreChart, subjectiveChart);
                }
                break;
            case 1003:
                if (mockScore.getExamData().getSubjectiveScoreDistribution() != null) {
                    fillDistribution(average, (ArrayList<YQMockScore.ExamData.ScoreDistribution>) mockScore.getExamData().getSubjectiveScoreDistribution(), series, subjectiveChart, allScoreChart, objectiveChart);
                } else {
                    showChartOnly(subjectiveChart, allScoreChart, objectiveChart);
                }
                break;
            default:
                break;
        }

        // Old axis labels and dotted lines are removed on every redraw; with a step of 0 none are
        // added back.
        xLabelLayout.removeAllViews();
        dottedLineLayout.removeAllViews();
        if (average == 0) {
            return;
        }

        //横坐标的六个刻度和虚线。
        for (int i = 0; i < 6; i++) {
            TextView labelView = new TextView(this);
            labelView.setText(String.valueOf(average * i));
            TypedValue labelColor = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, labelColor, true);
            labelView.setTextColor(getResources().getColor(labelColor.resourceId));
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((xLabelLayout.getWidth() - AppStateUtils.getInstance().dpToPx(30.0F)) / 5, xLabelLayout.getHeight());
            xLabelLayout.addView(labelView, labelParams);

            View lineView = LayoutInflater.from(this).inflate(R.layout.draw_line_image_view, null);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((dottedLineLayout.getWidth() - AppStateUtils.getInstance().dpToPx(30.0F)) / 5, dottedLineLayout.getHeight());
            dottedLineLayout.addView(lineView, lineParams);
        }
    }

    /**
     * Narrows a chart when the full score does not reach its scale maximum. Example: a full score
     * of 90 gives scale 100 and step 20; since 90 differs from 100, the width becomes
     * dpToPx((screen dp - 30) × 90) / 100 with a 60px left margin. A full score of 100 leaves the
     * layout untouched.
     */
    private void resizeChart(int average, float realScore, ValueLineChart mCubicValueLineChart) {
        int screenWidth = DeviceInfo.getInstance().getScreenWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPx(157.0F));
        if (realScore != average * 5) {
            params.width = AppStateUtils.getInstance().dpToPx((AppStateUtils.getInstance().pxToDp(screenWidth) - 30) * Float.parseFloat("" + realScore)) / getScaleMax(realScore);
            params.leftMargin = 60;
            mCubicValueLineChart.setLayoutParams(params);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setTabStyle(TextView textView, boolean isChoose, TypedValue typedValueBg) {
        textView.setBackground(ContextCompat.getDrawable(this, typedValueBg.resourceId));
        TypedValue textColor = new TypedValue();
        if (isChoose) {
            getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, textColor, true);
        } else {
            textColor = ViewStyler.getInstance().resolveAttr(this, R.attr.color_06c1ae_27c2b2_44b6fe_44b6fe);
        }
        textView.setTextColor(getResources().getColor(textColor.resourceId));
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    private void bindExamInfo() {
        if (mockScore.getExamData() != null) {
            YQMockScore.ExamData examData = mockScore.getExamData();
            if (!TextUtils.isEmpty(examData.getName())) {
                examNameView.setText(String.valueOf(examData.getName()));
            }
            if (!TextUtils.isEmpty(examData.getCourse())) {
                courseNameView.setText(getString(R.string.mock_paper_name, examData.getCourse()));
            }
            examNumView.setText(AppStateUtils.getInstance().colorText(this, getResources().getString(R.string.this_exam_num, Integer.valueOf(examData.getSubmitCount())), 0, R.attr.color_222222_e0e0e0));
            maxScoreView.setText(formatScore(examData.getMaxScore()) + getString(R.string.score));
            DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format3));
            if (!TextUtils.isEmpty(examData.getAverageScore())) {
                averageScoreView.setText(df.format(Double.parseDouble(examData.getAverageScore())) + getString(R.string.score));
            }
            allScoreView.setText(AppStateUtils.getInstance().colorText(this, getResources().getString(R.string.all_score, examData.getTotalScore()), 0, R.attr.color_ffffff_e0e0e0));
            hasCourseUrl = !TextUtils.isEmpty(examData.getCourseUrl());
            isVip = examData.isVip();
        }
        if (mockScore.getUser_data() != null) {
            YQMockScore.UserData userData = mockScore.getUser_data();
            myScoreView.setText(formatScore(userData.getTotalScore()));
            String answerTime = TimeUtils.getInstance().formatDuration(userData.getAnswerLength());
            // Answer times over 60 seconds use the duration string; for example 45 seconds uses
            // the seconds-only string with the number 45.
            if (userData.getAnswerLength() > 60) {
                answerTimeView.setText(AppStateUtils.getInstance().colorText(this, getResources().getString(R.string.answer_time, answerTime), 0, R.attr.color_ffffff_e0e0e0));
            } else {
                answerTimeView.setText(AppStateUtils.getInstance().colorText(this, getResources().getString(R.string.answer_time_second, Integer.valueOf(userData.getAnswerLength())), 0, R.attr.color_ffffff_e0e0e0));
            }
            rankView.setText(userData.getRank() == 0 ? "--" : String.valueOf(userData.getRank()));
        }
    }

    /**
     * Shows one chart and hides the other two without adding any data.
     */
    private void showChartOnly(ValueLineChart mValueLineChart, ValueLineChart gone1, ValueLineChart gone2) {
        gone1.setVisibility(View.GONE);
        gone2.setVisibility(View.GONE);
        mValueLineChart.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the distribution points up to the scale maximum (step × 5). Example with step 20 and
     * points at x = 0, 20 … 100: all are added and then a closing point (100, 0). If a point at x
     * = 120 follows, the loop stops there, the closing point is not added, and any later in-range
     * points are dropped too.
     */
    private void fillDistribution(int average, ArrayList<YQMockScore.ExamData.ScoreDistribution> distribution, ValueLineSeries series,
                                  ValueLineChart mValueLineChart, ValueLineChart gone1, ValueLineChart gone2) {
        //只取不超过最大刻度的点，最后补一个0分的点。
        for (int i = 0; i <= distribution.size()
                && (i == distribution.size() || distribution.get(i).getX() <= average * 5); i++) {
            if (i == distribution.size()) {
                series.addPoint(new ValueLinePoint("" + average * 5, 0.0F));
            } else {
                int y = distribution.get(i).getY();
                series.addPoint(new ValueLinePoint("" + distribution.get(i).getX(), y));
            }
        }
        // The series is added, animated and redrawn, then the other two charts are hidden so only
        // this tab's chart shows.
        mValueLineChart.addSeries(series);
        mValueLineChart.setShowIndicator(false);
        mValueLineChart.startAnimation();
        mValueLineChart.invalidate();
        gone1.setVisibility(View.GONE);
        gone2.setVisibility(View.GONE);
        mValueLineChart.setVisibility(View.VISIBLE);
    }

    /**
     * 比较客观题和主观题的失分率，推荐对应的课程。
     */
    private void updateRecommendation() {
        DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format4));
        List<YQMockScore.ExamData.QuestionTypes> questionTypes = mockScore.getExamData().getQuestionTypes();
        String objectiveRate = null;
        String subjectiveRate;
        if (questionTypes != null && mockScore.getExamData().getQuestionTypes().size() != 0
                && mockScore.getUser_data().getData() != null) {
            subjectiveRate = null;
            for (int i = 0; i < mockScore.getExamData().getQuestionTypes().size(); i++) {
                List<YQMockScore.ExamData.QuestionTypes> types = mockScore.getExamData().getQuestionTypes();
                String objectiveScore = mockScore.getUser_data().getData().getStats().getObjectiveScore();
                String subjectiveScore = mockScore.getUser_data().getData().getStats().getSubjectiveScore();
                // Types with an empty name or a full score of 0 are skipped, so either rate may
                // stay null and then no recommendation is shown.
                if (!TextUtils.isEmpty(types.get(i).getType())
                        && Float.parseFloat(types.get(i).getScore()) != 0) {
                    if (types.get(i).getType().equals(getString(R.string.objective_question))) {
                        float typeTotal = Float.parseFloat(types.get(i).getScore());
                        objectiveRate = df.format((double) Float.parseFloat(String.valueOf(1.0
                                - Float.parseFloat(objectiveScore))) / typeTotal);
                    }
                    if (mockScore.getExamData().getQuestionTypes().get(i).getType()
                            .equals(getString(R.string.subjective_questions))) {
                        float typeTotal = Float.parseFloat(types.get(i).getScore());
                        subjectiveRate = df.format((double) Float.parseFloat(String.valueOf(1.0
                                - Float.parseFloat(subjectiveScore))) / typeTotal);
                    }
                }
            }
        } else {
            subjectiveRate = null;
        }
        // Equal rates show nothing; the "subjective" tag is only set in the first branch, and
        // onClick reads that tag to choose which course to open.
        if (objectiveRate != null && subjectiveRate != null) {
            if (Float.parseFloat(objectiveRate) < Float.parseFloat(subjectiveRate)) {
                recommendView.setText(getString(R.string.subjective_question_high_scoring_loss_rate));
                if (!TextUtils.isEmpty(mockScore.getExamData().getSubjectiveCourse())) {
                    courseRecommendLayout.setVisibility(View.VISIBLE);
                    courseRecommendLayout.setTag("subjective");
                }
            } else if (Float.parseFloat(objectiveRate) > Float.parseFloat(subjectiveRate)) {
                recommendView.setText(getString(R.string.objective_question_high_scoring_loss_rate));
                if (!TextUtils.isEmpty(mockScore.getExamData().getObjectiveCourse())) {
                    courseRecommendLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Empty or null input gives ""; whole numbers such as "85" pass through unchanged, and only
     * strings containing a point go through the decimal_format5 pattern.
     */
    public String formatScore(String oldScore) {
        if (!TextUtils.isEmpty(oldScore)) {
            DecimalFormat df = new DecimalFormat(getString(R.string.decimal_format5));
            return oldScore.contains(".") ? df.format(Float.parseFloat(oldScore)) : oldScore;
        }
        return "";
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.see_explain) {//查看解析

            if (checkFastClick()) {
                return;
            }

            // Without a course URL the text explanation loads at once; with one, a popup lets the
            // user pick text or video explanation.
            if (!hasCourseUrl) {
                loadErrorQuestions();
            } else {

                String vipName = mockScore.getExamData().getVipName();

                ParseTypePopup parsePopup = new ParseTypePopup(YQScoreActivity.this, v, isVip, vipName, new ParseTypePopup.ParseCallBack() {
                    @Override
                    public void onTextParse() {
                        loadErrorQuestions();
                    }

                    @Override
                    public void onVideoParse() {
                        if (mockScore == null) {
                            return;
                        }
                        openAdOrWebPage(mockScore.getExamData().getCourseUrl(), "模考成绩页查看直播解析", examId);
                    }
                });
                parsePopup.showAtAnchor();
            }
        } else if (id == R.id.all_score_switch) {
            switchTab(1001);
        } else if (id == R.id.objective_score_switch) {
            switchTab(1002);
        } else if (id == R.id.subjective_score_switch) {
            switchTab(1003);
        } else if (id == R.id.course_tui || id == R.id.tuijian_des) {//推荐课程。
            if (checkFastClick()) {
                return;
            }

            if (mockScore == null) {
                return;
            }

            // A non-null tag is only set by updateRecommendation's subjective branch, so every
            // other case opens the objective course.
            if (courseRecommendLayout.getTag() != null) {
                //主观题
                openAdOrWebPage(mockScore.getExamData().getSubjectiveCourse(), "模考结果页主观题广告", 0);

            } else {
                //客观题
                openAdOrWebPage(mockScore.getExamData().getObjectiveCourse(), "模考结果页客观题广告", 0);
            }
        } else if (id == R.id.try_again) {//再参加模考。

            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }

            // The DAO is only needed from here on, so it is created on the first retake click.
            if (makeUpModel == null) {
                makeUpModel = new MockExamDao();
            }

            //弹出重考提示框。
            FragmentTransaction ft = getFragmentManager().beginTransaction();

            YQMockRetryDialog retestDialog = new YQMockRetryDialog();
            Bundle args = new Bundle();

            //看这套题，是正常考，还是补考。
            if (makeUpModel.hasAnswered(examId)) {
                args.putInt("MOCK_MAKE_UP_STATUS", 1);
            } else {
                args.putInt("MOCK_MAKE_UP_STATUS", 2);
            }

            retestDialog.setArguments(args);

            retestDialog.setOnDialogClickListener(retryListener);
            ft.add(retestDialog, "retestBuyDialog");
            // Allows the commit even after the activity has saved its state, at the cost of losing
            // the dialog if that state is later restored.
            ft.commitAllowingStateLoss();
        } else if (id == R.id.knowledge_summary) {//巩固知识

            // Visitors go through interceptFunctionWithNavigate with 1002, the same code
            // onActivityResult checks before finishing this page.
            if (isVisitor) {
                interceptFunctionWithNavigate(this, 1002);
                return;
            }

            loadCommentsOrSummary();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // A successful result for code 1002 closes this page; every result still reaches the
        // superclass afterwards.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share icon is resolved from the theme so it matches the current skin.
        getMenuInflater().inflate(R.menu.menu_mission_info, menu);

        MenuItem item = menu.findItem(R.id.share);

        TypedValue typedValue = new TypedValue();

        getTheme().resolveAttribute(R.attr.com_share_notice_icon, typedValue, true);

        item.setIcon(typedValue.resourceId);

        return true;
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.share) {
            // The score ScrollView is handed to the share dialog, with a callback that does
            // nothing.
            showIntentScoreShareDialog((ScrollView) findViewById(R.id.sc_score), () -> {
                    }
            );
            return true;
        } else if (id == android.R.id.home) {
            YQScoreActivity.this.onBackPressed();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows loading, fetches the exam log and stores its questions for the attempt's make_up value
     * (0 when the score has not loaded) in MissionSession, then opens the explanation page with
     * the error questions. Loading is hidden on both success and failure.
     */
    public void loadErrorQuestions() {
        showLoading();

        activityRepository.mockLog(examId, new YQICourseCallback<YQMockLogModel>() {

            @Override
            public void onSuccess(YQMockLogModel mockLogModel) {

                int makeUp = 0;
                if (mockScore != null && mockScore.getUser_data() != null) {
                    makeUp = mockScore.getUser_data().getMake_up();
                }

                MissionSession.getInstance().setQuestions(mockLogModel.getQuestions(makeUp));

                hideLoading();

                openErrorExplain(mockLogModel.getErrorQuestions());
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 打开广告或活动。
     */
    private void openAdOrWebPage(String url, String forwardString, int adId) {

        YQAdsDeepLinkActivity compatActivity = new YQAdsDeepLinkActivity(this, forwardString, new YQAd(adId, Integer.MAX_VALUE), isVip);

        if (!compatActivity.handleUrl(url)) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", forwardString)
                    .withString("URL", url)
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", adId)
                    .navigation();
        }
    }

    /**
     * 把请求好的错题数据传到解析页面。
     */
    private void openErrorExplain(ArrayList<YQQuestion> errorQuestions) {

        String chapterName = "";

        String levelName = "";
        if (mockScore != null && mockScore.getExamData() != null) {

            YQMockScore.ExamData data = mockScore.getExamData();
            chapterName = data.getCourse();
            levelName = getString(R.string.exam_name, data.getCourse());
        }

        // The error questions go through the shared MissionSession rather than the route extras.
        MissionSession.getInstance().setQuestionList(errorQuestions);

        int fromType = isReport ? 13 : 12;

        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceId())) {

            ARouter.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", "YQScoreActivity")
                    .withInt("FROM_TYPE", fromType)
                    .withInt("INTENT_EXAM_ID", examId)
                    .withInt("MOCK_GROUP_ID", groupId)
                    .withString("CHAPTER_NAME", chapterName)
                    .withString("LEVEL_NAME", levelName)
                    .withInt("INTENT_COMMENT_SOURCE", 5)
                    .navigation();

        } else {

            ARouter.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQScoreActivity")
                    .withInt("FROM_TYPE", fromType)
                    .withInt("INTENT_EXAM_ID", examId)
                    .withInt("MOCK_GROUP_ID", groupId)
                    .withString("CHAPTER_NAME", chapterName)
                    .withString("LEVEL_NAME", levelName)
                    .withInt("INTENT_COMMENT_SOURCE", 5)
                    .navigation();
        }
    }

    /**
     * Enters the exam again and opens the exercise page at a start index. With isRe, locally saved
     * answers are copied onto the fresh questions and the index becomes the first unanswered one;
     * for example five questions with answers saved for 0, 1 and 3 start at 2, and all answered
     * starts at the last question.
     */
    private void startMockExercise(final boolean isRe) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        showLoading();

        Injection.provideActivityRepository().mockEnter(examId, new YQICourseCallback<YQMockEnterModel>() {
            @Override
            public void onSuccess(YQMockEnterModel mockEnterModel) {

                ArrayList<YQQuestion> questions = mockEnterModel.getExam().getQuestions();

                int index;

                //只考错题。恢复上次的答案和用时，并从第一道没有作答的题开始。
                if (isRe) {

                    // Saved answers are matched to fresh questions by id; questions with no saved
                    // copy count as unanswered.
                    List<YQQuestion> questionList = new MockExamDao().getQuestions(examId);

                    int size = questions.size();
                    index = size - 1;
                    for (int i = 0; i < size; i++) {

                        YQQuestion question = questions.get(i);
                        boolean has = false;

                        for (YQQuestion mLastStore : questionList) {

                            if (question.getId() == mLastStore.getId()) {

                                has = !TextUtils.isEmpty(mLastStore.getUserAnswer());

                                question.setAnswerTime(mLastStore.getAnswerTime());
                                question.getUser_answer().setElapsedTime((int) mLastStore.getAnswerTime());
                                question.setCorrect(mLastStore.getCorrect());
                                question.setUserAnswer(mLastStore.getUserAnswer());
                                // Subjective questions get their answer, time and correctness back
                                // but keep their own score.
                                if (!question.isSubjective()) {
                                    question.setUserScore(mLastStore.getUserScore());
                                }
                            }
                        }

                        if (!has && i < index) {
                            index = i;
                        }
                    }
                } else {
                    index = 0;
                }

                // The question list travels through MissionSession, so the questions,
                // question_types and pdfs keys are stripped from the JSON extra below.
                MissionSession.getInstance().setQuestions(questions);

                try {

                    JSONObject jsonObject = new JSONObject(YQGsonUtils.toJson(mockEnterModel.getExam()));
                    jsonObject.remove("questions");
                    jsonObject.remove("question_types");
                    jsonObject.remove("pdfs");

                    if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceId())) {

                        ARouter.getInstance().build("/exam/exercise")
                                .withString("INTENT_FORWARD_TAG", "YQScoreActivity")
                                .withInt("MISSION_ID", 0)
                                .withInt("INTENT_MOCK_MAKE_UP", 2)
                                .withInt("FROM_TYPE", 12)
                                .withString("INTENT_EXTRA_STRING", jsonObject.toString())
                                .withInt("MOCK_GROUP_ID", groupId)
                                .withInt("MOCK_EXAM_ID", examId)
                                .withLong("END_TIME", endTime)
                                .withInt("CURRENT_INDEX", index)
                                .navigation();
                    } else {

                        ARouter.getInstance().build("/exam/exercise/test")
                                .withString("INTENT_FORWARD_TAG", "YQScoreActivity")
                                .withInt("MISSION_ID", 0)
                                .withInt("INTENT_MOCK_MAKE_UP", 2)
                                .withInt("FROM_TYPE", 12)
                                .withString("INTENT_EXTRA_STRING", jsonObject.toString())
                                .withInt("MOCK_GROUP_ID", groupId)
                                .withInt("MOCK_EXAM_ID", examId)
                                .withLong("END_TIME", endTime)
                                .withInt("CURRENT_INDEX", index)
                                .navigation();
                    }

                    // This page is finished right after navigating, so the exercise page replaces
                    // it in the back stack.
                    hideLoading();
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Maps a TAB constant and selection state to a themed background; any other tag returns an
     * empty TypedValue whose resource id is 0.
     */
    public TypedValue getTabBackground(int tag, boolean isChoose) {
        switch (tag) {
            case TAB_LEFT:
                if (isChoose) {
                    return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_left_true_bg_drawable);
                }
                return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_left_false_bg_drawable);
            case TAB_MIDDLE:
                if (isChoose) {
                    return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_middle_true_bg_drawable);
                }
                return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_middle_false_bg_drawable);
            case TAB_RIGHT:
                if (isChoose) {
                    return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_right_true_bg_drawable);
                }
                return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_right_false_bg_drawable);
            default:
                return new TypedValue();
        }
    }

    /**
     * 根据分数取横坐标的最大刻度。
     */
    private int getScaleMax(float fraction) {
        if (fraction >= 0 && fraction <= 30) {
            return 30;
        }
        if (fraction <= 50) {
            return 50;
        }
        if (fraction <= 80) {
            return 80;
        }
        if (fraction <= 100) {
            return 100;
        }
        if (fraction <= 120) {
            return 120;
        }
        return 150;
    }

}
