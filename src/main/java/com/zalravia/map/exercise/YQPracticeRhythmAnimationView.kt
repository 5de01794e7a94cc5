/*
 * Slides a small banner in from the left and fades it out, first as a start prompt and later as a
 * rhythm result. Callers report hits through onHit; every 15th hit turns the share of perfect hits
 * into a score, picks an icon and text, plays the shared slide and fade animators, and clears the
 * counters. reset clears the counters and plays the start banner instead. The view starts hidden
 * and is hidden again when the fade ends.
 */
package com.zalravia.map.exercise

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.zalravia.R
import com.zalravia.base.YQBaseActivity
import com.zalravia.databinding.LayoutPracticeRhythmAnimationBinding
import app.util.AppRuntime
import kotlin.math.roundToInt

class YQPracticeRhythmAnimationView : LinearLayout {
    constructor(context: Context) : super(context) {
        val inflate = DataBindingUtil.inflate<LayoutPracticeRhythmAnimationBinding>(
            LayoutInflater.from(context),
            R.layout.layout_practice_rhythm_animation,
            this,
            true
        )
        binding = inflate
        imageView = binding.imageView
        textView = binding.textView
        // startX and endX are property initializers, which run before this constructor body, so
        // the slide goes from -240 dp to 8 dp of translationX while alpha animates from 1 to 0.
        slideAnimator = ObjectAnimator.ofFloat(this, "translationX", -startX, endX)
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = DataBindingUtil.inflate<LayoutPracticeRhythmAnimationBinding>(
            LayoutInflater.from(context),
            R.layout.layout_practice_rhythm_animation,
            this,
            true
        )
        binding = inflate
        imageView = binding.imageView
        textView = binding.textView
        slideAnimator = ObjectAnimator.ofFloat(this, "translationX", -startX, endX)
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflate = DataBindingUtil.inflate<LayoutPracticeRhythmAnimationBinding>(
            LayoutInflater.from(context),
            R.layout.layout_practice_rhythm_animation,
            this,
            true
        )
        binding = inflate
        imageView = binding.imageView
        textView = binding.textView
        slideAnimator = ObjectAnimator.ofFloat(this, "translationX", -startX, endX)
        fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        initView(context)
    }

    val binding: LayoutPracticeRhythmAnimationBinding
    private fun initView(context: Context) {
        mContext = context
        // Stays hidden, with full alpha, until showStart or showResult makes it visible.
        visibility = GONE
        alpha = 1f
    }

    private val imageView: ImageView
    private val textView: TextView
    private val startX = AppRuntime.getInstance().dpToPxFromApp(240f).toFloat()
    private val endX = AppRuntime.getInstance().dpToPxFromApp(8f).toFloat()
    private val slideAnimator: ObjectAnimator
    private val fadeAnimator: ObjectAnimator

    private fun showResult() {
        visibility = VISIBLE
        // onHit calls this only when hitCount is at least 15, so the divisor is never zero; 14
        // perfect hits out of 15 give 93.33, rounded to 93, which falls in the 80-or-above branch.
        val score: Int = (perfectHitCount / hitCount.toFloat() * 100).roundToInt()
        if (score == 100) {
            imageView.setImageResource(
                R.drawable.ic_toast_perfect
            )
            textView.text = mContext.getString(
                R.string.rhythm_perfect,
                score
            )
        } else if (score >= 80) {
            imageView.setImageResource(
                R.drawable.ic_toast_powerful
            )
            textView.text = mContext.getString(
                R.string.rhythm_great,
                score
            )
        } else if (score >= 60) {
            imageView.setImageResource(
                R.drawable.ic_toast_nice
            )
            textView.text = mContext.getString(
                R.string.rhythm_nice,
                score
            )
        } else if (score >= 20) {
            imageView.setImageResource(
                R.drawable.ic_toast_come_on_come_on
            )
            textView.text = mContext.getString(
                R.string.rhythm_go_ahead,
                score
            )
        } else {
            // Below 20, for example 2 of 15 giving 13, the text takes no score argument.
            imageView.setImageResource(
                R.drawable.ic_toast_withstand
            )
            textView.text = mContext.getString(
                R.string.rhythm_fighting
            )
        }

        // Reuses the animators from showStart with new timings: a 200 ms slide, then a 200 ms fade
        // that waits 3 s. The end listener that showStart attached also hides this banner.
        slideAnimator.duration = 200
        slideAnimator.startDelay = 0
        fadeAnimator.duration = 200
        fadeAnimator.startDelay = 3000
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(slideAnimator, fadeAnimator)
        animatorSet.start()
    }

    lateinit var activity: YQBaseActivity
    /**
     * Clearing the counters before the start banner means the next result covers only hits made
     * after this call.
     */
    fun reset() {
        hitCount = 0
        perfectHitCount = 0
        showStart()
    }

    /**
     * @return 打击次数是否满足计算结果
     */
    fun onHit(hitType: Int): Boolean {
        // Counts every hit; only hitType 1 also counts as perfect.
        hitCount++
        val count: Int = hitCount
        if (hitType == 1) {
            perfectHitCount++
        }
        // The 15th hit shows the result and zeroes both counters, so the next result needs another
        // 15 hits; every earlier hit returns false.
        if (count >= MIN_HITS_FOR_RESULT) {
            showResult()
            hitCount = 0
            perfectHitCount = 0
            return true
        }
        return false
    }

    lateinit var mContext: Context
    fun showStart() {
        visibility = VISIBLE
        imageView.setImageResource(
            R.drawable.ic_toast_start_brushing_questions_come_on
        )
        textView.text = mContext.getString(
            R.string.rhythm_start
        )
        // An 800 ms slide with the fade delayed 3.8 s keeps the prompt on screen about 3 s after
        // it arrives.
        slideAnimator.duration = 800
        slideAnimator.startDelay = 0
        fadeAnimator.duration = 200
        fadeAnimator.startDelay = 3800
        // Each call adds another listener to the shared fade animator, and each of them hides the
        // view and resets alpha when any later fade ends.
        fadeAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Hides the view and restores alpha to 1, so the next banner is visible while the
            // delayed fade waits.
            override fun onAnimationEnd(animation: Animator) {
                visibility = GONE
                alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(slideAnimator, fadeAnimator)
        animatorSet.start()
    }

    /**
     * Zeroed by reset and after each shown result.
     */
    private var hitCount = 0
    private var perfectHitCount = 0

    companion object {
        const val PERFECT_SCORE = 100
        const val GREAT_SCORE = 80
        const val NICE_SCORE = 60
        const val GO_AHEAD_SCORE = 20
        /**
         * Number of hits onHit waits for before it computes and shows a score.
         */
        const val MIN_HITS_FOR_RESULT = 15
    }
}
