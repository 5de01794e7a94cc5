/*
 * Shows an answer sheet: a grid of question cells under a coloured summary of correct, wrong and
 * remaining counts, all read from the launching intent. onCreate reads the counts, ids and a stats
 * JSON, then initViews builds the adapter and draws the summary through updateStatsText. Tapping a
 * cell returns its position and closes. The clear button asks the repository to delete the saved
 * exercise data, and resetStats zeroes the counts and adds CLEAR_RECORDS to the result.
 */
package com.zalravia.activity.questions;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.adapter.ExerciseAnswerSheetAdapter;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.R;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 答题卡页面
 * </pre>
 */
public class YQExerciseAnswerSheetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private int correctCount;
    private int wrongCount;
    /**
     * Used as the total question count: it is the adapter's question count, and the summary
     * subtracts the other counts from it.
     */
    private int unansweredCount;

    private String exerciseType;
    private int missionId;
    private int realLevelId;
    private boolean isSubjective;

    private YQMapFunctionRepository repository;
    private JSONObject statsJson;
    private ExerciseAnswerSheetAdapter adapter;
    /**
     * Created lazily, so it stays null until a cell is tapped or the records are reset.
     */
    private Intent resultIntent;

    /**
     * Zeroes the correct and wrong counts and the grid's stats but keeps the total. CLEAR_RECORDS
     * is only added when no result intent exists yet. The adapter must already be built, and any
     * exception is only printed.
     */
    final void resetStats() {
        try {
            correctCount = 0;
            wrongCount = 0;
            statsJson = new JSONObject();
            adapter.setStats(statsJson);
            updateStatsText();
            if (resultIntent == null) {
                resultIntent = new Intent();
                resultIntent.putExtra("CLEAR_RECORDS", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStatsText() {
        CharSequence statText;
        // Subjective sheets show correct and remaining, e.g. total 20 with 12 correct gives 12 and
        // 8. Objective sheets show correct, wrong and remaining, e.g. 20, 12 and 5 give 12, 5 and
        // 3.
        if (isSubjective) {
            String sourceText = getString(R.string.stats_subjective, correctCount, unansweredCount - correctCount);
            SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, resolveStatsColorAttr().resourceId)), 4, sourceText.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            statText = ssb;
        } else {
            String sourceText = getString(R.string.stats_objective, correctCount, wrongCount, unansweredCount - correctCount - wrongCount);
            SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
            // The first figure is coloured from index 2 up to the first space. The wrong figure is
            // coloured from two characters after the wrong label to two characters before the
            // unanswered label.
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, resolveStatsColorAttr().resourceId)), 2, sourceText.indexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_f77d8c)),
                    sourceText.indexOf(getString(R.string.answer_incorrectly)) + 2,
                    sourceText.indexOf(getString(R.string.unanswered)) - 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            statText = ssb;
        }
        ((TextView) findViewById(R.id.text_stats)).setText(statText);
        adapter.notifyDataSetChanged();
    }

    /**
     * Resolved from a theme attribute, so the highlight colour follows the current theme.
     */
    private TypedValue resolveStatsColorAttr() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        if (getIntent().getBooleanExtra("INTENT_IS_ONLY_WRONG", false)) {
            findViewById(R.id.record_stats).setVisibility(View.GONE);
        }
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        TextView clearRecordButton = (TextView) findViewById(R.id.button_clear_record);

        clearRecordButton.setBackground(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttribute(this, R.attr.act_common_button_bg_drawable).resourceId));
        gridView.setOnItemClickListener(this);
        // The adapter must exist before updateStatsText, which calls notifyDataSetChanged on it.
        adapter = new ExerciseAnswerSheetAdapter(this);
        adapter.setStats(statsJson);
        adapter.setOnlyWrong(getIntent().getBooleanExtra("INTENT_IS_ONLY_WRONG", false));
        adapter.setQuestionCount(unansweredCount);
        gridView.setAdapter(adapter);
        updateStatsText();
    }

    @Override
    public void onBackPressed() {
        // A plain back press returns RESULT_OK with a null intent unless the records were reset.
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        ClickTracker.getInstance().onViewClicked(v);
        if (id == R.id.button_clear_record) {
            repository.deleteExerciseData(missionId, realLevelId, exerciseType, new DeleteRecordCallback(this));
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_answer_sheet);
        initToolbar();
        initBackButton();
        repository = Injection.provideMapFunctionRepository();
        try {
            correctCount = getIntent().getIntExtra("CORRECT_COUNT", 0);
            wrongCount = getIntent().getIntExtra("WRONG_COUNT", 0);
            unansweredCount = getIntent().getIntExtra("UNANSWERED_COUNT", 0);
            exerciseType = getIntent().getStringExtra("TYPE");
            missionId = getIntent().getIntExtra("MISSION_ID", 0);
            realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
            isSubjective = getIntent().getBooleanExtra("IS_SUBJECTIVE", false);
            // Parsed last, so if STATS is missing or malformed the counts and ids above keep their
            // values while statsJson stays null.
            statsJson = new JSONObject(getIntent().getStringExtra("STATS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        ClickTracker.getInstance().onItemClicked(position);
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        // If resetStats ran earlier, CLEAR_RECORDS goes back with the position.
        resultIntent.putExtra("CURRENT_INDEX", position);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
