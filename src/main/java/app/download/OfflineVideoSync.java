/*
 * Keeps offline content in step when storage switches between the two roots from
 * AppStorageConfig.getStorageRoots. sdCardPreferred picks the direction: when true, root 0 is the
 * source and root 1 the target, otherwise the reverse. MigrateTask runs the switch in the
 * background: it sets the static migrating flag, moves the homework folder, then rewrites each
 * offline video's saved local path in RoomCache to the target root. The flag is cleared in
 * onPostExecute, and isMigrating reads it. The singleton from getInstance serves instance checks
 * such as hasUnfinishedTasks.
 */
package app.download;

import android.os.AsyncTask;

import app.cache.RoomCache;
import app.chat.model.DownloadItem;
import app.chat.role.ChatStatus;
import app.download.playback.BasePlayer;
import app.download.playback.PlayerFactory;
import app.http.AppStorageConfig;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoSync extends DownloadFileUtils {

    /**
     * Chooses the source and target roots for every method here. It defaults to false, which makes
     * root 1 the source.
     */
    private static boolean sdCardPreferred;
    /**
     * Static, so the background task and the singleton share it. It is true from the start of
     * MigrateTask.doInBackground until its onPostExecute.
     */
    private static boolean migrating;

    /**
     * Returns the value just stored.
     */
    public static boolean setMigrating(boolean isTransfering) {
        return migrating = isTransfering;
    }

    public static boolean isSdCardPreferred() {
        return sdCardPreferred;
    }

    /**
     * 转移下载目录
     */
    public static void migrateOfflineVideos() {
        moveOfflineVideos();
    }

    /**
     * 删除离线视频
     */
    private void deleteOfflineVideos() {
        // Picks the source root the same way moveOfflineVideos does, and lists its downloads
        // through a player built on that folder.
        List<String> paths = AppStorageConfig.getInstance().getStorageRoots();
        String offlineVideoPath = null;
        if (sdCardPreferred) {
            offlineVideoPath = paths.get(0) + "/offlineVideos/";
        } else {
            offlineVideoPath = paths.get(1) + "/offlineVideos/";
        }
        BasePlayer basePlayer = new PlayerFactory().createPlayer(offlineVideoPath);
        List<DownloadItem> downloadItems = basePlayer.getDownloadItems();
        ArrayList<String> keys = new ArrayList<>();
        for (DownloadItem downloadItem : downloadItems) {
            keys.add(downloadItem.getDownloadKey());
            RoomCache roomCache = new RoomCache();
            roomCache.deleteRoom(downloadItem.getDownloadKey());
        }
        // Room cache entries are deleted per item first, then the download list is updated in one
        // batch and the player is released.
        basePlayer.deleteDownloads(keys);
        basePlayer.release();
    }


    public static class SingletonHolder {
        private static final OfflineVideoSync INSTANCE = new OfflineVideoSync();

        private SingletonHolder() {}

        public static OfflineVideoSync getInstance() {
            return INSTANCE;
        }
    }

    public static OfflineVideoSync getInstance() {
        return OfflineVideoSync.SingletonHolder.getInstance();
    }
    /**
     * Compares free space on the target root with the size of the source's offlineVideos folder,
     * and is true only if free space is strictly larger. switchToSdCard true means moving from
     * root 0 to root 1.
     */
    private boolean hasEnoughSpace(boolean switchToSdCard) {

        List<String> paths = AppStorageConfig.getInstance().getStorageRoots();
        if (switchToSdCard) {
            return getAvailableSpace(paths.get(1)) > getDirSize(paths.get(0) + "/offlineVideos/");
        } else {
            return getAvailableSpace(paths.get(0)) > getDirSize(paths.get(1) + "/offlineVideos/");
        }
    }
    /**
     * Rewrites records only. For each download listed in the source folder that has a saved local
     * path, the source folder prefix is replaced by the target one, e.g.
     * "<root1>/offlineVideos/x.mp4" becomes "<root0>/offlineVideos/x.mp4". Items without a saved
     * path are skipped, and no video file is copied here.
     */
    private static void moveOfflineVideos() {
        List<String> paths = AppStorageConfig.getInstance().getStorageRoots();
        String offlineVideoPath = null;
        String transferVideoPath = null;
        if (sdCardPreferred) {
            offlineVideoPath = paths.get(0) + "/offlineVideos/";
            transferVideoPath = paths.get(1) + "/offlineVideos/";
        } else {
            offlineVideoPath = paths.get(1) + "/offlineVideos/";
            transferVideoPath = paths.get(0) + "/offlineVideos/";
        }
        BasePlayer basePlayer = new PlayerFactory().createPlayer(offlineVideoPath);
        List<DownloadItem> downloadItems = basePlayer.getDownloadItems();
        for (DownloadItem downloadItem : downloadItems) {
            String localPath = new RoomCache().getRoomLocalPath(downloadItem.getDownloadKey());
            if (localPath != null) {
                String newPath = localPath.replace(offlineVideoPath, transferVideoPath);
                new RoomCache().saveRoomLocalPath(downloadItem.getDownloadKey(), newPath);

            }
        }
    }

    public boolean isMigrating() {
        return migrating;
    }

    /**
     * 是否存在未完成任务
     */
    public boolean hasUnfinishedTasks() {
        // Inspects the downloads listed under the download directory. Returns true at the first
        // item that is active, idle or pending, and false for an empty list.
        BasePlayer basePlayer = new PlayerFactory().createPlayer(AppStorageConfig.getInstance().getDownloadDir());
        List<DownloadItem> downloadItems =basePlayer.getDownloadItems();
        for (DownloadItem downloadItem : downloadItems) {
            if (ChatStatus.isActive(downloadItem.getStatus()) || ChatStatus.isIdle(downloadItem.getStatus()) || ChatStatus.isPending(downloadItem.getStatus()))
                return true;
        }
        return false;
    }

    /**
     * Runs on a background thread, and lists[0] must hold at least two storage roots. Homework
     * moves between the roots in this list, while video paths use getStorageRoots, so the two
     * orders have to match.
     */
    public static class MigrateTask extends AsyncTask<List<String>, Void, Void> {
        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... lists) {
            List<String> paths = lists[0];
            setMigrating(true);
            if (isSdCardPreferred()) {
                makeDirs(paths.get(1) + "/homework/");
                // copyDirectory moves the files: each copied file and then the emptied source
                // folder are deleted, and a file that failed to copy stays at the source.
                copyDirectory(paths.get(0) + "/homework/", paths.get(1) + "/homework/");
            } else {
                makeDirs(paths.get(0) + "/homework/");
                copyDirectory(paths.get(1) + "/homework/", paths.get(0) + "/homework/");
            }
            // Runs after the homework copy, still on the background thread, so migrating stays
            // true throughout.
            migrateOfflineVideos();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread after doInBackground returns, which ends the
            // migrating window.
            setMigrating(false);
        }
    }

}
