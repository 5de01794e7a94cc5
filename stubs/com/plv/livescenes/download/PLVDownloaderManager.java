// Stand-in for the live/playback video SDK (com.plv / com.easefun.polyv, no served artifact). No video
// service is reachable here: logins fail (reported to the listener on the main thread), nothing plays, no
// socket connects; the players only keep the state and listeners the app gives them.
package com.plv.livescenes.download;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the downloads by key. */
public class PLVDownloaderManager {
    private static final PLVDownloaderManager INSTANCE = new PLVDownloaderManager();
    private final Map<String, PLVDownloader> downloaders = new LinkedHashMap<>();

    public static PLVDownloaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized PLVDownloader addDownloader(IPLVDownloader.Builder builder) {
        PLVDownloader downloader = new PLVDownloader(builder);
        PLVDownloader existing = downloaders.get(downloader.getKey());
        if (existing != null) {
            return existing;
        }
        downloaders.put(downloader.getKey(), downloader);
        return downloader;
    }

    public void startDownload(PLVDownloader downloader) {
        if (downloader != null) {
            downloader.start();
        }
    }

    public synchronized void removeDownloader(String key) {
        downloaders.remove(key);
    }

    public synchronized void releaseDownload() {
        downloaders.clear();
    }
}
