/*
 * Downloads use OkHttp's async enqueue, so download returns at once. The response body is streamed
 * into "<name>.tmp" in the image directory from AppConfig. The temporary file is then renamed to
 * the final name. Failures are only printed, and a failed rename deletes the temporary file.
 */
package app.image.loader;

import androidx.annotation.NonNull;

import app.http.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches question images, named as in the question markup ("[img]ab.png[\/img]-->"), from the
 * question CDN into the image directory. The file is written under a temporary name and renamed
 * when complete, so an interrupted download never counts as present.
 */
public class ImageDownloader {

    private static final String QUESTION_IMAGE_HOST = "http://cdn.edu.example/questions/";

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageDownloader instance;

    private final OkHttpClient client = new OkHttpClient();

    public static ImageDownloader getInstance() {
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    instance = new ImageDownloader();
                }
            }
        }
        return instance;
    }

    private ImageDownloader() {
    }

    /** Same sharding as the question pagers: (first char + second char) % 8 picks the folder. */
    private static String buildUrl(String fileName) {
        // Adds the two char codes and keeps the remainder. For "ab.png", 97 + 98 = 195, and 195 %
        // 8 = 3, so the file is fetched from folder 3.
        int middle = (fileName.charAt(0) + fileName.charAt(1)) % 8;
        return QUESTION_IMAGE_HOST + middle + "/" + fileName;
    }

    public void download(final String fileName) {
        // buildUrl reads two characters, so names shorter than that are skipped without a request.
        if (fileName == null || fileName.length() < 2) {
            return;
        }
        // getImageDir ends with a separator, so plain concatenation yields a file inside the
        // directory.
        final File target = new File(AppConfig.getInstance().getImageDir() + fileName);
        Request request = new Request.Builder().get().url(buildUrl(fileName)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // Error statuses and empty bodies write nothing. The finally block still
                    // closes the response.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    File temp = new File(target.getPath() + ".tmp");
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (!temp.renameTo(target)) {
                        temp.delete();
                    }
                } finally {
                    // Closing releases the connection on every path, including the early return
                    // and a failed write.
                    response.close();
                }
            }
        });
    }
}
