package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * Storage helper for the app's external files directories, its cache directory and free space.
 */
public class FileCacheManager {
    private static final int PATH_LIMIT = 2;
    /**
     * Filled lazily by initStoragePaths. Index 0 is the primary storage and index 1, if present,
     * is the secondary.
     */
    public ArrayList<String> cacheDirs;

    private boolean deleteDirectory(String str) {
        if (!str.endsWith(File.separator)) {
            str = str + File.separator;
        }
        File file = new File(str);
        if (file.exists()) {
            if (file.isDirectory()) {
                boolean z = true;
                // listFiles can return null for an unreadable directory, and this loop would then
                // throw.
                for (File file2 : file.listFiles()) {
                    if (file2.isFile()) {
                        z = deleteFile(file2.getAbsolutePath());
                    } else if (file2.isDirectory()) {
                        z = deleteDirectory(file2.getAbsolutePath());
                    }
                    // Stops at the first child that fails to delete, which leaves the directory
                    // itself in place.
                    if (!z) {
                        break;
                    }
                }
                return z && file.delete();
            }
        }
        return false;
    }

    private boolean deleteFile(String str) {
        File file = new File(str);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    // Walks over the image tag pairs without collecting anything.
    public static void skipImageTags(String str) {
        if (str == null) {
            return;
        }
        for (int i = 0; i < str.length(); i += 10) {
            int indexOf = str.indexOf("[img]", i) + 5;
            i = str.indexOf("[\\/img]-->", i);
            if (indexOf == -1 || i == -1) {
                break;
            }
        }
    }

    public boolean delete2(String str) {
        try {
            File file = new File(str);
            if (!file.exists()) {
                return false;
            }
            if (file.isFile()) {
                return deleteFile(str);
            }
            return deleteDirectory(str);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception reports true even though nothing may have been deleted.
            return true;
        }
    }

    public void clearFolder(String str) {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        if (this.cacheDirs.size() > 0) {
            // str is added directly to the directory path, so it must begin with a separator. Only
            // direct children are removed; non-empty subdirectories stay.
            File file = new File(this.cacheDirs.get(0) + str);
            if (file.exists()) {
                for (File file2 : file.listFiles()) {
                    file2.delete();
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
        // Opacity -1 is PixelFormat.OPAQUE, so only fully opaque drawables get the 16-bit config.
        // A drawable with no intrinsic size (-1) makes createBitmap throw.
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    public List<String> getExistingPaths(String str) {
        ArrayList arrayList = new ArrayList();
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        Iterator<String> it = this.cacheDirs.iterator();
        while (it.hasNext()) {
            File file = new File(it.next());
            if (file.exists()) {
                arrayList.add(file.getAbsolutePath());
            }
        }
        return arrayList;
    }

    public long getDataAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long cast on the block count keeps large volumes from overflowing int.
        return statFs.getBlockSize() * ((long) statFs.getAvailableBlocks());
    }

    // Free space as text, in GB above 512 MB.
    public String formatFreeSpace(String str) {
        String str2;
        StatFs statFs = new StatFs(str);
        double blockSize = (double) statFs.getBlockSize();
        double freeBlocks = (double) statFs.getFreeBlocks();
        // Bytes to KB, then MB. For example, 4096-byte blocks times 262144 free blocks gives 1024
        // MB, which becomes "1.0 GB".
        double d = (blockSize * freeBlocks) / 1024.0d;
        double d3 = d / 1024.0d;
        if (d3 > 512.0d) {
            d3 /= 1024.0d;
            str2 = " GB";
        } else {
            str2 = " MB";
        }
        return new DecimalFormat("0.0").format(d3) + str2;
    }

    public void initStoragePaths() {
        if (this.cacheDirs == null) {
            this.cacheDirs = new ArrayList<>(2);
            // Entries can be null for storage that is not mounted, so those are skipped and the
            // list can end up shorter than the number of volumes.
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

    public String getOrCreateDir(String str) {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        if (this.cacheDirs.size() > 0) {
            File file = new File(this.cacheDirs.get(0) + str);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
        // Falls back to the internal cache directory when no external directory is available.
        return getCacheDirPath();
    }

    public static String getImageDirPath() {
        String str = getCacheDirPath() + "/images/";
        File file = new File(str);
        if (!file.exists()) {
            file.mkdir();
        }
        return str;
    }

    public List<String> listFileNames(String str) {
        ArrayList arrayList = new ArrayList();
        File[] listFiles = new File(str).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                try {
                    arrayList.add(file.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }

    public long getFreeSize(String str) {
        StatFs statFs = new StatFs(str);
        return statFs.getBlockSize() * ((long) statFs.getFreeBlocks());
    }

    public String getPrimaryFreeSpace() {
        if (this.cacheDirs == null) {
            initStoragePaths();
        }
        // get(0) and get(1) throw on a short list instead of returning null. Check
        // hasSecondaryStorage first.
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
        return this.cacheDirs.size() >= 2;
    }

    public boolean isFileInFolder(String str, String str2) {
        return listFileNames(str).contains(str2);
    }

    public boolean fileExists(String str) {
        return new File(str).exists();
    }

    public String saveBitmap(String str, String str2, Bitmap bitmap) {
        File file = new File(str);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
            File file2 = new File(str, str2);
            file2.createNewFile();
            // The output stream is never closed here. Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file2));
            return file2.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
