package app.media.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native (JNI, ffmpeg-based) video compressor, whose library no registry serves.
 * It does not compress: it copies the source file unchanged to the destination path.
 */
public class VideoNative {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail(String msg);

        void onProgress(float progress);
    }

    public static void compressVideo(String srcPath, String destPath, String destDir, int width, int height, CompressListener listener) {
        listener.onStart();
        new File(destDir).mkdirs();
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            listener.onFail(String.valueOf(e.getMessage()));
            return;
        }
        listener.onProgress(1f);
        listener.onSuccess();
    }
}
