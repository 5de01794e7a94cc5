/*
 * Downloads a splash ad's background image into a cache folder on OkHttp's background threads. The
 * bytes go to a ".tmp" file first, which is then renamed to the last path segment of the URL. The
 * URL is saved in LocalStore only after that rename succeeds, so the stored URL points to a
 * complete file in getImagePathLocation. One OkHttp client is created on first use and shared by
 * later downloads.
 */
package com.zalravia.logicprocessor.model.utils;

import android.text.TextUtils;

import com.zalravia.logicprocessor.model.message.YQAd;

import app.util.FileCacheManager;
import app.util.LocalStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description：下载开屏广告图片到本地，启动页按图片地址的文件名从这里取图
 */
public class YQAdDownloadHelper {
    private static final String IMAGE_FOLDER = "/image/";

    /**
     * Created on the first loadUrl call and reused afterwards.
     */
    private static OkHttpClient client;

    private YQAdDownloadHelper() {
    }

    /**
     * 开屏广告图片的保存目录
     */
    public static String getImagePathLocation() {
        return new FileCacheManager().getOrCreateDir(IMAGE_FOLDER);
    }

    /**
     * 下载广告的背景图；保存成功后记下图片地址，下次启动时展示
     */
    public static void loadUrl(YQAd ad) {
        if (ad == null || TextUtils.isEmpty(ad.getBgUrl())) {
            return;
        }
        final String url = ad.getBgUrl();
        final File target = new File(getImagePathLocation(), url.substring(url.lastIndexOf("/") + 1));
        if (client == null) {
            client = new OkHttpClient();
        }
        // enqueue returns at once; the callbacks, and so the file writing, run on OkHttp's
        // dispatcher threads, not the caller's.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // Non-2xx responses are dropped, leaving any existing image and the stored URL
                // untouched.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    return;
                }
                File temp = new File(target.getAbsolutePath() + ".tmp");
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partly written temp file is removed, so a later attempt starts from an
                    // empty file.
                    temp.delete();
                    return;
                } finally {
                    // Runs on both the success and the error path, so the response is always
                    // released before the rename.
                    response.close();
                }
                // The file is renamed only when complete, so the splash never shows half an image.
                if (temp.renameTo(target)) {
                    // The key is written only when renameTo reports success, so a failed rename
                    // leaves the previous URL in place.
                    LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", url);
                }
            }
        });
    }
}
