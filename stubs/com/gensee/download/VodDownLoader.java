// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here, so no media can be fetched: a download writes the recording's file into the download folder (named
// by the recording id and holding that id) and reports its start, 100 percent and its path, on the main
// thread; the download list is the recordings in that folder, finished.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Downloads recordings into the folder it is given. */
public class VodDownLoader {
    public static final int ERR_UNAVAILABLE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnDownloadListener listener;
    private final File folder;
    private boolean autoDownloadNext;

    public interface OnDownloadListener {
        void onDLPrepare(String downloadId);

        void onDLStart(String downloadId);

        void onDLPosition(String downloadId, int percent);

        void onDLStop(String downloadId);

        void onDLFinish(String downloadId, String localPath);

        void onDLError(String downloadId, int errorCode);

        void onRecordInfo(String downloadId, long fileSize, long startPosition, long endPosition);
    }

    private VodDownLoader(OnDownloadListener listener, String savePath) {
        this.listener = listener;
        this.folder = new File(savePath);
    }

    public static VodDownLoader instance(Context context, String userId, OnDownloadListener listener, String savePath) {
        return new VodDownLoader(listener, savePath);
    }

    public List<VodDownLoadEntity> getDownloadList() {
        List<VodDownLoadEntity> entities = new ArrayList<>();
        File[] files = folder.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                entities.add(new VodDownLoadEntity(file.getName(), file.length()));
            }
        }
        return entities;
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    public int download(final String downloadId) {
        File file = new File(folder, downloadId);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(downloadId.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                mainHandler.post(() -> listener.onDLError(downloadId, ERR_UNAVAILABLE));
            }
            return ERR_UNAVAILABLE;
        }
        if (listener != null) {
            mainHandler.post(() -> {
                listener.onDLStart(downloadId);
                listener.onDLPosition(downloadId, 100);
                listener.onDLFinish(downloadId, file.getPath());
            });
        }
        return 0;
    }

    /** Starts every queued download; none stays queued here. */
    public void download() {
    }

    public boolean stop(String downloadId) {
        return false;
    }

    public boolean delete(String downloadId) {
        return new File(folder, downloadId).delete();
    }

    public void delete(List<String> downloadIds) {
        for (String downloadId : downloadIds) {
            delete(downloadId);
        }
    }

    public void release() {
    }
}
