/*
 * Screen at router path /exercise/answer_sheet that shows an answer-sheet grid driven by a
 * PracticeAnswerSheet helper. onCreate sets the layout and toolbar, builds the helper and calls
 * its onAccept. Only then does initViews bind the refresh layout, grid and stats views to it, so
 * the helper must exist before any views are wired. Clicks and child-activity results are
 * forwarded to the helper, and back navigation returns the helper's result intent to the caller.
 */
package com.zalravia.map.exercise;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.exercise.book.PracticeAnswerSheet;

@Route(path = "/exercise/answer_sheet")
public class YQExerciseAnswerSheetActivity extends YQBaseActivity implements View.OnClickListener {
  private PracticeAnswerSheet answerSheetHelper;
  private SmartRefreshLayout refreshLayout;

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  private void initViews() {
    refreshLayout = findViewById(R.id.refreshable_view);
    RecyclerView gridView = findViewById(R.id.grid_view);
    // The last argument is passed as null; tv_result is also registered as a click target below,
    // and onClick routes it to navigateToResult.
    answerSheetHelper.bindViews(refreshLayout, gridView,
        (TextView) findViewById(R.id.tv_result), (TextView) findViewById(R.id.text_stats),
        (RelativeLayout) findViewById(R.id.record_stats), null);
    findViewById(R.id.tv_result).setOnClickListener(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 100 calls the helper's onReject and keeps this screen open. Codes 103 and 104
    // are relayed unchanged to this screen's caller before it finishes. Any other code is ignored.
    if (resultCode == 100) {
      if (answerSheetHelper != null) {
        answerSheetHelper.onReject();
      }
    } else if (resultCode == 103) {
      setResult(103);
      finish();
    } else if (resultCode == 104) {
      setResult(104);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Without a helper, back navigation falls through to the default handling with no result set.
    if (answerSheetHelper != null) {
      // Sends the helper's result intent with RESULT_OK before the default back handling
      // finishes the activity.
      setResult(RESULT_OK, answerSheetHelper.getResultIntent());
    }
    super.onBackPressed();
  }

  /**
   * Each branch checks the helper for null because clicks are handled only by forwarding to it.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.button_clear_record) {
      if (answerSheetHelper != null) {
        answerSheetHelper.onReject();
      }
    } else if (viewId == R.id.tv_result) {
      if (answerSheetHelper != null) {
        answerSheetHelper.navigateToResult();
      }
    }
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 19200);
    setContentView(R.layout.activity_exercise_answer_sheet);
    initToolbar();
    showHomeAsUp();
    // The helper is built before the transition check because isLearnCardLevel is asked of it; the
    // second argument is false here.
    answerSheetHelper = new PracticeAnswerSheet(this, false);
    answerSheetHelper.onAccept();
    if (answerSheetHelper.isLearnCardLevel()) {
      // The custom enter animation is applied only for learn-card levels; other levels keep the
      // default transition.
      overridePendingTransition(R.anim.practice_result_in, R.anim.practice_result_silent);
    }
    initViews();
  }
}
