/*
 * Provides file and storage helpers built around the app's external files directories. The
 * directory list is filled once from ContextCompat.getExternalFilesDirs the first time any method
 * that reads it runs. clearFolder and getOrCreateDir resolve sub-paths against the first entry of
 * that list. Deletion walks directories recursively, and the free-space methods read StatFs for a
 * given path. Bitmaps can be drawn from drawables and written out as JPEG files.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import app.context.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileCacheManager {
    private static final int PATH_LIMIT = 2;
    /**
     * Absolute paths of the external files directories. Index 0 is the primary volume, and index
     * 1, if present, is a second volume.
     */
    public ArrayList<String> cacheDirs;

    private boolean deleteDirectory(String dirPath) {
        // Children are deleted depth-first before the directory itself, because a directory can
        // only be removed once it is empty.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File file = new File(dirPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                boolean deleted = true;
                for (File child : file.listFiles()) {
                    if (child.isFile()) {
                        deleted = deleteFile(child.getAbsolutePath());
                    } else if (child.isDirectory()) {
                        deleted = deleteDirectory(child.getAbsolutePath());
                    }
                    // The first failed deletion stops the walk and the directory itself is kept; a
                    // missing path or a plain file returns false.
                    if (!deleted) {
                        break;
                    }
                }
                return deleted && file.delete();
            }
        }
        return false;
    }

    private boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    // Walks over the image tag pairs without collecting anything.
    public static void skipImageTags(String text) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i += 10) {
            int imgStart = text.indexOf("[img]", i) + 5;
            i = text.indexOf("[\\/img]-->", i);
            if (imgStart == -1 || i == -1) {
                break;
            }
        }
    }

    public boolean delete2(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            // Files and directories go to different helpers, because File.delete cannot remove a
            // directory that still has contents.
            if (file.isFile()) {
                return deleteFile(path);
            }
            return deleteDirectory(path);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void clearFolder(String subPath) {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        if (this.cacheDirs.size() > 0) {
            // subPath is added directly to the directory path, so it must begin with a separator. Only
            // direct children are removed; non-empty subdirectories stay.
            File file = new File(this.cacheDirs.get(0) + subPath);
            if (file.exists()) {
                for (File child : file.listFiles()) {
                    child.delete();
                }
            }
        }
    }

    public static String getCacheDirPath() {
        return AppContext.getInstance().getAppContext().getCacheDir().getAbsolutePath();
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at 2 bytes per pixel, and all others use ARGB_8888 at 4
        // bytes to keep alpha. The drawable needs a positive intrinsic width and height, since
        // createBitmap rejects sizes of 0 or less.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public List<String> getExistingPaths(String str) {
        // The argument is not used; the result holds every cached storage directory that exists
        // right now.
        ArrayList paths = new ArrayList();
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        Iterator<String> it = this.cacheDirs.iterator();
        while (it.hasNext()) {
            File file = new File(it.next());
            if (file.exists()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public long getDataAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long makes the product 64-bit, so sizes above 2 GB do not overflow an int.
        return statFs.getBlockSize() * ((long) statFs.getAvailableBlocks());
    }

    // Free space as text, in GB above 512 MB.
    public String formatFreeSpace(String path) {
        String unit;
        StatFs statFs = new StatFs(path);
        double blockSize = statFs.getBlockSize();
        double freeBlocks = statFs.getFreeBlocks();
        // Bytes are scaled to KB and then MB. For example, 4096-byte blocks times 262144 free
        // blocks give 1024 MB, which is above 512, so the result is "1.0 GB".
        double freeKb = (blockSize * freeBlocks) / 1024.0d;
        double size = freeKb / 1024.0d;
        if (size > 512.0d) {
            size /= 1024.0d;
            unit = " GB";
        } else {
            unit = " MB";
        }
        return new DecimalFormat("0.0").format(size) + unit;
    }

    public void initStoragePaths() {
        if (this.cacheDirs == null) {
            this.cacheDirs = new ArrayList<>(2);
            // Volumes that are not available come back as null and are skipped, so a later volume
            // can move to a lower index.
            for (File file : ContextCompat.getExternalFilesDirs(AppContext.getInstance().getAppContext(), "")) {
                if (file != null) {
                    this.cacheDirs.add(file.getAbsolutePath());
                }
            }
            this.cacheDirs.trimToSize();
        }
    }

    public ArrayList<String> getStoragePaths() {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        return this.cacheDirs;
    }

    public String getOrCreateDir(String subPath) {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        if (this.cacheDirs.size() > 0) {
            // subPath is appended as-is, so it must start with a separator, and mkdirs also
            // creates missing parents. With no external directory, the internal cache path is
            // returned instead.
            File file = new File(this.cacheDirs.get(0) + subPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        return getCacheDirPath();
    }

    public static String getImageDirPath() {
        // The app cache directory already exists, so a single-level mkdir is enough here.
        String dirPath = getCacheDirPath() + "/images/";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return dirPath;
    }

    public List<String> listFileNames(String dirPath) {
        ArrayList names = new ArrayList();
        // listFiles returns null for a missing path or for a path that is not a directory, and the
        // result is then an empty list.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    names.add(file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return names;
    }

    public long getFreeSize(String path) {
        StatFs statFs = new StatFs(path);
        // Counts free blocks including those reserved for the system, unlike getDataAvailableSize,
        // which counts only the blocks available to the app.
        return statFs.getBlockSize() * ((long) statFs.getFreeBlocks());
    }

    public String getPrimaryFreeSpace() {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        if (this.cacheDirs.get(0) != null) {
            return formatFreeSpace(this.cacheDirs.get(0));
        }
        return "";
    }

    public String getSecondaryFreeSpace() {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        if (this.cacheDirs.get(1) != null) {
            return formatFreeSpace(this.cacheDirs.get(1));
        }
        return "";
    }

    public boolean hasSecondaryStorage() {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        // True when initStoragePaths found a second external volume.
        return this.cacheDirs.size() >= 2;
    }

    public boolean isFileInFolder(String dirPath, String fileName) {
        // Matches the exact file name among the direct children of dirPath only.
        return listFileNames(dirPath).contains(fileName);
    }

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    public String saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
        File file = new File(dirPath);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
            File imageFile = new File(dirPath, fileName);
            // createNewFile leaves an existing file in place, and FileOutputStream truncates it,
            // so an earlier image with the same name is replaced. The image is written as JPEG at
            // quality 100, and an empty string signals failure.
            imageFile.createNewFile();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(imageFile));
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
