/*
 * Identifies the device maker and ROM from Build.MANUFACTURER and Build.BRAND, and for some checks
 * from system properties or a vendor class read by reflection. Each check treats an unreadable
 * source as no match.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 手机厂商与系统（ROM）判断：按 Build 的厂商/品牌和系统属性识别。
 */
public final class RomUtils {

    private RomUtils() {
    }

    /** 读系统属性（android.os.SystemProperties），读不到时为空串 */
    private static String getProp(String key) {
        // SystemProperties is not part of the public SDK, so it is reached by reflection; any
        // failure yields an empty string, which the callers treat as the property being absent.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isBrand(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            // Case-insensitive substring match on either field: a brand of "Redmi" lowercases to
            // "redmi" and matches.
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || isBrand("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return isBrand("huawei", "honor");
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isHuaweiRom() {
        return isHuawei() || isEmui();
    }

    /** 鸿蒙系统 */
    public static boolean isHarmonyOs() {
        try {
            // When this class is absent, Class.forName throws and the result is false.
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Method method = clazz.getMethod("getOsBrand");
            return "harmony".equals(method.invoke(null));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isOppoRom() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom")) || isOppo();
    }

    /** OPPO 系（ColorOS）的刘海屏 */
    public static boolean isNotchRom() {
        // True for every device isOppoRom accepts, including the realme and OnePlus brands.
        return isOppoRom();
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    /** vivo 及子品牌 iQOO */
    public static boolean isVivoFamily() {
        return isBrand("vivo", "iqoo");
    }

    public static boolean isVivoRom() {
        // Matches the vivo property or the vivo brand, but not the iqoo brand that isVivoFamily
        // adds.
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version")) || isVivo();
    }
}
