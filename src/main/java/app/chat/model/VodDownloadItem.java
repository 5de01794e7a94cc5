/*
 * Wraps a Gensee VodDownLoadEntity as a DownloadItem. Subject, percent, download id and size are
 * read from the entity on each call. Course, lesson, room, start time and status are held locally
 * and set by the caller, and status stays 0 until updateStatus runs. Both getDownloadId and
 * getDownloadKey return the entity's download id, and getChannelId is roomId as decimal text, so
 * 1024 gives "1024".
 */
package app.chat.model;

import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;

public class VodDownloadItem implements DownloadItem {
    private VodDownLoadEntity entity;
    private int courseId;
    private int lessonId;
    private int roomId;
    private int status;
    private long startTime;

    public VodDownloadItem(VodDownLoadEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getLessonId() {
        return lessonId;
    }

    @Override
    public String getSubject() {
        return entity.getVodSubject();
    }

    @Override
    public int getPercent() {
        return entity.getnPercent();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public int getCourseId() {
        return courseId;
    }

    @Override
    public String getDownloadId() {
        return entity.getDownLoadId();
    }

    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public String getChannelId() {
        return String.valueOf(roomId);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public long getVideoSize() {
        return entity.getnLength();
    }

    public void setRoomId(int belong) {
        this.roomId = belong;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public String getDownloadKey() {
        return entity.getDownLoadId();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    // -1 derives the status from the download entity
    public void updateStatus(int status) {
        // Checks run in order and the first match wins. STOP gives 300 even at 100 percent;
        // otherwise 100 percent or FINISH gives 600; 1 to 99 percent, WAIT or 0 percent gives 200;
        // anything left, such as a negative percent, gives 400. Example: an entity at 45 percent
        // that is neither STOP nor FINISH lands on 200.
        if (status == -1) {
            if (entity.getnStatus() == VodDownLoadStatus.STOP.getStatus()) {
                this.status = 300;
            } else if (entity.getnPercent() == 100 || entity.getnStatus() == VodDownLoadStatus.FINISH.getStatus()) {
                this.status = 600;
            } else if (entity.getnPercent() > 0 && entity.getnPercent() < 100) {
                this.status = 200;
            } else if (entity.getnStatus() == VodDownLoadStatus.WAIT.getStatus() || entity.getnPercent() == 0) {
                this.status = 200;
            } else {
                this.status = 400;
            }
        } else {
            this.status = status;
        }
    }

    @Override
    public boolean isCached() {
        return false;
    }

}
