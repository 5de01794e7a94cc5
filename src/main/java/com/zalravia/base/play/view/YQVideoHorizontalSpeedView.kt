/*
 * Provides a landscape side panel for picking a playback speed from a fixed list of five values.
 * The list adapter is built in every constructor. show() stores the activity and listener,
 * preselects the entry matching the current speed text and slides the panel in. Choosing an item
 * reports its index through onPageSelected and slides the panel out, and tapping the empty area
 * also slides it out. Rotating to portrait while the panel is open calls onPageReset and hides the
 * panel without animation.
 */
package com.zalravia.base.play.view

import android.content.res.Configuration
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.play.view.gensee.YQVideoPlanBActivity
import com.zalravia.base.view.lightview.YQSpeedAdapter
import com.zalravia.databinding.VideoHorizontalSpeedBinding
import app.video.player.PageChangeListener

class YQVideoHorizontalSpeedView : FrameLayout, View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * The listener receives indexes into this array: for example, 0 means 1.0 and 4 means 2.0.
   */
  private val speedTexts = arrayOf("1.0", "1.2", "1.5", "1.75", "2.0")
  val binding: VideoHorizontalSpeedBinding
  private var callBack: PageChangeListener? = null
  lateinit var activity: YQVideoPlanBActivity
  /**
   * Built in setupAdapter(), which every constructor calls.
   */
  private lateinit var adapter: YQSpeedAdapter

  constructor(context: Context) : super(context) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_horizontal_speed, this, true)
    setupAdapter(context)
  }

  constructor(context: Context, attr: AttributeSet) : super(context, attr) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_horizontal_speed, this, true)
    setupAdapter(context)
  }

  constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.video_horizontal_speed, this, true)
    setupAdapter(context)
  }

  private fun hidePanel() {
    if (visibility == VISIBLE) {
      visibility = GONE
      // Uses the activity stored by show(), so the panel can only be hidden after show() has run.
      animation = AnimationUtils.makeOutAnimation(activity, true)
    }
  }

  private fun showPanel() {
    visibility = VISIBLE
    animation = AnimationUtils.makeInAnimation(activity, false)
    // Redraws the rows so the selection set in show() is displayed.
    adapter.notifyDataSetChanged()
  }

  fun setupAdapter(context: Context) {
    binding.landscapeHorizontalSpeedEmpty.setOnClickListener(this)
    binding.llLightLandscapeHorizontalSpeed.onItemClickListener = this
    adapter = YQSpeedAdapter(context)
    adapter.setItems(speedTexts.asList())
    adapter.setItemStyle(1)
    // The selection defaults to the first entry, 1.0, until show() matches the current speed.
    adapter.setSelectedPosition(0)
    adapter.setVideoPlanB(true)
    binding.llLightLandscapeHorizontalSpeed.adapter = adapter
  }

  fun show(activity: YQVideoPlanBActivity, speedText: String, callBack: PageChangeListener) {
    this.activity = activity
    this.callBack = callBack
    if (::adapter.isInitialized) {
      // Drop the trailing unit character before matching against the speed list
      val repString = speedText.subSequence(0, speedText.length - 1)
      // For example, "1.5" followed by one unit character gives index 2; text with no match gives
      // -1, which is raised to 0 so 1.0 is selected.
      adapter.setSelectedPosition(speedTexts.indexOf(repString).coerceAtLeast(0))
    }
    showPanel()
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      com.zalravia.R.id.landscape_horizontal_speed_empty -> {
        hidePanel()
      }
    }
  }

  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    adapter.setSelectedFromEnd(position)
    // The clicked row position is passed to the listener unchanged as the speed index.
    callBack?.onPageSelected(position)
    hidePanel()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Acts only on an open panel that show() has given a listener; the listener is told to reset
    // before the panel hides.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && callBack != null && visibility == VISIBLE) {
      callBack!!.onPageReset()
      visibility = GONE
    }
  }
}
