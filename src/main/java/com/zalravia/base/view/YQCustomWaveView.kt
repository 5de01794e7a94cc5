/*
 * Custom view that reads two background colors and two drawables from the custom_wave_view_attr
 * styled attributes at construction. It holds three lateinit paints; no drawing or paint setup
 * appears in this class.
 */
package com.zalravia.base.view

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zalravia.R
import kotlin.properties.Delegates

class YQCustomWaveView : View {

    /**
     * notNull delegate: reading it before it is assigned throws IllegalStateException.
     */
    var circle_bg_color by Delegates.notNull<Int>()

    var circle_night_bg_color by Delegates.notNull<Int>()

    var waveDrawble by Delegates.notNull<Drawable>()

    var centerDrawble by Delegates.notNull<Drawable>()

    lateinit var mBgCirclePaint: Paint

    //中间圆形按钮画笔
    lateinit var mCirclePaint: Paint

    //波浪画笔
    lateinit var mWavePaint: Paint

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : this(context, attr, 0)

    /**
     * This constructor reads the styled attributes; views built by the one-argument constructor leave
     * the notNull properties unset and throw on first read.
     */
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {


        val typeArray = context.obtainStyledAttributes(attr, R.styleable.custom_wave_view_attr)

        // Falls back to white when the attribute is absent.
        circle_bg_color = typeArray.getColor(R.styleable.custom_wave_view_attr_circle_bg_color, resources.getColor(android.R.color.white))

        circle_night_bg_color = typeArray.getColor(R.styleable.custom_wave_view_attr_circle_night_bg_color, resources.getColor(android.R.color.white))

        // The attribute is required. Without it the id is -1, the lookup fails, and the view is
        // not created.
        waveDrawble = ContextCompat.getDrawable(context, typeArray.getResourceId(R.styleable.custom_wave_view_attr_wave_drawable, -1))!!

        centerDrawble = ContextCompat.getDrawable(context, typeArray.getResourceId(R.styleable.custom_wave_view_attr_center_drawable, -1))!!

        // The TypedArray must not be read after recycle, so every value is taken from it first.
        typeArray.recycle()
    }
}
