/*
 * Adapts a DownloadInfo record to the DownloadItem interface. Most getters pass a field straight
 * through, but the status is mapped to 100, 200, 300 or 600, and the item always reports itself as
 * cached.
 */
package app.chat.model

import app.download.playback.DownloadInfo

class DownloadVideoItem(var entity: DownloadInfo) : DownloadItem {

    override fun getLessonId(): Int {
        return entity.lessonId
    }

    override fun getSubject(): String {
        return entity.fileName
    }

    override fun getPercent(): Int {
        return entity.percent
    }

    override fun getStartTime(): Long {
        return entity.startTime
    }

    override fun getCourseId(): Int {
        return entity.courseId
    }

    override fun getDownloadId(): String {
        return entity.recordId
    }

    override fun getRoomId(): Int {
        return entity.classRoomId
    }

    override fun getChannelId(): String {
        return entity.channelId
    }

    override fun getStatus(): Int {
        // Status 600 passes through unchanged. Status 100 or a zero startPosition yields 100.
        // Otherwise 300 passes through, and a percent of 1 to 99 yields 200. Anything else falls
        // back to 100, for example status 200 with percent 100.
        if (entity.status == 600) {
            return 600
        }
        if (entity.status != 100 && entity.startPosition != 0L) {
            if (entity.status == 300) {
                return 300
            }
            if (entity.percent in 1..99) {
                return 200
            }
        }

        return 100
    }

    override fun getVideoSize(): Long {
        // This reports endTime, which PlaybackDownloadPresenter fills with the entry's duration.
        return entity.endTime
    }

    override fun getDownloadKey(): String {
        return entity.downloadId
    }

    override fun isCached(): Boolean {
        return true
    }
}
