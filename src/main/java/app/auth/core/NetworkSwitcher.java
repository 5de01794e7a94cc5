/*
 * Singleton that calls s.n(context) only when mobile data is enabled, the SIM is ready and the
 * installed APK bundles libShanYCore.so for one of the device's ABIs. Every exception is logged
 * and swallowed, so switchNetwork never throws to its caller. isSoFileExist opens the APK as a zip
 * and findSoEntry probes lib/<abi>/ entries in the order the device reports its ABIs.
 */
package app.auth.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.s;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.auth.util.NetLogger;
import app.auth.util.NetworkChecks;

public class NetworkSwitcher extends NetworkSwitchBase {
    private static volatile NetworkSwitcher instance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static NetworkSwitchBase getInstance() {
        if (NetworkSwitcher.instance == null) {
            synchronized (NetworkSwitcher.class) {
                if (NetworkSwitcher.instance == null) {
                    NetworkSwitcher.instance = new NetworkSwitcher();
                }
            }
        }
        return NetworkSwitcher.instance;
    }

    // Looks for the native core library in the APK under each supported ABI.
    private ZipEntry findSoEntry(ZipFile zipfile) {
        // The first ABI with an entry wins, so a device listing arm64-v8a before armeabi-v7a gets
        // the arm64-v8a library when both exist.
        if (getSupportedAbis() != null && getSupportedAbis().length > 0) {
            for (String abi : getSupportedAbis()) {
                final ZipEntry entry = zipfile.getEntry("lib/" + abi + "/libShanYCore.so");
                NetLogger.logInfo("NetworkFenroNiaLogger", "getZipEntry cupABI", abi);
                if (entry != null) {
                    NetLogger.logInfo("NetworkFenroNiaLogger", "getZipEntry exist cupABI", abi);
                    return entry;
                }
            }
        }
        return null;
    }

    private String[] getSupportedAbis() {
        // Before API 21 SUPPORTED_ABIS does not exist, so the two legacy fields are used instead.
        return (Build.VERSION.SDK_INT >= 21) ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    @Override
    public void switchNetwork(final Context context, final long timeout) {
        try {
            // The checks short-circuit left to right, so the APK is opened only after the data and
            // SIM checks pass.
            if (!NetworkChecks.isCellularEnabled(context) || !NetworkChecks.isSimReady(context) || !this.isSoFileExist(context)) {
                return;
            }
            // The inner catch keeps an s.n failure apart in the log from a failure in the checks
            // above.
            try {
                s.n(context);
                NetLogger.logError("NetworkFenroNiaLogger", "switchNetwork s.n");
            } catch (final Throwable e) {
                NetLogger.logError("NetworkFenroNiaLogger", "switchNetwork Exception", e);
            }
        } catch (final Throwable e2) {
            NetLogger.logError("NetworkFenroNiaLogger", "switchNetwork check Exception", e2);
        }
    }

    public boolean isSoFileExist(final Context context) {
        boolean b = false;
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null || applicationInfo.sourceDir == null) {
                return false;
            }
            // try-with-resources closes the zip even if the lookup throws; an error opening the
            // file reaches the outer catch and the method returns false.
            try (final ZipFile zipfile = new ZipFile(applicationInfo.sourceDir)) {
                if (this.findSoEntry(zipfile) == null) {
                    NetLogger.logError("NetworkFenroNiaLogger", "not exist soFile");
                    b = false;
                } else {
                    b = true;
                }
            }
        } catch (final Exception e) {
            NetLogger.logError("NetworkFenroNiaLogger", "isExistSoFile  Exception", e);
        }
        return b;
    }
}
