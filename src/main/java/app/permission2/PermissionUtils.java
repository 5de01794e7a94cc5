/*
 * Opens a settings or security screen for this app, choosing the target from the device's
 * manufacturer or brand string. One shared instance comes from getInstance. openByManufacturer and
 * openByBrand are the entry points, and each maps known strings to a private helper, with any
 * other value sent to the standard application details page. The helpers start an explicit
 * component, a package's launch intent or a custom action, and several catch a failed start and
 * fall back to openAppDetailsSettings. isIgnoringBatteryOptimizations separately reports whether
 * the app is exempt from the platform's battery optimizations.
 */
package app.permission2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {
    }

    /**
     * Looks up the package, then queries its launcher activities. An unknown package returns with
     * nothing opened. A package with no launcher activity opens the details page of the calling
     * app, not of the looked-up package. Otherwise the first launcher activity is started, with
     * app details as the fallback.
     */
    private void openAppLauncher(String packageName, Activity activity) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
        // packageInfo null.
        if (packageInfo == null) {
            return;
        }
        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = activity.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        for (int i = 0; i < resolveinfoList.size(); ++i) {
        }
        // 可以通过此方法判断是否安装（在另外一个进程是否开始运行）
        if (resolveinfoList.size() == 0) {
            Intent detailsIntent = new Intent();
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // One branch always applies, because the two conditions cover API 9 and up and API 8
            // and below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                detailsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                detailsIntent.setAction(Intent.ACTION_VIEW);
                detailsIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                detailsIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
            // This start is not inside a try block, so a failure here reaches the caller.
            activity.startActivity(detailsIntent);
            return;
        }

        // Only the first match is used when several launcher activities exist.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageNames = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(packageNames, className));

            try {
                // A failed start falls back to this app's details page.
                activity.startActivity(launchIntent);
            } catch (Exception e) {
                openAppDetailsSettings(activity);
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time PermissionUtilsHolder is initialized,
     * which happens once and safely across threads.
     */
    public static PermissionUtils getInstance() {
        return PermissionUtilsHolder.INSTANCE;
    }

    private void openCoolpadSecurity(Activity activity) {
        openAppLauncher("com.yulong.android.security:remote", activity);
    }

    /**
     * The explicit component decides which activity opens. Any exception falls back to app
     * details.
     */
    private void openHuaweiPermissionManager(Activity activity) {
        try {
            Intent intent = new Intent("demo.vincent.com.tiaozhuan");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // 打开失败，进入应用详情
            openAppDetailsSettings(activity);
        }
    }

    /**
     * If starting the first component throws, a second component is tried; an exception from that
     * second attempt reaches the caller.
     */
    private void openHuaweiStartupManager(Activity activity) {
        try {
            startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", activity);
        } catch (Exception e) {
            startComponent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", activity);
        }
    }

    /**
     * Final fallback for the other helpers. A failed start here is only printed, so no fallback
     * chain goes further.
     */
    private void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLetvSafe(Activity activity) {
        startComponent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity", activity);
    }

    /**
     * Only ActivityNotFoundException triggers the fallback; any other exception reaches the
     * caller.
     */
    private void openMeizuPermissionManager(Activity activity) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", activity.getPackageName());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    private void openMeizuSafeCenter(Activity activity) {
        launchPackage("com.meizu.safe", activity);
    }

    /**
     * The component is started with this app's package name as an extra, and any exception falls
     * back to app details.
     */
    private void openOppoPermissionManager(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", activity.getPackageName());
            ComponentName comp = new ComponentName("com.coloros.securitypermission", "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(activity);
        }
    }

    private void openOppoSafeCenter(Activity activity) {
        openAppLauncher("com.coloros.safecenter", activity);
    }

    private void openSamsungSettings(Activity activity) {
        openAppDetailsSettings(activity);
    }

    /**
     * If launching the first package throws, the second is tried; a failure there reaches the
     * caller.
     */
    private void openSamsungSecurityManager(Activity activity) {
        try {
            launchPackage("com.samsung.android.sm_cn", activity);
        } catch (Exception e) {
            launchPackage("com.samsung.android.sm", activity);
        }
    }

    private void openSmartisanSecurity(Activity activity) {
        launchPackage("com.smartisanos.security", activity);
    }

    private void openVivoSecurity(Activity activity) {
        launchPackage("com.iqoo.secure", activity);
    }

    /**
     * Opens the standard details page, but for a result: request code 101 comes back to the
     * activity's onActivityResult.
     */
    private void openVivoPermissionSettings(Activity activity) {
        Uri packageURI = Uri.parse("package:" + activity.getApplication().getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Only ActivityNotFoundException falls back to app details; other exceptions, such as
     * SecurityException, reach the caller.
     */
    private void openMiuiPermissionEditor(Activity activity) {
        try {
            Intent miuiAppPermIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            final String extra_pkgname = "extra_pkgname";
            miuiAppPermIntent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            miuiAppPermIntent.putExtra(extra_pkgname, activity.getPackageName());
            activity.startActivity(miuiAppPermIntent);
        } catch (ActivityNotFoundException e) {//未找到界面跳转系统通用权限
            openAppDetailsSettings(activity);
        }
    }

    private void openMiuiAutoStartManager(Activity activity) {
        startComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", activity);
    }

    /**
     * There is no try block here, so exceptions reach the caller; openSamsungSecurityManager
     * relies on that to try its second package.
     */
    private void launchPackage(@NonNull String packageName, Activity activity) {
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /**
     * Exceptions are not caught, which lets openHuaweiStartupManager try its second component when
     * the first fails.
     */
    private void startComponent(@NonNull String packageName, @NonNull String componentName, Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, componentName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Build.MANUFACTURER is compared exactly and with case, so a value that differs from a listed
     * string only in letter case goes to the default app details page.
     */
    public void openByManufacturer(Activity activity) {
        String deviceManufacturer = android.os.Build.MANUFACTURER;
        // The model and manufacturer are logged at error level on every call.
        Log.e(TAG, Build.MODEL + "--------" + deviceManufacturer);

        if ("HUAWEI".equals(deviceManufacturer)) {
            openHuaweiPermissionManager(activity);
        } else if ("vivo".equals(deviceManufacturer)) {
            openVivoPermissionSettings(activity);
        } else if ("OPPO".equals(deviceManufacturer)) {
            openOppoSafeCenter(activity);
        } else if ("Coolpad".equals(deviceManufacturer)) {
            openCoolpadSecurity(activity);
        } else if ("Meizu".equals(deviceManufacturer)) {
            openMeizuPermissionManager(activity);
        } else if ("Xiaomi".equals(deviceManufacturer)) {
            openMiuiPermissionEditor(activity);
        } else if ("samsung".equals(deviceManufacturer)) {
            openSamsungSettings(activity);
        } else {
            openAppDetailsSettings(activity);
        }
    }

    /**
     * 是否在电池优化器（安卓原生）中开启后台运行策略
     */
    @SuppressLint("NewApi")
    public boolean isIgnoringBatteryOptimizations(Activity activity) {
        // Stays false when the power service is unavailable. The PowerManager call exists only
        // from API 23, and the lint check is suppressed without a version check, so call this only
        // on API 23 or later.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context
                .POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        return isIgnoring;
    }

    public void openByBrand(Activity activity) {
        String brand = Build.BRAND;
        if (brand == null) {
            return;
        }

        // The brand is lowercased first, so unlike openByManufacturer the match ignores case. A
        // null brand returns above without opening anything.
        switch (brand.toLowerCase()) {
            case "samsung":
                openSamsungSecurityManager(activity);
                break;
            // Both brand strings lead to the same startup manager helper.
            case "huawei":
            case "honor":
                openHuaweiStartupManager(activity);
                break;
            case "xiaomi":
                openMiuiAutoStartManager(activity);
                break;
            case "vivo":
                openVivoSecurity(activity);
                break;
            case "oppo":
                openOppoPermissionManager(activity);
                break;
            case "smartisan":
                openSmartisanSecurity(activity);
                break;
            case "meizu":
                openMeizuSafeCenter(activity);
                break;
            case "letv":
                openLetvSafe(activity);
                break;
            default:
                openAppDetailsSettings(activity);
                break;
        }
    }

    /**
     * Holds the single PermissionUtils instance so that it is created lazily when getInstance is
     * first called.
     */
    public static class PermissionUtilsHolder {
        public static final PermissionUtils INSTANCE = new PermissionUtils();

        private PermissionUtilsHolder() {
        }
    }
}
