package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader's download task (library not served by any registry): one URL saved
 * to one path, with progress callbacks to its listener.
 */
public interface BaseDownloadTask {

    BaseDownloadTask setPath(String path);

    BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis);

    BaseDownloadTask setListener(FileDownloadListener listener);

    int start();

    boolean pause();

    int getId();

    String getUrl();

    String getPath();

    /** Starts the task again after a pause; false when it is running already. */
    boolean resume();
}
