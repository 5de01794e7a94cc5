// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Downloads recordings. Nothing can be fetched here: a download request reports onDLError(ERR_UNAVAILABLE). */
public class VodDownLoader {
    public static final int ERR_UNAVAILABLE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnDownloadListener listener;
    private final List<VodDownLoadEntity> entities = new ArrayList<>();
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

    private VodDownLoader(OnDownloadListener listener) {
        this.listener = listener;
    }

    public static VodDownLoader instance(Context context, String userId, OnDownloadListener listener, String savePath) {
        return new VodDownLoader(listener);
    }

    public List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<>(entities);
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    public int download(final String downloadId) {
        if (listener != null) {
            mainHandler.post(() -> listener.onDLError(downloadId, ERR_UNAVAILABLE));
        }
        return ERR_UNAVAILABLE;
    }

    /** Starts every queued download; there are none here. */
    public void download() {
    }

    public boolean stop(String downloadId) {
        return false;
    }

    public boolean delete(String downloadId) {
        return false;
    }

    public void delete(List<String> downloadIds) {
    }

    public void release() {
        entities.clear();
    }
}
