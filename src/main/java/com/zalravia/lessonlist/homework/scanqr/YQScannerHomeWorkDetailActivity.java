/*
 * Reads the homework and end time from the intent. The finish button queries the homework by id
 * and closes with RESULT_OK only when the returned submit result shows an upload; otherwise a
 * not-committed message appears and the page stays open. The loading indicator is shown for each
 * query and hidden in both callbacks.
 */
package com.zalravia.lessonlist.homework.scanqr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.homework.YQSubmitResult;
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;

/**
 * 扫描详情页面: shown once the computer has accepted the scanned code. The homework is uploaded on
 * the computer; the finish button asks the server whether the upload has arrived and only then
 * closes with RESULT_OK.
 */
@Route(path = "/homework/scanner_upload_homework_detail")
public class YQScannerHomeWorkDetailActivity extends YQBaseActivity {

    /**
     * Set from the intent extra in init; it must not be null, because init and checkUpload read
     * it.
     */
    private YQHomework homework;

    /**
     * An upload from the computer leaves a file or images in the submit result.
     */
    private boolean isUploaded(YQHomework result) {
        YQSubmitResult submitResult = result.getSubmitResult();
        if (submitResult == null) {
            return false;
        }
        // Example: an empty file name with two images gives true; a null image list and an empty
        // name give false.
        return !TextUtils.isEmpty(submitResult.getFileName())
                || (submitResult.getImages() != null && submitResult.getImages().size() > 0);
    }

    private void checkUpload() {
        showLoading();
        YQLessonRemoteDataSource.getInstance().homeworkQuery(homework.getId(), new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework yqHomework) {
                hideLoading();
                if (isUploaded(yqHomework)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The page stays open, so the user can upload on the computer and press finish
                    // again.
                    showMessage(R.string.homework_do_not_commit);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoading();
                // Errors go to the shared API error handling; no result is set and the page stays
                // open.
                handleApiError(YQScannerHomeWorkDetailActivity.this, apiError);
            }
        });
    }

    private void init() {
        initToolbar();
        showHomeAsUp();
        setTitle(R.string.do_homework_pc);

        homework = getIntent().getParcelableExtra("HOMEWORK_DETAIL");
        String endTime = getIntent().getStringExtra("COURSE_HOME_WORK_END_TIME");

        ((TextView) findViewById(R.id.homework_name)).setText(homework.getName());
        TextView endTimeText = findViewById(R.id.homework_end_time);
        // A missing or empty end time hides its view instead of showing blank text.
        if (TextUtils.isEmpty(endTime)) {
            endTimeText.setVisibility(View.GONE);
        } else {
            endTimeText.setText(endTime);
        }

        // Each tap starts a new query, even if one is already running.
        TextView finishText = findViewById(R.id.homework_upload_finish);
        finishText.setText(R.string.finsh_commit_homework);
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpload();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_homework_detail);
        init();
    }
}
