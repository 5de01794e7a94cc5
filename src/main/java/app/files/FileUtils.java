/*
 * Static helpers that make and delete folders, empty a folder tree, report free space and folder
 * size in megabytes, and move a folder tree. copyDirectory recurses through the tree and moves
 * each file with copyFileToDir, which copies it and then deletes the source; the emptied source
 * folder is deleted last, and that delete gives the result.
 */
package app.files;

import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 创建目录
     */
    public static void makeDirs(String filePath) {
        File folder = new File(filePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteDir(String path) {
        // Deletes only the direct children and then the folder itself; the first child that cannot
        // be deleted, such as a non-empty subfolder, returns false.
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
     * Deletes files at every depth but never the folders, so the folder tree remains. It returns
     * true whenever the path existed, whatever the individual deletes returned.
     */
    public static boolean deleteFile(File file) {
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                for(File f : files){
                    deleteFile(f);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取剩余空间 单位M
     */
    public static double getAvailableSpace(String filePath) {
        double sdFreeMB;
        StatFs sf = new StatFs(filePath);
        // The long cast comes before the multiply; for example 4096 × 262144 free blocks =
        // 1073741824 bytes, or 1024.0 MB.
        sdFreeMB = ((long) sf.getBlockSize() * sf.getFreeBlocks()) / 1024.0 / 1024.0;
        return sdFreeMB;
    }

    /**
     * 获取文件夹大小 单位M
     */
    public static double getDirSize(String filePath) {
        // The double sum keeps the fraction through both int divisions: 1572864 bytes gives 1.5.
        return calculateDirSize(filePath)/1024/1024;
    }

    /**
     * Recurses into subfolders; if listFiles returns null, the loop throws and the catch returns
     * the partial sum, or 0 for that folder.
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
     * Returns false when src is missing or not a folder; otherwise it returns only whether the
     * final delete of the emptied src succeeds.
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
        // Files move straight into dest and subfolders recurse into the matching path, so
        // src/a/b.pdf ends up at dest/a/b.pdf; results for each entry are ignored.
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
        // The source is deleted only after a full copy and after both streams are closed; an
        // IOException returns false and keeps the source.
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
