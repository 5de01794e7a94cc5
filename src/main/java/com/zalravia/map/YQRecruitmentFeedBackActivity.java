/*
 * Reads the material id, version, score, source and chapter name from the launching intent and
 * shows the chapter name as the title. A click on the submit button sends the typed text, together
 * with those values, through the map function repository. On success it shows a toast, sets
 * RESULT_OK and closes one second later. On failure the base class's error handling runs.
 */
package com.zalravia.map;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.core2.error.ApiError;

/**
 * Feedback on a learning card's textbook: the card screens open it with the chapter name, the
 * material id and version, the score the user picked and the source; the typed text is sent
 * with them as a textbook feedback.
 */
@Route(path = "/mission/feed_back")
public class YQRecruitmentFeedBackActivity extends YQBaseActivity {

    private EditText feedbackInput;
    private int materialId;
    private int version;
    private int score;
    private int source;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feed_back);
        initToolbar();
        showHomeAsUp();
        // Any missing int extra becomes 0 and is sent as 0.
        materialId = getIntent().getIntExtra("MATERIAL_ID", 0);
        version = getIntent().getIntExtra("INTENT_VERSION", 0);
        score = getIntent().getIntExtra("INTENT_SCORE", 0);
        source = getIntent().getIntExtra("INTENT_SOURCE", 0);
        String chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        // A missing or empty chapter name keeps the default toolbar title.
        if (!TextUtils.isEmpty(chapterName)) {
            setTitleString(chapterName);
        }
        feedbackInput = findViewById(R.id.feedback);
        feedbackInput.setHint(R.string.feedback_limit);
    }

    private void submitFeedback() {
        showLoading();
        // The text is sent exactly as typed; this code does no length or empty check.
        Injection.provideMapFunctionRepository().textBookFeedback(materialId, version, score, source,
                feedbackInput.getText().toString(), new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        showToast(R.string.feedback_receive);
                        // The result is set before the delayed finish, so the caller receives
                        // RESULT_OK when the screen closes.
                        setResult(RESULT_OK);
                        // finish runs 1000 ms after success rather than at once, so the screen
                        // stays up while the toast appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        handleError(YQRecruitmentFeedBackActivity.this, apiError);
                    }
                });
    }

    public void onClick(View view) {
        // When checkFastClick reports a repeat tap, the click is dropped, which stops a quick
        // double tap from submitting twice.
        if (checkFastClick()) {
            return;
        }
        if (view.getId() == R.id.button_submit) {
            submitFeedback();
        }
    }
}
