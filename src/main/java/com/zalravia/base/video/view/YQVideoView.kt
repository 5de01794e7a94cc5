/*
 * Hosts the video area: it inflates layout_video_view and exposes three players found there, the
 * GenSee video view and the PLV live and playback video views. Every constructor calls initView,
 * so all three lateinit fields are set once construction ends. Only the GenSee view gets the theme
 * background.
 */
package com.zalravia.base.video.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.gensee.view.GSVideoViewEx
import com.plv.livescenes.playback.video.PLVPlaybackVideoView
import com.plv.livescenes.video.PLVLiveVideoView
import com.zalravia.R

/**
 * 用于承载视频区的视图容器
 */
class YQVideoView : RelativeLayout {

    /**
     * 视频区视图
     */
    lateinit var gsVideoView: GSVideoViewEx

    /**
     * PLV 视频区可以用来播放回放视频的内容
     */
    lateinit var plvPlaybackVideoView: PLVPlaybackVideoView

    /**
     * PLV 视频区可以用来播放直播视频的内容
     */
    lateinit var plvVideoView: PLVLiveVideoView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private fun initView(context: Context) {
        //导入布局文件
        val contentView = View.inflate(context, R.layout.layout_video_view, null)
        //找到相关控件
        gsVideoView = contentView.findViewById(R.id.gensee_video_view)
        val typedValue = TypedValue()
        // The theme attribute resolves to a color resource id, which getColor turns into the color
        // for the current theme.
        context.theme.resolveAttribute(R.attr.color_ffffff_121212, typedValue, true)
        gsVideoView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                typedValue.resourceId
            )
        )
        plvVideoView = contentView.findViewById(R.id.polyv_live_video_view)
        plvPlaybackVideoView = contentView.findViewById(R.id.polyv_play_back_video_view)
        // The inflated layout is added as one child, so the three players sit inside it rather
        // than directly in this container.
        addView(contentView)
    }
}
