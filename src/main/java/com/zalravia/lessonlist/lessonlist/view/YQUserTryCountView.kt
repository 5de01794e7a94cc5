/*
 * Shows how many trial uses of a course's lesson, homework or PDF content the user has used, as a
 * count over a total plus a message with part of its text colored. The constructors inflate a
 * layout into this LinearLayout and cache its text views. A caller then sets a buy-now listener
 * and calls bindCounts, which reads the used count from CourseState and picks the counter values
 * and message.
 */
package com.zalravia.lessonlist.lessonlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.CourseState
import app.util.TextSpanUtils
import com.zalravia.R
import com.zalravia.base.view.YQNoPaddingTextView
import kotlin.properties.Delegates

class YQUserTryCountView : LinearLayout {

	/**
	 * Values for the type argument of bindCounts; each selects which used count CourseState is
	 * asked for and which set of messages is shown.
	 */
	companion object {
		const val TYPE_LESSON = 1
		const val TYPE_HOMEWORK = 2
		const val TYPE_PDF = 3
	}

	var mUserHasTryCount: Int by Delegates.notNull()
	var mCourseTryCount: Int by Delegates.notNull()
	var mCourseId: Int by Delegates.notNull()

	var mContext: Context
	private lateinit var titleView: TextView
	private lateinit var tvContent: TextView
	private lateinit var tvTotalCount: TextView
	private lateinit var tvTryCount: YQNoPaddingTextView
	/**
	 * Must be set through setOnClickBuyNowListener before the buy-now button is tapped, since
	 * reading this lateinit property while unset throws UninitializedPropertyAccessException.
	 */
	lateinit var listener: OnBuyNowClickListener


	constructor(context: Context) : super(context) {
		this.mContext = context
		initViews()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		this.mContext = context
		initViews()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		this.mContext = context
		initViews()
	}

	/**
	 * The layout is inflated with no parent, so layout_ attributes on its root are not applied,
	 * and addView then gives the container this LinearLayout's default layout params.
	 */
	private fun initViews() {
		val container = inflate(context, R.layout.layout_user_try_course_count, null)
		container.findViewById<TextView>(R.id.tv_buy_now).setOnClickListener {
			onBuyNowClicked(it)
		}
		this.tvTryCount = container.findViewById(R.id.tv_try_count)
		this.tvTotalCount = container.findViewById(R.id.tv_total_count)
		this.tvContent = container.findViewById(R.id.tv_content)

		addView(container)
	}

	private fun onBuyNowClicked(it: View?) {
		listener.onBuyNowClick()
	}

	/**
	 * Counts are shown as used over total: with a total of 3 and 1 used, the views read "1" and
	 * "/3" and the remaining 2 goes into the message. With 5 used against 3, the count is capped
	 * at "3/3" and the end message is shown. An unknown type still sets the total text and
	 * visibility but leaves the count and message as they were.
	 */
	fun bindCounts(courseId: Int, courseTryCount: Int, type: Int) {
		tvTotalCount.text = "/$courseTryCount"

		// Both counters are made visible on every call because an earlier homework or PDF bind
		// with zero uses may have hidden them.
		tvTryCount.visibility = View.VISIBLE
		tvTotalCount.visibility = View.VISIBLE


		// The highlighted range starts after the fixed prefix of each message and covers the shown number
		when (type) {
			TYPE_LESSON -> {
				val userHasTryCount = CourseState.getInstanceLazy().getUserCourseTryCount(courseId)
				// Lessons have no zero-use case, so a user with no uses sees "0" over the total
				// and the left message with the whole total remaining.
				if (userHasTryCount >= courseTryCount) {
					tvTryCount.text = courseTryCount.toString()

					val originContent = mContext.getString(R.string.user_course_try_lesson_end, courseTryCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 7, 7 + courseTryCount.toString().length)
					tvContent.text = spannedContent
				} else {
					val remainingCount = courseTryCount - userHasTryCount
					tvTryCount.text = userHasTryCount.toString()

					val originContent = mContext.getString(R.string.user_course_try_lesson_left, remainingCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 6, 6 + userHasTryCount.toString().length)
					tvContent.text = spannedContent
				}
			}
			TYPE_HOMEWORK -> {
				val userHasTryCount = CourseState.getInstanceLazy().getUserHomeworkTryCount(courseId)
				if (userHasTryCount >= courseTryCount) {
					tvTryCount.text = courseTryCount.toString()

					val originContent = mContext.getString(R.string.user_course_try_homework_end, courseTryCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 7, 7 + courseTryCount.toString().length)
					tvContent.text = spannedContent
				} else if (userHasTryCount == 0) {
					tvTryCount.visibility = View.GONE
					tvTotalCount.visibility = View.GONE

					val originContent = mContext.getString(R.string.user_course_try_homework_start, courseTryCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 10, 10 + courseTryCount.toString().length)
					tvContent.text = spannedContent
				} else {
					val remainingCount = courseTryCount - userHasTryCount
					tvTryCount.text = userHasTryCount.toString()

					val originContent = mContext.getString(R.string.user_course_try_homework_left, remainingCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 6, 6 + userHasTryCount.toString().length)
					tvContent.text = spannedContent
				}
			}
			TYPE_PDF -> {
				val userHasTryCount = CourseState.getInstanceLazy().getUserPdfTryCount(courseId)

				if (userHasTryCount >= courseTryCount) {
					tvTryCount.text = courseTryCount.toString()

					val originContent = mContext.getString(R.string.user_course_try_pdf_end, courseTryCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 7, 7 + courseTryCount.toString().length)
					tvContent.text = spannedContent
				} else if (userHasTryCount == 0) {
					tvTryCount.visibility = View.GONE
					tvTotalCount.visibility = View.GONE

					val originContent = mContext.getString(R.string.user_course_try_pdf_start, courseTryCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 10, 10 + courseTryCount.toString().length)
					tvContent.text = spannedContent
				} else {
					val remainingCount = courseTryCount - userHasTryCount
					tvTryCount.text = userHasTryCount.toString()

					val originContent = mContext.getString(R.string.user_course_try_pdf_left, remainingCount)
					val spannedContent = TextSpanUtils.getInstance().applyColorRange(mContext, originContent, R.color.color_ff9864, 6, 6 + userHasTryCount.toString().length)
					tvContent.text = spannedContent
				}
			}
			else -> {

			}
		}
	}

	/**
	 * Replaces any earlier listener, so only the last one set receives taps.
	 */
	fun setOnClickBuyNowListener(buyNowListener: OnBuyNowClickListener) {
		this.listener = buyNowListener
	}

	interface OnBuyNowClickListener {
		fun onBuyNowClick()
	}
}
