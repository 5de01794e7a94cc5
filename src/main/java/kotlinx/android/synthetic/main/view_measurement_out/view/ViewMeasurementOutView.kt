// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/view_measurement_out.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.view_measurement_out.view

import com.zalravia.R

val android.view.View.chapter_name: android.widget.TextView
    get() = findViewById(R.id.chapter_name)

val android.view.View.tv_chapter_test_page: android.widget.TextView
    get() = findViewById(R.id.tv_chapter_test_page)

val android.view.View.tv_go_to_evaluate: android.widget.TextView
    get() = findViewById(R.id.tv_go_to_evaluate)

val android.view.View.tv_go_to_evaluate_finish: android.widget.TextView
    get() = findViewById(R.id.tv_go_to_evaluate_finish)

val android.view.View.tv_measurement_finish: android.widget.TextView
    get() = findViewById(R.id.tv_measurement_finish)
