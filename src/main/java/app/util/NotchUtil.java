/*
 * Detects whether the device has a display notch, how tall it is, and whether the system shows
 * content in the notch area. RomUtils picks a vendor branch, and each branch reads a vendor class
 * by reflection, a system feature, a settings value or a fixed number. Reflective failures caught
 * inside these helpers are logged and replaced by a default. The vendor branches run only on
 * Android O and later. Otherwise the height falls back to the status bar height and the checks to
 * false. One shared instance is reached through getInstance.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import app.device.RomUtils;
import app.logging.interceptor.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 判断、获取刘海屏高度工具类
 */

public class NotchUtil {

    // 静态内部类实现单例
    public static class NotchUtilHolder {
        @SuppressLint("StaticFieldLeak")
        private final static NotchUtil instance = new NotchUtil();

        private NotchUtilHolder() {
        }

        public static NotchUtil getInstance() {
            return instance;
        }
    }

    private static String getPackageName(Context context){
        return context.getPackageName();
    }

    private NotchUtil() {

    }

    /**
     * Delegates to the holder, whose instance is created on first use of the holder class.
     */
    public static NotchUtil getInstance() {
        return NotchUtilHolder.getInstance();
    }

    /**
     * 获取刘海屏高度
     */
    public int getNotchHeight(Activity activity) {
        // Starts from the status bar height, which remains the answer for other ROMs and for
        // versions before O. A matching vendor branch then replaces it.
        int notchHeight = getStatusBarHeight(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isOppo()) {
                // The OPPO branch returns the constant 80 on every device.
                notchHeight = getDefaultNotchHeight(activity);
            } else if (RomUtils.isVivo()) {
                // vivo uses a fixed 27 dp, converted to pixels by AppRuntime.
                notchHeight = getFixedNotchHeight();
            } else if (RomUtils.isHuawei()) {
                notchHeight = getHuaweiNotchSize(activity);
            } else if (RomUtils.isMiui()) {
                notchHeight = getReflectedStatusBarHeight(activity);
            }
        }
        return notchHeight;
    }

    /**
     * 判断是否存在刘海
     */
    public boolean hasNotch(Activity activity) {
        // Unknown ROMs and versions before O report no notch.
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isOppo()) {
                ret = hasOppoNotch(activity);
            } else if (RomUtils.isVivo()) {
                ret = hasFtNotch(activity);
            } else if (RomUtils.isHuawei()) {
                ret = hasHuaweiNotch(activity);
            } else if (RomUtils.isMiui()) {
                ret = hasMiuiNotch(activity);
            }
        }
        return ret;
    }

    /**
     * 判断是否有刘海屏
     */
    @SuppressLint("NewApi")
    public boolean hasDisplayCutout(Activity activity) {
        // Android 11+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false;

        // Any non-empty list of cutout bounding rectangles counts as a notch. Missing insets or a
        // missing cutout object leave the result false.
        boolean ret = false;
        try {
            final WindowInsets windowInsets = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets();
            if (windowInsets != null) {
                final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    final List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        ret = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断系统是否开启了刘海区域的显示设置
     */
    public boolean isNotchDisplayEnabled(Context activity) {
        // vivo always reports false. Huawei reads the secure setting display_notch_status and MIUI
        // reads the global setting force_black; each counts only the value 1 and defaults to 0
        // when the key is missing. OPPO asks the ColorOS compat class by reflection.
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isOppo()) {
                ret = isColorOsNonImmersive(getPackageName(activity));
            } else if (RomUtils.isVivo()) {
                ret = false;
            } else if (RomUtils.isHuawei()) {
                ret = android.provider.Settings.Secure.getInt(activity.getContentResolver(), "display_notch_status", 0) == 1;
            } else if (RomUtils.isMiui()) {
                ret = Settings.Global.getInt(activity.getContentResolver(), "force_black", 0) == 1;
            }
        }
        return ret;
    }

    /**
     * 判断 ColorOS 是否对本应用开启了显示兼容适配
     */
    public boolean isColorOsCompat(Context activity) {
        // False when the ColorOS class is absent or the reflective call fails.
        return isColorOsCompatAdjust(getPackageName(activity));
    }

    private int getHuaweiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            // Loaded through the context's class loader, so this works only where the vendor class
            // exists. On any caught failure ret stays {0, 0} and the method returns 0.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is called as a static method, so invoke ignores the receiver. Element 1
            // of the returned array is taken as the height.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "getNotchSizeAtHuawei Exception");
        }
        return ret[1];
    }

    private boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Uses the same reflective pattern as getHuaweiNotchSize; any caught failure leaves
            // false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        }
        return ret;
    }

    private int getSystemNotchHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same resource lookup as StatusBarHelper.getStatusBarHeight but without logging; returns 0
     * when the dimen is not found.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the status_bar_height id from the framework's internal R$dimen class by reflection and
     * returns its pixel size. Any failure, such as a missing class or field, returns the constant
     * 75 instead.
     */
    private int getReflectedStatusBarHeight(Context context) {
        try {

            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");

            Object dimenInstance = dimenClass.newInstance();

            Field field = dimenClass.getField("status_bar_height");

            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());

            // The pixel size is computed once for this log message and again for the return value.
            Logger.logInfo("context.getResources().getDimensionPixelSize(x)" + context.getResources().getDimensionPixelSize(resourceId));

            return context.getResources().getDimensionPixelSize(resourceId);

        } catch (Exception e) {

            Logger.logInfo("get status bar height fail");

            e.printStackTrace();

            return 75;

        }
    }

    private int getFixedNotchHeight() {
        return AppRuntime.getInstance().dpToPxFromApp(27.0F);
    }

    @SuppressLint("PrivateApi")
    private int getDefaultNotchHeight(Context context) {
        return 80;
    }

    private boolean hasOppoNotch(Activity activity) {
        // Short-circuits: a cutout found through the Android 11 API wins. Otherwise the OPPO
        // system feature flag decides, which covers versions before R, where hasDisplayCutout
        // returns false.
        return hasDisplayCutout(activity) || activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls getInstance and then shouldCompatAdjustForPkg on the ColorOS compat class. The result
     * is compared with "true" by its string form, ignoring case, so a failure or a null result
     * gives false.
     */
    private boolean isColorOsCompatAdjust(String packageName) {
        Object object = null;
        try {
            Class SystemProperties = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Method get = SystemProperties.getMethod("getInstance");
            Object instance = get.invoke(null);

            Method getMethod = SystemProperties.getMethod("shouldCompatAdjustForPkg", packageName.getClass());
            object = getMethod.invoke(instance, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object != null) {
            return "true".equalsIgnoreCase(object.toString());
        }
        return false;
    }

    /**
     * Same reflective path as isColorOsCompatAdjust, but asks shouldNonImmersiveAdjustForPkg
     * instead.
     */
    private boolean isColorOsNonImmersive(String packageName) {
        Object object = null;
        try {
            Class SystemProperties = Class.forName("com.color.util.ColorDisplayCompatUtils");
            Method get = SystemProperties.getMethod("getInstance");
            Object instance = get.invoke(null);

            Method getMethod = SystemProperties.getMethod("shouldNonImmersiveAdjustForPkg", packageName.getClass());
            object = getMethod.invoke(instance, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object != null) {
            return "true".equalsIgnoreCase(object.toString());
        }
        return false;
    }

    private boolean hasFtNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("android.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport is invoked as a static method with the flag 0x00000020. Failures
            // are logged and leave false.
            ret = (boolean) get.invoke(HwNotchSizeUtil, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        }
        return ret;
    }

    /**
     * 小米刘海屏判断.
     *
     * @return 系统属性 ro.miui.notch 为 1 时返回 true
     */
    private boolean hasMiuiNotch(Context context) {
        int ret = 0;
        try {
            ClassLoader classLoader = context.getClassLoader();

            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);

            //参数
            Object[] params = new Object[2];
            // The property is read through the hidden SystemProperties.getInt with a default of 0,
            // so a missing property yields false.
            params[0] = new String("ro.miui.notch");
            params[1] = new Integer(0);
            // getInt is static, so invoke ignores the class object passed as receiver.
            ret = (int) getInt.invoke(SystemProperties, params);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return ret == 1;
    }
}
