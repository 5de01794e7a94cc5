/*
 * Shows one help-center question with its answer. The instruction id comes from
 * INTENT_INSTRUCTIONS_ID, is added to tracking, and is passed to the user repository. On success
 * the question is set as plain text and the answer is rendered as HTML through ExamUrls.fromHtml.
 * A failure leaves both views showing what the layout gives them.
 */
package com.zalravia.mine.modulehelpercenter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQInstructionModel;

import app.util.ExamUrls;
import app.core2.error.ApiError;

/**
 * 常见问题界面
 */
@Route(path = "/mine/help_details")
public class YQUserQuestionDetailsActivity extends YQBaseActivity {
    /**
     * 0 when the extra is missing; the request is still sent with that id.
     */
    private int instructionId;
    /**
     * Both text views are looked up in initData before loadInstructions starts, so the callback
     * can write to them.
     */
    private TextView questionView;
    private TextView answerView;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 16000);
        setContentView(R.layout.activity_question_details);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        // Side text is hidden on this page, unlike the feedback success page.
        setSideTextVisibility(View.GONE);
        initData();
    }

    private void initData() {
        instructionId = getIntent().getIntExtra("INTENT_INSTRUCTIONS_ID", 0);
        questionView = (TextView) findViewById(R.id.question_name);
        answerView = (TextView) findViewById(R.id.question_answer);
        setTrackParam("instruction_id", instructionId);
        loadInstructions();
    }

    private void loadInstructions() {
        Injection.provideUserRepository()
                .userInstructionsDetail(instructionId, new YQICourseCallback<YQInstructionModel>() {
                    @Override
                    public void onSuccess(YQInstructionModel responseModel) {
                        if (responseModel != null) {
                            // Each field is set only when non-empty, so an empty value keeps the
                            // layout's text.
                            if (!TextUtils.isEmpty(responseModel.getInstructions().getQuestions())) {
                                questionView.setText(responseModel.getInstructions().getQuestions());
                            }
                            if (!TextUtils.isEmpty(responseModel.getInstructions().getAnswer())) {
                                // The answer is treated as HTML and converted before display; the
                                // question is not.
                                answerView.setText(ExamUrls.fromHtml(responseModel.getInstructions().getAnswer()));
                            }
                        }
                    }

                    // Errors are ignored; no loading indicator was shown, so there is nothing to
                    // hide.
                    @Override
                    public void onFailure(ApiError error) {
                    }
                });
    }
}
