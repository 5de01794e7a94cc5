// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/activity_personal_course_list.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.activity_personal_course_list

import com.zalravia.R

/**
 * Each access runs findViewById on the activity's current content view without caching. Reading it
 * before setContentView inflates a layout that holds this id finds nothing.
 */
val android.app.Activity.calendar: android.widget.TextView
    get() = findViewById(R.id.calendar)

/**
 * The fragment form goes through requireView(), which throws IllegalStateException while the
 * fragment has no view, that is, before onCreateView returns one or after it is destroyed.
 */
val androidx.fragment.app.Fragment.calendar: android.widget.TextView
    get() = requireView().findViewById(R.id.calendar)

val android.app.Activity.homework: android.widget.TextView
    get() = findViewById(R.id.homework)

val androidx.fragment.app.Fragment.homework: android.widget.TextView
    get() = requireView().findViewById(R.id.homework)

val android.app.Activity.noun: android.widget.TextView
    get() = findViewById(R.id.noun)

val androidx.fragment.app.Fragment.noun: android.widget.TextView
    get() = requireView().findViewById(R.id.noun)

val android.app.Activity.record: android.widget.TextView
    get() = findViewById(R.id.record)

val androidx.fragment.app.Fragment.record: android.widget.TextView
    get() = requireView().findViewById(R.id.record)

/**
 * Unlike the text and image views, lesson_card is typed as the app's YQLessonListCard, so the
 * layout element with this id must be that class.
 */
val android.app.Activity.lesson_card: com.zalravia.lessonlist.lessonlist.view.YQLessonListCard
    get() = findViewById(R.id.lesson_card)

val androidx.fragment.app.Fragment.lesson_card: com.zalravia.lessonlist.lessonlist.view.YQLessonListCard
    get() = requireView().findViewById(R.id.lesson_card)

val android.app.Activity.my_photo: android.widget.ImageView
    get() = findViewById(R.id.my_photo)

val androidx.fragment.app.Fragment.my_photo: android.widget.ImageView
    get() = requireView().findViewById(R.id.my_photo)

/**
 * Every property pair here differs only in id and view type. Each pair follows the same Activity
 * and Fragment lookup rules described above.
 */
val android.app.Activity.scroll_view: android.widget.ScrollView
    get() = findViewById(R.id.scroll_view)

val androidx.fragment.app.Fragment.scroll_view: android.widget.ScrollView
    get() = requireView().findViewById(R.id.scroll_view)

val android.app.Activity.tv_user_name: android.widget.TextView
    get() = findViewById(R.id.tv_user_name)

val androidx.fragment.app.Fragment.tv_user_name: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_user_name)
