/*
 * Shows one row of five stars. Tapping a star selects it and every star before it, shows a
 * description from the rate_score_desc string array, and reports a score from 1 to 5 to the
 * listener. setup inflates the row and sets the listener, so it must run before any tap. No score
 * is kept in the view.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalravia.R

class YQSingleRateStarsView : LinearLayout {

	val viewCache = mutableMapOf<Int, View>()
	lateinit var listener: StarSelectListener
	var isFullScreen: Boolean = false

	constructor(context: Context) : super(context)

	// Constructor for XML usage with attrs
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	// Constructor for XML usage with attrs and defStyleAttr
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	private fun inflateStars() {

		val itemView = if (isFullScreen) {
			inflate(context, R.layout.layout_lesson_single_rate_stars_hori, null)
		} else {
			inflate(context, R.layout.layout_lesson_single_rate_stars, null)
		}
		val labelDesc = itemView.findViewById<TextView>(R.id.label_desc)
		val starOne = itemView.findViewById<View>(R.id.star_one)
		val starTwo = itemView.findViewById<View>(R.id.star_two)
		val starThree = itemView.findViewById<View>(R.id.star_three)
		val starFour = itemView.findViewById<View>(R.id.star_four)
		val starFive = itemView.findViewById<View>(R.id.star_five)
		val stars = arrayOf(starOne, starTwo, starThree, starFour, starFive)

		starOne.setOnClickListener {
			selectStar(0, stars, labelDesc)
		}
		starTwo.setOnClickListener {
			selectStar(1, stars, labelDesc)
		}
		starThree.setOnClickListener {
			selectStar(2, stars, labelDesc)
		}
		starFour.setOnClickListener {
			selectStar(3, stars, labelDesc)
		}
		starFive.setOnClickListener {
			selectStar(4, stars, labelDesc)
		}

		addView(itemView)
	}

	private fun selectStar(index: Int, stars: Array<View>, labelDesc: TextView) {
		// The array is read again on every tap and indexed from 0 to 4, so it needs at least five
		// entries.
		val descArray = listOf(*context.resources.getStringArray(R.array.rate_score_desc))
		labelDesc.text = descArray[index]
		updateStarSelection(index, stars)
		// The listener gets a 1-based score, so the fourth star reports 4.
		listener.onStarSelected(index + 1)
	}

	private fun updateStarSelection(index: Int, stars: Array<View>) {
		for ((i, star) in stars.withIndex()) {
			stars[i].isSelected = i <= index
		}
	}

	fun clearViews() {
		removeAllViews()
	}

	/**
	 * Each call appends another star row unless clearViews runs first.
	 */
	fun setup(fullScreen: Boolean, successListener: StarSelectListener) {
		orientation = VERTICAL
		isFullScreen = fullScreen
		this.listener = successListener
		inflateStars()
	}

	fun clearCache() {
		viewCache.clear()
	}

	/**
	 * Caches only views that were found. clearCache empties the cache, and clearViews does not.
	 */
	fun getCachedView(resId: Int): View? {
		return viewCache[resId] ?: findViewById<View>(resId)?.also { view ->
			viewCache[resId] = view
		}
	}

	interface StarSelectListener {
		fun onStarSelected(index: Int)
	}

	companion object {
		const val indexZero = 0
		const val indexOne = 1
		const val indexTwo = 2
		const val indexThree = 3
		const val indexFour = 4
	}
}
