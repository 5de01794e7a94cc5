// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/view_live_out.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.view_live_out.view

import com.zalravia.R

val android.view.View.ll_play: android.widget.LinearLayout
    get() = findViewById(R.id.ll_play)

val android.view.View.tv_course_live: android.widget.TextView
    get() = findViewById(R.id.tv_course_live)

val android.view.View.tv_live_name: android.widget.TextView
    get() = findViewById(R.id.tv_live_name)

val android.view.View.tv_live_time: android.widget.TextView
    get() = findViewById(R.id.tv_live_time)
