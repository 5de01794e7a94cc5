/*
 * Resolves where homework videos and recordings are stored, using the storage roots that
 * FileCacheManager keeps in cacheDirs. Each method fills cacheDirs lazily through initStoragePaths
 * before reading it. Writing uses the first root, and the app's internal cache directory is the
 * fallback when the list is empty. findHomeworkFile searches every root, and clearHomeworkFiles
 * empties the homework folder. One shared instance comes from getInstance.
 */
package app.homework.cache;

import app.context.AppContext;
import app.util.FileCacheManager;

import java.io.File;

/**
 * 作业缓存地址管理类
 */
public class LocalStorage extends FileCacheManager {

    public static String getCacheDirPath() {
        String path = AppContext.getInstance().getAppContext().getCacheDir().getAbsolutePath();
        return path;
    }

    /**
     * Returns <root>/homework without a trailing slash, because getAbsolutePath drops it, so
     * callers append "/name". The fallback cache directory gets no homework subfolder.
     */
    public String getHomeworkDirectory() {
        if (cacheDirs == null) {
            this.initStoragePaths();
        }
        String dic;
        if (cacheDirs.size() > 0) {
            dic = cacheDirs.get(0) + "/homework/";
            File dicFile = new File(dic);
            if (!dicFile.exists()) {
                dicFile.mkdirs();
            }
            dic = dicFile.getAbsolutePath();
        } else {
            dic = getCacheDirPath();
        }
        return dic;
    }

    /**
     * Checks the roots in list order and returns the first <root>/homework/<name> that exists, or
     * null when none does.
     */
    public String findHomeworkFile(String name) {
        String homeworkPath = "/homework/"+name;

        if (cacheDirs == null) {
            this.initStoragePaths();
        }
        if (cacheDirs.size() > 0) {
            for (String dir : cacheDirs) {
                String filePath = dir + homeworkPath;
                File file = new File(filePath);
                if(file.exists()) {
                    return filePath;
                }
            }
        } else {
            File file = new File(getCacheDirPath() + homeworkPath);
            if(file.exists()) {
                return getCacheDirPath() + homeworkPath;
            }
        }
        return null;
    }

    //清空作业目录
    public void clearHomeworkFiles() {
        if (cacheDirs == null) {
            this.initStoragePaths();
        }
        try {
            // Deletes only the direct children of the folder, since File.delete fails on non-empty
            // subfolders. Errors are printed and swallowed, and nothing is deleted when the
            // fallback cache directory is in use.
            String dir = getHomeworkStorageDir();
            if (cacheDirs.size() > 0) {
                File file = new File(dir);
                if(file.exists()) {
                    File[] files = file.listFiles();
                    for(File f: files){
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same scheme as getHomeworkDirectory, but with a homeworkRecord subfolder.
     */
    public String getRecordDirectory() {
        if (cacheDirs == null) {
            this.initStoragePaths();
        }
        String dic;
        if (cacheDirs.size() > 0) {
            dic = cacheDirs.get(0) + "/homeworkRecord/";
            File dicFile = new File(dic);
            if (!dicFile.exists()) {
                dicFile.mkdirs();
            }
            dic = dicFile.getAbsolutePath();
        } else {
            dic = getCacheDirPath();
        }
        return dic;
    }

    /**
     * Yields the same path as getHomeworkDirectory; OssDownloader measures free space here.
     */
    public String getHomeworkStorageDir() {
        if (cacheDirs == null) {
            this.initStoragePaths();
        }
        String dir;
        if (cacheDirs.size() > 0) {
            dir = cacheDirs.get(0) + "/homework/";
            File dicFile = new File(dir);
            if (!dicFile.exists()) {
                dicFile.mkdirs();
            }
            dir = dicFile.getAbsolutePath();
        } else {
            dir = getCacheDirPath();
        }
        return dir;
    }

    /**
     * The instance is created once, by JVM class initialization on the first getInstance() call.
     */
    public static class SingletonHolder {
        public static final LocalStorage INSTANCE = new LocalStorage();

        private SingletonHolder() {}
    }

    public static LocalStorage getInstance() {
        return LocalStorage.SingletonHolder.INSTANCE;
    }
}
