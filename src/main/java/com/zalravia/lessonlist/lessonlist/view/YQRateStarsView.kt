/*
 * Builds a vertical list with one five-star row per ConfigData in a course rate config. Each tap
 * writes a score from 1 to 5 and its label back into that row's ConfigData. Once every row has a
 * nonzero score, the listener gets whether any score is 3 or lower. The listener must be set
 * before bind, because bind replays saved scores through the same path and may fire it.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalravia.R
import com.zalravia.logicprocessor.model.config.ConfigData
import com.zalravia.logicprocessor.model.config.YQGetCourseRateConfig

class YQRateStarsView : LinearLayout {

	/**
	 * Filled by getCachedView and emptied only by clearCache. clearViews leaves it as it is.
	 */
	val viewCache = mutableMapOf<Int, View>()
	lateinit var scoreMap: HashMap<Int, ConfigData>
	lateinit var rateMap: Map<Int, Map<Int?, String?>>
	lateinit var rateList: ArrayList<ConfigData>
	lateinit var listener: RateSuccessListener
	var isFullScreen: Boolean = false

	constructor(context: Context) : super(context)

	// Constructor for XML usage with attrs
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	// Constructor for XML usage with attrs and defStyleAttr
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	/**
	 * Each row is inflated without a parent and then appended, so rows appear in rateList order.
	 */
	private fun addRateItem(index: Int, rateConfig: ConfigData) {

		val itemView = if (isFullScreen) {
			inflate(context, R.layout.dialog_item_rate_stars_full_screen, null)
		} else {
			inflate(context, R.layout.dialog_item_rate_stars, null)
		}
		val labelName = itemView.findViewById<TextView>(R.id.label_name)
		labelName.text = rateConfig.name
		val labelDesc = itemView.findViewById<TextView>(R.id.label_desc)
		val starOne = itemView.findViewById<View>(R.id.star_one)
		val starTwo = itemView.findViewById<View>(R.id.star_two)
		val starThree = itemView.findViewById<View>(R.id.star_three)
		val starFour = itemView.findViewById<View>(R.id.star_four)
		val starFive = itemView.findViewById<View>(R.id.star_five)
		val stars = arrayOf(starOne, starTwo, starThree, starFour, starFive)

		starOne.setOnClickListener {
			applyScore(indexZero, stars, labelDesc, rateConfig)
		}
		starTwo.setOnClickListener {
			applyScore(indexOne, stars, labelDesc, rateConfig)
		}
		starThree.setOnClickListener {
			applyScore(indexTwo, stars, labelDesc, rateConfig)
		}
		starFour.setOnClickListener {
			applyScore(indexThree, stars, labelDesc, rateConfig)
		}
		starFive.setOnClickListener {
			applyScore(indexFour, stars, labelDesc, rateConfig)
		}

		addView(itemView)
		// restore previous score selection if available
		if (rateConfig.score > 0) {
			// Restores a saved score by replaying a tap. A score of 3 replays index 2, which
			// selects the first three stars.
			applyScore(rateConfig.score - 1, stars, labelDesc, rateConfig)
		}
	}

	/**
	 * Star index n sets score n + 1 and the label rateDataMap[n + 1]. For example, the third star
	 * gives score 3 with label rateDataMap[3]. An index outside 0 to 4 changes no score but still
	 * updates the stars and the completion check.
	 */
	private fun applyScore(index: Int, stars: Array<View>, labelDesc: TextView, rateConfig: ConfigData) {
		when (index) {
			indexZero -> {
				val scoreName = rateConfig.rateDataMap[1]
				labelDesc.text = scoreName
				rateConfig.score = scoreOne
				rateConfig.scoreName = scoreName
				updateStarSelection(index, stars)
			}

			indexOne -> {
				val scoreName = rateConfig.rateDataMap[2]
				labelDesc.text = scoreName
				rateConfig.score = scoreTwo
				rateConfig.scoreName = scoreName
				updateStarSelection(index, stars)
			}

			indexTwo -> {
				val scoreName = rateConfig.rateDataMap[3]
				labelDesc.text = scoreName
				rateConfig.score = scoreThree
				rateConfig.scoreName = scoreName
			}

			indexThree -> {
				val scoreName = rateConfig.rateDataMap[4]
				labelDesc.text = scoreName
				rateConfig.score = scoreFour
				rateConfig.scoreName = scoreName
			}

			indexFour -> {
				val scoreName = rateConfig.rateDataMap[5]
				labelDesc.text = scoreName
				rateConfig.score = scoreFive
				rateConfig.scoreName = scoreName
			}
		}
		updateStarSelection(index, stars)
		// Fires on every tap after all rows are rated, not only the first time.
		if (allRated()) {
			listener.onRateSuccess(hasLowScore())
		}
	}

	private fun updateStarSelection(index: Int, stars: Array<View>) {
		for ((i, star) in stars.withIndex()) {
			// Stars up to and including the tapped one are selected. Index 2 lights stars 0, 1 and
			// 2.
			stars[i].isSelected = i <= index
		}
	}

	fun clearViews() {
		removeAllViews()
	}

	/**
	 * Existing rows are not removed, so call clearViews before binding again or rows will repeat.
	 * rateList is assigned before the loop because restored scores call allRated.
	 */
	fun bind(rateConfig: YQGetCourseRateConfig, fullScreen: Boolean) {
		orientation = VERTICAL
		isFullScreen = fullScreen
		rateMap = rateConfig.getRateConfigs_2()
		val rateList = rateConfig.rateConfigs
		this.rateList = rateList
		for ((index, rate) in rateList.withIndex()) {
			addRateItem(index, rate)
		}
		scoreMap = hashMapOf()
	}

	/**
	 * True if any row's score is 3 or lower. For example, scores 5, 4 and 3 give true.
	 */
	fun hasLowScore(): Boolean {
		var hasLowScore = false
		for (rate in rateList) {
			if (rate.score <= scoreThree) {
				hasLowScore = true
			}
		}
		return hasLowScore
	}

	fun allRated(): Boolean {
		var allRated = true
		for (rate in rateList) {
			// A score of 0 marks a row that has not been rated.
			if (rate.score == 0) {
				allRated = false
			}
		}
		return allRated
	}

	fun setOnRateSuccessListener(successListener: RateSuccessListener) {
		this.listener = successListener
	}

	interface RateSuccessListener {
		fun onRateSuccess(hasLowScore: Boolean)
	}

	fun clearCache() {
		viewCache.clear()
	}

	fun getCachedView(resId: Int): View? {
		// Only views that were found are cached, so a missing id is looked up again on each call.
		return viewCache[resId] ?: findViewById<View>(resId)?.also { view ->
			viewCache[resId] = view
		}
	}

	companion object {
		const val scoreOne = 1
		const val scoreTwo = 2
		const val scoreThree = 3
		const val scoreFour = 4
		const val scoreFive = 5
		const val indexZero = 0
		const val indexOne = 1
		const val indexTwo = 2
		const val indexThree = 3
		const val indexFour = 4
	}
}
