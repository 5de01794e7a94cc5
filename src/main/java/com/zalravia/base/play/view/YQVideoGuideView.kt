/*
 * Shows a tap-to-dismiss guide image over the video area, chosen by live versus recorded mode and
 * by orientation. Two persisted flags, read once at construction, record whether each mode's guide
 * has already been dismissed. onClick() writes the flag for the current mode and hides the view,
 * so that mode's guide is not shown again. The activity property must be assigned before
 * showGuide() or onClick() runs. The guide's height follows the video area in portrait and fills
 * the parent in landscape, and is reapplied on height updates and configuration changes while
 * visible.
 */
package com.zalravia.base.play.view

import android.content.res.Configuration
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.databinding.VideoGuideLayoutBinding
import app.util.PreferenceStore
import app.video.player.OrientationUtils

class YQVideoGuideView : FrameLayout, View.OnClickListener {

  val binding: VideoGuideLayoutBinding
  /**
   * Stays 0 until showGuide() or updateHeight() supplies the video area's real portrait height.
   */
  private var videoViewPortraitHeight = 0
  /**
   * Cached from preferences at construction, and set in memory as well as persisted on dismissal,
   * so this instance also stops showing the guide.
   */
  private var hasEnteredLive = false
  private var hasEnteredRecord = false
  lateinit var activity: YQVideoPlanBActivity

  constructor(context: Context) : super(context) {
    binding =
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_guide_layout, this, true)
    binding.guideLayout.setOnClickListener(this)
    hasEnteredLive =
        PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_LIVE_VIDEO", false)
    hasEnteredRecord =
        PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_RECORD_VIDEO", false)
  }

  constructor(context: Context, attr: AttributeSet) : super(context, attr) {
    binding =
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_guide_layout, this, true)
    binding.guideLayout.setOnClickListener(this)
    hasEnteredLive =
        PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_LIVE_VIDEO", false)
    hasEnteredRecord =
        PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_RECORD_VIDEO", false)
  }

  constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
    binding =
        DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_guide_layout, this, true)
    binding.guideLayout.setOnClickListener(this)
    hasEnteredLive =
        PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_LIVE_VIDEO", false)
    hasEnteredRecord =
        PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_ENTER_RECORD_VIDEO", false)
  }

  /**
   * Call when the video area's portrait height changes; the new height takes effect immediately
   * only if the guide is visible.
   */
  fun updateHeight(videoViewPortraitHeight: Int) {
    this.videoViewPortraitHeight = videoViewPortraitHeight
    updateLayoutParams()
  }

  fun updateLayoutParams() {
    // Sizing is skipped while hidden; showGuide() calls this after possibly making the view
    // visible.
    if (visibility == VISIBLE) {
      val layoutParams = binding.guideLayout.layoutParams
      // The inner guideLayout is resized, not this view itself.
      layoutParams.height = if (OrientationUtils.isPortrait(context)) {
        videoViewPortraitHeight
      } else {
        ViewGroup.LayoutParams.MATCH_PARENT
      }
      binding.guideLayout.layoutParams = layoutParams
    }
  }

  fun showGuide(videoViewPortraitHeight: Int) {
    this.videoViewPortraitHeight = videoViewPortraitHeight
    // Orientation is sampled only here, so rotation afterwards changes the height but not which
    // image is shown.
    val isPortrait = OrientationUtils.isPortrait(context)
    // If the current mode's guide was already dismissed, neither branch runs and visibility is
    // left as it was.
    if (activity.isLiveRoom && !hasEnteredLive) {
      visibility = VISIBLE
      if (isPortrait) {
        // Only the image for the current orientation is made visible; the other image view is not
        // hidden here.
        binding.guidePortrait.visibility = VISIBLE
        binding.guidePortrait.setImageResource(R.drawable.bg_video_guide_live)
      } else {
        binding.guideLandSpace.visibility = VISIBLE
        binding.guideLandSpace.setImageResource(R.drawable.bg_video_guide_full_screen_live)
      }
    } else if (!activity.isLiveRoom && !hasEnteredRecord) {
      visibility = VISIBLE
      if (isPortrait) {
        binding.guidePortrait.visibility = VISIBLE
        binding.guidePortrait.setImageResource(R.drawable.bg_video_plan_b_guide)
      } else {
        binding.guideLandSpace.visibility = VISIBLE
        binding.guideLandSpace.setImageResource(R.drawable.bg_video_plan_b_guide_full_screen)
      }
    }
    updateLayoutParams()
  }

  override fun onClick(v: View?) {
    // Any tap on the guide dismisses it, and the flag written depends on the activity's mode at
    // the moment of the tap.
    if (v?.id == R.id.guide_layout) {
      if (activity.isLiveRoom) {
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_LIVE_VIDEO", true)
        hasEnteredLive = true
        visibility = GONE
      } else {
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_RECORD_VIDEO", true)
        hasEnteredRecord = true
        visibility = GONE
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    updateLayoutParams()
  }
}
