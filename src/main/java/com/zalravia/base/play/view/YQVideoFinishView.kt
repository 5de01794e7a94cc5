/*
 * Shows a full-cover overlay when playback ends, offering exit, replay or next-lesson buttons
 * depending on whether the activity is a live room and whether a lesson is passed in. show() must
 * run first: it stores the activity, listener and lesson that updateLayout() and onClick() later
 * read, then makes the view visible and sizes it. A left-button tap is routed by that button's
 * current label to onLessonStart or onLessonEnd. A right-button tap passes the stored lesson to
 * onLessonSelected, and either tap hides the overlay. Orientation changes re-run the sizing while
 * the overlay is visible.
 */
package com.zalravia.base.play.view

import android.content.res.Configuration
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.VideoFinishViewBinding
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson
import app.util.AppStateUtils
import app.video.player.LessonSelectListener
import app.video.player.OrientationUtils
import app.common.click.FastClickChecker

/**
 * 视频播放结束的蒙层控件
 */
class YQVideoFinishView : FrameLayout, View.OnClickListener {

  /**
   * Inflated in the property initializer, which runs before each secondary constructor body, so
   * the constructors can attach click listeners to its views.
   */
  val binding: VideoFinishViewBinding =
      DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.video_finish_view, this, true)

  private var callBack: LessonSelectListener? = null
  private var lesson: YQLesson? = null
  /**
   * Used directly as the layout height in pixels in portrait; each show() call overwrites it.
   */
  var videoViewPortraitHeight = 234

  /**
   * Assigned only in show(); updateLayout() and onClick() dereference it, so both require show()
   * to have run first.
   */
  private lateinit var activity: YQVideoPlanBActivity

  constructor(context: Context) : super(context) {
    binding.ivErrorBack.setOnClickListener(this)
    binding.tvLeftView.setOnClickListener(this)
    binding.tvRightView.setOnClickListener(this)
  }

  constructor(context: Context, attr: AttributeSet) : super(context, attr) {
    binding.ivErrorBack.setOnClickListener(this)
    binding.tvLeftView.setOnClickListener(this)
    binding.tvRightView.setOnClickListener(this)
  }

  constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
    binding.ivErrorBack.setOnClickListener(this)
    binding.tvLeftView.setOnClickListener(this)
    binding.tvRightView.setOnClickListener(this)
  }

  fun updateLayout() {
    if (visibility == VISIBLE) {
      // The cast requires the parent to be a RelativeLayout; any other parent type throws
      // ClassCastException.
      val params = layoutParams as RelativeLayout.LayoutParams
      // Portrait uses the stored height, for example 234 px by default, while landscape fills the
      // parent.
      params.height = if (OrientationUtils.isPortrait(activity)) {
        videoViewPortraitHeight
      } else {
        RelativeLayout.LayoutParams.MATCH_PARENT
      }
      // Reassigning the mutated params is what makes the view request a new layout.
      layoutParams = params

      // The back icon sits further in from the left in landscape, where the overlay covers the
      // full screen.
      val errorLayoutParams = binding.ivErrorBack.layoutParams as ConstraintLayout.LayoutParams
      if (OrientationUtils.isPortrait(context)) {
        errorLayoutParams.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(16f)
        errorLayoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(15f)
      } else {
        errorLayoutParams.leftMargin = AppStateUtils.getInstance().dpToPxFromApp(57f)
        errorLayoutParams.topMargin = AppStateUtils.getInstance().dpToPxFromApp(13f)
      }
      binding.ivErrorBack.layoutParams = errorLayoutParams
    }
  }

  fun show(activity: YQVideoPlanBActivity, lesson: YQLesson?, videoViewPortraitHeight: Int, callBack: LessonSelectListener) {
    this.activity = activity
    this.callBack = callBack
    this.lesson = lesson
    this.videoViewPortraitHeight = videoViewPortraitHeight
    visibility = VISIBLE
    // Runs after visibility is set, because updateLayout() does nothing while the view is hidden.
    updateLayout()
    // Live rooms ignore the lesson and show only the left button, labelled as exit;
    // finishContent's visibility is not changed on this path.
    if (activity.isLiveRoom) {
      binding.finishContent.text = "直播已结束"
      binding.tvLeftView.visibility = VISIBLE
      binding.tvRightView.visibility = GONE
      binding.tvLeftView.text = "退出"
    } else {
      // With no next lesson, the message is hidden and only the replay button remains.
      if (lesson == null) {
        binding.finishContent.visibility = GONE
        binding.tvLeftView.visibility = VISIBLE
        binding.tvRightView.visibility = GONE
        binding.tvLeftView.text = "重新播放"
      } else {
        binding.finishContent.visibility = VISIBLE
        binding.tvLeftView.visibility = VISIBLE
        binding.tvRightView.visibility = VISIBLE
        binding.centerLine.visibility = VISIBLE
        // lesson is smart-cast to non-null here, and its name fills the placeholder of the
        // next_level_card_fill string.
        binding.finishContent.text = activity.getString(R.string.next_level_card_fill, lesson.name)
        binding.tvLeftView.text = "重新播放"
        binding.tvRightView.text = "播放下一节"
      }
    }
  }

  override fun onClick(v: View?) {
    // Rapid repeated taps are rejected with a toast before any action runs.
    if (FastClickChecker.isFastClick()) {
      activity.showToast(R.string.fast_text)
      return
    }
    when (v?.id) {
      R.id.iv_error_back -> {
        activity.onBackPressed()
      }
      R.id.tv_left_view -> {
        // The overlay hides on this tap even when no listener was set.
        visibility = GONE
        callBack?.apply {
          when {
            // The action is chosen by comparing the label text set in show(), so those strings
            // must stay identical in both places; a label matching neither does nothing.
            binding.tvLeftView.text.equals("重新播放") -> {
              onLessonStart()
            }
            binding.tvLeftView.text.equals("退出") -> {
              onLessonEnd()
            }
          }
        }
      }
      R.id.tv_right_view -> {
        visibility = GONE
        // The right button is only visible when show() received a non-null lesson, so this
        // normally passes a real lesson.
        callBack?.onLessonSelected(lesson)
      }
    }
  }

  // Consume all touches so they do not reach the views underneath
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    return true
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Re-applies the orientation-dependent sizing; updateLayout() skips it while the overlay is
    // hidden.
    updateLayout()
  }

}
