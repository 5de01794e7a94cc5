/*
 * Shows the NoPlay lesson and subscription flag; subscribe and dismiss clicks go to a
 * NoPlayViewActionListener.
 */
package app.video.player

import com.zalravia.logicprocessor.model.course.coursedata.YQLesson

interface NoPlayView {
    fun setNoPlayLessonSubscriptionUI(isSubscription: Boolean)
    fun setNoPlayLesson(noPlayLesson: YQLesson)
    fun setOnNoPlayViewActionListener(listener: NoPlayViewActionListener)
}
