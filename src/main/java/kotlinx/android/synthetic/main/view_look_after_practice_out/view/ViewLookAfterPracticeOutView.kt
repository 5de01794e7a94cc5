// Stands in for the kotlin-android-extensions plugin, which generated these view properties at
// compile time from res/layout/view_look_after_practice_out.xml (the plugin has no artifact outside Gradle).
package kotlinx.android.synthetic.main.view_look_after_practice_out.view

import com.zalravia.R

/**
 * As in the other view_* files, each read searches downward from the receiver with no caching, and
 * the declared non-null type makes a missing id throw at the read.
 */
val android.view.View.iv_look_after_practice_img: android.widget.ImageView
    get() = findViewById(R.id.iv_look_after_practice_img)

val android.view.View.ll_look_after_practice: android.widget.LinearLayout
    get() = findViewById(R.id.ll_look_after_practice)

/**
 * The three RelativeLayout properties cast to RelativeLayout exactly. If the XML changes one of
 * these containers to another layout class, the getter fails with ClassCastException at first use
 * rather than at compile time.
 */
val android.view.View.rl_connects_up: android.widget.RelativeLayout
    get() = findViewById(R.id.rl_connects_up)

val android.view.View.rl_look_after_practice: android.widget.RelativeLayout
    get() = findViewById(R.id.rl_look_after_practice)

val android.view.View.rl_look_after_practice_page: android.widget.RelativeLayout
    get() = findViewById(R.id.rl_look_after_practice_page)

val android.view.View.tv_look_after_practice_finish: android.widget.TextView
    get() = findViewById(R.id.tv_look_after_practice_finish)

val android.view.View.tv_look_after_practice_page: android.widget.TextView
    get() = findViewById(R.id.tv_look_after_practice_page)

val android.view.View.tv_look_after_practice_title: android.widget.TextView
    get() = findViewById(R.id.tv_look_after_practice_title)

val android.view.View.tv_video_name: android.widget.TextView
    get() = findViewById(R.id.tv_video_name)
