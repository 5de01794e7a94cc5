/*
 * Shows a grid answer sheet for the questions held in the mission session, and routes each tap
 * either back to the caller or into the explanation detail screen. onCreate copies the intent
 * extras into fields and then calls init, which relies on those fields already being set. init
 * builds the adapter, marks doubt flags for some from-types, filters to mistakes when asked, and
 * binds the grid. A tap returns the chosen index with result code 3. From-type 28 and the jump
 * button instead open the detail route and close this screen.
 */
package com.zalravia.map.explain;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

import app.util.MissionSession;
import app.cache.QuestionDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡页面
 */
@Route(path = "/explain/answer_sheet")
public class YQAnswerSheetActivity extends YQBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Looked up by missionId in onCreate and may be null, in which case the level name text is
     * never filled.
     */
    private YQMap map;
    private int levelId;
    private int missionId;
    private int fromType;
    private boolean fromMistakeOnly;
    /**
     * Controls whether the bottom bar with the jump-to-first button is shown; it is read from an
     * intent extra before init runs.
     */
    private boolean jumpFirstShow = false;

    private void init() {
        initToolbar();
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        TextView levelName = (TextView) findViewById(R.id.text_level_name);
        // A level id of 0, the extra's default, hides the level name, although the text is still
        // filled below when a map exists.
        if (levelId == 0) {
            levelName.setVisibility(View.GONE);
        }

        if (map != null) {
            levelName.setText(getString(R.string.sheet_level_name, map.getName(), levelId));
        }

        // A random challenge hides the level name whatever the level id is.
        if (getIntent().getBooleanExtra("INTENT_IS_RANDOM_CHALLENGE", false)){
            levelName.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_bottom_view).setVisibility(jumpFirstShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.jump_to_first_problem).setOnClickListener(this);

        YQAnswerSheetAdapter adapter = new YQAnswerSheetAdapter(this);
        // This sheet always uses the finished state, so the adapter colours cells by correctness
        // rather than by whether they were answered.
        adapter.setFinished(true);
        adapter.setFromType(fromType);

        List<YQQuestion> questions = new ArrayList<>();
        // With no session questions there is nothing to draw, so the screen reports an error and
        // closes; the return keeps init from binding the grid.
        List<YQQuestion> renderableQuestions = MissionSession.getInstance().getRenderableQuestions();
        if (renderableQuestions == null) {
            showToast(R.string.unknown_error);
            finish();
            return;
        }

        // For from-types 29 and 28, the doubt mark stored per mission and question id is copied
        // onto each question before filtering, so the adapter's sign icon reflects it.
        if (fromType == 29 || fromType == 28) {
            for (YQQuestion question : renderableQuestions) {
                question.setHasDoubt(QuestionDatabase.getInstance().hasDoubtSign(missionId, question.getId()));
            }
        }

        // With the mistake-only flag, only questions not correct for this from-type are kept; for
        // example, five questions with two wrong give a two-cell grid. Otherwise the session list
        // itself is handed to the adapter.
        if (fromMistakeOnly) {
            for (YQQuestion question : renderableQuestions) {
                if (!question.isCorrect(fromType)) {
                    questions.add(question);
                }
            }
        } else {
            questions = renderableQuestions;
        }

        adapter.setItems(questions);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_sheet);
        setTrackParam("page_id", 14900);

        levelId = getIntent().getIntExtra("LEVEL_ID", 0);
        fromMistakeOnly = getIntent().getBooleanExtra("FROM_MISTAKE_ONLY", false);
        fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        map = YQUserMaps.getInstance().getMapById(missionId);
        jumpFirstShow = getIntent().getBooleanExtra("INTENT_JUMP_FIRST_SHOW", false);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_answer_sheet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.answer_sheet_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count cells in the adapter's list, so under the mistake-only filter they index
        // the filtered list rather than the full session list.
        if (fromType == 28){
            jumpToErrorDetail(position);
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("QUESTION_INDEX", position);
            // Result code 3 with QUESTION_INDEX tells the calling screen which question to open.
            setResult(3, intent);
            finish();
        }
    }

    //跳转到详解
    private void jumpToErrorDetail(int position){
        // Opens the explanation detail at the given index with from-type 29 and the random
        // practice tag, then finishes so that going back skips this sheet.
        ARouter.getInstance().build("/error/explain_detail")
                .withString("INTENT_FORWARD_TAG","YQChallengeResultActivity_RandomPractice")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", 29)
                .withInt("CURRENT_INDEX", position)
                .withString("LEVEL_NAME", "随机练习")
                .withBoolean("INTENT_SHOWING_ERROR",false)
                .navigation();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This view can only be reached while the bottom bar is visible, and it opens the
            // detail at the first question.
            case R.id.jump_to_first_problem:
                jumpToErrorDetail(0);
                break;
            default:break;
        }
    }
}
