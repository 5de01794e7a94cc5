/*
 * Checks for and fetches images stored flat in the app's image directory. imageFileExists maps one
 * name to a file there. downloadMissingImages and allImagesExist scan a label string for names
 * wrapped between "[img]" and a "[\/img]-->" marker, and resolve each name against the same
 * directory. downloadMissingImages hands absent images to ImageDownloader, and allImagesExist
 * reports whether they are all present.
 */
package app.download;

import app.http.AppConfig;
import app.image.loader.ImageDownloader;

import java.io.File;

public class ImageFileUtils {

    /**
     * A null name counts as present. A name containing "data" is used as a full path. Any other
     * name keeps only its last "/" segment, so "a/b/c.png" is looked up as c.png in the image
     * directory.
     */
    public static boolean imageFileExists(String fileName) {
        boolean fileExisted = true;
        if (fileName == null)
            return fileExisted;

        File imageFile = null;
        if (fileName.contains("data")) {
            imageFile = new File(fileName);
        } else {
            String[] names = fileName.split("/");
            imageFile = new File(AppConfig.getInstance().getImageDir() +
                    names[names.length - 1]);
        }

        fileExisted = imageFile.exists();

        return fileExisted;
    }

    public static void downloadMissingImages(String labels) {
        if (labels == null)
            return;

        // The step of 10 is the length of the end marker, and from is set to end, so each pass
        // resumes just past the marker. For example, "[img]a.png[\/img]-->" gives start 5, end 10
        // and name "a.png", and the next search starts from 20.
        for (int from = 0; from < labels.length(); from += 10) {
            int start = labels.indexOf("[img]", from)
                    + 5;
            int end = labels.indexOf("[\\/img]-->", from);
            // 下一轮从结束标记之后继续查找
            from = end;

            // The loop stops once no further end marker is found.
            if (start == -1 || end == -1)
                break;

            if (end > start) {
                String fileName = labels.substring(start, end);
                File imageFile = new File(AppConfig.getInstance().getImageDir() + fileName);
                if (!imageFile.exists())
                    ImageDownloader.getInstance().download(fileName);
            }
        }
    }

    public static boolean allImagesExist(String labels) {
        if (labels == null)
            return true;

        // Uses the same scan as downloadMissingImages. Returns false at the first absent image,
        // and true when labels is null or no name is missing.
        for (int from = 0; from < labels.length(); from += 10) {
            int start = labels.indexOf("[img]", from)
                    + 5;
            int end = labels.indexOf("[\\/img]-->", from);
            // 下一轮从结束标记之后继续查找
            from = end;

            if (start == -1 || end == -1)
                break;

            // Checks the last segment of the extracted name before the full name, so
            // both must exist.
            String[] names = labels.substring(start, Math.max(start, end)).split("/");
            File imageFile = new File(AppConfig.getInstance().getImageDir() +
                    names[names.length - 1]);
            if (!imageFile.exists())
                return false;

            if (end > start) {
                String fileName = labels.substring(start, end);
                imageFile = new File(AppConfig.getInstance().getImageDir() + fileName);
                if (!imageFile.exists())
                    return false;
            }
        }

        return true;
    }
}
