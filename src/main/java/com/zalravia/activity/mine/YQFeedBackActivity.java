/*
 * One text-entry screen with three modes, chosen by intent extras. In general feedback mode, text
 * goes to the config repository with the OS version and device info. In correction mode, text goes
 * to the map-level repository with a question id. In memorize mode, the text is a user answer that
 * is returned to the calling screen. Submit, look_question, look_answer and back all read the same
 * field; callbacks handle the server replies. reportMissionFeedback sends the related analytics
 * event.
 */
package com.zalravia.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.util.ClickTracker;
import app.util.DeviceInfo;
import com.zalravia.util.EventTracker;
import com.zalravia.R;

public class YQFeedBackActivity extends BaseActivity {
    /**
     * isFeedback selects general feedback and isMemorize selects answer entry; with both false,
     * the screen is a question correction report.
     */
    private boolean isFeedback, isMemorize;
    EditText feedbackInput;
    /**
     * Only read in correction mode, so it stays 0 in the other modes.
     */
    private long questionId;

    /**
     * Sends no event when the screen was opened from the homework result screen.
     */
    final void reportMissionFeedback() {
        if (forwardTag.equals("YQHomeworkResultActivity")) {
            return;
        }

        Intent intent = getIntent();
        // Missing extras give mission id 0, and missing names become empty strings, so the tracker
        // never gets null names.
        int missionId = intent.getIntExtra("MISSION_ID", 0);
        String missionName = intent.getStringExtra("MISSION_NAME");
        String questionName = intent.getStringExtra("INTENT_QUESTION_NAME");

        if (TextUtils.isEmpty(missionName)) {
            missionName = "";
        }

        if (TextUtils.isEmpty(questionName)) {
            questionName = "";
        }

        EventTracker
                .getInstance()
                .trackQuestionFeedback(String.valueOf(missionId), missionName, forwardTag, String.valueOf(questionId), questionName, extraInfo);
    }

    private void initViews() {
        initToolbar();
        initData();
        // Read after initData, and stored in the forwardTag field that reportMissionFeedback
        // compares.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        feedbackInput = findViewById(R.id.feedback);

        isFeedback = getIntent().getBooleanExtra("INTENT_IS_FEEDBACK", false);
        isMemorize = getIntent().getBooleanExtra("INTENT_IS_MEMORIZE", false);
        String userAnswer = getIntent().getStringExtra("ENTRY_USER_ANSWER");

        // Memorize mode hides the title bar and submit button, and either restores the earlier
        // answer or shows a hint when there is none.
        if (isMemorize) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
            findViewById(R.id.button_submit).setVisibility(View.GONE);
            findViewById(R.id.memorize_title).setVisibility(View.VISIBLE);
            if (userAnswer == null || userAnswer.length() == 0) {
                feedbackInput.setHint(R.string.memorize_write_key);
            } else {
                feedbackInput.setText(userAnswer);
            }
        } else {
            InputFilter[] filterArray = new InputFilter[1];
            // The 300-character cap applies only outside memorize mode, so answers have no length
            // limit.
            filterArray[0] = new InputFilter.LengthFilter(300);
            feedbackInput.setFilters(filterArray);
            if (isFeedback) {
                showTitle(R.string.suggest);

                findViewById(R.id.text_content_tips).setVisibility(View.VISIBLE);
                feedbackInput.setHint(R.string.feedback_limit);
            } else {
                showTitle(R.string.correct_mistake);

                feedbackInput.setHint(R.string.correct_mistake_content);

                questionId = getIntent().getLongExtra("INTENT_QUESTION_ID", 0);
            }
        }

        // The watcher is attached in every mode, including memorize.
        feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
    }


    private void submitFeedback() {
        showLoading();

        // Any mode without isFeedback goes to question feedback; the hidden submit button keeps
        // memorize mode from reaching here by tapping.
        if (isFeedback) {
            YQConfigRepository repo = Injection.provideConfigRepository();
            repo.userFeedback(feedbackInput.getText().toString(), "Android " + Build.VERSION.RELEASE,
                    DeviceInfo.getInstance().getDeviceInfo(), "Android", new FeedbackSubmitCallback(this));
        } else {
            // The long question id is narrowed to int for this repository call.
            Injection.provideMapLevelRepository().getQuestionFeedback((int) questionId, feedbackInput.getText().toString(), new QuestionFeedbackCallback(this));
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view) {

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (isFastClick()) {
            return;
        }
        ClickTracker.getInstance().trackClick(view);
        int id = view.getId();
        if (id == R.id.button_submit) {
            submitFeedback();
        } else if (id == R.id.look_question) {
            // Both buttons finish with the typed answer; look_question returns RESULT_CANCELED and
            // look_answer returns RESULT_OK, which is how the caller tells them apart.
            finishWithResult("ENTRY_USER_ANSWER", feedbackInput.getText().toString(), Activity.RESULT_CANCELED);
        } else if (id == R.id.look_answer) {
            finishWithResult("ENTRY_USER_ANSWER", feedbackInput.getText().toString(), Activity.RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Back in memorize mode still returns the typed answer, with the same code as
        // look_question, so the caller keeps the text.
        if (isMemorize) {
            Intent intent = new Intent();
            intent.putExtra("ENTRY_USER_ANSWER", feedbackInput.getText().toString());
            setResult(Activity.RESULT_CANCELED, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility as the screen opens.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        initViews();
    }

    /**
     * Puts one string extra into the result intent, sets the code and closes the screen.
     */
    protected void finishWithResult(String name, String content, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra(name, content);
        setResult(resultCode, intent);
        finish();
    }
}
