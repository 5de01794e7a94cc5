package app.http;

import java.util.List;

import app.storage.paths.StoragePaths;
import app.util.FileCacheManager;

/**
 * Storage locations of downloaded videos: the storage roots of the app and the video directories
 * under the primary root (created on first use; the internal cache directory when no external
 * storage is mounted).
 */
public class AppStorageConfig extends FileCacheManager {

    private static class Holder {
        private static final AppStorageConfig INSTANCE = new AppStorageConfig();
    }

    public static AppStorageConfig getInstance() {
        return Holder.INSTANCE;
    }

    private AppStorageConfig() {
    }

    /** The storage roots, primary first. */
    public List<String> getStorageRoots() {
        return getStoragePaths();
    }

    /** The directory of the given relative path under the primary root. */
    public String getStoragePath(String relativeDir) {
        return getOrCreateDir(relativeDir);
    }

    public String getVideoDir(String relativeDir) {
        return getOrCreateDir(relativeDir);
    }

    /** The directory of offline (downloaded) course videos. */
    public String getDefaultVideoDir() {
        return getOrCreateDir(StoragePaths.OFFLINE_VIDEO_DIR);
    }

    public String getDownloadDir() {
        return getDefaultVideoDir();
    }
}
