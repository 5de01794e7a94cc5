/*
 * Receives PlaybackDownloader2 output: VOD details through onDownloadProgress, built entries
 * through onDownloadEntry and error text through onDownloadStart.
 */
package app.vod.listener;

import app.sytato.SytaToState;

public interface DownloadListener {
    void onDownloadStart(String title);
    void onDownloadEntry(SytaToState entry);
    void onDownloadProgress(String title, long size, int duration);
}
