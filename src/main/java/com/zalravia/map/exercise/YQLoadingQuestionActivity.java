/*
 * Loads a mission's questions page by page before practice starts, showing a circular progress
 * count, or a no-network panel when offline. onCreate reads the intent extras. initViews then
 * styles the views and finds the first page missing from MissionSession's page history, and starts
 * loadQuestions on it. Each successful load orders the page's questions and stores them through
 * PracticeDao and in the session's renderable list. It then chains to the next unrecorded page
 * until unansweredCount is reached or no page is left, and the screen finishes. The reload button
 * retries the current page.
 */
package com.zalravia.map.exercise;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ExamUrls;
import app.util.ViewStyler;
import app.cache.PracticeDao;
import app.core2.error.ApiError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

@Route(path = "/exercise/loading_question")
public class YQLoadingQuestionActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Number of question IDs requested per fetch; also the stride used to place a page's questions
     * in the session list, so page 2 starts at position 200.
     */
    private static final int PAGE_SIZE = 100;
    private boolean allQuestion;
    private int missionId;
    private int realLevelId;
    private YQCircleProgressBar progressBar;
    private TextView progressText;
    private TextView totalText;
    private RelativeLayout noNetLayout;
    private LinearLayout progressLayout;
    /**
     * 当前已加载的题目数量
     */
    private int currentCount;
    /**
     * 总共要答的题目数量
     */
    private int unansweredCount;

    private String type;

    /**
     * Holds a page index despite its name: it selects the ID page to fetch and, multiplied by
     * PAGE_SIZE, the insert position of that page's questions.
     */
    private int nextQuestionIndex = 0;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static YQLoadingQuestionActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_question);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        instance = this;

        // Extras must be read before initViews, which uses unansweredCount for the total label,
        // the progress and the page scan.
        readIntentExtras();
        initViews();
    }

    private void updateProgress() {
        int percent = 0;
        try {
            // Skipped at zero so a fresh start shows 0% without dividing; e.g. 37 loaded of 150
            // gives 0.2467, rounded to 0.25 and shown as 25.
            if (currentCount !=0) {
                percent = calculatePercent(currentCount, unansweredCount);
            }
            progressBar.setProgress(percent, true);
            progressBar.setIsStartBottom(true);
            progressText.setText(String.valueOf(currentCount));
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void readIntentExtras() {
        allQuestion = getIntent().getBooleanExtra("INTENT_ALL_QUESTION", false);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        // Missing extras default to 0 or false, and TYPE may be null.
        unansweredCount = getIntent().getIntExtra("UNANSWERED_COUNT", 0);
        currentCount = getIntent().getIntExtra("INTENT_CURRENT_COUNT", 0);
        type=getIntent().getStringExtra("TYPE");
    }

    private void initViews() {
        initToolbar();
        showHomeAsUp();
        // Title color comes from a theme attribute so it follows the active theme.
        TypedValue resolveValue=new TypedValue();
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,resolveValue,true);
        setTitleColor(resolveValue.resourceId);
        progressBar = (YQCircleProgressBar)findViewById(R.id.progress_complete);
        progressText=findViewById(R.id.tv_practice_progress_course);
        totalText=findViewById(R.id.tv_practice_progress_total_course);
        progressLayout=findViewById(R.id.ll_progress);
        noNetLayout=findViewById(R.id.rl_no_net);
        findViewById(R.id.button_reload).setOnClickListener(this);

        Spanned totalSpanned = ExamUrls.fromHtml(getResources().getString(R.string.loading_total, String.valueOf(unansweredCount)));
        totalText.setText(totalSpanned);

        progressBar.setProgressSpeed(10);
        TypedValue typedValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_a0a0a0_44b6fe_a0a0a0);
        progressBar.setForeGroundColor(ContextCompat.getColor(this, typedValue.resourceId));
        TypedValue typedValue2 = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_eff1f4_242424);
        progressBar.setBgProgressBarColor(ContextCompat.getColor(this, typedValue2.resourceId));
        progressBar.setIsStartTop(true);
        progressBar.setProgressStrokeCap(Paint.Cap.ROUND);
        updateProgress();
        // Scans pages 0 to unansweredCount/PAGE_SIZE (250 questions gives pages 0, 1 and 2) and
        // starts one fetch at the first page not in the session history; if every page is already
        // recorded, nothing is fetched and nextQuestionIndex ends past the last page.
        for (int i = 0 ;i<=unansweredCount/PAGE_SIZE;i++) {
            if (!MissionSession.getInstance().getPageHistory().contains(nextQuestionIndex)) {
                loadQuestions();
                break;
            }
            nextQuestionIndex++;
        }
        updateLoadingState();
    }

    private void loadQuestions() {
        // The callback reads nextQuestionIndex again when it returns, so the page it records and
        // the insert position depend on the field being unchanged in between.
        JSONArray questionIdsPage = MissionSession.getInstance().getQuestionIdsPage(nextQuestionIndex, PAGE_SIZE);

        Injection.provideMapLevelRepository().getQuestionByIds(questionIdsPage, new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions) {
                try {
                    // Results that arrive while the screen is closing are dropped.
                    if (isFinishing()) {
                        return;
                    }

                    // Connectivity is rechecked on the result; when offline, the fetched questions
                    // are discarded and the page is left for a reload.
                    if (NetworkHelper.isNetworkAvailable()) {
                        List<YQQuestion> answeredQuestions = collectAnsweredQuestions(questions);

                        hideLoading();
                        // Counts only questions kept after matching IDs, so a page can add fewer
                        // than PAGE_SIZE.
                        currentCount += answeredQuestions.size();
                        MissionSession.getInstance().recordCurrentPage(nextQuestionIndex);
                        PracticeDao.getInstance().saveQuestionRelations(missionId, realLevelId, answeredQuestions);
                        // Inserts at the page's offset, e.g. page 1 at position 100; the
                        // renderable list must already hold at least that many items, or addAll
                        // throws and the catch below absorbs it.
                        MissionSession.getInstance().getRenderableQuestions().addAll(nextQuestionIndex * PAGE_SIZE, answeredQuestions);

                        updateProgress();

                        // More questions remain; the scan starts at the page just recorded, so its
                        // first step moves past it, and the next page is recorded before its fetch
                        // begins.
                        if (unansweredCount-currentCount>0) {
                            for (int i = 0 ;i<=unansweredCount/PAGE_SIZE;i++) {
                                if (!MissionSession.getInstance().getPageHistory().contains(nextQuestionIndex)) {
                                    MissionSession.getInstance().recordCurrentPage(nextQuestionIndex);
                                    loadQuestions();
                                    return;
                                }
                                nextQuestionIndex++;
                            }
                            // No page is left to fetch, so the screen closes with what it has.
                            finish();
                        } else {
                            finish();
                        }
                        return;
                    } else {
                        showNoNetworkToast();
                        // Rewinds to the page the session last recorded, so the reload button
                        // retries from there.
                        nextQuestionIndex = MissionSession.getInstance().getCurrentPage();
                        updateLoadingState();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                if (isFinishing()) {
                    return;
                }
                // Errors go to the base activity's shared handler; page state and layout stay as
                // they were.
                handleApiError(YQLoadingQuestionActivity.this, error);
            }
        });
    }

    private void updateLoadingState() {
        if(NetworkHelper.isNetworkAvailable()){
            // 显示正在加载
            noNetLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            setTitleResId(R.string.loading1);
        }else {
            //显示无网络
            noNetLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            setTitleResId(R.string.load_net);
        }
    }

    /**
     * 按题目ID列表的顺序整理取到的题目
     */
    private List<YQQuestion> collectAnsweredQuestions(List<YQQuestion> questions) {
        List<Integer> questionIdList = MissionSession.getInstance().getQuestionIdList();

        ArrayList<YQQuestion> answeredQuestions = new ArrayList<>();
        // Each ID takes the first fetched question with that ID and removes it from the caller's
        // list, so a question is used at most once; IDs with no match are skipped and fetched
        // questions whose ID is absent from the list are dropped.
        for (Integer id : questionIdList) {
            Iterator<YQQuestion> questionIterator = questions.iterator();
            while (questionIterator.hasNext()) {
                YQQuestion question = questionIterator.next();
                if (id == question.getId()) {
                    answeredQuestions.add(question);
                    questionIterator.remove();
                    break;
                }
            }
        }

        return answeredQuestions;
    }

    /**
     * 计算已达到的百分比
     */
    public int calculatePercent(int current, int total){
        BigDecimal currentBig = new BigDecimal(Integer.toString(current));
        BigDecimal totalBig = new BigDecimal(Integer.toString(total));
        // Divides to two decimals with half-up rounding before scaling, so the result moves in
        // whole-percent steps; e.g. 3 of 4 gives 0.75, then 75.
        return (int) (currentBig.divide(totalBig, 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
    }

    @Override
    public void onClick(View v) {
        updateLoadingState();
        loadQuestions();
    }
    @Override
    public void finish() {
        super.finish();

        // Every finish, including those called after the last page loads, leaves with the fade-out
        // animation pair.
        overridePendingTransition(R.anim.fade_in_disappear, R.anim.fade_out_disappear);
    }



}
