/*
 * Answers questions about the build flavor, the runtime environment and the office network. Flavor
 * checks compare the string from FlavorSource; isTestFlavor caches its answer after the first
 * valid read, while the other checks read FlavorSource each time. Robolectric and emulator
 * detection run once in the static initializer, and the Harmony check runs lazily by reflection
 * and is then cached. isProduction combines test flavor and internal status, and office-net
 * queries go to one shared OfficeNetChecker, which falls back to isProduction until its first
 * result arrives.
 */
package build.flavor;

import android.os.Build;
import android.system.Os;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import app.module.FlavorSource;

import java.lang.reflect.Method;
import java.util.Arrays;

import io.reactivex.Single;

public class BuildFlavor {
    /**
     * Cached result of computeTestFlavor; null means not computed yet, which is the state
     * resetForTest restores.
     */
    private static volatile Boolean flavorOverride;
    private static final boolean robolectricEnv;
    private static final boolean emulatorEnv;
    private static volatile Boolean huaweiHarmony;
    private static final OfficeNetChecker officeNetChecker;

    @RestrictTo({RestrictTo.Scope.TESTS})
    @VisibleForTesting
    public static void resetForTest() {
        // Outside Robolectric the reset is refused; the message says the flavor may only be
        // changed in a Robolectric test environment.
        if (!robolectricEnv) {
            throw new IllegalStateException("只能在 Robolectric 测试环境中修改 Flavor");
        } else {
            flavorOverride = null;
        }
    }

    @NonNull
    public static Single<Boolean> checkOfficeNetAsync() {
        // Each subscription sends a new request, and its result does not update the shared
        // checker's stored state.
        return OfficeNetChecker.requestOfficeNet();
    }

    @RestrictTo({RestrictTo.Scope.TESTS})
    public static OfficeNetChecker getOfficeNetChecker() {
        return officeNetChecker;
    }

    public static boolean is64Bit() {
        // From API 23 the platform answers directly; below that, VMRuntime is queried by
        // reflection.
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        } else {
            // r stays false unless the readlink fallback sets it, so a non-Boolean result, or
            // failure of both reflection and readlink, gives false.
            boolean r = false;

            try {
                Class cVMRuntime = Class.forName("dalvik.system.VMRuntime");
                Object oVMRuntime = cVMRuntime.getMethod("getRuntime").invoke((Object)null);
                Method m = cVMRuntime.getMethod("is64Bit");
                if (m.invoke(oVMRuntime) instanceof Boolean) {
                    return ((Boolean)m.invoke(oVMRuntime)).booleanValue();
                }
            } catch (Throwable reflectionError) {
                // Fall back to the path of the running executable
                try {
                    String vm = Os.readlink("/proc/self/exe");
                    r = vm.contains("64");
                } catch (Throwable ignored) {
                }
            }

            return r;
        }
    }

    public static boolean isAlpha() {
        return "alpha".equals(FlavorSource.getFlavor());
    }

    public static boolean isBeta() {
        return "beta".equals(FlavorSource.getFlavor());
    }

    public static boolean isInternal() {
        return FlavorSource.isInternal();
    }

    public static boolean isDev() {
        return "dev".equals(FlavorSource.getFlavor());
    }

    public static boolean isExplore() {
        return "explore".equals(FlavorSource.getVariant());
    }

    public static boolean isFangzhou() {
        return "fangzhou".equals(FlavorSource.getFlavor());
    }

    public static boolean isGodeye() {
        return "godeye".equals(FlavorSource.getFlavor());
    }

    public static boolean isHarmonyOs() {
        // Double-checked locking on the volatile field runs the reflection once; any exception,
        // such as the class being absent, is cached as false.
        if (huaweiHarmony == null) {
            synchronized(BuildFlavor.class) {
                if (huaweiHarmony == null) {
                    try {
                        Class cBuildEx = Class.forName("com.huawei.system.BuildEx");
                        huaweiHarmony = "harmony".equals(cBuildEx.getMethod("getOsBrand").invoke(cBuildEx));
                    } catch (Exception e) {
                        huaweiHarmony = false;
                    }
                }
            }
        }

        return huaweiHarmony;
    }

    public static boolean shouldUseOfficeNet() {
        // True on the office network or in any non-production build.
        return isOfficeNet() || !isProduction();
    }

    public static boolean isTestFlavor() {
        // "none" is taken to mean the flavor is not initialised yet: a stack trace is printed and
        // false is returned without caching, so a later call can still compute the real value.
        if ("none".equals(FlavorSource.getFlavor())) {
            (new RuntimeException("read flavor before inited")).printStackTrace();
            return false;
        } else {
            // Same double-checked pattern as isHarmonyOs; the first value computed after
            // initialisation is kept.
            if (flavorOverride == null) {
                synchronized(BuildFlavor.class) {
                    if (flavorOverride == null) {
                        flavorOverride = computeTestFlavor();
                    }
                }
            }

            return flavorOverride;
        }
    }

    private static Boolean computeTestFlavor() {
        // E.g. flavor "mr" gives true and "play" gives false.
        return Arrays.asList(new String[]{"alpha", "dev", "beta", "mr", "godeye", "jacoco"}).contains(FlavorSource.getFlavor());
    }

    public static boolean isJacoco() {
        return "jacoco".equals(FlavorSource.getFlavor());
    }

    public static boolean isMinor() {
        return "minor".equals(FlavorSource.getFlavor());
    }

    public static boolean isMr() {
        return "mr".equals(FlavorSource.getFlavor());
    }

    public static boolean isOfficeNet() {
        // Does not wait for the network; it returns the last known state as described in
        // OfficeNetChecker.checkNow.
        return officeNetChecker.checkNow();
    }

    public static boolean isPlay() {
        return "play".equals(FlavorSource.getFlavor());
    }

    public static boolean supports64Bit() {
        // Below API 23 both a 64-bit ABI on the device and a 64-bit build are required.
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        } else {
            return has64BitAbi() && FlavorSource.is64BitBuild();
        }
    }

    public static boolean isProduction() {
        // E.g. flavor "play" on a non-internal build gives true; "beta" gives false whatever the
        // internal status.
        return !isTestFlavor() && isNotInternal();
    }

    public static boolean isNotInternal() {
        return !isInternal();
    }

    public static boolean isRobolectric() {
        return robolectricEnv;
    }

    @VisibleForTesting
    public static boolean detectRobolectric() {
        return "robolectric".equals(Build.DEVICE) || "robolectric".equals(Build.FINGERPRINT);
    }

    public static boolean has64BitAbi() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    public static boolean isEmulator() {
        return emulatorEnv;
    }

    @VisibleForTesting
    public static boolean detectEmulator() {
        String device = Build.DEVICE;
        // Device prefixes "generic_" or "emu64x", or model prefixes "sdk_" or "Android SDK", count
        // as an emulator.
        if (device.startsWith("generic_")) {
            return true;
        } else if (device.startsWith("emu64x")) {
            return true;
        } else {
            String model = Build.MODEL;
            return model.startsWith("sdk_") ? true : model.startsWith("Android SDK");
        }
    }

    static {
        // The two detections are computed once at class load, so isRobolectric and isEmulator
        // return fixed values; the checker is created here so its trigger stream exists before any
        // isOfficeNet call.
        robolectricEnv = detectRobolectric();
        emulatorEnv = detectEmulator();
        huaweiHarmony = null;
        officeNetChecker = new OfficeNetChecker();
    }
}
