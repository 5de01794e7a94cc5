/*
 * Shows a course agreement as read-only HTML, using the same repository query as the agreement
 * screen but with 1 as its fifth argument. init reads the confirmable and target info, then
 * requestProtocol fetches the text and, on a non-null response, setupWebView configures the
 * WebView and showProtocolInfo loads the HTML. The agree button here only closes the screen, with
 * no result set.
 */
package com.zalravia.coursedetails.protocol;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.api.YQProtocolnfoQueryModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;

import app.util.NetworkHelper;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

@Route(path = "/course_details/protocol_web_details")
public class YQCourseAgreementWebActivity extends YQBaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * May be null when the extra is missing; requestProtocol then returns early, so no loading
     * view is shown and the WebView is never set up.
     */
    private YQCourseConfirmable confirmable;
    private YQTargetInfoInProgress courseTargetInfo;

    @SuppressLint("NewApi")
    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        confirmable = getIntent().getParcelableExtra("INTENT_CONFIRM");
        courseTargetInfo = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        requestProtocol();
    }

    private void showProtocolInfo(YQProtocolnfoQueryModel queryModel) {
        if (!NetworkHelper.isNetworkAvailable()) {
            findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            showNoNetworkToast();
        } else {
            findViewById(R.id.view_fail).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, queryModel.getProtocolInfo(), "text/html", "utf-8", null);
        }
    }

    private void requestProtocol() {
        if (confirmable == null) {
            return;
        }

        showLoading();
        // Same query as YQCourseAgreementActivity except for the fifth argument, 1 here instead of
        // 0; the third is 0 for a direct agreement and 1 otherwise.
        Injection.provideCourseShowRepository().courseProtocolQuery(confirmable.getAgreeId(), confirmable.getObjectId(), confirmable.isDirectAgree() ? 0 : 1,
                courseTargetInfo, 1, confirmable.isWrittenAgree(), confirmable.isCountryWrittenAgree(), new YQICourseCallback<YQProtocolnfoQueryModel>() {
                    @Override
                    public void onSuccess(YQProtocolnfoQueryModel queryModel) {
                        hideLoading();
                        // A null model hides loading without setting up the WebView, leaving
                        // webView null.
                        if (queryModel != null) {
                            setupWebView(queryModel);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Failures are delegated to the base class handleError with this activity.
                        handleError(YQCourseAgreementWebActivity.this, error);
                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(YQProtocolnfoQueryModel queryModel) {
        webView = (WebView) findViewById(R.id.web_view);
        FrameLayout relativeLayout = (FrameLayout) findViewById(R.id.web_relative);
        // Hardware layer here, unlike the software layer used by YQCourseAgreementActivity.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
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
                // Calls the page's in_app JavaScript function after each load; this depends on
                // setJavaScriptEnabled above.
                webView.loadUrl("javascript:in_app()");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar appears while progress is under 100 and is hidden once it reaches 100,
                // e.g. 45 shows it at 45 and 100 hides it.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Runs after webView is assigned, which showProtocolInfo relies on.
        showProtocolInfo(queryModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page id for tracking, distinct from the 14000 of the agreement screen.
        setTrackParam("page_id", 11400);
        setContentView(R.layout.activity_course_web_agreement);
        init();
    }

    /**
     * Fast taps show a toast and are ignored; the agree button just finishes the screen without
     * setting a result.
     */
    public void onClick(View v) {
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        if (v.getId() == R.id.agreement_immediately) {
            finish();
        }
    }
}
