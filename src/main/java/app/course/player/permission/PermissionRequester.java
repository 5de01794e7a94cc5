/*
 * Tracks permissions still awaiting an answer and turns each result into stored flags and a
 * callback posted to a Looper, the main one unless the constructor gets another. Callers register
 * names with addPermissions, then report each result through handleResult or notifyResult, which
 * removes the name from the pending set. A grant stores a true flag and status 1 in
 * PreferenceStore and MmkvPrefs. When a grant empties the set, onAllGranted is posted for index 0.
 * A denial posts onPermissionDenied and marks every still-pending name denied.
 */
package app.course.player.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.util.MmkvPrefs;
import app.util.PreferenceStore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionRequester {
    private static final String TAG = "k";

    /**
     * Names still awaiting an answer; it is a HashSet, so registering a name twice leaves one
     * entry.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    private Looper looper = Looper.getMainLooper();

    public PermissionRequester() {
    }

    public PermissionRequester(@NonNull Looper looper) {
        this.looper = looper;
    }

    public abstract void onAllGranted();

    public abstract void onPermissionDenied(String permission);

    // 权限状态保存在 "<权限>_STATUS"：1 已允许，2 已禁止
    public final synchronized boolean handleResult(@NonNull String permission, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            return this.notifyResult(permission, PermissionResult.GRANTED, 0);
        }
        // This permission is marked denied here because notifyResult removes it from the pending
        // set before its posted loop runs, so that loop never marks it.
        PreferenceStore.getInstance().putBoolean(permission, false);

        String key = permission + "_STATUS";
        int value = 2;
        MmkvPrefs.getInstance().putInt(key, value);

        return this.notifyResult(permission, PermissionResult.DENIED, 0);
    }

    public final synchronized boolean notifyResult(@NonNull final String permission, PermissionResult result, final int index) {
        // Removing first lets the emptiness checks below count this permission as answered.
        this.pendingPermissions.remove(permission);
        if (result == PermissionResult.GRANTED) {
            PreferenceStore.getInstance().putBoolean(permission, true);
            MmkvPrefs.getInstance().putInt(permission + "_STATUS", 1);
            // Only the last outstanding grant posts a callback and returns true; earlier grants
            // fall through to false.
            if (this.pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 0) {
                            onAllGranted();
                        }
                        PreferenceStore.getInstance().putBoolean(permission, true);

                        String key = permission + "_STATUS";
                        int value = 1;
                        MmkvPrefs.getInstance().putInt(key, value);
                    }
                });
                return true;
            }
        } else if (result == PermissionResult.DENIED) {

            // The runnable iterates pendingPermissions when it runs on the looper, not when
            // posted, so it marks whatever names are pending at that moment.
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onPermissionDenied(permission);

                    for (String perm : pendingPermissions) {

                        PreferenceStore.getInstance().putBoolean(perm, false);
                        String key = perm + "_STATUS";
                        int value = 2;
                        MmkvPrefs.getInstance().putInt(key, value);
                    }

                }
            });

            return true;
        } else if (result == PermissionResult.NOT_FOUND) {
            // The default shouldShowRationale returns true, so NOT_FOUND reaches the emptiness
            // check unless a subclass overrides it.
            if (!shouldShowRationale(permission)) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionDenied(permission);
                        PreferenceStore.getInstance().putBoolean(permission, false);

                        String key = permission + "_STATUS";
                        int value = 2;
                        MmkvPrefs.getInstance().putInt(key, value);
                    }
                });
                return true;
            }
            if (this.pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 0) {
                            onAllGranted();
                        }
                        PreferenceStore.getInstance().putBoolean(permission, true);

                        String key = permission + "_STATUS";
                        int value = 1;
                        MmkvPrefs.getInstance().putInt(key, value);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Must run before results arrive; with an empty set the first grant already counts as the
     * last.
     */
    public final synchronized void addPermissions(@NonNull String[] permissions) {
        Collections.addAll(this.pendingPermissions, permissions);
    }


    public synchronized boolean shouldShowRationale(String permission) {
        return true;
    }
}
