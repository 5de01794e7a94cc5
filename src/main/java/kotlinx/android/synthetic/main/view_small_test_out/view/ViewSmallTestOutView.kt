// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/view_small_test_out.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.view_small_test_out.view

import com.zalravia.R

val android.view.View.ll_small_ic_connects_up: android.widget.LinearLayout
    get() = findViewById(R.id.ll_small_ic_connects_up)

val android.view.View.ll_small_test: android.widget.LinearLayout
    get() = findViewById(R.id.ll_small_test)

val android.view.View.tv_small_test_finish: android.widget.TextView
    get() = findViewById(R.id.tv_small_test_finish)

val android.view.View.tv_small_test_page: android.widget.TextView
    get() = findViewById(R.id.tv_small_test_page)
