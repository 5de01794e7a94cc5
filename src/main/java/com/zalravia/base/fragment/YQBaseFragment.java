/*
 * Base fragment for screens hosted by a YQBaseActivity. onAttach caches the host, a debug flag, a
 * VIP flag and a FragmentAdTracker, and the rest of the class depends on those fields. Lifecycle
 * calls route into the initData and releaseResources hooks that subclasses override. Loading
 * dialogs, error dialogs and permission prompts are delegated to the host activity, while toasts
 * are shown here. Page parameters gathered in the tracker feed ad exposure and click reports
 * through getPageId, and the navigation helpers make ARouter jumps wait behind an agreement dialog
 * while a stored preference asks for it.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQAgreeBasicFunctionDialog;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.config.YQCenterDotRepository;
import com.zalravia.logicprocessor.model.message.YQAd;

import app.abtest.AbTestManager;
import app.albedor.FragmentAdTracker;
import app.albedor.PageIdValidator;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.context.AppContext;
import app.core2.error.ApiError;
import app.logging.interceptor.AppLogger;
import app.foundation.kit.base.ui.toast.ToastUtils3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class YQBaseFragment extends Fragment {

  /**
   * Map key under which the page id is stored in tracker params; getPageId, getPageIdFromMap,
   * collectPageParams and putIntParam all read or match it.
   */
  public static final String PAGE_ID_KEY2 = "page_id";
  public int pageLevel;
  public String invalidDataMessage;
  public boolean isVipUser;
  public Context context;
  public boolean isInitialized;
  public boolean isDebug;
  public YQBaseActivity baseActivity;
  public FragmentAdTracker pageTracker;
  /**
   * Single toast reused by showToastResource and showToastMessage, so a new message replaces the
   * visible text instead of queuing another toast; showShortToast overwrites it with a fresh one.
   */
  private Toast toast;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    isDebug = AppContext.getInstance().isTeacherService();
    invalidDataMessage = getString(R.string.invalid_data);
    isVipUser = UserSession.getInstance().hasNoPhone();
    // The host must be a YQBaseActivity; any other activity throws ClassCastException here, before
    // the tracker is built.
    baseActivity = (YQBaseActivity) context;
    pageTracker = new FragmentAdTracker(baseActivity);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs the subclass hook once per fragment creation, after onAttach has filled context and
    // baseActivity.
    initData();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    releaseResources();
  }

  @Override public void onResume() {
    super.onResume();
    // Re-read on every resume so isNotSubscribed, isSubscribed and the lesson checks see a flag
    // that changed while the fragment was paused.
    isVipUser = UserSession.getInstance().hasNoPhone();
  }

  /**
   * 初始化
   */
  public void initData(){
  }

  /*-----------------释放资源----------------------*/

  public void releaseResources(){
  }

  /**
   * True for null as well as for finishing or destroyed activities, so callers can bail out with
   * one check before touching the activity.
   */
  public static boolean isActivityUnavailable(Activity mActivity) {
    return (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed());
  }

  public void showError(ApiError error) {
    // The loading dialog is hidden before the activity check, so it goes away even when no error
    // UI is shown.
    hideLoadingDialog();
    YQBaseActivity baseActivity = (YQBaseActivity) getActivity();
    if (baseActivity == null || baseActivity.isFinishing()) {
      return;
    }
    // Dispatch on the server code: 0 shows a toast, falling back to a resource string when the
    // message is empty; 615 shows a prompt dialog; 601 and 684 both go to logoutAndShow with that
    // code; 999 shows the maintenance dialog; any other code shows the message under an error
    // title.
    switch (error.getCode()) {
      case 0:
        if (TextUtils.isEmpty(error.getMessage())) {
          showToastResource(R.string.no_network_message);
        } else {
          showToastMessage(error.getMessage());
        }
        break;
      case 615:
        baseActivity.showAlertDialogCancelable(R.string.prompt,
            getString(R.string.live_to_record), R.string.ok,
            0, null, null, false);
        break;
      case 601:
      case 684:
        baseActivity.logoutAndShow(error.getCode());
        break;
      case 999:
        baseActivity.showServerMaintainDialog(context, error.getMessage());
        break;
      default:
        baseActivity.showAlertDialogWithTitleId(R.string.error, error.getMessage());
        break;
    }
  }

  /*----------------------权限申请-----------------------*/

  /**
   * 申请权限
   */
  public void requestPermissionsInActivity(Context context,
      String[] permissions,
      String[] permissionCodes,
      String permissionTitle, String permissionTips,
      YQBaseActivity.PermissionResultCallback permissionResultCallback) {
    // Does nothing unless the context is a YQBaseActivity, so in that case no permission is
    // requested and the callback is not called here.
    if (context == null || !(context instanceof YQBaseActivity))
      return;
    ((YQBaseActivity) context).requestPermissionsIfNeeded(context, permissions,
        permissionCodes,permissionTitle, permissionTips, permissionResultCallback);
  }

  /**
   * 处理回调的权限
   */
 public void handleActivityRequest(Context context,
      int resultCode) {
    if (context == null || !(context instanceof YQBaseActivity))
      return;
    ((YQBaseActivity) context).showPermissionRefusedDialog(resultCode);
  }

  public void showQqGroupDialog(YQAd ad, String forwardSource) {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    Fragment dialog = new YQQQGroupDialog();
    Bundle bundle = new Bundle();
    // The ad's group data and id plus the forward source travel as arguments; the dialog is added
    // without a container under the tag qqGroup.
    bundle.putString("QQ_NUMBER", ad.getQqGroupNumber());
    bundle.putString("QQ_KEY_ANDROID", ad.getQqGroupAndroidKey());
    bundle.putString("QQ_KEY_VALIDATE", ad.getQqGroupValidate());
    bundle.putInt("OBJECT_ID", ad.getId());
    bundle.putString("FORWARD_SOURCE", forwardSource);
    dialog.setArguments(bundle);
    transaction.add(dialog, "qqGroup");
    // commitAllowingStateLoss lets this run after the host saved its state, at the cost of the
    // transaction being lost if that state is restored.
    transaction.commitAllowingStateLoss();
  }

  /*-----------------Toast---------------------*/

  @SuppressLint("ShowToast") public void showToastResource(int resId) {
    // Toast calls need a context, which is only set after onAttach.
    if (null == context) {
      return;
    }
    // Both getString and the toast are wrapped, so an invalid resource id only prints a stack
    // trace.
    try {
      if (toast == null) {
        toast = Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT);
      } else {
        toast.setText(getString(resId));
      }
      toast.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("ShowToast") public void showToastMessage(String msg) {
    if (null == context) {
      return;
    }

    // Empty or null messages are dropped rather than showing a blank toast.
    if (TextUtils.isEmpty(msg)) return;

    if (toast == null) {
      toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    } else {
      toast.setText(msg);
    }
    toast.show();
  }

  public void showTipByResource(int resId) {
    if (null == context) {
      return;
    }
    try {
      ToastUtils3.getInstance().showResourceTip(context, resId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showTipByMessage(String msg) {
    if (null == context) {
      return;
    }
    try {
      ToastUtils3.getInstance().showMessageTip(context, msg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showShortToast(String msg) {
    if (null == context) {
      return;
    }
    // Always a new toast, which then becomes the shared one that the other two toast methods
    // reuse.
    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    toast.show();
  }

  @SuppressLint("RestrictedApi") public Map<String, String> collectPageParams(
      List<Fragment> fragments, Map<String, String> params) {
    // Walks the fragment tree depth-first, merging the tracker params of each added, visible,
    // menu-visible YQBaseFragment into the one params map; hidden fragments and their children are
    // skipped.
    for (int i = 0; i < fragments.size(); i++) {
      Fragment fragment = fragments.get(i);
      if (fragment != null && fragment.isAdded()
          && fragment.isVisible()
          && fragment.isMenuVisible()) {
        if (fragment instanceof YQBaseFragment) {
          // putAll overwrites, so a fragment visited later replaces earlier keys; a parent with
          // page_id 12 and a visible child with page_id 34 leave 34.
          params.putAll(((YQBaseFragment) fragment).getPageTracker().getParams());
          // getPageIdFromMap yields -1 when no page id has been collected, and that value is
          // parsed as an int before the validator sees it.
          if (PageIdValidator.isValidPageId(Integer.parseInt(getPageIdFromMap(params)))) {
            params.put(PAGE_ID_KEY2, getPageIdFromMap(params));
          }
        }
        // Children are visited after the fragment itself, so their entries take precedence over
        // the parent's.
        collectPageParams(fragment.getChildFragmentManager().getFragments(), params);
      }
    }
    return params;
  }

  public void hideLoadingDialog() {
    // The three loading helpers forward to the host activity and do nothing before onAttach sets
    // context.
    if (context == null) {
      return;
    }
    ((YQBaseActivity) context).hideLoading();
  }

  public void dismissLoading() {
    if (context == null) {
      return;
    }
    ((YQBaseActivity) context).dismissLoadingDialog();
  }

  public void showLoading(boolean cancel) {
    if (context == null) {
      return;
    }
    ((YQBaseActivity) context).showLoadingDialogCancelable(cancel);
  }

  public void putIntParam(String key, int value) {
    // The tracker write is skipped when there is no tracker, but the page id log below still runs.
    if (pageTracker != null) {
      pageTracker.putInt(key, value);
    }
    try {
      // Only the page id key is logged, with its value in the message.
      if (TextUtils.equals(key, PAGE_ID_KEY2)) {
        AppLogger.verbose("onCreate(" + value + ")", "Activity");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void putStringParam(String key, String value) {
    // No null check, unlike putIntParam: calling this before onAttach throws NullPointerException.
    pageTracker.putString(key, value);
  }

  /*----------------------分割线---------------------*/

  public String getCourseTitle(int courseId) {
    return baseActivity.getCourseRoutePath(courseId);
  }


  public String getPageId() {
    // Defaults to "0" when there is no tracker or no non-empty page id, unlike getPageIdFromMap,
    // which defaults to "-1".
    String pageId = "0";
    if (pageTracker != null
        && !TextUtils.isEmpty(pageTracker.getParams().get(PAGE_ID_KEY2))) {
      pageId = pageTracker.getParams().get(PAGE_ID_KEY2);
    }
    return pageId;
  }

  public String getPageIdFromMap(Map<String, String> map) {
    String pageId = map.get(PAGE_ID_KEY2);
    if (TextUtils.isEmpty(pageId)) {
      return "-1";
    }
    return pageId;
  }

  /*-----------------Activity数据参数收集----------------------*/
  public Map<String, String> collectParams() {
    // Activity params go in first so the fragment tracker's values overwrite matching keys.
    Map<String, String> params = new HashMap<>();
    if (baseActivity != null) {
      params.putAll(baseActivity.getTrackParams());
    }
    if (pageTracker != null) {
      params.putAll(pageTracker.getParams());
      return params;
    }
    // Without a tracker an empty map is returned, dropping any activity params gathered above.
    return new HashMap<>();
  }

  /*-----------------Fragment数据参数收集----------------------*/

  public FragmentAdTracker getPageTracker() {
    return pageTracker;
  }

  /*---------------广告打点------------------*/

  public void reportAdExposure(YQAd yqAd) {
    if (yqAd == null) return;
    // Exposure is reported with this fragment's page id from getPageId, which falls back to "0".
    Injection.provideMessageRepository().adExposure(yqAd, getPageId());
  }

  public void reportAdExposureList(List<YQAd> yqAdList) {
    if (yqAdList == null) return;
    Injection.provideMessageRepository().adExposure(yqAdList, getPageId());
  }

  public void reportAdClick(YQAd yqAd) {
    // Ads with a novice flag of 1 are not reported; unlike the exposure methods there is no null
    // check, so yqAd must be non-null.
    if (yqAd.getIsNovice() == 1) return;
    // The click goes to both the message repository and the center dot repository, the latter
    // tagged with the page id.
    Injection.provideMessageRepository().adOperate(yqAd.getId(), yqAd.getVersion(), true);
    YQCenterDotRepository.getInstance().trackADOperate(yqAd, getPageId());
  }

  //-----------------------------------------------------------------------------------------------

  public void pauseTracking() {
    if (pageTracker == null) {
      return;
    }
    // Pausing maps to the tracker's back-press handling, not to its onPause.
    pageTracker.onBackPressed();
  }

  public void startTracking(AppCompatActivity activity) {
    if (pageTracker == null) {
      return;
    }
    pageTracker.onResume(activity);
  }

  public void stopTracking(AppCompatActivity activity) {
    if (pageTracker == null) {
      return;
    }
    pageTracker.onPause(activity);
  }

  public void navigateWithBoolExtra(int type, String record, boolean isPortrait) {
    // Show the agreement dialog first and navigate once the user agrees
    if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
      // The preference defaults to true, so the dialog is shown unless false has been stored;
      // navigation then runs only from the dialog's click listener, while the else branch
      // navigates at once.
      YQAgreeBasicFunctionDialog dialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
      // Back presses and outside touches do not dismiss the dialog.
      dialog.setCancelable(false);
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(dialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();

      // record is the extra's key and isPortrait its value, in both branches.
      dialog.setOnClickListener(() -> ARouter.getInstance()
                  .build("/base/intercept")
                  .withInt("INTENT_INTERCEPT_TARGET", type)
                  .withBoolean(record, isPortrait)
                  .navigation()
      );
    } else {
      ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", type)
          .withBoolean(record, isPortrait)
          .navigation();
    }
  }

  public void navigateWithAgreement(Activity activity, int type) {
    // Same agreement gate as navigateWithBoolExtra, with only the target type as extra.
    if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
      YQAgreeBasicFunctionDialog dialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
      dialog.setCancelable(false);
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(dialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();

      dialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", type)
          .navigation()
      );
    } else {
      ARouter.getInstance().build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", type)
          .navigation();
    }
  }

  public void navigateWithAgreementForResult(Activity activity, int type) {
    // type is both the intercept target and the request code, so the result returns to activity's
    // onActivityResult with requestCode equal to type.
    if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
      YQAgreeBasicFunctionDialog dialog = new YQAgreeBasicFunctionDialog();
      FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
      dialog.setCancelable(false);
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(dialog, "AgreeBasicFunctionDialog");
      transaction.commitAllowingStateLoss();

      dialog.setOnClickListener(() -> ARouter.getInstance()
          .build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", type)
          .navigation(activity, type)
      );
    } else {
      ARouter.getInstance().build("/base/intercept")
          .withInt("INTENT_INTERCEPT_TARGET", type)
          .navigation(activity, type);
    }
  }

  public void navigateToLiveRoomForResult(Bundle courseInfo, int requestCode,
      boolean isPortrait) {
    // Portrait picks /video/live_sale, otherwise /video/plan_b; the course bundle is passed on as
    // extras and the result goes to the host activity under requestCode.
    String route = isPortrait ? "/video/live_sale" : "/video/plan_b";
    ARouter.getInstance().build(route)
        .with(courseInfo)
        .navigation(baseActivity, requestCode);
  }

  public void openLiveRoom(Bundle courseInfo, boolean isPortrait) {
    String route = isPortrait ? "/video/live_sale" : "/video/plan_b";
    ARouter.getInstance().build(route)
        .with(courseInfo)
        .navigation();
  }

  public boolean isUserLoggedIn() {
    return AppSettings.getInstance().isNightMode();
  }

  public boolean isNotSubscribed() {
    // Both subscription checks are false for non-VIP users; for VIP users exactly one is true,
    // chosen by AbTestManager.isScene15Active.
    return isVipUser && !AbTestManager.isScene15Active();
  }

  public boolean isSubscribed() {
    return isVipUser && AbTestManager.isScene15Active();
  }

  /**
   * 确认跳转qq对话框
   *
   * @return ：是否允许跳转到qq
   */
  public boolean showQqGroupConfirmDialog(YQBaseActivity activity, String qqKey) {
    // The one-element array lets the listener callbacks write the flag.
    final boolean[] isPass = {false};
    YQBaseDialogFragment confirmDialog = YQConfirmDialog.newInstance()
        .setListener(new YQConfirmDialog.ConfirmListener() {
          @Override public void onCancel(YQBaseDialogFragment dialog) {
            dialog.dismiss();
          }

          @Override public void onConfirm(YQBaseDialogFragment dialog) {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm"
                + ".qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
            try {
              isPass[0] = true;
              // If no app handles the intent, startActivity throws, the flag is reset to false and
              // a hint toast is shown.
              startActivity(intent);
            } catch (Exception e) {
              isPass[0] = false;
              showToastMessage(getString(R.string.qq_hint));
            }
          }
        })
        .setTitle(getString(R.string.about_to_open_qq))
        .setContent(getString(R.string.third_party_privacy_policy))
        .setConfirmRes(R.string.ok)
        .setMargin(30)
        .setOutCancel(false);
    confirmDialog.showDirect(activity.getSupportFragmentManager());

    return isPass[0];
  }

  public void setGuestUsername() {
    // A null device id or one shorter than six characters gives the bare prefix string; otherwise
    // an underscore and the first six characters are appended, so the id abcdef123 adds _abcdef.
    if (DeviceInfo.getInstance().getDeviceId() == null
        || DeviceInfo.getInstance().getDeviceId().length() < 6) {
      UserSession.getInstance()
          .setUsername("\u6e38\u5ba2");
    } else {
      UserSession.getInstance()
          .setUsername("\u6e38\u5ba2_" + DeviceInfo.getInstance().getDeviceId().substring(0, 6));
    }
  }
}
