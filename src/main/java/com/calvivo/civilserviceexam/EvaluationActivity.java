/*
 * Collects a 1–5 star rating and a comment for a lesson. The rating is sent as request 232 when
 * online, or stored offline through HomeworkDao.addPendingComment. Both paths end in
 * finishWithResult, which returns the lesson id with RESULT_OK. The commit button is enabled only
 * while the trimmed comment has at least 5 characters, and onClick also requires a score of at
 * least 1.
 */
package com.calvivo.civilserviceexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import app.cache.HomeworkDao;
import app.util.ExamUrls;
import com.calvivo.civilserviceexam.util.RequestManager;
import com.zalravia.base.view.YQRatingBar.OnRatingChangeListener;
import com.calvivo.civilserviceexam.view.QRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity4 implements TextWatcher, OnRatingChangeListener {

  private int lessonId;
  private int roomId;
  private int courseId;

  private TextView scoreText;
  private EditText commentEdit;
  private TextView lengthHint;

  /**
   * Holds the lesson_unit_normal colour, resolved once in bindViews and applied to the score text
   * on every rating change.
   */
  private TypedValue tv;

  /**
   * Stays 0 until a whole-star rating is chosen; onClick refuses to submit while it is below 1.
   */
  private int score;

  private void loadIntentExtras() {
    initBaseViews();
    initTitleBar();

    String videoName = getIntent().getStringExtra("VIDEO_NAME");
    String teacherName = getIntent().getStringExtra("INTENT_TEACHER_NAME");
    // A missing, empty or whitespace-only teacher name hides that view instead of showing blank
    // text.
    if (teacherName == null || teacherName.trim().length() == 0) {
      findViewById(R.id.teacher_name_text).setVisibility(View.GONE);
    } else {
      ((TextView) findViewById(R.id.teacher_name_text)).setText(teacherName);
    }
    ((TextView) findViewById(R.id.video_name_text)).setText(videoName);

    courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
    lessonId = getIntent().getIntExtra("INTENT_LESSON_ID", 0);
    roomId = getIntent().getIntExtra("ROOM_ID", 0);

    bindViews();
  }

  private void bindViews() {
    scoreText = (TextView) findViewById(R.id.score_text);
    commentEdit = (EditText) findViewById(R.id.comment_edit);
    lengthHint = (TextView) findViewById(R.id.text3);

    // This sets the counter to 0 before any typing; it must run after lengthHint is bound.
    updateLengthCounter(0);

    // The 140 limit applies to the raw text, while the counter and the 5-character threshold use
    // the trimmed length.
    InputFilter[] filters = {new InputFilter.LengthFilter(140)};

    commentEdit.setFilters(filters);

    commentEdit.addTextChangedListener(this);

    ((QRatingBar) findViewById(R.id.qrb)).setOnRatingChangeListener(this);

    tv = new TypedValue();
    getTheme().resolveAttribute(R.attr.lesson_unit_normal, tv, true);
  }

  private void submitEvaluation() {
    JSONObject query = new JSONObject();
    // If a put fails, the exception is printed and the partly built query is still sent or stored.
    try {
      query.put("course_id", courseId);
      query.put("lesson_id", lessonId);
      query.put("classroom_id", roomId);

      query.put("score", score);
      query.put("comments", commentEdit.getText().toString().trim());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (RequestManager.isNetworkAvailable()) {
      sendRequest(query, 232);
    } else {
      // Offline: keep the comment to submit later
      HomeworkDao.addPendingComment(query.toString());
      finishWithResult();
    }
  }

  private void finishWithResult() {
    showToast(R.string.commit_success);
    // The caller gets back the lesson id that was rated.
    setResult(Activity.RESULT_OK, new Intent().putExtra("INTENT_LESSON_ID", lessonId));
    // The Handler is tied to the current thread's looper; FinishRunnable is posted to it with a
    // 1000 ms delay.
    new android.os.Handler().postDelayed(new FinishRunnable(EvaluationActivity.this), 1000);
  }

  @Override
  public void onRatingChanged(float rating) {
    scoreText.setTextColor(ContextCompat.getColor(this, tv.resourceId));
    // The cast truncates, so 3.5 stars gives score 3 and the score3 text. A rating below 1 gives
    // score 0 and changes only the colour, not the text.
    score = (int) rating;
    switch ((int) rating) {
      case 1:
        scoreText.setText(R.string.score1);
        break;
      case 2:
        scoreText.setText(R.string.score2);
        break;
      case 3:
        scoreText.setText(R.string.score3);
        break;
      case 4:
        scoreText.setText(R.string.score4);
        break;
      case 5:
        scoreText.setText(R.string.score5);
        break;
      default:
        break;
    }
  }

  public void updateLengthCounter(int length) {
    // The nightMode flag chooses between the two string resources, and the result is passed
    // through ExamUrls.fromHtml.
    lengthHint.setText(ExamUrls.fromHtml(nightMode ? getString(R.string.char_count_text, length) : getString(R.string.char_count_prompt, length)));
  }

  @Override
  public void handleResponse(Request request, JSONObject result) {
    // The screen closes only on a 232 response; super then handles every response.
    switch (request.getCode()) {
      case 232:
        finishWithResult();
        break;
    }
    super.handleResponse(request, result);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // For example, "  abc  " trims to 3 and disables the button, while "hello" gives 5 and enables
    // it.
    int length = commentEdit.getText().toString().trim().length();
    updateLengthCounter(length);

    if (length >= 5) {
      findViewById(R.id.commit_btn).setEnabled(true);
    } else {
      findViewById(R.id.commit_btn).setEnabled(false);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.commit_btn:
        if (score < 1) {
          showToast(R.string.choose_score);
          return;
        }
        submitEvaluation();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation);
    loadIntentExtras();
  }

  @Override
  public void onResponse(Request request, Object response) {
    // Responses are cast to JSONObject and handled in handleResponse.
    handleResponse(request, (JSONObject) response);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }
}
