/*
 * Activity that gathers shared screen behavior behind the HostView interface: loading and alert
 * dialogs, toasts, title-bar setters, permission results, page-time tracking and customer-service
 * chat entry. Lifecycle steps build up the shared state. onCreate reads the theme, notification
 * and intercept flags and then creates the page tracker. onStart records the page once, onStop
 * reports time on the page, and onDestroy dismisses loading and calls releaseResources. Chat entry
 * runs from checkWorkTimeAndChat through startChatAfterPermission to startChat, whose Hx callbacks
 * log in and finish in navigateChat or onQueueInfo. Dialogs live in two fields: currentDialog is
 * replaced on every show, while secondaryDialog is usually kept while one is showing.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravia.R;
import com.zalravia.base.dialog.YQAgreeBasicFunctionDialog;
import com.zalravia.base.dialog.YQMultiDeviceLogOutDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.fragment.YQPinchTutorialDialog;
import com.zalravia.base.fragment.YQQQGroupDialog;
import com.zalravia.base.fragment.YQQqDialog;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.view.LoadingView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.YQSDKManagerCheck;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zhihu.android.feature.yqk_tools.toast.xtoast.YQXToastUtils;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.lib.base.core.ui.toast.ToastUtils2;
import app.abtest.AbTestManager;
import app.core.HostView;
import app.core.Refreshable;
import app.user.AppConfig;
import app.user.UserSession;
import app.user.WorkSchedule;
import app.albedor.ActiveLogHelper;
import app.albedor.ActivityAdTracker;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.AppUpdateDownloader;
import app.util.CacheManager;
import app.util.HelpCenterNavigator;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.StatusBarUtils;
import app.util.TextSpanUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.callback2.Dismissable;
import app.callback2.LeaveMessageDialog;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YQNoRecreateActivity extends AppCompatActivity implements HostView {

    /**
     * Set by showDialogReplacing, which dismisses a showing one before creating the next, so at
     * most one such dialog is visible.
     */
    public AlertDialog currentDialog;
    /**
     * Kept so the previous no-network toast can be cancelled before a new one is made.
     */
    private Toast noNetworkToast;
    /**
     * Shared progress dialog. Each showLoading variant creates a new one only when none is
     * showing, and hideLoading dismisses it.
     */
    public ProgressDialog loadingDialog;
    /**
     * reportDuration subtracts this from the current epoch seconds. Nothing in this class assigns
     * it, so it holds 0 unless set elsewhere.
     */
    public int startTime;
    /**
     * Last known notification permission. onResume compares it with the system value to detect a
     * change.
     */
    public boolean isNotificationEnabled;
    /**
     * When true, showUpdateDialog shows even after AppStateUtils marks an update dialog as shown.
     */
    public boolean skipUpdateCheck = false;
    /**
     * One toast reused by setPageIndex, setTitle2 and the showToast*WithContext methods. Its text
     * is swapped on each call rather than stacking new toasts.
     */
    private Toast messageToast;
    /**
     * Makes onStart set the title and record the page only on the first start.
     */
    private boolean isFirstStart = true;
    /**
     * Number used by dialPhone. showCounselorDialog sets it through setPhoneNumber, and dialPhone
     * reads it again after call permission (request 31) is granted.
     */
    private String phoneNumber;
    private Toolbar toolbar;
    /**
     * Page tracker created in onCreate after initData. It holds the parameters read by getCacheMap
     * and showDebugPageId.
     */
    public ActivityAdTracker dataCache;
    /**
     * Passed to the scale-photo route. Nothing here assigns it, so it stays 0.
     */
    private int photoAction;
    /**
     * Selects the theme style in setNightMode and the status bar style in applyStatusBarTheme.
     */
    public boolean isNightMode = false;
    /**
     * Also drives the update flow. When false, the update dialog can't be cancelled, choosing
     * update shows a non-cancelable download dialog, and the negative button leaves to the home
     * screen.
     */
    public boolean cancelableLoading = true;
    public String pendingPageId = "";
    /**
     * URL given to the downloader by startUpdate, including after storage permission (request 29)
     * is granted.
     */
    public String updateUrl;
    /**
     * When true, handleTouchOutside keeps the keyboard open for touches on btn_send.
     */
    private boolean hasSendButton = false;
    public int mapId;
    public String counselorName;
    /**
     * When true and no send button is set, touches inside rl_feed_back_content keep the keyboard
     * open.
     */
    private boolean isFeedBack = false;
    public boolean hasLoginState;
    /**
     * Set in onCreate when the session has no phone. startChat and requestPermissionsOrIntercept
     * then open the intercept page instead.
     */
    public boolean needIntercept;
    public String invalidDataText;
    /**
     * When true, initPageRecord neither tracks the page nor shows the debug id.
     */
    private boolean childControlTrack = false;
    public final byte[] BOILER_CODE = new byte[]{(byte) 240, (byte) 159, (byte) 153, (byte) 139,
            (byte) 240, (byte) 159, (byte) 153, (byte) 137,
            (byte) 240, (byte) 159, (byte) 152, (byte) 141,
            (byte) 240, (byte) 159, (byte) 152, (byte) 187};
    /**
     * Set true in onStop. Set false again in onResume and when a dialog from showDialogReplacing
     * is dismissed.
     */
    public boolean isStopped = false;
    /**
     * Read by showDialogIfNotShowing, which drops new dialogs while this one shows. Overwritten
     * unconditionally by showSecondaryDialog.
     */
    public AlertDialog secondaryDialog;

    public void setChildControlTrack(boolean childControlTrack) {
        this.childControlTrack = childControlTrack;
    }

    /**
     * Attached to every loading dialog, so each dismissal, including one by hideLoading, reaches
     * the onDismissDialog hook.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            onDismissDialog();
        }
    };

    @NonNull
    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    /**
     * Static forwarders reach private members from other classes; HxLoginCallback, for example,
     * resets the chat user only through forwardResetChatUser.
     */
    public static void forwardShowDownloading(YQNoRecreateActivity yqNoRecreateActivity) {
        yqNoRecreateActivity.showDownloadingDialog();
    }

    public static void forwardStartUpdate(YQNoRecreateActivity yqNoRecreateActivity) {
        yqNoRecreateActivity.startUpdate();
    }

    /**
     * Stores the number on the activity and returns the same value.
     */
    public static String setPhoneNumber(YQNoRecreateActivity yqNoRecreateActivity, String phoneNumber) {
        yqNoRecreateActivity.phoneNumber = phoneNumber;
        return phoneNumber;
    }

    public static void dialPhoneForward(YQNoRecreateActivity yqNoRecreateActivity) {
        yqNoRecreateActivity.dialPhone();
    }

    public static void forwardResetChatUser(YQNoRecreateActivity yqNoRecreateActivity, Context context,
                                            String extraQueueInfo, int beforeOrAfter, String seat) {
        yqNoRecreateActivity.resetChatUser(context, extraQueueInfo, beforeOrAfter, seat);
    }

    public static void forwardShowMultiDeviceLogout(YQNoRecreateActivity yqNoRecreateActivity, int code) {
        yqNoRecreateActivity.showMultiDeviceLogoutDialog(code);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no call permission. A
     * null phoneNumber is concatenated as the text "null".
     */
    private void dialPhone() {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    @NonNull
    @Override
    public AppCompatActivity getActivity8() {
        return this;
    }

    /**
     * setTheme affects only views inflated afterwards, so onCreate calls this before initData.
     */
    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        setTheme(isNightMode ? R.style.NightModeProject : R.style.DayModeProject);
    }

    /**
     * Empty hook run from dismissListener whenever a loading dialog closes.
     */
    public void onDismissDialog() {

    }

    /**
     * Each showLoading variant makes a new LoadingView only when no loading dialog is showing and
     * the activity isn't finishing. Overlapping calls therefore keep the first dialog and its
     * settings. This one inflates with the given context and leaves cancelability at the default.
     */
    public void showLoadingDialogDefault(Context context) {
        if ((loadingDialog == null || !loadingDialog.isShowing()) &&
                !isFinishing()) {
            loadingDialog = new LoadingView(context, R.style.CommProgressDialog);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(dismissListener);
            loadingDialog.show();
        }
    }

    /**
     * Same guard as the other loading variants; a back press dismisses the dialog only when
     * cancelable is true.
     */
    public void showLoadingCancelable(boolean cancelable) {
        if ((loadingDialog == null || !loadingDialog.isShowing()) && !isFinishing()) {
            loadingDialog = new LoadingView(this, R.style.CommProgressDialog);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(dismissListener);
            loadingDialog.show();
        }
    }

    /**
     * style is the dialog theme resource passed to LoadingView instead of CommProgressDialog.
     */
    public void showLoadingWithTheme(boolean cancelable, int style) {
        if ((loadingDialog == null || !loadingDialog.isShowing()) && !isFinishing()) {
            loadingDialog = new LoadingView(this, style);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(dismissListener);
            loadingDialog.show();
        }
    }

    /**
     * Cancelability follows cancelableLoading. showDownloadingDialog uses this variant, so the
     * download dialog can't be cancelled when that flag is false.
     */
    public void showLoadingWithMessage(String message) {
        if ((loadingDialog == null || !loadingDialog.isShowing()) && !isFinishing()) {
            loadingDialog = new LoadingView(this, R.style.CommProgressDialog);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelableLoading);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(dismissListener);
            loadingDialog.show();
        }
    }

    public void showLoadingWithCancelableMessage(boolean cancelable, String message) {
        if ((loadingDialog == null || !loadingDialog.isShowing()) && !isFinishing()) {
            loadingDialog = new LoadingView(this, R.style.CommProgressDialog);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(message);
            loadingDialog.setOnDismissListener(dismissListener);
            loadingDialog.show();
        }
    }

    /**
     * Dismissal is skipped while finishing, and any exception it throws is printed rather than
     * raised. onDestroy dismisses separately without these checks.
     */
    @Override
    public void hideLoading() {
        if (!isFinishing() && (loadingDialog != null && loadingDialog.isShowing())) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public FragmentManager requestOrientationUpdate() {
        return getSupportFragmentManager();
    }

    @NonNull
    @Override
    public android.app.FragmentManager getFragmentManager2() {
        return null;
    }

    /**
     * Central API error handler, called after hiding loading. Code 0 shows a toast, falling back
     * to the no-network text when the message is empty. Codes 601 and 684 log the user out. Code
     * 999 reads the message as maintenance JSON. Code 615 shows a fixed non-cancelable prompt. Any
     * other code shows the message in an error dialog.
     */
    @Override
    public void initPlugin(Context context, ApiError apiError) {
        hideLoading();
        switch (apiError.getCode()) {
            case 0:
                if (TextUtils.isEmpty(apiError.getMessage())) {
                    showNoNetworkToastWithContext(context);
                } else {
                    showToastWithContext(context, apiError.getMessage());
                }
                break;
            case 601:
            case 684:
                logoutUser(apiError.getCode());
                break;
            case 999:
                showMaintenanceDialog(context, apiError.getMessage());
                break;
            case 615:
                showFullDialog(context, R.string.prompt, getString(R.string.live_to_record),
                        R.string.ok, 0, null, null, false);
                break;
            default:
                showDialogWithMessage(context, R.string.error, apiError.getMessage());
                break;
        }
    }

    /**
     * 登出用户
     *
     * @param code
     */
    public void logoutUser(int code) {
        // The multi-device dialog appears with the same code whether the server logout succeeds or
        // fails, so local cleanup always follows.
        YQUserRepository.getInstance().userLoginOut(new YQResponseCallback() {
            @Override
            public void onFailure(ApiError apiError) {
                forwardShowMultiDeviceLogout(YQNoRecreateActivity.this, code);
            }

            @Override
            public void onSuccess() {
                forwardShowMultiDeviceLogout(YQNoRecreateActivity.this, code);
            }
        });
    }

    private void showDownloadingDialog() {
        if (isFinishing())
            return;
        showLoadingWithMessage(getString(R.string.doing_download));
    }

    /**
     * Skipped while AppStateUtils reports the multi-login dialog as shown. commitAllowingStateLoss
     * lets it be added even after state is saved. Dismissing it clears user data and opens the
     * tour page.
     */
    private void showMultiDeviceLogoutDialog(int code) {
        if (!AppStateUtils.getInstance().isShowMultiLoginDialog()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            YQMultiDeviceLogOutDialog dialog = new YQMultiDeviceLogOutDialog();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("error_code", code);
            dialog.setArguments(bundle);
            transaction.add(dialog, "yqmultidevicelogoutdialog");
            transaction.commitAllowingStateLoss();
            dialog.setCallBack(new Dismissable() {
                @Override
                public void dismiss() {
                    clearUserData();
                }
            });
        }
    }

    /**
     * Clears the same data as resetUserState, then calls openTourPage, which also finishes this
     * activity.
     */
    public void clearUserData() {
        CacheManager.getInstance().resetUserPreferences();
        CacheManager.getInstance().clearUserData(true);
        openTourPage();
    }

    public void resetUserState() {
        CacheManager.getInstance().resetUserPreferences();
        CacheManager.getInstance().clearUserData(true);
    }

    /**
     * Runs once, from the first onStart. Nothing happens if the tracker is missing or
     * childControlTrack is set.
     */
    public void initPageRecord() {
        if (dataCache != null) {
            if (!childControlTrack) {
                dataCache.trackPage();
                showDebugPageId();
            }
        }
    }

    /**
     * 如果处于调试环境，显示当前页面的Id
     */
    private void showDebugPageId() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            String pageIdString = (String) dataCache.getParams().get("page_id");
            // A missing or empty page_id shows as 0. A non-numeric one throws
            // NumberFormatException here, which isn't caught.
            int pageId = TextUtils.isEmpty(pageIdString) ? 0 : Integer.parseInt(pageIdString);
            TextView textView = new TextView(this);
            textView.setText(
                    getString(R.string.debug_page_id, pageId, getClass().getSimpleName()));
            textView.setTextColor(getResources().getColor(R.color.color_27c2b2));
            textView.setTextSize(
                    AppStateUtils.getInstance().spToPx(5f));
            // The label is added straight to the decor view, above the content, and is never
            // removed by this class.
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            contentView.addView(textView);
            contentView.bringChildToFront(textView);
        }
    }

    /**
     * Resolves a theme attribute to a color resource, so the title and back arrow follow day or
     * night mode. The toolbar is found and installed as the action bar only on the first call;
     * later calls just recolor it. The up button is then enabled.
     */
    public void initToolbarTheme() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, typedValue, true);
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(com.zalravia.R.id.tool_bar);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, typedValue.resourceId));
            setSupportActionBar(toolbar);
        } else {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        }
        tintBackIcon(typedValue.resourceId);
        showUpButton();
    }

    public void showUpButton() {
        setUpEnabled(true);
    }

    public void setUpEnabled(boolean value) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(value);
        }
    }

    /**
     * Unlike initToolbarTheme, this always looks up and installs the toolbar, uses the
     * color_222222_e0e0e0 attribute, doesn't store the toolbar in the field and doesn't enable the
     * up button.
     */
    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(com.zalravia.R.id.tool_bar);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        setSupportActionBar(toolbar);
        tintBackIcon(typedValue.resourceId);
    }

    /**
     * color is a color resource id, not a color value; ContextCompat.getColor turns it into the
     * tint. Without an action bar, the tinted icon is built but not applied.
     */
    public void tintBackIcon(int color) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.back);
        Drawable wrapped = DrawableCompat.wrap(drawable);
        drawable.mutate();
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(this, color));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(wrapped);
        }
    }

    @Override
    @SuppressLint("WakelockTimeout")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen built on this class is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Gives AppStateUtils the application context the first time it has none.
        if (AppStateUtils.getInstance().getContext() == null) {
            AppStateUtils.getInstance().setContext(getApplicationContext());
        }
        isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        // The saved night mode is stored in the field and applied as the theme before initData and
        // applyStatusBarTheme, which resolve theme attributes.
        setNightMode(isNightMode = AppSettings.getInstance().isNightMode());
        hasLoginState = AppContext.getInstance().isTeacherService();
        invalidDataText = getString(R.string.invalid_data);
        needIntercept = UserSession.getInstance().hasNoPhone();
        // initData runs before dataCache exists, so overrides can't use the tracker,
        // putStringCache or putIntCache yet.
        initData();
        dataCache = new ActivityAdTracker(this);
        // Runs last, because it resolves a theme attribute and reads isNightMode, both set above.
        applyStatusBarDefault();
    }

    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed without the isFinishing check used by hideLoading, so the dialog doesn't
        // outlive the destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (dataCache != null) {
            dataCache.onBackPressed();
        }
        releaseResources();
    }

    public void releaseResources() {

    }

    @Override
    public int getPageIndex() {
        return 1;
    }

    /**
     * PermissionManager sees every result first. Then only the first entry decides. If granted, 28
     * or 30 opens the photo scaler, 29 starts the update download, 31 dials phoneNumber, and other
     * codes do nothing. An empty or denied result shows the refusal dialog for the code. For
     * example, request 29 with the first permission denied shows the write-storage refusal text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResult);
        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 28:
                case 30:
                    openScalePhoto();
                    break;
                case 29:
                    startUpdate();
                    break;
                case 31:
                    dialPhone();
                    break;
                default:
                    break;
            }
        } else {
            showPermissionRefused(requestCode);
        }
    }

    /**
     * 跳转到系统桌面，退出应用
     */
    private void showGoHomeDialog(Context context, int titleResId, String message) {
        // The dialog can't be cancelled and has only an OK button. Its click sends the user to the
        // home screen in a new, cleared task and finishes this activity.
        showFullDialog(context, titleResId, message, R.string.ok, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, null, false);
    }

    public void onNotificationStateChanged(boolean opened) {

    }

    /**
     * When cancelableLoading is false, a non-cancelable download dialog is shown first; otherwise
     * the download starts with no dialog.
     */
    private void startUpdate() {
        if (!cancelableLoading) {
            showDownloadingDialog();
        }
        startUpdateDownload(updateUrl);
    }

    public void startUpdateDownload(String url) {
        // Creating the downloader is the whole step; the instance isn't kept.
        new AppUpdateDownloader(url, getResources().getString(R.string.app_name),
                R.drawable.jpush_notification_icon);
    }

    @Override
    public void onRestart() {
        // The tracker is marked before the restart; onStart skips page recording after the first
        // start anyway.
        if (dataCache != null) {
            dataCache.markReported();
        }
        super.onRestart();
    }

    public void reportDuration() {
        // The page id must parse as an int, or NumberFormatException is thrown from onStop. Ids of
        // 0 or less and Integer.MAX_VALUE aren't reported. The duration is the current epoch
        // seconds minus startTime; for example, startTime 1000 and a clock of 1060 seconds report
        // 60.
        int pageId = Integer.parseInt(dataCache.getPageId());
        if (pageId > 0 && pageId != Integer.MAX_VALUE) {
            ActiveLogHelper.reportPageUseTime(pageId, (int) (System.currentTimeMillis() / 1000L - startTime));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isStopped = false;
        // A change in notification permission since the last check is sent to the server, and the
        // stored value is updated. Any exception is printed so resuming continues.
        try {
            if (isNotificationEnabled !=
                    NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                updateNoticeSetting(NotificationManagerCompat.from(this).areNotificationsEnabled());
                isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onNotificationStateChanged runs only when the server call succeeds; failures are ignored.
     */
    public void updateNoticeSetting(final boolean open) {
        Injection.provideConfigRepository().mobPushUserSetNotice(AppConstants.buildNumberArray(),
                open, new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        onNotificationStateChanged(open);
                    }

                    @Override
                    public void onFailure(ApiError apiError) {

                    }
                });
    }

    @TargetApi(21)
    @Override
    public void onStart() {
        super.onStart();
        // isFirstStart is cleared before initPageRecord, so later restarts neither reset the title
        // nor record the page again.
        if (isFirstStart) {
            updateTitleFromLabel();
            isFirstStart = false;
            initPageRecord();
        }
    }

    public void updateTitleFromLabel() {
        try {
            // Uses the label resource from the activity's manifest entry. A value of 0 means none
            // is set, and lookup errors are printed.
            int titleResId = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
            if (titleResId != 0) {
                setTextTitleRes(titleResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        isStopped = true;
        super.onStop();
        // Reports the time on the page after every stop, so each stop and restart cycle reports
        // once.
        reportDuration();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // A fast click only shows the fast_text hint; unlike checkFastClick, the back navigation
        // below still happens.
        if (FastClickChecker.isFastClick()) {
            setPageIndex(R.string.fast_text);
        }
        onBackPressed();
        return true;
    }

    /**
     * Returns true, and shows the fast_text hint, when FastClickChecker sees a fast click, so
     * callers can return early.
     */
    public boolean checkFastClick() {
        if (FastClickChecker.isFastClick()) {
            setPageIndex(R.string.fast_text);
            return true;
        }
        return false;
    }

    public void showPinchTutorial() {
        YQPinchTutorialDialog dialog = new YQPinchTutorialDialog();
        // Uses the framework fragment manager, not the support one used by showQqGroupDialog.
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(dialog, "dialog");
        transaction.commitAllowingStateLoss();
    }

    public void showQqGroupDialog(YQAd yqAd, String forwardSource) {
        // The ad's QQ group number, keys and id, plus the forward source, go to the dialog as
        // arguments.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = new YQQQGroupDialog();
        Bundle bundle = new Bundle();
        bundle.putString("QQ_NUMBER", yqAd.getQqGroupNumber());
        bundle.putString("QQ_KEY_ANDROID", yqAd.getQqGroupAndroidKey());
        bundle.putString("QQ_KEY_VALIDATE", yqAd.getQqGroupValidate());
        bundle.putInt("OBJECT_ID", yqAd.getId());
        bundle.putString("FORWARD_SOURCE", forwardSource);
        prev.setArguments(bundle);
        fragmentTransaction.add(prev, "qqGroup");
        fragmentTransaction.commitAllowingStateLoss();
    }

    public YQShareDialog createShareDialog() {
        return YQShareDialog.newInstance().attachActivity(this).initWeiboApi();
    }

    /**
     * 标题显示答对题数，题数部分放大显示
     *
     * @param index
     * @param questionCount
     */
    public void setRankText(int index, int questionCount) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
                // Styles the characters from 0 up to the digit count of index. For example, index
                // 12 makes the first 2 characters bold and 1.5 times larger, which marks the
                // number only when the formatted text begins with it.
                titleText.setText(TextSpanUtils.getInstance().applyBoldColorSize(this,
                        getString(R.string.rank_correct, index, questionCount), 0,
                        String.valueOf(index).length(), 1.5f, typedValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置TextTitle，根据传入的res id 来
     *
     * @param resourceId
     */
    public void setTextTitleRes(int resourceId) {
        try {
            // Each text_title setter looks the view up on every call, does nothing when the layout
            // lacks it, and prints any exception instead of throwing.
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setText(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextTitleString(String text) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextTitleSpannable(SpannableString text) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextTitleSize(float textSize) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setTextSize(textSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first delTimes characters and appends three middle dots; for example, "Algebra"
     * with 3 becomes "Alg···". A delTimes longer than the text throws
     * StringIndexOutOfBoundsException, which is printed, and the title stays unchanged.
     */
    public void setTextTitleEllipsis(int delTimes) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                String text = titleText.getText().toString();
                text = text.substring(0, delTimes) + "\u00b7\u00b7\u00b7";
                titleText.setText(text);
                titleText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标题文本颜色
     *
     * @param colorResId
     */
    public void setTextTitleColor(int colorResId) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setTextColor(ContextCompat.getColor(this, colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextTitleVisibility(int visibility) {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces one line, caps the width at 100 ems and cuts longer titles with a trailing ellipsis.
     */
    public void setTextTitleSingleLine() {
        try {
            TextView titleText = findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setSingleLine(true);
                titleText.setMaxEms(100);
                titleText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the title setters, this has no null check or try block, so the layout must contain
     * title_divider.
     */
    public void showTitleDivider() {
        findViewById(R.id.title_divider).setVisibility(View.VISIBLE);
    }

    /**
     * The side_text_title setters follow the same pattern: look up on each call, skip when absent,
     * print exceptions.
     */
    public void setTitleText(int titleResId) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setText(titleResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleString(String text) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleTextSize(float textSize) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setTextSize(textSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleTextColorRes(int resId) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setTextColor(ContextCompat.getColor(this, resId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleTextVisibility(int visibility) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout params are cast to RelativeLayout's, so the view must sit in a RelativeLayout;
     * otherwise the ClassCastException is printed. The size is fixed at 46 by 25 dp.
     */
    public void setTitleLayoutSize() {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        titleText.getLayoutParams();
                int width = AppStateUtils.getInstance().dpToPxFromApp(46.0F);
                int height = AppStateUtils.getInstance().dpToPxFromApp(25.0F);
                layoutParams.width = width;
                layoutParams.height = height;
                titleText.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a 10 dp right margin and resets the left, top and bottom margins to 0.
     */
    public void setTitleMargin() {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        titleText.getLayoutParams();
                int margin = AppStateUtils.getInstance().dpToPxFromApp(10.0F);
                layoutParams.setMargins(0, 0, margin, 0);
                titleText.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleEnabled(boolean enabled) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * padding is in dp. The image is the top compound drawable, above the text.
     */
    public void setTitleDrawable(int imageId, int padding) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setCompoundDrawablePadding(
                        AppStateUtils.getInstance().dpToPx(this, padding));
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The height becomes WRAP_CONTENT, undoing the fixed height from setTitleLayoutSize but not
     * its width.
     */
    public void resetTitleHeight() {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleText.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleBackground(int backgroundResId) {
        try {
            TextView titleText = findViewById(R.id.side_text_title);
            if (titleText != null) {
                titleText.setBackgroundResource(backgroundResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChallengeText(int resId) {
        try {
            TextView challengeText = findViewById(R.id.btn_challenge_new_topic);
            if (challengeText != null) {
                challengeText.setText(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intercepts when the user has no phone or when the permission list is empty. A null list
     * throws NullPointerException at the length check unless the user is intercepted.
     */
    public void requestPermissionsOrIntercept(Context context, String[] permissions,
                                              String[] deniedMessages, String title,
                                              String content, PermissionCallback callback) {
        // Route target 997 goes to the intercept page, and the callback is never invoked on this
        // path.
        if (needIntercept || permissions.length == 0) {
            ARouter.getInstance().build("/base/intercept")
                    .withInt("INTENT_INTERCEPT_TARGET", 997)
                    .navigation();
            return;
        }
        requestPermissionsInternal(context, permissions, deniedMessages, title,
                content, callback);
    }

    private void requestPermissionsInternal(Context context, String[] permissions,
                                            String[] deniedMessages, String title,
                                            String content, PermissionCallback callback) {
        // context is cast to YQNoRecreateActivity, so it must be one. Both outcomes report handled
        // as true; a denial reports allGranted as false.
        PermissionManager.getInstance()
                .requestPermissionsOrdered((YQNoRecreateActivity) context, permissions, deniedMessages,
                        new PermissionRequester() {
                            @Override
                            public void onPermissionDenied(String permission) {
                                callback.onPermissionResult(true, false);
                            }

                            @Override
                            public void onAllGranted() {
                                callback.onPermissionResult(true, true);
                            }
                        }, title, content);
    }

    public void requestDefaultPermissions(Context context) {
        // The empty array always takes the intercept branch, so the null arguments are never used.
        requestPermissionsOrIntercept(context, new String[0], null, "", "", null);
    }

    public void checkWorkTimeAndChat(final Context context, final boolean isFeedType,
                                     final int courseId, final String courseName,
                                     final String extraQueueInfo,
                                     final String forwardTag) {
        // Without network, only a toast appears and no request is made.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        // Shows a cancelable loading dialog while the work schedule loads; both outcomes hide it.
        resetState();
        Injection.provideConfigRepository()
                .commonWorkTime(new YQICourseCallback<WorkSchedule>() {
                    @Override
                    public void onSuccess(final WorkSchedule workSchedule) {
                        hideLoading();
                        // isFeedType selects which working hours apply. Inside those hours, chat
                        // starts after the permission step.
                        if (workSchedule.isInWorkTime(isFeedType)) {
                            startChatAfterPermission(context, extraQueueInfo);
                        } else {
                            String hintMessage;
                            // The toast uses the schedule's time label, or the leave-message hint
                            // when the label is empty.
                            if (TextUtils.isEmpty(workSchedule.getTimeLabel())) {
                                hintMessage = context.getString(R.string.please_leave_message);
                            } else {
                                hintMessage = workSchedule.getTimeLabel();
                            }
                            // Outside working hours, the feed type opens the feed-type help page
                            // with the forward tag, and other types open the leave-message dialog
                            // for the course.
                            if (isFeedType) {
                                ARouter.getInstance().
                                        build("/mine/help_feed_type")
                                        .withString("INTENT_FORWARD_TAG", forwardTag)
                                        .navigation();
                                setTitle2(hintMessage);
                            } else {
                                new LeaveMessageDialog(context, courseId, courseName).show();
                                setTitle2(hintMessage);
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

    public void startChatAfterPermission(final Context context, final String extraQueueInfo) {
        // Permission request 2 goes through SdkInitHelper, and startChatDefault is its callback.
        // That callback starts chat with sale type 0 and no identity, so routing ends in
        // onQueueInfo.
        SdkInitHelper.INSTANCE.requestPermission(2, this, () -> startChatDefault(context, extraQueueInfo));
    }

    private void startChatDefault(Context context, String extraQueueInfo) {
        startChat(context, extraQueueInfo, 0, "");
    }

    public void startChat(final Context context, final String extraQueueId,
                          final int saleType, final String identity) {
        // A user without a phone gets login source 30 and the intercept page with target 998, and
        // no chat request is made.
        if (needIntercept) {
            AppStateUtils.getInstance().setLoginSource(30);
            navigateIntercept(this, 998);
            return;
        }
        resetState();
        // Loading shows before the fetch. HxUserGetCallback hides it, logs in if needed, and
        // routes by identity.
        Injection.provideConfigRepository().userGetHxUser(new HxUserGetCallback(this,
                identity, extraQueueId, saleType, context));
    }

    private void resetChatUser(final Context context, final String extraQueueInfo,
                               final int beforeOrAfter, final String seat) {
        // The only caller is forwardResetChatUser, after login error 202. HxResetCallback repeats
        // the login-then-route steps using the new credentials.
        Injection.provideConfigRepository().userResetHxUser(new HxResetCallback(this,
                seat, extraQueueInfo, beforeOrAfter, context));
    }

    public void navigateIntercept(Activity activity, int tag) {
        ARouter.getInstance().build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", tag).navigation();
    }

    public void navigateChat(String extraQueueId,
                             int saleType, String identity) {
        // Sale type 1 sets the pre-sale/after-sale extra to true, and any other value sets it to
        // false. The forward tag is fixed.
        Postcard postcard = ARouter.getInstance().build("/service/chat")
                .withBoolean("INTENT_PRE_SALE_AFTER_SALE",
                        saleType == 1)
                .withString("extra_queue_info", extraQueueId)
                .withString("INTENT_FORWARD_TAG",
                        "YQCourseDetailsActivity");
        // The agent identity extra is added only when non-empty, matching the seat check in the Hx
        // callbacks.
        if (!TextUtils.isEmpty(identity)) {
            postcard.withString("TEA_COURSE_DETAIL_AGENT_IDENTITY", identity);
        }
        postcard.navigation();
    }

    /**
     * Does nothing here, so without an override, a chat request with no seat ends without changing
     * screens.
     */
    public void onQueueInfo(String extraQueueInfo) {
    }

    public void showCounselorDialog(final Context context,
                                    final List<YQContact> contactList, String contract,
                                    boolean needChat, final String extraQueueInfo) {
        // Contacts fill rows 0 to size−1. With needChat, one extra customer-consulting row sits at
        // index size, which the click handler compares against. For example, 3 contacts with
        // needChat give 4 rows, and row 3 starts chat.
        final int chatIndex = contactList.size();
        counselorName = contract;
        String[] counselors;
        if (needChat) {
            counselors = new String[chatIndex + 1];
            counselors[chatIndex] = getString(
                    R.string.customer_consulting);
        } else {
            counselors = new String[chatIndex];
        }
        for (int i = 0; i < contactList.size(); i++) {
            YQContact yqContact = contactList.get(i);
            // Outside teacher-service mode, a contact with an empty value shows only its key; all
            // others show key and value through contract_key_to_value.
            if (TextUtils.isEmpty(yqContact.getContactValue()) &&
                    !AppContext.getInstance().isTeacherService()) {
                counselors[i] = yqContact.getContactKey();
            } else {
                counselors[i] = getString(R.string.contract_key_to_value,
                        yqContact.getContactKey(), yqContact.getContactValue());
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.please_choose_counsel);
        builder.setItems(counselors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == chatIndex) {
                    startChatAfterPermission(context, extraQueueInfo);
                } else {
                    YQContact yqSelectContact = contactList.get(which);
                    // Phone contacts dial their value through the static forwarders.
                    if (yqSelectContact.isPhoneNumber()) {
                        setPhoneNumber(YQNoRecreateActivity.this, yqSelectContact.getContactValue());
                        dialPhoneForward(YQNoRecreateActivity.this);
                    } else if (yqSelectContact.isFrontBackAfter()) {
                        // Without a value, and outside teacher-service mode, an info dialog
                        // appears. Otherwise the single contact goes to the dialog from
                        // createQqDialog.
                        if (TextUtils.isEmpty(yqSelectContact.getContactValue()) &&
                                !AppContext.getInstance().isTeacherService()) {
                            showOptionDialog(0, getString(R.string.pay_class_and_add_qq_group), 0,
                                    R.string.i_know, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null);
                        } else {
                            List<YQContact> contacts = new ArrayList<>();
                            contacts.add(yqSelectContact);
                            android.app.FragmentManager fragmentManager = getFragmentManager();
                            YQQqDialog yqQqDialog = createQqDialog();
                            yqQqDialog.setContacts(contacts, 0);
                            android.app.FragmentTransaction transaction =
                                    fragmentManager.beginTransaction();
                            transaction.add(yqQqDialog, "qq");
                            transaction.commitAllowingStateLoss();
                        }
                    } else {
                        // Any other contact opens QQ chat only when it has an Android key;
                        // otherwise the click does nothing.
                        String qqKey = yqSelectContact.getQqKeyAndroid();
                        if (!TextUtils.isEmpty(qqKey)) {
                            openQqChat(context, qqKey);
                        }
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * Returns null in this class. The QQ branch of showCounselorDialog calls setContacts on the
     * result, so a subclass that reaches that branch has to return a dialog.
     */
    public YQQqDialog createQqDialog() {
        return null;
    }

    public boolean openQqChat(Context context, String qqKeyAndroid) {
        Intent intent = new Intent();
        // The key is appended to an already URL-encoded address inside QQ's open SDK scheme. If no
        // app handles the intent, startActivity throws, the qq_hint toast shows, and false is
        // returned.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm" +
                ".qq" + ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKeyAndroid));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            showToastWithContext(context, getString(R.string.qq_hint));
            return false;
        }
    }

    @Override
    public void resetState() {
        // The loading dialog is cancelable and is hidden later by the request callbacks.
        showLoadingCancelable(true);
    }

    @Override
    public void showConfirmDialog(String title, String message, int positiveButtonResId,
                                  int negativeButtonResId,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        // A button id of 0 leaves that button out. The dialog replaces any showing currentDialog
        // and can always be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setMessage(message);
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, positiveListener);
        }
        if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, negativeListener);
        }
        showDialogReplacing(builder, message, true);
    }

    /**
     * Goes through showDialogIfNotShowing, so the call is dropped silently while secondaryDialog
     * is showing.
     */
    public void showDialogWithMessage(Context context, int titleResId, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message).setPositiveButton(R.string.ok, null);
        showDialogIfNotShowing(builder);
    }

    public void setSoftInputMode2(EditText et) {
        et.setFocusableInTouchMode(true);
        // Keeps the soft keyboard visible for this window; the EditText only becomes focusable in
        // touch mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void showDialogRes(Context context, int titleRes, int messageResponse) {
        showDialogWithMessage(context, titleRes, getString(messageResponse));
    }

    public void showDialogWithRes(int titleResId, int messageResId) {
        showOkDialog(titleResId, getString(messageResId));
    }

    public void showOkDialog(int titleResId, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message).setPositiveButton(R.string.ok, null);
        showDialogIfNotShowing(builder);
    }

    public void showOkDialogWithListener(Context context, int titleResId, String message,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message).setPositiveButton(R.string.ok, listener);
        showDialogIfNotShowing(builder);
    }

    public void showDialogWithTitle(String title, String message, int positiveButtonResId,
                                    int negativeButtonResId, DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // title must be non-null; an empty title leaves the dialog untitled.
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, positiveListener);
        }
        if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, negativeListener);
        }
        showDialogReplacing(builder, message, cancelable);
    }

    public void showFullDialog(Context context, int titleResId, String message,
                               int positiveButtonResId,
                               int negativeButtonResId, DialogInterface.OnClickListener positiveListener,
                               DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Same as showDialogWithTitle, but the title is a resource id (0 for none) and the dialog
        // is built on the given context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, positiveListener);
        }
        if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, negativeListener);
        }
        showDialogReplacing(builder, message, cancelable);
    }

    public void showTypedDialog(int titleResId, String message, Context context, int positiveButtonId,
                                int type, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The message and positive button are set only when positiveButtonId is non-zero, so 0
        // gives a dialog with just the title. Type 1 always replaces secondaryDialog; other types
        // are skipped while it shows.
        if (titleResId != 0)
            builder.setTitle(titleResId);
        if (positiveButtonId != 0)
            builder.setMessage(message).setPositiveButton(positiveButtonId, positiveListener);
        if (type == 1) {
            showSecondaryDialog(builder);
        } else {
            showDialogIfNotShowing(builder);
        }
    }

    public void showDialogWithPositive(Context context, int titleResId, String message,
                                       int positiveButResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message).setPositiveButton(positiveButResId, null);
        showDialogIfNotShowing(builder);
    }

    public void showNegativeDialog(Context context, int titleResId, String message,
                                   int positiveButtonResId,
                                   DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        // The cancel button only closes the dialog. The positive button is added only for a
        // non-zero id.
        builder.setMessage(message).setNegativeButton(R.string.cancel, null);
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, positiveListener);
        }
        showDialogIfNotShowing(builder);
    }

    public void showTransientNegativeDialog(Context context, int titleResId, String message,
                                            int positiveButtonResId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setMessage(message).setNegativeButton(R.string.cancel, null);
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, listener);
        }
        // Unlike showNegativeDialog, this always shows, overwriting secondaryDialog even while it
        // is showing.
        showSecondaryDialog(builder);
    }

    /**
     * Touches outside don't cancel the dialog, and the width is adjusted after show. Exceptions,
     * such as showing on a dead window, are printed.
     */
    private void showDialogIfNotShowing(AlertDialog.Builder builder) {
        if (isFinishing())
            return;
        try {
            if (secondaryDialog == null || !secondaryDialog.isShowing()) {
                secondaryDialog = builder.create();
                secondaryDialog.setCanceledOnTouchOutside(false);
                secondaryDialog.show();
                adjustDialogWindow(secondaryDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialogReplacing(AlertDialog.Builder builder, final String message,
                                     boolean cancelable) {
        if (isFinishing())
            return;
        try {
            // The old dialog is dismissed first, so only the newest is visible. cancelable
            // controls only cancelling by touching outside here.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = builder.create();
            currentDialog.setCanceledOnTouchOutside(cancelable);
            currentDialog.show();
            adjustDialogWindow(currentDialog);
            // Each dismissal of this dialog resets isStopped to false.
            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isStopped = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSecondaryDialog(AlertDialog.Builder builder) {
        if (isFinishing())
            return;
        try {
            secondaryDialog = builder.create();
            secondaryDialog.setCanceledOnTouchOutside(false);
            secondaryDialog.show();
            adjustDialogWindow(secondaryDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void adjustDialogWindow(AlertDialog dialog) {
        setDialogWidth(dialog.getWindow());
    }

    public void showUpdateDialog(String title, String content, final int negativeId) {
        // Shown only once per app state unless skipUpdateCheck is set, because AppStateUtils'
        // shown flag is set afterwards.
        if (skipUpdateCheck || !AppStateUtils.getInstance().isShown()) {
            showDialogWithTitle(title, content, R.string.update_dialog_positive, negativeId,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Fast clicks show a hint and start nothing.
                            if (FastClickChecker.isFastClick()) {
                                setPageIndex(R.string.fast_text);
                                return;
                            }
                            // When the flag is false, startUpdate tries to show the same loading
                            // dialog again; the second attempt is skipped because one is already
                            // showing.
                            if (!cancelableLoading)
                                forwardShowDownloading(YQNoRecreateActivity.this);
                            forwardStartUpdate(YQNoRecreateActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button leaves to the home screen and finishes only when
                            // the update can't be cancelled; otherwise it just closes the dialog.
                            if (!cancelableLoading) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, cancelableLoading);
            AppStateUtils.getInstance().setShown(true);
        }
    }

    public void putStringCache(String key, String value) {
        // dataCache exists only after onCreate, so both cache setters need it created.
        dataCache.putString(key, value);
    }

    public void putIntCache(String key, int value) {
        dataCache.putInt(key, value);
    }

    public void openScalePhoto() {
        // Resets the photo type to 0 and opens the scale-photo route for a result with request
        // code 4.
        AppStateUtils.getInstance().setPhotoType(0);
        ARouter.getInstance().build("/login/scale_photo")
                .withInt("PHOTO_ACTION", photoAction).navigation(this, 4);
    }

    public void openMiniProgram(final Context context, final String miniProgramId, final String miniProgramLink, final int linkType) {
        // The launch runs only after checkAgreement calls back: at once when already agreed and
        // the WeChat switch is open, otherwise after the agreement dialog or permission request.
        checkAgreementWithCallback(() -> doLaunchMiniProgram(context, miniProgramId, miniProgramLink, linkType));
    }

    private void doLaunchMiniProgram(Context context, String miniProgramId, String miniProgramLink, int linkType) {
        launchMiniProgram(context, miniProgramId, miniProgramLink, linkType);
    }

    private void launchMiniProgram(Context context, String miniProgramId, String miniProgramLink, int linkType) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
            launchMiniProgramReq.userName = miniProgramId;
            // User parameters are appended to the path only when a link is given. Without a link,
            // the mini program opens at its default page.
            if (!TextUtils.isEmpty(miniProgramLink)) {
                launchMiniProgramReq.path = miniProgramLink + TextSpanUtils.getInstance().buildUserParams(miniProgramLink, linkType);
            }
            launchMiniProgramReq.miniprogramType = 0;
            api.sendReq(launchMiniProgramReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openWeChat() {
        try {
            // Opens the WeChat launcher activity in a new task. If WeChat is missing, the
            // exception is printed.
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

    public void setHasSendButton(boolean showSendButton) {
        hasSendButton = showSendButton;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @SuppressLint("ShowToast")
    @Override
    public void setPageIndex(int titleResId) {
        // Shows the string as a toast, reusing messageToast so rapid calls update one toast. Calls
        // are skipped while finishing.
        if (isFinishing())
            return;
        if (messageToast == null) {
            messageToast = Toast.makeText(this, getString(titleResId), Toast.LENGTH_SHORT);
        } else {
            messageToast.setText(getString(titleResId));
        }
        messageToast.show();
    }

    @SuppressLint("ShowToast")
    @Override
    public void setTitle2(String titleText) {
        // Same reuse as setPageIndex, with the text given directly.
        if (isFinishing())
            return;
        if (messageToast == null) {
            messageToast = Toast.makeText(this, titleText, Toast.LENGTH_SHORT);
        } else {
            messageToast.setText(titleText);
        }
        messageToast.show();
    }

    public void showShortToast(String message) {
        if (isFinishing())
            return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setStatus(int status) {
        // Sets the activity result code delivered to the caller when this activity finishes.
        setResult(status);
    }

    @SuppressLint("ShowToast")
    public void showToastResWithContext(Context context, int resId) {
        // The context is used only when the shared toast is first created; later calls just change
        // its text.
        if (isFinishing())
            return;
        if (messageToast == null) {
            messageToast = Toast.makeText(context, getString(resId), Toast.LENGTH_SHORT);
        } else {
            messageToast.setText(getString(resId));
        }
        messageToast.show();
    }

    @SuppressLint("ShowToast")
    public void showToastWithContext(Context context, String content) {
        if (isFinishing())
            return;
        if (messageToast == null) {
            messageToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            messageToast.setText(content);
        }
        messageToast.show();
    }

    public void showMaintenanceDialog(Context context, String errorInfo) {
        try {
            // errorInfo must be JSON with expect_maintain_time in epoch seconds. Under 5 minutes
            // left shows the almost-ready text, under an hour shows minutes, and anything longer
            // shows hours and minutes. For example, 5400 seconds shows 1 hour 30 minutes. A
            // missing key reads as 0, giving a negative difference and the almost-ready text.
            // Parse errors are printed, and no dialog appears.
            JSONObject infoObject = new JSONObject(errorInfo);
            long serverTime = infoObject.optLong("expect_maintain_time");
            long differentTime = serverTime - System.currentTimeMillis() / 1000;
            if (differentTime < 5 * 60) {
                showGoHomeDialog(context, R.string.prompt, getString(R.string.server_almost_ready));
            } else if (differentTime < 60 * 60) {
                showGoHomeDialog(context, R.string.prompt, getString(
                        R.string.server_maintain_short_time, differentTime / 60));
            } else {
                showGoHomeDialog(context, R.string.prompt, getString(
                        R.string.server_maintain_long_time, differentTime / (60 * 60),
                        (differentTime % 3600) / 60));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(IBinder token) {
        // A null token does nothing.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setFeedBackMode(boolean isFeedBack) {
        this.isFeedBack = isFeedBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN outside the focused EditText, the keyboard may be hidden. The event is
        // always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view == null) {
                return super.dispatchTouchEvent(ev);
            }
            if (isTouchOutsideEditText(view, ev)) {
                handleTouchOutside(ev, view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks in order: with a send button, touches on it keep the keyboard; in feedback mode,
     * touches inside the feedback content keep it; otherwise any outside touch hides it.
     */
    public void handleTouchOutside(MotionEvent ev, View view) {
        if (hasSendButton) {
            if (isOutsideSendButton(ev))
                hideKeyboard(view.getWindowToken());
        } else if (isFeedBack) {
            if (isOutsideFeedBack(ev))
                hideKeyboard(view.getWindowToken());
        } else {
            hideKeyboard(view.getWindowToken());
        }
    }

    /**
     * Edges are strict, so a touch exactly on the border counts as outside. A missing button also
     * counts as outside, which hides the keyboard.
     */
    private boolean isOutsideSendButton(MotionEvent ev) {
        View view = findViewById(R.id.btn_send);
        if (view == null)
            return true;
        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return !(ev.getX() > left) || !(ev.getX() < right)
                || !(ev.getY() > top) || !(ev.getY() < bottom);
    }

    /**
     * Same bounds test as isOutsideSendButton, applied to rl_feed_back_content.
     */
    public boolean isOutsideFeedBack(MotionEvent ev) {
        View view = findViewById(R.id.rl_feed_back_content);
        if (view == null)
            return true;
        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return !(ev.getX() > left) || !(ev.getX() < right)
                || !(ev.getY() > top) || !(ev.getY() < bottom);
    }

    /**
     * Returns false when focus isn't on an EditText, so a touch never hides the keyboard for other
     * focused views.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    public Map<String, String> getCacheMap() {
        // Returns a new HashMap, so callers can change it without touching the tracker's
        // parameters; with no tracker, an empty map is returned.
        if (dataCache != null)
            return new HashMap<>(dataCache.getParams());
        else
            return new HashMap<>();
    }

    @Override
    public String getFormattedString(int id) {
        return getString(id);
    }

    @NonNull
    @Override
    public Context getContext2() {
        return getApplicationContext();
    }

    @NonNull
    @Override
    public PackageManager getPackageManager2() {
        return getPackageManager();
    }

    @NonNull
    @Override
    public String getAppVersion() {
        return getPackageName();
    }

    @NonNull
    @Override
    public Context getAppContext() {
        return this;
    }

    public String getPageTag() {
        return null;
    }

    @Override
    public void isPortraitMode() {
    }

    @Override
    public void setItemEnabled(int code, boolean isFromSy) {
    }

    public void initData2Placeholder() {
    }

    @SuppressLint("ShowToast")
    public void showXToast(String text) {
        if (isFinishing())
            return;
        try {
            // Custom toast lasting 3000 ms at the bottom, raised 50 dp; failures are printed.
            new YQXToastUtils<>(this)
                    .setView(ToastUtils2.getInstance().createToastView(getApplicationContext()))
                    .setDuration(3000)
                    .setText(android.R.id.message, text)
                    .setGravity(Gravity.BOTTOM)
                    .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                            getResources().getDisplayMetrics())).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ShowToast")
    public void showXToastRes(int messageResId) {
        if (isFinishing())
            return;
        try {
            // Same as showXToast, with the text given as a string resource.
            new YQXToastUtils<>(this)
                    .setView(ToastUtils2.getInstance().createToastView(getApplicationContext()))
                    .setDuration(3000)
                    .setText(android.R.id.message, messageResId)
                    .setGravity(Gravity.BOTTOM)
                    .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                            getResources().getDisplayMetrics())).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActionBarColor(int color) {
        if (getSupportActionBar() != null) {
            // color is a color resource id. Nothing happens when there is no action bar.
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(this, color)));
        }
    }

    /**
     * findViewById shortcut. The view type comes from the assignment target, so a wrong target
     * type fails at runtime.
     */
    public <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }

    public void applyStatusBarDefault() {
        applyStatusBarTheme(R.attr.color_ffffff_1b1b1b);
    }

    public void applyStatusBarTheme(int attrId) {
        // Resolves attrId to a color resource for the bar. Night mode then applies the light
        // status bar setting, and day mode the dark one.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attrId, typedValue, true);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, typedValue.resourceId));
        if (isNightMode) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setDarkStatusBar(this);
        }
    }

    private void setDialogWidth(Window dialogWindow) {
        // The dialog spans 95% of the display width; for example, a 1080 px wide display gives
        // 1026 px. The dialog is centered.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams
                layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (display.getWidth() * 0.95); // 宽度设置为屏幕的0.95(95%屏幕宽度)
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }

    public void checkAgreement(AppCompatActivity mActivity, Refreshable callBack) {
        // The preference defaults to true, so the non-cancelable agreement dialog appears until
        // agreed; its click stores false and calls back. After agreeing, a closed WeChat switch
        // routes through permission request 4 first. Otherwise the callback runs at once.
        boolean isNeedAgree = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true);
        boolean mHasWxInit = YQSDKManagerCheck.isWechatSwitchOpen();
        if (isNeedAgree) {
            YQAgreeBasicFunctionDialog dialog = new YQAgreeBasicFunctionDialog();
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            dialog.setCancelable(false);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "AgreeBasicFunctionDialog");
            transaction.commitAllowingStateLoss();
            dialog.setOnClickListener(() -> {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
                callBack.refresh();
            });
        } else if (!mHasWxInit) {
            SdkInitHelper.INSTANCE.requestPermission(4, this, () -> callBack.refresh());
        } else {
            callBack.refresh();
        }
    }

    public void checkAgreementWithCallback(Refreshable callBack) {
        checkAgreement(this, callBack);
    }

    public void showOptionDialog(int titleResId, String content, int positiveButtonResId,
                                 int negativeButtonResId,
                                 DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnClickListener negativeListener) {
        // Cancelable form of buildAndShowDialog; the dialog replaces any showing currentDialog.
        buildAndShowDialog(titleResId, content, positiveButtonResId, negativeButtonResId,
                positiveListener, negativeListener, true);
    }

    public void buildAndShowDialog(int titleResId, String content, int positiveButtonResId,
                                   int negativeButtonResId,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener,
                                   boolean cancelable) {
        // A title or button id of 0 leaves that part out. cancelable applies to both the back
        // press and touches outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        builder.setCancelable(cancelable);
        builder.setMessage(content);
        if (positiveButtonResId != 0) {
            builder.setPositiveButton(positiveButtonResId, positiveListener);
        }
        if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, negativeListener);
        }
        showDialogReplacing(builder, content, cancelable);
    }

    public void showPermissionRefused(int requestCode) {
        String content;
        int titleRes;
        // Request codes map to refusal texts; for example, 28, 35 and 50 all use the camera texts.
        // Code 56 uses the same string for title and content, and unlisted codes get the default
        // texts.
        switch (requestCode) {
            case 56:
                content = getString(R.string.permission_refuse_network);
                titleRes = R.string.permission_refuse_network;
                break;
            case 28:
            case 35:
            case 50:
                content = getString(R.string.permission_refuse_camera);
                titleRes = R.string.permission_refuse_camera_title;
                break;
            case 31:
                content = getString(R.string.permission_refuse_call_phone);
                titleRes = R.string.permission_refuse_call_phone_title;
                break;
            case 29:
            case 34:
                content = getString(R.string.permission_refuse_write_storage);
                titleRes = R.string.permission_refuse_write_storage_title;
                break;
            case 30:
            case 36:
            case 51:
                content = getString(R.string.permission_refuse_read_storage);
                titleRes = R.string.permission_refuse_read_storage_title;
                break;
            case 33:
            case 37:
                content = getString(R.string.permission_refuse_record_audio);
                titleRes = R.string.permission_refuse_record_audio_title;
                break;
            default:
                content = getString(R.string.permission_refuse_default);
                titleRes = R.string.permission_refuse_default_title;
                break;
        }
        // The positive button opens the help center, and the negative button only closes the
        // dialog.
        showOptionDialog(titleRes, content, R.string.immediately_go, R.string.elder_reward_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HelpCenterNavigator.getInstance().openHelpCenter(YQNoRecreateActivity.this);
                    }
                }, null);
    }

    public void showPayChannelDialog(YQPayChannelDialog dialog,
                                     YQPayChannelDialog.PayChannelListener listener) {
        // The listener is set before the dialog is added with the framework fragment manager.
        dialog.setPayListener(listener);
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "dialog");
        ft.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public String getResourceString(int courseId) {
        // Chooses the H5 details route only when AB scene 49 is on and the course is in the
        // landing-page set; otherwise it uses the standard details route.
        return AbTestManager.isScene49On() && AppConfig.getInstance().isJoinLandingPageCourse(courseId)
                ? "/course_details/h5_details"
                : "/course_details/details";
    }

    @Override
    public @NonNull
    Map<String, String> getHostTrackParams() {
        return getCacheMap();
    }

    public void openImage(String forwardTag, String url) {
        ARouter.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .withString("INTENT_IMAGE_URL", url).navigation();
    }

    public void openImageWithTime(String forwardTag, String url, int imageTime) {
        ARouter.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", forwardTag)
                .withString("INTENT_IMAGE_URL", url)
                .withInt("INTENT_IMAGE_TIME", imageTime).navigation();
    }

    public void openTourPage() {
        // NEW_TASK with CLEAR_TASK clears the existing task, leaving the tour page alone in it.
        // This activity also finishes itself.
        ARouter.getInstance().build("/login/tour")
                .withString("INTENT_FORWARD_TAG", "\u95ea\u9a8c\u8fc7\u6e21\u9875\u9762")
                .withBoolean("INTENT_IS_SHOW", false)
                .withInt("FROM_TYPE", 4)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
        finish();
    }

    public void showNoNetworkToast() {
        if (isFinishing())
            return;
        // The previous toast is cancelled before a new one is made, so repeated calls show only
        // the latest.
        if (noNetworkToast != null) {
            noNetworkToast.cancel();
        }
        noNetworkToast = Toast.makeText(this, R.string.no_network_message, Toast.LENGTH_SHORT);
        noNetworkToast.show();
    }

    public void showNoNetworkToastWithContext(Context context) {
        if (isFinishing())
            return;
        if (noNetworkToast != null) {
            noNetworkToast.cancel();
        }
        noNetworkToast = Toast.makeText(context, R.string.no_network_message, Toast.LENGTH_SHORT);
        noNetworkToast.show();
    }

    /**
     * Both results from requestPermissionsInternal pass handled as true. allGranted is true only
     * from onAllGranted.
     */
    public interface PermissionCallback {
        void onPermissionResult(boolean handled, boolean allGranted);
    }
}
