/*
 * Shows a course purchase agreement in a WebView and lets the user agree to it. initData reads the
 * purchase context from the intent and then requests the agreement text using the confirmable's
 * agree id, object id and a 0 or 1 flag from isDirectAgree. initWebView and loadProtocolInfo show
 * the returned HTML, or a failure view when offline. The checkbox enables or disables the agree
 * button, and tapping that button requests protocol data. openPersonActivity passes all of the
 * intent's context to one of two person pages, depending on whether that data is null.
 */
package com.zalravia.activity.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import com.zalravia.util.LoginChecker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQProtocolData;
import com.zalravia.logicprocessor.model.course.api.YQProtocolnfoQueryModel;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class YQCourseAgreementActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    WebView webView;
    ProgressBar progressBar;
    /**
     * From INTENT_IS_GROUP_BUY; true disables the checkbox and relabels the agree button.
     */
    private boolean isGroupBuy;
    /**
     * Must be present in the intent, because requestProtocolInfo and the checkbox handler read it
     * without a null check.
     */
    private YQCourseConfirmable courseConfirmable;
    private YQTargetInfoInProgress courseTargetInfo;
    private Button agreeButton;
    /**
     * Optional; forwarded to the next page only when non-null.
     */
    private YQExpress userExpress;
    private ArrayList<String> examTypeArr;
    private String examStrings;

    /**
     * 初始化协议勾选面板
     */
    private void initCheckBox() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.check_box);
        agreeButton = (Button) findViewById(R.id.agreement_immediately);
        // For a group buy the checkbox cannot be toggled, so the button keeps whatever enabled
        // state the layout gives it.
        if (isGroupBuy) {
            checkBox.setEnabled(false);
            agreeButton.setText(getString(R.string.colloge_not_agreement));
        }
        checkBox.setOnCheckedChangeListener(this);
    }

    @SuppressLint("NewApi")
    private void initData() {
        initToolbar();
        initStatusBar();
        initBackButton();

        // Extras are read before requestProtocolInfo, which needs courseConfirmable.
        isGroupBuy = getIntent().getBooleanExtra(
                "INTENT_IS_GROUP_BUY", false);
        courseConfirmable = getIntent().getParcelableExtra(
                "INTENT_CONFIRM");

        courseTargetInfo = getIntent().getParcelableExtra("INTENT_COURSE_TARGET_INFO");
        userExpress = getIntent().getParcelableExtra("INTENT_USER_EXPRESS");
        examStrings = getIntent().getStringExtra("INTENT_EXAM_STRINGS");
        examTypeArr = getIntent().getStringArrayListExtra(
                "INTENT_EXAM_TYPE_ARR");

        // The request is sent before the checkbox and agree button are wired up.
        requestProtocolInfo();
        initCheckBox();

    }

    /**
     * 请求协议内容
     */
    private void requestProtocolInfo() {
        showLoading();
        // The third argument is 0 for a direct agreement and 1 otherwise.
        Injection.provideCourseShowRepository().getProtocolQuery(
                courseConfirmable.getAgreeId(),
                courseConfirmable.getObjectId(),
                courseConfirmable.isDirectAgree() ? 0 : 1,
                new ProtocolQueryCallback(this));
    }

    /**
     * 发起确认协议，进行跳转到确认协议人信息页
     */
    private void submitAgreement() {
        showLoading();
        Injection.provideCourseShowRepository().getProtocolData(
                new ProtocolDataCallback(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        if (isChecked) {

            JSONArray array = new JSONArray();
            // The course object id is the only element of this event's payload.
            array.put(courseConfirmable.getObjectId());

            trackEvent(132, array);

            DialogHelper.EventTracker.trackAgreementChecked(
                    courseConfirmable.getDisplayName(), String.valueOf(courseConfirmable.getObjectId()));
            // The button state follows only the checkbox, so unchecking disables it again.
            agreeButton.setEnabled(true);
        } else {
            agreeButton.setEnabled(false);
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The fast-click check runs before click tracking, so a rejected tap is recorded only by
        // the Sensors helper.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        ClickTracker.getInstance().trackClick(view);
        switch (view.getId()) {
            case R.id.agreement_immediately:
                submitAgreement();
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_agreement);
        initData();
    }

    /**
     * 初始化webview
     *
     * @param protocolnfoQueryModel
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(YQProtocolnfoQueryModel protocolnfoQueryModel) {

        webView = (WebView) findViewById(R.id.web_view);
        FrameLayout webRelative = (FrameLayout) findViewById(R.id.web_relative);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // In night mode the container gets a tint, and setAlpha makes the whole container, WebView
        // included, 40% opaque.
        if (isNightMode) {
            webRelative.setBackgroundColor(ContextCompat.getColor(this, R.color.agree_layer));
            webRelative.setAlpha(0.4f);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // 得到WebView的属性集
        WebSettings webSetting = webView.getSettings();
        // 是否支持javascript
        webSetting.setJavaScriptEnabled(true);

        webView.setWebViewClient(new AgreementWebViewClient(this));
        webView.setWebChromeClient(new AgreementWebChromeClient(this));
        loadProtocolInfo(protocolnfoQueryModel);
    }

    /**
     * 加载协议内容
     *
     * @param protocolnfoQueryModel
     */
    private void loadProtocolInfo(YQProtocolnfoQueryModel protocolnfoQueryModel) {
        // Offline: the failure view is shown, the WebView is hidden and loading is dismissed; no
        // retry happens here.
        if (!LoginChecker.isNetworkConnected()) {
            findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            hideLoading();
        } else {
            findViewById(R.id.view_fail).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // With a null base URL the HTML string is rendered as text/html in UTF-8, and relative
            // links in it have no base to resolve against.
            webView.loadDataWithBaseURL(null,
                    protocolnfoQueryModel.getProtocolInfo(), "text/html",
                    "utf-8", null);
        }
    }

    /**
     * 跳转到协议下一页（协议人的管理页）
     *
     * @param protocolData
     */
    private void openPersonActivity(YQProtocolData protocolData) {

        // Null protocol data opens YQPerfectAgreementPersonActivity; otherwise
        // YQConfirmAgreementPersonActivity receives the data under INTENT_PROTOCOL_DATA.
        Class personClass = protocolData == null ? YQPerfectAgreementPersonActivity.class :
                YQConfirmAgreementPersonActivity.class;
        Intent intent = new Intent(this, personClass);

        // Optional parcelables go into this bundle so they are added only when non-null.
        Bundle bundle = new Bundle();
        if(protocolData!=null){
            bundle.putParcelable("INTENT_PROTOCOL_DATA", protocolData);
        }

        intent.putExtra("INTENT_CONFIRM",
                courseConfirmable);
        intent.putExtra("INTENT_COURSE_TARGET_INFO",
                courseTargetInfo);
        if(null!=userExpress){
            bundle.putParcelable("INTENT_USER_EXPRESS", userExpress);
        }
        intent.putExtra("INTENT_EXAM_STRINGS",
                examStrings);
        intent.putExtra(
                "INTENT_IS_GROUP_BUY",
                isGroupBuy);
        intent.putStringArrayListExtra(
                "INTENT_EXAM_TYPE_ARR",
                examTypeArr);
        // putExtras copies the bundle's entries into the intent alongside the extras set directly
        // above.
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
