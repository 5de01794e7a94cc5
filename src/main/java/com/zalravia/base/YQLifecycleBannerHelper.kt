/*
 * Hosts an ad carousel that mixes image ads and muted, looping video ads, with size and indicator
 * style set by the page type. setupBanner must run first: it stores the page type, activity and
 * listener that later steps read, configures the banner view and attaches a page listener. When
 * the selected page holds a video ad, playVideoDelayed schedules preparePlayer, which puts a
 * SurfaceView into that page and starts a MediaPlayer; onVideoPrepared then resizes the container
 * so the video covers the card. One MediaPlayer is kept in a field and released before each new
 * one and on detach. Clicks tag the ad with a source code before it reaches the listener.
 */
package com.zalravia.base

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.abtest.AbTestManager
import app.core.AdPageListener
import app.mission.popup.ad.AdBannerLoader
import app.util.AppRuntime
import app.core.common.util.ConfigManager
import com.airbnb.lottie.LottieAnimationView
import com.zalravia.R
import com.zalravia.base.view.YQLifecycleBanner
import com.zalravia.base.view.banner.adapter.YQBannerImageAdapter
import com.zalravia.databinding.LayoutLifecycleBannerBinding
import com.zalravia.logicprocessor.model.message.YQAd
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

/**
 * 生命周期Banner
 */
class YQLifecycleBannerHelper : FrameLayout {
    /**
     * Set only by setupBanner; reading it before then throws because it is lateinit.
     */
    private lateinit var activity: YQBaseActivity
    /**
     * Inflated while the view is constructed and attached directly to this FrameLayout, so the
     * banner exists before setupBanner runs.
     */
    val binding: LayoutLifecycleBannerBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
        R.layout.layout_lifecycle_banner, this, true)

    /**
     * Read by getBannerHeight, the indicator getters and setComerSource, so it must be set before
     * any of them run.
     */
    private var fromType = ""               //广告所属页面类型
    private var adClickListener: AdPageListener? = null
    /**
     * The single player in use; preparePlayer replaces it and onDetachedFromWindow releases it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var surfaceHolder: SurfaceHolder? = null

    companion object {
        /**
         * Loop interval passed to the banner while the current page is a video ad; imageLoopTime
         * is used for image pages.
         */
        const val videoLoopTime: Long = 10000
        const val imageLoopTime: Long = 3000
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * FREE_LIVE, MISSION and COURSE all scale the configured base by 273/750 with integer
     * division, so a base of 1500 gives 546. Any other type, including COURSE_LIVE, gives a height
     * of 0.
     */
    private fun getBannerHeight(type: String): Int {
        return when (type) {
            "FREE_LIVE" -> {
                val bannerHeightBase: Int = ConfigManager.getInstance().bannerHeightBase
                val bannerWidthStandardValue: Int = 750
                bannerHeightBase * 273 / bannerWidthStandardValue
            }
            "MISSION" -> {
                val bannerHeightBase: Int = ConfigManager.getInstance().bannerHeightBase
                val bannerWidthStandardValue: Int = 750
                bannerHeightBase * 273 / bannerWidthStandardValue
            }

            "COURSE" -> {
                val bannerHeightBase: Int = ConfigManager.getInstance().bannerHeightBase
                val bannerWidthStandardValue: Int = 750
                bannerHeightBase * 273 / bannerWidthStandardValue
            }

            else -> {
                0
            }
        }
    }

    /**
     * MISSION pages pass 2 to setIndicatorGravity; every other page passes 1.
     */
    private fun getIndicatorGravity(): Int {
        return if (fromType == "MISSION") {
            2
        } else {
            1
        }
    }

    /**
     * MISSION pages get zero for the first two margins and 19dp and 21dp, converted to pixels, for
     * the last two; other pages use the single-value Margins constructor with 21dp.
     */
    private fun getIndicationMargin(): IndicatorConfig.Margins {
        return if (fromType == "MISSION") {
            IndicatorConfig.Margins(
                0,
                0,
                AppRuntime.getInstance().dpToPxFromApp(19f),
                AppRuntime.getInstance().dpToPxFromApp(21f)
            )
        } else {
            IndicatorConfig.Margins(
                AppRuntime.getInstance().dpToPxFromApp(21f)
            )
        }
    }

    /**
     * Fields are stored first because the height, indicator and click calls below read fromType.
     * Each call adds another lifecycle observer and another page listener to the same banner.
     */
    fun setupBanner(
        activity: YQBaseActivity,
        fromType: String,
        adList: List<YQAd>,
        listener: AdPageListener?
    ) {
        this.fromType = fromType
        this.activity = activity
        adClickListener = listener

        // The A/B scene flag is passed into the layout binding as its enabled variable.
        val enabled = AbTestManager.isScene29On()
        binding.setEnabled(enabled)

        val banner = getBanner()
        // The height comes from getBannerHeight, so an unsupported page type gives a zero-height
        // banner.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            getBannerHeight(fromType)
        )
        banner.layoutParams = layoutParams
        // From here on, the banner follows the activity lifecycle.
        this.activity.lifecycle.addObserver(binding.banner)

        banner.visibility = VISIBLE
        banner.setIndicatorSelectedColorRes(getDrawableIndicatorSelect())
        banner.setIndicatorNormalColorRes(getDrawableIndicatorNormal())
        banner.setAdapter(YQBannerImageAdapter(activity, fromType, adList))
        banner.setIndicator(CircleIndicator(activity))

        // When the first ad is a video, the banner is stopped, given the longer video loop time
        // and restarted, and that video is scheduled to play in the first page.
        if (adList.isNotEmpty() && adList[0].isVideoAd) {
            banner.stopBanner()
            banner.setLoopTime(videoLoopTime)
            banner.startBanner()
            playVideoDelayed(adList[0].bgUrl)
        }

        banner.setIndicatorGravity(getIndicatorGravity())
        banner.setIndicatorHeight(AppRuntime.getInstance().dpToPxFromApp(AdBannerLoader.indicatorHeight()))
        banner.setIndicatorWidth(AppRuntime.getInstance().dpToPxFromApp(AdBannerLoader.indicatorWidth()),
            AppRuntime.getInstance().dpToPxFromApp(AdBannerLoader.indicatorWidth()))
        banner.setIndicatorMargins(getIndicationMargin())

        // Clicks go through onBannerItemClick, so the ad is tagged before the listener sees it.
        banner.setOnBannerListener { data1: YQAd, position: Int ->
            onBannerItemClick(
                listener, data1, position
            )
        }

        banner.addOnPageChangeListener( PageChangeListener(listener, adList, banner, this))
    }

    private fun getDrawableIndicatorNormal(): Int {
        return R.color.color_ffffff
    }

    private fun getDrawableIndicatorSelect(): Int {
        return R.color.color_e3e5e9
    }

    /**
     * Because setComerSource runs before the listener callback, the listener receives the ad with
     * its source already set.
     */
    private fun onBannerItemClick(
        listener: AdPageListener?, data: YQAd, position: Int
    ) {
        setComerSource(data)
        listener?.onAdReceived(data)
    }

    /**
     * Maps MISSION to 3, COURSE to 4, FREE_LIVE to 5 and COURSE_LIVE to 6; any other page type
     * sets -1 on the ad.
     */
    private fun setComerSource(ad: YQAd) {
        var source = -1

        when (fromType) {
            "MISSION" -> {
                source = 3
            }
            "COURSE" -> {
                source = 4
            }
            "FREE_LIVE" -> {
                source = 5
            }

            "COURSE_LIVE" -> {
                source = 6
            }
        }
        ad.setNewComerSource(source)
    }

    fun getBanner(): com.zalravia.base.view.YQLifecycleBanner {
        return binding.banner
    }

    fun onPauseBanner() {}

    fun onResumeBanner() {}

    /**
     * Frees the video player when the view leaves the window; a later preparePlayer call creates a
     * new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Called from setupBanner and from PageChangeListener. An empty url stops and resets any
     * current player instead of scheduling playback; otherwise preparePlayer runs on the main
     * thread after 500 ms.
     */
    private fun playVideoDelayed(url: String) {
        try {
            if (TextUtils.isEmpty(url)) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                return
            }
            // 延迟500毫秒后准备播放
            Handler(Looper.getMainLooper()).postDelayed({ preparePlayer(url) }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the current page's view through the RecyclerView inside ViewPager2. If that page is
     * not laid out, or lacks the container or the card, the method returns without touching the
     * player.
     */
    private fun preparePlayer(url: String) {
        val recyclerView = binding.banner.viewPager2.getChildAt(0) as RecyclerView
        // 取当前图片
        val curIndex = binding.banner.currentItem
        // 播放当前视频
        val contentView: View = recyclerView.layoutManager?.findViewByPosition(curIndex) ?: return

        // banner容器
        val rlContainer = contentView.findViewById<RelativeLayout>(R.id.ll_container) ?: return
        val cardView = contentView.findViewById<CardView>(R.id.card_view) ?: return
        // 直播标
        val lottielivePic: LottieAnimationView = contentView.findViewById(R.id.ic_video_live)
        // Unlike the two lookups above, this one has no null fallback, so the page layout must
        // contain ic_video_live.
        lottielivePic.playAnimation()

        // Clears the container's previous content, including any earlier SurfaceView, so only the
        // new surface remains.
        rlContainer.removeAllViews()

        val surfaceView = SurfaceView(getContext())
        rlContainer.addView(surfaceView)
        // The old player is stopped, reset and released before the new one replaces it.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()

        // surface创建后设置播放器显示
        surfaceHolder = surfaceView.holder
        // The callback reads the mediaPlayer field when the surface appears, so it attaches
        // whichever player is current at that moment, normally the one created just below.
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer?.setDisplay(holder)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int,
            ) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })
        //静音循环播放
        val mediaPlayer = MediaPlayer()
        // Stored in the field before preparing, so onDetachedFromWindow and the next preparePlayer
        // call can release it.
        this.mediaPlayer = mediaPlayer
        mediaPlayer.setDataSource(url)
        mediaPlayer.setVolume(0f, 0f)
        mediaPlayer.isLooping = true
        mediaPlayer.setOnPreparedListener { player: MediaPlayer ->
            onVideoPrepared(rlContainer, cardView, surfaceView, player)
        }
        // Preparation is asynchronous; onVideoPrepared runs once the stream is ready.
        mediaPlayer.prepareAsync()
    }

    /**
     * Resizes the container so the video covers the card while keeping its aspect ratio. A
     * 1000x400 video in a 600x300 card has ratio 2.5 > 2.0, giving width 1000*300/400 = 750 and
     * height 300. A 1920x1080 video there has ratio 1.78 < 2.0, giving height 600*1080/1920 = 337
     * and width 600.
     */
    private fun onVideoPrepared(rlContainer: RelativeLayout, cardView: CardView, surfaceView: SurfaceView, player: MediaPlayer) {
        // The cast requires the parent of ll_container to be a ConstraintLayout.
        val layoutParams = rlContainer.layoutParams as ConstraintLayout.LayoutParams
        val videoWidth = player.videoWidth
        val videoHeight = player.videoHeight
        val frameWidth = cardView.width
        val frameHeight = cardView.height
        // If either video dimension is zero the resize is skipped and playback starts as is.
        if (videoWidth == 0 || videoHeight == 0) {
            mediaPlayer?.start()
            return
        }
        val videoProportion = videoWidth.toFloat() / videoHeight.toFloat()
        val viewProportion = frameWidth.toFloat() / frameHeight.toFloat()

        if (videoProportion > viewProportion) {
            layoutParams.width = videoWidth * frameHeight / videoHeight
            layoutParams.height = frameHeight
        } else {
            layoutParams.height = frameWidth * videoHeight / videoWidth
            layoutParams.width = frameWidth
        }
        rlContainer.layoutParams = layoutParams

        // The surface then fills the resized container, centred in it.
        val spLayoutParams = surfaceView.layoutParams as RelativeLayout.LayoutParams
        spLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        spLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        spLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        surfaceView.layoutParams = spLayoutParams
        mediaPlayer?.start()
    }

    /**
     * Sets the loop time and starts video playback each time a page is selected.
     */
    class PageChangeListener(
        private val adClickListener: AdPageListener?,
        private val adList: List<YQAd>,
        private val banner: com.zalravia.base.view.YQLifecycleBanner,
        private val helper: YQLifecycleBannerHelper
    ) : OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
        ) {

        }

        override fun onPageSelected(position: Int) {
            // The listener receives the position before any loop or playback change.
            adClickListener?.onPageSelected(position)
            // Wraps to the first ad after the last one, so position 2 of 3 gives 0. An empty
            // adList would make the modulo throw.
            val newPos = (position + 1) % adList.size
            val curAdAd = adList[position].isVideoAd
            val nextAdAd = adList[newPos].isVideoAd

            // Both video branches do the same thing, so whenever the current ad is a video it gets
            // videoLoopTime and playback, whatever the next ad is; an image page gets
            // imageLoopTime.
            when {
                curAdAd && nextAdAd -> {
                    banner.setLoopTime(videoLoopTime)
                    helper.playVideoDelayed(adList[position].bgUrl)
                }
                curAdAd -> {
                    banner.setLoopTime(videoLoopTime)
                    helper.playVideoDelayed(adList[position].bgUrl)
                }
                else -> {
                    banner.setLoopTime(imageLoopTime)
                }
            }
        }
    }

}
