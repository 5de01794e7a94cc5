// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.download;

import android.os.Handler;
import android.os.Looper;

import com.plv.livescenes.download.listener.IPLVDownloaderBeforeStartListener;
import com.plv.livescenes.model.PLVTempStorePlaybackVideoVO;

import java.io.File;

/** Downloads one recording; nothing can be fetched here, so a started download fails (ERROR_UNAVAILABLE). */
public class PLVDownloader implements IPLVDownloader {
    public static final int ERROR_UNAVAILABLE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String key;
    private final File downloadDir;
    private IPLVDownloaderListener downloadListener;
    private IPLVDownloaderBeforeStartListener<PLVPlaybackCacheVO> beforeStartListener;

    PLVDownloader(IPLVDownloader.Builder builder) {
        this.key = builder.channelId + "_" + builder.videoPoolId;
        this.downloadDir = builder.downloadDir;
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setDownloadListener(IPLVDownloaderListener listener) {
        this.downloadListener = listener;
    }

    public void setDownloadBeforeStartListener(IPLVDownloaderBeforeStartListener<PLVPlaybackCacheVO> listener) {
        this.beforeStartListener = listener;
    }

    void start() {
        if (beforeStartListener != null) {
            beforeStartListener.onBeforeStart(this, null);
        }
        final IPLVDownloaderListener l = downloadListener;
        if (l != null) {
            mainHandler.post(() -> l.onFailure(ERROR_UNAVAILABLE));
        }
    }

    /** Removes what this download wrote under its folder. */
    public void deleteDownloadContent() {
        if (downloadDir != null) {
            delete(new File(downloadDir, key));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The size to download for a recording: its cached video's size, or 0. */
    public static long getVideoDownloadSize(PLVTempStorePlaybackVideoVO vo) {
        if (vo == null || vo.getData() == null || vo.getData().getVideoCache() == null) {
            return 0;
        }
        return vo.getData().getVideoCache().getVideoSize();
    }
}
