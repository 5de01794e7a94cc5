/*
 * Builds a mock exam score report. After a login check, it asks the repository for the score data,
 * and the binders fill in the header summary, the history line chart, the score distribution
 * charts, the per-type score table and a course recommendation tip. bindMockScore runs the flow.
 * It sets the report title and the isFormalExam and hasSubjectiveType flags, then shows sections
 * and calls the summary, chart, table and tip builders in that order. Those builders all read the
 * shared mockScore field, and the table code also shares the parallel typeNames and scoreList
 * lists. Three tab buttons move the distribution chart between total, objective and subjective
 * scores through switchTab and drawChartForTab, and currentTabId remembers which tab is selected.
 * Other clicks open live course pages, request the mistake log or open an advertised course, and
 * the share menu item opens a dialog fragment.
 */
package com.zalravia.activity.mock;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.activity.BaseActivity2;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.questions.YQMistakeExplainActivity;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import com.zalravia.util.LoginChecker;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import app.util.TimeUtils;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockScore;
import com.zalravia.logicprocessor.model.activitys.YQMockScore.ExamData;
import com.zalravia.logicprocessor.model.activitys.YQMockScore.ExamData.QuestionTypes;
import com.zalravia.logicprocessor.model.activitys.YQMockScore.UserData;
import com.zalravia.logicprocessor.model.activitys.YQMockScore.UserData.HistoryData.TypeData;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.base.view.YQChartView;
import com.zalravia.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;

/**
 * The activity is its own click listener: bindClickListeners registers it on seven views, and
 * onClick tells them apart by view id.
 */
public class YQScoreActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Read from the intent extras in onCreate. Both ids go to getMockScore. examId is also used
     * for getMockLog, the share dialog arguments, the live course ad id and the tracked events.
     */
    private int examId;
    private int groupId;
    private TextView titleView;
    private TextView examNameView;
    private TextView courseNameView;
    private TextView allScoreView;
    private TextView myScoreView;
    private TextView answerTimeView;
    private TextView thisExamNumView;
    private TextView examMaxScoreView;
    private TextView examAverageScoreView;
    private TextView examMyRankView;
    private ValueLineChart totalScoreChart;
    private ValueLineChart objectiveScoreChart;
    private ValueLineChart subjectiveScoreChart;
    private LinearLayout chartXAxisLayout;
    private RelativeLayout chartTopLayout;
    private YQChartView chartview;
    private TextView scrollIndicatorView;
    private View indicatorLine;
    private LinearLayout scoreDistributionLayout;
    private TextView allScoreSwitch;
    private TextView objectiveScoreSwitch;
    private TextView subjectiveScoreSwitch;
    private LinearLayout scoreStateLayout;
    private ImageView distributionTopImage;
    private ImageView distributionBottomImage;
    private LinearLayout dottedLineLayout;
    private TextView objectiveScoreView;
    private TextView subjectiveScoreView;
    private TextView reportTimeView;
    /**
     * Taken from the "end_time" extra, with 0 when absent. For formal exams it is formatted into
     * the report generation time.
     */
    private long endTime;
    private LinearLayout scoreListLayout;
    private TextView liveDesView;
    private TextView progressMessageView;
    private TextView recommendView;
    private TextView seeExplainView;
    private RelativeLayout courseRecommendLayout;
    /**
     * Parallel lists rebuilt by populateScoreList: entry k of scoreList is the full score of
     * question type typeNames[k]. Table row i uses index i - 1, because row 0 is the header.
     */
    private List<String> scoreList;
    private List<String> typeNames;
    /**
     * Shared by nearly every binding method below. They read it without a null check of the object
     * itself, so it must hold the loaded score before any of them runs.
     */
    YQMockScore mockScore;
    private YQActivityRepository activityRepository;
    /**
     * Ids for the left, middle and right tab backgrounds, used only as keys for getTabBackground.
     * They are separate from the tab ids 1001, 1002 and 1003 that switchTab and drawChartForTab
     * use.
     */
    protected final int tabLeftId = 9090;
    protected final int tabMiddleId = 9091;
    protected final int tabRightId = 9092;
    /**
     * Data for the history chart filled by loadHistoryCharts. xAxisLabels keeps the attempt order,
     * while the two maps are keyed by label. Two attempts with the same label share one map entry,
     * and the later one wins.
     */
    private List<String> xAxisLabels = new ArrayList<>();
    private List<Integer> yAxisValues = new ArrayList<>();
    private Map<String, Integer> scoreByLabel = new HashMap<>();
    private Map<String, Integer> averageScoreByLabel = new HashMap<>();
    /**
     * Starts at 1002, the objective tab, which matches the drawChartForTab(1002) call in
     * bindMockScore. Tapping the objective tab first is therefore a no-op in switchTab.
     */
    private int currentTabId = 1002;
    /**
     * Set to true by bindMockScore for any report that is not a make-up exam. It enables the
     * history chart section, the per-type comparison arrows and the FROM_TYPE value used in
     * openMistakeExplain.
     */
    private boolean isFormalExam = false;
    /**
     * Set to true when a second question type exists and its full score is above zero. Only then
     * is the objective/subjective score section shown.
     */
    private boolean hasSubjectiveType = false;

    public YQScoreActivity() {
    }

    /**
     * Turns the user's attempt history into chart labels, per-label scores, per-label averages and
     * y-axis ticks, sets the progress message, and hands everything to chartview. Scores and
     * averages are parsed as floats and truncated to int, so 87.9 is stored as 87.
     */
    private void loadHistoryCharts() {
        if (this.mockScore.getUser_data().getHistoryData() != null && this.mockScore.getUser_data() != null) {
            // Three cases follow: two or more attempts chart every attempt and compare the last
            // two, exactly one attempt charts only the current issue, and zero attempts hide the
            // progress message and chart nothing.
            List<UserData.HistoryData> historyDataList = this.mockScore.getUser_data().getHistoryData();
            int i;
            if (historyDataList.size() > 1) {
                for(i = 0; i < historyDataList.size(); ++i) {
                    // The newest attempt is the last list entry. It is labelled with the
                    // current-issue string, and every earlier attempt is labelled by its submit
                    // time.
                    if (i == historyDataList.size() - 1) {
                        this.xAxisLabels.add(this.getString(R.string.current_issue));
                        this.scoreByLabel.put(this.getString(R.string.current_issue), (int)Float.parseFloat(((UserData.HistoryData)historyDataList.get(i)).getScore()));
                        // For the newest attempt, a missing average leaves no entry in
                        // averageScoreByLabel. For earlier attempts, a missing average is stored
                        // as 0 (next branch).
                        if (!TextUtils.isEmpty(((UserData.HistoryData)historyDataList.get(i)).getAverageScore())) {
                            this.averageScoreByLabel.put(this.getString(R.string.current_issue), (int)Float.parseFloat(((UserData.HistoryData)historyDataList.get(i)).getAverageScore()));
                        }
                    } else {
                        this.xAxisLabels.add("" + ((UserData.HistoryData)historyDataList.get(i)).getSubmitTime());
                        this.scoreByLabel.put("" + ((UserData.HistoryData)historyDataList.get(i)).getSubmitTime(), (int)Float.parseFloat(((UserData.HistoryData)historyDataList.get(i)).getScore()));
                        if (!TextUtils.isEmpty(((UserData.HistoryData)historyDataList.get(i)).getAverageScore())) {
                            this.averageScoreByLabel.put("" + ((UserData.HistoryData)historyDataList.get(i)).getSubmitTime(), (int)Float.parseFloat(((UserData.HistoryData)historyDataList.get(i)).getAverageScore()));
                        } else {
                            this.averageScoreByLabel.put("" + ((UserData.HistoryData)historyDataList.get(i)).getSubmitTime(), 0);
                        }
                    }
                }

                // Y-axis ticks are six steps of one fifth of the exam total, truncated. A total of
                // 100 gives 0, 20, 40, 60, 80 and 100. A total of 93 gives a step of 18, so the
                // ticks stop at 90. A total of 0 adds no ticks.
                if (Float.parseFloat(this.mockScore.getExamData().getTotalScore()) != 0.0F) {
                    int baseScore = (int)(Float.parseFloat(this.mockScore.getExamData().getTotalScore()) / 5.0F);

                    for(i = 0; i < 6; ++i) {
                        this.yAxisValues.add(i * baseScore);
                    }
                }

                // Only the last two attempts are compared, after truncating both to int. For
                // example, 78.9 against 78.2 counts as equal and shows the steady message, and 82
                // against 78 shows the improvement message.
                String lastScore = ((UserData.HistoryData)historyDataList.get(historyDataList.size() - 1)).getScore();
                String previousScore = ((UserData.HistoryData)historyDataList.get(historyDataList.size() - 2)).getScore();
                this.progressMessageView.setVisibility(View.VISIBLE);
                if ((int)Float.parseFloat(lastScore) - (int)Float.parseFloat(previousScore) > 0) {
                    this.progressMessageView.setText("成绩有进步，继续努力吧！");
                } else if ((int)Float.parseFloat(lastScore) == (int)Float.parseFloat(previousScore)) {
                    this.progressMessageView.setText("成绩很稳定，下次力争突破！");
                } else {
                    this.progressMessageView.setText("成绩退步了，下次要加油哦！");
                }
            } else if (historyDataList.size() == 1) {
                // With a single attempt the average comes from the exam data, not from the history
                // entry. Both values must be non-null for the point to be added.
                if (((UserData.HistoryData)historyDataList.get(0)).getScore() != null && this.mockScore.getExamData().getAverageScore() != null) {
                    this.xAxisLabels.add(this.getString(R.string.current_issue));
                    this.scoreByLabel.put(this.getString(R.string.current_issue), (int)Float.parseFloat(((UserData.HistoryData)historyDataList.get(0)).getScore()));
                    this.averageScoreByLabel.put(this.getString(R.string.current_issue), (int)Float.parseFloat(this.mockScore.getExamData().getAverageScore()));
                }

                if (Float.parseFloat(this.mockScore.getExamData().getTotalScore()) != 0.0F) {
                    int baseScore = (int)(Float.parseFloat(this.mockScore.getExamData().getTotalScore()) / 5.0F);

                    for(i = 0; i < 6; ++i) {
                        this.yAxisValues.add(i * baseScore);
                    }
                }

                this.progressMessageView.setVisibility(View.GONE);
            } else {
                this.progressMessageView.setVisibility(View.GONE);
            }
        }

        // The chart is fed only when at least one label was added. The selected index passed to it
        // is the number of history entries.
        if (this.xAxisLabels.size() != 0) {
            this.chartview.setValue(this.scoreByLabel, this.averageScoreByLabel, this.xAxisLabels, this.yAxisValues);
            this.chartview.setSelectIndex(this.mockScore.getUser_data().getHistoryData().size());
        }
    }

    /**
     * Reports an ad exposure only while the recommendation layout is visible. A null tag means the
     * objective course ad, and the "subjective" tag set by showLossRateTip means the subjective
     * one. onClick uses the same rule.
     */
    final void showAdIfVisible() {
        if (this.courseRecommendLayout != null && this.courseRecommendLayout.getVisibility() == View.VISIBLE) {
            this.trackAdShow(this.pageName, this.pageName, this.courseRecommendLayout.getTag() == null ? "模考结果页客观题广告" : "模考结果页主观题广告");
        }

    }

    /**
     * All seven listeners route to onClick. courseRecommendLayout and recommendView share one
     * branch there.
     */
    private void bindClickListeners() {
        this.liveDesView.setOnClickListener(this);
        this.seeExplainView.setOnClickListener(this);
        this.allScoreSwitch.setOnClickListener(this);
        this.objectiveScoreSwitch.setOnClickListener(this);
        this.subjectiveScoreSwitch.setOnClickListener(this);
        this.recommendView.setOnClickListener(this);
        this.courseRecommendLayout.setOnClickListener(this);
    }

    /**
     * Relies on activityRepository, which findViews assigns, so findViews must run first. The
     * response is handled by the MockScoreCallback built here around this activity, not by this
     * method.
     */
    private void loadMockScore() {
        if (!LoginChecker.isLoggedIn()) {
            this.handleNotLoggedIn();
        } else {
            this.activityRepository.getMockScore(this.groupId, this.examId, new MockScoreCallback(this));
        }
    }

    /**
     * Besides looking up views, this method obtains the activity repository, which is why onCreate
     * calls it before loadMockScore.
     */
    private void findViews() {
        this.activityRepository = Injection.provideActivityRepository();
        this.examNameView = (TextView)this.findViewById(R.id.exam_name);
        this.courseNameView = (TextView)this.findViewById(R.id.course_name);
        this.allScoreView = (TextView)this.findViewById(R.id.all_score);
        this.myScoreView = (TextView)this.findViewById(R.id.my_score);
        this.answerTimeView = (TextView)this.findViewById(R.id.answer_time);
        this.thisExamNumView = (TextView)this.findViewById(R.id.this_exam_num);
        this.examMaxScoreView = (TextView)this.findViewById(R.id.exam_max_score);
        this.examAverageScoreView = (TextView)this.findViewById(R.id.exam_average_score);
        this.examMyRankView = (TextView)this.findViewById(R.id.exam_my_rank);
        this.chartXAxisLayout = (LinearLayout)this.findViewById(R.id.value_line_chart_x_ll);
        this.chartTopLayout = (RelativeLayout)this.findViewById(R.id.chart_view_top_rl);
        this.chartview = (YQChartView)this.findViewById(R.id.chartview);
        this.totalScoreChart = (ValueLineChart)this.findViewById(R.id.cubiclinechart);
        this.objectiveScoreChart = (ValueLineChart)this.findViewById(R.id.cubiclinechart_obj);
        // The objective chart is made visible up front because the objective tab (1002) is the
        // default one drawn.
        this.objectiveScoreChart.setVisibility(View.VISIBLE);
        this.subjectiveScoreChart = (ValueLineChart)this.findViewById(R.id.cubiclinechart_sub);
        this.scrollIndicatorView = (TextView)this.findViewById(R.id.scrollIndicatorDown);
        this.objectiveScoreView = (TextView)this.findViewById(R.id.objectiveScore);
        this.subjectiveScoreView = (TextView)this.findViewById(R.id.subjectiveScore);
        this.liveDesView = (TextView)this.findViewById(R.id.zhibo_des);
        this.reportTimeView = (TextView)this.findViewById(R.id.tv_top);
        this.progressMessageView = (TextView)this.findViewById(R.id.language);
        this.recommendView = (TextView)this.findViewById(R.id.tuijian_des);
        // The text color comes from a theme attribute, so it follows the current skin instead of a
        // fixed color resource.
        this.recommendView.setTextColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttr(this, R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95).resourceId));
        this.indicatorLine = this.findViewById(android.support.v4.R.id.text);
        this.scoreListLayout = (LinearLayout)this.findViewById(R.id.score_list);
        this.courseRecommendLayout = (RelativeLayout)this.findViewById(R.id.course_tui);
        this.seeExplainView = (TextView)this.findViewById(R.id.see_explain);
        this.scoreDistributionLayout = (LinearLayout)this.findViewById(R.id.score_distribution_ll);
        this.allScoreSwitch = (TextView)this.findViewById(R.id.all_score_switch);
        this.objectiveScoreSwitch = (TextView)this.findViewById(R.id.objective_score_switch);
        this.subjectiveScoreSwitch = (TextView)this.findViewById(R.id.subjective_score_switch);
        this.scoreStateLayout = (LinearLayout)this.findViewById(R.id.score_state_ll);
        this.distributionTopImage = (ImageView)this.findViewById(R.id.score_distribution_ll_top);
        this.distributionBottomImage = (ImageView)this.findViewById(R.id.score_distribution_ll_bottom);
        this.dottedLineLayout = (LinearLayout)this.findViewById(R.id.dotted_line_ll);
        this.titleView = (TextView)this.findViewById(R.id.text_title);
        // In night mode the average marker is drawn at 70% opacity.
        if (this.isNightMode) {
            this.findViewById(R.id.average_view).setAlpha(0.7F);
        }

        this.chartview.setTypedValueColor(ViewStyler.getInstance().resolveAttr(this, R.attr.color_4bcbbe_324866_38b0fb_3586b9));
        // The average marker's color depends on the skin: one color for the blue skin and another
        // for all other skins.
        if (this.isBlueSkin) {
            ViewStyler.getInstance().setViewColor(this, R.id.average_view, R.color.color_6bd8fa);
        } else {
            ViewStyler.getInstance().setViewColor(this, R.id.average_view, R.color.color_4bcbbe);
        }

    }

    /**
     * Fills the header from the exam data (name, course, submit count, max, average and full
     * score) and from the user data (own score, answer time and rank). Each half is skipped when
     * its object is null, and empty name, course or average fields leave their views unchanged.
     */
    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    private void bindScoreSummary() {
        String timeMessage;
        if (this.mockScore.getExamData() != null) {
            ExamData mockData = this.mockScore.getExamData();
            if (!TextUtils.isEmpty(mockData.getName())) {
                this.examNameView.setText(String.valueOf(mockData.getName()));
            }

            if (!TextUtils.isEmpty(mockData.getCourse())) {
                this.courseNameView.setText(this.getString(R.string.mock_paper_name, new Object[]{mockData.getCourse()}));
            }

            this.thisExamNumView.setText(AppStateUtils.getInstance().colorizeText(this, this.getResources().getString(R.string.this_exam_num, new Object[]{mockData.getSubmitCount()}), 0, R.attr.color_222222_6e7e95));
            this.examMaxScoreView.setText(this.formatScore(mockData.getMaxScore()) + this.getString(R.string.score));
            // The average is formatted with the decimal_format3 pattern, while the max score goes
            // through formatScore, which changes only values that contain a decimal point.
            DecimalFormat df2 = new DecimalFormat(this.getString(R.string.decimal_format3));
            if (!TextUtils.isEmpty(mockData.getAverageScore())) {
                this.examAverageScoreView.setText(df2.format(Double.parseDouble(mockData.getAverageScore())) + this.getString(R.string.score));
            }

            this.allScoreView.setText(AppStateUtils.getInstance().colorizeText(this, this.getResources().getString(R.string.all_score, new Object[]{mockData.getTotalScore()}), 0, R.attr.color_ffffff_6e7e95));
        }
        if (this.mockScore.getUser_data() != null) {
            UserData userData = this.mockScore.getUser_data();
            this.myScoreView.setText(this.formatScore(userData.getTotalScore()));
            timeMessage = TimeUtils.getInstance().formatDuration(userData.getAnswerLength());
            // Answers longer than 60 seconds show the formatted duration, and 60 or fewer show the
            // raw seconds through a separate string. For example, 125 uses answer_time with
            // formatDuration(125), and 45 uses answer_time_second with 45.
            if (userData.getAnswerLength() > 60) {
                this.answerTimeView.setText(AppStateUtils.getInstance().colorizeText(this, this.getResources().getString(R.string.answer_time, new Object[]{timeMessage}), 0, R.attr.color_ffffff_6e7e95));
            } else {
                this.answerTimeView.setText(AppStateUtils.getInstance().colorizeText(this, this.getResources().getString(R.string.answer_time_second, new Object[]{userData.getAnswerLength()}), 0, R.attr.color_ffffff_6e7e95));
            }

            // A rank of 0 is treated as no rank and shown as "--".
            this.examMyRankView.setText(userData.getRank() == 0 ? "--" : String.valueOf(userData.getRank()));
        }

    }

    /**
     * Computes one rate string for the objective question type and one for the subjective type,
     * using the pattern decimal_format4 with the user's stats score and that type's full score. It
     * then picks the recommendation text from how the two compare. No tip is set unless both rates
     * were produced.
     */
    private void showLossRateTip() {
        DecimalFormat df = new DecimalFormat(this.getString(R.string.decimal_format4));
        List<ExamData.QuestionTypes> questionTypes = this.mockScore.getExamData().getQuestionTypes();
        String objectiveLossRate = null;
        String subjectiveLossRate = null;
        int i;
        // The walk needs a non-empty type list and user data. Types with an empty name are
        // skipped, and a type counts only when its name equals the objective or the subjective
        // string resource.
        if (questionTypes != null && this.mockScore.getExamData().getQuestionTypes().size() != 0 && this.mockScore.getUser_data().getData() != null) {
            for(i = 0; i < this.mockScore.getExamData().getQuestionTypes().size(); ++i) {
                List<ExamData.QuestionTypes> fullQuestionTypes = this.mockScore.getExamData().getQuestionTypes();
                // Both stats scores are read on every pass, so getStats() must be non-null
                // whenever user data is present.
                String currentObjectiveScore = this.mockScore.getUser_data().getData().getStats().getObjectiveScore();
                String currentSubjectiveScore = this.mockScore.getUser_data().getData().getStats().getSubjectiveScore();
                if (!TextUtils.isEmpty(((QuestionTypes)fullQuestionTypes.get(i)).getType())) {
                    if (((QuestionTypes)fullQuestionTypes.get(i)).getType().equals(this.getString(R.string.objective_question))) {
                        Float objectiveFullScore = Float.parseFloat(((QuestionTypes)fullQuestionTypes.get(i)).getScore());
                        objectiveLossRate = df.format((double)Float.parseFloat(String.valueOf(1.0D - Float.parseFloat(currentObjectiveScore))) / objectiveFullScore);
                    }

                    if (((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getType().equals(this.getString(R.string.subjective_questions))) {
                        Float subjectiveFullScore = Float.parseFloat(((QuestionTypes)fullQuestionTypes.get(i)).getScore());
                        subjectiveLossRate = df.format((double)Float.parseFloat(String.valueOf(1.0D - Float.parseFloat(currentSubjectiveScore))) / subjectiveFullScore);
                    }
                }
            }
        }

        // A smaller objective value shows the subjective tip and, when a subjective course URL
        // exists, shows the course layout tagged "subjective". A larger one shows the objective
        // tip and leaves the layout untagged. Equal values change nothing.
        if (objectiveLossRate != null && subjectiveLossRate != null) {
            if (Float.parseFloat(objectiveLossRate) < Float.parseFloat(subjectiveLossRate)) {
                this.recommendView.setText(this.getString(R.string.subjective_question_high_scoring_loss_rate));
                if (!TextUtils.isEmpty(this.mockScore.getExamData().getSubjectiveCourse())) {
                    this.courseRecommendLayout.setVisibility(View.VISIBLE);
                    this.courseRecommendLayout.setTag("subjective");
                }
            } else if (Float.parseFloat(objectiveLossRate) > Float.parseFloat(subjectiveLossRate)) {
                this.recommendView.setText(this.getString(R.string.objective_question_high_scoring_loss_rate));
                if (!TextUtils.isEmpty(this.mockScore.getExamData().getObjectiveCourse())) {
                    this.courseRecommendLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The container views are made visible before loadHistoryCharts feeds chartview, then the left
     * and right divider lines are shown.
     */
    private void showChartSection() {
        this.chartTopLayout.setVisibility(View.VISIBLE);
        this.chartview.setVisibility(View.VISIBLE);
        this.loadHistoryCharts();
        this.findViewById(R.id.left_line).setVisibility(View.VISIBLE);
        this.findViewById(R.id.right_line).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the split score block. The two score texts are filled only when user data carries a
     * data object, and they are formatted like other scores by formatScore.
     */
    private void showScoreStateSection() {
        this.scoreStateLayout.setVisibility(View.VISIBLE);
        this.scoreDistributionLayout.setVisibility(View.VISIBLE);
        this.distributionTopImage.setVisibility(View.VISIBLE);
        this.distributionBottomImage.setVisibility(View.VISIBLE);
        if (this.mockScore.getUser_data().getData() != null) {
            this.objectiveScoreView.setText(this.formatScore(this.mockScore.getUser_data().getData().getStats().getObjectiveScore()));
            this.subjectiveScoreView.setText(this.formatScore(this.mockScore.getUser_data().getData().getStats().getSubjectiveScore()));
        }

    }

    /**
     * The URL is first offered to the deep-link handler. Only when handleUrl returns false is the
     * web view activity started, with the forward tag, URL, share flag and ad id as extras.
     */
    private void openWebView(String url, String forward, int id) {
        if (!(new YQAdsDeepLinkActivity(this, forward, id)).handleUrl(url)) {
            Intent webIntent = new Intent(this, YQWebViewActivity.class);
            webIntent.putExtra("INTENT_FORWARD_TAG", forward);
            webIntent.putExtra("URL", url);
            webIntent.putExtra("INTENT_SHARE", true);
            webIntent.putExtra("INTENT_AD_ID", id);
            this.startActivity(webIntent);
        }

    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @RequiresApi(
            api = 16
    )
    private void populateScoreList(boolean isMockScore) {
        int i;
        // When the exam has no question types, typeNames is not rebuilt, so the table is built
        // only if earlier data left entries in it.
        if (this.mockScore.getExamData().getQuestionTypes() != null && this.mockScore.getExamData().getQuestionTypes().size() != 0) {
            this.typeNames = new ArrayList();
            this.scoreList = new ArrayList();

            for(i = 0; i < this.mockScore.getExamData().getQuestionTypes().size(); ++i) {
                // A type's details2 list is used whenever it is non-null. Otherwise its details
                // list is read, and that list must then be non-null.
                if (((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails2() == null) {
                    for(int j = 0; j < ((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails().size(); ++j) {
                        this.typeNames.add(((QuestionTypes.DetailsBean)((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails().get(j)).getType());
                        this.scoreList.add(((QuestionTypes.DetailsBean)((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails().get(j)).getScore());
                    }
                } else {
                    for(int j = 0; j < ((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails2().size(); ++j) {
                        this.typeNames.add(((QuestionTypes.Details2Bean)((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails2().get(j)).getType());
                        this.scoreList.add(((QuestionTypes.Details2Bean)((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(i)).getDetails2().get(j)).getScore());
                    }
                }
            }
        }

        // The table is cleared before rebuilding. The loop runs typeNames.size() + 1 times: index
        // 0 is the header, and indices 1 to n map to list entry i - 1.
        if (this.typeNames != null && this.typeNames.size() != 0) {
            this.scoreListLayout.removeAllViews();

            for(i = 0; i <= this.typeNames.size(); ++i) {
                View childView = LayoutInflater.from(this).inflate(R.layout.score_list_layout, null, false);
                LinearLayout scoreListLayout = (LinearLayout)childView.findViewById(R.id.score_list_layout);
                TextView examType = (TextView)childView.findViewById(R.id.exam_type);
                TextView examScore = (TextView)childView.findViewById(R.id.exam_score);
                TextView examRate = (TextView)childView.findViewById(R.id.exam_defenlv);
                TextView examTime = (TextView)childView.findViewById(R.id.exam_compare);
                if (i == 0) {
                    this.setBackgroundRes(R.attr.com_act_score_exam_course_top_drawable, scoreListLayout);
                    examType.setText("题型");
                    examScore.setText("得分");
                    examRate.setText("得分率");
                    examTime.setText("平均用时");
                } else {
                    // Only the last data row gets the bottom background. The header row already
                    // has the top one.
                    if (i == this.typeNames.size()) {
                        this.setBackgroundRes(R.attr.com_act_score_exam_course_bottom_drawable, scoreListLayout);
                    }

                    DecimalFormat df = new DecimalFormat("0.00");
                    // Each data row starts as "0/" plus the full score with two decimals, for
                    // example "0/20.00". bindTypeScore overwrites it when the row's type data
                    // matches.
                    String maxScore = df.format(Double.parseDouble((String)this.scoreList.get(i - 1)));
                    examType.setText(String.valueOf(this.typeNames.get(i - 1)));
                    examScore.setText("0/" + maxScore);
                    // Per-type results always come from the newest attempt, the last history
                    // entry. isMockScore is passed on so bindTypeScore knows whether to draw
                    // comparison arrows.
                    List<UserData.HistoryData> historyDataList = this.mockScore.getUser_data().getHistoryData();
                    if (historyDataList.size() >= 1 && ((UserData.HistoryData)historyDataList.get(historyDataList.size() - 1)).getTypeData() != null && ((UserData.HistoryData)historyDataList.get(historyDataList.size() - 1)).getTypeData().size() != 0) {
                        this.bindTypeScore(((UserData.HistoryData)historyDataList.get(historyDataList.size() - 1)).getTypeData(), i, examScore, examRate, examTime, historyDataList, isMockScore);
                    } else {
                        // Rows without type data of the latest attempt are not shown
                        continue;
                    }
                }

                this.scoreListLayout.addView(childView);
            }
        }

    }

    /**
     * Draws the distribution chart and the user's position marker for one tab: 1001 total, 1002
     * objective, 1003 subjective. xAxisLabelTotalScore is the step between the six x-axis labels,
     * the scale rounded by roundToScale divided by 5. leftDistance is the marker's pixel offset
     * along the axis.
     */
    private void drawChartForTab(int tabId) {
        int xAxisLabelTotalScore = 0;
        int leftDistance = 0;
        RelativeLayout.LayoutParams indicatorLineParams = null;
        LinearLayout.LayoutParams scrollIndicatorViewParams = null;
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        // The marker line is 1dp wide and 117dp tall. Only its left margin changes per tab.
        indicatorLineParams = new RelativeLayout.LayoutParams(AppStateUtils.getInstance().dpToPx(1.0F), AppStateUtils.getInstance().dpToPx(117.0F));
        String currentScoreText;
        switch(tabId) {
            case 1001:
                if (this.mockScore.getExamData().getTotalScore() != null) {
                    // The full score is parsed as a float, as on the other tabs.
                    float totalScore = Float.parseFloat(this.mockScore.getExamData().getTotalScore());
                    // Example: a total of 90 rounds to a scale of 100, giving a step of 20 and
                    // labels 0, 20, ..., 100. setChartWidth then narrows the chart so that 90
                    // lines up with its end.
                    xAxisLabelTotalScore = this.roundToScale(totalScore) / 5;
                    this.setChartWidth(xAxisLabelTotalScore, totalScore, this.totalScoreChart);
                }

                if (Float.parseFloat(this.mockScore.getUser_data().getTotalScore()) >= 0.0F) {
                    this.scrollIndicatorView.setText(this.formatScore(this.mockScore.getUser_data().getTotalScore()));
                    // The offset is the usable width in dp (screen dp minus 90) times the score,
                    // converted to px and divided by the scale. Example: on a 360dp screen with a
                    // score of 60 on a scale of 100, this is dpToPx(270 * 60) / 100, about 162dp
                    // in px.
                    float maxWidth = AppStateUtils.getInstance().dpToPx((float)(AppStateUtils.getInstance().pxToDp(screenWidth) - 90) * Float.parseFloat(this.mockScore.getUser_data().getTotalScore()));
                    leftDistance = (int)(maxWidth / Float.parseFloat(String.valueOf(xAxisLabelTotalScore * 5)));
                }
                break;
            case 1002:
                // The objective tab only sets a scale when the first question type is the
                // objective one and has a full score. Otherwise the step stays 0.
                if (this.mockScore.getExamData().getQuestionTypes().size() > 0 && ((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(0)).getType().equals(this.getString(R.string.objective_question)) && ((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(0)).getScore() != null) {
                    Float subjectiveFullScore = Float.parseFloat(((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(0)).getScore());
                    xAxisLabelTotalScore = this.roundToScale(subjectiveFullScore) / 5;
                    this.setChartWidth(xAxisLabelTotalScore, subjectiveFullScore, this.objectiveScoreChart);
                }

                // The marker text and offset are set only when stats exist and the score parses to
                // zero or more. Otherwise they keep their values from the previous tab.
                if (mockScore.getUser_data().getData().getStats() != null){
                if (Float.parseFloat(this.mockScore.getUser_data().getData().getStats().getObjectiveScore()) >= 0.0F) {
                    this.scrollIndicatorView.setText(this.formatScore(this.mockScore.getUser_data().getData().getStats().getObjectiveScore()));
                    float maxWidth = AppStateUtils.getInstance().dpToPx((float)(AppStateUtils.getInstance().pxToDp(screenWidth) - 90) * Float.parseFloat(this.mockScore.getUser_data().getData().getStats().getObjectiveScore()));
                    leftDistance = (int)(maxWidth / Float.parseFloat(String.valueOf(xAxisLabelTotalScore * 5)));
                }
                }
                break;
            case 1003:
                // The subjective tab reads question type 1, so at least two types are required.
                if (this.mockScore.getExamData().getQuestionTypes().size() > 1 && ((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(1)).getType().equals(this.getString(R.string.subjective_questions)) && ((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(1)).getScore() != null) {
                    Float subjectiveFullScore = Float.parseFloat(((QuestionTypes)this.mockScore.getExamData().getQuestionTypes().get(1)).getScore());
                    xAxisLabelTotalScore = this.roundToScale(subjectiveFullScore) / 5;
                    this.setChartWidth(xAxisLabelTotalScore, subjectiveFullScore, this.subjectiveScoreChart);
                }

                if (this.mockScore.getUser_data().getData().getStats() != null){
                    if (Float.parseFloat(this.mockScore.getUser_data().getData().getStats().getSubjectiveScore()) >= 0.0F) {
                    currentScoreText = this.mockScore.getUser_data().getData().getStats().getSubjectiveScore();
                    this.scrollIndicatorView.setText(this.formatScore(currentScoreText));
                    float maxWidth = AppStateUtils.getInstance().dpToPx((float)(AppStateUtils.getInstance().pxToDp(screenWidth) - 90) * Float.parseFloat(this.mockScore.getUser_data().getData().getStats().getSubjectiveScore()));
                    leftDistance = (int)(maxWidth / Float.parseFloat(String.valueOf(xAxisLabelTotalScore * 5)));
                }}
        }

        // The marker line sits 30dp in from the chart's left edge plus the score offset.
        indicatorLineParams.leftMargin = AppStateUtils.getInstance().dpToPx(30.0F) + leftDistance;
        scrollIndicatorViewParams = new LinearLayout.LayoutParams(-2, -2);
        // The label offset depends on the marker text. Whole numbers up to 100 get 15dp when they
        // have two or more digits and 17dp for one digit. Decimals and values over 100 get 10dp.
        // For example, "85" gets 15dp, "7" gets 17dp and "85.5" gets 10dp.
        if (!this.scrollIndicatorView.getText().toString().contains(".") && !(Float.parseFloat(this.scrollIndicatorView.getText().toString()) > 100.0F)) {
            if (Float.parseFloat(this.scrollIndicatorView.getText().toString()) >= 10.0F) {
                scrollIndicatorViewParams.leftMargin = leftDistance + AppStateUtils.getInstance().dpToPx(15.0F);
            } else {
                scrollIndicatorViewParams.leftMargin = leftDistance + AppStateUtils.getInstance().dpToPx(17.0F);
            }
        } else {
            scrollIndicatorViewParams.leftMargin = leftDistance + AppStateUtils.getInstance().dpToPx(10.0F);
        }

        this.indicatorLine.setLayoutParams(indicatorLineParams);
        this.scrollIndicatorView.setLayoutParams(scrollIndicatorViewParams);
        // A new series is built on each draw, always in the same fixed line color. Whichever
        // distribution list matches the tab is plotted into it.
        ValueLineSeries chartData = new ValueLineSeries();
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.color_999999_425371, typedValue, true);
        chartData.setColor(this.getResources().getColor(R.color.color_68dbff));
        // When the matching distribution list is null, only the visibility of the three charts is
        // switched and no points are added.
        switch(tabId) {
            case 1001:
                if (this.mockScore.getExamData().getScoreDistribution() != null) {
                    this.fillDistributionChart(xAxisLabelTotalScore, (ArrayList<ExamData.ScoreDistribution>) this.mockScore.getExamData().getScoreDistribution(), chartData, this.totalScoreChart, this.objectiveScoreChart, this.subjectiveScoreChart);
                } else {
                    this.showOnlyChart(this.totalScoreChart, this.objectiveScoreChart, this.subjectiveScoreChart);
                }
                break;
            case 1002:
                if (this.mockScore.getExamData().getObjectiveScoreDistribution() != null) {
                    this.fillDistributionChart(xAxisLabelTotalScore, (ArrayList<ExamData.ScoreDistribution>) this.mockScore.getExamData().getObjectiveScoreDistribution(), chartData, this.objectiveScoreChart, this.totalScoreChart, this.subjectiveScoreChart);
                } else {
                    this.showOnlyChart(this.objectiveScoreChart, this.totalScoreChart, this.subjectiveScoreChart);
                }
                break;
            case 1003:
                if (this.mockScore.getExamData().getSubjectiveScoreDistribution() != null) {
                    this.fillDistributionChart(xAxisLabelTotalScore, (ArrayList<ExamData.ScoreDistribution>) this.mockScore.getExamData().getSubjectiveScoreDistribution(), chartData, this.subjectiveScoreChart, this.totalScoreChart, this.objectiveScoreChart);
                } else {
                    this.showOnlyChart(this.subjectiveScoreChart, this.totalScoreChart, this.objectiveScoreChart);
                }
        }

        // Both axis rows are rebuilt from scratch. Each of the six label cells and dashed-line
        // cells is one fifth of the row width minus 30dp, matching the 30dp offset of the marker.
        this.chartXAxisLayout.removeAllViews();
        this.dottedLineLayout.removeAllViews();
        // With a step of 0 (no usable full score), both rows are left empty.
        if (xAxisLabelTotalScore != 0) {
            for(int index = 0; index < 6; ++index) {
                TextView axisLabel = new TextView(this);
                axisLabel.setText(String.valueOf(xAxisLabelTotalScore * index));
                TypedValue axisTextColor = new TypedValue();
                this.getTheme().resolveAttribute(R.attr.color_999999_425371, axisTextColor, true);
                axisLabel.setTextColor(this.getResources().getColor(axisTextColor.resourceId));
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams((this.chartXAxisLayout.getWidth() - AppStateUtils.getInstance().dpToPx(30.0F)) / 5, this.chartXAxisLayout.getHeight());
                this.chartXAxisLayout.addView(axisLabel, labelParams);
                View dashedLineView = LayoutInflater.from(this).inflate(R.layout.draw_line_image_view, null);
                LinearLayout.LayoutParams dashedLineParams = new LinearLayout.LayoutParams((this.dottedLineLayout.getWidth() - AppStateUtils.getInstance().dpToPx(30.0F)) / 5, this.dottedLineLayout.getHeight());
                // Dashed line views are added after dottedLineLayout has been cleared above.
                this.dottedLineLayout.addView(dashedLineView, dashedLineParams);
            }

        }
    }


    @RequiresApi(
            api = 16
    )
    private void switchTab(int tabId) {
        if (this.currentTabId == tabId) {
            return;
        }

        switch(this.currentTabId) {
            case 1001:
                this.setTabStyle(this.allScoreSwitch, false, this.getTabBackground(this.tabLeftId, false));
                break;
            case 1002:
                this.setTabStyle(this.objectiveScoreSwitch, false, this.getTabBackground(this.tabMiddleId, false));
                break;
            case 1003:
                this.setTabStyle(this.subjectiveScoreSwitch, false, this.getTabBackground(this.tabRightId, false));
        }

        switch(tabId) {
            case 1001:
                this.setTabStyle(this.allScoreSwitch, true, this.getTabBackground(this.tabLeftId, true));
                break;
            case 1002:
                this.setTabStyle(this.objectiveScoreSwitch, true, this.getTabBackground(this.tabMiddleId, true));
                break;
            case 1003:
                this.setTabStyle(this.subjectiveScoreSwitch, true, this.getTabBackground(this.tabRightId, true));
        }

        this.currentTabId = tabId;
        this.drawChartForTab(tabId);
    }

    /**
     * Scores without a decimal point come back unchanged, and scores with one are reformatted with
     * the decimal_format5 pattern. Null or empty input gives "". For example, "85" stays "85"
     * while "85.50" goes through the pattern.
     */
    protected String formatScore(String score) {
        if (!TextUtils.isEmpty(score)) {
            DecimalFormat df = new DecimalFormat(this.getString(R.string.decimal_format5));
            return score.contains(".") ? df.format(Float.parseFloat(score)) : score;
        } else {
            return "";
        }
    }

    @Override
    @RequiresApi(
            api = 16
    )
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().track(v);
        int viewId= v.getId();
        if (viewId == R.id.zhibo_des) {
            if (this.isFastClick()) {
                return;
            }

            this.openWebView(this.mockScore.getExamData().getCourseUrl(), "模考成绩页查看直播解析", this.examId);
        } else if (viewId == R.id.see_explain) {
            if (this.isFastClick()) {
                return;
            }

            // The loading indicator is shown before the mistake log request. Hiding it is left to
            // the MockLogCallback built here.
            this.showLoading();
            this.activityRepository.getMockLog(this.examId, new MockLogCallback(this));
        } else if (viewId == R.id.all_score_switch) {
            this.switchTab(1001);
        } else if (viewId == R.id.objective_score_switch) {
            this.switchTab(1002);
        } else if (viewId == R.id.subjective_score_switch) {
            this.switchTab(1003);
        } else if (viewId == R.id.course_tui || viewId == R.id.tuijian_des) {
            if (this.isFastClick()) {
                return;
            }

            // The layout's tag, set only by showLossRateTip's subjective branch, chooses which
            // course URL opens and which ad label is tracked. With no tag, the objective course is
            // used.
            if (this.courseRecommendLayout.getTag() != null) {
                this.openWebView(this.mockScore.getExamData().getSubjectiveCourse(), "模考结果页主观题广告", 0);
                this.trackAdClick(this.pageName, this.pageName, "模考结果页主观题广告");
            } else {
                this.openWebView(this.mockScore.getExamData().getObjectiveCourse(), "模考结果页客观题广告", 0);
                this.trackAdClick(this.pageName, this.pageName, "模考结果页客观题广告");
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_score);
        this.initActionBar();
        this.initStatusBar();
        this.initSkin();
        this.forwardTag = this.getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // getExtras() must return a bundle. A missing exam_id or group_id reads as 0.
        this.examId = this.getIntent().getExtras().getInt("exam_id");
        this.groupId = this.getIntent().getExtras().getInt("group_id");
        this.endTime = this.getIntent().getExtras().getLong("end_time", 0L);
        this.findViews();
        this.loadMockScore();
        this.bindClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_mission_info, menu);

        MenuItem shareItem = menu.findItem(R.id.share);
        TypedValue shareIconDrawable = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.com_share_notice_icon, shareIconDrawable, true);
        shareItem.setIcon(shareIconDrawable.resourceId);
        return true;

    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        int menuItemId = item.getItemId();
        DialogFragment dialogFragment;
        Bundle bundle;
        FragmentTransaction transaction;
        if (menuItemId == R.id.share) {
            dialogFragment = this.createShareDialog();
            bundle = new Bundle();
            bundle.putInt("SHARE_LAYOUT_ID", R.id.share_linear);
            bundle.putInt("SHARE_EXAM_ID", this.examId);
            dialogFragment.setArguments(bundle);
            transaction = this.getFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "dialog");
            transaction.commitAllowingStateLoss();
            return true;
        } else if (menuItemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        this.showAdIfVisible();
    }

    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    @RequiresApi(
            api = 16
    )
    private void bindMockScore(YQMockScore mockScore) {
        if (mockScore.getUser_data() != null) {
            // Event 75 is tracked for every report with user data. Event 73 is added only for
            // non-make-up reports.
            this.trackEvent(75, new JSONArray().put(String.valueOf(this.examId)));
            // A make_up value of 1 selects the make-up titles and leaves isFormalExam false. Any
            // other value is treated as a formal exam with a generated time.
            if (mockScore.getUser_data().getMake_up() == 1) {
                this.titleView.setText(this.getString(R.string.make_up_examination_score_report));
                this.reportTimeView.setText(this.getString(R.string.make_up_examination_data));
            } else {
                this.trackEvent(73, new JSONArray().put(String.valueOf(this.examId)));
                this.titleView.setText(this.getString(R.string.mock_score_report));
                String timeShow = TimeUtils.getInstance().formatDate(this.endTime) + TimeUtils.getInstance().formatTime(this.endTime);
                this.reportTimeView.setText(this.getString(R.string.report_generate_time, new Object[]{timeShow}));
                this.isFormalExam = true;
            }

            // Parsing the second type's score requires it to be a non-null number. A value of 0
            // leaves the subjective section hidden.
            if (mockScore.getExamData().getQuestionTypes().size() > 1 && Double.parseDouble(((QuestionTypes)mockScore.getExamData().getQuestionTypes().get(1)).getScore()) > 0.0D) {
                this.hasSubjectiveType = true;
            }

            if (this.isFormalExam) {
                this.showChartSection();
            }

            if (this.hasSubjectiveType) {
                this.showScoreStateSection();
            }

            this.bindScoreSummary();
            // The objective tab is drawn first because currentTabId starts at 1002. It needs both
            // exam data and the user's data object.
            if (mockScore.getExamData() != null && mockScore.getUser_data().getData() != null) {
                this.drawChartForTab(1002);
            }

            // isFormalExam is passed as isMockScore, so comparison arrows appear only for formal
            // exams.
            this.populateScoreList(this.isFormalExam);
            this.showLossRateTip();
        }
    }

    /**
     * Narrows a chart when the full score does not fill the rounded scale. Example: a total of 90
     * on a scale of 100 (step 20) gives a width of dpToPx((screenDp - 30) * 90) / 100, about 90%
     * of the usable width, with a 60px left margin. When the total equals the scale, the layout is
     * left alone.
     */
    private void setChartWidth(int xAxisLabelTotalScore, float totalScore, ValueLineChart chart) {
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, AppStateUtils.getInstance().dpToPx(157.0F));
        if (totalScore != (float)(xAxisLabelTotalScore * 5)) {
            layoutParams.width = AppStateUtils.getInstance().dpToPx((AppStateUtils.getInstance().pxToDp(screenWidth) - 30) * Float.parseFloat("" + totalScore)) / this.roundToScale(totalScore);
            layoutParams.leftMargin = 60;
            chart.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds one point per distribution entry in list order and stops at the first x beyond the
     * scale. When every entry fits, a closing point (scale, 0) is appended. Example: a scale of
     * 100 with xs 0, 20, ..., 100 adds six points plus (100, 0), but an entry at x 120 stops the
     * loop with no closing point.
     */
    private void fillDistributionChart(int xAxisLabelTotalScore, ArrayList<ExamData.ScoreDistribution> ScoreDistribution, ValueLineSeries chartData, ValueLineChart show, ValueLineChart hide0, ValueLineChart hide1) {
        for(int i = 0; i <= ScoreDistribution.size(); ++i) {
            if (i != ScoreDistribution.size() && ((ExamData.ScoreDistribution)ScoreDistribution.get(i)).getX() > xAxisLabelTotalScore * 5) {
                break;
            }

            if (i == ScoreDistribution.size()) {
                chartData.addPoint(new ValueLinePoint("" + xAxisLabelTotalScore * 5, 0.0F));
            } else {
                int scoreY = ((ExamData.ScoreDistribution)ScoreDistribution.get(i)).getY();
                chartData.addPoint(new ValueLinePoint("" + ((ExamData.ScoreDistribution)ScoreDistribution.get(i)).getX(), (float)scoreY));
            }
        }

        // The selected chart gets the series and is animated and redrawn, then the other two
        // charts are hidden so that only one chart is visible.
        show.addSeries(chartData);
        show.setShowIndicator(false);
        show.startAnimation();
        show.invalidate();
        hide0.setVisibility(View.GONE);
        hide1.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * Used when a tab has no distribution data: the tab's chart is shown as it is and the other
     * two are hidden.
     */
    private void showOnlyChart(ValueLineChart show, ValueLineChart hide0, ValueLineChart hide1) {
        hide0.setVisibility(View.GONE);
        hide1.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @RequiresApi(
            api = 16
    )
    private void bindTypeScore(List<TypeData> typeData, int i, TextView score, TextView rate, TextView time, List<UserData.HistoryData> mockScore, boolean isMockScore) {
        DecimalFormat df = new DecimalFormat(this.getString(R.string.decimal_format2));
        DecimalFormat df1 = new DecimalFormat(this.getString(R.string.decimal_format));
        if (typeData.size() != 0 && typeData.get(typeData.size() - 1) != null) {
            try {
                if (!((TypeData)typeData.get(i - 1)).getType().equals("" + (String)this.typeNames.get(i - 1))) {
                    return;
                }

                String totalScore = this.scoreList.get(i - 1);
                // The user's score uses the decimal_format pattern and the full score uses
                // decimal_format2, joined by "/".
                score.setText(df1.format(Double.parseDouble(((TypeData)typeData.get(i - 1)).getScore())) + "/" + df.format(Double.parseDouble(totalScore)));
                // The rate is the score divided by the full score, formatted by decimal_format2. A
                // ratio of 1 or more shows the fixed hundred-percent string. Otherwise it is
                // multiplied by 100 and formatted by decimal_format, so 18 of 20 gives 0.9 and is
                // shown as 90 followed by the percent sign. A full score of 0 leaves the rate
                // empty.
                if (0.0D != (double)Float.parseFloat(String.valueOf(this.scoreList.get(i - 1)))) {
                    String catfound = df.format(Float.parseFloat(((TypeData)typeData.get(i - 1)).getScore()) / Float.parseFloat(String.valueOf(this.scoreList.get(i - 1))));
                    if (Float.parseFloat(catfound) >= 1.0F) {
                        rate.setText(this.getString(R.string.a_hundred_per_cent));
                    } else {
                        rate.setText(df1.format(Float.parseFloat(catfound) * 100.0F) + this.getString(R.string.percent_sign));
                    }
                }

                // The comparison needs a formal exam and at least two attempts. It returns early
                // when the full score truncates to 0, and that early return also skips the time
                // column.
                if (this.isFormalExam && mockScore != null && mockScore.size() > 1) {
                    if ((int)Float.parseFloat(String.valueOf(this.scoreList.get(i - 1))) == 0) {
                        return;
                    }

                    float defenlv2 = Float.parseFloat(df1.format((double)(Float.parseFloat(((TypeData)((UserData.HistoryData)mockScore.get(mockScore.size() - 1)).getTypeData().get(i - 1)).getScore()) / Float.parseFloat(String.valueOf(this.scoreList.get(i - 1))))));
                    if (this.scoreList.size() == 0) {
                        return;
                    }

                    if ((int)Float.parseFloat(String.valueOf(this.scoreList.get(i - 1))) == 0) {
                        return;
                    }

                    // The previous attempt's entry is found by type name, not by position, and
                    // must have a total score. Its rate uses its own total, so a change in full
                    // score between attempts is still compared as a ratio.
                    if (((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData() != null || ((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData().size() != 0) {
                        for(int j = 0; j < ((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData().size(); ++j) {
                            if (((TypeData)((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData().get(j)).getType().equals("" + (String)this.typeNames.get(i - 1)) && !TextUtils.isEmpty(((TypeData)((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData().get(j)).getTotalScore())) {
                                float defenlv1 = Float.parseFloat(df.format(Float.parseFloat(((TypeData)((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData().get(j)).getScore()) / Float.parseFloat(((TypeData)((UserData.HistoryData)mockScore.get(mockScore.size() - 2)).getTypeData().get(j)).getTotalScore())));
                                float diff = defenlv2 - defenlv1;
                                String scale = new DecimalFormat(this.getString(R.string.decimal_format3)).format((double)diff);

                                // The difference is rounded with decimal_format3 before its sign
                                // is checked, so a change that rounds to zero shows no arrow.
                                // Arrows are drawn only when isMockScore is true.
                                if (Float.parseFloat(scale) > 0.0F) {
                                    TypedValue up_down_Drawable = new TypedValue();
                                    Resources.Theme theme = this.getTheme();
                                    theme.resolveAttribute(R.attr.com_act_score_compare_up_icon, up_down_Drawable, true);
                                    if (isMockScore) {
                                        rate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, up_down_Drawable.resourceId), null);
                                    }
                                } else if (Float.parseFloat(scale) < 0.0F && isMockScore) {
                                    rate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, (ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_compare_down_icon)).resourceId), null);
                                }
                            }
                        }
                    }
                }

                // Average time is the total time divided by the answered count, falling back to
                // the total count and then to the zero-second string. For example, 300 seconds
                // over 5 questions shows formatSeconds(60).
                if (((TypeData)typeData.get(i - 1)).getCount() != 0) {
                    time.setText(TimeUtils.getInstance().formatSeconds((int)(((TypeData)typeData.get(i - 1)).getTotalTime() / ((TypeData)typeData.get(i - 1)).getCount())));
                } else if (((TypeData)typeData.get(i - 1)).getTotalCount() != 0) {
                    time.setText(TimeUtils.getInstance().formatSeconds((int)(((TypeData)typeData.get(i - 1)).getTotalTime() / ((TypeData)typeData.get(i - 1)).getTotalCount())));
                } else {
                    time.setText(this.getString(R.string.zero_second));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @RequiresApi(
            api = 16
    )
    private void setBackgroundRes(int attrId, View view) {
        TypedValue drawable = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(attrId, drawable, true);
        view.setBackground(this.getResources().getDrawable(drawable.resourceId));
    }

    /**
     * Opens the mistake explanation screen with the given questions in a bundle. FROM_TYPE takes
     * one of two values depending on isFormalExam.
     */
    private void openMistakeExplain(ArrayList<YQQuestion> questionArrayList) {
        Intent intent = new Intent(this, YQMistakeExplainActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQScoreActivity");
        intent.putExtra("FROM_TYPE", this.isFormalExam ? 13 : 12);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ERROR_QUESTION_TO_MISTAKE_EXPLAIN", questionArrayList);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Maps a tab style id and selected state to a theme drawable. Unknown ids return an empty
     * TypedValue.
     */
    protected TypedValue getTabBackground(int tabId, boolean selected) {
        switch(tabId) {
            case 9090:
                if (selected) {
                    return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_left_true_bg_drawable);
                }

                return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_left_false_bg_drawable);
            case 9091:
                if (selected) {
                    return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_middle_true_bg_drawable);
                }

                return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_middle_false_bg_drawable);
            case 9092:
                if (selected) {
                    return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_right_true_bg_drawable);
                }

                return ViewStyler.getInstance().resolveAttr(this, R.attr.act_score_right_false_bg_drawable);
            default:
                return new TypedValue();
        }
    }

    @RequiresApi(
            api = 16
    )
    private void setTabStyle(TextView textView, boolean isSelected, TypedValue drawable) {
        textView.setBackground(ContextCompat.getDrawable(this, drawable.resourceId));
        TypedValue color = new TypedValue();
        if (isSelected) {
            Resources.Theme theme = this.getTheme();
            theme.resolveAttribute(R.attr.color_ffffff_f3f3f3, color, true);
        } else {
            color = ViewStyler.getInstance().resolveAttr(this, R.attr.color_06c1ae_3ca298_44b6fe_3586b9);
        }

        textView.setTextColor(this.getResources().getColor(color.resourceId));
    }

    // Rounds a full score up to the axis scale used by the charts
    private int roundToScale(float value) {
        if (!(value >= 0.0F && value <= 30.0F)) {
            if (value <= 50.0F) {//分数范围为50以内
                return 50;
            } else if (value <= 80.0F) {//分数范围为50到80之间
                return 80;
            } else if (value <= 100.0F) {//分素范围为80到100之间
                return 100;
            } else {
                return value <= 120.0F ? 120 : 150;
            }
        } else {
            return 30;
        }
    }


}
