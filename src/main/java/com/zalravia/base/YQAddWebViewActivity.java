/*
 * Shows HTML pages in a stack of WebViews and acts on messages that pages send through JavaScript
 * prompt calls. onCreate reads intent extras, readUrlParams parses the starting URL's query, and
 * initWebView creates the first WebView through loadWebPage. Each link not yet in urlHistory opens
 * in a new WebView stacked in contentLayout, and onBackPressed pops views together with urlHistory
 * and titleHistory. Prompt messages drive share dialogs, navigation, customer-service data and
 * group buying. A group purchase flows through loadCourse, CourseQueryCallback and
 * UserAddressCallback into startConfirmActivity or buyFreeCollage. Results go back to the page as
 * javascript: URLs loaded into the current webView.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQBottomShareDialog;
import com.zalravia.base.fragment.YQQqDialog;
import com.zalravia.base.fragment.YQWebViewShareDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core.ApiUrls;
import app.permission.StoragePermissions;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.NetworkHelper;
import app.util.WeChatLauncher;
import crypto.aes.AesDecryptor;
import app.core2.error.ApiError;
import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/base/add_web_view")
public class YQAddWebViewActivity extends ShareBaseActivity {
    /**
     * Set from the intent only for the four group-buy forward tags checked in onCreate, and 0
     * otherwise. loadCourseFromJson and restartCollage fetch the course with this id.
     */
    private int courseId;
    /**
     * Always the topmost stacked WebView. loadWebPage replaces it and onBackPressed resets it to
     * the new last child; every javascript: call goes to this view.
     */
    private WebView webView;
    /**
     * Read by onCreateOptionsMenu to decide whether the share menu item is inflated. It is cleared
     * after a group is joined or when the page shows its quit button.
     */
    private boolean shareEnabled;
    private ProgressBar progressBar;
    private FrameLayout contentLayout;
    /**
     * The starting URL from the "URL" extra. setUrl replaces it with the group page URL, and
     * onOptionsItemSelected shares it.
     */
    private String url;
    /**
     * Starts from the intent extra, is replaced by the group info id in CourseQueryCallback, and
     * is handed to the confirmation screen.
     */
    private int collageActiveId;
    private boolean fromExam;
    /**
     * Query parameters of the starting URL, filled by readUrlParams; it stays null until then. The
     * 17_ flags in it control external redirects, token appending, the title bar and sharing for
     * every page loaded later, not just the first.
     */
    private Map<String, String> urlParams;
    private int fromType;
    /**
     * True only when the forward tag is "YQMakeDiamondActivity". It enables back navigation inside
     * a WebView, title updates from pages, and the result returned by finishWithResult.
     */
    private boolean isMakeDiamond;
    /**
     * The channel last reported by a share dialog, quoted into activity_share_success when that
     * dialog is dismissed.
     */
    private String shareChannel = "";
    private boolean joinStrangerCollage;
    /**
     * Ad id from the intent, 0 when absent. It is appended to ad page URLs, sent as a tracking
     * parameter, and wrapped in a YQAd for deep links. onJsPrompt can later reset it to 0.
     */
    private int adId;
    /**
     * Reset to false before each share dialog opens, then set by that dialog's share listener. The
     * dismiss listener therefore reports only the dialog just closed.
     */
    private boolean shareSuccess;
    /**
     * True until the first prompt has been handled. The tag rewrite at the top of onJsPrompt
     * applies only to the second and later prompts.
     */
    private boolean promptAllowed = true;
    /**
     * Holds either the page's share config from share_config or the image payload from save_image;
     * whichever message comes last wins. The share dialogs do nothing while it is null.
     */
    private JSONObject extraJson;
    /**
     * True when the share config has no image_base64 value. With shareReady set, the menu share
     * button then opens the page-configured dialog instead of the notice dialog.
     */
    private boolean imageBase64Empty;
    /**
     * 1 selects the pre-sale customer-service name and flag; any other value, including 0 when the
     * key is missing, selects the order and after-sale one.
     */
    private int beforeOrAfterSale;
    private String teaAgentIdentity;
    /**
     * Set once the page has sent share_config. Until then, closing a share dialog sends nothing
     * back to the page.
     */
    private boolean shareReady;
    private String assistantCode;
    /**
     * Remembers the title only when a page has one of the two titles checked in onPageFinished. It
     * is the fallback title when popping views empties titleHistory.
     */
    private String pageTitle;
    /**
     * True after the group has been joined, either from the intent or through restartCollage. It
     * makes CourseQueryCallback reload the group page instead of starting a purchase.
     */
    private boolean isCollageAfter = false;
    private boolean pendingRefresh;
    private int childViewCount;

    /**
     * URLs opened in extra stacked WebViews, in push order. The starting URL is not added when
     * initWebView loads it. onBackPressed removes the last entry for each view it pops.
     */
    private ArrayList<String> urlHistory = new ArrayList<>();
    /**
     * Receives one entry per finished page that has a title, not one per stacked view. A view that
     * navigates in place therefore adds more than one entry.
     */
    private ArrayList<String> titleHistory = new ArrayList<>();
    /**
     * Records the outcome and channel from the top share dialog, so the dismiss listener below can
     * report them.
     */
    private YQWebViewShareDialog.ShareListener shareCallback = new YQWebViewShareDialog.ShareListener() {
        @Override
        public void onShare(boolean isShareSuccess, String shareChannel) {
            shareSuccess = isShareSuccess;
            YQAddWebViewActivity.this.shareChannel = shareChannel;
        }
    };
    /**
     * When the dialog closes after the page has sent share_config, it calls activity_share_success
     * with the channel in double quotes, or activity_share_fail. For example, channel c produces
     * javascript:activity_share_success("c").
     */
    private YQWebViewShareDialog.DismissListener shareActionCallback = new YQWebViewShareDialog.DismissListener() {
        @Override
        public void onDismissed() {
            if (shareReady) {
                if (shareSuccess) {
                    webView.loadUrl("javascript:activity_share_success(" + "\"" + shareChannel + "\"" + ")");
                } else {
                    webView.loadUrl("javascript:activity_share_fail()");
                }
            }
        }
    };
    /**
     * Same recording for the bottom share dialog; the share type argument is not used.
     */
    private YQBottomShareDialog.ShareClickListener bottomShareCallback = new YQBottomShareDialog.ShareClickListener() {
        @Override
        public void onShared(boolean isShareSuccess, String shareChannel, int shareType) {
            shareSuccess = isShareSuccess;
            YQAddWebViewActivity.this.shareChannel = shareChannel;
        }
    };
    /**
     * Same page callbacks as shareActionCallback, for the bottom share dialog.
     */
    private YQBottomShareDialog.DismissListener bottomShareActionCallback = new YQBottomShareDialog.DismissListener() {
        @Override
        public void onDismissed() {
            if (shareReady) {
                if (shareSuccess) {
                    webView.loadUrl("javascript:activity_share_success(" + "\"" + shareChannel + "\"" + ")");
                } else {
                    webView.loadUrl("javascript:activity_share_fail()");
                }
            }

        }
    };

    /**
     * These static accessors let CourseQueryCallback and UserAddressCallback read and write
     * private state of the given activity. The setters return the value they stored.
     */
    public static String setUrl(YQAddWebViewActivity activity, String url) {
        activity.url = url;
        return url;
    }

    /**
     * Forwards to loadUrlWithToken, which returns immediately when the view is null.
     */
    public static void loadUrlInView(YQAddWebViewActivity activity, WebView view, String url) {
        activity.loadUrlWithToken(view, url);
    }

    public static int getCollageActiveId(YQAddWebViewActivity activity) {
        return activity.collageActiveId;
    }

    public static int setCollageActiveId(YQAddWebViewActivity activity, int collageActiveId) {
        activity.collageActiveId = collageActiveId;
        return collageActiveId;
    }

    public static void purchaseFreeCollage(YQAddWebViewActivity activity, YQCourseQuery courseQuery,
            int courseActiveGroupId, YQTargetInfoInProgress targetInfo) {
        activity.buyFreeCollage(courseQuery, courseActiveGroupId, targetInfo);
    }

    public static boolean isCollageAfterStatic(YQAddWebViewActivity activity) {
        return activity.isCollageAfter;
    }

    /**
     * Creates a new WebView, makes it the current webView, loads pageUrl into it, and appends it
     * to contentLayout at full size. Runs for the starting page and again for each unseen link, so
     * pages stack with the newest on top.
     */
    private void loadWebPage(final String pageUrl) {
        final WebView webView = new WebView(this);
        this.webView = webView;
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        // 支持展示http和https混合的网页。
        if (Build.VERSION.SDK_INT > 21) {
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewSettings.setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient() {

            // If the starting URL has 17_redirect_out=1, every navigation goes to an external VIEW
            // intent and returns true, so the WebView does not load it. Otherwise an unseen URL
            // opens in a new stacked WebView, while a URL already in urlHistory returns false and
            // loads in the current view. Example: the first tap on link A pushes a view and
            // records A; a later tap on A loads in place.
            @SuppressWarnings("ConstantConditions")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 17_redirect_out=1 时用外部浏览器打开
                if (urlParams.containsKey("17_redirect_out")
                        && urlParams.get("17_redirect_out").equals("1")) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    // 未打开过的链接放到新的WebView中加载
                    if (!urlHistory.contains(url)) {
                        loadWebPage(url);
                        urlHistory.add(url);
                    } else {
                        return false;
                    }
                }
                return true;
            }

            // The request-based overload applies the same rules. Below API 21 it returns false and
            // lets the view load the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (urlParams.containsKey("17_redirect_out")
                        && urlParams.get("17_redirect_out").equals("1")) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            request.getUrl());
                    startActivity(intent);
                } else {

                    if (Build.VERSION.SDK_INT >= 21) {
                        if (!urlHistory.contains(request.getUrl().toString())) {
                            loadWebPage(request.getUrl().toString());
                            urlHistory.add(request.getUrl().toString());
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            }

            // After each load it tells the page it runs in the app through in_app(), pushes user
            // info on exam pages, and records the title. setTitleBar only shows the title in the
            // make-diamond flow.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the current webView field rather than the view that finished, so a lower
                // stacked view finishing still calls the top page.
                webView.loadUrl("javascript:in_app()");
                if (fromExam) {
                    refreshUserInfo();
                }
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleHistory.add(view.getTitle());
                    setTitleBar(view.getTitle());
                    if (view.getTitle().equals("备考指导")
                            || view.getTitle().equals("考情考务")) {
                        pageTitle = view.getTitle();
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            // Pages call prompt with an action name as message and a JSON payload as defaultValue.
            // showAdDeepLink gets first chance, and the switch runs only when it returns false.
            // The prompt is always cancelled and true returned, so no dialog appears and the
            // page's prompt call returns null.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // From the second prompt on, if the forward tag is the in-site notice ad tag, it
                // is replaced by a string resource and adId is set to 0. Later showAdDeepLink
                // calls then receive these new values.
                if (!promptAllowed
                        && emptyText.equals("站内信通知广告")) {
                    emptyText = getString(R.string.sensors_notice_web_view);
                    adId = 0;
                }
                // 处理广告内链
                if (!showAdDeepLink(message, defaultValue, emptyText, adId)) {
                    // 路由
                    try {
                        switch (message) {
                            case "user_info":
                                // 仅向本应用域名的页面提供用户信息
                                if (ExamUrls.isOwnHost(url)) {
                                    refreshUserInfo();
                                }
                                break;
                            // back, close and close_page all just finish the activity.
                            case "back":
                            case "close":
                                finish();
                                break;
                            case "close_page":
                                finish();
                                break;
                            // Stores the share payload and marks sharing ready. Whether the
                            // payload has image_base64 decides which dialog the menu share button
                            // opens.
                            case "share_config":
                                extraJson = new JSONObject(defaultValue);
                                Logger.logInfo(extraJson.toString());
                                shareReady = true;
                                imageBase64Empty = TextUtils.isEmpty(extraJson.optString("image_base64"));
                                break;
                            // An empty payload, a missing bottom key, or any bottom value other
                            // than 1 opens the top dialog. For example, {"bottom":1} opens the
                            // bottom dialog.
                            case "share_button":
                                if (TextUtils.isEmpty(defaultValue)) {
                                    openTopShareDialog();
                                    break;
                                }
                                JSONObject shareObj = new JSONObject(defaultValue);
                                if (shareObj.has("bottom")) {
                                    if (shareObj.optInt("bottom") == 1) {
                                        openBottomShareDialog();
                                    } else {
                                        openTopShareDialog();
                                    }
                                } else {
                                    openTopShareDialog();
                                }
                                break;
                            // The payload supplies targetInfo and courseActivityGroupId; the
                            // course id comes from the intent.
                            case "collage_buy":
                                loadCourseFromJson(defaultValue);
                                break;
                            // Opens the lesson list for the payload's courseId; openLessonList
                            // also finishes this activity.
                            case "visit_class":
                                JSONObject visitClassObj = new JSONObject(defaultValue);
                                openLessonList(visitClassObj.optInt("courseId"));
                                break;
                            case "check_more_lesson":
                                openHomeCollageList();
                                break;
                            // isShowButton 1 shows the side text as the quit-group button and
                            // disables sharing; clicks on it go to onClick. Any other value hides
                            // the button.
                            case "refresh_page":
                                if (new JSONObject(defaultValue).optInt("isShowButton") == 1) {
                                    setSideTextVisibility(View.VISIBLE);
                                    setSideTitleResId(R.string.quit_collage_before);
                                    shareEnabled = false;
                                } else {
                                    setSideTextVisibility(View.GONE);
                                }
                                break;
                            case "join_stranger_collage":
                                JSONObject joinStrangerCollageObj = new JSONObject(defaultValue);
                                joinStrangerCollage = joinStrangerCollageObj.optInt("joinStrangerCollage") == 1;
                                break;
                            // Saves sale type and agent identity, which onServiceChat reads later.
                            case "easemob":
                                applySaleInfo(defaultValue);
                                break;
                            case "qgroup":
                                showQqDialog(defaultValue);
                                break;
                            case "wxapplet":
                                openLink(defaultValue);
                                break;
                            case "wechat":
                                showWechatDialog(defaultValue);
                                break;
                            case "help":
                                openHelp(new JSONObject(defaultValue).optInt("course_id"));
                                break;
                            // The payload must be stored before saveImage runs, because its
                            // callbacks read img_base64 and type from extraJson. This also
                            // replaces any stored share config.
                            case "save_image":
                                extraJson = new JSONObject(defaultValue);
                                saveImage();
                                break;
                            case "wx_scan_it":
                                registerImageSaver();
                                break;
                            // Has an effect only in the make-diamond flow.
                            case "task":
                                finishWithResult();
                                break;
                            // After openGuidance, control falls into default, which only breaks.
                            case "feedback":
                                openGuidance();
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (promptAllowed) {
                    promptAllowed = false;
                }
                result.cancel();
                return true;
            }



            // Shows the bar while progress is below 100 and hides it at 100. On exam pages it also
            // pushes user info at 100, in addition to the push in onPageFinished.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if (fromExam) {
                        refreshUserInfo();
                    }
                }
            }
        });

        // The URL is loaded before the view is attached and given match-parent layout parameters.
        loadUrlWithToken(webView, pageUrl);
        contentLayout.addView(webView);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Joins a group with price 0 without payment. Target info is sent only when the course defines
     * targets (size above 0), otherwise null. On success restartCollage reloads the page as a
     * joined group; failures show a toast.
     */
    private void buyFreeCollage(YQCourseQuery courseQuery, int courseActivitiesGroupId, YQTargetInfoInProgress targetInfo) {
        Injection.provideBuyGoodsRespoitory().getUserAddCourseByFree(courseQuery.getCourseData().getId(),
                courseQuery.getCourseData().getGroupInfo().getId(), courseActivitiesGroupId,
                courseQuery.getCourseData().getTargetInfo().getSize() <= 0 ? null : targetInfo, null,
                new YQOrderPayListener() {
                    @Override
                    public void onPingPayListener(String charge, YQPingPlusResponseListener responseListener) {

                    }

                    @Override
                    public void onNetworkError(ApiError apiError) {
                        showToastMessage(YQAddWebViewActivity.this, apiError.getMessage());
                    }

                    @Override
                    public void onPayFailListener(String failString) {
                        showToastMessage(YQAddWebViewActivity.this, failString);
                    }

                    @Override
                    public void onPaySuccessListener() {
                        restartCollage();
                    }
                });
    }

    /**
     * Returns immediately for a null view. When offline, it shows the layout's failure view, hides
     * the layout's webview view (not the WebView created in loadWebPage), and shows a toast. When
     * online, it builds the load URL step by step as described below.
     */
    private void loadUrlWithToken(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
            findViewById(R.id.webview).setVisibility(View.GONE);
            showNoNetworkToast();
        } else {
            findViewById(R.id.view_fail).setVisibility(View.GONE);
            findViewById(R.id.webview).setVisibility(View.VISIBLE);
            String loadUrl = url;
            // A token is appended only when the starting URL has 17_add_token=1 and the URL being
            // loaded also contains 17_add_token.
            if (urlParams.containsKey("17_add_token") && urlParams.get("17_add_token").equals("1")
                    && url.contains("17_add_token")) {
                loadUrl = ExamUrls.getInstance().appendToken(url);
            }
            // 带隐藏导航栏标记时隐藏标题栏
            if (urlParams.containsKey("17_hidden_navigation") && urlParams.get("17_hidden_navigation").equals("1")) {
                loadUrl = ExamUrls.getInstance().appendHeaderHeight(loadUrl);
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            }
            // Path checks use the raw url, while each append works on loadUrl, so the additions
            // accumulate. For example, a lesson-ad URL gets the token first, then the header
            // height, then the ad id.
            if (url.contains("/qbweb/lessonad") || url.contains("/h5/shelf/")) {
                loadUrl = ExamUrls.getInstance().appendAdId(loadUrl, adId);
            }
            if (url.contains("/qbweb/lessonad") && urlParams.containsKey("lesson_ad_id")) {
                setTrackString("h5lesson_id", urlParams.get("lesson_ad_id"));
            }
            if (url.contains("/h5/shelf/") && urlParams.containsKey("id")) {
                setTrackString("h5builder_id", urlParams.get("id"));
            }
            // Sends the ad id to tracking on every load, including 0.
            setTrackParam("ad_id", adId);
            String examTitle = getIntent().getStringExtra("INTENT_WEBVIEW_TITLE");
            // Only pages opened with the exam guide title skip the version append; for all others,
            // any value of 17_add_token adds it.
            if (!TextUtils.isEmpty(examTitle) && examTitle.equals(getString(R.string.exam_guide_title))) {
                webView.loadUrl(loadUrl);
            } else {
                if (urlParams.containsKey("17_add_token")) {
                    loadUrl = ExamUrls.getInstance().appendDlVersion(loadUrl);
                }
                webView.loadUrl(loadUrl);
            }
        }
    }

    /**
     * Reads the collage_buy payload. A missing courseActivityGroupId becomes 0; a JSON error only
     * prints and fetches nothing.
     */
    private void loadCourseFromJson(String courseJsonStr) {
        try {
            JSONObject courseJson = new JSONObject(courseJsonStr);
            loadCourse(courseId, YQGsonUtils.fromJson(courseJson.optJSONObject("targetInfo"), YQTargetInfoInProgress.class),
                    courseJson.optInt("courseActivityGroupId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 从赚钻石页进入时返回成功结果并关闭页面
    private void finishWithResult() {
        // Only the make-diamond flow returns RESULT_OK before closing; otherwise this does
        // nothing.
        if (isMakeDiamond) {
            YQAddWebViewActivity.this.setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Fetches the course asynchronously. CourseQueryCallback chooses between reloading the page
     * and purchasing, based on isCollageAfter at the time the answer arrives.
     */
    private void loadCourse(final int courseId, final YQTargetInfoInProgress targetInfo, final int
            courseActiveGroupId) {
        Injection.provideCourseShowRepository().getCourseQuery(courseId, new CourseQueryCallback(YQAddWebViewActivity.this, targetInfo, courseActiveGroupId));
    }


    /**
     * Sets isCollageAfter before the fetch, so CourseQueryCallback takes its reload branch. It
     * passes empty target info and group id 0, which that branch does not read.
     */
    private void restartCollage() {
        isCollageAfter = true;
        shareEnabled = false;
        setTitleResId(R.string.collage_detail);
        loadCourse(courseId, new YQTargetInfoInProgress(), 0);
    }

    /**
     * Passes the payload's id and url to the mini program launcher. Any exception is printed and
     * ignored.
     */
    private void openLink(String data) {
        try {
            JSONObject jsonByLaunchData = new JSONObject(data);
            launchWechatMiniProgramCheck(this, jsonByLaunchData.optString("id"), jsonByLaunchData.
                    optString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initWebView, because loadUrlWithToken and the navigation handlers read
     * urlParams.
     */
    private void readUrlParams() {
        url = getIntent().getStringExtra("URL");
        urlParams = ExamUrls.getInstance().parseQueryParams(url);
    }

    /**
     * Hides the layout's own webview view, shows the frame layout that holds the stacked WebViews,
     * styles the progress bar, and then loads the starting URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        findViewById(R.id.webview).setVisibility(View.GONE);
        contentLayout = findViewById(R.id.framelayout_main);
        contentLayout.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.progress_bar);
        Drawable progressBarDrawable = ContextCompat.getDrawable(this,
                R.drawable.progress_webview_drawable);
        progressBar.setProgressDrawable(progressBarDrawable);
        loadWebPage(url);
    }

    /**
     * before_or_after chooses the customer-service name used by onServiceChat: 1 gives the
     * pre-sale name, and every other value gives the order and after-sale name.
     */
    private void applySaleInfo(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            beforeOrAfterSale = jsonData.optInt("before_or_after");
            teaAgentIdentity = jsonData.optString("seat");
            customerServiceName = beforeOrAfterSale == 1 ? "售前" : "订单与售后";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openGuidance() {
        ARouter.getInstance().build("/explain/guidance_question_edit").navigation();
    }

    /**
     * A course_id above 0 opens the lesson feedback page for that course. A missing or
     * non-positive id opens the general help feedback page.
     */
    private void openHelp(int courseId) {
        if (courseId > 0) {
            ARouter.getInstance().build("/lessonlist/roast").withString("INTENT_FORWARD_TAG", "YQLessonListActivity").
                    withInt("course_id", courseId).
                    navigation();
        } else {
            ARouter.getInstance().build("/mine/help_feed_type").withString("INTENT_FORWARD_TAG", "YQWebViewActivity").navigation();

        }
    }

    /**
     * Only launches WeChat; any exception is printed and ignored.
     */
    private void registerImageSaver() {
        try {
            WeChatLauncher.getInstance().launchWeChat(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets shareSuccess first, so closing the dialog without sharing reports failure. It does
     * nothing when no share config has arrived.
     */
    private void openTopShareDialog() {
        shareSuccess = false;
        JSONObject shareConfig = extraJson;
        if (shareConfig == null) {
            return;
        }
        showWebViewShareDialog(shareConfig, shareCallback, shareActionCallback);
    }

    private void openBottomShareDialog() {
        shareSuccess = false;
        JSONObject shareConfig = extraJson;
        if (shareConfig == null) {
            return;
        }
        showActivityShareDialog(shareConfig, bottomShareCallback, bottomShareActionCallback);
    }

    /**
     * Builds a single QQ contact from the qq, key and code fields and shows the dialog with index
     * 0. commitAllowingStateLoss lets the transaction go through even after the activity state has
     * been saved.
     */
    private void showQqDialog(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            YQContact contact = new YQContact();
            contact.setContactValue(jsonData.optString("qq"));
            contact.setQqKeyAndroid(jsonData.optString("key"));
            contact.setQqKeyValidate(jsonData.optString("code"));
            List<YQContact> contacts = new ArrayList<>();
            contacts.add(contact);
            FragmentManager fragmentManager = getFragmentManager();
            YQQqDialog qqDialog = new YQQqDialog();
            qqDialog.setContacts(contacts, 0);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(qqDialog, "qq");
            transaction.commitAllowingStateLoss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the payload's id as wxNumber. Any exception, including a malformed payload, is
     * printed and no dialog appears.
     */
    private void showWechatDialog(String data) {
        try {
            androidx.fragment.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
            Fragment wechatDialog = new YQFreeWechatDialog("8");
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("wxNumber", new JSONObject(data).optString("id"));
            wechatDialog.setArguments(bundle);
            transaction.add(wechatDialog, "freeWechat");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page titles replace the bar title only in the make-diamond flow; elsewhere onStart's title
     * stays.
     */
    private void setTitleBar(String title) {
        if (isMakeDiamond) {
            setTitleString(title);
        }
    }



    /**
     * Reads the encrypted user_info string from the USER preferences, decrypts it, and sends it to
     * set_user_info inside single quotes. If the entry is absent it returns without calling the
     * page. Quotes are escaped, so a value O'K is sent as O\'K.
     */
    private void refreshUserInfo() {
        try {
            SharedPreferences sharedPreferences = AppStateUtils.getInstance().getContext().getSharedPreferences("USER",
                    Context.MODE_PRIVATE);
            String userInfoEncrypt = sharedPreferences.getString("user_info", null);
            String userInfoJsonString;
            if (userInfoEncrypt != null) {
                userInfoJsonString = AesDecryptor.decrypt(userInfoEncrypt);
            } else {
                return;
            }
            JSONObject userJsonObject = new JSONObject(userInfoJsonString);
            // 单引号转义，避免破坏js字符串
            String userInfoJs = userJsonObject.toString().replace("'", "\\'");
            webView.loadUrl("javascript:set_user_info('" + userInfoJs + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the image storage permission with the given explanation strings. In the callback it
     * hands img_base64 from extraJson to WeChatLauncher. On success it shows a toast and calls
     * save_image_success with the payload's type in double quotes; on fallback it shows a failure
     * toast.
     */
    private void saveImage() {
        requestPermissionsIfNeeded(this, new String[]{StoragePermissions.getImagePermission(this)},
                new String[]{"PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES"}, getString(R.string
                        .allow_start_read_permission), getString(R.string.allow_start_read_permission_share), new YQBaseActivity.PermissionResultCallback() {
                    @Override
                    public void onPermissionResult(boolean isHasAgree, boolean isHasPermission) {
                        WeChatLauncher.getInstance().shareBase64Image(YQAddWebViewActivity.this,
                                extraJson.optString("img_base64"), new WeChatLauncher.LaunchCallback() {
                                    @Override
                                    public void onSuccess() {
                                        showToast(R.string.save_image_to_system_photo);
                                        int imageType = extraJson.optInt("type");
                                        webView.loadUrl("javascript:save_image_success(" + "\"" +
                                                imageType + "\"" + ")");
                                    }

                                    @Override
                                    public void onFallback() {
                                        showToast(R.string.save_image_fail);
                                    }
                                });
                    }
                });
    }

    /**
     * Used by onStart as the last fallback title.
     */
    public String getMoreTitle() {
        return getString(R.string.app_name_more);
    }

    /**
     * The request code matches the one used by startConfirmActivity, so RESULT_OK here means the
     * purchase finished. The page is then reloaded as a joined group, and CourseQueryCallback
     * hides the loading indicator shown here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            showLoading();
            restartCollage();
            joinStrangerCollage = false;
        }

    }

    /**
     * Exam pages handle back themselves through android_back(). Otherwise, the make-diamond flow
     * first goes back inside the top view's history. Failing that, the top stacked view is popped,
     * the previous view becomes current, and the last history entries are dropped. With one view
     * left, the activity closes. Example: with three stacked views, back leaves two and shows the
     * previous title. Any exception falls back to closing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fromExam) {
                webView.loadUrl("javascript:android_back()");
            } else {
                childViewCount = contentLayout.getChildCount();
                if (!isMakeDiamond || webView == null || !webView.canGoBack()) {
                    if (childViewCount > 1) {
                        contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
                        webView = (WebView) contentLayout.getChildAt(contentLayout.getChildCount() - 1);
                        urlHistory.remove(urlHistory.size() - 1);
                        titleHistory.remove(titleHistory.size() - 1);
                        if (!titleHistory.isEmpty()) {
                            setTitleString(titleHistory.get(titleHistory.size() - 1));
                        } else {
                            setTitleString(pageTitle);
                        }
                    } else {
                        if (webView != null) {
                            webView.destroy();
                        }
                        finishWithResult();
                        super.onBackPressed();
                    }
                } else {
                    webView.goBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (webView != null) {
                webView.destroy();
            }
            finishWithResult();
            super.onBackPressed();
        }
    }

    /**
     * The side text is the quit-group button shown by refresh_page. When online it asks the page
     * to run exitCollage(); offline it only shows a toast.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.side_text_title) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            webView.loadUrl("javascript:exitCollage()");
        }
    }

    /**
     * Reads the extras first, because the forward tag decides which ids are loaded and whether the
     * title bar is set up. readUrlParams must run before initWebView, which loads the first page.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        showTitleDivider();
        try {
            emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
            shareEnabled = getIntent().getBooleanExtra("INTENT_SHARE", false);
            fromExam = getIntent().getBooleanExtra("INTENT_FROM_EXAM", false);
            fromType = getIntent().getIntExtra("FROM_TYPE", -1);

            // Only these four group-buy forward tags read the joined flag, course id, group id and
            // assistant code from the intent.
            if (emptyText.equals("课程详情页团购")
                    || emptyText.equals("课程详情页拼团进度")
                    || emptyText.equals("我的订单列表团购")
                    || emptyText.equals("订单详情页团购")) {
                Intent intent = getIntent();
                isCollageAfter = intent.getBooleanExtra("INTENT_IS_COLLAGE_AFTER", false);
                courseId = intent.getIntExtra("INTENT_COURSE_ID", 0);
                collageActiveId = intent.getIntExtra("INTENT_COLLAGE_ACTIVE_ID", 0);
                assistantCode = intent.getStringExtra("INTENT_WEB_VIEW_ASSISTANT_CODE");
            } else if (emptyText.equals("YQMakeDiamondActivity")) {
                isMakeDiamond = true;
            }

            adId = getIntent().getIntExtra("INTENT_AD_ID", 0);

            if (fromExam) {// 考试页面隐藏标题栏
                findViewById(R.id.title_bar).setVisibility(View.GONE);
            } else {
                initToolbar();
                showHomeAsUp();
                if (isCollageAfter) {
                    shareEnabled = false;
                }
            }
            // 解析url中携带的参数
            readUrlParams();
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item's icon comes from a theme attribute, so it follows the current theme.
        if (shareEnabled) {
            getMenuInflater().inflate(R.menu.menu_mission_info, menu);
            MenuItem shareMenu = menu.findItem(R.id.share);
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.com_share_notice_icon, typedValue, true);
            shareMenu.setIcon(typedValue.resourceId);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写系统返回按键
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always goes through onBackPressed, so the WebView stack and the
            // exam-page callback are respected.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // The shared link is the starting URL, with a token appended when it has
        // 17_forward_token=1. A page-supplied config without an image opens the top dialog; in
        // every other case the notice dialog shares the link.
        if (itemId == R.id.share) {
            String urlForShare = url;
            // 17_forward_token=1 时分享链接带token
            if (urlParams.containsKey("17_forward_token") && urlParams.get("17_forward_token").equals("1")) {
                urlForShare = ExamUrls.getInstance().appendToken(urlForShare);
            }
            if (shareReady && imageBase64Empty) {
                openTopShareDialog();
            } else {
                shareSuccess = false;
                showNoticeShareDialog(shareCallback, shareActionCallback, urlForShare);
            }
            return true;
        }
        if (itemId == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The title is chosen in this order: intent title, the 17_title parameter, a title based on
     * the forward tag, and finally getMoreTitle. urlParams is null-checked because it stays unset
     * if onCreate stopped early.
     */
    @Override
    public void onStart() {
        super.onStart();
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        if (getIntent().hasExtra("INTENT_WEBVIEW_TITLE")) {
            setTitleString(getIntent().getStringExtra("INTENT_WEBVIEW_TITLE"));
        } else if (urlParams != null && urlParams.get("17_title") != null && !TextUtils.isEmpty(urlParams.get("17_title"))) {
            setTitleString(urlParams.get("17_title"));
        } else {
            if (emptyText.equals("课程详情页团购")) {
                // Shows the group detail title once the group is joined, whether from the intent
                // or through isCollageAfter; otherwise the activity details title.
                setTitleResId(getIntent().getBooleanExtra("INTENT_IS_COLLAGE_AFTER", false) || isCollageAfter ? R.string.collage_detail : R.string.active_details);
            } else if (emptyText.equals("课程详情页拼团进度")
                    || emptyText.equals("我的订单列表团购")
                    || emptyText.equals("订单详情页团购")) {
                setTitleResId(R.string.collage_detail);
            } else if (!TextUtils.isEmpty(getMoreTitle())) {
                setTitleString(getMoreTitle());
            }
        }
    }

    /**
     * Opens customer chat with the service name and sale flag stored by the easemob message. The
     * agent identity is added only when it is non-empty.
     */
    @Override
    public void onServiceChat(String extraQueueInfo) {
        Postcard postcard = ARouter.getInstance().build("/service/chat").withString("INTENT_CODE_COURSE_NAME", customerServiceName)
                .withString("extra_queue_info", extraQueueInfo).withBoolean("INTENT_TEA_COURSE_DETAIL_TO_CHAT", true)
                .withBoolean("INTENT_PRE_SALE_AFTER_SALE", beforeOrAfterSale == 1).withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
                .withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity");
        if (!TextUtils.isEmpty(teaAgentIdentity)) {
            postcard.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", teaAgentIdentity);
        }
        postcard.navigation();
    }

    /**
     * Builds the confirmation intent. The assistant code goes into the confirmable when present.
     * Target info is attached only if it has a course, province or segment; the express address
     * only when non-null; and the group id only when above 0. The request code is the one
     * onActivityResult checks.
     */
    public void startConfirmActivity(YQExpress yqExpress, final YQCourseConfirmable courseConfirmable, final YQTargetInfoInProgress targetInfo, String lessonName, long endTimeByCollage, int collageActiveId, final int courseActivityGroup) {
        Intent confirmIntent = new Intent(YQAddWebViewActivity.this, YQConfirmActivity.class);
        if (!TextUtils.isEmpty(assistantCode)) {
            courseConfirmable.setAssistantCode(assistantCode);
        }
        confirmIntent.putExtra("INTENT_CONFIRM", courseConfirmable);
        if (targetInfo != null && (targetInfo.getCourse() != null || targetInfo.getProvince() != null || targetInfo.getSegment() != null)) {
            confirmIntent.putExtra("INTENT_COURSE_TARGET_INFO", targetInfo);
        }
        if (yqExpress != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("INTENT_USER_EXPRESS", yqExpress);
            confirmIntent.putExtras(bundle);
        }
        confirmIntent.putExtra("INTENT_FORWARD_TAG", lessonName);
        confirmIntent.putExtra("INTENT_COLLAGE_END_TIME", endTimeByCollage);
        confirmIntent.putExtra("INTENT_COLLAGE_ACTIVE_ID", collageActiveId);
        if (courseActivityGroup > 0) {
            confirmIntent.putExtra("INTENT_COLLAGE_ACTIVE_GROUP_ID", courseActivityGroup);
        }
        startActivityForResult(confirmIntent, 17);
    }

    public void openHomeCollageList() {
        ARouter.getInstance().build("/homeactivity/home").withString("INTENT_FORWARD_TAG", "拼团详情-快去听课").
                withBoolean("INTENT_FROM_COLLAGE", true).navigation();
    }

    /**
     * Finishes this activity after navigating, so back does not return to the group page.
     */
    public void openLessonList(int courseId) {
        ARouter.getInstance().build("/lesson/lesson_list").withInt("INTENT_COURSE_ID"
                , courseId).
                withBoolean("INTENT_IS_BOUGHT_BY_COLLAGE", true).withString
                ("INTENT_FORWARD_TAG", "拼团详情-快去听课").navigation();
        finish();
    }

    /**
     * Returns true when YQAdsDeepLinkActivity handles the message. onJsPrompt passes the prompt
     * message as url, the payload as dataString, and the forward tag as messageString.
     */
    public boolean showAdDeepLink(String url, String dataString, String messageString, int adId) {
        YQAd yqAd = new YQAd(adId, Integer.MAX_VALUE);
        return new YQAdsDeepLinkActivity(YQAddWebViewActivity.this, messageString, yqAd).handleJsMessage(url, dataString);
    }

    /**
     * The base address depends on the test-environment setting. The second argument becomes
     * collageId and the first becomes courseActivityId. For example, buildCollageUrl(5, 9) ends
     * with token, isInApp=1, collageId=9 and courseActivityId=5.
     */
    public String buildCollageUrl(int collageId, int collageActiveId) {
        if (AppSettings.getInstance().isTestEnvironment()) {
            return ApiUrls.getCollageProfileUrl()
                    + "?token=" + UserSession.getInstance().getToken()
                    + "&isInApp=1&collageId=" + collageActiveId
                    + "&courseActivityId=" + collageId;
        } else {
            return "https://www.course-site.example/Collage/profile"
                    + "?token=" + UserSession.getInstance().getToken()
                    + "&isInApp=1&collageId=" + collageActiveId
                    + "&courseActivityId=" + collageId;
        }
    }
}
