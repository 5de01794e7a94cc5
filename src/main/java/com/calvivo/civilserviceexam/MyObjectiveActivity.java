/*
 * Shows one homework item taken from the HOMEWORK_DETAIL parcelable. Finished homework shows the
 * submitted contents and the first comment as read-only text. Unfinished homework shows an answer
 * box: submitting asks for confirmation, sends code 235, caches the returned homework through
 * HomeworkDao and shows a success dialog. Leaving unfinished homework by back asks for
 * confirmation first.
 */
package com.calvivo.civilserviceexam;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import app.cache.HomeworkDao;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkComment;
import com.calvivo.civilserviceexam.model.Homework;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyObjectiveActivity extends BaseActivity4 {

    /**
     * Only assigned for unfinished homework, while contentsView and commentView are only assigned
     * for finished homework.
     */
    private EditText answerInput;
    private TextView contentsView;
    private TextView commentView;

    private Homework homework;

    /**
     * Reused to resolve the theme's text color attribute into a resource id.
     */
    private TypedValue typedValue;

    private void initViews() {
        initToolbar();
        initCommonViews();
        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        typedValue = new TypedValue();
        if (homework.isFinished()) {
            findViewById(R.id.hw_detail_submit_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.hw_detail_answer).setVisibility(View.GONE);
            findViewById(R.id.tv_hw_detail_submit).setVisibility(View.GONE);
            contentsView = (TextView) findViewById(R.id.hw_detail_submit_card);
            commentView = (TextView) findViewById(R.id.hw_detail_comment);
            showContents();
        } else {
            findViewById(R.id.hw_detail_submit_layout).setVisibility(View.GONE);
            answerInput = (EditText) findViewById(R.id.hw_detail_answer);
            answerInput.setVisibility(View.VISIBLE);
        }
    }

    private void showContents() {
        contentsView.setText(homework.getContents());
        if (homework.getComments().isEmpty()) {
            // With resolveRefs true, resourceId holds the color resource, which is then applied to
            // the "no comment" placeholder.
            getTheme().resolveAttribute(R.attr.color_primary_text, typedValue, true);
            commentView.setText(R.string.hw_detail_comment_null);
            commentView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        } else {
            // Only the first comment is shown, cast to YQHomeworkComment.
            commentView.setText(((YQHomeworkComment) homework.getComments().get(0)).getComment());
        }
    }

    final void submitAnswer() {
        JSONObject answer = new JSONObject();
        try {
            answer.put("homework_id", homework.getId());
            // The answer is sent trimmed, the same way onClick checked it for being empty.
            answer.put("contents", answerInput.getText().toString().trim());
            sendRequest(answer, 235);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_objective);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume.
        setToolbarTitle(R.string.title_activity_my_job);
    }

    @Override
    public void handleResponse(Request request, JSONObject response) {
        // The base class handles the response first, and then code 235 is handled here.
        super.handleResponse(request, response);
        switch (request.getCode()) {
            case 235:
                HomeworkDao.save(YQGsonUtils.parseObject(response.optJSONObject("homework_data"), Homework.class));
                showSubmitSuccess();
                break;
            default:
                break;
        }
    }

    private void showSubmitSuccess() {
        // The OK listener is empty, so the button only closes the dialog.
        showAlertDialogCancelable(0, getString(R.string.hw_detail_submit_success),
                R.string.ALERT_DIALOG_OK, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }, null, false);
    }

    @Override
    public void onResponse(Request request, Object response) {
        handleResponse(request, (JSONObject) response);
    }

    @Override
    public void onBackPressed() {
        // Finished homework has no unsent answer to lose, so back leaves at once.
        if (homework.isFinished()) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    private void confirmExit() {
        showAlertDialog(R.string.none, getString(R.string.hw_detail_answer_leave_confirm),
                R.string.ALERT_DIALOG_CANCEL,
                R.string.hw_detail_answer_leave, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Calls the base implementation directly, skipping this class's override so that
                // the confirmation does not reopen.
                MyObjectiveActivity.super.onBackPressed();
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_hw_detail_submit:
                // An answer that is blank after trimming only shows a toast and never reaches the
                // confirm dialog.
                if (answerInput.getText().toString().trim().length() <= 0) {
                    showToast(R.string.hw_detail_answer_verify_null);
                } else {
                    showAlertDialog(R.string.ALERT_DIALOG_TITLE, getString(R.string.hw_detail_submit_confirm),
                            R.string.hw_detail_submit_cancel,
                            R.string.hw_detail_submit_ok, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            submitAnswer();
                        }
                    });
                }
                break;
            default:break;
        }
    }
}
