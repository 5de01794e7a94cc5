// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/view_look_after_practice.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.view_look_after_practice.view

import com.zalravia.R

val android.view.View.ll_look_layout: android.widget.LinearLayout
    get() = findViewById(R.id.ll_look_layout)

val android.view.View.iv_img: android.widget.ImageView
    get() = findViewById(R.id.iv_img)

val android.view.View.tv_look_practice_status: android.widget.TextView
    get() = findViewById(R.id.tv_look_practice_status)

val android.view.View.tv_look_practice_title: android.widget.TextView
    get() = findViewById(R.id.tv_look_practice_title)
