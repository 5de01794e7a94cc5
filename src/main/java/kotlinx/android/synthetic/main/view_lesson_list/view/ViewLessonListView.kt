// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/view_lesson_list.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.view_lesson_list.view

import com.zalravia.R

/**
 * Each property here searches the receiver and its descendants on every read, so it must be read
 * on the inflated view_lesson_list root or on a view that contains it. Read on a child or a
 * sibling, it finds nothing and, being declared non-null, throws. This one is typed as plain View,
 * so unlike the others no cast to a widget class can fail.
 */
val android.view.View.empty_view_error: android.view.View
    get() = findViewById(R.id.empty_view_error)

val android.view.View.iv_back_today: android.widget.ImageView
    get() = findViewById(R.id.iv_back_today)

val android.view.View.ll_lesson_content: android.widget.LinearLayout
    get() = findViewById(R.id.ll_lesson_content)

val android.view.View.ll_result: android.widget.LinearLayout
    get() = findViewById(R.id.ll_result)

val android.view.View.rl_lesson_list_empty: android.widget.RelativeLayout
    get() = findViewById(R.id.rl_lesson_list_empty)

/**
 * The three tvMission* lookups are independent of each other, so updating all three walks the view
 * tree three times.
 */
val android.view.View.tvMissionFinishCount: android.widget.TextView
    get() = findViewById(R.id.tvMissionFinishCount)

val android.view.View.tvMissionNumbers: android.widget.TextView
    get() = findViewById(R.id.tvMissionNumbers)

val android.view.View.tvMissionProgress: android.widget.TextView
    get() = findViewById(R.id.tvMissionProgress)

val android.view.View.tv_before_day: android.widget.TextView
    get() = findViewById(R.id.tv_before_day)

val android.view.View.tv_next_day: android.widget.TextView
    get() = findViewById(R.id.tv_next_day)

val android.view.View.tv_day_plan: android.widget.TextView
    get() = findViewById(R.id.tv_day_plan)

val android.view.View.tv_study_plan_calendar: android.widget.TextView
    get() = findViewById(R.id.tv_study_plan_calendar)

val android.view.View.prescriptionName: android.widget.TextView
    get() = findViewById(R.id.prescriptionName)

val android.view.View.imageMissionQuestion: android.widget.ImageView
    get() = findViewById(R.id.imageMissionQuestion)
