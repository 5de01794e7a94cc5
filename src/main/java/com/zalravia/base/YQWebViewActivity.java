/*
 * Hosts an in-app web page in a WebView and bridges the page's JavaScript to native screens,
 * dialogs and purchase flows. onCreate reads the intent extras, readIntentUrl parses the query
 * parameters into params, and initWebView installs the clients and calls loadPage; params must be
 * filled before loadPage or any URL callback runs. The page sends requests through prompt() calls,
 * which onJsPrompt dispatches by message name; the app answers by loading "javascript:" URLs. A
 * group-buy purchase goes queryCourse, then CourseQueryCallback, then either free enrollment, an
 * address lookup or the confirm screen, whose OK result (request 17) reloads the page with the
 * collage profile URL.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.user.YQMyAddress;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core.ApiUrls;
import app.permission.StoragePermissions;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.NetworkHelper;
import app.util.WeChatLauncher;
import app.course.player.permission.PermissionManager;
import crypto.aes.AesDecryptor;
import app.core2.error.ApiError;
import app.logging.interceptor.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the ARouter path; the launching intent must carry the "URL" extra, and the
 * "INTENT_FORWARD_TAG" extra selects the collage, make-diamond or ad behaviours below.
 */
@Route(path = "/base/web_view")
public class YQWebViewActivity extends ShareBaseActivity {

  /**
   * Used both to start the image chooser and to route its result in onActivityResult to the file
   * callbacks.
   */
  private static final int FILE_CHOOSER_REQUEST_CODE = 110;

  private WebView webView;
  private int fromType;
  /**
   * True until the first prompt has been handled, so the forward-tag rewrite at the top of
   * onJsPrompt applies only from the second prompt onward.
   */
  private boolean promptPending = true;
  private boolean fromExam;
  /**
   * Page-supplied JSON from "share_config" or "save_image"; "save_image" overwrites it, so a later
   * share uses that JSON. While null, both share helpers return early and the toolbar share falls
   * back to the notice dialog.
   */
  private JSONObject shareData;
  private boolean shareSuccess;
  private String shareChannel = "";
  /**
   * Set once the page sends "share_config"; the dismiss listeners report a share result back to
   * the page only when this is true.
   */
  private boolean shareConfigured;
  /**
   * True when "share_config" had no "image_base64" value; together with shareConfigured it sends
   * the toolbar share to the plain share dialog.
   */
  private boolean imageEmpty;
  /**
   * Comes from the "INTENT_AD_ID" extra, default 0; it is appended to ad and shelf URLs, tracked,
   * and wrapped in a YQAd for every deep-link check, and onJsPrompt can reset it to 0.
   */
  private int adId;
  /**
   * When true, a successful course query reloads the page with the collage profile URL instead of
   * starting a purchase.
   */
  private boolean isCollageAfter = false;
  private ProgressBar progressBar;
  /**
   * Set by the "join_stranger_collage" message; while true, the next back press reloads the page
   * instead of leaving, then clears it.
   */
  private boolean joinStrangerCollage;
  private String seat;
  private int beforeOrAfter;
  /**
   * Set only when the forward tag is "YQMakeDiamondActivity"; it turns on page-title syncing and
   * in-page back navigation, and makes leaving return RESULT_OK.
   */
  private boolean makeDiamondMode = false;
  private int courseId;
  /**
   * Starts as the intent's "URL" extra; CourseQueryCallback replaces it with the collage profile
   * URL, and loadPage always reads this field.
   */
  private String url;
  private int collageActiveId;
  private boolean collageFlag;
  private String assistantCode;
  /**
   * Decides in onCreateOptionsMenu whether the share item is shown; it is cleared after a group
   * purchase, by "refresh_page", and in onStart for some URLs.
   */
  private boolean shareEnabled;
  /**
   * Query parameters of the original URL; loadPage, both URL-loading callbacks, onStart and the
   * toolbar share all read it.
   */
  private Map<String, String> params;
  private ValueCallback<Uri> fileCallback;
  /**
   * Each pending callback is answered once and then set to null, so a later result or refusal does
   * not answer the WebView twice.
   */
  private ValueCallback<Uri[]> filePathCallback;
  private Uri cameraUri;

  /**
   * 分享对话框回调
   */
  private YQWebViewShareDialog.ShareListener shareDialogListener = (isSuccess, channel) -> {
    // Only records the outcome; the page is told when the dialog is dismissed, not here.
    shareSuccess = isSuccess;
    shareChannel = channel;
  };

  /**
   * 分享对话框dismiss回调
   */
  private YQWebViewShareDialog.DismissListener shareDialogActionListener = () -> {
    // On dismiss, reports either activity_share_success with the channel name or
    // activity_share_fail to the page, but only if the page configured sharing first.
    if (shareConfigured) {
      if (shareSuccess) {
        webView.loadUrl("javascript:activity_share_success(\"" + shareChannel + "\")");
      } else {
        webView.loadUrl("javascript:activity_share_fail()");
      }
    }
  };

  /**
   * 底部分享弹窗回调
   */
  private YQBottomShareDialog.ShareClickListener bottomShareListener =
      (isSuccess, channel, channelType) -> {
        // Writes the same two fields as the dialog listener, so whichever dialog was shown last
        // decides what is reported on dismiss.
        shareSuccess = isSuccess;
        shareChannel = channel;
      };

  /**
   * 底部分享弹窗dismiss回调
   */
  private YQBottomShareDialog.DismissListener bottomShareActionListener = () -> {
    if (shareConfigured) {
      if (shareSuccess) {
        webView.loadUrl("javascript:activity_share_success(\"" + shareChannel + "\")");
      } else {
        webView.loadUrl("javascript:activity_share_fail()");
      }
    }
  };

  /**
   * Filled from the course data by CourseQueryCallback and passed to the confirm screen as
   * "INTENT_VALIDATE_DAYS"; it stays 0 until a course query succeeds.
   */
  public int validateDays = 0;

  /**
   * 加载页面
   */
  private void loadPage() {
    // When offline, the failure view replaces the WebView and nothing loads; the reload button
    // calls this method again.
    if (!NetworkHelper.isNetworkAvailable()) {
      findViewById(R.id.view_fail).setVisibility(View.VISIBLE);
      findViewById(R.id.webview).setVisibility(View.GONE);
      showNoNetworkToast();
    } else {
      String newUrl;
      findViewById(R.id.view_fail).setVisibility(View.GONE);
      findViewById(R.id.webview).setVisibility(View.VISIBLE);
      newUrl = url;
      // Each rewrite works on newUrl, so later steps see parameters added earlier, such as the
      // token added here.
      if (params.containsKey("17_add_token") && (params.get("17_add_token").equals("1"))) {
        newUrl = ExamUrls.getInstance().appendToken(newUrl);
      }

      // Whether newUrl already has a query string decides which of the two app-version helpers is
      // used.
      if (newUrl.contains("?")) {
        newUrl = ExamUrls.getInstance().appendAppVersion(newUrl);
      } else {
        newUrl = ExamUrls.getInstance().appendAppVersionQuery(newUrl);
      }

      // h5 隐藏导航栏
      if (params.containsKey("17_hidden_navigation")
          && (params.get("17_hidden_navigation").equals("1"))) {
        newUrl = ExamUrls.getInstance().appendHeaderHeight(newUrl);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        setStatusBarTransparent();
      }

      // These path checks use the original url, not newUrl, so parameters added above cannot
      // change which rules match.
      if (url.contains("/qbweb/lessonad") || url.contains("/h5/shelf/")) {
        newUrl = ExamUrls.getInstance().appendAdId(newUrl, adId);
      }

      if (url.contains("/qbweb/lessonad") && params.containsKey("lesson_ad_id")) {
        setTrackString("h5lesson_id", params.get("lesson_ad_id"));
      }

      if (url.contains("/h5/shelf/") && params.containsKey("id")) {
        setTrackString("h5builder_id", params.get("id"));
      }

      if (url.contains("qbweb/lessonad/entrance")) {
        newUrl = ExamUrls.getInstance().appendDeviceType(newUrl);
      }

      // adId is tracked on every load, including its default of 0.
      setTrackParam("ad_id", adId);
      String title = getIntent().getStringExtra("INTENT_WEBVIEW_TITLE");
      if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.exam_guide_title))) {
        webView.loadUrl(newUrl);
      } else {
        String dlResultUrl = newUrl;
        if (params.containsKey("17_add_token")
            || (!TextUtils.isEmpty(title) && title.equals(getString(R.string.normal_question)))) {
          dlResultUrl = ExamUrls.getInstance().appendDlVersion(newUrl);
        }
        webView.loadUrl(dlResultUrl);
      }
    }
  }

  /**
   * 拼团购买，游客需先登录
   */
  private void handleUserConfig(String value) {
    // Visitors go to login with request 998, and onActivityResult finishes this screen with
    // RESULT_OK on success. Logged-in users query the course with the page's target info and group
    // id. A missing "courseActivityGroupId" gives 0, and malformed JSON is only logged.
    if (isVisitor) {
      // The login source 8 and the intercepted course id are stored before navigating.
      AppStateUtils.getInstance().setLoginSource(8);
      AppStateUtils.getInstance().setInterceptCourseId(courseId);
      interceptFunctionWithNavigate(this, 998);
    } else {
      try {
        JSONObject jsonObject = new JSONObject(value);
        YQTargetInfoInProgress targetInfo = YQGsonUtils.fromJson(
            jsonObject.optJSONObject("targetInfo"),
            YQTargetInfoInProgress.class
        );
        int courseActiveGroupId = jsonObject.optInt("courseActivityGroupId");
        queryCourse(courseId, targetInfo, courseActiveGroupId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  private void finishIfNeeded() {
    // Only make-diamond mode returns RESULT_OK on exit; onBackPressed calls this before the
    // default back handling.
    if (makeDiamondMode) {
      setResult(RESULT_OK);
      finish();
    }
  }

  /**
   * 查询课程信息
   */
  private void queryCourse(
      int courseId,
      YQTargetInfoInProgress targetInfo,
      int courseActiveGroupId
  ) {
    // The result arrives in CourseQueryCallback, which holds this activity and runs the next
    // purchase step.
    Injection
        .provideCourseShowRepository()
        .getCourseQuery(
            courseId,
            new CourseQueryCallback(this, targetInfo, courseActiveGroupId)
        );
  }

  /**
   * 拼团成功后逻辑处理
   */
  private void onCollageSuccess() {
    // isCollageAfter is set before the query so the callback takes its reload branch; the empty
    // target info and group id 0 are used only in that branch. RESULT_OK is set now so the caller
    // sees the purchase even if the user backs out before the reload.
    isCollageAfter = true;
    //拼团成功后需隐藏分享按钮
    shareEnabled = false;
    setTitleResId(R.string.collage_detail);
    queryCourse(courseId, new YQTargetInfoInProgress(), 0);
    setResult(RESULT_OK);
  }

  /**
   * 根据json跳转到微信小程序
   *
   * @param value json
   */
  private void handleShareJson(String value) {
    try {
      // Missing "id" or "url" keys become empty strings through optString, and any exception, not
      // only a JSON one, is logged and dropped.
      JSONObject jsonObject = new JSONObject(value);
      String joinPath = jsonObject.optString("id");
      String url = jsonObject.optString("url");
      launchWechatMiniProgramCheck(this, joinPath, url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void readIntentUrl() {
    // This must run before initWebView, because loadPage and the URL callbacks read params.
    url = getIntent().getStringExtra("URL");
    params = ExamUrls.getInstance().parseQueryParams(url);
  }

  /**
   * 初始化WebView
   */
  @SuppressLint("SetJavaScriptEnabled")
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private void initWebView() {
    webView = (WebView) findViewById(R.id.webview);
    // Forces a hardware layer for the WebView.
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    progressBar.setProgressDrawable(ContextCompat.getDrawable(this,
        R.drawable.progress_webview_drawable));
    WebSettings webSetting = webView.getSettings();
    webSetting.setDomStorageEnabled(true);
    //开启JS
    webSetting.setJavaScriptEnabled(true);
    webSetting.setUseWideViewPort(true);
    webSetting.setLoadWithOverviewMode(true);
    // Mixed-content compatibility is set only on versions newer than Lollipop, so API 21 keeps the
    // WebView's default.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSetting.setBlockNetworkImage(false);
    //设置web监听
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished page, including in-page navigations. It tells the page it
        // is in the app, then applies night or day mode from isNightMode, then sends user info for
        // exam pages, then syncs the title in make-diamond mode.
        webView.loadUrl("javascript:in_app()");

        if (isNightMode) {
          webView.loadUrl("javascript:nightMode()");
        } else {
          webView.loadUrl("javascript:daylightMode()");
        }

        if (fromExam) {
          setUserInfoToWebView();
        }
        if (!TextUtils.isEmpty(view.getTitle())) {
          setTitleIfVisibleAction(view.getTitle());
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With "17_redirect_out=1" on the original URL, every navigation opens in an external
        // viewer and the WebView does not load it. Otherwise handleUrlOpen decides; both overloads
        // exist so old and new WebView versions behave alike.
        if (params.containsKey("17_redirect_out")
            && (params.get("17_redirect_out").equals("1"))) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(intent);
          return true;
        }
        return handleUrlOpen(url, adId);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (params.containsKey("17_redirect_out")
            && (params.get("17_redirect_out").equals("1"))) {
          Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
          startActivity(intent);
          return true;
        }
        return handleUrlOpen(request.getUrl().toString(), adId);
      }
    });
    //设置进度条及JS消息处理
    webView.setWebChromeClient(new WebChromeClient() {

      @Override
      public boolean onJsPrompt(
          WebView view,
          String url,
          String message,
          String defaultValue,
          JsPromptResult result
      ) {
        // After the first prompt has passed, one specific forward tag is swapped for the notice
        // analytics string and adId becomes 0, so later deep links are tracked under that string.
        if (!promptPending && emptyText.equals("站内信通知广告")) {
          emptyText = getString(R.string.sensors_notice_web_view);
          adId = 0;
        }
        // The ad deep-link handler gets each message first, and the switch runs only when it
        // reports the message as unhandled.
        if (!handleAdDeepLink(message, defaultValue, emptyText, adId)) {
          try {
            switch (message) {
              case "user_info":
                // 仅向本应用域名的页面提供用户信息
                if (ExamUrls.isOwnHost(url)) {
                  setUserInfoToWebView();
                }
                break;
              case "close":
              case "back":
                finish();
                break;
              case "share_config":
                // If this JSON fails to parse, the exception is caught below and shareConfigured
                // and imageEmpty keep their earlier values.
                shareData = new JSONObject(defaultValue);
                Logger.logInfo(shareData.toString());
                shareConfigured = true;
                imageEmpty = TextUtils.isEmpty(shareData.optString("image_base64"));
                break;
              case "share_button":
                // An empty value, a missing "bottom" key or any other value opens the share
                // dialog; only "bottom":1 opens the bottom sheet. For example, {"bottom":0} gives
                // the dialog.
                if (TextUtils.isEmpty(defaultValue)) {
                  shareDialogAction();
                } else {
                  JSONObject jsonObject = new JSONObject(defaultValue);
                  if (jsonObject.has("bottom")) {
                    int bottomShare = jsonObject.optInt("bottom");
                    if (bottomShare == 1) {
                      shareBottomAction();
                    } else {
                      shareDialogAction();
                    }
                  } else {
                    shareDialogAction();
                  }
                }
                break;
              case "collage_buy":
                handleUserConfig(defaultValue);
                break;
              case "visit_class":
                // This local courseId hides the field; openLessonList also finishes this screen.
                JSONObject jsonObject = new JSONObject(defaultValue);
                int courseId = jsonObject.optInt("courseId");
                openLessonList(courseId);
                break;
              case "check_more_lesson":
                openHomeCollage();
                break;
              case "close_page":
                finish();
                break;
              case "refresh_page":
                // When isShowButton is 1, the side text shows the quit-collage title and sharing
                // is disabled; tapping it runs exitCollage through onClick.
                JSONObject button = new JSONObject(defaultValue);
                int isShowButton = button.optInt("isShowButton");
                if (isShowButton == 1) {
                  setSideTextVisibility(View.VISIBLE);
                  setSideTitleResId(R.string.quit_collage_before);
                  shareEnabled = false;
                } else {
                  setSideTextVisibility(View.GONE);
                }
                break;
              case "join_stranger_collage":
                JSONObject collage = new JSONObject(defaultValue);
                // Only a value of 1 arms the reload-on-back behaviour.
                joinStrangerCollage = collage.optInt("joinStrangerCollage") == 1;
                break;
              case "easemob":
                handleSeatInfo(defaultValue);
                break;
              case "qgroup":
                showQqDialogAction(defaultValue);
                break;
              case "wxapplet":
                handleShareJson(defaultValue);
                break;
              case "wechat":
                showFreeWechat(defaultValue);
                break;
              case "help":
                JSONObject helpJson = new JSONObject(defaultValue);
                openLessonRoast(helpJson.optInt("course_id"));
                break;
              case "save_image":
                shareData = new JSONObject(defaultValue);
                saveImage();
                break;
              case "wx_scan_it":
                registerPush();
                break;
              case "task":
                openMakeDiamond();
                break;
              case "feedback":
                openGuidanceEdit();
                break;
              // Falls through into default, which only breaks, so "task" and "task_center" act the
              // same.
              case "task_center":
                openMakeDiamond();
              default:
                break;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // Cleared after the first prompt of any kind, whether or not the deep-link handler took
        // it.
        if (promptPending) {
          promptPending = false;
        }//对于prompt的alert框需执行一次cancel
        // Returning true tells the WebView the prompt was handled, so no native dialog appears,
        // and the page's prompt() gets no value back.
        result.cancel();
        return true;
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // The bar reappears for any new load below 100 and hides at 100. Exam pages get user info
        // again here, so they may receive it twice per load along with onPageFinished.
        if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
          progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
          if (fromExam) {
            setUserInfoToWebView();
          }
        }
      }

      @Override
      public boolean onShowFileChooser(
          WebView webView,
          ValueCallback<Uri[]> filePathCallback,
          FileChooserParams fileChooserParams
      ) {
        // The callback is kept until the chooser result or a permission refusal answers it;
        // returning true commits this activity to answering it.
        YQWebViewActivity.this.filePathCallback = filePathCallback;
        requestFilePermission();
        return true;
      }
    });
    loadPage();
  }

  private void handleSeatInfo(String defaultValue) {
    try {
      // A before_or_after value of 1 selects the pre-sales queue label, and any other value
      // selects the order and after-sales label. seat is kept for onServiceChat.
      JSONObject jsonObject = new JSONObject(defaultValue);
      beforeOrAfter = jsonObject.optInt("before_or_after");
      seat = jsonObject.optString("seat");
      startCustomerChatWithPermission(this, beforeOrAfter == 1 ? "售前" : "订单与售后");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void openGuidanceEdit() {
    ARouter.getInstance().build("/explain/guidance_question_edit").navigation();
  }

  private void openLessonRoast(int courseId) {
    // A positive course id with special configs loaded opens the roast screen; otherwise the
    // feedback-type screen opens, flagged as coming from a lesson list only for a positive id.
    if (courseId > 0 && AppStateUtils.getInstance().getSpecialConfigsBean() != null) {
      ARouter.getInstance().build("/lessonlist/roast")
          .withString("INTENT_FORWARD_TAG", "YQLessonListActivity")
          .withInt("INTENT_COURSE_ID", courseId).navigation();
    } else {
      // the feedback screen needs a type: the types hand the chosen one on, with the course
      ARouter.getInstance().build("/mine/help_feed_type")
          .withString("INTENT_FORWARD_TAG", "YQWebViewActivity")
          .withInt("INTENT_COURSE_ID", courseId)
          .withBoolean("INTENT_FROM_LESSON_LIST", courseId > 0).navigation();
    }
  }

  private static void openMakeDiamond() {
    ARouter.getInstance().build("/diamond/make_diamond")
        .withString("INTENT_FORWARD_TAG",
            "YQQuestionBankJPushReceiver").navigation();
  }

  private void registerPush() {
    // Any failure to launch is logged and ignored.
    try {
      WeChatLauncher.getInstance().launchWeChat(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean isPackageInstalled(String packageName) {
    // getApplicationInfo throws NameNotFoundException for an unknown package, which is reported as
    // not installed. The flag also matches packages that were uninstalled with their data kept.
    try {
      getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }


  private void showQqDialogAction(String defaultValue) {
    try {
      JSONObject jsonObject = new JSONObject(defaultValue);
      // Builds a one-entry contact list from the "qq", "key" and "code" fields and shows it
      // through the framework fragment manager.
      YQContact qqContact = new YQContact();
      qqContact.setContactValue(jsonObject.optString("qq"));
      qqContact.setQqKeyAndroid(jsonObject.optString("key"));
      qqContact.setQqKeyValidate(jsonObject.optString("code"));
      List<YQContact> list = new ArrayList<>();
      list.add(qqContact);
      android.app.FragmentManager fragmentManager = getFragmentManager();
      YQQqDialog qqDialog = new YQQqDialog();
      qqDialog.setContacts(list, 0);
      FragmentTransaction transaction
          = fragmentManager.beginTransaction();
      transaction.add(qqDialog, "qq");
      // Allowing state loss avoids an exception when the page asks after the activity state was
      // saved, at the cost of the dialog possibly not being restored.
      transaction.commitAllowingStateLoss();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showFreeWechat(String defaultValue) {
    try {
      androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
      Fragment mFragment = new YQFreeWechatDialog("8");
      androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      Bundle bundle = new Bundle();
      // The page's "id" field is handed to the dialog as the "wxNumber" argument, and any error is
      // logged without showing anything.
      String wxNumber = new JSONObject(defaultValue).optString("id");
      bundle.putString("wxNumber", wxNumber);
      mFragment.setArguments(bundle);
      fragmentTransaction.add(mFragment, "freeWechat");
      fragmentTransaction.commitAllowingStateLoss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startImageChooser(boolean isHasAgree, boolean isPermission) {
    // The chooser opens only when both permission flags are true, and only for image types.
    if (isHasAgree && isPermission) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      startActivityForResult(
          Intent.createChooser(intent, "Image Chooser"),
          FILE_CHOOSER_REQUEST_CODE
      );
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void handleFileResult(int requestCode, int resultCode, Intent intent) {
    // The result array is built from the clip items, but a single data URI replaces them when
    // present. With no intent, cameraUri is used. After a cancel, results stay null and fall back
    // to cameraUri if it is set. Either way the callback is answered once and cleared.
    if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
      Uri[] results = null;
      if (resultCode == RESULT_OK) {
        if (intent != null) {
          String dataString = intent.getDataString();
          ClipData clipData = intent.getClipData();
          if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
              results[i] = clipData.getItemAt(i).getUri();
            }
          }
          if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
          }
        } else {
          if (cameraUri != null) {
            results = new Uri[]{cameraUri};
          }
        }
      }
      if (results != null) {
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
      } else {
        if (cameraUri != null) {
          results = new Uri[]{cameraUri};
        }
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
      }
    }
  }

  /**
   * 向webView传递用户信息
   */
  private void setUserInfoToWebView() {
    try {
      // The stored "user_info" string is decrypted and parsed, then passed as a JSON-quoted string
      // literal so quotes inside cannot end the JavaScript argument. A missing entry returns
      // silently, and only JSON errors are caught.
      SharedPreferences sharedPreferences = AppStateUtils.getInstance().getContext()
          .getSharedPreferences("USER", Context.MODE_PRIVATE);
      String jsonString = sharedPreferences.getString("user_info", null);
      if (jsonString == null) {
        return;
      }
      jsonString = AesDecryptor.decrypt(jsonString);
      JSONObject jsonObject = new JSONObject(jsonString);
      webView.loadUrl("javascript:set_user_info(" + JSONObject.quote(jsonObject.toString()) + ")");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 保存图片
   */
  private void saveImage() {
    // The image comes from "img_base64", a different key from the "image_base64" that share_config
    // checks. On success the page receives save_image_success with the JSON "type", which is 0
    // when absent.
    requestPermissionsIfNeeded(
        this,
        new String[]{StoragePermissions.getImagePermission(this)},
        new String[]{"PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES"},
        getString(R.string.allow_start_read_permission),
        getString(R.string.allow_start_read_permission_share),
        new PermissionResultCallback() {
          @Override
          public void onPermissionResult(boolean isHasAgree, boolean isPermission) {
            WeChatLauncher.getInstance()
                .shareBase64Image(
                    YQWebViewActivity.this, shareData.optString("img_base64"),
                    new WeChatLauncher.LaunchCallback() {
                      @Override
                      public void onSuccess() {
                        showToast(R.string.save_image_to_system_photo);
                        int type = shareData.optInt("type");
                        webView.loadUrl("javascript:save_image_success(\"" + type + "\")");
                      }

                      @Override
                      public void onFallback() {
                        showToast(R.string.save_image_fail);
                      }
                    }
                );
          }
        });
  }

  private void setTitleIfVisibleAction(String title) {
    // Page titles replace the toolbar title only in make-diamond mode.
    if (makeDiamondMode) {
      setTitleString(title);
    }
  }

  /**
   * 底部分享弹窗
   */
  private void shareBottomAction() {
    // Resetting first keeps an earlier success from being reported when this dialog closes.
    // Without page share data nothing is shown.
    shareSuccess = false;
    if (shareData == null) {
      return;
    }
    showActivityShareDialog(shareData, bottomShareListener, bottomShareActionListener);
  }

  /**
   * 调用分享对话框
   */
  private void shareDialogAction() {
    // Same reset and guard as the bottom sheet, but this shows the centred share dialog.
    shareSuccess = false;
    if (shareData == null) {
      return;
    }
    showWebViewShareDialog(shareData, shareDialogListener, shareDialogActionListener);
  }

  /**
   * 请求相册以及读写sd卡权限
   */
  private void requestFilePermission() {
    // A grant continues in startImageChooser. A refusal answers the pending callback with null,
    // which releases the page's file input so it can be used again.
    requestPermissionsWithCallbackIfNeeded(
        YQWebViewActivity.this,
        new String[]{StoragePermissions.getImagePermission(this)},
        new String[]{"PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE"},
        getString(R.string.allow_start_read_write_permission),
        getString(R.string.selecet_start_permision),
        (isHasAgree, isPermission) -> startImageChooser(isHasAgree, isPermission),
        new PermissionManager.RefuseCallback() {
          @Override
          public void onRefuse() {
            if (filePathCallback != null) {
              filePathCallback.onReceiveValue(null);
              filePathCallback = null;
            }
          }
        }
    );
  }

  /**
   * 跳到咨询会话界面
   *
   * @param extraQueueInfo 商品信息
   */
  @Override
  public void onServiceChat(String extraQueueInfo) {
    // The pre-sale flag is true only when before_or_after was 1, and the agent identity is added
    // only when the page sent a non-empty seat.
    Postcard postcard = ARouter.getInstance().build("/service/chat")
        .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
        .withString("extra_queue_info", extraQueueInfo)
        .withBoolean("INTENT_TEA_COURSE_DETAIL_TO_CHAT", true)
        .withBoolean("INTENT_PRE_SALE_AFTER_SALE", beforeOrAfter == 1)
        .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
        .withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity");
    if (!TextUtils.isEmpty(seat)) {
      postcard.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", seat);
    }
    postcard.navigation();
  }

  /**
   * 免费获取拼团课程
   */
  private void buyCollageCourse(
      YQCourseQuery yqCourseQuery,
      int courseActiveGroupId,
      YQTargetInfoInProgress targetInfo
  ) {
    // Target info is sent only when the course defines at least one target field; otherwise null
    // is sent. Success runs onCollageSuccess, errors show a toast, and the third-party pay hook
    // does nothing.
    Injection.provideBuyGoodsRespoitory().getUserAddCourseByFree(
        yqCourseQuery.getCourseData().getId(),
        yqCourseQuery.getCourseData().getGroupInfo().getId(),
        courseActiveGroupId,
        yqCourseQuery.getCourseData().getTargetInfo().getSize() <= 0 ? null : targetInfo,
        null,
        new YQOrderPayListener() {
          @Override
          public void onNetworkError(ApiError result) {
            showToastMessage(YQWebViewActivity.this, result.getMessage());
          }

          @Override
          public void onPayFailListener(String messageString) {
            showToastMessage(YQWebViewActivity.this, messageString);
          }

          @Override
          public void onPaySuccessListener() {
            onCollageSuccess();
          }

          @Override
          public void onPingPayListener(
              String payType,
              YQPingPlusResponseListener responseListener
          ) {
          }
        }
    );
  }

  //获取Int类型的参数值
  public int getIntParam(Map<String, String> params, String key) {
    // Returns -1 for a null map, a missing or empty value, or a non-integer. For example "12"
    // gives 12 and "abc" gives -1.
    if (params == null) {
      return -1;
    }
    String value = params.get(key);
    if (value == null || TextUtils.isEmpty(value)) {
      return -1;
    }
    try {
      return Integer.parseInt(params.get(key));
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * 跳转到确认订单界面
   *
   * @param response 寄送地址
   */
  public void startConfirmActivity(
      YQExpress response,
      YQCourseConfirmable yqConfirmable,
      YQTargetInfoInProgress targetInfo,
      String fromTag,
      long endTime,
      int collageActiveId,
      int courseActivityGroupId
  ) {
    // The result comes back as request 17. The assistant code is attached only if non-empty,
    // target info only when course, province or segment is set, and the group id only when
    // positive.
    Intent intent = new Intent(this, YQConfirmActivity.class);
    if (!TextUtils.isEmpty(assistantCode)) {
      yqConfirmable.setAssistantCode(assistantCode);
    }
    intent.putExtra("INTENT_CONFIRM", yqConfirmable);
    if (targetInfo != null && (targetInfo.getCourse() != null
        || targetInfo.getProvince() != null
        || targetInfo.getSegment() != null)) {
      intent.putExtra("INTENT_COURSE_TARGET_INFO", targetInfo);
    }
    if (response != null) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("INTENT_USER_EXPRESS", response);
      intent.putExtras(bundle);
    }
    intent.putExtra("INTENT_FORWARD_TAG", fromTag);
    intent.putExtra("INTENT_VALIDATE_DAYS", validateDays);
    intent.putExtra("INTENT_COLLAGE_END_TIME", endTime);
    intent.putExtra("INTENT_COLLAGE_ACTIVE_ID", collageActiveId);
    if (courseActivityGroupId > 0) {
      intent.putExtra("INTENT_COLLAGE_ACTIVE_GROUP_ID", courseActivityGroupId);
    }
    startActivityForResult(intent, 17);
  }

  /**
   * 返回主页面
   */
  public void openHomeCollage() {
    // Opens the home screen flagged as coming from the collage page.
    ARouter.getInstance().build("/homeactivity/home")
        .withString("INTENT_FORWARD_TAG", "拼团详情-快去听课")
        .withBoolean("INTENT_FROM_COLLAGE", true).navigation();
  }

  /**
   * 跳转至课程列表
   */
  public void openLessonList(int courseId) {
    ARouter.getInstance().build("/lesson/lesson_list")
        .withInt("INTENT_COURSE_ID", courseId)
        .withBoolean("INTENT_IS_BOUGHT_BY_COLLAGE", true)
        .withString("INTENT_FORWARD_TAG", "拼团详情-快去听课")
        .navigation();
    // This screen closes after handing off to the lesson list.
    finish();
  }

  /**
   * 广告位跳转
   *
   * @param message JS消息
   * @param value 其它信息
   * @param fromTag 来源Tag
   * @param adId 广告ID
   * @return true or false
   */
  public boolean handleAdDeepLink(
      String message,
      String value,
      String fromTag,
      int adId
  ) {
    // A fresh handler is built for each message. It reports whether it consumed the message; YQAd
    // receives Integer.MAX_VALUE as its second argument.
    YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(
        this,
        fromTag,
        new YQAd(adId, Integer.MAX_VALUE)
    );
    return deepLinkActivity.handleJsMessage(message, value);
  }

  /**
   * 广告url跳转
   *
   * @param url url跳转
   * @param adId 广告ID
   * @return true or false
   */
  public boolean handleUrlOpen(String url, int adId) {
    // Two app schemes launch the matching installed app or else open a fixed web page, and
    // "weixin" links open only when the messaging app is installed. Those branches always return
    // true; any other URL is decoded and left to the deep-link handler's verdict.
    YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(
        this,
        emptyText,
        new YQAd(adId, Integer.MAX_VALUE)
    );
    if (url.startsWith("zhihugongkao") || url.startsWith("aigongkao")) {
      if (isPackageInstalled("com.zhihu.gongkao.android")) {
        startActivity(getPackageManager().getLaunchIntentForPackage("com.zhihu.gongkao.android"));
      } else {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://oig.zhihu.com/"));
        startActivity(intent);
      }
    } else if (url.startsWith("weixin")) {
      if (isPackageInstalled("com.tencent.mm")) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
      } else {
        showToast("无法打开微信");
      }
    } else {
      return deepLinkActivity.handleUrl(Uri.decode(url));
    }
    return true;
  }

  /**
   * 文字大小不跟随系统变化
   *
   * @return 资源
   */
  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Forces the font scale back to 1 on every call, so system font settings do not resize native
    // text; for example a scale of 1.3 is reset to 1.0.
    if (resources != null && resources.getConfiguration().fontScale != 1) {
      Configuration configuration = resources.getConfiguration();
      configuration.fontScale = 1.0f;
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    return resources;
  }

  /**
   * 构建collage app url
   */
  public String buildCollageUrl(int courseActivityId, int collageActiveId) {
    // The test environment uses the configured profile URL, and production uses a fixed host with
    // the same parameters. For example (5, 9) gives
    // "...?token=T&isInApp=1&collageId=9&courseActivityId=5". The caller passes the group-info id
    // first.
    if (AppSettings.getInstance().isTestEnvironment()) {
      return ApiUrls.getCollageProfileUrl()
          + "?token=" + UserSession.getInstance().getToken()
          + "&isInApp=1"
          + "&collageId=" + collageActiveId
          + "&courseActivityId=" + courseActivityId;
    }
    return "https://www.school.example/Collage/profile"
        + "?token=" + UserSession.getInstance().getToken()
        + "&isInApp=1"
        + "&collageId=" + collageActiveId
        + "&courseActivityId=" + courseActivityId;
  }

  /**
   * @return app 名字
   */
  public String getAppName() {
    // Used by onStart as the fallback title when no other title applies.
    return getString(R.string.app_name_more);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Request 17 is the confirm screen: on OK, onCollageSuccess queries the course again and
    // reloads. Request 998 is the visitor login, which closes this screen with RESULT_OK.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 17:
        if (resultCode == RESULT_OK) {
          showLoading();
          onCollageSuccess();
          joinStrangerCollage = false;
        }
        break;
      case 998:
        if (resultCode == RESULT_OK) {
          setResult(RESULT_OK);
          finish();
        }
        break;
      case FILE_CHOOSER_REQUEST_CODE:
        // With no pending callback there is nothing to answer. The array form goes to
        // handleFileResult, and the single-Uri form gets the picked URI, or cameraUri when nothing
        // was picked.
        if (fileCallback == null && filePathCallback == null) {
          return;
        }
        Uri result = data == null || resultCode != RESULT_OK ? null
            : data.getData();
        if (filePathCallback != null) {
          handleFileResult(requestCode, resultCode, data);
        } else if (fileCallback != null) {
          if (result == null) {
            fileCallback.onReceiveValue(cameraUri);
            fileCallback = null;
          } else {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Checked in order. Exam pages handle back themselves through android_back; an armed
    // stranger-collage reload runs once; make-diamond pages step back through history. Only then
    // is the WebView destroyed and the screen left.
    if (fromExam) {
      webView.loadUrl("javascript:android_back()");
    } else if (joinStrangerCollage) {
      //返回刷新webview界面
      loadPage();
      joinStrangerCollage = false;
    } else if (makeDiamondMode && webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      if (webView != null) {
        webView.destroy();
      }
      finishIfNeeded();
      super.onBackPressed();
    }
  }

  /**
   * 辅助控件的点击事件
   *
   * @param view 按钮
   */
  public void onClick(View view) {
    int id = view.getId();
    // The reload button retries loadPage after a failure, and the side text asks the page to run
    // exitCollage only when online.
    if (id == R.id.button_reload) {
      loadPage();
    } else if (id == R.id.side_text_title) {
      if (!NetworkHelper.isNetworkAvailable()) {
        showNoNetworkToast();
      } else {
        webView.loadUrl("javascript:exitCollage()");
      }
    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //数据统计
    setTrackParam("page_id", 11900);
    setContentView(R.layout.activity_webview);
    showTitleDivider();
    // The whole setup is inside one try block, so an exception here skips the remaining steps and
    // is only logged.
    try {
      emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
      shareEnabled = getIntent().getBooleanExtra("INTENT_SHARE", false);
      fromExam = getIntent().getBooleanExtra("INTENT_FROM_EXAM", false);
      fromType = getIntent().getIntExtra("FROM_TYPE", -1);
      // For the four collage forward tags, the course, collage id, assistant code and
      // after-purchase flag come from the intent.
      if (emptyText.equals("课程详情页团购") ||
          emptyText.equals("课程详情页拼团进度") ||
          emptyText.equals("我的订单列表团购") ||
          emptyText.equals("订单详情页团购")) {
        Intent intent = getIntent();
        isCollageAfter = intent.getBooleanExtra("INTENT_IS_COLLAGE_AFTER", false);
        courseId = intent.getIntExtra("INTENT_COURSE_ID", 0);
        collageActiveId = intent.getIntExtra("INTENT_COLLAGE_ACTIVE_ID", 0);
        setTrackParam("activity_id", collageActiveId);
        assistantCode = intent.getStringExtra("INTENT_WEB_VIEW_ASSISTANT_CODE");
      }
      if (emptyText.equals("YQMakeDiamondActivity")) {
        makeDiamondMode = true;
      }
      adId = getIntent().getIntExtra("INTENT_AD_ID", 0);
      // Non-exam pages get the toolbar with an up arrow, and sharing is hidden once the purchase
      // is done. Exam pages hide the title bar entirely.
      if (!fromExam) {
        initToolbar();
        showHomeAsUp();
        if (isCollageAfter) {
          //拼团成功后需隐藏分享按钮
          shareEnabled = false;
        }
      } else {
        findViewById(R.id.title_bar).setVisibility(View.GONE);
      }
      readIntentUrl();
      initWebView();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The share item is inflated only while shareEnabled is true; later changes to the flag show
    // up only when the menu is created again.
    if (shareEnabled) {
      getMenuInflater().inflate(R.menu.menu_mission_info, menu);
      MenuItem shareItem = menu.findItem(R.id.share);
      TypedValue typedValue = new TypedValue();
      getTheme().resolveAttribute(R.attr.com_share_notice_icon, typedValue, true);
      shareItem.setIcon(typedValue.resourceId);
      return true;
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Sends the hardware back key through onBackPressed so every back path uses the same rules.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.share:
        // A configured share without an image uses the share dialog. Otherwise, with no page data
        // the notice dialog shares the URL, with the token added when "17_forward_token=1". With
        // page data, the activity share sheet is used.
        String shareUrl = url;
        if (params.containsKey("17_forward_token") && (params.get("17_forward_token").equals(
            "1"))) {
          shareUrl = ExamUrls.getInstance().appendToken(shareUrl);
        }
        if (shareConfigured && imageEmpty) {
          shareDialogAction();
        } else {
          shareSuccess = false;
          if (shareData == null) {
            showNoticeShareDialog(shareDialogListener, shareDialogActionListener,
                shareUrl);
          } else {
            showActivityShareDialog(shareData, bottomShareListener, bottomShareActionListener);
          }
        }
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Re-read on every start because onJsPrompt can overwrite this field.
    emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    // Title priority is the intent title, then the "17_title" parameter, then the collage tags,
    // then the app name.
    if (getIntent().hasExtra("INTENT_WEBVIEW_TITLE")) {
      setTitleString(getIntent().getStringExtra("INTENT_WEBVIEW_TITLE"));
    } else if (params != null && params.get("17_title") != null
        && !TextUtils.isEmpty(params.get("17_title"))) {
      setTitleString(params.get("17_title"));
    } else if (emptyText.equals("课程详情页团购")) {
      setTitleResId(getIntent().getBooleanExtra("INTENT_IS_COLLAGE_AFTER", false) || isCollageAfter
          ? R.string.collage_detail : R.string.active_details);
    } else if (emptyText.equals("课程详情页拼团进度") ||
        //用于订单列表-拼团课程进入课程详情
        emptyText.equals("我的订单列表团购") ||
        //订单详情页-拼团课程进入课程详情
        emptyText.equals("订单详情页团购")) {
      setTitleResId(R.string.collage_detail);
    } else if (!TextUtils.isEmpty(getAppName())) {
      setTitleString(getAppName());
    }

    // Study-plan and review report or punishment pages never offer sharing; this runs after
    // onCreate and overrides the "INTENT_SHARE" extra.
    if (url != null) {
      if (url.contains("studyPlan") || url.contains("qbweb/reviews/result-for-report")
          || url.contains("qbweb/reviews/punishment")) {
        shareEnabled = false;
      }
    }
  }

  /**
   * 拼团查询课程的回调
   */
  static class CourseQueryCallback implements YQICourseCallback<YQCourseQuery> {

    /**
     * Holds the activity strongly until the repository calls back, and writes its fields directly.
     */
    private final YQWebViewActivity webActivity;
    private final YQTargetInfoInProgress targetInfo;
    private final int courseActiveGroupId;

    CourseQueryCallback(
        final YQWebViewActivity webActivity,
        final YQTargetInfoInProgress targetInfo,
        final int courseActiveGroupId
    ) {
      this.webActivity = webActivity;
      this.targetInfo = targetInfo;
      this.courseActiveGroupId = courseActiveGroupId;
    }

    @Override
    public void onSuccess(final YQCourseQuery courseQuery) {
      // validateDays is stored before branching so the confirm screen gets it in either purchase
      // path.
      webActivity.validateDays = courseQuery.getCourseData().getValidateDays();
      // After a purchase, the page is reloaded with the collage profile URL built from the
      // group-info id and the activity group id.
      if (webActivity.isCollageAfter) {
        webActivity.url = webActivity.buildCollageUrl(
            courseQuery.getCourseData().getGroupInfo().getId(),
            courseQuery.getCourseData().getCourseActivityGroupId()
        );
        webActivity.hideLoading();
        webActivity.loadPage();
      } else {
        // Otherwise a purchase starts. A course with an attachment needs a delivery address first;
        // a price of 0 enrolls for free; any other price opens the confirm screen with no address.
        courseQuery.getCourseData().getGroupInfo().setCollageGoBuy(true);
        webActivity.collageActiveId = courseQuery.getCourseData().getGroupInfo().getId();
        if (courseQuery.getCourseData().getHasAttachment()) {
          Injection
              .provideUserRepository()
              .userMyAddress(new CourseAddressCallback(this, courseQuery));
        } else {
          if (courseQuery.getCourseData().getGroupInfo().getPrice() == 0) {
            webActivity.buyCollageCourse(courseQuery, courseActiveGroupId, targetInfo);
          } else {
            webActivity.startConfirmActivity(null,
                new YQCourseConfirmable(courseQuery, true, null), targetInfo,
                webActivity.emptyText,
                courseQuery.getCourseData().getGroupInfo().getEndTime(),
                webActivity.collageActiveId, courseActiveGroupId);
          }
        }
      }
    }

    @Override
    public void onFailure(ApiError error) {
      // Hides the loading shown after the confirm screen, and shows the error.
      webActivity.hideLoading();
      webActivity.showError(webActivity, error);
    }

    /**
     * 用户地址查询回调
     */
    static class CourseAddressCallback implements YQICourseCallback<YQMyAddress> {

      /**
       * Keeps the outer callback so the target info, group id and activity are still available
       * after the address lookup.
       */
      private final CourseQueryCallback queryCallback;
      private final YQCourseQuery courseQuery;

      CourseAddressCallback(final CourseQueryCallback queryCallback,
          final YQCourseQuery courseQuery) {
        this.queryCallback = queryCallback;
        this.courseQuery = courseQuery;
      }

      @Override
      public void onSuccess(YQMyAddress data) {
        YQWebViewActivity webActivity = queryCallback.webActivity;
        // The first saved address is used; with no saved addresses null is passed and the confirm
        // screen gets no address extra.
        YQExpress response =
            data.getExpress() != null && data.getExpress().size() > 0 ? data.getExpress().get(0)
                : null;
        YQCourseConfirmable yqCourseConfirmable = new YQCourseConfirmable(
            courseQuery,
            true,
            null
        );
        webActivity.startConfirmActivity(response, yqCourseConfirmable, queryCallback.targetInfo,
            queryCallback.webActivity.emptyText,
            courseQuery.getCourseData().getGroupInfo().getEndTime(),
            webActivity.collageActiveId, queryCallback.courseActiveGroupId);
      }

      @Override
      public void onFailure(ApiError error) {
        // A failed address lookup shows only a toast, and the purchase does not continue.
        queryCallback.webActivity.showToastMessage(queryCallback.webActivity, error.getMessage());
      }

    }

  }

}
