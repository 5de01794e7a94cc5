/*
 * Display contract for the NoPlay state: lesson, subscription flag, integer phone state and vod
 * position.
 */
package app.video.player

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

interface NoPlayVideoView {
    fun setPhoneStateVideoChange(state: Int)
    fun setNoPlayLessonSubscriptionUI(isSubscription: Boolean)
    fun setNoPlayLesson(noPlayLesson: YQLesson)
    fun setVodPlayerPosition(position: Int)
}
