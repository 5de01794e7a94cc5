/*
 * Clears and measures the app's cache and the user's stored data. Cache deletion and size walks
 * recurse through the cache directory but skip anything under the map image directory, and two
 * static helpers first move images out of each map_data/images folder into that directory.
 * clearUserData is the widest reset: it clears per-user preference keys, then calls clearAllData
 * and resetDownloadState before emptying question data, maps, privileges and push tags.
 * getTotalStorageUsed adds up values recorded in the download caches and PDF records instead of
 * reading files.
 */
package app.util;

import android.util.SparseArray;

import com.mob.pushsdk.MobPush;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;

import app.user.UserSession;
import app.push.PushTagManager;
import app.homework.cache.VideoHomeworkDatabase;
import app.image.loader.ResourceCache;
import app.http.DownloadManager;
import app.http.AppConfig;
import app.download.playback.DownloadInfo;
import app.download.playback.PlayerFactory;
import app.chat.model.DownloadItem;
import app.cache.CourseDatabase;
import app.cache.DatabaseCleaner;
import app.cache.RoomCache;
import app.context.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheManager {

    /**
     * Deletes a file or an empty directory outright; otherwise it deletes each child depth-first
     * and leaves the directory itself in place, so clearCache empties the cache directory without
     * removing it. Any child whose absolute path starts with the image directory path is skipped.
     * An ancestor that still holds such a child survives, because File.delete() does not remove a
     * non-empty directory.
     */
    private void deleteFilesRecursive(File file) {
        if(file.isFile() || file.list()==null || file.list().length==0) {
            file.delete();
        }else {
            for (File f : file.listFiles()) {
                // the map image directory is kept
                if(f.getAbsolutePath().startsWith(AppConfig.getInstance().getImageDir())) {
                    continue;
                }
                deleteFilesRecursive(f);
                // Removes the child directory once recursion has emptied it; for an empty
                // directory already deleted by the recursive call, this second delete just returns
                // false.
                f.delete();
            }
        }
    }

    /**
     * listFiles() is null for a plain file and for a directory that cannot be read, so those
     * return length(); an empty directory sums to 0. Example: a cache holding a 10-byte file and a
     * folder with a 5-byte file gives 15.
     */
    private long calculateSize(File file) {
        if(file==null) {
            return 0;
        }else if(file.listFiles()==null) {
            return file.length();
        }
        long size = 0;
        for(File f : file.listFiles()) {
            // the map image directory is not counted
            if(f.getAbsolutePath().startsWith(AppConfig.getInstance().getImageDir())) {
                continue;
            }
            size += calculateSize(f);
        }
        return size;
    }

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        return CacheManager.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final CacheManager INSTANCE = new CacheManager();

        private InstanceHolder() {
        }
    }

    // moves images from each "map_data/images/" folder in the cache into the map image directory
    public static void relocateMapImages() {
        // Each top-level cache entry is probed for a map_data/images/ subfolder. Each image name
        // is appended straight to getImageDir(), with no separator added.
        File cacheDir = new File(AppContext.getInstance().getAppContext().getCacheDir().getAbsolutePath());

        File[] mapDatas = cacheDir.listFiles();
        if (mapDatas == null) {
            return;
        }
        for (File mapData : mapDatas) {
            File mapDataDir = new File(mapData.getAbsolutePath() + "/map_data/images/");
            if (mapDataDir.exists()) {
                File[] oldImages = mapDataDir.listFiles();
                if (oldImages == null) {
                    continue;
                }
                for (File oldImage : oldImages) {
                    File newImage = new File(AppConfig.getInstance().getImageDir() + oldImage.getName());
                    // If the move fails, the old image is deleted anyway, so it is dropped rather
                    // than left behind. The folder delete below succeeds only when the folder is
                    // empty.
                    if (!oldImage.renameTo(newImage)) {
                        oldImage.delete();
                    }
                }
                mapDataDir.delete();
            }
        }

        cacheDir = new File(AppContext.getInstance().getAppContext().getCacheDir().getAbsolutePath());
        mapDatas = cacheDir.listFiles();

    }

    /**
     * Does the same moves as relocateMapImages but also returns the name of each image handled. A
     * name is added before its move is tried, whatever the outcome, and the list is empty when the
     * cache directory cannot be listed.
     */
    public static ArrayList<String> relocateMapImagesAndList() {
        ArrayList<String> failList = new ArrayList<>();

        File cacheDir = new File(AppContext.getInstance().getAppContext().getCacheDir().getAbsolutePath());

        File[] mapDatas = cacheDir.listFiles();
        if (mapDatas == null) {
            return failList;
        }
        for (File mapData : mapDatas) {
            File mapDataDir = new File(mapData.getAbsolutePath() + "/map_data/images/");
            if (mapDataDir.exists()) {
                File[] oldImages = mapDataDir.listFiles();
                if (oldImages == null) {
                    continue;
                }
                for (File oldImage : oldImages) {
                    File newImage = new File(AppConfig.getInstance().getImageDir() + oldImage.getName());
                    failList.add(oldImage.getName());
                    if (!oldImage.renameTo(newImage)) {
                        oldImage.delete();
                    }
                }
                mapDataDir.delete();
            }
        }

        return failList;
    }

    public void clearCache() {
        File cacheDir = new File(AppContext.getInstance().getAppContext().getCacheDir().getAbsolutePath());
        deleteFilesRecursive(cacheDir);
    }

    public void clearAllData() {
        resetDownloadState();
        clearCache();
        new FileCacheManager().clearFolder("/image/");
    }

    public void resetDownloadState() {
        LocalStore.getInstance().putInt("PREFERENCE_DOWNLOAD_MAP_SIZE", 0);
        DatabaseCleaner.getInstance().clearPracticeData();

        for(YQMap map : YQUserMaps.getInstance().getMyMaps()) {
            MissionSession.getInstance().setMapProgress(map.getId(), -1);
        }

        LocalStore.getInstance().putInt("COURSE_FROM_ID", 0);

        DownloadManager.getInstance().clearAll();
    }

    /**
     * The phone saved as the first-login phone is read from UserSession at call time, so the value
     * recorded depends on what the session holds when this runs.
     */
    public void resetUserPreferences() {
        PushTagManager.getInstance().clear();

        LocalStore.getInstance().putString("PREFERENCE_USER_CHOOSE_TARGET", "");
        LocalStore.getInstance().putString("PREFERENCE_USER_CHOOSE_EXAM", null);
        LocalStore.getInstance().putString("PREFERENCE_USER_CHOOSE_TEST_TYPE", null);
        LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_LOGIN", true);
        LocalStore.getInstance().putString("PREFERENCE_FIRST_LOGIN_PHONE", UserSession.getInstance().getPhone());
        LocalStore.getInstance().putString("MOB_UID_REGISTRATION_ID_UPGRADE_IS_AUTH", "");
        LocalStore.getInstance().putBoolean("PREFERENCE_ADDED_TAG_FOR_NEW_USER", false);
        MmkvPrefs.getInstance().putBoolean("PREFERENCE_PUSH_EXERCISE", false);
        MmkvPrefs.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", false);
        LoginStateManager.getInstance().setRegisterCompleteToHome(false);

        AppSettings.getInstance().setNightMode(false);
        AppSettings.getInstance().logoutIm();

        AppRuntime.getInstance().setUserSelectPrivacy(false);
        LocalStore.getInstance().putString("PHONE_NUMBER", "");
        LocalStore.getInstance().putString("ASSESS_CHANGE_ID", "");
        MmkvPrefs.getInstance().putBoolean("KEY_NEW_USER_ENTER_STUDY_CARD", false);
    }

    public String getCacheDirPath() {
        FileCacheManager fileCacheManager = new FileCacheManager();
        List<String> paths = fileCacheManager.getStoragePaths();
        if (paths.size() > 0) {
            String filePath = paths.get(0);
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        }

        return FileCacheManager.getCacheDirPath();
    }

    public List<String> getCacheFileNames() {
        return new FileCacheManager().getStoragePaths();
    }

    /**
     * Returns the data of the last entry passed to setCacheEntry, or null when none has been set.
     */
    public byte[] getCacheEntryBytes() {
        if(cacheEntry != null) {
            return cacheEntry.data;
        }
        return null;
    }

    public void setCacheEntry(ResourceCache.CacheEntry entry) {
        this.cacheEntry = entry;
    }

    private ResourceCache.CacheEntry cacheEntry;

    /**
     * Only builds the path inside the app cache directory; nothing is created on disk.
     */
    public File getCacheFile(String key) {
        return new File(AppContext.getInstance().getAppContext().getCacheDir(), key);
    }

    public long getCacheSize() {
        File cacheDir = AppContext.getInstance().getAppContext().getCacheDir();
        return calculateSize(cacheDir);
    }

    /**
     * Sums three sources. The first is getEndTime() of each non-null video homework download. The
     * second is the video size of each video or audio download item whose room is in the room
     * cache and belongs to the current user. The third is each stored PDF file size. Example: user
     * 7 owns room 3, which has a 100-byte video item and a 50-byte audio item, so 150 is added for
     * that room.
     */
    public long getTotalStorageUsed() {
        long total = 0;
        SparseArray<DownloadInfo> sparseArray = VideoHomeworkDatabase.getDownloadCache();
        for(int i=0; i<sparseArray.size(); i++) {
            DownloadInfo downloadInfo = sparseArray.get(sparseArray.keyAt(i));
            if(downloadInfo != null) {
                total = total + downloadInfo.getEndTime();
            }
        }

        List<YQRoom> roomList = new RoomCache().getAllRooms();
        List<DownloadItem> videoItems = new PlayerFactory().createPlayer("").getDownloadItems();
        Map<String, DownloadItem> audioItems = new PlayerFactory().createPlaybackPlayer(null).getDownloadMap();
        for(YQRoom room : roomList) {
            for(DownloadItem item : videoItems) {
                if(room.getUserId() == UserSession.getInstance().getId() && room.getId() == item.getRoomId()) {
                    total = total + item.getVideoSize();
                }
            }

            Iterator iterator = audioItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadItem> item = (Map.Entry<String, DownloadItem>) iterator.next();
                if(room.getUserId() == UserSession.getInstance().getId() && room.getId() == item.getValue().getRoomId()) {
                    total = total + item.getValue().getVideoSize();
                }
            }
        }
        List<YQPdfInfo> pdfItems = CourseDatabase.getInstance().getAllPdfInfos();
        for(YQPdfInfo item : pdfItems) {
            total += item.getFileSize();
        }
        return total;
    }

    public void clearUserData(boolean userClear) {
        // This key embeds the current user id, so it is written while the session, cleared just
        // below, still holds that id.
        LocalStore.getInstance().putInt("NOTICE_FROM_MESSAGE_ID_" + UserSession.getInstance().getId(), 0);

        if (userClear) {
            UserSession.getInstance().clear();
        }

        LocalStore.getInstance().putBoolean("PREFERENCE_RECOMMEND_FOR_MAP", false);
        LocalStore.getInstance().putBoolean("PREFERENCE_RECOMMEND_FOR_MAP", false);
        LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", "");
        MissionSession.getInstance().setNewUserPracticeCount(0);

        // The province key is built from the current course title, so it has to be cleared before
        // setCourseTitle("") resets the title.
        String cacheKey = "LOCAL_CURRENT_PROVINCE_" + CourseState.getInstance().getCourseTitle();
        MmkvPrefs.getInstance().putString(cacheKey, "");

        CourseState.getInstance().setCourseTitle("");

        clearAllData();
        resetDownloadState();
        DatabaseCleaner.getInstance().clearQuestionData();
        // resetDownloadState, reached above, walks the user's maps to reset their progress, so the
        // maps are cleared only after it.
        YQUserMaps.getInstance().clearMaps();
        YQUserPrivilege.getInstance().cleanGoodsModel();
        MobPush.cleanTags();
    }
}
