/*
 * Serves three text-entry modes chosen by intent extras. Memorize mode pre-fills or hints the
 * user's own answer and returns it on back; feedback mode is capped at 300 characters;
 * question-correction mode is capped at 2000 with a live counter. A text watcher enables submit
 * once the input is long enough, and submitFeedback sends the text to the config repository or the
 * map-level repository by mode. On success a toast shows and the screen closes a second later,
 * with the question path also broadcasting a success event.
 */
package com.zalravia.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.DeviceInfo;
import app.core2.error.ApiError;

@Route(path = "/setting/feed_back")
public class YQFeedBackActivity extends YQBaseActivity {

    private EditText feedbackInput;
    private boolean isFeedback;
    private boolean isFromChoose;
    private boolean isMemorize;
    private TextView countView;
    private TextView emptyAnswerView;
    /**
     * Read from the intent only in question-correction mode; it stays 0 in the other modes.
     */
    private long questionId;

    private void init() {
        initToolbar();
        showHomeAsUp();

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        feedbackInput = findViewById(R.id.feedback);
        countView = findViewById(R.id.tv_input_count);
        emptyAnswerView = findViewById(R.id.empty_answer);

        isFeedback = getIntent().getBooleanExtra("INTENT_IS_FEEDBACK", false);
        isMemorize = getIntent().getBooleanExtra("INTENT_IS_MEMORIZE", false);
        isFromChoose = getIntent().getBooleanExtra("IS_FROM_CHOOSE", false);
        String userAnswer = getIntent().getStringExtra("ENTRY_USER_ANSWER");
        // Default cap for question-correction mode. Feedback mode lowers it to 300, and memorize
        // mode applies no length filter at all.
        int inputLength = 2000;
        // Memorize mode takes precedence over the feedback flag. It hides the title bar and submit
        // button, shows its own title, and puts back any answer the caller passed in.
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
            if (isFeedback) {
                inputLength = 300;
                setTitleResId(R.string.suggest);
                findViewById(R.id.text_content_tips).setVisibility(View.VISIBLE);
                feedbackInput.setHint(R.string.feedback_limit);
            } else {
                countView.setVisibility(View.VISIBLE);
                // Both branches are question-correction variants that differ only in title and in
                // whether the empty-answer view may show. That view is hidden when the screen was
                // opened with the choose flag.
                if (isDebugAccount) {
                    setTitleResId(R.string.correct_mistake);
                    feedbackInput.setHint(R.string.correct_mistake_content);
                } else {
                    emptyAnswerView.setVisibility(isFromChoose ? View.GONE : View.VISIBLE);

                    setTitleResId(R.string.question_choose_answer_title);
                    feedbackInput.setHint(R.string.correct_mistake_content);
                }

                questionId = getIntent().getLongExtra("INTENT_QUESTION_ID", 0);
                setTrackString("question_id", String.valueOf(questionId));
            }

            InputFilter[] filter = {new InputFilter.LengthFilter(inputLength)};
            feedbackInput.setFilters(filter);
        }

        // 监听ET输入事件，改变提交按钮的状态值
        feedbackInput.addTextChangedListener(new TextWatcher() {
            // Submit is enabled when the trimmed text is non-empty and the untrimmed text has at
            // least 5 characters, so "  ab " enables it while "abcd" does not. The button text
            // colour comes from a theme attribute for each state.
            @Override
            public void afterTextChanged(Editable editable) {
                // 判断et中输入的内容个数
                if (!feedbackInput.getText().toString().trim().equals("") && feedbackInput.getText().toString()
                    .length() >= 5) {
                    // 设置btn的属性(enable)
                    findViewById(R.id.button_submit).setEnabled(true);
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, typedValue, true);
                    ((Button) findViewById(R.id.button_submit)).setTextColor(ContextCompat.getColor(YQFeedBackActivity.this, typedValue.resourceId));
                } else {
                    // 设置btn的属性(disable)
                    findViewById(R.id.button_submit).setEnabled(false);
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(R.attr.color_ffffff_7c7c7c, typedValue, true);
                    ((Button) findViewById(R.id.button_submit)).setTextColor(ContextCompat.getColor(YQFeedBackActivity.this, typedValue.resourceId));
                }

                // Only non-feedback modes get the counter and the limit toast. The toast fires on
                // each change while the text is at 2000 characters or more, and the counter shows
                // the current length against 2000.
                if (!isFeedback) {
                    if (feedbackInput.getText().toString().length() >= 2000) {
                        showToast(R.string.edit_max_length);
                    }

                    countView.setText(getString(R.string.mission_info_level, String.valueOf(feedbackInput.getText()
                        .toString().length()), 2000));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * The loading indicator is shown before either request. On failure the error goes to
     * handleError; on success the loader is hidden before the delayed close.
     */
    private void submitFeedback() {
        showLoading();
        if (isFeedback) {
            Injection.provideConfigRepository()
                .userSendFeedback(feedbackInput.getText().toString(), "Android " + Build.VERSION.RELEASE, DeviceInfo.getDeviceModel(), "Android", new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError apiError) {
                        handleError(YQFeedBackActivity.this, apiError);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        showToast(R.string.feedback_receive);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                });
        } else {
            // The long question id is narrowed to int for this call, so only its low 32 bits are
            // sent.
            Injection.provideMapLevelRepository()
                .getQuestionFeedback((int) questionId, feedbackInput.getText().toString(), new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError apiError) {
                        handleError(YQFeedBackActivity.this, apiError);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        showToast(R.string.feedback_receive);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The success broadcast is sent just before finishing, a second
                                // after the toast.
                                ListenerManagerEase.getInstance().sendBroadCast("questionSuccess", true);
                                finish();
                            }
                        }, 1000);
                    }
                });
        }
    }

    @Override
    public void onBackPressed() {
        // In memorize mode the typed text, even an empty string, is returned with result code 0 on
        // every back press.
        if (isMemorize) {
            Intent intent = new Intent();
            intent.putExtra("ENTRY_USER_ANSWER", feedbackInput.getText().toString());
            setResult(0, intent);
        }
        super.onBackPressed();
    }

    /**
     * Repeated fast clicks are dropped. look_answer returns the typed text with result code -1 and
     * look_question with 0, and both close the screen.
     */
    public void onClick(View view) {
        if (checkFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.button_submit:
                submitFeedback();
                break;
            case R.id.look_answer:
                finishWithAnswer(feedbackInput.getText().toString(), -1);
                break;
            case R.id.look_question:
                finishWithAnswer(feedbackInput.getText().toString(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTrackParam("page_id", 2500);
        setContentView(R.layout.activity_feed_back);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        init();
    }

    /**
     * Packs the answer under the same extra key used by onBackPressed, so the caller reads it the
     * same way whichever way the screen closes.
     */
    public void finishWithAnswer(String answer, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("ENTRY_USER_ANSWER", answer);
        setResult(resultCode, intent);
        finish();
    }
}
