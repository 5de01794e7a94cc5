/*
 * Hosts a sale video screen. onCreate inflates the layout through data binding and hands the
 * intent extras to saleVideoView. It then registers that view as a lifecycle observer and records
 * tracking parameters from the same extras. The extras must carry a YQVideoIntentMessage under
 * "INTENT_VIDEO_MESSAGE"; if the extras or that entry are missing, creation throws. Back presses
 * and changes in notification permission are passed on to saleVideoView.
 */
package com.zalravia.base.play.view.sale

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.databinding.DataBindingUtil
import app.util.TimeUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.base.model.YQVideoIntentMessage
import com.zalravia.databinding.ActivityLiveSaleBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom

@Route(path = "/video/live_sale")
class YQLiveSaleActivity : YQBaseActivity() {

    lateinit var binding: ActivityLiveSaleBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackParam("page_id", 21900)
        setContentView(R.layout.activity_live_sale)
        setStatusBarTransparent()

        // Window.navigationBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = Color.BLACK
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_sale)
        val bundle = intent.extras
        binding.saleVideoView.apply {
            activity = this@YQLiveSaleActivity
            bindVideo(bundle, true)
        }
        lifecycle.addObserver(binding.saleVideoView)
        trackLiveParams(bundle!!)
    }

    private fun trackLiveParams(bundle: Bundle) {
        val intentMessage: YQVideoIntentMessage = bundle.getParcelable<Parcelable>("INTENT_VIDEO_MESSAGE")!! as YQVideoIntentMessage
        val room: YQRoom = intentMessage.room
        val lesson: YQLesson = intentMessage.lesson
        val courseId: Int = intentMessage.lesson.courseId
        val lessonId: Int = lesson?.id ?: 0

        val now = TimeUtils.getInstance().currentServerTime

        // Uses server time rather than the device clock. For example, a room that is not live with
        // startTime 5000 and now 4000 gives 1, and startTime 3000 gives 0.
        setTrackParam("is_broadcast", if (room.isLive || lesson.startTime > now) 1 else 0)
        setTrackParam("lesson_id", lessonId)
        setTrackParam("course_id", courseId)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        binding.saleVideoView.stopPlayback()
    }

    override fun onNotificationStateChanged(isAllowed: Boolean) {
        // Subscribing happens only once notifications are allowed; a denial does nothing.
        if (!isAllowed) return
        binding.saleVideoView.doSubscribe()
    }

}
