/*
 * Static helpers for local file work: copy one file, create and delete folders, measure free space
 * and folder size in megabytes, and move a whole folder tree. copyDirectory walks the tree depth
 * first and hands each file to copyFileToDir, which copies it and then deletes the source, so a
 * complete pass empties and removes the source tree. The two copy methods report failure as a
 * false return after printing the stack trace.
 */
package app.download;

import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadFileUtils {
    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        // The source must exist, be a regular file and be readable; each failed check logs its own
        // message and returns false before any stream is opened.
        try {
            int byteread; // 读取的字节数
            InputStream inStream;
            OutputStream fs;

            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {  //文件不存在时
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {  //不是文件时
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {  //文件不能读取时
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            inStream = new FileInputStream(oldPath);
            /* 读入原文件 */
            fs = new FileOutputStream(newPath);

            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the bytes
            // actually read are written, so a final partial chunk such as 300 bytes is not padded.
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.flush();
            fs.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建目录
     */
    public static void makeDirs(String filePath) {
        // mkdirs also creates any missing parent folders; its boolean result is not checked.
        File folder = new File(filePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteDir(String path) {
        // Deletes only the direct children and then the folder itself. The first child that cannot
        // be deleted, such as a non-empty subfolder, ends the loop with false and leaves the
        // folder in place.
        File dir = new File(path);
        if (dir.isDirectory()) {
            for (String file : dir.list()) {
                File f = new File(dir, file);
                if (!f.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();// 删除目录本身
    }

    /**
     * 获取剩余空间 单位M
     */
    public static double getAvailableSpace(String filePath) {
        double sdFreeMB;
        StatFs sf = new StatFs(filePath);
        // Free bytes are block size times free blocks, with the cast to long done first so the
        // product is not computed in int; for example 4096 × 262144 = 1073741824 bytes, which is
        // 1024.0 MB.
        sdFreeMB = ((long) sf.getBlockSize() * sf.getFreeBlocks()) / 1024.0 / 1024.0;
        return sdFreeMB;
    }

    /**
     * 获取文件夹大小 单位M
     */
    public static double getDirSize(String filePath) {
        // calculateDirSize returns a double, so dividing by the int 1024 twice keeps the fraction:
        // 1572864 bytes gives 1.5.
        return calculateDirSize(filePath) / 1024 / 1024;
    }

    /**
     * Adds the lengths of files and recurses into subfolders. If listFiles returns null, the loop
     * throws, and the catch returns what has been summed so far; a subfolder that fails this way
     * adds 0.
     */
    private static double calculateDirSize(String filePath) {
        File file = new File(filePath);
        double size = 0;
        try {
            File[] children = file.listFiles();
            for (File child : children) {
                size += (child.isDirectory() ? calculateDirSize(child.getPath()) : child.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Returns false without touching anything when src is missing or not a folder. Otherwise the
     * result is only whether the final delete of src succeeds, which needs every entry to have
     * been moved out first.
     */
    public static boolean copyDirectory(String src, String dest) {
        File srcFile = new File(src);
        if (!srcFile.exists() || !srcFile.isDirectory()) {
            return false;
        }

        File destFile = new File(dest);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }

        //获取源文件夹当前下的文件或目录
        File[] file = srcFile.listFiles();
        // Files go straight into dest and subfolders recurse into the matching path, so
        // src/a/b.mp4 ends up at dest/a/b.mp4; the result of each entry is ignored.
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                copyFileToDir(file[i].getAbsolutePath(), destFile.getAbsolutePath());
            }
            if (file[i].isDirectory()) {
                String sourceDir = file[i].getAbsolutePath();
                String targetDir = destFile.getAbsolutePath() + File.separator + file[i].getName();
                copyDirectory(sourceDir, targetDir);
            }
        }
        // 文件复制完成后删除源文件
        return srcFile.delete();
    }

    //复制文件到指定目录,dest目录不存在就创建
    private static boolean copyFileToDir(String src, String dest) {
        // The source is deleted only after the full copy and after both streams are closed. An
        // IOException returns false and leaves the source where it was.
        File from = new File(src);
        if (!from.exists() || !from.isFile()) {
            return false;
        }

        File desDir = new File(dest);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        File to = new File(dest + File.separator + from.getName());

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            in.close();
            out.close();
            // 文件复制完成后删除源文件
            from.delete();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }
}
