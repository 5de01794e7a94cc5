/*
 * Shows one text homework. A finished homework is shown read-only with its answer and the
 * teacher's first comment; an unfinished one gets an input box and a submit action. The finished
 * flag of the HOMEWORK_DETAIL extra decides which views are visible and what back does: for
 * unfinished homework, back asks for confirmation before leaving. Submitting goes through a
 * confirm dialog; submitHomework sends the trimmed answer to the lesson repository, and
 * SubmitResultCallback handles the result.
 */
package com.zalravia.activity.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQHomework;
import app.common.click.FastClickChecker;
import com.zalravia.utils.ViewClickHelper;
import com.zalravia.R;

public class YQMyObjectiveActivity extends BaseActivity
{
    private TextView answerText;
    private TextView commentText;
    /**
     * Set only for unfinished homework; the side_text view whose click reads it is hidden when the
     * homework is finished.
     */
    private EditText answerInput;

    private YQHomework homework;
    /**
     * Reusable holder that resolveAttribute fills with the placeholder colour.
     */
    private TypedValue colorValue;

    /**
     * @desc 初始化视图
     */
    private void initView()
    {
        initToolbar();
        initStatusBar();

        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        colorValue = new TypedValue();

        // 作业完成部分
        if (homework.isFinished())
        {
            findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
            findViewById(R.id.edit_text).setVisibility(View.GONE);
            findViewById(R.id.side_text).setVisibility(View.GONE);

            answerText = findViewById(R.id.answer);
            commentText = findViewById(R.id.comment);
            // 配置作业和教师跟答
            showAnswer();
        }
        else
        {
            findViewById(R.id.layout_content).setVisibility(View.GONE);
            answerInput = findViewById(R.id.edit_text);
            answerInput.setVisibility(View.VISIBLE);
        }
    }

    final void submitHomework()
    {
        showProgress();
        // The answer is trimmed before sending; onClick reaches the confirm step only when the
        // trimmed text is non-empty.
        Injection.provideLessonRepository().setHomeworkSubmit(homework.getId(), answerInput.getText().toString().trim(), new SubmitResultCallback(this));
    }

    /**
     * @desc 将我的作业反显出来
     */
    private void showAnswer()
    {
        answerText.setText(homework.getContents());
        // With no comments a themed placeholder is shown; otherwise only the first comment's text
        // is used and any later ones are not shown.
        if (homework.getComments().isEmpty())
        {
            getTheme().resolveAttribute(R.attr.color_aaaaaa_3d5371, colorValue, true);
            commentText.setText(R.string.teacher_will_comment);
            // The colour comes from the resource id of the resolved attribute, so it follows the
            // current theme.
            commentText.setTextColor(ContextCompat.getColor(this, colorValue.resourceId));
        } else
        {
            commentText.setText(homework.getComments().get(0).getComment());
        }
    }

    /**
     * @desc Asks for confirmation before leaving an unsubmitted homework.
     */
    private void confirmLeave()
    {
        // LeaveCallback goes in the last callback slot, and the slot before it gets no handler.
        showConfirmDialog(R.string.make_sure_leave, getString(R.string.homework_leave_prompt), R.string.continue_finish, R.string.not_write_anymore, null, new LeaveCallback(this));
    }

    final void showFeedback()
    {
        showConfirmDialog(0, getString(R.string.feedback_receive), R.string.got_it, 0, new FeedbackCallback(this), null, false);
    }

    @Override
    public void onBackPressed()
    {
        // Only unfinished homework asks before leaving; finished homework leaves directly.
        if (homework.isFinished())
        {
            super.onBackPressed();
        } else
        {
            confirmLeave();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view)
    {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        if (FastClickChecker.isFastClick())
        {
            showToast(R.string.fast_text);
            return;
        }

        ViewClickHelper.getInstance().onViewClick(view);
        if (view.getId() == R.id.side_text)
        {
            // Input that is only whitespace counts as empty and gets the user_no_answer toast.
            if (answerInput.getText().toString().trim().length() > 0)
                showConfirmDialog(R.string.submit_confirm, getString(R.string.homework_submit_prompt), R.string.confirm_submit, R.string.edit_again, new SubmitConfirmCallback(this), null);
            else
                showToast(R.string.user_no_answer);
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_objective);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the screen opens, with the HIDE_NOT_ALWAYS flag.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // init the views to show;
        initView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The title is set again on every resume.
        showTitle(R.string.my_homework);
    }
}
