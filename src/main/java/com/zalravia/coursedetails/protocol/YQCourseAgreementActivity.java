/*
 * Fetches the agreement HTML for a course order from the course repository, shows it in a WebView,
 * and enables the agree button only while the checkbox is ticked. init reads the launch extras
 * into fields, falls back to the confirmable's agree id when no contract id is passed, starts the
 * async query and sets tracking parameters. Tapping agree sends a visitor into a login intercept
 * with request code 998, where success finishes this screen with RESULT_OK. A signed-in user gets
 * a privacy dialog first and, on agreeing, is routed to the person-info screen with all the order
 * extras. In group-buy mode the checkbox is disabled and the button text replaced.
 */
package com.zalravia.coursedetails.protocol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.api.YQProtocolnfoQueryModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;

import app.mission.popup.PrivacyAgreementHelper;
import app.util.AppStateUtils;
import app.util.NetworkHelper;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;

@Route(path = "/course_details/protocol_details")
public class YQCourseAgreementActivity extends YQBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private WebView webView;
    private ProgressBar progressBar;
    private Button agreeButton;
    /**
     * When true the checkbox cannot be toggled, so the agree button stays in whatever enabled
     * state the layout gives it.
     */
    private boolean isGroupBuy;
    private YQCourseConfirmable mConfirmable;
    private YQTargetInfoInProgress courseTargetInfo;
    private YQExpress mExpress;
    private String mExamStrings;
    private ArrayList<String> examTypeArr;

    private int validateDays = 0;
    /**
     * 0 means the launcher did not pass a contract id; it is replaced by the confirmable's agree
     * id in init.
     */
    private int contractId;

    @SuppressLint("NewApi")
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        isGroupBuy = getIntent().getBooleanExtra("INTENT_IS_GROUP_BUY", false);
        mConfirmable = getIntent().getParcelableExtra("INTENT_CONFIRM");
        courseTargetInfo = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        mExpress = getIntent().getParcelableExtra("INTENT_USER_EXPRESS");
        mExamStrings = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
        examTypeArr = getIntent().getStringArrayListExtra("INTENT_EXAM_TYPE_ARR");
        contractId = getIntent().getIntExtra("INTENT_IS_CONTRACT_ID", 0);
        validateDays = getIntent().getIntExtra("INTENT_VALIDATE_DAYS", 0);
        // Example: with no INTENT_IS_CONTRACT_ID extra the value is 0 and getAgreeId() is used; a
        // passed 12 is kept as is.
        if (contractId == 0 && mConfirmable != null) {
            contractId = mConfirmable.getAgreeId();
        }
        // The query is asynchronous, so initCheckBox runs before any response and agreeButton is
        // assigned before a check event can reach onCheckedChanged.
        requestProtocol();
        initCheckBox();

        // protocol type for tracking: 0 written, 1 interview, 2 country written, 3 other
        int protocolType = 0;
        // mConfirmable is dereferenced here and in requestProtocol without a null check, so
        // INTENT_CONFIRM must be supplied. Written takes precedence: written and interview both
        // true gives type 0.
        if (mConfirmable.isWrittenAgree()) {
            protocolType = 0;
        } else {
            if (mConfirmable.isInterviewAgree()) {
                protocolType = 1;
            } else if (mConfirmable.isCountryWrittenAgree()) {
                protocolType = 2;
            } else {
                protocolType = 3;
            }
        }
        setTrackParam("course_id", mConfirmable.getObjectId());
        setTrackParam("protocol_id", contractId);
        setTrackParam("protocol_type", protocolType);
    }

    /**
     * Network state is checked when the response is shown, not when it was requested; offline, the
     * fail view replaces the WebView and the HTML is not loaded.
     */
    private void showProtocolInfo(YQProtocolnfoQueryModel queryModel) {
        if (!NetworkHelper.isNetworkAvailable()) {
            findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            showNoNetworkToast();
        } else {
            findViewById(R.id.view_fail).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The HTML string from the response is loaded inline with a null base URL, so relative
            // links in it have no base to resolve against.
            webView.loadDataWithBaseURL(null, queryModel.getProtocolInfo(), "text/html", "utf-8", null);
        }
    }

    private void requestProtocol() {
        showLoading();
        // The third argument is 0 for a direct agreement and 1 otherwise, and the fifth argument
        // is 0 here, where YQCourseAgreementWebActivity passes 1.
        Injection.provideCourseShowRepository().courseProtocolQuery(mConfirmable.getAgreeId(), mConfirmable.getObjectId(), mConfirmable.isDirectAgree() ? 0 : 1,
                courseTargetInfo, 0, mConfirmable.isWrittenAgree(), mConfirmable.isCountryWrittenAgree(), new YQICourseCallback<YQProtocolnfoQueryModel>
                        () {
                    @Override
                    public void onSuccess(YQProtocolnfoQueryModel queryModel) {
                        hideLoading();
                        // A null model hides the loading view but never calls setupWebView, so
                        // webView stays null and nothing is shown.
                        if (queryModel != null) {
                            setupWebView(queryModel);
                        }

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Failures are delegated to the base class handleError with this activity.
                        handleError(YQCourseAgreementActivity.this, error);
                    }
                });
    }

    /**
     * The agree button's enabled state follows the checkbox through onCheckedChanged; in group-buy
     * mode the box is disabled, so that listener never fires from a user tap.
     */
    private void initCheckBox() {
        CheckBox checkBox = (CheckBox) findViewById(com.zalravia.R.id.check_box);
        agreeButton = (Button) findViewById(R.id.agreement_immediately);
        if (isGroupBuy) {
            checkBox.setEnabled(false);
            agreeButton.setText(getString(R.string.colloge_not_agreement));
        }
        checkBox.setOnCheckedChangeListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(YQProtocolnfoQueryModel queryModel) {
        webView = (WebView) findViewById(R.id.web_view);
        FrameLayout relativeLayout = (FrameLayout) findViewById(R.id.web_relative);
        // Software layer rendering here, while the web variant of this screen uses a hardware
        // layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // isNightMode comes from the base activity; the container gets the overlay colour at 40%
        // opacity.
        if (isNightMode) {
            relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.agree_layer));
            relativeLayout.setAlpha(0.4f);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load the page's in_app JavaScript function is called, which
                // relies on JavaScript being enabled just above.
                webView.loadUrl("javascript:in_app()");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 30 shows the bar if it was hidden and sets it to 30; progress
                // 100 sets it to 100 and then hides it.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Must come after webView is assigned above, since showProtocolInfo uses it.
        showProtocolInfo(queryModel);
    }

    /**
     * Forwards every stored order extra to the person-info route; the express goes in a separate
     * bundle and only when present, and the assistant code only when it is non-empty.
     */
    private void goToPersonInfo() {
        Bundle bundle = new Bundle();
        if (mExpress != null) {
            bundle.putParcelable("INTENT_USER_EXPRESS", mExpress);
        }
        Postcard postcard = ARouter.getInstance().build("/course_details/protocol_person_info");
        String assistantCode = getIntent().getStringExtra("INTENT_ASSISTANT_CODE");
        if (!TextUtils.isEmpty(assistantCode)) {
            postcard.withString("INTENT_ASSISTANT_CODE", assistantCode);
        }
        postcard.withString("INTENT_EXAM_STRINGS", mExamStrings);
        postcard.withBoolean("INTENT_IS_GROUP_BUY", isGroupBuy);
        postcard.withStringArrayList("INTENT_EXAM_TYPE_ARR", examTypeArr);
        postcard.with(bundle).withParcelable("INTENT_CONFIRM", mConfirmable);
        postcard.withParcelable("INTENT_COURSE_TARGET_INFO", courseTargetInfo);
        postcard.withInt("INTENT_VALIDATE_DAYS", validateDays);
        postcard.withInt("INTENT_IS_CONTRACT_ID", contractId);
        // 1 when the agreement is not a direct one, else 0, the inverse of the third query
        // argument.
        postcard.withInt("INTENT_UPGRADE_PROTOCOL", !mConfirmable.isDirectAgree() ? 1 : 0);
        // Navigates with no request code, so this screen stays in the back stack and receives no
        // result from person info.
        postcard.navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 is the request code given to interceptFunctionWithNavigate; RESULT_OK is passed on
        // to this screen's caller before finishing.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking page id is set before the layout and before init adds the remaining parameters.
        setTrackParam("page_id", 14000);
        setContentView(R.layout.activity_course_agreement);
        init();
    }

    //获取协议条件确认的状态
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Safe to call only because initCheckBox assigns agreeButton before registering this
        // listener.
        agreeButton.setEnabled(isChecked);
    }

    /**
     * Fast taps are dropped with a toast; only the agree button id is handled.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        if (v.getId() == R.id.agreement_immediately) {
            // isVisitor comes from the base activity; the course id is stored in AppStateUtils
            // before the intercept flow starts.
            if (isVisitor) {
                AppStateUtils.getInstance().setInterceptCourseId(mConfirmable.getObjectId());
                interceptFunctionWithNavigate(this, 998);
                return;
            }
            // Only onClickAgree leads on to person info; onClickDisagree is empty, so declining
            // runs no code here.
            new PrivacyAgreementHelper(this, "YQCourseAgreementActivity", getString(R.string.agree_perm_text), new PrivacyAgreementHelper.AgreementCallBack() {
                @Override
                public void onClickAgree() {
                    goToPersonInfo();
                }

                @Override
                public void onClickDisagree() {
                }
            }).show();
        }
    }
}
