package app.permission2;

import app.util.MmkvPrefs;

/**
 * Stored permission outcomes: the per-scene prompt mode (PermissionHelper.MODE_*) and the last
 * result of each permission request, kept across launches.
 */
public class PermissionStatusStore {

    private static final String SCENE_PREFIX = "PERMISSION_SCENE_";

    private static class Holder {
        private static final PermissionStatusStore INSTANCE = new PermissionStatusStore();
    }

    public static PermissionStatusStore getInstance() {
        return Holder.INSTANCE;
    }

    private PermissionStatusStore() {
    }

    public int getStatus(String scene, int defaultValue) {
        return MmkvPrefs.getInstance().getIntOrDefault(SCENE_PREFIX + scene, defaultValue);
    }

    public void setStatus(String scene, int status) {
        MmkvPrefs.getInstance().putInt(SCENE_PREFIX + scene, status);
    }

    public void putInt(String key, int value) {
        MmkvPrefs.getInstance().putInt(key, value);
    }
}
