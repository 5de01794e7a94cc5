/*
 * Has no layout of its own; while it waits it shows only the loading dialog. It resolves exam and
 * test type from the intent or from UserSession, then asks the user repository to start an
 * assessment. On success it opens "/assess/detail" with the returned assessment id and the ad
 * passed through, then finishes. On failure it stays open and passes the error to the base
 * handler.
 */
package com.zalravia.assess;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.user.YQStartAssessModel;

import app.core2.error.ApiError;
import app.user.UserSession;

/**
 * The first assessment ("/assess/first"): starts an assessment for the exam and test type given
 * (INTENT_ASSESS_EXAM / INTENT_ASSESS_TEST_TYPE, else the user's own) and hands over to the
 * assessment detail screen.
 */
@Route(path = "/assess/first")
public class YQFirstAssessActivity extends YQBaseActivity {

    /**
     * Read from INTENT_AD and forwarded to the detail screen unchanged; it is null when the intent
     * has no such extra.
     */
    private YQAd ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String exam = getIntent().getStringExtra("INTENT_ASSESS_EXAM");
        String testType = getIntent().getStringExtra("INTENT_ASSESS_TEST_TYPE");
        ad = getIntent().getParcelableExtra("INTENT_AD");
        // The test type from the intent is replaced too, whenever the exam is empty. For example,
        // exam absent with testType "B" sends both values from the session, and null session
        // values become "".
        if (TextUtils.isEmpty(exam)) {
            exam = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();
            testType = UserSession.getInstance().getTestType() == null ? "" : UserSession.getInstance().getTestType();
        }
        showLoadingDialog(this);
        // testType can still be null here when the intent had an exam but no test type, so it is
        // sent as "".
        Injection.provideUserRepository().userStartAssess(exam, testType == null ? "" : testType, "",
                new YQICourseCallback<YQStartAssessModel>() {
            @Override
            public void onSuccess(YQStartAssessModel model) {
                hideLoading();
                // The forward tag tells the detail screen it was reached from a first assessment.
                ARouter.getInstance().build("/assess/detail")
                        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_DETAIL_FIRST_ASSESS")
                        .withString("USER_ASSESS_ID", model.getUserAssessId())
                        .withParcelable("INTENT_AD", ad)
                        .navigation();
                // Finishing after navigation means Back from the detail screen skips this screen.
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQFirstAssessActivity.this, error);
            }
        });
    }
}
