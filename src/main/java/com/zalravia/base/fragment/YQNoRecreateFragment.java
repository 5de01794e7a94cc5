/*
 * Gives fragments hosted in a YQNoRecreateActivity a shared set of helpers. onAttach caches the
 * host as context, reads a few session and settings flags, and builds a FragmentAdTracker.
 * onCreate then runs the initData hook, and onDestroy runs the releaseResources hook. Loading,
 * progress, permission and error handling are forwarded to the host activity, while the toast
 * helpers share one reusable Toast. The loading, progress and toast helpers do nothing while
 * context is still null, that is, before onAttach.
 */
package com.zalravia.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zhihu.android.feature.yqk_tools.toast.xtoast.YQXToastUtils;

import app.core2.error.ApiError;
import app.lib.base.core.ui.toast.ToastUtils2;
import app.albedor.FragmentAdTracker;
import app.user.UserSession;
import app.util.AppSettings;
import app.context.AppContext;

/**
 * Abstract base: subclasses override initData and releaseResources, which run from onCreate and
 * onDestroy respectively.
 */
public abstract class YQNoRecreateFragment extends Fragment {
    /**
     * Copied once per attach from AppContext.isTeacherService() and not refreshed afterwards.
     */
    public boolean isLoggedIn;
    public Context context;

    public String invalidDataText;
    /**
     * Copied once per attach from UserSession.hasNoPhone().
     */
    public boolean isFeatureEnabled;
    /**
     * Created in onAttach around the host activity, so it is null before attachment.
     */
    public FragmentAdTracker activityHelper;

    /**
     * Shared by showToast and showToastMessage so that a new message replaces the visible text
     * instead of queueing another toast; showSimpleToast replaces the instance itself.
     */
    private Toast toast;

    private YQNoRecreateActivity hostActivity;

    /**
     * True when the activity is null, finishing, or destroyed; isDestroyed exists only from API
     * 17, so older devices rely on the first two checks.
     */
    public static boolean isActivityUnusable(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed());
    }

    /**
     * Casts context to the host type; onAttach already performs the same cast, so a host of
     * another type fails at attach time, before this can run.
     */
    public void dismissLoading() {
        if (context == null)
            return;

        (((YQNoRecreateActivity) context)).hideLoading();
    }

    /**
     * Navigates through ARouter to the /base/intercept route, passing target as the
     * INTENT_INTERCEPT_TARGET int extra.
     */
    public void navigateToIntercept(Activity context, int target) {
        ARouter.getInstance()
                .build("/base/intercept")
                .withInt("INTENT_INTERCEPT_TARGET", target)
                .navigation();
    }

    /**
     * Returns the night-mode flag from AppSettings.
     */
    public boolean isReady() {
        return AppSettings.getInstance().isNightMode();
    }

    /**
     * 根据不同类型的错误，显示不同内容
     *
     * @param error
     *            错误
     */
    public void handleError(ApiError error) {
        // Runs before the activity check, so the host's loading indicator is hidden even when
        // getActivity() already returns null.
        dismissLoading();
        YQNoRecreateActivity activity = (YQNoRecreateActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 0 toasts the message, or no_network_message when the message is empty; 684 and 601
        // both pass the code to logoutUser; 999 opens the host's maintenance dialog with the
        // message; 615 shows a fixed live_to_record prompt; any other code shows the message in an
        // OK dialog titled error.
        switch (error.getCode()) {
            case 0:
                if (TextUtils.isEmpty(error.getMessage())) {
                    showToast(R.string.no_network_message);
                }
                else {
                    showToastMessage(error.getMessage());
                }
                break;
            case 684:
            case 601:
                activity.logoutUser(error.getCode());
                break;
            case 999:
                activity.showMaintenanceDialog(context, error.getMessage());
                break;
            case 615:
                activity.buildAndShowDialog(R.string.prompt, getString(R.string.live_to_record), R.string.ok, 0, null,
                        null, false);
                break;
            default:
                activity.showOkDialog(R.string.error, error.getMessage());
                break;
        }
    }

    /**
     * 请求必要权限
     *
     * @param scenes            场景列表
     * @param permissionTitle   提示标题
     * @param permissionContent 提示内容
     */
    public void requestPermissions(Context context, String[] permissions, String[] scenes, String permissionTitle, String
            permissionContent, YQNoRecreateActivity.PermissionCallback listener) {
        // Returns silently when the passed context is not a YQNoRecreateActivity, so nothing is
        // requested in that case.
        if (context == null || !(context instanceof YQNoRecreateActivity)) {
            return;
        }
        ((YQNoRecreateActivity) context).requestPermissionsOrIntercept(context, permissions, scenes, permissionTitle, permissionContent, listener);
    }

    /**
     * Hook run from onCreate, after onAttach has filled context and the cached flags.
     */
    public void initData() {
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgress() {
        if (context == null)
            return;
        ((YQNoRecreateActivity) context).resetState();
    }

    public void showQqGroupDialog(YQAd ad, String openType) {
        // Adds the dialog without a container under the tag qqGroup; its arguments carry the ad's
        // group number, two keys, the ad id and the caller's openType.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        YQQQGroupDialog dialog = new YQQQGroupDialog();
        Bundle args = new Bundle();
        args.putString("QQ_NUMBER", ad.getQqGroupNumber());
        args.putString("QQ_KEY_ANDROID", ad.getQqGroupAndroidKey());
        args.putString("QQ_KEY_VALIDATE", ad.getQqGroupValidate());
        args.putInt("OBJECT_ID", ad.getId());
        args.putString("FORWARD_SOURCE", openType);
        dialog.setArguments(args);
        ft.add(dialog, "qqGroup");
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing, at the cost that the dialog may not be restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * show toast
     */
    @SuppressLint("ShowToast")
    public void showToast(int message) {
        if (context == null)
            return;
        // getString throws when the fragment is not attached or the id is missing; the catch keeps
        // that from reaching the caller.
        try {
            if (toast == null) {
                toast = Toast.makeText(context, getString(message), Toast.LENGTH_SHORT);
            } else {
                toast.setText(getString(message));
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show toast
     */
    @SuppressLint("ShowToast")
    public void showToastMessage(String message) {
        if (context == null)
            return;
        // Same reuse as showToast but without a catch, so any exception from creating or showing
        // the toast reaches the caller.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * show custom toast near the bottom
     */
    public void showSnackbar(int message) {
        if (context == null)
            return;
        try {
            // Builds a new custom toast view on each call. It is shown for 3000 ms at the bottom,
            // raised by 50 dp; at a density of 3.0 that offset is 150 px.
            new YQXToastUtils<>(context).setView(ToastUtils2.getInstance().buildToast(context.getApplicationContext()))
                    .setDuration(3000)
                    .setText(android.R.id.message, message)
                    .setGravity(Gravity.BOTTOM)
                    .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show custom toast near the bottom
     */
    public void showSnackbarMessage(String message) {
        if (context == null)
            return;
        try {
            // Same as showSnackbar but takes literal text instead of a string resource.
            new YQXToastUtils<>(context).setView(ToastUtils2.getInstance().buildToast(context.getApplicationContext()))
                    .setDuration(3000)
                    .setText(android.R.id.message, message)
                    .setGravity(Gravity.BOTTOM)
                    .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show simple toast
     */
    public void showSimpleToast(String message) {
        if (context == null)
            return;
        // Always creates a new Toast and stores it, so later showToast calls reuse this instance.
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first so that getString below can resolve resources through the
        // attached host.
        super.onAttach(context);
        this.context = context;
        isLoggedIn = AppContext.getInstance().isTeacherService();
        invalidDataText = getString(R.string.invalid_data);
        isFeatureEnabled = UserSession.getInstance().hasNoPhone();
        // Throws ClassCastException if the host is not a YQNoRecreateActivity, which the casting
        // helpers in this class rely on.
        hostActivity = (YQNoRecreateActivity) context;
        activityHelper = new FragmentAdTracker(hostActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs after super.onCreate, so subclasses see restored fragment state, and
        // before any view is created.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseResources runs after super.onDestroy; subclasses override it for their own
        // cleanup.
        releaseResources();
    }

    public void releaseResources() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
