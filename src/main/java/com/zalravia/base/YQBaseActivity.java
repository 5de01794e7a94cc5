package com.zalravia.base;

import com.alibaba.android.arouter.launcher.ARouter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;
import com.zalravia.base.dialog.YQAgreeBasicFunctionDialog;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQCoverDialog;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.dialog.YQMultiDeviceLogOutDialog;
import com.zalravia.base.fragment.YQAppUpgradeDialog;
import com.zalravia.base.fragment.YQCommonSkipWeChatDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.fragment.YQPinchTutorialDialog;
import com.zalravia.base.fragment.YQQQGroupDialog;
import com.zalravia.base.fragment.YQQqDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.LoadingView;
import com.zalravia.base.view.YQTitleBarNew;
import com.zalravia.activity.course.viewmodel.YQBaseCourseDetailsActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.YQSDKManagerCheck;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityListsModel;
import com.zalravia.logicprocessor.model.config.YQCenterDotRepository;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.user.YQNoviceActivityStatsModel;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.voucher.YQProtocolGetCourseIdsModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.logicprocessor.model.voucher.YQVoucherData;
import com.zalravia.logicprocessor.model.voucher.YQVoucherRepository;
import com.zhihu.android.feature.yqk_tools.toast.xtoast.YQXToastUtils;

import app.image.glide.GlideImageLoader;
import app.logging.interceptor.AppLogger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.lib.base.core.ui.toast.ToastUtils2;
import app.foundation.kit.base.ui.toast.ToastUtils3;
import app.abtest.AbTestManager;
import app.main.core.GuideCallback;
import app.core.HostView;
import app.core.Refreshable;
import app.callback2.Dismissable;
import app.callback2.LeaveMessageDialog;
import app.user.AppConfig;
import app.user.UserSession;
import app.user.WorkSchedule;
import app.event.EventPoster;
import app.albedor.ActiveLogHelper;
import app.albedor.ActivityAdTracker;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.AppStatus;
import app.util.AppRuntime;
import app.homework.cache.HomeworkUploader;
import app.util.CacheManager;
import app.util.DeviceInfo;
import app.util.HelpCenterNavigator;
import app.util.LocalStore;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.StatusBarUtils;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.http.HttpUtil;
import app.download.playback.BasePlayer;
import app.download.playback.PlayerFactory;
import app.chat.model.DownloadItem;
import app.context.AppContext;
import app.download.HomeworkDownloadManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YQBaseActivity extends AppCompatActivity implements HostView {

  /**
   * Key under which the page id sits in pageTracker's params; getPageId, setTrackParam and
   * showDebugPageId all read or compare against it.
   */
  public static final String PAGE_ID_KEY = "page_id";
  public static final int STATE_ACTIVE = 1;
  private static final int REQUEST_CODE_SECONDARY = 21;
  private static final int REQUEST_CODE_PRIMARY = 42;
  /**
   * Epoch seconds stamped by updateStartTime on every onResume; reportStudyTime subtracts it from
   * the stop time, so a resume at 1000 and a stop at 1090 reports 90 seconds.
   */
  public int startTimeSeconds;
  /**
   * Written by showCustomerServiceChooser from its name argument; this class only stores it.
   */
  public String customerServiceName;
  /**
   * Compared in onResume against the stored setting; a mismatch recreates the activity so the
   * theme picked by setNightMode matches the setting again.
   */
  public boolean isNightMode = false; // 记录夜间模式
  /**
   * True while UserSession reports no bound phone; refreshed in onCreate and onResume, and used to
   * send permission and chat requests to the intercept route instead.
   */
  public boolean isVisitor;
  /**
   * Loaded from the invalid_data string in onCreate so subclasses can show it without a lookup.
   */
  public String invalidDataText;
  public String emptyText = "";
  public final byte[] encodedHint =
      new byte[] {-16, -97, -103, -117, -16, -97, -103, -119, -16, -97, -104, -115, -16, -97, -104,
          -69};
  /**
   * Set true in onStop and back to false in onResume and whenever an alert shown through
   * showMessageDialog is dismissed.
   */
  public boolean isStopped = false;
  /**
   * Created in onCreate after initExtra has run, so initExtra code in subclasses sees it as null;
   * most callers below check for null before use.
   */
  public ActivityAdTracker pageTracker;
  public int mapId;
  /**
   * When true, the first onStart skips pageTracker.trackPage and the debug page-id label, leaving
   * tracking to the subclass.
   */
  public boolean childControlTrack = false;
  /**
   * When true, onDestroy does not call pageTracker.onBackPressed.
   */
  public boolean registerLoginTrack = false;
  /**
   * One-shot flag read by showCoverDialogIfNeeded, which clears it right after showing the dialog.
   */
  public boolean needsCoverDialog = false;
  /**
   * Cached by initToolbarTheme on its first call so later calls only recolor the title;
   * setupToolbar looks the bar up again into a local instead of using this field.
   */
  private Toolbar toolbar;
  /**
   * Notification permission state as last seen: onCreate snapshots it and onResume compares the
   * live value with it to decide whether to report a change to the server.
   */
  public boolean notificationsEnabled;
  /**
   * Alert owned by showMessageDialog; each new one dismisses a visible predecessor before taking
   * its place.
   */
  public AlertDialog alertDialog;
  /**
   * Alert owned by showConfirmDialog(builder) and showDialogWithoutCheck; the first refuses to
   * show a new dialog while this one is visible, the second overwrites it regardless.
   */
  public AlertDialog confirmAlertDialog;
  /**
   * The single loading dialog: every showLoading variant creates one only when none is showing,
   * hideLoading dismisses it, and onDestroy dismisses it whenever it is set.
   */
  public ProgressDialog progressDialog;
  /**
   * Shared by every loading dialog so any dismissal, including a back-key cancel, reaches the
   * onDialogDismissed hook that subclasses override.
   */
  private DialogInterface.OnDismissListener dismissListener =
      new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          YQBaseActivity.this.onDialogDismissed();
        }
      };
  /**
   * One Toast reused by setTitle2, setPageIndex and the other toast helpers: a later message
   * replaces the text of the existing toast instead of queueing behind it.
   */
  private Toast toast;
  /**
   * Separate toast for the no-network message; each new one cancels the previous, so repeated
   * failures show one message rather than a backlog.
   */
  private Toast noNetworkToast;
  /**
   * Filled by setPhoneNumber and read by dialPhoneNumber, including when the permission result for
   * code 31 arrives later.
   */
  private String phoneNumber;
  /**
   * Action code stored by requestPhotoPermission and passed on as PHOTO_ACTION when openPhotoScale
   * opens the photo screen.
   */
  private int photoAction;
  /**
   * Makes the title, tracking and debug work in onStart happen once per activity instance rather
   * than on each return to the foreground.
   */
  private boolean isFirstStart = true;
  private FragmentTransaction fragmentTransaction;
  /**
   * These three flags choose which view hideKeyboardIfNeeded tests a touch against; hasSendButton
   * wins over feedMode, which wins over hasKnowledge, and with none set any outside touch hides
   * the keyboard.
   */
  private boolean hasSendButton = false;
  private boolean feedMode = false;
  private boolean hasKnowledge = false;
  /**
   * Copied from AppContext.isTeacherService in onCreate; handleAdClick skips its external-app
   * branch for such accounts.
   */
  public boolean isDebugAccount;

  /**
   * Static setter that also returns the stored value, so a caller can assign the number and use it
   * in one expression.
   */
  public static String setPhoneNumber(YQBaseActivity activity, String phoneNumber) {
    return (activity.phoneNumber = phoneNumber);
  }

  /**
   * Hook run whenever a loading dialog is dismissed; empty here, for subclasses to override.
   */
  public void onDialogDismissed() {
  }

  /**
   * Names a guest from the device id: an id of at least six characters gives the prefix plus its
   * first six, so a1b2c3d4 becomes 游客_a1b2c3; a null, empty or shorter id gives the bare prefix.
   */
  public void initGuestUser() {
    if (!TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()) && DeviceInfo.getInstance()
        .getDeviceId()
        .length() >= 6) {
      UserSession.getInstance()
          .setUsername("游客_" + DeviceInfo.getInstance().getDeviceId().substring(0, 6));
    } else {
      UserSession.getInstance().setUsername("游客");
    }
  }

  private void onSetupPlaceholder() {
  }

  public void onExtraInitPlaceholder() {
  }

  public void setStatusBarTransparent() {
    StatusBarUtils.setTransparent(this);
  }

  /**
   * Shows the text as a short toast. It returns early while finishing so no toast is tied to a
   * closing window; on API 25 exactly it goes through ToastUtils3, elsewhere the shared toast is
   * created once and then only has its text replaced. Any exception is printed and swallowed.
   */
  @Override
  @SuppressLint("ShowToast")
  public void setTitle2(String title) {
    if (isFinishing()) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        ToastUtils3.show(title);
      } else {
        if (toast == null) {
          toast = Toast.makeText(this, title, Toast.LENGTH_SHORT);
        } else {
          toast.setText(title);
        }
        toast.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fetches commodities for the voucher's allowed ids and opens the commodity list page on
   * success; a failed request is ignored, so the user sees nothing.
   */
  private void loadCommodityLists(ArrayList<Integer> allowedObjectIds) {
    Injection.provideCommdityRepository()
        .commodityLists(allowedObjectIds, new YQICourseCallback<YQCommodityListsModel>() {
          @Override
          public void onSuccess(YQCommodityListsModel yqCommodityListsModel) {
            openCommodityList(YQBaseActivity.this, yqCommodityListsModel.getCommodities());
          }

          @Override
          public void onFailure(ApiError apiError) {
          }
        });
  }

  /**
   * Static forwarder that lets the anonymous callback above reach the private page opener through
   * an instance.
   */
  public static void openCommodityList(YQBaseActivity yqBaseActivity,
      ArrayList<YQCommodity> commodityList) {
    yqBaseActivity.openCommodityListPage(commodityList);
  }

  public static void loadCommodityListsStatic(YQBaseActivity yqBaseActivity,
      ArrayList<Integer> allowedObjectIds) {
    yqBaseActivity.loadCommodityLists(allowedObjectIds);
  }

  /**
   * Logs out on the server and then shows the multi-device dialog with the same code on success
   * and on failure alike, so the local logout flow continues even if the request fails.
   */
  public void logoutAndShow(int code) {
    YQUserRepository.getInstance().userLoginOut(new YQResponseCallback() {
      @Override
      public void onSuccess() {
        showMultiDeviceLogOutStatic(YQBaseActivity.this, code);
      }

      @Override
      public void onFailure(ApiError apiError) {
        showMultiDeviceLogOutStatic(YQBaseActivity.this, code);
      }
    });
  }

  /**
   * Builds a cancelable alert from a string title and message; a button id of 0 leaves that button
   * out. It goes through showMessageDialog, so it replaces any alert already shown there.
   */
  @Override
  public void showConfirmDialog(String title, String message, int positiveResId,
      int negativeResId, DialogInterface.OnClickListener confirmListener,
      DialogInterface.OnClickListener cancelListener) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setCancelable(true);
    builder.setMessage(message);
    if (positiveResId != 0) {
      builder.setPositiveButton(positiveResId, confirmListener);
    }
    if (negativeResId != 0) {
      builder.setNegativeButton(negativeResId, cancelListener);
    }
    showMessageDialog(builder, message, true);
  }

  public void setHasKnowledge(boolean hasKnowledge) {
    this.hasKnowledge = hasKnowledge;
  }

  public void setChildControlTrack(boolean childControlTrack) {
    this.childControlTrack = childControlTrack;
  }

  /**
   * Runs from the first onStart: records the page view and, in debug mode, overlays the page id,
   * unless childControlTrack hands tracking to the subclass or no tracker exists.
   */
  public void initPageCacheAndDebug() {
    if (pageTracker != null && !this.childControlTrack) {
      pageTracker.trackPage();

      showDebugPageId();
    }
  }

  /**
   * Sets the dialog window to 95% of the display width and centers it; on a 1080-pixel-wide
   * display the width becomes 1026. Callers apply it after show(), when the window is already set
   * up.
   */
  private void setDialogWindowSize(Window dialogWindow) {
    WindowManager m = getWindowManager();
    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
    WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
    p.width = (int) (d.getWidth() * 0.95);    //宽度设置为屏幕的0.95
    p.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(p);     //设置生效
  }

  /**
   * Routes an ad tap. A fast repeat tap or a missing network only toasts and returns. Outside the
   * ad's time window it shows an upcoming or over notice; inside, the first matching target wins:
   * a WeChat-number popup, a QQ group dialog, a mini program, a fixed external app for one survey
   * link, and otherwise the deep-link handler or web view. Every branch except the last records
   * the operation.
   */
  public void handleAdClick(Context context, YQAd ad, String pageId, String exam, String testType,
      int selectedTabIndex) {
    if (FastClickChecker.isFastClick()) {
      setPageIndex(R.string.fast_text);
      return;
    }
    if (!NetworkHelper.isNetworkAvailable()) {
      showNoNetworkToast();
      return;
    }

    // Start later than now means not open yet; end at or before now means over, so an ad ending
    // exactly at the current server time counts as over.
    long currentTime = TimeUtils.getInstance().getCurrentServerTime();
    if (ad.getStartTime() > currentTime) {
      String remindStr = getString(R.string.activity_opening_soon,
          TimeUtils.getInstance().formatDateTime(ad.getStartTime())
      );
      showAlertDialogWithTitleId(
          0,
          remindStr
      );
      trackAdOperated(ad);
    } else if (ad.getEndTime() <= currentTime) {
      showAlertWithStringResId(0, R.string.activity_is_over);
      trackAdOperated(ad);
    } else {
      String finalLink = ad.getLink();
      // Assessment links get the tab index split into two query values, exam = index / 2 and
      // test_type = index % 2: tab 3 appends &exam=1&test_type=1 and tab 0 appends
      // &exam=0&test_type=0. The extended link is what the survey check below inspects.
      if (ad.getLink().contains("my_assess")) {
        finalLink += "&exam=" + selectedTabIndex / 2 + "&test_type=" + selectedTabIndex % 2;
      }
      // The WeChat popup needs both the wx_number jump type and a non-empty number; with an empty
      // number the tap falls through to the later branches.
      if (TextUtils.equals(ad.getJumpType(), "wx_number") && !TextUtils.isEmpty(
          ad.getWxNumber())) {
        showFreeWechatDialog(ad);
        trackAdOperated(ad);
      } else if (ad.isQQGroup()) {
        showQqGroupDialog(ad, pageId);
        trackAdOperated(ad);
      } else if (TextUtils.equals(ad.getJumpType(), "mini_program")) {
        launchWechatMiniProgramWithAdCheck(context, ad.getJumpObj(), ad.getJumpParam(), ad.getId());
        trackAdOperated(ad);
      } else if (!isDebugAccount && finalLink.contains(
          "investigate") && finalLink.contains("id=243")) {
        // Reached only for non-debug accounts when the link holds both investigate and id=243. The
        // operation is recorded first; then the external app opens if installed, otherwise channel
        // tracking is reported and its store page opens through a market: URI.
        trackAdOperated(ad);
        if (isPackageInstalled("com.zhihu.gongkao.android")) {
          startActivity(getPackageManager().getLaunchIntentForPackage(
              "com.zhihu.gongkao.android"));
        } else {
          HttpUtil.reportChannelTracking();
          startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("market://details?id=com.zhihu.gongkao.android")
          )
          );
        }
      } else {
        // Default target: hands over to openWebViewForAd with the app name as page title, which
        // tries the deep-link handler before opening a web view.
        openWebViewForAd(context, ad.getLink(), getString(R.string.app_name), pageId, ad, exam,
            testType, selectedTabIndex
        );
      }
    }
  }

  /**
   * Single-OK alert built on the given context, untitled when titleId is 0. It goes through
   * showConfirmDialog, so it is dropped while another confirm dialog is visible.
   */
  public void showAlertWithMessage(Context context, int titleId, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setMessage(message).setPositiveButton(R.string.ok, null);
    showConfirmDialog(builder);
  }

  /**
   * Parses the message as JSON and reads expect_maintain_time as epoch seconds, converting it to
   * seconds remaining. Under 5 minutes, including a past time or a missing key read as 0, it says
   * almost ready; under an hour it gives whole minutes, so 2700 s shows 45; otherwise hours and
   * leftover minutes, so 5400 s shows 1 and 30. A message that is not JSON is caught and shows
   * nothing.
   */
  public void showServerMaintainDialog(Context context, String message) {
    try {
      JSONObject jsonObject = new JSONObject(message);
      long expireTime = jsonObject.optLong("expect_maintain_time");
      long currentTime = System.currentTimeMillis() / 1000;
      expireTime -= currentTime;
      if (expireTime < 5 * 60) {
        showExitDialog(context, R.string.prompt, getString(R.string.server_almost_ready));
      } else if (expireTime < 60 * 60) {
        showExitDialog(context, R.string.prompt, getString(R.string.server_maintain_short_time,
            expireTime / 60
        )
        );
      } else {
        showExitDialog(context, R.string.prompt, getString(R.string.server_maintain_long_time,
            expireTime / 3600, expireTime % 3600 / 60
        )
        );
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards the code to Activity.setResult with no data intent.
   */
  @Override
  public void setStatus(int setResult) {
    setResult(setResult);
  }

  public void showAlertWithStringResId(int titleId, int messageId) {
    showAlertDialogWithTitleId(titleId, getString(messageId));
  }

  /**
   * Generic findViewById shortcut; the unchecked cast means a wrong target type fails with
   * ClassCastException where the result is assigned, and an id not in the layout returns null.
   */
  public <T extends View> T $(@IdRes int resId) {
    return (T) findViewById(resId);
  }

  /**
   * Shows this activity's manifest label in the title view; an activity without labelRes keeps its
   * current title. Called once from the first onStart.
   */
  public void setActivityTitle() {
    try {
      int iResId = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
      if (iResId != 0) {
        setTitleResId(iResId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setRegisterLoginTrack(boolean registerLoginTrack) {
    this.registerLoginTrack = registerLoginTrack;
  }

  /**
   * Default status-bar color taken from a theme attribute, so day and night themes each supply
   * their own value; called at the end of onCreate and open to override.
   */
  public void applyThemeColor() {
    setStatusBarColorByAttr(R.attr.color_ffffff_1b1b1b);
  }

  public void setFeedMode(boolean feedMode) {
    this.feedMode = feedMode;
  }

  /**
   * Supplies the dialog that showCustomerServiceChooser fills with a single contact; this class
   * returns null.
   */
  public YQQqDialog createQqDialog() {
    return null;
  }

  /**
   * Opens the /base/intercept route with a target code. The stored PREFERENCE_HAS_DISAGREE_PRO
   * flag defaults to true when unset; while it is true a non-cancelable agreement dialog is added
   * first and navigation waits for its click. The intercept variants do not write the flag;
   * checkAgreementThen is where it becomes false.
   */
  public void interceptFunctionWithParam(int source, String sourceTag, boolean isEnd) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);
    if (!hasDisagreed) {
      ARouter.getInstance().build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .withBoolean(sourceTag, isEnd)
          .navigation();
    } else {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      // commitAllowingStateLoss lets the dialog be added even after the activity saved its state,
      // at the cost of losing it if that state is restored.
      transaction.commitAllowingStateLoss();
      // The listener is attached right after commit; the transaction runs later on the main
      // thread, so the listener is in place before the dialog can be clicked.
      agreeBasicFunctionDialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .withBoolean(sourceTag, isEnd)
          .navigation()
      );
    }
  }

  /**
   * Same flow as interceptFunctionWithParam, but navigation goes through the given activity with
   * navigateType doubling as the request code, so the result returns to that activity.
   */
  public void interceptFunctionWithNavigate(Activity activity, int navigateType) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);
    if (!hasDisagreed) {
      ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", navigateType)
          .navigation(activity, navigateType);
    } else {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();
      agreeBasicFunctionDialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", navigateType)
          .navigation(activity, navigateType)
      );
    }
  }

  /**
   * Variant that carries the boolean extra under sourceTag and starts the intercept screen for a
   * result through the given activity.
   */
  public void interceptFunctionWithParamAndActivity(Activity activity, int source,
      String sourceTag, boolean isEnd) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);
    if (!hasDisagreed) {
      ARouter.getInstance().build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .withBoolean(sourceTag, isEnd)
          .navigation(activity, source);
    } else {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();
      agreeBasicFunctionDialog.setOnClickListener(() -> ARouter.getInstance().build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .withBoolean(sourceTag, isEnd)
          .navigation(activity, source)
      );
    }
  }

  /**
   * Variant without the boolean extra that starts the intercept screen for a result through the
   * given activity.
   */
  public void interceptFunctionWithRequestCode(Activity activity, int source, int requestCode) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);
    if (!hasDisagreed) {
      ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .navigation(activity, source);
    } else {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();
      agreeBasicFunctionDialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .navigation(activity, requestCode)
      );
    }
  }

  /**
   * Adds the agreement dialog to the given activity's fragment manager, so it can appear over
   * another screen; navigation itself is fire-and-forget. Used with 997 for permission requests by
   * visitors or with no permissions, and with 998 when a visitor asks for customer chat.
   */
  public void interceptFunctionFromActivity(AppCompatActivity context, int source) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);
    if (!hasDisagreed) {
      ARouter.getInstance().build("/base/intercept").withInt("INTENT_INTERCEPT_TARGET", source)
          .navigation();
    } else {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = context.getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();
      agreeBasicFunctionDialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .navigation()
      );
    }
  }

  /**
   * Same as interceptFunctionFromActivity, except the agreement dialog is always added to this
   * activity's fragment manager.
   */
  public void interceptFunctionForActivity(Activity activity, int source) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);
    if (!hasDisagreed) {
      ARouter.getInstance().build("/base/intercept").withInt("INTENT_INTERCEPT_TARGET", source)
          .navigation();
    } else {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();
      agreeBasicFunctionDialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", source)
          .navigation()
      );
    }
  }

  public void showHomeAsUp() {
    setHomeAsUpEnabled(true);
  }

  /**
   * Single-OK alert on this activity; like showAlertWithMessage it is dropped while a confirm
   * dialog is visible.
   */
  public void showAlertDialogWithTitleId(int titleId, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setMessage(message).setPositiveButton(R.string.ok, null);
    showConfirmDialog(builder);
  }

  /**
   * Cancelable shorthand for showAlertDialogCancelable.
   */
  public void showAlertDialog(int titleId, String message, int okLabelId, int cancelLabelId,
      DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
    showAlertDialogCancelable(
        titleId, message, okLabelId, cancelLabelId, okListener, cancelListener, true);
  }

  /**
   * A label id of 0 leaves that button out; cancelable governs both the back key and outside
   * touches. It uses showMessageDialog, so an alert already showing there is replaced.
   */
  public void showAlertDialogCancelable(int titleId, String message, int okLabelId,
      int cancelLabelId, DialogInterface.OnClickListener okListener,
      DialogInterface.OnClickListener cancelListener, boolean cancelable) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setCancelable(cancelable);
    builder.setMessage(message);
    if (okLabelId != 0) {
      builder.setPositiveButton(okLabelId, okListener);
    }
    if (cancelLabelId != 0) {
      builder.setNegativeButton(cancelLabelId, cancelListener);
    }
    showMessageDialog(builder, message, cancelable);
  }

  /**
   * Same as showAlertDialogCancelable but built on the given context; handleError and
   * showExitDialog use it.
   */
  public void showAlertDialogWithCancelable(Context context, int titleId, String message,
      int okLabelId, int cancelLabelId, DialogInterface.OnClickListener okListener,
      DialogInterface.OnClickListener cancelListener, boolean cancelable) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setCancelable(cancelable);
    builder.setMessage(message);
    if (okLabelId != 0) {
      builder.setPositiveButton(okLabelId, okListener);
    }
    if (cancelLabelId != 0) {
      builder.setNegativeButton(cancelLabelId, cancelListener);
    }
    showMessageDialog(builder, message, cancelable);
  }

  /**
   * String-title variant: an empty title leaves the dialog untitled, and the title must not be
   * null because equals is called on it.
   */
  public void showAlertTitledMessage(String title, String message, int okLabelId, int cancelLabelId,
      DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
      boolean cancelable) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    if (!title.equals("")) {
      builder.setTitle(title);
    }
    builder.setCancelable(cancelable);
    builder.setMessage(message);
    if (okLabelId != 0) {
      builder.setPositiveButton(okLabelId, okListener);
    }
    if (cancelLabelId != 0) {
      builder.setNegativeButton(cancelLabelId, cancelListener);
    }
    showMessageDialog(builder, message, cancelable);
  }

  /**
   * Shows through the alertDialog field and the last call wins: a visible alert is dismissed
   * before the new one replaces it. Skipped while finishing; exceptions from show, such as a
   * window already gone, are printed and swallowed.
   */
  private void showMessageDialog(AlertDialog.Builder builder, final String message,
      boolean cancelable) {
    if (isFinishing()) {
      return;
    }
    try {
      if (alertDialog != null && alertDialog.isShowing()) {
        alertDialog.dismiss();
      }
      alertDialog = builder.create();
      alertDialog.setCanceledOnTouchOutside(cancelable);
      alertDialog.show();
      // Sizing runs after show, once the dialog's window exists.
      applyDialogWindowSize(alertDialog);
      // Dismissing this alert clears isStopped; the listener is set on each new dialog, so only
      // the current alert carries it.
      alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          isStopped = false;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Overwrites confirmAlertDialog without checking or dismissing one already showing, so two
   * dialogs can stack; outside touches do not close it.
   */
  private void showDialogWithoutCheck(AlertDialog.Builder builder) {
    if (isFinishing()) {
      return;
    }
    try {
      confirmAlertDialog = builder.create();
      confirmAlertDialog.setCanceledOnTouchOutside(false);
      confirmAlertDialog.show();
      applyDialogWindowSize(confirmAlertDialog);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getTitleStr() {
    return null;
  }

  /**
   * First call wins: while confirmAlertDialog is visible, new requests are dropped silently rather
   * than queued. Outside touches do not close the dialog.
   */
  private void showConfirmDialog(AlertDialog.Builder builder) {
    if (isFinishing()) {
      return;
    }
    try {
      if (confirmAlertDialog != null && confirmAlertDialog.isShowing()) {
        return;
      }
      confirmAlertDialog = builder.create();
      confirmAlertDialog.setCanceledOnTouchOutside(false);
      confirmAlertDialog.show();
      applyDialogWindowSize(confirmAlertDialog);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Public entry to the 95%-width sizing for dialogs built outside this class.
   */
  public void applyDialogWindowSize(AlertDialog confirmAlertDialog) {
    setDialogWindowSize(confirmAlertDialog.getWindow());
  }

  /**
   * A null token, as from a view not attached to a window, is ignored. HIDE_NOT_ALWAYS leaves the
   * keyboard up when it was opened with SHOW_FORCED.
   */
  public void hideSoftInput(IBinder token) {
    if (token != null) {
      InputMethodManager manager =
          (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Calls requestPermissionsIfNeeded with no required permissions, which always takes the
   * intercept branch with target 997.
   */
  public void showAlertSimple(Context mContext) {
    String permissionContent = "";
    String permissionTitle = "";
    String[] required = null;
    String[] perOptional = null;
    requestPermissionsIfNeeded(mContext, required, perOptional, permissionTitle,
        permissionContent, null
    );
  }

  /**
   * Hex MD5 of the bytes, two lowercase digits per byte: masking with 0xFF turns byte -1 into 255
   * and so ff, and single-digit values get a leading zero, so 0x0A becomes 0a. A 16-byte digest
   * yields 32 characters; if MD5 were unavailable the result is empty.
   */
  private static String md5Hex(byte[] signatureBytes) {
    StringBuffer hexSignature = new StringBuffer();
    try {
      MessageDigest algorithm = MessageDigest.getInstance("MD5");
      algorithm.reset();
      algorithm.update(signatureBytes);
      byte[] messageDigest = algorithm.digest();

      for (int i = 0; i < messageDigest.length; i++) {
        if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
          hexSignature.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
        } else {
          hexSignature.append(Integer.toHexString(0xFF & messageDigest[i]));
        }
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return hexSignature.toString();
  }

  /**
   * MD5 of this package's first signing certificate as 32 hex characters; if the package lookup
   * fails the result is an empty string.
   */
  public String getSignatureMd5() {
    try {
      PackageInfo packageInfo =
          getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      return md5Hex(packageInfo.signatures[0].toByteArray());
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Assumes the layout has title_divider; without it findViewById returns null and setVisibility
   * throws.
   */
  public void showTitleDivider() {
    View divider = findViewById(R.id.title_divider);
    divider.setVisibility(View.VISIBLE);
  }

  /**
   * Sizes the skin image to the toolbar's fit height and then loads the skin; a height of 0 or
   * less leaves the image untouched. Measuring also makes the status bar transparent, and any
   * exception is printed.
   */
  public void setToolBarSkinHeight(View toolbar, ImageView ivToolBarSkin) {
    try {
      int toolbarHeight = getToolbarHeight(toolbar);
      if (toolbarHeight <= 0) {
        return;
      }
      ViewGroup.LayoutParams layoutParams = ivToolBarSkin.getLayoutParams();
      layoutParams.height = toolbarHeight;
      ivToolBarSkin.setLayoutParams(layoutParams);
      loadToolbarSkin(ivToolBarSkin);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The first call finds tool_bar and installs it as the support action bar; later calls only
   * recolor the title. The back icon is tinted after that because setBackIcon needs the action bar
   * to exist, and the up arrow is enabled last.
   */
  public void initToolbarTheme() {
    TypedValue typedValue2 = new TypedValue();
    getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, typedValue2, true);

    if (toolbar == null) {
      toolbar = (Toolbar) findViewById(com.zalravia.R.id.tool_bar);
      toolbar.setTitleTextColor(ContextCompat.getColor(this, typedValue2.resourceId));
      setSupportActionBar(toolbar);
    } else {
      toolbar.setTitleTextColor(ContextCompat.getColor(this, typedValue2.resourceId));
    }
    setBackIcon(typedValue2.resourceId);
    showHomeAsUp();
  }

  /**
   * A null argument falls back to iv_tool_bar_skin, and with no such view nothing happens. In
   * night mode the image keeps its current visibility. Otherwise the skin's head-image URL
   * decides: missing or empty hides the view, present loads it with white_bg as both placeholder
   * and error image.
   */
  public void loadToolbarSkin(ImageView ivSkin) {
    if (ivSkin == null) {
      ivSkin = (ImageView) findViewById(R.id.iv_tool_bar_skin);
    }
    if (ivSkin == null) {
      return;
    }
    //夜间模式下不处理皮肤
    if (isNightMode) {
      return;
    }
    YQUserDecoration yqUserDecoration = UserSession.getInstance().getSkinDecoration();
    if (yqUserDecoration == null || yqUserDecoration.getProfileUrls() == null || yqUserDecoration
        .getProfileUrls()
        .getHeadImg() == null || yqUserDecoration.getProfileUrls()
        .getHeadImg()
        .isEmpty()) {
      ivSkin.setVisibility(View.GONE);
    } else {
      GlideImageLoader.loadImageWithPlaceholderError(this, yqUserDecoration.getProfileUrls()
          .getHeadImg(), ivSkin, R.drawable.white_bg, R.drawable.white_bg);
      ivSkin.setVisibility(View.VISIBLE);
    }
  }

  public void refreshToolbarSkin() {
    loadToolbarSkin(null);
  }

  /**
   * Side effect: makes the status bar transparent before measuring, so callers that only want the
   * height still change the bar.
   */
  private int getToolbarHeight(View toolbar) {
    StatusBarUtils.setTransparent(this);
    return StatusBarUtils.getFitHeight(toolbar);
  }

  /**
   * True when the touch lies outside ll_input_count or that view is absent. The comparisons are
   * strict, so a touch exactly on an edge counts as outside; the view's window location is
   * compared with the event's x and y.
   */
  public boolean isTouchOutsideInputCount(MotionEvent ev) {
    View inputCount = findViewById(R.id.ll_input_count);
    if (inputCount == null) {
      return true;
    }
    int[] l = {0, 0};
    inputCount.getLocationInWindow(l);
    int left = l[0], top = l[1], bottom = top + inputCount.getHeight(),
        right = left + inputCount.getWidth();
    float x = ev.getX(), y = ev.getY();
    if (!(x > left && x < right && y > top && y < bottom)) {
      return true;
    }
    return false;
  }

  /**
   * Same bounds test as isTouchOutsideInputCount, against rl_feed_back_content.
   */
  public boolean isTouchOutsideFeedBack(MotionEvent ev) {
    View feedBack = findViewById(R.id.rl_feed_back_content);
    if (feedBack == null) {
      return true;
    }
    int[] l = {0, 0};
    feedBack.getLocationInWindow(l);
    int left = l[0], top = l[1], bottom = top + feedBack.getHeight(),
        right = left + feedBack.getWidth();
    float x = ev.getX(), y = ev.getY();
    if (!(x > left && x < right && y > top && y < bottom)) {
      return true;
    }
    return false;
  }

  /**
   * Makes the status bar transparent and then has StatusBarUtils shift the given view;
   * hideKeyboardByClickView below does the same with padding. Neither touches the soft keyboard.
   */
  public void hideKeyboardAndClear(View v) {
    StatusBarUtils.setTransparent(this);
    StatusBarUtils.adjustView(v);
  }

  public void hideKeyboardByClickView(View v) {
    StatusBarUtils.setTransparent(this);
    StatusBarUtils.adjustViewPadding(v);
  }

  @Override
  public String getFormattedString(int stringId) {
    return getString(stringId);
  }

  /**
   * Returns true only when the view is an EditText and the touch falls outside its bounds; any
   * other view returns false. dispatchTouchEvent treats true as the cue to hide the keyboard.
   */
  public boolean isTouchInsideEditText(View view, MotionEvent motionEvent) {
    if ((view instanceof EditText)) {
      int[] l = {0, 0};
      view.getLocationInWindow(l);
      int left = l[0], top = l[1], bottom = top + view.getHeight(),
          right = left + view.getWidth();
      float x = motionEvent.getX(), y = motionEvent.getY();
      if (!(x > left && x < right && y > top && y < bottom)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Passes the ad's QQ group number, keys, ad id and page id to the dialog as fragment arguments,
   * so they survive the fragment being recreated.
   */
  public void showQqGroupDialog(YQAd yqAd, String pageId) {
    androidx.fragment.app.FragmentTransaction fragmentTransaction =
        getSupportFragmentManager().beginTransaction();
    Fragment androidSelection = new YQQQGroupDialog();
    Bundle args = new Bundle();
    args.putString("QQ_NUMBER", yqAd.getQqGroupNumber());
    args.putString("QQ_KEY_ANDROID", yqAd.getQqGroupAndroidKey());
    args.putString("QQ_KEY_VALIDATE", yqAd.getQqGroupValidate());
    args.putInt("OBJECT_ID", yqAd.getId());
    args.putString("FORWARD_SOURCE", pageId);
    androidSelection.setArguments(args);
    fragmentTransaction.add(androidSelection, "qqGroup");
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * Reports one ad view tagged with this page's id; a null ad is ignored.
   */
  public void reportAdExposure(YQAd yqAd) {
    if (yqAd == null) {
      return;
    }
    Injection.provideMessageRepository().adExposure(yqAd, getPageId());
  }

  /**
   * List variant of reportAdExposure; a null list is ignored, an empty one is passed through.
   */
  public void reportAdListExposure(List<YQAd> yqAds) {
    if (yqAds == null) {
      return;
    }
    Injection.provideMessageRepository().adExposure(yqAds, getPageId());
  }

  /**
   * Records a not-selected operation for the ad plus a center-dot event; novice ads, with isNovice
   * 1, are skipped entirely.
   */
  public void trackAdNotSelected(YQAd yqAd) {
    if (yqAd.getIsNovice() == 1) {
      return;
    }
    Injection.provideMessageRepository()
        .adOperate(yqAd.getId(), yqAd.getVersion(), false);
    YQCenterDotRepository.getInstance().trackADOperate(yqAd, getPageId());
  }

  /**
   * Same as trackAdNotSelected but records the operation as selected.
   */
  public void trackAdOperated(YQAd yqAd) {
    if (yqAd.getIsNovice() == 1) {
      return;
    }
    Injection.provideMessageRepository()
        .adOperate(yqAd.getId(), yqAd.getVersion(), true);
    YQCenterDotRepository.getInstance().trackADOperate(yqAd, getPageId());
  }

  /**
   * Opens the account-punish screen for result code 108: 687 selects the forbid type, while 686
   * and every other code select the plain close type. fromSy travels as FROM_TYPE.
   */
  @Override
  public void setItemEnabled(int errorCode, boolean fromSy) {
    String typeStr = "TYPE_ACCOUNT_CLOSE";
    if (errorCode == 686) {
      typeStr = "TYPE_ACCOUNT_CLOSE";
    } else if (errorCode == 687) {
      typeStr = "TYPE_ACCOUNT_CLOSE_FORBID";
    }
    ARouter.getInstance()
        .build("/login/punish")
        .withString("TYPE", typeStr)
        .withBoolean("FROM_TYPE", fromSy)
        .navigation(this, 108);
  }

  /**
   * Same mapping as setItemEnabled but without the FROM_TYPE extra.
   */
  public void openAccountPunish(int errorCode) {
    String typeStr = "TYPE_ACCOUNT_CLOSE";
    if (errorCode == 686) {
      typeStr = "TYPE_ACCOUNT_CLOSE";
    } else if (errorCode == 687) {
      typeStr = "TYPE_ACCOUNT_CLOSE_FORBID";
    }
    ARouter.getInstance()
        .build("/login/punish")
        .withString("TYPE", typeStr)
        .navigation(this, 108);
  }

  /**
   * Adds the free-WeChat dialog with the ad's WeChat number as an argument; the constructor string
   * is passed through as it stands.
   */
  public void showFreeWechatDialog(YQAd ad) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment newFragment = new YQFreeWechatDialog("2");

    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
    Bundle bundle = new Bundle();
    bundle.putString("wxNumber", ad.getWxNumber());
    newFragment.setArguments(bundle);
    transaction.add(newFragment, "freeWechat");
    transaction.commitAllowingStateLoss();
  }

  /**
   * Opens WeChat only once checkAgreementThen lets the callback run.
   */
  public void openWechatLauncher() {
    checkAgreementThen(this, this::openWechat);
  }

  /**
   * Lists the contacts in a picker, adding a trailing online-counselor item when
   * useSpecialCounselorForOnline is set. With two contacts and the flag there are three items, and
   * index 2, equal to length, starts customer chat; without the flag that index never exists.
   * Phone contacts dial, front-back-after contacts show a pay-first notice or the QQ dialog, and
   * other contacts with an Android QQ key open the QQ confirm dialog.
   */
  public void showCustomerServiceChooser(Context mContext, List<YQContact> yqContacts,
      String name, boolean useSpecialCounselorForOnline, String pageId) {

    int length = yqContacts.size();

    customerServiceName = name;

    String[] contractNames;

    if (useSpecialCounselorForOnline) {
      contractNames = new String[length + 1];
      contractNames[length] = getString(R.string.customer_consulting);
    } else {
      contractNames = new String[length];
    }
    for (int i = 0; i < yqContacts.size(); i++) {
      YQContact contact = yqContacts.get(i);
      // An empty value shows just the key, except for teacher-service accounts, which always get
      // the formatted key and value.
      if (TextUtils.isEmpty(contact.getContactValue()) && !AppContext.getInstance()
          .isTeacherService()) {
        contractNames[i] = contact.getContactKey();
      } else {
        contractNames[i] = getString(R.string.contract_key_to_value, contact.getContactKey(),
            contact.getContactValue()
        );
      }
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.please_choose_counsel); // 这里设置的是对话框的标题
    builder.setItems(contractNames, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == length) {
          startCustomerChatWithPermission(mContext, pageId);
        } else {
          YQContact contact = yqContacts.get(which);
          if (contact.isPhoneNumber()) {
            // The number goes through the field because dialPhoneNumber takes no argument.
            setPhoneNumber(YQBaseActivity.this, contact.getContactValue());
            dialPhoneNumberStatic(YQBaseActivity.this);
          } else if (contact.isFrontBackAfter()) {
            if (TextUtils.isEmpty(contact.getContactValue()) && !AppContext.getInstance()
                .isTeacherService()) {
              showAlertDialog(
                  0, getString(R.string.pay_class_and_add_qq_group), 0, R.string.i_know,
                  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                  }, null
              );
            } else {
              List<YQContact> contacts = new ArrayList<>();
              contacts.add(contact);
              // The QQ dialog is a platform fragment, so it goes through the platform
              // FragmentManager and its transaction type rather than the support ones.
              android.app.FragmentManager fragmentManager = getFragmentManager();
              YQQqDialog qqDialog = createQqDialog();
              qqDialog.setContacts(contacts, 0);
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              transaction.add(qqDialog, "qq");
              transaction.commitAllowingStateLoss();
            }
          } else {
            String qqGroupKey = contact.getQqKeyAndroid();
            if (!TextUtils.isEmpty(qqGroupKey)) {
              showQqConfirmDialog(mContext, qqGroupKey);
            }
          }
        }
      }
    });
    builder.create().show();
  }

  /**
   * Shows a privacy confirm; on confirm it opens QQ's join-group intent, whose percent-encoded
   * join URL ends with the group key. If no app handles the intent, the catch shows the qq_hint
   * toast instead.
   */
  public boolean showQqConfirmDialog(Context mContext, String qqGroupKey) {
    boolean[] succ = new boolean[1];
    YQConfirmDialog confirmDialog = YQConfirmDialog.newInstance();
    confirmDialog.setListener(new YQConfirmDialog.ConfirmListener() {
      @Override
      public void onCancel(YQBaseDialogFragment dialog) {
        dialog.dismiss();
      }

      @Override
      public void onConfirm(YQBaseDialogFragment dialog) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setData(Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + qqGroupKey));
        try {
          succ[0] = true;
          startActivity(intent);
        } catch (Exception e) {
          succ[0] = false;
          showToastMessage(mContext, getString(R.string.qq_hint));
        }
      }
    })
        .setTitle(getString(R.string.about_to_open_qq))
        .setContent(getString(R.string.third_party_privacy_policy))
        .setConfirmRes(R.string.ok)
        .setMargin(30)
        .setOutCancel(false)
        .showDirect(getSupportFragmentManager());

    return succ[0];
  }

  /**
   * Shorthand for checkAgreementThen on this activity.
   */
  public void checkAgreement(Refreshable callback) {
    checkAgreementThen(this, callback);
  }

  /**
   * Runs callback only after its gate: while the stored agreement flag is true, the unset default,
   * it shows the non-cancelable agreement dialog whose click writes false and then calls back, so
   * later calls skip the dialog. With the flag false and the WeChat switch off, the callback is
   * handed to SdkInitHelper.requestPermission with code 4. Otherwise it runs at once.
   */
  public void checkAgreementThen(AppCompatActivity activity, Refreshable callback) {
    boolean hasDisagreed = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);

    boolean weChatOpen = YQSDKManagerCheck.isWechatSwitchOpen();

    if (hasDisagreed) {
      YQAgreeBasicFunctionDialog agreeBasicFunctionDialog = new YQAgreeBasicFunctionDialog();

      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      agreeBasicFunctionDialog.setCancelable(false);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(agreeBasicFunctionDialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();

      agreeBasicFunctionDialog.setOnClickListener(() -> {
        // Written before refresh so the callback, and any later check, already reads the flag as
        // false.
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
        callback.refresh();
      });
    } else if (!weChatOpen) {
      SdkInitHelper.INSTANCE
          .requestPermission(4, this,
              () -> callback.refresh()
          );
    } else {
      callback.refresh();
    }
  }

  /**
   * Launches WeChat's launcher activity by explicit component in a new task; without WeChat
   * installed the start throws and the exception is printed.
   */
  public void openWechat() {
    try {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(cmp);
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Like the other title-bar setters below, it looks the view up each time, does nothing when the
   * layout lacks it, and prints and swallows any exception such as a view of another type.
   */
  public void setSideTitleBackground(int resId) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setBackgroundResource(resId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * text_title is cast to YQTitleBarNew here; in layouts where it is a plain TextView the cast
   * throws, the exception is caught and the title stays unchanged.
   */
  public void setTitleBarText(String text) {
    try {
      YQTitleBarNew yqtbn = (YQTitleBarNew) findViewById(R.id.text_title);
      if (yqtbn != null) {
        yqtbn.setTitleText(text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setChallengeText(int resId) {
    try {
      TextView view = (TextView) findViewById(R.id.btn_challenge_new_topic);
      if (view != null) {
        view.setText(resId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Picks the theme from night and getThemeMode: mode 1 gives DayModeProject or NightModeProject,
   * mode 2 the transparent day or night pair, any other mode the transparent day theme or
   * NightModeProject. setTheme affects only views inflated afterwards, so this has to run before
   * the layout is set.
   */
  public void setNightMode(boolean night) {
    isNightMode = night;
    switch (getThemeMode()) {
      case 1:
        setTheme(!night ? R.style.DayModeProject : R.style.NightModeProject);
        break;
      case 2:
        setTheme(
            night ? R.style.BasicNightThemeTransparentActivity
                : R.style.BasicDayThemeTransparentActivity
        );
        break;
      default:
        setTheme(!night ? R.style.BasicDayThemeTransparentActivity : R.style.NightModeProject);
        break;
    }
  }

  /**
   * Hook for subclasses; 1 selects the project day and night pair in setNightMode.
   */
  public int getThemeMode() {
    return 1;
  }

  /**
   * A plain float size is taken in scaled pixels, the TextView default unit.
   */
  public void setTitleTextSizeValue(float resId) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setTextSize(resId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setSideTextColor(int resId) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setTextColor(ContextCompat.getColor(this, resId));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Visibility comes first and the view id second; the value is passed straight to setVisibility.
   */
  public void setTitleVisibilityById(int gone, int textTitle) {
    try {
      TextView view = (TextView) findViewById(textTitle);
      if (view != null) {
        view.setVisibility(gone);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setSideTextVisibility(int gone) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setVisibility(gone);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Puts the drawable above the text with padding converted from dp, so 4 becomes 4 × screen
   * density pixels.
   */
  public void setSideTextDrawable(int resId, int padding) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setCompoundDrawablePadding(AppStateUtils.getInstance().dp2px(this, padding));
        view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wraps the base context so every activity renders with a 1.0 font scale whatever the system
   * font-size setting is.
   */
  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(applyFontScale(base));
  }

  /**
   * Edits the configuration taken from the context's resources and builds a new context from it;
   * only fontScale changes.
   */
  private static Context applyFontScale(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    configuration.fontScale = 1.0f;
    return context.createConfigurationContext(configuration);
  }

  /**
   * Visitors, and calls whose required list is null or empty, go to the intercept route with
   * target 997 instead of asking. Otherwise permissions are requested in order and callback, which
   * may be null, gets (true, true) on full grant or (true, false) on a denial.
   */
  public void requestPermissionsIfNeeded(Context context, String[] required,
      String[] requiredRegex, String customizedPermissionTitle, String customizedPermissionDesc,
      PermissionResultCallback callback) {
    if (!isVisitor && required != null && required.length != 0) {
      requestPermissions(
          context, required, requiredRegex, customizedPermissionTitle, customizedPermissionDesc,
          callback);
    } else {
      interceptFunctionFromActivity(this, 997);
    }
  }

  /**
   * Same split as requestPermissionsIfNeeded with a refuse callback passed along; here required
   * must not be null, since its length is read directly.
   */
  public void requestPermissionsWithCallbackIfNeeded(Context context, String[] required,
      String[] requiredRegex, String customizedPermissionTitle, String customizedPermissionDesc,
      PermissionResultCallback callback, PermissionManager.RefuseCallback refuseCallback) {
    if (!isVisitor && required.length != 0) {
      requestPermissionsWithCallback(
          context, required, requiredRegex, customizedPermissionTitle,
          customizedPermissionDesc, callback, refuseCallback
      );
    } else {
      interceptFunctionFromActivity(this, 997);
    }
  }

  /**
   * Casts context to YQBaseActivity, so it has to be one, and callback must not be null because
   * both results call it directly.
   */
  private void requestPermissionsWithCallback(Context context, String[] required,
      String[] requiredRegex, String customizedPermissionTitle, String customizedPermissionDesc,
      PermissionResultCallback callback, PermissionManager.RefuseCallback refuseCallback) {
    PermissionManager.getInstance().requestPermissionsWithCallback((YQBaseActivity) context,
            required, requiredRegex, new PermissionRequester() {
        @Override
        public void onPermissionDenied(String permission) {
          callback.onPermissionResult(true, false);
        }

        @Override
        public void onAllGranted() {
          callback.onPermissionResult(true, true);
        }
      }, customizedPermissionTitle, customizedPermissionDesc,
        refuseCallback
    );
  }

  /**
   * Ordered request through PermissionManager; callback is optional here, and the denial and
   * full-grant paths both report with a first argument of true.
   */
  private void requestPermissions(Context context, String[] required, String[] requiredRegex,
      String customizedPermissionTitle, String customizedPermissionDesc,
      PermissionResultCallback callback) {
    PermissionManager.getInstance()
        .requestPermissionsOrdered((YQBaseActivity) context, required,
            requiredRegex, new PermissionRequester() {
              @Override
              public void onPermissionDenied(String permission) {
                if (callback != null) {
                  callback.onPermissionResult(true, false);
                }
              }

              @Override
              public void onAllGranted() {
                if (callback != null) {
                  callback.onPermissionResult(true, true);
                }
              }
            }, customizedPermissionTitle, customizedPermissionDesc
        );
  }

  /**
   * Stores the int in the tracker's params when a tracker exists and logs page-id writes at
   * verbose level under the Activity tag.
   */
  public void setTrackParam(String key, int value) {
    if (pageTracker != null) {
      pageTracker.putInt(key, value);
    }
    try {
      if (TextUtils.equals(key, PAGE_ID_KEY)) {
        AppLogger.verbose("onCreate(" + value + ")", "Activity");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Requires pageTracker, which onCreate creates; calls before that throw.
   */
  public void setTrackString(String key, String value) {
    pageTracker.putString(key, value);
  }

  /**
   * Returns a copy, so callers can change the map without touching the tracker; with no tracker it
   * returns an empty map.
   */
  public Map<String, String> getTrackParams() {
    if (pageTracker != null) {
      return new HashMap<>(pageTracker.getParams());
    }
    return new HashMap<>();
  }

  // The names most callers use for the members above and below.
  public Map<String, String> getParamsMap() {
    // Forwards to getTrackParams and so also hands out a copy.
    return getTrackParams();
  }

  public boolean checkFastClick() {
    return isFastClick();
  }

  public void showMessage(int resId) {
    setPageIndex(resId);
  }

  public void showMessage(String message) {
    setTitle2(message);
  }

  public void showMessage(Context context, String message) {
    showToastMessage(context, message);
  }

  public void showError(Context context, ApiError apiError) {
    handleError(context, apiError);
  }

  public void handleRequestError(Context context, ApiError apiError) {
    handleError(context, apiError);
  }

  public void showProgressDialog(boolean cancelable) {
    showLoadingDialogCancelable(cancelable);
  }

  public void hideProgress() {
    hideLoading();
  }

  public void showNetworkUnavailable() {
    showNoNetworkToast();
  }

  /** A login that ends without a destination: the pending after-login destination is dropped. */
  public void clearLoginState() {
    app.util.LoginDataCache.getInstance().setLoginBackBean(null);
    app.util.LoginDataCache.getInstance().setBackType(null);
  }

  /**
   * Toasts a string resource the way setTitle2 toasts text: API 25 uses ToastUtils2, other
   * versions reuse the shared toast and replace its text.
   */
  @Override
  @SuppressLint("ShowToast")
  public void setPageIndex(int resId) {
    if (isFinishing()) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        ToastUtils2.showText(getString(resId));
      } else {
        if (toast == null) {
          toast = Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT);
        } else {
          toast.setText(getString(resId));
        }
        toast.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The gravity is set on the shared toast, so it stays for later messages that reuse that toast
   * until another call changes it.
   */
  @SuppressLint("ShowToast")
  public void showToastWithGravity(int res, int gravityCode) {
    if (isFinishing()) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        ToastUtils3.showWithGravity(getString(res), gravityCode);
      } else {
        if (toast == null) {
          toast = Toast.makeText(this, getString(res), Toast.LENGTH_SHORT);
        } else {
          toast.setText(getString(res));
        }
        toast.setGravity(gravityCode, 0, 0);
        toast.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static forwarders that let anonymous callbacks and other classes reach private members through
   * an instance; each adds nothing beyond the call.
   */
  public static void dialPhoneNumberStatic(YQBaseActivity yqBaseActivity) {
    yqBaseActivity.dialPhoneNumber();
  }

  public static void onVoucherLoaded(YQBaseActivity yqBaseActivity, YQVoucher voucher) {
    yqBaseActivity.handleVoucher(voucher);
  }

  public static void openDetailModeForVoucherStatic(YQBaseActivity yqBaseActivity, YQMap map) {
    yqBaseActivity.openDetailModeForVoucher(map);
  }

  public static void openRecitePlanForVoucherStatic(YQBaseActivity yqBaseActivity, YQMap map) {
    yqBaseActivity.openRecitePlanForVoucher(map);
  }

  public static void openLongTermForVoucherStatic(YQBaseActivity yqBaseActivity, YQMap map) {
    yqBaseActivity.openLongTermVoucher(map);
  }

  public static void openQuestionBankForVoucherStatic(YQBaseActivity yqBaseActivity, YQMap map) {
    yqBaseActivity.openQuestionBankForVoucher(map);
  }

  public static void openCourseListStatic(YQBaseActivity yqBaseActivity,
      ArrayList<Integer> mapIds, int voucherId) {
    yqBaseActivity.openCourseList(mapIds, voucherId);
  }

  public static void showMultiDeviceLogOutStatic(YQBaseActivity yqBaseActivity, int errorCode) {
    yqBaseActivity.showMultiDeviceLogOutDialog(errorCode);
  }

  public static void openMakeDiamondStatic(YQBaseActivity yqBaseActivity) {
    yqBaseActivity.openMakeDiamond();
  }

  public static void showVoucherCourseListStatic(YQBaseActivity yqBaseActivity,
      ArrayList<Integer> mapIds, int voucherId) {
    yqBaseActivity.showVoucherCourseList(mapIds, voucherId);
  }

  public static void requestPermissionsStatic(YQBaseActivity yqBaseActivity, Context context,
      String[] required, String[] optional, String customizedPermissionTitle,
      String customizedPermissionDesc, PermissionResultCallback callback) {
    yqBaseActivity.requestPermissions(
        context, required, optional, customizedPermissionTitle,
        customizedPermissionDesc, callback
    );
  }

  public static void resetCustomerChatStatic(YQBaseActivity yqBaseActivity, Context context,
      String extraQueueInfo, int quest_type, String seat) {
    yqBaseActivity.resetCustomerChat(context, extraQueueInfo, quest_type, seat);
  }

  public static void openDetailModeForMissionStatic(YQBaseActivity yqBaseActivity, int mapId,
      String exam, String testType) {
    yqBaseActivity.openDetailModeForMission(mapId, exam, testType);
  }

  /**
   * Any exception, including a null tracker or a non-string value, yields an empty string; an
   * absent key yields null.
   */
  public String getPageId() {
    try {
      return (String) pageTracker.getParams().get(PAGE_ID_KEY);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Stores today's date, formatted from server time, under LAST_CHANGE_TARGET_REMIND.
   */
  @Override
  public void isPortraitMode() {
    LocalStore.getInstance().putString("LAST_CHANGE_TARGET_REMIND",
        TimeUtils.getInstance().formatDate(TimeUtils.getInstance().getCurrentServerTime()));
  }

  /**
   * Looks the voucher up and dispatches on its object type: 1 opens the course list with the
   * allowed ids, 6 first turns them into course ids, 4 lists commodities, and 7 goes through
   * handleVoucher. Other types, a null result and failures do nothing.
   */
  public void loadVoucher(int voucherId) {
    YQVoucherRepository.getInstance()
        .voucherQuery(voucherId, new YQICourseCallback<YQVoucherData>() {
          @Override
          public void onSuccess(YQVoucherData yqVoucherData) {
            if (yqVoucherData == null) {
              return;
            }
            YQVoucher yqVoucher = yqVoucherData.getVoucherData();
            switch (yqVoucher.getObjectType()) {
              case 1:
                YQBaseActivity.openCourseListStatic(
                    YQBaseActivity.this, yqVoucher.getAllowedObjectIds(),
                    voucherId
                );
                break;
              case 7:
                YQBaseActivity.onVoucherLoaded(YQBaseActivity.this, yqVoucher);
                break;
              case 6:
                showVoucherCourseListStatic(
                    YQBaseActivity.this, yqVoucher.getAllowedObjectIds(),
                    voucherId
                );
                break;
              case 4:
                loadCommodityListsStatic(YQBaseActivity.this, yqVoucher.getAllowedObjectIds());
                break;
              default:
                break;
            }
          }

          @Override
          public void onFailure(ApiError apiError) {
          }
        }
        );
  }

  /**
   * quest_type 1 sets the pre/after-sale flag and any other value clears it; a null or empty seat
   * leaves the agent identity out of the route.
   */
  public void startServiceChat(String extraQueueInfo, int quest_type, String seat) {
    Postcard postcard = ARouter.getInstance()
        .build("/service/chat")
        .withBoolean("INTENT_PRE_SALE_AFTER_SALE", quest_type == 1)
        .withString("extra_queue_info", extraQueueInfo)
        .withString("INTENT_FORWARD_TAG", "YQCourseDetailsActivity");
    if (!TextUtils.isEmpty(seat)) {
      postcard.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", seat);
    }
    postcard.navigation();
  }

  /** Opens the customer-service chat with no agent seat and no pre-/after-sale flag. */
  public void startServiceChatWithoutSeat(String extraQueueInfo) {
    startServiceChat(extraQueueInfo, 0, null);
  }

  /**
   * Opens the dialer with phoneNumber prefilled; ACTION_DIAL needs no call permission because the
   * user still presses call.
   */
  private void dialPhoneNumber() {
    startActivity(new Intent(
        Intent.ACTION_DIAL, Uri.parse(
        "tel:" + phoneNumber)));
  }

  private void openDetailModeForVoucher(YQMap data) {
    ARouter.getInstance()
        .build("/detail/mode")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", data.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .navigation();
  }

  /**
   * Opens the course list directly with the given ids, without the id conversion that
   * showVoucherCourseList performs.
   */
  private void openCourseList(ArrayList<Integer> mapId, int voucherId) {
    ARouter.getInstance()
        .build("/course_list/list")
        .withInt("VOUCHER_ID", voucherId)
        .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS", mapId)
        .navigation();
  }

  /**
   * Shows a cancelable loading dialog through resetState, converts the allowed ids to course ids
   * on the server, then opens the course list; both outcomes hide the loading first.
   */
  private void showVoucherCourseList(ArrayList<Integer> allowedObjectIds, int voucherId) {
    resetState();
    Injection.provideVoucherRepository()
        .getProtocolCourseIds(allowedObjectIds,
            new YQICourseCallback<YQProtocolGetCourseIdsModel>() {
              @Override
              public void onSuccess(YQProtocolGetCourseIdsModel yqProtocolGetCourseIdsModel) {
                hideLoading();
                ARouter.getInstance()
                    .build("/course_list/list")
                    .withInt("VOUCHER_ID", voucherId)
                    .withIntegerArrayList("INTENT_RECOMMEND_COURSE_IDS",
                        yqProtocolGetCourseIdsModel.getCourseIds()
                    )
                    .navigation();
              }

              @Override
              public void onFailure(ApiError apiError) {
                hideLoading();
              }
            }
        );
  }

  /**
   * Opens the make-diamond page tagged as coming from the community screen;
   * showCoverDialogIfNeeded uses it for its disagree button.
   */
  private void openMakeDiamond() {
    ARouter.getInstance()
        .build("/diamond/make_diamond")
        .withString("INTENT_FORWARD_TAG", "YQCommunityFragment")
        .navigation();
  }

  private void openLongTermVoucher(YQMap data) {
    ARouter.getInstance()
        .build("/long/term")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", data.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openRecitePlanForVoucher(YQMap data) {
    ARouter.getInstance()
        .build("/recite/plan")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", data.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openQuestionBankForVoucher(YQMap data) {
    ARouter.getInstance()
        .build("/question/bank")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_VOUCHER")
        .withInt("MISSION_ID", data.getId())
        .withString("INTENT_EXAM_ARR", UserSession.getInstance().getExam())
        .withString("INTENT_EXAM_TYPE_ARR", UserSession.getInstance().getTestType())
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  /**
   * Order matters here: the theme is chosen before subclasses inflate layouts, initExtra runs
   * before pageTracker exists, and applyThemeColor resolves its attribute against the theme just
   * set.
   */
  @Override
  @SuppressLint("WakelockTimeout")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Locks every screen built on this class to portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Only the first activity created fills the shared app context and application.
    if (AppStateUtils.getInstance().getAppContext() == null) {
      AppStateUtils.getInstance().setAppContext(getApplicationContext());
      AppStateUtils.getInstance().setApplication(getApplication());
    }

    // Snapshot that onResume compares with the live value to detect a change made in system
    // settings.
    notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

    boolean isSkinMode = AppSettings.getInstance().isNightMode();
    isNightMode = isSkinMode;
    setNightMode(isSkinMode);
    isDebugAccount = AppContext.getInstance().isTeacherService();

    invalidDataText = getString(R.string.invalid_data);
    isVisitor = UserSession.getInstance().hasNoPhone();
    initExtra();

    pageTracker = new ActivityAdTracker(this);

    applyThemeColor();
  }

  public void initExtra() {
  }

  public void onDestroyExtra() {
  }

  /**
   * Sets a color resource on the status bar and picks icon contrast from night mode: light icons
   * at night, dark ones by day.
   */
  public void setStatusBarColor2(int color) {
    StatusBarUtils.setColor(this, ContextCompat.getColor(this, color));
    if (isNightMode) {
      StatusBarUtils.setLightText(this);
    } else {
      StatusBarUtils.setDarkText(this);
    }
  }

  /**
   * Same as setStatusBarColor2 but resolves a theme attribute first, so the color follows the
   * active day or night theme.
   */
  public void setStatusBarColorByAttr(int resId) {
    TypedValue typedValue2 = new TypedValue();
    getTheme().resolveAttribute(resId, typedValue2, true);
    StatusBarUtils.setColor(this, ContextCompat.getColor(this, typedValue2.resourceId));
    if (isNightMode) {
      StatusBarUtils.setLightText(this);
    } else {
      StatusBarUtils.setDarkText(this);
    }
  }

  /**
   * Dismisses the loading dialog so it does not outlive the window, tells the tracker the page was
   * left unless registerLoginTrack is set, then runs the onDestroyExtra hook.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (pageTracker != null && !registerLoginTrack) {
      pageTracker.onBackPressed();
    }
    onDestroyExtra();
  }

  /**
   * PermissionManager sees every result; beyond that only the first result counts. When it is
   * granted, request codes 28 and 30 open the photo screen and 31 dials phoneNumber; other codes
   * are ignored.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      switch (requestCode) {
        case 28:
        case 30:
          openPhotoScale();
          break;
        case 31:
          dialPhoneNumber();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Restamps the study start, clears isStopped and refreshes visitor state. A night setting that
   * differs from isNightMode recreates the activity so onCreate reapplies the theme; the
   * navigation bar color below already follows the new setting.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateStartTime();
    isStopped = false;
    boolean temp = AppSettings.getInstance().isNightMode();
    isVisitor = UserSession.getInstance().hasNoPhone();
    if (isNightMode != temp) {
      this.recreate();
    }
    if (temp) {
      getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_121212));
    } else {
      getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_ffffff));
    }
    // Two notification cases: notifications off while KEY_IS_CLICK_PUSH_SETTING is set clears that
    // key and reports off; otherwise any change from the snapshot is reported and stored. For
    // example, on at onCreate, turned off in settings, key unset: the second branch reports false
    // and notificationsEnabled becomes false.
    if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && MmkvPrefs.getInstance()
        .getBooleanOrDefault("KEY_IS_CLICK_PUSH_SETTING", false)) {
      MmkvPrefs.getInstance().putBoolean("KEY_IS_CLICK_PUSH_SETTING", false);
      reportNotificationSetting(false);
      this.notificationsEnabled = false;
    } else if (notificationsEnabled != NotificationManagerCompat.from(this)
        .areNotificationsEnabled()) {
      reportNotificationSetting(NotificationManagerCompat.from(this).areNotificationsEnabled());
      this.notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
    }
  }

  /**
   * Hook run after the server accepted a notification-state report; empty here.
   */
  public void onNotificationStateChanged(boolean state) {
  }

  public void updateStartTime() {
    startTimeSeconds = (int) (System.currentTimeMillis() / 1000);
  }

  /**
   * Title, tracking and the debug label run on the first start only; pageTracker already exists
   * because onCreate came first.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onStart() {
    super.onStart();
    if (isFirstStart) {
      setActivityTitle();
      isFirstStart = false;
      initPageCacheAndDebug();
    }
  }

  /**
   * isStopped is set before the framework's onStop; then the visible time is reported.
   */
  @Override
  public void onStop() {
    isStopped = true;
    super.onStop();
    reportStudyTime();
  }

  /**
   * Reports whole seconds between the last onResume and now for a positive page id; 0, negatives
   * and Integer.MAX_VALUE are skipped. A page id that is not numeric throws from parseInt.
   */
  public void reportStudyTime() {
    if (pageTracker != null && pageTracker.getPageId() != null) {
      int pageId = Integer.parseInt(pageTracker.getPageId());
      if (pageId > 0 && pageId != Integer.MAX_VALUE) {
        ActiveLogHelper.reportPageUseTime(
            pageId, (int) (System.currentTimeMillis() / 1000 - startTimeSeconds));
      }
    }
  }

  /**
   * Marks the page view as already reported and clears the other-app flag that the WeChat
   * mini-program launches set.
   */
  @Override
  protected void onRestart() {
    if (pageTracker != null) {
      pageTracker.markReported();
    }
    AppStateUtils.getInstance().setIntentToOtherApp(false);
    super.onRestart();
  }

  public void setTitleTextSizeById(float textSize, int id) {
    try {
      TextView view = (TextView) findViewById(id);
      if (view != null) {
        view.setTextSize(textSize);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleColor2(int color) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setTextColor(ContextCompat.getColor(this, color));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleColorByAttr(int color) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        TypedValue typedValue2 = new TypedValue();
        getTheme().resolveAttribute(color, typedValue2, true);
        view.setTextColor(ContextCompat.getColor(this, typedValue2.resourceId));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts on side_text_title, not text_title.
   */
  public void setTitleTextSize(float textSize) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setTextSize(textSize);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as setSideTextDrawable for any view id: the drawable goes above the text with padding
   * converted from dp.
   */
  public void setTitleDrawableById(int drawable, int padding, int id) {
    try {
      TextView view = (TextView) findViewById(id);
      if (view != null) {
        view.setCompoundDrawablePadding(AppStateUtils.getInstance().dp2px(this, padding));
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleTextInView(String text, int id) {
    try {
      TextView view = (TextView) findViewById(id);
      if (view != null) {
        view.setText(text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleVisibility(int visibility) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setVisibility(visibility);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleEnabled(boolean enabled) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setEnabled(enabled);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Expects RelativeLayout params; another parent type throws ClassCastException, which is caught.
   * Sets a 10dp right margin and zeroes the other three.
   */
  public void setTitleMargin() {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, AppStateUtils.getInstance().dip2px(10f), 0);
        view.setLayoutParams(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fixes the side title to 46 by 25 dp, converted to pixels; resetTitleHeight undoes the height.
   */
  public void setTitleLayoutSize() {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int w = AppStateUtils.getInstance().dip2px(46f);
        int h = AppStateUtils.getInstance().dip2px(25f);
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Puts the height back to WRAP_CONTENT, undoing a fixed height such as the one
   * setTitleLayoutSize sets.
   */
  public void resetTitleHeight() {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void resetTitleHeightById(int textId) {
    try {
      TextView view = (TextView) findViewById(textId);
      if (view != null) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps the first maxLines characters, a character count, and appends three dots even when
   * nothing was cut: Practice with 4 gives Prac..., while Hi with 4 gives Hi....
   */
  public void ellipsizeTitle(int maxLines) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        int maxLength = view.getText().toString().length();
        String endText = view.getText().toString().substring(0, Math.min(maxLength, maxLines));
        view.setText(String.format("%s...", endText));
        view.setEllipsize(TextUtils.TruncateAt.END);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleString(String text) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setText(text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleResId(int res) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setText(res);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * One line with an end ellipsis; setMaxEms(100) caps the width at about 100 em before truncation
   * starts.
   */
  public void setTitleSingleLine() {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setSingleLine(true);
        view.setMaxEms(100);
        view.setEllipsize(TextUtils.TruncateAt.END);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Formats the rank string and styles its first characters bold, colored and 1.5 times larger;
   * the span length is the digit count of rankIndex, so 12 styles two characters. The styling
   * lines up with the rank only when the formatted string begins with it.
   */
  public void setRankText(int rankIndex, int totalCount) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        TypedValue typedValue2 = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue2, true);
        view.setText(TextSpanUtils.getInstance()
            .applyBoldColorSize(this,
                getString(
                    R.string.rank_correct, rankIndex, totalCount), 0,
                String.valueOf(rankIndex).length(), 1.5f, typedValue2
            )
        );
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets styled text on the title so spans built by the caller are kept.
   */
  public void setTitleSpannable(SpannableString spannable) {
    try {
      TextView view = (TextView) findViewById(R.id.text_title);
      if (view != null) {
        view.setText(spannable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setSideTitleResId(int res) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setText(res);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setSideTitleText(String text) {
    try {
      TextView view = (TextView) findViewById(R.id.side_text_title);
      if (view != null) {
        view.setText(text);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTitleColorById(int color, int id) {
    try {
      TextView view = (TextView) findViewById(id);
      if (view != null) {
        view.setTextColor(ContextCompat.getColor(this, color));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Makes the field focusable by touch and asks the window to keep the soft keyboard visible; it
   * does not request focus itself.
   */
  public void setEditTextFocus(EditText editText) {
    editText.setFocusableInTouchMode(true);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
  }

  /**
   * Tints the back arrow with the given color resource and installs it as the up indicator when an
   * action bar exists. mutate keeps the tint from spreading to other users of the same drawable
   * resource.
   */
  public void setBackIcon(int resId) {
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back);
    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
    drawable.mutate();
    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(this, resId));
    if (getSupportActionBar() != null) {
      getSupportActionBar().setHomeAsUpIndicator(wrappedDrawable);
    }
  }

  /**
   * Fills the action bar with a solid color resource; with no action bar nothing happens.
   */
  public void setActionBarColor(int resId) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setBackgroundDrawable(
          new ColorDrawable(
              ContextCompat.getColor(this, resId)));
    }
  }

  public void setHomeAsUpEnabled(boolean homeAsUpEnabled) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUpEnabled);
    }
  }

  /**
   * A fast repeat only adds a toast; back still runs, and returning true tells the framework the
   * up action was handled.
   */
  @Override
  public boolean onSupportNavigateUp() {
    if (FastClickChecker.isFastClick()) {
      setPageIndex(R.string.fast_text);
    }
    onBackPressed();
    return true;
  }

  /**
   * Resets the photo type to 0 and opens the photo screen for request code 4, passing the stored
   * photoAction.
   */
  public void openPhotoScale() {
    AppStateUtils.getInstance().setPhotoType(0);
    ARouter.getInstance().build("/login/scale_photo").withInt("PHOTO_ACTION", photoAction)
        .navigation(YQBaseActivity.this, 4);
  }

  /**
   * Stores the action for openPhotoScale and picks the dialog text by code: 10000, 10001 and 10002
   * choose their own wording, and 10002 also swaps the title to the camera one. A granted request
   * opens the photo screen; a denial does nothing here.
   */
  public void requestPhotoPermission(String permission, String[] scenes, int requestCode,
      int action, int code) {
    photoAction = action;
    String title = getString(R.string.allow_start_read_permission);
    getString(R.string.allow_start_read_permission_photo);
    String desc;
    switch (code) {
      case 10000:
        desc = getString(R.string.allow_start_read_permission_photo_god);
        break;
      case 10001:
        desc = getString(R.string.allow_start_read_permission_photo);
        break;
      case 10002:
        title = getString(R.string.permission_camera_title);
        desc = getString(R.string.permission_start_camera);
        break;
      default:
        desc = getString(R.string.allow_start_read_permission_photo);
        break;
    }
    PermissionManager.getInstance()
        .requestPermissionsOrdered(
            YQBaseActivity.this, new String[] {permission},
            scenes, new PermissionRequester() {
              @Override
              public void onAllGranted() {
                openPhotoScale();
              }

              @Override
              public void onPermissionDenied(String permission) {
              }
            }, title, desc
        );
  }

  /**
   * Hands the chat opening to SdkInitHelper.requestPermission with code 2; visitors are then sent
   * to the intercept route. startCustomerChatOnAgree below does the same with that interception
   * off.
   */
  public void startCustomerChatWithPermission(final Context context, final String extraQueueInfo) {
    SdkInitHelper.INSTANCE.requestPermission(2, this,
        () -> openCustomerChat(context, extraQueueInfo)
    );
  }

  public void startCustomerChatOnAgree(final Context context, final String extraQueueInfo) {
    SdkInitHelper.INSTANCE.requestPermission(2, this,
        () -> startCustomerChatNoIntercept(context, extraQueueInfo)
    );
  }

  /**
   * AsyncTask that restarts each download item by key on a background thread and then resumes
   * homework uploads. Only params[0] is read, so exactly one list is expected.
   */
  public static class VideoDownloadTask extends AsyncTask<List<DownloadItem>, Void, Void> {

    public BasePlayer videoDownload;

    public VideoDownloadTask(BasePlayer videoDownload) {
      this.videoDownload = videoDownload;
    }

    @SafeVarargs
    @Override
    public final Void doInBackground(List<DownloadItem>... params) {
      List<DownloadItem> downloadItems = params[0];
      for (DownloadItem item : downloadItems) {
        this.videoDownload.startDownload(item.getDownloadKey());
      }
      HomeworkUploader.getInstance().resumeUploads();
      return null;
    }

    @Override
    public void onPostExecute(Void result) {
      super.onPostExecute(result);
    }
  }

  /**
   * Takes the unfinished items from a factory-built player and hands them to the task, which works
   * off the main thread.
   */
  public void startVideoDownload() {

    PlayerFactory videoDownloadFactory = new PlayerFactory();
    BasePlayer videoDownload = videoDownloadFactory.createPlayer("");

    List<DownloadItem> uncompletedItems = videoDownload.getUncompletedItems();

    new VideoDownloadTask(videoDownload).execute(uncompletedItems);
  }

  /**
   * Shows a cancelable loading dialog; the request flows in this class call it before a request
   * and hideLoading in both callbacks.
   */
  @Override
  public void resetState() {
    showLoadingDialogCancelable(true);
  }

  /**
   * Default page index of 0 for screens that do not override it.
   */
  @Override
  public int getPageIndex() {
    return 0;
  }

  /**
   * Does nothing while a loading dialog is already showing, so overlapping calls share one dialog
   * and a single hideLoading closes it; also skipped while finishing.
   */
  public void showLoadingDialogCancelable(boolean cancelable) {
    if (progressDialog == null || !progressDialog.isShowing()) {
      if (!isFinishing()) {
        progressDialog = new LoadingView(this, R.style.CommProgressDialog);
        //设置进度条样式不确定样式
        progressDialog.setIndeterminate(true);
        //设置是否可以通过点击Back键取消
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(dismissListener);

        progressDialog.show();
      }
    }
  }

  /**
   * Message variant; it leaves cancelable at the dialog default.
   */
  public void showLoadingDialogWithMessage(String message) {
    if (progressDialog == null || !progressDialog.isShowing()) {
      if (!isFinishing()) {
        progressDialog = new LoadingView(this, R.style.CommProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(dismissListener);
        progressDialog.show();
      }
    }
  }

  /**
   * Built on the given context, which has to be able to host a dialog window.
   */
  public void showLoadingDialog(Context mContext) {
    if (progressDialog == null || !progressDialog.isShowing()) {
      if (!isFinishing()) {
        progressDialog = new LoadingView(mContext, R.style.CommProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(dismissListener);
        progressDialog.show();
      }
    }
  }

  /**
   * Theme variant; unlike the others it returns early while finishing instead of nesting the
   * check.
   */
  public void showLoadingDialogWithTheme(boolean cancelable, int theme) {
    if (progressDialog == null || !progressDialog.isShowing()) {
      if (isFinishing()) {
        return;
      }
      progressDialog = new LoadingView(this, theme);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(cancelable);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setOnDismissListener(dismissListener);
      progressDialog.show();
    }
  }

  public void showLoadingDialogWithMessageCancelable(boolean cancelable, String message) {
    if (progressDialog == null || !progressDialog.isShowing()) {
      if (isFinishing()) {
        return;
      }
      progressDialog = new LoadingView(this, R.style.CommProgressDialog);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(cancelable);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage(message);
      progressDialog.setOnDismissListener(dismissListener);
      progressDialog.show();
    }
  }

  /**
   * Skipped while finishing, where onDestroy dismisses the dialog instead; an exception from
   * dismiss is printed.
   */
  @Override
  public void hideLoading() {
    if (isFinishing()) {
      return;
    }
    if (progressDialog != null && progressDialog.isShowing()) {
      try {
        progressDialog.dismiss();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void initPlugin(Context context, ApiError apiError) {
    handleError(context, apiError);
  }

  public void handleApiError(Context context, ApiError apiError) {
    handleError(context, apiError);
  }

  public void dismissLoadingDialog() {
    hideLoading();
  }

  public void showLoading() {
    showLoadingDialog(this);
  }

  public void showLoading(boolean cancelable) {
    showLoadingDialogCancelable(cancelable);
  }

  public void initToolbar() {
    setupToolbar();
  }

  public void openLiveSale(Bundle bundle, int requestCode, boolean isToLive) {
    openPlanB(bundle, requestCode, isToLive);
  }

  public String getCourseDetailPath(int courseId) {
    return getResourceString(courseId);
  }

  public String getCourseRoutePath(int courseId) {
    return getResourceString(courseId);
  }

  public void launchWechatMiniProgramCheck(Context context, String userName, String path) {
    openMiniProgram(context, userName, path);
  }

  /**
   * Hides loading first, then maps the error code: 601 and 684 post an event and log out into the
   * multi-device dialog; 615 shows a non-cancelable prompt; 999 shows the maintenance dialog; 0
   * toasts the message, or the no-network text when the message is empty; any other code shows an
   * error alert with the server message.
   */
  public void handleError(Context context, ApiError apiError) {
    hideLoading();
    switch (apiError.getCode()) {
      case 601:
      case 684:
        EventPoster.getInstance().postQuestionPracticeError();
        logoutAndShow(apiError.getCode());
        break;
      case 615:
        showAlertDialogWithCancelable(context, R.string.prompt,
            getString(R.string.live_to_record), R.string.ok, 0, null, null, false
        );
        break;
      case 999:
        showServerMaintainDialog(context, apiError.getMessage());
        break;
      case 0:
        if (TextUtils.isEmpty(apiError.getMessage())) {
          showNoNetworkToastWithContext(context);
        } else {
          showToastMessage(context, apiError.getMessage());
        }
        break;
      default:
        showAlertWithMessage(context, R.string.error, apiError.getMessage());
        break;
    }
  }

  /**
   * Loads the map and opens it: launchId 70 opens the detail page, any other value chooses by map
   * type. The date stamp is written first; a null map or failure does nothing.
   */
  public void loadMapAndOpen(final int id, final int launchId) {
    Injection.provideMapsRepository()
        .mapQuery(id, new YQMapsDataSource.GetMapQueryCallback() {
          @Override
          public void onDataNotAvailable(ApiError apiError) {
          }

          @Override
          public void onMapQueryLoaded(YQMap data) {
            if (data == null) {
              return;
            }
            data.getType();
            String exam = data.getExam();
            // Type 1 counts as written and every other type as interview.
            String testType = getString(
                data.getType() == 1 ? R.string.written : R.string.interview);
            isPortraitMode();

            if (launchId == 70) {
              openDetailModeForMissionStatic(YQBaseActivity.this, id, exam, testType);
            } else {
              openMissionByType(data);
            }
          }
        }
        );
  }

  /**
   * Non-cancelable alert whose OK sends the user to the home screen in a cleared new task and
   * finishes this activity.
   */
  private void showExitDialog(Context mContext, int titleId, String message) {
    showAlertDialogWithCancelable(mContext, titleId, message, R.string.ok, 0,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startMain);
            finish();
          }
        }, null, false
    );
  }

  /**
   * Cancels the previous no-network toast before showing a new one, so repeated failures never
   * queue messages.
   */
  public void showNoNetworkToastWithContext(Context context) {
    if (isFinishing()) {
      return;
    }
    if (noNetworkToast != null) {
      noNetworkToast.cancel();
    }
    noNetworkToast = Toast.makeText(context, R.string.no_network_message, Toast.LENGTH_SHORT);
    noNetworkToast.show();
  }

  public void showNoNetworkToast() {
    if (isFinishing()) {
      return;
    }
    if (noNetworkToast != null) {
      noNetworkToast.cancel();
    }
    noNetworkToast =
        Toast.makeText(YQBaseActivity.this, R.string.no_network_message, Toast.LENGTH_SHORT);
    noNetworkToast.show();
  }

  /**
   * Shown only when AppStateUtils says no multi-login dialog is up. The error code travels as a
   * fragment argument, and dismissing the dialog logs the user out to the tour page.
   */
  private void showMultiDeviceLogOutDialog(int error_code) {
    if (!AppStateUtils.getInstance().isShowMultiLoginDialog()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      YQMultiDeviceLogOutDialog multiDeviceLogOutDialog =
          new YQMultiDeviceLogOutDialog();
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      Bundle args = new Bundle();
      args.putInt("error_code", error_code);
      multiDeviceLogOutDialog.setArguments(args);
      transaction.add(multiDeviceLogOutDialog, "yqmultidevicelogoutdialog");
      transaction.commitAllowingStateLoss();

      multiDeviceLogOutDialog.setCallBack(new Dismissable() {
        @Override
        public void dismiss() {
          logoutToTour();
        }
      });
    }
  }

  /**
   * Clears user preferences and data, then replaces the task with the tour page and finishes.
   */
  public void logoutToTour() {
    CacheManager.getInstance().resetUserPreferences();
    CacheManager.getInstance().clearUserData(true);
    navigateToTour();
  }

  /**
   * NEW_TASK with CLEAR_TASK drops the whole back stack before the tour page; navigateToTour below
   * does exactly the same.
   */
  public void navigateToTourAndFinish() {
    ARouter.getInstance()
        .build("/login/tour")
        .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
        .withBoolean("INTENT_IS_SHOW", false)
        .withInt("FROM_TYPE", 4)
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .navigation();
    finish();
  }

  public void navigateToTour() {
    ARouter.getInstance()
        .build("/login/tour")
        .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
        .withBoolean("INTENT_IS_SHOW", false)
        .withInt("FROM_TYPE", 4)
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .navigation();
    finish();
  }

  /**
   * Opens the plan-b video page tagged with className; the bundle's extras travel along.
   */
  public void openPlanB(Bundle bundle, String className, boolean isToLive) {
    ARouter.getInstance()
        .build("/video/plan_b")
        .withString("INTENT_FORWARD_TAG", className)
        .with(bundle)
        .navigation();
  }

  /**
   * isToLive picks the live-sale page over plan-b, started for a result with requestCode on this
   * activity.
   */
  public void openPlanB(Bundle bundle, int requestCode, boolean isToLive) {
    String routePath = isToLive ? "/video/live_sale" : "/video/plan_b";

    ARouter.getInstance()
        .build(routePath)
        .with(bundle)
        .navigation(YQBaseActivity.this, requestCode);
  }

  /**
   * Same route choice as openPlanB without a result.
   */
  public void openLiveSaleBundle(Bundle bundle, boolean isToLive) {
    String routePath = isToLive ? "/video/live_sale" : "/video/plan_b";
    ARouter.getInstance().build(routePath).with(bundle).navigation();
  }

  /**
   * Type 4 opens the recite plan, 6 the long-term page, 5 the question bank; other types do
   * nothing. Type 1 counts as written for the exam type.
   */
  public void openMissionByType(YQMap map) {
    int type = map.getType();
    String exam = map.getExam();
    String testType = getString(map.getType() == 1 ? R.string.written : R.string.interview);
    //open new activity based on different module type
    if (type == 4) {
      openRecitePlanForMission(map.getId(), exam, testType);
    } else if (type == 6) {
      openLongTermMission(map.getId(), exam, testType);
    } else if (type == 5) {
      openQuestionBankForMission(map.getId(), exam, testType);
    }
  }

  private void openQuestionBankForMission(int id, String exam, String testType) {
    ARouter.getInstance()
        .build("/question/bank")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
        .withInt("MISSION_ID", id)
        .withString("INTENT_EXAM_ARR", exam)
        .withString("INTENT_EXAM_TYPE_ARR", testType)
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openRecitePlanForMission(int id, String exam, String testType) {
    ARouter.getInstance()
        .build("/recite/plan")
        .withInt("MISSION_ID", id)
        .withString("INTENT_EXAM_ARR", exam)
        .withString("INTENT_EXAM_TYPE_ARR", testType)
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openLongTermMission(int id, String exam, String testType) {
    ARouter.getInstance()
        .build("/long/term")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
        .withInt("MISSION_ID", id)
        .withString("INTENT_EXAM_ARR", exam)
        .withString("INTENT_EXAM_TYPE_ARR", testType)
        .withBoolean("INTENT_FROM_PAY_MAP", false)
        .navigation();
  }

  private void openDetailModeForMission(int id, String exam, String testType) {
    ARouter.getInstance()
        .build("/detail/mode")
        .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_MISSION_TYPE_HOME")
        .withInt("MISSION_ID", id)
        .withString("INTENT_EXAM_ARR", exam)
        .withString("INTENT_EXAM_TYPE_ARR", testType)
        .navigation();
  }

  /**
   * Uses only the first ad, so the list must not be empty. The deep-link handler gets the link
   * first; if it declines, a shareable web view opens with the ad id.
   */
  public void openAdDeepLink(List<YQAd> ads) {
    YQAdsDeepLinkActivity adsDeepLinkActivity =
        new YQAdsDeepLinkActivity(this, "题目解析图片广告", ads.get(0));
    boolean result = adsDeepLinkActivity.handleUrl(ads.get(0).getLink());
    if (!result) {
      Intent intent = new Intent(this, YQWebViewActivity.class);
      intent.putExtra("INTENT_FORWARD_TAG", "题目解析图片广告");
      intent.putExtra("URL", ads.get(0).getLink());
      intent.putExtra("INTENT_SHARE", true);
      intent.putExtra("INTENT_AD_ID", ads.get(0).getId());
      startActivity(intent);
    }
  }

  public void openQuestionImage(String title, String imageUrl) {
    ARouter.getInstance()
        .build("/question/image")
        .withString("INTENT_FORWARD_TAG", title)
        .withString("INTENT_IMAGE_URL", imageUrl)
        .navigation();
  }

  public void openQuestionImageWithTime(String title, String imageUrl, int time) {
    ARouter.getInstance()
        .build("/question/image")
        .withString("INTENT_FORWARD_TAG", title)
        .withString("INTENT_IMAGE_URL", imageUrl)
        .withInt("INTENT_IMAGE_TIME", time)
        .navigation();
  }

  /**
   * One allowed id loads that map and opens it by state; more than one opens the voucher mission
   * list; a null voucher or no ids does nothing.
   */
  private void handleVoucher(YQVoucher voucher) {
    if (voucher != null && voucher.getAllowedObjectIds() != null
        && voucher.getAllowedObjectIds().size() != 0) {
      if (voucher.getAllowedObjectIds().size() == 1) {
        loadVoucherMaps(voucher.getAllowedObjectIds());
      } else {
        ARouter.getInstance()
            .build("/voucher/mission")
            .withIntegerArrayList("INTENT_MAP_IDS", voucher.getAllowedObjectIds())
            .withInt("VOUCHER_ID", voucher.getVoucherId())
            .navigation();
      }
    }
  }

  /**
   * The deep-link handler gets the URL first; only when it declines does a shareable web view open
   * with the given title and ad id.
   */
  private void openWebViewForAd(Context context, String url, String title, String forward,
      YQAd ad, String exam, String testType, int position) {
    if (!new YQAdsDeepLinkActivity(context, position, forward, ad, exam, testType).handleUrl(url)) {
      ARouter.getInstance()
          .build("/base/web_view")
          .withString("INTENT_FORWARD_TAG", forward)
          .withString("URL", url)
          .withString("INTENT_WEBVIEW_TITLE", title)
          .withBoolean("INTENT_SHARE", true)
          .withInt("INTENT_AD_ID", ad.getId())
          .navigation();
    }
  }

  private void showSkipWechatDialogNoAd(Context context, String userName, String path) {
    showSkipWechatDialog(context, userName, path, 0);
  }

  private void showSkipWechatDialogForAd(Context context, String userName, String path,
      int adId) {
    showSkipWechatDialog(context, userName, path, adId);
  }

  /**
   * Only a YQBaseActivity context gets the dialog; others are ignored. On confirm it sends a
   * WeChat mini-program launch request and marks the app as having gone to another app; exceptions
   * while sending are printed.
   */
  private void showSkipWechatDialog(Context context, String userName, String path, int adId) {
    if (context instanceof YQBaseActivity) {
      FragmentManager fragmentManager = ((YQBaseActivity) context).getSupportFragmentManager();
      YQCommonSkipWeChatDialog dialog = new YQCommonSkipWeChatDialog();
      Bundle bundle = new Bundle();
      bundle.putInt("ARG_PARAM1", R.string.skip_to_wechat);
      bundle.putInt("ARG_PARAM2", R.string.confirm);
      bundle.putInt("ARG_PARAM3", R.string.cancel);
      dialog.setArguments(bundle);
      androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(dialog, "confirmDialog");
      transaction.commitAllowingStateLoss();
      dialog.setConfirmListener(() -> {
        try {
          IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
          WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
          req.userName = userName;
          if (!TextUtils.isEmpty(path)) {
            // A non-empty path gets user parameters appended; an empty path leaves req.path unset.
            req.path = path + TextSpanUtils.getInstance().buildUserParams(path, adId);
          }
          req.miniprogramType = 0;
          // Only course-detail screens also pass the path with parameters as extData.
          if (context instanceof YQBaseCourseDetailsActivity) {
            req.extData = path + TextSpanUtils.getInstance().buildUserParams(path, adId);
          }
          iwxapi.sendReq(req);
          AppStateUtils.getInstance().setIntentToOtherApp(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }
  }

  /**
   * Thin wrappers fixing beforeOrAfter to 0 and choosing whether visitors are sent to the
   * intercept route first.
   */
  private void openCustomerChat(Context context, String extraQueueInfo) {
    requestCustomerChat(context, extraQueueInfo, 0, "", true);
  }

  private void startCustomerChatNoIntercept(Context context, String extraQueueInfo) {
    requestCustomerChat(context, extraQueueInfo, 0, "", false);
  }

  private void startCustomerChatWithSeat(Context context, String extraQueueInfo, String seat) {
    requestCustomerChat(context, extraQueueInfo, 0, seat, false);
  }

  /**
   * clickType 0 opens the tour page with INTENT_IS_SHOW true in a cleared task and records login
   * click type 2; other click types and lifecycle events do nothing.
   */
  private void showOneKeyLoginAgreement() {
    YQSYLoginUtils.getInstance().startOneKeyLoginPage(this, "SY_ONE_KEY_TYPE_AGREE_PERSONAL", 0, 0,
        new YQSYLoginUtils.OneKeyListener() {
          @Override
          public void onLoginResult(int clickType) {
            if (clickType == 0) {
              ARouter.getInstance()
                  .build("/login/tour")
                  .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
                  .withBoolean("INTENT_IS_SHOW", true)
                  .withInt("FROM_TYPE", 4)
                  .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                  .navigation();
              AppRuntime.getInstance().setLoginClickedType(2);
            }
          }

          @Override
          public void onLoginStatus(int lifeCycle) {
          }
        });
  }

  /**
   * Confirm dialog whose listener object carries the full permission request, so it can continue
   * once the user accepts; an outside touch cannot dismiss it.
   */
  private void showAgreementInterceptDialog(Context context, String[] permissions,
      String[] scenes, String permissionTitle, String permissionContent,
      PermissionResultCallback listener, PermissionManager.RefuseCallback refuseCallback) {
    YQConfirmDialog.newInstance()
        .setListener(new YQBaseActivity$PermissionFlow(this, permissions, listener, context, scenes,
            permissionTitle, permissionContent, refuseCallback))
        .setTitle(getString(R.string.agreement_intecpt_title))
        .setConfirmRes(R.string.go_to_accept)
        .setHideCancelBtn(false)
        .setCancelRes(R.string.not_agree_agreement_intecpt)
        .setMargin(30)
        .setOutCancel(false)
        .showDirect(getSupportFragmentManager());
  }

  /**
   * True when the package manager knows the package; GET_UNINSTALLED_PACKAGES also matches
   * packages removed with their data kept.
   */
  private boolean isPackageInstalled(String packageName) {
    try {
      getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Passes the commodities as a parcelable list extra.
   */
  private void openCommodityListPage(ArrayList<YQCommodity> allCourses) {
    ARouter.getInstance()
        .build("/voucher/voucher_commodity")
        .withParcelableArrayList("COMMODITY_LIST", allCourses)
        .navigation();
  }

  /**
   * Same strict bounds test as isTouchOutsideInputCount, against btn_send.
   */
  private boolean isTouchOutsideSendButton(MotionEvent ev) {
    View sendButton = findViewById(R.id.btn_send);
    if (sendButton == null) {
      return true;
    }
    int[] l = {0, 0};
    sendButton.getLocationInWindow(l);
    int left = l[0], top = l[1], bottom = top + sendButton.getHeight(),
        right = left + sendButton.getWidth();
    float x = ev.getX(), y = ev.getY();
    return !(x > left && x < right && y > top && y < bottom);
  }

  /**
   * Resets the chat user on the server; the callback object carries seat, queue info and context
   * to continue the chat afterwards.
   */
  private void resetCustomerChat(final Context context, final String extraQueueInfo,
      final int beforeOrAfter, final String seat) {
    Injection.provideConfigRepository()
        .userResetHxUser(new YQBaseActivity$LoginCallback(this, seat, extraQueueInfo, beforeOrAfter,
            context));
  }

  /**
   * Shows loading, loads the maps and opens the first one: an unbought, non-VIP, non-trial map
   * opens the detail page, otherwise type 5 opens the question bank, 6 the long-term page and
   * anything else the recite plan. An empty result or failure only hides loading.
   */
  private void loadVoucherMaps(ArrayList<Integer> mapIds) {
    resetState();
    Injection.provideMapsRepository().getVouchMapLists(mapIds,
        new YQMapsDataSource.LoadUserMapsCallback() {
          @Override
          public void onDataNotAvailable(ApiError apiError) {
            hideLoading();
          }

          @Override
          public void onUserMapsLoaded(List<YQMap> maps) {
            hideLoading();
            if (maps != null && maps.size() != 0) {
              YQMap map = maps.get(0);
              // Since bought is not 1 here, the condition reduces to no VIP access and isTrial not
              // 1: bought 0, no VIP, trial 0 goes to detail, while trial 1 falls through to the
              // type checks.
              if (map.getBought() != 1 && !map.isVipAddedAndAllowVips()
                  && (map.getBought() == 1 || map.getIsTrial() != 1)) {
                openDetailModeForVoucherStatic(YQBaseActivity.this, map);
              } else if (map.getType() == 5) {
                openQuestionBankForVoucherStatic(YQBaseActivity.this, map);
              } else if (map.getType() == 6) {
                openLongTermForVoucherStatic(YQBaseActivity.this, map);
              } else {
                openRecitePlanForVoucherStatic(YQBaseActivity.this, map);
              }
            }
          }
        });
  }

  private void killAllProcesses(Context context) {
    for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
      if (info.pid != android.os.Process.myPid()) {
        android.os.Process.killProcess(info.pid);
      }
    }
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  /**
   * Course-detail route: the H5 page when AB scene 49 is on and the course is listed for the
   * landing page, the native page otherwise.
   */
  @Override
  @NonNull
  public String getResourceString(int courseId) {
    return AbTestManager.isScene49On() && AppConfig.getInstance().isJoinLandingPageCourse(courseId)
        ? "/course_details/h5_details" : "/course_details/details";
  }

  public void setMapId(int mapId) {
    this.mapId = mapId;
  }

  /**
   * Builds a fresh toast off API 25, so unlike showToastMessage it does not replace a message
   * already showing.
   */
  public void showToastNow(String message) {
    if (isFinishing()) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        ToastUtils2.showMessage(message);
      } else {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A positiveId of 0 leaves out both message and button. Type 1 shows regardless of an open
   * confirm dialog; any other type is dropped while one is visible.
   */
  public void showAlertWithType(int titleId, String message, Context context, int positiveId,
      int type, DialogInterface.OnClickListener positiveListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    if (positiveId != 0) {
      builder.setMessage(message).setPositiveButton(positiveId, positiveListener);
    }
    if (type == 1) {
      showDialogWithoutCheck(builder);
    } else {
      showConfirmDialog(builder);
    }
  }

  @Override
  @NonNull
  public Map<String, String> getHostTrackParams() {
    return getTrackParams();
  }

  public void showAlertWithMessageRes(Context context, int titleId, int messageId) {
    showAlertWithMessage(context, titleId, getString(messageId));
  }

  @Override
  @NonNull
  public PackageManager getPackageManager2() {
    return getPackageManager();
  }

  /**
   * One-shot: shows the cover dialog when needsCoverDialog is set and clears the flag, so later
   * calls do nothing. Its disagree button opens the make-diamond page.
   */
  public void showCoverDialogIfNeeded() {
    if (needsCoverDialog) {
      YQCoverDialog dialog = new YQCoverDialog();
      Bundle bundle = new Bundle();
      bundle.putString("FROM_TYPE", "INTENT_POST_FIRST_POST");
      dialog.setArguments(bundle);
      dialog.showDirect(getSupportFragmentManager());
      dialog.setCallBack(new YQCoverDialog.CoverCallback() {
        @Override
        public void onClickDisagree() {
          openMakeDiamondStatic(YQBaseActivity.this);
        }

        @Override
        public void onRefresh() {
        }
      });
      needsCoverDialog = false;
    }
  }

  /**
   * Single-button alert with a custom label and no action; dropped while a confirm dialog is
   * visible.
   */
  public void showAlertWithPositive(Context context, int titleId, String message,
      int positiveId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setMessage(message).setPositiveButton(positiveId, null);
    showConfirmDialog(builder);
  }

  /**
   * Cancel button always; the positive button only when positiveId is not 0. Dropped while a
   * confirm dialog is visible.
   */
  public void showAlertWithCancel(Context context, int titleId, String message, int positiveId,
      DialogInterface.OnClickListener positiveListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setMessage(message).setNegativeButton(R.string.cancel, null);
    if (positiveId != 0) {
      builder.setPositiveButton(positiveId, positiveListener);
    }
    showConfirmDialog(builder);
  }

  public void showAlertWithListener(Context context, int titleId, String message,
      DialogInterface.OnClickListener positiveListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setMessage(message).setPositiveButton(R.string.ok, positiveListener);
    showConfirmDialog(builder);
  }

  /**
   * Same as showAlertWithCancel but shown even over an open confirm dialog.
   */
  public void showAlertWithCancelNoCheck(Context context, int titleId, String message,
      int positiveId, DialogInterface.OnClickListener positiveListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (titleId != 0) {
      builder.setTitle(titleId);
    }
    builder.setMessage(message).setNegativeButton(R.string.cancel, null);
    if (positiveId != 0) {
      builder.setPositiveButton(positiveId, positiveListener);
    }
    showDialogWithoutCheck(builder);
  }

  @Override
  @NonNull
  public String getAppVersion() {
    return getPackageName();
  }

  /**
   * Picks message and title by request code: 28, 35 and 50 camera; 30, 36 and 51 read storage; 29
   * and 34 write storage; 31 phone calls; 33 and 37 audio; 56 network, which uses one string for
   * both; anything else the default. The go button opens settings, the later button only closes.
   */
  public void showPermissionRefusedDialog(int requestCode) {
    String message;
    int titleId;
    switch (requestCode) {
      case 28:
      case 35:
      case 50:
        message = getString(R.string.permission_refuse_camera);
        titleId = R.string.permission_refuse_camera_title;
        break;
      case 30:
      case 36:
      case 51:
        message = getString(R.string.permission_refuse_read_storage);
        titleId = R.string.permission_refuse_read_storage_title;
        break;
      case 29:
      case 34:
        message = getString(R.string.permission_refuse_write_storage);
        titleId = R.string.permission_refuse_write_storage_title;
        break;
      case 31:
        message = getString(R.string.permission_refuse_call_phone);
        titleId = R.string.permission_refuse_call_phone_title;
        break;
      case 33:
      case 37:
        message = getString(R.string.permission_refuse_record_audio);
        titleId = R.string.permission_refuse_record_audio_title;
        break;
      case 56:
        message = getString(R.string.permission_refuse_network);
        titleId = R.string.permission_refuse_network;
        break;
      default:
        message = getString(R.string.permission_refuse_default);
        titleId = R.string.permission_refuse_default_title;
        break;
    }
    showAlertDialog(titleId, message, R.string.immediately_go, R.string.elder_reward_later,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            HelpCenterNavigator.getInstance().openSettings(YQBaseActivity.this);
          }
        }, null);
  }

  /**
   * Same clearing as logoutToTour without navigating away.
   */
  public void resetSettingsAndClearData() {
    CacheManager.getInstance().resetUserPreferences();
    CacheManager.getInstance().clearUserData(true);
  }

  /**
   * Sends the notification state to the server with the app's number array; only success reaches
   * onNotificationStateChanged, failures are ignored.
   */
  public void reportNotificationSetting(boolean isOpen) {
    Injection.provideConfigRepository().mobPushUserSetNotice(
        AppConstants.buildNumberArray(), isOpen, new YQResponseCallback() {
          @Override
          public void onSuccess() {
            onNotificationStateChanged(isOpen);
          }

          @Override
          public void onFailure(ApiError apiError) {
          }
        });
  }

  /**
   * Added through the platform fragment manager under the tag dialog.
   */
  public void showPinchTutorialDialog() {
    YQPinchTutorialDialog dialog = new YQPinchTutorialDialog();
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.add(dialog, "dialog");
    transaction.commitAllowingStateLoss();
  }

  /**
   * Clears user data and replaces the task with the tour page flagged INTENT_ACCOUNT_CANCEL, then
   * finishes.
   */
  public void logoutAccountCancel() {
    CacheManager.getInstance().resetUserPreferences();
    CacheManager.getInstance().clearUserData(true);
    ARouter.getInstance()
        .build("/login/tour")
        .withString("INTENT_FORWARD_TAG", "闪验过渡页面")
        .withBoolean("INTENT_IS_SHOW", false)
        .withBoolean("INTENT_ACCOUNT_CANCEL", true)
        .withInt("FROM_TYPE", 4)
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .navigation();
    finish();
  }

  /**
   * Only an AppCompatActivity context opens the newcomer web view, for result code 111; other
   * contexts are ignored.
   */
  public void openNewComerWebView(YQAd ad, Context context) {
    if (context instanceof AppCompatActivity) {
      ARouter.getInstance()
          .build("/base/new_comer_web_view")
          .withString("URL", ad.getLink())
          .withInt("INTENT_AD_ID", ad.getId())
          .withInt("INTENT_SOURCE", ad.getNewComerSource())
          .navigation((AppCompatActivity) context, 111);
    }
  }

  /**
   * A missing network only toasts and the check goes on. Once the upgrade dialog was shown it
   * never shows again. It counts as up to date when min ≤ current and latest ≤ current: with min
   * 100 and latest 120, current 110 shows the dialog, while current 120 returns, toasting
   * no_new_version only for a user-started check.
   */
  public void checkAppUpgrade(YQBaseActivity activity, boolean isUserCheck) {
    if (!NetworkHelper.isNetworkAvailable()) {
      showNoNetworkToast();
    }
    if (AppStateUtils.getInstance().isUpgradeDialogShown()) {
      return;
    }
    int latestVersion = AppConfig.getInstance().getCurrentVersion();
    int currentVersion = DeviceInfo.getInstance().getAppVersionCode();
    if (AppConfig.getInstance().getMinVersion() <= currentVersion
        && latestVersion <= currentVersion) {
      if (isUserCheck) {
        setPageIndex(R.string.no_new_version);
      }
      return;
    }
    // Marked before the dialog is added, so a second call before the transaction runs does not add
    // another.
    AppStateUtils.getInstance().setUpgradeDialogShown(true);
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    YQAppUpgradeDialog dialog = new YQAppUpgradeDialog();
    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(dialog, "appUpgradeDialog");
    transaction.commitAllowingStateLoss();
  }

  /**
   * Looks tool_bar up each time, uses a different title color attribute than initToolbarTheme, and
   * prints and swallows any failure, such as a layout without tool_bar, leaving the bar unset.
   */
  public void setupToolbar() {
    try {
      Toolbar toolbar =
          (Toolbar) findViewById(com.zalravia.R.id.tool_bar);
      TypedValue typedValue2 = new TypedValue();
      getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue2, true);
      toolbar.setTitleTextColor(ContextCompat.getColor(this, typedValue2.resourceId));
      setSupportActionBar(toolbar);
      if (findViewById(R.id.text_title) != null) {
        // the screen names itself in its own title line; the bar's title would add the app's name
        getSupportActionBar().setDisplayShowTitleEnabled(false);
      }
      setBackIcon(typedValue2.resourceId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts only on ACTION_DOWN with a focused view; the event is always passed on, so hiding the
   * keyboard never swallows a touch.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View currentFocus = getCurrentFocus();
      if (currentFocus == null) {
        return super.dispatchTouchEvent(ev);
      }
      if (isTouchInsideEditText(currentFocus, ev)) {
        hideKeyboardIfNeeded(ev, currentFocus);
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Shows the join-WeChat gift page only when AB scene 32 is on, the account is at most 7 days
   * old, today's show count allows it and the exam is the teacher written test. The server then
   * must report no join and no receipt, with a gift URL starting with http. Each call ends in
   * exactly one onGuideShown or onGuideSkipped; this method reads the daily count but does not
   * increment it.
   */
  public void checkJoinWechatGuide(GuideCallback callback) {
    boolean welfareEnabled = AbTestManager.isScene32On();
    boolean isNewUser = TimeUtils.daysBetween(UserSession.getInstance().getCreateTime(),
        TimeUtils.getInstance().getCurrentServerTime()) <= 7;
    // The count key includes the formatted server day, so each day starts from zero.
    String shownKey = "WELFARE_WEB_VIEW_TIME" + TimeUtils.getInstance()
        .formatDayKey(TimeUtils.getInstance().getCurrentServerTime());
    int shownTimes = MmkvPrefs.getInstance().getInt(shownKey, 0);
    String exam = UserSession.getInstance().getExam() == null ? ""
        : UserSession.getInstance().getExam();
    String testType = UserSession.getInstance().getTestType() != null
        ? UserSession.getInstance().getTestType() : "";
    boolean isTeacherWritten = exam.equals("教师资格证") && testType.equals("笔试");
    // 游客每天最多两次，登录用户每天一次
    boolean canShow = !(isVisitor ? shownTimes >= 2 : shownTimes >= 1);
    if (welfareEnabled && isNewUser && canShow && isTeacherWritten) {
      YQUserRepository.getInstance().userNoviceActivityStats(
          new YQICourseCallback<YQNoviceActivityStatsModel>() {
            @Override
            public void onSuccess(YQNoviceActivityStatsModel yqNoviceActivityStatsModel) {
              if (!yqNoviceActivityStatsModel.isJoinWechat()
                  && !TextUtils.isEmpty(AppConfig.getInstance().getNoviceGiftPackUrl())
                  && AppConfig.getInstance().getNoviceGiftPackUrl().startsWith("http")
                  && !yqNoviceActivityStatsModel.getReceiveStatus()) {
                ARouter.getInstance()
                    .build("/base/new_comer_web_view")
                    .withString("FROM_TYPE", "INTENT_TYPE_JOIN_WECHAT")
                    .withString("URL", AppConfig.getInstance().getNoviceGiftPackUrl())
                    .navigation();
                callback.onGuideShown();
              } else {
                callback.onGuideSkipped();
              }
            }

            @Override
            public void onFailure(ApiError apiError) {
              callback.onGuideSkipped();
            }
          });
    } else {
      callback.onGuideSkipped();
    }
  }

  @Override
  @NonNull
  public Context getAppContext() {
    return getApplicationContext();
  }

  /**
   * Only AppCompatActivity contexts proceed; the jump confirm appears after the agreement gate and
   * sends no ad id.
   */
  public void openMiniProgram(Context context, String userName, String path) {
    if (context instanceof AppCompatActivity) {
      checkAgreementThen((AppCompatActivity) context,
          () -> showSkipWechatDialogNoAd(context, userName, path));
    }
  }

  /**
   * Sets the skin image height in place without setLayoutParams and relies on the following
   * refresh to lay it out; a missing image view throws and is caught.
   */
  public void handleToolBarSkin(View toolBarView) {
    try {
      int toolbarHeight = getToolbarHeight(toolBarView);
      if (toolbarHeight <= 0) {
        return;
      }
      ((ImageView) findViewById(R.id.iv_tool_bar_skin)).getLayoutParams().height = toolbarHeight;
      refreshToolbarSkin();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Ad variant of openMiniProgram that forwards the ad id into the mini-program parameters.
   */
  public void launchWechatMiniProgramWithAdCheck(Context context, String userName, String path,
      int adId) {
    if (context instanceof AppCompatActivity) {
      checkAgreementThen((AppCompatActivity) context,
          () -> showSkipWechatDialogForAd(context, userName, path, adId));
    }
  }

  /**
   * Builds the shared toast on the given context the first time; later calls reuse it even if
   * another context is passed.
   */
  @SuppressLint("ShowToast")
  public void showToastWithContext(Context context, int messageId) {
    if (isFinishing()) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        ToastUtils3.show(getString(messageId));
      } else {
        if (toast == null) {
          toast = Toast.makeText(context, getString(messageId), Toast.LENGTH_SHORT);
        } else {
          toast.setText(getString(messageId));
        }
        toast.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * String variant of showToastWithContext; on API 25 it uses ToastUtils2 instead.
   */
  @SuppressLint("ShowToast")
  public void showToastMessage(Context context, String message) {
    if (isFinishing()) {
      return;
    }
    try {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        ToastUtils2.showMessage(message);
      } else {
        if (toast == null) {
          toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
          toast.setText(message);
        }
        toast.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Custom three-second toast 50dp above the bottom, using ToastUtils2's view and its message text
   * field.
   */
  @SuppressLint("ShowToast")
  public void showBottomToast(int resourceId) {
    if (isFinishing()) {
      return;
    }
    try {
      new YQXToastUtils<>(this)
          .setContentView(ToastUtils2.getInstance().createToastView(getApplication()))
          .setDuration(3000)
          .setTextRes(android.R.id.message, resourceId)
          .setGravity(Gravity.BOTTOM)
          .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F,
              getResources().getDisplayMetrics()))
          .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * String variant of showBottomToast.
   */
  @SuppressLint("ShowToast")
  public void showBottomToastText(String message) {
    if (isFinishing()) {
      return;
    }
    try {
      new YQXToastUtils<>(this)
          .setDuration(3000)
          .setContentView(ToastUtils2.getInstance().createToastView(getApplication()))
          .setText(android.R.id.message, message)
          .setGravity(Gravity.BOTTOM)
          .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F,
              getResources().getDisplayMetrics()))
          .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Needs a network, then shows loading and asks for the service schedule. Inside working hours it
   * opens chat after the permission step; outside, feedback requests open the feedback type page
   * and others a leave-message dialog, both with a toast of the schedule label or a default. A
   * failure toasts the server message.
   */
  public void checkWorkTimeAndChat(final Context context, final boolean isFeedback,
      final int leaveType, final String leaveSource, final String extraQueueInfo,
      final String forwardTag) {
    if (!NetworkHelper.isNetworkAvailable()) {
      showNoNetworkToast();
      return;
    }
    resetState();
    Injection.provideConfigRepository().commonWorkTime(new YQICourseCallback<WorkSchedule>() {
      @Override
      public void onSuccess(WorkSchedule workTime) {
        hideLoading();
        if (workTime.isInWorkTime(isFeedback)) {
          startCustomerChatOnAgree(context, extraQueueInfo);
        } else {
          String tip;
          if (TextUtils.isEmpty(workTime.getTimeLabel())) {
            tip = context.getString(R.string.please_leave_message);
          } else {
            tip = workTime.getTimeLabel();
          }
          if (isFeedback) {
            ARouter.getInstance()
                .build("/mine/help_feed_type")
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .navigation();
            setTitle2(tip);
          } else {
            new LeaveMessageDialog(context, leaveType, leaveSource).show();
            setTitle2(tip);
          }
        }
      }

      @Override
      public void onFailure(ApiError apiError) {
        hideLoading();
        setTitle2(apiError.getMessage());
      }
    });
  }

  /**
   * Same as checkWorkTimeAndChat but carries an agent seat into the chat.
   */
  public void checkWorkTimeAndChatWithSeat(final Context context, final boolean isFeedback,
      final int leaveType, final String leaveSource, final String extraQueueInfo, String seat,
      final String forwardTag) {
    if (!NetworkHelper.isNetworkAvailable()) {
      showNoNetworkToast();
      return;
    }
    resetState();
    Injection.provideConfigRepository().commonWorkTime(new YQICourseCallback<WorkSchedule>() {
      @Override
      public void onSuccess(WorkSchedule workTime) {
        hideLoading();
        if (workTime.isInWorkTime(isFeedback)) {
          startCustomerChatWithSeatOnAgree(context, extraQueueInfo, seat);
        } else {
          String tip;
          if (TextUtils.isEmpty(workTime.getTimeLabel())) {
            tip = context.getString(R.string.please_leave_message);
          } else {
            tip = workTime.getTimeLabel();
          }
          if (isFeedback) {
            ARouter.getInstance()
                .build("/mine/help_feed_type")
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .navigation();
            setTitle2(tip);
          } else {
            new LeaveMessageDialog(context, leaveType, leaveSource).show();
            setTitle2(tip);
          }
        }
      }

      @Override
      public void onFailure(ApiError apiError) {
        hideLoading();
        setTitle2(apiError.getMessage());
      }
    });
  }

  public void startCustomerChat(final Context context, final String extraQueueInfo,
      final int beforeOrAfter, final String seat) {
    requestCustomerChat(context, extraQueueInfo, beforeOrAfter, seat, true);
  }

  /**
   * Visitors are sent to the intercept route with login-from type 30 and target 998 when
   * isVisitorIntercept is set; otherwise loading shows and the chat user is fetched, with a
   * callback object holding the arguments to continue.
   */
  public void requestCustomerChat(final Context context, final String extraQueueInfo,
      final int beforeOrAfter, final String seat, boolean isVisitorIntercept) {
    if (isVisitor && isVisitorIntercept) {
      AppStateUtils.getInstance().setLoginFromType(30);
      interceptFunctionFromActivity(this, 998);
      return;
    }
    resetState();
    Injection.provideConfigRepository()
        .userGetHxUser(new YQBaseActivity$ChatLoginCourseCallback(this, seat, extraQueueInfo, beforeOrAfter, context));
  }

  /**
   * Lets the same page view be reported again.
   */
  public void clearPageReported() {
    if (pageTracker != null) {
      pageTracker.clearReported();
    }
  }

  /**
   * Debug mode only: overlays the page id and class name on the decor view; an empty page id reads
   * as 0 and Integer.MAX_VALUE shows nothing.
   */
  public void showDebugPageId() {
    if (AppStatus.getInstance().isDebugMode()) {
      String pageIdText = (String) pageTracker.getParams().get(PAGE_ID_KEY);
      int pageId;
      if (TextUtils.isEmpty(pageIdText)) {
        pageId = 0;
      } else {
        pageId = Integer.parseInt(pageIdText);
      }
      if (pageId == Integer.MAX_VALUE) {
        return;
      }
      TextView view = new TextView(this);
      view.setText(getString(R.string.debug_page_id, pageId, getClass().getSimpleName()));
      view.setTextColor(getResources().getColor(R.color.color_27c2b2));
      view.setTextSize(AppStateUtils.getInstance().scaleTextSize(5.0F));
      ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
      decorView.addView(view);
      decorView.bringChildToFront(view);
    }
  }

  /**
   * Seat variant of startCustomerChatOnAgree, with visitor interception off.
   */
  public void startCustomerChatWithSeatOnAgree(final Context context,
      final String extraQueueInfo, final String seat) {
    SdkInitHelper.INSTANCE.requestPermission(2, this,
        () -> startCustomerChatWithSeat(context, extraQueueInfo, seat)
    );
  }

  /**
   * Sends the mini-program launch straight away, without the agreement gate or confirm dialog;
   * only AppCompatActivity contexts proceed.
   */
  public void launchMiniProgram(Context context, String userName, String path, int adId) {
    if (context instanceof AppCompatActivity) {
      try {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
          req.path = path + TextSpanUtils.getInstance().buildUserParams(path, adId);
        }
        req.miniprogramType = 0;
        if (context instanceof YQBaseCourseDetailsActivity) {
          req.extData = path + TextSpanUtils.getInstance().buildUserParams(path, adId);
        }
        iwxapi.sendReq(req);
        AppStateUtils.getInstance().setIntentToOtherApp(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Toasts fast_text and returns true on a too-fast repeat tap.
   */
  public boolean isFastClick() {
    if (FastClickChecker.isFastClick()) {
      setPageIndex(R.string.fast_text);
      return true;
    }
    return false;
  }

  /**
   * Returns the support fragment manager.
   */
  @Override
  public FragmentManager requestOrientationUpdate() {
    return getSupportFragmentManager();
  }

  /**
   * Only one rule applies, in flag order: with a send button, feed mode or knowledge set, the
   * keyboard hides only for touches outside that view; with none set it always hides.
   */
  public void hideKeyboardIfNeeded(MotionEvent ev, View v) {
    if (hasSendButton) {
      if (isTouchOutsideSendButton(ev)) {
        hideSoftInput(v.getWindowToken());
      }
    } else if (feedMode) {
      if (isTouchOutsideFeedBack(ev)) {
        hideSoftInput(v.getWindowToken());
      }
    } else if (hasKnowledge) {
      if (isTouchOutsideInputCount(ev)) {
        hideSoftInput(v.getWindowToken());
      }
    } else {
      hideSoftInput(v.getWindowToken());
    }
  }

  /**
   * Sets the pay listener before adding, so it exists by the time the dialog shows.
   */
  public void showPayChannelDialog(YQPayChannelDialog dialog,
      YQPayChannelDialog.PayChannelListener listener) {
    dialog.setPayListener(listener);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.add(dialog, "dialog");
    transaction.commitAllowingStateLoss();
  }

  /**
   * Same as showPayChannelDialog with an Alipay-only switch set first.
   */
  public void showPayChannelDialogOnlyAliPay(YQPayChannelDialog dialog,
      YQPayChannelDialog.PayChannelListener listener, boolean isOnlyAliPay) {
    dialog.setPayListener(listener);
    dialog.setOnlyAlipay(isOnlyAliPay);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.add(dialog, "dialog");
    transaction.commitAllowingStateLoss();
  }

  public void setHasSendButton(boolean haveSendBtn) {
    hasSendButton = haveSendBtn;
  }

  /**
   * Visitor not in AB scene 15; isVisitorInTest is the opposite arm, and isVisitorInSecondTest
   * checks the scene's second variant.
   */
  public boolean isVisitorOutsideTest() {
    return isVisitor && !AbTestManager.isScene15Active();
  }

  public boolean isVisitorInTest() {
    return isVisitor && AbTestManager.isScene15Active();
  }

  public boolean isVisitorInSecondTest() {
    return isVisitor && AbTestManager.isScene15Variant2();
  }

  public void onServiceChat(String extraQueueInfo) {
  }

  @Override
  @NonNull
  public Context getContext2() {
    return getApplicationContext();
  }

  @Override
  @NonNull
  public AppCompatActivity getActivity8() {
    return this;
  }

  @Override
  @NonNull
  public Activity getCurrentActivity() {
    return this;
  }

  @Override
  @NonNull
  public android.app.FragmentManager getFragmentManager2() {
    return null;
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
  }

  /**
   * Result of a permission request: this class always passes true first, then whether every
   * permission was granted.
   */
  public interface PermissionResultCallback {

    void onPermissionResult(boolean requestCode, boolean all_granted);
  }
}
