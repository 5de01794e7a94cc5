/*
 * Read-only view of one download entry, combining ids, progress, status, size and cache state;
 * VodDownloadItem is the implementation shown here.
 */
package app.chat.model;

public interface DownloadItem {

    int getLessonId();

    String getSubject();

    int getPercent();

    long getStartTime();

    int getCourseId();

    String getDownloadId();

    int getRoomId();

    String getChannelId();

    int getStatus();

    long getVideoSize();

    boolean isCached();

    String getDownloadKey();
}
