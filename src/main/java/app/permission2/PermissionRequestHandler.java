/*
 * Tracks a set of permissions still awaiting a result and turns each reported outcome into stored
 * flags plus a callback posted to a looper. Callers register names with addPermissions, then
 * report each outcome through handleRequestResult (a raw code, where 0 means granted) or
 * dispatchResult (a PermissionState). Every outcome removes its permission from the pending set.
 * Each is written both as a boolean under the permission name in SettingsStore and as an int under
 * the name plus "_STATUS" in PermissionStatusStore. Subclasses supply onPermissionDenied and
 * onAllPermissionsGranted, which run on the chosen looper, and all public entry points synchronize
 * on the instance.
 */
package app.permission2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionRequestHandler {
    /**
     * Values written under "<permission>_STATUS": 1 after a grant and 2 after a denial.
     */
    private static final int STATUS_DENIED = 2;
    private static final int STATUS_GRANTED = 1;
    private static final String TAG = "g0";
    /**
     * Permissions registered and not yet resolved; when it becomes empty on a grant,
     * onAllPermissionsGranted is posted.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    /**
     * Looper whose queue receives the callbacks; the no-argument constructor keeps the main
     * looper.
     */
    private Looper looper = Looper.getMainLooper();

    public PermissionRequestHandler() {
    }

    /**
     * Returns the field itself rather than a copy, so the posted denial task sees the pending set
     * as it is when the task runs.
     */
    public static Set getPendingPermissions(PermissionRequestHandler instance) {
        return instance.pendingPermissions;
    }

    public abstract void onPermissionDenied(String permission);

    public abstract void onAllPermissionsGranted();

    public PermissionRequestHandler(@NonNull Looper looper) {
        this.looper = looper;
    }

    /**
     * Any code other than 0 counts as a denial, e.g. -1. The denied permission's own flags are
     * stored only here, because the DENIED path of dispatchResult marks only the permissions still
     * pending.
     */
    public final synchronized boolean handleRequestResult(final Context context, @NonNull final String permission, int result) {
        if (result == 0) {
            return dispatchResult(context, permission, PermissionState.GRANTED);
        }
        SettingsStore.getInstance().putBoolean(context, permission, false);
        PermissionStatusStore.getInstance().putInt(permission + "_STATUS", STATUS_DENIED);
        return dispatchResult(context, permission, PermissionState.DENIED);
    }

    /**
     * Returns true when a callback was posted and false otherwise. Example: with {A, B} pending,
     * GRANTED for A stores A's flags, leaves {B} and returns false; GRANTED for B then empties the
     * set, posts onAllPermissionsGranted and returns true.
     */
    public final synchronized boolean dispatchResult(final Context context, @NonNull final String permission, PermissionState permissionState) {
        // Removal comes first so that the emptiness checks below count this result; removing a
        // name that was never added changes nothing.
        pendingPermissions.remove(permission);
        if (permissionState == PermissionState.GRANTED) {
            SettingsStore.getInstance().putBoolean(context, permission, true);
            PermissionStatusStore.getInstance().putInt(permission + "_STATUS", STATUS_GRANTED);
            if (pendingPermissions.isEmpty()) {
                new Handler(this.looper).post(new Runnable() {
                    public void run() {
                        PermissionRequestHandler.this.onAllPermissionsGranted();
                    }
                });
                return true;
            }
        } else if (permissionState == PermissionState.DENIED) {
            // The task runs later and reads the pending set without holding the lock, so changes
            // made to the set before it runs decide which permissions get marked denied.
            new Handler(this.looper).post(new Runnable() {
                public void run() {
                    PermissionRequestHandler.this.onPermissionDenied(permission);
                    // The remaining permissions are marked denied but stay in the pending set.
                    for (String pendingPermission : (Set<String>) getPendingPermissions(PermissionRequestHandler.this)) {
                        SettingsStore.getInstance().putBoolean(context, pendingPermission, false);
                        PermissionStatusStore.getInstance().putInt(pendingPermission + "_STATUS", STATUS_DENIED);
                    }
                }
            });
            return true;
        } else if (permissionState == PermissionState.NOT_FOUND) {
            // The base shouldShowRationale returns true, so this branch runs only when a subclass
            // overrides it to return false.
            if (!shouldShowRationale(permission)) {
                new Handler(this.looper).post(new Runnable() {
                    public void run() {
                        PermissionRequestHandler.this.onPermissionDenied(permission);
                        SettingsStore.getInstance().putBoolean(context, permission, false);
                        PermissionStatusStore.getInstance().putInt(permission + "_STATUS", STATUS_DENIED);
                    }
                });
                return true;
            } else if (pendingPermissions.isEmpty()) {
                new Handler(this.looper).post(new Runnable() {
                    public void run() {
                        PermissionRequestHandler.this.onAllPermissionsGranted();
                        SettingsStore.getInstance().putBoolean(context, permission, true);
                        PermissionStatusStore.getInstance().putInt(permission + "_STATUS", STATUS_DENIED);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Adding a name that is already in the set has no effect. Register names before their results
     * arrive, or a grant may see an empty set too early.
     */
    public final synchronized void addPermissions(@NonNull String[] permissions) {
        Collections.addAll(this.pendingPermissions, permissions);
    }

    /**
     * Hook that the NOT_FOUND path consults; the base version always returns true.
     */
    public synchronized boolean shouldShowRationale(String permission) {
        return true;
    }
}
